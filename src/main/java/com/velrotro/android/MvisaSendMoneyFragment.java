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
import android.graphics.Bitmap;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Stack;

import app.view.ActionReceiver;
import app.async.ScreenTask;
import app.tasks2.ServiceSuccessListener;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.gms.internal.clearcut.FieldUtils;

import widget.BezelImageView;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

/**
 * Fragment for sending money to an mVisa number; transient entry state lives in static fields so
 * it outlives this instance.
 */
public class MvisaSendMoneyFragment extends Fragment {

    public MyApplication application;
    public int imageWidth;
    public int imageHeight;

    public TextView nameLabel;
    public TextView numberLabel;
    public EditText nameEdit;
    public EditText accountEdit;
    public EditText amountEdit;
    public Spinner accountSpinner;

    public LinearLayout contentLayout;
    public RelativeLayout optionsLayout;

    public RelativeLayout avatarLayout;
    public BezelImageView photoView;
    public BezelImageView placeholderImage;

    public RelativeLayout payeeLayout;

    public TextView titleLabel;
    public double amount;

    public String statusText = "";

    public AlertDialog confirmDialog;

    public ProgressDialog progressDialog;

    public static long editingId;
    public static String savedRecipientName = "";
    public static String savedAccountNumber = "";

    public Typeface lightFont, regularFont, mediumFont;

