/*
 * Runs one of many screen-specific jobs as an AsyncTask. The job is chosen by an integer id that
 * is fixed at construction together with the screen object it works on. onPreExecute clears that
 * screen's lists or shows a loading state on the UI thread. doInBackground hands off to runTask,
 * which fetches service data, cached preferences or the bundled country list and writes the
 * results into the screen's fields or static lists. onPostExecute then routes to handleResult,
 * which redraws views, shows dialogs or starts follow-up tasks. Each typed constructor pairs one
 * screen class with the id whose branches cast target to that class.
 */
package com.velrotro.android;

import android.view.Gravity;
import com.bumptech.glide.ServiceRequests;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.security.Secrets;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.FragmentActivity;
import api.ApiClient;
import params.NameValuePair;
import app.util2.DeviceInfo;

/**
 * Background task shared by many screens; {@link #taskId} selects the screen
 * held in {@link #target} and the work done for it.
 */
public final class DataLoadTask extends AsyncTask {
    /**
     * Selects the branch taken in onPreExecute, runTask, onPostExecute and handleResult. It is
     * public and not final, so whenever one of those methods runs it must still match the class of
     * target, or the cast in the chosen branch throws ClassCastException.
     */
    public int taskId;
	/**
	 * Held for the whole life of the task. Each branch casts it to the screen class implied by
	 * taskId, and fragment branches reach their activity through getActivity.
	 */
	public final Object target;

    /**
     * Pairs an id with its screen directly. The typed constructors at the end of the class call
     * this with the id each branch expects, for example HomeActivity with 6 and HomeFragment with
     * 7.
     */
    public DataLoadTask(final int taskId, final Object target) {
        this.taskId = taskId;
		this.target = target;
    }
	
