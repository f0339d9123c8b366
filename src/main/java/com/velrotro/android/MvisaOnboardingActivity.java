package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

/**
 * mVisa sign-up for a customer the bank reports as not yet registered (HomeActivity.openMvisa,
 * MVISAPES status 801): three pages (Secure, Pay, Shop) with dots, then REGISTER opens the terms
 * dialog (MvisaClickListener 1); once agreed, the PIN is taken (cached or from PasscodeActivity) and
 * MVISAOPTIN is sent (HomeDialogHolder type 6). On success the user is marked onboarded and the
 * mVisa dashboard opens (MessageDialogPositiveClickListener 6); on failure RETRY asks for the PIN again.
 */
public class MvisaOnboardingActivity extends AppCompatActivity {
    public MyApplication app;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /** The PIN the opt-in request carries. */
    public String passcode = "";
    public AlertDialog dialog;
    public Typeface headingFont;
    public Typeface bodyFont;
    public ViewPager pager;
    public ImageView dot1;
    public ImageView dot2;
    public ImageView dot3;
    /** REGISTER, shown on the last page only. */
    public TextView primaryText;
    /** SKIP, shown on the first pages. */
    public TextView secondaryText;
    public LinearLayout buttonLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        headingFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        bodyFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_mvisa_onboarding);
        pager = findViewById(R.id.mvisa_onboarding_pager);
        dot1 = findViewById(R.id.mvisa_onboarding_dot1);
        dot2 = findViewById(R.id.mvisa_onboarding_dot2);
        dot3 = findViewById(R.id.mvisa_onboarding_dot3);
        primaryText = findViewById(R.id.mvisa_onboarding_register);
        secondaryText = findViewById(R.id.mvisa_onboarding_skip);
        buttonLayout = findViewById(R.id.mvisa_onboarding_buttons);
        primaryText.setTypeface(headingFont);
        secondaryText.setTypeface(headingFont);

        pager.setAdapter(new SharedTabPagerAdapter(this, getSupportFragmentManager(), 9));
        SharedTabPageChangeListener pageChangeListener = new SharedTabPageChangeListener(10, this);
        pager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(0);

        primaryText.setOnClickListener(new MvisaClickListener(this, 1));
        secondaryText.setOnClickListener(new MvisaClickListener(this, 2));
        findViewById(R.id.mvisa_onboarding_next).setOnClickListener(new MvisaClickListener(this, 3));
    }

    /**
     * After the terms are agreed: the PIN kept from an earlier successful request is used when
     * there is one, otherwise PasscodeActivity asks for it (request 522).
     */
    public static void startPasscodeFlow(MvisaOnboardingActivity activity) {
        String savedPin = activity.app.settings.postalCode;
        if (savedPin != null && !savedPin.equals("")) {
            activity.passcode = savedPin;
            new HomeDialogHolder(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            askForPin(activity);
        }
    }

    /** RETRY after a failed opt-in: the PIN may have been the cause, so it is asked for again. */
    public static void continueOnboarding(MvisaOnboardingActivity activity) {
        askForPin(activity);
    }

    private static void askForPin(MvisaOnboardingActivity activity) {
        activity.startActivityForResult(new Intent(activity, PasscodeActivity.class), 522);
        activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 522 && resultCode == RESULT_OK && app.passcode != null && app.passcode.length() > 0) {
            passcode = app.passcode;
            new HomeDialogHolder(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    /** The opt-in succeeded: OK marks the user onboarded and opens the mVisa dashboard. */
    public static void showSuccessDialog(MvisaOnboardingActivity activity, String message) {
        View dialogView = showDialog(activity, "Success", message, "OK", null);
        dialogView.findViewById(R.id.dialog_positive_button).setOnClickListener(new MessageDialogPositiveClickListener(6, activity, true));
    }

    /** The opt-in failed: RETRY asks for the PIN again, CANCEL closes the dialog. */
    public static void showErrorDialog(MvisaOnboardingActivity activity, String message) {
        View dialogView = showDialog(activity, "Failed", message, "RETRY", "CANCEL");
        dialogView.findViewById(R.id.dialog_positive_button).setOnClickListener(new MvisaClickListener(activity, 5));
        dialogView.findViewById(R.id.dialog_negative_button).setOnClickListener(new MvisaClickListener(activity, 0));
    }

    private static View showDialog(MvisaOnboardingActivity activity, String title, String message, String positive, String negative) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_input_confirm, null);
        TextView titleView = dialogView.findViewById(R.id.dialog_title_text);
        TextView messageView = dialogView.findViewById(R.id.dialog_message_text);
        TextView positiveButton = dialogView.findViewById(R.id.dialog_positive_button);
        TextView negativeButton = dialogView.findViewById(R.id.dialog_negative_button);
        DialogHelper.setTitleAndMessage(message, messageView, titleView, title);
        titleView.setTypeface(activity.headingFont);
        messageView.setTypeface(activity.bodyFont);
        positiveButton.setTypeface(activity.headingFont);
        positiveButton.setText(positive);
        if (negative == null) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setTypeface(activity.headingFont);
            negativeButton.setText(negative);
        }
        activity.dialog = DialogHelper.createDialog(messageView, 0.0F, 1.3F, builder, dialogView);
        Window window = activity.dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.dialog.setCancelable(false);
        activity.dialog.show();
        return dialogView;
    }
}
