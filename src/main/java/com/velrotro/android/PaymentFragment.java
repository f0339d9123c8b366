/*
 * Builds the credit-line screen and the dialogs and navigation around it. onCreate loads four
 * typefaces, onCreateView binds the views, and onActivityCreated gets the application, analytics
 * and preferences before it starts DataLoadTask on the thread pool. loadMkAccountConfig turns the
 * JSON stored under PS_MK_CONF into the static accountInfo. refreshLoanView reads that summary to
 * pick the register, borrow or top-up layout and to attach the click listeners. The static helpers
 * take the fragment as an argument and use its fonts, editor, analytics and dialog field, so they
 * need onCreate and onActivityCreated to have run first.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import model.LoanEntry;
import app.cardcontrol.RequestTask;

import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.Fragment;
import util.BundleFactory;

/**
 * Shows the credit line and any running loan. Fonts come from onCreate, views from onCreateView, and the account
 * data from the static accountInfo.
 */
public class PaymentFragment extends Fragment {
    public RelativeLayout statementCard, historyCard;
    public TextView headerTitle, headerSubtitle, captionOne, captionTwo;
    public LinearLayout primaryActionButton, secondaryActionButton;
    public TextView loanTypeTitle, loanTypeSubtitle, amountLabel, dateLabel;
    public LinearLayout topUpActionButton, tertiaryActionButton;
    public LinearLayout borrowPanel, topUpPanel, topUpDetailsPanel;
    public TextView titleOne, valueOne, titleTwo, valueTwo;
    public TextView dueDateText, valueThree, titleThree;
    public LinearLayout registerPanel, loanPanel, helpButton;
    /**
     * Filled from the application passcode in onActivityResult and checked by submitPin; the
     * constructor sets it to "" so that check starts from a non-null value.
     */
    public String enteredPin;
    public final int variant = 1;
    public Typeface lightFont, regularFont, mediumFont, boldFont;
    public MyApplication app;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public AlertDialog dialog;
    public FirebaseAnalytics analytics;
    public static String statusText;
    /** The status of the last MLS answer (RequestTask); its message goes to statusText. */
    public static int statusCode;
    /** The loan service fee the request screen adds to the amount it confirms. */
    public static double serviceFee;
    /**
     * Both are set only in refreshLoanView: availableCredit from accountInfo.limit in either loan
     * layout, and topUpAmount from the running loan's amount in the top-up layout only.
     */
    public static double availableCredit, topUpAmount;
    /**
     * Static, so the last parsed summary outlives this fragment instance; loadMkAccountConfig
     * replaces it only when a stored config string exists.
     */
    public static AccountSummary accountInfo;
    public static int selectedPeriod;
    public CardSettings configProvider;
    /**
     * In-memory M-KOPA session state; the profile reset (MultiModeAsyncTask) clears both along
     * with the stored PS_USER_LOGGED_IN_MK flag.
     */
    public static boolean loggedIn;
    public static String sessionId = "";

