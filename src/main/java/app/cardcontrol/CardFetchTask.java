/*
 * Runs one card-service request off the main thread for a CardsFragment, then updates that
 * fragment's screen from the outcome. The mode picks one of two paths in every phase: mode 0 asks
 * for a card balance, and any other value fetches the card list together with lookup lists. The
 * background phase writes its result into CardsFragment's static statusCode, statusMessage and
 * lists, into the fragment's fields and into its preferences editor. The result phase reads those
 * values back, so it depends on AsyncTask running onPostExecute after doInBackground has finished.
 * onPreExecute shows a blocking progress dialog, and the result phase dismisses it.
 */
package app.cardcontrol;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import app.cipher.RequestContext;

import app.cards.model.CardEntry;
import app.items.CountryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardFetchTask extends AsyncTask<Integer, Boolean, Boolean> {

  public final String pin;
  public final String action;
  public final ProgressDialog progressDialog;
  public final CardsFragment fragment;
  /**
   * Mode 0 selects the balance path; every other value takes the default branch of each switch.
   * CardsFragment passes 0 for a balance request and 1 for a card-list request.
   */
  public final int mode;

  public CardFetchTask(
      @NonNull CardsFragment fragment, @NonNull String action, String pinNumber, int mode) {
    this.mode = mode;
    this.fragment = fragment;
    // The dialog is built on the fragment's activity here, so the fragment must be attached when
    // the task is constructed.
    this.progressDialog = new ProgressDialog(this.fragment.getActivity());
    this.pin = pinNumber;
    this.action = action;
  }

  /**
   * Runs on the worker thread. Each branch catches any Exception and turns it into status 4, so
   * handleResult still has a status to act on after a failed call or a bad reply.
   */
  public final void requestInBackground() {

    switch (mode) {
      case 0:
        try {
          var requestContext = new RequestContext(this.fragment.app, 0);
          var requestToken = AppUtils.getRequestToken(requestContext);
          this.fragment.getActivity();
          JSONObject response =
              ServiceRequests.fetchCardBalance(
                  0.0,
                  this.fragment.cardMode,
                  requestContext,
                  this.fragment.app,
                  action,
                  this.fragment.app.settings.mobile,
                  this.fragment.app.settings.name,
                  this.fragment.app.settings.accountNumber,
                  (String) this.fragment.app.settings.accountDetails.get("accNum"),
                  this.pin,
                  this.fragment.customerId,
                  requestToken,
                  this.fragment.customerId);

          // getInt and getString throw if the reply lacks these keys; the outer catch then reports
          // status 4.
          CardsFragment.statusCode = response.getInt("status");

          CardsFragment.statusMessage = response.getString("message");

          // Only statuses 1 and 3 count as success. Balance fields are stored as strings, and a
          // field missing from the reply leaves the fragment's earlier value unchanged.
          if (CardsFragment.statusCode == 1 || CardsFragment.statusCode == 3)
            if (response.has("balance")) {
              JSONObject balance = response.getJSONObject("balance");

              if (balance.has("availableBalance")) {
                this.fragment.availableBalance = balance.getString("availableBalance");
              }

              if (balance.has("currency")) {
                this.fragment.currency = balance.getString("currency");
              }
            }

        } catch (Exception ex) {
          // Status 4 is the local failure code. The internet hint is added to the message only
          // when AppUtils reports that no network is available.
          CardsFragment.statusCode = 4;
          CardsFragment.statusMessage = "An error occurred.";
          ex.printStackTrace();
          if (!AppUtils.isNetworkAvailable(this.fragment.getActivity()))
            CardsFragment.statusMessage =
                "An error occurred. " + "Kindly check your internet connection";
        }

        break;

      default:
        try {
          var requestContext = new RequestContext(this.fragment.app, 0);

          var requestToken = AppUtils.getRequestToken(requestContext);

          final JSONObject response =
              BankRequests.buildPaymentRequest2(
                  requestContext,
                  this.fragment.app,
                  action,
                  this.fragment.app.settings.mobile,
                  this.fragment.app.settings.name,
                  this.fragment.app.settings.accountNumber,
                  (String) this.fragment.app.settings.accountDetails.get("accNum"),
                  pin,
                  this.fragment.app.settings.accountNumber,
                  requestToken,
                  this.fragment.cardMode);

          CardsFragment.statusCode = response.getInt("status");

          CardsFragment.statusMessage = response.getString("message");

          // On success both static lists are cleared before they are refilled, so a reply without
          // "cards" leaves the slider list empty rather than stale.
          if (CardsFragment.statusCode == 1 || CardsFragment.statusCode == 3) {
            CardsFragment.cards.clear();
            CardsFragment.currencies.clear();

            // A JSONException here stops parsing partway through. The lists stay partly filled,
            // statusCode keeps its success value, and the preference commit below is skipped.
            try {
              if (response.has("cards")) {
                var cardsArr = response.getJSONArray("cards");

                // The raw card array is kept as a string on the fragment, alongside the parsed
                // entries.
                this.fragment.cardsJson = cardsArr.toString();

                for (var f = 0; f < cardsArr.length(); f++) {
                  final var cardObj = cardsArr.getJSONObject(f);

                  var item = new CardEntry();

                  // Each key is copied only when it is present; an absent key leaves the CardEntry
                  // default.
                  if (cardObj.has("expiryDate")) item.expiryDate = cardObj.getString("expiryDate");

                  if (cardObj.has("phoneNumber")) item.phoneNumber = cardObj.getString("phoneNumber");

                  if (cardObj.has("cardUid")) item.cardUid = cardObj.getString("cardUid");

                  if (cardObj.has("cardType")) item.cardType = cardObj.getString("cardType");

                  if (cardObj.has("name")) item.name = cardObj.getString("name");

                  if (cardObj.has("residentCountry"))
                    item.residentCountry = cardObj.getString("residentCountry");

                  // The "pan" key fills cardNumber. "cardType" is read twice below, once into
                  // cardType and once into typeLabel.
                  if (cardObj.has("pan")) item.cardNumber = cardObj.getString("pan");

                  if (cardObj.has("email")) item.email = cardObj.getString("email");

                  if (cardObj.has("status")) item.status = cardObj.getString("status");

                  if (cardObj.has("mbr")) item.mbr = cardObj.getString("mbr");

                  if (cardObj.has("cardType")) item.typeLabel = cardObj.getString("cardType");

                  CardsFragment.cards.add(item);
                }
              }

              if (response.has("countries")) {
                JSONArray countriesArr = response.getJSONArray("countries");
                // Countries are stored only as a raw JSON string and are not parsed into objects.
                CardsFragment.countriesJson = countriesArr.toString();
              }

              if (response.has("currencies")) {
                var currencyArr = response.getJSONArray("currencies");

                for (var c = 0; c < currencyArr.length(); c++) {
                  var currencyJson = currencyArr.getJSONObject(c);

                  // Each entry maps "country" to name, "code" to code and "currency" to currency.
                  // showCards later matches code against the balance's currency.
                  var item = new CountryItem();

                  if (currencyJson.has("country"))
                    item.name = currencyJson.getString("country");

                  if (currencyJson.has("code")) item.code = currencyJson.getString("code");

                  if (currencyJson.has("currency"))
                    item.currency = currencyJson.getString("currency");

                  CardsFragment.currencies.add(item);
                }
              }

              // Each reason list is saved as a JSON string under its own fixed preference key. A
              // key absent from the reply keeps whatever value was stored earlier.
              if (response.has("reasons")) {
                var reasonsObj = response.getJSONObject("reasons");

                if (reasonsObj.has("unblock")) {
                  var reasonArr = reasonsObj.getJSONArray("unblock");
                  fragment.prefsEditor.putString("PS_USER_UNBLOCK_CARD_REASONS", reasonArr.toString());
                }

                if (reasonsObj.has("block")) {
                  var reasonArr = reasonsObj.getJSONArray("block");
                  fragment.prefsEditor.putString("PS_USER_BLOCK_CARD_REASON", reasonArr.toString());
                }

                if (reasonsObj.has("restrict")) {
                  var reasonArr = reasonsObj.getJSONArray("restrict");
                  fragment.prefsEditor.putString(
                      "PS_USER_RESTRICT_CARD_REASON", reasonArr.toString());
                }
              }

              if (response.has("reissue")) {
                var reasons = response.getJSONArray("reissue");

                fragment.prefsEditor.putString("PS_USER_REPLACE_CARD_REASON", reasons.toString());
              }

              if (response.has("renew")) {
                var reasons = response.getJSONArray("renew");
                fragment.prefsEditor.putString("PS_USER_RENEW_CARD_REASON", reasons.toString());
              }

              if (response.has("branches_downstream")) {
                var branches = response.getJSONArray("branches_downstream");
                fragment.prefsEditor.putString("PS_USER_CARD_BRANCHES", branches.toString());
              }

              if (response.has("providers")) {
                var providers = response.getJSONArray("providers");

                fragment.prefsEditor.putString("PS_USER_CARD_PROVIDERS", providers.toString());
              }

              // commit writes every queued put synchronously on this worker thread. It is reached
              // only when no JSONException was thrown above.
              fragment.prefsEditor.commit();

            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

        } catch (Exception ex) {
          CardsFragment.statusCode = 4;
          CardsFragment.statusMessage = "An error occurred.";
          ex.printStackTrace();
          if (!AppUtils.isNetworkAvailable(this.fragment.getActivity()))
            CardsFragment.statusMessage =
                "An error occurred." + " Kindly check your internet connection";
        }

        break;
    }
  }

  /**
   * Runs on the main thread. Both branches dismiss the dialog, clear the fragment's PIN and branch
   * on status: 404 ends the session, 1 or 3 is success, and anything else is shown as an error.
   * Exceptions are swallowed.
   */
  public final void handleResult() {
    switch (mode) {
      case 0:
        try {
          if (progressDialog.isShowing()) progressDialog.dismiss();

          // The fragment's copy of the PIN is cleared, but the task keeps its own copy and uses it
          // below.
          this.fragment.pin = "";
          if (CardsFragment.statusCode == 404) {
            AppUtils.endExpiredSession(this.fragment.getActivity(), this.fragment.app);
          } else if (CardsFragment.statusCode == 1
              || CardsFragment.statusCode == 1
              || CardsFragment.statusCode == 3) {
            // On success the PIN is saved in settings.postalCode. requestPasscode checks that
            // field and skips the passcode screen when it is set.
            this.fragment.app.settings.postalCode = pin;
            this.fragment.app.restartTimer();
            // Passing 2 selects showCards' balance path, since any value other than 1 takes that
            // path.
            this.fragment.showCards(2);
          } else {
            final var message = CardsFragment.statusMessage;
            // A failed balance request only shows a long custom toast with the message; the
            // activity stays open.
            View layout = fragment.getLayoutInflater().inflate(R.layout.custom_toast, null);

            TextView toastText = layout.findViewById(R.id.toastText);
            toastText.setText(message);

            var toast = new Toast(this.fragment.getActivity().getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
          }
        } catch (Exception ignored) {
        }

        break;

      default:
        try {
          if (progressDialog.isShowing()) progressDialog.dismiss();

          int status = CardsFragment.statusCode;

          // Hides the soft keyboard for the focused view and clears its focus before the screen
          // changes.
          var inputManager =
              (InputMethodManager)
                  this.fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (this.fragment.getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(
                this.fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            this.fragment.getActivity().getCurrentFocus().clearFocus();
          }
          this.fragment.pin = "";
          if (status == 404) {
            AppUtils.endExpiredSession(this.fragment.getActivity(), this.fragment.app);
          } else if (status == 1 || status == 1 || status == 3) {
            this.fragment.app.settings.postalCode = pin;
            this.fragment.app.restartTimer();
            // Passing 1 makes showCards build or refresh the slider from the static card list.
            this.fragment.showCards(1);
          } else {
            // A failed list request opens the status screen with the message and then finishes the
            // host activity.
            CardsFragment.launchTransactionStatus(this.fragment, CardsFragment.statusMessage);
            this.fragment.getActivity().finish();
          }
          // Logged for every outcome, including 404. logTransactionEvent treats only status 1 as
          // success, so a status 3 reply is logged as transaction_failed.
          CardsFragment.logTransactionEvent(this.fragment, status, action);
        } catch (Exception ex) {
        }
        break;
    }
  }

  @Override
  public final Boolean doInBackground(Integer... params) {
    requestInBackground();
    return null;
  }

  @Override
  public final void onPostExecute(Boolean result) {
    handleResult();
  }

  @Override
  public final void onPreExecute() {
    // Both branches apply the same settings, so the user can't dismiss the dialog while the
    // request runs.
    switch (mode) {
      case 0:
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        break;

      default:
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        break;
    }
  }
}
