/*
 * Collects a new-card request and submits it with the customer's PIN. onActivityCreated reads the
 * card details from the launching intent and wires two option layouts that onCreateView looked up,
 * which the fragment lifecycle runs first. A PIN arrives through onActivityResult from the
 * application's passcode; checkPlayServicesThenSubmit then either submits straight away or starts
 * the SMS retriever, and submitPin hands the PIN to a PinSubmitTask. That task writes the outcome
 * into the static statusCode and statusMessage and, for any status but 404, 301 or 902, calls
 * openTransactionStatus.
 */
package app.cardcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;


import com.google.android.gms.internal.clearcut.SmsRetrieverListener;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.SmsHelper;
import com.velrotro.android.TimeoutCallbackTimer;
import com.velrotro.android.TransactionStatusActivity;

import androidx.core.content.pm.PackageInfoCompat;
import com.velrotro.android.ActionCallback;



import com.velrotro.android.DialogHelper;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

public class PinEntryFragment
        extends Fragment implements ActionCallback
{
  /**
   * Static, so every instance shares them: PinSubmitTask writes them on its background thread and
   * reads them back in handleResponse, storing 4 when the request throws.
   */
  public static int statusCode;
  public static String statusMessage;
  /**
   * The intent carries no extras; the status screen's values go into TransactionStatusActivity's
   * static fields, all assigned before startActivity. In the card flow, type is the server status
   * and detail the server message, so the message fills both detail and reference.
   */
  public static void openTransactionStatus(PinEntryFragment fragment, int type, String detail, Double amount)
  {
    TransactionStatusActivity.transactionType = type;
    TransactionStatusActivity.transactionDetail = detail;
    TransactionStatusActivity.transactionReference = detail;
    TransactionStatusActivity.tagCategory = "";
    TransactionStatusActivity.statusText = "REQUEST NEW CARD";
    TransactionStatusActivity.transactionAmount = amount;
    HomeActivity.pendingBillCount = 1;
    TransactionStatusActivity.operationCode = "OCP_CREATECARD";
    TransactionStatusActivity.categoryId = 1;
    Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
    fragment.startActivity(intent);
  }
  
  /**
   * Builds a centred, undimmed, cancelable dialog from dialog_input_confirm, stores it in
   * retryDialog and shows it; retry and cancel get CardRequestClickListener with options 2 and 3.
   * It needs an attached fragment and the typefaces loaded in onActivityCreated.
   */
  public static void showRetryDialog(PinEntryFragment fragment)
  {
    ContextThemeWrapper themedContext = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
    View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_input_confirm, null);
    TextView titleView = (TextView)dialogView.findViewById(R.id.dialog_title_text);
    TextView messageView = (TextView)dialogView.findViewById(R.id.dialog_message_text);
    TextView retryButton = (TextView)dialogView.findViewById(R.id.dialog_positive_button);
    TextView cancelButton = (TextView)dialogView.findViewById(R.id.dialog_negative_button);
    DialogHelper.setTitleAndMessage("Seems like we did not receive the Authorization Code in time.", messageView, titleView, "Oops!");
    retryButton.setText("RETRY");
    cancelButton.setText("CANCEL");
    titleView.setTypeface(fragment.regularTypeface);
    messageView.setTypeface(fragment.lightTypeface);
    retryButton.setTypeface(fragment.lightTypeface);
    cancelButton.setTypeface(fragment.lightTypeface);
    fragment.retryDialog = DialogHelper.createDialog(messageView, 0.0F, 1.4F, builder, dialogView);
    Window window = fragment.retryDialog.getWindow();
    WindowManager.LayoutParams layoutParams = fragment.retryDialog.getWindow().getAttributes();
    layoutParams.gravity = Gravity.CENTER;
    window.setAttributes(layoutParams);
    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    fragment.retryDialog.setCancelable(true);
    fragment.retryDialog.setCanceledOnTouchOutside(true);
    retryButton.setOnClickListener(new CardRequestClickListener(fragment, 2));
    cancelButton.setOnClickListener(new CardRequestClickListener(fragment, 3));
    fragment.retryDialog.show();
  }
  
  /**
   * Set to the helper returned by SmsHelper.show when a request returns 301, and passed to
   * SmsHelper.hide on 404 or 902; null until the first 301.
   */
  public SmsHelper tokenHelper;
  public LinearLayout firstOptionLayout;
  public LinearLayout secondOptionLayout;
  public MyApplication app;
  public AlertDialog retryDialog;
  public Typeface lightTypeface;
  public Typeface regularTypeface;
  /**
   * Fixed at 100.0 in onActivityCreated; sent as the card request amount and shown on the status
   * screen.
   */
  public double amount;
  public boolean cancelled = false;
  public String cardType = "";
  public String currency = "";
  public String cardScheme = "";
  public String passportIdNumber = "";
  public String branchPickup = "";
  /**
   * Empty for a fresh attempt; filled from svc_auth_ref when the server answers 301 and sent back
   * in the next createCard call.
   */
  public String authRef = "";
  public final int requestType;
  /**
   * Empty means no PIN yet, and both submit paths stop with a toast on empty; it is set from the
   * application passcode and cleared once a final status is shown.
   */
  public String pin;
  public final TimeoutCallbackTimer pinTimer;
  
  public PinEntryFragment()
  {
    requestType = 1;
    pin = "";
    // Countdown of 30000 ms ticking every 1000 ms; PinSubmitTask uses it as a CountDownTimer,
    // cancelling and restarting it on each 301.
    pinTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 12);
  }
  
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    app = (MyApplication)getActivity().getApplication();
    lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
    regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    // getStringExtra returns null for a missing extra, so these fields can become null and replace
    // their empty defaults.
    cardType = getActivity().getIntent().getStringExtra("cardType");
    currency = getActivity().getIntent().getStringExtra("currency");
    cardScheme = getActivity().getIntent().getStringExtra("cardScheme");
    passportIdNumber = getActivity().getIntent().getStringExtra("passportIdNumber");
    branchPickup = getActivity().getIntent().getStringExtra("branchPickup");
    amount = 100.0D;
    firstOptionLayout.setOnClickListener(new CardRequestClickListener(this, 0));
    secondOptionLayout.setOnClickListener(new CardRequestClickListener(this, 1));
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Handles result code 522. On RESULT_OK, the non-empty passcode held by the application
    // is used as the PIN and submitted. A cancelled result or an empty passcode does nothing.
    if (requestCode == 522)
    {
      // Reloads app when this result arrives before onActivityCreated has set it, since the
      // passcode is read from it below.
      if (app == null) {
        app = (MyApplication)getActivity().getApplication();
      }
      if (resultCode == Activity.RESULT_OK)
      {
        MyApplication application = app;
        if (application != null)
        {
          String passcode = application.passcode;
          if (passcode != null && passcode.length() > 0)
          {
            pin = app.passcode;
            checkPlayServicesThenSubmit();
          }
        }
      }
    }
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup root = (ViewGroup)inflater.inflate(R.layout.fragment_pin_entry, container, false);
    firstOptionLayout = (LinearLayout)root.findViewById(R.id.cancel_layout);
    secondOptionLayout = (LinearLayout)root.findViewById(R.id.fragment_second_option_layout);
    return root;
  }
  
  public final void checkPlayServicesThenSubmit()
  {
    // Repeats submitPin's empty check so a missing PIN is reported before Play Services is
    // queried.
    if (pin.equals(""))
    {
      Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
      return;
    }
    // Clearing authRef makes this a fresh request; the dialog retries in onPrimaryAction and
    // onSecondaryAction call submitPin directly and so keep a saved svc_auth_ref.
    authRef = "";
    if (AppUtils.isPlayServicesAvailable(getContext()))
    {
      long playServicesVersion = 0L;
      try
      {
        // If the Play Services package is not found, the version stays 0 and the request is
        // submitted directly; a version of 10200000 or more takes the SMS retriever path.
        playServicesVersion = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
      }
      catch (PackageManager.NameNotFoundException e) {}
      // Older Play Services builds skip the SMS retriever and submit directly
      if (playServicesVersion < 10200000L)
      {
        submitPin();
      }
      else
      {
        // This path does not call submitPin itself; the same kind of SmsRetrieverListener is
        // attached for both success and failure of the retriever task.
        Task<Void> retrieverTask = SmsRetriever.getClient(getActivity()).startSmsRetriever();
        retrieverTask.addOnSuccessListener(new SmsRetrieverListener(28, this));
        retrieverTask.addOnFailureListener(new SmsRetrieverListener(28, this));
      }
    }
    else
    {
      getContext();
      Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
    }
  }
  
  public final void submitPin()
  {
    if (pin.equals(""))
    {
      Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
      return;
    }
    // The task shows progress, sends createCard with this fragment's fields and applies the
    // result; the empty Integer array is ignored by its doInBackground.
    new PinSubmitTask(this, pin).execute(new Integer[0]);
  }

  /** The SMS-code timeout notice: either button sends the request again (as CardRequestClickListener 2). */
  @Override
  public final void onPrimaryAction()
  {
    cancelled = false;
    submitPin();
  }

  /**
   * Same as onPrimaryAction: clears cancelled and resubmits without touching authRef.
   */
  @Override
  public final void onSecondaryAction()
  {
    cancelled = false;
    submitPin();
  }
}