    /**
     * The typefaces are created from the host activity's assets, so the fragment must already be
     * attached; onActivityCreated, refreshLoanView and the dialog helpers all apply these fields
     * and see null fonts if this has not run.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getResources().getInteger(R.integer.bank_search_flag);
        this.lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        this.mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        this.boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Bold.ttf");
    }

    /**
     * Inflates with attachToRoot false, so the fragment manager attaches the returned view. Every
     * view field stays null until this returns, and onActivityCreated and refreshLoanView
     * dereference them.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_payment_2, viewGroup, false);
        this.statementCard = (RelativeLayout) rootView.findViewById(R.id.statement_card);
        this.historyCard = (RelativeLayout) rootView.findViewById(R.id.history_card);
        this.headerTitle = (TextView) rootView.findViewById(R.id.fragment_header_title);
        this.headerSubtitle = (TextView) rootView.findViewById(R.id.header_subtitle);
        this.captionOne = (TextView) rootView.findViewById(R.id.caption_one);
        this.captionTwo = (TextView) rootView.findViewById(R.id.caption_two);
        this.primaryActionButton = (LinearLayout) rootView.findViewById(R.id.primary_action_button);
        this.secondaryActionButton = (LinearLayout) rootView.findViewById(R.id.secondary_action_button);
        this.loanTypeTitle = (TextView) rootView.findViewById(R.id.loan_type_title);
        this.loanTypeSubtitle = (TextView) rootView.findViewById(R.id.loan_type_subtitle);
        this.amountLabel = (TextView) rootView.findViewById(R.id.fragment_amount_label);
        this.dateLabel = (TextView) rootView.findViewById(R.id.date_label);
        this.topUpActionButton = (LinearLayout) rootView.findViewById(R.id.top_up_action_button);
        this.tertiaryActionButton = (LinearLayout) rootView.findViewById(R.id.tertiary_action_button);
        this.registerPanel = (LinearLayout) rootView.findViewById(R.id.register_panel);
        this.loanPanel = (LinearLayout) rootView.findViewById(R.id.loan_panel);
        this.helpButton = (LinearLayout) rootView.findViewById(R.id.help_button);
        this.borrowPanel = (LinearLayout) rootView.findViewById(R.id.borrow_panel);
        this.topUpPanel = (LinearLayout) rootView.findViewById(R.id.top_up_panel);
        this.topUpDetailsPanel = (LinearLayout) rootView.findViewById(R.id.top_up_details_panel);
        this.titleOne = (TextView) rootView.findViewById(R.id.title_one);
        this.valueOne = (TextView) rootView.findViewById(R.id.repayment_text);
        this.titleTwo = (TextView) rootView.findViewById(R.id.title_two);
        this.valueTwo = (TextView) rootView.findViewById(R.id.fragment_value_two);
        this.dueDateText = (TextView) rootView.findViewById(R.id.due_date_view);
        this.valueThree = (TextView) rootView.findViewById(R.id.fragment_value_three);
        this.titleThree = (TextView) rootView.findViewById(R.id.title_three);
        return rootView;
    }

    /**
     * Only request code 522 is handled, and only with RESULT_OK. The passcode
     * held by the application is used as the PIN and sent at once.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 522) {
            // The application is fetched lazily here because this callback does not rely on
            // onActivityCreated having set the field.
            if (this.app == null) {
                this.app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK) {
                MyApplication myApplication = this.app;
                if (myApplication != null) {
                    String passcode = myApplication.passcode;
                    // A null or empty passcode ends here without any message, unlike submitPin,
                    // which shows a toast for an empty PIN.
                    if (passcode != null && passcode.length() > 0) {
                        this.enteredPin = this.app.passcode;
                        submitPin();
                    }
                }
            }
        }
    }

    /**
     * Starts the PIN as an empty string so submitPin's equals check on a fresh instance compares
     * against "" and not null.
     */
    public PaymentFragment() {
        new ArrayList();
        this.enteredPin = "";
        new Stack();
    }

