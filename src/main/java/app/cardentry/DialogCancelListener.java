/*
 * Dismisses one of many dialogs when a dialog button is clicked, picking which dialog by the kind
 * number given at construction. The expected type of the target depends on the kind. For kinds 1
 * and 17 the target is the fragment itself. For most other kinds it is a task object whose owner
 * or host field points at the screen holding the dialog field. Kinds 0, 4 and 8 ignore the target
 * and dismiss the clicked dialog directly. Several kinds also finish the screen's activity after
 * dismissing.
 */
package app.cardentry;

import android.content.DialogInterface;

import app.task.ApiTask;

import com.velrotro.android.RecipientsHelper;
import com.velrotro.android.DataLoadTask;
import com.velrotro.android.BackgroundTask;
import com.velrotro.android.PayeeSearchFragment;
import com.velrotro.android.PhoneEntryFragment;
import com.velrotro.android.AccountSearchFragment;
import com.velrotro.android.TransferRecipientFragment;
import com.velrotro.android.DealsActivity;
import com.velrotro.android.SavedSchoolsFragment;
import com.velrotro.android.MultiModeAsyncTask;
import com.velrotro.android.SavingsFormFragment;
import com.velrotro.android.TermsActivity;
import com.velrotro.android.BranchLoadTask;
import com.velrotro.android.UserRecipientDetailsActivity;
import com.velrotro.android.UserSchoolAccountDetailsActivity;
import com.velrotro.android.BankLoadTask;
import com.velrotro.android.ArchiveListFragment;
import com.velrotro.android.FieldFormFragment;
import com.velrotro.android.StockDetailsFragment;
import com.velrotro.android.SaveOrDeleteTask;
import com.velrotro.android.BeneficiaryDialogFragment;
import com.velrotro.android.MyBillsFragment;
import com.velrotro.android.LipaKaroBillsFragment;
import com.velrotro.android.ShareListFragment;
import com.velrotro.android.ItemListFragment;
import com.velrotro.android.ShareHoldingsFragment;
import com.velrotro.android.LoanDetailsActivity;

public final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Must match the casts performed in onClick: a wrong pairing of kind and target throws
     * ClassCastException at click time. A target whose dialog field is null throws
     * NullPointerException.
     */
    public final int kind;
    /**
     * Held as Object so one listener class serves every kind. It may be null only for kinds 0, 4
     * and 8, which never read it.
     */
    public final Object target;

    public DialogCancelListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Uses the DialogInterface passed in, so it works for any dialog;
                // CardFormClickListener uses this kind for its VISA-only alert.
                dialogInterface.dismiss();
                return;
            case 1:
                ((PhoneEntryFragment) target).messageDialog.dismiss();
                return;
            case 2:
                // The target is an ApiTask, and its target field holds the DealsActivity. The
                // dialog is dismissed first, then the activity is finished.
                ApiTask task = (ApiTask) target;
                ((DealsActivity) task.target).alertDialog.dismiss();
                ((DealsActivity) task.target).finish();
                return;
            // Same dialog as kind 2, but the activity stays open.
            case 3:
                ((DealsActivity) ((ApiTask) target).target).alertDialog.dismiss();
                return;
            case 4:
                dialogInterface.dismiss();
                return;
            case 5:
                ((BranchLoadTask) target).activity.dialog.dismiss();
                return;
            case 6:
                // getActivity() is null once the fragment is detached, so this relies on the
                // fragment still being attached when the button is clicked.
                ArchiveListFragment archiveFragment = (ArchiveListFragment) ((DataLoadTask) target).target;
                archiveFragment.dialog.dismiss();
                archiveFragment.getActivity().finish();
                return;
            case 7:
                ((FieldFormFragment) ((BackgroundTask) target).owner).dialog.dismiss();
                // Only a resultStatus of 1 also finishes the activity; any other status just
                // dismisses the dialog and leaves the screen open.
                if (((BackgroundTask) target).resultStatus == 1) {
                    ((FieldFormFragment) ((BackgroundTask) target).owner).getActivity().finish();
                    return;
                }
                return;
            case 8:
                dialogInterface.dismiss();
                return;
            case 9:
                ((LoanDetailsActivity) ((BackgroundTask) target).owner).dialog.dismiss();
                return;
            case 10:
                ((RecipientsHelper) ((ApiTask) target).target).dialog.dismiss();
                return;
            case 11:
                ((AccountSearchFragment) ((ApiTask) target).target).infoDialog.dismiss();
                return;
            case 12:
                ((SavingsFormFragment) ((BankLoadTask) target).host).dialog.dismiss();
                return;
            case 13:
                ((BeneficiaryDialogFragment) ((SaveOrDeleteTask) target).host).dialog.dismiss();
                return;
            case 14:
                ShareListFragment shareListFragment = (ShareListFragment) ((DataLoadTask) target).target;
                shareListFragment.dialog.dismiss();
                shareListFragment.getActivity().finish();
                return;
            case 15:
                ((PayeeSearchFragment) ((DataLoadTask) target).target).dialog.dismiss();
                ((PayeeSearchFragment) ((DataLoadTask) target).target).getActivity().finish();
                return;
            // StockDetailsFragment holds its dialog in errorDialog, and like kinds 6, 14, 15 and
            // 18 this kind finishes the activity afterwards.
            case 16:
                ((StockDetailsFragment) ((MultiModeAsyncTask) target).target).errorDialog.dismiss();
                ((StockDetailsFragment) ((MultiModeAsyncTask) target).target).getActivity().finish();
                return;
            case 17:
                ((ShareHoldingsFragment) target).confirmDialog.dismiss();
                return;
            case 18:
                ItemListFragment itemListFragment = (ItemListFragment) ((DataLoadTask) target).target;
                itemListFragment.dialog.dismiss();
                itemListFragment.getActivity().finish();
                return;
            // Here the host is itself the activity, so finish() is called on it directly rather
            // than through getActivity().
            case 19:
                ((TermsActivity) ((BankLoadTask) target).host).errorDialog.dismiss();
                ((TermsActivity) ((BankLoadTask) target).host).finish();
                return;
            case 21:
                ((MyBillsFragment) ((SaveOrDeleteTask) target).host).pendingDialog.dismiss();
                return;
            case 22:
                ((LipaKaroBillsFragment) ((SaveOrDeleteTask) target).host).infoDialog.dismiss();
                return;
            case 23:
                ((UserRecipientDetailsActivity) ((BackgroundTask) target).owner).dialog.dismiss();
                return;
            case 24:
                ((TransferRecipientFragment) ((ApiTask) target).target).infoDialog.dismiss();
                return;
            case 25:
                ((UserSchoolAccountDetailsActivity) ((BackgroundTask) target).owner).dialog.dismiss();
                return;
            // Kind 20 and any kind above 25 fall through to here and expect an ApiTask whose
            // target is a SavedSchoolsFragment.
            default:
                ((SavedSchoolsFragment) ((ApiTask) target).target).loadingDialog.dismiss();
                return;
        }
    }
}
