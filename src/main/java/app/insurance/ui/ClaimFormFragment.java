/*
 * Collects and submits an insurance claim. onCreateView binds the date, attach and submit layouts
 * and the text fields. onActivityCreated, which relies on those bindings, loads fonts, stored user
 * details and the claim extras from the host intent, then attaches ClaimFormClickListener codes 0
 * to 2. Submission runs through pinCode: it is filled from stored settings or from the passcode
 * result (request 522), and submitClaim starts a RequestTask with it. showSuccessDialog builds the
 * closing dialog whose OK uses code 3, and uploadClaimFile posts one file as multipart form data.
 */
package app.insurance.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;
import com.velrotro.android.UserProfile;
import com.velrotro.android.security.Secrets;

import androidx.fragment.app.Fragment;

import app.cardcontrol.RequestTask;
import app.cipher.RequestContext;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import com.velrotro.android.DialogHelper;

/**
 * Fragment responsible for displaying and submitting an insurance claim.
 * Handles incident date selection, description, claim amount, attachments, and PIN validation.
 */
public class ClaimFormFragment extends Fragment {

    // Static fields
    public static int selectedIndex;
    public static String sessionToken;

    /**
     * Opened in onActivityCreated and null before then.
     */
    public SharedPreferences prefs;

    // Dialog and app references
    public AlertDialog dialog;

    // Typefaces
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public Typeface mediumTypeface;

    // Claim data fields
    public String dateView;
    public String agreementId;
    public String claimTypeId;
    public String normalQuestions;
    public String imageQuestions;

    // UI components
    public RelativeLayout dateLayout;
    public RelativeLayout attachLayout;
    public RelativeLayout submitLayout;
    public TextView incidentDateView;
    public EditText descriptionField;
    public EditText amountField;

    // Date picker values
    public int year;
    /**
     * Hold today's date after the date action runs, with month zero-based; they only seed the
     * picker.
     */
    public int month;
    public int day;

    public MyApplication app;
    /**
     * Start empty and are overwritten on each submit click, even when a later check in that same
     * click fails.
     */
    public String incidentDate = "";
    public String incidentDescription = "";
    public String claimAmount = "";
    public final int flowType;
    /**
     * Start as "" and are replaced from preferences in onActivityCreated, where a missing key also
     * gives "".
     */
    public String insuranceEmail;
    public String kraPin;
    public String idNumber;

    // PIN validation
    public String pinCode = "";

    /**
     * Constructor initializing default values.
     */
    public ClaimFormFragment() {
        // flowType is final and always 1 here, so logEvent is called with it only through the flow
        // argument.
        flowType = 1;
        insuranceEmail = "";
        kraPin = "";
        idNumber = "";
    }

    /**
     * Shows the success dialog.
     */
    public static void showSuccessDialog(ClaimFormFragment fragment) {
        // Build dialog
        ContextThemeWrapper ctx = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        // Wrapping the activity in the Holo light dialog theme makes the builder style the dialog
        // with that theme rather than the activity's own.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Reuses the proceed/cancel layout; the negative button is hidden below, leaving OK as the
        // only button.
        View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_proceed_cancel, null);

        TextView titleView = view.findViewById(R.id.dialog_title_text);
        TextView messageView = view.findViewById(R.id.dialog_message_text);
        TextView okButton = view.findViewById(R.id.dialog_positive_button);
        TextView secondButton = view.findViewById(R.id.dialog_negative_button);

        // Apply title and message text
        DialogHelper.setTitleAndMessage("Request Processed Successfully", messageView, titleView, "SUCCESS");
        okButton.setText("OK");
        secondButton.setVisibility(View.GONE);

        // Apply typefaces
        titleView.setTypeface(fragment.regularTypeface);
        messageView.setTypeface(fragment.lightTypeface);
        okButton.setTypeface(fragment.mediumTypeface);
        secondButton.setTypeface(fragment.mediumTypeface);

        // Create and show the dialog
        AlertDialog dialog = DialogHelper.createDialog(messageView, 0.0f, 1.3f, builder, view);
        // Kept in fragment.dialog so that code 3 of ClaimFormClickListener can dismiss it.
        fragment.dialog = dialog;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = fragment.dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Neither Back nor an outside tap closes it, so OK, which leads to the quotes screen, is
        // the only way out.
        fragment.dialog.setCancelable(false);
        fragment.dialog.setCanceledOnTouchOutside(false);

