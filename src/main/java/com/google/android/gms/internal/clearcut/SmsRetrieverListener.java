package com.google.android.gms.internal.clearcut;

import android.os.AsyncTask;

import app.cardcontrol.PinEntryFragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velrotro.android.AirtimePurchaseFragment;
import com.velrotro.android.AppSettings;
import com.velrotro.android.BillPaymentFragment;
import com.velrotro.android.BillerPaymentFragment;
import com.velrotro.android.LipaKaroPaymentFragment;
import com.velrotro.android.BuyGoodsFragment;
import com.velrotro.android.LoadCardFragment;
import com.velrotro.android.PaymentTask;

/**
 * The SMS retriever listener of several payment screens; kind picks the screen. Whether the
 * retriever started or not, the screen then sends its request, as it does at once on devices with
 * an old Play services; the SMS code, if one comes, is read by the screen's receiver.
 */
public final class SmsRetrieverListener implements OnSuccessListener<Object>, OnFailureListener {

    public final int kind;
    public final Object target;

    public SmsRetrieverListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        proceed();
    }

    @Override
    public final void onFailure(Exception exception) {
        proceed();
    }

    public final void proceed() {
        switch (kind) {
            case 16:
                ((BillPaymentFragment) target).startPaymentTask();
                return;
            case 18:
                ((BuyGoodsFragment) target).executePayment();
                return;
            case 24:
                ((AirtimePurchaseFragment) target).startTransaction();
                return;
            case 25: {
                BillerPaymentFragment fragment = (BillerPaymentFragment) target;
                new PaymentTask(fragment, fragment.userPin, fragment.amountValue, BillerPaymentFragment.accountNumber, "", true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                return;
            }
            case 26:
                ((LipaKaroPaymentFragment) target).startPaymentTask();
                return;
            case 27:
                ((LoadCardFragment) target).executeLoad();
                return;
            case 28:
                ((PinEntryFragment) target).submitPin();
                return;
            case 29:
                ((AppSettings) target).requestPinChange();
                return;
            default:
                throw new IllegalStateException("No SMS step for kind " + kind);
        }
    }
}
