/*
 * Shows one personal accident insurance product, passed in through the host activity's Intent
 * extras, and submits it after the user confirms with a passcode. onCreateView stores the text
 * views; onActivityCreated loads the product fields from the Intent, fills the views and makes the
 * details container start the passcode flow through PasscodeClickListener. When a result comes
 * back with request code 522 and RESULT_OK, the passcode held by the application becomes the pin
 * and validatePinAndSubmit starts a RequestTask. Static helpers show the success dialog, open the
 * transaction status screen and log analytics, and uploadQuoteAttachment posts one image answer as
 * a multipart request with encrypted fields.
 */
package app.insurance.ui;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;
import com.velrotro.android.UserProfile;
import com.velrotro.android.security.Secrets;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import app.cardcontrol.RequestTask;
import app.cipher.RequestContext;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import util.BundleFactory;

import java.io.File;
import java.io.IOException;
import com.velrotro.android.DialogHelper;

public class PersonalAccidentSaveQuoteFragment extends Fragment {

   /**
    * Static, so one value is shared by every instance and by any other code that sets it.
    */
   public static int statusCode;
   public static String lastError;

   public SharedPreferences sharedpreferences;
   public Typeface lightFont;
   public Typeface regularFont;
   public Typeface mediumFont;

   public RelativeLayout container;
   public TextView price;
   public TextView productName;
   public TextView duration;
   public TextView policyDescription;
   public TextView provider;
   public TextView productType;

   public String productID;
   public String productTypeString;
   public String productDescription;
   public String productProvider;
   public String productPrice;
   public String productNameString;
   public String productDuration;
   public String questions;
   public String imageQuestions;
   public String productCode;

   /**
    * Holds the dialog built by the latest showSuccessDialog call; each call replaces it.
    */
   public AlertDialog pinDialog;

   /**
    * Filled from application.passcode in onActivityResult. While it stays empty,
    * validatePinAndSubmit shows a toast and sends nothing.
    */
   public String pin = "";
   public final int pinRetryLimit = 1;
   public String insuranceEmail = "";
   public MyApplication application;

   public FirebaseAnalytics firebaseAnalytics;
   @Override
   public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
      // base class completion flag
      super.onActivityCreated(savedInstanceState);
      application = (MyApplication) getActivity().getApplication();
      // logPurchaseEvent uses this instance, so calling it before this lifecycle step throws a
      // NullPointerException.
      firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
      sharedpreferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedpreferences.edit();
      insuranceEmail = sharedpreferences.getString("PS_USER_INSURANCE_EMAIL","");
      String storedPin = application.settings.postalCode;
      // The value in settings.postalCode is cleared when this screen opens. uploadQuoteAttachment
      // later encrypts whatever that field holds at upload time and sends it as the pin.
      application.settings.postalCode = "";

      // Each font is loaded from the app's assets. showSuccessDialog uses them for the title, the
      // message and the buttons.
      this.lightFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Light.ttf");
      this.regularFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Regular.ttf");
      this.mediumFont = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Roboto-Medium.ttf");

      // Each missing extra yields null, and the field keeps that null.
      productID = getActivity().getIntent().getStringExtra("productID");
      productTypeString = getActivity().getIntent().getStringExtra("productType");
      productDescription = getActivity().getIntent().getStringExtra("productDescription");
      productProvider = getActivity().getIntent().getStringExtra("provider");
      productPrice = getActivity().getIntent().getStringExtra("price");
      productNameString = getActivity().getIntent().getStringExtra("productName");
      productDuration = getActivity().getIntent().getStringExtra("duration");

      // The question data is kept as raw strings; nothing in this class parses it.
      questions = getActivity().getIntent().getStringExtra("normalQuestions");
      imageQuestions = getActivity().getIntent().getStringExtra("imageQuestions");

