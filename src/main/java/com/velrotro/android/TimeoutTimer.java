package com.velrotro.android;

import android.os.CountDownTimer;

/**
 * A per-second countdown. With mode 0 the target must be a WithdrawFragment; with any other mode it must
 * be a WesternUnionActivity.
 */
public final class TimeoutTimer extends CountDownTimer {

    public final Object target;
    public final int mode;


    public TimeoutTimer(Object target, long millisInFuture, int mode) {
        super(millisInFuture, 1000L);
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void onTick(long millisUntilFinished) {
        switch (mode) {
            case 0:
                WithdrawFragment withdrawFragment = (WithdrawFragment) target;
                // Integer division rounds down, so 1999 ms shows as 1 second. The final zero is
                // never shown.
                long seconds = millisUntilFinished / 1000L;
                if (seconds > 0L) {
                    com.google.android.gms.internal.clearcut.FieldUtils.showCountdown(seconds, " seconds remaining...", withdrawFragment.smsHelper.countdownText);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0:
                final WithdrawFragment withdrawFragment = (WithdrawFragment) target;
                // The smsReceived flag makes the timeout dialog appear once, even if onFinish
                // runs again after a restart.
                if (!withdrawFragment.smsReceived) {
                    try {
                        SmsHelper.hide(withdrawFragment.smsHelper);
                        withdrawFragment.smsReceived = true;
                        String title = (withdrawFragment.getResources().getString(R.string.pin_incorrect_title));
                        String content = (withdrawFragment.getResources().getString(R.string.pin_incorrect_message));
                        String retry = withdrawFragment.getResources().getString(R.string.pin_retry_button);
                        String cancel = "Cancel";
                        DialogHelper.showActionDialog(withdrawFragment.getActivity(), withdrawFragment, title, content, retry, cancel);
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                // Closes a progress dialog left open when time runs out. A wrong target type or a
                // detached window is silently ignored.
                try {
                    WesternUnionActivity westernUnionActivity = (WesternUnionActivity) target;
                    if (westernUnionActivity.progressDialog != null && westernUnionActivity.progressDialog.isShowing()) {
                        westernUnionActivity.progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
        }
    }
}
