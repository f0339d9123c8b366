/*
 * Handles every button on the MSME loans screen and in its opt-out confirmation dialog, choosing
 * the behaviour from an action number fixed at construction. Action 0 returns to the home screen,
 * 2 to 4 switch tabs, and 1 builds the confirmation dialog whose Proceed and Cancel buttons get
 * new listeners with actions 5 and 6. The dialog is kept in the activity's dialog field, which
 * action 5 and the default case later dismiss, so action 1 has to run before either of them.
 */
package loans.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrotro.android.HomeActivity;
import com.velrotro.android.Loans.MSMELoansActivity;
import com.velrotro.android.PasscodeActivity;

import com.velrotro.android.DialogHelper;
import com.velrotro.android.R;

public final class MsmeLoansClickListener implements View.OnClickListener {
    public final int action;
    public final MSMELoansActivity activity;

    public MsmeLoansClickListener(MSMELoansActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(this.action){
            case 0: {
                Intent home = new Intent(this.activity, HomeActivity.class);
                // Combined with NEW_TASK, CLEAR_TASK clears the task the home activity is launched
                // into before starting it, so the loans screens are not left behind it on Back.
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.activity.startActivity(home);
                return;
            }
            case 1: {
                // confirmation dialog before opting out of the service
                ContextThemeWrapper wrapper = new ContextThemeWrapper(this.activity,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
                View layout = this.activity.getLayoutInflater().inflate(R.layout.dialog_two_buttons, null);
                TextView titleView = (TextView) layout.findViewById(R.id.dialog_title_text);
                TextView messageView = (TextView) layout.findViewById(R.id.dialog_message_text);
                TextView proceedButton = (TextView) layout.findViewById(R.id.dialog_positive_button);
                TextView cancelButton = (TextView) layout.findViewById(R.id.dialog_negative_button);
                DialogHelper.setTitleAndMessage("You are about to opt out of the MSME Loans Service. Are you sure you want to proceed?",
                        messageView, titleView, "Opt Out");
                proceedButton.setText("Proceed");
                cancelButton.setText("Cancel");
                titleView.setTypeface(this.activity.semiBoldTypeface);
                messageView.setTypeface(this.activity.mediumTypeface);
                proceedButton.setTypeface(this.activity.semiBoldTypeface);
                cancelButton.setTypeface(this.activity.mediumTypeface);
                cancelButton.setVisibility(View.VISIBLE);
                this.activity.dialog = DialogHelper.createDialog(messageView, 0.0F, 1.4F, builder, layout);
                Window window = this.activity.dialog.getWindow();
                // The attributes are changed and then written back with setAttributes, which is
                // what applies the centred gravity to the window.
                WindowManager.LayoutParams attributes = this.activity.dialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Back or a tap outside closes the dialog without running action 6.
                this.activity.dialog.setCancelable(true);
                this.activity.dialog.setCanceledOnTouchOutside(true);
                // Each button gets a fresh listener because the action field is final; 5 carries
                // on with the opt-out and 6 falls into the default case, which only dismisses.
                proceedButton.setOnClickListener(new MsmeLoansClickListener(this.activity, 5));
                cancelButton.setOnClickListener(new MsmeLoansClickListener(this.activity, 6));
                this.activity.dialog.show();
                return;
            }
            case 2:
                // Actions 2 to 4 show pages 0 to 2, moving the pager and calling selectTab with
                // the same index.
                this.activity.viewPager.setCurrentItem(0);
                this.activity.selectTab(0);
                return;
            case 3:
                this.activity.viewPager.setCurrentItem(1);
                this.activity.selectTab(1);
                return;
            case 4:
                this.activity.viewPager.setCurrentItem(2);
                this.activity.selectTab(2);
                return;
            case 5:
                // pinRequested is set on both paths below, before the opt-out is requested or the
                // passcode screen is opened.
                this.activity.pinRequested = true;
                // reuse the stored value when present, otherwise ask for the passcode
                if(!this.activity.app.settings.postalCode.equals("")) {
                    // A non-empty settings.postalCode is copied into activity.pin and
                    // requestOptOut is called at once, so the passcode screen is skipped.
                    MSMELoansActivity act = this.activity;
                    String cachedPin = act.app.settings.postalCode;
                    act.pin = cachedPin;
                    act.requestOptOut();
                }else{
                    // PasscodeActivity is started for a result under request code 522, with a
                    // slide-in-from-right transition.
                    Intent passcode = new Intent(this.activity, PasscodeActivity.class);
                    this.activity.startActivityForResult(passcode, 522);
                    this.activity.overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
                }
                // The dialog is dismissed on both paths, after the request or the passcode screen
                // has been started.
                this.activity.dialog.dismiss();
                return;
            // Action 6 and any other unlisted value only dismiss the dialog that action 1 stored.
            default:
                this.activity.dialog.dismiss();
                return;
        }
    }
}
