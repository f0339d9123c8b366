/*
 * Runs the network requests behind a group of banking screens as one AsyncTask and applies each
 * result to the screen, fragment, adapter or helper that started it. Each constructor stores that
 * host in target, fixes taskId and seeds extra, payload and message with that task's inputs, empty
 * result lists or a progress dialog. The same fields later carry the outputs. On the UI thread
 * onPreExecute shows the task's progress. On a worker thread doInBackground routes the id to
 * runAction or runTask, which call the server and fill statusCode, description and message. Back
 * on the UI thread onPostExecute dispatches through showResult to one result method per id, and
 * several tasks also read and write static lists and settings of their host classes.
 */
package app.task;


import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.bribero.visa.thales.sdk.WelcomeVisaScreen;
import com.velrotro.android.AccountDetails;
import com.velrotro.android.StockItem;
import com.velrotro.android.BillAccountListAdapter;
import com.velrotro.android.AccountSearchFragment;
import com.velrotro.android.BackgroundTask;
import com.velrotro.android.BeneficiaryDialogFragment;
import com.velrotro.android.BillDetailsFragment;
import com.velrotro.android.MyBillsFragment;
import com.velrotro.android.CardsActivity;
import com.velrotro.android.Currency;
import com.velrotro.android.DealsActivity;
import com.velrotro.android.DealsFragment;
import com.velrotro.android.ProductFilterFragment;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.HomeFragment;
import com.velrotro.android.LocationAlertIntentService;
import com.velrotro.android.MvisaDashboardFragment;
import com.velrotro.android.OfferItem;
import com.velrotro.android.Option;
import com.velrotro.android.PagerChangeListener;
import com.velrotro.android.PaybillActivity;
import com.velrotro.android.RecipientsHelper;
import com.velrotro.android.SavedSchoolsFragment;
import com.velrotro.android.TransactionRecord;
import com.velrotro.android.SavedAccountRecord;
import com.velrotro.android.TransactionsChartFragment;
import com.velrotro.android.TransferRecipientFragment;
import com.velrotro.android.UserRecipientsActivity;
import com.velrotro.android.partners.WesternUnionValidationActivity;
import com.velrotro.android.security.Secrets;

import app.transfer.RemitMenuFragment;
import app.transfer.TransferFragment;
import app.transfer.WesternUnionFragment;

import app.model2.ItemGroup;
import app.model2.LabelSet;
import app.model2.NodeInfo;
import app.model2.SectionInfo;

import app.cipher.RequestContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.common.internal.Preconditions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.location.GeofencingRequest;
import params.NameValuePair;
import api.ApiClient;
import app.cardentry.DialogCancelListener;
import app.util2.DeviceInfo;

public final class ApiTask extends AsyncTask {

    /**
     * The object that started the task. Every private method casts it back to the host type its
     * taskId implies, so building a task with one id and running it against another host throws
     * ClassCastException, mostly inside the method's own catch.
     */
    public final Object target;
    /**
     * Per task this holds the selected currencies (6), a progress dialog (8, 11 to 15), the chosen
     * Option (7), the saved record (5, 9, 10), a timestamp string (1) or the OfferItem list (3,
     * 4). Being final, it can be filled or emptied but never swapped.
     */
    public final Object extra;
    /**
     * Per task this holds a progress dialog (2, 7, 9, 10), the record to delete (8, 11, 12), the
     * bill (5), the stock list (6), the Location (3), or the JSON array or object taken from a
     * successful reply (13, 14, 15).
     */
    public Object payload;
    /**
     * Carries a value into the request (a timestamp for 2, the gateway transaction id for 14 and
     * 15, "0" for 13), the EUR/USD/GBP list for 6, the deals progress dialog for 3 and 4, or the
     * title text such as "Success" or "Failure" that result dialogs show.
     */
    public Object message;
    /**
     * User-facing text: the server's message or a fixed fallback written by the background step.
     * For task 1 the constructor puts the device transaction id here, and it survives the request
     * because fetchCardStatus writes its reply to message instead.
     */
    public String description;
    /**
     * Every result method treats 1 as success. Catch blocks in runAction and fetchCardStatus set
     * 4. Several result methods end the session on 404. Paths that fail before reading a status
     * leave the default 0, which the result methods handle like any other non-success value.
     */
    public int statusCode;
    // Selects which request and which result handling this task performs.
    public int taskId;

    /**
     * Task 0 requests a token for the host screen's user. The progress dialog it shows and
     * dismisses belongs to the host, so extra, payload and message carry nothing the result step
     * reads.
     */
    public ApiTask(WelcomeVisaScreen screen) {
        this.taskId = 0;
        this.target = screen;
        this.extra = new ArrayList<String>();
    }

    /**
     * The int argument is never read; this overload builds exactly the same task 0.
     */
    public ApiTask(WelcomeVisaScreen screen, int ignored) {
        this(screen);
    }

    /**
     * Sends the session's mobile, name, account number and selected account (accNum) with the
     * host's userName, then copies status, status_desc and message from the reply. If anything
     * throws, only description changes, statusCode keeps 0, and showVisaResult therefore shows the
     * error dialog rather than saving the token.
     */
    private void requestVisaToken() {
        WelcomeVisaScreen host = (WelcomeVisaScreen)this.target;
        try {
            JSONObject data = ServiceRequests
                    .fetchServiceToken(new RequestContext(host.app, 0), host.app, "VISASDKTOKEN", host.app.settings.mobile, host.app.settings.name, host.app.settings.accountNumber, (String) host.app.settings.accountDetails.get("accNum"), host.userName);
            statusCode = data.getInt("status");
            description = data.getString("status_desc");
            message = data.getString("message");
            payload = "";
        }
        catch(IOException e){
            e.printStackTrace();
            e.toString();
            description = "Sorry, we could not process your request.";
        }
        catch(JSONException e){
            e.printStackTrace();
            e.toString();
            description = "Sorry, we could not process your request.";
        }
        catch(Exception e){
            e.printStackTrace();
            e.toString();
            description = "Sorry, we could not process your request.";

            // Only the generic Exception branch adds the connectivity hint. IOException and
            // JSONException are caught first, so those failures keep the plain text even when the
            // device is offline.
            if(!AppUtils.isNetworkAvailable(host)){
                description = "Sorry, we could not process your request. Kindly check your internet connection";
            }
        }
    }

    /**
     * Task 2 serves CardsActivity. message holds the current time in milliseconds as a string,
     * sent as the last field of the card request. payload is left null here and becomes the
     * progress dialog in onPreExecute.
     */
    public ApiTask(CardsActivity activity) {
        this.taskId = 2;
        this.target = activity;
        this.extra = new ArrayList<>();
        this.message = String.valueOf(System.currentTimeMillis());
    }

    public ApiTask(CardsActivity activity, int ignored) {
        this(activity);
    }

    /**
     * Sends the host's pendingRequest as the request code with the cached card's trimmed number
     * (passed twice) and name, the host's transactionId and the timestamp in message. The reply's
     * status and message go to statusCode and description. On failure statusCode keeps 0 and
     * description gets the fixed apology.
     */
    private void deactivateCard() {
        CardsActivity host = (CardsActivity)this.target;
        RequestContext ctx = new RequestContext(host.app, 0);

        try {
            if(host.pendingRequest == "CARDDEACT") {
                // accountCache must hold both accNum and accName. A missing entry makes trim throw
                // NullPointerException, which lands in the generic catch as an ordinary failure.
                String senderCardNo = (String) CardsActivity.accountCache.get("accNum");
                senderCardNo = senderCardNo.trim();

                String senderCardName = (String) CardsActivity.accountCache.get("accName");
                senderCardName = senderCardName.trim();

                // The token is fetched on ctx before the request is built from the same context;
                // its returned string is not passed to sendCardRequest.
                AppUtils.getRequestToken(ctx);

                JSONObject data = ServiceRequests
                        .sendCardRequest(0.0d, 1, 1, ctx, host.app, host.pendingRequest, host.app.settings.mobile, host.app.settings.name, host.app.settings.accountNumber, (String) host.app.settings.accountDetails.get("accNum"), host.transactionId, senderCardNo, senderCardNo, senderCardName, "0", "0", "", "", "", (String) message);
                statusCode = data.getInt("status");
                description = data.getString("message");
            }
            else{
                HashMap<String, Object> dataMap = new HashMap<String, Object>();
                JSONObject requestData = new JSONObject(dataMap);
                RequestContext.toHex(ctx.encrypt(requestData.toString()));
            }
        }
        catch(IOException | JSONException e){
            description = "Sorry, we could not process your request.";
        }
        catch(Exception e){
            description = "Sorry, we could not process your request.";
        }
    }

    /**
     * Task 5 deletes the saved biller entry for the bill BillDetailsFragment shows. extra is the
     * saved account record and payload the bill; both are read again only in runAction.
     */
    public ApiTask(BillDetailsFragment fragment, SavedAccountRecord record, TransactionRecord bill) {
        this.taskId = 5;
        this.target = fragment;
        this.extra = record;
        this.payload = bill;
    }

    /**
     * Task 6 refreshes the home screen. extra collects the currencies to show, message the
     * EUR/USD/GBP list and payload the stock items. All three start empty, so showHomeResult can
     * skip any list the load never filled and keep the host's previous data.
     */
    public ApiTask(HomeFragment fragment) {
        this.taskId = 6;
        this.target = fragment;
        this.extra = new ArrayList<Currency>();
        this.message = new ArrayList<Currency>();
        this.payload = new ArrayList<StockItem>();
    }

    public ApiTask(HomeFragment fragment, int ignored) {
        this(fragment);
    }

