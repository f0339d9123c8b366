/*
 * Routes a launch from a push notification to HomeActivity. onCreate reads the pending
 * notification type from shared preferences and clears it. For types that reach the final branch,
 * it also reads and clears two JSON payloads, appending market data to HomeFragment.cachedList2
 * and cachedList3 and headlines to cachedList1. routeNotification then writes static flags and
 * layout ids on HomeActivity, HomeFragment and InitializeBillersActivity to match the type, starts
 * HomeActivity in a fresh task, and logs a received_notification analytics event.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;

public class NotificationHandlerActivity extends AppCompatActivity {
  /**
   * Assigned in onCreate before any routeNotification call. routeNotification logs through it, so
   * calling that method before onCreate would hit a null field.
   */
  public FirebaseAnalytics analytics;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyApplication app = (MyApplication) getApplication();
    setContentView(R.layout.empty_screen);

    //Obtain the FirebaseAnalytics instance.
    analytics = FirebaseAnalytics.getInstance(NotificationHandlerActivity.this);
    SharedPreferences sharedPref = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    // A missing key yields "digest", which falls to the final branch. Once cleared, a later launch
    // reads "", which also lands there and routes to the market updates layout.
    String notificationType = sharedPref.getString("GCM_NOTIFICATION_TYPE", "digest");
    editor.putString("GCM_NOTIFICATION_TYPE", "");
    editor.commit();

    // switch the category
    if (notificationType.startsWith("feature_")) {
      // For example, "feature_B42" splits to ["feature", "B42"], giving pendingBillRef "B42".
      // "feature_" alone splits to ["feature"] because trailing empty strings are dropped, so the
      // ref keeps its earlier value.
      String[] billDetails = notificationType.split("_");
      if (billDetails.length > 1) {
        HomeActivity.pendingBillRef = billDetails[1];
      }
      routeNotification(notificationType);
    } else if (notificationType.equals("updateapp") ||
        notificationType.equals("activateapp") ||
        notificationType.equals("feature_")) {
      routeNotification(notificationType);
    } else if (notificationType.equals("BILLREMINDER")) {
      routeNotification(notificationType);
    } else if (notificationType.equals("billremindermulti")) {
      routeNotification(notificationType);
    } else {
      // read the digest data delivered with the notification
      try {
        // Both payloads default to "", which means there is nothing to parse for that part.
        String jsonReceivedMarkets = sharedPref.getString("GCM_DIGEST_MARKETS_JSON", "");
        editor.putString("GCM_DIGEST_MARKETS_JSON", "");
        String jsonReceivedNews = sharedPref.getString("GCM_DIGEST_HEADLINES_JSON", "");
        editor.putString("GCM_DIGEST_HEADLINES_JSON", "");
        // This commit writes both cleared payloads before any parsing starts. A
        // payload that fails to parse is therefore not read again on the next launch.
        editor.commit();

        // Stays "" unless STOCKPORTFOLIO is present, and that value is what AppUtils.saveMarketData receives
        // below.
        String stockTitle = "";

        if (!jsonReceivedMarkets.equals("")) {
          JSONObject jsonResponse = new JSONObject(jsonReceivedMarkets);

          // A STATUS other than 1 skips the whole markets block, including saveMarketData. A
          // missing STATUS key throws and jumps to the catch.
          int responseCode = jsonResponse.getInt("STATUS");
          if (responseCode == 1) {
            // get the markets data
            JSONArray forexArray = jsonResponse.getJSONArray("FOREX");
            JSONArray stocksArray = jsonResponse.getJSONArray("STOCKS");

            long item_id = 0;
            String item_desc = "", item_code = "", modified_date = "";
            double change_value = 0, bid_value = 0, offer_value = 0;
            StockItem stockItem;
            Currency currencyItem;

            // check for stocks portfolio
            if(!jsonResponse.has("STOCKPORTFOLIO")) {
              // With no STOCKPORTFOLIO key the raw STOCKS entries fill cachedList3. Otherwise the
              // portfolio string goes to AppUtils.parseStocks and its result is appended instead. Items are
              // added to whatever the lists already hold.
              HomeFragment.showStocks = false;

              for (int i = 0; i < stocksArray.length(); i++) {
                JSONObject stocksItem = stocksArray.getJSONObject(i);
                // Entries use the numeric string keys "1" to "7". A missing key or wrong type
                // throws JSONException and skips to the catch, leaving any items added before it
                // in the list.
                item_id = stocksItem.getLong("1");
                item_code = stocksItem.getString("2");
                item_desc = stocksItem.getString("3");
                bid_value = stocksItem.getDouble("4");
                offer_value = stocksItem.getDouble("5");
                change_value = stocksItem.getDouble("6");
                modified_date = stocksItem.getString("7");

                stockItem = new StockItem(item_id, item_code, item_desc,
                    bid_value, offer_value, change_value, modified_date);
                HomeFragment.cachedList3.add(stockItem);
              }
            } else {
              HomeFragment.showStocks = true;
              stockTitle = jsonResponse.getString("STOCKPORTFOLIO");
              HomeFragment.cachedList3.addAll(
                  com.google.android.gms.internal.measurement.AppUtils.parseStocks(stockTitle, true));
            }

            // Caps forex at the first three entries: 5 entries give 3 iterations, 2 give 2, and 0
            // give none.
            int topForexCount = 3;
            if (forexArray.length() < 3) {
              topForexCount = forexArray.length();
            }

            for (int i = 0; i < topForexCount; i++) {
              JSONObject forexItem = forexArray.getJSONObject(i);
              item_id = forexItem.getLong("1");
              item_code = forexItem.getString("2");
              item_desc = forexItem.getString("3");
              bid_value = forexItem.getDouble("4");
              offer_value = forexItem.getDouble("5");
              modified_date = forexItem.getString("6");

              currencyItem = new Currency(item_code, item_desc,
                  bid_value, offer_value);
              HomeFragment.cachedList2.add(currencyItem);
            }
            // store the received market data
            com.google.android.gms.internal.measurement.AppUtils.saveMarketData(editor, stockTitle,
                stocksArray.toString(), forexArray.toString());
          }
        }

        // The headlines are parsed separately from the markets, but inside the same try. A failure
        // while parsing markets therefore also skips the headlines.
        if (!jsonReceivedNews.equals("")) {
          JSONArray jsonArray = new JSONArray(jsonReceivedNews);
          HistoryEntry eventItem;

          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject newsItem = jsonArray.getJSONObject(i);
            long id = newsItem.getLong("1");
            int formatCode = newsItem.getInt("2");
            String type = newsItem.getString("3");
            String text = newsItem.getString("4");
            String label = newsItem.getString("5");
            String detail = newsItem.getString("6");
            String dateString = newsItem.getString("7");
            String code = newsItem.getString("8");
            String reference = newsItem.getString("9");
            String status = newsItem.getString("10");

            code = MyApplication.stripBackslashes(code);
            reference = MyApplication.stripBackslashes(reference);

            // The argument order differs from the key order: dateString is passed ahead of label and detail. Only
            // code and reference have backslashes stripped.
            eventItem = new HistoryEntry(id, formatCode, type, text, dateString,
              label, detail, code, reference, status);
            HomeFragment.cachedList1.add(eventItem);
          } // end of the for loop
        }
      } catch (Exception e) {
        // The exception is swallowed and execution continues to routeNotification, so a malformed
        // payload still opens the home screen with whatever was parsed before the failure.
        e.toString();
      }
      // Passes the original type on. For example, "stockportfolio" has no case in onCreate,
      // arrives here, and reaches its own branch in routeNotification.
      routeNotification(notificationType);
    }
  }

  /**
   * Maps a category to static navigation state and then launches HomeActivity. Any unmatched
   * value, including "" and "digest", gets the market updates layout and the "Business Digest"
   * newsText.
   */
  public final void routeNotification(String categoryType) {
    // set the layout id for the fragment
    if (categoryType.startsWith("feature_")) {
      HomeActivity.playServicesStatus = 1;
      HomeFragment.layoutId = R.layout.fragment_bill_payment;
      HomeActivity.isLocationShown = true;
    } else if (categoryType.equals("updateapp")) {
      HomeActivity.playServicesStatus = 1;
      HomeFragment.layoutId = R.layout.fragment_bill_payment;
      HomeActivity.isTransactionFlow = true;
    } else if (categoryType.equals("activateapp")) {
      HomeActivity.playServicesStatus = 1;
      HomeFragment.layoutId = R.layout.fragment_bill_payment;
      HomeActivity.isBankingShown = true;
    } else if (categoryType.equals("BILLREMINDER") ||
        categoryType.equals("billremindermulti")) {
      // "billremindermulti" sets billerMode to 3 and "BILLREMINDER" sets it to 2. Neither touches
      // layoutId, so HomeFragment.layoutId keeps its earlier value, and playServicesStatus becomes
      // 2 instead of 1.
      if(categoryType.equals("billremindermulti")) {
        boolean billerState = MyBillsFragment.refreshNeeded;
        InitializeBillersActivity.billerMode = 3;
      } else {
        boolean billerState = MyBillsFragment.refreshNeeded;
        InitializeBillersActivity.billerMode = 2;
      }
      HomeActivity.playServicesStatus = 2;
    } else if (categoryType.equals("stockportfolio")) {
      HomeActivity.playServicesStatus = 1;
      HomeFragment.layoutId = R.layout.fragment_stock_portfolio;
    } else {
      HomeActivity.playServicesStatus = 1;
      HomeFragment.layoutId = R.layout.fragment_market_updates;
      HomeFragment.newsText = "Business Digest";
    }

    Intent mainHome = new Intent(NotificationHandlerActivity.this,
      HomeActivity.class);
    // CLEAR_TASK combined with NEW_TASK clears the existing activities in the task, this one
    // included, before HomeActivity starts as the task root.
    mainHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_NO_ANIMATION |
        Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(mainHome);

    // Logged after startActivity with the category passed in. A type already cleared to "" is
    // logged as "".
    Bundle params = new Bundle();
    params.putString("category", categoryType);
    analytics.logEvent("received_notification", params);
  }
}