    /**
     * Does the worker-thread half of each job. It reads preferences, calls ServiceRequests,
     * ServiceUtils or AppUtils, or parses the bundled country list, and writes the results into
     * the screen's collections or preferences. Because it runs off the UI thread, redraws are left
     * to handleResult, or posted with runOnUiThread as ids 14 and 15 do. No branch reads the
     * strings argument.
     */
    public final void runTask(String... strings) {
        switch (taskId) {
            // Ids 0, 2, 3, 11, 12, 21, 24 and 25 share the same AppUtils or ServiceUtils call shape and differ
            // only in the screen that supplies the context and app.
            case 0:
                // No typed constructor uses id 0, so it is reached only through the int and Object
                // constructor with a PhoneEntryFragment. onPostExecute has no case for 0, so
                // nothing but the superclass runs afterwards.
                AppUtils.markWelcomeShown(((PhoneEntryFragment)target).getActivity());
                break;
            case 1:
                // Fills the static PagerFragment.pendingItems from the products service.
                // onPreExecute cleared that list beforehand, so a rerun does not duplicate
                // products.
                loadProducts();
                break;
            case 2:
                // Reloads settings for the account list. handleResult for id 2 then builds the
                // month labels on the UI thread.
                ServiceUtils.reloadSettings(((AccountListFragment)target).getActivity(), ((AccountListFragment)target).app);
                break;
            case 3:
                // Reloads settings for the MkPos screen. handleResult for id 3 then runs
                // setupViews, which styles the card and draws the fixed savings progress from
                // MkPosFragment.mkAccountInfo.
                ServiceUtils.reloadSettings(((MkPosFragment)target).getActivity(), ((MkPosFragment)target).application);
                break;
            case 4:
                try {
                    ((ArchiveListFragment)target).getActivity();
                    // A status of 1 marks success. Any other status, or any network or JSON
                    // exception, leaves items empty as onPreExecute cleared it, and showForexError
                    // then shows the Sorry dialog.
                    final JSONObject forexResponse = com.bumptech.glide.ServiceRequests.fetchForex(((ArchiveListFragment)target).app);
                    if (forexResponse.getInt("status") == 1) {
                        final JSONArray dataArray = forexResponse.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); ++i) {
                            final JSONObject entry = dataArray.getJSONObject(i);
                            // Each entry is an object keyed by the strings "1" to "6". Only keys 2
                            // to 5 reach the Currency: code, name, buy rate and sell rate. A
                            // missing key throws JSONException and ends the loop, while the
                            // currencies already added stay in items.
                            final long updated = entry.getLong("1");
                            final String code = entry.getString("2");
                            final String name = entry.getString("3");
                            final double buyRate = entry.getDouble("4");
                            final double sellRate = entry.getDouble("5");
                            final String date = entry.getString("6");
                            final Currency currency = new Currency(code, name, buyRate, sellRate);
                            ((ArchiveListFragment)target).items.add(currency);
                        }
                    }
                }
                catch (Exception ex) {
                    // The exception is swallowed here. The list keeps whatever entries were added
                    // before the failure, and showForexError decides from its emptiness whether to
                    // warn the user.
                    ex.toString();
                }
                break;
            // Sets the card login flag and commits it synchronously, so it is written before
            // handleResult starts HomeDialogHolder on the UI thread.
            case 5:
                ((GetStartedActivity)target).prefsEditor.putBoolean("PS_USER_LOGGED_IN_CARD", true);
                ((GetStartedActivity)target).prefsEditor.commit();
                break;
            case 6:
                try {
                    // Captures the old value of PS_SUBSEQUENT_TIME before the writes below set it
                    // to true. It is therefore false only on a run where the preference was absent
                    // or false. handleResult uses it to hide the card layout.
                    HomeActivity.hasPendingScan = ((HomeActivity)target).prefs.getBoolean("PS_SUBSEQUENT_TIME", false);
                    // getHomeCards, getConfig and reloadSettings share one try block. If one of
                    // them throws, the calls after it are skipped, but the three preference writes
                    // after the catch still happen and are committed.
                    ServiceUtils.getHomeCards((HomeActivity)target);
                    ((HomeActivity)target).sessionStore = ServiceUtils.getConfig((HomeActivity)target);
                    ServiceUtils.reloadSettings((HomeActivity)target, ((HomeActivity)target).app);
                }
                catch (Exception ex) {}
                ((HomeActivity)target).prefsEditor.putBoolean("PS_SUBSEQUENT_TIME", true);
                ((HomeActivity)target).prefsEditor.putBoolean("PS_ACTIVATION_REQUEST_ALREADY_SENT", false);
                ((HomeActivity)target).prefsEditor.commit();
                break;
            case 7:
                // Builds the home cards from cached preference JSON instead of the network. See
                // loadHomeCards for the parsing rules.
                this.loadHomeCards();
                break;
            case 8:
                try {
                    // The three cached card strings are read with empty-string defaults. An absent
                    // key therefore skips that section instead of failing.
                    final String homeCardsStocks = ((OtherCountryHomeFragment)target).prefs.getString("PS_HOME_CARDS_STOCKS", "");
                    final String homeCardsForex = ((OtherCountryHomeFragment)target).prefs.getString("PS_HOME_CARDS_FOREX", "");
                    final String homeCardsStockPortfolio = ((OtherCountryHomeFragment)target).prefs.getString("PS_HOME_CARDS_STOCK_PORTFOLIO", "");
                    // The flag is static and shared across instances. It is reset before each
                    // parse, so a true value from an earlier run does not survive when no
                    // portfolio is cached now.
                    OtherCountryHomeFragment.stocksEnabled = false;
                    // The portfolio cache takes precedence over the plain stocks cache. With both
                    // set, only the AppUtils.parseStocks output is added, stocksEnabled becomes
                    // true, and PS_HOME_CARDS_STOCKS is ignored.
                    if (!homeCardsStockPortfolio.equals("")) {
                        OtherCountryHomeFragment.stocksEnabled = true;
                        ((OtherCountryHomeFragment)target).stockItems.addAll(AppUtils.parseStocks(homeCardsStockPortfolio, false));
                    }
                    else if (!homeCardsStocks.equals("")) {
                        // Stock entries use keys "1" to "7": update time, name, code, price,
                        // change, value and date. They are passed to StockItem in that order.
                        final JSONArray stocks = new JSONArray(homeCardsStocks);
                        for (int i = 0; i < stocks.length(); ++i) {
                            final JSONObject entry = stocks.getJSONObject(i);
                            final long updated = entry.getLong("1");
                            final String name = entry.getString("2");
                            final String code = entry.getString("3");
                            final double price = entry.getDouble("4");
                            final double change = entry.getDouble("5");
                            final double value = entry.getDouble("6");
                            final String date = entry.getString("7");
                            final StockItem stockItem = new StockItem(updated, name, code, price, change, value, date);
                            ((OtherCountryHomeFragment)target).stockItems.add(stockItem);
                        }
                    }
                    // The forex cache is parsed whichever stock source ran, so both card groups
                    // can fill in one run. An empty forex string leaves accountItems and loanItems
                    // empty.
                    if (!homeCardsForex.equals("")) {
                        final JSONArray currencies = new JSONArray(homeCardsForex);
                        for (int i = 0; i < currencies.length(); ++i) {
                            final JSONObject entry = currencies.getJSONObject(i);
                            final long updated = entry.getLong("1");
                            // The code is trimmed, so the EUR, USD and GBP checks and the
                            // codesList lookup still match when the cached code carries spaces.
                            final String code = entry.getString("2").trim();
                            final String name = entry.getString("3");
                            final double buyRate = entry.getDouble("4");
                            final double sellRate = entry.getDouble("5");
                            final String date = entry.getString("6");
                            final Currency currency = new Currency(code, name, buyRate, sellRate);
                            // With no chosen codes, only EUR, USD and GBP become account cards.
                            // Otherwise only codes found in codesList do. For example, codesList
                            // [JPY] with cached JPY and USD adds just JPY. Every currency, chosen
                            // or not, still goes into loanItems.
                            if (((OtherCountryHomeFragment)target).codesList.isEmpty()) {
                                if (currency.code.equals("EUR") || currency.code.equals("USD") || currency.code.equals("GBP")) {
                                    ((OtherCountryHomeFragment)target).accountItems.add(currency);
                                }
                            }
                            else if (((OtherCountryHomeFragment)target).codesList.contains(currency.code)) {
                                ((OtherCountryHomeFragment)target).accountItems.add(currency);
                            }
                            ((OtherCountryHomeFragment)target).loanItems.add(currency);
                        }
                    }
                }
                catch (JSONException ex) {}
                break;
            case 9:
                try {
                    // The whole asset is read into a byte array sized by available() and decoded
                    // as UTF-8 before JSON parsing. Each element must carry code, name and
                    // dial_code strings.
                    final InputStream open = ((BankSearchFragment)target).getActivity().getAssets().open("country_codes.json");
                    final byte[] buffer = new byte[open.available()];
                    open.read(buffer);
                    open.close();
                    final String countryCodesJson = new String(buffer, "UTF-8");
                    final JSONArray countries = new JSONArray(countryCodesJson);
                    for (int i = 0; i < countries.length(); ++i) {
                        final JSONObject country = countries.getJSONObject(i);
                        // A country missing any of the three keys throws and ends the loop.
                        // Countries parsed before it stay in bankRecords and are shown by
                        // handleResult.
                        final KeyValueField keyValueField = new KeyValueField(country.getString("code"), country.getString("name"), country.getString("dial_code"));
                        ((BankSearchFragment)target).bankRecords.add(keyValueField);
                    }
                }
                catch (Exception ex) {}
                break;
            case 10:
                try {
                    // On status 1, the raw message string is stored as PS_USER_SCHOOLS and the
                    // schools field as PS_SCHOOLS when present. Both are committed before the
                    // static list is touched. Any other status writes nothing.
                    final JSONObject buildSchoolsRequest = com.bumptech.glide.ServiceRequests.fetchSchools((InitializeSchoolsActivity)target, ((InitializeSchoolsActivity)target).app);
                    if (buildSchoolsRequest.getInt("status") == 1) {
                        final String message = buildSchoolsRequest.getString("message");
                        ((InitializeSchoolsActivity)target).prefsEditor.putString("PS_USER_SCHOOLS", message);
                        if (buildSchoolsRequest.has("schools")) {
                            final String schools = buildSchoolsRequest.getString("schools");
                            ((InitializeSchoolsActivity)target).prefsEditor.putString("PS_SCHOOLS", schools);
                        }
                        ((InitializeSchoolsActivity)target).prefsEditor.commit();
                        // An empty message leaves SavedSchoolsFragment.schoolList as onPreExecute
                        // cleared it. Otherwise the list is cleared again and refilled from
                        // AppUtils.parseSchools.
                        if (!message.equals("")) {
                            SavedSchoolsFragment.schoolList.clear();
                            SavedSchoolsFragment.schoolList.addAll(AppUtils.parseSchools(message));
                        }
                    }
                }
                catch (Exception ex) {
                    ex.toString();
                }
                break;
            case 11:
                ServiceUtils.reloadSettings(((AccountInfoFragment)target).getActivity(), ((AccountInfoFragment)target).app);
                break;
            case 12:
                ServiceUtils.reloadSettings(((MobileServicesFragment)target).getActivity(), ((MobileServicesFragment)target).app);
                break;
            // Ids 13, 20 and 22 write the same two intro flags through different screens' editors.
            // None of them has a pre-execute or post-execute step.
            case 13:
                ((SavingsFormFragment)target).prefsEditor.putBoolean("PS_WELCOME_SCREEN_SHOWN", true);
                ((SavingsFormFragment)target).prefsEditor.putBoolean("PS_INTRO_SCREEN_SHOWN", true);
                ((SavingsFormFragment)target).prefsEditor.commit();
                break;
            case 14:
                try {
                    final FragmentActivity activity = ((TillsFragment)target).getActivity();
                    final MyApplication app = ((TillsFragment)target).app;
                    final boolean refreshNeeded = MyBillsFragment.refreshNeeded;
                    // On status 1, the whole response is also stored as a string under
                    // PS_MERCHANT_CATEGORIZATION_CACHE_BUYGOODS and committed. Any other status
                    // leaves the till lists cleared by onPreExecute empty and the cached string
                    // unchanged.
                    final JSONObject beneficiariesResponse = com.bumptech.glide.ServiceRequests.fetchFrequentBeneficiaries(activity, app);
                    if (beneficiariesResponse.getInt("status") == 1) {
                        // The lists are the screen's pager and list adapters' data: they change on
                        // the UI thread, together with the adapters' refresh.
                        final TillsFragment tillsScreen = (TillsFragment) target;
                        // The categories are loaded and showTills is called inside this UI-thread
                        // runnable. showTills then runs a second time from handleResult, and both
                        // calls read the same static till lists.
                        activity.runOnUiThread(() -> {
                            TillsFragment.loadCachedCategories(beneficiariesResponse);
                            tillsScreen.showTills();
                        });
                        ((TillsFragment)target).prefsEditor.putString("PS_MERCHANT_CATEGORIZATION_CACHE_BUYGOODS", beneficiariesResponse.toString());
                        ((TillsFragment)target).prefsEditor.commit();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 15:
                try {
                    final FragmentActivity activity = ((BeneficiaryDialogFragment)target).getActivity();
                    final MyApplication app = ((BeneficiaryDialogFragment)target).app;
                    final boolean refreshNeeded = MyBillsFragment.refreshNeeded;
                    // Follows the same flow as id 14, but caches under the paybill key. The
                    // UI-thread work parses the response into the fragment's own state.
                    final JSONObject response = com.bumptech.glide.ServiceRequests.fetchFrequentBeneficiaries(activity, app);
                    if (response.getInt("status") == 1) {
                        // As in case 14: the lists are the pager and list adapters' data, changed on the UI thread
                        // together with the adapters' refresh.
                        final BeneficiaryDialogFragment paybillScreen = (BeneficiaryDialogFragment) target;
                        // setupViews runs here after parsing and again from handleResult once the
                        // task finishes.
                        activity.runOnUiThread(() -> {
                            paybillScreen.parseResponse(response);
                            paybillScreen.setupViews();
                        });
                        ((BeneficiaryDialogFragment)target).prefsEditor.putString("PS_MERCHANT_CATEGORIZATION_CACHE_PAYBILL", response.toString());
                        ((BeneficiaryDialogFragment)target).prefsEditor.commit();
                    }
                }
                catch (Exception ex) {
                    ex.toString();
                    ex.printStackTrace();
                }
                break;
            case 16:
                ((PersonalizeActivity)target).prefsEditor.putBoolean("PS_USER_HAS_OPENED_CUSTOMIZE_CARDS", true);
                ((PersonalizeActivity)target).prefsEditor.commit();
                break;
            case 17:
                try {
                    ((ShareListFragment)target).getActivity();
                    final JSONObject forexResponse = com.bumptech.glide.ServiceRequests.fetchForex(((ShareListFragment)target).app);
                    // This branch reads the keys as upper-case STATUS and DATA. A response that
                    // has only lower-case keys throws JSONException, which leaves items empty, and
                    // handleResult then shows the Sorry dialog.
                    if (forexResponse.getInt("STATUS") == 1) {
                        final JSONArray dataArray = forexResponse.getJSONArray("DATA");
                        for (int i = 0; i < dataArray.length(); ++i) {
                            final JSONObject entry = dataArray.getJSONObject(i);
                            final long updated = entry.getLong("1");
                            final String code = entry.getString("2");
                            final String name = entry.getString("3");
                            final double buyRate = entry.getDouble("4");
                            final double sellRate = entry.getDouble("5");
                            final String date = entry.getString("6");
                            final Currency currency = new Currency(code, name, buyRate, sellRate);
                            // Currencies already in homeCards.myForex start selected. Only EUR,
                            // USD and GBP are added to items, so every other code is built and
                            // then dropped.
                            if (((ShareListFragment)target).homeCards.myForex.contains(currency.code)) {
                                currency.selected = true;
                            }
                            if (currency.code.equals("EUR") || currency.code.equals("USD") || currency.code.equals("GBP")) {
                                ((ShareListFragment)target).items.add(currency);
                            }
                        }
                    }
                }
                catch (Exception ex) {
                    ex.toString();
                }
                break;
            case 18:
                try {
                    ((PayeeSearchFragment)target).getActivity();
                    // Stocks go into filteredItems here, and handleResult later copies them to
                    // allItems. Names are trimmed before both the selection lookup and the
                    // StockItem.
                    final JSONObject stocksResponse = com.bumptech.glide.ServiceRequests.fetchStocks();
                    if (stocksResponse.getInt("STATUS") == 1) {
                        final JSONArray dataArray = stocksResponse.getJSONArray("DATA");
                        for (int i = 0; i < dataArray.length(); ++i) {
                            final JSONObject entry = dataArray.getJSONObject(i);
                            final long updated = entry.getLong("1");
                            final String name = entry.getString("2").trim();
                            final String code = entry.getString("3");
                            final double price = entry.getDouble("4");
                            final double change = entry.getDouble("5");
                            final double value = entry.getDouble("6");
                            final String date = entry.getString("7");
                            final StockItem stockItem = new StockItem(updated, name, code, price, change, value, date);
                            // Selection matches on the trimmed name, not the code. For example, a
                            // stock named " Acme" matches an itemsCopy entry "Acme".
                            if (((PayeeSearchFragment)target).itemsCopy.contains(name)) {
                                stockItem.selected = true;
                            }
                            ((PayeeSearchFragment)target).filteredItems.add(stockItem);
                        }
                    }
                }
                catch (Exception ex) {
                    ex.toString();
                }
                break;
            case 19:
                // Id 19 does no background work. onPostExecute has no case for it, so only the
                // superclass runs afterwards.
                break;
            case 20:
                ((ProfileDetailsFragment)target).prefsEditor.putBoolean("PS_WELCOME_SCREEN_SHOWN", true);
                ((ProfileDetailsFragment)target).prefsEditor.putBoolean("PS_INTRO_SCREEN_SHOWN", true);
                ((ProfileDetailsFragment)target).prefsEditor.commit();
                break;
            case 21:
                ServiceUtils.reloadSettings(((FixedSavingsFragment)target).getActivity(), ((FixedSavingsFragment)target).app);
                break;
            case 22:
                ((PinEntryFragment)target).prefsEditor.putBoolean("PS_WELCOME_SCREEN_SHOWN", true);
                ((PinEntryFragment)target).prefsEditor.putBoolean("PS_INTRO_SCREEN_SHOWN", true);
                ((PinEntryFragment)target).prefsEditor.commit();
                break;
            case 23:
                try {
                    ((ItemListFragment)target).getActivity();
                    // Uses the same lower-case status and data keys as id 4. Names are not trimmed
                    // here, unlike id 18.
                    final JSONObject stocksResponse = com.bumptech.glide.ServiceRequests.fetchStocks();
                    if (stocksResponse.getInt("status") == 1) {
                        final JSONArray dataArray = stocksResponse.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); ++i) {
                            final JSONObject entry = dataArray.getJSONObject(i);
                            final long updated = entry.getLong("1");
                            final String name = entry.getString("2");
                            final String code = entry.getString("3");
                            final double price = entry.getDouble("4");
                            final double change = entry.getDouble("5");
                            final double value = entry.getDouble("6");
                            final String date = entry.getString("7");
                            final StockItem stockItem = new StockItem(updated, name, code, price, change, value, date);
                            ((ItemListFragment)target).items.add(stockItem);
                        }
                    }
                }
                catch (Exception ex) {
                    ex.toString();
                }
                break;
            case 24:
                ServiceUtils.reloadSettings(((SavingsAccountFragment)target).getActivity(), ((SavingsAccountFragment)target).app);
                break;
            case 25:
                ServiceUtils.reloadSettings(((PaymentFragment)target).getActivity(), ((PaymentFragment)target).app);
                break;
            // Only id 26 reaches this branch, and only the app.transfer.BankSearchFragment
            // constructor sets that id. Any other unlisted id would fail on the cast.
            default:
                try {
                    // Parses the same asset as id 9, but for the transfer package's search screen,
                    // filling allCountries. handleResult's default branch then copies the
                    // countries into visibleCountries.
                    final InputStream countryCodesStream = ((app.transfer.BankSearchFragment)target).getActivity().getAssets().open("country_codes.json");
                    final byte[] buffer = new byte[countryCodesStream.available()];
                    countryCodesStream.read(buffer);
                    countryCodesStream.close();
                    final String countryCodesJson = new String(buffer, "UTF-8");
                    final JSONArray countries = new JSONArray(countryCodesJson);
                    for (int i = 0; i < countries.length(); ++i) {
                        final JSONObject country = countries.getJSONObject(i);
                        final KeyValueField countryField = new KeyValueField(country.getString("code"), country.getString("name"), country.getString("dial_code"));
                        ((app.transfer.BankSearchFragment)target).allCountries.add(countryField);
                    }
                }
                catch (Exception ex) {}
                break;
        }
    }
    
    /**
     * Runs on the worker thread. Arrays.copyOf with String[].class throws ArrayStoreException if
     * any argument is not a String, so callers must pass no arguments or only strings.
     */
    @Override
    public final Object doInBackground(final Object[] array) {
        // The arguments are never read; callers execute with none (an Object array) or a String array.
        this.runTask(java.util.Arrays.copyOf(array, array.length, String[].class));
        // The result is null, so onPostExecute hands handleResult a null Boolean. Each UI step
        // judges success from the screen's lists instead.
        return null;
    }
	
    /**
     * Does the UI-thread half of each job and is called from onPostExecute for the ids it lists.
     * Empty lists trigger Sorry dialogs for ids 17, 18 and 23, and through showForexError for id
     * 4. Ids 5, 7 and 8 start follow-up tasks, and id 6 fills the home header and shows at most
     * one prompt. The result parameter is null in practice and is only forwarded to the
     * superclass.
     */
    public final void handleResult(final Boolean result) {
        switch (this.taskId) {
            case 1: {
                final PagerFragment pagerFragment = (PagerFragment)target;
                // Shows the pager content again, which onPreExecute hid, before trying to open the
                // product screen.
                PagerFragment.setContentVisible(pagerFragment, true);
                try {
                    // The static list is handed over by reference. BiasharaSmartTabbedActivity
                    // therefore sees the products loadProducts added, and a later id 1
                    // onPreExecute clearing pendingItems also empties cachedItems.
                    BiasharaSmartTabbedActivity.cachedItems = PagerFragment.pendingItems;
                    pagerFragment.startActivity(new Intent(pagerFragment.getActivity(), BiasharaSmartTabbedActivity.class));
                }
                catch (Exception ex) {
                    ex.toString();
                }
                break;
            }
            case 2:
                try {
                    // Any exception while building the labels is swallowed, and the screen keeps
                    // what it already shows.
                    AccountListFragment.setupMonthLabels((AccountListFragment)target);
                }
                catch (Exception ex) {}
                break;
            case 3:
                this.setupViews();
                break;
            case 4:
                this.showForexError();
                break;
            case 5: {
                final GetStartedActivity activity = (GetStartedActivity)target;
                final int requestCode = GetStartedActivity.DEFAULT_FLAG;
                // HomeDialogHolder with id 0 runs on the thread pool executor, so it does not wait
                // behind tasks queued on the serial default executor.
                new HomeDialogHolder(activity, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                break;
            }
            case 6: {
                final HomeActivity homeActivity = (HomeActivity)target;
                // Hides the container that onPreExecute made visible, now that the background
                // reload has finished.
                homeActivity.mainContainer.setVisibility(View.GONE);
                // Status 2 opens InitializeBillersActivity and sets the status to 1. A later run
                // with status 1 skips this step and draws the header instead.
                if (HomeActivity.playServicesStatus == 2) {
                    HomeActivity.playServicesStatus = 1;
                    final boolean billersOpen = InitializeBillersActivity.isOpen;
                    homeActivity.startActivity(new Intent(homeActivity, InitializeBillersActivity.class));
                }
                else {
                    HomeActivity.userPhone = homeActivity.prefs.getString("PS_FCM_TOKEN", "");
                    // These two resource integers only size the image that AppUtils.decodeScaledImage builds from the
                    // email.
                    final int imageWidth = homeActivity.getResources().getInteger(R.integer.balance_image_width);
                    final int imageHeight = homeActivity.getResources().getInteger(R.integer.balance_image_height);
                    // The header branches run in priority order. Active settings get the grouped
                    // number and account count, loaded or registered settings show the raw number,
                    // and anything else shows the activation texts.
                    if (homeActivity.app.settings.active) {
                        String phoneNumber = homeActivity.app.settings.accountNumber;
                        // Grouping needs at least 12 characters. For example, 123456789012 becomes
                        // "+123 456 789 012". A shorter number makes substring throw, and the raw
                        // accountNumber assigned above is kept.
                        try {
                            // shown as "+CCC XXX XXX XXX"
                            phoneNumber = "+" + homeActivity.app.settings.accountNumber.substring(0, 3) + " " + homeActivity.app.settings.accountNumber.substring(3, 6) + " " + homeActivity.app.settings.accountNumber.substring(6, 9) + " " + homeActivity.app.settings.accountNumber.substring(9, 12);
                        }
                        catch (Exception ex) {}
                        // The header views are static fields of HomeActivity, so these writes go
                        // to whichever views those fields currently hold.
                        HomeActivity.headerNameText.setText((CharSequence)phoneNumber);
                        // Only exactly one account uses the singular label. Zero and several both
                        // use the plural, for example "0 Accounts".
                        if (homeActivity.app.settings.accounts.size() == 1) {
                            HomeActivity.headerSubtitleText.setText(homeActivity.app.settings.accounts.size() + " Account");
                        }
                        else {
                            HomeActivity.headerSubtitleText.setText(homeActivity.app.settings.accounts.size() + " Accounts");
                        }
                        final String formatWelcomeName = homeActivity.formatWelcomeName(homeActivity.app.settings.customerName);
                        HomeActivity.headerWelcomeText.setText((CharSequence)formatWelcomeName);
                        // An empty imagePath keeps the current image. Otherwise the decoded,
                        // scaled bitmap replaces it and the padding is set to zero.
                        if (!homeActivity.app.settings.imagePath.equals("")) {
                            HomeActivity.profileImage.setImageBitmap(AppUtils.decodeScaledImage(imageWidth, imageHeight, homeActivity.app.settings.imagePath));
                            HomeActivity.profileImage.setPadding(0, 0, 0, 0);
                        }
                    }
                    else if (homeActivity.app.settings.loaded) {
                        HomeActivity.headerNameText.setText((CharSequence)homeActivity.app.settings.accountNumber);
                        HomeActivity.headerSubtitleText.setVisibility(View.GONE);
                        final String welcomeName = homeActivity.formatWelcomeName(homeActivity.app.settings.customerName);
                        HomeActivity.headerWelcomeText.setText((CharSequence)welcomeName);
                        if (!homeActivity.app.settings.imagePath.equals("")) {
                            HomeActivity.profileImage.setImageBitmap(AppUtils.decodeScaledImage(imageWidth, imageHeight, homeActivity.app.settings.imagePath));
                            HomeActivity.profileImage.setPadding(0, 0, 0, 0);
                        }
                    }
                    else if (homeActivity.app.settings.registered) {
                        HomeActivity.headerNameText.setText((CharSequence)homeActivity.app.settings.accountNumber);
                        HomeActivity.headerSubtitleText.setVisibility(View.GONE);
                        final String welcomeName = homeActivity.formatWelcomeName(homeActivity.app.settings.customerName);
                        HomeActivity.headerWelcomeText.setText((CharSequence)welcomeName);
                        if (!homeActivity.app.settings.imagePath.equals("")) {
                            // Unlike the active and loaded branches, the registered branch leaves
                            // the profile image's padding unchanged.
                            HomeActivity.profileImage.setImageBitmap(AppUtils.decodeScaledImage(imageWidth, imageHeight, homeActivity.app.settings.imagePath));
                        }
                    }
                    else {
                        // A language value of FR selects the French resource strings. Any other
                        // value uses the English literals.
                        HomeActivity.headerWelcomeText.setText((CharSequence)(homeActivity.app.settings.language.equals("FR") ? homeActivity.getResources().getString(R.string.do_more_fr) : "Do more..."));
                        HomeActivity.headerNameText.setText((CharSequence)(homeActivity.app.settings.language.equals("FR") ? homeActivity.getResources().getString(R.string.activate_now_fr) : "Activate Now"));
                        HomeActivity.headerSubtitleText.setVisibility(View.GONE);
                    }
                    try {
                        // Reference 254 shows the banking layout and the home fragment. Any other
                        // reference shows the dashboard and the secondary fragment. If reference
                        // is null, equals throws inside the try and neither layout is switched.
                        if (((HomeActivity)target).app.settings.reference.equals("254")) {
                            ((HomeActivity)target).toolbar.setBackgroundResource(android.R.color.transparent);
                            ((HomeActivity)target).bankingLayout.setVisibility(View.VISIBLE);
                            ((HomeActivity)target).dashboardLayout.setVisibility(View.GONE);
                            HomeActivity.showHomeFragment((HomeActivity)target);
                        }
                        else {
                            ((HomeActivity)target).toolbar.setBackgroundResource(android.R.color.transparent);
                            ((HomeActivity)target).bankingLayout.setVisibility(View.GONE);
                            ((HomeActivity)target).dashboardLayout.setVisibility(View.VISIBLE);
                            HomeActivity.showSecondaryFragment((HomeActivity)target);
                        }
                    }
                    catch (Exception ex) {
                        ex.toString();
                    }
                    // When the earlier PS_SUBSEQUENT_TIME read was false, the card layout is
                    // hidden and gets a NavigationClickListener with action 5.
                    if (!HomeActivity.hasPendingScan) {
                        homeActivity.cardLayout.setVisibility(View.GONE);
                        homeActivity.cardLayout.setOnClickListener(new NavigationClickListener(homeActivity, 5));
                    }
                }
                // This chain runs after both the billers path and the header path. At most one
                // prompt is shown: update, then activation, then new feature, each consuming its
                // static flag. When none is pending, the app-open counter decides on the rating
                // dialog.
                if (HomeActivity.isTransactionFlow) {
                    HomeActivity.isTransactionFlow = false;
                    // Stored texts override the built-in defaults. After showing, both keys are
                    // written as empty strings, and an existing key with an empty value is
                    // returned as "" rather than the default text on later reads.
                    final String title = ((HomeActivity)target).prefs.getString("GCM_TITLE", "Update App");
                    final String message = ((HomeActivity)target).prefs.getString("GCM_MESSAGE", "We are happy to announce the latest version of this app. Please update to enjoy all the latest new features.");
                    final Typeface lightFont = Typeface.createFromAsset(((HomeActivity)target).getAssets(), "fonts/Roboto-Light.ttf");
                    final Typeface regularFont = Typeface.createFromAsset(((HomeActivity)target).getAssets(), "fonts/Roboto-Regular.ttf");
                    final Typeface mediumFont = Typeface.createFromAsset(((HomeActivity)target).getAssets(), "fonts/Roboto-Medium.ttf");
                    // The Holo light no-action-bar theme styles the builder, and the inflated
                    // layout supplies the title, message and both buttons.
                    final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper((HomeActivity)target, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                    final View inflate = ((HomeActivity)target).getLayoutInflater().inflate(R.layout.dialog_input_confirm, null);
                    final TextView textContent = (TextView)inflate.findViewById(R.id.dialog_title_text);
                    final TextView textSubContent = (TextView)inflate.findViewById(R.id.dialog_message_text);
                    final TextView textAction = (TextView)inflate.findViewById(R.id.dialog_positive_button);
                    final TextView textCancel = (TextView)inflate.findViewById(R.id.dialog_negative_button);
                    textContent.setTypeface(regularFont);
                    textSubContent.setTypeface(lightFont);
                    textAction.setTypeface(mediumFont);
                    textCancel.setTypeface(mediumFont);
                    textSubContent.setLineSpacing(0.0f, 1.3f);
                    textContent.setText((CharSequence)title);
                    textSubContent.setText((CharSequence)message);
                    textAction.setText((CharSequence)"UPDATE");
                    textCancel.setText((CharSequence)"NOT NOW");
                    builder.setView(inflate);
                    final AlertDialog create = builder.create();
                    final Window window = create.getWindow();
                    final WindowManager.LayoutParams attributes = create.getWindow().getAttributes();
                    // Clearing FLAG_DIM_BEHIND means the screen
                    // behind the dialog is not darkened.
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // Neither back press nor an outside touch closes this dialog, so the user must
                    // choose UPDATE or NOT NOW. Both buttons share UpdatePromptButtonListener,
                    // told apart by 0 and 1.
                    create.setCancelable(false);
                    create.setCanceledOnTouchOutside(false);
                    textAction.setOnClickListener(new UpdatePromptButtonListener((HomeActivity)target, create, 0));
                    textCancel.setOnClickListener(new UpdatePromptButtonListener((HomeActivity)target, create, 1));
                    create.show();
                    ((HomeActivity)target).prefsEditor.putString("GCM_TITLE", "");
                    ((HomeActivity)target).prefsEditor.putString("GCM_MESSAGE", "");
                    ((HomeActivity)target).prefsEditor.commit();
                }
                else if (HomeActivity.isBankingShown) {
                    HomeActivity.isBankingShown = false;
                    final String title = ((HomeActivity)target).prefs.getString("GCM_TITLE", "Activate Mobile Banking");
                    final String message = ((HomeActivity)target).prefs.getString("GCM_MESSAGE", "Please activate Mobile Banking to access the full range of services");
                    final MyApplication app = ((HomeActivity)target).app;
                    // Both button labels come from DeviceInfo for the current app, and
                    // AppUtils.showActivationPrompt builds and shows the dialog itself.
                    final String primaryAction = DeviceInfo.activateNowLabel((HomeActivity)target, app);
                    AppUtils.showActivationPrompt((HomeActivity)target, title, message, primaryAction, DeviceInfo.cancelLabel((HomeActivity)target, app));
                    ((HomeActivity)target).prefsEditor.putString("GCM_TITLE", "");
                    ((HomeActivity)target).prefsEditor.putString("GCM_MESSAGE", "");
                    ((HomeActivity)target).prefsEditor.commit();
                }
                else if (HomeActivity.isLocationShown) {
                    HomeActivity.isLocationShown = false;
                    final String title = ((HomeActivity)target).prefs.getString("GCM_TITLE", "New Feature");
                    final String message = ((HomeActivity)target).prefs.getString("GCM_MESSAGE", "");
                    // The pending bill reference is read once here and passed to the TRY NOW
                    // listener, so later changes to the static field do not reach this dialog.
                    final String pendingBillRef = HomeActivity.pendingBillRef;
                    final Typeface lightFont = Typeface.createFromAsset(((HomeActivity)target).getAssets(), "fonts/Roboto-Light.ttf");
                    final Typeface mediumFont = Typeface.createFromAsset(((HomeActivity)target).getAssets(), "fonts/Roboto-Medium.ttf");
                    Typeface.createFromAsset(((HomeActivity)target).getAssets(), "fonts/Roboto-Medium.ttf");
                    Typeface.createFromAsset(((HomeActivity)target).getAssets(), "fonts/Roboto-Regular.ttf");
                    final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper((HomeActivity)target, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                    final View inflate = LayoutInflater.from((HomeActivity)target).inflate(R.layout.dialog_proceed_cancel, null);
                    final TextView textContent = (TextView)inflate.findViewById(R.id.dialog_title_text);
                    final TextView textSubContent = (TextView)inflate.findViewById(R.id.dialog_message_text);
                    final TextView textAction = (TextView)inflate.findViewById(R.id.dialog_positive_button);
                    final TextView textCancel = (TextView)inflate.findViewById(R.id.dialog_negative_button);
                    DialogHelper.setTitleAndMessage(message, textSubContent, textContent, title);
                    textAction.setText((CharSequence)"TRY NOW");
                    textCancel.setText((CharSequence)"NOT NOW");
                    textContent.setTypeface(mediumFont);
                    textSubContent.setTypeface(lightFont);
                    textAction.setTypeface(mediumFont);
                    textCancel.setTypeface(mediumFont);
                    // DialogHelper.createDialog receives the message view, line spacing 0 and 1.3,
                    // the builder and the inflated layout, and returns the dialog that is
                    // configured below.
                    final AlertDialog create = DialogHelper.createDialog(textSubContent, 0.0f, 1.3f, builder, inflate);
                    final Window window = create.getWindow();
                    final WindowManager.LayoutParams attributes = create.getWindow().getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // Unlike the update prompt, back press or an outside touch can dismiss this
                    // one. NOT NOW uses UpdatePromptButtonListener variant 2.
                    create.setCancelable(true);
                    create.setCanceledOnTouchOutside(true);
                    textAction.setOnClickListener(new app.view.DatePickConfirmListener((HomeActivity)target, create, pendingBillRef, (HomeActivity)target));
                    textCancel.setOnClickListener(new UpdatePromptButtonListener((HomeActivity)target, create, 2));
                    create.show();
                    ((HomeActivity)target).prefsEditor.putString("GCM_TITLE", "");
                    ((HomeActivity)target).prefsEditor.putString("GCM_MESSAGE", "");
                    ((HomeActivity)target).prefsEditor.commit();
                }
                else {
                    // The open counter is incremented and committed on every run that reaches this
                    // branch. The rating dialog therefore appears only on the run that reads 17,
                    // the eighteenth counted run.
                    final int appOpens = ((HomeActivity)target).prefs.getInt("PS_NUMBER_OF_APP_OPENS_CHECK_VALUE_V3", 0);
                    ((HomeActivity)target).prefs.getBoolean("PS_USER_HAS_OPENED_CUSTOMIZE_CARDS", false);
                    // Shows the rating dialog with three buttons mapped to NavigationClickListener
                    // actions 6, 7 and 9. It is stored in HomeActivity.dialog.
                    if (appOpens == 17) {
                        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper((HomeActivity)target, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                        final View inflate = ((HomeActivity)target).getLayoutInflater().inflate(R.layout.dialog_three_buttons, null);
                        final TextView textContent = (TextView)inflate.findViewById(R.id.dialog_title_text);
                        final TextView textSubContent = (TextView)inflate.findViewById(R.id.dialog_message_text);
                        final TextView textPositive = (TextView)inflate.findViewById(R.id.text_positive);
                        final TextView textNeutral = (TextView)inflate.findViewById(R.id.text_neutral);
                        final TextView textNegative = (TextView)inflate.findViewById(R.id.dialog_negative_button);
                        // This dialog uses the fonts the activity already holds instead of loading
                        // them from assets again.
                        textContent.setTypeface(((HomeActivity)target).regularFont);
                        textSubContent.setTypeface(((HomeActivity)target).lightFont);
                        textPositive.setTypeface(((HomeActivity)target).regularFont);
                        textNeutral.setTypeface(((HomeActivity)target).regularFont);
                        textNegative.setTypeface(((HomeActivity)target).regularFont);
                        textSubContent.setLineSpacing(0.0f, 1.3f);
                        textContent.setText((CharSequence)"Thanks for using our App");
                        textSubContent.setText((CharSequence)"Would you like to help us spread the word?");
                        textPositive.setText((CharSequence)"INVITE A FRIEND");
                        textNeutral.setText((CharSequence)"RATE APP");
                        textNegative.setText((CharSequence)"NO, THANKS");
                        builder.setView(inflate);
                        ((HomeActivity)target).dialog = builder.create();
                        final Window window = ((HomeActivity)target).dialog.getWindow();
                        final WindowManager.LayoutParams attributes = ((HomeActivity)target).dialog.getWindow().getAttributes();
                        attributes.gravity = Gravity.CENTER;
                        window.setAttributes(attributes);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        ((HomeActivity)target).dialog.setCancelable(true);
                        ((HomeActivity)target).dialog.setCanceledOnTouchOutside(true);
                        textPositive.setOnClickListener(new NavigationClickListener((HomeActivity)target, 6));
                        textNeutral.setOnClickListener(new NavigationClickListener((HomeActivity)target, 7));
                        textNegative.setOnClickListener(new NavigationClickListener((HomeActivity)target, 9));
                        ((HomeActivity)target).dialog.show();
                    }
                    else if (((HomeActivity)target).dialingCode.equals("254")) {
                        final int showFeature = ((HomeActivity)target).prefs.getInt("PS_SHOW_FEATURE_VAL", 0);
                        if (showFeature <= 20) {
                            ((HomeActivity)target).prefsEditor.putInt("PS_SHOW_FEATURE_VAL", showFeature + 1);
                        }
                    }
                    ((HomeActivity)target).prefsEditor.putInt("PS_NUMBER_OF_APP_OPENS_CHECK_VALUE_V3", appOpens + 1);
                    ((HomeActivity)target).prefsEditor.commit();
                }
                break;
            }
            case 7: {
                // Order matters here. refreshContent redraws from the lists loadHomeCards filled,
                // then cached events and deals are applied, and finally ApiTask 0 fetches fresh
                // data.
                final HomeFragment homeFragment = (HomeFragment)target;
                final String tag = HomeFragment.TAG;
                homeFragment.refreshContent();
                // The cached cards include the headlines a notification left: taken as updateGreeting
                // takes them, they are the news cards the home answer below shows.
                if (HomeFragment.cachedList1.size() >= 2) {
                    homeFragment.eventItems.clear();
                    homeFragment.eventItems.addAll(HomeFragment.cachedList1);
                    HomeFragment.cachedList1.clear();
                }
                try {
                    final String deals = homeFragment.prefs.getString("PS_MERCHANTS_DEALS", "");
                    // The deals loader is reset even when no deals are cached.
                    homeFragment.dealsLoader.reset();
                    if (!deals.equals("")) {
                        // Clears dealsList, then appends the parsed deals to the static
                        // merchantDeals list before showDeals draws them.
                        HomeFragment.dealsList.clear();
                        HomeFragment.merchantDeals.addAll(AppUtils.parseMerchantDeals(deals));
                        homeFragment.showDeals();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs on the thread pool executor, so ApiTask does not queue behind serial tasks.
                new app.task.ApiTask(homeFragment, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                break;
            }
            case 8: {
                final OtherCountryHomeFragment otherCountryHomeFragment = (OtherCountryHomeFragment)target;
                final String tag = OtherCountryHomeFragment.TAG;
                // updateSections redraws from the lists runTask filled, and RequestTask 0 is then
                // started on the thread pool.
                otherCountryHomeFragment.updateSections();
                new app.cardcontrol.RequestTask(otherCountryHomeFragment, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                break;
            }
            case 9:
                // Calls the superclass first, then swaps the spinner for the list. It copies every
                // parsed country into visibleCountries before notifying the adapter.
                super.onPostExecute(result);
                ((BankSearchFragment)target).progressBar.setVisibility(View.GONE);
                ((BankSearchFragment)target).countryList.setVisibility(View.VISIBLE);
                ((BankSearchFragment)target).resultsPanel.setVisibility(View.VISIBLE);
                ((BankSearchFragment)target).visibleCountries.addAll(((BankSearchFragment)target).bankRecords);
                ((BankSearchFragment)target).countryAdapter.notifyDataSetChanged();
                break;
            case 10: {
                final int requestCode = InitializeSchoolsActivity.STATE_INIT;
                ((InitializeSchoolsActivity)target).openUserSchools();
                break;
            }
            case 11:
                try {
                    // Parses first and then refreshes. If parsing throws, refreshViews is skipped
                    // and the exception is swallowed.
                    AccountInfoFragment.parseMobileAccount((AccountInfoFragment)target);
                    AccountInfoFragment.refreshViews((AccountInfoFragment)target);
                }
                catch (Exception ex) {}
                break;
            case 12:
                try {
                    MobileServicesFragment.applyStyling((MobileServicesFragment)target);
                }
                catch (Exception ex) {}
                break;
            case 14: {
                final TillsFragment tillsFragment = (TillsFragment)target;
                final Dialog dialog = tillsFragment.progressDialog;
                // A null dialog or one that is not showing skips dismiss. onPreExecute configures
                // the dialog but does not show it.
                if (dialog != null && dialog.isShowing()) {
                    tillsFragment.progressDialog.dismiss();
                }
                // Stops the refresh spinner that onPreExecute started, then redraws the tills once
                // more.
                tillsFragment.refreshLayout.setRefreshing(false);
                tillsFragment.showTills();
                break;
            }
            case 15: {
                final BeneficiaryDialogFragment beneficiaryFragment = (BeneficiaryDialogFragment)target;
                final Dialog dialog = beneficiaryFragment.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    beneficiaryFragment.progressDialog.dismiss();
                }
                beneficiaryFragment.refreshLayout.setRefreshing(false);
                BeneficiaryDialogFragment.visibleBills.size();
                BeneficiaryDialogFragment.categories.size();
                beneficiaryFragment.setupViews();
                break;
            }
            case 17:
                ((ShareListFragment)target).adapter.notifyDataSetChanged();
                try {
                    // Passing true ends the loading state that onPreExecute began by passing
                    // false.
                    ShareListFragment.toggleProgress((ShareListFragment)target, true);
                    if (((ShareListFragment)target).items.isEmpty()) {
                        ((ShareListFragment)target).dialog = new AlertDialog.Builder(((ShareListFragment)target).getActivity()).create();
                        ((ShareListFragment)target).dialog.setTitle("Sorry");
                        ((ShareListFragment)target).dialog.setMessage("We experienced a problem while fetching forex data");
                        ((ShareListFragment)target).dialog.setButton(-1, "OK", new app.cardentry.DialogCancelListener(14, this));
                        ((ShareListFragment)target).dialog.show();
                    }
                }
                catch (Exception ex) {}
                break;
            case 18: {
                final PayeeSearchFragment payeeFragment = (PayeeSearchFragment)target;
                // Both lists were cleared in onPreExecute, so after this copy allItems holds the
                // same stocks as filteredItems.
                payeeFragment.allItems.addAll(payeeFragment.filteredItems);
                payeeFragment.adapter.notifyDataSetChanged();
                try {
                    // Ends the loading state begun in onPreExecute. An empty result then hides the
                    // progress view and shows the Sorry dialog with DialogCancelListener 15.
                    PayeeSearchFragment.setLoadingState((PayeeSearchFragment)target, true);
                    if (((PayeeSearchFragment)target).filteredItems.isEmpty()) {
                        ((PayeeSearchFragment)target).progressView.setVisibility(View.GONE);
                        ((PayeeSearchFragment)target).dialog = new AlertDialog.Builder(((PayeeSearchFragment)target).getActivity()).create();
                        ((PayeeSearchFragment)target).dialog.setTitle("Sorry");
                        ((PayeeSearchFragment)target).dialog.setMessage("We experienced a problem while loading stocks");
                        ((PayeeSearchFragment)target).dialog.setButton(-1, "OK", new app.cardentry.DialogCancelListener(15, this));
                        ((PayeeSearchFragment)target).dialog.show();
                    }
                }
                catch (Exception ex) {}
                break;
            }
            case 21: {
                // Styles the fixed savings card. Labels and values get the regular font at 0.1
                // letter spacing, and the title and subtitle get the bold font at 0.2. Seven
                // buttons are then wired, each to its own FixedSavingsClickListener action.
                final FixedSavingsFragment fragment = (FixedSavingsFragment)target;
                fragment.principalLabel.setTypeface(fragment.regularFont);
                fragment.principalValue.setTypeface(fragment.regularFont);
                fragment.rateLabel.setTypeface(fragment.regularFont);
                fragment.rateValue.setTypeface(fragment.regularFont);
                fragment.termLabel.setTypeface(fragment.regularFont);
                fragment.termValue.setTypeface(fragment.regularFont);
                fragment.statusText.setTypeface(fragment.regularFont);
                fragment.titleText.setTypeface(fragment.boldFont);
                fragment.subtitleText.setTypeface(fragment.boldFont);
                fragment.titleText.setLetterSpacing(0.2F);
                fragment.subtitleText.setLetterSpacing(0.2F);
                fragment.principalLabel.setLetterSpacing(0.1F);
                fragment.principalValue.setLetterSpacing(0.1F);
                fragment.rateLabel.setLetterSpacing(0.1F);
                fragment.rateValue.setLetterSpacing(0.1F);
                fragment.termLabel.setLetterSpacing(0.1F);
                fragment.termValue.setLetterSpacing(0.1F);
                fragment.statusText.setLetterSpacing(0.1F);
                fragment.investButton.setOnClickListener(new FixedSavingsClickListener(fragment, 0));
                fragment.withdrawButton.setOnClickListener(new FixedSavingsClickListener(fragment, 2));
                fragment.statementButton.setOnClickListener(new FixedSavingsClickListener(fragment, 3));
                fragment.helpButton.setOnClickListener(new FixedSavingsClickListener(fragment, 4));
                fragment.topUpButton.setOnClickListener(new FixedSavingsClickListener(fragment, 5));
                fragment.rolloverButton.setOnClickListener(new FixedSavingsClickListener(fragment, 6));
                fragment.contactButton.setOnClickListener(new FixedSavingsClickListener(fragment, 7));
                break;
            }
            case 23:
                try {
                    // An empty list means the fetch failed or returned no stocks, so the spinner
                    // is hidden and the Sorry dialog shown. Otherwise the loaded stocks replace
                    // the contents of the static sharedItems list.
                    if (((ItemListFragment)target).items.isEmpty()) {
                        ((ItemListFragment)target).progressView.setVisibility(View.GONE);
                        ((ItemListFragment)target).dialog = new AlertDialog.Builder(((ItemListFragment)target).getActivity()).create();
                        ((ItemListFragment)target).dialog.setTitle("Sorry");
                        ((ItemListFragment)target).dialog.setMessage("We experienced a problem while loading stocks");
                        ((ItemListFragment)target).dialog.setButton(-1, "OK", new app.cardentry.DialogCancelListener(18, this));
                        ((ItemListFragment)target).dialog.show();
                    }
                    else {
                        final ItemListFragment itemListFragment = (ItemListFragment)target;
                        // Passing true reverses the setLoading(false) call made in onPreExecute.
                        itemListFragment.setLoading(true);
                        final ArrayList cachedItems = ItemListFragment.sharedItems;
                        cachedItems.clear();
                        cachedItems.addAll(itemListFragment.items);
                        itemListFragment.adapter.notifyDataSetChanged();
                    }
                }
                catch (Exception ex) {}
                break;
            case 24: {
                // Styles the savings card like id 21 but with the medium font for the header, then
                // wires seven SavingsClickListener actions.
                final SavingsAccountFragment fragment = (SavingsAccountFragment)target;
                fragment.loanAmountLabel.setTypeface(fragment.regularFont);
                fragment.creditLimitValue.setTypeface(fragment.regularFont);
                fragment.loanDateLabel.setTypeface(fragment.regularFont);
                fragment.availableCreditValue.setTypeface(fragment.regularFont);
                fragment.loanMaturityLabel.setTypeface(fragment.regularFont);
                fragment.titleLabel.setTypeface(fragment.regularFont);
                fragment.accountNumberLabel.setTypeface(fragment.regularFont);
                fragment.headerTitle.setTypeface(fragment.mediumFont);
                fragment.headerSubtitle.setTypeface(fragment.mediumFont);
                fragment.headerTitle.setLetterSpacing(0.2F);
                fragment.headerSubtitle.setLetterSpacing(0.2F);
                fragment.loanAmountLabel.setLetterSpacing(0.1F);
                fragment.creditLimitValue.setLetterSpacing(0.1F);
                fragment.loanDateLabel.setLetterSpacing(0.1F);
                fragment.availableCreditValue.setLetterSpacing(0.1F);
                fragment.loanMaturityLabel.setLetterSpacing(0.1F);
                fragment.titleLabel.setLetterSpacing(0.1F);
                fragment.accountNumberLabel.setLetterSpacing(0.1F);
                fragment.fixedRow.setOnClickListener(new SavingsClickListener(fragment, 0));
                fragment.targetRow.setOnClickListener(new SavingsClickListener(fragment, 4));
                fragment.creditRow.setOnClickListener(new SavingsClickListener(fragment, 5));
                fragment.headerLayout.setOnClickListener(new SavingsClickListener(fragment, 6));
                fragment.fixedSavingsLayout.setOnClickListener(new SavingsClickListener(fragment, 7));
                fragment.targetSavingsLayout.setOnClickListener(new SavingsClickListener(fragment, 8));
                fragment.loansLayout.setOnClickListener(new SavingsClickListener(fragment, 9));
                // With target savings, interest is balance minus amount. For example, balance 1500
                // and amount 1200 show 300.0. A non-numeric value throws NumberFormatException,
                // which is not caught in this branch.
                if (fragment.hasTargetSavings) {
                    final double interest = Double.parseDouble(fragment.targetBalance) - Double.parseDouble(fragment.targetAmount);
                    fragment.maturityValue.setText(fragment.targetBalance);
                    fragment.balanceValue.setText(fragment.targetAmount);
                    fragment.balanceLabel.setText(String.valueOf(interest));
                    final TextView maturityView = fragment.dateValue;
                    // Builds the text "Maturity date : " followed by targetMaturityDate and shows
                    // it in dateValue through FieldUtils.appendAndShow.
                    com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(new StringBuilder("Maturity date : "), fragment.targetMaturityDate, maturityView);
                    fragment.fixedRow.setVisibility(View.GONE);
                }
                else {
                    // Without target savings, the credit layout, the maturity and date values, and
                    // the target and credit rows are hidden. The fixed row stays, whereas the
                    // target branch hides it.
                    fragment.creditLayout.setVisibility(View.GONE);
                    fragment.maturityValue.setVisibility(View.GONE);
                    fragment.dateValue.setVisibility(View.GONE);
                    fragment.targetRow.setVisibility(View.GONE);
                    fragment.creditRow.setVisibility(View.GONE);
                }
                break;
            }
            case 25:
                try {
                    // Loads the MK account config before refreshing the loan view. An exception
                    // from either is printed, and the view is left as it is.
                    PaymentFragment.loadMkAccountConfig((PaymentFragment)target);
                    PaymentFragment.refreshLoanView((PaymentFragment)target);
                }
                catch (Exception ex) {
                    ex.toString();
                    ex.printStackTrace();
                }
                break;
            default:
                // When called from onPostExecute, only id 26 reaches this branch. It mirrors id 9
                // for the transfer package's search screen.
                super.onPostExecute(result);
                ((app.transfer.BankSearchFragment)target).loadingBar.setVisibility(View.GONE);
                ((app.transfer.BankSearchFragment)target).countryListView.setVisibility(View.VISIBLE);
                ((app.transfer.BankSearchFragment)target).countrySection.setVisibility(View.VISIBLE);
                ((app.transfer.BankSearchFragment)target).visibleCountries.addAll(((app.transfer.BankSearchFragment)target).allCountries);
                ((app.transfer.BankSearchFragment)target).countryAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Forwards to handleResult for the ids that have a UI step. Ids 0, 13, 16, 19, 20 and 22, and
     * any unknown id, get only the superclass call. Casting the null result to Boolean does not
     * throw.
     */
    @Override
    public final void onPostExecute(final Object result) {
        switch (this.taskId) {
            case 1:
                this.handleResult((Boolean)result);
                break;
            case 2:
                this.handleResult((Boolean)result);
                break;
            case 3:
                this.handleResult((Boolean)result);
                break;
            case 4:
                this.handleResult((Boolean)result);
                break;
            case 5:
                this.handleResult((Boolean)result);
                break;
            case 6:
                this.handleResult((Boolean)result);
                break;
            case 7:
                this.handleResult((Boolean)result);
                break;
            case 8:
                this.handleResult((Boolean)result);
                break;
            case 9:
                this.handleResult((Boolean)result);
                break;
            case 10:
                this.handleResult((Boolean)result);
                break;
            case 11:
                this.handleResult((Boolean)result);
                break;
            case 12:
                this.handleResult((Boolean)result);
                break;
            case 14:
                this.handleResult((Boolean)result);
                break;
            case 15:
                this.handleResult((Boolean)result);
                break;
            case 17:
                this.handleResult((Boolean)result);
                break;
            case 18:
                this.handleResult((Boolean)result);
                break;
            case 21:
                this.handleResult((Boolean)result);
                break;
            case 23:
                this.handleResult((Boolean)result);
                break;
            case 24:
                this.handleResult((Boolean)result);
                break;
            case 25:
                this.handleResult((Boolean)result);
                break;
            case 26:
                this.handleResult((Boolean)result);
                break;
            default:
                super.onPostExecute(result);
                break;
        }
    }

    /**
     * Runs on the UI thread before the worker starts. It clears the lists runTask will fill, so a
     * rerun does not duplicate entries, and it shows spinners or hides content. Ids without a case
     * only call the superclass.
     */
    @Override
    public final void onPreExecute() {
        switch (this.taskId) {
            case 1:
                PagerFragment.pendingItems.clear();
                PagerFragment.setContentVisible((PagerFragment)target, false);
                break;
            case 4:
                // Hides the list and empties items, so the emptiness check in showForexError
                // reflects only this run.
                ArchiveListFragment.setListShown((ArchiveListFragment)target, false);
                ((ArchiveListFragment)target).items.clear();
                break;
            case 6:
                ((HomeActivity)target).mainContainer.setVisibility(View.VISIBLE);
                break;
            // Clears the three lists that loadHomeCards fills and starts the refresh spinner.
            case 7:
                ((HomeFragment)target).stockItems.clear();
                ((HomeFragment)target).accountItems.clear();
                ((HomeFragment)target).currencyList.clear();
                ((HomeFragment)target).swipeRefresh.setRefreshing(true);
                break;
            case 8:
                ((OtherCountryHomeFragment)target).stockItems.clear();
                ((OtherCountryHomeFragment)target).accountItems.clear();
                ((OtherCountryHomeFragment)target).loanItems.clear();
                ((OtherCountryHomeFragment)target).refreshLayout.setRefreshing(true);
                break;
            case 9:
                ((BankSearchFragment)target).bankRecords.clear();
                ((BankSearchFragment)target).visibleCountries.clear();
                ((BankSearchFragment)target).progressBar.setVisibility(View.VISIBLE);
                break;
            case 10:
                SavedSchoolsFragment.schoolList.clear();
                break;
            // Sets the progress dialog's text and makes it uncancelable, but does not show it. The
            // three static till lists are emptied for the fresh load.
            case 14:
                ((TillsFragment)target).refreshLayout.setRefreshing(true);
                ((TillsFragment)target).progressDialog.setMessage((CharSequence)"Processing...");
                ((TillsFragment)target).progressDialog.setCanceledOnTouchOutside(false);
                ((TillsFragment)target).progressDialog.setCancelable(false);
                TillsFragment.filteredTills.clear();
                TillsFragment.tills.clear();
                TillsFragment.allTills.clear();
                break;
            case 15:
                ((BeneficiaryDialogFragment)target).refreshLayout.setRefreshing(true);
                break;
            case 17:
                ShareListFragment.toggleProgress((ShareListFragment)target, false);
                ((ShareListFragment)target).items.clear();
                break;
            case 18:
                PayeeSearchFragment.setLoadingState((PayeeSearchFragment)target, false);
                ((PayeeSearchFragment)target).filteredItems.clear();
                ((PayeeSearchFragment)target).allItems.clear();
                break;
            case 23: {
                final ArrayList cachedItems = ItemListFragment.sharedItems;
                ((ItemListFragment)target).setLoading(false);
                ((ItemListFragment)target).items.clear();
                break;
            }
            // Mirrors id 9 for the transfer package's search screen. It clears both country lists
            // and shows the loading bar.
            case 26:
                ((app.transfer.BankSearchFragment)target).allCountries.clear();
                ((app.transfer.BankSearchFragment)target).visibleCountries.clear();
                ((app.transfer.BankSearchFragment)target).loadingBar.setVisibility(View.VISIBLE);
                break;
            default:
                super.onPreExecute();
                break;
        }
    }
    
    /**
     * Applies the same parsing as id 8, but to HomeFragment. The portfolio cache wins over the
     * plain stocks cache. Currencies go to accountItems according to getSelectedCurrencies,
     * falling back to EUR, USD and GBP, and every currency goes to currencyList. Only
     * JSONException is caught, keeping what was already added.
     */
    private void loadHomeCards() {
        try {
            final String homeCardsStocks = ((HomeFragment)target).prefs.getString("PS_HOME_CARDS_STOCKS", "");
            final String homeCardsForex = ((HomeFragment)target).prefs.getString("PS_HOME_CARDS_FOREX", "");
            final String homeCardsStockPortfolio = ((HomeFragment)target).prefs.getString("PS_HOME_CARDS_STOCK_PORTFOLIO", "");
            // showStocks is static, so it is reset before each parse and reflects only the latest
            // cached portfolio.
            HomeFragment.showStocks = false;
            if (!homeCardsStockPortfolio.equals("")) {
                HomeFragment.showStocks = true;
                ((HomeFragment)target).stockItems.addAll(AppUtils.parseStocks(homeCardsStockPortfolio, false));
            }
            else if (!homeCardsStocks.equals("")) {
                final JSONArray stocks = new JSONArray(homeCardsStocks);
                for (int i = 0; i < stocks.length(); ++i) {
                    final JSONObject entry = stocks.getJSONObject(i);
                    final long updated = entry.getLong("1");
                    final String name = entry.getString("2");
                    final String code = entry.getString("3");
                    final double price = entry.getDouble("4");
                    final double change = entry.getDouble("5");
                    final double value = entry.getDouble("6");
                    final String date = entry.getString("7");
                    ((HomeFragment)target).stockItems.add(new StockItem(updated, name, code, price, change, value, date));
                }
            }
            // The forex cache is parsed whichever stock source ran. An empty string leaves
            // accountItems and currencyList as onPreExecute cleared them.
            if (!homeCardsForex.equals("")) {
                final JSONArray currencies = new JSONArray(homeCardsForex);
                for (int i = 0; i < currencies.length(); ++i) {
                    final JSONObject entry = currencies.getJSONObject(i);
                    final long updated = entry.getLong("1");
                    final String code = entry.getString("2").trim();
                    final String name = entry.getString("3");
                    final double buyRate = entry.getDouble("4");
                    final double sellRate = entry.getDouble("5");
                    final String date = entry.getString("6");
                    final Currency currency = new Currency(code, name, buyRate, sellRate);
                    // An empty selection falls back to the three default codes. A non-empty
                    // selection shows exactly its codes: for example, {JPY} adds only JPY even
                    // when USD is cached.
                    if (((HomeFragment)target).getSelectedCurrencies().isEmpty()) {
                        if (currency.code.equals("EUR") || currency.code.equals("USD") || currency.code.equals("GBP")) {
                            ((HomeFragment)target).accountItems.add(currency);
                        }
                    }
                    else if (((HomeFragment)target).getSelectedCurrencies().contains(currency.code)) {
                        ((HomeFragment)target).accountItems.add(currency);
                    }
                    ((HomeFragment)target).currencyList.add(currency);
                }
            }
        }
        catch (JSONException ex) {}
    }

    /**
     * Performs the UI step for id 3. It styles the MkPos card like id 21 but with the medium font
     * for headings, and wires MkPosClickListener actions 3 to 9. It then either draws the fixed
     * savings progress bar or hides the progress, rollover, end date and amount views. An
     * exception after styling is printed and stops the remaining steps.
     */
    private void setupViews() {
        final MkPosFragment fragment = (MkPosFragment)target;
        fragment.principalLabel.setTypeface(fragment.regularFont);
        fragment.principalValue.setTypeface(fragment.regularFont);
        fragment.rateLabel.setTypeface(fragment.regularFont);
        fragment.rateValue.setTypeface(fragment.regularFont);
        fragment.termLabel.setTypeface(fragment.regularFont);
        fragment.termValue.setTypeface(fragment.regularFont);
        fragment.statusText.setTypeface(fragment.regularFont);
        fragment.titleText.setTypeface(fragment.mediumFont);
        fragment.subtitleText.setTypeface(fragment.mediumFont);
        fragment.titleText.setLetterSpacing(0.2F);
        fragment.subtitleText.setLetterSpacing(0.2F);
        fragment.principalLabel.setLetterSpacing(0.1F);
        fragment.principalValue.setLetterSpacing(0.1F);
        fragment.rateLabel.setLetterSpacing(0.1F);
        fragment.rateValue.setLetterSpacing(0.1F);
        fragment.termLabel.setLetterSpacing(0.1F);
        fragment.termValue.setLetterSpacing(0.1F);
        fragment.statusText.setLetterSpacing(0.1F);
        try {
            // The wiring sits inside the try, so a null button stops the remaining wiring and the
            // fixed savings drawing.
            fragment.investButton.setOnClickListener(new MkPosClickListener(fragment, 3));
            fragment.withdrawButton.setOnClickListener(new MkPosClickListener(fragment, 4));
            fragment.statementButton.setOnClickListener(new MkPosClickListener(fragment, 5));
            fragment.helpButton.setOnClickListener(new MkPosClickListener(fragment, 6));
            fragment.topUpButton.setOnClickListener(new MkPosClickListener(fragment, 7));
            fragment.rolloverButton.setOnClickListener(new MkPosClickListener(fragment, 8));
            fragment.contactButton.setOnClickListener(new MkPosClickListener(fragment, 9));
            // If savingsBalance or amountValue is not a number, parsing throws here, and the outer
            // catch skips the rest of this branch.
            if (fragment.hasFixedSavings) {
                Double.parseDouble(fragment.savingsBalance);
                Double.parseDouble(fragment.amountValue);
                fragment.topUpButton.setVisibility(View.GONE);
                final Date now = new Date();
                final long currentTimeMillis = System.currentTimeMillis();
                final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTimeMillis);
                format.format(calendar.getTime());
                // Today's date is formatted as yyyy-MM-dd, the same form in which the open and
                // maturity dates are passed to daysBetween.
                final String today = format.format(calendar.getTime());
                final AccountSummary investment = MkPosFragment.mkAccountInfo;
                // Day counts come from AppUtils.daysBetween. For example, 45 days elapsed of 90 gives 0.5, which
                // is 50 percent.
                final long totalDays = AppUtils.daysBetween(investment.fixedOpenDate, investment.fixedMaturityDate);
                // share of the investment period that has already passed
                final float elapsed = (float) AppUtils.daysBetween(MkPosFragment.mkAccountInfo.fixedOpenDate, today) / totalDays;
                // Progress keeps 100 once the elapsed share reaches 100 percent, and the completed
                // icon is shown. Otherwise it takes the percentage. For example, 120 of 90 days
                // stays at 100. A zero-day term gives Infinity, counted as complete, or NaN when
                // no days have elapsed either.
                float progress = 100.0F;
                final float percent = elapsed * 100.0F;
                if (percent >= 100.0F) {
                    fragment.progressIcon.setImageResource(R.drawable.ic_progress_icon);
                } else {
                    fragment.progressIcon.setImageResource(R.drawable.ic_progress_icon_2);
                    progress = percent;
                }
                // Unparseable open or maturity dates fall back to the current time instead of
                // failing the branch.
                final String startDate = MkPosFragment.mkAccountInfo.fixedOpenDate;
                Date start;
                try {
                    start = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                } catch (Exception ex) {
                    ex.toString();
                    start = new Date();
                }
                final String endDate = MkPosFragment.mkAccountInfo.fixedMaturityDate;
                Date end;
                try {
                    end = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
                } catch (Exception ex) {
                    ex.toString();
                    end = new Date();
                }
                final long abs = Math.abs(end.getTime() - start.getTime());
                final TimeUnit days = TimeUnit.DAYS;
                final TimeUnit millis = TimeUnit.MILLISECONDS;
                days.convert(abs, millis);
                end.toString();
                start.toString();
                days.convert(Math.abs(end.getTime() - now.getTime()), millis);
                end.toString();
                now.toString();
                // keep a small visible bar even at the very start
                final float weight = progress < 5.0F ? 5.0F : progress;
                // The weight sets the filled bar's layout weight in its LinearLayout. For example,
                // 2 percent elapsed becomes 5, and 50 percent stays 50.
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fragment.progressFill.getLayoutParams();
                layoutParams.weight = weight;
                fragment.progressFill.setLayoutParams(layoutParams);
                fragment.amountText.setText(fragment.targetBalance);
                fragment.maturityDateText.setText("Maturity date : " + fragment.fixedMaturityDate);
                AppUtils.formatEndDate(today);
                AppUtils.formatEndDate(MkPosFragment.mkAccountInfo.fixedMaturityDate);
                // The end date label shows AppUtils.formatEndDate applied to the maturity date,
                // converted to upper case.
                fragment.endDateText.setText(AppUtils.formatEndDate(MkPosFragment.mkAccountInfo.fixedMaturityDate).toUpperCase());
            } else {
                // Without fixed savings, the progress bar, rollover button, end date and amount
                // views are hidden, while the styling and button wiring above still apply.
                fragment.progressLayout.setVisibility(View.GONE);
                fragment.rolloverButton.setVisibility(View.GONE);
                fragment.endDateText.setVisibility(View.GONE);
                fragment.amountText.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Performs the UI step for id 4. It refreshes the adapter and shows the list again. When items
     * is still empty after the fetch, it shows a Sorry dialog whose OK button uses
     * DialogCancelListener 6. Any exception in these steps is swallowed.
     */
    private void showForexError() {
		final ArchiveListFragment fragment = (ArchiveListFragment)target;
		fragment.adapter.notifyDataSetChanged();
		try {
			ArchiveListFragment.setListShown(fragment, true);
			if (fragment.items.isEmpty()) {
				fragment.dialog = new AlertDialog.Builder(fragment.getActivity()).create();
				fragment.dialog.setTitle("Sorry");
				fragment.dialog.setMessage("We experienced a problem while fetching forex data");
				fragment.dialog.setButton(-1, "OK" , new app.cardentry.DialogCancelListener(6, this));
				fragment.dialog.show();
			}
		}
		catch (Exception ex) { }
	}
    
	/**
	 * Performs the background step for id 1. It posts a product request through ApiClient, sending
	 * the id and key from Secrets twice under different parameter names along with the service,
	 * handler and task values. On status 1, each data element must carry ten keys and becomes a
	 * BiasharaTab.
	 */
	private void loadProducts() {
		ArrayList<BiasharaTab> pendingItems = PagerFragment.pendingItems;
        ((PagerFragment)target).getActivity();
        final ArrayList<BiasharaTab> list = new ArrayList<BiasharaTab>();
        AppUtils.installHostnameVerifier();
        try {
            Secrets secrets = new Secrets();
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(2);
            params.add(new NameValuePair("app_id",secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", "INVST"));
            params.add(new NameValuePair("handler", "Products"));
            params.add(new NameValuePair("task", "biasharaSmart"));
            params.add(new NameValuePair("APPID", secrets.getSecretId()));
            params.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
            // The raw response text is trimmed before JSON parsing. A null response, invalid JSON
            // or a status other than 1 ends in the catch or skips the loop and adds nothing.
            final JSONObject response = new JSONObject(ApiClient.post(params, null, null).trim());
            if (response.getInt("status") == 1) {
                final JSONArray dataArray = response.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); ++i) {
                    final JSONObject entry = dataArray.getJSONObject(i);
                    final int id = entry.getInt("id");
                    final String name = entry.getString("name");
                    final String imageUrl = entry.getString("image_url");
                    final String link = entry.getString("link");
                    final String loan = entry.getString("loan");
                    final String account = entry.getString("account");
                    final String website = entry.getString("website");
                    final String device = entry.getString("device");
                    final String bundles = entry.getString("bundles");
                    final String extra = entry.getString("extra");
                    // BiasharaTab takes bundles before device, the reverse of the order in which
                    // they are read above.
                    list.add(new BiasharaTab(id, name, imageUrl, loan, account, website, bundles, device, extra));
                }
            }
        }
        catch (Exception ex) { }
        // Appended after the try, so a failure partway through the loop still publishes the
        // products parsed before it.
        pendingItems.addAll(list);
    }
	
	/**
	 * Id 26 drives the transfer package's search screen. onPreExecute and onPostExecute name 26
	 * explicitly, and runTask and handleResult reach it through their default branches.
	 */
	public DataLoadTask(final app.transfer.BankSearchFragment bankSearchFragment) {
		this(26, bankSearchFragment);
	}
	
    /**
     * Id 10 fetches and caches the user's schools, then opens them.
     */
    public DataLoadTask(final InitializeSchoolsActivity initializeSchoolsActivity) {
        this(10,initializeSchoolsActivity);
    }
	
    /**
     * Id 1 loads products into pendingItems, then opens BiasharaSmartTabbedActivity.
     */
    public DataLoadTask(final PagerFragment pagerFragment) {
        this(1,pagerFragment);
    }

    /**
     * Id 4 fetches forex into items and warns when none arrive.
     */
    public DataLoadTask(final ArchiveListFragment archiveListFragment) {
        this(4,archiveListFragment);
    }

    /**
     * Id 17 fetches forex, keeps only EUR, USD and GBP, and warns when none remain.
     */
    public DataLoadTask(final ShareListFragment shareListFragment) {
        this(17,shareListFragment);
    }

    /**
     * Id 12 reloads settings, then applies the screen's styling.
     */
    public DataLoadTask(final MobileServicesFragment mobileServicesFragment) {
        this(12,mobileServicesFragment);
    }

    /**
     * Id 21 reloads settings, then styles the fixed savings card and wires its buttons.
     */
    public DataLoadTask(final FixedSavingsFragment fixedSavingsFragment) {
        this(21,fixedSavingsFragment);
    }

    /**
     * Id 23 fetches stocks into items, shares them through sharedItems, and warns when none
     * arrive.
     */
    public DataLoadTask(final ItemListFragment itemListFragment) {
        this(23,itemListFragment);
    }

    /**
     * Id 24 reloads settings, then styles the savings card and shows the target savings figures.
     */
    public DataLoadTask(final SavingsAccountFragment savingsAccountFragment) {
        this(24,savingsAccountFragment);
    }

    /**
     * Id 18 fetches stocks, preselects them by name, and warns when none arrive.
     */
    public DataLoadTask(final PayeeSearchFragment payeeSearchFragment) {
        this(18,payeeSearchFragment);
    }

    /**
     * Id 25 reloads settings, then loads the MK account config and refreshes the loan view.
     */
    public DataLoadTask(final PaymentFragment paymentFragment) {
        this(25,paymentFragment);
    }

    /**
     * Id 2 reloads settings, then builds the month labels.
     */
    public DataLoadTask(final AccountListFragment accountListFragment) {
        this(2,accountListFragment);
    }

    /**
     * Id 11 reloads settings, then parses the mobile account and refreshes the views.
     */
    public DataLoadTask(final AccountInfoFragment accountInfoFragment) {
        this(11,accountInfoFragment);
    }

    /**
     * Id 3 reloads settings, then runs setupViews for the MkPos card.
     */
    public DataLoadTask(final MkPosFragment mkPosFragment) {
        this(3,mkPosFragment);
    }

    /**
     * Id 15 fetches frequent beneficiaries and caches them under the paybill key.
     */
    public DataLoadTask(final BeneficiaryDialogFragment beneficiaryDialogFragment) {
        this(15,beneficiaryDialogFragment);
    }

    /**
     * Id 14 fetches frequent beneficiaries and caches them under the buygoods key.
     */
    public DataLoadTask(final TillsFragment tillsFragment) {
        this(14,tillsFragment);
    }

    /**
     * Id 16 only sets PS_USER_HAS_OPENED_CUSTOMIZE_CARDS and has no pre-execute or post-execute
     * step.
     */
    public DataLoadTask(final PersonalizeActivity personalizeActivity) {
        this(16,personalizeActivity);
    }

    /**
     * Id 9 loads the bundled country list into bankRecords and shows it.
     */
    public DataLoadTask(final BankSearchFragment bankSearchFragment) {
        this(9,bankSearchFragment);
    }

    /**
     * Id 6 reloads settings, draws the home header, and shows at most one prompt dialog.
     */
    public DataLoadTask(final HomeActivity homeActivity) {
        this(6,homeActivity);
    }

    /**
     * Id 7 builds the home cards from cached preferences, then starts ApiTask 0.
     */
    public DataLoadTask(final HomeFragment homeFragment) {
        this(7,homeFragment);
    }

    /**
     * Id 8 applies the same cached card parsing as id 7, filtered by codesList, then starts
     * RequestTask 0.
     */
    public DataLoadTask(final OtherCountryHomeFragment otherCountryHomeFragment) {
        this(8,otherCountryHomeFragment);
    }
}
