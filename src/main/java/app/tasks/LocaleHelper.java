/*
 * Static wrappers that turn a language-tag string into a LocaleList and set a LocaleList as a
 * TextView's text locales.
 */
package app.tasks;

import android.os.LocaleList;
import android.widget.TextView;

public abstract class LocaleHelper {

    public static LocaleList toLocaleList(String languageTags) {
        return LocaleList.forLanguageTags(languageTags);
    }

    public static void applyTextLocales(TextView textView, LocaleList list) {
        textView.setTextLocales(list);
    }
}
