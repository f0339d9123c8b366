/*
 * Routes task success and failure, chart selections and search menu collapse to a host held in
 * object. The kind field decides what object must be and which host method runs. A success always
 * goes through runCallback, a failure picks its own branch, and collapse treats object as a
 * StocksActivity. The cast in each branch requires the caller to pair kind with the matching host
 * type, or a ClassCastException follows.
 */
package app.syvodex.ui;

import android.view.MenuItem;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.velrotro.android.AccountActivityListActivity;
import com.velrotro.android.MobiLoanRequestFragment;
import com.velrotro.android.PaymentPinFragment;
import com.velrotro.android.RedeemPointsFragment;
import com.velrotro.android.StocksActivity;
import com.velrotro.android.WithdrawFragment;

public final class CallbackDispatcher implements OnSuccessListener<Object>, OnFailureListener, OnChartValueSelectedListener, MenuItem.OnActionExpandListener {
    public Object object;
    /**
     * Picks the branch: runCallback has a case for 0 and 2 plus a default, and onFailure has a
     * case for 1 plus a default.
     */
    public int kind;

    /**
     * Leaves object null, so on such an instance only the callbacks that never read object can
     * run: chart selection, nothing-selected and expand.
     */
    public CallbackDispatcher() {
        this.kind = 8;
    }

    public CallbackDispatcher(int i) {
        this();
    }

    public CallbackDispatcher(int kind, Object object) {
        this.kind = kind;
        this.object = object;
    }

    /**
     * Kind 0 starts a FundsTransferTask for the FundsTransferFragment host using its stored pin.
     * Kind 2 expects a MobiLoanRequestFragment host. Every other kind, including the default 8,
     * treats object as a WithdrawFragment.
     */
    public final void runCallback() {
        switch (this.kind) {
            case 0:
                FundsTransferFragment host = (FundsTransferFragment)this.object;
                new FundsTransferTask(host, host.pin, "").execute(new Integer[0]);
                return;
            default:
                String pendingSmsCode = WithdrawFragment.pendingSmsCode;
                ((WithdrawFragment)this.object).requestTransaction();
                return;
            case 2:
                String message = MobiLoanRequestFragment.lastMessage;
                ((MobiLoanRequestFragment)this.object).requestSmsCode();
                return ;
        }
    }

    @Override
    public final void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
        // Only a non-null entry updates the static screen title.
        if (entry != null) {
            AccountActivityListActivity.screenTitle = "Activity";
        }
    }

    @Override
    public final void onNothingSelected() {
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search action view expand.
        return true;
    }

    /** Closing the search box drops the query and shows the full stocks list again. */
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        StocksActivity stocksActivity;
        (stocksActivity = (StocksActivity)this.object).searchQuery = null;
        stocksActivity.showStocksFragment();
        return true;
    }

    @Override
    public final void onSuccess(Object result) {
        runCallback();
    }

    @Override
    public final void onFailure(Exception e) {
        // Kind 1 expects a RedeemPointsFragment host and every other kind a PaymentPinFragment;
        // the exception itself is not read.
        switch (this.kind) {
            case 1:
                String otp = RedeemPointsFragment.OTP_TXT;
                ((RedeemPointsFragment)this.object).fetchRedeemOptions();
                return;
            default:
                String smsCode = PaymentPinFragment.smsCode;
                ((PaymentPinFragment)this.object).startPaymentTask();
                return;
        }
    }
}
