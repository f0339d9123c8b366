/*
 * Runs one bank request per instance, for one of six screens. Each constructor fixes `mode`, the
 * owner fragment and an operation code, and seeds `message` and `result`. The framework then calls
 * onPreExecute on the UI thread to show a "Processing..." dialog, doInBackground on a worker
 * thread, which calls performRequest, and onPostExecute on the UI thread, which calls updateUi.
 * performRequest builds a RequestContext from the owner's app, sends the request and writes status
 * and message into owner fields, static fields on the owner's class, or this task's own fields.
 * updateUi reads those values to close the dialog and route: status 404 ends the session, success
 * updates settings and restarts the timer, and other statuses open a status screen. Values pass
 * between the two threads only through these fields, so the code relies on that fixed call order.
 */
package app.cardcontrol;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.Loans.MSMEDocumentsUploadActivity;
import com.velrotro.android.AmountEntryFragment;
import com.velrotro.android.ServiceSelection;
import com.velrotro.android.TransferFragment;
import app.loan.PendingLoansFragment;
import app.syvodex.ui.FundsTransferFragment;
import adapters.BanksAdapter;
import adapters.CountriesAdapter;
import androidx.fragment.app.Fragment;
import app.cipher.RequestContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of several bank requests in the background; the constructor used picks the mode
 * and the screen that receives the result.
 */
public final class ApiTask extends AsyncTask<Integer, Integer, Boolean>
{
    /**
     * Selects the branch in every switch. Values 0 to 4 have explicit cases, and any other value
     * (5 here) falls to the default branches, which cast the owner to FundsTransferFragment.
     */
    public final int mode;
    /**
     * Built in the constructor from the owner's activity, shown in onPreExecute and dismissed in
     * updateUi, but only if it is still showing.
     */
    public final ProgressDialog progressDialog;
    /**
     * Each branch casts this to the type its constructor took. Every constructor sets mode and
     * owner together, so the cast in each branch matches the fragment that started the task.
     */
    public final Fragment owner;
    /**
     * Sent as the operation argument in every mode. In modes 2 to 4 it is also copied into
     * settings.postalCode when the status is 1.
     */
    public final String operationCode;
    /**
     * Has a different role in each mode. Mode 0 sends it with the card request and stores it in
     * postalCode on status 1. Mode 1 sends the constructor's operation argument in it. Modes 2 to
     * 4 overwrite it with the response or error text. Mode 5 starts it at "0" and sends it.
     */
    public String message;
    /**
     * Also has a different role in each mode. Mode 0 receives the "ref" value. Mode 1 carries the
     * reference sent with the request. Modes 2 to 4 set it to "Failure" on any non-1 status. Mode
     * 5 uses it as a currency flag, "KES" or "USD".
     */
    public String result;
    /**
     * Mode 0 uses a fixed card-creation operation code, and `result` stays null until a reference
     * arrives in the response.
     */
    public ApiTask(CardRequestFragment fragment, String message) {
        this.mode = 0;
        this.owner = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.message = message;
        this.operationCode = "OCP_CREATECARD";
    }

    /**
     * Mode 3. `message` and `result` start null; performRequest fills `message` and sets `result`
     * only on failure.
     */
    public ApiTask(ServiceSelection fragment, String operation) {
        this.mode = 3;
        this.owner = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.operationCode = operation;
    }

    /**
     * Mode 2, laid out like mode 3 apart from the owner type.
     */
    public ApiTask(AmountEntryFragment fragment, String operation) {
        this.mode = 2;
        this.owner = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.operationCode = operation;
    }

    /**
     * Mode 4, laid out like modes 2 and 3.
     */
    public ApiTask(TransferFragment fragment, String operation) {
        this.mode = 4;
        this.owner = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.operationCode = operation;
    }

