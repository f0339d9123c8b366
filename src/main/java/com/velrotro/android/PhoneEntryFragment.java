/*
 * Runs the phone-number entry and activation screen: it builds the form, keeps the chosen country
 * and typed number in step, and starts the server and SMS-verification steps. onCreate loads
 * fonts, onCreateView binds views, and onActivityCreated wires listeners, the country list and a
 * background country load, so the three must run in that order. onResume registers the SMS
 * receiver and reloads the form when the static needsRefresh flag is set. requestActivation checks
 * permissions and runs ServerCallTask; a later result for request 522 starts either AccountTask or
 * the SMS user-consent flow, whose result for request 222 yields a code for PhoneVerificationTask.
 * Static helpers let other classes commit login, account and flag values through this fragment's
 * shared editor.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.loader.content.CursorLoader;
import app.cipher.RequestContext;
import app.view.SelectionListener;
import app.task.TermsSpan;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

/**
 * Implements the loader callbacks for a device profile query and ActionCallback, whose two actions
 * do nothing here; all static fields below are shared by every instance of this class.
 */
public class PhoneEntryFragment extends Fragment implements LoaderManager.LoaderCallbacks, ActionCallback {
    /**
     * Static, so the values outlive any one fragment and other classes can read them; both start
     * as empty strings.
     */
    public static String lastPhoneA = "", lastPhoneB = "";
    /**
     * Set to the current time in milliseconds, as a decimal string, just before ServerCallTask
     * starts.
     */
    public static String lastRequestTime = "";
    /**
     * onResume reads and clears needsRefresh; requestActivation reads skipToHome to choose between
     * finishing the activity and launching home for the excluded number.
     */
    public static boolean isActivationRequested = false, skipToHome = false, needsRefresh = false;
    /**
     * Stays null until a country is chosen or restoreFormState falls back to Kenya; the save and
     * mark helpers read its trimmed code without a null check, so it must be set before they run.
     */
    public static KeyValueField selectedCountry;


    /**
     * Every view field from here down is null until onCreateView binds it, so nothing that touches
     * them may run earlier.
     */
    public EditText dialCodeInput;
    public EditText phoneNumberInput;
    public TextView countryNameView;
    public Spinner countrySpinner;
    public TextView boldLabel;
    public TextView hintText;
    public TextView labelLight;
    public TextView codeLabelText;
    public TextView noteText;
    public TextView termsText;
    public TextView resendText;
    public TextView helpText;
    public TextView actionText;
    public TextView subtitleText;
    public TextView headingText;
    public TextView titleText;
    public TextView letterSpacedText;
    public TextView captionText;
    public RelativeLayout pinSection;
    public RelativeLayout headerSection;
    public RelativeLayout termsSection;
    public RelativeLayout phoneSection;
    public RelativeLayout sectionS;
    public RelativeLayout sectionT;
    public RelativeLayout sectionU;
    public RelativeLayout sectionV;
    public RelativeLayout sectionW;
    public RelativeLayout countryPickerRow;
    public LinearLayout contentLayout;
    public LinearLayout footerSection;
    public RelativeLayout unsupportedCountryBanner;
    /**
     * Cleared by updateUnsupportedBanner whenever a supported dial code is selected.
     */
    public KeyValueField pendingCountry;
    /**
     * Final and created in the constructor, then cleared and refilled on each onActivityCreated
     * with a placeholder entry followed by five countries; the spinner adapter is backed by this
     * same list.
     */
    public final ArrayList countries;
    public final ArrayList loadedItems = new ArrayList();
    public boolean isLocked;
    /**
     * Kept in a field so restoreFormState can detach the dial-code watcher while it sets text and
     * attach it again afterwards.
     */
    public PhoneTextWatcher phoneTextWatcher;
    public MyApplication app;
    public ProgressDialog progressDialog;
    /**
     * Holds the phone-verification dialog that showVerificationDialog builds once and reuses on
     * later calls.
     */
    public AlertDialog loadingDialog;
    public AlertDialog messageDialog;
    public AlertDialog dialog;
    public Typeface boldTypeface;
    public Typeface mediumTypeface;
    public Typeface regularTypeface;
    public Typeface regularAltTypeface;
    public Typeface lightTypeface;
    /**
     * Set to true when a consent result for request 222 yields a code.
     */
    public boolean smsReceived = false;
    public boolean isPending;
    public String lastStatus = "0";
    /**
     * restoreFormState strips as many leading characters as the dial code has before showing this
     * value, so it is expected to begin with the dial-code digits.
     */
    public String phoneNumber = "";
    /**
     * Copied from app.passcode when request 522 returns RESULT_OK with a non-empty passcode.
     */
    public String accessToken = "";
    /**
     * Reset to false when verification starts; while true, a consent result for request 222 is
     * ignored so a code is not handled twice.
     */
    public boolean isSmsHandled = false;
    public FirebaseAnalytics analytics;

    /**
     * Set by resetResendTimer and hidden again by onSmsCodeReceived.
     */
    public SmsHelper loadingOverlay;
    public SharedPreferences prefs;
    /**
     * One editor, created in onActivityCreated, is shared by every save helper; each helper ends
     * with commit, which writes synchronously.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Stored beside the temporary phone number by saveTempPhone.
     */
    public int customerProduct = 1;

