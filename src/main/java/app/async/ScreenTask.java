/*
 * Runs one of many screen-specific jobs as an AsyncTask, with taskId choosing the branch in every
 * lifecycle method and target holding the screen each branch casts to. The constructors fix taskId
 * and usually prepare payload, which holds a ProgressDialog, a Context, an input list or, later, a
 * result, depending on the id. onPreExecute shows progress on the UI thread. doInBackground routes
 * to backgroundWork, runTask, reverseGeocode or a security provider install, and onPostExecute
 * passes the outcome to updateUi or showResult. Several branches pass data through static lists on
 * the screen classes rather than through the task result, so those lists are written on the
 * background thread and read on the UI thread.
 */
package app.async;

import android.view.Gravity;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.security.ProviderInstaller;


import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrotro.android.R;
import model.AttachmentItem;

import app.checkoff.AttachmentFragment;
import app.checkoff.LoanActionClickListener;

import app.insurance.ui.ClaimFormFragment;
import app.insurance.ui.MotorInsuranceFragment;
import app.insurance.ui.PersonalAccidentSaveQuoteFragment;



import provider.EventsContract;

import app.tasks.MaxLengthWatcher;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.AccountItem;
import com.velrotro.android.AccountsFragment;
import com.velrotro.android.BalanceFragment;
import com.velrotro.android.BeneficiaryDialogFragment;
import com.velrotro.android.BillPaymentClickListener;
import com.velrotro.android.BudgetFragment;
import com.velrotro.android.CashTransferFragment;
import com.velrotro.android.CheckOffLoanSummaryActivity;
import com.velrotro.android.DashboardActivity;
import com.velrotro.android.DealItem;
import com.velrotro.android.DealsActivity;
import com.velrotro.android.Destination;
import com.velrotro.android.DocumentUploadFragment;
import com.velrotro.android.FindUsActivity;
import com.velrotro.android.HeadlinesFragment;
import com.velrotro.android.HistoryEntry;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.HomeDialogClickListener;
import com.velrotro.android.LoadCardFragment;
import com.velrotro.android.LoanDetailsActivity;
import com.velrotro.android.MortgageDetailMapActivity;
import com.velrotro.android.MortgageMapActivity;
import com.velrotro.android.MvisaDashboardFragment;
import com.velrotro.android.MvisaPaymentFragment;
import com.velrotro.android.NameComparator;
import com.velrotro.android.BeneficiaryBillComparator;
import com.velrotro.android.OffersActivity;
import com.velrotro.android.PaymentOptionsAdapter;
import com.velrotro.android.ProductDetailFragment;
import com.velrotro.android.PropertiesFragment;
import com.velrotro.android.MvisaSendMoneyFragment;
import com.velrotro.android.LoyaltyTransferFragment;
import com.velrotro.android.StatementFragment;
import com.velrotro.android.TillsFragment;
import com.velrotro.android.TransactionStatusActivity;
import com.velrotro.android.TransactionsChartFragment;
import com.velrotro.android.security.Secrets;


import params.NameValuePair;

import api.ApiClient;


import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import com.velrotro.android.DialogHelper;
import app.util2.DeviceInfo;
import app.util.LoaderHelper;

/**
 * Adding a task means adding its id to each switch that needs it. An id with no case falls into
 * that method's default branch, and the defaults expect different screen types:
 * ProductDetailFragment in backgroundWork and updateUi, app.loan.DocumentUploadFragment in
 * runTask, and MortgageMapActivity in reverseGeocode and showResult.
 */
public final class ScreenTask extends AsyncTask {

    /**
     * Selects the branch in every method. Id 0 is the security provider check and ids 1 to 29 are
     * screen jobs. A constructor sets it, and nothing in this class changes it afterwards.
     */
    public int taskId;
    /**
     * The screen each branch works on. Every branch casts it to one fixed type, so the object
     * passed to a constructor must match the id. For id 0 it is the install listener, which
     * onPostExecute casts to HomeActivity.
     */
    public final Object target;
    /**
     * Holds a different kind of object for each id. It is a ProgressDialog for most screen jobs
     * and a Context for id 0 and the geocoding ids. It is the input list for ids 11 and 21 and the
     * product list for id 29. For ids 27 and 28 it starts null and becomes the raw response string
     * once a request succeeds.
     */
    public Object payload;


    /**
     * Rebuilds the chart fragment's entries from the static reverseSortedMap on DashboardActivity,
     * choosing keys by dateRange.timestamp. A value of 1 takes the first key, 2 the second key
     * when there are at least two, and 3 every key; any other value leaves entries empty. Category
     * code 0 keeps every DealItem; any other code keeps only deals whose kind equals it. For
     * example, timestamp 3 with code 4 over keys A and B keeps the kind-4 deals from both lists.
     */
    private void loadDeals() {
        Object objRef = target;
        try {

            ((TransactionsChartFragment)objRef).entries.clear();
            ((TransactionsChartFragment)objRef).visibleEntries.clear();
            // Keys are copied in the map's iteration order, so indexes 0 and 1 are the first and
            // second keys it yields. On an empty map, get(0) throws and the catch leaves entries
            // empty. visibleEntries is cleared above but is not refilled in this method.
            List<String> keys = new ArrayList<String>(DashboardActivity.reverseSortedMap.keySet());
            if (DashboardActivity.dateRange.timestamp == 1L) {
                // The cast assumes each map value is an ArrayList of DealItem. If the key maps to
                // null, the loop throws and the catch ends the rebuild with whatever was already
                // added.
                ArrayList<DealItem> dealList = (ArrayList<DealItem>) DashboardActivity.reverseSortedMap.get(keys.get(0));

                for (DealItem entry : dealList) {
                    // selectedCategory is read through the class, so the filter uses the category
                    // last stored in that static field, not a per-fragment value.
                    if (TransactionsChartFragment.selectedCategory.code == 0){
                        ((TransactionsChartFragment)objRef).entries.add(entry);
                    }else{
                        if (entry.kind == TransactionsChartFragment.selectedCategory.code) {
                            ((TransactionsChartFragment)objRef).entries.add(entry);
                        }
                    }
                }

            } else if (DashboardActivity.dateRange.timestamp == 2L) {
                // The size check keeps keys.get(1) in range. With a single key, timestamp 2 yields
                // an empty entries list.
                if (DashboardActivity.reverseSortedMap.size() > 1) {
                    ArrayList<DealItem> dealList = (ArrayList<DealItem>) DashboardActivity.reverseSortedMap.get(keys.get(1));

                    for (DealItem entry : dealList) {
                        if (TransactionsChartFragment.selectedCategory.code == 0){
                            ((TransactionsChartFragment)objRef).entries.add(entry);
                        }else{
                            if (TransactionsChartFragment.selectedCategory.code == entry.kind) {
                                ((TransactionsChartFragment)objRef).entries.add(entry);
                            }
                        }
                    }
                }
            } else if (DashboardActivity.dateRange.timestamp == 3L) {

                for (String key : keys) {
                    ArrayList<DealItem> dealList = (ArrayList<DealItem>) DashboardActivity.reverseSortedMap.get(key);

                    for (DealItem entry : dealList) {
                        if (TransactionsChartFragment.selectedCategory.code == 0){
                            ((TransactionsChartFragment)objRef).entries.add(entry);
                        }else{
                            if (TransactionsChartFragment.selectedCategory.code == entry.kind) {
                                ((TransactionsChartFragment)objRef).entries.add(entry);
                            }
                        }
                    }
                }
            }
            // Sorting runs once after all lists are merged, so with timestamp 3 entries from
            // different keys are interleaved by dateComparator rather than kept grouped by key.
            Collections.sort(((TransactionsChartFragment)objRef).entries, TransactionsChartFragment.dateComparator);
        } catch (Exception ex) {
            ex.toString();
        }
    }

