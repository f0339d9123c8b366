/*
 * Displays one loan's figures after a PIN check and, when loanStatus is "1", a top-up offer with a
 * styled eligibility sentence. onCreateView binds every view to a public field. onActivityCreated
 * then applies fonts and either verifies the stored PIN at once or waits for PasscodeActivity,
 * whose result onActivityResult turns into the same verifyPin call. The static helpers take the
 * fragment as an argument and work on its public fields: populateLoanDetails renders the loan
 * fields, openTransactionStatus launches a status screen, and logTransactionEvent records an
 * analytics event. Loan fields, views and fonts must all be set before populateLoanDetails runs.
 */
package com.velrotro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.cardcontrol.RequestTask;
import util.BundleFactory;

/**
 * Shows one loan's details and its top-up offer; the loan data is only shown after the PIN check
 * started in onActivityCreated.
 */
public class CheckOffLoanFragment extends Fragment {
    /**
     * Cast to MyApplication and set in onActivityCreated, or in onActivityResult if that runs
     * first; read for the stored PIN and the entered passcode.
     */
    public MyApplication app;

    public TextView titleText;
    public TextView subtitleText;

    public TextView labelTextOne;
    public TextView labelTextTwo;
    public TextView principalText;

    public TextView labelTextThree;
    public TextView labelTextFour;
    public TextView interestRateText;

    public TextView limitText;

    public TextView labelTextFive;
    public TextView labelTextSix;
    public TextView pendingText;

    public TextView totalPayableText;

    public TextView labelTextSeven;
    public TextView messageText;

    public TextView availableAmountText;
    public TextView noteText;

    public TextView labelTextEight;
    public RelativeLayout checkButton;
    public RelativeLayout loanButton;

    /**
     * populateLoanDetails shows exactly one of standardContainer and alternateContainer, chosen by
     * loanStatus; topUpContainer can only be visible together with alternateContainer.
     */
    public LinearLayout standardContainer;
    public LinearLayout alternateContainer;
    public LinearLayout topUpContainer;
    public LinearLayout detailsContainer;

    /**
     * Loaded from assets in onActivityCreated; populateLoanDetails reads regularFont and boldFont
     * for its message spans, so it depends on that step having run.
     */
    public Typeface lightFont;
    public Typeface regularFont;
    public Typeface semiBoldFont;
    public Typeface boldFont;

    /**
     * Assigned only in onActivityCreated; logTransactionEvent calls logEvent on it, so that call
     * needs onActivityCreated to have run.
     */
    public FirebaseAnalytics analytics;

    public final int mode = 1;
    /**
     * PIN that verifyPin sends; while it is empty, verifyPin shows a toast instead of starting a
     * request.
     */
    public String pinCode = "";

    /* loan status data */
    public String loanName = "";
    public String loanLimit = "";
    public String principal = "";
    public String interestRate = "";
    public String totalPayable = "";
    /**
     * Left empty, it makes populateLoanDetails format "0" instead for pendingText.
     */
    public String outstandingBalance = "";
    public String loanBalance = "";
    /**
     * Only the exact string "1" selects the top-up layout in populateLoanDetails; any other value,
     * including the empty default, gives the standard layout.
     */
    public String loanStatus = "";
    public String eligibleAmount = "";
    public String topUpMessage = "";
    /**
     * 0 hides the top-up note; any other value shows topUpMessage in noteText, but only on the
     * loanStatus "1" path.
     */
    public int topUpState = 0;
    public String loanCode = "";

    /* static state */
    public static String sessionToken;
    public static int sessionFlag = 0;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = (MyApplication) getActivity().getApplication();
        SharedPreferences.Editor editor =
                getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

        analytics = FirebaseAnalytics.getInstance(getActivity());

        Typeface robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface montserratMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface montserratBlack = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Black.ttf");

        // These fields are non-null here because the fragment lifecycle runs onCreateView, which
        // binds them, before onActivityCreated.
        titleText.setTypeface(semiBoldFont);
        subtitleText.setTypeface(regularFont);
        labelTextOne.setTypeface(regularFont);
        labelTextTwo.setTypeface(regularFont);
        principalText.setTypeface(semiBoldFont);
        labelTextThree.setTypeface(regularFont);
        labelTextFour.setTypeface(regularFont);
        interestRateText.setTypeface(semiBoldFont);
        limitText.setTypeface(semiBoldFont);
        labelTextFive.setTypeface(regularFont);
        labelTextSix.setTypeface(regularFont);
        pendingText.setTypeface(semiBoldFont);
        totalPayableText.setTypeface(semiBoldFont);
        labelTextSeven.setTypeface(semiBoldFont);
        messageText.setTypeface(lightFont);
        labelTextEight.setTypeface(semiBoldFont);
        availableAmountText.setTypeface(semiBoldFont);