    /**
     * This reads titleOne and the other views that onCreateView binds, so it must run after onCreateView.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.app = (MyApplication) getActivity().getApplication();
        this.analytics = FirebaseAnalytics.getInstance(getActivity());
        this.configProvider = ServiceUtils.getHomeCards(getActivity());
        // The keys read and written in this class live in this file, and every reader must use the
        // same name.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        // One editor is kept for the fragment's life; saveLoginState and markRegistrationPending
        // write through it and commit synchronously.
        this.prefsEditor = sharedPreferences.edit();
        this.titleOne.setTypeface(this.boldFont);
        this.valueOne.setTypeface(this.regularFont);
        this.titleTwo.setTypeface(this.boldFont);
        this.valueTwo.setTypeface(this.regularFont);
        this.titleThree.setTypeface(this.boldFont);
        this.valueThree.setTypeface(this.regularFont);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks, whereas the
        // RequestTask started by submitPin uses the serial default executor.
        new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * An empty stored value returns at once and leaves any earlier accountInfo (or null) in place;
     * otherwise a fresh summary replaces it. accountNumber receives the trimmed mkstatus, or "-1"
     * when vmaccmap or mkstatus is absent, and only status "1" fills the other fields. Malformed
     * JSON or a missing key read with getString throws JSONException, and bad numbers throw
     * NumberFormatException, after accountInfo has already been replaced.
     */
    public static void loadMkAccountConfig(PaymentFragment paymentFragment) throws JSONException {
        String libPreferenceString = paymentFragment.prefs.getString("PS_MK_CONF", "");
        if (!libPreferenceString.equals("")) {
            JSONObject libPreference = new JSONObject(libPreferenceString);
            accountInfo = new AccountSummary();
            if (libPreference.has("vmaccmap")) {
                JSONObject accountMap = libPreference.getJSONObject("vmaccmap");
                if (accountMap.has("mkstatus")) {
                    AccountSummary accountSummary = accountInfo;
                    String status = accountMap.getString("mkstatus").trim();
                    accountSummary.accountNumber = status;
                    // Any other status text, such as "0", keeps its value in accountNumber but
                    // leaves label, limit, amount, alias and description as the constructor left
                    // them.
                    if (status.equals("1")) {
                        String accountBalance = accountMap.getString("mkaccbal");
                        // Both limits have their commas removed before parsing, so "20,000.00"
                        // is read as 20000.0. Other non-numeric text throws NumberFormatException.
                        double creditLimit = Double.parseDouble(accountMap.getString("mkcreditlimit").replaceAll(",", ""));
                        double availableCreditLimit = Double.parseDouble(accountMap.getString("avlblcreditlimit").replaceAll(",", ""));
                        String fixedOpenDate;
                        String fixedMaturityDate;
                        JSONArray fixedSavings;
                        // Only the first fixed savings account is used; with none, or an empty
                        // array, both dates become "".
                        if (libPreference.has("mkfixedsavingaccs")
                                && (fixedSavings = libPreference.getJSONArray("mkfixedsavingaccs")).length() > 0) {
                            JSONObject fixedSaving = fixedSavings.getJSONObject(0);
                            // The balance is read but not kept.
                            fixedSaving.getString("mkbalance");
                            fixedOpenDate = fixedSaving.getString("mkopendate");
                            fixedMaturityDate = fixedSaving.getString("mkmaturitydate");
                        } else {
                            fixedOpenDate = "";
                            fixedMaturityDate = "";
                        }
                        JSONArray targetSavings;
                        if (libPreference.has("mktargetsavingaccs")
                                && (targetSavings = libPreference.getJSONArray("mktargetsavingaccs")).length() > 0) {
                            JSONObject targetSaving = targetSavings.getJSONObject(0);
                            // Target savings values are read but not kept.
                            targetSaving.getString("mkbalance");
                            targetSaving.getString("mkamount");
                            targetSaving.getString("mkopendate");
                            targetSaving.getString("mkmaturitydate");
                        }
                        AccountSummary summary = accountInfo;
                        // label holds the raw mkaccbal text, limit the available credit and amount
                        // the full credit limit. For example, mkcreditlimit "50,000.00" and
                        // avlblcreditlimit "12,500.50" give amount 50000.0 and limit 12500.5.
                        summary.label = accountBalance;
                        summary.limit = availableCreditLimit;
                        summary.amount = creditLimit;
                        accountInfo.alias = fixedOpenDate;
                        accountInfo.description = fixedMaturityDate;
                        ArrayList loanEntries = new ArrayList();
                        if (libPreference.has("vmloans")) {
                            JSONArray loans = libPreference.getJSONArray("vmloans");
                            // Stays null unless some loan has a positive balance; if several do,
                            // the last one in the array wins. Balances "0.00", "1,500.00",
                            // "300.00" select the third entry.
                            LoanEntry loanEntry = null;
                            for (int i = 0; i < loans.length(); i++) {
                                JSONObject loan = loans.getJSONObject(i);
                                String balance = loan.getString("mkbalance");
                                String openDate = loan.getString("mkopendate");
                                String maturityDate = loan.getString("mkmaturitydate");
                                // Commas are removed only for this comparison; the entry keeps the
                                // original balance text, which refreshLoanView parses again later.
                                double balanceValue = Double.parseDouble(balance.replaceAll(",", ""));
                                LoanEntry entry = new LoanEntry(balance, balance, openDate, maturityDate);
                                if (balanceValue > 0.0d) {
                                    loanEntry = entry;
                                }
                                loanEntries.add(entry);
                            }
                            // When vmloans is absent this assignment is skipped, so the running
                            // loan keeps whatever AccountSummary's constructor gave it.
                            accountInfo.accountInfo = loanEntry;
                        }
                    }
                } else {
                    accountInfo.accountNumber = "-1";
                }
            } else {
                accountInfo.accountNumber = "-1";
            }
        }
    }