    /**
     * This is the background half of the String-argument tasks and runs off the UI thread. Most
     * cases only call ServiceUtils.reloadSettings with the fragment's activity and app object. The matching UI work is
     * in updateUi, which onPostExecute runs afterwards on the UI thread.
     */
    public final void backgroundWork(String... args) {
        int taskId = this.taskId;
        Object objRef = target;
        // Ids with no case here, such as 29, fall to the default branch. That branch expects a
        // ProductDetailFragment target and an ArrayList payload.
        switch (taskId) {
            case 1:
                // Changes the fragment's entries list on the background thread. updateUi case 1
                // then redraws the chart on the UI thread.
                loadDeals();
                break;
            case 2:
                ServiceUtils.reloadSettings(((StatementFragment) objRef).getActivity(), ((StatementFragment) objRef).app);
                break;
            case 3:
                ServiceUtils.reloadSettings(((BalanceFragment) objRef).getActivity(), ((BalanceFragment) objRef).app);
                break;
            case 4:
                ServiceUtils.reloadSettings(((AccountsFragment) objRef).getActivity(), ((AccountsFragment) objRef).app);
                break;
            case 5:
                ServiceUtils.reloadSettings(((BudgetFragment) objRef).getActivity(), ((BudgetFragment) objRef).app);
                break;
            case 6:
                ServiceUtils.reloadSettings(((LoadCardFragment) objRef).getActivity(), ((LoadCardFragment) objRef).app);
                break;
            case 10:
                ServiceUtils.reloadSettings(((CashTransferFragment) objRef).getActivity(), ((CashTransferFragment) objRef).app);
                break;
            case 18:
                ServiceUtils.reloadSettings(((LoyaltyTransferFragment) objRef).getActivity(), ((LoyaltyTransferFragment) objRef).app);
                break;
            case 19:
                ServiceUtils.reloadSettings(((LoanDetailsActivity) objRef).getActivity(), ((LoanDetailsActivity) objRef).app);
                break;
            case 23:
                ServiceUtils.reloadSettings(((MvisaDashboardFragment) objRef).getActivity(), ((MvisaDashboardFragment) objRef).app);
                break;
            case 24:
                // MvisaSendMoneyFragment exposes its app object through a field named application
                // rather than app.
                ServiceUtils.reloadSettings(((MvisaSendMoneyFragment) objRef).getActivity(), ((MvisaSendMoneyFragment) objRef).application);
                break;
            case 25:
                ServiceUtils.reloadSettings(((MvisaPaymentFragment) objRef).getActivity(), ((MvisaPaymentFragment) objRef).app);
                break;
            // OffersActivity does its own loading here. updateUi case 26 then only dismisses the
            // dialog and notifies the adapter.
            case 26:
                ((OffersActivity) objRef).loadOffers();
                break;
            case 27:
                // The static till lists are replaced in updateUi on the UI thread. If the request
                // fails, payload stays null, both lists are emptied and an empty list is shown
                // rather than stale data.

                try {
                    // lastLoadTime is passed to the request. The response is only used when status
                    // is 1 and a "tills" key exists; otherwise payload stays null.
                    JSONObject jsonTills = ServiceRequests.fetchTillsByCategory(((TillsFragment) objRef).getActivity(), ((TillsFragment) objRef).app, TillsFragment.lastLoadTime);
                    if (jsonTills.getInt("status") == 1) {
                        if (jsonTills.has("tills")) {
                            //parse the response
                            payload = jsonTills.getString("tills");
                            ((TillsFragment)objRef).prefsEditor.putString("PS_TILLS", (String) payload);
                            ((TillsFragment)objRef).prefsEditor.commit();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 28:
                // Both static lists are cleared before the request, so any failure below leaves
                // them empty, and updateUi case 28 then sorts and shows an empty list.
                BeneficiaryDialogFragment.allBills.clear();
                BeneficiaryDialogFragment.visibleBills.clear();

                try {
                    JSONObject jsonBillers = ServiceRequests.fetchBillersByCategory(((BeneficiaryDialogFragment) objRef).getActivity(), ((BeneficiaryDialogFragment) objRef).app, BeneficiaryDialogFragment.lastTapTime);
                    if (jsonBillers.getInt("status") == 1) {
                        // The key is read exactly as spelled here. A response without it, or with
                        // any status other than 1, leaves payload null and both lists empty.
                        if (jsonBillers.has("billrs")) {
                            //parse the response
                            payload = jsonBillers.getString("billrs");
                            // The lists are cleared again right before filling, so they hold only
                            // this response even if they were changed while the request ran.
                            BeneficiaryDialogFragment.visibleBills.clear();
                            BeneficiaryDialogFragment.allBills.clear();

                            // parseBillers is called once for each list, so allBills and
                            // visibleBills are filled by separate calls on the same string.
                            // visibleBills is the list updateUi sorts and counts.
                            BeneficiaryDialogFragment.allBills.addAll(AppUtils.parseBillers((String) payload));
                            BeneficiaryDialogFragment.visibleBills.addAll(AppUtils.parseBillers((String) payload));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 11:
                for (int i = ((List) payload).size() - 1; i >= 0; i--) {
                    HistoryEntry data = (HistoryEntry) ((List) payload).get(i);

                    ((HeadlinesFragment) objRef).getActivity();
                }
                break;
            case 21:
                // Category 101 skips the whole save, so its destinations are neither written to
                // the provider nor merged into items.
                if (((PropertiesFragment) objRef).categoryId != 101) {
                    for (Destination entry : (List<Destination>) payload) {
                        try {
                            ContentResolver resolver = ((PropertiesFragment) objRef).getActivity().getContentResolver();
                            long eventID = entry.destId;
                            // The match uses the entry's own categoryId and destId. For example,
                            // categoryId 5 and destId 42 give "categoryID=5 and eventID = 42". The
                            // values written below take categoryID from the fragment instead.
                            String where = "categoryID=" + entry.categoryId + " and eventID = " + eventID;

                            ContentValues values = new ContentValues();
                            values.put("eventID", eventID);
                            values.put("categoryID", ((PropertiesFragment) objRef).categoryId);
                            values.put("title", entry.title);
                            values.put("location", entry.location);
                            values.put("description", entry.description);
                            values.put("latitude", entry.latitude);
                            values.put("longitude", entry.longitude);
                            values.put("email", entry.email);
                            values.put("phoneNumber", entry.phoneNumber);
                            values.put("imageFileName", entry.imageFileName);
                            // imageCount is stored as text in the images column, so a count of 3
                            // is written as "3".
                            values.put("images", String.valueOf(entry.imageCount));
                            values.put("price", entry.price);
                            values.put("currency", entry.currency);
                            values.put("link", entry.website);

                            // The query only decides between insert and update. A count of zero
                            // inserts the values; any other count updates with the same WHERE
                            // clause and then mirrors the fields into the in-memory item.
                            Cursor cursor = resolver.query(EventsContract.CONTENT_URI, null, where, null, null);
                            if (cursor.getCount() == 0) {
                                Uri uri = resolver.insert(EventsContract.CONTENT_URI, values);
                            } else {
                                resolver.update(EventsContract.CONTENT_URI, values, where, (String[]) null);

                                // indexOf relies on Destination.equals. If the entry is not in
                                // items, the index is -1 and get throws. The catch below skips
                                // that entry, and because close() sits inside the try, the cursor
                                // is left open.
                                int index = ((PropertiesFragment) objRef).items.indexOf(entry);
                                // The existing object in items is changed field by field rather
                                // than replaced, so items keeps the same object at that index.
                                Destination item = (Destination) ((PropertiesFragment) objRef).items.get(index);
                                item.title = entry.title;
                                item.location = entry.location;
                                item.description = entry.description;
                                item.latitude = entry.latitude;
                                item.longitude = entry.longitude;
                                item.email = entry.email;
                                item.phoneNumber = entry.phoneNumber;
                                item.imageFileName = entry.imageFileName;
                                item.imageCount = entry.imageCount;
                                // Price goes through a string round trip. For example, 1500.0
                                // becomes "1500.0" and parses back to 1500.0.
                                item.price = Double.parseDouble(String.valueOf(entry.price));
                                item.currency = entry.currency;
                                item.website = entry.website;
                            }

                            cursor.close();
                        } catch (Exception ex) {
                            ex.toString();
                        }
                    }
                }
                break;
            default:
                // This is the list created by the ProductDetailFragment constructor. Products are
                // appended to it here, and updateUi reads it afterwards.
                ArrayList<AccountItem> products = (ArrayList<AccountItem>) payload;
                Context ctx = ((ProductDetailFragment) objRef).getActivity();
                // The fragment's categoryId becomes the CATCODE request field, which is the only
                // request value that depends on the screen.
                int catCode = ((ProductDetailFragment) objRef).categoryId;
                ArrayList<AccountItem> productList = new ArrayList<>();
                int status = 0;
                String response = "";

                // AppUtils.installHostnameVerifier() is called before the request is built, on every fetch.
                AppUtils.installHostnameVerifier();

                try {

                    // Secrets supplies an id and a key that are each sent twice: once as app_id
                    // and app_pass, and again as APPID and PASSWD.
                    Secrets secrets = new Secrets();

                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
                    nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));

                    // svc_code, handler and task are fixed strings, so every product fetch sends
                    // the same request apart from CATCODE.
                    nameValuePairs.add(new NameValuePair("svc_code", "INVST"));
                    nameValuePairs.add(new NameValuePair("handler", "Products"));
                    nameValuePairs.add(new NameValuePair("task", "FetchProducts"));
                    nameValuePairs.add(new NameValuePair("APPID", secrets.getSecretId()));
                    nameValuePairs.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
                    nameValuePairs.add(new NameValuePair("CATCODE", String.valueOf(catCode)));

                    // ApiClient.post is called with null for its second and third arguments. The
                    // reply is trimmed before parsing, so surrounding whitespace does not reach
                    // the JSON parser.
                    response = ApiClient.post(nameValuePairs, null, null).trim();
                    JSONObject json = new JSONObject(response);
                    // getInt throws when status is missing, which ends the fetch with no products.
                    // A status other than 1 also adds nothing.
                    status = json.getInt("status");

                    if (status == 1) {
                        JSONArray products_json = json.getJSONArray("data");


                        // Each product and item key is read with getString or getJSONArray, which
                        // throw when a key is missing. A product is added only after all its items
                        // parse, so a failure keeps the products finished before it. For example,
                        // if the second of three products lacks summary, payload ends with only
                        // the first.
                        for (int i = 0; i < products_json.length(); i++) {
                            JSONObject entry = products_json.getJSONObject(i);
                            String name = entry.getString("name");
                            String tag = entry.getString("tag");
                            String summary = entry.getString("summary");
                            String image_url = entry.getString("image_url");
                            JSONArray items_json = entry.getJSONArray("items");

                            ArrayList<AccountItem> typeItems = new ArrayList<>();

                            for (int j = 0; j < items_json.length(); j++) {
                                JSONObject item = items_json.getJSONObject(j);
                                String itemName = item.getString("name");
                                String itemType = item.getString("type");
                                String itemImage = item.getString("image_url");
                                String link = item.getString("link");
                                String benefits = item.getString("benefits");
                                String reqs = item.getString("reqs");

                                // Each child item is created with the id 1L and keeps its name,
                                // image URL, link, benefits and requirements.
                                typeItems.add(new AccountItem(1L, itemName, itemImage, link, benefits, reqs));
                            }

                            // The product becomes a group AccountItem built with the four-argument
                            // constructor from its name, summary, child list and image URL.
                            AccountItem typeItem = new AccountItem(name, summary, typeItems, image_url);


                            productList.add(typeItem);
                        }
                    }
                } catch (Exception ex) {

                }

                // The append sits after the try, so it runs after a success, a non-1 status or an
                // exception. productList holds only the products completed before any failure.
                products.addAll(productList);

                break;
        }
    }

    /**
     * This is the background half of the upload tasks 7, 13, 14, 15, 16 and 17. It returns "" on
     * success and "Exception: <message>" on the first failure. Task 16 returns null on success.
     * onPostExecute passes either value to showResult, which for tasks 13, 14 and 15 shows the
     * failure in place of the success dialog, for task 7 in place of the summary and for tasks 16
     * and 17 on the screen.
     */
    public final String runTask() {
        // Starts empty, and an empty value is how success is told apart for ids 7, 13, 14, 15 and
        // 17, because showResult tests isEmpty for them.
        String errorMessage = "";
        int taskId = this.taskId;
        Object objRef = target;
        switch (taskId) {
            case 13:
                try {
                    // imageQuestions is a JSON array string held by the fragment. If it does not
                    // parse, the catch reports the failure before any upload starts.
                    JSONArray imageQuestions = new JSONArray(((PersonalAccidentSaveQuoteFragment) objRef).imageQuestions);

                    for (int i = 0; i < imageQuestions.length(); i++) {
                        JSONObject entry = imageQuestions.getJSONObject(i);

                        // optString gives an empty string when a key is missing. A question with
                        // no answer is therefore skipped rather than failing the task.
                        String path = entry.optString("answer");
                        String application_question_id = entry.optString("application_question_id");
                        String questionKey = entry.optString("key");
                        String template = entry.optString("template");

                        // Example: four questions with two answered lead to two uploads. Each
                        // upload call receives imageQuestions.length(), which is 4, not the count
                        // of answered questions.
                        if (!path.equals("")) {

                            // The image is passed through AppUtils.saveScaledImage with 400 and 400 before upload.
                            // Task 7 uses 1024 and 1024 for the same call.
                            path = AppUtils.saveScaledImage(((PersonalAccidentSaveQuoteFragment) objRef).getActivity(), path, 400, 400);
                            ((PersonalAccidentSaveQuoteFragment) objRef).uploadQuoteAttachment(((PersonalAccidentSaveQuoteFragment) objRef).productCode, path, application_question_id, questionKey, template, imageQuestions.length());
                        }
                    }

                } catch (Exception ex) {
                    ex.toString();
                    ex.printStackTrace();
                    // The try wraps the whole loop, so the first failing question stops the
                    // remaining uploads. Uploads that already finished are not undone.
                    errorMessage = new String("Exception: " + ex.getMessage());
                }
                break;
            case 15:
                try {
                    // Follows the same flow as id 13, but uploads with uploadClaimFile and passes
                    // ClaimFormFragment's dateView as the first argument.
                    JSONArray imageQuestions = new JSONArray(((ClaimFormFragment) objRef).imageQuestions);

                    for (int i = 0; i < imageQuestions.length(); i++) {
                        JSONObject entry = imageQuestions.getJSONObject(i);

                        String path = entry.optString("answer");
                        String application_question_id = entry.optString("application_question_id");
                        String questionKey = entry.optString("key");
                        String template = entry.optString("template");

                        if (!path.equals("")) {

                            path = AppUtils.saveScaledImage(((ClaimFormFragment) objRef).getActivity(), path, 400, 400);
                            ((ClaimFormFragment) objRef).uploadClaimFile(((ClaimFormFragment) objRef).dateView, path, application_question_id, questionKey, template, imageQuestions.length());
                        }
                    }

                } catch (Exception ex) {
                    ex.toString();
                    ex.printStackTrace();
                    errorMessage = new String("Exception: " + ex.getMessage());
                }
                break;
            case 14:
                try {
                    // Follows the same flow as id 13, but uploads with uploadQuestionImage and
                    // passes MotorInsuranceFragment's cachedText as the first argument.
                    JSONArray imageQuestions = new JSONArray(((MotorInsuranceFragment) objRef).imageQuestions);

                    for (int i = 0; i < imageQuestions.length(); i++) {
                        JSONObject entry = imageQuestions.getJSONObject(i);

                        String path = entry.optString("answer");
                        String application_question_id = entry.optString("application_question_id");
                        String questionKey = entry.optString("key");
                        String template = entry.optString("template");

                        if (!path.equals("")) {

                            path = AppUtils.saveScaledImage(((MotorInsuranceFragment) objRef).getActivity(), path, 400, 400);
                            ((MotorInsuranceFragment) objRef).uploadQuestionImage(((MotorInsuranceFragment) objRef).cachedText, path, application_question_id, questionKey, template, imageQuestions.length());
                        }
                    }

                } catch (Exception ex) {
                    ex.toString();
                    ex.printStackTrace();
                    errorMessage = new String("Exception: " + ex.getMessage());
                }
                break;
            case 16:
                try {
                    // Attachments are read from the static attachmentRows list, not from the
                    // fragment instance. The slash characters in attachmentName are removed before
                    // upload.
                    for (int i = 0; i < AttachmentFragment.attachmentRows.size(); i++) {

                        ((AttachmentFragment)objRef).uploadDocument(AttachmentFragment.attachmentRows.get(i).referenceNumber,
                                AttachmentFragment.attachmentRows.get(i).filePath,
                                AttachmentFragment.attachmentRows.get(i).attachmentTypeCode,
                                AttachmentFragment.attachmentRows.get(i).attachmentName.replace("/", ""),
                                AttachmentFragment.attachmentRows.get(i).documentCount,
                                AttachmentFragment.attachmentRows.get(i).extension,
                                AttachmentFragment.attachmentRows.get(i).attachmentType,
                                AttachmentFragment.attachmentRows.get(i).attachmentDisplay);
                    }
                    // Returning null here means the task 16 result is null on success. showResult
                    // for task 16 tells a failure by a message that is not null.
                    return null;
                } catch (Exception ex) {
                    ex.toString();
                    ex.printStackTrace();
                    errorMessage = new String("Exception: " + ex.getMessage());
                }
                break;
            default:
                try {
                    // The default case serves id 17. Each attachment's filePath is uploaded
                    // together with its list index, in order. The first exception stops the rest
                    // and becomes the error message.
                    for (int i = 0; i < ((app.loan.DocumentUploadFragment)objRef).attachments.size(); i++) {

                        String fname = ((AttachmentItem) ((app.loan.DocumentUploadFragment)objRef).attachments.get(i)).filePath;
                        ((app.loan.DocumentUploadFragment)objRef).uploadDocument(i, fname);
                    }
                } catch (Exception ex) {
                    ex.toString();
                    ex.printStackTrace();
                    errorMessage = "Exception: " + ex.getMessage();
                }
                break;
            case 7:
                try {
                    // When lastImagePath is empty nothing is uploaded and errorMessage stays
                    // empty, so showResult treats the run as a success.
                    if (!DocumentUploadFragment.lastImagePath.equals("")) {

                        // The scaled copy's path replaces the static lastImagePath, so later reads
                        // see the scaled file. The upload call itself receives cameraPath and
                        // extraText.
                        DocumentUploadFragment.lastImagePath = AppUtils.saveScaledImage(((DocumentUploadFragment)objRef).getActivity(), DocumentUploadFragment.lastImagePath, 1024, 1024);

                        ((DocumentUploadFragment)objRef).uploadDocuments(((DocumentUploadFragment)objRef).cameraPath, ((DocumentUploadFragment)objRef).extraText);
                    }

                } catch (Exception ex) {
                    ex.toString();
                    ex.printStackTrace();
                    errorMessage = new String("Exception: " + ex.getMessage());
                }
                break;
        }
        return errorMessage;
    }

    /**
     * Turns the first Location argument into one display string for the geocoding ids 8, 9, 12, 20
     * and 22, which reaches the default branch. payload serves as the Context for Geocoder. An
     * IOException returns the service-not-available text early. An IllegalArgumentException
     * returns the invalid-coordinates text filled with the latitude and longitude. The cases
     * differ only in which activity supplies the strings, and doInBackground hands the result to
     * showResult.
     */
    public final String reverseGeocode(Location... args) {
        List<Address> matches = null;
        // subAddress also serves as the fallback first line for an address with no lines, so it
        // must still be empty when a match is formatted.
        String subAddress = "";
        int taskId = this.taskId;
        Object objRef = target;

        switch (taskId) {
            case 8:
                // payload must be a Context at this point, as set by the constructor that takes an
                // activity, a Context and an id.
                Geocoder geocoder8 = new Geocoder((Context) payload, Locale.getDefault());
                Location target8 = args[0];

                try {
                    // Only one result is requested, so matches.get(0) below is the only candidate.
                    matches = geocoder8.getFromLocation(target8.getLatitude(), target8.getLongitude(), 1);
                } catch (IOException ex1) {
                    ((DealsActivity) objRef).getString(R.string.geocoder_service_not_available);
                    ex1.printStackTrace();
                    return ((DealsActivity) objRef).getString(R.string.geocoder_service_not_available);
                } catch (IllegalArgumentException ex2) {
                    String errMsg = ((DealsActivity) objRef).getString(R.string.geocoder_invalid_coordinates, target8.getLatitude(), target8.getLongitude());
                    ex2.printStackTrace();
                    return errMsg;
                }

                // Both a null and an empty result give the no-address string, so the caller always
                // receives some text.
                if (matches != null && matches.size() > 0) {
                    Address result = matches.get(0);
                    // The first address line is used when getMaxAddressLineIndex is 0 or above.
                    // An address with no lines (index -1) falls back to the empty subAddress
                    // instead.
                    String line0 = result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : subAddress;
                    // address_line_format receives three arguments in this order: the first
                    // address line, the locality and the country name.
                    subAddress = ((DealsActivity) objRef).getString(R.string.address_line_format, line0, result.getLocality(), result.getCountryName());
                } else {
                    subAddress = ((DealsActivity) objRef).getString(R.string.geocoder_no_address);
                }
                break;
            case 9:
                // Same steps as id 8, with strings from FindUsActivity. showResult writes the text
                // into that activity's distanceText.
                Geocoder geocoder9 = new Geocoder((Context) payload, Locale.getDefault());
                Location target9 = args[0];

                try {
                    matches = geocoder9.getFromLocation(target9.getLatitude(), target9.getLongitude(), 1);
                } catch (IOException ex1) {
                    ((FindUsActivity) objRef).getString(R.string.geocoder_service_not_available);
                    ex1.printStackTrace();
                    return ((FindUsActivity) objRef).getString(R.string.geocoder_service_not_available);
                } catch (IllegalArgumentException ex2) {
                    String errMsg = ((FindUsActivity) objRef).getString(R.string.geocoder_invalid_coordinates, target9.getLatitude(), target9.getLongitude());
                    ex2.printStackTrace();
                    return errMsg;
                }

                if (matches != null && matches.size() > 0) {
                    Address result = matches.get(0);
                    String line0 = result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : subAddress;
                    subAddress = ((FindUsActivity) objRef).getString(R.string.address_line_format, line0, result.getLocality(), result.getCountryName());
                } else {
                    subAddress = ((FindUsActivity) objRef).getString(R.string.geocoder_no_address);
                }
                break;
            case 12:
                // Same steps as id 8, with strings from HomeActivity. showResult writes the text
                // into addressText.
                Geocoder geocoder12 = new Geocoder((Context) payload, Locale.getDefault());
                Location target12 = args[0];

                try {
                    matches = geocoder12.getFromLocation(target12.getLatitude(), target12.getLongitude(), 1);
                } catch (IOException ex1) {
                    ((HomeActivity) objRef).getString(R.string.geocoder_service_not_available);
                    ex1.printStackTrace();
                    return ((HomeActivity) objRef).getString(R.string.geocoder_service_not_available);
                } catch (IllegalArgumentException ex2) {
                    String errMsg = ((HomeActivity) objRef).getString(R.string.geocoder_invalid_coordinates, target12.getLatitude(), target12.getLongitude());
                    ex2.printStackTrace();
                    return errMsg;
                }

                if (matches != null && matches.size() > 0) {
                    Address result = matches.get(0);
                    String line0 = result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : subAddress;
                    subAddress = ((HomeActivity) objRef).getString(R.string.address_line_format, line0, result.getLocality(), result.getCountryName());
                } else {
                    subAddress = ((HomeActivity) objRef).getString(R.string.geocoder_no_address);
                }
                break;
            case 20:
                // Same steps as id 8, with strings from MortgageDetailMapActivity. showResult
                // writes the text into addressView.
                Geocoder geocoder20 = new Geocoder((Context) payload, Locale.getDefault());
                Location target20 = args[0];

                try {
                    matches = geocoder20.getFromLocation(target20.getLatitude(), target20.getLongitude(), 1);
                } catch (IOException ex1) {
                    ((MortgageDetailMapActivity) objRef).getString(R.string.geocoder_service_not_available);
                    ex1.printStackTrace();
                    return ((MortgageDetailMapActivity) objRef).getString(R.string.geocoder_service_not_available);
                } catch (IllegalArgumentException ex2) {
                    String errMsg = ((MortgageDetailMapActivity) objRef).getString(R.string.geocoder_invalid_coordinates, target20.getLatitude(), target20.getLongitude());
                    ex2.printStackTrace();
                    return errMsg;
                }

                if (matches != null && matches.size() > 0) {
                    Address result = matches.get(0);
                    String line0 = result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : subAddress;
                    subAddress = ((MortgageDetailMapActivity) objRef).getString(R.string.address_line_format, line0, result.getLocality(), result.getCountryName());
                } else {
                    subAddress = ((MortgageDetailMapActivity) objRef).getString(R.string.geocoder_no_address);
                }
                break;
            default:
                // The default serves id 22 with MortgageMapActivity strings, and showResult writes
                // the text into resultView.
                Geocoder geocoder = new Geocoder((Context) payload, Locale.getDefault());
                Location target = args[0];

                try {
                    matches = geocoder.getFromLocation(target.getLatitude(), target.getLongitude(), 1);
                } catch (IOException ex1) {
                    ((MortgageMapActivity) objRef).getString(R.string.geocoder_service_not_available);
                    ex1.printStackTrace();
                    return ((MortgageMapActivity) objRef).getString(R.string.geocoder_service_not_available);
                } catch (IllegalArgumentException ex2) {
                    String errMsg = ((MortgageMapActivity) objRef).getString(R.string.geocoder_invalid_coordinates, target.getLatitude(), target.getLongitude());
                    ex2.printStackTrace();
                    return errMsg;
                }

                if (matches != null && matches.size() > 0) {
                    Address result = matches.get(0);
                    String line0 = result.getMaxAddressLineIndex() >= 0 ? result.getAddressLine(0) : subAddress;
                    subAddress = ((MortgageMapActivity) objRef).getString(R.string.address_line_format, line0, result.getLocality(), result.getCountryName());
                } else {
                    subAddress = ((MortgageMapActivity) objRef).getString(R.string.geocoder_no_address);
                }
                break;
        }
        return subAddress;
    }

    /**
     * Runs on the UI thread after doInBackground for the screen jobs. Most ids dismiss the
     * ProgressDialog in payload and then call a static setup method that takes the screen. Both
     * steps sit in one try whose exceptions are caught with no further action, so a failed dismiss
     * also skips the setup. Ids 1, 27, 28 and the default id 29 instead work with what the
     * background half left in the fragment, in static lists or in payload.
     */
    public final void updateUi() {
        int taskId = this.taskId;
        Object objRef = target;
        switch (taskId) {
            case 2:
                try {
                    // isShowing is checked first, so a dialog that is already closed is not
                    // dismissed again.
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }

                } catch (Exception ex) {
                }

                break;
            case 3:
                try {

                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    // The setup call runs only after the dismiss step. If the cast or the dismiss
                    // throws, the shared catch skips the setup.
                    BalanceFragment.setupAccountSpinner((BalanceFragment) objRef);

                } catch (Exception ex) {
                }
                break;
            case 4:
                try {


                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    AccountsFragment.applyLabels((AccountsFragment) objRef);

                } catch (Exception ex) {
                }
                break;
            case 5:
                try {
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    BudgetFragment.bindBudgetList((BudgetFragment) objRef);

                } catch (Exception ex) {
                }

                break;
            case 6:
                try {
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }

                    LoadCardFragment.initViews((LoadCardFragment) objRef);

                } catch (Exception ex) {
                }

                break;
            case 10:
                try {
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    CashTransferFragment.configureForm((CashTransferFragment) objRef);

                } catch (Exception ex) {
                }

                break;
            case 18:
                try {
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    LoyaltyTransferFragment.setupViews((LoyaltyTransferFragment) objRef);

                } catch (Exception ex) {
                }

                break;
            case 19:
                try {
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    LoanDetailsActivity.setupViews((LoanDetailsActivity) objRef);

                } catch (Exception ex) {
                }

                break;
            case 23:
                try {
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    MvisaDashboardFragment.setupViews((MvisaDashboardFragment) objRef);

                } catch (Exception ex) {
                }

                break;
            case 24:
                try {
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    MvisaSendMoneyFragment.setupViews((MvisaSendMoneyFragment) objRef);

                } catch (Exception ex) {
                }

                break;
            case 25:
                try {
                    if (((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).dismiss();
                    }
                    MvisaPaymentFragment.setupScreen((MvisaPaymentFragment) objRef);

                } catch (Exception ex) {
                }

                break;
            case 26:
                if (((ProgressDialog) payload).isShowing()) {
                    ((ProgressDialog) payload).dismiss();
                }
                ((OffersActivity) objRef).adapter.notifyDataSetChanged();
                break;
            case 1:
                // getActivity is null once the fragment is detached. In that case the dialog is
                // left as it is and the chart is not redrawn.
                if (((TransactionsChartFragment)objRef).getActivity() != null) {
                    if (payload != null && ((ProgressDialog) payload).isShowing()) {
                        ((ProgressDialog) payload).hide();
                    }
                    ((TransactionsChartFragment)objRef).updateChart();
                }
                break;
            case 27:
                // The tills dialog lives on the fragment rather than in payload, which for id 27
                // holds the response string. It is null-checked here, unlike in onPreExecute.
                if (((TillsFragment) objRef).progressDialog != null) {
                    if (((TillsFragment) objRef).progressDialog.isShowing()) {
                        ((TillsFragment) objRef).progressDialog.dismiss();
                    }
                }


                ((TillsFragment) objRef).refreshLayout.setRefreshing(false);

                TillsFragment.filteredTills.clear();
                TillsFragment.tills.clear();
                try {
                    if (payload != null) {
                        // tills and filteredTills are parsed separately from the same string. A
                        // null payload, meaning the request failed, leaves both lists empty.
                        TillsFragment.filteredTills.addAll(AppUtils.parseTills((String) payload));
                        TillsFragment.tills.addAll(AppUtils.parseTills((String) payload));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                int tillNum = TillsFragment.tills.size();
                int filteredNum = TillsFragment.filteredTills.size();

                try {
                    ((TillsFragment) objRef).contentScroll.setVisibility(View.VISIBLE);
                    ((TillsFragment) objRef).sortIcon.setVisibility(View.VISIBLE);
                    // Only tills is sorted, with NameComparator(1), before the adapter is built
                    // from it. filteredTills keeps the order of the response.
                    Collections.sort(TillsFragment.tills, new NameComparator(1));
                    ((TillsFragment) objRef).tillsList.setAdapter(null);
                    ((TillsFragment) objRef).tillsListAdapter = new PaymentOptionsAdapter(0, ((TillsFragment) objRef).getActivity(), ((TillsFragment) objRef).app, TillsFragment.tills);
                    ((TillsFragment) objRef).tillsList.setAdapter(((TillsFragment) objRef).tillsListAdapter);
                    ((TillsFragment) objRef).tillsListAdapter.notifyDataSetChanged();
                    // Called after the new adapter is attached, so it works on the rows of this
                    // response.
                    LoaderHelper.setListViewHeightBasedOnChildren(((TillsFragment) objRef).tillsList);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case 28:
                // As with id 27, the dialog belongs to the fragment and is null-checked, while
                // payload holds the billers string.
                if (((BeneficiaryDialogFragment) objRef).progressDialog != null) {
                    if (((BeneficiaryDialogFragment) objRef).progressDialog.isShowing()) {
                        ((BeneficiaryDialogFragment) objRef).progressDialog.dismiss();
                    }
                }


                ((BeneficiaryDialogFragment) objRef).refreshLayout.setRefreshing(false);

                int beneficiaryNum = BeneficiaryDialogFragment.visibleBills.size();
                int pendingtillNum = BeneficiaryDialogFragment.beneficiaryBills.size();

                try {
                    ((BeneficiaryDialogFragment) objRef).scrollView.setVisibility(View.VISIBLE);
                    // Only visibleBills is sorted, with BeneficiaryBillComparator(0). allBills
                    // keeps the order in which parseBillers returned the billers.
                    Collections.sort(BeneficiaryDialogFragment.visibleBills, new BeneficiaryBillComparator(0));

                    ((BeneficiaryDialogFragment) objRef).refreshAdapters();

                    ((BeneficiaryDialogFragment) objRef).emptyText.setVisibility(View.GONE);

                    ((BeneficiaryDialogFragment) objRef).billAdapter.notifyDataSetChanged();
                    ((BeneficiaryDialogFragment) objRef).searchBox.addTextChangedListener(new MaxLengthWatcher(25, (BeneficiaryDialogFragment) objRef));
                    ((BeneficiaryDialogFragment) objRef).clearIcon.setOnClickListener(new BillPaymentClickListener((BeneficiaryDialogFragment) objRef, 9));
                    LoaderHelper.setListViewHeightBasedOnChildren(((BeneficiaryDialogFragment) objRef).popularList);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                try {
                    ((ProductDetailFragment) objRef).swipeRefresh.setRefreshing(false);

                    ((ProductDetailFragment) objRef).progressBar.setVisibility(View.GONE);
                    // The default serves id 29. A non-empty payload replaces items entirely. An
                    // empty one leaves the old items on screen and shows a toast. For example,
                    // with categoryName Savings and a language other than FR, the toast reads "We
                    // experienced a problem while fetching Savings products".
                    if (!((ArrayList<AccountItem>) payload).isEmpty()) {
                        ((ProductDetailFragment) objRef).items.clear();

                        ((ProductDetailFragment) objRef).items.addAll((ArrayList<AccountItem>) payload);

                        ((ProductDetailFragment) objRef).adapter.notifyDataSetChanged();
                    } else {
                        String msg = "";
                        // Only the exact code FR takes its message from DeviceInfo.errorMessage.
                        // Every other language gets the fixed English text below.
                        if (((ProductDetailFragment) objRef).app.settings.language.equals("FR")) {
                            msg = DeviceInfo.errorMessage(((ProductDetailFragment) objRef).getActivity(), ((ProductDetailFragment) objRef).app);
                        } else {
                            msg = "We experienced a problem while fetching " + ((ProductDetailFragment) objRef).categoryName + " products";
                        }
                        Toast.makeText(((ProductDetailFragment) objRef).getActivity(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                }

                break;
        }
    }

    /**
     * Handles the String results on the UI thread. For the geocoding ids it shows the address
     * text; for ids 7 and 13 to 17 it shows the upload outcome. Id 8 produces an address that is
     * not displayed here. The upload cases call super.onPostExecute, dismiss the dialog in
     * payload, and then branch on the message.
     */
    public final void showResult(String message) {
        int taskId = this.taskId;
        Object objRef = target;
        switch (taskId) {
            case 8:
                break;
            case 9:
                ((FindUsActivity)objRef).addressProgress.setVisibility(View.GONE);
                ((FindUsActivity)objRef).distanceText.setText(message);
                break;
            case 12:
                ((HomeActivity)objRef).progressBar.setVisibility(View.GONE);
                ((HomeActivity)objRef).addressText.setText(message);
                break;
            case 20:
                ((MortgageDetailMapActivity)objRef).progressBar.setVisibility(View.GONE);
                ((MortgageDetailMapActivity)objRef).addressView.setText(message);
                break;
            // The default handles id 22 and any other id without its own case. The cases below it
            // are still matched exactly, because Java sends only unmatched ids to default.
            default:
                ((MortgageMapActivity)objRef).progressBar.setVisibility(View.GONE);
                ((MortgageMapActivity)objRef).resultView.setText(message);
                break;
            case 7:
                super.onPostExecute(message);
                if (((ProgressDialog) payload).isShowing()) {
                    ((ProgressDialog) payload).dismiss();
                }
                // A non-empty message opens the loan status view with a fixed failure text and the
                // loan amount. The exception text itself is not shown.
                if (!message.isEmpty()) {
                    DocumentUploadFragment.openCheckOffLoanStatus((DocumentUploadFragment) objRef, "The documents could not be uploaded.",
                            Double.valueOf(((DocumentUploadFragment) objRef).loanAmount));
                    break;
                }
                // On success the heading shows loanAmount after the "KES " prefix, the fourth
                // option row becomes visible, and the static summaryHeader on
                // CheckOffLoanSummaryActivity gets its header color.
                DialogHelper.setAmountText(((DocumentUploadFragment)objRef).loanAmount, new StringBuilder("KES "), ((DocumentUploadFragment)objRef).headingText);
                ((DocumentUploadFragment)objRef).fourthOptionRow.setVisibility(View.VISIBLE);
                CheckOffLoanSummaryActivity.summaryHeader.setBackgroundResource(R.color.summary_header_background);
                break;
            case 15:
                super.onPostExecute(message);
                if (((ProgressDialog) payload).isShowing()) {
                    ((ProgressDialog) payload).dismiss();
                }
                // Success shows the fragment's success dialog. Failure opens the transaction
                // status screen with a fixed text and then finishes the hosting activity, which
                // closes the form.
                if (message.isEmpty()) {
                    ClaimFormFragment.showSuccessDialog((ClaimFormFragment) target);
                } else {
                    ClaimFormFragment.openTransactionStatus((ClaimFormFragment) target, "The documents could not be uploaded.");
                    ((ClaimFormFragment) target).getActivity().finish();
                }
                break;
            case 14:
                super.onPostExecute(message);
                if (((ProgressDialog) payload).isShowing()) {
                    ((ProgressDialog) payload).dismiss();
                }
                // Same success and failure split as id 15. On failure, MotorInsuranceFragment
                // opens its status screen through startInsureTransaction.
                if (message.isEmpty()) {
                    MotorInsuranceFragment.showSuccessDialog((MotorInsuranceFragment) target);
                } else {
                    MotorInsuranceFragment.startInsureTransaction((MotorInsuranceFragment) target, "The documents could not be uploaded.");
                    ((MotorInsuranceFragment) target).getActivity().finish();
                }
                break;
            case 13:
                super.onPostExecute(message);
                if (((ProgressDialog) payload).isShowing()) {
                    ((ProgressDialog) payload).dismiss();
                }
                // Same success and failure split as id 15, applied to the personal accident quote
                // form.
                if (message.isEmpty()) {
                    PersonalAccidentSaveQuoteFragment.showSuccessDialog((PersonalAccidentSaveQuoteFragment) target);
                } else {
                    PersonalAccidentSaveQuoteFragment.openTransactionStatus((PersonalAccidentSaveQuoteFragment) target, "The documents could not be uploaded.");
                    ((PersonalAccidentSaveQuoteFragment) target).getActivity().finish();
                }
                break;
            case 17:
                super.onPostExecute(message);
                if (((ProgressDialog) payload).isShowing()) {
                    ((ProgressDialog) payload).dismiss();
                }

                app.loan.DocumentUploadFragment fragment = (app.loan.DocumentUploadFragment) objRef;
                // A failure only shows a toast and keeps the user on the screen. The exception
                // text in message is not displayed.
                if (!message.isEmpty()) {
                    Toast.makeText(fragment.getActivity(), "The documents could not be uploaded.", Toast.LENGTH_LONG).show();
                    break;
                }
                // selectedSlot is set to 901 here, so the check below is true and the activity
                // finishes after the status screen is launched.
                fragment.selectedSlot = 901;

                // The status screen's fields are static and are assigned before the Intent is
                // created. The Intent itself carries only the target class.
                TransactionStatusActivity.statusText = "IN PROGRESS";
                TransactionStatusActivity.transactionType = 901;
                TransactionStatusActivity.transactionDetail = "Documents Upload in Progress";
                TransactionStatusActivity.transactionReference = "Documents Upload in Progress";
                TransactionStatusActivity.tagCategory = "";
                TransactionStatusActivity.transactionAmount = 0.0;
                TransactionStatusActivity.pendingPointsDisplay = true;
                HomeActivity.pendingBillCount = 1;
                TransactionStatusActivity.operationCode = "MSME_UPLD_DOC";
                TransactionStatusActivity.categoryId = 1;
                Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
                fragment.startActivity(intent);

                if (fragment.selectedSlot == 1 || fragment.selectedSlot == 901) {
                    fragment.getActivity().finish();
                }

                break;
            case 16:
                super.onPostExecute(message);
                if (((ProgressDialog) payload).isShowing()) {
                    ((ProgressDialog) payload).dismiss();
                }
                AttachmentFragment attachmentFragment = (AttachmentFragment) objRef;
                FragmentActivity context = attachmentFragment.getActivity();
                // runTask returns null for id 16 on success and an "Exception: " message on
                // failure, so any non-null message is treated as failure.
                if (message != null) {
                    Toast.makeText(context, "The documents could not be uploaded.", Toast.LENGTH_LONG).show();
                    break;
                }
                // The dialog is built with a Holo light dialog theme without an action bar, using
                // the dialog_proceed_cancel layout.
                ContextThemeWrapper themedContext = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                LayoutInflater inflater = context.getLayoutInflater();
                View view = inflater.inflate(R.layout.dialog_proceed_cancel, null);
                TextView resultTitle = (TextView) view.findViewById(R.id.dialog_title_text);
                TextView resultMsg = (TextView) view.findViewById(R.id.dialog_message_text);
                TextView proceedBtn = (TextView) view.findViewById(R.id.dialog_positive_button);
                TextView closeBtn = (TextView) view.findViewById(R.id.dialog_negative_button);

                // Only the OK button stays visible because the negative button is hidden. The
                // dialog is also made non-cancelable below, so the back key and outside touches do
                // not close it.
                DialogHelper.setTitleAndMessage("Request Processed Successfully",resultMsg,resultTitle,"SUCCESS");
                proceedBtn.setText("OK");
                closeBtn.setVisibility(View.GONE);

                // createDialog receives the message view, the values 0.0f and 1.3f, the builder
                // and the view. Its result is stored on the fragment as pendingDialog before the
                // window is adjusted.
                attachmentFragment.pendingDialog = DialogHelper.createDialog(resultMsg,0.0f,1.3f,builder,view);
                Window window = attachmentFragment.pendingDialog.getWindow();
                WindowManager.LayoutParams windowParams = attachmentFragment.pendingDialog.getWindow().getAttributes();
                // Clearing FLAG_DIM_BEHIND stops the
                // screen behind the dialog from dimming.
                windowParams.gravity = Gravity.CENTER;
                // The attributes object is changed first and then written back with setAttributes,
                // which is the step that makes the center gravity take effect.
                window.setAttributes(windowParams);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                attachmentFragment.pendingDialog.setCancelable(false);
                attachmentFragment.pendingDialog.setCanceledOnTouchOutside(false);
                proceedBtn.setOnClickListener(new LoanActionClickListener(attachmentFragment, 6));
               attachmentFragment.pendingDialog.show();
                break;
        }
    }

    /**
     * When the task execution starts run this method
     */
    @Override
    public final void onPreExecute() {
        int taskId = this.taskId;
        Object objRef = this.target;

        // Runs on the UI thread before doInBackground. Ids 27 and 28 use the fragment's own
        // progressDialog, which must already exist here. Ids 2 to 7, 10, 13 to 19 and 23 to 26
        // show the dialog held in payload. Id 1 creates its dialog here. Id 29 uses the swipe
        // indicator. Every other id, including 0, 11, 21 and the geocoding ids, only calls super.
        switch (taskId) {
            // The swipe indicator is switched off and the dialog is made immune to outside touches
            // before it is shown for the request.
            case 27:
                ((TillsFragment) target).refreshLayout.setRefreshing(false);

                ((TillsFragment) target).progressDialog.setMessage("Processing...");
                ((TillsFragment) target).progressDialog.setCanceledOnTouchOutside(false);
                (((TillsFragment) target).progressDialog).show();

                break;
            case 28:
                ((BeneficiaryDialogFragment) target).refreshLayout.setRefreshing(false);

                ((BeneficiaryDialogFragment) target).progressDialog.setMessage("Processing...");
                ((BeneficiaryDialogFragment) target).progressDialog.setCanceledOnTouchOutside(false);
                (((BeneficiaryDialogFragment) target).progressDialog).show();

                break;
            // Ids 2 and 4 take their label from DeviceInfo.loadingLabel with the fragment's
            // activity and app object.
            case 2:
                ((ProgressDialog) this.payload).setMessage(DeviceInfo.loadingLabel(((StatementFragment) target).getActivity(), ((StatementFragment) target).app));
                ((ProgressDialog) this.payload).show();
                break;
            case 4:
                ((ProgressDialog) this.payload).setMessage(DeviceInfo.loadingLabel(((AccountsFragment) target).getActivity(), ((AccountsFragment) target).app));
                ((ProgressDialog) this.payload).show();
                break;
            // These nine ids share the fixed Loading... text and differ only in which screen
            // updateUi sets up afterwards.
            case 5:
            case 3:
            case 23:
            case 6:
            case 10:
            case 18:
            case 19:
            case 24:
            case 25:
                ((ProgressDialog) this.payload).setMessage("Loading...");
                ((ProgressDialog) this.payload).show();
                break;
            case 26:
                super.onPreExecute();
                ((ProgressDialog) this.payload).setMessage("Loading...");
                ((ProgressDialog) this.payload).show();

                break;
            case 1:
                // No constructor in this class prepares a dialog for id 1, so it is created here.
                // It is cancelable, unlike the upload dialogs.
                payload = new ProgressDialog(((TransactionsChartFragment)objRef).getActivity());
                ((ProgressDialog) payload).setMessage("Loading...");
                ((ProgressDialog) payload).setCancelable(true);
                ((ProgressDialog) payload).show();

                break;
            // Upload ids 7 and 13 to 17 already set their Processing... message and touch behavior
            // in their constructors, so here the dialog is only shown, with outside touches still
            // disabled.
            case 14:
                super.onPreExecute();
                ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
                ((ProgressDialog) payload).show();
                break;
            case 13:
                super.onPreExecute();
                ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
                ((ProgressDialog) payload).show();
                break;
            case 15:
                super.onPreExecute();
                ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
                ((ProgressDialog) payload).show();
                break;
            case 17:
                super.onPreExecute();
                ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
                ((ProgressDialog) payload).show();
                break;
            case 16:
                super.onPreExecute();
                ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
                ((ProgressDialog) payload).show();
                break;
            // Id 29 has no dialog because its payload is the result list. Progress is shown with
            // the swipe indicator and a progress bar, which updateUi hides.
            case 29:
                ((ProductDetailFragment) target).swipeRefresh.setRefreshing(true);
                ((ProductDetailFragment) target).progressBar.setVisibility(View.VISIBLE);
                break;
            case 7:
                super.onPreExecute();
                ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
                ((ProgressDialog) payload).show();
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    /**
     * Runs off the UI thread and only routes by taskId. Screen refresh ids call backgroundWork and
     * return null. Upload ids return runTask's message, the geocoding ids return reverseGeocode's
     * text, and id 0 returns an Integer status. onPostExecute casts the value back according to
     * the id.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        // Callers execute with no arguments or with strings, which arrive as an Object array; the string
        // cases read a String[].
        if (objArr.getClass() == Object[].class && java.util.Arrays.stream(objArr).allMatch(String.class::isInstance)) {
            // An empty argument array also passes allMatch and becomes an empty String[], so the
            // String[] casts below work when execute is called with no arguments. The geocoding
            // ids need objArr to be a Location[] at run time.
            objArr = java.util.Arrays.copyOf(objArr, objArr.length, String[].class);
        }
        int taskId = this.taskId;
        Object result = null;
        switch (taskId) {
            case 27:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 28:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 21:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 13:
                result = runTask();
                break;
            case 14:
                result = runTask();
                break;
            case 15:
                result = runTask();
                break;
            case 17:
                result = runTask();
                break;
            case 0:
                // A result of 0 means the install went through. Each catch replaces it with the
                // status code taken from the exception, and onPostExecute uses that code to decide
                // whether to build an alert.
                result = 0;
                try {
                    // payload is the Context given to the id-0 constructor. installIfNeeded is the
                    // synchronous form of the provider install, so it runs here on the background
                    // thread.
                    ProviderInstaller.installIfNeeded((Context) payload);
                } catch (GooglePlayServicesRepairableException e) {
                    result = e.getConnectionStatusCode();
                } catch (GooglePlayServicesNotAvailableException e2) {
                    result = e2.errorCode;
                }
                break;
            case 1:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 18:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 19:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 23:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 6:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 5:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 16:
                result = runTask();
                break;
            case 3:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 2:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 11:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 24:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 25:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 26:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 7:
                result = runTask();
                break;
            case 4:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            case 8:
                result = reverseGeocode((Location[]) objArr);
                break;
            case 9:
                result = reverseGeocode((Location[]) objArr);
                break;
            case 12:
                result = reverseGeocode((Location[]) objArr);
                break;
            case 20:
                result = reverseGeocode((Location[]) objArr);
                break;
            // Id 22 has no case in reverseGeocode, so it reaches that method's default, which
            // expects a MortgageMapActivity.
            case 22:
                result = reverseGeocode((Location[]) objArr);
                break;
            case 10:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
            // Id 29 arrives here and runs the product fetch in backgroundWork's default branch.
            default:
                //do backgroundWork
                backgroundWork((String[]) objArr);
                result = null;
                break;
        }
        return result;
    }

    /**
     * After completing the backgroundWork, update the UI thread
     * with message
     */
    @Override
    public final void onPostExecute(Object result) {
        // Routes results on the UI thread. Ids that return a string go to showResult and the
        // refresh ids go to updateUi. Id 0 handles the install status inline. Ids 11 and 21, and
        // any id not listed, only call super.
        switch (this.taskId) {
            case 27:
                //update the UI
                updateUi();
                break;
            case 28:
                //update the UI
                updateUi();
                break;
            case 13:
                showResult((String) result);
                break;
            case 14:
                showResult((String) result);
                break;
            case 15:
                showResult((String) result);
                break;
            case 17:
                showResult((String) result);
                break;
            case 0:
                Integer intObj = (Integer) result;
                Object objRef = this.target;
                String trackingSource = "pi";

                // result is the Integer set in doInBackground. 0 means the provider install needed
                // nothing more.
                if (intObj == 0) {
                    // installed, nothing else to do
                } else {
                    Context context = (Context) payload;
                    GoogleApiAvailabilityLight.getInstance().getErrorResolutionIntent(context, intObj.intValue(), trackingSource);

                    // For id 0, target is the install listener passed to the constructor. It is
                    // cast to HomeActivity here, so that listener must be a HomeActivity whenever
                    // the status is non-zero.
                    HomeActivity activity = (HomeActivity) objRef;

                    try {
                        // Status codes 1, 2, 3 and 9 skip the alert. Any other non-zero code
                        // assigns a new alert to activity.alertDialog, titled for missing Google
                        // Play Services, with OK and Cancel handled by HomeDialogClickListener
                        // codes 0 and 1.
                        if (intObj != 1 && intObj != 2 && intObj != 3 && intObj != 9) {
                            activity.alertDialog = new AlertDialog.Builder(activity).create();
                            activity.alertDialog.setTitle("Google Play Services not installed");
                            activity.alertDialog.setMessage("Please install Google Play Services");
                            activity.alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new HomeDialogClickListener(activity, 0));
                            activity.alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new HomeDialogClickListener(activity, 1));
                        }

                    } catch (Exception ex) {

                    }
                }
                break;
            case 1:
                updateUi();
                break;
            case 12:
                showResult((String) result);
                break;
            case 9:
                showResult((String) result);
                break;
            case 20:
                showResult((String) result);
                break;
            case 25:
                updateUi();
                break;
            case 16:
                showResult((String) result);
                break;
            case 3:
                updateUi();
                break;
            case 8:
                showResult((String) result);
                break;
            case 7:
                showResult((String) result);
                break;
            case 23:
                updateUi();
                break;
            case 6:
                updateUi();
                break;
            case 4:
                updateUi();
                break;
            case 5:
                updateUi();
                break;
            case 22:
                showResult((String) result);
                break;
            case 24:
                updateUi();
                break;
            case 2:
                updateUi();
                break;
            case 19:
                updateUi();
                break;
            case 18:
                updateUi();
                break;
            case 10:
                updateUi();
                break;
            case 26:
                //update the UI
                updateUi();
                break;
            case 29:
                //update the UI
                updateUi();
                break;
            default:
                super.onPostExecute(result);
                break;
        }
    }

    /**
     * Constructor for id 0. The Context in payload serves both the install in doInBackground and
     * the error-resolution lookup in onPostExecute.
     */
    public ScreenTask(Context ctx, ProviderInstaller.ProviderInstallListener listener) {
        taskId = 0;
        target = listener;
        payload = ctx;
    }

    /**
     * Generic constructor used by ids 27 and 28 and by ids that have no constructor of their own.
     * payload starts null; id 1 fills it in onPreExecute, and ids 27 and 28 fill it with the
     * response string.
     */
    public ScreenTask(int taskId, Fragment fragment) {
        this.taskId = taskId;
        target = fragment;
    }

    /**
     * Each upload constructor like this one prepares its dialog here, so onPreExecute only needs
     * to show it.
     */
    public ScreenTask(PersonalAccidentSaveQuoteFragment target) {
        taskId = 13;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
        ((ProgressDialog) payload).setMessage("Processing...");
        ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
    }

    public ScreenTask(MotorInsuranceFragment target) {
        taskId = 14;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
        ((ProgressDialog) payload).setMessage("Processing...");
        ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
    }

    public ScreenTask(ClaimFormFragment target) {
        taskId = 15;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
        ((ProgressDialog) payload).setMessage("Processing...");
        ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
    }

    /**
     * The dialog is created without a message. onPreExecute sets the message from
     * DeviceInfo.loadingLabel before showing it.
     */
    public ScreenTask(StatementFragment fragment) {
        taskId = 2;
        target = fragment;
        payload = new ProgressDialog(fragment.getActivity());
    }

    public ScreenTask(StatementFragment fragment, int mode) {
        this(fragment);
    }

    public ScreenTask(BalanceFragment fragment) {
        taskId = 3;
        target = fragment;
        payload = new ProgressDialog(fragment.getActivity());
    }

    public ScreenTask(BalanceFragment fragment, int mode) {
        this(fragment);
    }

    public ScreenTask(AccountsFragment fragment) {
        taskId = 4;
        target = fragment;
        payload = new ProgressDialog(fragment.getActivity());
    }

    public ScreenTask(AccountsFragment fragment, int mode) {
        this(fragment);
    }

    public ScreenTask(BudgetFragment fragment) {
        taskId = 5;
        target = fragment;
        payload = new ProgressDialog(fragment.getActivity());
    }

    public ScreenTask(BudgetFragment fragment, int mode) {
        this(fragment);
    }

    public ScreenTask(LoadCardFragment fragment) {
        taskId = 6;
        target = fragment;
        payload = new ProgressDialog(fragment.getActivity());
    }

    public ScreenTask(LoadCardFragment fragment, int mode) {
        this(fragment);
    }

    /**
     * Id 7 uses the DocumentUploadFragment imported at the top of the file. Id 17 uses
     * app.loan.DocumentUploadFragment, a different class with the same simple name.
     */
    public ScreenTask(DocumentUploadFragment target) {
        taskId = 7;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
        ((ProgressDialog) payload).setMessage("Processing...");
        ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
    }

    public ScreenTask(CashTransferFragment target) {
        taskId = 10;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
    }

    public ScreenTask(CashTransferFragment target, int mode) {
        this(target);
    }

    public ScreenTask(HeadlinesFragment target, List<HistoryEntry> history) {
        taskId = 11;
        this.target = target;
        ArrayList<HistoryEntry> reversed = new ArrayList<>();

        // history is stored as payload, and backgroundWork case 11 walks it from the last element
        // to the first.
        payload = history;
    }

    public ScreenTask(LoyaltyTransferFragment target) {
        taskId = 18;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
    }

    public ScreenTask(LoyaltyTransferFragment target, int mode) {
        this(target);
    }

    public ScreenTask(LoanDetailsActivity target) {
        taskId = 19;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
    }

    public ScreenTask(LoanDetailsActivity target, int mode) {
        this(target);
    }

    public ScreenTask(PropertiesFragment target, List<Destination> events) {
        taskId = 21;
        this.target = target;
        ArrayList<Destination> eventsList = new ArrayList<>();

        // events becomes payload and is walked by backgroundWork case 21. Each entry is found
        // again in the fragment's items with indexOf.
        payload = events;
    }

    public ScreenTask(MvisaDashboardFragment target) {
        taskId = 23;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
    }

    public ScreenTask(MvisaDashboardFragment target, int mode) {
        this(target);
    }

    public ScreenTask(MvisaSendMoneyFragment target) {
        taskId = 24;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
    }

    public ScreenTask(MvisaSendMoneyFragment target, int mode) {
        this(target);
    }

    public ScreenTask(MvisaPaymentFragment target) {
        taskId = 25;
        this.target = target;
        payload = new ProgressDialog(target.getActivity());
    }

    public ScreenTask(MvisaPaymentFragment target, int mode) {
        this(target);
    }

    public ScreenTask(OffersActivity target) {
        taskId = 26;
        this.target = target;
        // The activity itself serves as the Context for the dialog, since OffersActivity is not a
        // fragment.
        payload = new ProgressDialog(target);
    }

    public ScreenTask(OffersActivity target, int mode) {
        this(target);
    }

    public ScreenTask(TillsFragment target) {
        // Delegates to the generic constructor, so payload stays null until the background half
        // stores the tills string.
        this(27, target);
    }

    public ScreenTask(BeneficiaryDialogFragment target) {
        // Delegates to the generic constructor, so payload stays null until the background half
        // stores the billers string.
        this(28, target);
    }

    public ScreenTask(ProductDetailFragment target) {
        taskId = 29;
        this.target = target;
        // This list is appended to by backgroundWork's default branch off the UI thread and read
        // by updateUi after the background work completes.
        payload = new ArrayList<AccountItem>();
    }

    public ScreenTask(ProductDetailFragment target, int mode) {
        this(target);
    }

    /**
     * Constructor for the geocoding ids and for any other id that needs an activity and a Context.
     * The activity type must match the id, for example FindUsActivity for 9 or HomeActivity for
     * 12.
     */
    public ScreenTask(AppCompatActivity activity, Context context, int taskId) {
        this.taskId = taskId;
        this.target = activity;
        this.payload = context;
    }

    public ScreenTask(AttachmentFragment target) {
        taskId = 16;
        this.target = target;
        // Id 16 reads its attachments from AttachmentFragment's static attachmentRows list, not
        // from anything passed to this constructor.
        payload = new ProgressDialog(target.getActivity());
        ((ProgressDialog) payload).setMessage("Processing...");
        ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
    }

    public ScreenTask(app.loan.DocumentUploadFragment target) {
        taskId = 17;
        this.target = target;
        // Id 17 uploads this fragment's attachments list and, on success, opens the transaction
        // status screen from showResult.
        payload = new ProgressDialog(target.getActivity());
        ((ProgressDialog) payload).setMessage("Processing...");
        ((ProgressDialog) payload).setCanceledOnTouchOutside(false);
    }

}
