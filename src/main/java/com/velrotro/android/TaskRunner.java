/*
 * Runs one background request for one of several screens and then applies the outcome to that
 * screen, with the integer type set by the constructor choosing the branch in every switch. Each
 * constructor stores the owning fragment, activity or adapter and loads the loosely typed fields
 * extra, progress, detail and message with that type's inputs. The AsyncTask lifecycle drives the
 * work in three steps. onPreExecute shows a progress dialog or resets shared state. doInBackground
 * hands off to runRequest or runTask, which call ServiceRequests or BankRequests and leave the
 * response in status, message, result, detail and extra, and onPostExecute calls handleResult to
 * read those fields on the main thread. Several types also read and write static fields of
 * DashboardActivity, AccountsFragment and BillerPaymentFragment, so screens reading those fields
 * see what the last task stored.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import android.view.View;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DeviceInfo;

/**
 * Background request shared by several screens; {@link #type} selects which screen
 * owns the task and how the generic fields are used.
 */
public final class TaskRunner extends AsyncTask {
    /**
     * Server status for the request, where 1 means success in every branch. The catch blocks in
     * runRequest and in runTask's type 9 case set 4. handleResult ends the session on 404 for type
     * 5 and on 4 for types 7 and 10. A response without a status field leaves it at its previous
     * value, 0 for a new task.
     */
    public int status;
    /**
     * Chooses the branch in every switch: 0 card request, 1 save favourite, 2 account refresh or
     * card deactivation, 3, 4 and 6 BPSFETCH biller fetch, 5 statement, 7 and 10 session setup, 8
     * and 9 bill fetch.
     */
    public int type;
    /**
     * The screen or adapter that created the task. Each branch casts it back to the class its
     * constructor took, so type and owner must stay paired.
     */
    public final Object owner;
    /**
     * Per-type slot. It holds a millisecond timestamp string sent as the last request argument for
     * types 0, 2 and 5; the chosen TransactionRecord for 1, 3 and 4; the customer name for 6; an
     * empty list for 7 and 10; and the whole response JSONObject once types 8 and 9 have run their
     * request.
     */
    public Object extra;
    /**
     * Usually the ProgressDialog shown by onPreExecute and dismissed in handleResult. Type 2
     * creates it in onPreExecute, and type 5 holds an empty list and shows no dialog. Type 6 holds
     * the TransactionRecord being fetched, while the fragment's own progressDialog is used
     * instead.
     */
    public Object progress;
    /**
     * Server message, or the text chosen for the user. For type 0 it starts as the code given to
     * the constructor and is sent in the request. For types 3, 4 and 6, the message of a
     * successful response is parsed as the bill amount.
     */
    public String message;
    /**
     * Outcome text or payload: the card message for type 0, Success or Failure for the bill types,
     * and for types 2 and 5 the encrypted trxk value, which handleResult decrypts and checks.
     */
    public Serializable result;
    /**
     * Account number for the biller types, the BillerViewHolder for type 8 and the
     * SavedAccountRecord for type 9. For types 2 and 5 it holds the encrypted msisdn from the
     * response, later decrypted and compared with the signed-in account number.
     */
    public Object detail;

    /**
     * Type 8 fetches the bill of one biller row. runRequest's default branch reads the biller from
     * the holder in detail, and handleResult writes the returned name, amount and bill type back
     * into that biller.
     */
    public TaskRunner(PaymentOptionsAdapter adapter, BillerViewHolder holder) {
        this.type = 8;
        this.owner = adapter;
        this.progress = new ProgressDialog(adapter.context);
        this.detail = holder;
    }

    /**
     * Type 9 fetches the amount due of one saved school-fees bill (LipaKaroBillsFragment's rows) and then opens
     * it for payment. detail holds the bill.
     */
    public TaskRunner(TransactionAdapter adapter, SavedAccountRecord bill) {
        this.type = 9;
        this.owner = adapter;
        // The dialog is built on the host fragment's activity, so adapter.host must be a
        // LipaKaroBillsFragment; handleResult uses the same cast for its failure toast.
        this.progress = new ProgressDialog(((LipaKaroBillsFragment) adapter.host).getActivity());
        this.detail = bill;
    }

