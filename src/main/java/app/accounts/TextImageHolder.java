/*
 * Plain holder carrying an ImageView and a TextView reference as public fields.
 */
package app.accounts;

import android.widget.ImageView;
import android.widget.TextView;

public final class TextImageHolder {

    public ImageView imageView;

    public TextView textView;
}
