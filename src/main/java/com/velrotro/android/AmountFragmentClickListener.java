package com.velrotro.android;

import android.os.AsyncTask;
import android.view.View;

/**
 * Buttons of AmountFragment's tagging error dialog: 2 (RETRY) closes the dialog and sends the tag
 * again (BankLoadTask type 5); 3 (CANCEL) only closes it.
 */
public final class AmountFragmentClickListener implements View.OnClickListener {
    public final AmountFragment fragment;
    public final int action;

    public AmountFragmentClickListener(AmountFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        fragment.errorDialog.dismiss();
        if (action == 2) {
            new BankLoadTask(5, fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }
}
