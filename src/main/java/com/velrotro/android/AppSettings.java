/*
 * Fragment screen for changing the user's PIN, with a code sent by SMS as the authorization step.
 * onCreate loads three Roboto typefaces and onCreateView binds the views, so onActivityCreated can
 * style them, apply any prefill and wire the text watchers and the submit button. Submitting runs
 * validateAndSubmitPin, which checks the three fields and then either calls requestPinChange at
 * once or starts a Play services SMS task; a code that arrives reaches onSmsCodeReceived, which
 * starts BackgroundTask2 with it. SMS receivers are registered in onResume and unregistered in
 * onPause and onDestroy. The entered PINs sit in static fields, so every instance shares them and
 * they outlive the fragment.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.Fragment;

import app.cipher.RequestContext;
import app.tasks2.ServiceSuccessListener;
import app.view.ClickListener;

import org.json.JSONObject;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

/**
 * Implements ActionCallback, so onPrimaryAction and onSecondaryAction both lead back into
 * validateAndSubmitPin.
 */
public class AppSettings extends Fragment implements ActionCallback {
    /**
     * Cleared to an empty string each time validation passes and a submission begins.
     */
    public String pendingMessage = "";

    public static int retryCount = 0;
    public static String lastError = "";

    public static String smsSender = "";
    /**
     * Registered in onResume only on versions above Android 9, against the filter for the app's
     * own message action.
     */
    public final SmsOtpReceiver smsBroadcastReceiver = new SmsOtpReceiver(this, 0);
    public SmsHelper smsRetriever;
    /**
     * Registered in onResume only up to Android 9, against the SMS_RETRIEVED filter, and
     * unregistered on the same version check.
     */
    public final SmsOtpReceiver smsLegacyReceiver = new SmsOtpReceiver(this, 2);
    public final SmsOtpReceiver authReceiver = new SmsOtpReceiver(this, 1);

    /**
     * One-shot prefill for the current PIN field. onActivityCreated reads it and then clears it.
     */
    public static String prefillPin = "";
    /**
     * Applied as the current PIN field's hint in onActivityCreated; for FR that hint is then
     * replaced by a string resource.
     */
    public static String currentPinHint = "Current PIN";
    /**
     * Static, so every instance shares it; onActivityCreated reassigns it when the language is FR.
     */
    public static String wrongPinMessage = "The current pin entered is wrong. Please enter your current Mobi pin";

    public EditText currentPinField;
    public EditText newPinField;
    public EditText confirmPinField;

    public TextView currentPinError;
    public TextView newPinError;
    public TextView confirmPinError;

    public TextView currentPinLabel;
    public TextView newPinLabel;
    public TextView confirmPinLabel;
    public TextView titleText;

    /**
     * The three PIN values are read from the fields at the start of every validateAndSubmitPin
     * call. Being static, they keep the last entered values after the fragment is gone.
     */
    public static String currentPin = "";
    public static String newPin = "";
    public static String confirmPin = "";

    public Typeface robotoLightFont;
    public Typeface robotoRegularFont;
    public Typeface robotoMediumFont;

    public RelativeLayout submitButton;

    public ProgressDialog progressDialog;
    /**
     * Created in onActivityCreated; storeAccountData writes and commits through it, so that method
     * needs onActivityCreated to have run first.
     */
    public SharedPreferences.Editor prefsEditor;

    public MyApplication app;

    /**
     * Holds the dialog built by showResultDialog; each call replaces the previous reference.
     */
    public AlertDialog activeDialog;

    public static int requestVersion = 1;

    public static final String TAG = "AppSettings";

    /**
     * Set to true only in onActivityResult when an SMS code is delivered; both action callbacks
     * reset it to false before validating again.
     */
    public boolean smsReceived = false;

