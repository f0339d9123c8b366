/*
 * Runs one network request in the background for one of four screens, then shows the outcome on
 * the UI thread. The constructor that is called sets taskType and owner. onPreExecute shows the
 * progress dialog. doInBackground either calls fetchAccounts to get the savings position or sends
 * a bill-fetch request. onPostExecute then calls showResult, which closes the dialog and opens a
 * status screen or the bill payment activity. Results pass between the threads only through the
 * public fields, and what each field holds depends on taskType. As with any AsyncTask, an instance
 * can be executed only once.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import app.cipher.RequestContext;
import app.util2.DeviceInfo;

/**
 * One task class serves four callers, picked by taskType: 0 for MkPosFragment, 1 for
 * PaymentOptionsAdapter bill fetch, 2 for FixedSavingsFragment, 3 (and any other value) for
 * SavingsAccountFragment. The owner field holds the caller and is cast to the matching type in
 * every branch, so taskType and owner must always agree.
 */
public final class AccountsFetchTask extends AsyncTask {
    /**
     * Built from the owner's context in each constructor and shown in onPreExecute. showResult
     * dismisses it only if it is still showing, so a dialog the user has already closed is not
     * dismissed again.
     */
    public final ProgressDialog progressDialog;
    /**
     * In the savings branches this is the mkbalance of the first fixed savings account, and an
     * empty string means the reply listed none. The bill branch reuses it for "Success", "Failure"
     * or "Sorry".
     */
    public String fixedBalance;
    /**
     * In the savings branches this is the mkbalance of the first target savings account, empty
     * when there is none. The bill constructor stores the typed account number here instead, and
     * showResult copies it onto the biller record.
     */
    public String targetBalance;
    /**
     * 1 means success, 404 leads to AppUtils.endExpiredSession in the savings branches, 4 is set locally when the
     * bill request throws; any other value is shown as a failure.
     */
    public int status;
    /**
     * Holds the server's message. It is replaced by a local error text when the request or parsing
     * throws, and on savings success by the balance sentence shown to the user.
     */
    public String message;
    /**
     * Set by the constructor, and every switch in the class branches on it. Any value other than
     * 0, 1 or 2 takes the SavingsAccountFragment paths.
     */
    public int taskType;
    public final Object owner;

    /**
     * Starts every savings field at the empty string. showResult reads an empty string as "no
     * account of this kind" when the reply lists none.
     */
    public AccountsFetchTask(FixedSavingsFragment fragment) {
        taskType = 2;
        owner = fragment;
        progressDialog = new ProgressDialog(fragment.getContext());
        fixedBalance = "";
        targetBalance = "";
        amount = "";
        data = "";
    }

    // The int argument is not used.
    public AccountsFetchTask(FixedSavingsFragment fragment, int flag) {
        this(fragment);
    }

    /**
     * Same setup as the fixed-savings constructor, but taskType 0 sends every phase to
     * MkPosFragment.
     */
    public AccountsFetchTask(MkPosFragment fragment) {
        taskType = 0;
        owner = fragment;
        progressDialog = new ProgressDialog(fragment.getContext());
        fixedBalance = "";
        targetBalance = "";
        amount = "";
        data = "";
    }

    // The int argument is not used.
    public AccountsFetchTask(MkPosFragment fragment, int flag) {
        this(fragment);
    }

    /**
     * Same setup again; taskType 3 falls into the default branch of every switch.
     */
    public AccountsFetchTask(SavingsAccountFragment fragment) {
        taskType = 3;
        owner = fragment;
        progressDialog = new ProgressDialog(fragment.getContext());
        fixedBalance = "";
        targetBalance = "";
        amount = "";
        data = "";
    }

    // The int argument is not used.
    public AccountsFetchTask(SavingsAccountFragment fragment, int flag) {
        this(fragment);
    }

    /**
     * In the savings branches, amount and data hold the first target account's mkamount and
     * mkmaturitydate as strings. In the bill branch, amount is the TransactionRecord being paid
     * and data becomes the JSONObject reply. Every cast on these two fields therefore depends on
     * taskType.
     */
    public Object amount;
    public Object data;

