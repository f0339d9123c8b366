/*
 * Runs one network call for a card's velocity limits off the UI thread, then applies the outcome
 * to a CardVelocityFragment. The two halves share no return value: the background step writes the
 * fragment's static statusCode, statusMessage and limits, and the UI step reads them back.
 * AsyncTask fixes the call order: onPreExecute shows the dialog and prepares the list,
 * doInBackground calls sendRequest, and onPostExecute calls handleResult. Any mode other than 0
 * takes the submit path.
 */
package app.cardcontrol;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;

import app.cards.model.CardLimitItem;
import app.cards.ui.DropdownAdapter;

import com.bumptech.glide.BankRequests;
import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.UserProfile;

import app.cipher.RequestContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mode 0 loads the card's velocity limits, mode 1 submits a new limit.
 */
public final class CardLimitTask extends AsyncTask<Integer,Void,Boolean> {
   /**
    * Only 0 is tested; every other value, including 1, runs the default branch of each switch.
    */
   public final int mode;
   public final CardVelocityFragment fragment;
   public final ProgressDialog progressDialog;
   /**
    * Sent as the pin argument of both service requests.
    */
   public final String pin;
   public final String limitType;

   /**
    * Builds the progress dialog from the fragment's current activity, so the task must be created
    * while the fragment is attached to an activity.
    */
   public CardLimitTask(CardVelocityFragment fragment, String limitType, String pin, int mode) {
      this.mode = mode;
      this.fragment = fragment;
      this.progressDialog = new ProgressDialog(fragment.getActivity());
      this.pin = pin;
      this.limitType = limitType;
   }