    /**
     * Relies on the views bound in onCreateView and the fonts created in onCreate; the field dereferences fail if L
     * has not run first.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application object supplies the language setting read here and in
        // validateAndSubmitPin.
        app = (MyApplication) getActivity().getApplication();

        progressDialog = new ProgressDialog(getActivity());

        // Only the editor is kept; nothing is written here, and storeAccountData commits what it
        // puts.
        prefsEditor = getActivity().
                getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        currentPinField.setTypeface(robotoLightFont);
        newPinField.setTypeface(robotoLightFont);
        confirmPinField.setTypeface(robotoLightFont);

        currentPinLabel.setTypeface(robotoRegularFont);
        newPinLabel.setTypeface(robotoRegularFont);
        confirmPinLabel.setTypeface(robotoRegularFont);
        titleText.setTypeface(robotoLightFont);

        // The default hint is set first so that languages other than FR keep it; the FR branch
        // overwrites all three hints with resources.
        currentPinField.setHint(currentPinHint);

        if (app.settings.language.equals("FR")) {

            currentPinField.setHint(R.string.current_pin);
            newPinField.setHint(R.string.new_pin);
            confirmPinField.setHint(R.string.confirm_pin);
            wrongPinMessage = "The current pin entered is wrong. Please enter your current Mobi pin";
            titleText.setText(R.string.change_mobi_pin);
        }

        // A non-empty prefill fills the current PIN and moves focus to the new PIN field. For
        // example, prefillPin "1234" shows 1234 and focuses newPinField; an empty prefill focuses
        // currentPinField.
        if (!prefillPin.equals("")) {
            currentPinField.setText(prefillPin);
            newPinField.requestFocus();
        } else {
            currentPinField.requestFocus();
        }

        // Clearing it here means a later recreation of the view does not fill the current PIN
        // again.
        prefillPin = "";
        // One watcher per field, indexed 0, 1 and 2 in field order, each holding this fragment.
        currentPinField.addTextChangedListener(new TextColorResetWatcher(this, 0));
        newPinField.addTextChangedListener(new TextColorResetWatcher(this, 1));
        confirmPinField.addTextChangedListener(new TextColorResetWatcher(this, 2));
        // Taps on the submit layout are handled by a ClickListener that holds this fragment.
        submitButton.setOnClickListener(new ClickListener(20, this));

        // Keeps the soft keyboard hidden when the window first gets focus, even though a field has
        // requested focus above.
        getActivity().getWindow().setSoftInputMode
                (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                );
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent authCodeIntent) {
        // Only acts on request code 222 with RESULT_OK. Any other
        // result is ignored.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            // The message text comes from the SMS retriever's message extra;
            // ServiceUtils.extractSmsCode pulls the code out of it, and that result is passed on
            // unchanged.
            String authCodeText = authCodeIntent.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
            String authCode = com.google.android.gms.internal.measurement.ServiceUtils.extractSmsCode(authCodeText);
            // Marks that the code arrived by SMS before the task that uses it is started.
            smsReceived = true;
            onSmsCodeReceived(authCode);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fonts are created here, before onActivityCreated applies them; showAuthCodeDialog
        // and showResultDialog read the same fields.
        robotoLightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        robotoRegularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        robotoMediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.app_settings, container, false);

        currentPinField = (EditText) rootView.findViewById(R.id.currentPinEditText);
        newPinField = (EditText) rootView.findViewById(R.id.newPinEditText);
        confirmPinField = (EditText) rootView.findViewById(R.id.confirmPinEditText);

        currentPinError = (TextView) rootView.findViewById(R.id.currentPinErrorText);
        newPinError = (TextView) rootView.findViewById(R.id.newPinErrorText);
        confirmPinError = (TextView) rootView.findViewById(R.id.confirmPinErrorText);

        currentPinLabel = (TextView) rootView.findViewById(R.id.currentPinLabel);
        newPinLabel = (TextView) rootView.findViewById(R.id.newPinLabel);
        confirmPinLabel = (TextView) rootView.findViewById(R.id.confirmPinLabel);
        titleText = (TextView) rootView.findViewById(R.id.titleText);

        submitButton = (RelativeLayout) rootView.findViewById(R.id.submitButton);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Uses the same version split as onResume, so it targets the receiver that was registered.
        // onPause normally unregisters it first, and unregistering a receiver that is not
        // registered throws IllegalArgumentException, which the catch absorbs.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                getActivity().unregisterReceiver(smsLegacyReceiver);
            } catch (Exception ex) {
                ex.toString();

            }
        } else {
            try {
                getActivity().unregisterReceiver(smsBroadcastReceiver);
            } catch (Exception ex) {
                ex.toString();

            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Removes whichever receiver onResume registered for this SDK level, so no receiver stays
        // registered while the fragment is paused; a failure to unregister is swallowed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {

                getActivity().unregisterReceiver(smsLegacyReceiver);
            } catch (Exception ex) {
                ex.toString();

            }
        } else {
            try {
                getActivity().unregisterReceiver(smsBroadcastReceiver);
            } catch (Exception ex) {
                ex.toString();

            }
        }
        try {
            if (authReceiver != null && !com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getActivity())) {
                getActivity();
            }
        } catch (Exception ex) {
            ex.toString();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // app is normally set in onActivityCreated. It is fetched again here in case onResume runs without it.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        // Filter for the app's own message action, used only on versions above Android 9.
        IntentFilter filter = new IntentFilter("KCBPcpMessage.intent.MAIN");
        int sdkVersion = Build.VERSION.SDK_INT;
        // Up to Android 9 the SMS retriever broadcast is used, later versions listen for the app's own message action
        if (sdkVersion <= Build.VERSION_CODES.P) {
            IntentFilter retrieverFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
            SmsOtpReceiver receiver = smsLegacyReceiver;
            // SDK 26 to 28 register with the RECEIVER_EXPORTED flag; below 26 the plain registerReceiver
            // call is used.
            if (sdkVersion >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(receiver, retrieverFilter, Context.RECEIVER_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, retrieverFilter);
            }
        } else {
            // Above Android 9 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
            // from other apps do not reach it.
            SmsOtpReceiver receiver = smsBroadcastReceiver;
            if (sdkVersion >= Build.VERSION_CODES.O) {
                getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, filter);
            }
        }
        if (!com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
    }

    @Override
    public final void onPrimaryAction() {
        // Both actions clear smsReceived and run the same validation, so a retry starts a fresh
        // SMS round.
        smsReceived = false;
        validateAndSubmitPin();
    }

    @Override
    public final void onSecondaryAction() {
        smsReceived = false;
        validateAndSubmitPin();
    }

    /**
     * Validates the PIN fields and starts the SMS-verified PIN change.
     */
    public final void validateAndSubmitPin() {
        currentPin = currentPinField.getText().toString();
        newPin = newPinField.getText().toString();
        confirmPin = confirmPinField.getText().toString();

        // If any field is empty, every empty field is marked red, one fill-all toast is shown, and
        // no length or match check runs.
        if (currentPin.equals("") || newPin.equals("") || confirmPin.equals("")) {
            if (currentPin.equals("")) {
                currentPinError.setBackgroundResource(R.color.red_rect);
            }

            if (newPin.equals("")) {
                newPinError.setBackgroundResource(R.color.red_rect);
            }

            if (confirmPin.equals("")) {
                confirmPinError.setBackgroundResource(R.color.red_rect);
            }
            if (app.settings.language.equals("FR")) {
                Toast.makeText(getActivity(), "S'il vous plaît remplir tous les champs", Toast.LENGTH_LONG).show();
            } else
                Toast.makeText(getActivity(), "Please fill all the fields", Toast.LENGTH_LONG).show();
        } else {

            // isValid gathers both checks so that both errors can show in one pass. For example,
            // new "12" and confirm "13" gives the short toast and the mismatch toast, and the
            // confirm field is cleared.
            boolean isValid = true;

            // The FR and other branches run the same two checks and differ only in their toast
            // text.
            if (app.settings.language.equals("FR")) {
                if (newPin.length() < 4) {
                    newPinError.setBackgroundResource(R.color.red_rect);
                    Toast.makeText(getActivity(), "Nouveau Pin est court", Toast.LENGTH_LONG).show();
                    isValid = false;
                }
                if (!newPin.equals(confirmPin)) {
                    newPinError.setBackgroundResource(R.color.red_rect);
                    Toast.makeText(getActivity(), "Veuillez confirmer le mot de passe à nouveau", Toast.LENGTH_LONG).show();
                    confirmPinField.setText("");
                    isValid = false;
                }
            } else {
                if (newPin.length() < 4) {
                    newPinError.setBackgroundResource(R.color.red_rect);
                    Toast.makeText(getActivity(), "New Pin is short", Toast.LENGTH_LONG).show();
                    isValid = false;
                }
                if (!newPin.equals(confirmPin)) {
                    newPinError.setBackgroundResource(R.color.red_rect);
                    Toast.makeText(getActivity(), "Pins do not match", Toast.LENGTH_LONG).show();
                    confirmPinField.setText("");
                    isValid = false;
                }
            }
            if (isValid) {

                pendingMessage = "";

                // Without Play services nothing is sent: a toast is shown and the method ends.
                boolean servicesAvailable = com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getContext());
                if (servicesAvailable) {
                    // versionCode stays 0 if the Play services package is not found, which takes
                    // the direct requestPinChange path below.
                    long versionCode = 0;
                    try {
                        PackageInfo info = getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0);
                        versionCode = PackageInfoCompat.getLongVersionCode(info);
                    } catch (PackageManager.NameNotFoundException ex) {
                    }
                    // Older Play services cannot listen for the SMS, so the PIN change is requested directly
                    if (versionCode < 10200000L) {
                        requestPinChange();
                    } else {
                        // Up to Android 9 the SMS user consent flow is started, and on later
                        // versions the SMS retriever; the task's outcome goes to
                        // ServiceSuccessListener and SmsRetrieverListener, both holding this
                        // fragment.
                        SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
                        Task<Void> task;
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                            task = client.startSmsUserConsent("KCB");
                        } else {
                            task = client.startSmsRetriever();

                        }
                        task.addOnSuccessListener(new ServiceSuccessListener(20, this));
                        task.addOnFailureListener(new com.google.android.gms.internal.clearcut.SmsRetrieverListener(29, this));

                    }
                    // Returns once a request or SMS task has started; when validation fails,
                    // control falls through with nothing started.
                    return;
                } else {
                    getContext();
                    Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Runs BackgroundTask2 on the shared thread pool with an empty code and the flag true; this is
     * the path taken when no SMS task is started.
     */
    public final void requestPinChange() {
        new BackgroundTask2(this, "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Hides the SMS helper, then runs BackgroundTask2 on the thread pool with the received code
     * and the flag false; onActivityResult calls it after extracting the code.
     */
    public final void onSmsCodeReceived(String authCode) {

        SmsHelper.hide(getActivity(), smsRetriever);
        new BackgroundTask2(this, authCode, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

    }

    /**
     * Builds a dialog for entering the code by hand, showing only the PROCEED button. A
     * DialogClickListener gets the dialog and the input field, and a FieldTextWatcher is added
     * after show. It uses the fragment's fonts, so onCreate must have run.
     */
    public static void showAuthCodeDialog(AppSettings activity) {
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper((Context) activity.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final AlertDialog.Builder builder = new AlertDialog.Builder((Context) contextThemeWrapper);
        final View dialogView = activity.getActivity().getLayoutInflater().inflate(R.layout.common_input_dialog, (ViewGroup) null);
        final TextView textView = (TextView) dialogView.findViewById(R.id.dialog_title);
        final TextView tv = (TextView) dialogView.findViewById(R.id.dialog_message);
        EditText codeInput = (EditText) dialogView.findViewById(R.id.dialog_input3);
        TextView primaryButton = (TextView) dialogView.findViewById(R.id.dialog_ok);
        TextView secondaryButton = (TextView) dialogView.findViewById(R.id.dialog_cancel);
        codeInput.setHint("CODE");

        textView.setText("Enter Authorization Code");
        tv.setText("Please enter the code you've received on SMS to authorize this transaction");
        primaryButton.setText("PROCEED");
        secondaryButton.setVisibility(View.GONE);
        textView.setTypeface(activity.robotoRegularFont);
        tv.setTypeface(activity.robotoLightFont);
        primaryButton.setTypeface(activity.robotoMediumFont);
        secondaryButton.setTypeface(activity.robotoMediumFont);
        secondaryButton.setVisibility(View.GONE);

        final AlertDialog dialog = DialogHelper.createDialog(tv, 0.0f, 1.3f, builder, dialogView);

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // The dialog is centred and the dim behind it is removed; back cancels it, but a touch
        // outside does not.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        primaryButton.setOnClickListener(new DialogClickListener(activity, dialog, codeInput, 4));
        dialog.show();
        codeInput.addTextChangedListener(new FieldTextWatcher(activity, codeInput, 2));

    }

    public final TimeoutCallbackTimer otpTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 8);

    /**
     * Decrypts the account data with a RequestContext, trims it and parses it as JSON to pick the
     * default account, then encrypts and hex-encodes that account. The phone number, the account
     * data as it was received, the encrypted default account and the IMSI are then committed
     * together. A decrypt, parse or encrypt failure throws before anything is put into the editor.
     */
    public static void storeAccountData(AppSettings settings, String phoneNumber, String data, String imsi) throws Exception {
        RequestContext requestContext = new RequestContext(settings.app, 0);
        String accountsJson = new String(requestContext.decrypt(data)).trim();

        String encryptedDefaultAccount = RequestContext.toHex(requestContext.encrypt(com.google.android.gms.internal.measurement.AppUtils.getDefaultAccount(new JSONObject(accountsJson))));

        settings.prefsEditor.putString("PS_USER_PHONE_NUMBER", phoneNumber);
        settings.prefsEditor.putString("PS_USER_ACCOUNTS", data);
        settings.prefsEditor.putString("PS_DEFAULT_ACCOUNT", encryptedDefaultAccount);
        settings.prefsEditor.putString("PS_SIMCARD_IMSI", imsi);
        // commit writes synchronously, so the four keys are stored before this method returns.
        settings.prefsEditor.commit();

    }

    /**
     * Shows a result dialog with only an Okay button; DialogHelper.setTitleAndMessage fills the
     * title and message from the two strings. The dialog is stored in activeDialog, can be
     * dismissed by touching outside, and its Okay tap goes to a SessionHelper holding this
     * fragment.
     */
    public static void showResultDialog(AppSettings activity, String error, String resultText) {
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final AlertDialog.Builder builder = new AlertDialog.Builder((Context) contextThemeWrapper);
        final View dialogView = activity.getActivity().getLayoutInflater().inflate(R.layout.common_transaction_dialog, (ViewGroup) null);
        final TextView textView = (TextView) dialogView.findViewById(R.id.dialog_title);
        final TextView tv = (TextView) dialogView.findViewById(R.id.dialog_message);
        TextView primaryButton = (TextView) dialogView.findViewById(R.id.dialog_ok);
        TextView secondaryButton = (TextView) dialogView.findViewById(R.id.dialog_cancel);

        DialogHelper.setTitleAndMessage(resultText, tv, textView, error);
        primaryButton.setText("Okay");
        secondaryButton.setVisibility(View.GONE);

        textView.setTypeface(activity.robotoRegularFont);
        tv.setTypeface(activity.robotoLightFont);
        primaryButton.setTypeface(activity.robotoMediumFont);
        secondaryButton.setTypeface(activity.robotoMediumFont);

        activity.activeDialog = DialogHelper.createDialog(tv, 0.0f, 1.3f, builder, dialogView);

        final Window window = activity.activeDialog.getWindow();
        final WindowManager.LayoutParams attributes = activity.activeDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.activeDialog.setCancelable(true);
        activity.activeDialog.setCanceledOnTouchOutside(true);
        primaryButton.setOnClickListener(new SessionHelper(activity, true, 1));
        activity.activeDialog.show();
    }


}
