/*
 * Reacts to edits in one of two TransferFragment text fields by posting a TextColorUpdater to the
 * UI thread with the field's current text, so its label turns to the error colour when empty. Only
 * afterTextChanged does any work.
 */
package app.transfer;

import android.text.Editable;
import android.text.TextWatcher;

public final class FieldTextWatcher implements TextWatcher {

    public final int index;

    public final TransferFragment fragment;

    public FieldTextWatcher(TransferFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable){
        switch (index) {
            // The indexes cross over: watcher 0 reads nameInput and sends updater index 1, which
            // colours nameHint; any other watcher reads idInput and sends updater 0, which colours
            // idHint.
            case 0:
                final String nameText = fragment.nameInput.getText().toString();
                fragment.getActivity().runOnUiThread(new TextColorUpdater(1, fragment, nameText));
                return;
            default:
                final String idText = fragment.idInput.getText().toString();
                fragment.getActivity().runOnUiThread(new TextColorUpdater(0, fragment, idText));
                return;
        }
    }
}
