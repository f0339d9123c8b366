/*
 * Runs one card-limit request off the UI thread. Mode 0 fetches the card's limits into the shared
 * list CardLimitFragment.limitItems, and any other mode submits a limit change. Results do not
 * travel through doInBackground's return value. Instead requestData writes the static
 * CardLimitFragment.status and message, and handleResult reads them on the UI thread to refresh
 * the spinner and summary, end an expired session, or open the transaction status screen. A
 * progress dialog is shown in onPreExecute and dismissed in handleResult. The fragment's card
 * fields and the application settings are read throughout, so the fragment must stay attached
 * until the task finishes.
 */
package app.cardcontrol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import app.cards.model.CardLimitItem;

import app.cards.ui.DropdownAdapter;

import com.velrotro.android.R;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CardActionTask extends AsyncTask<Integer, Boolean, Boolean> {
    /**
     * 0 selects the fetch path in every phase; any other value selects the submit path.
     */
    public final int mode;
    public final CardLimitFragment fragment;
    public final ProgressDialog progressDialog;
    /**
     * PIN sent with the request. CardLimitFragment passes "0" for fetches and the user's PIN for
     * submissions.
     */
    public final String pin;
    /**
     * Limit code sent to the service: the scheme-based limit type for a fetch, "OCP_CARDLIMIT" for
     * a submission.
     */
    public final String limitCode;

    public CardActionTask(CardLimitFragment fragment, String limitCode, String pin, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        // The dialog is built from the fragment's activity here, so the task has to be created
        // while the fragment is attached.
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.pin = pin;
        this.limitCode = limitCode;
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                // The list is cleared on the UI thread before the background fill starts, so a
                // repeated fetch replaces the earlier results instead of appending to them.
                CardLimitFragment.limitItems.clear();
                break;
            default:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
        }
    }

    @Override
    public final Boolean doInBackground(Integer... params) {
        requestData();
        // The Boolean is always null and onPostExecute ignores it. The outcome is carried only by
        // the static status and message.
        return null;
    }

    public final void requestData() {
        switch (mode) {
            case 0:
                try {
                    RequestContext context = new RequestContext(fragment.app, 0);
                    String requestToken = AppUtils.getRequestToken(context);
                    fragment.getActivity();

                    JSONObject json = ServiceRequests.fetchCardLimits(context, fragment.app, limitCode, fragment.app.settings.mobile, fragment.app.settings.name,
                            fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
                            pin, fragment.app.settings.accountNumber, fragment.cardStatus, requestToken, fragment.channel,
                            fragment.cardPan, fragment.cardMember);

                    // Status 1 or 3 counts as success in both modes. 404 ends the session, and
                    // every other value is reported as a failure by handleResult.
                    CardLimitFragment.status = json.getInt("status");
                    CardLimitFragment.message = json.getString("message");

                    if (CardLimitFragment.status == 1 || CardLimitFragment.status == 3) {

                        if (json.has("limits")) {
                            // Limits are nested twice: each entry of the top-level "limits" array
                            // may hold its own "limits" array, and every inner object becomes one
                            // CardLimitItem. For example, outer entries with two and one inner
                            // objects give a flat list of three items in response order. A key
                            // missing from an object leaves that item field at its default.
                            JSONArray limitsJson = json.getJSONArray("limits");
                            for (int i = 0; i < limitsJson.length(); i++) {
                                JSONObject item = limitsJson.getJSONObject(i);
                                if (item.has("limits")) {
                                    JSONArray limitArray = item.getJSONArray("limits");
                                    for (int j = 0; j < limitArray.length(); j++) {
                                        JSONObject limitObj = limitArray.getJSONObject(j);
                                        CardLimitItem limitItem = new CardLimitItem();

                                        if (limitObj.has("period")) {
                                            limitItem.period = limitObj.getString("period");
                                        }

                                        if (limitObj.has("maxValue")) {
                                            limitItem.maxValue = limitObj.getString("maxValue");
                                        }
                                        if (limitObj.has("name")) {
                                            limitItem.name = limitObj.getString("name");
                                        }
                                        if (limitObj.has("id")) {
                                            limitItem.id = limitObj.getString("id");
                                        }
                                        if (limitObj.has("currentValue")) {
                                            limitItem.currentValue = limitObj.getString("currentValue");
                                        }

                                        CardLimitFragment.limitItems.add(limitItem);

                                    }
                                }
                            }
                        }

                        CardLimitFragment.limitItems.toString();
                    }

                } catch (Exception e) {
                    // Any exception becomes status 4 with a generic message, including a failed
                    // call or a response without "status" or "message". The message mentions the
                    // internet connection only when AppUtils reports no network.
                    CardLimitFragment.status = 4;
                    CardLimitFragment.message = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                        CardLimitFragment.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            default:
                try {
                    //prepare data for server, send and retrieve result
                    RequestContext context = new RequestContext(fragment.app, 0);

                    String requestToken = AppUtils.getRequestToken(context);
                    fragment.getActivity();

                    // Unlike the fetch, the submission sends the fragment's cardUid, cardScheme,
                    // fullPan and pendingNote. It also passes cardStatus twice, once as an int and
                    // once as its string form.
                    JSONObject json = ServiceRequests.setCardLimit(context, fragment.app, limitCode,
                            fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                            (String) fragment.app.settings.accountDetails.get("accNum"), this.pin, fragment.app.settings.accountNumber, fragment.cardStatus , requestToken, fragment.channel, fragment.cardUid, fragment.cardScheme ,fragment.fullPan, fragment.pendingNote, String.valueOf(fragment.cardStatus));
                    CardLimitFragment.status = json.getInt("status");
                    CardLimitFragment.message = json.getString("message");

                } catch (Exception e) {
                    CardLimitFragment.status = 4;
                    CardLimitFragment.message = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                        CardLimitFragment.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        handleResult();
    }

    /**
     * Runs on the UI thread after requestData and acts only on the static status and message. Both
     * branches end in an empty catch, so any exception here leaves the screen as it was at that
     * moment.
     */
    public final void handleResult() {
        switch (mode) {

            case 0:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // 404 hands control to AppUtils.endExpiredSession and skips every other
                    // branch.
                    if (CardLimitFragment.status == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);

                    } else if (CardLimitFragment.status == 1 || CardLimitFragment.status == 1 || CardLimitFragment.status == 3) {

                        // limitOptions is filled before the adapter is created over it below, so
                        // the spinner opens with the placeholder and the fetched rows.
                        CardLimitFragment.buildSpinnerItems(fragment);

                        // The first fetched limit is shown in the summary by default. With an
                        // empty list, get(0) throws, the catch swallows it, and the spinner keeps
                        // no adapter.
                        fragment.limitName = ((CardLimitItem) CardLimitFragment.limitItems.get(0)).name;
                        fragment.maxValue = ((CardLimitItem) CardLimitFragment.limitItems.get(0)).maxValue;
                        fragment.currentValue = ((CardLimitItem) CardLimitFragment.limitItems.get(0)).currentValue;
                        CardLimitFragment.updateSummary(fragment, fragment.limitName, fragment.maxValue, fragment.currentValue);

                        DropdownAdapter spinnerAdapter = new DropdownAdapter(fragment.getActivity(), fragment.limitOptions, R.color.dropdown_text_dark, R.color.dropdown_background, 0);
                        fragment.limitSpinner.setAdapter(spinnerAdapter);

                        spinnerAdapter.notifyDataSetChanged();

                    } else {
                        // A failed fetch shows the status screen with status 4 and then closes the
                        // activity.
                        CardLimitFragment.showTransactionStatus(fragment, 4, CardLimitFragment.message, fragment.cardStatus);
                        fragment.getActivity().finish();
                    }


                } catch (Exception e) {
                }
                break;
            default:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Hides the soft keyboard from the focused view and clears its focus. When
                    // nothing has focus, this step does nothing.
                    InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (fragment.getActivity().getCurrentFocus() != null)

                    {
                        imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                        fragment.getActivity().getCurrentFocus().clearFocus();
                    }
                    // The held PIN is cleared after every submission, successful or not.
                    fragment.pin = "";

                    if (CardLimitFragment.status == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);

                    } else if (CardLimitFragment.status == 1 || CardLimitFragment.status == 1 || CardLimitFragment.status == 3) {
                        // remember the confirmed PIN for later requests
                        fragment.app.settings.postalCode = pin;
                        // The session timer restarts only after a successful change.
                        fragment.app.restartTimer();

                        // On success the service's own status is passed on, so
                        // showTransactionStatus closes the limit screen for 1 but leaves it open
                        // for 3.
                        CardLimitFragment.showTransactionStatus(fragment, CardLimitFragment.status, CardLimitFragment.message, fragment.cardStatus);

                    } else {
                        // On failure the status screen always gets 4 and the activity is closed
                        // here, whatever status the service returned.
                        CardLimitFragment.showTransactionStatus(fragment, 4, CardLimitFragment.message, fragment.cardStatus);
                        fragment.getActivity().finish();
                    }


                } catch (Exception e) {
                }
                break;
        }
    }
}
