/*
 * Runs one of several network loads for different screens on a background thread and pushes the
 * outcome back into that screen's views. The constructor fixes taskType and host, and sometimes an
 * initial payload or result. onPreExecute prepares the screen on the UI thread. doInBackground
 * dispatches to fetchInBackground or runTagTask, which call the server and leave a status in
 * result and data in payload, host fields or static lists. onPostExecute hands off to
 * handleResult, which reads those same fields, so the fields are the only channel between the
 * stages.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.AppUtils;

import app.core.TypedWrapper;
import app.cipher.RequestContext;
import app.cardentry.DialogCancelListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DeviceInfo;

/**
 * taskType picks the screen. 0 is BankSearchFragment, 1 DealsFragment, 2 SavingsFormFragment, 3
 * SwipeListFragment, 4 TermsActivity, 6 TransactionStatusActivity and 7
 * app.transfer.BankSearchFragment. Case 5 treats host as an AmountFragment, which only the (int,
 * Fragment) constructor can supply.
 */
public final class BankLoadTask extends AsyncTask {
    /**
     * Selects the branch in every lifecycle method. Values other than 0 to 6 all fall into the
     * default branches, which serve the app.transfer bank search.
     */
    public int taskType;
    /**
     * Its type depends on taskType. It is an ArrayList of TransferRecord for 0 and 7, and a
     * ProgressDialog for 4 and 6, which case 5 also reads as one. For 1, 2 and 3 it becomes a
     * String set in the background: the raw deals text or a message shown to the user.
     */
    public Object payload;
    /**
     * The screen that owns this task. Every branch casts it to the concrete type that matches
     * taskType, so a mismatched host throws ClassCastException in that branch.
     */
    public final Object host;
    /**
     * Holds the search mode for taskType 0 and 7, where 2 means intermediary-bank search and
     * anything else means main bank list. For the other types it holds the server status, where 1
     * is success and 4 is the failure value set by this class.
     */
    public int result;


    /**
     * mode goes into result and decides whether onPreExecute and handleResult work on the
     * intermediary views (mode 2) or on the bank list.
     */
    public BankLoadTask(BankSearchFragment fragment, int mode) {
        taskType = 0;
        host = fragment;
        payload = new ArrayList<Object>();
        result = mode;
    }

    /**
     * Goes through the (int, Fragment) constructor, so payload stays null and result 0 until
     * fetchInBackground stores the status and deals text.
     */
    public BankLoadTask(DealsFragment fragment) {
        this(1, fragment);
    }

    /**
     * result starts at 4, so handleResult takes its failure branch unless fetchInBackground
     * reaches the point where it reads a status.
     */
    public BankLoadTask(SavingsFormFragment fragment) {
        taskType = 2;
        host = fragment;
        result = 4;
    }

    /**
     * variant is not read; this behaves exactly like the single-argument constructor.
     */
    public BankLoadTask(SavingsFormFragment fragment, int variant) {
        this(fragment);
    }

    /**
     * The progress dialog is built here on the activity, shown with "Loading..." in onPreExecute
     * and dismissed in handleResult. It must therefore exist before execute is called.
     */
    public BankLoadTask(TermsActivity activity) {
        taskType = 4;
        host = activity;
        payload = new ProgressDialog(activity);
    }

    public BankLoadTask(TermsActivity activity, int variant) {
        this(activity);
    }

    /**
     * Goes through the (int, Fragment) constructor with type 3, leaving payload null until the
     * background step stores a message.
     */
    public BankLoadTask(SwipeListFragment fragment) {
        this(3, fragment);
    }

    /**
     * Mirrors the taskType 0 constructor for the app.transfer search screen. The empty list is
     * needed because onPreExecute clears it and the background step appends to it.
     */
    public BankLoadTask(app.transfer.BankSearchFragment fragment, int mode) {
        taskType = 7;
        host = fragment;
        payload = new ArrayList<Object>();
        result = mode;
    }

    /**
     * As with TermsActivity, the ProgressDialog created here is shown in onPreExecute
     * ("Tagging...") and dismissed in handleResult.
     */
    public BankLoadTask(TransactionStatusActivity activity) {
        taskType = 6;
        host = activity;
        payload = new ProgressDialog(activity);
    }

