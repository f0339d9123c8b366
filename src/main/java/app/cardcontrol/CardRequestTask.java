/*
 * Runs one card service call off the main thread behind a progress dialog, then routes the outcome
 * back into CardLoadFragment. mode picks the call: 0 for the card balance, 1 for an account load,
 * and any other value for the M-Pesa load. sendRequest runs in the background and writes the
 * fragment's static statusCode and statusMessage, plus availableBalance and currency for a
 * balance. handleResponse runs on the main thread afterwards and reads them back to choose between
 * ending the session, showing the balance and opening the status screen.
 */
package app.cardcontrol;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import org.json.JSONObject;

public final class CardRequestTask extends AsyncTask<Integer, Integer, Boolean> {
    // 0: card balance, 1: load card from account, 2: load card via M-Pesa
    public final int mode;
    /**
     * Read for the request inputs and written with the results; statusCode and statusMessage are
     * static, so they hold only the latest task's outcome.
     */
    public final CardLoadFragment fragment;
    public final ProgressDialog progressDialog;
    public final String pin;
    public final String requestType;

    @Override
    public final Boolean doInBackground(Integer... params) {
        sendRequest();
        // The null result is ignored by onPostExecute; the outcome travels only through the
        // fragment's fields.
        return null;
    }

    public CardRequestTask(CardLoadFragment cardLoadFragment, String requestType, String pin, int mode) {
        this.mode = mode;
        this.fragment = cardLoadFragment;
        // The dialog needs the fragment's activity, so the task must be built on the main thread
        // while the fragment is attached.
        this.progressDialog = new ProgressDialog(cardLoadFragment.getActivity());
        this.pin = pin;
        this.requestType = requestType;
    }

    @Override
    public final void onPreExecute() {
        this.progressDialog.setMessage("Processing...");
        this.progressDialog.show();
    }

    @Override
    public final void onPostExecute(Boolean result) {
        handleResponse();
    }

    public final void sendRequest() {
        try {
            RequestContext context = new RequestContext(this.fragment.app, 0);
            String sessionToken = AppUtils.getRequestToken(context);
            this.fragment.getActivity();
            CardLoadFragment cardLoadFragment = this.fragment;
            switch (this.mode) {
                case 0: {
                    JSONObject response = ServiceRequests.fetchCardBalance(cardLoadFragment.amount, cardLoadFragment.passcodeAttempts, context, this.fragment.app, this.requestType, this.fragment.app.settings.mobile, this.fragment.app.settings.name, this.fragment.app.settings.accountNumber, (String) this.fragment.app.settings.accountDetails.get("accNum"), this.pin, this.fragment.cardUid, sessionToken, this.fragment.cardUid);
                    CardLoadFragment.statusCode = response.getInt("status");
                    CardLoadFragment.statusMessage = response.getString("message");
                    int status = CardLoadFragment.statusCode;
                    // Balance fields are copied only for status 1 or 3 and only when present; for
                    // example {"balance":{"availableBalance":"120.50","currency":"USD"}} sets
                    // both, while a response without "balance" leaves the earlier values in place.
                    if ((status == 1 || status == 3) && response.has("balance")) {
                        JSONObject balance = response.getJSONObject("balance");
                        if (balance.has("availableBalance")) {
                            cardLoadFragment.availableBalance = balance.getString("availableBalance");
                        }
                        if (balance.has("currency")) {
                            cardLoadFragment.currency = balance.getString("currency");
                        }
                    }
                    return;
                }
                case 1: {
                    JSONObject response = ServiceRequests.loadCard(cardLoadFragment.amount, cardLoadFragment.passcodeAttempts, context, this.fragment.app, this.requestType, this.fragment.app.settings.mobile, this.fragment.app.settings.name, this.fragment.app.settings.accountNumber, (String) this.fragment.app.settings.accountDetails.get("accNum"), this.pin, this.fragment.cardPan, sessionToken, this.fragment.cardPan, this.fragment.cardName, this.fragment.cardUid, this.fragment.currency);
                    CardLoadFragment.statusCode = response.getInt("status");
                    CardLoadFragment.statusMessage = response.getString("message");
                    return;
                }
                default: {
                    JSONObject response = ServiceRequests.loadCardFromMpesa(cardLoadFragment.amount, cardLoadFragment.passcodeAttempts, context, this.fragment.app, this.requestType, this.fragment.app.settings.mobile, this.fragment.app.settings.name, this.fragment.app.settings.accountNumber, (String) this.fragment.app.settings.accountDetails.get("accNum"), this.pin, this.fragment.phoneNumber, sessionToken, this.fragment.cardPan);
                    CardLoadFragment.statusCode = response.getInt("status");
                    CardLoadFragment.statusMessage = response.getString("message");
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing "status" or "message" key, lands here with status
            // 4 and a generic message, which gains a connection hint when no network is available.
            CardLoadFragment.statusCode = 4;
            CardLoadFragment cardLoadFragment2 = this.fragment;
            cardLoadFragment2.getClass();
            CardLoadFragment.statusMessage = "An error occurred.";
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(this.fragment.getActivity())) {
                CardLoadFragment.statusMessage = "An error occurred. Kindly check your internet connection";
            }
        }
    }

    public final void handleResponse() {
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The keyboard is hidden and the fragment's pin cleared before any branch, so every
            // outcome, errors included, requires a PIN to be set again for the next action.
            CardLoadFragment.hideKeyboard(this.fragment);
            CardLoadFragment cardLoadFragment = this.fragment;
            cardLoadFragment.pin = "";
            int status = CardLoadFragment.statusCode;
            // An expired session hands off to AppUtils.endExpiredSession and shows no status
            // screen.
            if (status == 404) {
                AppUtils.endExpiredSession(this.fragment.getActivity(), this.fragment.app);
                return;
            }
            if (status == 1 || status == 1 || status == 3) {
                switch (this.mode) {
                    case 0:
                        // this.pin is the task's own copy and still holds the PIN that was used,
                        // so clearing the fragment's pin above does not affect it; caching it lets
                        // later actions skip the passcode screen.
                        this.fragment.app.settings.postalCode = this.pin;
                        this.fragment.app.restartTimer();
                        CardLoadFragment.showBalance(this.fragment);
                        return;
                    case 1: {
                        this.fragment.app.settings.postalCode = this.pin;
                        this.fragment.app.restartTimer();
                        CardLoadFragment cardLoadFragment2 = this.fragment;
                        CardLoadFragment.showTransactionStatus(cardLoadFragment2, CardLoadFragment.statusCode, CardLoadFragment.statusMessage, cardLoadFragment2.amount);
                        return;
                    }
                    // The M-Pesa load does not cache a PIN, since its request was sent with the
                    // fixed value "0".
                    default: {
                        CardLoadFragment cardLoadFragment2 = this.fragment;
                        CardLoadFragment.showTransactionStatus(cardLoadFragment2, status, CardLoadFragment.statusMessage, cardLoadFragment2.amount);
                        return;
                    }
                }
            }
            // Every other status is shown as 4 whatever the server returned; showTransactionStatus
            // does not close the activity for 4, so it is finished here.
            CardLoadFragment cardLoadFragment3 = this.fragment;
            CardLoadFragment.showTransactionStatus(cardLoadFragment3, 4, CardLoadFragment.statusMessage, cardLoadFragment3.amount);
            this.fragment.getActivity().finish();
        } catch (Exception unused) {
        }
    }
}
