/*
 * Runs one card-related server call off the UI thread for a CardDetailsFragment, then applies the
 * outcome on the UI thread. The constructor fixes the mode. onPreExecute shows a progress dialog,
 * doInBackground calls runRequest, and onPostExecute calls handleResponse. The two halves share no
 * instance result: the outcome passes through the static CardDetailsFragment.pendingCount and
 * pendingReason, plus values written onto the owner fragment or its preferences editor, so
 * handleResponse depends on runRequest having written them first. Status 1 or 3 counts as success,
 * 404 ends the session, and any other value takes the error path.
 */
package app.cardcontrol;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.bribero.visa.thales.sdk.addCard.AddCardActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.UserProfile;

import app.cipher.RequestContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Integer arguments given to execute are never read, and the Boolean result is always null;
 * onPostExecute ignores it and works only from the shared static fields.
 */
public final class CardDetailsRequestTask extends AsyncTask<Integer, Void, Boolean> {
    /**
     * Built from the fragment's host activity when the task is constructed, and dismissed in
     * handleResponse only if it is still showing.
     */
    public final ProgressDialog progressDialog;
    public final String token;
    public final String cardId;
    /**
     * Supplies the request inputs (app, cardPan, maxPinLength, PIN and expiry fields) and receives
     * parsed results such as replacementReason, selectedReason and the preferences writes.
     */
    public final CardDetailsFragment owner;
    /**
     * Every branch of this switch does the same work: it stores the fragment, creates the dialog,
     * puts the cardId argument in the token field and the token argument in the cardId field.
     * reqType therefore only has an effect through mode.
     */
    public CardDetailsRequestTask(CardDetailsFragment fragment, String token, String cardId, int reqType) {
        this.mode = reqType;
        switch (reqType) {
            case 0:
                this.owner = fragment;
                progressDialog = new ProgressDialog(fragment.getHostActivity());
                this.token = cardId;
                this.cardId = token;
                return;
            case 1:
                this.owner = fragment;
                progressDialog = new ProgressDialog(fragment.getHostActivity());
                this.token = cardId;
                this.cardId = token;
                return;
            case 2:
                this.owner = fragment;
                progressDialog = new ProgressDialog(fragment.getHostActivity());
                this.token = cardId;
                this.cardId = token;
                return;
            case 3:
                this.owner = fragment;
                progressDialog = new ProgressDialog(fragment.getHostActivity());
                this.token = cardId;
                this.cardId = token;
                return;
            default:
                this.owner = fragment;
                progressDialog = new ProgressDialog(fragment.getHostActivity());
                this.token = cardId;
                this.cardId = token;
                break;
        }
    }

    // 0: card action, 1: card CVV, 2: card balance, otherwise: card settings lists
    public final int mode;

