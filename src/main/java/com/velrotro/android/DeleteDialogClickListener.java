package com.velrotro.android;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.task.ApiTask;


/**
 * Handles the two steps of deleting a saved account from AccountSearchFragment. caseId 0 builds
 * and shows a centred, undimmed confirmation dialog for the given record and stores it in the
 * fragment's confirmDialog. Its OK button gets a new listener of this class with caseId 1, sharing
 * the same fragment and record. Any caseId other than 0 dismisses that stored dialog and starts an
 * ApiTask for the record, so step 0 must have run first or confirmDialog is not this dialog.
 */
public final class DeleteDialogClickListener implements View.OnClickListener {
    public final int caseId;
    public final AccountSearchFragment owner;
    public final SavedAccountRecord item;

    public DeleteDialogClickListener(AccountSearchFragment accountSearchFragment, SavedAccountRecord item, int caseId) {
        this.caseId = caseId;
        this.owner = accountSearchFragment;
        this.item = item;
    }

    @Override
            public final void onClick(View view) {
                switch (caseId) {
                    case 0: {
                        boolean refreshPending = AccountSearchFragment.needsRefresh;
                        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(owner.getActivity());
                        LayoutInflater inflater = owner.getActivity().getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.dialog_user_action, null);
                        TextView title = (TextView) dialogView.findViewById(R.id.title);
                        TextView message = (TextView) dialogView.findViewById(R.id.message);
                        TextView ok = (TextView) dialogView.findViewById(R.id.ok);
                        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
                        String beneficiaryType = "recipient";
                        // Records of type 3 are called a "payee", and every other type a
                        // "recipient". An example message is "Delete payee: Water - 12345?".
                        if(item.type == 3) beneficiaryType = "payee";
                        String text = new StringBuilder("Delete ").append(beneficiaryType).append(": ").append(item.description).append(" - ").append(item.key).append("?").toString();
                        message.setText(MyApplication.formatHtml(text));
                        title.setText("Please confirm");
                        ok.setText("DELETE");
                        cancel.setText("CANCEL");
                        // The cancel button is hidden, so the dialog is closed by its OK button,
                        // the back key or a touch outside (both enabled below).
                        cancel.setVisibility(View.GONE);
                        title.setTypeface(owner.mediumFont);
                        message.setTypeface(owner.lightFont);
                        ok.setTypeface(owner.mediumFont);
                        cancel.setTypeface(owner.mediumFont);
                        owner.confirmDialog = DialogHelper.createDialog(message, 0.0f, 1.3f, alert, dialogView);
                        Window window = owner.confirmDialog.getWindow();
                        WindowManager.LayoutParams wlp = owner.confirmDialog.getWindow().getAttributes();
                        wlp.gravity = Gravity.CENTER;
                        window.setAttributes(wlp);
                        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        owner.confirmDialog.setCancelable(true);
                        owner.confirmDialog.setCanceledOnTouchOutside(true);
                        // The OK button reuses this class with caseId 1, which takes the default
                        // branch. The dialog must already be in owner.confirmDialog when that
                        // branch runs, because it dismisses it.
                        ok.setOnClickListener(new DeleteDialogClickListener(owner, item, 1));
                        cancel.setOnClickListener(new AccountSearchClickListener(owner, 1));
                        owner.confirmDialog.show();
                    break;
                }
                default: {
                    // The dialog is dismissed before the task starts, and the record is handed to
                    // ApiTask together with the fragment.
                    owner.confirmDialog.dismiss();
                    new ApiTask(owner, item).execute(new Integer[0]);
                    break;
                }
            }
    }
}
