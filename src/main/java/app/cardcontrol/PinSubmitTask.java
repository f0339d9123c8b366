/*
 * Sends one PIN-authorised request to the bank service in the background and applies the outcome
 * on the main thread. The constructor chosen fixes taskType, the owner fragment type and the
 * operation code; onPreExecute shows a progress dialog, doInBackground calls sendRequest and
 * onPostExecute calls handleResponse, each switching on taskType to cast owner back. Outcomes
 * travel through static status and message fields on the owner's class, or through billsStatus and
 * each bill's pending and notes for multiple bills, so handleResponse relies on sendRequest having
 * written them. On status 301 the card and insurance branches keep the server's svc_auth_ref so
 * the next submission sends it back.
 */
package app.cardcontrol;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.talteno.EditTalteNoFragment;
import app.insurance.ui.QuotePaymentFragment;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.Insuarance.Activities.PolicyReceiptActivity;
import com.velrotro.android.SmsHelper;
import com.velrotro.android.BillPaymentAccountFragment;
import com.velrotro.android.MyBillsFragment;
import com.velrotro.android.SavedAccountRecord;

import app.cipher.RequestContext;

import org.json.JSONObject;

/**
 * Params are ignored and doInBackground always returns null, so results reach the UI through
 * fields rather than the Boolean.
 */
