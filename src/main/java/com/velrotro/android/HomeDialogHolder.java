/*
 * Runs one network request on a background thread for any of twelve host screens, then updates
 * that screen on the UI thread. Each constructor stores its host, puts a ProgressDialog (or, for
 * TariffActivity, an ArrayList of TransferDetails) in the dialog field, and fixes taskType.
 * onPreExecute, doInBackground and showResult each switch on taskType, so all three phases of one
 * task take the same branch for the same host. doInBackground fills the status and message fields,
 * and on some branches saves data through the host, while showResult reads those fields to close
 * the progress dialog and show the outcome. The background result value is always null, so the
 * fields are the only channel between the two phases.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.AppUtils;

import model.LoanEntry;
import app.cipher.RequestContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DeviceInfo;

// Background request shared by several screens; taskType picks the host screen and the request it sends.
public final class HomeDialogHolder extends AsyncTask<String, String, Boolean> {
    /**
     * Holds a ProgressDialog for every host except TariffActivity, where it holds the ArrayList of
     * TransferDetails that doInBackground fills and showResult copies into the screen. Every use
     * casts it by taskType, so what the constructor stores here must match the taskType it sets.
     */
    public final Object dialog;
    /**
     * Written in doInBackground and read in showResult. Most branches treat 1 as success. taskType
     * 2 instead branches on 815 and 801, and taskType 5 checks 404 before 1. Failure paths set 0,
     * 4 or 5 depending on the branch, and some catch blocks leave it as it was, which is the int
     * default 0 if nothing was read.
     */
    public int status;
    /**
     * Only the PhoneEntryFragment and GetStartedActivity constructors start this as an empty
     * string; the others leave the Java default of null until doInBackground assigns it.
     */
    public String message;
    /**
     * Typed as Object so one field can hold any of the twelve host classes; each branch casts it
     * back to the class that matches taskType.
     */
    public final Object host;

    /**
     * Set once by the constructor and never changed. Values 0 to 10 have their own cases in every
     * switch, and 11 has none, so the tariff task always falls through to the default branch.
     */
    public int taskType;

    /**
     * The progress dialog takes the fragment's current activity as its context, so this task is
     * expected to be built while the fragment is attached to an activity.
     */
    public HomeDialogHolder(PhoneEntryFragment parentFragment) {
        host = parentFragment;
        message = "";
        dialog = new ProgressDialog(parentFragment.getActivity());
        taskType = 0;
    }

    /**
     * The int argument is ignored here and in every other two-argument constructor of this class;
     * each one only delegates to the matching one-argument constructor.
     */
    public HomeDialogHolder(PhoneEntryFragment parentFragment, int i) {
        this(parentFragment);
    }

    public HomeDialogHolder(GetStartedActivity parentActivity) {
        host = parentActivity;
        message = "";
        dialog = new ProgressDialog(parentActivity);
        taskType = 1;
    }

    public HomeDialogHolder(GetStartedActivity parentActivity, int i) {
        this(parentActivity);
    }

    public HomeDialogHolder(HomeActivity parentActivity) {
        host = parentActivity;
        dialog = new ProgressDialog(parentActivity);
        taskType = 2;
    }

    public HomeDialogHolder(HomeActivity parentActivity, int i) {
        this(parentActivity);
    }

    public HomeDialogHolder(HomeFragment parentFragment) {
        host = parentFragment;
        dialog = new ProgressDialog(parentFragment.getActivity());
        taskType = 3;
    }

    public HomeDialogHolder(HomeFragment parentFragment, int i) {
        this(parentFragment);
    }

    public HomeDialogHolder(LoanDetailsActivity parentActivity) {
        host = parentActivity;
        dialog = new ProgressDialog(parentActivity.getActivity());
        taskType = 5;
    }

    public HomeDialogHolder(LoanDetailsActivity parentActivity, int i) {
        this(parentActivity);
    }

    public HomeDialogHolder(MvisaOnboardingActivity parentActivity) {
        host = parentActivity;
        dialog = new ProgressDialog(parentActivity);
        taskType = 6;
    }

    public HomeDialogHolder(MvisaOnboardingActivity parentActivity, int i) {
        this(parentActivity);
    }

    /**
     * No progress dialog is made for the tariff screen; the dialog field holds an empty list that
     * the background step fills and showResult hands to the screen's own items.
     */
    public HomeDialogHolder(TariffActivity parentActivity) {
        host = parentActivity;
        dialog = new ArrayList<TransferDetails>();
        taskType = 11;
    }

    public HomeDialogHolder(TariffActivity parentActivity, int i) {
        this(parentActivity);
    }

    public HomeDialogHolder(LoanFormFragment parentFragment) {
        host = parentFragment;
        dialog = new ProgressDialog(parentFragment.getActivity());
        taskType = 9;
    }

    public HomeDialogHolder(LoanFormFragment parentFragment, int i) {
        this(parentFragment);
    }

    public HomeDialogHolder(ContactMeFragment parentFragment) {
        host = parentFragment;
        dialog = new ProgressDialog(parentFragment.getActivity());
        taskType = 7;
    }

    public HomeDialogHolder(ContactMeFragment parentFragment, int i) {
        this(parentFragment);
    }

    public HomeDialogHolder(ProfileDetailsFragment parentFragment) {
        host = parentFragment;
        dialog = new ProgressDialog(parentFragment.getActivity());
        taskType = 8;
    }

    public HomeDialogHolder(ProfileDetailsFragment parentFragment, int i) {
        this(parentFragment);
    }

    public HomeDialogHolder(OtherCountryHomeFragment parentFragment) {
        host = parentFragment;
        dialog = new ProgressDialog(parentFragment.getActivity());
        taskType = 4;
    }

    public HomeDialogHolder(OtherCountryHomeFragment parentFragment, int i) {
        this(parentFragment);
    }

    public HomeDialogHolder(PinEntryFragment parentFragment) {
        host = parentFragment;
        dialog = new ProgressDialog(parentFragment.getActivity());
        taskType = 10;
    }

    public HomeDialogHolder(PinEntryFragment parentFragment, int i) {
        this(parentFragment);
    }

    /**
     * Runs on the UI thread before doInBackground starts. Every ProgressDialog branch sets a label
     * and shows the dialog, and the default branch empties the tariff list so that only rows added
     * by this run are later copied to the screen.
     */
    @Override
    public final void onPreExecute() {
        switch (taskType) {
            case 0:
                ((ProgressDialog) dialog).setMessage("Loading...");
                ((ProgressDialog) dialog).show();
                break;
            case 1:
                ((ProgressDialog) dialog).setMessage("Loading...");
                ((ProgressDialog) dialog).show();
                break;
            case 2:
                super.onPreExecute();
                ((ProgressDialog) dialog).setMessage("Initializing...");
                ((ProgressDialog) dialog).show();
                break;
            case 3:
                super.onPreExecute();
                ((ProgressDialog) dialog).setMessage("Processing...");
                ((ProgressDialog) dialog).show();
                break;
            case 4:
                super.onPreExecute();
                ((ProgressDialog) dialog).setMessage("Processing...");
                ((ProgressDialog) dialog).show();
                break;
            case 5:
                ((ProgressDialog) dialog).setMessage("Loading...");
                ((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
                ((ProgressDialog) dialog).show();
                break;
            case 6:
                super.onPreExecute();
                ((ProgressDialog) dialog).setMessage("Processing...");
                ((ProgressDialog) dialog).show();
                break;
            case 7:
                ((ProgressDialog) dialog).setMessage("Processing...");
                ((ProgressDialog) dialog).show();
                break;
            case 8:
                ((ProgressDialog) dialog).setMessage("Processing...");
                ((ProgressDialog) dialog).show();
                break;
            case 9:
                ((ProgressDialog) dialog).setMessage("Processing...");
                ((ProgressDialog) dialog).show();
                break;
            case 10:
                ((ProgressDialog) dialog).setMessage("Sending...");
                ((ProgressDialog) dialog).show();
                break;
            default:
                super.onPreExecute();
                ((ArrayList) dialog).clear();
                break;
        }
    }

    /**
     * Runs off the UI thread, so branches only send a request and store values, leaving views to
     * showResult. Only the tariff branch reads args, as its query string.
     */
    @Override
    public final Boolean doInBackground(String... args) {
        // Each branch sends a different request but follows one pattern: send, then copy the
        // status and message keys into the fields, then on some branches save data through the
        // host when status is 1.
        switch (taskType) {
            case 0:
                storeAppKeys();
                break;
            case 1:
                storeStartupKeys();
                break;
            case 2:
                requestMvisaStatus();
                break;
            case 3:
                submitForm();
                break;
            case 4:
                // This sends the same request as submitForm does for HomeFragment, but on success
                // it marks the account on OtherCountryHomeFragment.
                try {
                    // Neither catch below sets status, so if parsing fails after the status key
                    // was read the server value stays; if nothing was read it stays 0, which
                    // showResult treats as failure.
                    OtherCountryHomeFragment parentFragment = (OtherCountryHomeFragment) host;
                    final String installationId = DeviceInfo.installationId(parentFragment.getActivity());
                    String subscriberId = AppUtils.getSubscriberId(parentFragment.getActivity(), parentFragment.app);
                    parentFragment.getActivity();
                    RequestContext apiRequest = new RequestContext(parentFragment.app, 0);
                    JSONObject jsonResponse = ServiceRequests.registerCustomer(apiRequest, parentFragment.app, installationId, subscriberId,
                            parentFragment.app.settings.accountNumber, parentFragment.app.settings.reference);
                    status = jsonResponse.getInt("status");
                    message = jsonResponse.getString("message");
                    if (status == 1) {
                        // Runs on the background thread and only after the server returns status
                        // 1, so the account is never marked for a rejected registration.
                        OtherCountryHomeFragment.markAccountCreated(parentFragment);
                    }
                } catch (JSONException | IOException e) {
                    message = "An error occurred during processing of your request";
                } catch (Exception e) {
                    message = "An error occurred during processing of your request";
                }
                break;
            case 5:
                loadLoanDetails();
                break;
            case 6:
                try {
                    // The opt-in request sends the passcode the user typed on the onboarding
                    // screen. showResult later stores that passcode in settings, but only on
                    // status 1.
                    MvisaOnboardingActivity parentActivity = (MvisaOnboardingActivity) host;
                    String installationId = DeviceInfo.installationId(parentActivity);
                    String subscriberId = AppUtils.getSubscriberId(parentActivity, parentActivity.app);
                    RequestContext apiRequest = new RequestContext(parentActivity.app, 0);
                    JSONObject jsonResponse = ServiceRequests.optInToMvisa(apiRequest, parentActivity.app, installationId, subscriberId,
                            parentActivity.app.settings.accountNumber, parentActivity.passcode,
                            parentActivity.app.settings.accountNumber, parentActivity.app.settings.reference);
                    // The catch blocks below replace message but leave status as read, so a
                    // response whose message key is missing keeps its server status while showing
                    // the generic error text.
                    status = jsonResponse.getInt("status");
                    message = jsonResponse.getString("message");
                } catch (JSONException e) {
                    e.toString();
                    message = "An error occurred during processing of your request";
                } catch (IOException e) {
                    e.toString();
                    message = "An error occurred during processing of your request";
                } catch (Exception e) {
                    e.toString();
                    message = "An error occurred during processing of your request";
                }
                break;
            case 7:
                try {
                    // Every value sent comes from static fields of ContactMeFragment rather than
                    // the fragment instance, so the screen must set them before this task is
                    // executed.
                    ContactMeFragment parentFragment = (ContactMeFragment) host;
                    parentFragment.getActivity();
                    // Cases 7, 8 and 9 call the same registerCustomerDetails with a different
                    // leading int (3, 1 and 2) and five strings taken from their host.
                    JSONObject jsonResponse = ServiceRequests.registerCustomerDetails(3,
                            ContactMeFragment.mobileNumber, ContactMeFragment.userName,
                            ContactMeFragment.emailAddress, ContactMeFragment.selectedProduct, ContactMeFragment.narration);
                    // This request family uses upper-case "STATUS" and "STATUS_MESSAGE" keys,
                    // unlike the lower-case "status" and "message" used by the RequestContext calls.
                    status = jsonResponse.getInt("STATUS");
                    message = jsonResponse.getString("STATUS_MESSAGE");
                    // The server message is passed through AppUtils.messageOrDefault with the app before display, and
                    // only on this path.
                    message = AppUtils.messageOrDefault(((ContactMeFragment) host).app, message);
                    if (status == 1) {
                        // Contact details are saved on the background thread, and only after the
                        // server has accepted the request with status 1.
                        ContactMeFragment.saveContactDetails(parentFragment);
                    }

                } catch (IOException e) {
                    // On either caught failure, status 4 and a message built by
                    // DeviceInfo.errorMessage for the fragment's app are shown. Only IOException
                    // and JSONException are caught on this branch.
                    e.toString();
                    status = 4;
                    ContactMeFragment parentFragment = (ContactMeFragment) host;
                    message = DeviceInfo.errorMessage(parentFragment.getActivity(), parentFragment.app);
                } catch (JSONException e) {
                    e.toString();
                    status = 4;
                    ContactMeFragment parentFragment = (ContactMeFragment) host;
                    message = DeviceInfo.errorMessage(parentFragment.getActivity(), parentFragment.app);
                }
                break;
            case 8:
                try {
                    ProfileDetailsFragment parentFragment = (ProfileDetailsFragment) host;
                    parentFragment.getActivity();
                    // The fields read here are static fields on ProfileDetailsFragment, and the
                    // last argument is always an empty string.
                    JSONObject jsonResponse = ServiceRequests.registerCustomerDetails(1, ProfileDetailsFragment.savedPhone,
                            ProfileDetailsFragment.savedName, ProfileDetailsFragment.savedEmail,
                            ProfileDetailsFragment.savedIdNumber, "");
                    status = jsonResponse.getInt("STATUS");
                    message = jsonResponse.getString("STATUS_MESSAGE");
                    if (status == 1) {
                        ProfileDetailsFragment.saveProfile(parentFragment);
                    }

                } catch (IOException e) {
                    // Both failure paths give status 4 and one fixed English message; unlike case
                    // 7, no lookup through DeviceInfo is made.
                    e.toString();
                    status = 4;
                    message = "We experienced a problem while registering";
                } catch (JSONException e) {
                    e.toString();
                    status = 4;
                    message = "We experienced a problem while registering";
                }
                break;
            case 9:
                try {
                    LoanFormFragment parentFragment = (LoanFormFragment) host;
                    // selectedLoan is overwritten from RequestLoanActivity.loanTitle before the
                    // request, so the loan sent is whichever title that activity last set, not an
                    // earlier value on the fragment.
                    parentFragment.selectedLoan = RequestLoanActivity.loanTitle;
                    parentFragment.getActivity();
                    JSONObject jsonResponse = ServiceRequests.registerCustomerDetails(2, parentFragment.idNumber,
                            parentFragment.userName, parentFragment.emailAddress,
                            parentFragment.selectedLoan, parentFragment.placeholder);
                    status = jsonResponse.getInt("STATUS");
                    message = jsonResponse.getString("STATUS_MESSAGE");
                    if (status == 1) {
                        // Preferences are saved only on status 1, on the background thread and
                        // before showResult shows the Success dialog.
                        LoanFormFragment.savePreferences(parentFragment);
                    }

                } catch (IOException e) {
                    e.toString();
                    status = 4;
                    message = "We experienced a problem while registering";
                } catch (JSONException e) {
                    e.toString();
                    status = 4;
                    message = "We experienced a problem while registering";
                }
                break;
            case 10:
                try {
                    // Sends the inbox message through BankRequests with the account number from
                    // settings and the "accNum" entry of accountDetails, which is passed twice,
                    // along with the PIN just entered and PinEntryFragment.savedPin.
                    PinEntryFragment parentFragment = (PinEntryFragment) host;
                    final String installationId = DeviceInfo.installationId(parentFragment.getActivity());
                    String subscriberId = AppUtils.getSubscriberId(parentFragment.getActivity(), parentFragment.app);
                    parentFragment.getActivity();
                    RequestContext apiRequest = new RequestContext(parentFragment.app, 0);
                    JSONObject jsonResponse = BankRequests.transferInbox(apiRequest, parentFragment.app, installationId, subscriberId,
                            parentFragment.app.settings.accountNumber, (String) parentFragment.app.settings.accountDetails.get("accNum"),
                            parentFragment.enteredPin, (String) parentFragment.app.settings.accountDetails.get("accNum"),
                            PinEntryFragment.savedPin);
                    status = jsonResponse.getInt("status");
                    message = jsonResponse.getString("message");
                } catch (JSONException e) {
                    // Both failure paths set status 4, but the message text differs: JSON parse
                    // errors mention sending, while any other exception uses the registering
                    // message.
                    e.toString();
                    status = 4;
                    message = "We experienced a problem while sending request";
                } catch (Exception e) {
                    e.toString();
                    status = 4;
                    message = "We experienced a problem while registering";
                }
                break;
            default:
                // Read before the try block, so the tariff task must be executed with at least one
                // string argument; with none this line throws ArrayIndexOutOfBoundsException,
                // which no catch here handles.
                String tariffQuery = args[0];
                try {
                    TariffActivity parentActivity = (TariffActivity) host;
                    // The tariff request is built without a RequestContext and answers with the
                    // upper-case STATUS, STATUS_MESSAGE and DATA keys.
                    JSONObject jsonResponse = ServiceRequests.fetchTariffs(parentActivity.app,
                            parentActivity.app.settings.reference, TariffDetailsActivity.tariffCategory, tariffQuery);
                    status = jsonResponse.getInt("STATUS");
                    message = jsonResponse.getString("STATUS_MESSAGE");
                    if (status == 1) {
                        JSONArray dataset = jsonResponse.getJSONArray("DATA");
                        // Walks DATA from last to first and inserts each row at index 0, so the
                        // list ends in server order. With DATA [A, B, C]: i=2 gives [C], i=1 gives
                        // [B, C], i=0 gives [A, B, C]. If a record fails to parse, status stays 1
                        // and the list keeps only rows after that index.
                        for (int i = dataset.length() - 1; i >= 0; i--) {
                            JSONObject record = dataset.getJSONObject(i);
                            String service = record.getString("service");
                            String charge = record.getString("charge");
                            TransferDetails transferDetails = new TransferDetails(service, charge);
                            ((ArrayList<TransferDetails>) dialog).add(0, transferDetails);
                        }
                    }
                } catch (JSONException e) {
                    message = "An error occurred while fetching tariff guide";
                } catch (Exception e) {
                    message = "An error occurred while fetching tariff guide";
                }
                break;
        }
        // onPostExecute ignores this value; showResult gets the outcome from status, message and
        // dialog instead.
        return null;
    }

    /**
     * Called by AsyncTask on the UI thread once doInBackground has returned.
     */
    @Override
    public final void onPostExecute(Boolean result) {
        showResult();
    }

    /**
     * Runs on the UI thread. Every branch is wrapped in a catch that discards any exception, so a
     * failure while updating the host just leaves the screen as it was. ProgressDialog branches
     * close the dialog before showing the result, so it never stays over the result dialog.
     */
    public final void showResult() {
        switch (taskType) {
            case 0:
                try {
                    PhoneEntryFragment parentFragment = (PhoneEntryFragment) host;
                    if (((ProgressDialog) dialog).isShowing()) {
                        ((ProgressDialog) dialog).dismiss();
                    }
                    if (status == 1) {
                        String phone = PhoneEntryFragment.lastPhoneA;
                        // Navigation to the home screen happens only on status 1; the keys were
                        // already stored during doInBackground.
                        parentFragment.launchHome();
                    } else {
                        PhoneEntryFragment.showInfoDialog(parentFragment, "Failed",
                                message, "Okay");
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    GetStartedActivity parentActivity = (GetStartedActivity) host;
                    if (((ProgressDialog) dialog).isShowing()) {
                        ((ProgressDialog) dialog).dismiss();
                    }
                    if (status == 1) {
                        int default_flag = GetStartedActivity.DEFAULT_FLAG;
                    } else {
                        // Any status other than 1, including the 5 set by storeStartupKeys on
                        // failure, shows the message in the activity's error dialog.
                        GetStartedActivity.showErrorDialog(parentActivity, message);
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    HomeActivity parentActivity = (HomeActivity) host;
                    ((ProgressDialog) dialog).dismiss();
                    // Only the exact codes 815 and 801 start another screen. 815 first records
                    // PS_MVISA_ONBOARDED as true and commits it, then opens MvisaActivity; 801
                    // opens MvisaOnboardingActivity. Every other code, including 0 after a failed
                    // request, shows the message in a Failed alert.
                    if (status == 815) {
                        parentActivity.prefsEditor.putBoolean("PS_MVISA_ONBOARDED", true);
                        parentActivity.prefsEditor.commit();
                        Intent newIntent = new Intent(parentActivity, MvisaActivity.class);
                        parentActivity.startActivity(newIntent);
                    } else if (status == 801) {
                        Intent newIntent = new Intent(parentActivity, MvisaOnboardingActivity.class);
                        parentActivity.startActivity(newIntent);
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(parentActivity).create();
                        alertDialog.setTitle("Failed");
                        alertDialog.setMessage(message);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Okay",
                                new AlertDialogButtonListener(this, 1, alertDialog));
                        alertDialog.show();
                    }
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    HomeFragment parentFragment = (HomeFragment) host;
                    ((ProgressDialog) dialog).dismiss();
                    if (status == 1) {
                        String tag = HomeFragment.TAG;
                        // On success the activation prompt is refreshed before the success dialog
                        // is shown with the account number from settings and the server message.
                        parentFragment.updateActivationPrompt();
                        HomeFragment.showActivationSuccess(parentFragment, parentFragment.application.settings.accountNumber, message);
                    } else {
                        HomeFragment.showRetryDialog(parentFragment, message);
                    }
                } catch (Exception e) {
                }
                break;
            case 4:
                try {
                    OtherCountryHomeFragment parentFragment = (OtherCountryHomeFragment) host;
                    ((ProgressDialog) dialog).dismiss();
                    if (status == 1) {
                        String suggestedHeading = OtherCountryHomeFragment.suggestedHeading;
                        // Same flow as the HomeFragment case: refresh the activation card, then
                        // show success with the account number and server message, or show a retry
                        // dialog with the message.
                        parentFragment.setupActivationCard();
                        OtherCountryHomeFragment.showActivationSuccess(parentFragment, parentFragment.app.settings.accountNumber, message);
                    } else {
                        OtherCountryHomeFragment.showRetryDialog(parentFragment, message);
                    }

                } catch (Exception e) {
                }
                break;
            case 5:
                try {
                    LoanDetailsActivity parentActivity = (LoanDetailsActivity) host;
                    if (((ProgressDialog) dialog).isShowing()) {
                        ((ProgressDialog) dialog).dismiss();
                    }

                    // 404 is checked before success, and only 404 is handed to AppUtils.endExpiredSession. Every
                    // other non-1 status shows the server message.
                    if (status == 404) {
                        AppUtils.endExpiredSession(parentActivity.getActivity(), parentActivity.app);
                    } else if (status == 1) {
                        LoanDetailsActivity.refreshAccountView(parentActivity);
                    } else {
                        LoanDetailsActivity.showErrorDialog(parentActivity, message);
                    }

                    // Runs after the screen update above and only on status 1: the PIN the user
                    // entered is copied into settings.postalCode and the app timer is restarted.
                    if (status == 1) {
                        parentActivity.app.settings.postalCode = parentActivity.pinCode;
                        parentActivity.app.restartTimer();
                    }
                } catch (Exception e) {
                }
                break;
            case 6:
                try {
                    MvisaOnboardingActivity parentActivity = (MvisaOnboardingActivity) host;
                    ((ProgressDialog) dialog).dismiss();

                    // The outcome dialog is shown first, then on success the entered passcode is
                    // copied into settings.postalCode and the app timer is restarted, matching the
                    // loan details case.
                    if (status == 1) {
                        MvisaOnboardingActivity.showSuccessDialog(parentActivity, message);
                    } else {
                        MvisaOnboardingActivity.showErrorDialog(parentActivity, message);
                    }
                    if (status == 1) {
                        parentActivity.app.settings.postalCode = parentActivity.passcode;
                        parentActivity.app.restartTimer();
                    }
                } catch (Exception e) {
                }
                break;
            case 7:
                try {
                    ContactMeFragment parentFragment = (ContactMeFragment) host;
                    if (((ProgressDialog) dialog).isShowing()) {
                        ((ProgressDialog) dialog).dismiss();
                    }
                    // Both outcomes build a new AlertDialog into the fragment's progressDialog
                    // field, replacing whatever it held. Only success logs the "apply_now"
                    // analytics event, tagged with the product that was sent.
                    if (status == 1) {
                        parentFragment.progressDialog = new AlertDialog.Builder(parentFragment.getActivity()).create();
                        parentFragment.progressDialog.setTitle(DeviceInfo.successLabel(parentFragment.getActivity(),
                                parentFragment.app));
                        parentFragment.progressDialog.setMessage(message);
                        parentFragment.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OKAY",
                                new ContactMeResultButtonListener(this, 0));
                        parentFragment.progressDialog.show();

                        Bundle analyticsData = new Bundle();
                        analyticsData.putString("product", ContactMeFragment.selectedProduct);
                        parentFragment.mFirebaseAnalytics.logEvent("apply_now", analyticsData);

                    } else {
                        parentFragment.progressDialog = new AlertDialog.Builder(parentFragment.getActivity()).create();
                        parentFragment.progressDialog.setTitle(DeviceInfo.failedLabel(parentFragment.getActivity(),
                                parentFragment.app));
                        parentFragment.progressDialog.setMessage(message);
                        Context context = parentFragment.getActivity();
                        // The button label follows the app language: with language "FR" it comes
                        // from the txt_okay string resource, and with any other value such as "EN"
                        // it is the literal "OK".
                        String buttonLabel = parentFragment.app.settings.language.equals("FR")
                                ? context.getResources().getString(R.string.txt_okay) : "OK";

                        parentFragment.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonLabel,
                                new ContactMeResultButtonListener(this, 1));
                        parentFragment.progressDialog.show();
                    }
                } catch (Exception e) {
                }
                break;
            case 8:
                try {
                    ProfileDetailsFragment parentFragment = (ProfileDetailsFragment) host;
                    if (((ProgressDialog) dialog).isShowing()) {
                        ((ProgressDialog) dialog).dismiss();
                    }
                    if (status == 1) {
                        // The result dialog is stored on the fragment's dialog field. The listener
                        // gets 0 on success and 1 on failure, so one listener class can react
                        // differently to the two outcomes.
                        parentFragment.dialog = new AlertDialog.Builder(parentFragment.getActivity()).create();
                        parentFragment.dialog.setTitle("Success");
                        parentFragment.dialog.setMessage(message);
                        parentFragment.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                new RegisterDialogListener(this, 0));
                        parentFragment.dialog.show();

                    } else {
                        parentFragment.dialog = new AlertDialog.Builder(parentFragment.getActivity()).create();
                        parentFragment.dialog.setTitle("Sorry");
                        parentFragment.dialog.setMessage(message);
                        parentFragment.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                new RegisterDialogListener(this, 1));
                        parentFragment.dialog.show();
                    }
                } catch (Exception e) {
                }
                break;
            case 9:
                try {
                    LoanFormFragment parentFragment = (LoanFormFragment) host;
                    if (((ProgressDialog) dialog).isShowing()) {
                        ((ProgressDialog) dialog).dismiss();
                    }
                    if (status == 1) {
                        // Same pattern as the profile case, with the dialog stored in
                        // confirmDialog and HomeNavigationClickListener given 0 for success and 1
                        // for failure.
                        parentFragment.confirmDialog = new AlertDialog.Builder(parentFragment.getActivity()).create();
                        parentFragment.confirmDialog.setTitle("Success");
                        parentFragment.confirmDialog.setMessage(message);
                        parentFragment.confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OKAY",
                                new HomeNavigationClickListener(this, 0));
                        parentFragment.confirmDialog.show();

                    } else {
                        parentFragment.confirmDialog = new AlertDialog.Builder(parentFragment.getActivity()).create();
                        parentFragment.confirmDialog.setTitle("Sorry");
                        parentFragment.confirmDialog.setMessage(message);
                        parentFragment.confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                new HomeNavigationClickListener(this, 1));
                        parentFragment.confirmDialog.show();
                    }
                } catch (Exception e) {
                }
                break;
            case 10:
                try {
                    PinEntryFragment parentFragment = (PinEntryFragment) host;
                    if (((ProgressDialog) dialog).isShowing()) {
                        ((ProgressDialog) dialog).dismiss();
                    }

                    // Log analytical event
                    Bundle bundle = new Bundle();
                    bundle.putString("service", "INBX");
                    // The same bundle, with service "INBX", goes with both outcomes, and only the
                    // event name differs: "secure_message_sent" on status 1 and
                    // "transaction_failed" otherwise. The boolean passed to showMessageDialog
                    // follows the same split.
                    if (status == 1) {
                        PinEntryFragment.showMessageDialog(parentFragment, "Success", message, true);
                        parentFragment.analytics.logEvent("secure_message_sent", bundle);
                    } else {
                        PinEntryFragment.showMessageDialog(parentFragment, "Oops", message, false);
                        parentFragment.analytics.logEvent("transaction_failed", bundle);
                    }
                } catch (Exception e) {
                }
                break;
            default:
                try {
                    TariffActivity parentActivity = (TariffActivity) host;
                    int previousItemsCount = parentActivity.items.size();
                    // On success the screen's items are replaced by the fetched rows, the adapter
                    // is told to redraw, and the content view is shown in place of the loading
                    // view. Any other status hides the loading view and shows the message in a
                    // long toast.
                    if (status == 1) {
                        // Clearing first makes the screen show exactly the fetched rows, with
                        // nothing left over from an earlier load.
                        parentActivity.items.clear();
                        parentActivity.items.addAll((ArrayList<TransferDetails>) dialog);

                        // The adapter must be notified after items changes, or the list view keeps
                        // drawing the old rows.
                        parentActivity.adapter.notifyDataSetChanged();

                        parentActivity.contentView.setVisibility(View.VISIBLE);
                        parentActivity.loadingView.setVisibility(View.GONE);
                    } else {
                        parentActivity.hideLoading();
                        Toast.makeText(parentActivity, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Asks BankRequests for the app and user keys and stores them in the fragment's preferences.
     * The message starts as status_desc and is replaced by message when that key is present.
     */
    private void storeAppKeys() {
        PhoneEntryFragment parentFragment = (PhoneEntryFragment) host;
        try {
            MyApplication application = (MyApplication) parentFragment.getActivity().getApplication();
            parentFragment.getActivity();
            JSONObject jsonResponse = BankRequests.requestAppKey(application);
            status = jsonResponse.getInt("status");
            message = jsonResponse.getString("status_desc");
            if (jsonResponse.has("message")) {
                message = jsonResponse.getString("message");
            }

            // The keys are read whatever the status is, so a response without appk or userk throws
            // JSONException and ends in status 5 with the generic text. For example, {status: 0,
            // status_desc: "X"} yields status 5, and "X" is not shown.
            final String app_key = jsonResponse.getString("appk").trim();
            final String user_key = jsonResponse.getString("userk").trim();
            // Both keys are trimmed of surrounding whitespace, stored and committed only after
            // both have been read, so a response holding just one of them stores neither.
            parentFragment.prefsEditor.putString("PS_APP_KEY", app_key);
            parentFragment.prefsEditor.putString("PS_USER_KEY", user_key);
            parentFragment.prefsEditor.commit();

        } catch (IOException e) {
            e.toString();
            status = 5;
            message = "An error occurred while processing your request. Please try again.";
            if (!AppUtils.isNetworkAvailable(parentFragment.getActivity())) {
                message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        } catch (JSONException e) {
            e.toString();
            status = 5;
            message = "An error occurred while processing your request. Please try again.";
            if (!AppUtils.isNetworkAvailable(parentFragment.getActivity())) {
                message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        } catch (Exception e) {
            e.toString();
            status = 5;
            message = "An error occurred while processing your request. Please try again.";
            if (!AppUtils.isNetworkAvailable(parentFragment.getActivity())) {
                message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        }
    }

    /**
     * Same key request and storage as storeAppKeys, but for GetStartedActivity, taking the
     * application and the preferences editor from the activity itself.
     */
    private void storeStartupKeys() {
        GetStartedActivity parentActivity = (GetStartedActivity) host;
        try {
            JSONObject jsonResponse = BankRequests.requestAppKey((MyApplication)
                    parentActivity.getApplication());
            status = jsonResponse.getInt("status");
            message = jsonResponse.getString("status_desc");
            if (jsonResponse.has("message")) {
                message = jsonResponse.getString("message");
            }

            final String app_key = jsonResponse.getString("appk").trim();
            final String user_key = jsonResponse.getString("userk").trim();
            parentActivity.prefsEditor.putString("PS_APP_KEY", app_key);
            parentActivity.prefsEditor.putString("PS_USER_KEY", user_key);
            parentActivity.prefsEditor.commit();

        } catch (IOException e) {
            e.toString();
            status = 5;
            message = "An error occurred while processing your request. Please try again.";
            if (!AppUtils.isNetworkAvailable(parentActivity)) {
                message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        } catch (JSONException e) {
            e.toString();
            status = 5;
            message = "An error occurred while processing your request. Please try again.";
            if (!AppUtils.isNetworkAvailable(parentActivity)) {
                message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        } catch (Exception e) {
            e.toString();
            status = 5;
            message = "An error occurred while processing your request. Please try again.";
            if (!AppUtils.isNetworkAvailable(parentActivity)) {
                message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        }
    }

    /**
     * Asks for the account's status before the screen chooses which activity to open. A token is
     * obtained from the same RequestContext first and sent with the request, and the reply text
     * comes from status_desc rather than message.
     */
    private void requestMvisaStatus() {
        HomeActivity parentActivity = (HomeActivity) host;
        try {
            RequestContext apiRequest = new RequestContext(parentActivity.app, 0);
            String requestToken = AppUtils.getRequestToken(apiRequest);
            JSONObject jsonResponse = ServiceRequests.buildSavedTransferRequest(apiRequest, parentActivity.app, "MVISAPES",
                    parentActivity.app.settings.mobile, parentActivity.app.settings.name,
                    parentActivity.app.settings.accountNumber, (String) parentActivity.app.settings.accountDetails.get("accNum"),
                    "0", parentActivity.app.settings.accountNumber, 0.0, "", "",
                    requestToken, "", "");
            status = jsonResponse.getInt("status");
            message = jsonResponse.getString("status_desc");
        } catch (JSONException e) {
            message = "An error occurred while processing your request";
        } catch (Exception e) {
            message = "An error occurred while processing your request";
        }
    }

    /**
     * Registers the customer for HomeFragment with the installation ID, subscriber ID, account
     * number and reference. On status 1 the account is marked as created before showResult runs.
     */
    private void submitForm() {
        HomeFragment parentFragment = (HomeFragment) host;
        try {
            final String installationId = DeviceInfo.installationId(parentFragment.getActivity());
            String subscriberId = AppUtils.getSubscriberId(parentFragment.getActivity(), parentFragment.application);
            parentFragment.getActivity();
            RequestContext apiRequest = new RequestContext(parentFragment.application, 0);
            final String accountNumber = parentFragment.application.settings.accountNumber;
            JSONObject jsonResponse = ServiceRequests.registerCustomer(apiRequest,
                    parentFragment.application, installationId, subscriberId, parentFragment.application.settings.accountNumber,
                    parentFragment.application.settings.reference);
            status = jsonResponse.getInt("status");
            message = jsonResponse.getString("message");
            if (status == 1) {
                HomeFragment.markAccountCreated(parentFragment);
            }
        } catch (JSONException e) {
            message = "An error occurred during processing of your request";
        } catch (IOException e) {
            message = "An error occurred during processing of your request";
        } catch (Exception e) {
            message = "An error occurred during processing of your request";
        }
    }

    /**
     * Loads the account summary, savings and loans for LoanDetailsActivity. Status is read before
     * any parsing, and a later parse failure replaces the message and resets status to 0.
     */
    private void loadLoanDetails() {
        LoanDetailsActivity parentActivity = (LoanDetailsActivity) host;
        try {
            final String installationId = DeviceInfo.installationId(parentActivity.getActivity());
            String subscriberId = AppUtils.getSubscriberId(parentActivity.getActivity(), parentActivity.app);
            parentActivity.getActivity();
            RequestContext apiRequest = new RequestContext(parentActivity.app, 0);
            JSONObject jsonResponse = ServiceRequests.fetchWalletPosition(apiRequest, parentActivity.app,
                    installationId, subscriberId, parentActivity.app.settings.accountNumber, parentActivity.pinCode,
                    parentActivity.app.settings.reference);
            // Status and message are read first, so a reply with status 404 or any other non-1
            // code skips all the parsing below and goes straight to showResult.
            status = jsonResponse.getInt("status");
            message = jsonResponse.getString("message");
            if (status == 1) {
                JSONObject accountSummary = jsonResponse.getJSONObject("mkaccmap");
                JSONArray loanPeriods = jsonResponse.getJSONArray("mkloanperiods");
                final String accBalance = accountSummary.getString("mkaccbal");
                final String creditLimit = accountSummary.getString("mkcreditlimit");
                // Unlike the loan balances below, commas are not removed here, so the limit must
                // come as a plain number. A value like "1,500" throws NumberFormatException, which
                // the last catch turns into status 0.
                final double credLimit = Double.parseDouble(creditLimit);

                String fixedSavingsBalance = "", savingsGoalAmount = "";
                String savingsGoalMaturityDate = "";
                String targetSavingsBalance = "";

                // Fixed Savings
                if (jsonResponse.has("mkfixedsavingaccs")) {
                    JSONArray fixedSavingAccs = jsonResponse.getJSONArray("mkfixedsavingaccs");
                    if (fixedSavingAccs.length() > 0) {
                        // Only the first account of each savings array is read; an empty array
                        // leaves the balance strings as empty strings.
                        JSONObject fixedAccData = fixedSavingAccs.getJSONObject(0);
                        fixedSavingsBalance = fixedAccData.getString("mkbalance");
                    }
                }

                // Target Savings
                if (jsonResponse.has("mktargetsavingaccs")) {
                    JSONArray targetSavingAccs = jsonResponse.getJSONArray("mktargetsavingaccs");
                    if (targetSavingAccs.length() > 0) {
                        JSONObject fixedAccData = targetSavingAccs.getJSONObject(0);
                        targetSavingsBalance = fixedAccData.getString("mkbalance");
                        savingsGoalAmount = fixedAccData.getString("mkamount");
                        savingsGoalMaturityDate = fixedAccData.getString("mkmaturitydate");
                    }
                }

                // Stored in a static field so the activity can read it after the task ends. It is
                // set before the loans are parsed, so a loan parse failure still leaves the new
                // summary in place without its activeLoan assignment.
                LoanDetailsActivity.accountInfo = new AccountSummary(credLimit, accBalance);

                List<LoanEntry> loanArray = new ArrayList<>();
                LoanEntry loanSelector = null;
                if (jsonResponse.has("mkloans")) {
                    JSONArray loans = jsonResponse.getJSONArray("mkloans");
                    // After the loop loanSelector is the last loan with a balance above zero.
                    // Balances "0", "2,500.00" and "1,000" parse to 0, 2500 and 1000, so the third
                    // entry is chosen; if no balance is positive it stays null.
                    for (int i = 0; i < loans.length(); i++) {
                        JSONObject loan = loans.getJSONObject(i);
                        final String balance_val = loan.getString("mkbalance");
                        final String opendate_val = loan.getString("mkopendate");
                        final String maturitydate_val = loan.getString("mkmaturitydate");
                        // Commas are removed only for this numeric comparison: "12,345.50" parses
                        // as 12345.5, while the LoanEntry keeps the text as received.
                        final double bal_val = Double.parseDouble(balance_val.replaceAll(",", ""));
                        LoanEntry loanEntry = new LoanEntry(balance_val, balance_val, opendate_val, maturitydate_val);
                        if (bal_val > 0) {
                            loanSelector = loanEntry;
                        }
                        loanArray.add(loanEntry);
                    }
                    // activeLoan is assigned only when the mkloans key exists. Without it, the
                    // summary keeps whatever its constructor set, and with an empty array it is
                    // set to null.
                    LoanDetailsActivity.accountInfo.activeLoan = loanSelector;
                }
            }
        } catch (JSONException e) {
            status = 0;
            message = "An error occurred";
        } catch (IOException e) {
            status = 0;
            message = "An error occurred";
        } catch (Exception e) {
            status = 0;
            message = "An error occurred";
        }
    }
}
