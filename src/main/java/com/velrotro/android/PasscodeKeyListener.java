/*
 * Handles taps on a PasscodeActivity keypad; keyIndex, fixed at construction, decides what each
 * tap does. Digit keys call PasscodeActivity.appendDigit. Key 1 deletes the last entry and can act
 * as a back button. Key 2 stores pinValue on app.passcode and finishes with RESULT_OK. All state
 * lives on the activity: pinValue, the indicator views inside tvIncludeTitle and the
 * backPressedOnce flag.
 */
package com.velrotro.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import app.tasks3.DelayedRunnable;
import strings.StringHelper;
import com.google.android.material.snackbar.Snackbar;

public final class PasscodeKeyListener implements View.OnClickListener {
    public final int keyIndex;
    public final PasscodeActivity passcodeActivity;

    public PasscodeKeyListener(PasscodeActivity activity, int keyIndex) {
        this.keyIndex = keyIndex;
        this.passcodeActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The mapping does not follow digit order: index 0 gives 0, 1 deletes, 2 submits, 3 to 10
        // give digits 1 to 8, and any other index gives 9.
        switch (keyIndex) {
            case 0:
                PasscodeActivity.appendDigit(passcodeActivity, 0);
                return;
            case 1:
                // The pin string and the indicator views are trimmed independently. pinValue goes
                // through StringHelper.deleteRange only when it is non-empty, and the last child
                // of tvIncludeTitle is removed only when one exists.
                if (passcodeActivity.pinValue.length() > 0) {
                    PasscodeActivity passcodeActivity = this.passcodeActivity;
                    passcodeActivity.pinValue = StringHelper.deleteRange(passcodeActivity.pinValue, 1, 0);
                }
                if (passcodeActivity.tvIncludeTitle.getChildCount() > 0) {
                    ViewGroup viewGroup = passcodeActivity.tvIncludeTitle;
                    View childAt = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                    ((ViewManager) childAt.getParent()).removeView(childAt);
                }
                // Once the pin is empty, the phone number view is shown again and the delete key
                // acts as back. The first press sets backPressedOnce and shows a short Snackbar,
                // in French when settings.language is FR and otherwise in English. A press while
                // the flag is still set finishes the activity.
                if (passcodeActivity.pinValue.length() == 0) {
                    passcodeActivity.tvPhoneNumber.setVisibility(View.VISIBLE);
                    if (!passcodeActivity.backPressedOnce) {
                        passcodeActivity.backPressedOnce = true;
                        String exitMessage = passcodeActivity.app.settings.language.equals("FR") ? "Veuillez appuyer de nouveau sur BACK pour quitter" : "Please press BACK again to exit";
                        Snackbar notice = Snackbar.make(passcodeActivity.llPinContainer, exitMessage, Snackbar.LENGTH_SHORT);
                        notice.show();
                        // A DelayedRunnable built with 11 and the activity is posted after 2000 ms
                        // on the Looper of the current thread.
                        new Handler().postDelayed(new DelayedRunnable(11, this.passcodeActivity), 2000L);
                        return;
                    }
                    passcodeActivity.finish();
                    return;
                }
                return;
            case 2:
                // The entered pin is stored on the shared object before finishing with RESULT_OK,
                // which is what LoanDetailsFragment reads after request 522.
                passcodeActivity.app.passcode = passcodeActivity.pinValue;
                // The result Intent carries only a fixed action and data Uri; the pin itself
                // travels through app.passcode, not the Intent.
                Intent result = new Intent("com.example.RESULT_ACTION", Uri.parse("content://result_uri"));
                passcodeActivity.setResult(Activity.RESULT_OK, result);
                passcodeActivity.finish();
                return;
            case 3:
                PasscodeActivity.appendDigit(passcodeActivity, 1);
                return;
            case 4:
                PasscodeActivity.appendDigit(passcodeActivity, 2);
                return;
            case 5:
                PasscodeActivity.appendDigit(passcodeActivity, 3);
                return;
            case 6:
                PasscodeActivity.appendDigit(passcodeActivity, 4);
                return;
            case 7:
                PasscodeActivity.appendDigit(passcodeActivity, 5);
                return;
            case 8:
                PasscodeActivity.appendDigit(passcodeActivity, 6);
                return;
            case 9:
                PasscodeActivity.appendDigit(passcodeActivity, 7);
                return;
            case 10:
                PasscodeActivity.appendDigit(passcodeActivity, 8);
                return;
            default:
                PasscodeActivity.appendDigit(passcodeActivity, 9);
                return;
        }
    }
}
