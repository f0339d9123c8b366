/*
 * Runs one backend request for a banking screen on an AsyncTask and hands the outcome back to that
 * screen. Each constructor binds the task to one screen type and fixes the mode, the service code
 * in tag and the pin in argument. onPreExecute shows the progress dialog and empties the lists the
 * request will refill, doInBackground runs the mode's fetch code, and onPostExecute goes through
 * dispatchResult. Fetch methods return nothing: they write a status code and message into static
 * fields of the screen class and data into the screen's own fields, and the matching show method
 * reads them afterwards.
 */
package app.cardcontrol;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.adapters.InsuranceListAdapter;
import app.async.ScreenTask;
import app.models.StatementItem;
import forms.ClaimTemplateField;
import app.talteno.TalteNoFragment;
import app.talteno.GoalStatementFragment;
import app.talteno.TopUpGoalFragment;
import app.ledger.LedgerEntry;
import app.insurance.ui.ClaimFormFragment;
import app.insurance.ui.InsuranceDetailsFragment;
import app.insurance.ui.InsuranceListFragment;
import app.insurance.ui.MotorInsuranceFragment;
import app.insurance.ui.PolicyListFragment;
import app.insurance.ui.PrivateMotorCoveragesFragment;
import app.insurance.ui.PersonalAccidentSaveQuoteFragment;
import app.insurance.ui.VehicleQuotesFragment;
import insurance.model.BalanceItem;
import insurance.model.ClaimItem;
import insurance.model.MotorProductItem;
import insurance.model.PolicyItem;
import insurance.model.ProductItem;
import insurance.model.SavedQuoteItem;
import insurance.model.ProductTypeItem;
import app.loan.LoanRepaymentFragment;
import app.loan.LoanRequestFragment;
import app.loan.LoanSelectionFragment;
import app.loan.LoanStatusFragment;
import model.CustomerLimit;
import app.cipher.RequestContext;
import app.syvodex.ui.CountriesFragment;
import app.syvodex.ui.FundsTransferFragment;
import app.syvodex.ui.PapsBankFragment;
import adapters.BanksAdapter;
import adapters.CountriesAdapter;
import papsmodels.TransferItem;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.android.gms.maps.model.LatLng;
import com.velrotro.android.StockItem;
import com.velrotro.android.PaymentFragment;
import com.velrotro.android.Currency;
import com.velrotro.android.DocumentUploadFragment;
import com.velrotro.android.OtherCountryHomeFragment;
import com.velrotro.android.Insuarance.Activities.QuotesActivity;
import com.velrotro.android.LoanDetailsFragment;
import com.velrotro.android.CheckOffLoanFragment;
import com.velrotro.android.AccountInfoFragment;
import com.velrotro.android.MobileServicesFragment;
import com.velrotro.android.Paps.BanksActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one backend request for the screen it was created with, chosen by {@link #mode},
 * behind a progress dialog, and hands the result back to that screen.
 */
public final class RequestTask extends AsyncTask<Object, Object, Object> {

    /**
     * Set by the constructor and read by onPreExecute, doInBackground, runOperation and
     * dispatchResult. Each value from 0 to 26 is paired with exactly one target type, so changing
     * it after construction makes the casts in those switches throw ClassCastException. Mode 26,
     * and any value without its own case, reaches the default branches, which treat target as a
     * PaymentFragment.
     */
    public int mode;

    /**
     * The screen the request reads its inputs from and writes its results into: a QuotesActivity
     * in mode 9 and a fragment in every other mode. Fetch methods cast it before their try block,
     * so a target of the wrong type fails outside the error handling that would otherwise set
     * status 4.
     */
    public final Object target;

    /** The progress dialog; for the home screen the list of stock items instead. */
    public final Object progressDialog;

    /** The entered pin code; for the home screen the list of main currencies instead. */
    public final Serializable argument;

    /** The service code; for the home screen the list of selected currencies instead. */
    public final Serializable tag;

    /**
     * Asks for the card statement of the fragment's date range and page and keeps the status in
     * DateRangeFragment.lastDate and the message in pendingDate. Entries are parsed only for
     * status 1 or 3 and are appended to the static DateRangeFragment.transactionList. onPreExecute
     * empties that list for mode 0, so a second run replaces the statement instead of adding to
     * it.
     */
    private void fetchStatement() {
        final DateRangeFragment fragment = (DateRangeFragment) target;

        try {
            // The request token comes from a RequestContext built on the app object. Every fetch
            // method in this class opens with these two steps before it calls its service.
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            // The service code in tag and the pin in argument go out with the user's mobile, name
            // and account fields from app.settings. The accNum entry is cast from the
            // accountDetails map, and the settings account number fills two positions in the list.
            // initialPage, cardUid and the two dates come from the screen.
            final JSONObject json = BankRequests.buildServiceRequest(fragment.initialPage, context, fragment.app, (String) tag,
                    fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"), (String) argument, fragment.app.settings.accountNumber,
                    requestToken, fragment.cardUid, fragment.fromDate, fragment.toDate);
            // getInt and getString throw JSONException when a key is missing, and the catch below
            // turns that into status 4. For example, a reply of {"status":1} without "message"
            // stores 1 first, then fails on getString, so the screen finally sees status 4 and the
            // generic error text.
            DateRangeFragment.lastDate = json.getInt("status");
            DateRangeFragment.pendingDate = json.getString("message");

            // Only statuses 1 and 3 carry a statement. Any other status leaves the list empty, and
            // showCardResult then shows the message in a toast, except for 404, which ends the
            // session.
            if (DateRangeFragment.lastDate == 1 || DateRangeFragment.lastDate == 3) {
                if (json.has("statement")) {
                    JSONObject temp;
                    JSONArray statementArray = json.getJSONArray("statement");
                    for (int counter = 0; counter < statementArray.length(); counter++) {
                        temp = statementArray.getJSONObject(counter);
                        // Each entry starts as a fresh StatementItem. A key that is absent leaves
                        // that field as StatementItem's constructor set it, unlike the insurance
                        // parsers below, where values carry over from the previous entry.
                        // transactionTime becomes the item's date and debitParty its name.
                        StatementItem item = new StatementItem();
                        if (temp.has("id")) {
                            String id = temp.getString("id");
                            item.id = id;
                        }
                        if (temp.has("amount")) {
                            String amount = temp.getString("amount");
                            item.amount = amount;
                        }
                        if (temp.has("currency")) {
                            String currency = temp.getString("currency");
                            item.currency = currency;
                        }
                        if (temp.has("transactionTime")) {
                            String transactionTime = temp.getString("transactionTime");
                            item.date = transactionTime;
                        }
                        if (temp.has("debitParty")) {
                            String debitParty = temp.getString("debitParty");
                            item.name = debitParty;
                        }
                        // The items go into a list that is static, so it is shared by every
                        // DateRangeFragment instance rather than held on this fragment alone.
                        DateRangeFragment.transactionList.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends here: the network call, JSON parsing, or the String casts of tag
            // and argument. Status 4 is the failure code that every fetch method uses, paired with
            // the same generic text. Entries appended before the failure stay in the list and are
            // shown only if the status is later read as 1 or 3, which it is not.
            DateRangeFragment.lastDate = 4;
            DateRangeFragment.pendingDate = "An error occurred.";
            e.printStackTrace();
            // When AppUtils reports no network at the moment of failure, the generic text is
            // replaced by the connection hint. With a network available, the generic text stays
            // even though the cause may have been a timeout or a parse error.
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                DateRangeFragment.pendingDate = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Submits the card number, CVV and expiry date from the card preview screen, with
     * fragment.mode passed first, before the request context. Only the status and the message are
     * read from the reply. They land in CardPreviewFragment.defaultValue and pendingPin, which
     * showLinkCardResult reads.
     */
    private void fetchLinkedCards() {
        final CardPreviewFragment fragment = (CardPreviewFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            final JSONObject json = BankRequests.submitCardPayment(fragment.mode, context, fragment.app, (String) tag,
                    fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"), (String) argument, fragment.app.settings.accountNumber,
                    requestToken, fragment.formattedCardNumber, fragment.cvv, fragment.expiryDate);
            // Both fields are static, so their last values stay visible to any later
            // CardPreviewFragment until another run overwrites them.
            CardPreviewFragment.defaultValue = json.getInt("status");
            CardPreviewFragment.pendingPin = json.getString("message");
        } catch (Exception e) {
            CardPreviewFragment.defaultValue = 4;
            CardPreviewFragment.pendingPin = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                CardPreviewFragment.pendingPin = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Sends requestCheckOffTopUp with loanAmount converted to a Double, the screen's step number
     * and its pinValue. If that conversion throws, the catch sets status 4 before any request goes
     * out. On status 1 or 3 the transactionReference, when present, is kept in fragment.extraText.
     */
    private void fetchClaimRequest() {
        final DocumentUploadFragment fragment = (DocumentUploadFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            final JSONObject json = ServiceRequests.requestCheckOffTopUp(Double.valueOf(fragment.loanAmount), fragment.stepNumber, context, fragment.app,
                    (String) tag, fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"), (String) argument, fragment.app.settings.accountNumber,
                    requestToken, fragment.pinValue);
            // DocumentUploadFragment.retryCount receives the status and pendingTitle the message.
            // showTransferResult branches on retryCount: success starts a ScreenTask, and anything
            // other than 404 opens the check-off status screen.
            DocumentUploadFragment.retryCount = json.getInt("status");
            DocumentUploadFragment.pendingTitle = json.getString("message");

            // The reference is read only on 1 or 3. Any other status leaves extraText at whatever
            // an earlier run stored.
            if (DocumentUploadFragment.retryCount == 1 || DocumentUploadFragment.retryCount == 3) {
                if (json.has("transactionReference"))
                    fragment.extraText = json.getString("transactionReference");
            }
        } catch (Exception e) {
            DocumentUploadFragment.retryCount = 4;
            DocumentUploadFragment.pendingTitle = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                DocumentUploadFragment.pendingTitle = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Requests top-up details for the amount on LoanDetailsFragment, sending amountText as a
     * Double, the fixed count 1 and empty strings in the remaining text positions of
     * submitTransaction. The status goes into retryCount and the message into lastCurrency.
     * showTopupResult uses the four text fields filled below for its summary.
     */
    private void fetchTopupInfo() {
        final LoanDetailsFragment fragment = (LoanDetailsFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            // submitTransaction is shared with fetchCheckOff, fetchAccountInfo and modes 22 and
            // 26. Between them only the amount and the final argument differ: here the amount
            // comes from the screen and the last value is fragment.mode.
            final JSONObject json = ServiceRequests.submitTransaction(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                    fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                    (String) argument, fragment.app.settings.accountNumber, Double.valueOf(fragment.amountText), "", 1, requestToken, "", "",
                    "", fragment.mode);
            LoanDetailsFragment.retryCount = json.getInt("status");
            LoanDetailsFragment.lastCurrency = json.getString("message");

            // The topupInfo keys map onto fields with different names: termLimit to
            // repaymentTermText, installmentAmount to principalText, newLoan to feesText and
            // takeHomeAmount to totalText. A missing key leaves the field's previous text.
            if (LoanDetailsFragment.retryCount == 1 || LoanDetailsFragment.retryCount == 3) {
                if (json.has("topupInfo")) {
                    final JSONObject topupInfo = json.getJSONObject("topupInfo");
                    if (topupInfo.has("termLimit"))
                        fragment.repaymentTermText = topupInfo.getString("termLimit");

                    if (topupInfo.has("installmentAmount"))
                        fragment.principalText = topupInfo.getString("installmentAmount");

                    if (topupInfo.has("newLoan"))
                        fragment.feesText = topupInfo.getString("newLoan");

                    if (topupInfo.has("takeHomeAmount"))
                        fragment.totalText = topupInfo.getString("takeHomeAmount");

                }
            }
        } catch (Exception e) {
            LoanDetailsFragment.retryCount = 4;
            LoanDetailsFragment.lastCurrency = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                LoanDetailsFragment.lastCurrency = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Loads the customer's check-off loan and the state of any loan applications. Unlike most
     * fetch methods it parses checkOff whatever the status, so the screen fields may change even
     * when showTopupResult2 then reports a failure. Ten customerLoansInfo keys fill fields whose
     * names differ from the keys: scheme becomes loanCode, maturityDate loanLimit, openDate
     * principal, outstandingAmount totalPayable, repaymentAmount outstandingBalance and
     * topUpAmount eligibleAmount.
     */
    private void fetchCheckOff() {
        final CheckOffLoanFragment fragment = (CheckOffLoanFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            final JSONObject json = ServiceRequests.submitTransaction(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                    fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                    (String) argument, fragment.app.settings.accountNumber, 0.0, "", 1, requestToken, "", "",
                    "", fragment.mode);
            // sessionFlag receives the status and sessionToken the message. showTopupResult2 reads
            // both.
            CheckOffLoanFragment.sessionFlag = json.getInt("status");
            CheckOffLoanFragment.sessionToken = json.getString("message");

            // checkOff is optional. The status is already stored, so a reply without it leaves the
            // screen fields as they were and is judged on status alone.
            if (json.has("checkOff")) {
                final JSONObject object = json.getJSONObject("checkOff");
                if (object.has("customerLoansInfo")) {
                    final JSONObject customerLoansInfo = object.getJSONObject("customerLoansInfo");
                    if (customerLoansInfo.has("interestRate"))
                        fragment.interestRate = customerLoansInfo.getString("interestRate");

                    if (customerLoansInfo.has("scheme"))
                        fragment.loanCode = customerLoansInfo.getString("scheme");

                    if (customerLoansInfo.has("productName"))
                        fragment.loanName = customerLoansInfo.getString("productName");

                    if (customerLoansInfo.has("principalAmount"))
                        fragment.loanBalance = customerLoansInfo.getString("principalAmount");

                    if (customerLoansInfo.has("maturityDate"))
                        fragment.loanLimit = customerLoansInfo.getString("maturityDate");

                    if (customerLoansInfo.has("openDate"))
                        fragment.principal = customerLoansInfo.getString("openDate");

                    if (customerLoansInfo.has("outstandingAmount"))
                        fragment.totalPayable = customerLoansInfo.getString("outstandingAmount");

                    if (customerLoansInfo.has("repaymentAmount"))
                        fragment.outstandingBalance = customerLoansInfo.getString("repaymentAmount");

                    if (customerLoansInfo.has("topUpAmount"))
                        fragment.eligibleAmount = customerLoansInfo.getString("topUpAmount");

                    if (customerLoansInfo.has("loanApplicationStatus"))
                        fragment.loanStatus = customerLoansInfo.getString("loanApplicationStatus");

                }

                // Every application overwrites topUpState and topUpMessage, so the last entry in
                // the array wins. For example, two applications whose status codes are 2 and then
                // 5 leave topUpState at 5. An entry without status keeps the code of the entry
                // before it.
                if (object.has("loanApplications")) {
                    JSONArray loanApplications = object.getJSONArray("loanApplications");
                    for (int counter = 0; counter < loanApplications.length(); counter++) {
                        final JSONObject temp = loanApplications.getJSONObject(counter);
                        if (temp.has("status")) {
                            // Inside an application, status is an object whose code is an int. At
                            // the top level of the reply, status is a plain int.
                            JSONObject status = temp.getJSONObject("status");
                            if (status.has("code"))
                                fragment.topUpState = status.getInt("code");

                        }

                        if (temp.has("loanApplicationStatusCq"))
                            fragment.topUpMessage = temp.getString("loanApplicationStatusCq");

                    }
                }
            }
        } catch (Exception e) {
            CheckOffLoanFragment.sessionFlag = 4;
            CheckOffLoanFragment.sessionToken = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                CheckOffLoanFragment.sessionToken = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Fetches the goal savings accounts, the goal configuration and the terms flag for the goal
     * screen. Configuration strings and the customer ID are put into the fragment's
     * SharedPreferences editor, and the commit at the end writes them. An exception before that
     * commit leaves them queued but unwritten. Account fields are overwritten per array entry, so
     * the screen ends up holding the last account, with accountCount telling how many there were.
     */
    private void fetchGoalAccounts() {
        final TalteNoFragment fragment = (TalteNoFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            // Rounds amount to a whole number before sending. %.0f formats 1234.56 as "1235" and
            // 99.4 as "99", and parseDouble turns those back into 1235.0 and 99.0. The rounded
            // value is stored back on the fragment, so showTalteNoResult's failure path shows the
            // rounded amount.
            fragment.amount = Double.parseDouble(String.format("%.0f", fragment.amount));
            fragment.getActivity();
            final JSONObject json = ServiceRequests.sendServiceRequest(fragment.amount, fragment.tenure, context, fragment.app,
                    (String) tag, fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"), (String) argument, fragment.app.settings.accountNumber, requestToken);
            // Here status and message are optional, unlike in fetchStatement. If they are absent,
            // the static fields keep what an earlier run left, so a reply without status is judged
            // by the previous code.
            if (json.has("status"))
                TalteNoFragment.statusCode = json.getInt("status");

            if (json.has("message"))
                TalteNoFragment.statusMessage = json.getString("message");

            // The terms flag is read with getBoolean, so a value that is neither a boolean nor
            // convertible to one throws and the whole call ends as status 4.
            if (json.has("termsandConditionsFlag"))
                fragment.termsAccepted = json.getBoolean("termsandConditionsFlag");

            if (json.has("configs")) {
                final JSONObject configsObject = json.getJSONObject("configs");
                // The periods and limits arrive as strings and are stored as raw text; nothing is
                // parsed here. Both editor references are the same fragment.prefsEditor, so every
                // put below waits for the single commit.
                if (configsObject.has("open_goal_acc_periods")) {
                    final SharedPreferences.Editor editor = fragment.prefsEditor;
                    editor.putString("PS_USER_GOAL_ACCOUNT_PERIODS", configsObject.getString("open_goal_acc_periods"));
                }
                if (configsObject.has("limits")) {
                    final SharedPreferences.Editor editor = fragment.prefsEditor;
                    editor.putString("PS_USER_GOAL_LIMITS", configsObject.getString("limits"));
                }
            }

            if (json.has("responsePayload")) {
                final JSONObject responsePayload = json.getJSONObject("responsePayload");
                if (responsePayload.has("goalAccountsInfo")) {
                    final JSONObject object = responsePayload.getJSONObject("goalAccountsInfo");
                    // The customer ID is kept on the fragment and also queued in preferences, so
                    // once the commit runs it outlasts the screen.
                    if (object.has("customerID")) {
                        fragment.customerId = object.getString("customerID");
                        fragment.prefsEditor.putString("PS_USER_GOAL_ACCOUNT_CUSTOMER_ID", fragment.customerId);
                    }
                }

                if (responsePayload.has("accounts")) {
                    final JSONArray array = responsePayload.getJSONArray("accounts");
                    // accountCount comes from the array length, while the loop keeps only the last
                    // account's details. With three accounts, accountCount is 3 and goalName,
                    // accountNo and the other fields describe the third. A key missing from the
                    // third keeps the value from the second.
                    fragment.accountCount = array.length();
                    for (int i = 0; i < array.length(); i++) {
                        final JSONObject object = array.getJSONObject(i);
                        if (object.has("goalPeriod"))
                            fragment.goalPeriod = object.getString("goalPeriod");

                        if (object.has("goalAmount"))
                            fragment.goalAmount = object.getString("goalAmount");

                        if (object.has("maturityDate"))
                            fragment.maturityDate = object.getString("maturityDate");

                        if (object.has("accountNo"))
                            fragment.accountNo = object.getString("accountNo");

                        if (object.has("goalName"))
                            fragment.goalName = object.getString("goalName");

                        if (object.has("contractId"))
                            fragment.contractId = object.getString("contractId");

                        if (object.has("amountContributed"))
                            fragment.amountContributed = object.getString("amountContributed");

                    }

                }

            }

            // commit writes synchronously on this background thread, so the preferences are on
            // disk before onPostExecute runs. It is reached only when nothing above threw.
            final SharedPreferences.Editor editor = fragment.prefsEditor;
            editor.commit();

        } catch (Exception e) {
            // Failure follows the same pattern as the other fetch methods. Any preferences already
            // put stay pending in the shared editor until some later commit.
            TalteNoFragment.statusCode = 4;
            TalteNoFragment.statusMessage = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                TalteNoFragment.statusMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Loads one page of a goal account's statement for the chosen dates and period filter. Each
     * entry becomes a LedgerEntry appended to fragment.statementItems, which onPreExecute clears
     * for mode 6. Unlike fetchStatement, entries are parsed whatever the status, and status and
     * message are both optional.
     */
    private void fetchGoalStatement() {
        final GoalStatementFragment fragment = (GoalStatementFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            // The goal account's own accountNumber fills both positions where other calls pass the
            // accNum entry and the settings account number.
            final JSONObject json = ServiceRequests.fetchSavingsGoalStatement(fragment.pageNumber, context, fragment.app, (String) tag,
                    fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber, fragment.accountNumber,
                    (String) argument, fragment.accountNumber, requestToken, fragment.fromDate,
                    fragment.toDate, fragment.periodFilter);
            if (json.has("status"))
                GoalStatementFragment.statusCode = json.getInt("status");

            if (json.has("message"))
                GoalStatementFragment.statusMessage = json.getString("message");

            if (json.has("statement")) {
                JSONObject temp;
                final JSONArray statementArray = json.getJSONArray("statement");
                for (int i = 0; i < statementArray.length(); i++) {
                    temp = statementArray.getJSONObject(i);
                    // The keys map as ledgerBalance to balance, txnDesc to description, txnDate to
                    // date, ftReference to reference and txnAmount to amount. A key missing from
                    // an entry leaves the LedgerEntry field as constructed.
                    final LedgerEntry entry = new LedgerEntry();
                    if (temp.has("ledgerBalance")) {
                        final String value = temp.getString("ledgerBalance");
                        entry.balance = value;
                        temp.getString("ledgerBalance");
                    }

                    if (temp.has("currency"))
                        entry.currency = temp.getString("currency");

                    if (temp.has("valueDate"))
                        entry.valueDate = temp.getString("valueDate");

                    if (temp.has("txnDesc"))
                        entry.description = temp.getString("txnDesc");

                    // statementData ends up holding the txnDate of the last entry that has one.
                    if (temp.has("txnDate")) {
                        entry.date = temp.getString("txnDate");
                        fragment.statementData = temp.getString("txnDate");
                    }
                    if (temp.has("ftReference"))
                        entry.reference = temp.getString("ftReference");

                    if (temp.has("txnAmount"))
                        entry.amount = temp.getString("txnAmount");

                    fragment.statementItems.add(entry);
                }
            }

        } catch (Exception e) {
            GoalStatementFragment.statusCode = 4;
            GoalStatementFragment.statusMessage = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                GoalStatementFragment.statusMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Tops up a savings goal with the rounded amount and the selected index from
     * TopUpGoalFragment, which names its app object application. Only the status, in defaultMode,
     * and the message, in lastPin, are kept. showGoalRepaymentResult passes both on to the
     * transaction status screen.
     */
    private void fetchTransferQuote() {
        final TopUpGoalFragment fragment = (TopUpGoalFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.application, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            // Uses the same whole-number rounding as fetchGoalAccounts. For example, 250.75 is
            // sent, and stored back in amountValue, as 251.0.
            fragment.amountValue = Double.parseDouble(String.format("%.0f", fragment.amountValue));
            fragment.getActivity();
            // The goal's accountNumber goes where other calls pass the settings account number,
            // while the accNum entry still comes from settings.
            final JSONObject json = ServiceRequests.topUpSavingsGoal(fragment.amountValue, fragment.selectedIndex, context, fragment.application,
                    (String) tag, fragment.application.settings.mobile, fragment.application.settings.name,
                    fragment.application.settings.accountNumber, (String) fragment.application.settings.accountDetails.get("accNum"),
                    (String) argument, fragment.accountNumber, requestToken);
            TopUpGoalFragment.defaultMode = json.getInt("status");
            TopUpGoalFragment.lastPin = json.getString("message");
        } catch (Exception e) {
            TopUpGoalFragment.defaultMode = 4;
            TopUpGoalFragment.lastPin = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                TopUpGoalFragment.lastPin = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Loads the customer's saved insurance quotes, policies and claims for QuotesActivity in one
     * call and builds three static lists: firstList of SavedQuoteItem, secondList of PolicyItem
     * and thirdList of ClaimItem. onPreExecute clears all three for mode 9, so each run starts
     * empty. Within each section the field variables are declared outside the loop, so an entry
     * that lacks a key reuses the value of the entry before it rather than an empty string.
     */
    private void fetchInsuranceQuotes() {
        final QuotesActivity activity = (QuotesActivity) target;
        try {
            final RequestContext context = new RequestContext(activity.application, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            // No pin is sent: the settings account number fills the two positions where pin-based
            // calls pass argument and the account number. The screen's default type, email, first
            // and last names, kraPin and idNumber go with it, plus the static
            // InsuranceDetailsFragment.insurancePremium turned into text by String.valueOf.
            final JSONObject json = ServiceRequests.fetchInsuranceCustomerDetails(context, activity.application, (String) tag,
                    activity.application.settings.mobile, activity.application.settings.name, activity.application.settings.accountNumber,
                    (String) activity.application.settings.accountDetails.get("accNum"), activity.application.settings.accountNumber,
                    activity.application.settings.accountNumber, requestToken, activity.defaultType,
                    AppUtils.getCountryCurrency(activity.application), activity.insuranceEmail, activity.firstName,
                    activity.lastName, activity.kraPin, activity.idNumber, String.valueOf(InsuranceDetailsFragment.insurancePremium));
            // This reply uses status and status_desc rather than status and message. A missing
            // status leaves selectedType from the previous run.
            if (json.has("status"))
                QuotesActivity.selectedType = json.getInt("status");

            if (json.has("status_desc"))
                QuotesActivity.selectedTitle = json.getString("status_desc");

            // coverage values and the claim id carry over from one section of the response to the next
            String coverageAmount = "", coverageDescription = "";
            String claimID = "";

            JSONArray quotesArray;
            // A missing or empty quotes_data skips the section. A value that is not an array makes
            // getJSONArray throw, and the call ends as status 4 even though a status was already
            // stored.
            if (json.has("quotes_data") && (quotesArray = json.getJSONArray("quotes_data")) != null
                    && quotesArray.length() > 0) {

                String productType = "", productDuration = "", provider = "", price = "", expiryDate = "";
                String quoteID = "", description = "", productName = "";
                String registrationPlate = "";
                ArrayList<BalanceItem> coverages;
                JSONObject quotesObject, coverageObject;
                JSONArray coveragesArray;

                for (int i = 0; i < quotesArray.length(); i++) {
                    quotesObject = quotesArray.getJSONObject(i);
                    // Each quote gets its own coverage list, so adding coverages to a later quote
                    // never changes an earlier one.
                    coverages = new ArrayList<>();
                    if (quotesObject.has("product_type"))
                        productType = quotesObject.getString("product_type");

                    if (quotesObject.has("provider"))
                        provider = quotesObject.getString("provider");

                    if (quotesObject.has("product_duration"))
                        productDuration = quotesObject.getString("product_duration");

                    if (quotesObject.has("price"))
                        price = quotesObject.getString("price");

                    if (quotesObject.has("product_description"))
                        description = quotesObject.getString("product_description");

                    if (quotesObject.has("quote_id"))
                        quoteID = quotesObject.getString("quote_id");

                    if (quotesObject.has("expiring_at"))
                        expiryDate = quotesObject.getString("expiring_at");

                    if (quotesObject.has("product_name"))
                        productName = quotesObject.getString("product_name");

                    if (quotesObject.has("registration_plate"))
                        registrationPlate = quotesObject.getString("registration_plate");

                    if (quotesObject.has("coverages")) {
                        coverages.clear();
                        coveragesArray = quotesObject.getJSONArray("coverages");
                        // A coverage missing description or coverage_amount reuses the previous
                        // coverage's value, even one from an earlier quote, because those two
                        // variables live at method level. For example, {description "Theft",
                        // coverage_amount "500"} followed by {coverage_amount "800"} yields
                        // Theft/500 and Theft/800.
                        for (int j = 0; j < coveragesArray.length(); j++) {
                            coverageObject = coveragesArray.getJSONObject(j);
                            if (coverageObject.has("description"))
                                coverageDescription = coverageObject.getString("description");

                            if (coverageObject.has("coverage_amount"))
                                coverageAmount = coverageObject.getString("coverage_amount");

                            if (coverageObject.has("coverage_level_basis"))
                                coverageObject.getString("coverage_level_basis");

                            coverages.add(new BalanceItem(coverageDescription, coverageAmount));
                        }
                    }

                    coverages.size();
                    // The constructor takes the values in a different order from how they were
                    // read: expiryDate second, registrationPlate before productName, then the
                    // fixed text "2" and the coverage list.
                    final SavedQuoteItem productItem =

                            new SavedQuoteItem(productType, expiryDate, provider, productDuration, price, quoteID, description, registrationPlate, productName, String.valueOf(2), coverages);
                    QuotesActivity.firstList.add(productItem);
                }
            }

            // Policies follow the same carry-over rule. isExpired carries over too, so a policy
            // without is_expired inherits the previous policy's flag, and false for the first
            // policy.
            if (json.has("policies_data")) {
                JSONArray policiesDataArray = json.getJSONArray("policies_data");

                if (policiesDataArray != null && policiesDataArray.length() > 0) {

                    String status = "", productDuration = "", provider = "", price = "", expiryDate = "";
                    String quoteID = "", description = "", productName = "";
                    ArrayList<BalanceItem> coverages;
                    JSONObject coverageObject;
                    JSONArray coveragesArray, productsArray;
                    JSONObject object, obj;
                    boolean isExpired = false;

                    String agreementDate = "";

                    String agreementID = "";

                    String policyNumber = "";

                    for (int i = 0; i < policiesDataArray.length(); i++) {
                        coverages = new ArrayList<>();
                        object = policiesDataArray.getJSONObject(i);

                        if (object.has("status"))
                            status = object.getString("status");

                        if (object.has("quote_id"))
                            quoteID = object.getString("quote_id");

                        // When a policy lists several products, only the last product's
                        // description and product_name are kept.
                        if (object.has("product")) {
                            productsArray = object.getJSONArray("product");

                            for (int k = 0; k < productsArray.length(); k++) {
                                obj = productsArray.getJSONObject(k);
                                if (obj.has("description"))
                                    description = obj.getString("description");

                                if (obj.has("product_name"))
                                    productName = obj.getString("product_name");
                            }
                        }

                        if (object.has("insurance_provider_name"))
                            provider = object.getString("insurance_provider_name");

                        // from_date is stored in productDuration and thru_date in expiryDate, and
                        // PolicyItem receives them in that order after quoteID.
                        if (object.has("from_date"))
                            productDuration = object.getString("from_date");

                        if (object.has("thru_date"))
                            expiryDate = object.getString("thru_date");

                        if (object.has("policy_number"))
                            policyNumber = object.getString("policy_number");

                        if (object.has("total_premium"))
                            price = object.getString("total_premium");

                        if (object.has("is_expired"))
                            isExpired = object.getBoolean("is_expired");

                        if (object.has("agreement_date"))
                            agreementDate = object.getString("agreement_date");

                        if (object.has("agreement_id"))
                            agreementID = object.getString("agreement_id");

                        if (object.has("coverages")) {
                            coveragesArray = object.getJSONArray("coverages");
                            coverages.clear();
                            for (int j = 0; j < coveragesArray.length(); j++) {
                                coverageObject = coveragesArray.getJSONObject(j);
                                if (coverageObject.has("description"))
                                    coverageDescription = coverageObject.getString("description");

                                if (coverageObject.has("coverage_amount"))
                                    coverageAmount = coverageObject.getString("coverage_amount");

                                if (coverageObject.has("coverage_level_basis"))
                                    coverageObject.getString("coverage_level_basis");

                                coverages.add(new BalanceItem(coverageDescription, coverageAmount));
                            }
                        }

                        final PolicyItem policyItem =

                                new PolicyItem(status, description, productName, provider, quoteID, productDuration, expiryDate, policyNumber, price, agreementDate, agreementID, isExpired, coverages);
                        QuotesActivity.secondList.add(policyItem);

                    }

                }

            }

            // Claims reuse the claimID declared before the quotes section, so a claim without
            // claim_id takes the previous claim's ID. agreement_id is read from the claim and
            // again from claim_content, and the inner value wins when both exist.
            if (json.has("claims_data")) {

                JSONArray claimsDataArray = json.getJSONArray("claims_data");

                JSONObject object, object2, object3;

                String id = "";
                String agreementID = "";

                String claimAmount = "", claimDate = "", incidentDate = "", garageAddress = "", claimDescription = "", claimContent = "";
                String fieldName = "", fieldLabel = "", fieldType = "";
                String claimType = "";

                ArrayList<ClaimTemplateField> claimTemplateFieldList;

                for (int i = 0; i < claimsDataArray.length(); i++) {
                    object = claimsDataArray.getJSONObject(i);
                    claimTemplateFieldList = new ArrayList<>();
                    if (object.has("agreement_id"))
                        agreementID = object.getString("agreement_id");

                    if (object.has("claim_id"))
                        claimID = object.getString("claim_id");

                    if (object.has("claim_submission_date"))
                        claimDate = object.getString("claim_submission_date");

                    if (object.has("claim_type"))
                        claimType = object.getString("claim_type");

                    if (object.has("claim_content")) {
                        object2 = object.getJSONObject("claim_content");
                        if (object2.has("garage_address"))
                            garageAddress = object2.getString("garage_address");

                        if (object2.has("claim_amount"))
                            claimAmount = object2.getString("claim_amount");

                        if (object2.has("incident_date"))
                            incidentDate = object2.getString("incident_date");

                        if (object2.has("incident_description"))
                            claimDescription = object2.getString("incident_description");

                        if (object2.has("damage_description"))
                            claimContent = object2.getString("damage_description");

                        if (object2.has("agreement_id"))
                            agreementID = object2.getString("agreement_id");

                        // driver_licence_document is kept in id, which becomes ClaimItem's eighth
                        // argument.
                        if (object2.has("driver_licence_document"))
                            id = object2.getString("driver_licence_document");

                    }

                    // optJSONArray returns null when claim_template holds something other than an
                    // array, so such a value skips the template instead of throwing. Label, type
                    // and name carry over between template fields like the other values.
                    if (object.has("claim_template") && object.optJSONArray("claim_template") != null) {
                        JSONArray fields = object.getJSONArray("claim_template");
                        claimTemplateFieldList.clear();

                        for (int j = 0; j < fields.length(); j++) {
                            object3 = fields.getJSONObject(j);
                            if (object3.has("field_label"))
                                fieldLabel = object3.getString("field_label");

                            if (object3.has("field_type"))
                                fieldType = object3.getString("field_type");

                            if (object3.has("field_name"))
                                fieldName = object3.getString("field_name");

                            claimTemplateFieldList.add(new ClaimTemplateField(1, fieldLabel, fieldType, fieldName));
                        }
                    }

                    final ClaimItem claimItem =

                            new ClaimItem(claimID, agreementID, garageAddress, claimAmount, incidentDate, claimDescription, claimContent, id, claimDate, claimType);
                    QuotesActivity.thirdList.add(claimItem);
                }
            }

            QuotesActivity.firstList.size();
            QuotesActivity.secondList.toString();
            QuotesActivity.thirdList.toString();
        } catch (Exception e) {
            // On failure, status 4 and the message send showQuotesResult to the status screen,
            // which finishes the activity. Entries added before the failure stay in the static
            // lists.
            QuotesActivity.selectedType = 4;
            QuotesActivity.selectedTitle = "An error occurred.";
            e.printStackTrace();
            // Here target is the activity itself, so it is passed straight to the network check.
            if (!AppUtils.isNetworkAvailable(activity))
                QuotesActivity.selectedTitle = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Loads the car makes and models for the insurance details screen and stores both arrays as
     * JSON text in preferences under PS_USER_CAR_MAKES and PS_USER_CAR_MODELS. Nothing is turned
     * into objects here. The commit at the end writes both synchronously, and an exception before
     * it leaves them queued in preferencesEditor.
     */
    private void fetchCarData() {
        final InsuranceDetailsFragment fragment = (InsuranceDetailsFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.application, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            // defaultProduct is the only screen value sent. The settings account number fills both
            // the pin position and the account position.
            final JSONObject json = BankRequests.submitPayment(context, fragment.application, (String) tag,
                    fragment.application.settings.mobile, fragment.application.settings.name, fragment.application.settings.accountNumber,
                    (String) fragment.application.settings.accountDetails.get("accNum"), fragment.application.settings.accountNumber,
                    fragment.application.settings.accountNumber, requestToken, fragment.defaultProduct);

            // insuranceType holds the status and planLabel the message. showCarDataResult acts
            // only on 404 and on failures.
            if (json.has("status"))
                InsuranceDetailsFragment.insuranceType = json.getInt("status");

            if (json.has("status_desc"))
                InsuranceDetailsFragment.planLabel = json.getString("status_desc");

            if (json.has("data")) {
                JSONArray makesArray, modelsArray;
                JSONObject object = json.getJSONObject("data");

                if (object.has("car_make_data")) {
                    makesArray = object.getJSONArray("car_make_data");
                    final SharedPreferences.Editor editor = fragment.preferencesEditor;
                    editor.putString("PS_USER_CAR_MAKES", makesArray.toString());
                }

                if (object.has("car_model_data")) {
                    modelsArray = object.getJSONArray("car_model_data");
                    final SharedPreferences.Editor editor = fragment.preferencesEditor;
                    editor.putString("PS_USER_CAR_MODELS", modelsArray.toString());
                }
            }

            final SharedPreferences.Editor editor = fragment.preferencesEditor;
            editor.commit();
        } catch (Exception e) {
            InsuranceDetailsFragment.insuranceType = 4;
            InsuranceDetailsFragment.planLabel = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                InsuranceDetailsFragment.planLabel = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Loads the insurance product types for PolicyListFragment and appends one ProductTypeItem per
     * entry to fragment.items. onPreExecute does not empty items for mode 11, so whatever the list
     * held before stays ahead of the new entries. listPosition holds the status and selectedPolicy
     * the status_desc text.
     */
    private void fetchInsuranceProducts() {
        final PolicyListFragment fragment = (PolicyListFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.application, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            // requestType goes first. The country currency from AppUtils, the email and the fixed
            // text "113" end the argument list.
            final JSONObject json = ServiceRequests.fetchInsuranceProductTypes(fragment.requestType, context, fragment.application, (String) tag,
                    fragment.application.settings.mobile, fragment.application.settings.name, fragment.application.settings.accountNumber,
                    (String) fragment.application.settings.accountDetails.get("accNum"), fragment.application.settings.accountNumber,
                    fragment.application.settings.accountNumber, requestToken, AppUtils.getCountryCurrency(fragment.application),
                    fragment.email, "113");
            if (json.has("status"))
                PolicyListFragment.listPosition = json.getInt("status");

            if (json.has("status_desc"))
                PolicyListFragment.selectedPolicy = json.getString("status_desc");

            if (json.has("data")) {
                JSONObject object;
                ProductTypeItem productType;
                JSONArray array = json.getJSONArray("data");
                array.toString();

                String insuranceProductId = "";
                String type = "";
                String longDescription = "";
                // The ID, type and long description carry over between entries when a key is
                // missing. insurance_product_type_id fills productId, type fills productType and
                // long_description fills productExplanation.
                for (int i = 0; i < array.length(); i++) {
                    array.length();
                    object = array.getJSONObject(i);
                    Objects.toString(array.getJSONObject(i));

                    if (object.has("insurance_product_type_id"))
                        insuranceProductId = object.getString("insurance_product_type_id");

                    if (object.has("type"))
                        type = object.getString("type");

                    if (object.has("long_description"))
                        longDescription = object.getString("long_description");

                    productType = new ProductTypeItem();
                    productType.productType = type;
                    productType.productExplanation = longDescription;
                    productType.productId = insuranceProductId;
                    fragment.items.add(productType);
                }
            }
            fragment.items.toString();
        } catch (Exception e) {
            PolicyListFragment.listPosition = 4;
            PolicyListFragment.selectedPolicy = "An error occurred.";
            e.toString();
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                PolicyListFragment.selectedPolicy = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Loads non-motor products for the static InsuranceListFragment.categoryId and appends one
     * ProductItem per entry to fragment.items. The seven fields carry over between entries when a
     * key is missing: an entry without price shows the price of the one before it, and the first
     * entry falls back to an empty string. pendingStatus and pendingMessage hold status and
     * status_desc.
     */
    private void fetchNonMotorProducts() {
        final InsuranceListFragment fragment = (InsuranceListFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.application, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            final JSONObject json = ServiceRequests.fetchNonMotorProducts(fragment.mode, context, fragment.application, (String) tag,
                    fragment.application.settings.mobile, fragment.application.settings.name, fragment.application.settings.accountNumber,
                    (String) fragment.application.settings.accountDetails.get("accNum"), fragment.application.settings.accountNumber,
                    fragment.application.settings.accountNumber, requestToken, AppUtils.getCountryCurrency(fragment.application),
                    fragment.userEmail, InsuranceListFragment.categoryId);
            if (json.has("status"))
                InsuranceListFragment.pendingStatus = json.getInt("status");

            if (json.has("status_desc"))
                InsuranceListFragment.pendingMessage = json.getString("status_desc");

            if (json.has("data")) {
                JSONObject tempObject;
                final JSONArray statementArray = json.getJSONArray("data");

                String name = "";
                String type = "";
                String duration = "";
                String provider = "";
                String productId = "";
                String description = "";
                String price = "";
                for (int i = 0; i < statementArray.length(); i++) {
                    tempObject = statementArray.getJSONObject(i);
                    if (tempObject.has("name"))
                        name = tempObject.getString("name");

                    if (tempObject.has("type"))
                        type = tempObject.getString("type");

                    if (tempObject.has("duration"))
                        duration = tempObject.getString("duration");

                    if (tempObject.has("provider"))
                        provider = tempObject.getString("provider");

                    if (tempObject.has("product_id"))
                        productId = tempObject.getString("product_id");

                    if (tempObject.has("description"))
                        description = tempObject.getString("description");

                    if (tempObject.has("price"))
                        price = tempObject.getString("price");

                    final ProductItem item = new ProductItem();
                    item.name = name;
                    item.type = type;
                    item.duration = duration;
                    item.provider = provider;
                    item.productId = productId;
                    item.description = description;
                    item.price = price;
                    fragment.items.add(item);
                }
            }
            fragment.items.toString();
        } catch (Exception e) {
            InsuranceListFragment.pendingStatus = 4;
            InsuranceListFragment.pendingMessage = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                InsuranceListFragment.pendingMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    private void fetchNonMotorQuote() {
        final PersonalAccidentSaveQuoteFragment fragment = (PersonalAccidentSaveQuoteFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.application, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            // Creates a non-motor quote from the screen's questions, productID and insuranceEmail,
            // with pinRetryLimit passed first. status and message are required. On status 1 or 3
            // the returned quote_id goes into fragment.productCode.
            final JSONObject json = ServiceRequests.createNonMotorQuote(fragment.pinRetryLimit, context, fragment.application, (String) tag,
                    fragment.application.settings.mobile, fragment.application.settings.name, fragment.application.settings.accountNumber,
                    (String) fragment.application.settings.accountDetails.get("accNum"), (String) argument, fragment.application.settings.accountNumber,
                    requestToken, fragment.insuranceEmail, fragment.productID, fragment.questions);
            PersonalAccidentSaveQuoteFragment.statusCode = json.getInt("status");
            PersonalAccidentSaveQuoteFragment.lastError = json.getString("message");

            if (PersonalAccidentSaveQuoteFragment.statusCode == 1 || PersonalAccidentSaveQuoteFragment.statusCode == 3) {

                if (json.has("quote_data")) {
                    final JSONObject quoteData = json.getJSONObject("quote_data");
                    if (quoteData.has("quote_id"))
                        fragment.productCode = quoteData.getString("quote_id");

                }
            }
        } catch (Exception e) {
            PersonalAccidentSaveQuoteFragment.statusCode = 4;
            PersonalAccidentSaveQuoteFragment.lastError = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                PersonalAccidentSaveQuoteFragment.lastError = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Prices a private motor cover from the sum insured, excess, vehicle value, coverage option,
     * registration number, quote ID, agreement date and insured name on the coverages screen.
     * status and message are required. total_amount is copied as text into fragment.totalAmount
     * when present, and showProductPriceResult shows the success dialog on status 1 or 3.
     */
    private void fetchTotalAmount() {
        final PrivateMotorCoveragesFragment fragment = (PrivateMotorCoveragesFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            final JSONObject json = ServiceRequests.fetchInsurancePrice(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                    fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                    fragment.app.settings.accountNumber, fragment.app.settings.accountNumber, requestToken, fragment.productType,
                    AppUtils.getCountryCurrency(fragment.app), fragment.sumInsured, fragment.excessAmount,
                    fragment.vehicleValue, fragment.coverageOption, fragment.registrationNumber,
                    fragment.quoteId, fragment.agreementDate, fragment.insuredName);
            PrivateMotorCoveragesFragment.statusCode = json.getInt("status");
            PrivateMotorCoveragesFragment.statusMessage = json.getString("message");

            if (json.has("total_amount"))
                fragment.totalAmount = json.getString("total_amount");
        } catch (Exception e) {
            PrivateMotorCoveragesFragment.statusCode = 4;
            PrivateMotorCoveragesFragment.statusMessage = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                PrivateMotorCoveragesFragment.statusMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Lists motor products for the vehicle on VehicleQuotesFragment: value, usage, age,
     * passengers, tonnage and yom, after STEP and the country currency. One MotorProductItem per
     * entry is appended to fragment.quotes, which onPreExecute clears for mode 15. Fields carry
     * over between entries when a key is missing.
     */
    private void fetchMotorProducts() {
        final VehicleQuotesFragment fragment = (VehicleQuotesFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            final JSONObject json = ServiceRequests.fetchMotorProducts(context, fragment.app, (String) tag,
                    fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"), fragment.app.settings.accountNumber,
                    fragment.app.settings.accountNumber, requestToken, fragment.STEP, AppUtils.getCountryCurrency(fragment.app),
                    fragment.email, fragment.productID, fragment.vehicleValue, fragment.vehicleUsage,
                    fragment.vehicleAge, fragment.numberPassengers, fragment.vehicleTonnage, fragment.yom);

            VehicleQuotesFragment.lastStatusCode = json.getInt("status");
            VehicleQuotesFragment.statusMessage = json.getString("message");

            if (json.has("data")) {
                JSONObject tempObject;
                // This single list is created once, before the loop, and handed to every product.
                // All items therefore share one empty list instance, and adding to one item's
                // coverages changes all of them.
                ArrayList<BalanceItem> coverages = new ArrayList<>();
                JSONArray jsonProductsArray = json.getJSONArray("data");
                MotorProductItem motorProduct;

                String description = "";
                String duration = "";
                String provider = "";
                String assetType = "";
                String price = "";
                String productId = "";
                String name = "";
                for (int i = 0; i < jsonProductsArray.length(); i++) {
                    tempObject = jsonProductsArray.getJSONObject(i);
                    if (tempObject.has("description"))
                        description = tempObject.getString("description");

                    if (tempObject.has("duration"))
                        duration = tempObject.getString("duration");

                    if (tempObject.has("provider"))
                        provider = tempObject.getString("provider");

                    if (tempObject.has("insured_asset_type_description"))
                        assetType = tempObject.getString("insured_asset_type_description");

                    if (tempObject.has("price"))
                        price = tempObject.getString("price");

                    if (tempObject.has("name"))
                        name = tempObject.getString("name");

                    if (tempObject.has("product_id"))
                        productId = tempObject.getString("product_id");

                    motorProduct = new MotorProductItem();
                    motorProduct.description = description;
                    motorProduct.duration = duration;
                    motorProduct.provider = provider;
                    motorProduct.insuredAssetTypeDescription = assetType;
                    motorProduct.price = price;
                    motorProduct.productId = productId;
                    motorProduct.name = name;
                    motorProduct.coverages = coverages;
                    fragment.quotes.add(motorProduct);
                }
            }
            fragment.quotes.toString();
        } catch (Exception e) {
            VehicleQuotesFragment.lastStatusCode = 4;
            VehicleQuotesFragment.statusMessage = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                VehicleQuotesFragment.statusMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Creates a motor quote from the registration, make, model, usage, year of manufacture,
     * questions and coverages on MotorInsuranceFragment, with vehicleExpiry converted by
     * AppUtils.toServerDate. coverages arrives as "[]" instead of null when the screen left it
     * unset, because onPreExecute fills it in for mode 16. On status 1 or 3 the returned quote_id
     * goes into fragment.cachedText.
     */
    private void fetchMotorQuote() {

        final MotorInsuranceFragment fragment = (MotorInsuranceFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            final JSONObject json = ServiceRequests.createMotorQuote(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                    fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                    (String) argument, fragment.app.settings.accountNumber, requestToken, fragment.STEP,
                    fragment.email, fragment.productID, fragment.vehicleValue, fragment.registration,
                    fragment.vehicleModel, fragment.vehicleMake, AppUtils.toServerDate(fragment.vehicleExpiry),
                    fragment.yearOfManufacture, fragment.vehicleUsage, fragment.normalQuestions, fragment.coverages);

            if (json.has("status"))
                MotorInsuranceFragment.statusCode = json.getInt("status");

            if (json.has("message"))
                MotorInsuranceFragment.statusMessage = json.getString("message");

            // status is optional here, so a reply without it is judged by the statusCode left from
            // an earlier run.
            if (MotorInsuranceFragment.statusCode == 1 || MotorInsuranceFragment.statusCode == 3) {

                if (json.has("quote_data")) {
                    final JSONObject quoteData = json.getJSONObject("quote_data");
                    if (quoteData.has("quote_id"))
                        fragment.cachedText = quoteData.getString("quote_id");

                }
            }
        } catch (Exception e) {
            MotorInsuranceFragment.statusCode = 4;
            MotorInsuranceFragment.statusMessage = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                MotorInsuranceFragment.statusMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Files an insurance claim from ClaimFormFragment: flow type, email, agreement, claim type,
     * amount, incident date converted by toServerDate, description, idNumber, kraPin and the
     * answers in normalQuestions. selectedIndex and sessionToken hold the status and message for
     * showAddClaimResult. On status 1 or 3 the new claim_id is kept in claimForm.dateView.
     */
    private void addClaim() {
        final ClaimFormFragment claimForm = (ClaimFormFragment) target;
        try {
            final RequestContext context = new RequestContext(claimForm.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            claimForm.getActivity();
            final JSONObject json = ServiceRequests.addInsuranceClaim(context, claimForm.app, (String) tag, claimForm.app.settings.mobile,
                    claimForm.app.settings.name, claimForm.app.settings.accountNumber, (String) claimForm.app.settings.accountDetails.get("accNum"),
                    (String) argument, claimForm.app.settings.accountNumber, requestToken, claimForm.flowType,
                    claimForm.insuranceEmail, claimForm.agreementId, claimForm.claimTypeId, claimForm.claimAmount,
                    AppUtils.toServerDate(claimForm.incidentDate), claimForm.incidentDescription, claimForm.idNumber,
                    claimForm.kraPin, claimForm.normalQuestions);
            ClaimFormFragment.selectedIndex = json.getInt("status");
            ClaimFormFragment.sessionToken = json.getString("message");

            if (ClaimFormFragment.selectedIndex == 1 || ClaimFormFragment.selectedIndex == 3) {

                if (json.has("claim_data")) {
                    final JSONObject claimData = json.getJSONObject("claim_data");
                    if (claimData.has("claim_id"))
                        claimForm.dateView = claimData.getString("claim_id");

                }
            }
        } catch (Exception e) {
            ClaimFormFragment.selectedIndex = 4;
            ClaimFormFragment.sessionToken = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(claimForm.getActivity()))
                ClaimFormFragment.sessionToken = "An error occurred. Kindly check your internet connection";
        }
    }

    private void fetchAccountInfo() {
        final AccountInfoFragment fragment = (AccountInfoFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            // Uses the shared submitTransaction call with a zero amount and pageSize as its last
            // value. Only the status and the message are kept, in statusCode and lastMessage.
            final JSONObject json = ServiceRequests.submitTransaction(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                    fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                    (String) argument, fragment.app.settings.accountNumber, 0.0, "", 1, requestToken, "", "",
                    "", fragment.pageSize);
            AccountInfoFragment.statusCode = json.getInt("status");
            AccountInfoFragment.lastMessage = json.getString("message");
        } catch (Exception e) {
            // This catch prints no stack trace, so a failure leaves only status 4 and the message
            // behind.
            AccountInfoFragment.statusCode = 4;
            AccountInfoFragment.lastMessage = "An error occurred.";
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                AccountInfoFragment.lastMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Sends repayMsmeLoan with the amount typed on LoanRepaymentFragment and its requestType.
     * status and message are both optional and land in lastResult and lastStatus. showLoanDetails
     * is not involved: dispatchResult handles mode 19 inline.
     */
    private void fetchLoanDetails() {
        final LoanRepaymentFragment fragment = (LoanRepaymentFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            // amountText must parse as a plain decimal. "1500" gives 1500.0, while "1,500", an
            // empty string or null throws. The catch turns that into status 4 before any request
            // is sent.
            fragment.amount = Double.parseDouble(fragment.amountText);
            fragment.getActivity();
            final JSONObject json = ServiceRequests.repayMsmeLoan(fragment.amount, fragment.requestType, context, fragment.app,
                    (String) tag, fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"), (String) argument, fragment.app.settings.accountNumber, requestToken);
            if (json.has("status"))
                LoanRepaymentFragment.lastResult = json.getInt("status");

            if (json.has("message"))
                LoanRepaymentFragment.lastStatus = json.getString("message");

        } catch (Exception e) {
            LoanRepaymentFragment.lastResult = 4;
            LoanRepaymentFragment.lastStatus = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                LoanRepaymentFragment.lastStatus = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Loads the customer's loan limits for LoanStatusFragment, sending a zero amount and
     * fragment.mode. Each limitDetails entry becomes a fresh CustomerLimit appended to
     * fragment.loans, which onPreExecute clears for mode 21. Because each limit is new, missing
     * keys here do not carry over between entries.
     */
    private void fetchLimits() {
        final LoanStatusFragment fragment = (LoanStatusFragment) target;
        try {
            final RequestContext context = new RequestContext(fragment.app, 0);
            final String requestToken = AppUtils.getRequestToken(context);
            fragment.getActivity();
            final JSONObject json = ServiceRequests.sendServiceRequest(0.0, fragment.mode, context, fragment.app, (String) tag,
                    fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"), (String) argument, fragment.app.settings.accountNumber, requestToken);
            if (json.has("status"))
                LoanStatusFragment.statusCode = json.getInt("status");

            if (json.has("message"))
                LoanStatusFragment.statusMessage = json.getString("message");

            if (json.has("responsePayload")) {
                CustomerLimit limit;
                JSONObject payloadObject = json.getJSONObject("responsePayload");
                if (payloadObject.has("limitDetails")) {
                    JSONObject limitObject;
                    JSONArray limitArray = payloadObject.getJSONArray("limitDetails");
                    for (int i = 0; i < limitArray.length(); i++) {
                        limitObject = limitArray.getJSONObject(i);
                        limit = new CustomerLimit();
                        if (limitObject.has("limitCountry"))
                            limit.limitCountry = limitObject.getString("limitCountry");

                        if (limitObject.has("limitCurrency"))
                            limit.limitCurrency = limitObject.getString("limitCurrency");

                        if (limitObject.has("availableLimit"))
                            limit.availableLimit = limitObject.getString("availableLimit");

                        if (limitObject.has("totalOutstandingAmount"))
                            limit.totalOutstandingAmount = limitObject.getString("totalOutstandingAmount");

                        if (limitObject.has("custName"))
                            limit.custName = limitObject.getString("custName");

                        if (limitObject.has("productName"))
                            limit.productName = limitObject.getString("productName");

                        // productCategory is read as an int and stored as text, so 2 becomes "2".
                        // A value getInt cannot convert throws, and the whole call ends as status
                        // 4.
                        if (limitObject.has("productCategory"))
                            limit.productCategory = String.valueOf(limitObject.getInt("productCategory"));

                        limit.limitStatus = "1";
                        fragment.loans.add(limit);
                    }
                }

                // The statusDetails entries are walked, but nothing from them is stored on the
                // screen.
                if (payloadObject.has("statusDetails")) {
                    JSONObject tempObject;
                    JSONArray statusDetailsArray = payloadObject.getJSONArray("statusDetails");
                    for (int i = 0; i < statusDetailsArray.length(); i++) {
                        tempObject = statusDetailsArray.getJSONObject(i);
                        tempObject.has("loanStatusComment");
                        tempObject.has("loanStatus");
                        tempObject.has("loanReference");
                        tempObject.has("loanAmount");
                    }

                }
            }

            // These two lists are read from the top level of the reply, not from responsePayload,
            // and are written as JSON text into static fields of LoanRequestFragment whatever the
            // status.
            if (json.has("loan_periods"))
                LoanRequestFragment.periodsJson = json.getJSONArray("loan_periods").toString();

            if (json.has("loan_products"))
                LoanRequestFragment.loanTypesJson = json.getJSONArray("loan_products").toString();

            fragment.loans.toString();
        } catch (Exception e) {
            LoanStatusFragment.statusCode = 4;
            LoanStatusFragment.statusMessage = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                LoanStatusFragment.statusMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Every constructor follows this pattern: it fixes the mode, the target, the service code and
     * the pin, and builds the progress dialog on the fragment's current activity at construction
     * time. Mode 0 is handled by fetchStatement and showCardResult.
     */
    public RequestTask(final DateRangeFragment fragment, final String argument) {
        mode = 0;
        this.target = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "OCP_CARDSTATEMENT";
    }

    /**
     * Mode 1 is handled by fetchLinkedCards and showLinkCardResult.
     */
    public RequestTask(final CardPreviewFragment fragment, final String argument) {
        mode = 1;
        this.target = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "OCP_LNK_EXISTNG_CARD";
    }

    /**
     * Mode 2 is handled by fetchClaimRequest and showTransferResult.
     */
    public RequestTask(final DocumentUploadFragment fragment, final String argument) {
        mode = 2;
        this.target = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "CLREQ";
    }

    /**
     * Mode 3 is handled by fetchTopupInfo and showTopupResult.
     */
    public RequestTask(final LoanDetailsFragment fragment, final String argument) {
        mode = 3;
        this.target = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "CLREQINF";
    }

    /**
     * Mode 4 is handled by fetchCheckOff and showTopupResult2.
     */
    public RequestTask(final CheckOffLoanFragment fragment, final String argument) {
        mode = 4;
        this.target = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "CLS";
    }

    /**
     * Mode 5 is handled by fetchGoalAccounts and showTalteNoResult.
     */
    public RequestTask(final TalteNoFragment fragment, final String argument) {
        mode = 5;
        this.target = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "FTCHGOLACC";
    }

    /**
     * Mode 6 is handled by fetchGoalStatement and showGoalStatementResult.
     */
    public RequestTask(final GoalStatementFragment fragment, final String argument) {
        mode = 6;
        this.target = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "GOLACCMINSTAT";
    }

    /**
     * Mode 7 is handled by fetchTransferQuote and showGoalRepaymentResult.
     */
    public RequestTask(final TopUpGoalFragment fragment, final String argument) {
        mode = 7;
        this.target = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "IFT_GLACC";
    }

    /**
     * Mode 8 builds no progress dialog; its three fields hold empty lists that doInBackground
     * fills and refreshHomeOffers copies onto the screen. tag collects the selected currency
     * rates, argument the EUR, USD and GBP rates, and progressDialog the stock items. The
     * fragment's refresh spinner shows progress instead of a dialog.
     */
    public RequestTask(final OtherCountryHomeFragment fragment) {
        mode = 8;
        this.target = fragment;
        this.tag = new ArrayList<Currency>();
        this.argument = new ArrayList<Currency>();
        this.progressDialog = new ArrayList<StockItem>();
    }

    /**
     * Behaves exactly like the one-argument form; variant is not stored.
     */
    public RequestTask(final OtherCountryHomeFragment fragment, final int variant) {
        this(fragment);
    }

    /**
     * Mode 9: the activity itself is the dialog's context. The task is handled by
     * fetchInsuranceQuotes and showQuotesResult.
     */
    public RequestTask(final QuotesActivity quotesActivity, final String argument) {
        mode = 9;
        this.target = quotesActivity;
        this.progressDialog = new ProgressDialog(quotesActivity);
        this.argument = argument;
        this.tag = "LAMI_FTCH_CUST_INS_DETAILS";
    }

    /**
     * Modes 10 to 12 take no pin, so argument is null. Mode 10 is handled by fetchCarData and
     * showCarDataResult.
     */
    public RequestTask(final InsuranceDetailsFragment fragment) {
        mode = 10;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = null;
        this.tag = "LAMI_INIT";
    }

    /**
     * Mode 11 is handled by fetchInsuranceProducts and showInsuranceProductResult.
     */
    public RequestTask(final PolicyListFragment fragment) {
        mode = 11;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = null;
        this.tag = "LAMI_FTCH_PROD_TYPES";
    }

    /**
     * Mode 12 is handled by fetchNonMotorProducts and showNonMotorProductResult.
     */
    public RequestTask(final InsuranceListFragment fragment) {
        mode = 12;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = null;
        this.tag = "FTCH_PROD_NON_MOTOR";
    }

    /**
     * Mode 13 is handled by fetchNonMotorQuote and showNonMotorQuoteResult.
     */
    public RequestTask(final PersonalAccidentSaveQuoteFragment fragment, final String argument) {
        mode = 13;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "LAMI_CREATE_QUOTE_NON_MOTOR";
    }

    /**
     * Mode 14 takes no pin from the screen, and argument is the text "0". It is handled by
     * fetchTotalAmount and showProductPriceResult.
     */
    public RequestTask(final PrivateMotorCoveragesFragment fragment) {
        mode = 14;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = "0";
        this.tag = "LAMI_FTCH_PROD_PRICE";
    }

    /**
     * Mode 15 is handled by fetchMotorProducts and showMotorProductResult.
     */
    public RequestTask(final VehicleQuotesFragment fragment, final String argument) {
        mode = 15;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "FTCH_PROD_MOTOR";
    }

    /**
     * Mode 16 is handled by fetchMotorQuote and showMotorQuoteResult.
     */
    public RequestTask(final MotorInsuranceFragment fragment, final String argument) {
        mode = 16;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "LAMI_CREATE_QUOTE_MOTOR";
    }

    /**
     * Mode 17 is handled by addClaim and showAddClaimResult.
     */
    public RequestTask(final ClaimFormFragment fragment, final String argument) {
        mode = 17;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "LAMI_ADD_CLAIM";
    }

    /**
     * Mode 18 shares the service code "MLS" with modes 22 and 26. Only the target type and the
     * value taken from it differ: pageSize here, kind in mode 22 and variant in mode 26.
     */
    public RequestTask(final AccountInfoFragment fragment, final String argument) {
        mode = 18;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "MLS";
    }

    /**
     * Mode 19 is handled by fetchLoanDetails and the inline mode 19 branch of dispatchResult.
     */
    public RequestTask(final LoanRepaymentFragment fragment, final String argument) {
        mode = 19;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "MSME_LOANREPAY";
    }

    /**
     * Mode 20 is handled inline in runOperation and dispatchResult.
     */
    public RequestTask(final LoanSelectionFragment fragment, final String argument) {
        mode = 20;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "MSME_LOANREQUEST";
    }

    /**
     * Mode 21 is handled by fetchLimits and the inline branch of dispatchResult.
     */
    public RequestTask(final LoanStatusFragment fragment, final String argument) {
        mode = 21;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "MSME_FTCHLOANSTATUS";
    }

    /**
     * Mode 22 is handled inline and mirrors mode 18 for MobileServicesFragment.
     */
    public RequestTask(final MobileServicesFragment fragment, final String argument) {
        mode = 22;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "MLS";
    }

    /**
     * Modes 23 to 25 take no pin from the screen, and argument is the text "0". Mode 23 fetches
     * the country list.
     */
    public RequestTask(final CountriesFragment fragment) {
        mode = 23;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = "0";
        this.tag = "FTCHPAPSCNTRY";
    }

    /**
     * Mode 24 fetches the banks for the country the fragment holds.
     */
    public RequestTask(final PapsBankFragment fragment) {
        mode = 24;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = "0";
        this.tag = "FTCHPAPSBNKS";
    }

    /**
     * Mode 25 sends the transfer recipient for checking and, on status 1, chains an ApiTask.
     */
    public RequestTask(final FundsTransferFragment fragment) {
        mode = 25;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = "0";
        this.tag = "PAPPSHAKIKISHA";
    }

    /**
     * Mode 26 has no case of its own in any switch and is served by the default branches.
     */
    public RequestTask(final PaymentFragment fragment, final String argument) {
        mode = 26;
        this.target = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.argument = argument;
        this.tag = "MLS";
    }

    /** Performs the request of the current mode; runs on the background thread. */
    public final void runOperation(final Integer... values) {
        // Mode 8 has no case here because doInBackground handles it. Mode 26 and any unknown mode
        // fall to default, which casts target to PaymentFragment.
        switch (mode) {
            // Each case calls one fetch method and returns. Those methods catch their own
            // exceptions, so only a wrong cast of target escapes to doInBackground.
            case 0:
                fetchStatement();
                return;
            case 1:
                fetchLinkedCards();
                return;
            case 2:
                fetchClaimRequest();
                return;
            case 3:
                fetchTopupInfo();
                return;
            case 4:
                fetchCheckOff();
                return;
            case 5:
                fetchGoalAccounts();
                return;
            case 6:
                fetchGoalStatement();
                return;
            case 7:
                fetchTransferQuote();
                return;
            case 9:
                fetchInsuranceQuotes();
                return;
            case 10:
                fetchCarData();
                return;
            case 11:
                fetchInsuranceProducts();
                return;
            case 12:
                fetchNonMotorProducts();
                return;
            case 13:
                fetchNonMotorQuote();
                return;
            case 14:
                fetchTotalAmount();
                return;
            case 15:
                fetchMotorProducts();
                return;
            case 16:
                fetchMotorQuote();
                return;
            case 17:
                addClaim();
                return;
            case 18:
                fetchAccountInfo();
                return;
            case 19:
                fetchLoanDetails();
                return;
            case 20: {
                // Mode 20 sends requestMsmeLoan with pageIndex and pinCode from
                // LoanSelectionFragment. status and message are optional and land in
                // statusRequestCode and currentLoanId, which the mode 20 branch of dispatchResult
                // reads.
                final LoanSelectionFragment fragment = (LoanSelectionFragment) target;
                try {
                    final RequestContext context = new RequestContext(fragment.app, 0);
                    final String requestToken = AppUtils.getRequestToken(context);
                    fragment.getActivity();
                    final JSONObject json = ServiceRequests.requestMsmeLoan(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                            fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                            (String) argument, fragment.app.settings.accountNumber, requestToken, fragment.pageIndex,
                            fragment.pinCode);

                    if (json.has("status"))
                        LoanSelectionFragment.statusRequestCode = json.getInt("status");

                    if (json.has("message"))
                        LoanSelectionFragment.currentLoanId = json.getString("message");

                } catch (Exception e) {
                    LoanSelectionFragment.statusRequestCode = 4;
                    LoanSelectionFragment.currentLoanId = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                        LoanSelectionFragment.currentLoanId = "An error occurred. Kindly check your internet connection";
                }
                return;
            }
            case 21:
                fetchLimits();
                return;
            case 22: {
                // Mode 22 uses the shared submitTransaction call with a zero amount and
                // fragment.kind last, keeping only status and message. Like fetchAccountInfo, its
                // catch prints no stack trace.
                final MobileServicesFragment fragment = (MobileServicesFragment) target;
                try {
                    final RequestContext context = new RequestContext(fragment.app, 0);
                    final String requestToken = AppUtils.getRequestToken(context);
                    fragment.getActivity();
                    final JSONObject json = ServiceRequests.submitTransaction(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                            fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                            (String) argument, fragment.app.settings.accountNumber, 0.0, "", 1, requestToken, "", "",
                            "", fragment.kind);
                    MobileServicesFragment.requestStatus = json.getInt("status");
                    MobileServicesFragment.selectedService = json.getString("message");
                } catch (Exception e) {
                    MobileServicesFragment.requestStatus = 4;
                    MobileServicesFragment.selectedService = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                        MobileServicesFragment.selectedService = "An error occurred. Kindly check your internet connection";
                }
                return;
            }
            case 23: {
                // Mode 23 fetches the country list for CountriesFragment, sending layoutId last.
                // The status and status_desc land in statusCode and lastStatus. On status 1 or 3
                // the statement entries become TransferItems appended to fragment.countries, which
                // onPreExecute clears for mode 23.
                final CountriesFragment fragment = (CountriesFragment) target;
                try {
                    final RequestContext context = new RequestContext(fragment.app, 0);
                    final String requestToken = AppUtils.getRequestToken(context);
                    fragment.getActivity();
                    final JSONObject json = ServiceRequests.fetchPapssCountries(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                            fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                            (String) argument, fragment.app.settings.accountNumber, requestToken, fragment.layoutId);
                    CountriesFragment.statusCode = json.getInt("status");
                    CountriesFragment.lastStatus = json.getString("status_desc");

                    if (CountriesFragment.statusCode == 1 || CountriesFragment.statusCode == 3) {

                        // Android's getString returns non-string values as their JSON text, so
                        // countryCode holds the countries value unparsed.
                        if (json.has("countries"))
                            fragment.countryCode = json.getString("countries");

                        if (json.has("statement")) {
                            JSONObject statementEntry;
                            final JSONArray statementArray = json.getJSONArray("statement");
                            // The keys amount, destination, dateCreated, trxkRef, recipientName
                            // and currency fill TransferItem fields of the same names. A missing
                            // key leaves the field as constructed.
                            for (int counter = 0; counter < statementArray.length(); counter++) {
                                final TransferItem item =
                                        new TransferItem();
                                statementEntry = statementArray.getJSONObject(counter);

                                if (statementEntry.has("amount"))
                                    item.amount = statementEntry.getString("amount");

                                if (statementEntry.has("destination"))
                                    item.destination = statementEntry.getString("destination");

                                if (statementEntry.has("dateCreated"))
                                    item.dateCreated = statementEntry.getString("dateCreated");

                                if (statementEntry.has("trxkRef"))
                                    item.trxkRef = statementEntry.getString("trxkRef");

                                if (statementEntry.has("recipientName"))
                                    item.recipientName = statementEntry.getString("recipientName");

                                if (statementEntry.has("currency"))
                                    item.currency = statementEntry.getString("currency");

                                fragment.countries.add(item);
                            }
                        }
                    }
                } catch (Exception e) {
                    CountriesFragment.statusCode = 4;
                    CountriesFragment.lastStatus = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                        CountriesFragment.lastStatus = "An error occurred. Kindly check your internet connection";
                }
                return;
            }
            case 24: {
                // Mode 24 fetches the banks for fragment.countryCode, with accountType passed
                // first. On status 1 or 3 the banks value is kept as text in banksJson, and the
                // dispatch step passes it to BanksActivity as the "banks" extra on status 1.
                final PapsBankFragment fragment = (PapsBankFragment) target;
                try {
                    final RequestContext context = new RequestContext(fragment.app, 0);
                    final String requestToken = AppUtils.getRequestToken(context);
                    fragment.getActivity();
                    final JSONObject json = ServiceRequests.buildBalanceRequest(fragment.accountType, context, fragment.app, (String) tag,
                            fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                            (String) fragment.app.settings.accountDetails.get("accNum"), (String) argument, fragment.app.settings.accountNumber,
                            requestToken, fragment.countryCode);
                    PapsBankFragment.lastSelectedIndex = json.getInt("status");
                    PapsBankFragment.lastTitle = json.getString("message");

                    if (PapsBankFragment.lastSelectedIndex == 1 || PapsBankFragment.lastSelectedIndex == 3) {

                        if (json.has("banks"))
                            fragment.banksJson = json.getString("banks");

                    }
                } catch (Exception e) {
                    PapsBankFragment.lastSelectedIndex = 4;
                    PapsBankFragment.lastTitle = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                        PapsBankFragment.lastTitle = "An error occurred. Kindly check your internet connection";
                }
                return;
            }
            case 25: {
                // Mode 25 sends the recipient for checking: account number, amount, flow, the
                // country and bank codes and bank name held in static fields of CountriesAdapter
                // and BanksAdapter, the recipient name and the currency. Those adapter selections
                // must be made before this task runs, since their static fields are read here.
                final FundsTransferFragment fragment = (FundsTransferFragment) target;
                try {
                    final RequestContext context = new RequestContext(fragment.app, 0);
                    final String requestToken = AppUtils.getRequestToken(context);
                    fragment.getActivity();
                    final JSONObject json = ServiceRequests.verifyPapssRecipient(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                            fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                            (String) argument, fragment.accountNumber, fragment.amount, requestToken, fragment.flow,
                            CountriesAdapter.selectedCode, BanksAdapter.selectedCode, BanksAdapter.selectedName,
                            fragment.recipientName, fragment.receiverCurrencyCode);
                    FundsTransferFragment.statusCode = json.getInt("status");
                    FundsTransferFragment.statusMessage = json.getString("message");

                    if (FundsTransferFragment.statusCode == 1 || FundsTransferFragment.statusCode == 3) {

                        if (json.has("transactionInfo")) {
                            final JSONObject transactionInfo = json.getJSONObject("transactionInfo");
                            if (transactionInfo.has("receiverCustomerEmail"))
                                transactionInfo.getString("receiverCustomerEmail");

                            // On status 1 or 3 the receiver's name from transactionInfo goes into
                            // fragment.title. receiverCustomerEmail is read but not kept.
                            if (transactionInfo.has("receiverCustomerName"))
                                fragment.title = transactionInfo.getString("receiverCustomerName");

                        }
                    }
                } catch (Exception e) {
                    FundsTransferFragment.statusCode = 4;
                    FundsTransferFragment.statusMessage = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                        FundsTransferFragment.statusMessage = "An error occurred. Kindly check your internet connection";
                }
                return;
            }
            default: {
                // Mode 26 and any unknown mode use the shared submitTransaction call for
                // PaymentFragment, with variant last. Like modes 18 and 22, the catch prints no
                // stack trace.
                final PaymentFragment fragment = (PaymentFragment) target;
                try {
                    final RequestContext context = new RequestContext(fragment.app, 0);
                    final String requestToken = AppUtils.getRequestToken(context);
                    fragment.getActivity();
                    final JSONObject json = ServiceRequests.submitTransaction(context, fragment.app, (String) tag, fragment.app.settings.mobile,
                            fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                            (String) argument, fragment.app.settings.accountNumber, 0.0, "", 1, requestToken, "", "",
                            "", fragment.variant);
                    PaymentFragment.statusCode = json.getInt("status");
                    PaymentFragment.statusText = json.getString("message");
                } catch (Exception e) {
                    PaymentFragment.statusCode = 4;
                    PaymentFragment.statusText = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                        PaymentFragment.statusText = "An error occurred. Kindly check your internet connection";
                }
                return;
            }
        }
    }

    /**
     * Runs on the worker thread. Mode 8 loads the home screen data inline; every other mode goes
     * through runOperation. The result is always null, because outcomes travel through static
     * fields, the target's fields and, for mode 8, the three list fields.
     */
    @Override
    public Object doInBackground(final Object... params) {
        switch (mode) {
            case 8: {
                final OtherCountryHomeFragment fragment = (OtherCountryHomeFragment) target;
                final LatLng location = fragment.userLocation;
                double latitude;
                double longitude;
                // Without a known location, the request uses fixed fallback coordinates.
                if (location != null) {
                    latitude = location.latitude;
                    longitude = location.longitude;
                } else {
                    latitude = 0.4;
                    longitude = 37.85;
                }

                JSONObject json;
                try {
                    // A status other than 1 returns at once, leaving the lists empty.
                    // onPostExecute still calls refreshHomeOffers, which then keeps the screen's
                    // previous items, because it replaces a list only when the new one is
                    // non-empty.
                    json = BankRequests.initSession(fragment.getActivity(), fragment.app, fragment.quickOptionsText, latitude, longitude,
                            fragment.userInfo);
                    if (json.getInt("status") != 1)
                        return null;

                    // The message is split on the literal "^^". Parts 0 to 2 are required: with
                    // fewer than three, indexing throws, the generic catch below returns null, and
                    // nothing after this point runs. Parts 3 to 6 are optional and are read only
                    // when present. For example, "a^^b^^c" gives three parts, so no transactions,
                    // loan offers, phone or transfer limits are read.
                    String[] args = json.getString("message").split("\\^\\^");
                    final String esbChallenge = args[0];
                    final String esbSignature = args[1];
                    final String esbSerial = args[2];
                    ServiceUtils.trimReference(esbChallenge);

                    // Both collections are replaced, not appended to, and only when their part
                    // exists. onPreExecute clears them beforehand, so a short message leaves them
                    // empty instead of stale.
                    if (args.length > 3)
                        OtherCountryHomeFragment.recentTransactions = AppUtils.parseFrequentBills(args[3]);

                    if (args.length > 4)
                        OtherCountryHomeFragment.loanOffers = AppUtils.parseBillers(args[4]);

                    final String esbPhone = args.length > 5 ? args[5] : "";
                    final String esbLimits = args.length > 6 ? args[6] : "";
                    // The three required parts, the optional phone and limits (empty when absent)
                    // and a final empty string are stored together through the fragment's
                    // preferences editor.
                    AppUtils.saveSessionValues(fragment.prefsEditor, esbChallenge, esbSignature, esbSerial, esbPhone, esbLimits, "");

                    fragment.appConfig = ServiceUtils.getConfig(fragment.getActivity());
                    // offers is required: if it is missing, getString throws and the task returns
                    // null after the session values were saved but before the commit below. Parsed
                    // offers are appended to the static cachedRates, which onPreExecute cleared.
                    final String offers = json.getString("offers");
                    OtherCountryHomeFragment.cachedRates.addAll(AppUtils.parseHomeOffers(offers));
                    final SharedPreferences.Editor editor = fragment.prefsEditor;
                    editor.putString("PS_OFFERS", offers);
                    editor.commit();
                } catch (JSONException ex) {
                    // A JSON error returns quietly. The next catch also stays silent for
                    // IOException and prints the stack trace of any other exception; both paths
                    // return null.
                    return null;
                } catch (Exception ex) {
                    if (!(ex instanceof IOException))
                        ex.printStackTrace();
                    return null;
                }

                try {
                    // offers_header is optional, and a missing key only leaves suggestedHeading as
                    // it was.
                    OtherCountryHomeFragment.suggestedHeading = json.getString("offers_header");
                } catch (Exception e) {
                }

                try {
                    // Deals, forex and stocks are parsed in one block. A failure part way returns
                    // null, keeps whatever was already added to nearbyDeals and the three list
                    // fields, and skips saveMarketData.
                    final String dealsData = json.getString("deals");
                    OtherCountryHomeFragment.nearbyDeals.addAll(AppUtils.parseOffers(dealsData));
                    final JSONArray forexArray = json.getJSONArray("forex");
                    // parseCodes gives the codes that decide which rates go into tag. When the
                    // list is empty, EUR, USD and GBP are used instead.
                    final ArrayList<String> sections = fragment.parseCodes();
                    Objects.toString(forexArray);

                    for (int counter = 0; counter < forexArray.length(); counter++) {
                        // Forex entries use numbered keys: "2" holds the region text, trimmed, "3"
                        // the bid text, and "4" and "5" numbers. "1" and "6" must also be present,
                        // since their getters throw otherwise, though their values are not kept.
                        final JSONObject temp = forexArray.getJSONObject(counter);
                        temp.getLong("1");
                        final String region = temp.getString("2").trim();
                        final String bid = temp.getString("3");
                        final double midbid = temp.getDouble("4");
                        final double midask = temp.getDouble("5");
                        temp.getString("6");
                        final Currency currency = new Currency(region, bid, midbid, midask);
                        // With sections empty, a USD rate goes into both tag and argument, and a
                        // JPY rate into neither. With sections ["KES","JPY"], KES and JPY go into
                        // tag only and USD into argument only.
                        if (sections.isEmpty()) {
                            if (currency.code.equals("EUR") || currency.code.equals("USD") || currency.code.equals("GBP"))
                                ((ArrayList<Currency>) this.tag).add(currency);

                        } else if (sections.contains(currency.code))
                            ((ArrayList<Currency>) this.tag).add(currency);

                        if (currency.code.equals("EUR") || currency.code.equals("USD") || currency.code.equals("GBP"))
                            ((ArrayList<Currency>) this.argument).add(currency);

                    }
                    // stocks is required and stockportfolio optional. A missing stocks array
                    // throws and skips the rest of the block, including saveMarketData.
                    final JSONArray stockArray = json.getJSONArray("stocks");
                    String stocks = "";
                    if (json.has("stockportfolio"))
                        stocks = json.getString("stockportfolio");

                    // stocksEnabled is reset to false before the stocks are read and is not set
                    // back to true in this method.
                    OtherCountryHomeFragment.stocksEnabled = false;
                    for (int counter = 0; counter < stockArray.length(); counter++) {
                        final JSONObject temp = stockArray.getJSONObject(counter);
                        // Each stock entry needs all seven numbered keys. A missing one throws,
                        // stops the remaining entries and ends the task.
                        final long epoch = temp.getLong("1");
                        final String region = temp.getString("2");
                        final String name = temp.getString("3");
                        final double midbid = temp.getDouble("4");
                        final double midask = temp.getDouble("5");
                        final double change = temp.getDouble("6");
                        final String percentChange = temp.getString("7");
                        final StockItem item = new StockItem(epoch, region, name, midbid, midask, change, percentChange);
                        ((ArrayList<StockItem>) this.progressDialog).add(item);
                    }

                    // saveMarketData receives the portfolio text (empty when stockportfolio is
                    // absent) and the raw stocks and forex arrays as JSON text.
                    AppUtils.saveMarketData(fragment.prefsEditor, stocks, stockArray.toString(), forexArray.toString());
                    return null;
                } catch (JSONException ex) {
                    return null;
                } catch (Exception ex) {
                    if (!(ex instanceof IOException))
                        ex.printStackTrace();
                    return null;
                }
            }
            default:
                runOperation();
                return null;
        }

    }

    @Override
    public void onPostExecute(final Object result) {
        // Runs on the UI thread after doInBackground. Every case, and the default, calls
        // dispatchResult, which does the per-mode work; the null result is not read.
        switch (mode) {
            case 7:
                dispatchResult();
                break;
            case 21:
                dispatchResult();
                break;
            case 5:
                dispatchResult();
                break;
            case 6:
                dispatchResult();
                break;
            case 3:
                dispatchResult();
                break;
            case 4:
                dispatchResult();
                break;
            case 1:
                dispatchResult();
                break;
            case 2:
                dispatchResult();
                break;
            case 0:
                dispatchResult();
                break;
            case 16:
                dispatchResult();
                break;
            case 18:
                dispatchResult();
                break;
            case 19:
                dispatchResult();
                break;
            case 20:
                dispatchResult();
                break;
            case 8:
                dispatchResult();
                break;
            case 9:
                dispatchResult();
                break;
            case 10:
                dispatchResult();
                break;
            case 11:
                dispatchResult();
                break;
            case 12:
                dispatchResult();
                break;
            case 13:
                dispatchResult();
                break;
            case 17:
                dispatchResult();
                break;
            case 14:
                dispatchResult();
                break;
            case 15:
                dispatchResult();
                break;
            case 22:
                dispatchResult();
                break;
            case 23:
                dispatchResult();
                break;
            case 24:
                dispatchResult();
                break;
            case 25:
                dispatchResult();
                break;
            default:
                dispatchResult();
                break;
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground. For every mode except 8 it shows the
        // progress dialog with the same message. Some modes also block cancelling, and some empty
        // the lists their fetch method appends to, so a repeated run does not duplicate entries.
        switch (mode) {

            case 7:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            // setCancelable(false) stops the back button from dismissing the dialog, and
            // setCanceledOnTouchOutside(false) stops outside taps. Modes without these calls leave
            // the dialog dismissible while the request runs. The loan list is emptied here because
            // fetchLimits only appends to it.
            case 21:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                ((LoanStatusFragment) target).loans.clear();
                break;
            case 5:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                break;
            // statementItems is emptied because fetchGoalStatement appends a page of entries to
            // it.
            case 6:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                ((GoalStatementFragment) target).statementItems.clear();
                break;
            case 3:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            case 4:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            case 1:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            case 2:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            case 0:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                // transactionList is static, so clearing it here also empties it for any other
                // DateRangeFragment before fetchStatement refills it.
                DateRangeFragment.transactionList.clear();
                break;
            case 16:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                // createMotorQuote receives coverages as JSON array text. A null is replaced by
                // "[]" so that an empty array is sent instead.
                final MotorInsuranceFragment fragment = (MotorInsuranceFragment) target;
                if (fragment.coverages == null) {
                    fragment.coverages = "[]";
                }
                break;
            case 18:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            case 19:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                break;
            case 20:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                break;
            // Mode 8 has no ProgressDialog, since progressDialog holds a list here, and the
            // pull-to-refresh spinner shows progress instead. The four static collections are
            // emptied before doInBackground fills them again.
            case 8:
                ((OtherCountryHomeFragment) this.target).refreshLayout.setRefreshing(true);
                OtherCountryHomeFragment.cachedRates.clear();
                OtherCountryHomeFragment.nearbyDeals.clear();
                OtherCountryHomeFragment.recentTransactions.clear();
                OtherCountryHomeFragment.loanOffers.clear();
                break;
            case 9:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                // The three quote lists are static and are filled by appending in
                // fetchInsuranceQuotes.
                QuotesActivity.secondList.clear();
                QuotesActivity.firstList.clear();
                QuotesActivity.thirdList.clear();
                final String quotesDeviceId = ((QuotesActivity) target).application.settings.accountNumber;
                break;
            case 10:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                final String carDeviceId = ((InsuranceDetailsFragment) target).application.settings.accountNumber;
                break;
            case 11:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                final String productsDeviceId = ((PolicyListFragment) target).application.settings.accountNumber;
                break;
            case 12:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                final String listDeviceId = ((InsuranceListFragment) target).application.settings.accountNumber;
                final int execStatus = InsuranceListFragment.pendingStatus;
                break;
            case 13:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            case 14:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            case 15:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((VehicleQuotesFragment) target).quotes.clear();
                break;
            case 17:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            case 22:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
            case 23:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                ((CountriesFragment) target).countries.clear();
                break;
            case 24:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                break;
            case 25:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                ((ProgressDialog) this.progressDialog).setCancelable(false);
                ((ProgressDialog) this.progressDialog).setCanceledOnTouchOutside(false);
                break;

            // Mode 26 and unknown modes only show the dialog.
            default:
                ((ProgressDialog) this.progressDialog).setMessage("Processing...");
                ((ProgressDialog) this.progressDialog).show();
                break;
        }
    }

    /**
     * Shows the outcome of the finished request on its screen.
     * Status 1 and 3 mean success, 404 an expired session.
     */
    public void dispatchResult() {
        // Modes 0 to 17 use private show methods, and modes 18 to 26 are handled inline. Every
        // branch first dismisses the dialog if it is showing and then, except mode 8, checks 404
        // before the success codes, so an expired session never reaches the success path.
        switch (mode) {
            case 0:
                showCardResult();
                return;
            case 1:
                showLinkCardResult();
                return;
            case 2:
                showTransferResult();
                return;
            case 3:
                showTopupResult();
                return;
            case 4:
                showTopupResult2();
                return;
            case 5:
                showTalteNoResult();
                return;
            case 6:
                showGoalStatementResult();
                return;
            case 7:
                showGoalRepaymentResult();
                return;
            case 8:
                refreshHomeOffers();
                return;
            case 9:
                showQuotesResult();
                return;
            case 10:
                showCarDataResult();
                return;
            case 11:
                showInsuranceProductResult();
                return;
            case 12:
                showNonMotorProductResult();
                return;
            case 13:
                showNonMotorQuoteResult();
                return;
            case 14:
                showProductPriceResult();
                return;
            case 15:
                showMotorProductResult();
                return;
            case 16:
                showMotorQuoteResult();
                return;
            case 17:
                showAddClaimResult();
                return;
            case 18:
                // From here on any exception is swallowed, so a screen that has lost its activity
                // is simply left alone.
                try {
                    if (((ProgressDialog) progressDialog).isShowing())
                        ((ProgressDialog) progressDialog).dismiss();

                    final AccountInfoFragment fragment = (AccountInfoFragment) target;
                    // The keyboard is hidden and focus cleared before the outcome is shown.
                    // getCurrentFocus is null when nothing has focus, hence the check.
                    final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (fragment.getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                        fragment.getActivity().getCurrentFocus().clearFocus();
                    }

                    // The entered pin is wiped whatever the outcome.
                    fragment.enteredPin = "";
                    if (AccountInfoFragment.statusCode == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (AccountInfoFragment.statusCode == 1 || AccountInfoFragment.statusCode == 3) {
                        // On success, argument is written into settings.postalCode and
                        // restartTimer is called before the status screen opens with code 70001.
                        // Failures open it with 4.
                        fragment.app.settings.postalCode = (String) argument;
                        fragment.app.restartTimer();
                        AccountInfoFragment.openTransactionStatus(fragment, 70001, AccountInfoFragment.lastMessage);
                    } else {
                        AccountInfoFragment.openTransactionStatus(fragment, 4, AccountInfoFragment.lastMessage);
                    }
                    // The event is logged for every outcome, 404 included, with the status and the
                    // service code.
                    AccountInfoFragment.logStatusEvent(fragment, AccountInfoFragment.statusCode, (String) tag);
                } catch (Exception e) {
                }
                return;
            case 19:
                try {
                    if (((ProgressDialog) progressDialog).isShowing())
                        ((ProgressDialog) progressDialog).dismiss();

                    final LoanRepaymentFragment fragment = (LoanRepaymentFragment) target;
                    LoanRepaymentFragment.hideKeyboard(fragment);
                    fragment.pin = "";
                    // Here 901 and 701 also count as success, and the received code itself is
                    // passed on rather than a fixed one. For example, status 901 opens the status
                    // screen with 901 and the message; any other non-404 status opens it with 4.
                    final int status = LoanRepaymentFragment.lastResult;
                    if (status == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (status == 1 || status == 901 || status == 3 || status == 701) {
                        fragment.app.settings.postalCode = (String) argument;
                        fragment.app.restartTimer();
                        LoanRepaymentFragment.openTransactionStatus(fragment, LoanRepaymentFragment.lastResult, LoanRepaymentFragment.lastStatus);
                    } else {
                        LoanRepaymentFragment.openTransactionStatus(fragment, 4, LoanRepaymentFragment.lastStatus);
                    }
                } catch (Exception e) {
                }
                return;
            case 20:
                try {
                    if (((ProgressDialog) progressDialog).isShowing())
                        ((ProgressDialog) progressDialog).dismiss();

                    final LoanSelectionFragment fragment = (LoanSelectionFragment) target;
                    fragment.hideKeyboard();
                    fragment.enteredPin = "";
                    // Mode 20 follows the same success set and hand-off as mode 19, reading
                    // statusRequestCode and currentLoanId.
                    final int status = LoanSelectionFragment.statusRequestCode;
                    if (status == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (status == 1 || status == 901 || status == 3 || status == 701) {
                        fragment.app.settings.postalCode = (String) argument;
                        fragment.app.restartTimer();
                        LoanSelectionFragment.openTransactionStatus(fragment, LoanSelectionFragment.statusRequestCode, LoanSelectionFragment.currentLoanId);
                    } else {
                        LoanSelectionFragment.openTransactionStatus(fragment, 4, LoanSelectionFragment.currentLoanId);
                    }
                } catch (Exception e) {
                }
                return;
            case 21:
                try {
                    if (((ProgressDialog) progressDialog).isShowing())
                        ((ProgressDialog) progressDialog).dismiss();

                    final LoanStatusFragment fragment = (LoanStatusFragment) target;
                    final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (fragment.getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                        fragment.getActivity().getCurrentFocus().clearFocus();
                    }

                    fragment.pin = "";
                    // Success here is 1, 3 or 701 and refreshes the loan list built by
                    // fetchLimits. Any other status opens the limit status screen and finishes the
                    // current activity.
                    final int status = LoanStatusFragment.statusCode;
                    if (status == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (status == 1 || status == 3 || status == 701) {
                        fragment.app.settings.postalCode = (String) argument;
                        fragment.app.restartTimer();
                        fragment.refreshLoanList();
                    } else {
                        LoanStatusFragment.openLoanLimitStatus(fragment, LoanStatusFragment.statusMessage);
                        fragment.getActivity().finish();
                    }
                } catch (Exception e) {
                }
                return;
            case 22:
                try {
                    if (((ProgressDialog) progressDialog).isShowing())
                        ((ProgressDialog) progressDialog).dismiss();

                    final MobileServicesFragment fragment = (MobileServicesFragment) target;
                    final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (fragment.getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                        fragment.getActivity().getCurrentFocus().clearFocus();
                    }

                    fragment.pin = "";
                    // Mode 22 mirrors mode 18: the pin is wiped, the settings and timer are
                    // updated on success, 70001 or 4 goes to the status screen, and the event is
                    // logged for every outcome.
                    if (MobileServicesFragment.requestStatus == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (MobileServicesFragment.requestStatus == 1 || MobileServicesFragment.requestStatus == 3) {
                        fragment.app.settings.postalCode = (String) argument;
                        fragment.app.restartTimer();
                        MobileServicesFragment.openTransactionStatus(fragment, 70001, MobileServicesFragment.selectedService);
                    } else {
                        MobileServicesFragment.openTransactionStatus(fragment, 4, MobileServicesFragment.selectedService);
                    }
                    MobileServicesFragment.logEvent(fragment, MobileServicesFragment.requestStatus, (String) tag);
                } catch (Exception e) {
                }
                return;
            case 23:
                try {
                    if (((ProgressDialog) progressDialog).isShowing())
                        ((ProgressDialog) progressDialog).dismiss();

                    final CountriesFragment fragment = (CountriesFragment) target;
                    // Only status 1 refreshes the country list here. Status 3, though parsed by
                    // the fetch, opens the status screen with the message and the service code.
                    if (CountriesFragment.statusCode == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (CountriesFragment.statusCode == 1) {
                        CountriesFragment.refreshCountries(fragment);
                    } else {
                        CountriesFragment.launchStatusScreen(fragment, CountriesFragment.lastStatus, (String) tag);
                    }
                } catch (Exception e) {
                }
                return;
            case 24:
                try {
                    if (((ProgressDialog) progressDialog).isShowing())
                        ((ProgressDialog) progressDialog).dismiss();

                    final PapsBankFragment fragment = (PapsBankFragment) target;
                    // On status 1, BanksActivity is started with the raw banks text as the "banks"
                    // extra. Any other status calls startBankFetch with the message and the
                    // service code and then finishes the current activity.
                    if (PapsBankFragment.lastSelectedIndex == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (PapsBankFragment.lastSelectedIndex == 1) {
                        final Intent intent = new Intent(fragment.getActivity(), BanksActivity.class);
                        intent.putExtra("banks", fragment.banksJson);
                        fragment.startActivity(intent);
                    } else {
                        PapsBankFragment.startBankFetch(fragment, PapsBankFragment.lastTitle, (String) tag);
                        fragment.getActivity().finish();
                    }
                } catch (Exception e) {
                }
                return;
            case 25:
                try {
                    if (((ProgressDialog) progressDialog).isShowing())
                        ((ProgressDialog) progressDialog).dismiss();

                    final FundsTransferFragment fragment = (FundsTransferFragment) target;
                    // Status 1 starts a new ApiTask for the same fragment, chaining the next
                    // request. Any other status opens the status screen with 4, the message, the
                    // amount, the service code and a fixed label.
                    if (FundsTransferFragment.statusCode == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (FundsTransferFragment.statusCode == 1) {
                        new ApiTask(fragment).execute(new Integer[0]);
                    } else {
                        FundsTransferFragment.openTransactionStatus(fragment, 4, FundsTransferFragment.statusMessage,
                                fragment.amount, (String) tag, "PAPPS HAKIKISHA REQUEST");
                    }
                } catch (Exception e) {
                }
                return;

            // Mode 26 and unknown modes mirror mode 18 for PaymentFragment, logging the outcome
            // with logTransactionEvent.
            default:
                try {
                    if (((ProgressDialog) progressDialog).isShowing())
                        ((ProgressDialog) progressDialog).dismiss();

                    final PaymentFragment fragment = (PaymentFragment) target;
                    final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (fragment.getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                        fragment.getActivity().getCurrentFocus().clearFocus();
                    }

                    fragment.enteredPin = "";
                    if (PaymentFragment.statusCode == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (PaymentFragment.statusCode == 1 || PaymentFragment.statusCode == 3) {
                        fragment.app.settings.postalCode = (String) argument;
                        fragment.app.restartTimer();
                        PaymentFragment.openTransactionStatus(fragment, 70001, PaymentFragment.statusText);
                    } else {
                        PaymentFragment.openTransactionStatus(fragment, 4, PaymentFragment.statusText);
                    }
                    PaymentFragment.logTransactionEvent(fragment, PaymentFragment.statusCode, (String) tag);
                } catch (Exception e) {
                }
                return;
        }
    }

    /**
     * Copies mode 8's results onto the home screen on the UI thread. Any exception is swallowed,
     * leaving the screen partly updated.
     */
    private void refreshHomeOffers() {
        final OtherCountryHomeFragment fragment = (OtherCountryHomeFragment) target;
        try {
            OtherCountryHomeFragment.showLoans(fragment);
            // The map and news sections appear only with more than two entries. Two destinations
            // leave the map container as it was; three make it visible and populate it.
            if (fragment.destinations.size() > 2) {
                fragment.mapContainer.setVisibility(View.VISIBLE);
                OtherCountryHomeFragment.populateDestinations(fragment);
            }

            if (fragment.offersList.size() > 2) {
                fragment.newsContainer.setVisibility(View.VISIBLE);
                fragment.populateNews();
            }

            // Each of the three list fields replaces the screen's list only when it is non-empty,
            // so a failed load keeps what the screen already showed. Stocks go to stockItems, the
            // selected rates in tag to accountItems, and the EUR, USD and GBP rates in argument to
            // loanItems.
            if (!((ArrayList) progressDialog).isEmpty()) {
                fragment.stockItems.clear();
                fragment.stockItems.addAll((ArrayList) progressDialog);
            }

            if (!((ArrayList) tag).isEmpty()) {
                fragment.accountItems.clear();
                fragment.accountItems.addAll((ArrayList) tag);
            }

            if (!((ArrayList) argument).isEmpty()) {
                fragment.loanItems.clear();
                fragment.loanItems.addAll((ArrayList) argument);
            }

            fragment.updateSections();
            // The promo pager is set up only when cachedRates received items; otherwise the promo
            // layout is hidden.
            if (!OtherCountryHomeFragment.cachedRates.isEmpty()) {
                OtherCountryHomeFragment.setupLoanPager(fragment);
                fragment.promoLayout.setVisibility(View.VISIBLE);
            } else fragment.promoLayout.setVisibility(View.GONE);

            // Deal markers are added when nearbyDeals has items. dealsContainer ends GONE in both
            // branches.
            if (!OtherCountryHomeFragment.nearbyDeals.isEmpty()) {
                OtherCountryHomeFragment.addDealMarker(fragment);
                fragment.dealsContainer.setVisibility(View.GONE);
            } else fragment.dealsContainer.setVisibility(View.GONE);

        } catch (Exception e) {

        }
    }

    /**
     * Uses two try blocks, like the other show methods. The first only dismisses the dialog and
     * returns early if that throws; the second applies the outcome and swallows any exception.
     */
    private void showQuotesResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final QuotesActivity activity = (QuotesActivity) target;
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                activity.getCurrentFocus().clearFocus();
            }

            // On success, the activity's personal, motor and claim fragments refresh from the
            // static lists. On failure the status screen opens and the activity finishes. The
            // analytics event is logged for every outcome.
            if (QuotesActivity.selectedType == 404) {
                AppUtils.endExpiredSession(activity, activity.application);
            } else if (QuotesActivity.selectedType == 1 || QuotesActivity.selectedType == 3) {
                activity.personalFragment.refreshView();
                activity.personalFragment.refreshView();
                activity.motorFragment.refreshView();
                activity.claimFragment.refreshView();
            } else {
                QuotesActivity.openTransactionStatus(activity, QuotesActivity.selectedTitle);
                activity.finish();
            }

            QuotesActivity.logAnalyticsEvent(activity, QuotesActivity.selectedType, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * Success changes nothing on screen, since fetchCarData already put the makes and models into
     * preferences. Only 404 and failures act here.
     */
    private void showCarDataResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final InsuranceDetailsFragment fragment = (InsuranceDetailsFragment) target;
            final InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            if (InsuranceDetailsFragment.insuranceType == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
            } else if (InsuranceDetailsFragment.insuranceType != 1 && InsuranceDetailsFragment.insuranceType != 3) {
                // If the device is offline now, the connection hint replaces whatever message the
                // fetch left before the status screen opens with the received status.
                if (!AppUtils.isNetworkAvailable(fragment.getActivity()))
                    InsuranceDetailsFragment.planLabel = "An error occurred. Kindly check your internet connection";
                InsuranceDetailsFragment.launchTransactionStatus(fragment, InsuranceDetailsFragment.insuranceType, InsuranceDetailsFragment.planLabel);
            }

            InsuranceDetailsFragment.trackInsuranceEvent(fragment, InsuranceDetailsFragment.insuranceType, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * On success, a new InsuranceListAdapter over fragment.items, built with the fixed value 1, is
     * set on the list view. Failure opens the status screen with the message and finishes the
     * activity.
     */
    private void showInsuranceProductResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final PolicyListFragment fragment = (PolicyListFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            if (PolicyListFragment.listPosition == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
            } else if (PolicyListFragment.listPosition == 1 || PolicyListFragment.listPosition == 3) {
                fragment.application.settings.postalCode = (String) argument;
                fragment.application.restartTimer();

                fragment.adapter = new InsuranceListAdapter(fragment.getActivity(), fragment.items, 1);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
            } else {
                PolicyListFragment.openTransactionStatus(fragment, PolicyListFragment.selectedPolicy);
                fragment.getActivity().finish();
            }

            PolicyListFragment.sendServiceEvent(fragment, PolicyListFragment.listPosition, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * On success, refreshList shows the products fetchNonMotorProducts appended. Failure starts
     * the insurance status screen and finishes the activity; the event is logged for every
     * outcome.
     */
    private void showNonMotorProductResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final InsuranceListFragment fragment = (InsuranceListFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            if (InsuranceListFragment.pendingStatus == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
            } else if (InsuranceListFragment.pendingStatus == 1 || InsuranceListFragment.pendingStatus == 3) {
                fragment.application.settings.postalCode = (String) argument;
                fragment.application.restartTimer();
                fragment.refreshList();
            } else {
                InsuranceListFragment.startInsuranceTransaction(fragment, InsuranceListFragment.pendingMessage);
                fragment.getActivity().finish();
            }

            InsuranceListFragment.logQuoteEvent(fragment, InsuranceListFragment.pendingStatus, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * On success, image answers still to be uploaded start a ScreenTask for the fragment, while a
     * null or "[]" imageQuestions shows the success dialog at once. Failure opens the status
     * screen with lastError and finishes the activity.
     */
    private void showNonMotorQuoteResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final PersonalAccidentSaveQuoteFragment fragment = (PersonalAccidentSaveQuoteFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            fragment.pin = "";
            if (PersonalAccidentSaveQuoteFragment.statusCode == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
            } else if (PersonalAccidentSaveQuoteFragment.statusCode == 1 || PersonalAccidentSaveQuoteFragment.statusCode == 3) {
                fragment.application.settings.postalCode = (String) argument;
                fragment.application.restartTimer();

                // image questions still to be uploaded come as a non-empty JSON array
                if (fragment.imageQuestions != null && !fragment.imageQuestions.equals("[]"))
                    new ScreenTask(fragment).execute(new String[0]);
                else PersonalAccidentSaveQuoteFragment.showSuccessDialog(fragment);

            } else {
                PersonalAccidentSaveQuoteFragment.openTransactionStatus(fragment, PersonalAccidentSaveQuoteFragment.lastError);
                fragment.getActivity().finish();
            }

            PersonalAccidentSaveQuoteFragment.logPurchaseEvent(fragment, PersonalAccidentSaveQuoteFragment.statusCode, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the status inside the first try together with the dismissal, so a failed dismissal
     * skips the whole result. Unlike most success paths, this one leaves the settings and the
     * timer alone.
     */
    private void showProductPriceResult() {
        final int status;
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

            status = PrivateMotorCoveragesFragment.statusCode;
        } catch (Exception e) {
            return;
        }

        try {
            final PrivateMotorCoveragesFragment fragment = (PrivateMotorCoveragesFragment) target;
            if (status == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (status == 1 || status == 3) {
                PrivateMotorCoveragesFragment.showSuccessDialog(fragment);
            } else {
                PrivateMotorCoveragesFragment.openTransactionStatus(fragment, PrivateMotorCoveragesFragment.statusMessage);
                fragment.getActivity().finish();
            }

            PrivateMotorCoveragesFragment.logEvent(fragment, PrivateMotorCoveragesFragment.statusCode, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * On success, refreshResultsView shows the quotes fetchMotorProducts appended. Otherwise
     * startPolicyFetch runs with the message and the activity finishes.
     */
    private void showMotorProductResult() {
        final int status;
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

            status = VehicleQuotesFragment.lastStatusCode;
        } catch (Exception e) {
            return;
        }

        try {
            final VehicleQuotesFragment fragment = (VehicleQuotesFragment) target;
            if (status == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (status == 1 || status == 3) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();
                fragment.refreshResultsView();
            } else {
                VehicleQuotesFragment.startPolicyFetch(fragment, VehicleQuotesFragment.statusMessage);
                fragment.getActivity().finish();
            }

            VehicleQuotesFragment.logTransactionResult(fragment, VehicleQuotesFragment.lastStatusCode, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * Follows showNonMotorQuoteResult: the pin is wiped, pending image answers start a ScreenTask,
     * and otherwise the success dialog shows. Failures go through startInsureTransaction and
     * finish the activity.
     */
    private void showMotorQuoteResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final MotorInsuranceFragment fragment = (MotorInsuranceFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            fragment.pin = "";
            if (MotorInsuranceFragment.statusCode == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (MotorInsuranceFragment.statusCode == 1 || MotorInsuranceFragment.statusCode == 3) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();

                if (fragment.imageQuestions != null && !fragment.imageQuestions.equals("[]"))
                    new ScreenTask(fragment).execute(new String[0]);
                else MotorInsuranceFragment.showSuccessDialog(fragment);

            } else {
                MotorInsuranceFragment.startInsureTransaction(fragment, MotorInsuranceFragment.statusMessage);
                fragment.getActivity().finish();
            }

            MotorInsuranceFragment.logQuoteResult(fragment, MotorInsuranceFragment.statusCode, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * Follows the same pattern for claims: pending image answers start a ScreenTask, otherwise the
     * success dialog shows. Failures open the status screen with the message and finish the
     * activity, and logEvent runs for every outcome.
     */
    private void showAddClaimResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final ClaimFormFragment fragment = (ClaimFormFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            fragment.pinCode = "";
            if (ClaimFormFragment.selectedIndex == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (ClaimFormFragment.selectedIndex == 1 || ClaimFormFragment.selectedIndex == 3) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();

                if (fragment.imageQuestions != null && !fragment.imageQuestions.equals("[]"))
                    new ScreenTask(fragment).execute(new String[0]);
                else ClaimFormFragment.showSuccessDialog(fragment);

            } else {
                ClaimFormFragment.openTransactionStatus(fragment, ClaimFormFragment.sessionToken);
                fragment.getActivity().finish();
            }
            ClaimFormFragment.logEvent(fragment, ClaimFormFragment.selectedIndex, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * Uses the fragment's own hideKeyboard. On success it opens the status screen with code 1 and
     * keeps the activity; failures use 4 and finish it. No event is logged in this method.
     */
    private void showLinkCardResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final CardPreviewFragment fragment = (CardPreviewFragment) target;
            fragment.hideKeyboard();
            fragment.pin = "";
            if (CardPreviewFragment.defaultValue == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (CardPreviewFragment.defaultValue == 1 || CardPreviewFragment.defaultValue == 3) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();

                CardPreviewFragment.startTransactionStatus(fragment, 1, CardPreviewFragment.pendingPin);

            } else {
                CardPreviewFragment.startTransactionStatus(fragment, 4, CardPreviewFragment.pendingPin);
                fragment.getActivity().finish();
            }

        } catch (Exception e) {
        }
    }


    /**
     * Failures show a toast and keep the user on the date range screen rather than opening a
     * status screen. Success refreshes the list from the static transactionList.
     */
    private void showCardResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final DateRangeFragment fragment = (DateRangeFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            fragment.pin = "";
            if (DateRangeFragment.lastDate == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (DateRangeFragment.lastDate == 1 || DateRangeFragment.lastDate == 3) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();

                fragment.refreshTransactionList();

            } else {

                DateRangeFragment.showToast(fragment, DateRangeFragment.pendingDate);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Success starts a ScreenTask for the fragment. A failure opens the check-off loan status
     * screen with the message and loanAmount as a double.
     */
    private void showTransferResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final DocumentUploadFragment fragment = (DocumentUploadFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            fragment.pin = "";
            if (DocumentUploadFragment.retryCount == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (DocumentUploadFragment.retryCount == 1 || DocumentUploadFragment.retryCount == 3) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();

                new ScreenTask(fragment).execute(new String[0]);

            } else {

                final String message = DocumentUploadFragment.pendingTitle;
                // loanAmount is converted again here. If that throws, the catch below swallows it
                // and neither the status screen nor the log call runs.
                final double amount = Double.valueOf(fragment.loanAmount);

                DocumentUploadFragment.openCheckOffLoanStatus(fragment, message, amount);
            }

            DocumentUploadFragment.logPaymentEvent(fragment, DocumentUploadFragment.retryCount, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * Success shows the summary built from the four text fields that fetchTopupInfo filled. A
     * failure opens the status screen with the message and the amount.
     */
    private void showTopupResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final LoanDetailsFragment fragment = (LoanDetailsFragment) target;
            LoanDetailsFragment.hideKeyboard(fragment);
            fragment.pin = "";
            if (LoanDetailsFragment.retryCount == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (LoanDetailsFragment.retryCount == 1 || LoanDetailsFragment.retryCount == 3) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();

                LoanDetailsFragment.showSummary(fragment);

            } else {

                final String message = LoanDetailsFragment.lastCurrency;
                // amountText is converted again here. If that throws, the catch swallows it and
                // the event is not logged.
                final double confirmedAmount = Double.valueOf(fragment.amountText);

                LoanDetailsFragment.openTransactionStatus(fragment, message, confirmedAmount);
            }

            LoanDetailsFragment.logTransactionEvent(fragment, LoanDetailsFragment.retryCount, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * Success calls populateLoanDetails with the fields fetchCheckOff copied. A failure opens the
     * status screen with the message and finishes the activity.
     */
    private void showTopupResult2() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final CheckOffLoanFragment fragment = (CheckOffLoanFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            fragment.pinCode = "";
            if (CheckOffLoanFragment.sessionFlag == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (CheckOffLoanFragment.sessionFlag == 1 || CheckOffLoanFragment.sessionFlag == 3) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();

                CheckOffLoanFragment.populateLoanDetails(fragment);

            } else {
                final String message = CheckOffLoanFragment.sessionToken;
                CheckOffLoanFragment.openTransactionStatus(fragment, message);
                fragment.getActivity().finish();
            }
            CheckOffLoanFragment.logTransactionEvent(fragment, CheckOffLoanFragment.sessionFlag, (String) tag);
        } catch (Exception e) {
        }
    }

    /**
     * 701 counts as success alongside 1 and 3. The failure path passes the amount as rounded by
     * fetchGoalAccounts, and no event is logged in this method.
     */
    private void showTalteNoResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final TalteNoFragment fragment = (TalteNoFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            fragment.enteredPin = "";
            if (TalteNoFragment.statusCode == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (TalteNoFragment.statusCode == 1 || TalteNoFragment.statusCode == 3 || TalteNoFragment.statusCode == 701) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();
                TalteNoFragment.showDialog(fragment);
            } else {
                final String messageFin = TalteNoFragment.statusMessage;
                TalteNoFragment.showMessage(fragment, messageFin, fragment.amount);
                fragment.getActivity().finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 701 counts as success alongside 1 and 3 and shows the statement dialog over the entries
     * fetchGoalStatement appended. A failure shows the status and finishes the activity.
     */
    private void showGoalStatementResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final GoalStatementFragment fragment = (GoalStatementFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            fragment.enteredPin = "";
            if (GoalStatementFragment.statusCode == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
            } else if (GoalStatementFragment.statusCode == 1 || GoalStatementFragment.statusCode == 3 || GoalStatementFragment.statusCode == 701) {
                fragment.app.settings.postalCode = (String) argument;
                fragment.app.restartTimer();
                GoalStatementFragment.showStatementDialog(fragment);
            } else {
                final String messageFin = GoalStatementFragment.statusMessage;
                GoalStatementFragment.showStatus(fragment, messageFin);
                fragment.getActivity().finish();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Success passes the received status, 1 or 3, on to the status screen and keeps the activity.
     * A failure passes 4 and finishes it.
     */
    private void showGoalRepaymentResult() {
        try {
            if (((ProgressDialog) progressDialog).isShowing())
                ((ProgressDialog) progressDialog).dismiss();

        } catch (Exception e) {
            return;
        }

        try {
            final TopUpGoalFragment fragment = (TopUpGoalFragment) target;
            final InputMethodManager imm = (InputMethodManager)
                    fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (fragment.getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }

            fragment.pin = "";
            if (TopUpGoalFragment.defaultMode == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
            } else if (TopUpGoalFragment.defaultMode == 1 || TopUpGoalFragment.defaultMode == 3) {
                fragment.application.settings.postalCode = (String) argument;
                fragment.application.restartTimer();
                final String messageFin = TopUpGoalFragment.lastPin;
                final int status = TopUpGoalFragment.defaultMode;
                TopUpGoalFragment.openTransactionStatus(fragment, status, messageFin);
            } else {
                final String messageFin = TopUpGoalFragment.lastPin;
                TopUpGoalFragment.openTransactionStatus(fragment, 4, messageFin);
                fragment.getActivity().finish();
            }
        } catch (Exception e) {
        }
    }
}
