/*
 * Shows one motor insurance quote and runs the steps that follow it. onCreateView binds the text
 * views and the two tappable rows. onActivityCreated needs those views: it copies the quote from
 * the hosting activity's intent extras, fills the views and attaches ActionClickListener ids 0 and
 * 1. The pin comes from settings or, through request code 522, from the passcode screen, and
 * verifyPin hands it to a RequestTask. The static helpers act on a given fragment to start the
 * status screen, log analytics and show the success dialog, and uploadQuestionImage posts one
 * answer image.
 */
package app.insurance.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.cardcontrol.RequestTask;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;
import com.velrotro.android.security.Secrets;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import app.cipher.RequestContext;
import util.BundleFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import com.velrotro.android.DialogHelper;

public class MotorInsuranceFragment extends Fragment {
    public final int STEP = 1;
    public MyApplication app;
    /**
     * Starts empty, so verifyPin refuses to send until ActionClickListener or onActivityResult
     * assigns a non-empty value.
     */
    public String pin = "";
    public FirebaseAnalytics mFirebaseAnalytics;
    public String productID;
    public String vehicleMake;
    public String vehicleModel;
    public String registration;
    public String vehicleUsage;
    public String vehicleExpiry;
    public String price;
    public TextView priceText;
    public String yearOfManufacture;
    public String vehicleValue;
    public String description;
    public String duration;
    public String provider;
    public TextView providerText;
    public TextView descriptionText;
    public TextView durationText;
    public TextView makeText;
    public TextView registrationText;
    public Typeface lightFont;
    public Typeface regularFont;
    public Typeface mediumFont;
    public String insuredName;
    public String normalQuestions;
    public String imageQuestions;
    public String vehicleModelName;
    public String vehicleMakeName;
    /**
     * Set by showSuccessDialog and dismissed by ActionClickListener's default branch when OK is
     * tapped.
     */
    public AlertDialog dialog;
    public String cachedText;
    public static int statusCode;
    public static String statusMessage;
    public static ArrayList items = new ArrayList<>();
    public String numberPassengers;
    public String vehicleTonnage;
    public RelativeLayout coveragesLayout;
    public RelativeLayout pinLayout;
    public SharedPreferences prefs;
    /**
     * Filled in onActivityCreated from the PS_USER_INSURANCE_EMAIL preference, or "" when that key
     * is absent.
     */
    public String email = "";
    /**
     * The "" default lasts only until onActivityCreated, which overwrites it with the coverages
     * extra, or with null if the intent lacks that extra.
     */
    public String coverages = "";

    /**
     * Writes the status screen's static fields first and then starts TransactionStatusActivity, so
     * the values are in place when it launches. message fills both the detail and the reference,
     * and the amount is fixed at 0.0.
     */
    public static void startInsureTransaction(MotorInsuranceFragment fragment, String message) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "INSURE";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = "LAMI_CREATE_QUOTE_MOTOR";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }

    /**
     * Status 1 logs personal_accident_quotes with value "0.0" and the country currency for
     * fragment.app. Any other status, for example 0 or -1, logs transaction_failed with the
     * service name. fragment.app and mFirebaseAnalytics are set in onActivityCreated, so that must
     * run first.
     */
    public static void logQuoteResult(MotorInsuranceFragment fragment, int status, String service) {
        if (status == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(0.0));
            bundle.putString("currency", AppUtils.getCountryCurrency(fragment.app));
            fragment.mFirebaseAnalytics.logEvent("personal_accident_quotes", bundle);
        } else {
            Bundle bundle = BundleFactory.bundleOf("service", service);
            fragment.mFirebaseAnalytics.logEvent("transaction_failed", bundle);
        }
    }

    /**
     * Builds a centred dialog with one button that Back and outside taps cannot close, so it
     * closes only through OK. OK is bound to ActionClickListener id 2, whose default branch
     * dismisses fragment.dialog, opens QuotesActivity and resets the vehicle selection. The
     * typefaces are read from fields that onActivityCreated loads.
     */
    public static void showSuccessDialog(MotorInsuranceFragment fragment) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(),
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_proceed_cancel, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title_text);
        TextView messageText = (TextView) dialogView.findViewById(R.id.dialog_message_text);
        TextView okButton = (TextView) dialogView.findViewById(R.id.dialog_positive_button);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.dialog_negative_button);
        DialogHelper.setTitleAndMessage("Request Processed Successfully", messageText, titleText, "SUCCESS");
        okButton.setText("OK");
        // Hiding the negative button leaves OK as the only action in the proceed/cancel layout.
        cancelButton.setVisibility(View.GONE);
        titleText.setTypeface(fragment.regularFont);
        messageText.setTypeface(fragment.lightFont);
        okButton.setTypeface(fragment.mediumFont);
        cancelButton.setTypeface(fragment.mediumFont);
        // The dialog is stored on the fragment before it is shown, so the OK listener's dismiss
        // call finds it when the click arrives.
        fragment.dialog = DialogHelper.createDialog(messageText, 0.0F, 1.3F, builder, dialogView);
        Window window = fragment.dialog.getWindow();
        WindowManager.LayoutParams attributes = fragment.dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.dialog.setCancelable(false);
        fragment.dialog.setCanceledOnTouchOutside(false);
        okButton.setOnClickListener(new ActionClickListener(fragment, 2));
        fragment.dialog.show();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the views it fills are already bound. getStringExtra returns
        // null for a missing extra, and that null reaches both the fields and the text views.
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) 
getActivity().getApplication();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(
getActivity());
        productID = this. getActivity().getIntent().getStringExtra("productID");
        vehicleMake = this. getActivity().getIntent().getStringExtra("vehicleMake");
        vehicleModel = this. getActivity().getIntent().getStringExtra("vehicleModel");
        registration = this. getActivity().getIntent().getStringExtra("registration");
        vehicleUsage = this. getActivity().getIntent().getStringExtra("vehicleUsage");
        vehicleExpiry = this. getActivity().getIntent().getStringExtra("vehicleExpiry");
        price = this. getActivity().getIntent().getStringExtra("price");
        yearOfManufacture = this. getActivity().getIntent().getStringExtra("yom");
        vehicleValue = this. getActivity().getIntent().getStringExtra("vehicleValue");
        description = this. getActivity().getIntent().getStringExtra("description");
        duration = this. getActivity().getIntent().getStringExtra("duration");
        provider = this. getActivity().getIntent().getStringExtra("provider");
        insuredName = this. getActivity().getIntent().getStringExtra("name");
        normalQuestions = this. getActivity().getIntent().getStringExtra("normalQuestions");
        imageQuestions = this. getActivity().getIntent().getStringExtra("imageQuestions");
        vehicleModelName = this. getActivity().getIntent().getStringExtra("vehicleModelName");
        vehicleMakeName = this. getActivity().getIntent().getStringExtra("vehicleMakeName");
        coverages = this. getActivity().getIntent().getStringExtra("coverages");
        this. getActivity().getIntent().getStringExtra("vehicleAge");
        numberPassengers = this. getActivity().getIntent().getStringExtra("numberPassengers");
        vehicleTonnage = this. getActivity().getIntent().getStringExtra("vehicleTonnage");
        prefs = 
getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs",
                android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        email = prefs.getString("PS_USER_INSURANCE_EMAIL", "");
        // These typefaces come from the app's assets and are used by showSuccessDialog.
        lightFont = Typeface.createFromAsset(
getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(
getActivity().getAssets(),
                "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(
getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");
        // price is formatted by AppUtils.formatAmount and shown with a KES prefix.
        priceText.setText("KES " + AppUtils.formatAmount(price));
        durationText.setText(duration);
        // setAllCaps changes only how the registration is displayed. The registration field keeps
        // its case and ActionClickListener passes it on unchanged.
        registrationText.setAllCaps(true);
        registrationText.setText(registration);
        providerText.setText(provider);
        makeText.setText(vehicleMakeName);
        descriptionText.setText(description);
        pinLayout.setOnClickListener(new ActionClickListener(this, 0));
        coveragesLayout.setOnClickListener(new ActionClickListener(this, 1));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 522 is the request code ActionClickListener uses when it opens PasscodeActivity. Results
        // with any other code are ignored.
        if (requestCode == 522) {

            // app is fetched again if it is still null, because this callback reads app.passcode
            // below.
            if (app == null)
                app = (MyApplication) 
getActivity().getApplication();
            // Only RESULT_OK with a non-empty app.passcode sets pin and calls verifyPin. A
            // cancelled screen or an empty passcode leaves pin as it was and sends nothing.
            if (resultCode == Activity.RESULT_OK) {

                if (app != null) {

                    if (app.passcode != null && app.passcode.length() > 0) {

                        pin = app.passcode;
                        verifyPin();
                    }
                }

            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_motor_insurance, container, false);
        TextView headerText = (TextView) rootView.findViewById(R.id.fragment_header_text);
        // assign textviews
        durationText = (TextView) rootView.findViewById(R.id.duration_text);
        makeText = (TextView) rootView.findViewById(R.id.make_text);
        registrationText = (TextView) rootView.findViewById(R.id.reg_text);
        durationText = (TextView) rootView.findViewById(R.id.duration_text);
        priceText = (TextView) rootView.findViewById(R.id.price_text);
        descriptionText = (TextView) rootView.findViewById(R.id.desc_text);
        providerText = (TextView) rootView.findViewById(R.id.provider_text);
        pinLayout = (RelativeLayout) rootView.findViewById(R.id.pin_layout);
        coveragesLayout = (RelativeLayout) rootView.findViewById(R.id.more_details_layout);
        return rootView;
    }

    /**
     * Shows a toast and stops when pin is empty, and otherwise starts a RequestTask with this
     * fragment and the pin. pin must be non-null, since equals is called on it.
     */
    public final void verifyPin() {

        if (pin.equals("")) {
            Toast.makeText(
                    getActivity(), "Please enter pin",
                    Toast.LENGTH_LONG).show();

            return;
        }
            new RequestTask(this, pin).execute();



    }
    /**
     * Sends one answer image as a multipart POST with the encrypted account fields. index is sent
     * as imageCounter. A failure, or an answer with an HTTP error status, is printed and thrown on,
     * so the upload task reports it.
     */
    public final void uploadQuestionImage(
            String quoteId,String imagePath,String questionId,String path,String questionType,int index) {
        // call.execute below blocks until the server answers, so this must run off the main
        // thread. On Android's main thread the network call throws NetworkOnMainThreadException,
        // which the catch also wraps.
        try {
            Secrets secrets = new Secrets();
            OkHttpClient httpClient = new OkHttpClient();
            RequestContext requestContext =     new RequestContext(app);
            // The two contexts differ. msisdn, imsi and amount use the hashed one, while pin,
            // userAcc and the recipient use the plain one. Each field must keep the context it
            // uses now.
            RequestContext requestContextHashed = new RequestContext(app, 0);

            // The file is opened only when OkHttp writes the request body, so a missing file fails
            // during execute and ends in the catch block.
            File imageFile = new File(imagePath);

            // msisdn is settings.accountNumber and imsi is settings.name. The pin is
            // settings.postalCode, the same value ActionClickListener treats as the saved pin.
            String msisdn = app.settings.accountNumber;
            String userAcc = (String) app.settings.accountDetails.get("accNum");
            String pin = app.settings.postalCode;
            // Moreover, we also need to send the app_id, app_pass and the service name
            String requestId = String.valueOf(System.currentTimeMillis());
            String phoneId = app.settings.mobile;
            String imsi = app.settings.name;
            // amount and recipientAcc encrypt the constant "0" and pass it through toHex, so they
            // are hex text like the other encrypted fields.
            String amount = RequestContext.toHex(requestContextHashed.encrypt("0"));
            String pinHash = RequestContext.toHex(requestContext.encrypt(pin));
            String encryptedRecipient = RequestContext.toHex(requestContext.encrypt("0"));
            String encryptedMsisdn = RequestContext.toHex(requestContextHashed.encrypt(msisdn));
            String encryptedImsi = RequestContext.toHex(requestContextHashed.encrypt(imsi));
            String encryptedUserAccount = RequestContext.toHex(requestContext.encrypt(userAcc));
            // The final request body can now be created and sent
            MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
            requestBuilder.setType(MultipartBody.FORM);
            MediaType imageType = MediaType.parse("image/*");
            MultipartBody.Part part = MultipartBody.Part.createFormData("img", "img", RequestBody.create(imageFile, imageType));
            requestBuilder.addPart(part);
            requestBuilder.addFormDataPart("app_id",secrets.getSecretId());
            requestBuilder.addFormDataPart("answer",imagePath);
            requestBuilder.addFormDataPart("application_question_id",questionId);
            requestBuilder.addFormDataPart("key",path);
            requestBuilder.addFormDataPart("quote_id",quoteId);
            requestBuilder.addFormDataPart("claim_id","0");
            requestBuilder.addFormDataPart("file_name",path);
            requestBuilder.addFormDataPart("template",questionType);
            requestBuilder.addFormDataPart("app_pass", secrets.getSecretKey());
            requestBuilder.addFormDataPart("svc_code", "LAMI_FILE_UPLOAD");
            requestBuilder.addFormDataPart("msisdn", encryptedMsisdn);
            requestBuilder.addFormDataPart("pin", pinHash);
            requestBuilder.addFormDataPart("trxk", requestId);
            requestBuilder.addFormDataPart("userAcc", encryptedUserAccount);
            requestBuilder.addFormDataPart("recipientAcc", encryptedRecipient);
            requestBuilder.addFormDataPart("invokingPlatform", "1");
            requestBuilder.addFormDataPart("amount", amount);
            requestBuilder.addFormDataPart("phone_id", phoneId);
            requestBuilder.addFormDataPart("imsi", encryptedImsi);
            requestBuilder.addFormDataPart("release", String.valueOf(HomeActivity.defaultLevel));
            requestBuilder.addFormDataPart("imageCounter", String.valueOf(index));
            requestBuilder.addFormDataPart("branchCode",(String) app.settings.accountDetails.get("accBranch"));
            MultipartBody requestBody =  requestBuilder.build();
            Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.url(com.google.android.gms.internal.measurement.Endpoints.url("https://superapp.bank.example:9448/mebank_v2/ProcessRequestServlet"));
            httpRequestBuilder.addHeader("content-type", "multipart/form-data");

            // method("POST", body) attaches the multipart body built above. OkHttp requires a body
            // for POST.
            httpRequestBuilder.method("POST", requestBody);

            Request httpRequest = httpRequestBuilder.build();
            Call call = httpClient.newCall(httpRequest);
            // The call runs synchronously on the calling thread; only its HTTP status is read.
            if (!call.execute().isSuccessful()) {
                throw new IOException("The upload was refused");
            }

        }

        catch (Exception e) {
            e.printStackTrace();
            // The original exception becomes the cause of the RuntimeException, so callers receive
            // an unchecked exception instead of a checked IOException.
            throw new RuntimeException(e);
        }

    }

}