    /**
     * Starts a session at the fixed point 0.4, 37.85 and parses the reply in stages. A status
     * other than 1, or any throw in the first block, ends the method with the task lists empty.
     * The offers header and the customer deals are each tried on their own and silently skipped on
     * error. The last block fills extra, message and payload and saves the market data.
     */
    private void loadHomeData() {
        JSONObject data;
        HomeFragment host = (HomeFragment)this.target;

        try {
            data = BankRequests.initSession(host.getActivity(), host.application, host.quickServiceCode, 0.4d, 37.85d, host.cardSettings);
            statusCode = data.getInt("status");
            description = data.getString("message");
            if (statusCode != 1) {
                return;
            }

            // The message is a ^^-separated record. For example "U1^^Jane^^0700" splits into three
            // tokens: userId "U1", fullName "Jane", otherName "0700", and otherPhone falls back to
            // "Jane". With more tokens, index 2 is the phone, 3 the frequent bills, 4 the billers,
            // 5 the other name and 6 the balance limits.
            String[] dataGroupTokens = description.split("\\^\\^");
            String userId = dataGroupTokens[0];
            String fullName = dataGroupTokens[1];
            String otherName = "";
            String otherPhone = "";
            String balanceLimits = "";
            String ministatement = "";

            // Fewer than three tokens makes the index-2 read throw ArrayIndexOutOfBoundsException.
            // The generic catch then returns before anything is saved.
            if (dataGroupTokens.length == 3) {
                otherName = dataGroupTokens[2];
                otherPhone = fullName;
            }
            else{
                otherPhone = dataGroupTokens[2];
                if(dataGroupTokens.length > 5){
                    otherName = dataGroupTokens[5];
                }
            }

            // accountCards and promoList are reassigned only when their tokens exist. Otherwise
            // they stay as onPreExecute cleared them.
            if (dataGroupTokens.length > 3) {
                HomeFragment.accountCards = AppUtils.parseFrequentBills(dataGroupTokens[3]);
            }
            if (dataGroupTokens.length > 4) {
                HomeFragment.promoList = AppUtils.parseBillers(dataGroupTokens[4]);
            }
            if (dataGroupTokens.length > 6) {
                balanceLimits = dataGroupTokens[6];
            }
            // mk is optional; if it is absent, an empty ministatement is saved.
            ministatement = data.has("mk") ? data.getString("mk") : "";

            ServiceUtils.trimReference(userId);

            SharedPreferences.Editor editor = host.prefsEditor;
            AppUtils.saveSessionValues(editor, userId, fullName, otherPhone, otherName, balanceLimits, ministatement);

            editor = host.prefsEditor;
            // PREF_LIMITS comes from the host's sessionSettings, not from the balance limits token
            // parsed above.
            editor.putString("PREF_LIMITS", host.sessionSettings.defaultFeeInfo);
            editor.commit();

            // offers is required. If it is missing, getString throws after the commit above, so
            // the session values and limits stay saved while the method returns without offers,
            // deals, rates or stocks.
            String rawOffersData = data.getString("offers");
            // offersList is appended to, not replaced. It starts empty only because onPreExecute
            // cleared it.
            HomeFragment.offersList.addAll(AppUtils.parseHomeOffers(rawOffersData));
            editor = host.prefsEditor;
            editor.putString("PS_OFFERS", rawOffersData);
            editor.commit();
        }
        catch(IOException e){
            e.toString();
            e.printStackTrace();
            return;
        }
        catch (JSONException e) {
            e.toString();
            e.printStackTrace();
            return;
        }
        catch(Exception e){
            e.toString();
            e.printStackTrace();
            return;
        }

        try{
            // offers_header is optional. A missing key leaves youMayLikeText with whatever it held
            // before.
            HomeFragment.youMayLikeText = data.getString("offers_header");
        }
        catch(Exception e){}

        try{
            // merchantDeals is cleared only when the key is present, so a reply without
            // customerdeals keeps the previous deals in memory and in preferences.
            if(data.has("customerdeals")){
                HomeFragment.merchantDeals.clear();
                String rawMerchantDeals = data.getString("customerdeals");
                HomeFragment.merchantDeals.addAll(AppUtils.parseMerchantDeals(rawMerchantDeals));
                SharedPreferences.Editor editor = host.prefsEditor;
                editor.putString("PS_MERCHANTS_DEALS", rawMerchantDeals);
                editor.commit();
            }
        }
        catch(Exception e){}

        // Deals, forex, stocks, customer info and the final save share one try block. A failure at
        // any step skips everything after it, including the call to saveMarketData that saves the raw stocks
        // and rates.
        try {
            String dealsRawData = data.getString("deals");
            HomeFragment.dealsList.addAll(AppUtils.parseOffers(dealsRawData));
            JSONArray rawCurrencies = data.getJSONArray("forex");
            ArrayList<String> deviceCurrencies = host.getSelectedCurrencies();
            rawCurrencies.toString();

            // Forex records use numbered keys: 1 update time, 2 code, 3 name, 4 buy rate, 5 sell
            // rate, 6 id. Only the trimmed code, the name and the two rates go into the Currency,
            // but every key must exist or the JSONException ends this block.
            for(int index=0;index<rawCurrencies.length();index++){
                Currency currency;
                JSONObject forexRecord = rawCurrencies.getJSONObject(index);
                long cUpdatedTs = forexRecord.getLong("1");
                String cCode = forexRecord.getString("2").trim();
                String cName = forexRecord.getString("3");
                double cBuyRate = forexRecord.getDouble("4");
                double cSellRate = forexRecord.getDouble("5");
                String cId = forexRecord.getString("6");
                currency = new Currency(cCode, cName, cBuyRate, cSellRate);

                // With no saved selection the shown list defaults to EUR, USD and GBP; otherwise
                // only the selected codes appear. For example, a selection of [JPY, USD] keeps
                // those two in reply order, and an empty selection keeps EUR, USD and GBP.
                boolean include = false;
                if(deviceCurrencies.isEmpty()){
                    if(currency.code.equals("EUR") || currency.code.equals("USD") || currency.code.equals("GBP")){
                        include = true;
                    }
                }
                else if(deviceCurrencies.contains(currency.code)){
                    include = true;
                }
                if(include){
                    ((ArrayList<Currency>)extra).add(currency);
                }

                // message receives the three major currencies whatever the user selected, so the
                // two lists can differ.
                if(currency.code.equals("EUR") || currency.code.equals("USD") || currency.code.equals("GBP")){
                    ((ArrayList<Currency>)message).add(currency);
                }
            }

            JSONArray rawStocks = data.getJSONArray("stocks");
            // stockportfolio is optional and saved as an empty string when absent, while the
            // stocks array itself is required.
            String stockPortfolio = data.has("stockportfolio") ? data.getString("stockportfolio") : "";
            HomeFragment.showStocks = false;

            // Stock records use keys 1 to 7: update time, name, ticker, price, percent gain, total
            // value and state, in the order the StockItem constructor takes them.
            for (int index = 0; index < rawStocks.length(); index++) {
                JSONObject stockObject = rawStocks.getJSONObject(index);
                long dateUpdated = stockObject.getLong("1");
                String stockName = stockObject.getString("2");
                String stockTicker = stockObject.getString("3");
                double stockPrice = stockObject.getDouble("4");
                double percentGain = stockObject.getDouble("5");
                double totalValue = stockObject.getDouble("6");
                String stockState = stockObject.getString("7");
                StockItem stock = new StockItem(dateUpdated, stockName, stockTicker, stockPrice, percentGain, totalValue, stockState);
                ((ArrayList<StockItem>)this.payload).add(stock);
            }

            // customerInfo and each of its three fields are optional. Missing fields are passed to
            // saveUserDetails as empty strings.
            if(data.has("customerInfo")){
                JSONObject customerInfo = data.getJSONObject("customerInfo");

                String kraPin = "";
                String idPassport = "";
                String emailAddress = "";

                if(customerInfo.has("kraPin")){
                    kraPin = customerInfo.getString("kraPin");
                }
                if(customerInfo.has("idNumber")){
                    idPassport = customerInfo.getString("idNumber");
                }

                if(customerInfo.has("email")) {
                    emailAddress = customerInfo.getString("email");
                }

                HomeFragment.saveUserDetails(host, emailAddress, idPassport, kraPin);
            }

            AppUtils.saveMarketData(host.prefsEditor, stockPortfolio, rawStocks.toString(), rawCurrencies.toString());
        }
        catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
        catch(Exception e){
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Task 7 changes the account linked through RecipientsHelper. payload is a progress dialog
     * built for the helper's activity, and extra is the chosen Option whose value and name are
     * sent.
     */
    public ApiTask(RecipientsHelper helper, Option option) {
        this.taskId = 7;
        this.target = helper;
        this.payload = new ProgressDialog(helper.getActivity());
        this.extra = option;
    }

    /**
     * Task 9 fetches the amount due for a saved biller listed by an adapter hosted in a
     * BeneficiaryDialogFragment. The cast runs in the constructor, on the caller's thread, so any
     * other host type throws here.
     */
    public ApiTask(BillAccountListAdapter adapter, SavedAccountRecord billerRecord) {
        this.taskId = 9;
        this.target = adapter;
        this.payload = new ProgressDialog(((BeneficiaryDialogFragment)adapter.host).getActivity());
        this.extra = billerRecord;
    }

    /**
     * Task 10 performs the same fetch for an adapter hosted in MyBillsFragment. The int argument
     * only selects this overload.
     */
    public ApiTask(BillAccountListAdapter adapter, SavedAccountRecord billerRecord, int ignored) {
        this.taskId = 10;
        this.target = adapter;
        this.payload = new ProgressDialog(((MyBillsFragment)adapter.host).getActivity());
        this.extra = billerRecord;
    }

    /**
     * Task 1 requests card status. extra holds the send time as a string. description carries the
     * device transaction id, which showBankResult copies into settings.postalCode on success.
     */
    public ApiTask(TransactionsChartFragment fragment, String deviceTransactionId) {
        this.taskId = 1;
        this.target = fragment;
        this.extra = String.valueOf(System.currentTimeMillis());
        this.description = deviceTransactionId;
    }

    /**
     * Task 3 fetches deals near the given location; runTask substitutes a fixed point when it is
     * null. description starts empty to receive error text, and message becomes the progress
     * dialog in onPreExecute.
     */
    public ApiTask(DealsActivity activity, Location location) {
        this.taskId = 3;
        this.target = activity;
        this.extra = new ArrayList<OfferItem>();
        this.description = "";
        this.payload = location;
    }

    /**
     * Task 4 fetches deals at the fixed point with no cache filter, and its result path registers
     * no geofences.
     */
    public ApiTask(DealsActivity activity) {
        this.taskId = 4;
        this.target = activity;
        this.extra = new ArrayList<OfferItem>();
        this.description = "";
        this.payload = null;
    }

    /**
     * Task 14 loads the countries, currencies, delivery modes and states offered for the host's
     * imtsId. message is the gateway transaction id and extra the progress dialog.
     */
    public ApiTask(WesternUnionFragment fragment, String gatewayTransactionId) {
        this.taskId = 14;
        this.target = fragment;
        this.extra = new ProgressDialog(fragment.getActivity());
        this.message = gatewayTransactionId;
    }

    /**
     * Task 15 validates a receive request built from WesternUnionFragment.transferForm. It has no
     * case label of its own and runs through the default branches of runTask and showResult.
     */
    public ApiTask(TransferFragment fragment, String gatewayTransactionId) {
        this.taskId = 15;
        this.target = fragment;
        this.extra = new ProgressDialog(fragment.getActivity());
        this.message = gatewayTransactionId;
    }

    /**
     * Rebuilds WesternUnionFragment.sharedAccounts from responsePayload as a tree: one SectionInfo
     * per country holding NodeInfo currencies, each with ItemGroup delivery modes, plus LabelSet
     * states. The list is cleared only after a status of 1, so a failed call keeps the old list,
     * while a JSONException partway through leaves it partly rebuilt.
     */
    private void fetchCountries() {
        WesternUnionFragment host = (WesternUnionFragment)this.target;

        try {
            String deviceId = DeviceInfo.installationId(host.getActivity());
            String imsi = AppUtils.getSubscriberId(host.getActivity(), host.app);
            host.getActivity();
            JSONObject data = ServiceRequests.fetchRemittanceServices(host.imtsId, new RequestContext(host.app, 0), host.app, deviceId, imsi, host.app.settings.accountNumber, (String)this.message, host.app.settings.reference, host.app.settings.accountDetails.toString(), host.app.settings.accountDetails.toString(), "FTCH_IMT_CNTRY");
            data.toString();
            statusCode = data.getInt("status");
            description = data.getString("message");
            if (statusCode == 1) {
                // The gateway transaction id is stored in settings.postalCode before parsing.
                // showAccountsResult4 clears it again once it has handed the id on.
                host.app.settings.postalCode = (String)this.message;
                WesternUnionFragment.sharedAccounts.clear();
                payload = data.getJSONArray("responsePayload");
                for (int countryIndex = 0; countryIndex < ((JSONArray)payload).length(); countryIndex++) {
                    JSONObject country = ((JSONArray)payload).getJSONObject(countryIndex);
                    SectionInfo section = new SectionInfo();
                    section.name = country.getString("countryName");
                    section.code = country.getString("countryCode");
                    // index records the country's position in the reply, counting from 0.
                    section.index = countryIndex;
                    JSONArray countryCurrencies = country.getJSONArray("currencies");
                    ArrayList<NodeInfo> nodes = new ArrayList<NodeInfo>();

                    for (int currencyIndex = 0; currencyIndex < countryCurrencies.length(); currencyIndex++) {
                        JSONObject currencyJson = countryCurrencies.getJSONObject(currencyIndex);
                        NodeInfo node = new NodeInfo();
                        node.code = currencyJson.getString("currencyCode");
                        node.name = currencyJson.getString("currencyName");
                        ArrayList<ItemGroup> childItems = new ArrayList<ItemGroup>();
                        JSONArray deliveryModes = currencyJson.getJSONArray("deliveryModes");

                        for (int deliveryModeIndex = 0; deliveryModeIndex < deliveryModes.length(); deliveryModeIndex++) {
                            JSONObject deliveryMode = deliveryModes.getJSONObject(deliveryModeIndex);
                            ItemGroup deliveryModeItem = new ItemGroup();
                            deliveryModeItem.name = deliveryMode.getString("deliveryModeName");
                            // The delivery mode's code goes into label and its display name into
                            // name.
                            deliveryModeItem.label = deliveryMode.getString("deliveryModeCode");
                            childItems.add(deliveryModeItem);
                        }
                        node.deliveryModes = childItems;
                        nodes.add(node);
                    }
                    section.currencies = nodes;

                    JSONArray countryStates = country.getJSONArray("states");
                    ArrayList<LabelSet> labels = new ArrayList<LabelSet>();

                    if (countryStates.length() > 0) {
                        for (int stateIndex = 0; stateIndex < countryStates.length(); stateIndex++) {
                            JSONObject state = countryStates.getJSONObject(stateIndex);
                            LabelSet labelSet = new LabelSet();
                            // country and entryId must be present or a JSONException stops the
                            // parse, but neither value is stored in the LabelSet.
                            String countryName = state.getString("country");
                            labelSet.stateName = state.getString("stateName");
                            labelSet.city = state.getString("city");
                            labelSet.stateCode = state.getString("stateCode");
                            String id = state.getString("entryId");
                            labels.add(labelSet);
                        }
                    }
                    section.states = labels;
                    WesternUnionFragment.sharedAccounts.add(section);
                }
            }
        }
        catch(IOException e){
            e.toString();
            description = "An error occurred during processing of your request";
        }
        catch(JSONException e){
            e.toString();
            e.printStackTrace();
            description = "An error occurred during processing of your request";
        }
        catch(Exception e){
            e.toString();
            description = "An error occurred during processing of your request";
        }
    }

    /**
     * Task 8 deletes a saved recipient shown in AccountSearchFragment. payload is the record and
     * extra the progress dialog.
     */
    public ApiTask(AccountSearchFragment fragment, SavedAccountRecord transactionRecord) {
        this.taskId = 8;
        this.target = fragment;
        this.extra = new ProgressDialog(fragment.getActivity());
        this.payload = transactionRecord;
    }

    /**
     * Task 11 deletes a saved recipient shown in TransferRecipientFragment, with the same request
     * as task 8 but a different result path.
     */
    public ApiTask(TransferRecipientFragment fragment, SavedAccountRecord transactionRecord) {
        this.taskId = 11;
        this.target = fragment;
        this.extra = new ProgressDialog(fragment.getActivity());
        this.payload = transactionRecord;
    }

    /**
     * Task 12 removes a saved school. payload is its AccountDetails, whose number becomes the
     * encrypted recipient account.
     */
    public ApiTask(SavedSchoolsFragment fragment, AccountDetails accountDetails) {
        this.taskId = 12;
        this.target = fragment;
        this.extra = new ProgressDialog(fragment.getActivity());
        this.payload = accountDetails;
    }

    /**
     * Task 13 loads the remittance services. message "0" is sent as the transaction id, and
     * payload stays null until a successful reply supplies the service array.
     */
    public ApiTask(RemitMenuFragment fragment) {
        this.taskId = 13;
        this.target = fragment;
        this.extra = new ProgressDialog(fragment.getActivity());
        this.payload = null;
        this.message = "0";
    }

    /**
     * Sends CARDSTAT for the card cached in TransactionsChartFragment.cachedTransactions, with the
     * device transaction id from description and the timestamp from extra. On status 1 the reply
     * message passes through toPlainText before showBankResult loads entries from it. Any
     * exception, including a missing cache entry, sets status 4 and puts a failure text in
     * message, with a connectivity hint when offline.
     */
    private void fetchCardStatus() {

        TransactionsChartFragment host = (TransactionsChartFragment) this.target;

        try{
            RequestContext ctx = new RequestContext(host.app, 0);
            AppUtils.getRequestToken(ctx);
            String senderCardNo = (String) TransactionsChartFragment.cachedTransactions.get("accNum");
            senderCardNo = senderCardNo.trim();

            String senderCardName = (String) TransactionsChartFragment.cachedTransactions.get("accName");
            senderCardName = senderCardName.trim();

            host.getActivity();

            JSONObject data = ServiceRequests
                    .sendCardRequest(0.0d, 1, 1, ctx, host.app, "CARDSTAT", host.app.settings.mobile, host.app.settings.name, host.app.settings.accountNumber, (String) host.app.settings.accountDetails.get("accNum"), description, senderCardNo, senderCardNo, senderCardName, "", "", "", "", "", (String)extra);

            statusCode = data.getInt("status");
            message = data.getString("message");

            if(statusCode == 1){
                message = AppUtils.toPlainText((String)message);
            }
        }
        catch (Exception e){
            statusCode = 4;
            payload = "Failure";
            message = "An error occurred.";
            if(!AppUtils.isNetworkAvailable(host.getActivity())){
                message = "An error occurred. Kindly check your internet connection";
            }
        }
    }

    /**
     * Background body for the ids doInBackground sends as Integer arguments; params is not read.
     * Every branch leaves statusCode, description and message ready for the matching result
     * method, and every catch maps a throw to status 4.
     */
    public final void runAction(Integer... params){

        switch(taskId){
            case 1 :
                fetchCardStatus();
                break;
            case 5 :
                BillDetailsFragment host = (BillDetailsFragment)this.target;
                try{
                    RequestContext ctx = new RequestContext(host.app, 0);

                    AppUtils.getRequestToken(ctx);

                    // The bill's recordId and the saved record's key and description are each
                    // passed twice, along with the bill's kind and account number. This call
                    // returns the status code directly instead of a JSON reply, so there is no
                    // server text to show.
                    statusCode = ServiceRequests.deleteBeneficiary(host.getActivity(), host.app, ((TransactionRecord)payload).recordId, ((SavedAccountRecord)extra).key, ((SavedAccountRecord)extra).description, ((TransactionRecord)payload).kind, ((TransactionRecord)payload).recordId, ((SavedAccountRecord)extra).key, ((SavedAccountRecord)extra).description, ((TransactionRecord)payload).accountNumber, ((SavedAccountRecord)extra).description);

                    if(statusCode == 1){
                        message = "Success";
                        description = "Deleted successfully\n";
                    }
                    else{
                        message = "Failure";
                        description = "Dear customer, an error occurred.\n";
                    }
                }
                catch (Exception e){
                    statusCode = 4;
                    message = "Failure";
                    description = "Dear customer, we are sorry we could not fetch your bill.";
                    e.toString();
                    e.printStackTrace();
                    if(!AppUtils.isNetworkAvailable(host.getActivity())){
                        description = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            case 7 :
                RecipientsHelper recipientsHelper = (RecipientsHelper) this.target;
                try{
                    RequestContext ctx = new RequestContext(recipientsHelper.app, 0);
                    String tokenStr = AppUtils.getRequestToken(ctx);

                    recipientsHelper.getActivity();

                    // MVISACHGACC carries the helper's mobileNumber and the chosen Option's value
                    // and name with a zero amount. The request token goes in as its own argument.
                    JSONObject data = ServiceRequests.buildSavedTransferRequest(ctx, recipientsHelper.app, "MVISACHGACC", recipientsHelper.app.settings.mobile, recipientsHelper.app.settings.name, recipientsHelper.app.settings.accountNumber, (String) recipientsHelper.app.settings.accountDetails.get("accNum"), recipientsHelper.mobileNumber, ((Option)extra).value, 0.0d, ((Option)extra).name, "", tokenStr, "", "");
                    statusCode = data.getInt("status");

                    description = data.getString("message");
                    if (statusCode == 1) {
                        // The dashboard's static selectedAccount changes only after the server
                        // confirms the change.
                        MvisaDashboardFragment.selectedAccount = ((Option)extra).value;
                        message = "Success";
                    } else {
                        message = "Failure";
                    }
                }
                catch (Exception e){
                    statusCode = 4;
                    message = "Failure";
                    description = "A problem occurred while processing request";
                    if(!AppUtils.isNetworkAvailable(recipientsHelper.getActivity())){
                        description = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            case 8 :
                AccountSearchFragment accountSearchFragment = (AccountSearchFragment)this.target;
                try{
                    RequestContext ctx = new RequestContext(accountSearchFragment.app, 0);
                    String tokenStr = AppUtils.getRequestToken(ctx);

                    // The record's updatedAt timestamp, as a decimal string, identifies the entry
                    // to delete.
                    String trxTargetId = String.valueOf(((SavedAccountRecord)payload).updatedAt);
                    String trxCode;
                    // Type 3 records use MVISADELPAYEE. Otherwise UserRecipientsActivity.mode
                    // decides: 7 gives FTDELUSERRECSWFT, 5, 6 or 8 give FTDELUSERRECEFT, and any
                    // other mode gives FTDELUSERREC. For example, mode 6 sends FTDELUSERRECEFT and
                    // mode 2 sends FTDELUSERREC.
                    if(((SavedAccountRecord)payload).type == 3){
                        trxCode = "MVISADELPAYEE";
                    }
                    else{
                        int recipientMode = UserRecipientsActivity.mode;
                        trxCode = recipientMode == 7 ? "FTDELUSERRECSWFT"
                                : recipientMode != 5 && recipientMode != 6 && recipientMode != 8 ? "FTDELUSERREC" : "FTDELUSERRECEFT";
                    }

                    accountSearchFragment.getActivity();

                    // settings.accountNumber fills both the user account and the account field
                    // ahead of the target id, and the amount is zero.
                    JSONObject data = ServiceRequests.buildSavedTransferRequest(ctx, accountSearchFragment.app, trxCode, accountSearchFragment.app.settings.mobile, accountSearchFragment.app.settings.name, accountSearchFragment.app.settings.accountNumber, (String) accountSearchFragment.app.settings.accountDetails.get("accNum"), accountSearchFragment.app.settings.accountNumber, trxTargetId, 0.0d, ((SavedAccountRecord)payload).key, "", tokenStr, "", "");
                    statusCode = data.getInt("status");

                    // Only the status is read. The text shown to the user is fixed here rather
                    // than taken from the reply.
                    if(statusCode == 1){
                        description = "Deleted successfully";
                        message = "Success";
                    }
                    else{
                        description = "Sorry, we experienced an error while proessing your request";
                        message = "Failure";
                    }
                }
                catch (Exception e){
                    statusCode = 4;
                    description = "Sorry, we experienced an error while processing your request";
                    message = "Failure";
                    if(!AppUtils.isNetworkAvailable(accountSearchFragment.getActivity())){
                        description = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            case 9 :
                BillAccountListAdapter adapter = (BillAccountListAdapter)this.target;
                try{
                    RequestContext ctx = new RequestContext(adapter.app, 0);
                    String tokenStr = AppUtils.getRequestToken(ctx);

                    String mobileNumber = adapter.app.settings.accountNumber;
                    // customerName must not be null or trim throws into the catch. A saved value
                    // of "Me" is sent as "Customer".
                    String customerName = adapter.app.settings.customerName.trim();
                    if(customerName.equals("Me")){
                        customerName = "Customer";
                    }

                    ((BeneficiaryDialogFragment)adapter.host).getActivity();

                    // BPSFETCH asks for the amount due on the saved account key, with the record's
                    // status name and the adapter's variant. On success the reply message must be
                    // a number, which showPendingResult3 parses.
                    JSONObject data = BankRequests.buildMerchantPaymentRequest(ctx, adapter.app, "BPSFETCH", adapter.app.settings.mobile, adapter.app.settings.name, adapter.app.settings.accountNumber, (String) adapter.app.settings.accountDetails.get("accNum"), adapter.app.settings.accountNumber, ((SavedAccountRecord)extra).key, "", customerName, 0.0d, ((SavedAccountRecord)extra).status.name, 1, 0L, mobileNumber, 0L, "", tokenStr, "", "", "", adapter.variant, "");
                    statusCode = data.getInt("status");
                    description = data.getString("message");

                    if(statusCode == 1){
                        message = "Success";
                    }
                    else{
                        message = "Failure";
                    }
                }
                catch (Exception e){
                    // description is replaced only when the network is down. Otherwise it keeps
                    // whatever it held before the request when the sorry dialog shows it.
                    statusCode = 4;
                    message = "Failure";
                    e.toString();
                    if(!AppUtils.isNetworkAvailable(((BeneficiaryDialogFragment)adapter.host).getActivity())){
                        description = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            case 10 :
                // Identical to task 9 except for the host type cast. Its result goes to
                // showPendingResult2.
                BillAccountListAdapter adapter2 = (BillAccountListAdapter)this.target;
                try{
                    RequestContext context = new RequestContext(adapter2.app, 0);

                    String tokenStr = AppUtils.getRequestToken(context);
                    String mobileNumber = adapter2.app.settings.accountNumber;

                    String customerName = adapter2.app.settings.customerName.trim();
                    if(customerName.equals("Me")){
                        customerName = "Customer";
                    }

                    ((MyBillsFragment)adapter2.host).getActivity();

                    JSONObject data = BankRequests.buildMerchantPaymentRequest(context, adapter2.app, "BPSFETCH", adapter2.app.settings.mobile, adapter2.app.settings.name, adapter2.app.settings.accountNumber, (String) adapter2.app.settings.accountDetails.get("accNum"), adapter2.app.settings.accountNumber, ((SavedAccountRecord)extra).key, "", customerName, 0.0d, ((SavedAccountRecord)extra).status.name, 1, 0L, mobileNumber, 0L, "", tokenStr, "", "", "", adapter2.variant, "");
                    statusCode = data.getInt("status");
                    description = data.getString("message");

                    if(statusCode == 1){
                        message = "Success";
                    }
                    else{
                        message = "Failure";
                    }
                }
                catch (Exception e){
                    statusCode = 4;
                    message = "Failure";
                    e.toString();
                    if(!AppUtils.isNetworkAvailable(((MyBillsFragment)adapter2.host).getActivity())){
                        description = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            case 11 :
                TransferRecipientFragment transferRecipientFragment = (TransferRecipientFragment)this.target;
                try{
                    RequestContext ctx = new RequestContext(transferRecipientFragment.app, 0);
                    String tokenStr = AppUtils.getRequestToken(ctx);

                    String trxTargetId = String.valueOf(((SavedAccountRecord)payload).updatedAt);
                    String trxCode;
                    if(((SavedAccountRecord)payload).type == 3){
                        trxCode = "MVISADELPAYEE";
                    }
                    else{
                        int recipientMode = UserRecipientsActivity.mode;
                        trxCode = recipientMode == 7 ? "FTDELUSERRECSWFT"
                                : recipientMode != 5 && recipientMode != 6 && recipientMode != 8 ? "FTDELUSERREC" : "FTDELUSERRECEFT";
                    }

                    transferRecipientFragment.getActivity();

                    JSONObject data = ServiceRequests.buildSavedTransferRequest(ctx, transferRecipientFragment.app, trxCode, transferRecipientFragment.app.settings.mobile, transferRecipientFragment.app.settings.name, transferRecipientFragment.app.settings.accountNumber, (String) transferRecipientFragment.app.settings.accountDetails.get("accNum"), transferRecipientFragment.app.settings.accountNumber, trxTargetId, 0.0d, ((SavedAccountRecord)payload).key, "", tokenStr, "", "");

                    statusCode = data.getInt("status");
                    description = data.getString("message");
                    if(statusCode == 1){
                        // The dialog's title labels come from DeviceInfo, while description keeps
                        // the server's message.
                        message = DeviceInfo.successLabel(transferRecipientFragment.getActivity(), transferRecipientFragment.app);
                    }
                    else{
                        message = DeviceInfo.errorMessage(transferRecipientFragment.getActivity(), transferRecipientFragment.app);
                    }
                }
                catch (Exception e){
                    statusCode = 4;
                    description = DeviceInfo.sorryLabel(transferRecipientFragment.getActivity(), transferRecipientFragment.app);
                    message = DeviceInfo.errorMessage(transferRecipientFragment.getActivity(), transferRecipientFragment.app);
                }
                break;
            default:
                // The default branch is only reached for taskId 12, the SavedSchoolsFragment
                // constructor, because doInBackground sends no other unlisted id here.
                SavedSchoolsFragment savedSchoolsFragment = (SavedSchoolsFragment) this.target;
                try{
                    FragmentActivity activity = savedSchoolsFragment.getActivity();

                    String recipientAccount = ((AccountDetails)payload).number;

                    Secrets secrets = new Secrets();

                    // tokenStr first holds the subscriber id, sent encrypted as imsi, and is later
                    // reused to hold the raw response.
                    String tokenStr = AppUtils.getSubscriberId(activity, savedSchoolsFragment.app);
                    String phoneId = DeviceInfo.installationId(activity);
                    String msisdn = savedSchoolsFragment.app.settings.accountNumber;
                    // Two contexts are built. ctx is created without the second argument and appKeyContext
                    // with 0. tokenStr, msisdn and the zero amount are encrypted with appKeyContext,
                    // while the phone number, pin and account are encrypted with ctx. Moving a
                    // field to the other context changes what the request carries.
                    RequestContext ctx = new RequestContext(savedSchoolsFragment.app);
                    RequestContext appKeyContext = new RequestContext(savedSchoolsFragment.app, 0);

                    tokenStr = RequestContext.toHex(appKeyContext.encrypt(tokenStr));
                    msisdn = RequestContext.toHex(appKeyContext.encrypt(msisdn));
                    String encryptedUserAccount = RequestContext.toHex(ctx.encrypt(savedSchoolsFragment.app.settings.accountNumber));
                    String encryptedPin = RequestContext.toHex(ctx.encrypt("0"));

                    String encryptedAmount = RequestContext.toHex(appKeyContext.encrypt(String.valueOf(0)));
                    String encryptedRecipientAccount = RequestContext.toHex(ctx.encrypt(recipientAccount));

                    // 2 is only the initial capacity; the list grows to fifteen pairs.
                    ArrayList<NameValuePair> requestParams = new ArrayList<>(2);
                    // The first two pairs are read from Secrets at request time. SCHOOLS is sent
                    // both as svc_code and as the service argument to ApiClient.post.
                    requestParams.add(new NameValuePair("app_id", secrets.getSecretId()));
                    requestParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
                    requestParams.add(new NameValuePair("svc_code", "SCHOOLS"));
                    requestParams.add(new NameValuePair("phone_id", phoneId));
                    requestParams.add(new NameValuePair("imsi", tokenStr));
                    requestParams.add(new NameValuePair("msisdn", msisdn));
                    requestParams.add(new NameValuePair("pin", encryptedPin));
                    requestParams.add(new NameValuePair("userAcc", encryptedUserAccount));
                    requestParams.add(new NameValuePair("recipientAcc", encryptedRecipientAccount));
                    requestParams.add(new NameValuePair("amount", encryptedAmount));
                    requestParams.add(new NameValuePair("dialcode", savedSchoolsFragment.app.settings.reference));
                    // language must not be null or trim throws into the catch. It is sent trimmed
                    // and unencrypted, like dialcode.
                    requestParams.add(new NameValuePair("langcode", savedSchoolsFragment.app.settings.language.trim()));
                    requestParams.add(new NameValuePair("reqtype", String.valueOf(3)));
                    // trxk takes a token from appKeyContext, not from ctx.
                    requestParams.add(new NameValuePair("trxk", AppUtils.getRequestToken(appKeyContext)));
                    requestParams.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

                    // The raw reply is trimmed before parsing. Only its status is read, and the
                    // texts below are fixed.
                    tokenStr = ApiClient.post(requestParams, savedSchoolsFragment.app, "SCHOOLS");
                    tokenStr = tokenStr.trim();
                    JSONObject data = new JSONObject(tokenStr);
                    statusCode = data.getInt("status");
                    if(statusCode == 1){
                        description = "Deleted successfully";
                        message = "Success";
                    }
                    else{
                        description = "Sorry, we experienced an error while proessing your request";
                        message = "Failure";
                    }
                }
                catch (Exception e){
                    statusCode = 4;
                    description = "Sorry, we experienced an error while processing your request";
                    message = "Failure";
                    if(!AppUtils.isNetworkAvailable(savedSchoolsFragment.getActivity())){
                        description = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
        }

    }

    /**
     * Dismisses the dialog onPreExecute stored in payload and shows the card, account and pager
     * views again. After a deactivation, status 1 removes the cached card from cachedCards. After
     * a load, status 1 stores transactionId in postalCode, restarts the timer and replaces
     * cachedCards with extra when extra is not empty. Other statuses show description in an error
     * dialog.
     */
    private void showCardsResult() {
        CardsActivity host = (CardsActivity)this.target;

        try{
            if (((ProgressDialog)payload).isShowing()) {
                ((ProgressDialog)payload).dismiss();
            }
            host.cardLayout.setVisibility(View.VISIBLE);

            host.accountLayout.setVisibility(View.VISIBLE);

            host.viewPager.setVisibility(View.VISIBLE);

            if(host.pendingRequest == "CARDDEACT"){
                if(statusCode == 1){
                    // remove matches by equality against accountCache, the same map the request's
                    // card number and name were read from.
                    CardsActivity.cachedCards.remove(CardsActivity.accountCache);
                    host.cardsAdapter.notifyDataSetChanged();
                }
                else{
                    CardsActivity.showErrorDialog(host, description);
                }
            }
            else{
                if(statusCode == 1){
                    host.app.settings.postalCode = host.transactionId;
                    host.app.restartTimer();

                    if(!((ArrayList)extra).isEmpty()){
                        CardsActivity.cachedCards.clear();
                        CardsActivity.cachedCards.addAll((ArrayList)extra);
                        host.cardsAdapter.notifyDataSetChanged();
                    }
                }
                else{
                    CardsActivity.showErrorDialog(host, description);
                }
            }
        }
        catch (Exception e){
            e.toString();
        }
    }

    /**
     * Checks run in order. A stored activation flag of "0" on a number not containing 254000000000
     * shows the activation dialog. Next, 404 ends the session. Next, 1004 shows the update dialog
     * with description. Anything else reveals the content. For example, a flag of "0" on an
     * ordinary number shows the activation dialog even when statusCode is 1.
     */
    private void showHomeResult() {
        HomeFragment host = (HomeFragment) this.target;
        try{
            host.swipeRefresh.setRefreshing(false);
            // currentBalance is filled here from the stored activation flag, which defaults to "0"
            // when absent.
            host.currentBalance = host.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0");
            if(!host.tempPhoneNumber.contains("254000000000") && host.currentBalance.equals("0")) {
                AppUtils.showActivateAppDialog(host.getActivity(), host.application);
            }
            else if (statusCode == 404) {
                AppUtils.endExpiredSession(host.getActivity(), host.application);
            }
            else if(!host.tempPhoneNumber.contains("254000000000") && statusCode == 1004) {
                AppUtils.showUpdateDialog(host.getActivity(), description);
            }
            else {
                host.contentLayout.setVisibility(View.VISIBLE);
                HomeFragment.showAccountCards(host);
                // Destination and event sections appear only when they hold more than two items.
                if(host.destinationItems.size() > 2){
                    host.destinationsLayout.setVisibility(View.VISIBLE);
                    HomeFragment.bindDestinations(host);
                }
                if(host.eventItems.size() > 2) {
                    host.loansSection.setVisibility(View.VISIBLE);
                    host.updateEventCards();
                }
                // Each host list is replaced only when the task collected something, so a failed
                // or partial parse keeps the last data on screen.
                if(!((ArrayList<StockItem>)payload).isEmpty()){
                    host.stockItems.clear();
                    host.stockItems.addAll((ArrayList<StockItem>)payload);
                }
                if(!((ArrayList<Currency>)extra).isEmpty()){
                    host.accountItems.clear();
                    host.accountItems.addAll((ArrayList<Currency>)extra);
                }
                if(!((ArrayList<Currency>)message).isEmpty()){
                    host.currencyList.clear();
                    host.currencyList.addAll((ArrayList<Currency>)message);
                }
                host.refreshContent();
                // The news section is shown only when offers were parsed; otherwise it is hidden.
                if(!HomeFragment.offersList.isEmpty()){
                    HomeFragment.updateNews(host);
                    host.newsLayout.setVisibility(View.VISIBLE);
                }
                else{
                    host.newsLayout.setVisibility(View.GONE);
                }
                if(!HomeFragment.dealsList.isEmpty()){
                    host.dealsLayout.setVisibility(View.GONE);
                }
                else{
                    host.dealsLayout.setVisibility(View.GONE);
                }
                // The carousel starts before the progress layout is hidden, once every list above
                // has been updated.
                host.startCarousel();
                host.progressLayout.setVisibility(View.GONE);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * On success copies the deals into pendingLocations, refreshes the list and registers one
     * geofence per deal. On failure it shows a dialog with description. The dismissal is wrapped
     * in try so a dialog problem cannot stop the result being applied.
     */
    private void showDealsResult() {
        try{
            if (((ProgressDialog)message).isShowing()) {
                ((ProgressDialog)message).dismiss();
            }
        }
        catch(Exception e){}

        if(statusCode == 1){
            DealsActivity host = (DealsActivity)this.target;
            host.pendingLocations.clear();
            host.pendingLocations.addAll((ArrayList<OfferItem>)extra);
            ProductFilterFragment dealsFragment = host.dealsFragment;
            dealsFragment.dealsAdapter.notifyDataSetChanged();
            dealsFragment.footerView.setVisibility(View.VISIBLE);
            host.pendingLocations.size();
            for(OfferItem deal : (ArrayList<OfferItem>)extra) {
                // The request id is "latitude-longitude". Two deals at the same point share an id,
                // so registering the second replaces the first geofence.
                String requestId = deal.latitude + "-" + deal.longitude;
                Preconditions.checkNotNull(requestId, "Request ID can't be set to null");
                double latitude = deal.latitude;
                // Latitude must lie in [-90, 90] and longitude in [-180, 180]. A deal outside
                // these ranges makes checkArgument throw IllegalArgumentException, which nothing
                // here catches, so it propagates out of onPostExecute.
                boolean dealLatValid = !(latitude < -90.0D) && latitude <= 90.0D;
                String dealLatErrorMsg = String.valueOf(latitude);
                Preconditions.checkArgument(dealLatValid, (new StringBuilder(18 + dealLatErrorMsg.length())).append("Invalid latitude: ").append(latitude).toString());
                double longitude = deal.longitude;
                boolean dealLngValid = !(longitude < -180.0D) && longitude <= 180.0D;
                String dealLngErrorMsg = String.valueOf(longitude);
                Preconditions.checkArgument(dealLngValid, (new StringBuilder(19 + dealLngErrorMsg.length())).append("Invalid longitude: ").append(longitude).toString());
                // The region radius is 400 metres for every deal.
                float customRadius = 400.0F;
                String radiusText = String.valueOf(customRadius);
                new StringBuilder(16 + radiusText.length());

                int loiteringDelay = 10000;
                // Transition types 5 combine enter (1) and dwell (4). Dwell fires after 10 000 ms
                // inside the region. Expiration -1 means the geofence never expires, and
                // responsiveness 0 asks for the fastest alerts.
                Geofence geofence = new Geofence.Builder().setRequestId(requestId)
                        .setTransitionTypes(5).setCircularRegion(latitude, longitude, customRadius).setExpirationDuration(-1L).setNotificationResponsiveness(0).setLoiteringDelay(loiteringDelay).build();

                GeofencingClient geofencingClient = host.apiClient;
                ArrayList<Geofence> geofences = new ArrayList<>();
                geofences.add(geofence);
                Preconditions.checkArgument(!geofences.isEmpty(), "No geofence has been added to this request.");
                // Initial trigger 1 raises an enter event at once if the device is already inside
                // the region when it is added.
                GeofencingRequest geoReq = new GeofencingRequest.Builder().setInitialTrigger(1).addGeofences(geofences).build();
                // Request code 0 and the same Intent are reused for every deal.
                // FLAG_UPDATE_CURRENT therefore updates one shared PendingIntent rather than
                // creating one per deal. It must be mutable (API 31+) so that Play services can add
                // the geofence event to the Intent it delivers.
                PendingIntent pendingIntent = PendingIntent.getService(host,
                        0, new Intent(host, LocationAlertIntentService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                geofencingClient.addGeofences(geoReq, pendingIntent);
            }
        }
        else{
            try {
                DealsActivity host = (DealsActivity) this.target;
                host.alertDialog = new AlertDialog.Builder(host).create();
                host.alertDialog.setTitle("Failure");
                host.alertDialog.setMessage(description);
                host.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogCancelListener(2, this));
                host.alertDialog.show();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses the host dialog. Then 404 ends the session. Status 1 saves the host's userName
     * under PREFS_VISA_WALLET_TOKEN, clears postalCode, restarts the timer and checks terms. Any
     * other status, including 0 after a failed request, shows description in an error dialog.
     */
    private void showVisaResult() {
        WelcomeVisaScreen host = (WelcomeVisaScreen)this.target;
        try {
            if (host.progressDialog.isShowing() || host.progressDialog != null) {
                host.progressDialog.dismiss();
            }
            if (statusCode == 404) {
                AppUtils.endExpiredSession(host, host.app);
            }
            else if (statusCode == 1) {
                SharedPreferences.Editor editor = host.prefsEditor;
                editor.putString("PREFS_VISA_WALLET_TOKEN", host.userName);
                editor.apply();
                host.app.settings.postalCode = "";
                host.app.restartTimer();
                host.checkTermsAccepted();
            }
            else {
                WelcomeVisaScreen.showErrorDialog(host, description);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * Returns early when the fragment has no activity, so a result arriving after detachment
     * touches nothing. setLoading(true) pairs with the setLoading(false) call in onPreExecute.
     * Then 404 ends the session, 1 loads entries from message, and anything else shows message in
     * an error dialog.
     */
    private void showBankResult() {
        TransactionsChartFragment host = (TransactionsChartFragment) this.target;
        try{
            if (host.getActivity() == null) {
                return;
            }
            host.setLoading(true);
            if (statusCode == 404) {
                AppUtils.endExpiredSession(host.getActivity(), host.app);
            }
            else if (statusCode == 1) {
                // description still holds the device transaction id set by the constructor,
                // because fetchCardStatus never writes it.
                host.app.settings.postalCode = description;
                host.app.restartTimer();
                TransactionsChartFragment.loadEntries(host, (String)message);
            }
            else {
                TransactionsChartFragment.showErrorDialog(host, (String)message);
            }
        }
        catch(Exception e){}
    }

    /**
     * Result path for task 4. It updates the deals list exactly as showDealsResult does but
     * registers no geofences. Its failure dialog is built outside any try block and gives the
     * listener code 3.
     */
    private void showDealsResult1() {

        try{
            if (((ProgressDialog)message).isShowing()) {
                ((ProgressDialog)message).dismiss();
            }
        }
        catch(Exception e){}

        if(statusCode == 1){
            DealsActivity host = (DealsActivity)this.target;
            host.pendingLocations.clear();
            host.pendingLocations.addAll((ArrayList<OfferItem>)extra);
            ProductFilterFragment dealsFragment = host.dealsFragment;
            dealsFragment.dealsAdapter.notifyDataSetChanged();
            dealsFragment.footerView.setVisibility(View.VISIBLE);
            host.pendingLocations.size();
            for(OfferItem deal : (ArrayList<OfferItem>)extra){
                double latitude = deal.latitude;
            }
        }
        else{
            DealsActivity host = (DealsActivity)this.target;
            host.alertDialog = new AlertDialog.Builder(host).create();
            host.alertDialog.setTitle("Failure");
            host.alertDialog.setMessage(description);
            host.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogCancelListener(3, this));
            host.alertDialog.show();
        }
    }

    /**
     * On status 1 the bill at billerPosition is removed from
     * BeneficiaryDialogFragment.beneficiaryBills, the paybill fragment refreshes its adapters and
     * posts a PagerChangeListener with 2, and loadBills runs even if the removal threw. The host
     * activity must be a PaybillActivity, or the cast throws into the outer catch and no dialog
     * appears.
     */
    private void showBillResult() {
        BillDetailsFragment host = (BillDetailsFragment) this.target;
        try{
            if (host.progressDialog.isShowing()) {
                host.progressDialog.dismiss();
            }
            if(statusCode == 1){
                message = "Success";
                PaybillActivity targetActivity = (PaybillActivity)host.getActivity();
                int billPosition = host.billerPosition;
                BeneficiaryDialogFragment paybillFragment = targetActivity.paybillFragment;
                if(paybillFragment != null){
                    try{
                        // remove(int) removes by position. An out-of-range position throws and is
                        // caught just below, so the refresh and pager steps are skipped for that
                        // case.
                        BeneficiaryDialogFragment.beneficiaryBills.remove(billPosition);
                        paybillFragment.refreshAdapters();
                        paybillFragment.updateHandler.post(new PagerChangeListener(paybillFragment, 2));
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                    paybillFragment.loadBills();
                }
                BillDetailsFragment.showMessageDialog(host, (String)message, description, "OK");
            }
            else{
                message = "Sorry";
                BillDetailsFragment.showErrorDialog(host, description);
            }
        }
        catch(Exception e){
            e.toString();
        }
    }

    /**
     * Always shows a dialog titled with message ("Success" or "Failure") and the server's
     * description. Success also stores the helper's mobileNumber in postalCode and restarts the
     * timer. mobileNumber is cleared in both cases, after that store.
     */
    private void showPendingResult1() {
        RecipientsHelper host = (RecipientsHelper) this.target;
        try{
            if (((ProgressDialog)payload).isShowing()) {
                ((ProgressDialog)payload).dismiss();
            }
            if (statusCode == 1) {
                host.app.settings.postalCode = host.mobileNumber;
                host.app.restartTimer();
            }
            host.mobileNumber = "";
            host.dialog = new AlertDialog.Builder(host.getActivity()).create();
            host.dialog.setTitle((String)message);
            host.dialog.setMessage(description);
            host.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Okay", new DialogCancelListener(10, this));
            host.dialog.show();
        }
        catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Result path for task 10. On status 1 the reply message is parsed as the amount due and set
     * with setRoundedAmount before openBillPayment. For example "1250.5" becomes 1250.5, while
     * non-numeric text leaves 0.0 and the payment still opens. Any throw, such as a bad cast,
     * shows the sorry dialog with description.
     */
    private void showPendingResult2() {
        double amount = 0.0d;
        try{
            if (((ProgressDialog)payload).isShowing()) {
                ((ProgressDialog)payload).dismiss();
            }
            if(statusCode == 1){
                try{
                    amount = Double.parseDouble(description);
                }
                catch(Exception e){
                    e.toString();
                }
                ((SavedAccountRecord)extra).status.setRoundedAmount(amount);
                BillAccountListAdapter host = (BillAccountListAdapter) this.target;
                host.openBillPayment((SavedAccountRecord)extra);
            }
            else{
                message = "Sorry";
                BillAccountListAdapter host = (BillAccountListAdapter) this.target;
                host.showSorryDialog(description);
            }
        }
        catch(Exception e){
            message = "Sorry";
            BillAccountListAdapter host = (BillAccountListAdapter) this.target;
            host.showSorryDialog(description);
            e.toString();
        }
    }

    /**
     * Result path for task 9, the adapter hosted in BeneficiaryDialogFragment. Its handling
     * matches showPendingResult2 step for step.
     */
    private void showPendingResult3() {
        double amount = 0.0d;
        try{
            if (((ProgressDialog)payload).isShowing()) {
                ((ProgressDialog)payload).dismiss();
            }
            if(statusCode == 1){
                try{
                    amount = Double.parseDouble(description);
                }
                catch(Exception e){
                    e.toString();
                }
                ((SavedAccountRecord)extra).status.setRoundedAmount(amount);
                BillAccountListAdapter host = (BillAccountListAdapter) this.target;
                host.openBillPayment((SavedAccountRecord)extra);
            }
            else{
                message = "Sorry";
                BillAccountListAdapter host = (BillAccountListAdapter) this.target;
                host.showSorryDialog(description);
            }
        }
        catch(Exception e){
            message = "Sorry";
            BillAccountListAdapter host = (BillAccountListAdapter) this.target;
            host.showSorryDialog(description);
            e.toString();
        }
    }

    /**
     * Result path for task 8. Success toasts the fixed text. Failure shows a dialog titled with
     * message and listener code 11. Any throw, including a missing progress dialog, is swallowed
     * silently.
     */
    private void showAccountsResult3() {
        AccountSearchFragment host = (AccountSearchFragment) this.target;
        try{
            if (((ProgressDialog)extra).isShowing()) {
                ((ProgressDialog)extra).dismiss();
            }
            if(statusCode == 1){
                Toast.makeText(host.getActivity(), description, Toast.LENGTH_LONG).show();
                // The record is removed from the shared list and the adapter's list by equality,
                // then the adapter is notified so the row disappears.
                MvisaDashboardFragment.sharedItems.remove((SavedAccountRecord)payload);
                host.filteredItems.remove((SavedAccountRecord)payload);
                host.adapter.notifyDataSetChanged();
            }
            else{
                host.infoDialog = new AlertDialog.Builder(host.getActivity()).create();
                host.infoDialog.setTitle((String)message);
                host.infoDialog.setMessage(description);
                host.infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogCancelListener(11, this));
                host.infoDialog.show();
            }
        }
        catch(Exception e){}
    }

    /**
     * Result path for task 11. Success removes the record by equality from both visibleRecipients
     * and allRecipients, so a record absent from one list is simply skipped there.
     */
    private void showBankResult2() {
        TransferRecipientFragment host = (TransferRecipientFragment) this.target;
        try{
            if (((ProgressDialog)extra).isShowing()) {
                ((ProgressDialog)extra).dismiss();
            }
            if(statusCode == 1){
                Toast.makeText(host.getActivity(), description, Toast.LENGTH_LONG).show();
                TransferRecipientFragment.visibleRecipients.remove((SavedAccountRecord)payload);
                TransferRecipientFragment.allRecipients.remove((SavedAccountRecord)payload);
                host.adapter.notifyDataSetChanged();
            }
            else{
                host.infoDialog = new AlertDialog.Builder(host.getActivity()).create();
                host.infoDialog.setTitle((String)message);
                host.infoDialog.setMessage(description);
                host.infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogCancelListener(24, this));
                host.infoDialog.show();
            }
        }
        catch(Exception e){}
    }

    /**
     * Result path for task 12. Success removes the school by equality from the static schoolList
     * and refreshes the adapter. Failure reuses loadingDialog to show the error.
     */
    private void showAccountsResult() {
        SavedSchoolsFragment host = (SavedSchoolsFragment) this.target;
        try{
            if (((ProgressDialog)extra).isShowing()) {
                ((ProgressDialog)extra).dismiss();
            }
            if(statusCode == 1){
                Toast.makeText(host.getActivity(), description, Toast.LENGTH_LONG).show();
                SavedSchoolsFragment.schoolList.remove((AccountDetails)payload);
                host.schoolAdapter.notifyDataSetChanged();
            }
            else{
                host.loadingDialog = new AlertDialog.Builder(host.getActivity()).create();
                host.loadingDialog.setTitle((String)message);
                host.loadingDialog.setMessage(description);
                host.loadingDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogCancelListener(26, this));
                host.loadingDialog.show();
            }
        }
        catch(Exception e){}
    }

    /**
     * Result path for task 13. On status 1 message is stored in postalCode; runTask already set
     * both to "", so postalCode ends up empty. For the entry whose imtId is 1 it saves
     * supportsReceive and the id, then shows westernUnionCard. Entries with other ids are ignored.
     * Other statuses end the session (404) or open the status screen.
     */
    private void showAccountsResult1() {
        RemitMenuFragment host = (RemitMenuFragment) this.target;
        try{
            if (((ProgressDialog)extra).isShowing()) {
                ((ProgressDialog)extra).dismiss();
            }
            if(statusCode == 1){
                host.app.settings.postalCode = (String)message;
                message = "";
                if((JSONArray)payload != null){
                    for(int index=0;index<((JSONArray)payload).length();index++){
                        JSONObject data = ((JSONArray)payload).getJSONObject(index);
                        boolean supportsReceive = data.getBoolean("supportsReceive");
                        int imtId = data.getInt("imtId");
                        if(imtId == 1){
                            SharedPreferences.Editor editor = host.prefsEditor;
                            editor.putBoolean("PS_WESTERN_UNION_SUPPORTS_RECEIVE", supportsReceive);
                            editor = host.prefsEditor;
                            editor.putInt("PS_WESTERN_UNION_IMT_ID", imtId);
                            editor.commit();
                            host.westernUnionCard.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            else if(statusCode == 404){
                AppUtils.endExpiredSession(host.getActivity(), host.app);
            }
            else{
                message = "";
                host.app.settings.postalCode = "";
                if(!AppUtils.isNetworkAvailable(host.getActivity())){
                    description = "An error occurred. Kindly check your internet connection";
                }
                RemitMenuFragment.startTransactionStatus(host, description);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Result path for task 14. On success a BackgroundTask receives the gateway id on the thread
     * pool, then message and postalCode are cleared. The id fetchCountries stored in postalCode
     * therefore does not outlive this step.
     */
    private void showAccountsResult4() {
        WesternUnionFragment host = (WesternUnionFragment) this.target;
        try{
            if (((ProgressDialog)extra).isShowing()) {
                ((ProgressDialog)extra).dismiss();
            }
            if(statusCode == 1){
                // message is handed to BackgroundTask before the next line clears it. Reversing
                // the two lines would pass an empty id.
                new BackgroundTask(host, (String)message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                message = "";
                host.app.settings.postalCode = "";
                WesternUnionFragment.sharedAccounts.size();
            }
            else if(statusCode == 404){
                AppUtils.endExpiredSession(host.getActivity(), host.app);
            }
            else{
                message = "";
                host.app.settings.postalCode = "";
                if(!AppUtils.isNetworkAvailable(host.getActivity())){
                    description = "An error occurred. Kindly check your internet connection";
                }
                WesternUnionFragment.startTransactionStatus(host, description);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Result path for task 15. On success runTask has already cleared message, so postalCode
     * becomes empty before the validation activity opens and reads the values left in
     * transferForm.
     */
    private void showAccountsResult5() {
        TransferFragment host = (TransferFragment) this.target;
        try{
            if (((ProgressDialog)extra).isShowing()) {
                ((ProgressDialog)extra).dismiss();
            }
            if(statusCode == 1){
                host.app.settings.postalCode = (String)message;
                message = "";
                Intent intent = new Intent(host.getActivity(), WesternUnionValidationActivity.class);
                host.getActivity().startActivity(intent);
            }
            else if(statusCode == 404){
                AppUtils.endExpiredSession(host.getActivity(), host.app);
            }
            else{
                message = "";
                host.app.settings.postalCode = "";
                if(!AppUtils.isNetworkAvailable(host.getActivity())){
                    description = "An error occurred. Kindly check your internet connection";
                }
                TransferFragment.startTransactionStatus(host, description);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onPreExecute() {

        // Runs on the UI thread before the request. Tasks 2, 3 and 4 create their dialog here in
        // payload or message. Tasks 7, 9 and 10 show the constructor's dialog in payload, tasks 8
        // and 11 to 15 the one in extra, while tasks 0 and 5 use dialogs owned by the host.
        switch(taskId){
            case 2 :
                CardsActivity cardsActivity = (CardsActivity)this.target;
                payload = new ProgressDialog(cardsActivity);
                // A deactivation keeps the card views visible. A load hides the card and account
                // layouts until showCardsResult shows them again.
                if(cardsActivity.pendingRequest == "CARDDEACT"){
                    ((ProgressDialog)payload).setMessage("Processing...");
                }
                else{
                    ((ProgressDialog)payload).setMessage("Loading...");
                    cardsActivity.cardLayout.setVisibility(View.INVISIBLE);
                    cardsActivity.accountLayout.setVisibility(View.INVISIBLE);
                }
                ((ProgressDialog)payload).show();
                break;
            case 1 :
                TransactionsChartFragment chartFragment = (TransactionsChartFragment) this.target;
                chartFragment.setLoading(false);
                break;
            case 3 :
                super.onPreExecute();
                DealsActivity host4 = (DealsActivity)this.target;
                message = new ProgressDialog(host4);
                ((ProgressDialog)message).setMessage("Fetching Deals...");
                ((ProgressDialog)message).show();
                ((ArrayList<OfferItem>)extra).clear();
                break;
            case 4 :
                super.onPreExecute();
                DealsActivity host5 = (DealsActivity)this.target;
                message = new ProgressDialog(host5);
                ((ProgressDialog)message).setMessage("Fetching Deals...");
                ((ProgressDialog)message).show();
                ((ArrayList<OfferItem>)extra).clear();
                break;
            case 5 :
                BillDetailsFragment billDetailsFragment = (BillDetailsFragment)this.target;
                billDetailsFragment.progressDialog.setMessage("Loading...");
                billDetailsFragment.progressDialog.show();
                break;
            case 6 :
                HomeFragment homeFragment = (HomeFragment)this.target;
                homeFragment.swipeRefresh.setRefreshing(true);
                // The static offers, deals, account card and promo lists are emptied before
                // loadHomeData refills them; a failed load leaves them empty.
                HomeFragment.offersList.clear();
                HomeFragment.dealsList.clear();
                HomeFragment.accountCards.clear();
                HomeFragment.promoList.clear();
                break;
            case 0 :
                WelcomeVisaScreen host = (WelcomeVisaScreen)this.target;
                host.progressDialog.setMessage("Processing...");
                // Touching outside the dialog does not cancel it; only showVisaResult dismisses
                // it.
                host.progressDialog.setCanceledOnTouchOutside(false);
                host.progressDialog.show();
                break;
            case 7 :
                ((ProgressDialog)payload).setMessage("Changing...");
                ((ProgressDialog)payload).show();
                break;
            case 10 :
                ((ProgressDialog)payload).setMessage("Processing...");
                ((ProgressDialog)payload).show();
                break;
            case 9 :
                ((ProgressDialog)payload).setMessage("Processing...");
                ((ProgressDialog)payload).show();
                break;
            case 8 :
                ((ProgressDialog)extra).setMessage("Deleting...");
                ((ProgressDialog)extra).show();
                break;
            case 11:
                ((ProgressDialog)extra).setMessage("Deleting...");
                ((ProgressDialog)extra).show();
                break;
            case 12:
                ((ProgressDialog)extra).setMessage("Deleting...");
                ((ProgressDialog)extra).show();
                break;
            case 13:
                ((ProgressDialog)extra).setMessage("Loading...");
                ((ProgressDialog)extra).show();
                break;
            case 14:
                ((ProgressDialog)extra).setMessage("Loading...");
                ((ProgressDialog)extra).show();
                break;
            default:
                ((ProgressDialog)extra).setMessage("Loading...");
                ((ProgressDialog)extra).show();
                break;
        }
    }

    /**
     * Background body for the ids doInBackground passes as strings: 0, 2, 3, 4, 6, 13, 14, and 15
     * through the default branch. params is not read, and every input comes from fields or the
     * host.
     */
    public final void runTask(String...params){
        double latitude = 0.0d;
        double longitude = 0.0d;

        switch(taskId){
            case 3 :
                try{
                    // A null location falls back to 0.4, 37.85, the same fixed point that task 4
                    // and loadHomeData send.
                    if ((Location)payload != null) {
                        latitude = ((Location)payload).getLatitude();
                        longitude = ((Location)payload).getLongitude();
                    }
                    else {
                        latitude = 0.4d;
                        longitude = 37.85d;
                    }

                    String cacheParam = "";
                    long lastFixTimeMs = DealsActivity.lastFixTimeMs;
                    long lastFixIntervalMs = DealsActivity.lastFixIntervalMs;
                    long lastLocationTimeMs = DealsActivity.lastLocationTimeMs;
                    long lastLocationIntervalMs = DealsActivity.lastLocationIntervalMs;
                    // The filter stays empty while all four values still hold their defaults.
                    if(!(lastFixTimeMs == 0L && lastFixIntervalMs == 0L && lastLocationTimeMs == -1L && lastLocationIntervalMs == -1L)){
                        // For example, values 1000, 5000, 2000 and 60000 send
                        // "1000*5000*2000*60000". If any one value differs from its default, all
                        // four are sent.
                        cacheParam = lastFixTimeMs+"*"+lastFixIntervalMs+"*"+lastLocationTimeMs+"*"+lastLocationIntervalMs;
                    }

                    JSONObject data = ServiceRequests.fetchDeals(latitude, longitude, ((DealsActivity)this.target).app, cacheParam);

                    statusCode = data.getInt("status");
                    if(statusCode == 1){
                        String rawDeals = data.getString("data");
                        DealsActivity.logLongMessage(rawDeals);
                        // vendors, categories and pricerange must all be present, because a
                        // missing key throws before the deals are added. Their values are not
                        // kept.
                        String vendors = data.getString("vendors");
                        String categories = data.getString("categories");
                        String priceRange = data.getString("pricerange");
                        ((ArrayList<OfferItem>)extra).addAll(AppUtils.parseOffers(rawDeals));
                    }
                    else{
                        // A non-1 status shows status_desc. The OfferItem list stays empty.
                        description = data.getString("status_desc");
                    }
                }
                catch(Exception e){
                    e.toString();
                    description = "An error occurred while processing your request. Please try again.";
                    if(!AppUtils.isNetworkAvailable((DealsActivity)this.target)){
                        description = "An error occurred while processing your request. Please check network connectivity and try again";
                    }
                }
                break;
            case 4 :
                try{
                    // Task 4 always sends the fixed point and an empty filter, ignoring
                    // DealsActivity's stored fix times.
                    JSONObject data = ServiceRequests.fetchDeals(0.4d, 37.85d, ((DealsActivity)this.target).app, "");

                    statusCode = data.getInt("status");
                    if(statusCode == 1){
                        String rawDeals = data.getString("data");
                        DealsActivity.logLongMessage(rawDeals);
                        String vendors = data.getString("vendors");
                        String categories = data.getString("categories");
                        String priceRange = data.getString("pricerange");
                        ((ArrayList<OfferItem>)extra).addAll(AppUtils.parseOffers(rawDeals));
                    }
                    else{
                        description = data.getString("status_desc");
                    }
                }
                catch(Exception e){
                    e.toString();
                    description = "An error occurred while processing your request. Please try again.";
                    if(!AppUtils.isNetworkAvailable((DealsActivity)this.target)){
                        description = "An error occurred while processing your request. Please check network connectivity and try again";
                    }
                }
                break;
            case 6 :
                loadHomeData();
                break;
            case 0 :
                requestVisaToken();
                break;
            case 2 :
                deactivateCard();
                break;
            case 13:
                RemitMenuFragment remitMenuFragment = (RemitMenuFragment) this.target;
                try{
                    String phoneId = DeviceInfo.installationId(remitMenuFragment.getActivity());
                    String imsi = AppUtils.getSubscriberId(remitMenuFragment.getActivity(), remitMenuFragment.app);
                    remitMenuFragment.getActivity();
                    // The remittance id is fixed at 1, the same imtId that showAccountsResult1
                    // looks for in the reply.
                    int wuId = 1;

                    JSONObject data = ServiceRequests.fetchRemittanceServices(wuId, new RequestContext(remitMenuFragment.app, 0), remitMenuFragment.app, phoneId, imsi, remitMenuFragment.app.settings.accountNumber, (String)message, remitMenuFragment.app.settings.reference, remitMenuFragment.app.settings.accountDetails.toString(), remitMenuFragment.app.settings.accountDetails.toString(), "FTCH_IMTS");
                    data.toString();
                    statusCode = data.getInt("status");
                    description = data.getString("message");
                    // Both URLs are read before the status check. A reply missing either one lands
                    // in the JSONException catch, which overwrites the server message with the
                    // generic text and leaves payload null.
                    RemitMenuFragment.statusText = data.getString("fraudAndWarningUrl");
                    RemitMenuFragment.statusDetail = data.getString("termsAndConditionsUrl");
                    if(statusCode == 1){
                        message = "";
                        remitMenuFragment.app.settings.postalCode = "";
                        payload = data.getJSONArray("responsePayload");
                    }
                }
                catch(IOException e){
                    e.toString();
                    description = "An error occurred during processing of your request";
                }
                catch(JSONException e){
                    e.toString();
                    description = "An error occurred during processing of your request";
                }
                catch(Exception e){
                    e.toString();
                    description = "An error occurred during processing of your request";
                }
                break;
            case 14:
                fetchCountries();
                break;
            default:
                TransferFragment transferFragment = (TransferFragment) this.target;
                try{
                    String phoneId = DeviceInfo.installationId(transferFragment.getActivity());
                    String imsi = AppUtils.getSubscriberId(transferFragment.getActivity(), transferFragment.app);
                    transferFragment.getActivity();
                    RequestContext ctx = new RequestContext(transferFragment.app, 0);

                    // The form asks no e-mail, date of birth, ID type or MTCN: each goes as "0", as validateWesternUnionReceipt sends an empty middle name.
                    JSONObject data = ServiceRequests.validateWesternUnionReceipt(ctx, transferFragment.app, phoneId, imsi, transferFragment.app.settings.accountNumber, (String)message, transferFragment.app.settings.reference, ((String) transferFragment.app.settings.accountDetails.get("accNum")).toString(), ((String) transferFragment.app.settings.accountDetails.get("accNum")).toString(), transferFragment.westernUnionId, WesternUnionFragment.transferForm.accountType, WesternUnionFragment.transferForm.receiverFirstName, "", WesternUnionFragment.transferForm.receiverLastName, "0", "0", "0", WesternUnionFragment.transferForm.receiverId, "0", WesternUnionFragment.transferForm.destinationCode, WesternUnionFragment.transferForm.amount);

                    data.toString();
                    statusCode = data.getInt("status");
                    description = data.getString("message");
                    if(statusCode == 1){
                        message = "";
                        transferFragment.app.settings.postalCode = "";
                        // On success payload becomes the reply object, and transferForm is filled
                        // from it. A missing key stops partway and leaves the earlier fields
                        // already written.
                        payload = data.getJSONObject("responsePayload");
                        String rawFirstName = ((JSONObject)payload).getString("senderFirstName");
                        String rawLastName = ((JSONObject)payload).getString("senderLastName");
                        // The sender is the counterpart, in the names a send keeps its receiver in.
                        WesternUnionFragment.transferForm.firstName = rawFirstName;
                        WesternUnionFragment.transferForm.lastName = rawLastName;
                        // payoutName joins the two names with one space, so "Ann" and "Lee" become
                        // "Ann Lee".
                        WesternUnionFragment.transferForm.payoutName = ((JSONObject)payload).getString("senderFirstName")+" "+((JSONObject)payload).getString("senderLastName");
                        // The transfer found, shown on the confirmation (its amount, from the sender) and confirmed by
                        // WU_RECEIVE_MNY_CNFM (RequestTask): the IMT and its MTCN.
                        WesternUnionFragment.transferForm.expectedPayout = WesternUnionFragment.transferForm.grossAmount = ((JSONObject)payload).getString("amount");
                        // Both currency fields receive the same reply currency, and expectedPayout
                        // and grossAmount likewise share the reply amount.
                        WesternUnionFragment.transferForm.foreignCurrency = WesternUnionFragment.transferForm.localCurrency = ((JSONObject)payload).getString("currency");
                        WesternUnionFragment.transferForm.imtId = transferFragment.westernUnionId;
                        WesternUnionFragment.transferForm.imtReference = ((JSONObject)payload).getString("mtcn");
                    }
                }
                catch(JSONException e){
                    e.toString();
                    e.printStackTrace();
                    description = "An error occurred during processing of your request";
                }
                catch(Exception e){
                    e.toString();
                    e.printStackTrace();
                    description = "An error occurred during processing of your request";
                }
                break;
        }

    }

    // Tasks built for Integer parameters run through runAction, the rest through runTask.
    @Override
    public final Object doInBackground(Object[] params) {
        // Callers execute with no arguments or with strings, which arrive as an Object array; the string
        // cases read a String[].
        if (params.getClass() == Object[].class && java.util.Arrays.stream(params).allMatch(String.class::isInstance)) {
            // allMatch is true for an empty array, so a call with no arguments becomes an empty
            // String[]. That lets the String[] cast succeed and gives copyOf an empty array to
            // turn into Integer[].
            params = java.util.Arrays.copyOf(params, params.length, String[].class);
        }
        // The ids listed here are run with an Integer array and every other id with a String
        // array. The arguments are copied into an Integer array for the listed ids, while the
        // String cast must match the array type the caller passed to execute, or the cast
        // throws a ClassCastException before any request is made.
        switch(taskId){
            case 1 :
            case 5 :
            case 7 :
            case 8 :
            case 9 :
            case 10 :
            case 11 :
            case 12 :
                runAction(java.util.Arrays.copyOf(params, params.length, Integer[].class));
                return null;
            default:
                runTask((String[]) params);
                return null;
        }
    }

    public final void showResult() {
        // One result method per id, chosen to match the background step that ran. Only id 15
        // reaches the default branch.
        switch(taskId){
            case 2 :
                showCardsResult();
                break;
            case 1 :
                showBankResult();
                break;
            case 3 :
                showDealsResult();
                break;
            case 4 :
                showDealsResult1();
                break;
            case 6 :
                showHomeResult();
                break;
            case 0 :
                showVisaResult();
                break;
            case 5 :
                showBillResult();
                break;
            case 7 :
                showPendingResult1();
                break;
            case 10 :
                showPendingResult2();
                break;
            case 9 :
                showPendingResult3();
                break;
            case 8 :
                showAccountsResult3();
                break;
            case 11 :
                showBankResult2();
                break;
            case 12 :
                showAccountsResult();
                break;
            case 13 :
                showAccountsResult1();
                break;
            case 14 :
                showAccountsResult4();
                break;
            default:
                showAccountsResult5();
                break;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // onPostExecute runs on the UI thread after doInBackground returns, so every result method
        // may touch views. The null result is not used, because each method reads the task's own
        // fields.
        showResult();
    }

}
