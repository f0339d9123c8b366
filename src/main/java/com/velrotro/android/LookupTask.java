/*
 * Validates a transfer recipient with the server off the UI thread and passes the result to the
 * fragment that started it. The mode field picks both host and request: mode 0 expects a
 * CashTransferFragment and calls validateRecipient, and any other mode expects a SendMoneyFragment
 * and sends an MPB2BVALIDATE typed request. onPreExecute shows a Validating dialog,
 * requestTransfer runs in the background and leaves status and message in fields, and showResult
 * on the UI thread dismisses the dialog. It then opens a confirmation or the host's transaction
 * status screen with code 4.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import app.cipher.RequestContext;
import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import org.json.JSONObject;

public final class LookupTask extends AsyncTask<Integer, Integer, Boolean> {
    /**
     * mode decides the cast applied to host and the request sent; channel is passed unchanged to
     * either request.
     */
    public  final int mode, channel;
    public final String recipient,transferType;
    public final Fragment host;
    /**
     * status starts at 0 and message at empty text, and these defaults remain when a mode other
     * than 0 gets a reply without those keys.
     */
    public int status;
    public String message = "";
    public ProgressDialog progressDialog;
    public LookupTask (Fragment hostFragment, int channel, String recipient, String transferType, int mode) {
        this.mode = mode;
        this.host = hostFragment;
        this.channel = channel;
        this.recipient = recipient;
        this.transferType = transferType;
    }

    /**
     * The cash transfer screen's PesaLink check of a typed recipient (channel 31 for a phone number,
     * 36 for an account at the bank given by bankCode); it runs as mode 0. The MPB2BVALIDATEv2
     * request has no field for the bank, so bankCode is not sent.
     */
    public LookupTask (Fragment hostFragment, int channel, String recipient, String transferType, String bankCode) {
        this(hostFragment, channel, recipient, transferType, 0);
    }

    @Override
    public Boolean doInBackground(Integer... params) {
        // Both arms call requestTransfer, which does its own switch on mode; onPostExecute does
        // the same with showResult.
        switch (mode){
            case 0: requestTransfer(); break;
            default: requestTransfer(); break;
        }

        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        switch (mode){
            case 0: showResult(); break;
            default: showResult(); break;
        }
    }
    @Override
    public void onPreExecute() {
        switch (mode){
            // The dialog is created here on the UI thread from the host's activity; the cast
            // throws if the host does not match the mode.
            case 0: progressDialog = new ProgressDialog(((CashTransferFragment) host).getActivity());
                    progressDialog.setMessage("Validating...");
                    progressDialog.show();
                    break;
            default: progressDialog = new ProgressDialog(((SendMoneyFragment) host).getActivity());
                    progressDialog.setMessage("Validating...");
                    progressDialog.show();
                    break;
        }
    }
    public void showResult(){
        switch (mode){
            case 0: try {
                // In mode 0 the result is handled only while the dialog is still showing, so if it
                // was already dismissed neither confirmation nor status screen appears.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();

                    if(status == 1){
                        String transferTypeText = "Bank Transfer";
                        int hostTransferType = ((CashTransferFragment) host).transferType;
                        String pesalinkText = "Pesalink Transfer";
                        // && binds tighter than ||, so type 4 counts as PesaLink only for a bank
                        // whose subtitle is not KCB1, and pendingFlag true keeps Bank Transfer:
                        // type 4 with another bank and no pending flag gives Pesalink Transfer,
                        // and type 4 with KCB1 gives Bank Transfer.
                        if((hostTransferType == 5 || ((CashTransferFragment) host).transferType == 6 || ((CashTransferFragment) host).transferType == 5
                                || ((CashTransferFragment) host).transferType == 4 && !CashTransferFragment.selectedBank.subtitle.equals("KCB1"))
                                && !CashTransferFragment.pendingFlag) {
                            transferTypeText = "Pesalink Transfer";
                        }
                        // This local message shadows the field, which holds the server reply; the
                        // text joins the host's transactionRef, transferType and payment source,
                        // then to and the reply.
                        String message = "Transfer "+((CashTransferFragment) host).transactionRef+" "+transferType+" "+ServiceUtils.paymentSource(((CashTransferFragment) host).authMode, ((CashTransferFragment) host).app.settings)+" "+" to ";
                        message += this.message;
                        // On success the server message is the recipient name; it is also kept in
                        // a static on CashTransferFragment.
                        CashTransferFragment.recipientName = this.message;
                        String feeRange;
                        // A fee sentence is added only when settings.reference is 254, and getFee
                        // returning -1 leaves it out.
                        if(((CashTransferFragment) host).app.settings.reference.equals("254")) {
                            feeRange = ServiceUtils.getFee(((CashTransferFragment) host).getActivity(), ((CashTransferFragment) host).serviceType, transferType);
                            if (!feeRange.equals("-1")) {
                                message += "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(((CashTransferFragment) host).app) + " "+feeRange + ".";
                            }
                        }

                        CashTransferFragment transferFragment = (CashTransferFragment) host;
                        int currentType = transferFragment.transferType;
                        // For types 5 and 6 the title is always Pesalink Transfer, so
                        // transferTypeText decides the title only for other types, such as 4.
                        String dialogTitle = currentType != 5 && currentType != 6 ? transferTypeText : pesalinkText;
                        DialogHelper.showConfirmDialog(transferFragment.getActivity(), transferFragment, dialogTitle, message);
                    }
                    else {
                        ((CashTransferFragment) host).transactionStatusCode = 4;
                        // A status other than 1 shows the server message unless AppUtils.isNetworkAvailable returns
                        // false. In that case the connection message replaces it.
                        if(!AppUtils.isNetworkAvailable(((CashTransferFragment) host).getActivity())){
                            message = "An error occurred. Kindly check your internet connection";
                        }
                        CashTransferFragment.launchTransactionStatus((CashTransferFragment) host, message, 0.00);
                    }
                }
            }
            catch (Exception ex){
                ((CashTransferFragment) host).transactionStatusCode = 4;
                // Any exception in the mode 0 handling, including a failing cast or fee lookup,
                // sets code 4 and opens the status screen with the generic error.
                message = "An error occurred.";
                CashTransferFragment.launchTransactionStatus((CashTransferFragment) host, "An error occurred.", 0.00);
                ex.toString();
            }
            break;
            default: try {
                        // Unlike mode 0, this branch acts on the result whether or not the dialog
                        // was still showing.
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // On success the reply message and transferType go to showConfirmation;
                        // otherwise transactionType becomes 4 and the status screen opens, with a
                        // longer connection text when offline.
                        if(status == 1){
                            ((SendMoneyFragment) host).showConfirmation(transferType,message);
                        }
                        else {
                            ((SendMoneyFragment) host).transactionType = 4;
                            if(!AppUtils.isNetworkAvailable(((SendMoneyFragment) host).getActivity())){
                                message = "An error occurred while processing your request. Please check network connectivity and try again";
                            }
                            SendMoneyFragment.launchTransactionStatus((SendMoneyFragment) host, message, 0.00);
                        }
                    }
                    catch (Exception ex){
                        ((SendMoneyFragment) host).transactionType = 4;
                        message = "An error occurred.";
                        SendMoneyFragment.launchTransactionStatus((SendMoneyFragment) host, "An error occurred.", 0.00);
                        ex.toString();}
                    break;
        }
    }
    public void requestTransfer(){
        switch (mode){
            case 0: try {
                        // Mode 0 builds its request token from the same RequestContext and sends
                        // the host's passcode and authMode with the recipient and channel.
                        RequestContext context = new RequestContext((((CashTransferFragment) host).app), 0);
                        String sessionId = AppUtils.getRequestToken(context);
                        ((CashTransferFragment) host).getActivity();
                        JSONObject jSon = ServiceRequests.validateRecipient(
                                                context,
                                                ((CashTransferFragment) host).app,
                                                ((CashTransferFragment) host).app.settings.mobile,
                                                ((CashTransferFragment) host).app.settings.name,
                                                ((CashTransferFragment) host).app.settings.accountNumber,
                                                (String) ((CashTransferFragment) host).app.settings.accountDetails.get("accNum"),
                                                ((CashTransferFragment) host).passcode,
                                                recipient, sessionId,
                                                ((CashTransferFragment) host).authMode, this.channel);
                        // Missing status or message keys throw here, so mode 0 falls to the catch
                        // and reports status 4.
                        status = (jSon.getInt("status"));
                        message = jSon.getString("message");
                    }
                    catch (Exception ex){
                        ex.toString();
                        // Status 4 is never 1, so showResult takes the failure path with this
                        // message.
                        status = 4;
                        message = "An error occurred.";
                        if(!AppUtils.isNetworkAvailable(((CashTransferFragment) host).getActivity())){
                            message = "An error occurred. Kindly check your internet connection";
                        }
                    }
                    break;
            default: try {
                        RequestContext context = new RequestContext((((SendMoneyFragment) host).app), 0);
                        String sessionId = AppUtils.getRequestToken(context);
                        ((SendMoneyFragment) host).getActivity();

                        String payTypeName = "MPB2BVALIDATE";

                        // This branch sends a typed request with pay type MPB2BVALIDATE and the
                        // host's pinMode in place of mode 0's passcode and authMode.
                        JSONObject jSon = ServiceRequests.buildTypedRequest(
                                                context,
                                                ((SendMoneyFragment) host).app,
                                                payTypeName,
                                                ((SendMoneyFragment) host).app.settings.mobile,
                                                ((SendMoneyFragment) host).app.settings.name,
                                                ((SendMoneyFragment) host).app.settings.accountNumber,
                                                (String) ((SendMoneyFragment) host).app.settings.accountDetails.get("accNum"),
                                                ((SendMoneyFragment) host).app.settings.accountNumber,
                                                recipient, sessionId,
                                                ((SendMoneyFragment) host).pinMode,
                                                this.channel, "");
                        // Keys are checked first, so a reply without status leaves status 0, and
                        // the failure screen shows an empty message unless the network is down.
                        if(jSon.has("status"))
                            status = (jSon.getInt("status"));
                        if(jSon.has("message"))
                            message = jSon.getString("message");
                    }
                    catch (Exception ex){
                        ex.toString();
                        ex.printStackTrace();
                        status = 4;
                        message = "An error occurred.";
                        if(!AppUtils.isNetworkAvailable(((SendMoneyFragment) host).getActivity())){
                            message = "An error occurred. Kindly check your internet connection";
                        }
                    }
                    break;
        }
    }
}
