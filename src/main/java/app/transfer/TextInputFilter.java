/*
 * Filters text typed or pasted into a field, following the InputFilter contract: returning null
 * keeps the inserted characters, and returning "" drops the whole insertion. The mode chooses the
 * rule: letters or digits only, digits only, or upper-casing.
 */
package app.transfer;

import android.text.InputFilter;
import android.text.Spanned;

public final class TextInputFilter implements InputFilter {
    public final Object filterArg;
    public final int mode;

    public TextInputFilter(int mode, Object filterArg) {
        this.mode = mode;
        this.filterArg = filterArg;
    }

    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        switch (this.mode) {
            case 0:
                // One disallowed character rejects the whole insertion, so pasting "ab-1" inserts
                // nothing. Mode 0 and the default case apply this same rule.
                int index = start;
                while (index < end) {
                    if (!Character.isLetterOrDigit(charSequence.charAt(index))) {
                        return "";
                    }
                    index++;
                }
                return null;
            case 1:
                while (start < end) {
                    if (!Character.isDigit(charSequence.charAt(start))) {
                        return "";
                    }
                    start++;
                }
                return null;
            // Returns the insertion upper-cased, so typing "ab" inserts "AB". As a plain String,
            // the result carries no spans from the source.
            case 2:
                StringBuilder sb = new StringBuilder();
                while (start < end) {
                    sb.append(Character.toUpperCase(charSequence.charAt(start)));
                    start++;
                }
                return sb.toString();
            default:
                int position = start;
                while (position < end) {
                    if (!Character.isLetterOrDigit(charSequence.charAt(position))) {
                        return "";
                    }
                    position++;
                }
                return null;
        }
    }
}