    /**
     * Needs a non-null accountInfo and bound views, and touches views, so it must run on the main
     * thread after loadMkAccountConfig. Status "1" with a running loan shows the top-up layout;
     * status "1" without one shows the borrow layout; any other status, "-1" included, shows only
     * the register panel. Listeners are attached on every call, which replaces the ones set on the
     * previous call.
     */
    public static void refreshLoanView(PaymentFragment paymentFragment) {
        paymentFragment.loanTypeTitle.setTypeface(paymentFragment.regularFont);
        paymentFragment.amountLabel.setTypeface(paymentFragment.regularFont);
        paymentFragment.loanTypeSubtitle.setTypeface(paymentFragment.regularFont);
        paymentFragment.dateLabel.setTypeface(paymentFragment.regularFont);
        paymentFragment.captionOne.setTypeface(paymentFragment.regularFont);
        paymentFragment.captionTwo.setTypeface(paymentFragment.regularFont);
        paymentFragment.headerTitle.setTypeface(paymentFragment.mediumFont);
        paymentFragment.headerSubtitle.setTypeface(paymentFragment.mediumFont);
        paymentFragment.headerTitle.setLetterSpacing(0.2f);
        paymentFragment.headerTitle.setLetterSpacing(0.2f);
        paymentFragment.loanTypeTitle.setLetterSpacing(0.1f);
        paymentFragment.amountLabel.setLetterSpacing(0.1f);
        paymentFragment.loanTypeSubtitle.setLetterSpacing(0.1f);
        paymentFragment.dateLabel.setLetterSpacing(0.1f);
        paymentFragment.captionOne.setLetterSpacing(0.1f);
        paymentFragment.captionTwo.setLetterSpacing(0.1f);
        // accountNumber is always set by loadMkAccountConfig when it builds a summary, so this
        // comparison only fails on a summary built somewhere else.
        if (accountInfo.accountNumber.equals("1")) {
            paymentFragment.loanPanel.setVisibility(View.VISIBLE);
            paymentFragment.registerPanel.setVisibility(View.GONE);
            AccountSummary accountSummary = accountInfo;
            if (accountSummary.accountInfo != null) {
                paymentFragment.borrowPanel.setVisibility(View.GONE);
                paymentFragment.topUpPanel.setVisibility(View.VISIBLE);
                paymentFragment.dueDateText.setVisibility(View.VISIBLE);
                paymentFragment.topUpDetailsPanel.setVisibility(View.VISIBLE);
                paymentFragment.dueDateText.setText(AppUtils.formatLoanAmount((String) accountInfo.accountInfo.dueDate));
                TextView textView = paymentFragment.valueOne;
                StringBuilder loanAmountText = new StringBuilder();
                FieldUtils.appendCurrency(paymentFragment.app, loanAmountText, " ");
                loanAmountText.append(AppUtils.formatAmountCompact(String.valueOf((String) accountInfo.accountInfo.amount)));
                textView.setText(loanAmountText.toString());
                TextView valueTwo = paymentFragment.valueTwo;
                StringBuilder limitText = new StringBuilder();
                FieldUtils.appendCurrency(paymentFragment.app, limitText, " ");
                limitText.append(AppUtils.formatAmountCompact(String.valueOf(accountInfo.limit)));
                valueTwo.setText(limitText.toString());
                TextView valueThree = paymentFragment.valueThree;
                StringBuilder availableCreditText = new StringBuilder();
                FieldUtils.appendCurrency(paymentFragment.app, availableCreditText, " ");
                availableCreditText.append(AppUtils.formatAmountCompact(String.valueOf(accountInfo.limit)));
                valueThree.setText(availableCreditText.toString());
                paymentFragment.loanTypeTitle.setText("TOP-UP LOAN");
                AccountSummary summary = accountInfo;
                availableCredit = summary.limit;
                // Commas are stripped before parsing, so a loan amount of "1,500.00" gives
                // topUpAmount 1500.0; other non-numeric text throws NumberFormatException.
                topUpAmount = Double.parseDouble(((String) summary.accountInfo.amount).replaceAll(",", ""));
                paymentFragment.primaryActionButton.setVisibility(View.VISIBLE);
                paymentFragment.topUpActionButton.setVisibility(View.VISIBLE);
            } else {
                // availableCredit is refreshed in the borrow layout too, but topUpAmount keeps its
                // last value from an earlier top-up layout.
                availableCredit = accountSummary.limit;
                paymentFragment.borrowPanel.setVisibility(View.VISIBLE);
                paymentFragment.topUpPanel.setVisibility(View.GONE);
                paymentFragment.topUpDetailsPanel.setVisibility(View.GONE);
                TextView valueThree = paymentFragment.valueThree;
                StringBuilder availableCreditText = new StringBuilder();
                FieldUtils.appendCurrency(paymentFragment.app, availableCreditText, " ");
                availableCreditText.append(AppUtils.formatAmountCompact(String.valueOf(accountInfo.limit)));
                valueThree.setText(availableCreditText.toString());
                paymentFragment.loanTypeTitle.setText("BORROW LOAN");
                paymentFragment.primaryActionButton.setVisibility(View.VISIBLE);
                paymentFragment.topUpActionButton.setVisibility(View.GONE);
            }
        } else {
            paymentFragment.loanPanel.setVisibility(View.GONE);
            paymentFragment.registerPanel.setVisibility(View.VISIBLE);
        }
        // The integer picks the behaviour inside ButtonClickListener; each view gets its own code,
        // and the same class handles the dialog buttons with codes 1, 2 and 9.
        paymentFragment.statementCard.setOnClickListener(new ButtonClickListener(paymentFragment, 0));
        paymentFragment.primaryActionButton.setOnClickListener(new ButtonClickListener(paymentFragment, 3));
        paymentFragment.topUpActionButton.setOnClickListener(new ButtonClickListener(paymentFragment, 4));
        paymentFragment.historyCard.setOnClickListener(new ButtonClickListener(paymentFragment, 5));
        paymentFragment.secondaryActionButton.setOnClickListener(new ButtonClickListener(paymentFragment, 6));
        paymentFragment.tertiaryActionButton.setOnClickListener(new ButtonClickListener(paymentFragment, 7));
        paymentFragment.helpButton.setOnClickListener(new ButtonClickListener(paymentFragment, 8));
    }

