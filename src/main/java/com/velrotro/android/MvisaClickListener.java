/*
 * Handles clicks on the mVisa onboarding screen, with the action code fixed in the constructor
 * choosing the branch. Codes 0 and 4 dismiss the activity's current dialog. Code 1 builds and
 * shows a registration dialog with a terms checkbox. Codes 2 and 3 move the activity's ViewPager.
 * Any other code dismisses the dialog and then calls MvisaOnboardingActivity.continueOnboarding.
 * Branches that dismiss need activity.dialog to be non-null.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;


public final class MvisaClickListener implements View.OnClickListener {
    /**
     * Chosen when the listener is created and never changed, so each instance always takes the
     * same branch.
     */
    public final int action;
    public final MvisaOnboardingActivity activity;

    public MvisaClickListener(MvisaOnboardingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(action) {
            case 0:
                activity.dialog.dismiss();
                break;
            case 1: {
                ContextThemeWrapper ctw = new ContextThemeWrapper(activity,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder alert = new AlertDialog.Builder(ctw);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_terms, null);
                final TextView dialogTitleView = dialogView.findViewById(R.id.title_dialog);
                final TextView dialogMessageView = dialogView.findViewById(R.id.text_message);
                final TextView dialogOkButton = dialogView.findViewById(R.id.button_dialog_positive);
                final TextView dialogCancelButton = dialogView.findViewById(R.id.button_dialog_negative);
                final CheckBox dialogAgree = dialogView.findViewById(R.id.dialog_terms_agree);
                // Arguments go message first and title last, so "Please Confirm" is the title and
                // "Register for mVisa" the message.
                DialogHelper.setTitleAndMessage("Register for mVisa", dialogMessageView, dialogTitleView, "Please Confirm");
                dialogOkButton.setText("REGISTER");
                dialogCancelButton.setText("CANCEL");
                dialogTitleView.setTypeface(activity.headingFont);
                dialogMessageView.setTypeface(activity.bodyFont);
                dialogOkButton.setTypeface(activity.headingFont);
                dialogCancelButton.setTypeface(activity.headingFont);
                dialogAgree.setTypeface(activity.bodyFont);
                // Replacing activity.dialog makes the dismiss branches, including this dialog's
                // own cancel button (code 4), close this dialog.
                activity.dialog = DialogHelper.createDialog(dialogMessageView, 0.0F, 1.3F, alert, dialogView);
                Window dialogWindow = activity.dialog.getWindow();
                WindowManager.LayoutParams lp = activity.dialog.getWindow().getAttributes();
                lp.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(lp);
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.dialog.setCancelable(true);
                activity.dialog.setCanceledOnTouchOutside(true);
                // OK goes to ClickActionHandler with code 4 and the checkbox, so that handler can
                // read the agreement state.
                dialogOkButton.setOnClickListener(new ClickActionHandler(activity, 4, dialogAgree));
                dialogCancelButton.setOnClickListener(new MvisaClickListener(activity, 4));
                activity.dialog.show();
                // As in the enrollment dialog, the spans cover indices 11 to 31, so only Terms and
                // Conditions is linked and coloured.
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("I agree to ");
                ssb.append("Terms and Conditions");
                ssb.setSpan(new TermsLinkSpan(activity, dialogAgree, 6),
                        ssb.length() - "Terms and Conditions".length(), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.terms_link)),
                        ssb.length() - "Terms and Conditions".length(), ssb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialogAgree.setText(ssb);
                dialogAgree.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            }
            case 2:
                // Jumps to page index 2 whatever the current page is.
                activity.pager.setCurrentItem(2);
                break;
            case 3: {
                ViewPager pager = activity.pager;
                // Advances one page relative to the current one, for example from page 0 to page
                // 1.
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            }
            case 4:
                activity.dialog.dismiss();
                break;
            default:
                // The dialog is dismissed before onboarding continues, so it is not left over the
                // next step.
                activity.dialog.dismiss();
                MvisaOnboardingActivity.continueOnboarding(activity);
                break;
        }
    }

}