    /**
     * Runs on the UI thread before doInBackground. All branches are identical. Back presses and
     * outside touches cannot close the dialog, so it stays up until handleResponse dismisses it.
     */
    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                return;
            case 1:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                return;
            case 2:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                return;
            case 3:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                return;
            default:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                break;
        }
    }

    /**
     * Runs on a worker thread. runRequest catches every exception itself, so this always returns
     * normally and the post-execute step always runs.
     */
    @Override
    public final Boolean doInBackground(Integer... params) {
        this.runRequest();
        return null;
    }

    /**
     * AsyncTask calls this on the UI thread after doInBackground completes, so the static status
     * and message written by runRequest are visible here.
     */
    @Override
    public final void onPostExecute(Boolean result) {
        this.handleResponse();
    }

    /**
     * Each mode builds a RequestContext from the app and fetches a session token with
     * AppUtils.getRequestToken. It then gathers mobile, name and account numbers from the app
     * settings, calls one service method, and copies the response's "status" and "message" into
     * the static fields.
     */
    public final void runRequest() {
        int mode = this.mode;
        switch (mode) {
            case 0:
                try {
                    RequestContext requestContext = new RequestContext(owner.app, 0);
                    String sessionToken = AppUtils.getRequestToken(requestContext);
                    owner.getHostActivity();
                    String cardId = this.cardId;
                    MyApplication myApplication = owner.app;
                    UserProfile userProfile = myApplication.settings;
                    String mobile = userProfile.mobile;
                    String name = userProfile.name;
                    String accountNumber = userProfile.accountNumber;
                    // The map value is cast to String; a value of another type throws
                    // ClassCastException, which the catch below turns into status 4.
                    String accNum = (String) userProfile.accountDetails.get("accNum");
                    String token = this.token;
                    String cardPan = owner.cardPan;

                    // The fragment's PIN length, PIN code, reason text, card member field and
                    // expiry are read directly at call time, so they must be set before the task
                    // is executed; cardPan is passed in two positions.
                    JSONObject response = ServiceRequests.manageCard(requestContext, myApplication, cardId, mobile, name, accountNumber, accNum, token, cardPan, sessionToken, owner.maxPinLength, cardPan, owner.cardMbr, owner.pinCode, owner.reasonText, owner.cardExpiry);

                    // A status of 1 or 3 is treated as success later on, 404 goes to AppUtils.endExpiredSession, and
                    // every other value is shown as an error.
                    CardDetailsFragment.pendingCount = response.getInt("status");
                    CardDetailsFragment.pendingReason = response.getString("message");
                } catch (Exception e) {
                    // Any failure, including a missing "status" or "message" key, is reported as
                    // status 4 so the error path runs. The message names the internet connection
                    // only when AppUtils.isNetworkAvailable returns false for the activity.
                    CardDetailsFragment.pendingCount = 4;
                    CardDetailsFragment.pendingReason = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(owner.getHostActivity())) {
                        CardDetailsFragment.pendingReason = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            // Same session-token and profile gathering as mode 0, but calls sendCardAction and may
            // also extract a CVV from the response.
            case 1:
                try {
                    RequestContext requestContext = new RequestContext(owner.app, 0);
                    String sessionToken = AppUtils.getRequestToken(requestContext);
                    owner.getHostActivity();
                    String cardId = this.cardId;
                    MyApplication myApplication = owner.app;
                    UserProfile userProfile = myApplication.settings;
                    String mobile = userProfile.mobile;
                    String name = userProfile.name;
                    String accountNumber = userProfile.accountNumber;
                    String accNum = (String) userProfile.accountDetails.get("accNum");
                    String token = this.token;
                    String settingsAccountNumber = owner.app.settings.accountNumber;

                    JSONObject response = ServiceRequests.sendCardAction(owner.maxPinLength, requestContext, myApplication, cardId, mobile, name, accountNumber, accNum, token, settingsAccountNumber, sessionToken, owner.cardPan);
                    response.toString();

                    CardDetailsFragment.pendingCount = response.getInt("status");
                    CardDetailsFragment.pendingReason = response.getString("message");
                    // The CVV is kept only on success with a "body" object; for example, status 3
                    // with body {"cardCVV": ...} sets replacementReason, while status 2 or a
                    // missing key leaves the previous value for handleResponse to reuse.
                    if ((CardDetailsFragment.pendingCount == 1 || CardDetailsFragment.pendingCount == 3) && response.has("body")) {
                        JSONObject body = response.getJSONObject("body");
                        if (body.has("cardCVV")) {
                            owner.replacementReason = body.getString("cardCVV");
                        }
                    }
                } catch (Exception e) {
                    // Same fallback as mode 0: status 4 forces the error toast, with the
                    // connection hint only when no network is available.
                    CardDetailsFragment.pendingCount = 4;
                    CardDetailsFragment.pendingReason = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(owner.getHostActivity())) {
                        CardDetailsFragment.pendingReason = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            case 2:
                try {
                    RequestContext requestContext = new RequestContext(owner.app, 0);
                    String sessionToken = AppUtils.getRequestToken(requestContext);
                    owner.getHostActivity();
                    String cardId = this.cardId;
                    MyApplication myApplication = owner.app;
                    UserProfile userProfile = myApplication.settings;
                    String mobile = userProfile.mobile;
                    String name = userProfile.name;
                    String accountNumber = userProfile.accountNumber;
                    String accNum = (String) userProfile.accountDetails.get("accNum");
                    String token = this.token;
                    String pan = owner.cardPan;
                    String pan2 = owner.cardPan;

                    // The balance request is sent with an amount of 0.0, and the card PAN appears
                    // twice in the argument list.
                    JSONObject jsonObject = ServiceRequests.fetchCardBalance(0.0d, owner.maxPinLength, requestContext, myApplication, cardId, mobile, name, accountNumber, accNum, token, pan, sessionToken, pan2);

                    CardDetailsFragment.pendingCount = jsonObject.getInt("status");
                    CardDetailsFragment.pendingReason = jsonObject.getString("message");
                    // On status 1 or 3 with a "balance" object, the available balance goes to
                    // selectedReason and the currency to selectedReasonId; either key may be
                    // absent, leaving that fragment field unchanged.
                    if ((CardDetailsFragment.pendingCount == 1 || CardDetailsFragment.pendingCount == 3) && jsonObject.has("balance")) {
                        JSONObject balance = jsonObject.getJSONObject("balance");
                        if (balance.has("availableBalance")) {
                            owner.selectedReason = balance.getString("availableBalance");
                        }
                        if (balance.has("currency")) {
                            owner.selectedReasonId = balance.getString("currency");
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a missing "balance" structure of the wrong type,
                    // ends up as status 4 with the generic message.
                    CardDetailsFragment.pendingCount = 4;
                    CardDetailsFragment.pendingReason = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(owner.getHostActivity())) {
                        CardDetailsFragment.pendingReason = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            default:
                try {
                    RequestContext requestContext = new RequestContext(owner.app, 0);
                    String sessionToken = AppUtils.getRequestToken(requestContext);
                    owner.getHostActivity();
                    String cardId = this.cardId;
                    MyApplication myApplication = owner.app;
                    UserProfile userProfile = myApplication.settings;
                    String mobile = userProfile.mobile;
                    String name = userProfile.name;
                    String accountNumber = userProfile.accountNumber;
                    String accNum = (String) userProfile.accountDetails.get("accNum");
                    String token = this.token;
                    String settingsAccountNumber = owner.app.settings.accountNumber;

                    // The default mode fetches the card's whitelist, limit and reason lists in one
                    // call and caches them as JSON text in preferences.
                    JSONObject response = BankRequests.buildPaymentRequest2(requestContext, myApplication, cardId, mobile, name, accountNumber, accNum, token, settingsAccountNumber, sessionToken, owner.maxPinLength);

                    CardDetailsFragment.pendingCount = response.getInt("status");
                    CardDetailsFragment.pendingReason = response.getString("message");

                    // Only present keys are written, each as the array's JSON text under its own
                    // preference key, and only a success status reaches commit, so an error
                    // response leaves the saved lists as they were.
                    if (CardDetailsFragment.pendingCount == 1 || CardDetailsFragment.pendingCount == 3) {
                        if (response.has("regions")) {
                            JSONArray regions = response.getJSONArray("regions");
                            owner.prefsEditor.putString("PS_USER_CARD_WHITELIST_REGION", regions.toString());
                        }
                        if (response.has("merchantcategories")) {
                            JSONArray merchantCategories = response.getJSONArray("merchantcategories");
                            owner.prefsEditor.putString("PS_USER_CARD_WHITELIST_MERCHANT_CATEGORIES", merchantCategories.toString());
                        }
                        if (response.has("limiAmount")) {
                            JSONArray limitAmounts = response.getJSONArray("limiAmount");
                            owner.prefsEditor.putString("PS_USER_CARD_LIMIT_AMOUNT_CATEGORIES", limitAmounts.toString());
                        }
                        if (response.has("limitCounter")) {
                            JSONArray limitCounters = response.getJSONArray("limitCounter");
                            owner.prefsEditor.putString("PS_USER_CARD_LIMIT_COUNTER_CATEGORIES", limitCounters.toString());
                        }
                        if (response.has("reasons")) {
                            JSONArray reasons = response.getJSONArray("reasons");
                            owner.prefsEditor.putString("PS_USER_CARD_BLACK_LIST_REASONS", reasons.toString());
                        }
                        // commit writes synchronously, which is acceptable here because this runs
                        // on the worker thread, and it guarantees the lists are saved before
                        // handleResponse finishes the activity.
                        owner.prefsEditor.commit();
                    }
                } catch (Exception e) {
                    // Same fallback as the other modes; nothing staged in prefsEditor is committed
                    // on this path.
                    CardDetailsFragment.pendingCount = 4;
                    CardDetailsFragment.pendingReason = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(owner.getHostActivity())) {
                        CardDetailsFragment.pendingReason = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
        }
    }

    /**
     * Runs on the UI thread. Each mode dismisses the dialog, then branches on the static
     * pendingCount: 404 ends the expired session, 1 or 3 runs the mode's success step, and
     * anything else shows the error. Exceptions in a branch are swallowed.
     */
    public final void handleResponse() {
        int mode = this.mode;
        final CardDetailsFragment cardDetailsFragment = owner;
        switch (mode) {
            case 0:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Modes 0 to 2 clear the entered PIN whatever the outcome, so any retry needs
                    // fresh input.
                    cardDetailsFragment.enteredPin = "";
                    if (CardDetailsFragment.pendingCount == 404) {
                        AppUtils.endExpiredSession(cardDetailsFragment.getHostActivity(), cardDetailsFragment.app);
                    } else if (CardDetailsFragment.pendingCount != 1 && CardDetailsFragment.pendingCount != 1 && CardDetailsFragment.pendingCount != 3) {
                        CardDetailsFragment.showToast(cardDetailsFragment, CardDetailsFragment.pendingReason);
                    } else {
                        MyApplication myApplication = cardDetailsFragment.app;
                        // On success the token field is copied into settings.postalCode and the
                        // app timer is restarted before the result screen opens.
                        myApplication.settings.postalCode = token;
                        myApplication.restartTimer();
                        // The status screen receives the same status and message that runRequest
                        // stored; finishing the host activity afterwards removes the card details
                        // screen from the back stack.
                        CardDetailsFragment.openTransactionStatus(cardDetailsFragment, CardDetailsFragment.pendingCount, CardDetailsFragment.pendingReason);
                        cardDetailsFragment.getHostActivity().finish();
                    }
                } catch (Exception ignored) {
                }
                return;
            case 1:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    cardDetailsFragment.enteredPin = "";
                    if (CardDetailsFragment.pendingCount == 404) {
                        AppUtils.endExpiredSession(cardDetailsFragment.getHostActivity(), cardDetailsFragment.app);
                    } else if (CardDetailsFragment.pendingCount != 1 && CardDetailsFragment.pendingCount != 1 && CardDetailsFragment.pendingCount != 3) {
                        CardDetailsFragment.showToast(cardDetailsFragment, CardDetailsFragment.pendingReason);
                    } else {
                        MyApplication myApplication = cardDetailsFragment.app;
                        myApplication.settings.postalCode = token;
                        myApplication.restartTimer();
                        // pendingAction is set outside this class; when it is 4, the card is
                        // handed to AddCardActivity with reasonText as "cardPan", cardStatus
                        // formatted by AppUtils.formatCardExpiry as "expiryDate", and the CVV
                        // saved by runRequest as "cardCVV".
                        if (CardDetailsFragment.pendingAction == 4) {
                            Intent intent = new Intent(cardDetailsFragment.getHostActivity(), AddCardActivity.class);
                            intent.putExtra("cardPan", cardDetailsFragment.reasonText);
                            intent.putExtra("expiryDate", AppUtils.formatCardExpiry(cardDetailsFragment.cardStatus));
                            intent.putExtra("cardCVV", cardDetailsFragment.replacementReason);
                            cardDetailsFragment.startActivitySafely(intent);
                        } else {
                            // Any other pending action refreshes the card list with argument 3
                            // instead of opening a new screen.
                            cardDetailsFragment.updateCardList(3);
                        }
                    }
                } catch (Exception ignored) {
                }
                return;
            case 2:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    cardDetailsFragment.enteredPin = "";
                    if (CardDetailsFragment.pendingCount == 404) {
                        AppUtils.endExpiredSession(cardDetailsFragment.getHostActivity(), cardDetailsFragment.app);
                    } else if (CardDetailsFragment.pendingCount != 1 && CardDetailsFragment.pendingCount != 1 && CardDetailsFragment.pendingCount != 3) {
                        CardDetailsFragment.showToast(cardDetailsFragment, CardDetailsFragment.pendingReason);
                    } else {
                        MyApplication myApplication = cardDetailsFragment.app;
                        myApplication.settings.postalCode = token;
                        myApplication.restartTimer();
                        // By now runRequest has stored the balance and currency on the fragment,
                        // so the list refresh with argument 2 can read them.
                        cardDetailsFragment.updateCardList(2);
                    }
                } catch (Exception ignored) {
                }
                return;
            default:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The default mode does not clear enteredPin; on success it only dismisses the
                    // dialog, since the preference lists were already committed.
                    if (CardDetailsFragment.pendingCount == 404) {
                        AppUtils.endExpiredSession(cardDetailsFragment.getHostActivity(), cardDetailsFragment.app);
                    } else if (CardDetailsFragment.pendingCount != 1 && CardDetailsFragment.pendingCount != 1 && CardDetailsFragment.pendingCount != 3) {
                        // On a status other than 1, 3 or 404 (for example 4 after an exception),
                        // the message is passed to fetchBlacklistRegions and the host activity is
                        // finished.
                        CardDetailsFragment.fetchBlacklistRegions(cardDetailsFragment, CardDetailsFragment.pendingReason);
                        cardDetailsFragment.getHostActivity().finish();
                    }
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