    /**
     * Restores the application reference if it is missing, so onActivityResult and the static
     * helpers that read app.passcode or app.settings have it after a resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }
    }

    /**
     * An empty PIN shows a long toast and sends nothing. Otherwise
     * RequestTask runs on AsyncTask's default serial executor.
     */
    public final void submitPin() {
        if (this.enteredPin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        new RequestTask(this, this.enteredPin).execute(new Integer[0]);
    }

    /**
     * When flag is true the negative button is hidden and the dialog has a single button; the same
     * flag goes to ConfirmClickListener so the positive handler knows which form was shown. The
     * dialog is stored in the fragment's dialog field, and each call overwrites the reference held
     * from an earlier dialog.
     */
    public static void showMessageDialog(PaymentFragment paymentFragment, boolean flag, String title, String message, String positiveText, String negativeText) {
        // The theme wrapper gives the custom layout the Holo light dialog look without an action
        // bar, whatever the activity theme is.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(paymentFragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
        View dialogView = paymentFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_input_confirm, (ViewGroup) null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        TextView messageText = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        DialogHelper.setTitleAndMessage(message, messageText, titleText, title);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        titleText.setTypeface(paymentFragment.regularFont);
        messageText.setTypeface(paymentFragment.lightFont);
        positiveButton.setTypeface(paymentFragment.mediumFont);
        negativeButton.setTypeface(paymentFragment.mediumFont);
        if (flag) {
            negativeButton.setVisibility(View.GONE);
        }
        paymentFragment.dialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
        Window window = paymentFragment.dialog.getWindow();
        WindowManager.LayoutParams attributes = paymentFragment.dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // The screen behind is not dimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back and a tap outside the dialog both dismiss it, so neither button handler is
        // guaranteed to run.
        paymentFragment.dialog.setCancelable(true);
        paymentFragment.dialog.setCanceledOnTouchOutside(true);
        positiveButton.setOnClickListener(new ConfirmClickListener(8, paymentFragment, flag));
        negativeButton.setOnClickListener(new ButtonClickListener(paymentFragment, 2));
        paymentFragment.dialog.show();
    }

    public static void saveLoginState(PaymentFragment paymentFragment, String userName) {
        paymentFragment.prefsEditor.putBoolean("PS_USER_LOGGED_IN_MK", true);
        paymentFragment.prefsEditor.putString("PS_USER_NAME", userName);
        paymentFragment.prefsEditor.commit();
    }

    public static void markRegistrationPending(PaymentFragment paymentFragment) {
        paymentFragment.prefsEditor.putBoolean("PS_MK_REGISTRATION_PENDING", true);
        paymentFragment.prefsEditor.commit();
    }

    /**
     * Follows the same construction as showMessageDialog, but with a fixed "Sorry" title and one
     * OKAY button whose listener code is 9.
     */
    public static void showErrorDialog(PaymentFragment paymentFragment, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(paymentFragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
        View dialogView = paymentFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_proceed_cancel, (ViewGroup) null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        TextView messageText = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        DialogHelper.setTitleAndMessage(message, messageText, titleText, "Sorry");
        positiveButton.setText("OKAY");
        negativeButton.setVisibility(View.GONE);
        titleText.setTypeface(paymentFragment.regularFont);
        messageText.setTypeface(paymentFragment.lightFont);
        positiveButton.setTypeface(paymentFragment.mediumFont);
        negativeButton.setTypeface(paymentFragment.mediumFont);
        paymentFragment.dialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
        Window window = paymentFragment.dialog.getWindow();
        WindowManager.LayoutParams attributes = paymentFragment.dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        paymentFragment.dialog.setCancelable(true);
        paymentFragment.dialog.setCanceledOnTouchOutside(true);
        positiveButton.setOnClickListener(new ButtonClickListener(paymentFragment, 9));
        paymentFragment.dialog.show();
    }

    /**
     * The message shows the account number from the application settings, so app must already be
     * set. The REGISTER handler receives the checkbox so it can read the agreement state when
     * tapped.
     */
    public static void showRegisterDialog(PaymentFragment paymentFragment) {
        String message = "Register my mobile number " + paymentFragment.app.settings.accountNumber;
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(paymentFragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
        View dialogView = paymentFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_input_terms, (ViewGroup) null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        TextView messageText = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.dialog_terms_checkbox);
        DialogHelper.setTitleAndMessage(message, messageText, titleText, "Register for Northwind M-PESA");
        positiveButton.setText("REGISTER");
        negativeButton.setText("CANCEL");
        titleText.setTypeface(paymentFragment.regularFont);
        messageText.setTypeface(paymentFragment.lightFont);
        positiveButton.setTypeface(paymentFragment.mediumFont);
        negativeButton.setTypeface(paymentFragment.mediumFont);
        checkBox.setTypeface(paymentFragment.lightFont);
        paymentFragment.dialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
        Window window = paymentFragment.dialog.getWindow();
        WindowManager.LayoutParams attributes = paymentFragment.dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        paymentFragment.dialog.setCancelable(true);
        paymentFragment.dialog.setCanceledOnTouchOutside(true);
        positiveButton.setOnClickListener(new ClickActionHandler(paymentFragment, 13, checkBox));
        negativeButton.setOnClickListener(new ButtonClickListener(paymentFragment, 1));
        paymentFragment.dialog.show();
        // The checkbox label is built after show(); the spans apply to the live view because
        // setText is given the spannable itself.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("I agree to ");
        spannableStringBuilder.append("Terms and Conditions");
        spannableStringBuilder.setSpan(new TermsLinkSpan(paymentFragment, checkBox, 7), spannableStringBuilder.length() - 20, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(paymentFragment.getResources().getColor(R.color.link_text)), spannableStringBuilder.length() - 20, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        checkBox.setText(spannableStringBuilder);
        // Without LinkMovementMethod the clickable span would not receive taps on the checkbox
        // text.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A code of 1 logs "mobiloan_status" with value "0.0" and the country currency; any other code
     * logs "transaction_failed" with the service name and no amount.
     */
    public static void logTransactionEvent(PaymentFragment paymentFragment, int i, String service) {
        if (i == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(0.0d));
            bundle.putString("currency", AppUtils.getCountryCurrency(paymentFragment.app));
            paymentFragment.analytics.logEvent("mobiloan_status", bundle);
            return;
        }
        Bundle e = BundleFactory.bundleOf("service", service);
        paymentFragment.analytics.logEvent("transaction_failed", e);
    }

    /**
     * The status screen takes its inputs from static fields, so all of them are set before the
     * intent starts. The detail is also used as the reference.
     */
    public static void openTransactionStatus(PaymentFragment paymentFragment, int type, String detail) {
        TransactionStatusActivity.transactionType = type;
        TransactionStatusActivity.transactionDetail = detail;
        TransactionStatusActivity.transactionReference = detail;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "VOOMA LOAN";
        TransactionStatusActivity.transactionAmount = 0.0d;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        paymentFragment.startActivity(new Intent(paymentFragment.getActivity(), TransactionStatusActivity.class));
        // Types 1 and 901 also finish the host activity, so the status screen takes its place;
        // other types leave it on the back stack.
        if (type == 1 || type == 901) {
            paymentFragment.getActivity().finish();
        }
    }
}
