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

/**
 * Collects the card request details from the launching intent and submits them with the user's
 * PIN. Results come back through the static statusCode and statusMessage set by PinSubmitTask.
 */
public class PinEntryFragment
        extends Fragment implements ActionCallback
{
  public static int statusCode;
  public static String statusMessage;
  /**
   * The same message string is used both as the detail and as the reference shown on the status
   * screen.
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
    Intent localIntent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
    fragment.startActivity(localIntent);
  }
  
  public static void showRetryDialog(PinEntryFragment fragment)
  {
    ContextThemeWrapper localContextThemeWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(localContextThemeWrapper);
    View localView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_input_confirm, null);
    TextView localTextView1 = (TextView)localView.findViewById(R.id.dialog_title_text);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.dialog_message_text);
    TextView localTextView3 = (TextView)localView.findViewById(R.id.dialog_positive_button);
    TextView localTextView4 = (TextView)localView.findViewById(R.id.dialog_negative_button);
    DialogHelper.setTitleAndMessage("Seems like we did not receive the Authorization Code in time.", localTextView2, localTextView1, "Oops!");
    localTextView3.setText("RETRY");
    localTextView4.setText("CANCEL");
    localTextView1.setTypeface(fragment.regularTypeface);
    localTextView2.setTypeface(fragment.lightTypeface);
    localTextView3.setTypeface(fragment.lightTypeface);
    localTextView4.setTypeface(fragment.lightTypeface);
    fragment.retryDialog = DialogHelper.createDialog(localTextView2, 0.0F, 1.4F, localBuilder, localView);
    Window localWindow = fragment.retryDialog.getWindow();
    WindowManager.LayoutParams localLayoutParams = fragment.retryDialog.getWindow().getAttributes();
    localLayoutParams.gravity = Gravity.CENTER;
    localWindow.setAttributes(localLayoutParams);
    localWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    fragment.retryDialog.setCancelable(true);
    fragment.retryDialog.setCanceledOnTouchOutside(true);
    localTextView3.setOnClickListener(new CardRequestClickListener(fragment, 2));
    localTextView4.setOnClickListener(new CardRequestClickListener(fragment, 3));
    fragment.retryDialog.show();
  }
  
  public SmsHelper tokenHelper;
  public LinearLayout firstOptionLayout;
  public LinearLayout secondOptionLayout;
  public MyApplication app;
  public AlertDialog retryDialog;
  public Typeface lightTypeface;
  public Typeface regularTypeface;
  public double amount;
  public boolean cancelled = false;
  public String cardType = "";
  public String currency = "";
  public String cardScheme = "";
  public String passportIdNumber = "";
  public String branchPickup = "";
  public String authRef = "";
  public final int requestType;
  public String pin;
  public final TimeoutCallbackTimer pinTimer;
  
  public PinEntryFragment()
  {
    requestType = 1;
    pin = "";
    // Countdown of 30 s that ticks every second, used while waiting for the SMS authorisation code
    // after a 301 response.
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
    cardType = getActivity().getIntent().getStringExtra("cardType");
    currency = getActivity().getIntent().getStringExtra("currency");
    cardScheme = getActivity().getIntent().getStringExtra("cardScheme");
    passportIdNumber = getActivity().getIntent().getStringExtra("passportIdNumber");
    branchPickup = getActivity().getIntent().getStringExtra("branchPickup");
    // The amount is fixed at 100.0 and is not read from the intent.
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
      if (app == null) {
        app = (MyApplication)getActivity().getApplication();
      }
      if (resultCode == Activity.RESULT_OK)
      {
        MyApplication localMyApplication = app;
        if (localMyApplication != null)
        {
          String passcode = localMyApplication.passcode;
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
    ViewGroup localViewGroup = (ViewGroup)inflater.inflate(R.layout.fragment_pin_entry, container, false);
    firstOptionLayout = (LinearLayout)localViewGroup.findViewById(R.id.cancel_layout);
    secondOptionLayout = (LinearLayout)localViewGroup.findViewById(R.id.fragment_second_option_layout);
    return localViewGroup;
  }
  
  /**
   * Rejects an empty PIN, then clears authRef so a new submission does not reuse a previous 301
   * reference. Play Services must be available for the request to go out at all.
   */
  public final void checkPlayServicesThenSubmit()
  {
    if (pin.equals(""))
    {
      Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
      return;
    }
    authRef = "";
    if (AppUtils.isPlayServicesAvailable(getContext()))
    {
      long playServicesVersion = 0L;
      try
      {
        // If the package is not found, the version stays 0, which falls into the direct-submit
        // branch below.
        playServicesVersion = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
      // Older Play Services builds skip the SMS retriever and submit directly
      if (playServicesVersion < 10200000L)
      {
        submitPin();
      }
      else
      {
        // The request is sent by the success or failure listener, once the SMS retriever has
        // started or failed to start.
        Task<Void> localTask = SmsRetriever.getClient(getActivity()).startSmsRetriever();
        localTask.addOnSuccessListener(new SmsRetrieverListener(28, this));
        localTask.addOnFailureListener(new SmsRetrieverListener(28, this));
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
    // This check is repeated because this method is also reached from the retriever listeners, not
    // only from checkPlayServicesThenSubmit.
    if (pin.equals(""))
    {
      Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
      return;
    }
    new PinSubmitTask(this, pin).execute(new Integer[0]);
  }

  /** The SMS-code timeout notice: either button sends the request again (as CardRequestClickListener 2). */
  @Override
  public final void onPrimaryAction()
  {
    cancelled = false;
    submitPin();
  }

  @Override
  public final void onSecondaryAction()
  {
    cancelled = false;
    submitPin();
  }
}