    /**
     * A countdown of 40,000 ms in 1,000 ms ticks, so 40 ticks; resetResendTimer restarts it.
     */
    public final TimeoutCallbackTimer resendTimer = new TimeoutCallbackTimer(this, 40000L, 1000, 0);

    /**
     * Only allocates the country list; the views, preferences and app reference stay null until
     * the lifecycle callbacks run.
     */
    public PhoneEntryFragment() {
        countries = new ArrayList();
        new Stack();
        new ActivationSmsReceiver(this, 2);
    }

    // BroadcastReceiver registered for SMS_RETRIEVED while the fragment is resumed
    public final ActivationSmsReceiver smsReceiver = new ActivationSmsReceiver(this, 0);

    /**
     * Unregistered alongside smsReceiver in unregisterReceivers, where the failure for a receiver
     * that is not registered is caught.
     */
    public final ActivationSmsReceiver retrieveReceiver = new ActivationSmsReceiver(this, 1);

    /** Every country with its dial code, read from the country_codes.json asset by BackgroundTask2 mode 0. */
    public final ArrayList<KeyValueField> pendingList = new ArrayList<>();
    /** The "Register for M-PESA" dialog of RegistrationClickListener 5. */
    public AlertDialog pinDialog;

    /** The activity this fragment is attached to. */
    public final androidx.fragment.app.FragmentActivity getHostActivity() {
        return getActivity();
    }