    /**
     * Type 5's background work, called from runTask. It asks for the statement with TRXFTCH and,
     * on status 1, decrypts three arrays and spreads them over DashboardActivity's static maps:
     * entries grouped by month with a running total per month, budget amounts on the spending
     * categories, and the first balance row. onPreExecute must first clear those maps and load
     * sparseTransactions, and handleResult reads them afterwards.
     */
    private void fetchStatement() {
        AccountListFragment fragment = (AccountListFragment) this.owner;
        try {
            // The trace is stopped only at the end of the try, so any exception leaves it running.
            fragment.serverRequestTrace.start();
            RequestContext crypto = new RequestContext(fragment.app, 0);
            fragment.getActivity();
            MyApplication app = fragment.app;
            String phoneId = fragment.app.settings.mobile;
            String imsi = fragment.app.settings.name;
            String msisdn = fragment.app.settings.accountNumber;
            String selectedAccount = (String) fragment.app.settings.accountDetails.get("accNum");
            String pin = fragment.pin;
            String sender = fragment.app.settings.accountNumber;
            // extra is the timestamp string set by the constructor; the literal 1 and the empty
            // string are passed as they are.
            JSONObject object = ServiceRequests.buildFetchRequest(crypto, app, "TRXFTCH", phoneId, imsi, msisdn, selectedAccount,
                    pin, sender, 1, "", (String) extra);
            // A missing status or status_desc leaves the earlier value in place, so a response
            // without status keeps 0 and handleResult takes the error path.
            if (object.has("status")) {
                status = object.getInt("status");
            }
            if (object.has("status_desc")) {
                message = object.getString("status_desc");
            }
            if (status == 1) {
                String statementData = object.getString("statement_array");
                // Each encrypted field decrypts to the text of a JSON array, and surrounding
                // whitespace is trimmed before parsing.
                JSONArray statement = new JSONArray(new String(crypto.decrypt(statementData)).trim());
                String budgetData = object.getString("budgets");
                JSONArray budgets = new JSONArray(new String(crypto.decrypt(budgetData)).trim());
                // Walks from the last entry to the first, so each month's list gets its entries in
                // the reverse of the response order. For example, response entries a, b and c of
                // one month are stored as c, b, a.
                for (int i = statement.length() - 1; i >= 0; i--) {
                    JSONObject entry = statement.getJSONObject(i);
                    // Entries use numeric string keys. Keys one to eight fall back to 0, 0.0 or an
                    // empty string when absent, but key nine, the date, is required. Without it
                    // getString throws a JSONException, which ends the loop and leaves the entries
                    // added so far in the maps.
                    long reference = entry.has("1") ? entry.getLong("1") : 0L;
                    int kind = entry.has("2") ? entry.getInt("2") : 0;
                    String narration = entry.has("3") ? entry.getString("3").trim() : "";
                    double amount;
                    if (entry.has("4")) {
                        amount = entry.getDouble("4");
                    } else {
                        amount = 0.0;
                    }
                    String description = entry.has("5") ? entry.getString("5").trim() : "";
                    String details = entry.has("6") ? entry.getString("6").trim() : "";
                    String code = entry.has("7") ? entry.getString("7") : "";
                    String note = entry.has("8") ? entry.getString("8") : "";
                    String date = entry.getString("9").trim();
                    String currency = AppUtils.getCountryCurrency(fragment.app);
                    // The trimmed month key derived from the date decides the group, so every
                    // entry of one month shares one list and one total.
                    String groupKey = AppUtils.formatSpendingMonthKey(date).trim();
                    DealItem statementEntry = new DealItem(reference, kind, amount, narration, description,
                            details, code, note, date, currency);
                    TreeMap groups = DashboardActivity.reverseSortedMap;
                    // A month seen for the first time gets an empty list and a 0.0 total together,
                    // so totals holds a value for every key this loop adds. The current and
                    // previous months were already seeded by onPreExecute.
                    if (!groups.containsKey(groupKey)) {
                        groups.put(groupKey, new ArrayList<>());
                        DashboardActivity.reverseSortedMapSecond.put(groupKey, 0.0);
                    }
                    TreeMap totals = DashboardActivity.reverseSortedMapSecond;
                    // Adds the amount as given, whatever the entry kind. For example, amounts of
                    // 200.0 and -50.0 in one month give a total of 150.0.
                    double total = (Double) totals.get(groupKey) + amount;
                    ((ArrayList) groups.get(groupKey)).add(statementEntry);
                    totals.put(groupKey, total);
                }
                // Each budget row gives a category index under key two and an amount under key
                // three. sparseTransactions must hold every index sent, because the looked-up item
                // is cast and written without a check.
                for (int i = 0; i < budgets.length(); i++) {
                    JSONObject budget = budgets.getJSONObject(i);
                    int index = budget.getInt("2");
                    double amount = budget.getDouble("3");
                    ((MenuItemModel) DashboardActivity.sparseTransactions.get(index)).amount = amount;
                }
                String balanceData = object.getString("acct_bal");
                JSONArray balances = new JSONArray(new String(crypto.decrypt(balanceData)).trim());
                // msisdn and trxk are kept still encrypted in detail and result. handleResult
                // decrypts them and shows the statement only when both are non-empty and the
                // msisdn matches the signed-in account number.
                if (object.has("msisdn")) {
                    this.detail = object.getString("msisdn");
                }
                if (object.has("trxk")) {
                    this.result = object.getString("trxk");
                }
                // Only the first balance row is used, and an empty array leaves
                // DashboardActivity.balances as it was.
                if (balances.length() > 0) {
                    JSONObject balance = balances.getJSONObject(0);
                    DashboardActivity.balances.put("avbal", balance.getString("avbal"));
                    DashboardActivity.balances.put("lgbal", balance.getString("lgbal"));
                    DashboardActivity.balances.put("accCur", balance.getString("accCur"));
                }
            }
            fragment.serverRequestTrace.stop();
        } catch (IOException e) {
            e.printStackTrace();
            e.toString();
            message = DeviceInfo.errorMessage(fragment.getActivity(), fragment.app);
            if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            e.toString();
            message = DeviceInfo.errorMessage(fragment.getActivity(), fragment.app);
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            message = DeviceInfo.errorMessage(fragment.getActivity(), fragment.app);
        }
    }

