package app.checkoff;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of the check-off loan forms. Kind 1, an amount: digits, the decimal point and
 * thousands commas. Kind 0, a text answer: letters, digits, spaces and punctuation, no symbols or
 * emoji. A typed chunk with a character outside its kind is refused whole.
 */
public final class AmountInputFilter implements InputFilter {
    public final int kind;

    public AmountInputFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = kind == 1
                    ? Character.isDigit(c) || c == '.' || c == ','
                    : Character.isLetterOrDigit(c) || Character.isSpaceChar(c) || isPunctuation(c);
            if (!allowed) {
                return "";
            }
        }
        return null;
    }

    private static boolean isPunctuation(char c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }
}
