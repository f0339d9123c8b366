/*
 * Runs the two-step delete of a saved account from a TransferRecipientFragment. A listener in mode
 * 0 closes the fragment's options dialog and opens a confirmation dialog. That dialog's confirm
 * button gets a new listener of this class in mode 1. Any mode other than 0 closes the
 * confirmation and starts an ApiTask for the entry. The dialog is stored in the fragment's
 * errorDialog field, and that field is how the second step finds the dialog to dismiss it.
 */
package com.velrotro.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.task.ApiTask;

public final class DeleteConfirmClickListener implements View.OnClickListener {
    public final TransferRecipientFragment fragment;
    public final SavedAccountRecord entry;
    /**
     * 0 builds the confirmation; any other value performs the delete.
     */
    public final int mode;

    public DeleteConfirmClickListener(TransferRecipientFragment fragment, SavedAccountRecord entry, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {

        int mode = this.mode;
        SavedAccountRecord entry = this.entry;

        final TransferRecipientFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                fragment.optionsDialog.dismiss();
                String title;
                String msg;
                String confirmText;
                // Type 3 entries are worded as a payee, all others as a recipient; the message
                // ends with the entry key, e.g. description "Rent" and key "123" give "Delete
                // recipient: Rent - 123?".
                if (entry.type == 3) {
                    title = "Delete payee: " + entry.description + " - ";
                    confirmText = "";
                    msg = title + entry.key + "?";
                } else {
                    title = "Delete recipient: " + entry.description + " - ";
                    confirmText = "";
                    msg = title + entry.key + "?";
                }

                // The language check overrides the title and button text set above; for "FR" both
                // come from string resources and the message is rebuilt with recipient wording
                // whatever the entry type.
                if (fragment.app.settings.language.equals("FR")) {
                    title = fragment.getResources().getString(R.string.are_you_sure_out);
                    confirmText = fragment.getResources().getString(R.string.proceed);
                    msg = "Delete recipient: " + entry.description + " - " + entry.key + "?";
                } else {
                    title = "Please confirm";
                    confirmText = "DELETE";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
                @SuppressLint("InflateParams") View inflate = layoutInflater.inflate(R.layout.dialog_disclaimer2, null);

                TextView textTitle = (TextView) inflate.findViewById(R.id.selectedDate);
                TextView textMessage = (TextView) inflate.findViewById(R.id.disclText);
                TextView positiveButton = (TextView) inflate.findViewById(R.id.accept);
                TextView negativeButton = (TextView) inflate.findViewById(R.id.exit);

                textMessage.setText(msg);
                textTitle.setText(title);
                positiveButton.setText(confirmText);
                // The cancel button is hidden, so the dialog can close without deleting only
                // through back or a touch outside, both allowed below.
                negativeButton.setVisibility(View.GONE);
                textTitle.setTypeface(fragment.mediumFont);
                textMessage.setTypeface(fragment.lightFont);
                positiveButton.setTypeface(fragment.mediumFont);
                negativeButton.setTypeface(fragment.mediumFont);
                negativeButton.setText("CANCEL");

                // Kept on the fragment so the mode 1 listener can later dismiss this same dialog.
                fragment.errorDialog = DialogHelper.createDialog(textMessage, 0.0F, 1.3F, builder, inflate);

                Window dialogWindow = fragment.errorDialog.getWindow();
                WindowManager.LayoutParams params = fragment.errorDialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(params);
                // The dialog shows
                // without dimming behind it.
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                fragment.errorDialog.setCancelable(true);
                fragment.errorDialog.setCanceledOnTouchOutside(true);

                // A new listener carries the same entry into the delete step.
                positiveButton.setOnClickListener(new DeleteConfirmClickListener(fragment, entry, 1));

                negativeButton.setOnClickListener(new SearchActionListener(fragment, 2));

                fragment.errorDialog.show();
                break;
            default:
                fragment.errorDialog.dismiss();
                // The dialog is dismissed before the task starts; the task receives the fragment,
                // the entry and an empty argument array.
                new ApiTask(fragment, entry).execute(new Integer[0]);
                break;
        }
    }
}
