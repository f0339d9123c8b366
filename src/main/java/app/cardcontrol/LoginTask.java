/*
 * Runs a card action request for a CardListFragment as an AsyncTask, with mode 0 calling
 * ServiceRequests.blacklistCard and any other value calling ServiceRequests.sendCardAction.
 * onPreExecute shows a progress dialog, doInBackground runs callServer off the main thread, and
 * onPostExecute runs handleResult back on it. The two halves pass no return value: callServer
 * writes the outcome to the static CardListFragment.cardActionStatus and cardActionMessage, and
 * handleResult reads them from there.
 */
package app.cardcontrol;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.cards.ui.CountryListAdapter;
import app.cards.ui.OptionListAdapter;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.MyApplication;

import app.cipher.RequestContext;

import org.json.JSONObject;

public final class LoginTask extends AsyncTask {
 public final int mode;
    public final CardListFragment host;
    /**
     * Shown in onPreExecute and dismissed in handleResult only if it is still showing.
     */
    public final ProgressDialog progressDialog;
    /**
     * Sent as the password argument of the server call and, on status 1 or 3, saved into the
     * application's settings.postalCode.
     */
    public final  String password;
    public final  String userName;

    /**
     * Both constructor branches are the same; the ProgressDialog is created here, so host.getActivity() must
     * already return an activity.
     */
    public LoginTask(CardListFragment cardListFragment,String userName, String password, int mode) {
        this.mode=mode;
        if (mode!=1) {
        this.host=cardListFragment;
            this.progressDialog= new ProgressDialog(cardListFragment.getActivity());
        this.password=password;
        this.userName=userName;
            return;
        }
        this.host=cardListFragment;
        this.progressDialog= new ProgressDialog(cardListFragment.getActivity());
        this.password=password;
        this.userName=userName;
        return;
    }

    /**
     * Runs on the main thread from onPostExecute; the whole body sits in a catch-all, so any
     * exception while updating the UI ends it silently.
     */
    public final void handleResult() {

        switch (this.mode) {

            case 0:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CardListFragment.hideKeyboard(host);
                    // pin is cleared for every outcome, the expired-session case included.
                    host.pin = "";
                    // Status 404 ends the session through AppUtils.endExpiredSession and opens no
                    // status screen.
                    if (CardListFragment.cardActionStatus == 404) {
                        AppUtils.endExpiredSession(host.getActivity(), host.app);
                    } else {
                        // Status 1 or 3 counts as success: the password is stored, the application
                        // timer restarts, and the server's own status and message go to
                        // openTransactionStatus.
                        if (CardListFragment.cardActionStatus == 1 || CardListFragment.cardActionStatus == 1 || CardListFragment.cardActionStatus == 3) {
                            MyApplication application = host.app;
                            application.settings.postalCode = password;
                            application.restartTimer();
                            CardListFragment.openTransactionStatus(host, CardListFragment.cardActionStatus, CardListFragment.cardActionMessage);

                        } else {
                            // Any other status, including the 4 that callServer sets on failure,
                            // opens the status screen as 4 with the stored message and then
                            // finishes the activity.
                            CardListFragment.openTransactionStatus(host, 4, CardListFragment.cardActionMessage);
                            host.getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    CardListFragment.hideKeyboard(host);
                    host.pin = "";
                    if (CardListFragment.cardActionStatus == 404) {
                        AppUtils.endExpiredSession(host.getActivity(), host.app);
                    } else {
                        if (CardListFragment.cardActionStatus == 1 || CardListFragment.cardActionStatus == 1 || CardListFragment.cardActionStatus == 3) {
                            MyApplication application = host.app;
                            application.settings.postalCode = password;
                            application.restartTimer();
                            CardListFragment.openTransactionStatus(host, CardListFragment.cardActionStatus, CardListFragment.cardActionMessage);

                        } else {
                            CardListFragment.openTransactionStatus(host, 4, CardListFragment.cardActionMessage);
                            host.getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                }
                break;

        }
    }

    /**
     * Runs on the background thread and reports only through the static status fields; no
     * exception leaves it, since each one becomes status 4.
     */
    public final void callServer() {
        switch (this.mode) {
            case 0:

                try {
                    // A new RequestContext is built per call and used both for the request token
                    // and for the request itself.
                    RequestContext requestContext = new RequestContext(host.app, 0);
                    String requestToken = AppUtils.getRequestToken(requestContext);
                    host.getActivity();

                    // The static selections of OptionListAdapter and CountryListAdapter and the
                    // host's card fields are read at call time, so they must be set before the
                    // task starts.
                    JSONObject response = ServiceRequests.blacklistCard(requestContext, host.app, userName, host.app.settings.mobile, host.app.settings.name, host.app.settings.accountNumber, (String) host.app.settings.accountDetails.get("accNum"), password, host.app.settings.accountNumber, requestToken,host.cardListType,host.cardUid, OptionListAdapter.selectedType, OptionListAdapter.selectedNumber,host.actionCode,host.reasonCode,host.cardScheme, CountryListAdapter.selectedType,CountryListAdapter.selectedType,AppUtils.toServerDate(host.reasonText),host.merchantCode);

                    // A response without an int "status" or a string "message" throws
                    // JSONException and falls into the catch with status 4.
                    CardListFragment.cardActionStatus = response.getInt("status");
                    CardListFragment.cardActionMessage = response.getString("message");
                } catch (Exception e) {
                    // Status 4 is the failure code that handleResult treats as non-success.
                    CardListFragment.cardActionStatus = 4;

                    CardListFragment.cardActionMessage = "An error occurred.";
                    e.printStackTrace();
                    // The message asks about the internet connection only when AppUtils.isNetworkAvailable returns
                    // false for the activity.
                    if (!AppUtils.isNetworkAvailable(host.getActivity())) {
                        CardListFragment.cardActionMessage = "An error occurred. Kindly check your internet connection";
                    }
                }
               return;


            default:

                try {
                    RequestContext requestContext = new RequestContext(host.app, 0);
                    String requestToken = AppUtils.getRequestToken(requestContext);
                    host.getActivity();

                    // Same flow as mode 0, but sendCardAction takes only the list type, account
                    // details, credentials, token and card id.
                    JSONObject response = ServiceRequests.sendCardAction(host.cardListType,requestContext, host.app, userName, host.app.settings.mobile, host.app.settings.name, host.app.settings.accountNumber, (String) host.app.settings.accountDetails.get("accNum"), password, host.app.settings.accountNumber, requestToken,host.cardUid);

                    CardListFragment.cardActionStatus = response.getInt("status");
                    CardListFragment.cardActionMessage = response.getString("message");
                } catch (Exception e) {
                    CardListFragment.cardActionStatus = 4;

                    CardListFragment.cardActionMessage = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(host.getActivity())) {
                        CardListFragment.cardActionMessage = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;


        }
    }

    /**
     * Returns null in both branches; handleResult reads the outcome from the static fields instead
     * of the result.
     */
    @Override
    public final Object doInBackground(Object[] params) {

        Integer[] integerParams = (Integer[]) params;
        switch (this.mode) {
            case 0:
            callServer();
                return null;
            default:
                callServer();
                return null;


        }
    }


    @Override
    public final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        switch (this.mode) {
            case 0:
                handleResult();
                return;
            default:
                handleResult();
                return;
        }

    }

    /**
     * Runs on the main thread before doInBackground, so the dialog stays up for the whole request.
     */
    @Override
    public final void onPreExecute() {

        switch (this.mode) {
            case 0:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                return;

            default:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                return;

        }

    }
}
