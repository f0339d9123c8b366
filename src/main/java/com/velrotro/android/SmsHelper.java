package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting dialog shown while a transaction waits for its verification SMS. The screen keeps
 * the helper, its TimeoutCallbackTimer writes "N seconds remaining..." into countdownText, and the
 * dialog goes when the SMS arrives, the wait times out or the request ends.
 */
public final class SmsHelper {

    public final AlertDialog dialog;
    public final TextView countdownText;
    /** The line above the countdown; screens put their own waiting text there. */
    public TextView messageText;

    public SmsHelper(AlertDialog dialog, TextView countdownText) {
        this.dialog = dialog;
        this.countdownText = countdownText;
    }

    /** Shows the waiting dialog over the activity; the back button doesn't close it. */
    public static SmsHelper show(Activity activity) {
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setGravity(Gravity.CENTER);
        message.setText("Waiting for the verification SMS...");
        content.addView(message);
        TextView countdownText = new TextView(activity);
        countdownText.setGravity(Gravity.CENTER);
        content.addView(countdownText);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).setCancelable(false).create();
        dialog.show();
        SmsHelper helper = new SmsHelper(dialog, countdownText);
        helper.messageText = message;
        return helper;
    }

    /** Closes the waiting dialog, if there is one and it is still showing. */
    public static void hide(SmsHelper helper) {
        if (helper != null && helper.dialog.isShowing()) {
            helper.dialog.dismiss();
        }
    }

    /** Closes the waiting dialog unless the screen's activity is already going away. */
    public static void hide(Context context, SmsHelper helper) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        hide(helper);
    }
}
