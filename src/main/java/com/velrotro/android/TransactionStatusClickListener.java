/*
 * Click handler for the transaction status screen, switching on its action index. 0 opens the
 * quotes screen and closes this one, 1 and 2 run the shared post-transaction navigation, and 3
 * opens the tagging screen. 4 dismisses the error dialog and tags the transaction, and any other
 * value only dismisses the error dialog.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Insuarance.Activities.QuotesActivity;

public final class TransactionStatusClickListener implements View.OnClickListener {
    public final int action;
    public final TransactionStatusActivity activity;

    public TransactionStatusClickListener(TransactionStatusActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                /* Redirect to get required quotes */
                activity.startActivity(new Intent(activity, QuotesActivity.class));
                // Finishing removes the status screen from the back stack, so Back from the quotes
                // screen does not return to it.
                activity.finish();
                break;
            case 1:
                TransactionStatusActivity.navigateAfterTransaction(activity);
                break;
            case 2:
                TransactionStatusActivity.navigateAfterTransaction(activity);
                break;
            case 3:
                activity.startActivity(new Intent(activity, TagTransactionActivity.class));
                break;
            case 4:
                activity.errorDialog.dismiss();
                activity.tagTransaction();
                break;
            default:
                activity.errorDialog.dismiss();
                break;
        }
    }
}