public final class PinSubmitTask
  extends AsyncTask<Integer, Void, Boolean>
{
  /**
   * Holds one of four fragment types; each constructor pairs it with a taskType, and every switch
   * casts it back by that taskType.
   */
  public final Fragment owner;
  /**
   * Created from owner.getActivity() in each constructor, so the owner must be attached when the
   * task is built.
   */
  public final ProgressDialog progressDialog;
  public final String pin;
  public final String operationCode;
  /**
   * Passed to createCard (empty there) and to buyInsurancePolicy; the amendment and bill branches
   * do not send it.
   */
  public final String refN;
  // 0: new card request, 1: goal account amendment, 2: insurance policy purchase
  public final int taskType;
  /**
   * Multiple bills (taskType 3): the status of the first bill that did not go through (404 means
   * the session is gone), or 1 when every bill was paid.
   */
  public int billsStatus = 1;
  
  /**
   * Card request: taskType 0 sends every switch to the PinEntryFragment branch.
   */
  public PinSubmitTask(PinEntryFragment owner, String pin)
  {
    this.taskType = 0;
    this.owner = owner;
    this.progressDialog = new ProgressDialog(owner.getActivity());
    this.pin = pin;
    this.operationCode = "OCP_CREATECARD";
    this.refN = "";
  }
  
  /**
   * Pays every bill of the multiple-bills list (MyBillsFragment.filteredBillers) from the
   * selected account, one bill payment (BPSv2) per bill.
   */
  public PinSubmitTask(BillPaymentAccountFragment owner, String pin)
  {
    this.taskType = 3;
    this.owner = owner;
    this.progressDialog = new ProgressDialog(owner.getActivity());
    this.pin = pin;
    this.operationCode = "BPSv2";
    this.refN = "";
  }

  public PinSubmitTask(EditTalteNoFragment owner, String pin, String refN)
  {
    this.taskType = 1;
    this.owner = owner;
    this.progressDialog = new ProgressDialog(owner.getActivity());
    this.pin = pin;
    this.operationCode = "AMNDGOLACC";
    this.refN = refN;
  }
  
  /**
   * Policy purchase uses taskType 2, which has no case of its own: every switch reaches it through
   * default, so default must stay the insurance branch.
   */
  public PinSubmitTask(QuotePaymentFragment owner, String pin, String refN)
  {
    this.taskType = 2;
    this.owner = owner;
    this.progressDialog = new ProgressDialog(owner.getActivity());
    this.pin = pin;
    this.operationCode = "LAMI_BUY_POLICY";
    this.refN = refN;
  }
  
  /**
   * Every task type does the same here; the branching on taskType happens inside sendRequest.
   */
  @Override
  public final Boolean doInBackground(Integer... params)
  {
    switch (taskType)
    {
    case 0:
      sendRequest();
      return null;
    case 1:
      sendRequest();
      return null;
    default:
      sendRequest();
      return null;
    }
  }
  
  /**
   * Runs on the main thread once doInBackground has finished, so handleResponse sees the fields
   * sendRequest wrote.
   */
  @Override
  public final void onPostExecute(Boolean result)
  {
    switch (taskType)
    {
    case 0:
      handleResponse();
      return;
    case 1:
      handleResponse();
      return;
    default:
      handleResponse();
      return;
    }
  }
  
  /**
   * Shown on the main thread before the request starts; handleResponse dismisses it if it is still
   * showing.
   */
  @Override
  public final void onPreExecute()
  {
    switch (taskType)
    {
    case 0:
      progressDialog.setMessage("Processing...");
      progressDialog.show();
      return;
    case 1:
      progressDialog.setMessage("Processing...");
      progressDialog.show();
      return;
    default:
      progressDialog.setMessage("Processing...");
      progressDialog.show();
      return;
    }
  }
  
  /**
   * Runs on the background thread. Each branch builds a fresh RequestContext and request token,
   * calls one ServiceRequests method and stores the result; any exception, including a missing
   * status or message key, becomes status 4, with a message that mentions the connection when no
   * network is available.
   */
  public final void sendRequest()
  {
    switch (taskType)
    {
    case 0:
    {
      PinEntryFragment fragment = (PinEntryFragment)owner;
      try
      {
        RequestContext requestContext = new RequestContext(fragment.app, 0);
        String requestToken = AppUtils.getRequestToken(requestContext);
        fragment.getActivity();
        // The account's accNum is looked up twice and settings.accountNumber is passed in two
        // positions; cardCount is sent as text, e.g. 2 becomes "2" after option 1 in
        // CardOptionClickListener.
        JSONObject response = ServiceRequests.createCard(requestContext, fragment.app, operationCode, fragment.app.settings.mobile,
            fragment.app.settings.name, fragment.app.settings.accountNumber,
            (String)fragment.app.settings.accountDetails.get("accNum"), pin, fragment.app.settings.accountNumber,
            fragment.amount, requestToken, fragment.authRef, refN, fragment.requestType, fragment.cardType,
            fragment.currency, fragment.cardScheme, fragment.passportIdNumber, fragment.branchPickup,
            String.valueOf(CardProvidersFragment.cardCount),
            (String)fragment.app.settings.accountDetails.get("accNum"));
        PinEntryFragment.statusCode = response.getInt("status");
        PinEntryFragment.statusMessage = response.getString("message");
        int status = PinEntryFragment.statusCode;
        // On 301 the auth reference is stored on the fragment, so the retry submission sends it as
        // authRef.
        if (status == 301)
        {
          if (response.has("svc_auth_ref")) {
            fragment.authRef = response.getString("svc_auth_ref");
          }
        }
        else if (status == 1 || status == 902)
        {
          if (response.has("trxid")) {
            response.getString("trxid");
          }
          if (response.has("ref")) {
            response.getString("ref");
          }
        }
      }
      catch (Exception e)
      {
        // Reached on network failure or when the response lacks status or message, since getInt
        // and getString throw for missing keys.
        PinEntryFragment.statusCode = 4;
        PinEntryFragment.statusMessage = "An error occurred.";
        e.printStackTrace();
        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
          PinEntryFragment.statusMessage = "An error occurred. Kindly check your internet connection";
        }
      }
      return;
    }
    case 1:
    {
      EditTalteNoFragment fragment = (EditTalteNoFragment)owner;
      try
      {
        RequestContext requestContext = new RequestContext(fragment.app, 0);
        String requestToken = AppUtils.getRequestToken(requestContext);
        // Rounds the goal to a whole number through text: 1234.5 formats as "1235" and parses back
        // as 1235.0 before being sent.
        fragment.goalAmount = Double.parseDouble(String.format("%.0f", Double.valueOf(fragment.goalAmount)));
        fragment.getActivity();
        JSONObject response = ServiceRequests.amendSavingsGoal(fragment.goalAmount, fragment.sessionType, requestContext, fragment.app,
            operationCode, fragment.app.settings.mobile, fragment.app.settings.name,
            fragment.app.settings.accountNumber, (String)fragment.app.settings.accountDetails.get("accNum"), pin,
            fragment.accountNo, requestToken, fragment.newGoalName, fragment.selectedPeriod);
        EditTalteNoFragment.lastStatusCode = response.getInt("status");
        EditTalteNoFragment.lastStatusMessage = response.getString("message");
        int status = EditTalteNoFragment.lastStatusCode;
        if (status == 301)
        {
          if (response.has("svc_auth_ref")) {
            response.getString("svc_auth_ref");
          }
        }
        else if (status == 1 || status == 902)
        {
          if (response.has("trxid")) {
            response.getString("trxid");
          }
          if (response.has("ref")) {
            response.getString("ref");
          }
        }
      }
      catch (Exception e)
      {
        EditTalteNoFragment.lastStatusCode = 4;
        EditTalteNoFragment.lastStatusMessage = "An error occurred.";
        e.printStackTrace();
        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
          EditTalteNoFragment.lastStatusMessage = "An error occurred. Kindly check your internet connection";
        }
      }
      return;
    }
    case 3:
    {
      BillPaymentAccountFragment fragment = (BillPaymentAccountFragment)owner;
      // Trimmed before the check, so " Me " is also replaced; the name is fixed once for all
      // bills.
      String customerName = fragment.app.settings.customerName.trim();
      if (customerName.equals("Me")) {
        customerName = "Customer";
      }
      // Each bill is its own payment to its biller (status.name) for its account (key). A bill
      // that does not go through is marked pending and keeps the server's message as its note;
      // the recipients panel shows it red, the paid ones green.
      for (Object entry : MyBillsFragment.filteredBillers)
      {
        // Each list element is cast to SavedAccountRecord, and the outcome is written back onto
        // the same record for populateRecipients.
        SavedAccountRecord bill = (SavedAccountRecord)entry;
        try
        {
          RequestContext requestContext = new RequestContext(fragment.app, 0);
          String requestToken = AppUtils.getRequestToken(requestContext);
          String fee = String.valueOf(bill.status.amount);
          // Fields are joined with ^ and end in 0; e.g. biller Water, key 889, customer Customer
          // and fee text 15 give Water^889^Customer^15^0.
          String requestRef = bill.status.name + "^" + bill.key + "^" + customerName + "^" + fee + "^0";
          JSONObject response = ServiceRequests.payBill(requestContext, fragment.app, operationCode, fragment.app.settings.mobile,
              fragment.app.settings.name, fragment.app.settings.accountNumber,
              (String)fragment.app.settings.accountDetails.get("accNum"), pin, bill.key, "0", "0", bill.amount,
              bill.status.name, 2, bill.status.recordId, requestRef, 0L, fee, requestToken, "", "", "",
              fragment.accountType, "", bill.status.accountNumber, null);
          int status = response.getInt("status");
          // Any status other than 1, including 301, marks the bill pending.
          bill.pending = status != 1;
          bill.notes = response.getString("message");
          // Only the first failure is kept: statuses 1, 301 then 404 leave billsStatus at 301, so
          // handleResponse does not end the session.
          if (status != 1 && billsStatus == 1) {
            billsStatus = status;
          }
        }
        catch (Exception e)
        {
          // A failed bill does not stop the loop; the remaining bills are still sent.
          bill.pending = true;
          bill.notes = "An error occurred.";
          if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
            bill.notes = "An error occurred. Kindly check your internet connection";
          }
          if (billsStatus == 1) {
            billsStatus = 4;
          }
        }
      }
      return;
    }
    default:
    {
      QuotePaymentFragment fragment = (QuotePaymentFragment)owner;
      try
      {
        RequestContext requestContext = new RequestContext(fragment.app, 0);
        String requestToken = AppUtils.getRequestToken(requestContext);
        fragment.getActivity();
        JSONObject response = ServiceRequests.buyInsurancePolicy(fragment.amount, fragment.selectedMethod, requestContext, fragment.app,
            operationCode, fragment.app.settings.mobile, fragment.app.settings.name,
            fragment.app.settings.accountNumber, (String)fragment.app.settings.accountDetails.get("accNum"), pin,
            fragment.app.settings.accountNumber, requestToken, fragment.authReference, refN,
            AppUtils.toServerDate(fragment.policyStartDate), AppUtils.toServerDate(fragment.policyEndDate), fragment.quoteId,
            fragment.insuranceEmail);
        // pendingStatus and lastError carry the outcome to handleResponse and to logEvent.
        QuotePaymentFragment.pendingStatus = response.getInt("status");
        QuotePaymentFragment.lastError = response.getString("message");
        int status = QuotePaymentFragment.pendingStatus;
        if (status == 301)
        {
          if (response.has("svc_auth_ref")) {
            // In the insurance flow the auth reference is stored in authReference, which is sent
            // again in the same argument position on the retry.
            fragment.authReference = response.getString("svc_auth_ref");
          }
        }
        else if (status == 1 || status == 902)
        {
          if (response.has("trxid")) {
            response.getString("trxid");
          }
          if (response.has("ref")) {
            response.getString("ref");
          }
        }
      }
      catch (Exception e)
      {
        QuotePaymentFragment.pendingStatus = 4;
        QuotePaymentFragment.lastError = "An error occurred.";
        e.printStackTrace();
        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
          QuotePaymentFragment.lastError = "An error occurred. Kindly check your internet connection";
        }
      }
      return;
    }
    }
  }
  
  /**
   * Runs on the main thread. It dismisses the progress dialog and keyboard, then acts on the
   * status. 404 calls AppUtils.endExpiredSession and stops SMS listening. 301 starts SMS listening and restarts the
   * countdown. 902 only stops listening. Any other status ends the flow. Exceptions are swallowed,
   * so a detached fragment fails silently.
   */
  public final void handleResponse()
  {
    switch (taskType)
    {
    case 0:
      try
      {
        // isShowing guards against dismissing a dialog that is already gone.
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        PinEntryFragment fragment = (PinEntryFragment)owner;
        // "input_method" is the name of the input method service; the keyboard is hidden from the
        // focused view's window only when something has focus.
        InputMethodManager inputMethodManager = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
        if (fragment.getActivity().getCurrentFocus() != null)
        {
          inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
          fragment.getActivity().getCurrentFocus().clearFocus();
        }
        int status = PinEntryFragment.statusCode;
        if (status == 404)
        {
          AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
          SmsHelper.hide(fragment.tokenHelper);
        }
        else if (status == 301)
        {
          // The new helper replaces tokenHelper so a later 404 or 902 hides this one.
          fragment.tokenHelper = SmsHelper.show(fragment.getActivity());
          CountDownTimer timer = fragment.pinTimer;
          // Cancelling first makes a countdown left from an earlier 301 start again from its full
          // length.
          timer.cancel();
          timer.start();
        }
        else if (status == 902)
        {
          SmsHelper.hide(fragment.tokenHelper);
        }
        else
        {
          // Only status 1 stores the PIN in settings.postalCode and restarts the app timer; other
          // final statuses, such as 4, still clear the PIN and open the status screen.
          if (PinEntryFragment.statusCode == 1)
          {
            fragment.app.settings.postalCode = pin;
            fragment.app.restartTimer();
          }
          fragment.pin = "";
          PinEntryFragment.openTransactionStatus(fragment, PinEntryFragment.statusCode, PinEntryFragment.statusMessage, fragment.amount);
        }
      }
      catch (Exception e) {}
      return;
    case 1:
      try
      {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        EditTalteNoFragment fragment = (EditTalteNoFragment)owner;
        InputMethodManager inputMethodManager = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
        if (fragment.getActivity().getCurrentFocus() != null)
        {
          inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
          fragment.getActivity().getCurrentFocus().clearFocus();
        }
        int status = EditTalteNoFragment.lastStatusCode;
        if (status == 404)
        {
          AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
          SmsHelper.hide(fragment.smsHelper);
        }
        else if (status == 301)
        {
          fragment.smsHelper = SmsHelper.show(fragment.getActivity());
          CountDownTimer timer = fragment.resendTimer;
          timer.cancel();
          timer.start();
        }
        else if (status == 902)
        {
          SmsHelper.hide(fragment.smsHelper);
        }
        else
        {
          if (EditTalteNoFragment.lastStatusCode == 1)
          {
            fragment.app.settings.postalCode = pin;
            fragment.app.restartTimer();
          }
          fragment.pin = "";
          EditTalteNoFragment.showTransactionStatus(fragment, EditTalteNoFragment.lastStatusCode, EditTalteNoFragment.lastStatusMessage);
        }
      }
      catch (Exception e) {}
      return;
    case 3:
      try
      {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        BillPaymentAccountFragment fragment = (BillPaymentAccountFragment)owner;
        // The entered PIN is cleared before any status check, so it is gone even when the session
        // has expired.
        fragment.enteredPin = "";
        if (billsStatus == 404)
        {
          AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
          // Returns before populateRecipients, so the list is not redrawn when the session has
          // ended.
          return;
        }
        // As for a single payment, the PIN is kept for the session only once the bank took it.
        if (billsStatus == 1)
        {
          fragment.app.settings.postalCode = pin;
          fragment.app.restartTimer();
        }
        // Runs for every billsStatus but 404, so a mixed result still shows which bills went
        // through.
        BillPaymentAccountFragment.populateRecipients(fragment);
      }
      catch (Exception e) {}
      return;
    default:
      try
      {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        QuotePaymentFragment fragment = (QuotePaymentFragment)owner;
        InputMethodManager inputMethodManager = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
        if (fragment.getActivity().getCurrentFocus() != null)
        {
          inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
          fragment.getActivity().getCurrentFocus().clearFocus();
        }
        int status = QuotePaymentFragment.pendingStatus;
        if (status == 404)
        {
          AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
          SmsHelper.hide(fragment.smsHelper);
        }
        else if (status == 301)
        {
          // The insurance fragment has its own progress dialog besides this task's; it is closed
          // on 301 and on a final status but left alone on 404 and 902.
          Dialog dialog = fragment.progressDialog;
          if (dialog != null && dialog.isShowing()) {
            fragment.progressDialog.dismiss();
          }
          fragment.smsHelper = SmsHelper.show(fragment.getActivity());
          CountDownTimer timer = fragment.pinTimer;
          timer.cancel();
          timer.start();
        }
        else if (status == 902)
        {
          SmsHelper.hide(fragment.smsHelper);
        }
        else
        {
          Dialog dialog = fragment.progressDialog;
          if (dialog != null && dialog.isShowing()) {
            fragment.progressDialog.dismiss();
          }
          if (QuotePaymentFragment.pendingStatus == 1)
          {
            fragment.app.settings.postalCode = pin;
            fragment.app.restartTimer();
          }
          fragment.pin = "";
          Intent intent = new Intent(fragment.getActivity(), PolicyReceiptActivity.class);
          intent.putExtra("quoteID", fragment.quoteId);
          intent.putExtra("premium", fragment.totalAmount);
          intent.putExtra("productType", fragment.policyName);
          intent.putExtra("startDate", fragment.policyStartDate);
          intent.putExtra("message", QuotePaymentFragment.lastError);
          fragment.getActivity().startActivity(intent);
          // The payment screen is finished after the receipt starts, so back navigation does not
          // return to it.
          fragment.getActivity().finish();
        }
        // Logged for every status, including 404, 301 and 902, unless an earlier step threw.
        QuotePaymentFragment.logEvent(fragment, QuotePaymentFragment.pendingStatus, operationCode);
      }
      catch (Exception e) {}
      return;
    }
  }
}
