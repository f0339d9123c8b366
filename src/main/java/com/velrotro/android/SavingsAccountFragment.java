/*
 * Holds savings, credit and loan summary data and the flows around it, and lifecycle order
 * matters. onCreate loads fonts and onCreateView binds views. onActivityCreated sets app and
 * prefs, parses the saved PS_MK_CONF JSON into the static accountInfo and the savings fields, and
 * then starts DataLoadTask. checkPasscode and onActivityResult both call fetchAccountData once a
 * passcode is known, and productCode decides which fetch task runs. The static helpers act on the
 * fragment instance they are given.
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
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.Fragment;

public class SavingsAccountFragment extends Fragment {
    /**
     * This field is static, so it is shared by all instances; loadAccountConfig replaces it with a
     * new object whenever a non-empty config parses.
     */
    public static AccountSummary accountInfo;
    public AlertDialog dialog;
    public TextView balanceValue;
    public TextView dateValue;
    public TextView maturityValue;
    public TextView balanceLabel;
    public TextView creditLimitValue;
    public TextView availableCreditValue;
    public TextView titleLabel;
    public TextView loanAmountLabel;
    public TextView loanDateLabel;
    public TextView loanMaturityLabel;
    public TextView accountNumberLabel;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public LinearLayout headerLayout;
    public LinearLayout fixedSavingsLayout;
    public LinearLayout targetSavingsLayout;
    public LinearLayout creditLayout;
    public LinearLayout loansLayout;
    public RelativeLayout creditRow;
    public RelativeLayout fixedRow;
    public RelativeLayout targetRow;
    public Typeface regularFont;
    public Typeface mediumFont;
    public Typeface lightFont;
    /**
     * Decides which task fetchAccountData starts, and is copied into
     * TransactionStatusActivity.operationCode.
     */
    public String productCode;
    public MyApplication app;
    public SharedPreferences prefs;
    /**
     * Set from the saved settings value or from app.passcode before any fetch starts.
     */
    public String passcode;
    /**
     * These stay empty strings until the config supplies them, and only the first entry of each
     * savings array is read.
     */
    public String fixedBalance;
    public String fixedOpenDate;
    public String fixedMaturityDate;
    public String targetAmount;
    public String targetBalance;
    public String targetMaturityDate;
    /**
     * True as soon as the config has a mktargetsavingaccs key.
     */
    public boolean hasTargetSavings;

    /**
     * The defaults keep the string fields non-null before any config load. With productCode
     * "MKPOS", fetchAccountData starts BackgroundTask.
     */
    public SavingsAccountFragment() {
        this.productCode = "MKPOS";
        new ArrayList<>();
        this.passcode = "";
        new Stack<>();
        this.fixedBalance = "";
        this.targetBalance = "";
        this.targetAmount = "";
        this.targetMaturityDate = "";
        this.fixedOpenDate = "";
        this.fixedMaturityDate = "";
        this.hasTargetSavings = false;
    }

    /**
     * Passes data through TransactionStatusActivity's static fields, which must be set before
     * startActivity. transactionDetail fills both the detail and the reference, the amount is
     * fixed at 0.0 and the category at 1, and operationCode carries productCode, which is "MKPOS"
     * by default.
     */
    public static void openTransactionStatus(SavingsAccountFragment fragment, int transactionType, String transactionDetail, String statusText) {

        TransactionStatusActivity.transactionType = transactionType;
        TransactionStatusActivity.transactionDetail = transactionDetail;
        TransactionStatusActivity.transactionReference = transactionDetail;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = statusText;
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = fragment.productCode;
        TransactionStatusActivity.categoryId = 1;
        Intent statusIntent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
        fragment.startActivity(statusIntent);
    }

    /**
     * Builds a one-button confirmation titled "Please confirm". With cancel hidden, the dialog can
     * only be closed by PROCEED, back or an outside touch, and the last two are enabled below.
     * Each call replaces fragment.confirmDialog.
     */
    public static void showConfirmDialog(SavingsAccountFragment fragment, String error) {

        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(themeWrapper);
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        // The layout is inflated with a null parent, so the dialog supplies the window and
        // container.
        View dialogView = inflater.inflate(R.layout.dialog_two_buttons, (ViewGroup)null);
        TextView titleView = (TextView)dialogView.findViewById(R.id.alert_title);
        TextView bodyView = (TextView)dialogView.findViewById(R.id.alert_body);
        TextView confirmButton = (TextView)dialogView.findViewById(R.id.btn_confirm);
        TextView cancelButton = (TextView)dialogView.findViewById(R.id.dialog_negative_button);
        DialogHelper.setTitleAndMessage(error, bodyView, titleView, "Please confirm");
        confirmButton.setText("PROCEED");
        // The hidden cancel button takes no space.
        cancelButton.setVisibility(View.GONE);
        // The fonts are assigned in onCreate; if onCreate has not run, they are still null here.
        titleView.setTypeface(fragment.regularFont);
        bodyView.setTypeface(fragment.lightFont);
        Typeface buttonFont = fragment.mediumFont;
        confirmButton.setTypeface(buttonFont);
        cancelButton.setTypeface(buttonFont);
        cancelButton.setVisibility(View.GONE);
        fragment.dialog = DialogHelper.createDialog(bodyView, 0.0F, 1.3F, builder, dialogView);
        Window window = fragment.dialog.getWindow();
        // Centres the dialog, and clearing FLAG_DIM_BEHIND leaves the screen behind it undimmed.
        WindowManager.LayoutParams attributes = fragment.dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.dialog.setCancelable(true);
        fragment.dialog.setCanceledOnTouchOutside(true);
        confirmButton.setOnClickListener(new SavingsClickListener(fragment, 1));
        fragment.dialog.show();
    }

    /**
     * With no saved passcode, the passcode screen opens for request 522 and loading resumes in onActivityResult.
     * Otherwise the saved passcode is used at once. savedPasscode must not be null, or equals
     * throws.
     */
    public static void checkPasscode(SavingsAccountFragment fragment) {

        if (fragment.app.settings.postalCode.equals("")) {
            Intent passcodeIntent = new Intent(fragment.getActivity(), PasscodeActivity.class);
            fragment.startActivityForResult(passcodeIntent, 522);
            // Called right after the activity starts, so the passcode screen slides in from the
            // right.
            fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else {
            fragment.passcode = fragment.app.settings.postalCode;
            fragment.fetchAccountData();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        // loadAccountConfig reads prefs, so it must run only after prefs is assigned below.
        this.app = (MyApplication)this.getActivity().getApplication();

        // init firebase analytics
        FirebaseAnalytics.getInstance(this.getActivity());
        this.prefs = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs.edit();

        // A JSONException is printed and swallowed, so DataLoadTask still starts. accountInfo then
        // keeps whatever was set before the failure, for example only accountNumber if a later key
        // is missing.
        try {
            this.loadAccountConfig();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Only request 522 is handled. Data loads only when the result is RESULT_OK and
     * app.passcode is non-empty; otherwise nothing is fetched.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode != 522) {
            return;
        }

        // app is re-read here, so the passcode read below has an application even if
        // onActivityCreated did not set it.
        if (this.app == null) {
            this.app = (MyApplication)this.getActivity().getApplication();
        }

        // A cancelled passcode screen ends here without fetching.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (this.app != null) {
            String enteredPasscode = this.app.passcode;
            if (enteredPasscode == null || enteredPasscode.length() <= 0) {
                return;
            }

            this.passcode = this.app.passcode;
            this.fetchAccountData();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getResources().getInteger(R.integer.bank_search_flag);
        // The fonts are loaded from assets once per fragment; showConfirmDialog relies on them.
        this.lightFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        this.mediumFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_savings_account, container, false);

        // Each cast must match the view type declared for that id, or ClassCastException is
        // thrown. Field names do not always follow the ids; for example, balanceValue comes from
        // transactions_label.
        View child = rootView.findViewById(R.id.header_title);

        this.headerTitle = (TextView) child;
        child = rootView.findViewById(R.id.header_subtitle);
        this.headerSubtitle = (TextView) child;
        child = rootView.findViewById(R.id.fragment_savings_account_view);
        this.headerLayout = (LinearLayout) child;
        child = rootView.findViewById(R.id.fragment_savings_account_view_3);
        this.fixedSavingsLayout = (LinearLayout) child;
        child = rootView.findViewById(R.id.target_savings_layout);
        this.targetSavingsLayout = (LinearLayout) child;
        child = rootView.findViewById(R.id.credit_view);
        this.creditRow = (RelativeLayout) child;
        child = rootView.findViewById(R.id.fixed_acc_view);
        this.fixedRow = (RelativeLayout) child;
        child = rootView.findViewById(R.id.target_acc_view);
        this.targetRow = (RelativeLayout) child;
        child = rootView.findViewById(R.id.loan_date_label);
        this.loanDateLabel = (TextView) child;
        child = rootView.findViewById(R.id.loan_mat_date_label);
        this.loanMaturityLabel = (TextView) child;
        child = rootView.findViewById(R.id.loan_balance_label);
        this.loanAmountLabel = (TextView) child;
        child = rootView.findViewById(R.id.credit_limit_label);
        this.creditLayout = (LinearLayout) child;
        child = rootView.findViewById(R.id.fragment_savings_account_view_2);
        this.loansLayout = (LinearLayout) child;
        child = rootView.findViewById(R.id.savings_balance_label);
        this.balanceLabel = (TextView) child;
        child = rootView.findViewById(R.id.hint_text);
        this.titleLabel = (TextView) child;
        child = rootView.findViewById(R.id.credit_limit_value);
        this.creditLimitValue = (TextView) child;
        child = rootView.findViewById(R.id.available_credit_value);
        this.availableCreditValue = (TextView) child;
        child = rootView.findViewById(R.id.secondary_amount);
        this.accountNumberLabel = (TextView) child;
        child = rootView.findViewById(R.id.transactions_label);
        this.balanceValue = (TextView) child;
        child = rootView.findViewById(R.id.maturity_date_value);
        this.dateValue = (TextView) child;
        child = rootView.findViewById(R.id.month_income_value);
        this.maturityValue = (TextView) child;
        return rootView;
    }

    @Override
    public final void onResume() {

        super.onResume();

        // Ensures app is set, so later passcode handling can read its settings.
        if (this.app == null) {
            this.app = (MyApplication)this.getActivity().getApplication();
        }
    }

    /**
     * Parses the PS_MK_CONF preference into accountInfo and the savings fields, and JSON errors
     * propagate as JSONException. An absent or empty preference leaves everything unchanged.
     */
    public final void loadAccountConfig() throws JSONException {

        String config = this.prefs.getString("PS_MK_CONF", "");

        if (!config.equals("")) {
            JSONObject root = new JSONObject(config);

            // A new AccountSummary replaces the shared one before any checks. A config without
            // vmaccmap or mkstatus therefore leaves only accountNumber "-1".
            accountInfo = new AccountSummary();
            if (!root.has("vmaccmap")) {
                accountInfo.accountNumber = "-1";
                return;
            }

            JSONObject accountMap = root.getJSONObject("vmaccmap");
            if (!accountMap.has("mkstatus")) {
                accountInfo.accountNumber = "-1";
                return;
            }

            // The trimmed status becomes accountNumber, and only "1" continues. For example, " 1 "
            // goes on, while "0" stops with accountNumber "0".
            String status = accountMap.getString("mkstatus").trim();
            accountInfo.accountNumber = status;
            if (!status.equals("1")) {
                return;
            }

            // The balance stays a string and is stored unparsed in summary.label.
            String accountBalance = accountMap.getString("mkaccbal");
            // Commas are stripped from both limits first, so "1,000" parses as 1000.0.
            double creditLimit = Double.parseDouble(accountMap.getString("mkcreditlimit").replaceAll(",", ""));
            // A value that is still not numeric after stripping commas throws
            // NumberFormatException, which is not a JSONException and so also escapes
            // onActivityCreated's catch.
            double availableCredit = Double.parseDouble(accountMap.getString("avlblcreditlimit").replaceAll(",", ""));
            if (root.has("mkfixedsavingaccs")) {
                JSONArray fixedAccounts = root.getJSONArray("mkfixedsavingaccs");
                if (fixedAccounts.length() > 0) {
                    // Only the first fixed account is read, and an empty array leaves the three
                    // fields "".
                    JSONObject fixedAccount = fixedAccounts.getJSONObject(0);
                    this.fixedBalance = fixedAccount.getString("mkbalance");
                    this.fixedOpenDate = fixedAccount.getString("mkopendate");
                    this.fixedMaturityDate = fixedAccount.getString("mkmaturitydate");
                }
            }

            if (root.has("mktargetsavingaccs")) {
                // Set whenever the key exists, even for an empty array; in that case the target
                // fields stay "".
                this.hasTargetSavings = true;
                JSONArray targetAccounts = root.getJSONArray("mktargetsavingaccs");
                if (targetAccounts.length() > 0) {
                    JSONObject targetAccount = targetAccounts.getJSONObject(0);
                    this.targetBalance = targetAccount.getString("mkbalance");
                    this.targetAmount = targetAccount.getString("mkamount");
                    // The open date is read and discarded, but a missing key still throws
                    // JSONException.
                    targetAccount.getString("mkopendate");
                    this.targetMaturityDate = targetAccount.getString("mkmaturitydate");
                }
            }

            // Worked example: mkcreditlimit "5,000" and avlblcreditlimit "1,200.50" give amount
            // 5000.0 and limit 1200.5. label holds mkaccbal exactly as given.
            AccountSummary summary = accountInfo;
            summary.label = accountBalance;
            summary.limit = availableCredit;
            summary.amount = creditLimit;
            summary = accountInfo;
            // alias and description take the fixed account's dates, or "" if none was read.
            summary.alias = this.fixedOpenDate;
            summary.description = this.fixedMaturityDate;
            ArrayList loans = new ArrayList<>();
            if (root.has("vmloans")) {
                JSONArray loanArray = root.getJSONArray("vmloans");
                // the last loan with an outstanding balance becomes the active one
                model.LoanEntry activeLoan = null;

                for (int i = 0; i < loanArray.length(); i++) {
                    JSONObject loan = loanArray.getJSONObject(i);
                    String loanBalance = loan.getString("mkbalance");
                    String openDate = loan.getString("mkopendate");
                    String maturityDate = loan.getString("mkmaturitydate");
                    // Example: "12,500.00" parses to 12500.0 and qualifies, while "0.00" does not.
                    // Every entry is still added to loans.
                    double outstanding = Double.parseDouble(loanBalance.replaceAll(",", ""));
                    model.LoanEntry entry = new model.LoanEntry(loanBalance, loanBalance, openDate, maturityDate);
                    if (outstanding > 0.0) {
                        activeLoan = entry;
                    }

                    loans.add(entry);
                }

                // The active loan is null when no entry has a positive balance; it is left
                // untouched when vmloans is absent.
                accountInfo.accountInfo = activeLoan;
            }
        }

    }

    /**
     * productCode picks the task: "MKPOSTARGET" or "MKPOSFIXED" use AccountsFetchTask, and
     * anything else, including the default "MKPOS", uses BackgroundTask. Both tasks run with mode
     * 0 on the thread pool.
     */
    public final void fetchAccountData() {

        if (!this.productCode.equals("MKPOSTARGET") && !this.productCode.equals("MKPOSFIXED")) {
            new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            new AccountsFetchTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }

    }
}