        // A PIN saved earlier is checked right away; otherwise PasscodeActivity is opened with
        // request code 522, which onActivityResult must match.
        if (!app.settings.postalCode.equals("")) {
            pinCode = app.settings.postalCode;
            verifyPin();
        } else {
            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
            getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }

        // The two listeners differ only in the selector argument: 0 for loanButton and 1 for
        // checkButton.
        loanButton.setOnClickListener(new ClickActionListener(this, 0));
        checkButton.setOnClickListener(new ClickActionListener(this, 1));

        String passcode = app.passcode;

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored.
        if (requestCode == 522) {
            // app is fetched again here because this result can arrive when onActivityCreated has not set it.
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }

            // A cancelled passcode screen, or a null or empty app.passcode, sends nothing and
            // leaves pinCode as it was.
            if (resultCode == Activity.RESULT_OK) {
                if (app != null) {
                    String passcode = app.passcode;
                    if (passcode != null) {
                        if (passcode.length() > 0) {
                            pinCode = app.passcode;
                            verifyPin();
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view itself.
     * Each view field used later is assigned only here, so a renamed layout ID needs its lookup
     * changed too.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.activity_loan_details_2, container, false);

        titleText = (TextView) layout.findViewById(R.id.titleText);
        subtitleText = (TextView) layout.findViewById(R.id.subtitleText);

        labelTextOne = (TextView) layout.findViewById(R.id.labelTextOne);
        labelTextTwo = (TextView) layout.findViewById(R.id.labelTextTwo);
        principalText = (TextView) layout.findViewById(R.id.principalText);

        labelTextThree = (TextView) layout.findViewById(R.id.labelTextThree);
        labelTextFour = (TextView) layout.findViewById(R.id.labelTextFour);
        interestRateText = (TextView) layout.findViewById(R.id.interestRateText);

        limitText = (TextView) layout.findViewById(R.id.limitText);

        labelTextFive = (TextView) layout.findViewById(R.id.labelTextFive);
        labelTextSix = (TextView) layout.findViewById(R.id.labelTextSix);
        pendingText = (TextView) layout.findViewById(R.id.pendingText);

        totalPayableText = (TextView) layout.findViewById(R.id.totalPayableText);

        availableAmountText = (TextView) layout.findViewById(R.id.availableAmountText);
        noteText = (TextView) layout.findViewById(R.id.noteText);

        labelTextSeven = (TextView) layout.findViewById(R.id.labelTextSeven);
        messageText = (TextView) layout.findViewById(R.id.messageText);

        labelTextEight = (TextView) layout.findViewById(R.id.labelTextEight);

        // Field names differ from the layout IDs: checkButton comes from checkOffButton and
        // loanButton from requestLoanButton.
        checkButton = (RelativeLayout) layout.findViewById(R.id.checkOffButton);
        loanButton = (RelativeLayout) layout.findViewById(R.id.requestLoanButton);

        detailsContainer = (LinearLayout) layout.findViewById(R.id.detailsContainer);
        topUpContainer = (LinearLayout) layout.findViewById(R.id.topUpContainer);

        RelativeLayout alternateButtonContainer = (RelativeLayout) layout.findViewById(R.id.alternateButtonContainer);

        alternateContainer = (LinearLayout) layout.findViewById(R.id.alternateContainer);

        standardContainer = (LinearLayout) layout.findViewById(R.id.standardContainer);

        return layout;
    }

    /**
     * Both branches fill the title, code, available amount, principal, rate, limit, pending and
     * total views from the fragment's string fields; they differ in the message text, top-up note
     * and which container is shown.
     */
    public static void populateLoanDetails(CheckOffLoanFragment fragment) {
        fragment.detailsContainer.setVisibility(View.VISIBLE);

        if (fragment.loanStatus.equals("1")) {
            fragment.messageText.setText("Request for a top up loan. You are eligible for KES " + AppUtils.formatAmountCompact(fragment.eligibleAmount));

            CustomTypefaceSpan regularFontStyle = new CustomTypefaceSpan(fragment.regularFont);
            CustomTypefaceSpan boldFontStyle = new CustomTypefaceSpan(fragment.boldFont);

            SpannableStringBuilder detailString = new SpannableStringBuilder(fragment.messageText.getText().toString());

            // The span ranges are fixed offsets into the sentence above: the lead text "Request
            // for a top up loan. You are eligible for" ends at 47, and the amount after "KES "
            // starts at 48. Changing that wording means changing these offsets.
            detailString.setSpan(regularFontStyle, 0, 47, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Counting the sentence, offset 48 is the K of "KES", so the bold face and accent
            // colour cover the currency word as well as the amount. The end offset is the message
            // length, which equals detailString's length because the builder was made from that
            // same text; the fixed prefix makes it at least 52 characters, so 48 is always in
            // range.
            detailString.setSpan(boldFontStyle, 48, fragment.messageText.getText().toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            detailString.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.accentColor)), 48, fragment.messageText.getText().toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Scales only the lead text to 90% of the view's size; the amount portion keeps full
            // size.
            detailString.setSpan(new RelativeSizeSpan(0.9F), 0, 47, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The plain string had to be set first because the builder is built from getText();
            // this call replaces it with the styled version.
            fragment.messageText.setText(detailString);

            fragment.titleText.setText(fragment.loanName);
            fragment.subtitleText.setText(fragment.loanCode);

            // loanBalance, not outstandingBalance, feeds availableAmountText.
            DialogHelper.setAmountText(fragment.loanBalance, new StringBuilder("KES "), fragment.availableAmountText);

            fragment.principalText.setText(AppUtils.formatLoanFigure(fragment.principal));
            fragment.interestRateText.setText(fragment.interestRate + "%");
            fragment.limitText.setText(AppUtils.formatLoanFigure(fragment.loanLimit));

            // The empty string is swapped for "0" before it reaches DialogHelper.setAmountText.
            if (fragment.outstandingBalance.equals("")) {
                DialogHelper.setAmountText("0", new StringBuilder("KES "), fragment.pendingText);
            } else {
                DialogHelper.setAmountText(fragment.outstandingBalance, new StringBuilder("KES "), fragment.pendingText);
            }

            fragment.totalPayableText.setText(AppUtils.formatAmountCompact("KES " + AppUtils.formatAmountCompact(fragment.totalPayable)));

            if (fragment.topUpState == 0) {
                fragment.topUpContainer.setVisibility(View.GONE);
            } else {
                fragment.topUpContainer.setVisibility(View.VISIBLE);
                fragment.noteText.setText(fragment.topUpMessage);
            }

            fragment.standardContainer.setVisibility(View.GONE);
            fragment.alternateContainer.setVisibility(View.VISIBLE);

        } else {
            // Same fields as the top-up branch, but messageText is left untouched and the top-up
            // note is always hidden.
            fragment.titleText.setText(fragment.loanName);
            fragment.subtitleText.setText(fragment.loanCode);

            DialogHelper.setAmountText(fragment.loanBalance, new StringBuilder("KES "), fragment.availableAmountText);

            fragment.principalText.setText(AppUtils.formatLoanFigure(fragment.principal));
            fragment.interestRateText.setText(fragment.interestRate + "%");
            fragment.limitText.setText(AppUtils.formatLoanFigure(fragment.loanLimit));

            if (fragment.outstandingBalance.equals("")) {
                DialogHelper.setAmountText("0", new StringBuilder("KES "), fragment.pendingText);
            } else {
                DialogHelper.setAmountText(fragment.outstandingBalance, new StringBuilder("KES "), fragment.pendingText);
            }

            fragment.totalPayableText.setText(AppUtils.formatAmountCompact("KES " + AppUtils.formatAmountCompact(fragment.totalPayable)));

            fragment.topUpContainer.setVisibility(View.GONE);

            fragment.standardContainer.setVisibility(View.VISIBLE);
            fragment.alternateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hands data to TransactionStatusActivity through its static fields, so all of them are
     * assigned before startActivity, and they stay set for later launches until overwritten.
     * transId is used as both detail and reference, and the amount is fixed at 0.0.
     */
    public static void openTransactionStatus(CheckOffLoanFragment fragment, String transId) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = transId;
        TransactionStatusActivity.transactionReference = transId;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "CHECK OFF LOAN";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;

        Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Status 1 logs "mobiloan_status" with a value and the currency from AppUtils; any other
     * status logs "transaction_failed" carrying only the service name.
     */
    public static void logTransactionEvent(CheckOffLoanFragment fragment, int status, String service) {
        Bundle bundle;

        if (status == 1) {
            bundle = new Bundle();
            // String.valueOf(0.0) yields "0.0", so this value is the same on every call.
            bundle.putString("value", String.valueOf(0.0));
            bundle.putString("currency", AppUtils.getCountryCurrency(fragment.app));

            fragment.analytics.logEvent("mobiloan_status", bundle);
        } else {
            bundle = BundleFactory.bundleOf("service", service);

            fragment.analytics.logEvent("transaction_failed", bundle);
        }
    }

    /**
     * Called from onActivityCreated with the stored PIN and from onActivityResult with the entered
     * one; each call creates a new RequestTask for this fragment.
     */
    public final void verifyPin() {
        if (!pinCode.equals("")) {
            new RequestTask(this, pinCode).execute();
        } else {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
    }
}