      // The views are assigned in onCreateView, which must run before this method. Otherwise each setText
      // throws.
      provider.setText(productProvider);
      productType.setText(productTypeString);
      policyDescription.setText(productDescription);
      duration.setText(productDuration);
      // Amount formatting is left to AppUtils.formatAmount; only the "KES " prefix is added here.
      price.setText("KES " + AppUtils.formatAmount(productPrice));
      productName.setText(productNameString);
      // Tapping the details area starts the passcode flow. Mode 0 is used here, and mode 1 for the
      // success dialog's OK button.
      container.setOnClickListener(new PasscodeClickListener(this,0));
   }

   @Override
   public final @Nullable
   View onCreateView(
           LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_product_details2, container, false);
      this.container = (RelativeLayout) rootView.findViewById(R.id.details);
      this.price = (TextView) rootView.findViewById(R.id.price);
      this.productName = (TextView) rootView.findViewById(R.id.productName);
      this.duration = (TextView) rootView.findViewById(R.id.duration);
      this.policyDescription = (TextView) rootView.findViewById(R.id.productDescription);
      this.productType = (TextView) rootView.findViewById(R.id.productType);
      this.provider = (TextView) rootView.findViewById(R.id.provider);
      return rootView;
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Only request code 522 is handled; any other code does nothing.
      switch (requestCode) {
         case 522: {
            // The field may be unset if this result arrives before onActivityCreated has run, so the application
            // is fetched again here.
            if (application == null) {
               application = (MyApplication) getActivity().getApplication();
            }
            // A pin is set and submitted only when the result is RESULT_OK and the application
            // holds a non-empty passcode. A cancelled result or an empty passcode leaves pin
            // unchanged and sends nothing.
            if (resultCode == Activity.RESULT_OK) {
               if (application != null) {
                  if (application.passcode != null && application.passcode.length() > 0) {
                     pin = application.passcode;
                     validatePinAndSubmit();
                  }
               }
            }
         }
      }
   }

   /**
    * Builds a centred success dialog with a single OK button, stores it in the fragment's
    * pinDialog field and shows it at once.
    */
   public static void showSuccessDialog(PersonalAccidentSaveQuoteFragment fragment){
      ContextThemeWrapper theme = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(theme);
      LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
      @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_layout, null);
      final TextView title = (TextView) dialogView.findViewById(R.id.title);
      final TextView message = (TextView) dialogView.findViewById(R.id.message);
      // The layout's noButton serves as OK, and yesButton is the cancel button, which is hidden
      // below.
      final TextView okButton = dialogView.findViewById(R.id.noButton);
      final TextView cancelButton = dialogView.findViewById(R.id.yesButton);
      DialogHelper.setTitleAndMessage("Request Processed Successfully", message, title, "SUCCESS");
      okButton.setText("OK");
      cancelButton.setVisibility(View.GONE);
      title.setTypeface(fragment.regularFont);
      message.setTypeface(fragment.lightFont);
      okButton.setTypeface(fragment.mediumFont);
      cancelButton.setTypeface(fragment.mediumFont);
      fragment.pinDialog = DialogHelper.createDialog(message, 0f,1.3f,dialogBuilder,dialogView);
      Window window = fragment.pinDialog.getWindow();
      WindowManager.LayoutParams wlp = fragment.pinDialog.getWindow().getAttributes();
      wlp.gravity = Gravity.CENTER;
      window.setAttributes(wlp);
      // The dim flag is cleared, so the screen behind the dialog stays at full brightness.
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      // With both cancel paths turned off, the OK button is the only way to leave the dialog.
      fragment.pinDialog.setCancelable(false);
      fragment.pinDialog.setCanceledOnTouchOutside(false);
      okButton.setOnClickListener(new PasscodeClickListener(fragment,1));
      fragment.pinDialog.show();
   }

   /**
    * An empty pin stops here with a toast. Otherwise a RequestTask is started that receives this
    * fragment and the pin.
    */
   public final void validatePinAndSubmit() {
      if(pin.equals("")){
         Toast.makeText(getActivity(),"Please enter pin",Toast.LENGTH_LONG).show();
         return;
      }
      new RequestTask(this,pin).execute(new Integer[0]);
   }

   /**
    * Works like the motor fragment's helper: the status activity is configured through its static
    * fields, with msisdn as both detail and reference, and then started from this fragment.
    */
   public static void openTransactionStatus(PersonalAccidentSaveQuoteFragment fragment,String msisdn){
      TransactionStatusActivity.transactionType = 4;
      TransactionStatusActivity.transactionDetail = msisdn;
      TransactionStatusActivity.transactionReference = msisdn;
      TransactionStatusActivity.tagCategory = "";
      TransactionStatusActivity.statusText = "INSURE";
      TransactionStatusActivity.transactionAmount = 0.0;
      TransactionStatusActivity.operationCode = "MLS";
      TransactionStatusActivity.categoryId = 1;
      Intent i = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
      fragment.startActivity(i);
   }

   /**
    * Purpose 1 logs "save_personal_accident_quotes" with value "0.0" and the country currency. Any
    * other purpose logs "transaction_failed" with the service name. Both depend on
    * firebaseAnalytics having been set in onActivityCreated.
    */
   public static void logPurchaseEvent(PersonalAccidentSaveQuoteFragment fragment, int purpose, String transactionName){
      if(purpose == 1){
         Bundle bundle = new Bundle();
         bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(0.0));
         bundle.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCountryCurrency(fragment.application));
         fragment.firebaseAnalytics.logEvent("save_personal_accident_quotes", bundle);
      }else{
         Bundle bundle = BundleFactory.bundleOf("service", transactionName);
         fragment.firebaseAnalytics.logEvent("transaction_failed", bundle);
      }
   }

   /**
    * Sends one image answer as a multipart form. This runs network I/O on the calling thread, so
    * it must not be called from the main thread. The imageCounter value is sent as the image counter.
    * A failure, or an answer with an HTTP error status, is printed and thrown on, so the upload task
    * reports it.
    */
   public final void uploadQuoteAttachment(String quoteId,String filePath, String questionId,String key,String templateCode, int imageCounter) {

      try{
         // Secrets provides the app id and key, which are sent as plain form fields.
         Secrets secrets = new Secrets();
         // A new OkHttp client is created on every call.
         OkHttpClient client = new OkHttpClient();
         // There are two encryption contexts. The one built with the extra 0 argument encrypts the
         // amount, the account number and the IMSI; the other encrypts the pin, the recipient
         // account and the user account number. Each result is sent as hex.
         RequestContext requestContext = new RequestContext(application);
         RequestContext appKeyContext = new RequestContext(application, 0);

         File imageFile= new File(filePath);

         UserProfile profile = application.settings;
         String SERVER_URL = com.google.android.gms.internal.measurement.Endpoints.url("https://gateway.example:9448/api_v2/ProcessRequestServlet");
         String acNo = profile.accountNumber;
         // The map value is cast to String, so a value of another type throws ClassCastException,
         // which the catch below wraps and rethrows.
         String acNum = (String) application.settings.accountDetails.get("accNum");
         String pin=application.settings.postalCode;
         // The transaction key is the current time in milliseconds, so two calls in the same
         // millisecond produce the same key.
         String trxk= String.valueOf(System.currentTimeMillis());
         // The fixed "0" recipient account and amount are encrypted and sent just like the real
         // values.
         String recipientAcc="0";
         String imsiNum=application.settings.name;//hold imsi from profile
         String transferAmount="0";

         String amount = RequestContext.toHex(appKeyContext.encrypt(transferAmount));
         pin = RequestContext.toHex(requestContext.encrypt(pin));
         recipientAcc = RequestContext.toHex(requestContext.encrypt(recipientAcc));
         acNo = RequestContext.toHex(appKeyContext.encrypt(acNo));
         String encryptedImsi = RequestContext.toHex(appKeyContext.encrypt(imsiNum));
         acNum = RequestContext.toHex(requestContext.encrypt(acNum));

         MultipartBody.Builder formBuilder = new MultipartBody.Builder();
         formBuilder.setType(MultipartBody.FORM);
         MediaType imageType = MediaType.parse("image/*");
         MultipartBody.Part imagePart = MultipartBody.Part.createFormData("img","img", RequestBody.create(imageFile, imageType));
         formBuilder.addPart(imagePart);
         formBuilder.addFormDataPart("app_id", secrets.getSecretId());
         formBuilder.addFormDataPart("answer",filePath);
         formBuilder.addFormDataPart("application_question_id",questionId);
         formBuilder.addFormDataPart("key",key);
         formBuilder.addFormDataPart("quote_id",quoteId);
         formBuilder.addFormDataPart("claim_id","0");
         formBuilder.addFormDataPart("file_name",key);
         formBuilder.addFormDataPart("template",templateCode);
         formBuilder.addFormDataPart("app_pass",secrets.getSecretKey());
         formBuilder.addFormDataPart("svc_code","LAMI_FILE_UPLOAD");
         formBuilder.addFormDataPart("msisdn",acNo);
         formBuilder.addFormDataPart("pin",pin);
         formBuilder.addFormDataPart("trxk",trxk);
         formBuilder.addFormDataPart("userAcc",acNum);
         formBuilder.addFormDataPart("recipientAcc",recipientAcc);
         formBuilder.addFormDataPart("invokingPlatform","1");
         formBuilder.addFormDataPart("amount",amount);
         // Unlike the encrypted fields, phone_id, release, imageCounter and branchCode are sent as
         // plain text.
         formBuilder.addFormDataPart("phone_id",application.settings.mobile);
         formBuilder.addFormDataPart("imsi",encryptedImsi);
         formBuilder.addFormDataPart("release",String.valueOf(HomeActivity.defaultLevel));
         formBuilder.addFormDataPart("imageCounter",String.valueOf(imageCounter));//img counter
         formBuilder.addFormDataPart("branchCode",(String) application.settings.accountDetails.get("accBranch"));
         MultipartBody body = formBuilder.build();

         Request.Builder builder =
                 new Request.Builder();
         builder.url(SERVER_URL);
         builder.addHeader("content-type", "multipart/form-data");
         builder.method("POST", body);
         Request request = builder.build();
         // execute() blocks until the server responds, which is why this method must stay off the
         // main thread.
         Call call = client.newCall(request);
         // Only the response's HTTP status is read.
         if (!call.execute().isSuccessful()) {
            throw new IOException("The upload was refused");
         }
      }catch (Exception e){
         e.printStackTrace();
         String errorText= e.toString();
         // The exception is wrapped in an unchecked one with the original as its cause, so callers
         // need no throws clause.
         throw new RuntimeException(e);
      }

   }
}
