/*
 * Removes a queued loan row in two steps. Mode 0 is built for each row's remove control and
 * captures that row's PendingLoan at construction; on tap it builds and shows a confirmation
 * dialog and stores it in the fragment's confirmDialog. The dialog's confirm button gets a mode 1
 * listener, which removes the row view and the captured loan from the static pendingLoans list and
 * then dismisses that dialog. The cancel button is handed to LoanListClickListener with code 2.
 */
package app.loan;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.android.R;


import java.util.ArrayList;
import com.velrotro.android.DialogHelper;

public final class LoanRemoveListener implements View.OnClickListener
{
    public final int mode;

    public final LoanSelectionFragment fragment;

    public final View itemView;

    /**
     * Row position at build time. It is used only to capture the loan and to pass on to the
     * confirm listener, never to remove by position.
     */
    public final int index;

    public final LinearLayout container;

    /**
     * Not final because the mode 1 constructor leaves it unset, and onClick assigns it right after
     * building that listener.
     */
    private Object loan;

    public LoanRemoveListener(LoanSelectionFragment loanSelectionFragment, View view, int index, LinearLayout linearLayout)
    {
        this.mode = 0;
        this.fragment = loanSelectionFragment;
        this.itemView = view;
        this.index = index;
        this.container = linearLayout;
        // Captured now, while index still matches the list; ArrayList.get throws
        // IndexOutOfBoundsException if index is outside the current list.
        this.loan = LoanSelectionFragment.pendingLoans.get(index);
    }

    /**
     * The parameter order, with container before view, is what tells this overload apart from the
     * mode 0 one, since both take the same types.
     */
    public LoanRemoveListener(LoanSelectionFragment loanSelectionFragment, LinearLayout linearLayout, View view, int index)
    {
        this.mode = 1;
        this.fragment = loanSelectionFragment;
        this.container = linearLayout;
        this.itemView = view;
        this.index = index;
    }

    @Override //android.view.View.OnClickListener
    public final void onClick(View view)
    {
        int mode = this.mode;
        LoanSelectionFragment loanSelectionFragment = this.fragment;
        int index = this.index;
        View itemView = this.itemView;
        LinearLayout container = this.container;
        switch (mode)
        {
            case 0:
                ArrayList loans = LoanSelectionFragment.pendingLoans;
                loanSelectionFragment.getClass();
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(loanSelectionFragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                View dialogView = loanSelectionFragment.getActivity().getLayoutInflater().inflate(R.layout.message_dialog, null);
                TextView titleText = (TextView) dialogView.findViewById(R.id.txtRequestTitle);
                TextView bodyText = (TextView) dialogView.findViewById(R.id.txtRequestBody);
                TextView confirmButton = (TextView) dialogView.findViewById(R.id.btnOk);
                TextView cancelButton = (TextView) dialogView.findViewById(R.id.btnCancel);
                DialogHelper.setTitleAndMessage("Confirm you want to remove the above loan", bodyText, titleText, "REMOVE LOAN");
                confirmButton.setText("CONFIRM");
                cancelButton.setText("CANCEL");
                titleText.setTypeface(loanSelectionFragment.regularFont);
                bodyText.setTypeface(loanSelectionFragment.lightFont);
                confirmButton.setTypeface(loanSelectionFragment.lightFont);
                cancelButton.setTypeface(loanSelectionFragment.lightFont);
                // The dialog is stored on the fragment so the mode 1 listener can dismiss it
                // later; opening another confirmation replaces the stored one.
                loanSelectionFragment.confirmDialog = DialogHelper.createDialog(bodyText, 0.0f, 1.4f, builder, dialogView);
                Window window = loanSelectionFragment.confirmDialog.getWindow();
                WindowManager.LayoutParams attributes = loanSelectionFragment.confirmDialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                // Clearing the dim-behind flag leaves the screen behind the dialog undimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Back or a tap outside closes the dialog without touching the list or the row.
                loanSelectionFragment.confirmDialog.setCancelable(true);
                loanSelectionFragment.confirmDialog.setCanceledOnTouchOutside(true);
                // The confirm button gets a mode 1 listener carrying the same row, container,
                // index and loan as this one.
                LoanRemoveListener confirmListener = new LoanRemoveListener(loanSelectionFragment, container, itemView, index);
                confirmListener.loan = this.loan;
                confirmButton.setOnClickListener(confirmListener);
                cancelButton.setOnClickListener(new LoanListClickListener(loanSelectionFragment, 2));
                loanSelectionFragment.confirmDialog.show();
                return;
            // Reached for mode 1 and for any other non-zero mode.
            default:
                // The view is removed before the list entry. The entry is removed by the loan
                // captured when the row was built, so earlier removals do not affect it.
                container.removeView(itemView);
                ArrayList pendingLoans = LoanSelectionFragment.pendingLoans;
                // ArrayList.remove(Object) removes this row's loan wherever it now sits.
                pendingLoans.remove(this.loan);
                // Dismisses whichever dialog is currently stored on the fragment, which is this
                // button's dialog while only one confirmation is open.
                loanSelectionFragment.confirmDialog.dismiss();
                return;
        }
    }
}
