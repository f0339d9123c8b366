/*
 * Runs one Western Union request off the main thread and shows its outcome. Mode 0 sends money
 * with the recipient and quote details held in WesternUnionFragment.transferForm; any other mode
 * confirms a receipt with the IMT id, reference and amount from the same form. onPreExecute shows
 * a loading dialog, doInBackground calls performRequest to fill status, msg and json, and
 * onPostExecute calls handleResult to dismiss the dialog and open the status screen. The task
 * reads and writes shared static state, so the form must be complete before execute is called.
 */
package app.transfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DeviceInfo;

/**
 * Async Task to make an API call
 */
public final class RequestTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Status code from the response; stays 0 when the request fails before it is read, which
     * handleResult then shows as status 4.
     */
    public int status;

    public JSONObject json;

    /**
     * Server message, or a fixed error text when any exception is caught; handleResult may swap it
     * for a connection message.
     */
    public String msg;

    /**
     * Pin sent with the request; handleResult clears it again for every status except 404.
     */
    public String pin;

    /**
     * Built in the constructor from the fragment's activity, so the fragment must be attached when
     * the task is created.
     */
    public final ProgressDialog progressDialog;

    /**
     * 0 sends money; any other value confirms a receipt.
     */
    public final int mode;

    public final TransactionDetailsFragment fragment;

    /**
     * Both branches store the same values, so mode only changes which request performRequest
     * makes.
     */
    public RequestTask(int mode, TransactionDetailsFragment fragment, String pin) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.fragment = fragment;
                this.progressDialog = new ProgressDialog(fragment.getActivity());
                this.pin = pin;
                return;
            default:
                this.fragment = fragment;
                this.progressDialog = new ProgressDialog(fragment.getActivity());
                this.pin = pin;
                return;
        }
    }

    /**
     * Runs on the worker thread from doInBackground, so it must not touch views; it only sets
     * fields that handleResult reads afterwards on the UI thread.
     */
    public final void performRequest() {
        switch (mode) {
            case 0:
                try {
                    // The installation id and subscriber id are passed with every request in both
                    // modes.
                    String deviceId = DeviceInfo.installationId(fragment.getActivity());
                    String imsi = AppUtils.getSubscriberId(fragment.getActivity(), fragment.application);
                    Context context = fragment.getActivity();
                    RequestContext requestContext = new RequestContext(fragment.application, 0);
                    // Every recipient field comes from the static transferForm, so the form
                    // screens must have filled it before this task runs.
                    this.json = ServiceRequests.sendWesternUnionMoney(requestContext, fragment.application, deviceId,
                            imsi, fragment.application.settings.accountNumber,
                            this.pin, fragment.application.settings.reference,
                            fragment.application.settings.accountDetails.get("accNum").toString(),
                            WesternUnionFragment.transferForm.accountNumber,
                            WesternUnionFragment.transferForm.payee, WesternUnionFragment.transferForm.phoneNumber,
                            WesternUnionFragment.transferForm.quoteId,
                            WesternUnionFragment.transferForm.lastName,
                            WesternUnionFragment.transferForm.firstName,
                            WesternUnionFragment.transferForm.currency,
                            WesternUnionFragment.transferForm.purpose,
                            WesternUnionFragment.transferForm.middleName,
                            WesternUnionFragment.transferForm.label,
                            WesternUnionFragment.transferForm.json,
                            WesternUnionFragment.transferForm.extraFlag);
                    this.json.toString();
                    // getInt and getString throw JSONException when a key is missing; the catch
                    // below then keeps the status already held, 0 for a new task, and sets the
                    // generic error message.
                    this.status = this.json.getInt("status");
                    this.msg = this.json.getString("message");
                    // On success the one-time pin and the stored postalCode are cleared, so they
                    // cannot be sent again.
                    if (this.status == 1) {
                        this.pin = "";
                        fragment.application.settings.postalCode = "";
                        // The MTCN the bank gives, for the receipt.
                        WesternUnionFragment.transferForm.badge = this.json.optString("mtcn");
                        return;
                    }
                    return;
                } catch (IOException e) {
                    e.toString();
                    this.msg = "An error occurred during processing of your request";
                    return;
                } catch (JSONException e) {
                    e.toString();
                    e.printStackTrace();
                    this.msg = "An error occurred during processing of your request";
                    return;
                } catch (Exception e) {
                    e.toString();
                    this.msg = "An error occurred during processing of your request";
                    return;
                }
            // Any mode but 0 confirms a receipt, sending the IMT id, reference and amount instead
            // of the recipient's name, phone and quote.
            default:
                try {
                    String deviceId = DeviceInfo.installationId(fragment.getActivity());
                    String imsi = AppUtils.getSubscriberId(fragment.getActivity(), fragment.application);
                    Context context = fragment.getActivity();
                    RequestContext requestContext = new RequestContext(fragment.application, 0);
                    this.json = ServiceRequests.confirmWesternUnionReceipt(requestContext, fragment.application,
                            deviceId, imsi, fragment.application.settings.accountNumber,
                            this.pin, fragment.application.settings.reference,
                            fragment.application.settings.accountDetails.get("accNum").toString(),
                            fragment.application.settings.accountDetails.get("accNum").toString(),
                            WesternUnionFragment.transferForm.imtId, WesternUnionFragment.transferForm.imtReference,
                            WesternUnionFragment.transferForm.amount,
                            WesternUnionFragment.transferForm.json);
                    this.json.toString();
                    this.status = this.json.getInt("status");
                    this.msg = this.json.getString("message");
                    if (this.status == 1) {
                        this.pin = "";
                        fragment.application.settings.postalCode = "";
                        // The MTCN the bank gives, for the receipt.
                        WesternUnionFragment.transferForm.badge = this.json.optString("mtcn");
                        return;
                    }
                    return;
                } catch (IOException e) {
                    e.toString();
                    this.msg = "An error occurred during processing of your request";
                    return;
                } catch (JSONException e) {
                    e.toString();
                    e.printStackTrace();
                    this.msg = "An error occurred during processing of your request";
                    return;
                } catch (Exception e) {
                    e.toString();
                    this.msg = "An error occurred during processing of your request";
                    return;
                }

        }
    }

    @Override
    protected Boolean doInBackground(String... args) {
        switch (mode) {
            case 0:
                performRequest();

                break;
            default:
                performRequest();

                break;
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        switch (mode) {
            case 0:
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.show();

                break;
            default:
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.show();

                break;

        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        switch (mode) {
            case 0:
                handleResult();

                break;
            default:
                handleResult();

                break;
        }
    }

    /**
     * Status 1 and 901 go to the status screen with their code; 404 is passed to AppUtils.endExpiredSession; any
     * other code, including 0 after an error, is shown as status 4.
     */
    public final void handleResult() {
        switch (mode) {
            case 0:
                try {
                    // Closed first, before any status screen opens or the session ends.
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    if (this.status == 1) {
                        this.pin = "";
                        fragment.application.settings.postalCode = "";
                        TransactionDetailsFragment.startStatusActivity(this.status, fragment, this.msg);
                    } else if (this.status == 901) {
                        this.pin = "";
                        fragment.application.settings.postalCode = "";
                        TransactionDetailsFragment.startStatusActivity(this.status, fragment, this.msg);
                    } else if (this.status == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
                    } else {
                        this.pin = "";
                        fragment.application.settings.postalCode = "";
                        // The generic error is replaced by a connection message only when AppUtils.isNetworkAvailable
                        // returns false.
                        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                            // Example: an IOException leaves status 0 and the generic msg; with no
                            // network the msg becomes this text and the status screen opens with
                            // code 4.
                            this.msg = "An error occurred. Kindly check your internet connection";
                        }
                        TransactionDetailsFragment.startStatusActivity(4, fragment, this.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Any other mode routes the result exactly as mode 0 does.
            default:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    if (this.status == 1) {
                        this.pin = "";
                        fragment.application.settings.postalCode = "";
                        TransactionDetailsFragment.startStatusActivity(this.status, fragment, this.msg);
                    } else if (this.status == 901) {
                        this.pin = "";
                        fragment.application.settings.postalCode = "";
                        TransactionDetailsFragment.startStatusActivity(this.status, fragment, this.msg);
                    } else if (this.status == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
                    } else {
                        this.pin = "";
                        fragment.application.settings.postalCode = "";
                        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                            this.msg = "An error occurred. Kindly check your internet connection";
                        }
                        TransactionDetailsFragment.startStatusActivity(4, fragment, this.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
