/*
 * Runnable posted by FieldTextWatcher to colour one TransferFragment label by whether its field is
 * empty: the error colour for empty text, the normal label colour otherwise. Index 0 colours
 * idHint and any other index colours nameHint.
 */
package app.transfer;

import com.velrotro.android.R;

public final class TextColorUpdater implements Runnable {

    public final int index;

    public final TransferFragment fragment;

    public final String text;

    public TextColorUpdater(int index, TransferFragment fragment, String text) {
        this.index = index;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                // Only the empty string counts as empty; a field holding just spaces gets the
                // normal colour.
                if (text.equals("")) {
                    fragment.idHint.setTextColor(fragment.getResources().getColor(R.color.field_error_background));
                    return;
                }
                fragment.idHint.setTextColor(fragment.getResources().getColor(R.color.form_label_text));
                return;
            default:
                if (text.equals("")) {
                    fragment.nameHint.setTextColor(fragment.getResources().getColor(R.color.field_error_background));
                    return;
                }
                fragment.nameHint.setTextColor(fragment.getResources().getColor(R.color.form_label_text));
            return;
        }
    }
}
