/*
 * Shows the user's linked accounts in a spinner and runs a balance enquiry for the selected one.
 * Once the activity exists, the fragment loads the image sizes and a preferences editor and starts
 * a ScreenTask, and its broadcast receiver is registered only between onStart and onStop. A
 * passcode returned under request 522 goes into enteredPin and then to verifyPinAndAuthorize. That
 * method either starts a BankRequestTask at once or first starts an SMS task whose listeners are
 * given this fragment. The static helpers act on the host's public fields, so the fonts, views and
 * app object must already be set when they run.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.async.ScreenTask;
import app.tasks2.ServiceSuccessListener;
import app.view.ActionReceiver;
import app.view.SelectionListener;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import widget.BezelImageView;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

public class BalanceFragment extends Fragment {
    /**
     * Application object cast from the activity's application. It is set in onActivityCreated and
     * set again in onResume and onActivityResult whenever it is still null.
     */
    public MyApplication app;
    public AlertDialog retryDialog;
    public Spinner accountSpinner;

    /**
     * Account sent with the enquiry by startTransactionTask.
     */
    public String accountNumber = "";
    /**
     * Filled from app.passcode after request 522. While it is empty, verifyPinAndAuthorize shows a
     * toast and starts nothing.
     */
    public String enteredPin = "";
    public String pin = "";

    public BezelImageView bankImage;
    public BezelImageView placeholderImage;
    public RelativeLayout accountContainer;
    public RelativeLayout balanceCard;
    public TextView messageView;

    public boolean pinRequired = false;
    public ProgressDialog progressDialog;
    public SharedPreferences.Editor prefsEditor;

    public final TimeoutCallbackTimer pinCountdown = new TimeoutCallbackTimer(this, 30000L, 1000L, 2);
    public int pollCount = 1;

    public int imageWidth;
    public int imageHeight;

    public int transactionType;

    public Typeface lightFont;
    public Typeface regularFont;

    /**
     * Registered with the activity in onStart and unregistered in onStop, so it only receives
     * broadcasts while the fragment is started.
     */
    public final ActionReceiver resultReceiver = new ActionReceiver(7, this);

    public static final int STATE_IDLE = 0;

    /**
     * Passes the enquiry result to TransactionStatusActivity through its static fields, so every
     * field is set before startActivity. Type 1 is shown as 70001 and any other type passes
     * through unchanged. The same response string fills both the detail and the reference.
     */
    public static void launchBalanceStatus(BalanceFragment balanceFragment, String response, double transferAmount) {
        if (balanceFragment.transactionType == 1){
            TransactionStatusActivity.transactionType = 70001;
        } else {
            TransactionStatusActivity.transactionType =  balanceFragment.transactionType;
        }
        TransactionStatusActivity.transactionDetail = response;
        TransactionStatusActivity.transactionReference = response;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "BALANCE";
        TransactionStatusActivity.transactionAmount = transferAmount;
        TransactionStatusActivity.operationCode = "BALENQ";
        TransactionStatusActivity.categoryId = 1;
        Intent statusIntent = new Intent(balanceFragment.requireActivity(), TransactionStatusActivity.class);
        balanceFragment.startActivity(statusIntent);
        FirebaseAnalytics fireBase;
        Bundle bundle;
        int transactionType = balanceFragment.transactionType;
        Context context = balanceFragment.requireActivity();
        fireBase = FirebaseAnalytics.getInstance(context);
        // Type 1 logs account_balance with the amount, the currency and, when ItemGridFragment has
        // a selected category, its label. Every other type logs transaction_failed for service
        // BALENQ.
        if (transactionType == 1){
            bundle = new Bundle();
            bundle.putString("value", String.valueOf(transferAmount));
            bundle.putString("currency", AppUtils.getCountryCurrency(balanceFragment.app));
            MenuItemModel expenseCategory = ItemGridFragment.selectedCategory;
            if (expenseCategory != null) {
                bundle.putString("expense_category", expenseCategory.label);
            }
            fireBase.logEvent("account_balance", bundle);
        } else {
            bundle = new Bundle();
            bundle.putString("service", "BALENQ");
            fireBase.logEvent("transaction_failed", bundle);
        }
        int transactionType2 = balanceFragment.transactionType;
        // Types 1 and 901 also finish the host activity after the status screen starts. For
        // example, type 901 logs transaction_failed and still closes the activity.
        if (transactionType2 == 1 || transactionType2 == 901) {
            balanceFragment.requireActivity().finish();
        }
    }

    /**
     * Offered when the authorization code did not arrive in time. Retry and cancel are told apart
     * by the BalanceActionClickListener action ids 5 and 0.
     */
    public static void showRetryDialog(BalanceFragment host) {
        // The themed wrapper gives the dialog the Holo light look with no action bar, whatever
        // theme the activity uses.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(host.requireActivity(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar));
        View dialogView = host.requireActivity().getLayoutInflater().inflate(R.layout.dialog_input_confirm, null);

        TextView msgText = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView retryButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        DialogHelper.setTitleAndMessage("Seems like we did not receive the Authorization Code in time.", msgText, titleText, "Oops!");

        retryButton.setText("RETRY");
        cancelButton.setText("CANCEL");
        titleText.setTypeface(host.regularFont);
        msgText.setTypeface(host.lightFont);
        retryButton.setTypeface(host.lightFont);
        cancelButton.setTypeface(host.lightFont);
        // Kept in host.retryDialog, and each call replaces the earlier reference.
        host.retryDialog = DialogHelper.createDialog(msgText, 0.0f, 1.4f, builder, dialogView);
        Window window = host.retryDialog.getWindow();
        WindowManager.LayoutParams params = host.retryDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Clearing the dim-behind flag means the content behind the dialog is not dimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back presses and taps outside the dialog cancel it without running either button
        // listener.
        host.retryDialog.setCancelable(true);
        host.retryDialog.setCanceledOnTouchOutside(true);
        retryButton.setOnClickListener(new BalanceActionClickListener(host, 5));
        cancelButton.setOnClickListener(new BalanceActionClickListener(host, 0));
        host.retryDialog.show();
    }

    /**
     * The balance card always gets a click listener. The spinner adapter, the saved-account
     * selection and the other four click listeners are set only when at least one account exists.
     * The message text is set by language in both cases.
     */
    public static void setupAccountSpinner(BalanceFragment host) {
        host.messageView.setTypeface(host.lightFont);
        host.balanceCard.setOnClickListener(new BalanceActionClickListener(host, 1));
        if (!host.app.settings.accounts.isEmpty()) {
            // An empty imagePath keeps the placeholder visible. Otherwise the image, decoded at
            // imageWidth by imageHeight from onActivityCreated, replaces it.
            if (!host.app.settings.imagePath.equals("")) {
                host.bankImage.setImageBitmap(AppUtils.decodeScaledImage(host.imageWidth, host.imageHeight, host.app.settings.imagePath));
                host.bankImage.setVisibility(View.VISIBLE);
                host.placeholderImage.setVisibility(View.GONE);
            }
            AccountSpinnerAdapter accountadapter = new AccountSpinnerAdapter(R.color.list_item_text, host.requireActivity(), host.app, host.app.settings.copyAccounts());
            host.accountSpinner.setAdapter(accountadapter);
            accountadapter.notifyDataSetChanged();
            // Selects the entry whose accNum matches the current accountDetails. The loop does not
            // stop at a match, so with duplicates the last match wins; with no match the spinner
            // keeps its default position.
            for (int i = 0; i < host.app.settings.accounts.size(); i++) {
                if (((String) ((HashMap) host.app.settings.accounts.get(i)).get("accNum")).equals(host.app.settings.accountDetails.get("accNum"))) {
                    host.accountSpinner.setSelection(i);
                }
            }
            host.accountSpinner.setOnItemSelectedListener(new SelectionListener(5, host));
            host.accountContainer.setOnClickListener(new BalanceActionClickListener(host, 2));
            host.placeholderImage.setOnClickListener(new BalanceActionClickListener(host, 3));
            host.bankImage.setOnClickListener(new BalanceActionClickListener(host, 4));
        }
        // Only the exact value FR selects the French text. Any other value, including lowercase
        // fr, gets the default string.
        if (host.app.settings.language.equals("FR")) {
            host.messageView.setText(R.string.enter_details_fr);
        } else {
            host.messageView.setText(R.string.enter_details);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every field set here comes before ScreenTask starts. Starting it on the thread pool
        // executor lets it run alongside other AsyncTasks instead of waiting on the default serial
        // queue.
        this.app = (MyApplication) requireActivity().getApplication();
        this.progressDialog = new ProgressDialog(requireActivity());
        this.imageWidth = getResources().getInteger(R.integer.balance_image_width);
        this.imageHeight = getResources().getInteger(R.integer.balance_image_height);
        // The editor is opened once and kept. Edits made through it take effect only when
        // something commits or applies them.
        this.prefsEditor = requireActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 522 returns the passcode through app.passcode; RESULT_OK with a
        // non-empty passcode continues authorization.
        if (requestCode == 522) {
            // Reloads app in case the result is delivered while the field is still null.
            if (this.app == null) {
                this.app = (MyApplication) requireActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK && this.app != null) {
                // A null or empty passcode leaves enteredPin unchanged and starts nothing.
                if (this.app.passcode != null && this.app.passcode.length() > 0) {
                    this.enteredPin = this.app.passcode;
                    verifyPinAndAuthorize();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fonts are loaded here, before onActivityCreated, so showRetryDialog and
        // setupAccountSpinner find them set.
        this.lightFont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment framework adds the
        // returned view itself.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_balance, container, false);
        this.accountSpinner = (Spinner) view.findViewById(R.id.account_spinner);
        this.accountContainer = (RelativeLayout) view.findViewById(R.id.account_container);
        this.balanceCard = (RelativeLayout) view.findViewById(R.id.clickable_layout);
        this.messageView = (TextView) view.findViewById(R.id.message_view);
        this.bankImage = (BezelImageView) view.findViewById(R.id.fragment_logo_image);
        this.placeholderImage = (BezelImageView) view.findViewById(R.id.placeholder_image);
        RelativeLayout refreshButton = (RelativeLayout) view.findViewById(R.id.fragment_refresh_button);
        return view;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unregisters in onStop while registering in onStart, so the registration calls stay
        // paired across every start and stop.
        requireActivity().unregisterReceiver(this.resultReceiver);
    }

    @Override
    public final void onStart() {
        super.onStart();
        requireActivity().registerReceiver(this.resultReceiver, new IntentFilter("KCBBalenqMessage.intent.MAIN"));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.app == null) {
            this.app = (MyApplication) requireActivity().getApplication();
        }
    }

    /**
     * After the PIN check, the Google Play services version code picks the path. If it is below
     * 10200000, the request task starts immediately. Otherwise an SMS task is started and its
     * listeners handle what follows.
     */
    public final void verifyPinAndAuthorize() {
        if (this.enteredPin.equals("")) {
            Toast.makeText(requireActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }

        // Stays 0 when the package is not installed, and 0 sends the code down the immediate path.
        long gmsVersion = 0;
        try {
            PackageInfo pInfo = requireActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            gmsVersion = PackageInfoCompat.getLongVersionCode(pInfo);
        } catch (PackageManager.NameNotFoundException e) {}

        if (gmsVersion < 10200000) {
            startTransactionTask();
        } else {
            Task<Void> smsTask;
            SmsRetrieverClient client = SmsRetriever.getClient(requireActivity());
            // Up to Android 9 (P), the user-consent API is started with a fixed sender. Newer
            // releases use the plain retriever.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                smsTask = client.startSmsUserConsent("KCB");
            } else {
                smsTask = client.startSmsRetriever();
            }
            // Failure and success are both handed to ServiceSuccessListener instances built with
            // this fragment.
            smsTask.addOnFailureListener(new ServiceSuccessListener(16, this));
            smsTask.addOnSuccessListener(new ServiceSuccessListener(16, this));
        }
    }

    /**
     * Sends the enquiry with amount 0.0, the current accountNumber and enteredPin. Plain execute
     * runs it on AsyncTask's serial executor, unlike ScreenTask.
     */
    public final void startTransactionTask() {
        new BankRequestTask(this, this.enteredPin, 0.0, this.accountNumber, "", 0).execute(new Integer[0]);
    }
}
