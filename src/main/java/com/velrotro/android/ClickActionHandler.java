/*
 * Routes clicks from many screens through one listener: the int action chosen at construction
 * picks a branch, and owner and payload are cast to the types that branch expects. Several
 * branches pass data to the next screen by writing static fields of the target class and then
 * starting its activity with a plain Intent, so those statics are set before startActivity. Other
 * branches check a terms checkbox before going on, dismiss a dialog, set a fee flag or send a
 * share intent. Failures are handled branch by branch: some catch exceptions and show a toast,
 * some print or drop them, and the rest let them propagate.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.velrotro.android.partners.WesternUnionReceiptActivity;

import app.model2.ViewOptions;
import app.syvodex.ui.FundsTransferFragment;
import app.transfer.WesternUnionFragment;
import app.cipher.RequestContext;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class ClickActionHandler implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 to 9 and 11 to 13 have their own cases, and every other value,
     * 10 included, falls to the default receipt branch.
     */
    public final int action;
    /**
     * Cast inside each branch to the class that branch needs; pairing an action with an owner or
     * payload of another type throws ClassCastException only when the view is clicked.
     */
    public final Object owner;
    public final Object payload;

    public ClickActionHandler(Object owner, int action, Object payload) {
        this.action = action;
        this.owner = owner;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Actions 0 and 1 both open the clicked TransactionRecord through the owning
                // adapter; the two branches do the same thing.
                PaymentOptionsAdapter paymentOptionsAdapter = (PaymentOptionsAdapter) this.owner;
                int i = PaymentOptionsAdapter.DEFAULT_KIND;
                paymentOptionsAdapter.openItem((TransactionRecord) this.payload);
                return;
            case 1:
                PaymentOptionsAdapter paymentOptionsAdapter2 = (PaymentOptionsAdapter) this.owner;
                int i2 = PaymentOptionsAdapter.DEFAULT_KIND;
                paymentOptionsAdapter2.openItem((TransactionRecord) this.payload);
                return;
            case 2:
                ViewModeAdapter viewModeAdapter = (ViewModeAdapter) this.owner;
                TransferFragment transferFragment = (TransferFragment) viewModeAdapter.host;
                // The map must carry "accName" and "accNum"; a missing key yields null, and the
                // account number is passed through AppUtils.maskAccountNumber before display.
                HashMap<String, String> payload = (HashMap) this.payload;
                transferFragment.nameText.setText(payload.get("accName"));
                transferFragment.accountText.setText(AppUtils.maskAccountNumber(payload.get("accNum")));
                // The same map is kept in memory on the app settings and is also saved to
                // preferences as JSON below.
                transferFragment.app.settings.accountDetails = payload;
                String payloadJson = new Gson().toJson(payload);
                try {
                    // The JSON goes through RequestContext.encrypt and RequestContext.toHex, and
                    // the hex string is stored under PS_DEFAULT_ACCOUNT; commit writes
                    // synchronously. Any exception here is caught and ignored, so the labels and
                    // in-memory settings are updated and the PIN dialog is still dismissed even if
                    // nothing was saved.
                    String encryptedPayload = RequestContext.toHex(new RequestContext(transferFragment.app, 0).encrypt(payloadJson));
                    transferFragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", encryptedPayload);
                    transferFragment.prefsEditor.commit();
                } catch (Exception unused) {
                }
                ((TransferFragment) viewModeAdapter.host).pinDialog.dismiss();
                return;
            case 3:
                // Actions 3, 4 and 13 share one gate: with the terms checkbox unticked they only
                // show a toast and leave the dialog open. When it is ticked they dismiss the
                // dialog before the next step, which here is a CustomerInfoTask on the thread
                // pool.
                if (!((CheckBox) this.payload).isChecked()) {
                    Toast.makeText(((MobileServicesFragment) this.owner).getActivity(), "Please accept terms and conditions to proceed", Toast.LENGTH_LONG).show();
                    return;
                }
                MobileServicesFragment mobileServicesFragment = (MobileServicesFragment) this.owner;
                mobileServicesFragment.dialog.dismiss();
                new CustomerInfoTask(mobileServicesFragment, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                return;
            case 4:
                if (!((CheckBox) this.payload).isChecked()) {
                    Toast.makeText((MvisaOnboardingActivity) this.owner, "Please accept terms and conditions to proceed", Toast.LENGTH_LONG).show();
                    return;
                }
                MvisaOnboardingActivity mvisaOnboardingActivity = (MvisaOnboardingActivity) this.owner;
                mvisaOnboardingActivity.dialog.dismiss();
                // Once the dialog is gone, onboarding continues through the activity's static
                // passcode flow.
                MvisaOnboardingActivity.startPasscodeFlow(mvisaOnboardingActivity);
                return;
            case 5:
                try {
                    // The offer reaches OfferDetailsActivity through a static field, so it is set
                    // before the activity starts. The analytics event is logged only after
                    // startActivity returns. If anything throws, the catch shows a toast, and any
                    // step after the throw is skipped.
                    OfferDetailsActivity.offer = (ImageItem) this.payload;
                    Intent intent = new Intent(((OfferAndPendingLoanAdapter) this.owner).context, OfferDetailsActivity.class);
                    ((OfferAndPendingLoanAdapter) this.owner).context.startActivity(intent);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", ((ImageItem) this.payload).title);
                    bundle.putString("link", ((ImageItem) this.payload).link);
                    bundle.putString("item_opened_from", "Section");
                    ((FirebaseAnalytics) ((OfferAndPendingLoanAdapter) this.owner).analytics).logEvent("open_promo_banner", bundle);
                    return;
                } catch (Exception unused2) {
                    Toast.makeText(((OfferAndPendingLoanAdapter) this.owner).context, "Sorry, a problem occurred while opening.", Toast.LENGTH_LONG).show();
                    return;
                }
            case 6:
                ((AlertDialog) this.payload).dismiss();
                return;
            case 7:
                // Stores the fee flag as the string "1" when the checkbox is ticked and "0" when
                // it is not.
                if (((CheckBox) this.payload).isChecked()) {
                    ((FundsTransferFragment) this.owner).fee = "1";
                    return;
                } else {
                    ((FundsTransferFragment) this.owner).fee = "0";
                    return;
                }
            case 8:
                SavedAccountRecord bill = (SavedAccountRecord) this.payload;
                // All hand-off to the bill payment screen is through static fields of
                // BillerPaymentFragment, set in full before the activity starts; the record's key
                // fills both errorMessage and accountNumber, and paybillNumber is cleared.
                BillerPaymentFragment.pendingTransaction = bill;
                BillerPaymentFragment.selectedBiller = bill.status;
                BillerPaymentFragment.selectedBiller.errorMessage = bill.key;
                BillerPaymentFragment.selectedBiller.setRoundedAmount(bill.amount);
                BillerPaymentFragment.selectedBiller.lastUpdated = bill.timestamp;
                BillerPaymentFragment.surchargeAmount = bill.kind;
                BillerPaymentFragment.accountNumber = bill.key;
                BillerPaymentFragment.paybillNumber = "";
                BillPaymentAccountFragment billPaymentAccountFragment = (BillPaymentAccountFragment) this.owner;
                Intent billPaymentIntent = new Intent(billPaymentAccountFragment.getActivity(), BillPaymentActivity.class);
                billPaymentAccountFragment.getActivity().startActivity(billPaymentIntent);
                return;
            case 9:
                try {
                    // The item's code becomes productName and its category becomes productCode.
                    // The item is also wrapped in a one-element list for
                    // ViewPagerFragment.pendingItems. Any exception is caught and dropped, so a
                    // failed start shows nothing to the user.
                    ProductDetailsActivity.productName = ((AccountItem) this.payload).code;
                    ProductDetailsActivity.productCode = ((AccountItem) this.payload).category;
                    ArrayList items = new ArrayList();
                    items.add((AccountItem) this.payload);
                    ViewPagerFragment.pendingItems = items;
                    Intent productDetailsIntent = new Intent(((MenuItemAdapter) this.owner).context, ProductDetailsActivity.class);
                    ((MenuItemAdapter) this.owner).context.startActivity(productDetailsIntent);
                    return;
                } catch (Exception e) {
                    e.toString();
                    return;
                }
            default:
                // Handles action 10 and every value without its own case. An empty footer makes
                // the click do nothing. Otherwise the footer must be a JSON object holding every
                // key read below, because getString and getInt throw JSONException on a missing
                // key; only tax is optional.
                if (((ViewOptions) this.payload).footer.equals("")) {
                    return;
                }
                try {
                    JSONObject footer = new JSONObject(((ViewOptions) this.payload).footer);
                    WesternUnionFragment.transferForm.expectedPayout = footer.getString("expectedPayout");
                    WesternUnionFragment.transferForm.foreignCurrency = footer.getString("foreignCurrency");
                    WesternUnionFragment.transferForm.localCurrency = footer.getString("localCurrency");
                    WesternUnionFragment.transferForm.firstName = footer.getString("firstName");
                    WesternUnionFragment.transferForm.lastName = footer.getString("lastName");
                    WesternUnionFragment.transferForm.phoneNumber = footer.getString("phoneNumber");
                    WesternUnionFragment.transferForm.destinationName = footer.getString("country");
                    WesternUnionFragment.transferForm.exchangeRate = footer.getString("exchangeRate");
                    WesternUnionFragment.transferForm.fees = footer.getString("fees");
                    WesternUnionFragment.transferForm.grossAmount = footer.getString("grossAmount");
                    WesternUnionFragment.transferForm.type = footer.getInt("type");
                    WesternUnionFragment.transferForm.trxDate = footer.getString("trxDate");
                    WesternUnionFragment.transferForm.badge = ((ViewOptions) this.payload).badge;
                    if (footer.has("tax")) {
                        WesternUnionFragment.transferForm.tax = footer.getString("tax");
                    }
                    // ready is set only after every required field has parsed. On an exception the
                    // fields set so far stay on transferForm, ready keeps its earlier value, and
                    // no receipt opens.
                    WesternUnionFragment.transferForm.ready = true;
                    Intent westernUnionReceiptIntent = new Intent(((MultiTypeAdapter) this.owner).context, WesternUnionReceiptActivity.class);
                    ((MultiTypeAdapter) this.owner).context.startActivity(westernUnionReceiptIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 11:
                // The school-fees details reach the next screen through PaymentPinFragment's
                // static field.
                PaymentPinFragment.paymentDetails = (AccountDetails) this.payload;
                NotificationListAdapter notificationListAdapter = (NotificationListAdapter) this.owner;
                Intent schoolFeesIntent = new Intent(notificationListAdapter.context, SchoolFeesActivity.class);
                notificationListAdapter.context.startActivity(schoolFeesIntent);
                return;
            case 12:
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                MultiModeListAdapter multiModeListAdapter = (MultiModeListAdapter) this.owner;
                // Subject and text come from the adapter's spinnerTypeface cast to HistoryEntry,
                // and the app name comes from spinnerTypeface2 cast to EventFeedAdapter. For text
                // "Fees", reference "R1" and appName "Pay", the shared text is "Fees - R1 via
                // Pay".
                shareIntent.putExtra("android.intent.extra.SUBJECT", ((HistoryEntry) multiModeListAdapter.spinnerTypeface).text);
                shareIntent.putExtra("android.intent.extra.TEXT", ((HistoryEntry) multiModeListAdapter.spinnerTypeface).text + " - " + ((HistoryEntry) multiModeListAdapter.spinnerTypeface).reference + " via " + ((EventFeedAdapter) multiModeListAdapter.spinnerTypeface2).session.appName);
                // The payload is the ResolveInfo of the app the user picked; its package name and
                // activity name form the explicit target.
                ActivityInfo activityInfo = ((ResolveInfo) this.payload).activityInfo;
                ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // setComponent sends the share straight to
                // the chosen app rather than through a chooser.
                shareIntent.addCategory("android.intent.category.LAUNCHER");
                // setFlags replaces any earlier flags, and FLAG_ACTIVITY_NEW_TASK lets the start
                // work even when the adapter's context is not an Activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setComponent(componentName);
                multiModeListAdapter.context.startActivity(shareIntent);
                return;
            case 13:
                if (!((CheckBox) this.payload).isChecked()) {
                    Toast.makeText(((PaymentFragment) this.owner).getActivity(), "Please accept terms and conditions to proceed", Toast.LENGTH_LONG).show();
                    return;
                }
                PaymentFragment paymentFragment = (PaymentFragment) this.owner;
                paymentFragment.dialog.dismiss();
                // Same gate as actions 3 and 4; when the box is ticked, an ActivationTask runs on
                // the thread pool.
                new ActivationTask(paymentFragment, 1, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                return;
        }
    }
}