    /**
     * Mode 1. The operation goes into `message` and the reference into `result`, and both are
     * passed unchanged to the attachment-types request.
     */
    public ApiTask(PendingLoansFragment fragment, String operation, String reference) {
        this.mode = 1;
        this.owner = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.message = operation;
        this.operationCode = "MSME_GT_ATTCHMNT_TYPS";
        this.result = reference;
    }

    /**
     * Mode 5 starts `result` at "KES"; onPreExecute may switch it to "USD" before the request
     * runs.
     */
    public ApiTask(FundsTransferFragment fragment) {
        this.mode = 5;
        this.result = "KES";
        this.owner = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.message = "0";
        this.operationCode = "CALCPAPPSFXRT";
    }

    /**
     * Shows the dialog before the worker thread starts. Cancel settings differ by mode: modes 1
     * and 5 block both the back key and outside touches, modes 2 to 4 block only outside touches,
     * and mode 0 keeps the defaults. A user-dismissed dialog does not stop the task.
     */
    @Override
    public final void onPreExecute() {
        switch(this.mode) {
            case 0:
                this.progressDialog.setMessage("Processing...");
                this.progressDialog.show();
                break;
            case 1:
                this.progressDialog.setMessage("Processing...");
                this.progressDialog.show();
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                break;
            case 2:
                this.progressDialog.setMessage("Processing...");
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
                break;
            case 3:
                this.progressDialog.setMessage("Processing...");
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
                break;
            case 4:
                this.progressDialog.setMessage("Processing...");
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
                break;
            default:
                this.progressDialog.setMessage("Processing...");
                this.progressDialog.show();
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                // The owner's receiverCurrency must be non-null here. A case-insensitive match
                // sets the flag that performRequest later tests to decide how exchangeAmount is
                // read.
                if (((FundsTransferFragment) this.owner).receiverCurrency.equalsIgnoreCase("USD")) {
                    this.result = "USD";
                }
        }

    }

    /**
     * Returns null in every case, and onPostExecute ignores its argument, so the outcome reaches
     * the UI only through fields.
     */
    @Override
    public final Boolean doInBackground(final Integer... params) {
        // The params are passed on, but none of performRequest's branches reads them.
        this.performRequest(params);
        return null;
    }

    /**
     * Runs on the UI thread after performRequest has returned, so the fields it wrote are complete
     * by now.
     */
    @Override
    public final void onPostExecute(final Boolean result) {
        this.updateUi();
    }

    /**
     * Mode 0 request. It stores status and message in static fields on CardRequestFragment, which
     * updateUi reads. Any exception, including a JSONException from a missing "status" or
     * "message" key, leaves status 4 and a generic message.
     */
    private void createCard() {
        CardRequestFragment fragment = (CardRequestFragment) this.owner;
        try {
            RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            // The account number is sent twice, and the channel id is also sent twice, matching
            // the parameter order that ServiceRequests.createCard takes.
            JSONObject response = ServiceRequests.createCard(context, fragment.app, this.operationCode, fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"), this.message, fragment.app.settings.accountNumber, fragment.feeAmount, requestToken, fragment.authReference, "", fragment.mode, String.valueOf(CardProvidersFragment.cardCount), fragment.selectedCurrencyId, fragment.selectedSchemeId, fragment.app.settings.idNumber, fragment.amount, fragment.selectedCardTypeId, (String) fragment.app.settings.accountDetails.get("accNum"));
            // getInt and getString throw when the key is absent, which sends control to the catch
            // block with status 4.
            CardRequestFragment.sLastCardType = response.getInt("status");
            CardRequestFragment.sLastCardName = response.getString("message");
            int status = CardRequestFragment.sLastCardType;
            // For status 301 the fragment keeps the returned reference, and createCard sends
            // fragment.authReference on the next attempt.
            if (status == 301) {
                // further authorisation is needed; keep the reference for the next attempt
                if (response.has("svc_auth_ref")) {
                    fragment.authReference = response.getString("svc_auth_ref");
                }
            } else if (status == 1 || status == 902) {
                if (response.has("trxid")) {
                    response.getString("trxid");
                }

                // For status 1 or 902 a returned "ref" replaces `result`; if there is no "ref",
                // `result` keeps its previous value.
                if (response.has("ref")) {
                    this.result = response.getString("ref");
                }
            }
        } catch (Exception e) {
            // For example, a timeout sets status 4 here, and updateUi then passes 4 and this
            // message to startCardRequest.
            CardRequestFragment.sLastCardType = 4;
            CardRequestFragment.sLastCardName = "An error occurred.";
            e.printStackTrace();
            // The network check runs after the failure and changes only the message text; the
            // status stays 4.
            if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                CardRequestFragment.sLastCardName = "An error occurred. Kindly check your internet connection";
            }
        }
    }

