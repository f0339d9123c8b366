/*
 * Shows a loyalty points screen: it loads four Roboto fonts, binds the views, fills in the
 * profile, and then requests the points balance. refreshBalance either uses a stored postalCode as
 * the pin or opens PasscodeActivity with request code 522. onActivityResult then uses
 * pendingAction to pick the request to send. updatePointsDisplay turns an "available*pending"
 * reply into the visible panels. Every dialog helper writes to the shared dialog field, and the
 * clickable rows pass numeric action codes to SimbaPointsClickListener. Fonts are created in
 * onCreate and views are bound in onCreateView, so both must run before onActivityCreated or any
 * dialog helper reads them.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.tasks.ClickHandler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Stack;

import widget.BezelImageView;

/**
 * Implementing OnRefreshListener lets a swipe-refresh gesture re-run the balance request through
 * onRefresh.
 */
public class EnrollmentFragment extends Fragment implements OnRefreshListener {
    public TextView availablePoints;
    public TextView pendingPoints;
    public TextView titleLabel;
    public TextView phoneLabel;
    public TextView greetingLabel;
    public TextView versionLabel;
    public TextView enrollPanelLabel;
    public TextView tierLabel;
    public TextView nameLabel;
    public TextView statLabel;
    public TextView statValue;
    public TextView infoValue;
    public TextView infoLabel;
    public TextView detailValue;
    public TextView detailLabel;
    public TextView balanceLabel;
    public TextView pointsLabel;
    public TextView optionLabel;
    public TextView optionValue;
    public TextView hintLabel;
    public TextView footerLabel;
    public LinearLayout pointsPanel;
    public RelativeLayout enrollCard;
    public LinearLayout redeemRow;
    public LinearLayout helpRow;
    public LinearLayout historyRow;
    public RelativeLayout statsRow;
    public RelativeLayout balanceRow;
    public RelativeLayout enrollRow;
    public RelativeLayout optoutRow;
    public LinearLayout supportRow;
    public RelativeLayout bottomRow;
    public LinearLayout redeemPanel;
    public ImageView infoIcon;
    public ImageView helpIcon;
    public ImageView optionIcon;
    public ImageView historyIcon;

    /**
     * Static, so it is shared by every instance. Once true, the next onResume clears it and calls
     * refreshBalance exactly once.
     */
    public static boolean needsRefresh;

    public FirebaseAnalytics analytics;
    public SharedPreferences pref;
    public SharedPreferences.Editor prefsEditor;
    public AppConfig appConfig;
    public MyApplication app;
    /**
     * Every dialog builder in this class stores its dialog here, overwriting the previous
     * reference, so whatever dismisses through this field acts on the latest dialog shown.
     */
    public AlertDialog dialog;
    /**
     * Names the request that is waiting for a pin. onActivityResult compares it with "LPBAL",
     * "LENR", "LSTATS" and "LOPTOUT", and in this class only refreshBalance assigns it ("LPBAL").
     */
    public String pendingAction;
    public int pendingCode = 1;
    public BezelImageView avatarImage;
    /**
     * Stays -1 until updatePointsDisplay parses a reply with at least two parts, then holds the
     * available points.
     */
    public long availableAmount = -1;
    public long pendingAmount = -1;
    /**
     * Created in onCreate; onActivityCreated and all the dialog helpers read these, so they are
     * null if used before onCreate.
     */
    public Typeface robotoThinFont;
    public Typeface robotoLightFont;
    public Typeface robotoRegularFont;
    public Typeface robotoMediumFont;

    public String emptyText = "";
    /**
     * An empty pin makes submitPin show a toast instead of starting the request.
     */
    public String pin = "";

