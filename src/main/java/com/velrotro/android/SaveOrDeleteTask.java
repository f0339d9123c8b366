/*
 * Saves or deletes one SavedAccountRecord through the service in the background, then reports the
 * outcome on the fragment that started it. The constructor used fixes mode, and mode decides how
 * host is cast: 0 for BeneficiaryDialogFragment, 1 for MyBillsFragment, 2 for
 * LipaKaroBillsFragment. It also decides which static lists and refresh flags are touched.
 * onPreExecute shows a progress dialog, doInBackground calls runSaveOrDelete to fill resultCode,
 * message and title, and onPostExecute calls showResult, which reads those fields on the UI
 * thread. On success the refresh flag is set and a deleted record leaves its list. On failure the
 * record's key, description and kind get back the values passed at construction.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cardentry.DialogCancelListener;

public final class SaveOrDeleteTask extends AsyncTask<Integer, Integer, Boolean> {

    /**
     * A value of 1 means the request succeeded, and 4 is set when the request threw. Any other
     * value comes straight from the service call. It is written in runSaveOrDelete and read in
     * showResult.
     */
    public int resultCode;
    /**
     * Text for the success toast or the failure alert, picked in runSaveOrDelete.
     */
    public String message;
    /**
     * Either "Success" or "Failure", but only the failure alert ever shows it.
     */
    public String title;
    // Selects which host screen this task serves.
    public final int mode;
    /**
     * Every branch casts this to the fragment type that mode names, so the two must always come
     * from the same constructor.
     */
    public final Fragment host;
    /**
     * Built against the host's activity when the task is created, shown in onPreExecute and
     * dismissed at the start of showResult.
     */
    public final ProgressDialog progressDialog;
    // Entry values restored when the request fails.
    public final String originalKey;
    public final String originalDescription;
    public final int originalKind;
    // 2 deletes the entry, anything else saves it.
    public final int action;
    /**
     * The record sent to the service. On failure it is changed in place, and on a successful
     * delete it is removed from the host's list.
     */
    public final SavedAccountRecord billerValue;

    /**
     * Serves LipaKaroBillsFragment as mode 2. On failure the three original values are copied back
     * onto billerValue, so they are what the record returns to.
     */
    public SaveOrDeleteTask(LipaKaroBillsFragment fragment,
                            SavedAccountRecord billerValue,
                            int action,
                            String originalKey,
                            String originalDescription,
                            int originalKind) {
        mode = 2;
        host = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.originalKey = originalKey;
        this.originalDescription = originalDescription;
        this.originalKind = originalKind;
        this.action = action;
        this.billerValue = billerValue;
    }

    /** Saves or deletes the biller entry on the background thread. */
    public final void runSaveOrDelete() {
        // Called only from doInBackground, so the service call runs off the UI thread. The three
        // branches differ in the host cast, and in mode 2 also in the wording used when there is
        // no network.
        switch (mode) {
            case 0:
                try {
                    boolean refreshPending = MyBillsFragment.refreshNeeded;
                    // A delete sends only the record's sequenceId. A save sends the sequenceId
                    // together with the current key, description and kind.
                    if (action == 2) {
                        resultCode = com.bumptech.glide.ServiceRequests.deleteBillAccount(((BeneficiaryDialogFragment) host).getActivity(), ((BeneficiaryDialogFragment) host).app, billerValue.sequenceId);
                    } else {
                        FragmentActivity activity = ((BeneficiaryDialogFragment) host).getActivity();
                        MyApplication app = ((BeneficiaryDialogFragment) host).app;
                        SavedAccountRecord entry = billerValue;
                        resultCode = com.bumptech.glide.ServiceRequests.saveBillAccount(activity, app, entry.sequenceId, entry.key,
                                entry.description, entry.kind);
                    }
                    // Only a returned 1 counts as success, and every other code gets the generic
                    // failure text.
                    if (resultCode == 1) {
                        message = "Saved successfully";
                        title = "Success";
                    } else {
                        message = "Sorry, we experienced an error while proessing your request";
                        title = "Failure";
                    }
                } catch (Exception e) {
                    // 4 marks a request that threw. Since it is not 1, showResult takes the
                    // failure path and restores the record.
                    resultCode = 4;
                    message = "Sorry, we experienced an error while proessing your request";
                    title = "Failure";
                    // After a thrown request the generic text is swapped for a connectivity hint
                    // when no network is available. A non-1 result code never gets this check.
                    if (!com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(((BeneficiaryDialogFragment) host).getActivity())) {
                        message = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            case 1:
                try {
                    boolean refreshPending = MyBillsFragment.refreshNeeded;
                    if (action == 2) {
                        resultCode = com.bumptech.glide.ServiceRequests.deleteBillAccount(((MyBillsFragment) host).getActivity(), ((MyBillsFragment) host).app, billerValue.sequenceId);
                    } else {
                        FragmentActivity activity = ((MyBillsFragment) host).getActivity();
                        MyApplication app = ((MyBillsFragment) host).app;
                        SavedAccountRecord entry = billerValue;
                        resultCode = com.bumptech.glide.ServiceRequests.saveBillAccount(activity, app, entry.sequenceId, entry.key,
                                entry.description, entry.kind);
                    }
                    if (resultCode == 1) {
                        message = "Saved successfully";
                        title = "Success";
                    } else {
                        message = "Sorry, we experienced an error while proessing your request";
                        title = "Failure";
                    }
                } catch (Exception e) {
                    // Same handling as mode 0. Any exception from the request, including one from
                    // the host cast or getActivity, lands here.
                    resultCode = 4;
                    message = "Sorry, we experienced an error while proessing your request";
                    title = "Failure";
                    if (!com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(((MyBillsFragment) host).getActivity())) {
                        message = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            default:
                try {
                    boolean refreshPending = LipaKaroBillsFragment.needsRefresh;
                    if (action == 2) {
                        resultCode = com.bumptech.glide.ServiceRequests.deleteBillAccount(((LipaKaroBillsFragment) host).getActivity(), ((LipaKaroBillsFragment) host).app, billerValue.sequenceId);
                    } else {
                        FragmentActivity activity = ((LipaKaroBillsFragment) host).getActivity();
                        MyApplication app = ((LipaKaroBillsFragment) host).app;
                        SavedAccountRecord entry = billerValue;
                        resultCode = com.bumptech.glide.ServiceRequests.saveBillAccount(activity, app, entry.sequenceId, entry.key,
                                entry.description, entry.kind);
                    }
                    if (resultCode == 1) {
                        message = "Saved successfully";
                        title = "Success";
                    } else {
                        message = "Sorry, we experienced an error while proessing your request";
                        title = "Failure";
                    }
                } catch (Exception e) {
                    resultCode = 4;
                    message = "Sorry, we experienced an error while proessing your request";
                    title = "Failure";
                    if (!com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(((LipaKaroBillsFragment) host).getActivity())) {
                        // This host uses longer connectivity wording than the other two modes.
                        message = "Dear customer,  we could not process your request. Kindly check your internet connection and try again.";
                    }
                }
                return;
        }
    }

    /** UI-thread result dispatch. */
    public final void showResult() {
        // Runs on the UI thread through onPostExecute. Each branch dismisses the progress dialog
        // first, so it is gone before the toast or alert appears.
        switch (mode) {
            case 0:
                // Any exception thrown while updating the UI is caught and ignored, so a failure
                // here shows nothing further.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On success mode 0 sets MyBillsFragment.refreshNeeded, the same flag that
                    // mode 1 sets.
                    if (resultCode == 1) {
                        Toast.makeText(((BeneficiaryDialogFragment) host).getActivity(), message, Toast.LENGTH_LONG).show();
                        MyBillsFragment.refreshNeeded = true;
                        if (action == 2) {
                            // Only a delete removes the record from the static visibleBills list.
                            // A save leaves it in place with its edited values.
                            BeneficiaryDialogFragment.visibleBills.remove(billerValue);
                        }
                    } else {
                        // On failure the in-memory record gets back the key, description and kind
                        // it had before the edit, then an alert shows title and message.
                        SavedAccountRecord entry = billerValue;
                        entry.key = originalKey;
                        entry.description = originalDescription;
                        entry.kind = originalKind;
                        ((BeneficiaryDialogFragment) host).dialog = new AlertDialog.Builder(((BeneficiaryDialogFragment) host).getActivity()).create();
                        ((BeneficiaryDialogFragment) host).dialog.setTitle(title);
                        ((BeneficiaryDialogFragment) host).dialog.setMessage(message);
                        ((BeneficiaryDialogFragment) host).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogCancelListener(13, this));
                        ((BeneficiaryDialogFragment) host).dialog.show();
                    }
                } catch (Exception e) {
                }
                return;
            case 1:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (resultCode == 1) {
                        Toast.makeText(((MyBillsFragment) host).getActivity(), message, Toast.LENGTH_LONG).show();
                        MyBillsFragment.refreshNeeded = true;
                        if (action == 2) {
                            // A delete removes the record from the static filtered list before the
                            // adapter is notified, so the row is gone when the list redraws. A
                            // save only triggers the redraw.
                            MyBillsFragment.filteredBillers.remove(billerValue);
                        }
                        ((MyBillsFragment) host).adapter.notifyDataSetChanged();
                    } else {
                        SavedAccountRecord entry = billerValue;
                        entry.key = originalKey;
                        entry.description = originalDescription;
                        entry.kind = originalKind;
                        ((MyBillsFragment) host).pendingDialog = new AlertDialog.Builder(((MyBillsFragment) host).getActivity()).create();
                        ((MyBillsFragment) host).pendingDialog.setTitle(title);
                        ((MyBillsFragment) host).pendingDialog.setMessage(message);
                        ((MyBillsFragment) host).pendingDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogCancelListener(21, this));
                        ((MyBillsFragment) host).pendingDialog.show();
                    }
                } catch (Exception e) {
                }
                return;
            default:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (resultCode == 1) {
                        Toast.makeText(((LipaKaroBillsFragment) host).getActivity(), message, Toast.LENGTH_LONG).show();
                        // This mode sets the LipaKaroBillsFragment flag, not the MyBillsFragment
                        // one that modes 0 and 1 use.
                        LipaKaroBillsFragment.needsRefresh = true;
                        if (action == 2) {
                            LipaKaroBillsFragment.filteredBillers.remove(billerValue);
                        }
                        ((LipaKaroBillsFragment) host).adapter.notifyDataSetChanged();
                    } else {
                        // Same rollback as the other modes, with the alert kept in this host's
                        // infoDialog field.
                        SavedAccountRecord entry = billerValue;
                        entry.key = originalKey;
                        entry.description = originalDescription;
                        entry.kind = originalKind;
                        ((LipaKaroBillsFragment) host).infoDialog = new AlertDialog.Builder(((LipaKaroBillsFragment) host).getActivity()).create();
                        ((LipaKaroBillsFragment) host).infoDialog.setTitle(title);
                        ((LipaKaroBillsFragment) host).infoDialog.setMessage(message);
                        ((LipaKaroBillsFragment) host).infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogCancelListener(22, this));
                        ((LipaKaroBillsFragment) host).infoDialog.show();
                    }
                } catch (Exception e) {
                    e.toString();
                }
                return;
        }
    }

    /**
     * Always returns null. The outcome travels in the resultCode, message and title fields, not in
     * the Boolean result.
     */
    @Override
    public final Boolean doInBackground(Integer... params) {
        runSaveOrDelete();
        return null;
    }

    /**
     * AsyncTask calls this on the UI thread after doInBackground returns, so the fields set there
     * are ready to read.
     */
    @Override
    public final void onPostExecute(Boolean result) {
        showResult();
    }

    /**
     * Runs on the UI thread before doInBackground. Both branches behave the same way: action 2
     * shows "Deleting..." and any other action shows "Saving...".
     */
    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
            case 1: {
                boolean refreshPending = MyBillsFragment.refreshNeeded;
                if (action == 2) {
                    progressDialog.setMessage("Deleting...");
                } else {
                    progressDialog.setMessage("Saving...");
                }
                progressDialog.show();
                return;
            }
            default: {
                boolean refreshPending = LipaKaroBillsFragment.needsRefresh;
                if (action == 2) {
                    progressDialog.setMessage("Deleting...");
                } else {
                    progressDialog.setMessage("Saving...");
                }
                progressDialog.show();
                return;
            }
        }
    }

    /**
     * Serves MyBillsFragment as mode 1, and otherwise fills the same fields as the other
     * constructors.
     */
    public SaveOrDeleteTask(MyBillsFragment fragment,
                            SavedAccountRecord billerValue,
                            int action,
                            String originalKey,
                            String originalDescription,
                            int originalKind) {
        mode = 1;
        host = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.originalKey = originalKey;
        this.originalDescription = originalDescription;
        this.originalKind = originalKind;
        this.action = action;
        this.billerValue = billerValue;
    }

    /**
     * Serves BeneficiaryDialogFragment as mode 0. The progress dialog is built from the fragment's
     * activity here, so getActivity is called when the task is created.
     */
    public SaveOrDeleteTask(BeneficiaryDialogFragment fragment,
                            SavedAccountRecord billerValue,
                            int action,
                            String originalKey,
                            String originalDescription,
                            int originalKind) {
        mode = 0;
        host = fragment;
        progressDialog = new ProgressDialog(fragment.getActivity());
        this.originalKey = originalKey;
        this.originalDescription = originalDescription;
        this.originalKind = originalKind;
        this.action = action;
        this.billerValue = billerValue;
    }
}
