/*
 * Collects a recipient phone number and an amount, gets a PIN, and submits a transfer on a
 * background TransactionTask, sometimes first waiting for an SMS through the Play Services SMS
 * APIs. A user action goes to onPrimaryAction or onSecondaryAction, then requestPin, then
 * sendTransfer. requestPin either uses a stored value or opens the passcode screen, whose result
 * comes back through onActivityResult. sendTransfer picks a service code from
 * app.settings.reference and then either calls startTransaction at once or starts SMS retrieval,
 * whose listeners take over from there. Static fields carry state between screens: onResume reads
 * and clears the saved contact fields, and showTransactionStatus fills TransactionStatusActivity's
 * static fields before starting it. Broadcast receivers are registered in onResume and
 * unregistered in onPause and onDestroy, with the receiver chosen by SDK level.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.async.ScreenTask;
import images.ImageLoader;
import app.tasks2.ServiceSuccessListener;
import photos.ImageLoaderImpl;

import com.renlelix.contacts.ContactsListActivity;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.Stack;

import widget.BezelImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.content.Context;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

public class LoyaltyTransferFragment extends androidx.fragment.app.Fragment implements ActionCallback {
    public EditText amountInput;
    public RelativeLayout contactsRow;
    public RelativeLayout contactPickerLayout;
    public RelativeLayout actionPanel;
    public EditText phoneInput;
    public BezelImageView contactPickerButton;
    public ImageView searchIcon;
    public BezelImageView contactImage;
    public BezelImageView contactPlaceholder;
    public TextView nameView;
    public BezelImageView secondaryButton;
    public TextView accountView;
    public TextView recipientNameView;
    public ProgressDialog progressDialog;
    public DecimalFormat amountFormat;
    public Typeface regularFont;
    public Typeface lightFont;
    public MyApplication app;
    public int contactImageWidth;
    public int contactImageHeight;
    /**
     * setupViews resets this to 1, and a value of 2 makes requestPin skip PIN entry and send "0"
     * as the PIN.
     */
    public int pinState = 1;
    public SharedPreferences prefs;
    /**
     * Cleared on every user action and in onActivityCreated; set to true only when an SMS consent
     * result arrives in onActivityResult.
     */
    public boolean smsReceived = false;
    public String transactionRef = "";
    public String lastError = "";
    /**
     * Static, so it is shared by every instance; it is cleared before each action, in
     * submitWithSms and in showTransactionStatus.
     */
    public static String pendingMessage = "";
    /**
     * Only a starting value, since sendTransfer overwrites it on every call; showTransactionStatus
     * logs it when a transfer fails.
     */
    public String serviceCode = "LTRFP";
    public String pin = "";
    public String accountNumber = "";
    /**
     * One-shot flag: onResume clears it before it applies savedPhoneNumber and savedPhotoUrl, so
     * the saved contact is applied once.
     */
    public static boolean hasSavedContact = false;
    public static String savedPhoneNumber = "";
    public static String savedAmountText = "";
    public static String savedPhotoUrl = "";
    /**
     * Parsed from amountInput in sendTransfer and passed to each TransactionTask built here.
     */
    public double amountValue = 0.0;
    public int transactionType = 0;
    /**
     * Handed to TransactionTask as it is; nothing in this class assigns it.
     */
    public String accountRef;
    public SmsHelper smsHelper;

    /**
     * The three ReceiverHandler instances differ only in their integer argument;
     * smsTimeoutListener is only null-checked in onDestroy.
     */
    public final ReceiverHandler smsTimeoutListener;
    /**
     * Built with the arguments 30000 and 1000; nothing in this class starts it.
     */
    public final TimeoutCallbackTimer pinCountdown;
    public final ReceiverHandler mainBroadcastReceiver;
    /**
     * Registered in onResume only on API 28 and lower, for the SMS_RETRIEVED action.
     */
    public final ReceiverHandler smsRetrieverReceiver = new ReceiverHandler(this, 2);

    public LoyaltyTransferFragment() {
        new Stack<>();
        smsTimeoutListener = new ReceiverHandler(this, 0);
        pinCountdown = new TimeoutCallbackTimer(this, 30000L, 1000L, 23);
        mainBroadcastReceiver = new ReceiverHandler(this, 1);
    }

    /**
     * The accountNumber parameter goes into both transactionDetail and transactionReference, while
     * the fragment's own accountNumber goes into tagCategory. The three listed reference values
     * give category 10 and a label chosen from SendMoneyFragment.selectedChannel; any other
     * reference gives category 11. For example, reference "255" with channel "tpcashin" gives
     * category 10 and the third label in that branch.
     */
    public static void showTransactionStatus(LoyaltyTransferFragment fragment, String accountNumber, double amount) {
        TransactionStatusActivity.transactionType = fragment.transactionType;
        TransactionStatusActivity.transactionDetail = accountNumber;
        TransactionStatusActivity.transactionReference = accountNumber;
        TransactionStatusActivity.tagCategory = fragment.accountNumber;
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "MPS";
        pendingMessage = "";
        if (fragment.app.settings.reference.equals("250")) {
            TransactionStatusActivity.categoryId = 10;
            if (SendMoneyFragment.selectedChannel == "TGO") {
                TransactionStatusActivity.statusText = "SENT TO TIGO";
            } else if (SendMoneyFragment.selectedChannel == "MTN") {
                TransactionStatusActivity.statusText = "SENT TO MTN";
            } else {
                TransactionStatusActivity.statusText = "SENT";
            }
        } else if (fragment.app.settings.reference.equals("256")) {
            TransactionStatusActivity.categoryId = 10;
            if (SendMoneyFragment.selectedChannel == "28") {
                TransactionStatusActivity.statusText = "SENT TO AIRTEL";
            } else if (SendMoneyFragment.selectedChannel == "MTN") {
                TransactionStatusActivity.statusText = "SENT TO MTN";
            } else {
                TransactionStatusActivity.statusText = "SENT";
            }
        } else if (fragment.app.settings.reference.equals("255")) {
            TransactionStatusActivity.categoryId = 10;
            if (SendMoneyFragment.selectedChannel == "amcashin") {
                TransactionStatusActivity.statusText = "SENT TO AIRTEL";
            } else if (SendMoneyFragment.selectedChannel == "vmcashin") {
                TransactionStatusActivity.statusText = "SENT TO M-PESA";
            } else if (SendMoneyFragment.selectedChannel == "tpcashin") {
                TransactionStatusActivity.statusText = "SENT TO TIGO";
            } else {
                TransactionStatusActivity.statusText = "SENT";
            }
        } else {
            TransactionStatusActivity.categoryId = 11;
            TransactionStatusActivity.statusText = "SENT TO MPESA";
        }
        // The status screen is started before analytics is logged. Because finish runs only for
        // type 1, a failed transfer leaves this form open for another try.
        Intent intent = new Intent(fragment.requireActivity(), TransactionStatusActivity.class);
        fragment.startActivity(intent);
        int type = fragment.transactionType;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.requireActivity());
        // Type 1 logs a success event with the amount and currency, plus the expense category when
        // one is selected; every other type logs transaction_failed with the current serviceCode.
        if (type == 1) {
            Bundle successBundle = new Bundle();
            // The amount is logged as the raw double text, so 1500 is logged as "1500.0".
            successBundle.putString("value", String.valueOf(amount));
            successBundle.putString("currency", AppUtils.getCountryCurrency(fragment.app));
            if (ItemGridFragment.selectedCategory != null) {
                successBundle.putString("expense_category", ItemGridFragment.selectedCategory.label);
            }
            analytics.logEvent("send_to_mpesa", successBundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("service", fragment.serviceCode);
            analytics.logEvent("transaction_failed", bundle);
        }
        if (fragment.transactionType == 1) {
            fragment.requireActivity().finish();
        }
    }

    /**
     * Needs the views bound in onCreateView and the fonts from onCreate. It creates the progress
     * dialog that dismissProgress uses, so dismissProgress must not run before this. It also
     * resets pinState to 1, so a PIN is asked for again.
     */
    public static void setupViews(LoyaltyTransferFragment fragment) {
        fragment.pinState = 1;
        fragment.phoneInput.setTypeface(fragment.lightFont);
        fragment.amountInput.setTypeface(fragment.lightFont);
        fragment.nameView.setTypeface(fragment.regularFont);
        fragment.accountView.setTypeface(fragment.lightFont);
        fragment.recipientNameView.setTypeface(fragment.lightFont);
        fragment.progressDialog = new ProgressDialog(fragment.requireActivity());
        // The integer given to each PointsTransferClickListener, from 0 to 3, tells apart the four
        // clickable views that share the one listener class.
        fragment.contactPickerLayout.setOnClickListener(new PointsTransferClickListener(fragment, 0));
        fragment.contactsRow.setOnClickListener(new PointsTransferClickListener(fragment, 1));
        fragment.contactPickerButton.setOnClickListener(new PointsTransferClickListener(fragment, 2));
        UserProfile profile = fragment.app.settings;
        if (!profile.active) {
            profile.accountNumber.equals("");
        }
        // An active profile without accounts keeps the placeholder image
        if (!(profile.active && profile.accounts.isEmpty()) && !fragment.app.settings.imagePath.equals("")) {
            // The image is decoded to the integer size read in onActivityCreated.
            fragment.contactImage.setImageBitmap(AppUtils.decodeScaledImage(fragment.contactImageWidth, fragment.contactImageHeight, fragment.app.settings.imagePath));
            fragment.contactImage.setVisibility(android.view.View.VISIBLE);
            fragment.contactPlaceholder.setVisibility(android.view.View.GONE);
        }
        fragment.searchIcon.setOnClickListener(new PointsTransferClickListener(fragment, 3));
        fragment.amountInput.addTextChangedListener(new AmountTextWatcher(fragment));
        FragmentActivity activity = fragment.requireActivity();
        AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(activity, fragment.app, fragment.app.settings.copyAccounts(), R.color.list_item_text, true, 1);
        fragment.nameView.setText(fragment.app.settings.customerName);
        fragment.accountView.setText(fragment.app.settings.accountNumber);
        adapter.notifyDataSetChanged();

    }

    /**
     * The phone field is cleared and made editable before the permission check, so it is reset
     * even when only the permission prompt appears. Request code 7 tags the READ_CONTACTS request.
     * The cast means the host activity must be a LoyaltyTransferActivity.
     */
    public static void openContactPicker(LoyaltyTransferFragment fragment) {
        fragment.phoneInput.setText("");
        fragment.phoneInput.setFocusable(true);
        fragment.phoneInput.setClickable(false);
        fragment.phoneInput.setEnabled(true);
        fragment.setContactLayout(false);
        LoyaltyTransferActivity activity = (LoyaltyTransferActivity) fragment.requireActivity();
        if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 7);
        } else {
            // Once permission is granted, the same reset runs on the activity's transferFragment,
            // which need not be this fragment, before the contact list opens.
            LoyaltyTransferFragment transferFragment = activity.transferFragment;
            transferFragment.phoneInput.setText("");
            transferFragment.phoneInput.setFocusable(true);
            transferFragment.phoneInput.setClickable(false);
            transferFragment.phoneInput.setEnabled(true);
            transferFragment.setContactLayout(false);
            // These static flags tell ContactsListActivity which kind of transfer it serves; they
            // must be set before startActivity.
            ContactsListActivity.transferType = 1;
            ContactsListActivity.pendingTransfer = false;
            transferFragment.startActivity(new Intent(transferFragment.requireActivity(), ContactsListActivity.class));
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.app = (MyApplication) requireActivity().getApplication();
        this.smsReceived = false;
        this.contactImageWidth = getResources().getInteger(R.integer.balance_image_width);
        this.contactImageHeight = getResources().getInteger(R.integer.balance_image_height);
        (this.prefs = requireActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)).edit();
        // Groups thousands, so 1234567 is shown as "1,234,567" in a locale that uses comma
        // grouping.
        this.amountFormat = new DecimalFormat("#,###");
        getResources().getInteger(android.R.integer.config_shortAnimTime);
        new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522: passcode screen, 222: SMS consent
        if (requestCode == 522) {
            // app is looked up again here in case the result arrives while the field is still
            // unset.
            if (this.app == null) {
                this.app = (MyApplication) requireActivity().getApplication();
            }
            // A transfer is sent only on RESULT_OK with a non-empty passcode; a cancelled passcode
            // screen does nothing.
            if (resultCode == android.app.Activity.RESULT_OK && this.app != null && this.app.passcode != null && this.app.passcode.length() > 0) {
                this.pin = this.app.passcode;
                sendTransfer();
            }
        } else if (requestCode == 222 && resultCode == android.app.Activity.RESULT_OK) {
            // The code is pulled from the message extra of the consent result, then smsReceived is
            // set before the transfer is submitted with that code.
            String smsCode = com.google.android.gms.internal.measurement.ServiceUtils.extractSmsCode(data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE"));
            this.smsReceived = true;
            submitWithSms(smsCode);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The light and regular typefaces are kept for setupViews; the medium one is loaded but
        // not stored.
        this.lightFont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_send_money4, viewGroup, false);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fragment_send_money4_frame_layout);
        this.amountInput = (EditText) rootView.findViewById(R.id.amount_input);
        this.phoneInput = (EditText) rootView.findViewById(R.id.account_field);
        this.nameView = (TextView) rootView.findViewById(R.id.item_account_name_view);
        this.accountView = (TextView) rootView.findViewById(R.id.number_view);
        TextView recipientLabel = (TextView) rootView.findViewById(R.id.fragment_title_label);
        TextView mobileLabel = (TextView) rootView.findViewById(R.id.amount_background);
        LinearLayout sendButtonRow = (LinearLayout) rootView.findViewById(R.id.tabs_layout);
        RelativeLayout contactImageLayout = (RelativeLayout) rootView.findViewById(R.id.account_container);
        this.contactPickerLayout = (RelativeLayout) rootView.findViewById(R.id.clickable_layout);
        this.recipientNameView = (TextView) rootView.findViewById(R.id.message_view);
        this.contactImage = (BezelImageView) rootView.findViewById(R.id.fragment_logo_image);
        this.contactPlaceholder = (BezelImageView) rootView.findViewById(R.id.placeholder_image);
        this.contactPickerButton = (BezelImageView) rootView.findViewById(R.id.fragment_biller_icon);
        this.secondaryButton = (BezelImageView) rootView.findViewById(R.id.promotional_logo_view);
        this.contactsRow = (RelativeLayout) rootView.findViewById(R.id.contacts_row);
        this.searchIcon = (ImageView) rootView.findViewById(R.id.toggle_button);
        this.actionPanel = (RelativeLayout) rootView.findViewById(R.id.amount_field_container);
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // This uses the same SDK split as onResume, so it unregisters the receiver that onResume
        // registered. The return means only one unregister is tried.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                requireActivity().unregisterReceiver(this.smsRetrieverReceiver);
                return;
            } catch (Exception e) {
                e.toString();
                return;
            }
        }
        try {
            requireActivity().unregisterReceiver(this.mainBroadcastReceiver);
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onPause has usually unregistered the receiver already, so this second attempt can throw;
        // the catch ignores that.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                requireActivity().unregisterReceiver(this.smsRetrieverReceiver);
            } catch (Exception e) {
                e.toString();
            }
        } else {
            try {
                requireActivity().unregisterReceiver(this.mainBroadcastReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
        try {
            if (this.smsTimeoutListener != null && !AppUtils.isPlayServicesAvailable(requireActivity())) {
                requireActivity();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The fragment can resume before onActivityCreated has set app, so it is fetched here if
        // missing.
        if (this.app == null) {
            this.app = (MyApplication) requireActivity().getApplication();
        }

        phoneInput.setEnabled(true);
        // Applies a contact saved by another screen, then moves the cursor to the end of the
        // number.
        if (hasSavedContact) {
            hasSavedContact = false;
            phoneInput.setText(savedPhoneNumber);
            phoneInput.setSelection(phoneInput.getText().length());
            String photoUrl = savedPhotoUrl;
            // A photo counts as missing when it is null, empty or the literal text "null"; in that
            // case the wide layout is used only if savedAmountText is not empty.
            if (photoUrl == null || photoUrl.isEmpty() || photoUrl.equals("null")) {
                if (!savedAmountText.equals("")) {
                    setContactLayout(false);
                }
            } else {
                String photoUrl2 = savedPhotoUrl;
                FragmentActivity activity = requireActivity();
                // Photo size follows the theme's list item height
                TypedValue typedValue = new TypedValue();
                requireActivity().getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);
                DisplayMetrics metrics = new DisplayMetrics();
                requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // getDimension converts the theme value to pixels with the display density; for
                // example, 64dp at density 2.0 gives 128 pixels.
                int photoSize = (int) typedValue.getDimension(metrics);
                ImageLoader imageLoader = new ImageLoaderImpl(this, activity, photoSize, 2);
                imageLoader.placeholder = BitmapFactory.decodeResource(imageLoader.resources, R.drawable.ic_placeholder);
                imageLoader.setTarget(requireActivity().getSupportFragmentManager());
                // The photo loads into contactPickerButton only if the URL is not the literal
                // "null", but the photo layout is set either way.
                if (!(photoUrl2 == "" || photoUrl2.equals("null"))) {
                    imageLoader.load(photoUrl2, contactPickerButton);
                }
                // Switches actionPanel to the narrower width that leaves room for the photo.
                setContactLayout(true);
            }
        }

        // The filter for the app's own action is built every time but used only above API 28.
        IntentFilter intentFilter = new IntentFilter("KCBLTRFPMessage.intent.MAIN");
        // On API 28 and lower, smsRetrieverReceiver listens for the Play Services SMS_RETRIEVED
        // broadcast; above that, mainBroadcastReceiver listens for the app's own action. onPause
        // must keep the same split.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            IntentFilter smsRetrievedFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            ReceiverHandler receiver = this.smsRetrieverReceiver;
            // From API 26 the receiver is registered with the RECEIVER_EXPORTED flag (the app's own action
            // with RECEIVER_NOT_EXPORTED); older releases use
            // the plain activity call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireActivity().registerReceiver(receiver, smsRetrievedFilter, Context.RECEIVER_EXPORTED);
            } else {
                requireActivity().registerReceiver(receiver, smsRetrievedFilter);
            }
        } else {
            ReceiverHandler mainReceiver = this.mainBroadcastReceiver;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireActivity().registerReceiver(mainReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                requireActivity().registerReceiver(mainReceiver, intentFilter);
            }
        }

        if (!AppUtils.isPlayServicesAvailable(requireActivity())) {
            requireActivity();
        }
    }

    @Override
    public final void onPrimaryAction() {
        pendingMessage = "";
        smsReceived = false;
        requestPin();
    }

    @Override
    public final void onSecondaryAction() {
        pendingMessage = "";
        smsReceived = false;
        requestPin();
    }

    /**
     * Throws NullPointerException if setupViews has not yet created progressDialog.
     */
    public final void dismissProgress() { 
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * There are three paths. pinState 2 sends "0" at once. An empty app.settings.postalCode opens
     * PasscodeActivity with request code 522, and the transfer then continues from
     * onActivityResult. Otherwise the stored value is used as the PIN.
     */
    public final void requestPin() {
        if (pinState == 2) {
            pin = "0";
            sendTransfer();
            return;
        }
        if (app.settings.postalCode.equals("")) {
            startActivityForResult(new Intent(requireActivity(), PasscodeActivity.class), 522);
            requireActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        } else {
            pin = app.settings.postalCode;
            sendTransfer();
        }
    }

    public final void sendTransfer() {
        // An empty PIN stops here with a toast; this can happen when the passcode screen returns
        // no value.
        if (pin.equals("")) {
            Toast.makeText(requireActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }

        // Amount
        String formattedAmount = amountInput.getText().toString().replaceAll("\\s+", "");
        // All whitespace is removed first, so "1 500" becomes "1500" before it is parsed with the
        // grouping format.
        amountValue = com.google.android.gms.internal.clearcut.FieldUtils.parseAmount(amountFormat, formattedAmount.toString(), "");

        // Request type
        transactionRef = "";
        // For example, reference "256" with channel "MTN" gives "B2MTN", and any other channel
        // gives "B2W". A reference not listed here gives "MPS".
        if (app.settings.reference.equals("256")) {
            if (SendMoneyFragment.selectedChannel == "MTN") {
                serviceCode = "B2MTN";
            } else {
                serviceCode = "B2W";
            }
        } else if (app.settings.reference.equals("255")) {
            serviceCode = "BPS";
        } else if (app.settings.reference.equals("250")) {
            serviceCode = "B2W";
        } else {
            serviceCode = "MPS";
        }

        if (AppUtils.isPlayServicesAvailable(requireContext())) {
            long versionCode = 0;
            try {
                android.content.pm.PackageInfo gmsPackage = requireActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                // If the Play Services package is not found, versionCode stays 0, which is below
                // the threshold, so the transfer starts without SMS handling.
                versionCode = PackageInfoCompat.getLongVersionCode(gmsPackage);
            } catch (PackageManager.NameNotFoundException ignored) {}

            if (versionCode < 10200000) {
                startTransaction();
            } else {
                SmsRetrieverClient client = SmsRetriever.getClient(requireActivity());

                Task<Void> smsRetrieverTask;
                // On API 28 and lower, user consent is started with a sender filter, which fits
                // the SMS_RETRIEVED receiver registered in onResume; newer releases use the plain
                // retriever. The transfer then goes on from the success and failure listeners.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    smsRetrieverTask = client.startSmsUserConsent("KCB");
                } else {
                    smsRetrieverTask = client.startSmsRetriever();
                }

                smsRetrieverTask.addOnSuccessListener(new ServiceSuccessListener(25, this));
                smsRetrieverTask.addOnFailureListener(new MarkerClickCallback(6, this));
            }
        } else {
            requireContext();
            Toast.makeText(requireActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sends an empty message and true; submitWithSms sends the SMS code and false.
     */
    public final void startTransaction() {
        new TransactionTask(this, this.pin, this.amountValue, this.accountRef, "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }


    public final void submitWithSms(String smsMessage) {
        pendingMessage = "";
        // The SMS helper is hidden before the SMS-backed transfer starts.
        SmsHelper.hide(requireActivity(), this.smsHelper);
        new TransactionTask(this, this.pin, this.amountValue, this.accountRef, smsMessage, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Both branches hide the two image buttons. withPhoto only changes the width dimension, narrow
     * or wide, while the height, margins and padding are the same. Because
     * LinearLayout.LayoutParams replace the panel's parameters, actionPanel's parent must be a
     * LinearLayout for them to take effect.
     */
    public final void setContactLayout(boolean withPhoto) {
        ViewGroup.MarginLayoutParams layoutParams;
        if (withPhoto) {
            this.contactPickerButton.setVisibility(View.GONE);
            this.secondaryButton.setVisibility(View.GONE);
            layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.amount_container_width), (int) getResources().getDimension(R.dimen.amount_container_height));
        } else {
            this.contactPickerButton.setVisibility(View.GONE);
            this.secondaryButton.setVisibility(View.GONE);
            layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.amount_container_width_wide), (int) getResources().getDimension(R.dimen.amount_container_height));
        }
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.amount_container_margin), 0, (int) getResources().getDimension(R.dimen.amount_container_margin));
        this.actionPanel.setLayoutParams(layoutParams);
        this.actionPanel.setPadding((int) getResources().getDimension(R.dimen.amount_container_padding), (int) getResources().getDimension(R.dimen.amount_container_padding), (int) getResources().getDimension(R.dimen.amount_container_padding), (int) getResources().getDimension(R.dimen.amount_container_padding));
    }
}