    /**
     * Type 2's result step, run on the main thread. The deactivation branch and the account-list
     * branch both require status 1, a non-empty decrypted trxk, and a decrypted msisdn equal to
     * the signed-in account number ignoring case before renderAccounts runs. Every other outcome
     * shows errorLayout.
     */
    private void handleCardResult() {
        AccountsFragment fragment = (AccountsFragment) this.owner;
        try {
            fragment.renderTrace.start();
            // The dialog exists once onPreExecute has run, but it was shown only for deactivation,
            // hence the isShowing check.
            if (((ProgressDialog) progress).isShowing()) {
                ((ProgressDialog) progress).dismiss();
            }
            if (fragment.transactionType == "CARDDEACT") {
                if (status == 1) {
                    // For deactivation, the selected card map leaves the shared accountsList as
                    // soon as status is 1, before the trxk and msisdn checks. A later check
                    // failure therefore still leaves the card removed.
                    DashboardActivity.accountsList.remove(AccountsFragment.selectedCard);
                    RequestContext crypto = new RequestContext(fragment.app, 0);
                    // result and detail hold the encrypted trxk and msisdn stored by runTask, and
                    // are replaced here by their decrypted, trimmed text.
                    this.result = new String(crypto.decrypt((String) this.result)).trim();
                    this.detail = new String(crypto.decrypt((String) this.detail)).trim();
                    if (!((String) this.result).isEmpty() && !((String) this.detail).isEmpty()) {
                        if (((String) this.detail).equalsIgnoreCase(fragment.app.settings.accountNumber)) {
                            AccountsFragment.renderAccounts(fragment);
                        } else {
                            fragment.errorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.errorLayout.setVisibility(View.VISIBLE);
                }
            } else if (status == 1) {
                RequestContext crypto = new RequestContext(fragment.app, 0);
                this.result = new String(crypto.decrypt((String) this.result)).trim();
                this.detail = new String(crypto.decrypt((String) this.detail)).trim();
                if (!((String) this.result).isEmpty() && !((String) this.detail).isEmpty()) {
                    if (((String) this.detail).equalsIgnoreCase(fragment.app.settings.accountNumber)) {
                        AccountsFragment.renderAccounts(fragment);
                    } else {
                        fragment.errorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragment.errorLayout.setVisibility(View.VISIBLE);
                }
            } else {
                fragment.errorLayout.setVisibility(View.VISIBLE);
            }
            // Both traces stop only when nothing above threw, since the catch below ignores every
            // exception.
            fragment.renderTrace.stop();
            fragment.endToEndTrace.stop();
        } catch (Exception e) {}
    }

    /**
     * Background work for types 0, 1, 3, 4 and 6, with the default branch reading a
     * BillerViewHolder from detail as type 8 sets it. Each branch casts owner, builds a
     * RequestContext, sends one request and leaves status, message and result for handleResult.
     * Each branch catches its own exceptions and turns them into status 4, with a message that
     * mentions the connection when no network is available.
     */
    public final void runRequest() {
        Object owner = this.owner;
        switch (this.type) {
            case 0: {
                AddCardActivity activity = (AddCardActivity) owner;
                try {
                    RequestContext crypto = new RequestContext(activity.app, 0);
                    AppUtils.getRequestToken(crypto);
                    // The typed card number and name are trimmed on the activity itself, and the
                    // trimmed number also becomes cardReference, so the activity keeps the values
                    // that were sent.
                    activity.typedCardNumber = activity.typedCardNumber.trim();
                    activity.cardName = activity.cardName.trim();
                    activity.cardReference = activity.typedCardNumber;
                    MyApplication app = activity.app;
                    String action = activity.serviceName;
                    String phoneId = activity.app.settings.mobile;
                    String imsi = activity.app.settings.name;
                    String msisdn = activity.app.settings.accountNumber;
                    String selectedAccount = (String) activity.app.settings.accountDetails.get("accNum");
                    // message still holds the code passed to the constructor, not a server
                    // message.
                    String code = this.message;
                    String cardReference = activity.cardReference;
                    String cardNumber = activity.typedCardNumber;
                    String cardName = activity.cardName;
                    String cardType = activity.cardExpiry;
                    String cardStatus = activity.dateOfBirth;
                    int requestMode = activity.mode;
                    JSONObject object = ServiceRequests.sendCardRequest(0.0, 1, requestMode, crypto, app, action, phoneId, imsi,
                            msisdn, selectedAccount, code, cardReference, cardNumber, cardName, cardType, cardStatus,
                            "", "", "", (String) this.extra);
                    // result gets the server message, which handleResult shows in the success or
                    // failure dialog.
                    this.status = object.getInt("status");
                    this.result = object.getString("message");
                    // Only a successful CARDSTAT response has its message passed through AppUtils.toPlainText
                    // before it is shown.
                    if (this.status == 1 && activity.serviceName.equals("CARDSTAT")) {
                        this.result = AppUtils.toPlainText((String) this.result);
                    }
                    // Returning here skips the failure defaults. Any exception, including one
                    // thrown after status was read, falls through and overwrites status with 4.
                    return;
                } catch (Exception e) {}
                this.status = 4;
                this.detail = "Failure";
                this.result = "An error occurred.";
                if (!AppUtils.isNetworkAvailable(activity)) {
                    this.result = "An error occurred. Kindly check your internet connection";
                }
                return;
            }
            case 1: {
                PaymentFormFragment fragment = (PaymentFormFragment) owner;
                try {
                    RequestContext crypto = new RequestContext(fragment.app, 0);
                    AppUtils.getRequestToken(crypto);
                    fragment.app.settings.customerName.trim().equals("Me");
                    // saveBeneficiary returns the status directly, and the fragment's own fields
                    // supply every argument. Status 1 picks the success wording and any other
                    // value picks the apology.
                    if ((this.status = ServiceRequests.saveBeneficiary(fragment.getActivity(), fragment.app, fragment.lastClickTime,
                            fragment.accountNumber, fragment.referenceText, fragment.tillType, fragment.lastClickTime,
                            fragment.accountNumber, fragment.amountText, fragment.referenceText, fragment.branchName,
                            fragment.bankName)) == 1) {
                        this.result = "Success";
                        this.message = "Saved successfully.\n";
                    } else {
                        this.result = "Failure";
                        this.message = "Dear customer, we are sorry we could not save your favourite.\n";
                    }
                } catch (Exception e) {
                    // Status 4 with Failure sends handleResult to the error dialog with this
                    // message.
                    this.status = 4;
                    this.result = "Failure";
                    this.message = "An error occurred.";
                    e.toString();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                BillerFragment fragment = (BillerFragment) owner;
                try {
                    RequestContext crypto = new RequestContext(fragment.app, 0);
                    String signature = AppUtils.getRequestToken(crypto);
                    String msisdn = fragment.app.settings.accountNumber;
                    String displayName = fragment.app.settings.customerName.trim();
                    // A display name of Me, after trimming, is sent as Customer; any other name is
                    // sent trimmed.
                    String customerName = displayName.equals("Me") ? "Customer" : displayName;
                    fragment.getActivity();
                    MyApplication app = fragment.app;
                    String phoneId = fragment.app.settings.mobile;
                    String imsi = fragment.app.settings.name;
                    String sessionMsisdn = fragment.app.settings.accountNumber;
                    String selectedAccount = (String) fragment.app.settings.accountDetails.get("accNum");
                    String sender = fragment.app.settings.accountNumber;
                    // detail is the account number and extra the biller record given to the
                    // constructor. The record's name is sent as the biller code with an amount of
                    // 0.0, asking BPSFETCH for the amount due.
                    String accountNumber = (String) this.detail;
                    String billerCode = ((TransactionRecord) this.extra).name;
                    JSONObject object = BankRequests.buildMerchantPaymentRequest(crypto, app, "BPSFETCH", phoneId, imsi, sessionMsisdn,
                            selectedAccount, sender, accountNumber, "", customerName, 0.0, billerCode, 1, 0L, msisdn,
                            0L, "", signature, "", "", "", fragment.fragmentType, "");
                    this.status = object.getInt("status");
                    // On success this message carries the amount due, which handleResult parses.
                    // On failure it is replaced by a fixed apology, so the toast shows that
                    // instead of the server text.
                    this.message = object.getString("message");
                    if (this.status == 1) {
                        this.result = "Success";
                        return;
                    }
                    this.result = "Failure";
                    this.message = "Dear customer, we are sorry we could not fetch your bill.\n";
                    return;
                } catch (Exception e) {
                    this.status = 4;
                    this.result = "Failure";
                    this.message = "An error occurred.";
                    e.toString();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            }
            case 4: {
                PaymentOptionsAdapter adapter = (PaymentOptionsAdapter) owner;
                try {
                    RequestContext crypto = new RequestContext(adapter.app, 0);
                    String signature = AppUtils.getRequestToken(crypto);
                    String msisdn = adapter.app.settings.accountNumber;
                    String displayName = adapter.app.settings.customerName.trim();
                    String customerName = displayName.equals("Me") ? "Customer" : displayName;
                    MyApplication app = adapter.app;
                    String phoneId = adapter.app.settings.mobile;
                    String imsi = adapter.app.settings.name;
                    String sessionMsisdn = adapter.app.settings.accountNumber;
                    String selectedAccount = (String) adapter.app.settings.accountDetails.get("accNum");
                    String sender = adapter.app.settings.accountNumber;
                    String accountNumber = (String) this.detail;
                    String billerCode = ((TransactionRecord) this.extra).name;
                    // Same BPSFETCH request as the BillerFragment case, but the mode comes from
                    // the adapter, and a failed fetch keeps the server message for the adapter's
                    // dialog.
                    JSONObject object = BankRequests.buildMerchantPaymentRequest(crypto, app, "BPSFETCH", phoneId, imsi, sessionMsisdn,
                            selectedAccount, sender, accountNumber, "", customerName, 0.0, billerCode, 1, 0L, msisdn,
                            0L, "", signature, "", "", "", adapter.mode, "");
                    this.status = object.getInt("status");
                    this.message = object.getString("message");
                    if (this.status == 1) {
                        this.result = "Success";
                        return;
                    }
                    this.result = "Failure";
                    return;
                } catch (Exception e) {
                    this.status = 4;
                    this.result = "Failure";
                    this.message = "An error occurred.";
                    e.toString();
                    if (!AppUtils.isNetworkAvailable(adapter.context)) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            }
            case 6: {
                BillDetailsFragment fragment = (BillDetailsFragment) owner;
                try {
                    RequestContext crypto = new RequestContext(fragment.app, 0);
                    String signature = AppUtils.getRequestToken(crypto);
                    String msisdn = fragment.app.settings.accountNumber;
                    fragment.getActivity();
                    MyApplication app = fragment.app;
                    String phoneId = fragment.app.settings.mobile;
                    String imsi = fragment.app.settings.name;
                    String sessionMsisdn = fragment.app.settings.accountNumber;
                    String selectedAccount = (String) fragment.app.settings.accountDetails.get("accNum");
                    String sender = fragment.app.settings.accountNumber;
                    String accountNumber = (String) this.detail;
                    // For type 6 the customer name comes from extra and the biller record from
                    // progress, where the constructor put them.
                    String customerName = (String) this.extra;
                    String billerCode = ((TransactionRecord) progress).name;
                    JSONObject object = BankRequests.buildMerchantPaymentRequest(crypto, app, "BPSFETCH", phoneId, imsi, sessionMsisdn,
                            selectedAccount, sender, accountNumber, "", customerName, 0.0, billerCode, 1, 0L, msisdn,
                            0L, "", signature, "", "", "", fragment.mode, "");
                    this.status = object.getInt("status");
                    this.message = object.getString("message");
                    // The name returned by the server is stored on the fragment whatever the
                    // status, and handleResult copies it into the bill's currency field on
                    // success.
                    if (object.has("customername")) {
                        fragment.customerName = object.getString("customername");
                    }
                    if (this.status == 1) {
                        this.result = "Success";
                        return;
                    }
                    this.result = "Failure";
                    return;
                } catch (Exception e) {
                    this.status = 4;
                    this.result = "Failure";
                    // An exception here gives a bill-specific apology rather than the generic
                    // text, which is still replaced by the connectivity message when offline.
                    this.message = "Dear customer, we are sorry we could not fetch your bill.";
                    e.toString();
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            }
            default: {
                PaymentOptionsAdapter adapter = (PaymentOptionsAdapter) owner;
                try {
                    RequestContext crypto = new RequestContext(adapter.app, 0);
                    String signature = AppUtils.getRequestToken(crypto);
                    String msisdn = adapter.app.settings.accountNumber;
                    String displayName = adapter.app.settings.customerName.trim();
                    String customerName = displayName.equals("Me") ? "Customer" : displayName;
                    adapter.context.getResources();
                    MyApplication app = adapter.app;
                    String phoneId = adapter.app.settings.mobile;
                    String imsi = adapter.app.settings.name;
                    String sessionMsisdn = adapter.app.settings.accountNumber;
                    String selectedAccount = (String) adapter.app.settings.accountDetails.get("accNum");
                    String sender = adapter.app.settings.accountNumber;
                    // detail holds the row's view holder, whose biller supplies the branch, name
                    // and reference for the fetch.
                    BillerViewHolder holder = (BillerViewHolder) this.detail;
                    JSONObject object = BankRequests.buildBillFetchRequest(crypto, app, phoneId, imsi, sessionMsisdn, selectedAccount,
                            sender, holder.biller.branch, customerName, holder.biller.name, msisdn, signature,
                            adapter.mode, holder.biller.reference);
                    // The whole response is kept in extra so handleResult can read its
                    // responsePayload, and status and message are read from the same object.
                    this.extra = object;
                    this.status = object.getInt("status");
                    this.message = ((JSONObject) this.extra).getString("message");
                    if (this.status == 1) {
                        this.result = "Success";
                    } else {
                        this.result = "Failure";
                        // A failure replaces the server text with a fixed apology. handleResult
                        // for type 8 then only refreshes the list in either case.
                        this.message = "Dear customer, we are sorry we could not fetch your bill.\n";
                    }
                } catch (Exception e) {
                    this.status = 4;
                    this.result = "Failure";
                    this.message = "An error occurred.";
                    e.toString();
                    if (!AppUtils.isNetworkAvailable(adapter.context)) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            }
        }
    }

    /**
     * Background work for types 2, 5, 7, 9 and 10, the last served by the default branch. Unlike
     * runRequest, the catch blocks for types 2, 7 and 10 and in fetchStatement leave status as it
     * was, and only set or log a message.
     */
    public final void runTask(String... params) {
        // Fallback for the mk value when the session response does not carry one.
        String emptyKey = "";
        Object owner = this.owner;
        switch (this.type) {
            case 2: {
                AccountsFragment fragment = (AccountsFragment) owner;
                // The request trace is stopped only when the try completes, so an exception leaves
                // it running.
                fragment.serverRequestTrace.start();
                RequestContext crypto = new RequestContext(fragment.app, 0);
                try {
                    // Deactivation sends the selected card's trimmed account number twice, once as
                    // reference and once as number, together with the card's name and the
                    // fragment's passcode.
                    if (fragment.transactionType == "CARDDEACT") {
                        String cardAccount = ((String) AccountsFragment.selectedCard.get("accNum")).trim();
                        String cardAccountName = ((String) AccountsFragment.selectedCard.get("accName")).trim();
                        AppUtils.getRequestToken(crypto);
                        fragment.getActivity();
                        JSONObject object = ServiceRequests.sendCardRequest(0.0, 1, 1, crypto, fragment.app, fragment.transactionType,
                                fragment.app.settings.mobile, fragment.app.settings.name,
                                fragment.app.settings.accountNumber,
                                (String) fragment.app.settings.accountDetails.get("accNum"), fragment.passcode,
                                cardAccount, cardAccount, cardAccountName, "0", "0", "", "", "", (String) extra);
                        status = object.getInt("status");
                        this.message = object.getString("message");
                        // msisdn and trxk are stored still encrypted, and handleCardResult
                        // decrypts and checks them.
                        if (object.has("msisdn")) {
                            this.detail = object.getString("msisdn");
                        }
                        if (object.has("trxk")) {
                            result = object.getString("trxk");
                        }
                    } else {
                        // Indexes the saved accounts by account number, and with duplicate numbers
                        // the later account wins. The map is then sent as JSON, encrypted and
                        // hex-encoded.
                        HashMap accountsByNumber = new HashMap<>();
                        for (HashMap account : (ArrayList<HashMap>) fragment.app.settings.accounts) {
                            accountsByNumber.put((String) account.get("accNum"), account);
                        }
                        String encodedAccounts = RequestContext.toHex(
                                crypto.encrypt(new JSONObject(accountsByNumber).toString()));
                        fragment.getActivity();
                        JSONObject object = ServiceRequests.fetchNetWorth(crypto, fragment.app, fragment.app.settings.mobile,
                                fragment.app.settings.name, fragment.app.settings.accountNumber,
                                (String) fragment.app.settings.accountDetails.get("accNum"), fragment.passcode,
                                fragment.app.settings.accountNumber, encodedAccounts, (String) extra);
                        status = object.getInt("status");
                        this.message = object.getString("status_desc");
                        // On status 1, the balance list and the per-account balances are both
                        // rebuilt from the encrypted acct_bal field. This replaces accountsList,
                        // which onPreExecute cleared, and accountDetails.
                        if (status == 1) {
                            String balanceData = object.getString("acct_bal");
                            DashboardActivity.accountsList = ServiceUtils.balanceList(balanceData, crypto);
                            DashboardActivity.accountDetails = ServiceUtils.balancesByAccount(balanceData, crypto);
                            if (object.has("msisdn")) {
                                this.detail = object.getString("msisdn");
                            }
                            if (object.has("trxk")) {
                                result = object.getString("trxk");
                            }
                        }
                    }
                    fragment.serverRequestTrace.stop();
                } catch (IOException e) {
                    // Every failure gets the same apology and leaves status unchanged, 0 if no
                    // response was read. handleCardResult therefore shows the error layout unless
                    // status 1 was read before the exception.
                    e.toString();
                    this.message = "Sorry, we could not process your request.";
                } catch (JSONException e) {
                    e.toString();
                    this.message = "Sorry, we could not process your request.";
                } catch (Exception e) {
                    e.toString();
                    this.message = "Sorry, we could not process your request.";
                }
                return;
            }
            case 5:
                fetchStatement();
                return;
            case 9: {
                TransactionAdapter adapter = (TransactionAdapter) owner;
                // Type 9 keeps the saved bill in detail, and the request goes through the
                // adapter's application object rather than a fragment.
                SavedAccountRecord bill = (SavedAccountRecord) this.detail;
                MyApplication app = adapter.application;
                try {
                    RequestContext crypto = new RequestContext(app, 0);
                    String msisdn = app.settings.accountNumber;
                    String displayName = app.settings.customerName.trim();
                    // The school's account is the bill's key and the admission number its frequency,
                    // as the row shows them.
                    JSONObject object = BankRequests.buildBillFetchRequest(crypto, app, app.settings.mobile, app.settings.name,
                            msisdn, (String) app.settings.accountDetails.get("accNum"), msisdn, bill.key,
                            displayName.equals("Me") ? "Customer" : displayName, bill.status.name, msisdn, AppUtils.getRequestToken(crypto),
                            0, bill.status.frequency);
                    // The response object is kept in extra so handleResult can read billAmount
                    // from its responsePayload.
                    this.extra = object;
                    this.status = object.getInt("status");
                    this.message = object.getString("message");
                } catch (Exception e) {
                    this.status = 4;
                    this.message = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(app)) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            }
            case 7: {
                PaymentFragment fragment = (PaymentFragment) owner;
                try {
                    FragmentActivity activity = fragment.getActivity();
                    MyApplication app = fragment.app;
                    // Starts a session with fixed arguments and no card settings. On status 1 the
                    // message is a list split by ^^, whose first three parts go to challenge,
                    // signature and serial and whose sixth part, when present, goes to
                    // supportPhone.
                    JSONObject object = BankRequests.initSession(activity, app, "0", 0.0, 0.0, null);
                    status = object.getInt("status");
                    String response = this.message = object.getString("message");
                    if (status == 1) {
                        // The separator is escaped because split takes a regex, in which ^ is an
                        // anchor. For example, a message of x^^y^^z gives three parts and an empty
                        // supportPhone, while fewer than three parts throws and nothing is saved.
                        String[] parts = response.split("\\^\\^");
                        String challenge = parts[0];
                        String signature = parts[1];
                        String serial = parts[2];
                        String supportPhone = parts.length > 5 ? parts[5] : "";
                        // mk is optional, and without it the empty fallback is saved.
                        String walletConfig = object.has("mk") ? object.getString("mk") : emptyKey;
                        AppUtils.saveSessionValues(fragment.prefsEditor, challenge, signature, serial, supportPhone, "", walletConfig);
                    }
                } catch (JSONException e) {
                    e.toString();
                    e.printStackTrace();
                } catch (Exception e) {
                    e.toString();
                    e.printStackTrace();
                }
                return;
            }
            default: {
                AccountInfoFragment fragment = (AccountInfoFragment) owner;
                try {
                    // This path is the same as the support case, except that the branch fragment's
                    // cardSettings is sent instead of null.
                    JSONObject object = BankRequests.initSession(fragment.getActivity(), fragment.app, "0", 0.0, 0.0, fragment.cardSettings);
                    status = object.getInt("status");
                    String response = this.message = object.getString("message");
                    if (status == 1) {
                        String[] parts = response.split("\\^\\^");
                        String challenge = parts[0];
                        String signature = parts[1];
                        String serial = parts[2];
                        String supportPhone = parts.length > 5 ? parts[5] : "";
                        String walletConfig = object.has("mk") ? object.getString("mk") : emptyKey;
                        AppUtils.saveSessionValues(fragment.prefsEditor, challenge, signature, serial, supportPhone, "", walletConfig);
                    }
                } catch (JSONException e) {
                    e.toString();
                    e.printStackTrace();
                } catch (Exception e) {
                    e.toString();
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Main-thread step for every type, called from onPostExecute. It dismisses the progress dialog
     * and then acts on status: success branches update the owner or shared static fields and often
     * open the next screen, while other statuses show a message. amount and customerName are the
     * defaults the bill branches use when the response lacks a value.
     */
    public final void handleResult() {
        double amount = 0.0;
        String customerName = "";
        Object owner = this.owner;
        switch (this.type) {
            case 0: {
                AddCardActivity activity = (AddCardActivity) owner;
                try {
                    if (((ProgressDialog) this.progress).isShowing()) {
                        ((ProgressDialog) this.progress).dismiss();
                    }
                    if (this.status == 1) {
                        // A successful card request sets AccountsFragment's static pendingRefresh
                        // flag.
                        AccountsFragment.pendingRefresh = true;
                        AddCardActivity.showMessageDialog(activity, true, "Success", (String) this.result);
                    } else {
                        AddCardActivity.showMessageDialog(activity, false, "Failure", (String) this.result);
                    }
                    // The card event is logged with the status for success and failure alike.
                    AddCardActivity.logCardEvent(activity, this.status);
                } catch (Exception e) {}
                return;
            }
            case 1: {
                PaymentFormFragment fragment = (PaymentFormFragment) owner;
                try {
                    if (((ProgressDialog) this.progress).isShowing()) {
                        ((ProgressDialog) this.progress).dismiss();
                    }
                    if (this.status == 1) {
                        this.result = "Success";
                        // A saved favourite sets PaymentsVoomaActivity's static favouriteSaved
                        // flag before the success dialog.
                        PaymentsVoomaActivity.favouriteSaved = 1;
                        PaymentFormFragment.showSuccessDialog(fragment, this.message);
                    } else {
                        this.result = "Sorry";
                        PaymentFormFragment.showErrorDialog(fragment, this.message);
                    }
                } catch (Exception e) {
                    e.toString();
                    e.printStackTrace();
                }
                return;
            }
            case 2:
                handleCardResult();
                return;
            case 3: {
                BillerFragment fragment = (BillerFragment) owner;
                try {
                    if (((ProgressDialog) this.progress).isShowing()) {
                        ((ProgressDialog) this.progress).dismiss();
                    }
                    // A bill that could not be fetched says so, with the message runRequest chose.
                    if (this.status != 1) {
                        android.widget.Toast.makeText(fragment.getActivity(), this.message, android.widget.Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The chosen biller and account reach the payment screen through
                    // BillerPaymentFragment's static fields, which are all set before
                    // BillPaymentActivity starts. The account number is also stored in the bill's
                    // errorMessage field.
                    TransactionRecord bill = (TransactionRecord) this.extra;
                    BillerPaymentFragment.selectedBiller = bill;
                    String accountNumber = (String) this.detail;
                    BillerPaymentFragment.accountNumber = accountNumber;
                    BillerPaymentFragment.paybillNumber = "";
                    BillerPaymentFragment.surchargeAmount = 0;
                    // This path sets rememberCheckState to 1, while the BillDetailsFragment path
                    // sets 0.
                    BillerPaymentFragment.rememberCheckState = "1";
                    bill.errorMessage = accountNumber;
                    try {
                        // An amount that cannot be parsed leaves it at 0.0. For example, a message
                        // of "1500.50" gives 1500.5 and "N/A" gives 0.0.
                        amount = Double.parseDouble(this.message);
                    } catch (Exception e1) {
                        e1.toString();
                    }
                    ((TransactionRecord) this.extra).setRoundedAmount(amount);
                    Intent intent = new Intent(fragment.getActivity(), BillPaymentActivity.class);
                    fragment.getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.toString();
                }
                return;
            }
            case 4: {
                PaymentOptionsAdapter adapter = (PaymentOptionsAdapter) owner;
                try {
                    if (((ProgressDialog) this.progress).isShowing()) {
                        ((ProgressDialog) this.progress).dismiss();
                    }
                    if (this.status == 1) {
                        // As in the BillerFragment path, the account number is written into the
                        // biller record's errorMessage before the record is handed over, and a
                        // message that does not parse leaves the amount at 0.0.
                        this.result = "Success";
                        ((TransactionRecord) this.extra).errorMessage = (String) this.detail;
                        try {
                            amount = Double.parseDouble(this.message);
                        } catch (Exception e) {
                            e.toString();
                        }
                        ((TransactionRecord) this.extra).setRoundedAmount(amount);
                        TransactionRecord bill = (TransactionRecord) this.extra;
                        bill.isSaved = bill.isActive;
                        BillerPaymentFragment.selectedBiller = bill;
                        BillerPaymentFragment.accountNumber = (String) this.detail;
                        BillerPaymentFragment.paybillNumber = "";
                        BillerPaymentFragment.surchargeAmount = 0;
                        BillerPaymentFragment.rememberCheckState = "1";
                        // Of the three biller hand-offs, only this adapter path also sets
                        // accountFieldReset and chargeFeeEnabled.
                        BillerPaymentFragment.accountFieldReset = true;
                        BillerPaymentFragment.chargeFeeEnabled = true;
                        Intent intent = new Intent(adapter.context, BillPaymentActivity.class);
                        adapter.context.startActivity(intent);
                    } else {
                        this.result = "Sorry";
                        // On failure the adapter shows the server message kept by runRequest.
                        adapter.showMessageDialog(this.message);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                return;
            }
            case 5: {
                AccountListFragment fragment = (AccountListFragment) owner;
                try {
                    fragment.renderTrace.start();
                    // The progress view shown by onPreExecute is hidden first, whatever the
                    // outcome.
                    fragment.progressView.setVisibility(View.GONE);
                    int code = this.status;
                    // A status of 404 is handed to AppUtils.endExpiredSession instead of the normal error dialog.
                    // Status 1 shows the statement, and any other value shows the message.
                    if (code == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else if (code == 1) {
                        RequestContext crypto = new RequestContext(fragment.app, 0);
                        // result and detail hold the encrypted trxk and msisdn saved by
                        // fetchStatement and are decrypted here. The statement is shown only when
                        // both are non-empty and the msisdn matches the signed-in account number,
                        // ignoring case.
                        this.result = new String(crypto.decrypt((String) this.result)).trim();
                        this.detail = new String(crypto.decrypt((String) this.detail)).trim();
                        if (!((String) this.result).isEmpty() && !((String) this.detail).isEmpty()) {
                            if (((String) this.detail).equalsIgnoreCase(fragment.app.settings.accountNumber)) {
                                fragment.contentView.setVisibility(View.VISIBLE);
                                // On success the pin used for the request is stored in
                                // settings.postalCode and the app timer restarts.
                                fragment.app.settings.postalCode = fragment.pin;
                                fragment.app.restartTimer();
                                TreeMap groups = DashboardActivity.reverseSortedMap;
                                // Picks the default date range from the grouped entries: the
                                // current month if it has any entries, else the previous month,
                                // else three months. For example, no entries this month and two
                                // last month give lastMonthLabel with 2L and 1. Both month keys
                                // are expected in the map because onPreExecute seeded them.
                                if (groups.size() > 0) {
                                    fragment.emptyView.setVisibility(View.GONE);
                                    fragment.contentView.setVisibility(View.VISIBLE);
                                    if (!((ArrayList) groups.get(fragment.currentMonthKey)).isEmpty()) {
                                        DashboardActivity.dateRange = new RequestParams(StatementFilterActivity.thisMonthLabel, 1L, 0);
                                    } else if (!((ArrayList) groups.get(fragment.previousMonthKey)).isEmpty()) {
                                        DashboardActivity.dateRange = new RequestParams(StatementFilterActivity.lastMonthLabel, 2L, 1);
                                    } else {
                                        DashboardActivity.dateRange = new RequestParams(StatementFilterActivity.threeMonthsLabel, 3L, 2);
                                    }
                                    AccountListFragment.setupView(fragment);
                                } else {
                                    fragment.emptyView.setVisibility(View.VISIBLE);
                                    fragment.contentView.setVisibility(View.GONE);
                                }
                                // A detached fragment has no activity, so requireNonNull throws
                                // and the catch below skips the rest, including the traces.
                                // Otherwise the dashboard refreshes its accounts and is told the
                                // status and pin of the loaded statement.
                                FragmentActivity activity = fragment.getActivity();
                                Objects.requireNonNull(activity);
                                ((DashboardActivity) activity).refreshAccounts();
                                ((DashboardActivity) fragment.getActivity()).onStatementLoaded(this.status, fragment.pin);
                                Bundle bundle = new Bundle();
                                // A view_acc_summary analytics event with an empty bundle marks a
                                // successful load.
                                fragment.firebaseAnalytics.logEvent("view_acc_summary", bundle);
                            } else {
                                AccountListFragment.showErrorDialog(fragment,
                                        DeviceInfo.sorryLabel(fragment.getActivity(), fragment.app),
                                        "Sorry, we experienced an error while processing your request");
                            }
                        } else {
                            AccountListFragment.showErrorDialog(fragment,
                                    DeviceInfo.sorryLabel(fragment.getActivity(), fragment.app),
                                    "Sorry, we experienced an error while processing your request");
                        }
                    } else {
                        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                            this.message = "An error occurred while processing your request. Please check network connectivity and try again";
                        }
                        // The message is passed through AppUtils.messageOrDefault after the connectivity override, so
                        // that override also goes through it.
                        this.message = AppUtils.messageOrDefault(fragment.app, this.message);
                        AccountListFragment.showErrorDialog(fragment,
                                DeviceInfo.sorryLabel(fragment.getActivity(), fragment.app), this.message);
                    }
                    fragment.renderTrace.stop();
                    fragment.endToEndTrace.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                }
                return;
            }
            case 6: {
                BillDetailsFragment fragment = (BillDetailsFragment) owner;
                try {
                    // Type 6 uses the fragment's own dialog, because progress holds the bill.
                    if (fragment.progressDialog.isShowing()) {
                        fragment.progressDialog.dismiss();
                    }
                    if (this.status != 1) {
                        BillDetailsFragment.showMessageDialog(fragment, "Sorry", this.message, "OKAY");
                    } else {
                        TransactionRecord bill = (TransactionRecord) this.progress;
                        BillerPaymentFragment.selectedBiller = bill;
                        String accountNumber = (String) this.detail;
                        BillerPaymentFragment.accountNumber = accountNumber;
                        BillerPaymentFragment.paybillNumber = "";
                        BillerPaymentFragment.surchargeAmount = 0;
                        // rememberCheckState is 0 on this path, unlike the two other biller
                        // hand-offs.
                        BillerPaymentFragment.rememberCheckState = "0";
                        bill.errorMessage = accountNumber;
                        try {
                            amount = Double.parseDouble(this.message);
                        } catch (Exception e1) {
                            e1.toString();
                        }
                        ((TransactionRecord) this.progress).setRoundedAmount(amount);
                        ((TransactionRecord) this.progress).currency = fragment.customerName;
                        // Before this screen opens, the bill's currency field has received the
                        // customer name that runRequest saved on the fragment.
                        Intent intent = new Intent(fragment.getActivity(), BillPaymentActivity.class);
                        fragment.getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                return;
            }
            case 7: {
                PaymentFragment fragment = (PaymentFragment) owner;
                try {
                    if (((ProgressDialog) this.progress).isShowing()) {
                        ((ProgressDialog) this.progress).dismiss();
                    }
                    // Status 4 goes to AppUtils.endExpiredSession. Every other status, including failures reported by
                    // the server, binds and shows the contacts.
                    if (this.status == 4) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else {
                        PaymentFragment.loadMkAccountConfig(fragment);
                        PaymentFragment.refreshLoanView(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                }
                return;
            }
            case 9: {
                TransactionAdapter adapter = (TransactionAdapter) owner;
                SavedAccountRecord bill = (SavedAccountRecord) this.detail;
                if (((ProgressDialog) this.progress).isShowing()) {
                    ((ProgressDialog) this.progress).dismiss();
                }
                // On status 1 a billAmount in responsePayload replaces bill.amount. A missing
                // payload is caught, and the bill still opens with its previous amount. Any other
                // status shows the message in a toast.
                if (this.status == 1) {
                    try {
                        JSONObject payload = ((JSONObject) this.extra).getJSONObject("responsePayload");
                        if (payload.has("billAmount")) {
                            bill.amount = payload.getDouble("billAmount");
                        }
                    } catch (JSONException e) {
                        e.toString();
                    }
                    TransactionAdapter.openTransaction(adapter, bill);
                } else {
                    android.widget.Toast.makeText(((LipaKaroBillsFragment) adapter.host).getActivity(), this.message,
                            android.widget.Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 8: {
                PaymentOptionsAdapter adapter = (PaymentOptionsAdapter) owner;
                try {
                    if (((ProgressDialog) this.progress).isShowing()) {
                        ((ProgressDialog) this.progress).dismiss();
                    }
                    if (this.status == 1) {
                        JSONObject payload = ((JSONObject) this.extra).getJSONObject("responsePayload");
                        // A missing customerName or billAmount leaves the empty string and 0.0
                        // defaults from the top of this method.
                        if (payload.has("customerName")) {
                            customerName = payload.getString("customerName");
                        }
                        if (payload.has("billAmount")) {
                            amount = payload.getDouble("billAmount");
                        }
                        BillerViewHolder holder = (BillerViewHolder) this.detail;
                        // billType is required. PARTIAL, ignoring case, marks the biller active
                        // and saved, and any other value clears both. Without billType, getString
                        // throws and the catch skips both the update and the list refresh.
                        if (payload.getString("billType").equalsIgnoreCase("PARTIAL")) {
                            holder.biller.isActive = true;
                            holder.biller.isSaved = true;
                        } else {
                            holder.biller.isActive = false;
                            holder.biller.isSaved = false;
                        }
                        // The customer name is stored in both currency and category, and the
                        // amount goes through setRoundedAmount.
                        holder.biller.currency = customerName;
                        holder.biller.reference = holder.biller.reference;
                        holder.biller.setRoundedAmount(amount);
                        holder.biller.category = customerName;
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failure also refreshes the list so the row redraws, and no message is
                        // shown.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.toString();
                }
                return;
            }
            default: {
                AccountInfoFragment fragment = (AccountInfoFragment) owner;
                try {
                    if (((ProgressDialog) this.progress).isShowing()) {
                        ((ProgressDialog) this.progress).dismiss();
                    }
                    // Status 4 ends the session; any other status calls parseMobileAccount and
                    // then refreshViews on the fragment.
                    if (this.status == 4) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    } else {
                        AccountInfoFragment.parseMobileAccount(fragment);
                        AccountInfoFragment.refreshViews(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                }
                return;
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Callers execute with no arguments or with strings, which arrive as an Object array; the string
        // cases read a String[].
        if (params.getClass() == Object[].class && java.util.Arrays.stream(params).allMatch(String.class::isInstance)) {
            // For example, an empty argument list passes the check and becomes an empty String[].
            params = java.util.Arrays.copyOf(params, params.length, String[].class);
        }
        // Types 2, 5 and 7 and any unlisted type go to runTask, which takes the String[] form.
        // Types 0, 1, 3, 4, 6, 8 and 9 go to runRequest. The method returns null in every case,
        // because the results travel in the fields that handleResult reads.
        switch (type) {
            case 2:
            case 5:
            case 7:
                runTask((String[]) params);
                return null;
            case 0:
            case 1:
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
                runRequest();
                return null;
            default:
                runTask((String[]) params);
                return null;
        }
    }

    /**
     * Called on the main thread after doInBackground returns; the value passed in is the null from
     * doInBackground and is ignored.
     */
    @Override
    public final void onPostExecute(Object value) {
        handleResult();
    }

    /**
     * Main-thread setup before the background work. Most types set a message on the dialog made by
     * the constructor and show it, while types 2, 5 and 6 prepare state of their own.
     */
    @Override
    public final void onPreExecute() {
        Object owner = this.owner;
        switch (this.type) {
            case 0:
                ((ProgressDialog) progress).setMessage("Processing...");
                ((ProgressDialog) progress).show();
                return;
            case 1:
                ((ProgressDialog) progress).setMessage("Saving favourite...");
                ((ProgressDialog) progress).show();
                return;
            case 2: {
                AccountsFragment fragment = (AccountsFragment) owner;
                // Type 2's constructor makes no dialog, so one is built here on the fragment's
                // activity.
                ProgressDialog dialog = new ProgressDialog(fragment.getActivity());
                progress = dialog;
                dialog.setMessage("Processing...");
                // Deactivation shows the dialog. An account refresh instead clears the shared
                // account list and shows the loading layout in place of the error layout, card
                // list and bottom bar.
                if (fragment.transactionType == "CARDDEACT") {
                    ((ProgressDialog) progress).show();
                } else {
                    DashboardActivity.accountsList.clear();
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    fragment.errorLayout.setVisibility(View.GONE);
                    fragment.cardList.setVisibility(View.GONE);
                    fragment.bottomBar.setVisibility(View.GONE);
                }
                return;
            }
            case 3:
                ((ProgressDialog) progress).setMessage("Fetching Bill...");
                ((ProgressDialog) progress).show();
                return;
            case 4:
                ((ProgressDialog) progress).setMessage("Fetching Bill...");
                ((ProgressDialog) progress).show();
                return;
            case 5:
                try {
                    AccountListFragment fragment = (AccountListFragment) owner;
                    TreeMap groups = DashboardActivity.reverseSortedMap;
                    // Clears the shared month groups and totals and reloads the spending
                    // categories that fetchStatement writes budgets into. It then seeds the
                    // current and previous months with empty lists and 0.0 totals, so handleResult
                    // can look both up even when no entries arrive.
                    groups.clear();
                    TreeMap totals = DashboardActivity.reverseSortedMapSecond;
                    totals.clear();
                    DashboardActivity.sparseTransactions = AppUtils.getSpendingCategories(fragment.app);
                    fragment.progressView.setVisibility(View.VISIBLE);
                    groups.put(fragment.currentMonthKey, new ArrayList<>());
                    groups.put(fragment.previousMonthKey, new ArrayList<>());
                    totals.put(fragment.currentMonthKey, 0.0);
                    totals.put(fragment.previousMonthKey, 0.0);
                } catch (Exception e) {
                    // An exception is only logged, and the background request still runs.
                    e.printStackTrace();
                }
                return;
            case 6: {
                BillDetailsFragment fragment = (BillDetailsFragment) owner;
                fragment.progressDialog.setMessage("Loading...");
                // The user cannot cancel the fragment's dialog while the bill loads.
                fragment.progressDialog.setCancelable(false);
                fragment.progressDialog.show();
                return;
            }
            case 7:
                ((ProgressDialog) progress).setMessage("Processing...");
                ((ProgressDialog) progress).show();
                return;
            case 8:
            case 9:
                ((ProgressDialog) progress).setMessage("Processing...");
                ((ProgressDialog) progress).show();
                return;
            default:
                ((ProgressDialog) progress).setMessage("Processing...");
                ((ProgressDialog) progress).show();
                return;
        }
    }

    /**
     * Type 1 saves a favourite. The bill and account number go into extra and detail, while
     * runRequest takes the values it sends from the fragment's fields.
     */
    public TaskRunner(PaymentFormFragment fragment, TransactionRecord bill, String accountNumber) {
        this.type = 1;
        this.owner = fragment;
        this.progress = new ProgressDialog(fragment.getActivity());
        this.extra = bill;
        this.detail = accountNumber;
    }

    /**
     * Type 0 card request. The code is kept in message and sent as the request code, and extra
     * gets the current time in milliseconds as a string.
     */
    public TaskRunner(AddCardActivity activity, String code) {
        this.type = 0;
        this.owner = activity;
        this.extra = String.valueOf(System.currentTimeMillis());
        this.progress = new ProgressDialog(activity);
        this.message = code;
    }

    /**
     * Type 3 fetches the amount due for the biller and account chosen on BillerFragment, and on
     * success opens BillPaymentActivity.
     */
    public TaskRunner(BillerFragment fragment, TransactionRecord bill, String accountNumber) {
        this.type = 3;
        this.owner = fragment;
        this.progress = new ProgressDialog(fragment.getActivity());
        this.extra = bill;
        this.detail = accountNumber;
    }

    /**
     * Type 2 starts result and detail as empty strings and creates its dialog later, in
     * onPreExecute.
     */
    public TaskRunner(AccountsFragment fragment) {
        this.type = 2;
        this.owner = fragment;
        this.result = "";
        this.detail = "";
        this.extra = String.valueOf(System.currentTimeMillis());
    }

    public TaskRunner(AccountsFragment fragment, int flags) {
        this(fragment);
    }

    /**
     * Type 4 is the adapter counterpart of type 3, with the same extra and detail layout.
     */
    public TaskRunner(PaymentOptionsAdapter adapter, TransactionRecord bill, String accountNumber) {
        this.type = 4;
        this.owner = adapter;
        this.progress = new ProgressDialog(adapter.context);
        this.extra = bill;
        this.detail = accountNumber;
    }

    /**
     * Type 6 stores the bill in progress rather than extra, and runRequest and handleResult both
     * read it from there.
     */
    public TaskRunner(BillDetailsFragment fragment, TransactionRecord bill, String accountNumber, String customerName) {
        this.type = 6;
        this.owner = fragment;
        this.progress = bill;
        this.detail = accountNumber;
        this.extra = customerName;
    }

    /**
     * Type 5 starts result and detail empty and puts an empty list in progress, so no dialog is
     * shown and the fragment's progressView is used instead.
     */
    public TaskRunner(AccountListFragment fragment) {
        this.type = 5;
        this.owner = fragment;
        this.progress = new ArrayList<>();
        this.result = "";
        this.detail = "";
        this.extra = String.valueOf(System.currentTimeMillis());
    }

    public TaskRunner(AccountListFragment fragment, int flags) {
        this(fragment);
    }

    /**
     * Type 10 has no case of its own anywhere. It is served by the default branch of each switch.
     */
    public TaskRunner(AccountInfoFragment fragment) {
        this.type = 10;
        this.owner = fragment;
        this.result = new ArrayList<>();
        this.detail = new ArrayList<>();
        this.extra = new ArrayList<>();
        this.progress = new ProgressDialog(fragment.getActivity());
    }

    public TaskRunner(AccountInfoFragment fragment, int flags) {
        this(fragment);
    }

    public TaskRunner(PaymentFragment fragment) {
        // Type 7 sets up the session for the payment screen, with the same empty-list fields and
        // dialog as type 10.
        this.type = 7;
        this.owner = fragment;
        this.result = new ArrayList<>();
        this.detail = new ArrayList<>();
        this.extra = new ArrayList<>();
        this.progress = new ProgressDialog(fragment.getActivity());
    }

    public TaskRunner(PaymentFragment fragment, int flags) {
        this(fragment);
    }
}