    /**
     * Bill-fetch variant: record is the biller being paid and accountNumber is the account number typed
     * by the user, kept in targetBalance. fixedBalance stays null until doInBackground sets it.
     */
    public AccountsFetchTask(PaymentOptionsAdapter adapter, TransactionRecord record, String accountNumber) {
        // data is not set here, so it stays null if the bill request throws before assigning it.
        taskType = 1;
        owner = adapter;
        progressDialog = new ProgressDialog(adapter.context);
        amount = record;
        targetBalance = accountNumber;
    }

    @Override
    public final void onPreExecute() {
        // Every branch shows the dialog before the background work starts. The bill branch does
        // not call setCanceledOnTouchOutside(false); the other three do, so a tap outside those
        // dialogs does not close them.
        switch (taskType) {
            case 0:
                progressDialog.setMessage("Processing...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                break;
            case 1:
                progressDialog.setMessage("Fetching Bill...");
                progressDialog.show();
                break;
            case 2:
                progressDialog.setMessage("Processing...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                break;
            default:
                progressDialog.setMessage("Processing...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Runs off the UI thread and returns null, so nothing here may touch views. showResult
        // reads the outcome from the fields.
        switch (taskType) {
            case 0:
                fetchAccounts();
                break;
            case 1:
                try {
                    // Gathers the user's details from the adapter's app settings, adds the biller
                    // record and the typed account number, and sends the bill-fetch request. The
                    // JSON reply is kept in data for showResult.
                    RequestContext context = new RequestContext(((PaymentOptionsAdapter) owner).app, 0);
                    MyApplication application = ((PaymentOptionsAdapter) owner).app;
                    String reqToken = AppUtils.getRequestToken(context);
                    String userIdentifier = ((PaymentOptionsAdapter) owner).app.settings.accountNumber;
                    String customer = ((PaymentOptionsAdapter) owner).app.settings.customerName;
                    // Trims the stored name and swaps the exact value "Me" for "Customer". For
                    // example, " Me " becomes "Me" after trimming and is sent as "Customer", while
                    // "me" is sent unchanged.
                    customer = customer.trim();
                    if (customer.equals("Me")) customer = "Customer";
                    data = BankRequests.buildBillFetchRequest(context, application,
                            ((PaymentOptionsAdapter) owner).app.settings.mobile, ((PaymentOptionsAdapter) owner).app.settings.name,
                            ((PaymentOptionsAdapter) owner).app.settings.accountNumber, (String) ((PaymentOptionsAdapter) owner).app.settings.accountDetails.get("accNum"),
                            ((PaymentOptionsAdapter) owner).app.settings.accountNumber, ((TransactionRecord) amount).branch,
                            customer, ((TransactionRecord) amount).name, userIdentifier, reqToken,
                            ((PaymentOptionsAdapter) owner).mode, targetBalance);

                    // getInt and getString throw JSONException if a key is missing, and the catch
                    // below turns that into status 4.
                    status = ((JSONObject) data).getInt("status");
                    message = ((JSONObject) data).getString("message");

                    if (status == 1) fixedBalance = "Success";
                    else fixedBalance = "Failure";
                } catch (Exception e) {
                    // Any exception in the request or parsing lands here with status 4, so
                    // showResult takes its failure branch and shows message. The text gets more
                    // specific when AppUtils reports no network.
                    status = 4;
                    fixedBalance = "Failure";
                    message = "An error occurred.";
                    e.toString();
                    boolean networkAvailable = AppUtils.isNetworkAvailable(((PaymentOptionsAdapter) owner).context);
                    if (!networkAvailable) {
                        message = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            case 2:
                fetchAccounts();
                break;
            default:
                fetchAccounts();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Every branch calls showResult, which switches on taskType itself. The bill task (1)
        // reaches it through default.
        switch (taskType) {
            case 0:
                showResult();
                break;
            case 2:
                showResult();
                break;
            case 3:
                showResult();
                break;
            default:
                showResult();
        }
    }

    /**
     * Asks ServiceRequests for the wallet position, sending the installation id, subscriber id,
     * the owner's account number, the entered PIN and the stored reference. It then copies
     * balances from the reply into the fields. The account lists are read only when status is 1,
     * and only their first entries; a missing or empty list leaves the matching field at its
     * empty-string start value.
     */
    public final void fetchAccounts() {
        switch (taskType) {
            case 0:
                try {
                    String phoneId = DeviceInfo.installationId(((MkPosFragment) owner).getContext());
                    String imsi = AppUtils.getSubscriberId(((MkPosFragment) owner).getContext(), ((MkPosFragment) owner).application);
                    ((MkPosFragment) owner).getContext();
                    RequestContext context = new RequestContext(((MkPosFragment) owner).application, 0);
                    JSONObject posData = ServiceRequests.fetchWalletPosition(context,
                            ((MkPosFragment) owner).application,
                            phoneId,
                            imsi,
                            ((MkPosFragment) owner).application.settings.accountNumber,
                            ((MkPosFragment) owner).pinCode,
                            ((MkPosFragment) owner).application.settings.reference);

                    // status is set before the balances are parsed. If a later getString throws,
                    // status keeps the server's value and only message is replaced. A reply that
                    // fails before this line leaves status at its starting value of 0, which
                    // showResult treats as a failure.
                    status = posData.getInt("status");
                    message = posData.getString("message");
                    if (status == 1) {
                        if (posData.has("mkfixedsavingaccs")) {
                            JSONArray fixedSavingsAccounts = posData.getJSONArray("mkfixedsavingaccs");
                            if (fixedSavingsAccounts.length() > 0) {
                                // Example: a reply whose mkfixedsavingaccs is
                                // [{"mkbalance":"2500"}] sets fixedBalance to "2500"; any further
                                // entries are ignored.
                                JSONObject object = fixedSavingsAccounts.getJSONObject(0);
                                fixedBalance = object.getString("mkbalance");
                            }
                        }
                        if (posData.has("mktargetsavingaccs")) {
                            JSONArray targetSavingsAccounts = posData.getJSONArray("mktargetsavingaccs");
                            if (targetSavingsAccounts.length() > 0) {
                                JSONObject object = targetSavingsAccounts.getJSONObject(0);
                                // The target account also supplies mkamount and mkmaturitydate.
                                // The maturity date is formatted later for the target balance
                                // message.
                                targetBalance = object.getString("mkbalance");
                                amount = object.getString("mkamount");
                                data = object.getString("mkmaturitydate");
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    // Both catches set the same text and swallow the exception, so onPostExecute
                    // still runs and closes the dialog.
                    message = "An error occurred";
                } catch (Exception ignored) {
                    message = "An error occurred";
                }

                break;
            // Same request and parsing as case 0, but using FixedSavingsFragment's app and
            // passcode.
            case 2:
                try {
                    String phoneId = DeviceInfo.installationId(((FixedSavingsFragment) owner).getContext());
                    String imsi = AppUtils.getSubscriberId(((FixedSavingsFragment) owner).getContext(), ((FixedSavingsFragment) owner).app);
                    ((FixedSavingsFragment) owner).getContext();
                    RequestContext context = new RequestContext(((FixedSavingsFragment) owner).app, 0);
                    JSONObject posData = ServiceRequests.fetchWalletPosition(context,
                            ((FixedSavingsFragment) owner).app,
                            phoneId,
                            imsi,
                            ((FixedSavingsFragment) owner).app.settings.accountNumber,
                            ((FixedSavingsFragment) owner).passcode,
                            ((FixedSavingsFragment) owner).app.settings.reference);

                    status = posData.getInt("status");
                    message = posData.getString("message");
                    if (status == 1) {
                        if (posData.has("mkfixedsavingaccs")) {
                            JSONArray fixedSavingsAccounts = posData.getJSONArray("mkfixedsavingaccs");
                            if (fixedSavingsAccounts.length() > 0) {
                                JSONObject object = fixedSavingsAccounts.getJSONObject(0);
                                fixedBalance = object.getString("mkbalance");
                            }
                        }
                        if (posData.has("mktargetsavingaccs")) {
                            JSONArray targetSavingsAccounts = posData.getJSONArray("mktargetsavingaccs");
                            if (targetSavingsAccounts.length() > 0) {
                                JSONObject object = targetSavingsAccounts.getJSONObject(0);
                                targetBalance = object.getString("mkbalance");
                                amount = object.getString("mkamount");
                                data = object.getString("mkmaturitydate");
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    message = "An error occurred";
                } catch (Exception ignored) {
                    message = "An error occurred";
                }
                break;
            // Same again for SavingsAccountFragment, reached for taskType 3 and any other value
            // not matched above.
            default:
                try {
                    String phoneId = DeviceInfo.installationId(((SavingsAccountFragment) owner).getContext());
                    String imsi = AppUtils.getSubscriberId(((SavingsAccountFragment) owner).getContext(), ((SavingsAccountFragment) owner).app);
                    ((SavingsAccountFragment) owner).getContext();
                    RequestContext context = new RequestContext(((SavingsAccountFragment) owner).app, 0);
                    JSONObject posData = ServiceRequests.fetchWalletPosition(context,
                            ((SavingsAccountFragment) owner).app,
                            phoneId,
                            imsi,
                            ((SavingsAccountFragment) owner).app.settings.accountNumber,
                            ((SavingsAccountFragment) owner).passcode,
                            ((SavingsAccountFragment) owner).app.settings.reference);

                    status = posData.getInt("status");
                    message = posData.getString("message");
                    if (status == 1) {
                        if (posData.has("mkfixedsavingaccs")) {
                            JSONArray fixedSavingsAccounts = posData.getJSONArray("mkfixedsavingaccs");
                            if (fixedSavingsAccounts.length() > 0) {
                                JSONObject object = fixedSavingsAccounts.getJSONObject(0);
                                fixedBalance = object.getString("mkbalance");
                            }
                        }
                        if (posData.has("mktargetsavingaccs")) {
                            JSONArray targetSavingsAccounts = posData.getJSONArray("mktargetsavingaccs");
                            if (targetSavingsAccounts.length() > 0) {
                                JSONObject object = targetSavingsAccounts.getJSONObject(0);
                                targetBalance = object.getString("mkbalance");
                                amount = object.getString("mkamount");
                                data = object.getString("mkmaturitydate");
                            }
                        }
                    }
                } catch (JSONException | IOException e) {
                    message = "An error occurred";
                } catch (Exception ignored) {
                    message = "An error occurred";
                }
        }
    }

    /**
     * Runs on the UI thread after doInBackground. The three savings branches share one shape.
     * Status 404 ends the expired session. Status 1 saves the entered PIN into
     * settings.postalCode, restarts the timer and builds the balance message for the screen's
     * mode. Any other status opens the status screen with code 4 and the current message. Each
     * branch discards exceptions, so a failure here gives the user no further feedback.
     */
    public final void showResult() {
        switch (taskType) {
            case 0:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Status 404 goes to AppUtils.endExpiredSession and skips the result screen.
                    if (status == 404) {
                        AppUtils.endExpiredSession(((MkPosFragment) owner).getContext(), ((MkPosFragment) owner).application);
                    } else if (status == 1) {
                        ((MkPosFragment) owner).application.settings.postalCode = ((MkPosFragment) owner).pinCode;
                        ((MkPosFragment) owner).application.restartTimer();
                        // Only the mode strings MKPOSTARGET and MKPOSFIXED open a screen. On
                        // success, any other posType shows nothing after the dialog closes.
                        if (((MkPosFragment) owner).posType.equals("MKPOSTARGET")) {
                            if (!targetBalance.equals("")) {
                                // Example: with targetBalance "1500" the text reads "Dear
                                // <customerName>, your target savings account balance is
                                // <currency> 1500 due to mature on <formatted date>". data here is
                                // the mkmaturitydate string set in fetchAccounts.
                                message = "Dear " + ((MkPosFragment) owner).application.settings.customerName + ", your target savings account balance is "
                                        + AppUtils.getCountryCurrency(((MkPosFragment) owner).application) + " " + targetBalance
                                        + " due to mature on " + AppUtils.formatMaturityDate((String) data);
                            } else message = "Dear " + ((MkPosFragment) owner).application.settings.customerName +
                                    ", you do not have a target savings account";
                            MkPosFragment.openTransactionStatus((MkPosFragment) owner, 70001, message, "TARGET SAVINGS");
                        } else if (((MkPosFragment) owner).posType.equals("MKPOSFIXED")) {
                            // fixedBalance is empty when the reply had no fixed account, which
                            // gives the "do not have" text instead of a balance.
                            if (!fixedBalance.equals("")) {
                                message = "Dear " + ((MkPosFragment) owner).application.settings.customerName + ", your fixed savings account balance is "
                                        + AppUtils.getCountryCurrency(((MkPosFragment) owner).application) + " " + fixedBalance;
                            } else message = "Dear " + ((MkPosFragment) owner).application.settings.customerName +
                                    ", you do not have a fixed savings account";

                            MkPosFragment.openTransactionStatus((MkPosFragment) owner, 70001, message, "FIXED SAVINGS");
                        }
                    } else {
                        // Reached for any status other than 404 and 1, including 0 when the
                        // request threw before status was read.
                        MkPosFragment.openTransactionStatus((MkPosFragment) owner, 4, message, "FAILURE");
                    }
                } catch (Exception ignored) {
                }
                break;
            case 1:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // On bill success, copies the payee name and typed account number onto the
                    // biller record and passes the bill on to the payment screen. customerName and
                    // billAmount are optional and default to an empty string and 0.0.
                    // responsePayload and billType must be present: a missing one throws, and the
                    // outer catch drops the result with no dialog and no navigation.
                    if (status == 1) {
                        fixedBalance = "Success";
                        JSONObject newData = ((JSONObject) data).getJSONObject("responsePayload");
                        String customerName = "";
                        if (newData.has("customerName")) customerName = newData.getString("customerName");

                        ((TransactionRecord) amount).currency = customerName;
                        ((TransactionRecord) amount).errorMessage = targetBalance;
                        ((TransactionRecord) amount).frequency = targetBalance;
                        ((TransactionRecord) amount).errorMessage = targetBalance;
                        ((TransactionRecord) amount).category = customerName;
                        ((TransactionRecord) amount).frequency = targetBalance;
                        double rounded = 0.0;
                        try {
                            // A billAmount that cannot be read as a double leaves rounded at 0.0
                            // instead of stopping the payment flow.
                            if (newData.has("billAmount")) rounded = newData.getDouble("billAmount");
                        } catch (Exception cause) {
                            cause.toString();
                        }
                        ((TransactionRecord) amount).setRoundedAmount(rounded);
                        String recordName = ((TransactionRecord) amount).name;
                        String billType = newData.getString("billType");
                        // A billType of "PARTIAL", in any letter case, sets isActive and isSaved
                        // to true; every other type sets both to false.
                        if (billType.equalsIgnoreCase("PARTIAL")) {
                            ((TransactionRecord) amount).isActive = true;
                            ((TransactionRecord) amount).isSaved = true;
                        } else {
                            ((TransactionRecord) amount).isActive = false;
                            ((TransactionRecord) amount).isSaved = false;
                        }

                        // The payment screen's inputs are passed through static fields on
                        // LipaKaroPaymentFragment, so all of them must be assigned before
                        // startActivity below.
                        LipaKaroPaymentFragment.previousAmountText = customerName;
                        LipaKaroPaymentFragment.selectedBiller = (TransactionRecord) amount;
                        LipaKaroPaymentFragment.accountNumber = targetBalance;
                        LipaKaroPaymentFragment.regNumber = "";
                        LipaKaroPaymentFragment.redeemPoints = 0;
                        LipaKaroPaymentFragment.pendingAmount = "1";
                        LipaKaroPaymentFragment.resetAccountField = true;
                        LipaKaroPaymentFragment.feeApplicable = true;
                        // Starts the activity from the adapter's context; the task keeps no
                        // reference to the new screen.
                        Intent intent = new Intent(((PaymentOptionsAdapter) owner).context, BillPaymentLipakaroActivity.class);
                        ((PaymentOptionsAdapter) owner).context.startActivity(intent);
                    } else {
                        // On failure, including the local status 4, the adapter shows message in a
                        // dialog.
                        fixedBalance = "Sorry";
                        ((PaymentOptionsAdapter) owner).showMessageDialog(message);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                break;
            case 2:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Same flow as case 0, using FixedSavingsFragment's passcode, and its
                    // targetMode to choose the target or fixed message.
                    if (status == 404) {
                        AppUtils.endExpiredSession(((FixedSavingsFragment) owner).getContext(), ((FixedSavingsFragment) owner).app);
                    } else if (status == 1) {
                        ((FixedSavingsFragment) owner).app.settings.postalCode = ((FixedSavingsFragment) owner).passcode;
                        ((FixedSavingsFragment) owner).app.restartTimer();
                        if (((FixedSavingsFragment) owner).targetMode.equals("MKPOSTARGET")) {
                            if (!targetBalance.equals("")) {
                                message = "Dear " + ((FixedSavingsFragment) owner).app.settings.customerName + ", your target savings account balance is "
                                        + AppUtils.getCountryCurrency(((FixedSavingsFragment) owner).app) + " " + targetBalance
                                        + " due to mature on " + AppUtils.formatMaturityDate((String) data);
                            } else
                                message = "Dear " + ((FixedSavingsFragment) owner).app.settings.customerName +
                                        ", you do not have a target savings account";
                            FixedSavingsFragment.startTransactionStatus((FixedSavingsFragment) owner, 70001, message, "TARGET SAVINGS");
                        } else if (((FixedSavingsFragment) owner).targetMode.equals("MKPOSFIXED")) {
                            if (!fixedBalance.equals("")) {
                                message = "Dear " + ((FixedSavingsFragment) owner).app.settings.customerName + ", your fixed savings account balance is "
                                        + AppUtils.getCountryCurrency(((FixedSavingsFragment) owner).app) + " " + fixedBalance;
                            } else message = "Dear " + ((FixedSavingsFragment) owner).app.settings.customerName +
                                    ", you do not have a fixed savings account";

                            FixedSavingsFragment.startTransactionStatus((FixedSavingsFragment) owner, 70001, message, "FIXED SAVINGS");
                        }
                    } else {
                        FixedSavingsFragment.startTransactionStatus((FixedSavingsFragment) owner, 4, message, "FAILURE");
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Same flow for SavingsAccountFragment, where productCode chooses the message.
                    if (status == 404) {
                        AppUtils.endExpiredSession(((SavingsAccountFragment) owner).getContext(), ((SavingsAccountFragment) owner).app);
                    } else if (status == 1) {
                        ((SavingsAccountFragment) owner).app.settings.postalCode = ((SavingsAccountFragment) owner).passcode;
                        ((SavingsAccountFragment) owner).app.restartTimer();
                        if (((SavingsAccountFragment) owner).productCode.equals("MKPOSTARGET")) {
                            if (!targetBalance.equals("")) {
                                message = "Dear " + ((SavingsAccountFragment) owner).app.settings.customerName + ", your target savings account balance is "
                                        + AppUtils.getCountryCurrency(((SavingsAccountFragment) owner).app) + " " + targetBalance
                                        + " due to mature on " + AppUtils.formatMaturityDate((String) data);
                            } else message = "Dear " + ((SavingsAccountFragment) owner).app.settings.customerName +
                                    ", you do not have a target savings account";
                            SavingsAccountFragment.openTransactionStatus((SavingsAccountFragment) owner, 70001, message, "TARGET SAVINGS");
                        } else if (((SavingsAccountFragment) owner).productCode.equals("MKPOSFIXED")) {
                            if (!fixedBalance.equals("")) {
                                message = "Dear " + ((SavingsAccountFragment) owner).app.settings.customerName + ", your fixed savings account balance is "
                                        + AppUtils.getCountryCurrency(((SavingsAccountFragment) owner).app) + " " + fixedBalance;
                            } else message = "Dear " + ((SavingsAccountFragment) owner).app.settings.customerName +
                                    ", you do not have a fixed savings account";

                            SavingsAccountFragment.openTransactionStatus((SavingsAccountFragment) owner, 70001, message, "FIXED SAVINGS");
                        }
                    } else {
                        SavingsAccountFragment.openTransactionStatus((SavingsAccountFragment) owner, 4, message, "FAILURE");
                    }
                } catch (Exception ignored) {
                }
        }
    }
}