    /** Shows the phone-number form (its header, the number rows and the content below them). */
    public final void showPhoneEntryView() {
        headerSection.setVisibility(View.VISIBLE);
        sectionS.setVisibility(View.VISIBLE);
        sectionT.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Static so listeners and tasks holding only the fragment can close both the progress and
     * verification dialogs; each is dismissed only if it exists and is showing, and any exception
     * is swallowed.
     */
    public static void dismissDialogs(PhoneEntryFragment fragment) {
        fragment.getClass();
        try {
            Dialog dialog = fragment.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            Dialog loadingDialog = fragment.loadingDialog;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Builds a one-button DialogHelper dialog, since the cancel text is empty, and gives its
     * confirm button PhoneEntryBannerClickListener mode 1.
     */
    public static void showInfoDialog(PhoneEntryFragment phoneEntryFragment, String title, String message, String confirmText) {
        DialogHelper helper = DialogHelper.show(phoneEntryFragment.getActivity(), phoneEntryFragment, title, message, confirmText, "", R.drawable.round_rate_review_black_18, R.drawable.round_done_black_18, R.color.colorAlertError, R.color.successGreen, 3);
        helper.confirmButton.setOnClickListener(new PhoneEntryBannerClickListener(phoneEntryFragment, helper, 1));
    }

    public final void hideKeyboard() {
        // Uses the phone input's window token; if that view is not bound yet, nothing is hidden.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = phoneNumberInput;
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Saves the number and product first, so restoreFormState can refill the form later even when
     * activation goes no further.
     */
    public final void requestActivation(boolean registrationPending) {
        saveTempPhone(customerProduct, phoneNumber);

        // return without activating this phone number - 254000000000
        if (phoneNumber.contains("254000000000")) {
            // For the excluded number no request is sent: with skipToHome the activity just
            // closes, otherwise launchHome opens the home screen.
            if (skipToHome) {
                getActivity().finish();
            } else {
                launchHome();
            }
        } else {
            // Uses the host activity's welcomeFragment, not this instance, for the server call, so
            // if that reference is null no request is sent.
            ActivationActivity activationActivity = (ActivationActivity) getActivity();
            PhoneEntryFragment fragment = activationActivity.welcomeFragment;
            // If any one of the three permissions is missing, all three are requested with code 6
            // and no server call is made; because the request is made on the activity, the result
            // goes to the activity's permission callback.
            if (ContextCompat.checkSelfPermission(activationActivity, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activationActivity, android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activationActivity, android.Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.READ_CALL_LOG,
                        android.Manifest.permission.RECEIVE_SMS
                };
                ActivityCompat.requestPermissions(activationActivity, permissions, 6);
            } else if (fragment != null) {
                // Recorded before the task starts, so the value marks when the request was sent.
                lastRequestTime = String.valueOf(System.currentTimeMillis());
                ServerCallTask serverCallTask = new ServerCallTask(fragment);
                // The thread-pool executor lets this task run in parallel with the country load
                // instead of queuing behind it on the default serial executor.
                Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
                serverCallTask.executeOnExecutor(executor, new String[0]);
            }
        }
    }

    /**
     * Records a registered user: the phone is encrypted with a mode 0 RequestContext and
     * hex-encoded, while the account number and IMSI are stored as given; selectedCountry,
     * analytics and prefsEditor must already be set.
     */
    public static void saveRegisteredUser(PhoneEntryFragment fragment, String phone, String accountNo, String name, String simcardImsi) {
        RequestContext apiRequest = new RequestContext(fragment.app, 0);
        String encryptedPhone = RequestContext.toHex(apiRequest.encrypt(phone));
        // This path writes the PS_USER_LOGGED_IN_MK flag, whereas the two activated-user helpers
        // below write PS_USER_LOGGED_IN.
        fragment.prefsEditor.putBoolean("PS_USER_LOGGED_IN_MK", true);
        fragment.prefsEditor.putString("PS_USER_NAME", name);
        fragment.prefsEditor.putString("PS_USER_PHONE_NUMBER", encryptedPhone);
        fragment.prefsEditor.putBoolean("PS_USER_PHONE_NUMBER_ENCR", true);
        fragment.prefsEditor.putString("PS_USER_MK_ACCOUNT_NO", accountNo);
        fragment.prefsEditor.putString("PS_SIMCARD_IMSI", simcardImsi);
        fragment.prefsEditor.putString("PS_USER_DIALING_CODE", selectedCountry.trimmed);
        // Clearing the sent flag means a later activation attempt is not treated as already sent.
        fragment.prefsEditor.putBoolean("PS_ACTIVATION_REQUEST_ALREADY_SENT", false);
        fragment.prefsEditor.commit();
        fragment.analytics.setUserProperty("product", "Acme M-PESA Customers");
        fragment.analytics.setUserProperty("country", selectedCountry.value);
    }

    /**
     * Decrypts user_accounts with a RequestContext built without a mode and encrypts with a mode 0
     * one; the decrypted JSON gives the default account, whose map goes into app settings, and
     * both the default account and the full JSON are re-encrypted and hex-encoded before being
     * stored.
     */
    public static void saveActivatedUser(PhoneEntryFragment fragment, String phone, String user_accounts, String firstName, String topServices, String simcardImsi) throws Exception {
        RequestContext apiRequestEncrypt = new RequestContext(fragment.app, 0);
        RequestContext apiRequestDecrypt = new RequestContext(fragment.app);

        String cleanedPhone = RequestContext.toHex(apiRequestEncrypt.encrypt(phone));

        byte[] decryptedBytes = apiRequestDecrypt.decrypt(user_accounts);
        // trim removes leading and trailing characters up to the space character before the text
        // is parsed as JSON.
        String accountsJson = new String(decryptedBytes).trim();

        // Parsing and decryption come before any preference write, so if either throws, the stored
        // values and the commit are untouched.
        JSONObject jsonObject = new JSONObject(accountsJson);
        String defaultAccount = com.google.android.gms.internal.measurement.AppUtils.getDefaultAccount(jsonObject);

        fragment.app.settings.accountDetails = com.google.android.gms.internal.measurement.ServiceUtils.toAccountMap(defaultAccount);

        String cleanedDefaultAccount = RequestContext.toHex(apiRequestEncrypt.encrypt(defaultAccount));

        String cleanedAccounts = RequestContext.toHex(apiRequestEncrypt.encrypt(accountsJson));

        fragment.prefsEditor.putBoolean("PS_USER_LOGGED_IN", true);
        fragment.prefsEditor.putString("PS_USER_NAME", firstName);
        fragment.prefsEditor.putString("PS_USER_PHONE_NUMBER", cleanedPhone);
        fragment.prefsEditor.putBoolean("PS_USER_PHONE_NUMBER_ENCR", true);
        fragment.prefsEditor.putString("PS_USER_ACCOUNTS", cleanedAccounts);
        fragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", cleanedDefaultAccount);
        fragment.prefsEditor.putString("PS_USER_TOP_SERVICES", topServices);
        fragment.prefsEditor.putString("PS_SIMCARD_IMSI", simcardImsi);
        fragment.prefsEditor.putString("PREFS_CHECK_ACTIVATION_STATUS", "1");
        fragment.prefsEditor.putString("PS_USER_DIALING_CODE", selectedCountry.trimmed);
        fragment.prefsEditor.putString("PS_USER_RESIDENCE_COUNTRY_DIALING_CODE", selectedCountry.trimmed);
        fragment.prefsEditor.putBoolean("PS_ACTIVATION_REQUEST_ALREADY_SENT", false);
        fragment.prefsEditor.commit();

        fragment.analytics.setUserProperty("product", "MOBI Customers");
        fragment.analytics.setUserProperty("country", selectedCountry.value);
    }

    /**
     * Unlike saveActivatedUser, one mode 0 RequestContext both decrypts and encrypts, and the
     * accounts string is stored exactly as received rather than re-encrypted; only the phone and
     * default account are encrypted here.
     */
    public static void saveAccountsUser(PhoneEntryFragment fragment, String phone, String accounts, String name, String topServices, String simcardId) throws Exception {
        RequestContext apiRequest = new RequestContext(fragment.app, 0);

        String encryptedPhoneTrimmed = RequestContext.toHex(apiRequest.encrypt(phone));

        // Extract default account information
        String decryptedAccounts = new String(apiRequest.decrypt(accounts)).trim();
        JSONObject jsonObject = new JSONObject(decryptedAccounts);
        String defaultAccount = com.google.android.gms.internal.measurement.AppUtils.getDefaultAccount(jsonObject);
        fragment.app.settings.accountDetails = com.google.android.gms.internal.measurement.ServiceUtils.toAccountMap(defaultAccount);
        String encryptedDefaultAccountTrimmed = RequestContext.toHex(apiRequest.encrypt(defaultAccount));

        fragment.prefsEditor.putBoolean("PS_USER_LOGGED_IN", true);
        fragment.prefsEditor.putString("PS_USER_NAME", name);
        fragment.prefsEditor.putString("PS_USER_PHONE_NUMBER", encryptedPhoneTrimmed);
        fragment.prefsEditor.putBoolean("PS_USER_PHONE_NUMBER_ENCR", true);

        // Store list of user accounts in encrypted mode
        fragment.prefsEditor.putString("PS_USER_ACCOUNTS", accounts);
        fragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", encryptedDefaultAccountTrimmed);
        fragment.prefsEditor.putString("PS_USER_TOP_SERVICES", topServices);
        fragment.prefsEditor.putString("PS_SIMCARD_IMSI", simcardId);
        fragment.prefsEditor.putString("PREFS_CHECK_ACTIVATION_STATUS", "1");
        fragment.prefsEditor.putString("PS_USER_DIALING_CODE", selectedCountry.trimmed);
        fragment.prefsEditor.putString("PS_USER_RESIDENCE_COUNTRY_DIALING_CODE", selectedCountry.trimmed);
        fragment.prefsEditor.putBoolean("PS_ACTIVATION_REQUEST_ALREADY_SENT", false);
        fragment.prefsEditor.commit();

        // Record user product and country for analytics
        fragment.analytics.setUserProperty("product", "MOBI Customers");
        fragment.analytics.setUserProperty("country", selectedCountry.value);
    }

    /**
     * Detaches the dial-code watcher first so setting the text does not fire it, fills the country
     * fields, falls back to Kenya when none was chosen, and copies the trimmed dial code into
     * settings.reference.
     */
    public final void restoreFormState() {
        dialCodeInput.removeTextChangedListener(phoneTextWatcher);
        if (selectedCountry != null) {
            dialCodeInput.setText(selectedCountry.rawText);
            countryNameView.setText(selectedCountry.value);

            UserProfile settings = app.settings;
            String dialingCode = selectedCountry.trimmed;
            settings.getClass();
            // settings.reference mirrors the dial code in both branches, so other readers of the
            // profile see the same country as the form.
            settings.reference = dialingCode.trim();
        } else {
            selectedCountry = new KeyValueField("KE", "Kenya", "+254");

            dialCodeInput.setText(selectedCountry.rawText);
            countryNameView.setText(selectedCountry.value);

            UserProfile settings = app.settings;
            String dialingCode = selectedCountry.trimmed;
            settings.getClass();
            settings.reference = dialingCode.trim();
        }
        String dialCode = selectedCountry.trimmed;
        String currentNumber = phoneNumber;
        // Example: with dial code 254 and phoneNumber "254712345678" the field shows "712345678";
        // a number no longer than the code is shown whole. The stored temp number read next
        // overwrites this text.
        phoneNumberInput.setText(currentNumber.length() > dialCode.length() ? currentNumber.substring(dialCode.length()) : currentNumber);

        // restore the phone number
        phoneNumber = prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");
        if (phoneNumber.contains("254000000000")) {
            // The excluded number keeps all but its first three characters with "0" appended:
            // "254000000000" becomes "000000000" plus "0", ten characters in total.
            phoneNumberInput.setText(phoneNumber.substring(3) + "0");
        } else {
            String restoredNumber = phoneNumber;
            phoneNumberInput.setText(restoredNumber.length() > dialCode.length() ? restoredNumber.substring(dialCode.length()) : restoredNumber);
        }

        // Attached again only after all text is set, so the watcher sees only the user's later
        // edits.
        dialCodeInput.addTextChangedListener(phoneTextWatcher);
        // When locked, every input and the country view are disabled and made unclickable;
        // otherwise all are enabled, so each call fully sets the state.
        if (isLocked) {
            phoneNumberInput.setEnabled(false);
            dialCodeInput.setEnabled(false);
            dialCodeInput.setClickable(false);
            countryNameView.setEnabled(false);
            countryNameView.setClickable(false);
        } else {
            phoneNumberInput.setEnabled(true);
            dialCodeInput.setEnabled(true);
            dialCodeInput.setClickable(true);
            countryNameView.setEnabled(true);
            countryNameView.setClickable(true);
        }
    }

    /**
     * Hides the banner only for the five dial codes offered in the country list and shows it for
     * every other code; selectedCountry must not be null.
     */
    public final void updateUnsupportedBanner() {
        if (selectedCountry.trimmed.equals("254")
                || selectedCountry.trimmed.equals("250")
                || selectedCountry.trimmed.equals("255")
                || selectedCountry.trimmed.equals("256")
                || selectedCountry.trimmed.equals("257")) {
            unsupportedCountryBanner.setVisibility(View.GONE);
            // A supported code leaves nothing to hold, so any earlier unsupported choice is
            // dropped.
            pendingCountry = null;
        } else {
            unsupportedCountryBanner.setVisibility(View.VISIBLE);
        }
    }

    // Verification of the phone number
    public final void showVerificationDialog() {
        // Once built, the dialog is only shown again, so its phone-number text keeps the number
        // from the first call.
        AlertDialog previousDialog = loadingDialog;
        if (previousDialog != null) {
            previousDialog.show();
            return;
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_logout_layout, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.alertTitle);
        TextView messageText = (TextView) dialogView.findViewById(R.id.message);
        TextView phoneNumberText = (TextView) dialogView.findViewById(R.id.phoneNumber);
        textView.setText("Phone Number Verification");
        messageText.setText(MyApplication.formatHtml("Please wait as we verify your phone number"));
        phoneNumberText.setText(MyApplication.formatHtml("+" + phoneNumber));
        textView.setTypeface(regularTypeface);
        messageText.setTypeface(lightTypeface);
        loadingDialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams attributes = loadingDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Clearing the dim flag leaves the screen behind the dialog at full brightness.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The back button can close the dialog, but a touch outside cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        app = (MyApplication) getActivity().getApplication();
        UserProfile profile = new UserProfile();
        app.settings = profile;
        // Opens the app's private preferences file and keeps one editor for every write in this
        // class.
        prefsEditor = (prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)).edit();
        LayoutInflater.from(getActivity());
        (progressDialog = new ProgressDialog(getActivity())).setMessage("Processing...");
        ArrayList countries = this.countries;
        countries.clear();
        // Position 0 is a placeholder whose code is just "+", so the spinner starts without a real
        // country.
        countries.add(new KeyValueField("", "Select Home Country", "+"));
        ArrayList list = new ArrayList();
        list.add(new KeyValueField("KE", "Kenya", "+254"));
        list.add(new KeyValueField("RW", "Rwanda", "+250"));
        list.add(new KeyValueField("UG", "Uganda", "+256"));
        list.add(new KeyValueField("TZ", "Tanzania", "+255"));
        list.add(new KeyValueField("BI", "Burundi", "+257"));
        countries.addAll(list);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("By entering your phone number\n you agree to the ");
        // The spans below are counted back from the builder's current end, so they must be set
        // right after this append: "terms of service" is 16 characters and the newline makes 17.
        builder.append("terms of service\n");
        // The last 17 characters are the "terms of service" link
        builder.setSpan(new TermsSpan(1, this), builder.length() - 17, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dropdown_label_text)), builder.length() - 17, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" of the Acme Bank App");
        termsText.setText(builder);
        // LinkMovementMethod is what lets the TermsSpan receive taps; without it the text would
        // not respond.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText.setTypeface(regularTypeface);
        boldLabel.setTypeface(boldTypeface);
        captionText.setTypeface(regularTypeface);
        headingText.setTypeface(regularTypeface);
        subtitleText.setTypeface(regularAltTypeface);
        actionText.setTypeface(regularTypeface);
        resendText.setTypeface(regularTypeface);
        helpText.setTypeface(regularTypeface);
        labelLight.setTypeface(lightTypeface);
        codeLabelText.setTypeface(lightTypeface);
        noteText.setTypeface(lightTypeface);
        termsText.setTypeface(regularTypeface);
        letterSpacedText.setTypeface(regularTypeface);
        phoneNumberInput.setTypeface(lightTypeface);
        dialCodeInput.setTypeface(lightTypeface);
        countryNameView.setTypeface(lightTypeface);
        headingText.setLineSpacing(0.0F, 1.2F);
        phoneNumberInput.setLetterSpacing(0.1F);
        dialCodeInput.setLetterSpacing(0.1F);
        letterSpacedText.setLetterSpacing(0.2F);
        headingText.setLetterSpacing(0.09F);
        captionText.setLetterSpacing(0.07F);
        boldLabel.setLineSpacing(0.0F, 1.3F);
        // One listener class serves all these views, and the number passed in picks the action;
        // modes 0 and 2 to 6 are used here and mode 1 by the error dialog's cancel button.
        countryPickerRow.setOnClickListener(new RegistrationClickListener(this, 0));
        headerSection.setOnClickListener(new RegistrationClickListener(this, 2));
        termsSection.setOnClickListener(new RegistrationClickListener(this, 3));
        phoneSection.setOnClickListener(new RegistrationClickListener(this, 4));
        pinSection.setOnClickListener(new RegistrationClickListener(this, 5));
        // Only the dial-code watcher is kept in a field, because restoreFormState detaches and
        // reattaches it; the phone watcher, mode 1, stays attached.
        PhoneTextWatcher watcher = phoneTextWatcher = new PhoneTextWatcher(this, 0);
        dialCodeInput.addTextChangedListener(watcher);
        phoneNumberInput.addTextChangedListener(new PhoneTextWatcher(this, 1));
        countryNameView.setOnClickListener(new RegistrationClickListener(this, 6));
        // Starts the asset country load in parallel with the rest of the setup, so its list may
        // fill after this method returns.
        new BackgroundTask2(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        termsText.setVisibility(View.VISIBLE);
        // The adapter shows the fixed five-country list, with its placeholder, rather than the
        // list loaded from assets.
        BaseAdapter adapter = new CountryAdapter(1, getActivity(), countries);
        countrySpinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        countrySpinner.setOnItemSelectedListener(new SelectionListener(3, this));
        phoneNumberInput.requestFocus();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResources().getInteger(R.integer.cardflip_animation_duration);
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        regularAltTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
    }

    /**
     * Same as showInfoDialog but with a Cancel button, and the confirm click goes to
     * PhoneEntryBannerClickListener mode 0.
     */
    public final void showInfoDialogWithCancel(String title, String message, String confirmText) {
        DialogHelper helper = DialogHelper.show(getActivity(), this, title, message, confirmText, "Cancel", R.drawable.round_rate_review_black_18, R.drawable.round_done_black_18, R.color.colorAlertError, R.color.successGreen, 3);
        helper.confirmButton.setOnClickListener(new PhoneEntryBannerClickListener(this, helper, 0));
    }


    /**
     * Closes the verification dialog, shows the SmsHelper overlay with an error message, and
     * restarts the 40 second countdown.
     */
    public final void resetResendTimer() {
        AlertDialog alertDialog = loadingDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        SmsHelper smsHelper = SmsHelper.show(getActivity());
        loadingOverlay = smsHelper;
        smsHelper.messageText.setText(getResources().getString(R.string.error_message_2));

        CountDownTimer timeoutCallbackTimer = resendTimer;
        // Cancelling first stops any countdown already running, so each call starts a full 40
        // seconds.
        timeoutCallbackTimer.cancel();
        timeoutCallbackTimer.start();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_welcome, viewGroup, false);

        headerSection = rootView.findViewById(R.id.headerSection);
        sectionS = rootView.findViewById(R.id.sectionS);
        sectionT = rootView.findViewById(R.id.sectionT);
        codeLabelText = rootView.findViewById(R.id.codeLabel);
        noteText = rootView.findViewById(R.id.infoNote);
        titleText = rootView.findViewById(R.id.title);
        boldLabel = rootView.findViewById(R.id.titleBold);
        captionText = rootView.findViewById(R.id.caption);
        labelLight = rootView.findViewById(R.id.label);
        resendText = rootView.findViewById(R.id.resendCode);
        termsText = rootView.findViewById(R.id.termsAndConditions);
        phoneNumberInput = rootView.findViewById(R.id.phoneNumber);
        dialCodeInput = rootView.findViewById(R.id.countryCode);
        countryNameView = rootView.findViewById(R.id.country);
        hintText = rootView.findViewById(R.id.hint);
        TextView textView = rootView.findViewById(R.id.hintLarge);
        unsupportedCountryBanner = rootView.findViewById(R.id.unsupportedCountryBanner);
        countrySpinner = rootView.findViewById(R.id.spinner);
        headingText = rootView.findViewById(R.id.message);
        subtitleText = rootView.findViewById(R.id.descriptionText);
        actionText = rootView.findViewById(R.id.continueWithEmail);
        helpText = rootView.findViewById(R.id.helpText);
        footerSection = rootView.findViewById(R.id.sectionE);
        contentLayout = rootView.findViewById(R.id.content);
        phoneSection = rootView.findViewById(R.id.sectionQ);
        termsSection = rootView.findViewById(R.id.sectionP);
        pinSection = rootView.findViewById(R.id.sectionA);
        sectionU = rootView.findViewById(R.id.sectionU);
        sectionV = rootView.findViewById(R.id.sectionV);
        sectionW = rootView.findViewById(R.id.sectionW);
        letterSpacedText = rootView.findViewById(R.id.textLTR);
        countryPickerRow = rootView.findViewById(R.id.rlCountry);

        return rootView;
    }

    /**
     * Runs from both onPause and onDestroy, so a receiver may already be unregistered; the
     * exception this throws is caught for each receiver separately, so one failure does not skip
     * the other.
     */
    public final void unregisterReceivers() {
        ActivationSmsReceiver smsReceiver = this.smsReceiver;
        if (smsReceiver != null) {
            try {
                getActivity().unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
        ActivationSmsReceiver retrieveReceiver = this.retrieveReceiver;
        if (retrieveReceiver != null) {
            try {
                getActivity().unregisterReceiver(retrieveReceiver);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the SMS receiver is active only while the
        // fragment is resumed.
        unregisterReceivers();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fetches the application again if it was not set, so later steps can rely on app.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        boolean playServicesAvailable = com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getContext());

        // The SMS_RETRIEVED receiver is registered only when Play services is available; otherwise
        // no receiver is registered.
        if (playServicesAvailable) {
            IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            // The flags overload exists from API 26; the receiver is exported because the
            // SMS_RETRIEVED broadcast comes from Play services, a separate app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(smsReceiver, intentFilter);
            }
        } else {
            getContext();
        }

        if (needsRefresh) {
            // Cleared before the reload, so the form is rebuilt once per request rather than on
            // every resume.
            needsRefresh = false;
            restoreFormState();
            updateUnsupportedBanner();
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String smsText;
        if (requestCode == 522) {
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK) {
                MyApplication application = app;
                // Verification starts only when the application holds a non-empty passcode;
                // otherwise a 522 result does nothing.
                if (application != null && application.passcode != null && application.passcode.length() > 0) {
                    accessToken = app.passcode;
                    isSmsHandled = false;
                    // The dialog is shown before either verification path starts, and dismissed if
                    // the consent result is cancelled.
                    showVerificationDialog();
                    if (com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getContext())) {
                        // If the Play services package lookup fails, versionCode stays 0 and the
                        // AccountTask path is taken.
                        long versionCode = 0;
                        try {
                            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                            versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
                            versionCode = getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        // Versions below 10200000 use AccountTask; newer ones use the SMS
                        // user-consent API.
                        if (versionCode < 10200000) {
                            runPhoneVerification();
                        } else {
                            SmsRetrieverClient consentClient = SmsRetriever.getClient(getActivity());
                            // The sender filter for startSmsUserConsent depends on the dial code:
                            // code 250 uses one sender string and every other code uses another.
                            if (!selectedCountry.trimmed.equals("250")) {
                                smsText = selectedCountry.trimmed;
                                Task<Void> task = consentClient.startSmsUserConsent("KCB");
                                // One ResultCallback class is registered for both success and
                                // failure of the consent request.
                                task.addOnSuccessListener(new ResultCallback(this));
                                task.addOnFailureListener(new ResultCallback(this));
                                // Returning here keeps the 250 branch below from also running.
                                return;
                            }
                            Task<Void> task = consentClient.startSmsUserConsent("BPR Bank");
                            task.addOnSuccessListener(new ResultCallback(this));
                            task.addOnFailureListener(new ResultCallback(this));
                        }
                    } else {
                        getContext();
                        Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                // Drops a repeat result once a code has been handled.
                if (isSmsHandled) {
                    return;
                }
                String smsMessage = intent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                if (smsMessage != null) {
                    // Keeps only the text before the first full stop; a null message is treated as
                    // empty text.
                    smsText = smsMessage.split("\\.")[0];
                } else {
                    smsText = "";
                }

                // The code is the text after the last ':' of the first sentence
                String[] parts = smsText.split(":");
                // Example: "Your code is: 4821. Do not share" gives "Your code is: 4821", whose
                // last ':' part trimmed is "4821"; text with no colon is used whole, and an empty
                // message gives an empty code.
                String code = parts[parts.length - 1].trim();
                smsReceived = true;
                onSmsCodeReceived(code);
            } else {
                // A cancelled or failed consent closes the verification dialog if it exists.
                Dialog dialog = this.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // Queries the data rows of the device owner's profile with primary rows first; the
        // projection order must match the column indexes read in onLoadFinished.
        return new CursorLoader(getActivity(), Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, "data"), ProfileQuery.PROJECTION, null, null, "is_primary DESC");
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        new ArrayList();

        while (cursor.moveToNext()) {
            String mimeType = cursor.getString(7);
            if (mimeType.equals("vnd.android.cursor.item/email_v2")) {
                cursor.getString(0);
                cursor.getInt(1);
            } else if (mimeType.equals("vnd.android.cursor.item/name")) {
                cursor.getString(3);
                cursor.getString(2);
            } else if (mimeType.equals("vnd.android.cursor.item/phone_v2")) {
                cursor.getString(4);
                cursor.getInt(5);
            } else if (mimeType.equals("vnd.android.cursor.item/photo")) {
                Uri.parse(cursor.getString(6));
            }
        }
        cursor.close();
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final void onPrimaryAction() {

    }

    @Override
    public final void onSecondaryAction() {

    }

    /**
     * Starts AccountTask mode 0 on the thread pool; it is chosen when Play services is too old for
     * the consent API or its version cannot be read.
     */
    public final void runPhoneVerification() {
        AccountTask task = new AccountTask(this, 0, 0);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        task.executeOnExecutor(executor, new String[0]);
    }

    /**
     * Hides the overlay, sets its message to the verification error text in case it is shown
     * again, then starts PhoneVerificationTask with the extracted code.
     */
    public final void onSmsCodeReceived(String smsCode) {
        SmsHelper.hide(getActivity(), loadingOverlay);
        SmsHelper smsHelper = loadingOverlay;
        if (smsHelper != null) {
            TextView textView = smsHelper.messageText;
            if (textView != null) {
                textView.setText(R.string.verification_error);
            }
        }
        PhoneVerificationTask task = new PhoneVerificationTask(this, smsCode);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        task.executeOnExecutor(executor, new String[0]);
    }

    /**
     * Clears both request-sent flags in one commit, so a new activation or registration request
     * can be sent.
     */
    public static void clearActivationFlags(PhoneEntryFragment fragment) {
        fragment.prefsEditor.putBoolean("PS_ACTIVATION_REQUEST_ALREADY_SENT", false);
        fragment.prefsEditor.putBoolean("PS_MK_REGISTRATION_INITIATE_REQUEST_ALREADY_SENT", false);
        fragment.prefsEditor.commit();
    }

    /**
     * Stores the PIN status integer exactly as given, with no range check.
     */
    public static void storePinStatus(PhoneEntryFragment fragment, int i) {
        fragment.prefsEditor.putInt("PS_USER_PROFILE_PIN_STATUS", i);
        fragment.prefsEditor.commit();
    }

    /**
     * Marks the activation request as sent and saves the dial code it used; selectedCountry must
     * not be null.
     */
    public static void markActivationSent(PhoneEntryFragment fragment) {
        fragment.prefsEditor.putBoolean("PS_ACTIVATION_REQUEST_ALREADY_SENT", true);
        fragment.prefsEditor.putString("PS_USER_DIALING_CODE", selectedCountry.trimmed);
        fragment.prefsEditor.commit();
    }

    /**
     * Shows the content and hides the header and the other sections; sectionS and sectionT are not
     * touched, so they keep their current visibility.
     */
    public final void showContentOnly() {
        contentLayout.setVisibility(View.VISIBLE);
        headerSection.setVisibility(View.GONE);
        termsSection.setVisibility(View.GONE);
        sectionV.setVisibility(View.GONE);
        phoneSection.setVisibility(View.GONE);
        sectionU.setVisibility(View.GONE);
        pinSection.setVisibility(View.GONE);
        sectionW.setVisibility(View.GONE);
        footerSection.setVisibility(View.GONE);
    }

    /**
     * Builds a one-button dialog, replacing any earlier reference in messageDialog; product and
     * phone go to ItemClickListener2 mode 0 for the change action.
     */
    public final void showPinChangeDialog(final int product, final String phone) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_logout_layout2, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.alertTitle);
        TextView messageText = (TextView) dialogView.findViewById(R.id.message);
        TextView yesButton = (TextView) dialogView.findViewById(R.id.yesButton);
        TextView noButton = (TextView) dialogView.findViewById(R.id.noButton);
        String message = "You are on one time pin.\n\nPlease change your one time pin to be able to activate";
        String title = "Change Pin";
        DialogHelper.setTitleAndMessage(message, messageText, textView, title);
        yesButton.setText("Change Pin");
        // With the second button hidden, changing the PIN or closing the dialog are the only
        // choices.
        noButton.setVisibility(View.GONE);
        textView.setTypeface(regularTypeface);
        messageText.setTypeface(lightTypeface);
        yesButton.setTypeface(mediumTypeface);
        noButton.setTypeface(mediumTypeface);
        messageDialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);
        Window window = messageDialog.getWindow();
        WindowManager.LayoutParams attributes = messageDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        messageDialog.setCancelable(true);
        messageDialog.setCanceledOnTouchOutside(true);
        yesButton.setOnClickListener(new ItemClickListener2(this, product, phone, 0));
        messageDialog.show();
    }

    /**
     * Starts DataLoadTask on the thread pool and opens the home screen at once, without waiting
     * for the task to finish.
     */
    public final void launchHome() {
        DataLoadTask e = new DataLoadTask(0, this);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        e.executeOnExecutor(executor, new String[0]);

        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // NEW_TASK with CLEAR_TASK starts HomeActivity in a fresh task, so back cannot return to
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Saves the number and product in one commit; restoreFormState reads the number back under the
     * same key.
     */
    public final void saveTempPhone(int product, String phone) {
        prefsEditor.putString("PS_USER_PHONE_NUMBER_TEMP", phone);
        prefsEditor.putInt("PS_USER_CUSTOMER_PRODUCT", product);
        prefsEditor.commit();
    }

    /**
     * Marks the registration as pending and clears its initiate-sent flag, so the initiate request
     * can be sent again.
     */
    public static void markMkPending(PhoneEntryFragment fragment) {
        fragment.prefsEditor.putBoolean("PS_MK_REGISTRATION_PENDING", true);
        fragment.prefsEditor.putBoolean("PS_MK_REGISTRATION_INITIATE_REQUEST_ALREADY_SENT", false);
        fragment.prefsEditor.commit();
    }

    /**
     * Marks the initiate request as sent and saves the dial code it used; selectedCountry must not
     * be null.
     */
    public static void markInitiated(PhoneEntryFragment fragment) {
        fragment.prefsEditor.putBoolean("PS_MK_REGISTRATION_INITIATE_REQUEST_ALREADY_SENT", true);
        fragment.prefsEditor.putString("PS_USER_DIALING_CODE", selectedCountry.trimmed);
        fragment.prefsEditor.commit();
    }

    /**
     * Builds a two-button error dialog into messageDialog; when is_mobi is true the cancel button
     * is hidden, and the flag is also passed to the retry listener, while cancel uses
     * RegistrationClickListener mode 1.
     */
    public static void showErrorDialog(final PhoneEntryFragment fragment, boolean is_mobi, String title, String message, String retryBtnText, String cancelBtnText) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_error_layout, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.alertTitle);
        TextView messageText = (TextView) dialogView.findViewById(R.id.message);
        TextView yesButton = (TextView) dialogView.findViewById(R.id.yesButton);
        TextView noButton = (TextView) dialogView.findViewById(R.id.noButton);
        DialogHelper.setTitleAndMessage(message, messageText, textView, title);
        yesButton.setText(retryBtnText);
        noButton.setText(cancelBtnText);
        textView.setTypeface(fragment.regularTypeface);
        messageText.setTypeface(fragment.lightTypeface);
        yesButton.setTypeface(fragment.mediumTypeface);
        noButton.setTypeface(fragment.mediumTypeface);
        if (is_mobi) {
            noButton.setVisibility(View.GONE);
        }
        fragment.messageDialog = DialogHelper.createDialog(messageText, 0.0f, 1.3f, builder, dialogView);

        Window window = fragment.messageDialog.getWindow();
        WindowManager.LayoutParams attributes = fragment.messageDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.messageDialog.setCancelable(true);
        fragment.messageDialog.setCanceledOnTouchOutside(true);
        yesButton.setOnClickListener(new MessageDialogPositiveClickListener(0, fragment, is_mobi));
        noButton.setOnClickListener(new RegistrationClickListener(fragment, 1));
        fragment.messageDialog.show();
    }

    public static void setReleaseNumber(PhoneEntryFragment fragment) {
        // The static level and the stored release number are both set to 37, so the in-memory and
        // stored values match.
        HomeActivity.defaultLevel = 37;
        fragment.prefsEditor.putInt("PS_APP_RELEASE_NUMBER", 37);
        fragment.prefsEditor.commit();
    }
}