    public BankLoadTask(TransactionStatusActivity activity, int variant) {
        this(activity);
    }

    /**
     * Sets only taskType and host. Any branch that needs payload as a list or dialog needs a
     * constructor that creates one.
     */
    public BankLoadTask(int type, Fragment host) {
        taskType = type;
        this.host = host;
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground, so every view change and list clear here
        // happens before the worker starts adding data.
        switch (taskType) {
            case 0: {
                // Emptying the shared list first means handleResult copies only this search's
                // banks. In mode 2 the intermediary spinner, list and clear icon appear while the
                // search icon is hidden; otherwise only the bank spinner is removed.
                BankSearchFragment fragment = (BankSearchFragment) host;
                ((ArrayList<TransferRecord>) payload).clear();
                if (result == 2) {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.intermediarySpinner.setVisibility(View.VISIBLE);
                    fragment.intermediaryList.setVisibility(View.VISIBLE);
                    fragment.clearIntermediaryIcon.setVisibility(View.VISIBLE);
                    fragment.intermediaryIcon.setVisibility(View.INVISIBLE);
                } else {
                    fragment.bankSpinner.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                DealsFragment fragment = (DealsFragment) host;
                // Any pull-to-refresh spinner is stopped and replaced by a non-cancellable modal
                // dialog. The three static deal lists are cleared so the background step can
                // append a fresh set without duplicates.
                fragment.swipeRefresh.setRefreshing(false);
                fragment.progressDialog.setMessage("Processing...");
                fragment.progressDialog.setCanceledOnTouchOutside(false);
                fragment.progressDialog.setCancelable(false);
                fragment.progressDialog.show();
                DealsFragment.allDeals.clear();
                DealsFragment.featuredDeals.clear();
                DealsFragment.recentDeals.clear();
                return;
            }
            case 2: {
                SavingsFormFragment fragment = (SavingsFormFragment) host;
                fragment.progressDialog.setMessage("Processing...");
                fragment.progressDialog.show();
                // The soft keyboard is hidden from the mobile number field while the verification
                // request runs. The null check skips this when the field is absent.
                InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View phoneInput = fragment.mobileInput;
                if (phoneInput != null) {
                    inputManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                }
                return;
            }
            case 3: {
                SwipeListFragment fragment = (SwipeListFragment) host;
                // The swipe spinner stays on until handleResult turns it off. items is emptied
                // because the background step prepends every tariff into it.
                fragment.swipeRefresh.setRefreshing(true);
                fragment.items.clear();
                return;
            }
            // Types 4, 5 and 6 only show the dialog held in payload. For 5 and 6 that dialog must
            // have been put there before execute, or the cast fails.
            case 4: {
                ((ProgressDialog) payload).setMessage("Loading...");
                ((ProgressDialog) payload).show();
                return;
            }
            case 5: {
                ((ProgressDialog) payload).setMessage("Tagging...");
                ((ProgressDialog) payload).show();
                return;
            }
            case 6: {
                ((ProgressDialog) payload).setMessage("Tagging...");
                ((ProgressDialog) payload).show();
                return;
            }
            // Reached by taskType 7: same steps as case 0 but on the app.transfer fragment's own
            // views.
            default: {
                ((ArrayList<TransferRecord>) payload).clear();
                if (result == 2) {
                    app.transfer.BankSearchFragment fragment = (app.transfer.BankSearchFragment) host;
                    fragment.loadingBar.setVisibility(View.VISIBLE);
                    fragment.intermediarySearchProgress.setVisibility(View.VISIBLE);
                    fragment.intermediaryListView.setVisibility(View.VISIBLE);
                    fragment.intermediaryClearButton.setVisibility(View.VISIBLE);
                    fragment.intermediarySearchIcon.setVisibility(View.INVISIBLE);
                } else {
                    ((app.transfer.BankSearchFragment) host).bankSearchProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // Callers execute with no arguments or with strings, which arrive as an Object array; the string
        // cases read a String[].
        if (args.getClass() == Object[].class && java.util.Arrays.stream(args).allMatch(String.class::isInstance)) {
            // A cast from Object[] to String[] throws ClassCastException even when every element
            // is a String, so a real String[] copy is made. An empty argument array also passes
            // allMatch and becomes an empty String[].
            args = java.util.Arrays.copyOf(args, args.length, String[].class);
        }
        // Every branch returns null, so onPostExecute always receives null. The real outcome
        // travels through result and payload.
        switch (taskType) {
            case 0: {
                fetchInBackground((String[]) args);
                return null;
            }
            case 1: {
                fetchInBackground((String[]) args);
                return null;
            }
            case 2: {
                fetchInBackground((String[]) args);
                return null;
            }
            case 3: {
                fetchInBackground((String[]) args);
                return null;
            }
            case 4: {
                fetchInBackground((String[]) args);
                return null;
            }
            case 5: {
                // The tag cases cast the arguments but do not use them. runTagTask reads its
                // inputs from static fields instead.
                Integer[] categoryIds = (Integer[]) args;
                runTagTask();
                return null;
            }
            case 6: {
                Integer[] categoryIds = (Integer[]) args;
                runTagTask();
                return null;
            }
            default: {
                fetchInBackground((String[]) args);
                return null;
            }
        }
    }

    /**
     * Runs on the worker thread. Each case calls one server request and stores its outcome in
     * result, payload, host fields or static lists for handleResult to read on the UI thread.
     */
    public final void fetchInBackground(String... args) {
        switch (taskType) {
            case 0: {
                // Expects at least three strings in this order: country code, search text and
                // account number. These are passed as-is to searchMarkets.
                String countryCode = args[0];
                String query = args[1];
                String accountNumber = args[2];
                try {
                    BankSearchFragment fragment = (BankSearchFragment) host;
                    fragment.getActivity();
                    JSONObject response = BankRequests.searchMarkets(fragment.app, fragment.app.settings.reference, countryCode, query, accountNumber);
                    // Banks are read only when status is 1; any other status leaves the list
                    // empty, so handleResult shows no banks.
                    if (response.getInt("status") == 1) {
                        JSONArray banks = response.getJSONArray("bcodes");
                        try {
                            // Each entry is parsed in its own try, so a bad entry is skipped and
                            // the rest still load. For example, with three entries where the
                            // second lacks "relation", two records are added.
                            for (int i = 0; i < banks.length(); i++) {
                                JSONObject bankObject = banks.getJSONObject(i);
                                try {
                                    String bankName = bankObject.getString("bank").trim();
                                    String bankCode = bankObject.getString("bankcode").trim();
                                    String code = bankObject.getString("code").trim();
                                    String country = bankObject.getString("country");
                                    String bankCountryCode = bankObject.getString("countrycode");
                                    int relation = bankObject.getInt("relation");
                                    // Name and both codes are trimmed, but country and countrycode
                                    // are stored as received.
                                    Object bankRecord = new TransferRecord(bankName, bankCode, code, country, bankCountryCode, relation);
                                    ((ArrayList) payload).add(bankRecord);
                                } catch (JSONException ignored) {
                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                } catch (IOException ignored) {
                } catch (JSONException ignored) {
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {
                try {
                    FragmentActivity activity = ((DealsFragment) host).getActivity();
                    MyApplication app = ((DealsFragment) host).app;
                    boolean testMode = AppFlags.testMode;
                    JSONObject response = ServiceRequests.fetchCustomerDeals(activity, app);
                    // The status is stored before the deal text is checked, so handleResult can
                    // switch layouts even when "customerdeals" is absent.
                    result = response.getInt("status");
                    if (response.has("customerdeals")) {
                        String customerDeals = response.getString("customerdeals");
                        // The same raw text is parsed three ways into featured, all and recent
                        // lists. These are static lists shared with DealsFragment and filled from
                        // this worker thread.
                        payload = customerDeals;
                        DealsFragment.featuredDeals.addAll(AppUtils.parseMerchantDeals(customerDeals));
                        DealsFragment.allDeals.addAll(AppUtils.parseAllDeals((String) payload));
                        DealsFragment.recentDeals.addAll(AppUtils.parseRecentDeals((String) payload));
                    }
                    // Both keys must be present. The flag is parsed as an int into currentPage and
                    // the message goes into searchText; a non-numeric flag ends in the catch
                    // below.
                    if (response.has("redeem_cash_flag") && response.has("redeem_cash_not_available_message")) {
                        ((DealsFragment) host).currentPage = Integer.parseInt(response.getString("redeem_cash_flag"));
                        ((DealsFragment) host).searchText = response.getString("redeem_cash_not_available_message");
                        int currentPage = ((DealsFragment) host).currentPage;
                        String searchText = ((DealsFragment) host).searchText;
                    }
                    // status_desc is kept in reference. handleResult later splits it on "*" to get
                    // an amount.
                    if (response.has("status_desc")) {
                        ((DealsFragment) host).reference = response.getString("status_desc");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Two requests in sequence. The first fetches an encrypted key blob; when it decrypts
            // to exactly two parts, they become the app's cipher key and IV. Only then is the
            // account-opening code requested, using a RequestContext built from those values.
            case 2: {
                try {
                    SavingsFormFragment fragment = (SavingsFormFragment) host;
                    String deviceID = DeviceInfo.installationId(fragment.getActivity());
                    String imsi = AppUtils.getSubscriberId(fragment.getActivity(), fragment.app);
                    fragment.getActivity();
                    // The "254" argument and the static phone values from PhoneEntryFragment are
                    // sent along with the device installation id from DeviceInfo.
                    JSONObject keysResponse = ServiceRequests.requestUserKeys("0", "0", SavingsFormFragment.mobileNumber, "254", PhoneEntryFragment.lastPhoneA, PhoneEntryFragment.lastRequestTime, deviceID);
                    String encryptedKey = keysResponse.getString("appk");
                    if (encryptedKey != null) {
                        TypedWrapper cipher = new TypedWrapper(17, 0);
                        // TypedWrapper decrypts the hex text in "appk". The bytes become a trimmed
                        // String, and an empty result skips the second request, leaving result at
                        // 4.
                        byte[] decodedBytes = cipher.decryptHex(encryptedKey);
                        String decryptedKey = new String(decodedBytes).trim();
                        if (!decryptedKey.equals("")) {
                            // The split is on a literal asterisk. "K*V" gives key "K" and IV "V",
                            // while "K*" gives one part because split drops trailing empty
                            // strings, so nothing further happens.
                            String[] parts = decryptedKey.split("\\*");
                            if (parts.length == 2) {
                                fragment.app.cipherKey = parts[0];
                                fragment.app.cipherIv = parts[1];
                                fragment.getActivity();
                                RequestContext request = new RequestContext(fragment.app, 0);
                                String mobileNumber = SavingsFormFragment.mobileNumber;
                                // The mobile number goes in twice. Its status drives handleResult,
                                // and its message becomes the dialog text on failure.
                                JSONObject codeResponse = ServiceRequests.requestAccountOpeningCode(request, deviceID, imsi, mobileNumber, mobileNumber);
                                result = codeResponse.getInt("status");
                                payload = codeResponse.getString("message");
                            }
                        }
                    }
                } catch (IOException ex) {
                    // Every failure in this case puts the same user-facing text in payload. result
                    // keeps whatever it last held, which is 4 if no status was read.
                    ex.toString();
                    payload = "We were unable to verify your phone number";
                } catch (JSONException ex) {
                    ex.toString();
                    payload = "We were unable to verify your phone number";
                } catch (Exception ex) {
                    ex.toString();
                    payload = "We were unable to verify your phone number";
                }
                return;
            }
            case 3: {
                try {
                    SwipeListFragment fragment = (SwipeListFragment) host;
                    fragment.getActivity();
                    MyApplication app = fragment.app;
                    String accNumber = fragment.app.settings.accountNumber;
                    // The tariff category comes from the static
                    // TariffDetailsActivity.tariffCategory. The response uses upper-case STATUS,
                    // STATUS_MESSAGE and DATA keys, unlike the other requests.
                    JSONObject response = ServiceRequests.fetchTariffs(app, fragment.app.settings.reference, TariffDetailsActivity.tariffCategory, "");
                    result = response.getInt("STATUS");
                    // The message is stored before the status check, so a failed status still
                    // gives handleResult text to show in its toast.
                    payload = response.getString("STATUS_MESSAGE");
                    if (result == 1) {
                        JSONArray tariffList = response.getJSONArray("DATA");
                        // Walks DATA from the end and inserts each tariff at index 0, so the list
                        // keeps the server's order. For DATA [A, B, C] the list goes [C], then [B,
                        // C], then [A, B, C].
                        for (int idx = tariffList.length() - 1; idx >= 0; idx--) {
                            JSONObject tariffItem = tariffList.getJSONObject(idx);
                            String tariffName = tariffItem.getString("service");
                            String tariffRate = tariffItem.getString("charge");
                            TransferDetails tariff = new TransferDetails(tariffName, tariffRate);
                            fragment.items.add(0, tariff);
                        }
                    }
                } catch (JSONException | IOException ex) {
                    // A failure after a status of 1 was read leaves result at 1, so handleResult
                    // refreshes the list instead of showing this message.
                    payload = "An error occurred while fetching tariff guide";
                } catch (Exception ex) {
                    payload = "An error occurred while fetching tariff guide";
                }
                return;
            }
            case 4: {
                try {
                    TermsActivity activity = (TermsActivity) host;
                    MyApplication app = activity.application;
                    int termsType = TermsActivity.termsType;
                    // termsHtml is written only when STATUS is 1, and handleResult reads it only
                    // in that case. On any exception result stays 0, which leads to the error
                    // dialog.
                    JSONObject response = ServiceRequests.fetchTerms(app);
                    result = response.getInt("STATUS");
                    if (result == 1) {
                        JSONObject terms = response.getJSONObject("DATA");
                        activity.termsHtml = terms.getString("terms");
                    }
                } catch (IOException ignored) {
                } catch (JSONException ignored) {
                }
                return;
            }
            // taskType 7 path: identical parsing to case 0, but it uses the app.transfer
            // fragment's application object and fills the same payload list.
            default: {
                String countryCode = args[0];
                String query = args[1];
                String accountNumber = args[2];
                try {
                    app.transfer.BankSearchFragment fragment = (app.transfer.BankSearchFragment) host;
                    fragment.getActivity();
                    JSONObject response = BankRequests.searchMarkets(fragment.application, fragment.application.settings.reference, countryCode, query, accountNumber);
                    if (response.getInt("status") == 1) {
                        JSONArray banks = response.getJSONArray("bcodes");
                        try {
                            for (int i = 0; i < banks.length(); i++) {
                                JSONObject bankObject = banks.getJSONObject(i);
                                try {
                                    String bankName = bankObject.getString("bank").trim();
                                    String bankCode = bankObject.getString("bankcode").trim();
                                    String code = bankObject.getString("code").trim();
                                    String country = bankObject.getString("country");
                                    String bankCountryCode = bankObject.getString("countrycode");
                                    int relation = bankObject.getInt("relation");
                                    Object bankRecord = new TransferRecord(bankName, bankCode, code, country, bankCountryCode, relation);
                                    ((ArrayList) payload).add(bankRecord);
                                } catch (JSONException ignored) {
                                }
                            }
                        } catch (JSONException ignored) {
                        }
                    }
                } catch (IOException ignored) {
                } catch (JSONException ignored) {
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }

    /**
     * Sends a transaction tag request on the worker thread. Its status goes into result, and any
     * exception sets result to 4, which handleResult treats as failure.
     */
    public final void runTagTask() {
        switch (taskType) {
            case 5: {
                try {
                    // An empty title ends in the catch block and marks the task as failed
                    if (ItemGridFragment.pendingTitle.equals("")) {
                        boolean editMode = AmountFragment.retryPending;
                        throw null;
                    }
                    // Case 5 sends the fragment's placeholder and accountNumber, along with the
                    // selected category code as text and the pending title from ItemGridFragment.
                    AmountFragment fragment = (AmountFragment) host;
                    int categoryCode = ItemGridFragment.selectedCategory.code;
                    String categoryLabel = String.valueOf(categoryCode);
                    String pendingLabel = fragment.placeholder;
                    fragment.getActivity();
                    JSONObject response = ServiceRequests.tagTransaction(new RequestContext(fragment.app, 0), fragment.app, fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"), fragment.accountNumber, fragment.app.settings.accountNumber, pendingLabel, categoryLabel, ItemGridFragment.pendingTitle);
                    result = response.getInt("status");
                } catch (Exception e) {
                    // Also reached through the null thrown above when the title is empty; result 4
                    // makes handleResult show the error dialog.
                    result = 4;
                    e.toString();
                }
                return;
            }
            default: {
                try {
                    // Values come from statics set by other screens: the selected category from
                    // ItemGridFragment and the tag category from TransactionStatusActivity.
                    int categoryCode = ItemGridFragment.selectedCategory.code;
                    String categoryLabel = String.valueOf(categoryCode);
                    String pendingLabel = TransactionStatusActivity.tagCategory;
                    String expenseCategory = ItemGridFragment.pendingTitle;
                    TransactionStatusActivity activity = (TransactionStatusActivity) host;
                    boolean editMode = TransactionStatusActivity.shouldReloadTag;
                    // The category code goes to text and back to an int before being stored
                    // statically. For code 7 that is "7", then 7, and the same "7" is sent as the
                    // category label.
                    TransactionStatusActivity.categoryId = Integer.parseInt(categoryLabel);
                    JSONObject response = ServiceRequests.tagTransaction(new RequestContext(activity.app, 0), activity.app, activity.app.settings.mobile, activity.app.settings.name, activity.app.settings.accountNumber, (String) activity.app.settings.accountDetails.get("accNum"), activity.app.settings.accountNumber, activity.app.settings.accountNumber, pendingLabel, categoryLabel, expenseCategory);
                    result = response.getInt("status");
                } catch (Exception e) {
                    // Any failure, including a missing selected category, sets result to 4 and
                    // leads to showTagErrorDialog in handleResult.
                    result = 4;
                }
                return;
            }
        }
    }

    @Override
    public final void onPostExecute(Object resultFlag) {
        // Every case forwards to handleResult. resultFlag is always null because doInBackground
        // returns null, and casting null to Boolean succeeds.
        switch (taskType) {
            case 0:
                handleResult((Boolean) resultFlag);
                return;
            case 1:
                handleResult((Boolean) resultFlag);
                return;
            case 2:
                handleResult((Boolean) resultFlag);
                return;
            case 3:
                handleResult((Boolean) resultFlag);
                return;
            case 4:
                handleResult((Boolean) resultFlag);
                return;
            case 5:
                handleResult((Boolean) resultFlag);
                return;
            case 6:
                handleResult((Boolean) resultFlag);
                return;
            default:
                handleResult((Boolean) resultFlag);
                return;
        }
    }

    /**
     * Runs on the UI thread after the background step. It reads result and payload as left by
     * fetchInBackground or runTagTask and updates the host screen.
     */
    public final void handleResult(Boolean status) {
        switch (taskType) {
            case 0: {
                BankSearchFragment fragment = (BankSearchFragment) host;
                // A failing dismiss is swallowed so that the progress bar and list updates below
                // still run.
                if (fragment.loadingDialog.isShowing()) {
                    try {
                        ((BankSearchFragment) host).loadingDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                fragment.progressBar.setVisibility(View.GONE);
                // result here is still the mode given to the constructor, not a server status.
                if (result == 2) {
                    fragment.intermediarySpinner.setVisibility(View.INVISIBLE);
                    fragment.intermediaryIcon.setVisibility(View.VISIBLE);
                    BankSearchFragment.shownIntermediaries.clear();
                    BankSearchFragment.shownIntermediaries.addAll((ArrayList<TransferRecord>) payload);
                    // shownIntermediaries is replaced with this search's results, but
                    // allIntermediaries is only appended to, so it grows with each intermediary
                    // search.
                    BankSearchFragment.allIntermediaries.addAll((ArrayList<TransferRecord>) payload);
                    if (BankSearchFragment.shownIntermediaries.isEmpty()) {
                        fragment.intermediaryList.setVisibility(View.GONE);
                    } else {
                        fragment.intermediaryAdapter.notifyDataSetChanged();
                        fragment.intermediaryList.setVisibility(View.VISIBLE);
                        fragment.intermediaryList.setSelection(0);
                    }
                } else {
                    fragment.bankIcon.setVisibility(View.VISIBLE);
                    // The bank list is replaced wholesale, then refreshBankList redraws the
                    // fragment from the static list.
                    BankSearchFragment.allBanks.clear();
                    int recipientMode = UserRecipientsActivity.mode;
                    BankSearchFragment.allBanks.addAll((ArrayList<TransferRecord>) payload);
                    BankSearchFragment.refreshBankList(fragment);
                }
                return;
            }
            case 1: {
                DealsFragment fragment = (DealsFragment) host;
                // The dialog is dismissed only when it exists and is showing.
                Dialog progressDialog = fragment.progressDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    fragment.progressDialog.dismiss();
                }
                // A status of 1 hides contentLayout and shows footerLayout; any other status does
                // the reverse.
                if (result == 1) {
                    fragment.contentLayout.setVisibility(View.GONE);
                    fragment.footerLayout.setVisibility(View.VISIBLE);
                } else {
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                    fragment.footerLayout.setVisibility(View.GONE);
                }
                try {
                    if (result == 1) {
                        // reference holds status_desc from the background step. For "250*abc" the
                        // first part sets amount to 250, while text without "*" leaves amount
                        // unchanged. Any exception here, including from parseLong, skips the rest
                        // of this block.
                        String[] amountParts = ((DealsFragment) host).reference.split("\\*");
                        String refString = ((DealsFragment) host).reference;
                        if (amountParts.length > 1) {
                            ((DealsFragment) host).amount = Long.parseLong(amountParts[0]);
                        }
                    }
                    fragment.swipeRefresh.setRefreshing(false);
                    int deals = DealsFragment.recentDeals.size() + DealsFragment.allDeals.size();
                    int totalDeals = deals + DealsFragment.featuredDeals.size();
                    DealsFragment.bindDeals(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                SavingsFormFragment fragment = (SavingsFormFragment) host;
                try {
                    if (result == 1) {
                        // Cancelling before starting makes the resend countdown begin again from
                        // its full length, even if a previous count was running.
                        CountDownTimer timer = fragment.resendTimer;
                        timer.cancel();
                        timer.start();
                    } else {
                        fragment.progressDialog.dismiss();
                        // The message depends on the failure: status 1002 gets a fixed text, no
                        // network gets a connectivity text, and otherwise the server or catch
                        // message already in payload is used.
                        if (result == 1002) {
                            payload = "We were unable to verify your phone number.";
                        } else if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                            payload = "Please check network connectivity and try again";
                        }
                        fragment.dialog = new AlertDialog.Builder(fragment.getActivity()).create();
                        fragment.dialog.setTitle("Sorry");
                        fragment.dialog.setMessage((String) payload);
                        // -1 is DialogInterface.BUTTON_POSITIVE, so the dialog has a single
                        // positive "OK" button.
                        fragment.dialog.setButton(-1, "OK", new DialogCancelListener(12, this));
                        fragment.dialog.show();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {
                try {
                    SwipeListFragment fragment = (SwipeListFragment) host;
                    // On success the adapter is told the items list changed. Otherwise the message
                    // from payload is shown as a long toast.
                    fragment.swipeRefresh.setRefreshing(false);
                    if (result == 1) {
                        fragment.listAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(fragment.getActivity(), (String) payload, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 4: {
                try {
                    TermsActivity activity = (TermsActivity) host;
                    // The dialog created in the constructor is dismissed before the terms or the
                    // error dialog appear.
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    if (result == 1) {
                        // The HTML stored by the background step is rendered into termsView.
                        activity.termsView.setText(Html.fromHtml(activity.termsHtml));
                    } else {
                        activity.errorDialog = new AlertDialog.Builder(activity).create();
                        activity.errorDialog.setTitle(DeviceInfo.sorryLabel(activity, activity.application));
                        activity.errorDialog.setMessage(DeviceInfo.errorMessage(activity, activity.application));
                        activity.errorDialog.setButton(-1, "OK", new DialogCancelListener(19, this));
                        activity.errorDialog.show();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 5: {
                // Each path below, including success, ends in this method's catch. Only a non-1
                // status reaches showErrorDialog.
                super.onPostExecute(status);
                try {
                    AmountFragment fragment = (AmountFragment) host;
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    if (result == 1) {
                        // Both paths end in the catch block below
                        if (!ItemGridFragment.pendingTitle.equals("")) {
                            boolean editMode = AmountFragment.retryPending;
                            throw null;
                        }
                        boolean editMode = AmountFragment.retryPending;
                        int categoryCode = ItemGridFragment.selectedCategory.code;
                        throw null;
                    } else {
                        AmountFragment.showErrorDialog(fragment);
                    }
                } catch (Exception e) {
                    // Whichever way the catch is reached, result is set to 4.
                    result = 4;
                    e.toString();
                }
                return;
            }
            case 6: {
                super.onPostExecute(status);
                try {
                    TransactionStatusActivity activity = (TransactionStatusActivity) host;
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    // On success the tag view is updated and a toast confirms the save. The
                    // selected category is also recorded for analytics.
                    if (result == 1) {
                        boolean editMode = TransactionStatusActivity.shouldReloadTag;
                        activity.updateTagView(true);
                        Toast.makeText((TransactionStatusActivity) host, "Changes saved successfully", Toast.LENGTH_LONG).show();
                        // When transactionType equals 80001 and a transaction is selected in the
                        // chart, both refresh flags are raised. The transaction's kind is set to
                        // the new category code so those screens pick up the change.
                        if (TransactionStatusActivity.transactionType == 80001 && TransactionsChartFragment.selectedTransaction != null) {
                            AccountListFragment.needsRefresh = true;
                            TransactionsChartFragment.refreshPending = true;
                            TransactionsChartFragment.selectedTransaction.kind = ItemGridFragment.selectedCategory.code;
                        }
                        MenuItemModel selectedItem = ItemGridFragment.selectedCategory;
                        TransactionStatusActivity activityRef = (TransactionStatusActivity) host;
                        // The "tag_transaction" event carries the operation code as "service" and
                        // the chosen category's label as "expense_category".
                        Bundle params = new Bundle();
                        params.putString("service", TransactionStatusActivity.operationCode);
                        params.putString("expense_category", selectedItem.label);
                        activityRef.analytics.logEvent("tag_transaction", params);
                    } else {
                        TransactionStatusActivity.showTagErrorDialog(activity);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                // taskType 7 counterpart of case 0, using the app.transfer fragment's loading
                // dialog, progress views and static lists.
                app.transfer.BankSearchFragment fragment = (app.transfer.BankSearchFragment) host;
                if (fragment.loadingDialog.isShowing()) {
                    try {
                        ((app.transfer.BankSearchFragment) host).loadingDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                fragment.loadingBar.setVisibility(View.GONE);
                // As in case 0, result is the mode, and 2 selects the intermediary list.
                if (result == 2) {
                    fragment.intermediarySearchProgress.setVisibility(View.INVISIBLE);
                    fragment.intermediarySearchIcon.setVisibility(View.VISIBLE);
                    app.transfer.BankSearchFragment.visibleIntermediaries.clear();
                    app.transfer.BankSearchFragment.visibleIntermediaries.addAll((ArrayList<TransferRecord>) payload);
                    // visibleIntermediaries is replaced, while intermediaryList only has this
                    // search's results appended.
                    app.transfer.BankSearchFragment.intermediaryList.addAll((ArrayList<TransferRecord>) payload);
                    if (app.transfer.BankSearchFragment.visibleIntermediaries.isEmpty()) {
                        fragment.intermediaryListView.setVisibility(View.GONE);
                    } else {
                        fragment.intermediaryAdapter.notifyDataSetChanged();
                        fragment.intermediaryListView.setVisibility(View.VISIBLE);
                        fragment.intermediaryListView.setSelection(0);
                    }
                } else {
                    fragment.bankSearchIcon.setVisibility(View.VISIBLE);
                    // bankList is cleared and refilled from payload, then showBanks redraws the
                    // fragment.
                    app.transfer.BankSearchFragment.bankList.clear();
                    int recipientMode = UserRecipientsActivity.mode;
                    app.transfer.BankSearchFragment.bankList.addAll((ArrayList<TransferRecord>) payload);
                    app.transfer.BankSearchFragment.showBanks(fragment);
                }
            }
        }
    }
}
