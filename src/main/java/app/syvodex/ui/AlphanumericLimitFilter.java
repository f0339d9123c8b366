/*
 * Limits an edit field to 30 letters or digits. Each edit passes through filter, which drops other
 * characters, cuts what exceeds the room left and shows a toast when the limit is hit.
 */
package app.syvodex.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

public final class AlphanumericLimitFilter implements InputFilter {
    public final Context context;

    public AlphanumericLimitFilter(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left is 30 minus the text that stays once the replaced range [dstart, dend) goes.
        // For example, 28 characters with nothing selected leaves 2, so pasting "a-b3c" keeps "ab"
        // and shows the toast at "3".
        int remaining = 30 - (dest.length() - (dend - dstart));
        if (remaining <= 0) {
            Toast.makeText(this.context,
                    "Maximum limit of 30 characters reached!", Toast.LENGTH_SHORT).show();
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                if (builder.length() >= remaining) {
                    Toast.makeText(this.context,
                            "Maximum limit of 30 characters reached!", Toast.LENGTH_SHORT).show();
                    break;
                }
                builder.append(c);
            }
        }
        // Returning null keeps the source unchanged, which happens only when nothing was dropped
        // or cut.
        if (builder.length() == end - start) {
            return null;
        }
        return builder.toString();
    }
}