    public EnrollmentFragment() {
        new ArrayList<>();
        new Stack<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each face is built from the app's assets through getActivity(), so this needs the
        // fragment to be attached.
        robotoThinFont = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/Roboto-Thin.ttf");
        robotoLightFont = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/Roboto-Light.ttf");
        robotoRegularFont = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/Roboto-Regular.ttf");
        robotoMediumFont = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = (ViewGroup) inflater.inflate(R.layout.rewards, container, false);
        greetingLabel = view.findViewById(R.id.lbl_greeting);
        avatarImage = view.findViewById(R.id.im_avatar);
        nameLabel = view.findViewById(R.id.lbl_simbaName);
        phoneLabel = view.findViewById(R.id.lbl_phone);
        redeemRow = view.findViewById(R.id.lay_redeem);
        helpRow = view.findViewById(R.id.lay_quickSupport);
        pendingPoints = view.findViewById(R.id.lbl_pendingPoints);
        availablePoints = view.findViewById(R.id.lbl_availablePoints);
        tierLabel = view.findViewById(R.id.lbl_tier);
        titleLabel = view.findViewById(R.id.lbl_rewards);
        enrollPanelLabel = view.findViewById(R.id.lbl_enroll);
        versionLabel = view.findViewById(R.id.lbl_version);
        pointsPanel = view.findViewById(R.id.pointsPanel);
        enrollCard = view.findViewById(R.id.lay_enroll);
        statsRow = view.findViewById(R.id.lay_stats);
        balanceRow = view.findViewById(R.id.lay_balance);
        RelativeLayout layout = view.findViewById(R.id.rewards_relative_layout);
        enrollRow = view.findViewById(R.id.lay_rEnr);
        optoutRow = view.findViewById(R.id.lay_rOpt);
        historyRow = view.findViewById(R.id.lay_rHis);
        supportRow = view.findViewById(R.id.lay_quickSupportRow);
        redeemPanel = view.findViewById(R.id.redeemPanel);
        bottomRow = view.findViewById(R.id.lay_rewardsBottomRow);

        statLabel = view.findViewById(R.id.lbl_stats);
        statValue = view.findViewById(R.id.lbl_statsMessage);
        infoLabel = view.findViewById(R.id.lbl_redemptionHist);
        infoValue = view.findViewById(R.id.lbl_redemptionHistBal);
        hintLabel = view.findViewById(R.id.lbl_rewardsHint);
        detailLabel = view.findViewById(R.id.lbl_balance);
        detailValue = view.findViewById(R.id.lbl_balanceMessage);
        balanceLabel = view.findViewById(R.id.lbl_pendPoints);
        pointsLabel = view.findViewById(R.id.lbl_strs);

        optionLabel = view.findViewById(R.id.lbl_enrollOpt);
        optionValue = view.findViewById(R.id.lbl_enrollOptMsg);
        footerLabel = view.findViewById(R.id.lbl_rLeaveSimba);

        infoIcon = view.findViewById(R.id.im_quickInfo);
        helpIcon = view.findViewById(R.id.im_quickSupport);
        historyIcon = view.findViewById(R.id.im_quickHist);
        optionIcon = view.findViewById(R.id.im_quickOpt);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast needs the application class to be MyApplication; app.settings is read below and
        // in refreshBalance.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        app = (MyApplication) getActivity().getApplication();
        appConfig = com.google.android.gms.internal.measurement.ServiceUtils.getConfig(getActivity());
        // One editor is created and kept for later writes; this method only reads the enrollment
        // flag below.
        pref = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = pref.edit();
        com.google.android.gms.internal.measurement.AppUtils.getAmountFormat();
        // Typefaces are applied here, after onCreate loaded them and onCreateView bound the views.
        availablePoints.setTypeface(robotoMediumFont);
        pendingPoints.setTypeface(robotoMediumFont);
        tierLabel.setTypeface(robotoMediumFont);
        titleLabel.setTypeface(robotoThinFont);
        nameLabel.setTypeface(robotoRegularFont);
        phoneLabel.setTypeface(robotoMediumFont);
        greetingLabel.setTypeface(robotoRegularFont);
        infoValue.setTypeface(robotoMediumFont);
        infoLabel.setTypeface(robotoMediumFont);
        statLabel.setTypeface(robotoMediumFont);
        statValue.setTypeface(robotoMediumFont);
        detailLabel.setTypeface(robotoMediumFont);
        detailValue.setTypeface(robotoMediumFont);
        balanceLabel.setTypeface(robotoMediumFont);
        pointsLabel.setTypeface(robotoMediumFont);
        enrollPanelLabel.setTypeface(robotoMediumFont);
        optionValue.setTypeface(robotoMediumFont);
        optionLabel.setTypeface(robotoMediumFont);
        hintLabel.setTypeface(robotoMediumFont);
        footerLabel.setTypeface(robotoMediumFont);
        versionLabel.setTypeface(robotoMediumFont);

        // An empty imagePath means no avatar is set, so the default image stays. Otherwise the
        // file is decoded scaled to 200 by 200, and the padding is cleared so the bitmap fills the
        // view.
        if (!(app.settings.imagePath.equals(""))) {
            Bitmap src = com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(200, 200, app.settings.imagePath);
            avatarImage.setImageBitmap(src);
            avatarImage.setPadding(0, 0, 0, 0);
        }
        // "Me" is treated as a placeholder name: the name is blanked and the phone label is
        // hidden. Any other name shows together with accountNumber in the phone label.
        if (!(app.settings.customerName.equals("Me"))) {
            nameLabel.setText(app.settings.customerName);
            phoneLabel.setText(app.settings.accountNumber);
            phoneLabel.setVisibility(View.VISIBLE);
        }
        else {
            nameLabel.setText("");
            phoneLabel.setVisibility(View.GONE);
        }
        // Each listener gets a distinct action code; SimbaPointsClickListener switches on it, so the
        // codes must stay in step with that class.
        enrollCard.setOnClickListener(new SimbaPointsClickListener(this, 3));
        infoIcon.setOnClickListener(new SimbaPointsClickListener(this, 7));
        helpIcon.setOnClickListener(new SimbaPointsClickListener(this, 10));
        historyIcon.setOnClickListener(new SimbaPointsClickListener(this, 11));
        balanceRow.setOnClickListener(new SimbaPointsClickListener(this, 12));
        statsRow.setOnClickListener(new SimbaPointsClickListener(this, 13));
        enrollRow.setOnClickListener(new SimbaPointsClickListener(this, 14));
        optoutRow.setOnClickListener(new SimbaPointsClickListener(this, 15));
        historyRow.setOnClickListener(new SimbaPointsClickListener(this, 16));
        optionIcon.setOnClickListener(new SimbaPointsClickListener(this, 0));
        supportRow.setOnClickListener(new SimbaPointsClickListener(this, 1));
        helpRow.setOnClickListener(new SimbaPointsClickListener(this, 2));

        // The flag defaults to false when absent, so the enroll card stays visible until the
        // preference is set to true.
        if (pref.getBoolean("PS_ENROLLED_ON_LOYALTY", false)) {
            enrollCard.setVisibility(View.GONE);
        }
        // Runs last because it reads app.settings and may open dialogs or activities that need the
        // views and listeners above.
        refreshBalance();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // refreshBalance dereferences app, so it is recovered from the activity if it is still
        // null.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        if (needsRefresh) {
            // The flag is cleared before the request, so one set causes one refresh even if
            // refreshBalance leads to another screen and a later resume.
            needsRefresh = false;
            refreshBalance();
        }
    }

    @Override
    public final void onRefresh() {
        refreshBalance();
    }

    /**
     * Builds a one-button message dialog. Cancel is hidden, back and outside taps close it, and OK
     * is wired to action 8. The result is stored in fragment.dialog.
     */
    public static void showDialog(EnrollmentFragment fragment, String title, String message, String buttonLabel) {
        ContextThemeWrapper ctw;
        AlertDialog.Builder alert;

        ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        alert = new AlertDialog.Builder(ctw);
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_simba_confirm, null);
        final TextView dialogTitleView = (TextView) dialogView.findViewById(R.id.title_dialog);
        final TextView dialogMessageView = (TextView) dialogView.findViewById(R.id.text_message);
        final TextView dialogOkButton = dialogView.findViewById(R.id.button_dialog_positive);
        final TextView dialogCancelButton = dialogView.findViewById(R.id.button_dialog_negative);
        // Argument order is message, message view, title view, then title, so the title string
        // goes last.
        DialogHelper.setTitleAndMessage(message, dialogMessageView, dialogTitleView, title);
        dialogOkButton.setText(buttonLabel);
        dialogCancelButton.setVisibility(View.GONE);

        dialogTitleView.setTypeface(fragment.robotoRegularFont);
        dialogMessageView.setTypeface(fragment.robotoLightFont);
        dialogOkButton.setTypeface(fragment.robotoMediumFont);
        dialogCancelButton.setTypeface(fragment.robotoMediumFont);
        fragment.dialog = DialogHelper.createDialog(dialogMessageView, 0.0F, 1.3F, alert, dialogView);
        Window dialogWindow = fragment.dialog.getWindow();
        WindowManager.LayoutParams lp = fragment.dialog.getWindow().getAttributes();
        // The window is centred and FLAG_DIM_BEHIND is cleared, so the screen behind is not
        // darkened.
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        fragment.dialog.setCancelable(true);
        fragment.dialog.setCanceledOnTouchOutside(true);
        dialogOkButton.setOnClickListener(new SimbaPointsClickListener(fragment, 8));
        fragment.dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must equal the code passed to startActivityForResult in openPasscode; results for other
        // codes are ignored.
        final int REQUEST_CODE = 522;
        if ((requestCode == REQUEST_CODE)) {
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }
            // Success needs RESULT_OK and a non-empty passcode; the passcode then becomes pin.
            // LPBAL goes to submitPin, and LENR, LSTATS and LOPTOUT start RequestTask with modes
            // 0, 2 and 1. Any other pendingAction does nothing.
            if (resultCode == Activity.RESULT_OK && app != null && app.passcode != null
                    && (app.passcode.length() > 0)) {
                pin = app.passcode;

                if (pendingAction.equals("LPBAL")) {
                    submitPin();
                }
                else if (pendingAction.equals("LENR")) {
                    new RequestTask(this, 0, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else if (pendingAction.equals("LSTATS")) {
                    new RequestTask(this, 2, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else if (pendingAction.equals("LOPTOUT")) {
                    new RequestTask(this, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            else {
                // When the passcode step fails or is cancelled, only a pending balance request
                // closes the host activity. The other actions return silently.
                if (pendingAction.equals("LPBAL")) {
                    getActivity().finish();
                }
            }
        }
    }


    /**
     * An empty pin shows a toast. Otherwise BackgroundTask mode 0 runs on the thread pool
     * executor, so it does not wait behind other AsyncTasks on the default serial executor.
     */
    public final void submitPin() {
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
        else {
            new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds a two-button confirm dialog that back and outside taps cannot close. The user must
     * pick ENROLL (action 5) or CANCEL (action 6), both handled by SimbaPointsClickListener.
     */
    public static void showSimbaEnrollDialog(EnrollmentFragment fragment, String message) {
        ContextThemeWrapper ctw;
        AlertDialog.Builder alert;

        ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        alert = new AlertDialog.Builder(ctw);
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_simba_confirm, null);
        final TextView dialogTitleView = (TextView) dialogView.findViewById(R.id.title_dialog);
        final TextView dialogMessageView = (TextView) dialogView.findViewById(R.id.text_message);
        final TextView dialogOkButton = dialogView.findViewById(R.id.button_dialog_positive);
        final TextView dialogCancelButton = dialogView.findViewById(R.id.button_dialog_negative);
        DialogHelper.setTitleAndMessage(message, dialogMessageView, dialogTitleView, "SIMBA POINTS ENROLL");
        dialogOkButton.setText("ENROLL");
        dialogCancelButton.setText("CANCEL");

        dialogTitleView.setTypeface(fragment.robotoRegularFont);
        dialogMessageView.setTypeface(fragment.robotoLightFont);
        dialogOkButton.setTypeface(fragment.robotoMediumFont);
        dialogCancelButton.setTypeface(fragment.robotoMediumFont);
        fragment.dialog = DialogHelper.createDialog(dialogMessageView, 0.0F, 1.3F, alert, dialogView);
        Window dialogWindow = fragment.dialog.getWindow();
        WindowManager.LayoutParams lp = fragment.dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        fragment.dialog.setCancelable(false);
        fragment.dialog.setCanceledOnTouchOutside(false);
        dialogOkButton.setOnClickListener(new SimbaPointsClickListener(fragment, 5));
        dialogCancelButton.setOnClickListener(new SimbaPointsClickListener(fragment, 6));
        fragment.dialog.show();
    }

    public static void showEnrollDialog(EnrollmentFragment fragment) {
        ContextThemeWrapper ctw;
        AlertDialog.Builder alert;
        String message;

        // The message includes accountNumber, which onActivityCreated shows as the phone number.
        message = "Enroll using mobile number " + fragment.app.settings.accountNumber;
        ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        alert = new AlertDialog.Builder(ctw);
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        // Uses the terms layout, which adds an agreement checkbox under the message.
        View dialogView = layoutInflater.inflate(R.layout.dialog_terms, null);
        final TextView dialogTitleView = dialogView.findViewById(R.id.title_dialog);
        final TextView dialogMessageView = dialogView.findViewById(R.id.text_message);
        final TextView dialogOkButton = dialogView.findViewById(R.id.button_dialog_positive);
        final TextView dialogCancelButton = dialogView.findViewById(R.id.button_dialog_negative);
        final CheckBox dialogAgree = dialogView.findViewById(R.id.dialog_terms_agree);
        DialogHelper.setTitleAndMessage(message, dialogMessageView, dialogTitleView, "Enroll for Simba Points");
        dialogOkButton.setText("ENROLL");
        dialogCancelButton.setText("CANCEL");

        dialogTitleView.setTypeface(fragment.robotoRegularFont);
        dialogMessageView.setTypeface(fragment.robotoLightFont);
        dialogOkButton.setTypeface(fragment.robotoMediumFont);
        dialogCancelButton.setTypeface(fragment.robotoMediumFont);
        dialogAgree.setTypeface(fragment.robotoLightFont);
        fragment.dialog = DialogHelper.createDialog(dialogMessageView, 0.0F, 1.3F, alert, dialogView);

        Window dialogWindow = fragment.dialog.getWindow();
        WindowManager.LayoutParams lp = fragment.dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.dialog.setCancelable(true);
        fragment.dialog.setCanceledOnTouchOutside(true);

        // OK goes to ClickHandler with code 29 and the checkbox, so that handler can read the
        // agreement state. Cancel uses SimbaPointsClickListener action 4.
        dialogOkButton.setOnClickListener(new ClickHandler(fragment, 29, dialogAgree));
        dialogCancelButton.setOnClickListener(new SimbaPointsClickListener(fragment, 4));
        fragment.dialog.show();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("I agree to ");
        ssb.append("Terms and Conditions");
        ssb.setSpan(new TermsLinkSpan(fragment, dialogAgree, 4),
                ssb.length() - "Terms and Conditions".length(), ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(
                new ForegroundColorSpan(fragment.getResources().getColor(R.color.red)),
                ssb.length() - "Terms and Conditions".length(), ssb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialogAgree.setText(ssb);
        // LinkMovementMethod routes touches on the text to its clickable spans; without it, taps
        // on the phrase would only toggle the checkbox.
        dialogAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The reply is split on '*', for example "12500*300". That gives availableAmount 12500 and
     * pendingAmount 300, shown as "12,500" and "300", with redeem and pending both visible. "0*0"
     * hides both. "ERR" or "500*" splits into one part, because trailing empty strings are
     * dropped, so that case shows the error dialog. A non-numeric part makes Long.parseLong throw
     * NumberFormatException, which is not caught here.
     */
    public static void updatePointsDisplay(EnrollmentFragment fragment, String subscriberPoints) {
        DecimalFormat df = new DecimalFormat("#,###");
        // Available and pending points arrive separated by '*'
        String[] subPointsList = subscriberPoints.split("\\*");
        if (subPointsList.length > 1) {
            fragment.availableAmount = Long.parseLong(subPointsList[0]);
            fragment.pendingAmount = Long.parseLong(subPointsList[1]);
            // "%,d" uses the default locale's grouping separator.
            fragment.availablePoints.setText(String.format("%,d", fragment.availableAmount));
            fragment.pendingPoints.setText(String.format("%,d", fragment.pendingAmount));
            double pointValue = fragment.appConfig.pointValue;
            fragment.pointsPanel.setVisibility(View.VISIBLE);
            fragment.enrollCard.setVisibility(View.GONE);
            // Redeem controls appear only for a positive balance, so zero or negative hides them.
            if (fragment.availableAmount > 0) {
                fragment.redeemRow.setVisibility(View.VISIBLE);
                fragment.redeemPanel.setVisibility(View.VISIBLE);
            }
            else {
                fragment.redeemPanel.setVisibility(View.GONE);
                fragment.redeemRow.setVisibility(View.GONE);
            }
            if (fragment.pendingAmount > 0) {
                fragment.pendingPoints.setVisibility(View.VISIBLE);
            }
            else {
                fragment.pendingPoints.setVisibility(View.GONE);
            }
        }
        else {
            // In this branch the points panel, enroll card and redeem panel are all hidden, and
            // showResultDialog explains the failure.
            fragment.pointsPanel.setVisibility(View.GONE);
            fragment.enrollCard.setVisibility(View.GONE);
            fragment.redeemPanel.setVisibility(View.GONE);
            fragment.showResultDialog("Oops", "We could not process request at the moment. Try again later", "OK");
        }
    }

    /**
     * An inactive profile is handed to AppUtils.showLinkAccountDialog instead of requesting a balance.
     */
    public final void refreshBalance() {
        if (!app.settings.active) {
            com.google.android.gms.internal.measurement.AppUtils.showLinkAccountDialog(getActivity(), app);
        }
        else {
            // Set before either path, so onActivityResult knows to submit the balance request or
            // close the activity if the passcode step fails.
            pendingAction = "LPBAL";

            // A stored postalCode is used as the pin so no passcode prompt is needed; otherwise
            // the passcode screen is opened and onActivityResult continues.
            if (!(app.settings.postalCode.equals(""))) {
                pin = app.settings.postalCode;
                submitPin();
            }
            else {
                openPasscode();
            }
        }
    }

    public final void openPasscode() {
        Intent passcodeIntent = new Intent(getActivity(), PasscodeActivity.class);
        // 522 must match the request code checked in onActivityResult.
        startActivityForResult(passcodeIntent, 522);
        // Called right after starting the activity so the slide animations apply to that
        // transition.
        getActivity().overridePendingTransition(R.anim.slide_up_anim, R.anim.slide_down_anim);
    }

    /**
     * Instance version of showDialog using the same layout. OK is wired to action 9 instead of 8.
     */
    public final void showResultDialog(String title, String message, String buttonLabel) {
        ContextThemeWrapper ctw;
        AlertDialog.Builder alert;

        ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        alert = new AlertDialog.Builder(ctw);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_simba_confirm, null);
        final TextView dialogTitleView = (TextView) dialogView.findViewById(R.id.title_dialog);
        final TextView dialogMessageView = (TextView) dialogView.findViewById(R.id.text_message);
        final TextView dialogOkButton = dialogView.findViewById(R.id.button_dialog_positive);
        final TextView dialogCancelButton = dialogView.findViewById(R.id.button_dialog_negative);
        DialogHelper.setTitleAndMessage(message, dialogMessageView, dialogTitleView, title);
        dialogOkButton.setText(buttonLabel);
        dialogCancelButton.setVisibility(View.GONE);

        dialogTitleView.setTypeface(robotoRegularFont);
        dialogMessageView.setTypeface(robotoLightFont);
        dialogOkButton.setTypeface(robotoMediumFont);
        dialogCancelButton.setTypeface(robotoMediumFont);
        dialog = DialogHelper.createDialog(dialogMessageView, 0.0F, 1.3F, alert, dialogView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialogOkButton.setOnClickListener(new SimbaPointsClickListener(this, 9));
        dialog.show();
    }

    /**
     * Opens the loyalty website with an ACTION_VIEW intent. Any exception, such as having no app
     * that can handle the link, is caught and shown as a toast.
     */
    public static void openWebsite(EnrollmentFragment fragment) {
        try {
            Intent implicit = new Intent(Intent.ACTION_VIEW, Uri.parse("https://loyalty.example/ke/"));
            fragment.startActivity(implicit);
        }
        catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "Sorry, a problem occurred while opening link.",
                    Toast.LENGTH_LONG).show();
        }
    }
}