    // Timer runs for 30 seconds
    public final TimeoutCallbackTimer timeoutTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 17);
    public AlertDialog retryDialog;

    public final ActionReceiver resultReceiver;
    public String pin = "";

    public static String amountInput = "0";

    public int transactionType;
    public boolean active = false;

    public static String transferReference = "";
    public String recipientId = "";

    static {
        new ArrayList<>();
    }

    public MvisaSendMoneyFragment()
    {
        new ArrayList<>();
        new Stack<>();
        this.resultReceiver = new ActionReceiver(9, this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.application = (MyApplication) this.getActivity().getApplication();
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.imageWidth = this.getResources().getInteger(R.integer.single_screen_image_width);
        this.imageHeight = this.getResources().getInteger(R.integer.single_screen_image_height);

        SharedPreferences kcbSharedPreferences = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = kcbSharedPreferences.edit();

        ScreenTask starter = new ScreenTask(this, 0);
        starter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522 matches the request code used in checkPasscode; other results are ignored.
        if(requestCode == 522)
        {
            if(this.application == null)
            {
                this.application = (MyApplication) this.getActivity().getApplication();
            }

            // A cancelled or failed passcode entry leaves pin untouched
            // and sends nothing.
            if(resultCode == Activity.RESULT_OK && this.application != null)
            {
                String receivedPassword = this.application.passcode;
                // A null or empty passcode is not sent on, so verifyAndSend never sees a blank pin
                // from this path.
                if(receivedPassword != null && receivedPassword.length() > 0)
                {
                    this.pin = this.application.passcode;
                    this.verifyAndSend();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.lightFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        this.mediumFont = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.mvisa_payel_activity, container, false);

        this.amountEdit = (EditText) viewGroup.findViewById(R.id.amount_edit);
        this.nameEdit = (EditText) viewGroup.findViewById(R.id.recipient_name_edit);
        this.accountEdit = (EditText) viewGroup.findViewById(R.id.mvisa_edit);
        this.accountSpinner = (Spinner) viewGroup.findViewById(R.id.mvisa_spinner);
        this.contentLayout = (LinearLayout) viewGroup.findViewById(R.id.content_layout);
        this.optionsLayout = (RelativeLayout) viewGroup.findViewById(R.id.spinner_layout);

        this.nameLabel = (TextView) viewGroup.findViewById(R.id.account_display_label);
        this.numberLabel = (TextView) viewGroup.findViewById(R.id.bank_name_label);

        this.avatarLayout = (RelativeLayout) viewGroup.findViewById(R.id.image_layout);

        this.placeholderImage = (BezelImageView) viewGroup.findViewById(R.id.grey_avatar);
        this.photoView = (BezelImageView) viewGroup.findViewById(R.id.recipient_photo);

        RelativeLayout layout = (RelativeLayout) viewGroup.findViewById(R.id.top_wrapper);

        BezelImageView transactionIcon = (BezelImageView) viewGroup.findViewById(R.id.transaction_icon);
        TextView textLabel = (TextView) viewGroup.findViewById(R.id.title_label);

        RelativeLayout bottomLayer = (RelativeLayout) viewGroup.findViewById(R.id.bottom_layer);

        this.titleLabel = (TextView) viewGroup.findViewById(R.id.select_payee_label);
        this.payeeLayout = (RelativeLayout) viewGroup.findViewById(R.id.select_payee_layout);

        Spinner spinner = (Spinner) viewGroup.findViewById(R.id.options_spinner);

        return viewGroup;
    }

    /**
     * Expects onCreate and onCreateView to have run, since it uses the fonts and views they set.
     */
    public static void setupViews(MvisaSendMoneyFragment fragment) {
        fragment.nameLabel.setTypeface(fragment.regularFont);
        fragment.numberLabel.setTypeface(fragment.regularFont);
        fragment.nameEdit.setTypeface(fragment.lightFont);
        fragment.accountEdit.setTypeface(fragment.lightFont);
        fragment.amountEdit.setTypeface(fragment.lightFont);
        fragment.titleLabel.setTypeface(fragment.lightFont);

        fragment.payeeLayout.setOnClickListener(new SendMoneyClickListener(fragment, 1));

        // Payee label, photo and avatar click are set only when a payee id is stored.
        if (!fragment.application.settings.payeeId.isEmpty()) {
            if(!fragment.application.settings.customerName.equals("Me")) {
                fragment.nameLabel.setText(fragment.application.settings.customerName);
                TextView textView = fragment.numberLabel;
                String formatted = AppUtils.maskAccountNumber(MvisaDashboardFragment.maskedNumber);
                textView.setText(formatted);
            } else {
                fragment.nameLabel.setText("mVisa Number");
                TextView textView = fragment.numberLabel;
                String formatted = AppUtils.maskAccountNumber(MvisaDashboardFragment.maskedNumber);
                textView.setText(formatted);
            }

            // With no stored photo the placeholder avatar stays visible.
            if(!fragment.application.settings.imagePath.equals("")) {
                BezelImageView photoView = fragment.photoView;
                Bitmap image = AppUtils.decodeScaledImage(fragment.imageWidth, fragment.imageHeight, fragment.application.settings.imagePath);
                photoView.setImageBitmap(image);
                fragment.photoView.setVisibility(View.VISIBLE);
                fragment.placeholderImage.setVisibility(View.GONE);
            }

            fragment.avatarLayout.setOnClickListener(new SendMoneyClickListener(fragment, 4));
        }

        fragment.nameEdit.setText(MvisaSendMoneyFragment.savedRecipientName);
        String upperCase = fragment.savedAccountNumber.toUpperCase();
        fragment.accountEdit.setText(upperCase);

        // A non-zero editingId means an existing recipient: name and number are locked and focus
        // goes to the amount.
        if(fragment.editingId != 0) {
            fragment.accountEdit.setEnabled(false);
            fragment.nameEdit.setEnabled(false);
            fragment.amountEdit.requestFocus();
        } else {
            fragment.accountEdit.setEnabled(true);
            fragment.nameEdit.setEnabled(true);
            fragment.nameEdit.requestFocus();
        }

        fragment.accountEdit.setVisibility(View.VISIBLE);

        fragment.amountEdit.addTextChangedListener(new AmountTextWatcher(fragment));
        fragment.accountSpinner.setVisibility(View.GONE);

        fragment.contentLayout.setVisibility(View.VISIBLE);
        fragment.optionsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        this.getActivity().unregisterReceiver(this.resultReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.application == null)
        {
            this.application = (MyApplication) this.getActivity().getApplication();
        }

        IntentFilter filter = new IntentFilter("KCBMvisaSendMessage.intent.MAIN");
        // From API 33 a runtime receiver must state its export flag; NOT_EXPORTED limits it to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.getActivity().registerReceiver(this.resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getActivity().registerReceiver(this.resultReceiver, filter);
        }
    }

    /**
     * Called when the authorization code does not arrive in time; RETRY and CANCEL are handled by
     * SendMoneyClickListener actions 2 and 3.
     */
    public static void showTimeoutDialog(MvisaSendMoneyFragment fragment)
    {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.single_button_dialog, (ViewGroup) null);

        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        TextView message = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView button = (TextView) dialogView.findViewById(R.id.ok_choice);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancel_choice);

        DialogHelper.setTitleAndMessage(
                "Seems like we did not receive the Authorization Code in time.",
                message,
                title,
                "Oops!");

        button.setText("RETRY");
        cancelButton.setText("CANCEL");

        title.setTypeface(fragment.regularFont);
        message.setTypeface(fragment.lightFont);
        button.setTypeface(fragment.lightFont);
        cancelButton.setTypeface(fragment.lightFont);

        fragment.retryDialog = DialogHelper.createDialog(message, 0.0F, 1.4F, builder, dialogView);

        Window window = fragment.retryDialog.getWindow();
        WindowManager.LayoutParams attributes = fragment.retryDialog.getWindow().getAttributes();
        // Clearing FLAG_DIM_BEHIND keeps the screen behind
        // undimmed.
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.retryDialog.setCancelable(true);
        fragment.retryDialog.setCanceledOnTouchOutside(true);

        button.setOnClickListener(new SendMoneyClickListener(fragment, 2));
        cancelButton.setOnClickListener(new SendMoneyClickListener(fragment, 3));

        fragment.retryDialog.show();
    }

    /**
     * Needs a non-empty pin; without one it only shows a toast and sends nothing.
     */
    public final void verifyAndSend() {
        if (this.pin.equals("")) {
            Toast.makeText(this.getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {
            DecimalFormat df = new DecimalFormat("#,###");
            String amountString = this.amountEdit.getText().toString();
            String trimmed = amountString.replaceAll("\\s+","").toString();
            String formatted = "";
            // Commas and whitespace are stripped before parsing, so "1 000" and "1,000" both
            // become 1000.
            this.amount = FieldUtils.parseAmount(df, trimmed, formatted);
            this.statusText = "";

            // Stays 0 when Play services is not installed, which takes the send-right-away branch
            // below.
            long gmsVersion = 0;
            try {
                PackageInfo info = this.getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                gmsVersion = PackageInfoCompat.getLongVersionCode(info);
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore
            }

            // Older Play services: send right away without waiting for the SMS code
            if (gmsVersion < 10200000L) {
                this.executeTransfer();
            }
            else
            {
                SmsRetrieverClient client = SmsRetriever.getClient(this.getActivity());
                Task<Void> task;

                // On API 28 and below the retriever is started for sender "KCB"; later versions
                // use the plain SMS retriever.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    task = client.startSmsUserConsent("KCB");
                } else {
                    task = client.startSmsRetriever();
                }

                // The transfer continues from these listeners, not from this method, so nothing is
                // sent here on this branch.
                task.addOnSuccessListener(new ServiceSuccessListener(28, this));
                task.addOnFailureListener(new MarkerClickCallback(9, this));
            }
        }
    }

    public final void executeTransfer() {
        BankRequestTask task = new BankRequestTask(this, this.pin, this.amount, this.savedRecipientName, "", 2);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * The result screen reads its values from static fields, so all of them must be set before
     * startActivity.
     */
    public static void completeTransfer(MvisaSendMoneyFragment fragment, String message, double amount) {
        // Cleared so the next transfer does not reuse this reference.
        MvisaSendMoneyFragment.transferReference = "";

        TransactionStatusActivity.transactionType = fragment.transactionType;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = fragment.recipientId;
        TransactionStatusActivity.statusText = "CASH SENT";
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "IFT";
        TransactionStatusActivity.categoryId = 10;

        Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);

        fragment.startActivity(intent);

        int transactionType = fragment.transactionType;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.getActivity());

        // Type 1 is logged as a completed send; any other type is logged as a failure.
        if (transactionType == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(amount));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCountryCurrency(fragment.application));
            if (ItemGridFragment.selectedCategory != null) {
                bundle.putString("expense_category", ItemGridFragment.selectedCategory.label);
            }

            firebaseAnalytics.logEvent("mvisa_send_money", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("service", "MVISASEND");
            firebaseAnalytics.logEvent("transaction_failed", bundle);
        }

        // Only type 1 closes this screen and flags MvisaPayeeActivity to finish when it resumes.
        if (fragment.transactionType == 1) {
            fragment.getActivity().finish();
            MvisaPayeeActivity.finishOnResume = true;
        }
    }

    /**
     * An empty saved pin sends the user to PasscodeActivity with request 522; onActivityResult
     * picks the pin up from there.
     */
    public static void checkPasscode(MvisaSendMoneyFragment fragment) {
        if(fragment.application.settings.postalCode.equals(""))
        {
            Intent intent = new Intent(fragment.getActivity(), PasscodeActivity.class);
            fragment.startActivityForResult(intent, 522);
            fragment.getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.shift_left);
        } else {
            fragment.pin = fragment.application.settings.postalCode;
            fragment.verifyAndSend();
        }
    }
}
