/*
 * Routes list-item clicks by kind. Kind 0 hands the clicked position to a fragment's dialog click
 * listener and then closes the dialog unless the fragment asks to keep it open. Every other kind
 * selects the position in a spinner, fires the spinner's item-click listener if one is set, and
 * then dismisses the picker dialog.
 */
package app.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import app.tasks.SpinnerDialog;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;
    /**
     * Used only by kind 0, where it must be the AlertController that owns the dialog.
     */
    public final Object registration;

    public ItemClickListener(Object owner, int kind, Object registration) {
        this.kind = kind;
        this.owner = owner;
        this.registration = registration;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.kind) {
            case 0:
                TransactionsFragment transactionsFragment = (TransactionsFragment) this.owner;
                DialogInterface.OnClickListener onClickListener = transactionsFragment.onClickListener;
                AlertController alertController = (AlertController) this.registration;
                // The clicked position is passed as the listener's which argument. Position 2
                // arrives as which = 2.
                onClickListener.onClick(alertController.dialog, i);
                // Dismissed only after the listener has run, so the listener still sees an open
                // dialog.
                if (!transactionsFragment.keepOpen) {
                    alertController.dialog.dismissDialog();
                    break;
                }
                break;
            default:
                SpinnerDialog spinnerDialog = (SpinnerDialog) this.owner;
                spinnerDialog.spinner.setSelection(i);
                // performItemClick is called only when a listener is set. Its id comes from the
                // dialog's adapter, at the same position.
                if (spinnerDialog.spinner.getOnItemClickListener() != null) {
                    AdapterView spinner = spinnerDialog.spinner;
                    spinner.performItemClick(view, i, spinnerDialog.adapter.getItemId(i));
                }
                spinnerDialog.dismiss();
                break;
        }
    }
}
