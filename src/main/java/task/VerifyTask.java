package task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bumptech.glide.BankRequests;
import com.velrotro.android.MyApplication;
import com.velrotro.android.TransferFragment;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import org.json.JSONObject;

/**
 * Sets up the loan standing order of the standing-order screen (MKSSO) with the entered PIN: the
 * amount, the day of the month (dayOfMonth) and the duration (durationIndex) the screen holds, and the
 * kind picked on the loan screen (TransferFragment.instanceCounter). The server's status goes to
 * the screen's transferType, which the status screen shows.
 */
public final class VerifyTask extends AsyncTask<Integer, Void, Boolean> {
    public final TransferFragment owner;
    public final String pin;
    public String message = "";
    public ProgressDialog progressDialog;

    public VerifyTask(TransferFragment owner, String pin) {
        this.owner = owner;
        this.pin = pin;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(owner.getActivity());
        progressDialog.setMessage("Processing...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public Boolean doInBackground(Integer... params) {
        try {
            MyApplication app = owner.app;
            RequestContext cipher = new RequestContext(app, 0);
            JSONObject response = BankRequests.buildSsoRequest(cipher, app, app.settings.mobile, app.settings.name,
                    app.settings.accountNumber, pin, owner.amountValue, owner.dayOfMonth, owner.durationIndex,
                    TransferFragment.instanceCounter);
            owner.transferType = response.getInt("status");
            message = response.getString("message");
        } catch (Exception e) {
            owner.transferType = 4;
            message = "An error occurred.";
            if (!AppUtils.isNetworkAvailable(owner.getActivity())) {
                message = "An error occurred. Kindly check your internet connection";
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (owner.getActivity() == null) {
            return;
        }
        if (owner.transferType == 404) {
            AppUtils.endExpiredSession(owner.getActivity(), owner.app);
            return;
        }
        if (owner.transferType == 1) {
            // As on the other screens, a PIN that went through is kept for the session.
            owner.app.settings.postalCode = pin;
            owner.app.restartTimer();
        }
        owner.enteredPin = "";
        TransferFragment.openTransactionStatus(owner, message, owner.amountValue);
    }
}