        // OK button returns to the quotes screen
        okButton.setOnClickListener(new ClaimFormClickListener(fragment, 3));
        fragment.dialog.show();
    }

    /**
     * Open TransactionStatusActivity with given session ID.
     */
    public static void openTransactionStatus(ClaimFormFragment fragment, String sessionId) {
        // Static fields on TransactionStatusActivity are set before it starts, so each call
        // overwrites what an earlier one left. sessionId fills both detail and reference, and the
        // amount is 0.
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = sessionId;
        TransactionStatusActivity.transactionReference = sessionId;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "INSURE";
        TransactionStatusActivity.transactionAmount = 0.0D;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;

        Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * Builds event parameters depending on the flow type.
     */
    public static void logEvent(ClaimFormFragment fragment, int flow, String sessionId) {
        // Flow 1 builds value and currency entries, with currency taken from fragment.app; any
        // other flow builds a service entry holding sessionId.
        if (flow == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(0.0));
            bundle.putString("currency", AppUtils.getCountryCurrency(fragment.app));
            throw null;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("service", sessionId);
            throw null;
        }
    }

    /**
     * Loads fonts, stored user data and claim extras, and wires up the listeners.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The fonts need only the activity's assets and are used later by showSuccessDialog.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

        super.onActivityCreated(savedInstanceState);
        // Must be set before any submit, because the submit action and uploadClaimFile both read
        // app.settings.
        app = (MyApplication) getActivity().getApplication();

        prefs = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefs.edit();

        // Retrieve user data from preferences
        insuranceEmail = prefs.getString("PS_USER_INSURANCE_EMAIL", "");
        idNumber = prefs.getString("PS_USER_ID_NUMBER", "");
        kraPin = prefs.getString("PS_USER_KRA_PIN", "");

        // Retrieve claim-related data from intent
        agreementId = getActivity().getIntent().getStringExtra("agreementId");
        claimTypeId = getActivity().getIntent().getStringExtra("claimTypeId");
        normalQuestions = getActivity().getIntent().getStringExtra("normalQuestions");
        imageQuestions = getActivity().getIntent().getStringExtra("imageQuestions");

        // Watch amount input
        EditText amountField = this.amountField;
        // amountField is already bound here, because onCreateView runs before onActivityCreated in
        // the fragment lifecycle.
        amountField.addTextChangedListener(new AmountTextWatcher(this));

        // Date picker
        RelativeLayout dateLayout = this.dateLayout;
        dateLayout.setOnClickListener(new ClaimFormClickListener(this, 0));

        // Forwards to the description field
        RelativeLayout attachLayout = this.attachLayout;
        attachLayout.setOnClickListener(new ClaimFormClickListener(this, 1));

        // Submit button
        RelativeLayout submitLayout = this.submitLayout;
        submitLayout.setOnClickListener(new ClaimFormClickListener(this, 2));
    }

    /**
     * Lifecycle method to handle activity results (e.g., PIN entry).
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 522, the passcode screen, is handled; other request codes are ignored.
        if (requestCode == 522) {
            // app is looked up again in case this result arrives before onActivityCreated has set it.
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }

            // A cancelled passcode screen, a null app or an empty app.passcode leaves pinCode
            // unchanged and submits nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (app != null) {
                    String passcode = app.passcode;
                    if (passcode != null && passcode.length() > 0) {
                        // Copied into pinCode because submitClaim reads only that field.
                        pinCode = app.passcode;
                        submitClaim();
                    }
                }
            }
        }
    }

    /**
     * Inflate the fragment layout and initialize views.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views here; the watcher and click listeners that use them are attached
        // afterwards in onActivityCreated.
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_claim_form, container, false);

        // Initialize UI components
        dateLayout = view.findViewById(R.id.fragment_date_layout);
        attachLayout = view.findViewById(R.id.attach_layout);
        submitLayout = view.findViewById(R.id.fragment_claim_form_submit_layout);
        descriptionField = view.findViewById(R.id.description_field);
        amountField = view.findViewById(R.id.amount_field);
        incidentDateView = view.findViewById(R.id.incident_date_view);

        return view;
    }

    /**
     * An empty pinCode only shows a long toast. Otherwise a RequestTask built with this fragment
     * and the pin runs with no Integer arguments. Both callers set pinCode first: the submit
     * action from settings.postalCode, and onActivityResult from app.passcode.
     */
    public final void submitClaim() {
        String pin = pinCode;
        if (pin.equals("")) {

            Toast.makeText(getActivity(), "Please enter pin",
                    Toast.LENGTH_LONG).show();
        }
        else{
            new RequestTask(this, pin).execute(new Integer[0]);
        }

    }

    /**
     * Sends one file as a multipart POST. A failure, or an answer with an HTTP error status, is
     * printed and thrown on, so the upload task reports it.
     */
    public final void uploadClaimFile(String claimId, String filePath, String questionId, String fileKey, String template, int imageCounter) {
        try {
            Secrets secrets = new Secrets();
            OkHttpClient httpClientConfig = new OkHttpClient();
            // Two contexts are used. The plain one encrypts the PIN, the recipient account and the
            // user account; the one built with mode 0 encrypts the amount, the account number and
            // the name. Each result is sent as hex text.
            RequestContext requestContext = new RequestContext(this.app);
            RequestContext requestContextWithMode = new RequestContext(this.app, 0);
            File file = new File(filePath);
            UserProfile userProfile = this.app.settings;
            String accountNumber = userProfile.accountNumber;
            // Both accNum here and accBranch below are read from accountDetails by key and cast to
            // String.
            String accNum = (String) userProfile.accountDetails.get("accNum");
            String postalCode = this.app.settings.postalCode;
            // The current time in milliseconds is sent as trxk.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String name = this.app.settings.name;
            String amount = RequestContext.toHex(requestContextWithMode.encrypt("0"));
            String pin = RequestContext.toHex(requestContext.encrypt(postalCode));
            String recipientAcc = RequestContext.toHex(requestContext.encrypt("0"));
            String msisdn = RequestContext.toHex(requestContextWithMode.encrypt(accountNumber));
            String imsi = RequestContext.toHex(requestContextWithMode.encrypt(name));
            String userAcc = RequestContext.toHex(requestContext.encrypt(accNum));
            MultipartBody.Builder multipartRequestBuilder = new MultipartBody.Builder();
            multipartRequestBuilder.setType(MultipartBody.FORM);
            MediaType mediaType = MediaType.parse("image/*");
            MultipartBody.Part multipartPart = MultipartBody.Part.createFormData("img", "img", RequestBody.create(file, mediaType));
            multipartRequestBuilder.addPart(multipartPart);
            multipartRequestBuilder.addFormDataPart("app_id", secrets.getSecretId());
            // answer carries the local file path, and fileKey fills both key and file_name.
            multipartRequestBuilder.addFormDataPart("answer", filePath);
            multipartRequestBuilder.addFormDataPart("application_question_id", questionId);
            multipartRequestBuilder.addFormDataPart("key", fileKey);
            multipartRequestBuilder.addFormDataPart("file_name", fileKey);
            multipartRequestBuilder.addFormDataPart("claim_id", claimId);
            multipartRequestBuilder.addFormDataPart("template", template);
            multipartRequestBuilder.addFormDataPart("quote_id", "0");
            multipartRequestBuilder.addFormDataPart("app_pass", secrets.getSecretKey());
            multipartRequestBuilder.addFormDataPart("svc_code", "LAMI_FILE_UPLOAD");
            multipartRequestBuilder.addFormDataPart("msisdn", msisdn);
            multipartRequestBuilder.addFormDataPart("pin", pin);
            multipartRequestBuilder.addFormDataPart("trxk", timestamp);
            multipartRequestBuilder.addFormDataPart("userAcc", userAcc);
            multipartRequestBuilder.addFormDataPart("recipientAcc", recipientAcc);
            multipartRequestBuilder.addFormDataPart("invokingPlatform", "1");
            multipartRequestBuilder.addFormDataPart("amount", amount);
            multipartRequestBuilder.addFormDataPart("phone_id", this.app.settings.mobile);
            multipartRequestBuilder.addFormDataPart("imsi", imsi);
            multipartRequestBuilder.addFormDataPart("release", String.valueOf(HomeActivity.defaultLevel));
            // imageCounter is passed through as decimal text.
            multipartRequestBuilder.addFormDataPart("imageCounter", String.valueOf(imageCounter));
            multipartRequestBuilder.addFormDataPart("branchCode", (String) this.app.settings.accountDetails.get("accBranch"));
            MultipartBody multipartBody = multipartRequestBuilder.build();
            Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.url(com.google.android.gms.internal.measurement.Endpoints.url("https://superapp.bank.example:9448/mobile_v2/ProcessRequestServlet"));
            httpRequestBuilder.addHeader("content-type", "multipart/form-data");
            httpRequestBuilder.method("POST", multipartBody);
            Request httpRequestWrapper = httpRequestBuilder.build();
            // Only the answer's HTTP status is read.
            if (!httpClientConfig.newCall(httpRequestWrapper).execute().isSuccessful()) {
                // isSuccessful is true only for codes 200 to 299; a 500, for example, takes this
                // path and reaches the catch below.
                throw new IOException("The upload was refused");
            }
            return;
        }
        catch (Exception e) {
            // Every exception, including the one thrown just above, is printed and rethrown as a
            // RuntimeException. Callers therefore need no throws clause, but must catch
            // RuntimeException to survive a failed upload.
            Exception exception = e;
            exception.printStackTrace();
            exception.toString();
            throw new RuntimeException(exception);
        }
    }
}