    /**
     * Dispatches on mode and runs on the worker thread. Every branch catches Exception, so the
     * task always reaches onPostExecute with a status set: 4 after a failure.
     */
    public final void performRequest(Integer... params) {
        switch(this.mode) {
            case 0:
                this.createCard();
                break;
            case 1:
                try {
                    // Mode 1 stores the response status in the owner's own `mode` field, which is
                    // separate from this.mode, and the message in refNumber. The whole response is
                    // kept in the static statusJson.
                    RequestContext context = new RequestContext(((PendingLoansFragment) this.owner).app, 0);
                    final String requestToken = AppUtils.getRequestToken(context);
                    ((PendingLoansFragment) this.owner).getActivity();
                    PendingLoansFragment.statusJson = ServiceRequests.fetchMsmeAttachmentTypes(context, ((PendingLoansFragment) this.owner).app, this.operationCode, ((PendingLoansFragment) this.owner).app.settings.mobile,((PendingLoansFragment) this.owner).app.settings.name, ((PendingLoansFragment) this.owner).app.settings.accountNumber, (String) ((PendingLoansFragment) this.owner).app.settings.accountDetails.get("accNum"), this.message, ((PendingLoansFragment) this.owner).app.settings.accountNumber, requestToken, ((PendingLoansFragment) this.owner).actionType, this.result);
                    // Both keys are checked before they are read. If "status" is missing, the
                    // owner's mode keeps whatever value it had before this call.
                    if (PendingLoansFragment.statusJson.has("status")) {
                        ((PendingLoansFragment) this.owner).mode = PendingLoansFragment.statusJson.getInt("status");
                    }

                    if (PendingLoansFragment.statusJson.has("message")) {
                        ((PendingLoansFragment) this.owner).refNumber = PendingLoansFragment.statusJson.getString("message");
                    }
                } catch (Exception e) {
                    ((PendingLoansFragment) this.owner).mode = 4;
                    ((PendingLoansFragment) this.owner).refNumber = "An error occurred.";
                    e.printStackTrace();
                    // Only the text changes here; the owner's mode stays 4.
                    if (!AppUtils.isNetworkAvailable(((PendingLoansFragment) this.owner).getActivity())) {
                        ((PendingLoansFragment) this.owner).refNumber = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            case 2:
                try {
                    ((AmountEntryFragment) this.owner).getActivity();
                    // Unlike modes 0, 1 and 5, this call takes no request token. The product type
                    // comes from a static field on AmountEntryFragment.
                    JSONObject response = ServiceRequests.sendWalletSavingsRequest(new RequestContext(((AmountEntryFragment) this.owner).app, 0), ((AmountEntryFragment) this.owner).app, AmountEntryFragment.productType, ((AmountEntryFragment) this.owner).app.settings.mobile, ((AmountEntryFragment) this.owner).app.settings.name, ((AmountEntryFragment) this.owner).app.settings.accountNumber, this.operationCode, ((AmountEntryFragment) this.owner).amount, ((AmountEntryFragment) this.owner).targetAmount, ((AmountEntryFragment) this.owner).savingsPeriod, ((AmountEntryFragment) this.owner).mode);
                    ((AmountEntryFragment) this.owner).returnCode = response.getInt("status");
                    this.message = response.getString("message");
                    // Any status other than 1, such as 0 or 301, marks the result as "Failure".
                    if (((AmountEntryFragment) this.owner).returnCode != 1) {
                        this.result = "Failure";
                    }
                } catch (Exception e) {
                    ((AmountEntryFragment) this.owner).returnCode = 4;
                    this.result = "Failure";
                    this.message = "An error occurred.";
                    // The network check runs only after a failure and refines the error text shown
                    // on the status screen.
                    if (!AppUtils.isNetworkAvailable(((AmountEntryFragment) this.owner).getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            case 3:
                try {
                    ((ServiceSelection) this.owner).getActivity();
                    // The flow code is read from a static on ServiceSelection, so the request uses
                    // whatever value that static holds at this moment.
                    JSONObject response = ServiceRequests.sendWalletTransaction(new RequestContext(((ServiceSelection) this.owner).app, 0), ((ServiceSelection) this.owner).app, ServiceSelection.flowCode, ((ServiceSelection) this.owner).app.settings.mobile, ((ServiceSelection) this.owner).app.settings.name, ((ServiceSelection) this.owner).app.settings.accountNumber, this.operationCode, ((ServiceSelection) this.owner).amount, ((ServiceSelection) this.owner).periodType, ((ServiceSelection) this.owner).paymentSource);
                    ((ServiceSelection) this.owner).returnCode = response.getInt("status");
                    this.message = response.getString("message");
                    if (((ServiceSelection) this.owner).returnCode == 1) {
                        // After success, these two service codes also call ServiceUtils.countServiceUse with the
                        // activity and the code.
                        if (ServiceSelection.flowCode.equals("MKLRS") || ServiceSelection.flowCode.equals("MKLPS")) {
                            ServiceUtils.countServiceUse(((ServiceSelection) this.owner).getActivity(), ServiceSelection.flowCode);
                        }
                    } else {
                        // A non-1 status with a readable message keeps the server's text in
                        // `message`; only `result` is set to "Failure".
                        this.result = "Failure";
                    }
                } catch (Exception e) {
                    ((ServiceSelection) this.owner).returnCode = 4;
                    this.result = "Failure";
                    this.message = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(((ServiceSelection) this.owner).getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            case 4:
                try {
                    ((TransferFragment) this.owner).getActivity();
                    // Mode 4 stores the status in the owner's transferType and also sends the
                    // static instanceCounter from TransferFragment.
                    final JSONObject response = BankRequests.buildSsoRequest(new RequestContext(((TransferFragment) this.owner).app, 0), ((TransferFragment) this.owner).app, ((TransferFragment) this.owner).app.settings.mobile, ((TransferFragment) this.owner).app.settings.name, ((TransferFragment) this.owner).app.settings.accountNumber, this.operationCode, ((TransferFragment) this.owner).amountValue, ((TransferFragment) this.owner).dayOfMonth, ((TransferFragment) this.owner).durationIndex, TransferFragment.instanceCounter);
                    ((TransferFragment) this.owner).transferType = response.getInt("status");
                    this.message = response.getString("message");
                    // Status 1 is the only value treated as success; updateUi applies the same
                    // test.
                    if (((TransferFragment) this.owner).transferType != 1) {
                        this.result = "Failure";
                    }
                } catch (final Exception e) {
                    ((TransferFragment) this.owner).transferType = 4;
                    this.result = "Failure";
                    this.message = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(((TransferFragment) this.owner).getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            default:
                try {
                    // Mode 5 runs an international transfer quote. The status and message go into
                    // static fields on FundsTransferFragment, and the parsed amounts go into owner
                    // fields.
                    RequestContext context = new RequestContext(((FundsTransferFragment) this.owner).app, 0);
                    final String requestToken = AppUtils.getRequestToken(context);
                    // This comparison is case-sensitive, unlike the one in onPreExecute. For
                    // example, a receiverCurrency of "usd" sets `result` to "USD" there but does
                    // not copy the sender currency here.
                    if (((FundsTransferFragment) this.owner).receiverCurrency.equals("USD")) {
                        ((FundsTransferFragment) this.owner).senderCurrency = ((FundsTransferFragment) this.owner).receiverCurrency;
                    }

                    ((FundsTransferFragment) this.owner).getActivity();
                    JSONObject response = ServiceRequests.sendInternationalTransfer(context, ((FundsTransferFragment) this.owner).app, this.operationCode, ((FundsTransferFragment) this.owner).app.settings.mobile, ((FundsTransferFragment) this.owner).app.settings.name, ((FundsTransferFragment) this.owner).app.settings.accountNumber, (String) ((FundsTransferFragment) this.owner).app.settings.accountDetails.get("accNum"), this.message, ((FundsTransferFragment) this.owner).accountNumber, ((FundsTransferFragment) this.owner).amount, requestToken, ((FundsTransferFragment) this.owner).flow, ((FundsTransferFragment) this.owner).receiverCurrency, CountriesAdapter.selectedCode, BanksAdapter.selectedCode, ((FundsTransferFragment) this.owner).senderCurrency);
                    // updateUi reads these statics rather than any owner field.
                    FundsTransferFragment.statusCode = response.getInt("status");
                    FundsTransferFragment.statusMessage = response.getString("message");
                    // Transaction details are parsed only for status 1 or 3. Status 3 still ends
                    // on the status screen in updateUi.
                    if (FundsTransferFragment.statusCode == 1 || FundsTransferFragment.statusCode == 3) {
                        if (response.has("transactionInfo")) {
                            JSONObject transactionInfo = response.getJSONObject("transactionInfo");
                            // nationalFeeAmount's "ccy" is stored in the owner's
                            // recipientFirstName field and its "value" in recipientLastName.
                            if (transactionInfo.has("nationalFeeAmount")) {
                                JSONObject nationalFeeAmount = transactionInfo.getJSONObject("nationalFeeAmount");
                                if (nationalFeeAmount.has("ccy")) {
                                    ((FundsTransferFragment) this.owner).recipientFirstName = nationalFeeAmount.getString("ccy");
                                }

                                if (nationalFeeAmount.has("value")) {
                                    ((FundsTransferFragment) this.owner).recipientLastName = nationalFeeAmount.getString("value");
                                }
                            }

                            // A returned senderAmount "ccy" overwrites the senderCurrency that may
                            // have been copied from receiverCurrency above.
                            if (transactionInfo.has("senderAmount")) {
                                JSONObject nationalFeeAmount = transactionInfo.getJSONObject("senderAmount");
                                if (nationalFeeAmount.has("ccy")) {
                                    ((FundsTransferFragment) this.owner).senderCurrency = nationalFeeAmount.getString("ccy");
                                }

                                if (nationalFeeAmount.has("value")) {
                                    ((FundsTransferFragment) this.owner).senderAmount = nationalFeeAmount.getString("value");
                                }
                            }

                            // receiverAmount's "ccy" goes into debitCurrency and its "value" into
                            // amount2.
                            if (transactionInfo.has("receiverAmount")) {
                                JSONObject nationalFeeAmount = transactionInfo.getJSONObject("receiverAmount");
                                if (nationalFeeAmount.has("ccy")) {
                                    ((FundsTransferFragment) this.owner).debitCurrency = nationalFeeAmount.getString("ccy");
                                }

                                if (nationalFeeAmount.has("value")) {
                                    ((FundsTransferFragment) this.owner).amount2 = nationalFeeAmount.getString("value");
                                }
                            }

                            // When the "USD" flag is set, both the currency and the value of
                            // exchangeAmount are taken. Otherwise receiverCurrency is reset from
                            // receiverCurrencyCode and only the value is read.
                            if (result.equalsIgnoreCase("USD")) {
                                if (transactionInfo.has("exchangeAmount")) {
                                    JSONObject exchangeAmount = transactionInfo.getJSONObject("exchangeAmount");
                                    if (exchangeAmount.has("ccy")) {
                                        ((FundsTransferFragment) this.owner).receiverCurrency = exchangeAmount.getString("ccy");
                                    }

                                    if (exchangeAmount.has("value")) {
                                        ((FundsTransferFragment) this.owner).transferCurrency = exchangeAmount.getString("value");
                                    }
                                }
                            } else if (transactionInfo.has("exchangeAmount")) {
                                JSONObject exchangeAmount = transactionInfo.getJSONObject("exchangeAmount");
                                ((FundsTransferFragment) this.owner).receiverCurrency = ((FundsTransferFragment) this.owner).receiverCurrencyCode;
                                if (exchangeAmount.has("value")) {
                                    ((FundsTransferFragment) this.owner).transferCurrency = exchangeAmount.getString("value");
                                }
                            }

                            String senderCurrency = ((FundsTransferFragment) this.owner).senderCurrency;
                            String receiverCurrency = ((FundsTransferFragment) this.owner).receiverCurrency;
                            // The pair test uses the owner's fields as they stand after the
                            // overwrites above. For example, with sender "KES" and receiver "USD",
                            // both "KES/USD" and "USD/KES" match. Each match overwrites the last
                            // one, so the final matching entry wins.
                            if (transactionInfo.has("rate")) {
                                JSONArray rates = transactionInfo.getJSONArray("rate");

                                for(int i = 0; i < rates.length(); ++i) {
                                    JSONObject rate = rates.getJSONObject(i);
                                    rates.getJSONObject(0);
                                    String type = rate.getString("type");
                                    if (type.equals(((FundsTransferFragment) this.owner).senderCurrency + "/" + ((FundsTransferFragment) this.owner).receiverCurrency) || type.equals(((FundsTransferFragment) this.owner).receiverCurrency + "/" + ((FundsTransferFragment) this.owner).senderCurrency)) {
                                        // This check always passes, because getString("type")
                                        // above would already have thrown if the key were missing.
                                        if (rate.has("type")) {
                                            ((FundsTransferFragment) this.owner).exchangeRate = rate.getString("type");
                                        }

                                        if (rate.has("value")) {
                                            ((FundsTransferFragment) this.owner).rateCurrency = rate.getString("value");
                                        }
                                    }

                                    // A "USD/KES" entry sets charges even when it is not the
                                    // sender/receiver pair matched above.
                                    if (type.equals("USD/KES") && rate.has("value")) {
                                        ((FundsTransferFragment) this.owner).charges = rate.getString("value");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Owner fields parsed before the exception keep their new values; only the two
                    // statics are reset.
                    FundsTransferFragment.statusCode = 4;
                    FundsTransferFragment.statusMessage = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(((FundsTransferFragment) this.owner).getActivity())) {
                        FundsTransferFragment.statusMessage = "An error occurred. Kindly check your internet connection";
                    }
                }
        }
    }

    /**
     * Runs on the UI thread. The dialog is dismissed first, so it closes even if a later step
     * throws, for example when getActivity returns null because the fragment is detached. Each
     * branch swallows exceptions, so such a failure just ends the branch.
     */
    public final void updateUi() {
        switch(this.mode) {
            case 0:
                try {
                    // The showing check matters most in mode 0, where the user may already have
                    // dismissed the dialog.
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    // Hides the soft keyboard and clears focus, if a view has focus, before moving
                    // to the next screen.
                    InputMethodManager inputManager = (InputMethodManager) ((CardRequestFragment) this.owner).getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (((CardRequestFragment) this.owner).getActivity().getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(((CardRequestFragment) this.owner).getActivity().getCurrentFocus().getWindowToken(), 0);
                        ((CardRequestFragment) this.owner).getActivity().getCurrentFocus().clearFocus();
                    }

                    // Status 404 goes to AppUtils.endExpiredSession rather than a status screen. The same rule
                    // applies in modes 1 and 5.
                    if (CardRequestFragment.sLastCardType == 404) {
                        AppUtils.endExpiredSession(((CardRequestFragment) this.owner).getActivity(), ((CardRequestFragment) this.owner).app);
                    } else if (CardRequestFragment.sLastCardType != 301 && CardRequestFragment.sLastCardType != 902) {
                        // On success the `message` that was sent is kept in settings.postalCode,
                        // and the session timer restarts.
                        if (CardRequestFragment.sLastCardType == 1) {
                            ((CardRequestFragment) this.owner).app.settings.postalCode = this.message;
                            ((CardRequestFragment) this.owner).app.restartTimer();
                        }

                        ((CardRequestFragment) this.owner).pin = "";
                        // The pin is cleared before navigating for every status except 404, 301
                        // and 902.
                        CardRequestFragment.startCardRequest((CardRequestFragment) this.owner, CardRequestFragment.sLastCardType, CardRequestFragment.sLastCardName, ((CardRequestFragment) this.owner).feeAmount);
                    }
                } catch (Exception e) {
                    ;
                }
                break;
            case 1:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    InputMethodManager inputManager = (InputMethodManager) ((PendingLoansFragment) this.owner).getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (((PendingLoansFragment) this.owner).getActivity().getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(((PendingLoansFragment) this.owner).getActivity().getCurrentFocus().getWindowToken(), 0);
                        ((PendingLoansFragment) this.owner).getActivity().getCurrentFocus().clearFocus();
                    }

                    ((PendingLoansFragment) this.owner).enteredPin = "";
                    // The owner's mode field holds the response status written in performRequest,
                    // not this task's mode.
                    if (((PendingLoansFragment) this.owner).mode == 404) {
                        AppUtils.endExpiredSession(((PendingLoansFragment) this.owner).getActivity(), ((PendingLoansFragment) this.owner).app);
                    } else if (((PendingLoansFragment) this.owner).mode == 1 || ((PendingLoansFragment) this.owner).mode == 1 || ((PendingLoansFragment) this.owner).mode == 3 || ((PendingLoansFragment) this.owner).mode == 701) {
                        ((PendingLoansFragment) this.owner).app.settings.postalCode = this.message;
                        ((PendingLoansFragment) this.owner).app.restartTimer();

                        // The loan reference extra comes from the owner's pin field, not from
                        // `result`.
                        Intent intent = new Intent(((PendingLoansFragment) this.owner).getActivity(), MSMEDocumentsUploadActivity.class);
                        intent.putExtra("loanReference", ((PendingLoansFragment) this.owner).pin);
                      ((PendingLoansFragment) this.owner).startActivity(intent);
                    } else {
                        // Any other status, including 4, opens the status screen with refNumber as
                        // its text.
                        PendingLoansFragment.openTransactionStatus((PendingLoansFragment) owner, ((PendingLoansFragment) owner).refNumber);
                    }
                } catch (Exception e) {
                    ;
                }
                break;
            case 2:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    InputMethodManager inputManager = (InputMethodManager) ((AmountEntryFragment) this.owner).getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (((AmountEntryFragment) this.owner).getActivity().getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(((AmountEntryFragment) this.owner).getActivity().getCurrentFocus().getWindowToken(), 0);
                        ((AmountEntryFragment) this.owner).getActivity().getCurrentFocus().clearFocus();
                    }

                    // Money from M-PESA (mode 2) goes with "0", which is no PIN to keep for the session.
                    if (((AmountEntryFragment) this.owner).returnCode == 1 && ((AmountEntryFragment) this.owner).mode != 2) {
                        ((AmountEntryFragment) this.owner).app.settings.postalCode = this.operationCode;
                        ((AmountEntryFragment) this.owner).app.restartTimer();
                    }

                    ((AmountEntryFragment) this.owner).passcode = "";
                    // For example, a successful MKTSA request opens the status screen with code
                    // 70001. Any other product, or any failure, passes returnCode through
                    // unchanged.
                    if (((AmountEntryFragment) this.owner).returnCode == 1 && AmountEntryFragment.productType.equals("MKTSA")) {
                        AmountEntryFragment.openTransactionStatus((AmountEntryFragment) this.owner, 70001, this.message, ((AmountEntryFragment) this.owner).amount);
                    } else {
                        AmountEntryFragment.openTransactionStatus((AmountEntryFragment) this.owner, ((AmountEntryFragment) this.owner).returnCode, this.message, ((AmountEntryFragment) this.owner).amount);
                    }
                } catch (Exception e) {
                    ;
                }
                break;
            case 3:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    InputMethodManager inputManager = (InputMethodManager) ((ServiceSelection) this.owner).getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (((ServiceSelection) this.owner).getActivity().getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(((ServiceSelection) this.owner).getActivity().getCurrentFocus().getWindowToken(), 0);
                        ((ServiceSelection) this.owner).getActivity().getCurrentFocus().clearFocus();
                    }

                    // The status screen opens for any outcome; only the session PIN update depends on
                    // success, and on a PIN typed (M-PESA money, source 2, goes with "0").
                    if (((ServiceSelection) this.owner).returnCode == 1 && ((ServiceSelection) this.owner).paymentSource != 2) {
                        ((ServiceSelection) this.owner).app.settings.postalCode = this.operationCode;
                        ((ServiceSelection) this.owner).app.restartTimer();
                    }

                    ((ServiceSelection) this.owner).selectedAccount = "";
                    // Every outcome opens this status screen with the response or error text and
                    // the amount.
                    ServiceSelection.launchTransactionStatus((ServiceSelection) this.owner, this.message, ((ServiceSelection) this.owner).amount);
                } catch (Exception e) {
                    ;
                }
                break;
            case 4:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    final InputMethodManager inputManager = (InputMethodManager) ((TransferFragment) this.owner).getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (((TransferFragment) this.owner).getActivity().getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(((TransferFragment) this.owner).getActivity().getCurrentFocus().getWindowToken(), 0);
                        ((TransferFragment) this.owner).getActivity().getCurrentFocus().clearFocus();
                    }

                    // Unlike modes 2 and 3, success stores the operation code without checking a
                    // payment source.
                    if (((TransferFragment) this.owner).transferType == 1) {
                        ((TransferFragment) this.owner).app.settings.postalCode = this.operationCode;
                        ((TransferFragment) this.owner).app.restartTimer();
                    }

                    ((TransferFragment) this.owner).enteredPin = "";
                    // Every outcome reaches this status screen, after the pin field has been
                    // cleared.
                    TransferFragment.openTransactionStatus((TransferFragment) this.owner, this.message, ((TransferFragment) this.owner).amountValue);
                } catch (final Exception ex) {
                    ;
                }
                break;
            default:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    // This branch neither hides the keyboard nor clears focus.
                    if (FundsTransferFragment.statusCode == 404) {
                        AppUtils.endExpiredSession(((FundsTransferFragment) this.owner).getActivity(), ((FundsTransferFragment) this.owner).app);
                    } else if (FundsTransferFragment.statusCode == 1) {
                        // Only status 1 shows the confirmation dialog.
                        FundsTransferFragment.showConfirmationDialog((FundsTransferFragment) this.owner);
                    } else {
                        // Every other status, including 3 and 4, opens the status screen with a
                        // fixed code of 4 and the stored message.
                        FundsTransferFragment.openTransactionStatus((FundsTransferFragment) this.owner, 4, FundsTransferFragment.statusMessage, ((FundsTransferFragment) this.owner).amount, this.operationCode, "PAPPS FX RATE REQUEST");
                    }
                } catch (Exception e) {
                    ;
                }
        }
    }
}