   /**
    * Runs on the worker thread and never touches views; it reports only through the fragment's
    * static fields. Any exception, including a missing status or message key, sets statusCode to 4
    * with a generic message.
    */
   public final void sendRequest() {
      int mode = this.mode;
      CardVelocityFragment fragment = this.fragment;
      switch (mode) {
         case 0:
            try {
               // A fresh request context and token are made on every call, and the token goes out
               // as an argument of the service request.
               RequestContext requestContext = new RequestContext(fragment.application, 0);
               String requestToken = AppUtils.getRequestToken(requestContext);
               fragment.getActivity();
               MyApplication application = fragment.application;
               String limitType = this.limitType;
               UserProfile profile = application.settings;
               JSONObject response = ServiceRequests.fetchCardLimits(requestContext, application, limitType, profile.mobile,
                     profile.name, profile.accountNumber, (String) profile.accountDetails.get("accNum"), this.pin,
                     fragment.application.settings.accountNumber, fragment.transactionLimit, requestToken, fragment.requestMode,
                     fragment.cardPan, fragment.cardmbr);
               CardVelocityFragment.statusCode = response.getInt("status");
               CardVelocityFragment.statusMessage = response.getString("message");
               int statusCode = CardVelocityFragment.statusCode;
               // Only statuses 1 and 3 parse limits; any other status leaves the list as
               // onPreExecute cleared it.
               if (statusCode == 1 || statusCode == 3) {
                  // The response nests groups: limits is an array of groups, each holding its own
                  // limits array. For example, two groups with 2 and 1 entries add three items, in
                  // that order, to the flat static list.
                  if (response.has("limits")) {
                     JSONArray limits = response.getJSONArray("limits");
                     for (int i = 0; i < limits.length(); i++) {
                        JSONObject limitGroup = limits.getJSONObject(i);
                        if (limitGroup.has("limits")) {
                           JSONArray limitsArray = limitGroup.getJSONArray("limits");
                           for (int j = 0; j < limitsArray.length(); j++) {
                              JSONObject limitObject = limitsArray.getJSONObject(j);
                              CardLimitItem limitItem = new CardLimitItem();
                              // Each key is optional; an absent key leaves that CardLimitItem
                              // field untouched by this code.
                              if (limitObject.has("period")) {
                                 limitItem.period = limitObject.getString("period");
                              }
                              if (limitObject.has("maxValue")) {
                                 limitItem.maxValue = limitObject.getString("maxValue");
                              }
                              if (limitObject.has("name")) {
                                 limitItem.name = limitObject.getString("name");
                              }
                              if (limitObject.has("id")) {
                                 limitItem.id = limitObject.getString("id");
                              }
                              if (limitObject.has("currentValue")) {
                                 limitItem.currentValue = limitObject.getString("currentValue");
                              }
                              CardVelocityFragment.limits.add(limitItem);
                           }
                        }
                     }
                  }
                  CardVelocityFragment.limits.toString();
               }
            } catch (Exception e) {
               CardVelocityFragment.statusCode = 4;
               CardVelocityFragment.statusMessage = "An error occurred.";
               e.printStackTrace();
               // The network check runs only after a failure, so the longer message replaces the
               // generic one only when the device reports no connection.
               if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                  CardVelocityFragment.statusMessage = "An error occurred. Kindly check your internet connection";
               }
            }
            return;
         default:
            // Submits the chosen limit, sending transactionLimit both as an int and as its string
            // form, e.g. 5000 and "5000". No limits are parsed on this path.
            try {
               RequestContext requestContext = new RequestContext(fragment.application, 0);
               String requestToken = AppUtils.getRequestToken(requestContext);
               fragment.getActivity();
               MyApplication application = fragment.application;
               String limitType = this.limitType;
               UserProfile profile = application.settings;
               String mobile = profile.mobile;
               String name = profile.name;
               String accountNo = profile.accountNumber;
               String accNum = (String) profile.accountDetails.get("accNum");
               String pin = this.pin;
               String sessionAccountNo = fragment.application.settings.accountNumber;
               int transactionLimit = fragment.transactionLimit;
               JSONObject response = ServiceRequests.setCardLimit(requestContext, application, limitType, mobile, name,
                     accountNo, accNum, pin, sessionAccountNo, transactionLimit, requestToken, fragment.requestMode,
                     fragment.cardUid, fragment.cardScheme, fragment.reason, fragment.selectedLimitType,
                     String.valueOf(transactionLimit));
               CardVelocityFragment.statusCode = response.getInt("status");
               CardVelocityFragment.statusMessage = response.getString("message");
            } catch (Exception e) {
               CardVelocityFragment.statusCode = 4;
               CardVelocityFragment.statusMessage = "An error occurred.";
               e.printStackTrace();
               if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                  CardVelocityFragment.statusMessage = "An error occurred. Kindly check your internet connection";
               }
            }
            return;
      }
   }

   /**
    * Runs on the UI thread after sendRequest and branches on the static statusCode left behind. A
    * 404 ends the session; any status other than 1 or 3 shows a failure status and finishes the
    * activity; 1 or 3 updates the screen.
    */
   public final void handleResult() {
      int mode = this.mode;
      CardVelocityFragment fragment = this.fragment;
      switch (mode) {
         case 0:
            try {
               // The dialog is dismissed first, so it closes whichever branch follows.
               if (progressDialog.isShowing()) {
                  progressDialog.dismiss();
               }
               int statusCode = CardVelocityFragment.statusCode;
               if (statusCode == 404) {
                  AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
               } else if (statusCode != 1 && statusCode != 1 && statusCode != 3) {
                  CardVelocityFragment.showTransactionStatus(fragment, 4, CardVelocityFragment.statusMessage, fragment.transactionLimit);
                  fragment.getActivity().finish();
               } else {
                  // The first limit item seeds the progress display. If the list is empty, get(0)
                  // throws and the catch ends the method before the dropdown adapter is set.
                  CardVelocityFragment.buildTypeList(fragment);
                  ArrayList limits = CardVelocityFragment.limits;
                  fragment.limitName = ((CardLimitItem) limits.get(0)).name;
                  fragment.maxValue = ((CardLimitItem) limits.get(0)).maxValue;
                  String currentValue = fragment.currentValue = ((CardLimitItem) limits.get(0)).currentValue;
                  CardVelocityFragment.updateProgress(fragment, fragment.limitName, fragment.maxValue, currentValue);
                  // The dropdown adapter is rebuilt from the fragment's velocityTypes on every
                  // successful load.
                  BaseAdapter adapter = new DropdownAdapter(fragment.getActivity(), fragment.velocityTypes, R.color.dropdown_text_dark, R.color.dropdown_background, 0);
                  fragment.limitTypeSpinner.setAdapter(adapter);
                  adapter.notifyDataSetChanged();
               }
            } catch (Exception e) {}
            return;
         default:
            try {
               if (progressDialog.isShowing()) {
                  progressDialog.dismiss();
               }
               int statusCode = CardVelocityFragment.statusCode;
               // Hides the soft keyboard and drops focus before any status dialog appears; the
               // focus check avoids asking a null view for its window token.
               InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
               if (fragment.getActivity().getCurrentFocus() != null) {
                  inputManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                  fragment.getActivity().getCurrentFocus().clearFocus();
               }
               // The fragment's pin is cleared on every outcome, while this task's own pin field
               // keeps the entered value.
               fragment.pin = "";
               int resultCode = CardVelocityFragment.statusCode;
               if (resultCode == 404) {
                  AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
               } else if (resultCode != 1 && resultCode != 1 && resultCode != 3) {
                  CardVelocityFragment.showTransactionStatus(fragment, 4, CardVelocityFragment.statusMessage, fragment.transactionLimit);
                  fragment.getActivity().finish();
               } else {
                  MyApplication application = fragment.application;
                  // Remember the accepted pin for later requests
                  application.settings.postalCode = pin;
                  // On success the application timer is restarted before the status dialog shows
                  // the server's code and message.
                  application.restartTimer();
                  CardVelocityFragment.showTransactionStatus(fragment, CardVelocityFragment.statusCode,
                        CardVelocityFragment.statusMessage, fragment.transactionLimit);
               }
            } catch (Exception e) {}
            return;
      }
   }

   /**
    * Runs sendRequest on the worker thread; the result is always null, and onPostExecute does not
    * read it.
    */
   @Override
   public Boolean doInBackground(Integer... params) {
      this.sendRequest();
      return null;
   }

   @Override
   public final void onPostExecute(Boolean result) {
      this.handleResult();
   }

   /**
    * Runs on the UI thread before doInBackground. Clearing the shared limits in mode 0 stops a
    * repeated load from appending to the items of an earlier one. The submit mode leaves the list
    * as it is.
    */
   @Override
   public void onPreExecute() {
      switch (mode) {
         case 0:
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            CardVelocityFragment.limits.clear();
            return;
         default:
            progressDialog.setMessage("Processing...");
            progressDialog.show();
            return;
      }
   }
}
