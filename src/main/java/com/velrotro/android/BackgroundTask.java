/*
 * Runs one of several account, payment and profile requests off the main thread for the screen
 * that created it. The constructor that is called fixes taskType, owner, extra and data.
 * onPreExecute shows a progress indicator chosen by taskType. doInBackground sends types 1, 3, 12
 * and 13 to executeAction and every other type through performTask to a private request method,
 * and onPostExecute hands over to showResult, which dismisses the indicator and updates the owning
 * screen. The request side and the result side share only resultStatus, message and data, where a
 * status of 1 means success, 4 a local failure and 404 an expired session.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.partners.WesternUnionPageTwoActivity;
import app.cipher.RequestContext;
import app.cardentry.DialogCancelListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import app.model2.ItemGroup;
import params.NameValuePair;
import app.model2.RequestSpec;
import app.model2.ViewOptions;
import app.transfer.AmountEntryFragment;
import app.transfer.BankSearchFragment;
import app.transfer.WesternUnionFormFragment;
import app.transfer.WesternUnionFragment;
import app.loan.ProgressWebViewClient;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DeviceInfo;

/**
 * A single AsyncTask subclass serves many screens. Every method casts owner back to the class its
 * constructor accepted for the current taskType, so a taskType paired with a different owner class
 * fails with a ClassCastException.
 */
public final class BackgroundTask extends AsyncTask {
	
	/**
	 * taskType selects the branch in onPreExecute, doInBackground, performTask, executeAction and
	 * showResult. resultStatus holds the server's status code, 4 when a request method caught an
	 * exception and set it, or its default 0 when a catch block left it untouched.
	 */
	public int taskType, resultStatus;
	/**
	 * The screen that created the task. It is final, so one task instance always reports to the
	 * same fragment or activity.
	 */
	public final Object owner;
	/**
	 * Text for the user: the server's message or status_desc on a response, otherwise a fixed
	 * fallback chosen by the catch block that ran.
	 */
	public String message;
	/**
	 * Holds something different for each type: the dialing code for 0, the saved record for 1, a
	 * list of parsed items for 7, a file path for 8, a string list for 14, and a ProgressDialog
	 * for most other types.
	 */
	public final Object extra;
	/**
	 * Carries an input into the request and is then overwritten with an output. For example it
	 * holds the phone number for type 0, a token for 15 and 16, and a timestamp for 7, and it
	 * later becomes the "Success"/"Failure" dialog title or a value taken from the response.
	 */
	public Serializable data;
	
	/**
	 * Copies the stored temporary phone number and customer product from the owner's preferences
	 * into the fragment before any request runs. verifyPhoneNumber reads lastPhoneA, and a missing
	 * key yields "" for the number and 1 for the product.
	 */
	public BackgroundTask(PhoneEntryFragment fragment, String number) {
		taskType = 0;
		owner = fragment;
		((PhoneEntryFragment) owner).lastPhoneA = ((PhoneEntryFragment) owner).prefs.getString(
				"PS_USER_PHONE_NUMBER_TEMP", "");
		((PhoneEntryFragment) owner).customerProduct =
				((PhoneEntryFragment) owner).prefs.getInt("PS_USER_CUSTOMER_PRODUCT", 1);
		// The dialing code travels in extra and the typed number in data. verifyPhoneNumber passes
		// both to registerWallet as its last two arguments.
		extra = ((PhoneEntryFragment) owner).prefs.getString(
				"PS_USER_DIALING_CODE", "");
		data = number;
	}

	/**
	 * No ProgressDialog is made here. onPreExecute and showDeleteResult use the fragment's own
	 * progressDialog, and extra carries the record to delete.
	 */
	public BackgroundTask(BillerItemFragment fragment, TransactionRecord savedItem) {
		this.taskType = 1;
		this.owner = fragment;
		this.extra = savedItem;
	}

	/**
	 * The dialog's context comes from getActivity(), so the fragment must be attached when the
	 * task is constructed.
	 */
	public BackgroundTask(MkPosFragment fragment) {
		this.taskType = 2;
		this.owner = fragment;
		this.extra = (Object) new ProgressDialog(((MkPosFragment) this.owner).getActivity());
	}

	/**
	 * Delegates to the one-argument constructor, so the int argument has no effect on the task.
	 * The other two-argument constructors below follow the same pattern.
	 */
	public BackgroundTask(MkPosFragment fragment, int task) {
		this(fragment);
	}

	public BackgroundTask(FieldFormFragment fragment) {
		this.taskType = 3;
		this.owner = fragment;
		this.extra = (Object) new ProgressDialog(((FieldFormFragment) this.owner)
				.getActivity());
	}

	public BackgroundTask(FieldFormFragment fragment, int task) {
		this(fragment);
	}

	/**
	 * data starts as "" and is replaced by the response's status_desc, which
	 * handleTransactionResult passes to updatePointsDisplay on success.
	 */
	public BackgroundTask(EnrollmentFragment fragment) {
		this.taskType = 4;
		this.owner = fragment;
		this.data = "";
		this.extra = (Object) new ProgressDialog(
				((EnrollmentFragment) this.owner).getActivity());
	}

	public BackgroundTask(EnrollmentFragment fragment, int task) {
		this(fragment);
	}

	public BackgroundTask(LoanDetailsActivity fragment) {
		this.taskType = 5;
		this.owner = fragment;
		this.extra = (Object) new ProgressDialog(
				((LoanDetailsActivity) this.owner).getActivity());
	}

	public BackgroundTask(LoanDetailsActivity fragment, int task) {
		this(fragment);
	}

	/**
	 * The fallback message is set here because loadAccountSummary has an empty catch. If the
	 * request throws before a response is read, this text is what showResult passes to
	 * AccountSession.showError.
	 */
	public BackgroundTask(AccountSession session) {
		this.taskType = 6;
		this.owner = session;
		this.data = new ArrayList<String>();
		message = "An error occurred while fetching account summary";
		this.extra = (Object) new ProgressDialog(((AccountSession) this.owner)
				.getActivity());
	}

	public BackgroundTask(AccountSession session, int task) {
		this(session);
	}

	/**
	 * extra collects the DealItem rows parsed in the background. showMvisaDialog copies them into
	 * dashboardItems only on the UI thread, and only when the list is not empty.
	 */
	public BackgroundTask(MvisaDashboardFragment fragment) {
		this.taskType = 7;
		this.owner = fragment;
		this.extra = new ArrayList<DealItem>();
		// The current time in milliseconds, as a string, becomes the last argument of
		// buildFetchRequest in loadMvisaProfile.
		this.data = String.valueOf(System.currentTimeMillis());
	}

	public BackgroundTask(MvisaDashboardFragment fragment, int task) {
		this(fragment);
	}

	/**
	 * The preset text is what replaces *ACC in the activation instructions when the response lacks
	 * accNum. With status 1 and a cust_info with no accNum, the instruction line reads "Account No
	 * > your account number". The file path is sent as the ref argument of openAccount.
	 */
	public BackgroundTask(SavingsFormFragment fragment, String filePath) {
		this.taskType = 8;
		this.owner = fragment;
		this.data = "your account number";
		this.extra = filePath;
	}

	public BackgroundTask(FixedSavingsFragment fragment) {
		this.taskType = 9;
		this.owner = fragment;
		this.extra = (Object) new ProgressDialog(((FixedSavingsFragment) this.owner).getActivity());
	}

	public BackgroundTask(FixedSavingsFragment fragment, int task) {
		this(fragment);
	}

	public BackgroundTask(SavingsAccountFragment fragment) {
		this.taskType = 10;
		this.owner = fragment;
		this.extra = (Object) new ProgressDialog(((SavingsAccountFragment) this.owner).getActivity());
	}

	public BackgroundTask(SavingsAccountFragment fragment, int task) {
		this(fragment);
	}
	
	/**
	 * The activity itself is the Context here, unlike the fragment constructors, which go through
	 * getActivity().
	 */
	public BackgroundTask(TutorialDetailsActivity activity) {
		this.taskType = 11;
		this.owner = activity;
		this.data = "";
		this.extra = (Object) new ProgressDialog(((TutorialDetailsActivity) this.owner));
	}

	public BackgroundTask(TutorialDetailsActivity activity, int task) {
		this(activity);
	}
	
	/**
	 * Type 14 shows and dismisses the activity's own progressDialog rather than a dialog kept in
	 * extra.
	 */
	public BackgroundTask(WesternUnionActivity activity) {
		this.taskType = 14;
		this.owner = activity;
		this.extra = new ArrayList<String>();
	}

	public BackgroundTask(WesternUnionActivity activity, int index) {
		this(activity);
	}
	
	/**
	 * The token is passed to fetchWesternUnionStatement. loadOperations sets data to "" on
	 * success, so showResult then writes "" into settings.postalCode.
	 */
	public BackgroundTask(WesternUnionFragment fragment, String token) {
		this.taskType = 15;
		this.owner = fragment;
		this.extra = new ProgressDialog(((WesternUnionFragment) this.owner).getActivity());
		this.data = token;
	}
	
	/**
	 * The token is passed to fetchWesternUnionFees. On success both fetchQuoteOptions and
	 * showResult write the then-empty data into settings.postalCode.
	 */
	public BackgroundTask(AmountEntryFragment fragment, String token) {
		this.taskType = 16;
		this.owner = fragment;
		this.extra = new ProgressDialog(((AmountEntryFragment) this.owner).getActivity());
		this.data = token;
	}
	
	/**
	 * Runs in the background for types 1, 3, 12 and 13. Each branch sets resultStatus, a title in
	 * data and a message, and the matching showResult branch reads them back.
	 */
	public final void executeAction() {
		switch(taskType) {
		case 1:
			try {
				MyApplication app = ((BillerItemFragment)owner).app;
				RequestContext requestContext = new RequestContext(app, 0);
				AppUtils.getRequestToken(requestContext);
				
				// The saved item's code, reference and name are each passed twice, and name three
				// times, in the argument order expected by ServiceRequests.deleteSavedTill.
				resultStatus = ServiceRequests.deleteSavedTill(((BillerItemFragment)owner).getActivity(), ((BillerItemFragment)owner).app, 
						((TransactionRecord) extra).recordId, ((TransactionRecord) extra).accountNumber,
						((TransactionRecord) extra).name,
						((TransactionRecord) extra).kind, ((TransactionRecord) extra).recordId,
						((TransactionRecord) extra).accountNumber, ((TransactionRecord) extra).name, ((TransactionRecord) extra).description,
						((TransactionRecord) extra).name);
				// Only a status of exactly 1 counts as a successful delete. Any other value the
				// server returns keeps that value in resultStatus, and showDeleteResult shows the
				// sorry dialog.
				if (resultStatus == 1) {
					data = "Success";
					message = "Deleted successfully\n";
				} else {
					data = "Failure";
					message = "Dear customer, an error occurred.\n";
				}
			} catch (Exception e) {
				// 4 marks a request that threw before a usable status arrived, so showDeleteResult
				// takes its failure branch.
				resultStatus = 4;
				data = "Failure";
				message = "Dear customer, we are sorry we could not fetch your bill.";
				e.toString();
				e.printStackTrace();
				// The connectivity text replaces the generic one only when AppUtils.isNetworkAvailable is false for
				// the owner's context.
				if (!AppUtils.isNetworkAvailable(((BillerItemFragment) owner).getActivity())) {
					message = "An error occurred. Kindly check your internet connection";
				}
			}
			break;
		case 3:
			try {
				MyApplication app = ((FieldFormFragment)owner).app;
				RequestContext requestContext = new RequestContext(app, 0);
				String requestToken = AppUtils.getRequestToken(requestContext);
				((FieldFormFragment) owner).getActivity();
				
				// Asks to add the owner's recipientName and accountNumber as a payee with an
				// amount of 0. The sender's mobile, name and account come from the app settings,
				// plus the "accNum" entry of accountDetails and the entered PIN.
				JSONObject object = ServiceRequests.buildSavedTransferRequest(requestContext, 
						((FieldFormFragment) owner).app, "MVISAADDPAYEE", 
						((FieldFormFragment) owner).app.settings.mobile,
						((FieldFormFragment) owner).app.settings.name, 
						((FieldFormFragment) owner).app.settings.accountNumber,
						(String) ((FieldFormFragment) owner).app.settings.accountDetails.get("accNum"),
						((FieldFormFragment) owner).pinEntry,
						((FieldFormFragment) owner).accountNumber, 
						0d,
						((FieldFormFragment) owner).recipientName, "",
						requestToken, "", "");
				resultStatus = 	object.getInt("status");
				message = object.getString("message");
				// On success the static AccountSearchFragment.needsRefresh flag is raised and a
				// kind-3 record is appended to the shared list. loadMvisaProfile later clears and
				// rebuilds that same list from userrec.
				if (resultStatus == 1) {
					AccountSearchFragment.needsRefresh = true;
					SavedAccountRecord record = new SavedAccountRecord(((FieldFormFragment) owner).recipientName, 
							3, ((FieldFormFragment)owner).accountNumber);
					MvisaDashboardFragment.sharedItems.add(record);
					data = "Success";
				} else {
					data = "Failure";
				}	
			} catch(Exception e) {
				resultStatus = 4;
				data = "Failure";
				message = "A problem occurred while processing request";
				if (!AppUtils.isNetworkAvailable(((FieldFormFragment) owner).getActivity())) {
					message = "An error occurred. Kindly check your internet connection";
				}
			}
			break;
		case 12:
			try {
				// Built with a null application.
				RequestContext requestContext = new RequestContext(null, 0);
				AppUtils.getRequestToken(requestContext);
				// always ends in the error path below
				throw new NullPointerException();
			} catch(Exception e) {
				resultStatus = 4;
				message = "Sorry, we experienced an error while processing your request";
				data = "Failure";
				// The owner here is a UserRecipientDetailsActivity, which is itself a Context, so
				// it is passed without getActivity().
				if (!AppUtils.isNetworkAvailable((UserRecipientDetailsActivity) owner)) {
					message = "An error occurred. Kindly check your internet connection";
				}
			}
			break;
		default:
			try {
				// Reached by type 13 and by any type not listed above, and the owner is cast to
				// UserSchoolAccountDetailsActivity.
				MyApplication application = ((UserSchoolAccountDetailsActivity) owner).app;
				// always ends in the error path below
				throw new NullPointerException();
			} catch(Exception e) {
				resultStatus = 4;
				message = "Sorry, we experienced an error while processing your request";
				data = "Failure";
				if (!AppUtils.isNetworkAvailable((UserSchoolAccountDetailsActivity) owner)) {
					message = "An error occurred. Kindly check your internet connection";
				}
			}
			break;
		}
    }

	/**
	 * Maps each remaining taskType to its request method. Types 1, 3, 12 and 13 never arrive here
	 * because doInBackground sends them to executeAction.
	 */
	public final void performTask(String... params) {
		switch (taskType) {
			case 0:
				verifyPhoneNumber();
				break;

			case 2:
				submitRequest();
				break;
				
			case 4:
				enrollLoyalty();
				break;
	
			case 5:
				requestStatement();
				break;
	
			case 6:
				loadAccountSummary();
				break;
	
			case 7:
				loadMvisaProfile();
				break;
	
			case 8:
				registerAccount();
				break;
	
			case 9:
				submitVerification();
				break;
	
			case 10:
				submitSavingsRequest();
				break;
				
			case 11:
				fetchTariffGuide();
				break;
				
			case 14:
				fetchWesternUnionToken();
				break;
			
			case 15:
				loadOperations();
				break;
			
			// Type 16 ends up here, as does any unlisted type, which would then fail on the
			// AmountEntryFragment cast inside fetchQuoteOptions.
			default:
				fetchQuoteOptions();
				break;
		}
	}
    
	@Override
	public final Object doInBackground(Object... params) {
	    // Callers execute with no arguments or with strings, which arrive as an Object array; the string
	    // cases read a String[].
	    if (params.getClass() == Object[].class && java.util.Arrays.stream(params).allMatch(String.class::isInstance)) {
	        // With no arguments, allMatch over an empty stream is true, so an empty Object[]
	        // becomes a String[0] and the cast in the default branch succeeds. An array already
	        // typed as String[] fails the getClass test and is left as it is.
	        params = java.util.Arrays.copyOf(params, params.length, String[].class);
	    }
		// The choice here must match executeAction's cases. A type routed the wrong way reaches a
		// method whose owner cast fails.
		switch (taskType) {
			case 1:
			case 3:
			case 12:
			case 13:
				executeAction();
				break;
				
			default:
				performTask((String[]) params);
				break;
		}
		// The return value is not used: onPostExecute ignores its argument and showResult reads
		// the fields set during the request.
		return null;
	}

	/**
	 * Runs on the UI thread before doInBackground. Each branch must show the same dialog that
	 * showResult later dismisses for that type.
	 */
	@Override
	public final void onPreExecute() {
		switch (taskType) {
			case 0:
				super.onPreExecute();
				((PhoneEntryFragment) owner).showVerificationDialog();
				break;
			case 1:
				((BillerItemFragment) owner).progressDialog.setMessage("Loading...");
				((BillerItemFragment) owner).progressDialog.show();
				break;
			case 2:
			case 5:
			case 9:
			case 10:
				((ProgressDialog) extra).setMessage("Processing...");
				((ProgressDialog) extra).show();
				break;
			case 3:
				((ProgressDialog) extra).setMessage("Adding...");
				((ProgressDialog) extra).show();
				break;
			// The transaction list is cleared before loadAccountSummary appends new rows, so
			// repeated runs do not pile up old entries.
			case 6:
				((ProgressDialog) extra).setMessage("Loading...");
				((ProgressDialog) extra).setCanceledOnTouchOutside(false);
				((ProgressDialog) extra).show();
				((AccountSession) owner).transactions.clear();
				break;
			case 7:
				super.onPreExecute();
				((MvisaDashboardFragment) owner).refreshLayout.setRefreshing(true);
				break;
			// The shared dialog is shown only when it is not already up, so calling show() twice
			// is avoided.
			case 8:
				if (!((SavingsFormFragment) owner).progressDialog.isShowing()) {
					((SavingsFormFragment) owner).progressDialog.show();
				}
				break;
			// data is reset so that a failed fetch leaves "" rather than the URL from an earlier
			// run.
			case 11:
				data = "";
				((ProgressDialog) extra).setMessage("Loading...");
				((ProgressDialog) extra).show();
				break;
			// Both types expect extra to hold a ProgressDialog.
			case 12:
			case 13:
				((ProgressDialog) extra).setMessage("Deleting...");
				((ProgressDialog) extra).show();
				break;
			case 14:
				((WesternUnionActivity) owner).progressDialog.setMessage("Processing...");
				((WesternUnionActivity) owner).progressDialog.setCanceledOnTouchOutside(false);
				((WesternUnionActivity) owner).progressDialog.show();
				break;
			// Covers types 4, 15 and 16, each of which put a ProgressDialog in extra.
			default:
				((ProgressDialog) extra).setMessage("Loading...");
				((ProgressDialog) extra).show();
				break;
		}
	}
	
	/**
	 * Requests fee quotes for the transfer being built in AmountEntryFragment and, on success,
	 * turns every delivery option into an ItemGroup for the form spinner. Along the way it fills
	 * the static transferForm and the bank lists.
	 */
	private void fetchQuoteOptions() {
		try {
			String deviceId = DeviceInfo.installationId(((AmountEntryFragment) owner).getActivity());
			String imsi = AppUtils.getSubscriberId(((AmountEntryFragment) owner).getActivity(),
					AmountEntryFragment.getApp((AmountEntryFragment) owner));
			((AmountEntryFragment) owner).getActivity();
			
			JsonObject result = ServiceRequests.fetchWesternUnionFees(new RequestContext(AmountEntryFragment.getApp((AmountEntryFragment) owner), 0),
					AmountEntryFragment.getApp((AmountEntryFragment) owner), deviceId, imsi,
					AmountEntryFragment.getApp((AmountEntryFragment) owner).getSettings().accountNumber, (String) data,
					AmountEntryFragment.getApp((AmountEntryFragment) owner).getSettings().reference,
					((String) AmountEntryFragment.getApp((AmountEntryFragment) owner).getSettings().getAccountDetails().get(
							"accNum")).toString(), ((String) AmountEntryFragment.getApp((AmountEntryFragment) owner).getSettings().getAccountDetails().get(
									"accNum")).toString(),
									AmountEntryFragment.getReceiverId((AmountEntryFragment) owner),
									AmountEntryFragment.getPrincipalJson((AmountEntryFragment) owner),
									AmountEntryFragment.getPayoutJson((AmountEntryFragment) owner),
									AmountEntryFragment.getDeliveryJson((AmountEntryFragment) owner),
									AmountEntryFragment.getDeliveryCode((AmountEntryFragment) owner));
			result.toString();
			// status, message and quoteID are read before the status is tested. For example, a
			// response with status 0 and no quoteID stores 0, then get("quoteID") returns null and
			// the call on it throws, so the catch replaces the server's message with the generic
			// one.
			resultStatus = result.get("status").getAsInt();
			message = result.get("message").getAsString();
			String quoteID = result.get("quoteID").getAsString();

			// The three static collections are cleared only on success, so a failed quote keeps
			// the lists built by the previous run.
			if (resultStatus == 1) {
				data = "";
				AmountEntryFragment.getApp((AmountEntryFragment) owner).getSettings().postalCode = (String) data;

				JsonArray responsePayload = result.get("responsePayload").getAsJsonObject().get(
						"optionsList").getAsJsonArray();
				WesternUnionFormFragment.spinnerItems.clear();
				WesternUnionFragment.transferForm.banks.clear();
				BankSearchFragment.bankList.clear();
				// Every option overwrites the same transferForm fields. With three options,
				// spinnerItems ends with three groups while the form holds the amounts, fees and
				// rate of the third.
				Iterator iterator = responsePayload.iterator();
				while (iterator.hasNext()) {
					JsonObject option = (JsonObject) iterator.next();
					JsonObject paymentDetails = option.get("paymentDetails").getAsJsonObject();
					JsonObject deliveryOption = option.get("deliveryOption").getAsJsonObject();
					JsonArray fields = option.get("fields").getAsJsonArray();

					/*Get Delivery Fees*/
					JsonObject fees = paymentDetails.get("fees").getAsJsonObject();

					/*Get payOut Amount*/
					JsonObject destination = paymentDetails.get("destination").getAsJsonObject();

					/*Get Grand Total*/
					JsonObject origination = paymentDetails.get(
							"origination").getAsJsonObject();
					/*Get Tax Fees*/
					JsonObject taxes = paymentDetails.get(
							"taxes").getAsJsonObject();

					String payoutAmount = destination.get("expectedPayoutAmount").getAsString();
					String currency = destination.get("currencyIsoCode").getAsString();
					String tax = taxes.get("stateTax").getAsString();
					String grossAmount = origination.get("grossAmount").getAsString();
					String principalAmount = origination.get("principalAmount").getAsString();
					String charges = fees.get("charges").getAsString();

					String deliveryCode = deliveryOption.get("code").getAsString().trim();
					String deliveryName = deliveryOption.get("name").getAsString();

					// The rate is stored on the fragment first, and the form then copies
					// ((AmountEntryFragment) owner).exchangeRate.
					AmountEntryFragment.setExchangeRate((AmountEntryFragment) owner,
							paymentDetails.get("exchangeRate").getAsString());
					// Every backslash is removed, so a quote ID containing "\/" is stored as "/".
					quoteID = quoteID.replace("\\", "");
					WesternUnionFragment.transferForm.setQuoteId(quoteID);
					WesternUnionFragment.transferForm.fees = charges;
					WesternUnionFragment.transferForm.payoutAmount = payoutAmount;
					WesternUnionFragment.transferForm.grossAmount = grossAmount;
					// type 1 marks the form as a send (a quote attached).
					WesternUnionFragment.transferForm.type = 1;
					WesternUnionFragment.transferForm.exchangeRate = ((AmountEntryFragment) owner).exchangeRate;
					WesternUnionFragment.transferForm.principalAmount = principalAmount;
					WesternUnionFragment.transferForm.currency = currency;
					WesternUnionFragment.transferForm.tax = tax;
					// The confirmation (and the receipt saved from it) reads the payout and both currencies here.
					WesternUnionFragment.transferForm.expectedPayout = payoutAmount;
					WesternUnionFragment.transferForm.foreignCurrency = currency;
					WesternUnionFragment.transferForm.localCurrency = WesternUnionFragment.transferForm.currencyCode;

					ItemGroup group = new ItemGroup();					
					group.name = deliveryName;
					group.label = deliveryCode;
					ArrayList<RequestSpec> list = new ArrayList<RequestSpec>();			
					for (int i = 0; i < fields.size(); i++) {
						JsonObject fieldobj = fields.get(i)
								.getAsJsonObject();
						String fieldlabel = fieldobj.get(
								"fieldLabel").getAsString();
						String fieldname = fieldobj.get(
								"fieldName").getAsString();
						boolean fieldrequired = fieldobj
								.get("fieldRequired").getAsBoolean();
						String fieldtype = fieldobj
								.get("fieldType").getAsString();

						// A raw list that receives NameValuePair entries and is handed to
						// RequestSpec.
						ArrayList valueList = new ArrayList<NameValuePair>();

						// A field whose data is JSON null gets an empty value list instead of
						// failing in getAsJsonArray().
						if(!(fieldobj.get("data") instanceof JsonNull)) {
							JsonArray dataA = fieldobj.get("data").getAsJsonArray();
							for (int j = 0; j < dataA.size(); j++) {
								JsonObject object = dataA.get(j).getAsJsonObject();
								String name = object.get("name").getAsString();
								String id = object.get("id").getAsString();
								// The entries of any field whose label contains "Bank Name" go to
								// both bank lists as TransferRecord objects and not to valueList.
								// That field's RequestSpec therefore has an empty value list.
								if(fieldlabel.contains("Bank Name")) {
									TransferRecord record = new TransferRecord(name, id,id,"","",1);
									BankSearchFragment.bankList.add(record);
									WesternUnionFragment.transferForm.banks.add(record);
								} else {
									valueList.add(new NameValuePair(id, name));
								}
							}
						}
						valueList.size();
						list.add(new RequestSpec(fieldlabel, fieldname,
								fieldrequired, fieldtype.trim(), valueList));
					}
					list.size();
					group.setItems(list);
					WesternUnionFormFragment.spinnerItems.add(group);
				}
			}
		} catch (IOException e) {
			e.toString();
			e.printStackTrace();
			// resultStatus is not changed in these catch blocks. An exception after a status of 1
			// leaves 1 in place, and showResult takes the success path with whatever groups were
			// built.
			message = "An error occurred during processing of your request";
		} catch (JSONException e) {		
			e.toString();
			e.printStackTrace();
			e.printStackTrace();
			message = "An error occurred during processing of your request";
		} catch (Exception e) {
			e.toString();
			e.printStackTrace();
			message = "An error occurred during processing of your request";
		}
	}
	
	/**
	 * Requests a token from the service code "WU_TOKN" with the user's PIN. It stores the key,
	 * token and page URL on the activity, then replaces the key and token with their decrypted,
	 * trimmed text.
	 */
	private void fetchWesternUnionToken() {
		try {
			RequestContext requestContext = new RequestContext(((WesternUnionActivity)owner).app, 0);
			JSONObject object = ServiceRequests.fetchServiceToken(requestContext,
					((WesternUnionActivity)owner).app, "WU_TOKN",
					((WesternUnionActivity)owner).app.settings.mobile,
					((WesternUnionActivity)owner).app.settings.name, 
					((WesternUnionActivity)owner).app.settings.accountNumber,
					((String) ((WesternUnionActivity)owner).app.settings.accountDetails
							.get("accNum")), ((WesternUnionActivity)owner).pin);
			
			// The fields are read differently from the other methods: message comes from
			// status_desc and data from message.
			resultStatus = object.getInt("status");
			message = object.getString("status_desc");
			data = object.getString("message");
			((WesternUnionActivity)owner).jwtKey = object.getString("jwt_key");
			((WesternUnionActivity)owner).jwtToken = object.getString("jwt_token");
			((WesternUnionActivity)owner).iframeUrl = object.getString("wu_token_url");
			
			((WesternUnionActivity)owner).jwtKey = new String(requestContext
					.decrypt(((WesternUnionActivity)owner).jwtKey)).trim();
			((WesternUnionActivity)owner).jwtToken = new String(requestContext
					.decrypt(((WesternUnionActivity)owner).jwtToken)).trim();
		} catch (IOException e) {
			message = "Sorry, we could not process your request.";
		} catch (JSONException e) {
			message = "Sorry, we could not process your request.";
		} catch (Exception e) {
			e.toString();
			message = "Sorry, we could not process your request.";
			if (AppUtils.isNetworkAvailable((WesternUnionActivity)owner)) {
				message = "Sorry, we could not process your request. Kindly check your internet connection";
			}
		}
	}
	
	/**
	 * Loads transfer history for WesternUnionFragment and splits it by trxType into received rows
	 * (type 1) and sent rows (all other values).
	 */
	private void loadOperations() {
		try {
			String deviceId = DeviceInfo.installationId(((WesternUnionFragment) owner)
					.getActivity());
	        String imsi = AppUtils.getSubscriberId(((WesternUnionFragment) owner)
	        		.getActivity(), ((WesternUnionFragment) owner).app);
	        ((WesternUnionFragment) owner).getActivity();
	        // The token in data, the account number, the settings reference and the "accNum" entry
	        // (passed twice) identify the request.
	        JSONObject object = ServiceRequests.fetchWesternUnionStatement(new RequestContext(((WesternUnionFragment) owner).app, 0),
					((WesternUnionFragment) owner).app,
					deviceId, imsi,
					((WesternUnionFragment) owner).app.settings.accountNumber, (String) data,
					((WesternUnionFragment) owner).app.settings.reference,
					(String) ((WesternUnionFragment) owner).app.settings.accountDetails.get("accNum"),
					(String) ((WesternUnionFragment) owner).app.settings.accountDetails.get("accNum"));
			object.toString();
			resultStatus = object.getInt("status");
			message = object.getString("message");

			((WesternUnionFragment) owner).sendItems.clear();
			((WesternUnionFragment) owner).receiveItems.clear();
			// Both lists were cleared before this test, so any status other than 1 leaves them
			// empty. showResult then handles that status without reading the lists.
			if (resultStatus == 1) {
				data = "";
				((WesternUnionFragment) owner).app.settings.postalCode = "";
				JSONArray array = object.getJSONArray("statement");
				array.length();
				if (array.length() > 0) {				
					for (int i = 0; i < array.length(); i++) {
						JSONObject history = array.getJSONObject(i);	                         
						// For example, a row with trxType 1 becomes a received entry whose hint is
						// built from its summary JSON, and a row with trxType 2 becomes a sent
						// entry whose hint is senderName when that field is present.
						int index = history.getInt("trxType");

						if (index == 1) {
							ViewOptions option = new ViewOptions();
							option.title = history.getString("amount");
							option.subtitle = history.getString("dateCreated");
							option.summary = history.getString("trxkRef");
							String destination = history.getString("destination");

							if (history.has("senderName")) {									
								String senderName = history.getString("senderName");									
							}
							if (history.has("statementSummary")) {
								String statementSummary = history.getString("statementSummary");
								option.footer = history.getString("statementSummary");
							}
							if (history.has("mtcn")) {
								String mtcn = history.getString("mtcn");
								option.badge = history.getString("mtcn");
							}
							if (history.has("tax")) {
								String tax = history.getString("tax");
								String repeatedTax = history.getString("tax");
							}

							// statementSummary must hold a JSON object with firstName and
							// lastName. A row that fails here throws JSONException, which ends the
							// loop, and the rows already added stay in the lists.
							JSONObject summaryJson = new JSONObject(option.footer);
							String name = summaryJson.getString("firstName") + " " +
									summaryJson.getString("lastName");
							option.hint = name;
							option.index = index;
							((WesternUnionFragment) owner).receiveItems.add(option);
						} else {
							ViewOptions option = new ViewOptions();
							option.title = history.getString("amount");
							option.subtitle = history.getString("dateCreated");
							option.summary = history.getString("trxkRef");
							String destination = history.getString("destination");

							if (history.has("senderName")) {
								String senderName = history.getString("senderName");
								option.hint = history.getString("senderName");
							}
							if (history.has("statementSummary")) {
								option.footer = history.getString("statementSummary");
							}

							option.index = index;
							((WesternUnionFragment) owner).sendItems.add(option);
						}
					}
				}
			}
		} catch (IOException e) {
			e.toString();
			message = "An error occurred during processing of your request";
		} catch (JSONException e) {		
			e.toString();
			e.printStackTrace();
			message = "An error occurred during processing of your request";
		} catch (Exception e) {
			e.toString();
			message = "An error occurred during processing of your request";
		}
	}
	
	/**
	 * Fetches the content for TutorialDetailsActivity.tutorialIndex with the settings reference as
	 * the token. On success DATA is kept in data, which showResult loads as a URL into the
	 * WebView.
	 */
	private void fetchTariffGuide() {
		try {
			MyApplication application = ((TutorialDetailsActivity) owner).app;
			String mobileNumber = ((TutorialDetailsActivity) owner).app.settings.accountNumber;
		    String token = ((TutorialDetailsActivity) owner).app.settings.reference;
		    
	        JSONObject object = ServiceRequests.fetchTutorials(TutorialDetailsActivity.tutorialIndex, application, token);
	        // This response uses upper-case keys, unlike the lowercase status and message read by
	        // the other methods.
	        resultStatus = object.getInt("STATUS");
			message = object.getString("STATUS_MESSAGE");
			if (resultStatus == 1) {
				data = object.getString("DATA");
			}
		} catch (JSONException e) {
			message = "An error occurred while fetching tariff guide";
		} catch (IOException e) {
			message = "An error occurred while fetching tariff guide";
		} catch (Exception e) {
			message = "An error occurred while fetching tariff guide";
		}
	}
	
	/**
	 * Registers the phone number typed on PhoneEntryFragment. First the stored temporary number
	 * becomes the settings account number, and the cipher key and IV are loaded from preferences.
	 */
	private void verifyPhoneNumber() {
		try {
			String deviceId = DeviceInfo.installationId(((PhoneEntryFragment) owner)
					.getActivity());
	        String imsi = AppUtils.getSubscriberId(((PhoneEntryFragment) owner)
	        		.getActivity(), ((PhoneEntryFragment) owner).app);
	        ((PhoneEntryFragment) owner).app.settings.setAccountNumber(((PhoneEntryFragment) owner).lastPhoneA);
	        ((PhoneEntryFragment) owner).getActivity();
	        // Both cipher loads run before the RequestContext below is constructed, and that order
	        // is kept.
	        AppUtils.loadCipherKey(((PhoneEntryFragment) owner).app, ((PhoneEntryFragment) owner).prefs);
	        ((PhoneEntryFragment) owner).getActivity();
	        AppUtils.loadCipherIv(((PhoneEntryFragment) owner).app, ((PhoneEntryFragment) owner).prefs);
	        ((PhoneEntryFragment) owner).getActivity();
	        // The stored temporary number is sent in two argument positions. It is followed by the
	        // typed number from data and the dialing code from extra.
	        JSONObject object = ServiceRequests.registerWallet(new RequestContext(
	        		((PhoneEntryFragment) owner).app, 0),
	        		((PhoneEntryFragment) owner).app,
	        		"MKVEREG", deviceId,
	        		imsi, ((PhoneEntryFragment) owner).lastPhoneA,
					((PhoneEntryFragment) owner).lastPhoneA,
	        		((String) data), (String) extra);                        
			resultStatus = object.getInt("status");
			message = object.getString("message");
			
			// Only success marks the pending state. The catch blocks set only message, so a thrown
			// request leaves resultStatus at 0 and showResultDialog shows the Failed dialog with
			// Retry.
			if (resultStatus == 1) {
				PhoneEntryFragment.markMkPending((PhoneEntryFragment) owner);
			}
		} catch (IOException e) {
			e.toString();
			message = "We were unable to verify your phone number";
		} catch (JSONException e) {
			e.toString();
			message = "We were unable to verify your phone number";
		} catch (Exception e) {
			e.toString();
			message = "We were unable to verify your phone number";
		}
	}
	
	/**
	 * Sends a wallet request using the fragment's posType and pinCode. Success or failure is
	 * recorded as a dialog title in data, and catch blocks record 4.
	 */
	private void submitRequest() {
		try {                        	
			String deviceId = DeviceInfo.installationId(((MkPosFragment) owner)
					.getActivity());
	        String imsi = AppUtils.getSubscriberId(((MkPosFragment) owner)
	        		.getActivity(), ((MkPosFragment) owner).application);
	        ((MkPosFragment) owner).getActivity();
	        // submitVerification and submitSavingsRequest make the same call and differ only in
	        // owner class, service-code field and PIN field.
	        JSONObject object = ServiceRequests.sendWalletRequest(new RequestContext(((MkPosFragment) owner).application, 0),
					((MkPosFragment) owner).application, ((MkPosFragment) owner).posType,
                    deviceId, imsi,
                    ((MkPosFragment) owner).application.settings.accountNumber,
                    ((MkPosFragment) owner).pinCode);
			resultStatus = object.getInt("status");
			message = object.getString("message");
			
			if (resultStatus == 1) {
				data = "Success";
			} else {
				data = "Failure";
			}
		} catch (IOException e) {
			resultStatus = 4;
			message = "An error occurred";
			data = "Failure";
		} catch (JSONException e) {
			resultStatus = 4;
			message = "An error occurred";
			data = "Failure";
		} catch (Exception e) {
			resultStatus = 4;
			message = "An error occurred";
			data = "Failure";
		}
	}
		
	/**
	 * Same request as submitRequest, with targetMode and passcode taken from FixedSavingsFragment.
	 */
	private void submitVerification() {
		try {                        	
			String deviceId = DeviceInfo.installationId(((FixedSavingsFragment) owner)
					.getActivity());
	        String imsi = AppUtils.getSubscriberId(((FixedSavingsFragment) owner)
	        		.getActivity(), ((FixedSavingsFragment) owner).app);
	        ((FixedSavingsFragment) owner).getActivity();
	        JSONObject object = ServiceRequests.sendWalletRequest(new RequestContext(((FixedSavingsFragment) owner).app, 0),
					((FixedSavingsFragment) owner).app, ((FixedSavingsFragment) owner).targetMode,
                    deviceId, imsi,
                    ((FixedSavingsFragment) owner).app.settings.accountNumber,
                    ((FixedSavingsFragment) owner).passcode);
			resultStatus = object.getInt("status");
			message = object.getString("message");
			
			if (resultStatus == 1) {
				data = "Success";
			} else {
				data = "Failure";
			}
		} catch (IOException e) {
			resultStatus = 4;
			message = "An error occurred";
			data = "Failure";
		} catch (JSONException e) {
			resultStatus = 4;
			message = "An error occurred";
			data = "Failure";
		} catch (Exception e) {
			resultStatus = 4;
			message = "An error occurred";
			data = "Failure";
		}
	}

	/**
	 * Same request as submitRequest, with productCode and passcode taken from
	 * SavingsAccountFragment.
	 */
	private void submitSavingsRequest() {
		try {
			String deviceId = DeviceInfo.installationId(((SavingsAccountFragment) owner)
					.getActivity());
	        String imsi = AppUtils.getSubscriberId(((SavingsAccountFragment) owner)
	        		.getActivity(), ((SavingsAccountFragment) owner).app);
	        ((SavingsAccountFragment) owner).getActivity();
	        JSONObject object = ServiceRequests.sendWalletRequest(new RequestContext(((SavingsAccountFragment) owner).app, 0),
					((SavingsAccountFragment) owner).app, ((SavingsAccountFragment) owner).productCode,
                    deviceId, imsi,
                    ((SavingsAccountFragment) owner).app.settings.accountNumber,
                    ((SavingsAccountFragment) owner).passcode);
			resultStatus = object.getInt("status");
			message = object.getString("message");
			
			if (resultStatus == 1) {
				data = "Success";
			} else {
				data = "Failure";
			}
		} catch (IOException e) {
			resultStatus = 4;
			message = "An error occurred";
			data = "Failure";
		} catch (JSONException e) {
			resultStatus = 4;
			message = "An error occurred";
			data = "Failure";
		} catch (Exception e) {
			resultStatus = 4;
			message = "An error occurred";
			data = "Failure";
		}
	}
	
	/**
	 * Fetches the loyalty balance. On success it records enrolment in preferences and reads
	 * optional redeem details and the point value into the fragment and its config.
	 */
	private void enrollLoyalty() {
		try {
			String deviceId = DeviceInfo.installationId(((EnrollmentFragment) owner)
					.getActivity());
	        String imsi = AppUtils.getSubscriberId(((EnrollmentFragment) owner)
	        		.getActivity(), ((EnrollmentFragment) owner).app);
	        ((EnrollmentFragment) owner).getActivity();
	        JSONObject object = ServiceRequests.fetchLoyaltyBalance(new RequestContext(((EnrollmentFragment) owner).app, 0),
					((EnrollmentFragment) owner).app, deviceId,
                    imsi, ((EnrollmentFragment) owner).app.settings.accountNumber, ((EnrollmentFragment) owner).pin,
                    ((EnrollmentFragment) owner).app.settings.reference);             
	        resultStatus = object.getInt("status");
			message = object.getString("message");
			// status_desc becomes data, which handleTransactionResult passes to
			// updatePointsDisplay on success.
			data = object.getString("status_desc");
			
			// The enrolment flag is committed before the optional fields are parsed. If
			// redeem_cash_flag is not numeric, parseInt throws, message becomes "An error
			// occurred", and resultStatus stays 1 with the flag already saved.
			if (resultStatus == 1) {				
				((EnrollmentFragment) owner).prefsEditor.putBoolean(
						"PS_ENROLLED_ON_LOYALTY", true);
				((EnrollmentFragment) owner).prefsEditor
						.commit();
				
				// Both keys must be present. With only one of them, neither pendingCode nor
				// emptyText is changed.
				if (object.has("redeem_cash_flag") &&
						object.has("redeem_cash_not_available_message")) {
					((EnrollmentFragment) owner).pendingCode =
							Integer.parseInt(object.getString("redeem_cash_flag"));
					((EnrollmentFragment) owner).emptyText =
							object.getString("redeem_cash_not_available_message");
					final int flagCode = ((EnrollmentFragment) owner).pendingCode;
					final String messageText = ((EnrollmentFragment) owner).emptyText;
					
				}
				// The bank's cash value of a point, kept in the configuration ServiceUtils.getConfig gives the redeem screens.
				((EnrollmentFragment) owner).appConfig.pointValue = object.optDouble("point_value", 0);
			} else if (!AppUtils.isNetworkAvailable(((EnrollmentFragment) owner).getActivity())) {
				message = "An error occurred. Kindly check your internet connection";
			}
		} catch (JSONException e) {
			// The connectivity hint is appended, giving "An error occurred. Kindly check your
			// internet connection" when AppUtils.isNetworkAvailable returns false.
			message = "An error occurred";
			if (!AppUtils.isNetworkAvailable(((EnrollmentFragment) owner).getActivity())) {
				message = message + ". Kindly check your internet connection";
			}
		} catch (IOException e) {
			message = "An error occurred";
			if (!AppUtils.isNetworkAvailable(((EnrollmentFragment) owner).getActivity())) {
				message = message + ". Kindly check your internet connection";
			}
		} catch (Exception e) {
			message = "An error occurred";
			if (!AppUtils.isNetworkAvailable(((EnrollmentFragment) owner).getActivity())) {
				message = message + ". Kindly check your internet connection";
			}
		}
	}
	
	/**
	 * Sends a product query through BankRequests with the owner's pendingCount, action and
	 * pinCode. The outcome is recorded as a status, a message and a "Success"/"Failure" title for
	 * showSubmitDialog.
	 */
	private void requestStatement() {
			try {
				String deviceId = DeviceInfo.installationId(((LoanDetailsActivity) owner).getActivity());
		        String imsi = AppUtils.getSubscriberId(((LoanDetailsActivity) owner).getActivity(),
		        		((LoanDetailsActivity) owner).app);
		        ((LoanDetailsActivity) owner).getActivity();
		        RequestContext requestContext = new RequestContext(((LoanDetailsActivity) owner).app, 0);
		        JSONObject object = BankRequests.buildProductQueryRequest(((LoanDetailsActivity) owner).pendingCount, requestContext, 
	        			((LoanDetailsActivity) owner).app,
		        		((LoanDetailsActivity) owner).action,
		                     deviceId, imsi,
		                     ((LoanDetailsActivity) owner).app.settings.accountNumber, ((LoanDetailsActivity) owner).pinCode);
				resultStatus = object.getInt("status");
				message = object.getString("message");
				
				if (resultStatus == 1) {
					data = "Success";
				} else {
					data = "Failure";
				}
			} catch (IOException e) {
				resultStatus = 4;
				message = "An error occurred";
				data = "Failure";
			} catch (JSONException e) {
				resultStatus = 4;
				message = "An error occurred";
				data = "Failure";
			} catch (Exception e) {
				resultStatus = 4;
				message = "An error occurred";
				data = "Failure";
			}
	}
		
	/**
	 * Walks statement_array from the last element to the first and stops after 14 rows. rowCount
	 * is incremented before the test, so the break happens once it reaches 14. With 20 entries,
	 * indices 19 down to 6 are added.
	 */
	private void loadAccountSummary() {
		try {
			((AccountSession) owner).getActivity();
	        // Requests the statement with service code "MKCSD", the shared static
	        // AccountSession.pin, an amount of 0 and the literal arguments 3 and 0.
	        JSONObject object = ServiceRequests.sendWalletTransaction(new RequestContext(((AccountSession) owner).app, 0),
					((AccountSession) owner).app, "MKCSD",
					((AccountSession) owner).app.settings.mobile,
					((AccountSession) owner).app.settings.name,
					((AccountSession) owner).app.settings.accountNumber,
					AccountSession.pin, 0d,
					3, 0);
			resultStatus = object.getInt("status");
			message = object.getString("message");
			if (resultStatus == 1) {
				JSONArray array = object.getJSONArray("statement_array");
				int rowCount = 0;
				String currency = AppUtils.getCountryCurrency(((AccountSession) owner).app);
				for (int i = array.length() - 1; i >= 0; i--) {
					JSONObject transaction = array.getJSONObject(i);	                         

					String transactionName = transaction.getString("mktrxname");
					String transactionDate = transaction.getString("mktrxdate");
					double amount = transaction.getDouble("mktrxamt");
					double balanceBefore = transaction.getDouble("mktrxbalbefore");
					double balanceAfter = transaction.getDouble("mktrxbalafter");

					// The balances before and after are joined with "*", so 100.0 and 80.0 become
					// "100.0*80.0". Every row uses the fixed id 1L and code -2.
					DealItem item = new DealItem(1L, -2, amount,
							"", "", "", transactionName, 
							String.valueOf(balanceBefore) + "*" + String.valueOf(balanceAfter), 
							transactionDate, currency);
					((AccountSession) owner).transactions.add(item);
					rowCount++;

					if (rowCount > 13) {
						break;
					}
				}
			}
		} catch (Exception e){
		}
	}
	
	/**
	 * Opens an account from the static form values in SavingsFormFragment. On status 1 or 101 it
	 * stores the mobile number, encrypted and hex-encoded, in preferences.
	 */
	private void registerAccount() {
		try {
			String deviceId = DeviceInfo.installationId(((SavingsFormFragment) owner)
					.getActivity());
	        String imsi = AppUtils.getSubscriberId(((SavingsFormFragment) owner)
	        		.getActivity(), ((SavingsFormFragment) owner).app);
	        ((SavingsFormFragment) owner).getActivity();
	        String ref = (String) extra;
	        JSONObject object = ServiceRequests.openAccount(new RequestContext(
					((SavingsFormFragment) owner).app, 0),
					deviceId, imsi,  SavingsFormFragment.mobileNumber,
					SavingsFormFragment.fullName, SavingsFormFragment.idNumber,
					ref);
			resultStatus = object.getInt("status");
			message = object.getString("message");
			// accNum replaces the preset placeholder in data only when the response has it.
			if (resultStatus == 1) {
				JSONObject customerInfo = object.getJSONObject("cust_info");
				if (customerInfo.has("accNum")) {
					data = customerInfo.getString("accNum"); 
				}
			}
			// Both 101 and 1 save the number here. showAccountActivationDialog tells them apart
			// and stores a different PS_USER_HAS_ACC_KEY value for each.
			if (resultStatus == 101 || resultStatus == 1) {
				RequestContext requestContext = new RequestContext(((SavingsFormFragment) owner).app, 0);
				// The stored value is the hex text of the encrypted number, and the _ENCR flag
				// below records that it is encrypted.
				String encryptedPhoneNumber = RequestContext.toHex(requestContext.encrypt(SavingsFormFragment.mobileNumber));
				
				((SavingsFormFragment) owner).prefsEditor.putString(
						"PS_USER_PHONE_NUMBER", encryptedPhoneNumber);
				((SavingsFormFragment) owner).prefsEditor.putBoolean(
						"PS_USER_PHONE_NUMBER_ENCR", true);
				((SavingsFormFragment) owner).prefsEditor.commit();
			}
		} catch (JSONException e) {
			e.toString();
			resultStatus = 4;
			message = "We experienced a problem while registering";
		} catch (IOException e) {
			e.toString();
			resultStatus = 4;
			message = "We experienced a problem while registering";
		} catch (Exception e) {
			e.toString();
			resultStatus = 4;
			message = "We experienced a problem while registering";
		}
	}
		
	/**
	 * Fetches the dashboard profile. It fills extra with deal rows, rebuilds the shared
	 * saved-account list from userrec, and stores the profile's number and primary account before
	 * saving them as the onboarding values.
	 */
	private void loadMvisaProfile() {
		try {
	        String extraValue = String.valueOf(10);
		    ((MvisaDashboardFragment) owner).getActivity();
	        // The trailing arguments are the literal 7, the string "10" and the timestamp set in
	        // the constructor.
	        JSONObject object = ServiceRequests.buildFetchRequest(new RequestContext(((MvisaDashboardFragment) owner).app, 0),
					((MvisaDashboardFragment) owner).app, ((MvisaDashboardFragment) owner).dashboardType,
					((MvisaDashboardFragment) owner).app.settings.mobile,
					((MvisaDashboardFragment) owner).app.settings.name,
					((MvisaDashboardFragment) owner).app.settings.accountNumber,
					((String) ((MvisaDashboardFragment) owner).app.settings.accountDetails.get("accNum")),
					((MvisaDashboardFragment) owner).passcode,
					((MvisaDashboardFragment) owner).app.settings.accountNumber,
					7, extraValue, (String) data);
			
			resultStatus = object.getInt("status");
			message = object.getString("status_desc");
			if (resultStatus == 1) {
				// The profile object is read before either list is touched, so a successful
				// response without mvisaprofile throws and leaves extra and sharedItems as they
				// were.
				JSONObject mvisaProfile = object.getJSONObject("mvisaprofile");
				// extra is cleared only when statement_array is present. Without it the list stays
				// empty, and showMvisaDialog leaves the dashboard items unchanged.
				if (object.has("statement_array")) {
					((ArrayList) extra).clear();
					JSONArray array = object.getJSONArray("statement_array");
					for (int i = 0; i < array.length(); i++) {
						JSONObject trans = array.getJSONObject(i);	                         

						// Row fields are keyed by the strings "1" to "9" and map in order onto the
						// DealItem constructor arguments.
						long dealId = trans.getLong("1");
						int code = trans.getInt("2");
						String dealName = trans.getString("3").trim();
						double price = trans.getDouble("4");
						String description = trans.getString("5").trim();
						String merchant = trans.getString("6").trim();
						String tag = trans.getString("7");
						String link = trans.getString("8");
						String date_A = trans.getString("9").trim();
						
						String currency = AppUtils.getCountryCurrency(((MvisaDashboardFragment) owner).app);
						AppUtils.formatSpendingMonthKey(date_A);
						
						// The image URL is fetched again for each row. AppUtils.formatSpendingMonthKey is called on the
						// date, and its result is not used.
						DealItem item = new DealItem(dealId, code, price,
								dealName, description, merchant, tag, link, 
								date_A, currency);
						((ArrayList) extra).add(item);
					}
				}
				if (object.has("userrec")) {
					MvisaDashboardFragment.sharedItems.clear();
					JSONArray array = object.getJSONArray("userrec");
					// userrec is walked from last to first, so a response with ids 5, 6, 7 fills
					// sharedItems as 7, 6, 5.
					for (int i = array.length() - 1; i >= 0; i--) {
						JSONObject trans = array.getJSONObject(i);	                        
						
						long recipientId = trans.getLong("id");
						String recipientName = trans.getString("name").trim();
						String account = trans.getString("acc").trim();
						// Each record keeps the response id in updatedAt.
						SavedAccountRecord record = new SavedAccountRecord(recipientName, 3, account);
						record.updatedAt = recipientId;
						MvisaDashboardFragment.sharedItems.add(record);
					}
				}
				
				((MvisaDashboardFragment) owner).selectedNumber = mvisaProfile.getString("mvisanumber").trim();
				MvisaDashboardFragment.selectedAccount = mvisaProfile.getString("mvisaprimaryacc").trim();
				MvisaDashboardFragment.maskedNumber = AppUtils.maskMvisaNumber(((MvisaDashboardFragment) owner).selectedNumber).trim();
				// The transformed number and the account are what get saved.
				MvisaDashboardFragment.saveOnboarding((MvisaDashboardFragment) owner,
						MvisaDashboardFragment.maskedNumber, MvisaDashboardFragment.selectedAccount);
			}
			
		} catch (JSONException e) {
			message = "An error occurred while initializing view";
		} catch (IOException e) {
			message = "An error occurred while initializing view";
		} catch (Exception e) {
			message = "An error occurred while initializing view";
		}		
	}

	/**
	 * Runs on the UI thread after doInBackground. It dismisses the progress indicator for taskType
	 * and turns the status, message and data fields into a dialog, a list refresh or a new screen.
	 */
	public final void showResult() {
		switch(taskType) {
		case 0:
			showResultDialog();
			break;
		case 1:
			showDeleteResult();
			break;
		case 2:
			showProgressResult();
			break;
		case 3:
			try {
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				// On success the entered PIN is kept in settings.postalCode and the app timer
				// restarts. pinEntry is cleared on every outcome just below.
				if (resultStatus == 1) {
					((FieldFormFragment) owner).app.settings.postalCode = 
							((FieldFormFragment) owner).pinEntry;
					((FieldFormFragment) owner).app.restartTimer();
				}
				((FieldFormFragment) owner).pinEntry = "";
				((FieldFormFragment) owner).dialog = new AlertDialog.Builder(((FieldFormFragment) owner).getActivity()).create();
				((FieldFormFragment) owner).dialog.setTitle((String) data);
				((FieldFormFragment) owner).dialog.setMessage(message);
				((FieldFormFragment) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Okay",
						new DialogCancelListener(7, this));
				((FieldFormFragment) owner).dialog.show();
			} catch (Exception e) {
				e.toString();
			}
			break;
		case 4:
			handleTransactionResult();
			break;
		case 5:
			showSubmitDialog();
			break;
		case 6:
			try {
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				// Rows were added to transactions in the background, so the adapter is notified
				// only here on the UI thread.
				if (resultStatus == 1) {
					((AccountSession) owner).adapter.notifyDataSetChanged();
					((AccountSession) owner).app.settings.postalCode = 
							AccountSession.pin;
					((AccountSession) owner).app.restartTimer();
				} else {
					AccountSession.showError((AccountSession) owner, message);
				}
			} catch (Exception e) {
			} 
			break;
		case 7:
			showMvisaDialog();
			break;
		case 8:
			showAccountActivationDialog();
			break;
		case 9:
			try {
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				// The soft keyboard is hidden only when a view has focus. Without that check,
				// getCurrentFocus() would be null for the token lookup.
				InputMethodManager inputManager = (InputMethodManager) ((FixedSavingsFragment) owner).getActivity().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				if (((FixedSavingsFragment) owner).getActivity().getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(((FixedSavingsFragment) owner).getActivity().getCurrentFocus().
							getWindowToken(), 0);
					((FixedSavingsFragment) owner).getActivity().getCurrentFocus().clearFocus();
				}
				if (resultStatus == 1) {
					((FixedSavingsFragment) owner).app.settings.postalCode = ((FixedSavingsFragment) owner).passcode;
					((FixedSavingsFragment) owner).app.restartTimer();
					// Success opens the status screen with the code 70001 and "IN PROGRESS", and
					// failure opens it with 4 and "FAILURE". Case 10 and showProgressResult pass
					// the same values.
					FixedSavingsFragment.startTransactionStatus((FixedSavingsFragment) owner,
							70001, message, "IN PROGRESS");
				} else {
					FixedSavingsFragment.startTransactionStatus((FixedSavingsFragment) owner,
							4, message, "FAILURE");
				}
			} catch (Exception e) {
			}
			break;
		case 10:
			try {
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				InputMethodManager inputManager = (InputMethodManager) ((SavingsAccountFragment) owner).getActivity().
						getSystemService(Context.INPUT_METHOD_SERVICE);
				if (((SavingsAccountFragment) owner).getActivity().getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(((SavingsAccountFragment) owner).getActivity().getCurrentFocus().
							getWindowToken(), 0);
					((SavingsAccountFragment) owner).getActivity().getCurrentFocus().clearFocus();
				}
				if (resultStatus == 1) {
					((SavingsAccountFragment) owner).app.settings.postalCode = ((SavingsAccountFragment) owner).passcode;
					((SavingsAccountFragment) owner).app.restartTimer();
					SavingsAccountFragment.openTransactionStatus((SavingsAccountFragment) owner,
							70001, message, "IN PROGRESS");
				} else {
					SavingsAccountFragment.openTransactionStatus((SavingsAccountFragment) owner,
							4, message, "FAILURE");
				}
			} catch (Exception e) {
			}
			break;
		case 11:
			try {
				((ProgressDialog) extra).dismiss();
				// JavaScript is enabled and the URL returned in DATA is loaded with a
				// ProgressWebViewClient driving the activity's progress bar. A failure shows the
				// message as a toast and closes the activity.
				if (resultStatus == 1) {
					((TutorialDetailsActivity) owner).webView = 
							(WebView) ((TutorialDetailsActivity) owner).findViewById(R.id.wvContent);
					((TutorialDetailsActivity) owner).webView.getSettings().setJavaScriptEnabled(true);
					((TutorialDetailsActivity) owner).webView.setWebViewClient(new ProgressWebViewClient(
							((TutorialDetailsActivity) owner), 
							((TutorialDetailsActivity) owner).progressBar));
					((TutorialDetailsActivity) owner).webView.loadUrl((String) data);
				} else {
					Toast.makeText((TutorialDetailsActivity) owner, message, Toast.LENGTH_LONG)
						.show();
					((TutorialDetailsActivity) owner).finish();
				}
			} catch (Exception e) {
			}
			break;
		case 12:
			try {
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				if (resultStatus == 1) {
					Toast.makeText((UserRecipientDetailsActivity) owner, message, Toast.LENGTH_LONG).show();
					// always ends in the empty catch below
					throw new NullPointerException();
				}
				((UserRecipientDetailsActivity) owner).dialog = new AlertDialog.Builder((UserRecipientDetailsActivity) owner)
						.create();
				((UserRecipientDetailsActivity) owner).dialog.setTitle((String) data);
				((UserRecipientDetailsActivity) owner).dialog.setMessage(message);
				((UserRecipientDetailsActivity) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
						new DialogCancelListener(23, this));
				((UserRecipientDetailsActivity) owner).dialog.show();
			} catch (Exception e) {
			}
			break;
		case 13:
			try {
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				// Success flags the saved schools list as changed and closes the activity.
				// Otherwise an OK dialog shows data as title and message as body.
				if (resultStatus == 1) {
					Toast.makeText((UserSchoolAccountDetailsActivity) owner, message, Toast.LENGTH_LONG).show();
					SavedSchoolsFragment.listChanged = true;
					SavedSchoolsFragment.schoolList.remove(null);
					((UserSchoolAccountDetailsActivity) owner).finish();
				} else {
					((UserSchoolAccountDetailsActivity) owner).dialog = new AlertDialog.Builder((UserSchoolAccountDetailsActivity) owner)
							.create();
					((UserSchoolAccountDetailsActivity) owner).dialog.setTitle((String) data);
					((UserSchoolAccountDetailsActivity) owner).dialog.setMessage(message);
					((UserSchoolAccountDetailsActivity) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
							new DialogCancelListener(25, this));
					((UserSchoolAccountDetailsActivity) owner).dialog.show();
				}
			} catch (Exception e) {
			}
			break;
		case 14:
			try {
				if (((WesternUnionActivity) owner).progressDialog.
						isShowing() || ((WesternUnionActivity) owner).progressDialog != null) {
					((WesternUnionActivity) owner).progressDialog.dismiss();
				}

				// key and token are read into locals here, while loadPaymentPage reads the
				// activity fields again.
				String key = ((WesternUnionActivity) owner).jwtKey;
				String token = ((WesternUnionActivity) owner).jwtToken;
				// 404 goes to AppUtils.endExpiredSession before the success check, so that status never opens the
				// payment page.
				if (resultStatus == 404) {
					AppUtils.endExpiredSession((WesternUnionActivity) owner, ((WesternUnionActivity) owner).app);
				} else if (resultStatus == 1) {
					((WesternUnionActivity) owner).app.settings.postalCode = 
							((WesternUnionActivity) owner).pin;
					((WesternUnionActivity) owner).app.restartTimer();
					WesternUnionActivity.loadPaymentPage((WesternUnionActivity) owner,
							((WesternUnionActivity) owner).jwtKey, 
							((WesternUnionActivity) owner).jwtToken);
				} else {
					if (!AppUtils.isNetworkAvailable(((WesternUnionActivity) owner))) {
						message = "An error occurred. Kindly check your internet connection";
					}
					WesternUnionActivity.showErrorDialog((WesternUnionActivity) owner, message);
				}
			} catch (Exception e) {
				e.toString();
			}
			break;
		case 15:
			try {
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				// settings.postalCode receives data, which loadOperations already set to "" on
				// success.
				if (resultStatus == 1) {
					((WesternUnionFragment) owner).app.settings.postalCode = 
							(String) data;
					data = "";

					// Any received rows show the received list. For example, 3 sent and 2 received
					// show received, 3 sent and 0 received show sent, and 0 of both shows the
					// empty layout.
					if (((WesternUnionFragment) owner).sendItems.size() > 0 &&
							((WesternUnionFragment) owner).receiveItems.size() == 0) {
						((WesternUnionFragment) owner).showSendList();
					} else if (((WesternUnionFragment) owner).sendItems.size() == 0 &&
							((WesternUnionFragment) owner).receiveItems.size() > 0) {
						((WesternUnionFragment) owner).showReceiveList();
					} else if (((WesternUnionFragment) owner).sendItems.size() > 0 &&
							((WesternUnionFragment) owner).receiveItems.size() > 0) {
						((WesternUnionFragment) owner).showReceiveList();
					} else {
						((WesternUnionFragment) owner).emptyLayout.setVisibility(View.VISIBLE);
						((WesternUnionFragment) owner).listLayout.setVisibility(View.GONE);
					}
				} else if (resultStatus == 404) {	
					AppUtils.endExpiredSession(((WesternUnionFragment) owner).getActivity(), 
							((WesternUnionFragment) owner).app);
				} else {
					// A failure that is not 404 clears the token and postalCode, adds the
					// connectivity hint when offline, and hands the message to the status screen.
					data = "";
					((WesternUnionFragment) owner).app.settings.postalCode = "";
					if (!AppUtils.isNetworkAvailable(((WesternUnionFragment) owner).getActivity())) {
						message = "An error occurred. Kindly check your internet connection";
					}
					WesternUnionFragment.startTransactionStatus((WesternUnionFragment) owner, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Reached by type 16. Success opens WesternUnionPageTwoActivity, which works from the
		// static transferForm and spinner groups that fetchQuoteOptions filled.
		default:
			try {
				if (((ProgressDialog) extra).isShowing()) {
					((ProgressDialog) extra).dismiss();
				}
				if (resultStatus == 1) {
					((AmountEntryFragment) owner).app.settings.postalCode = 
							(String) data;
					data = "";
					Intent intent = new Intent(((AmountEntryFragment) owner).getActivity(),
							WesternUnionPageTwoActivity.class);
					((AmountEntryFragment) owner).getActivity().startActivity(intent);
				} else if (resultStatus == 404) {	
					AppUtils.endExpiredSession(((AmountEntryFragment) owner).getActivity(), 
							((AmountEntryFragment) owner).app);
				} else {
					data = "";
					((AmountEntryFragment) owner).app.settings.postalCode = "";
					if (!AppUtils.isNetworkAvailable(((AmountEntryFragment) owner).getActivity())) {
						message = "An error occurred. Kindly check your internet connection";
					}
					AmountEntryFragment.showTransactionStatus((AmountEntryFragment) owner, message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
		
	/**
	 * Ignores result because every outcome is carried in the task's fields.
	 */
	@Override
	public final void onPostExecute(Object result) {
		showResult();
	}
	
	/**
	 * Closes the verification dialog and reports the outcome. Status 1 gets a Success dialog with
	 * one Okay button, and anything else a Failed dialog with Retry and Cancel.
	 */
	private void showResultDialog() {
		try {
			((PhoneEntryFragment) owner).loadingDialog.dismiss();
			switch (resultStatus) {
			case 1:
				PhoneEntryFragment.showErrorDialog((PhoneEntryFragment) owner,
						true, "Success", message, "Okay", "");
				break;
			default:
				PhoneEntryFragment.showErrorDialog((PhoneEntryFragment) owner,
						false, "Failed", message, "Retry", "Cancel");
				break;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reports the delete started for type 1. On success it also removes the bill at the fragment's
	 * position from the shared list and rebuilds the tills pager.
	 */
	private void showDeleteResult() {
		try {
			if (((BillerItemFragment) owner).progressDialog.isShowing()) {
				((BillerItemFragment) owner).progressDialog.dismiss();
			}
			if (resultStatus == 1) {
				data = "Success";
				BuyGoodsActivity activity = (BuyGoodsActivity) ((BillerItemFragment) owner).getActivity();
				// position indexes the static TillsFragment.beneficiaryBuyGoods list, so it has to
				// still match that list when the removal runs.
				int position = ((BillerItemFragment) owner).position;
				TillsFragment tillsFragment = activity.goodsFragment;
				// Shown first: the rebind below replaces the cards, this one with them, which leaves it without an activity.
				BillerItemFragment.showMessageDialog((BillerItemFragment) owner, (String) data, message);
				if (tillsFragment != null) {
					// drop the deleted bill and rebind the list
					TillsFragment.beneficiaryBuyGoods.remove(position);
					// A new adapter (with the argument 13) replaces the old one, so the pager
					// rebuilds its pages from the shortened list.
					tillsFragment.pagerAdapter = new SharedTabPagerAdapter(tillsFragment, tillsFragment.getChildFragmentManager(), 13);
					tillsFragment.topPager.setAdapter(tillsFragment.pagerAdapter);
					tillsFragment.pagerAdapter.notifyDataSetChanged();
					tillsFragment.showTills();
				}
			} else {
				data = "Sorry";
				BillerItemFragment.showSorryDialog((BillerItemFragment) owner, message);
			}
		} catch (Exception e) {
			e.toString();
		}
	}
	
	/**
	 * The refresh indicator is stopped before the try, so it stops even when building a dialog
	 * throws.
	 */
	private void showMvisaDialog() {
		((MvisaDashboardFragment) owner).refreshLayout.setRefreshing(false);
		try {
			// For the "MVISAPES" dashboard type, status 1 or 815 shows the number with Share, Copy
			// and Cancel. Those buttons report indexes 0, 1 and 2 to MvisaDialogClickListener, and
			// failure reports 3.
			if (((MvisaDashboardFragment) owner).dashboardType.equals("MVISAPES")) {
				if (resultStatus == 1 || resultStatus == 815) {
					((MvisaDashboardFragment) owner).dialog = new AlertDialog.Builder(((MvisaDashboardFragment) owner).getActivity()).create();
					((MvisaDashboardFragment) owner).dialog.setTitle("mVisa Number");
					((MvisaDashboardFragment) owner).dialog.setMessage("Your mVisa number is "
							+ ((MvisaDashboardFragment) owner).selectedNumber);
					((MvisaDashboardFragment) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Share",
							new MvisaDialogClickListener(this, 0));
					((MvisaDashboardFragment) owner).dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Copy",
							new MvisaDialogClickListener(this, 1));
					((MvisaDashboardFragment) owner).dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel",
							new MvisaDialogClickListener(this, 2));
					((MvisaDashboardFragment) owner).dialog.show();
				} else {
					((MvisaDashboardFragment) owner).dialog = new AlertDialog.Builder(((MvisaDashboardFragment) owner).getActivity()).create();
					((MvisaDashboardFragment) owner).dialog.setTitle("Failed");
					((MvisaDashboardFragment) owner).dialog.setMessage(message);
					((MvisaDashboardFragment) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Okay",
							new MvisaDialogClickListener(this, 3));
					((MvisaDashboardFragment) owner).dialog.show();
				}	
			}else {
				if (resultStatus == 1) {
					// The static flag makes the payment screen open on the first successful load
					// only. Later loads just update the header and list.
					if (MvisaDashboardFragment.dashboardVisible) {
						MvisaDashboardFragment.dashboardVisible = false;
						((MvisaDashboardFragment) owner).openMvisaPayment();
					}
					((MvisaDashboardFragment) owner).updateHeader();
					// An empty extra leaves the current dashboard items and adapter as they were.
					if (!((ArrayList) this.extra).isEmpty()) {
						((MvisaDashboardFragment) owner).dashboardItems.clear();
						((MvisaDashboardFragment) owner).dashboardItems.addAll(((ArrayList) extra));
						((MvisaDashboardFragment) owner).adapter.notifyDataSetChanged();
					}
				} else {
					((MvisaDashboardFragment) owner).dialog = new AlertDialog.Builder(((MvisaDashboardFragment) owner).getActivity()).create();
					((MvisaDashboardFragment) owner).dialog.setTitle("Failed");
					((MvisaDashboardFragment) owner).dialog.setMessage(message);
					((MvisaDashboardFragment) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Retry",
							new MvisaDialogClickListener(this, 4));
					((MvisaDashboardFragment) owner).dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
							new MvisaDialogClickListener(this, 5));
					((MvisaDashboardFragment) owner).dialog.show();
				}
			}
			// As in the other PIN branches, the passcode goes into settings.postalCode and the
			// timer restarts, here for either dashboard type.
			if (resultStatus == 1) {
				((MvisaDashboardFragment) owner).app.settings.postalCode = 
						((MvisaDashboardFragment) owner).passcode;
				((MvisaDashboardFragment) owner).app.restartTimer();
			}
		} catch (Exception e) {
		}
	}
		
	/**
	 * Reports the account opening. 101 stores PS_USER_HAS_ACC_KEY as 1 and shows the server
	 * message, 1 stores 2 and shows HTML activation steps, and any other status shows a Sorry
	 * dialog.
	 */
	private void showAccountActivationDialog() {
		try {
			if (((SavingsFormFragment) owner).progressDialog.isShowing()) {
				((SavingsFormFragment) owner).progressDialog.dismiss();
			}
            // Both success dialogs cannot be cancelled by back or an outside touch, so the user
            // has to press the button handled by OpenAccountDialogListener.
            if (resultStatus == 101) {
                HomeFragment.pendingRestart = true;
                ((SavingsFormFragment) owner).prefsEditor.putInt(
                		"PS_USER_HAS_ACC_KEY", 1);
                ((SavingsFormFragment) owner).prefsEditor.commit();
                ((SavingsFormFragment) owner).dialog = new AlertDialog.Builder(
                		((SavingsFormFragment) owner).getActivity()).create();
                ((SavingsFormFragment) owner).dialog.setTitle("Success");
                ((SavingsFormFragment) owner).dialog.setMessage(message);
                ((SavingsFormFragment) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "PROCEED", 
                		new OpenAccountDialogListener(this, 0));
                ((SavingsFormFragment) owner).dialog.setCancelable(false);
                ((SavingsFormFragment) owner).dialog.setCanceledOnTouchOutside(false);
                ((SavingsFormFragment) owner).dialog.show();
            } else if (resultStatus == 1) {
            	HomeFragment.pendingRestart = true;
            	((SavingsFormFragment) owner).prefsEditor.putInt(
                		"PS_USER_HAS_ACC_KEY", 2);
                ((SavingsFormFragment) owner).prefsEditor.commit();
                String infoMessage = message +
                "<strong><br/><br/>To activate account: <br/><br/></strong><i><ol>" +
                "<li>Go to M-PESA Menu</li><br/><br/>" +
                "<li>Lipa na M-PESA</li><br/><br/>" +
                "<li>Pay Bill No > <strong>522522</strong></li><br/><br/>" +
                "<li>Account No > <strong>*ACC</strong></li><br/><br/>" +
                "<li>Enter Amount (Minimum KES 10) <br/><br/>" +
                "<li>Enter M-PESA PIN<br/><br/>" +
                "<li>Await confirmation SMS with account details" +
                "</ol></i>";
                // *ACC is replaced by data, which is either the accNum from the response or the
                // constructor's placeholder text.
                infoMessage = infoMessage.replace("*ACC", (String) data);
                ((SavingsFormFragment) owner).dialog = new AlertDialog.Builder(((SavingsFormFragment) owner).getActivity()).create();
                ((SavingsFormFragment) owner).dialog.setTitle("Success");
                ((SavingsFormFragment) owner).dialog.setMessage(Html.fromHtml(infoMessage));
                ((SavingsFormFragment) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", 
                		new OpenAccountDialogListener(this, 1));
                ((SavingsFormFragment) owner).dialog.setCancelable(false);
                ((SavingsFormFragment) owner).dialog.setCanceledOnTouchOutside(false);
                ((SavingsFormFragment) owner).dialog.show();
            } else {
                ((SavingsFormFragment) owner).dialog = new AlertDialog.Builder(((SavingsFormFragment) owner).getActivity()).create();
                ((SavingsFormFragment) owner).dialog.setTitle("Sorry");
                ((SavingsFormFragment) owner).dialog.setMessage(message);
                ((SavingsFormFragment) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", 
                		new OpenAccountDialogListener(this, 2));
                ((SavingsFormFragment) owner).dialog.show();
            }
            Bundle logData = new Bundle();
            // each branch always ends in the empty catch below
            if (resultStatus == 101) {
            	logData.putString("account_authorized", "yes");
            	throw new NullPointerException();
            }
            if (resultStatus == 1) {
            	logData.putString("account_authorized", "no");
            	throw new NullPointerException();
            }
            throw new NullPointerException();
        } catch (Exception e) {
        }
	}

	/**
	 * Reports the type 2 request. It dismisses the dialog, hides the keyboard, and opens the
	 * transaction status screen with the same codes as cases 9 and 10.
	 */
	private void showProgressResult() {
		try {
			if (((ProgressDialog) extra).isShowing()) {
				((ProgressDialog) extra).dismiss();
			}
			if (((ProgressDialog) extra).isShowing()) {
				((ProgressDialog) extra).dismiss();
			}
			InputMethodManager inputManager = (InputMethodManager) ((MkPosFragment) owner).getActivity().
					getSystemService(Context.INPUT_METHOD_SERVICE);
			if (((MkPosFragment) owner).getActivity().getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(((MkPosFragment) owner).getActivity().getCurrentFocus().
						getWindowToken(), 0);
				((MkPosFragment) owner).getActivity().getCurrentFocus().clearFocus();
			}
			if (resultStatus == 1) {
				((MkPosFragment) owner).application.
					settings.postalCode = ((MkPosFragment) owner).pinCode;
				((MkPosFragment) owner).application.restartTimer();
				MkPosFragment.openTransactionStatus((MkPosFragment) owner,
						70001, message, "IN PROGRESS");
			} else {
				MkPosFragment.openTransactionStatus((MkPosFragment) owner,
						4, message, "FAILURE");
			}
		} catch (Exception e){
		}
	}
	
	/**
	 * Reports the type 5 request in an OK dialog titled by data. The PIN is kept and the timer
	 * restarted only when the status is 1.
	 */
	private void showSubmitDialog() {
		try {
			if (((ProgressDialog) extra).isShowing()) {
				((ProgressDialog) extra).dismiss();
			}
			if (((ProgressDialog) extra).isShowing()) {
				((ProgressDialog) extra).dismiss();
			}
			InputMethodManager inputManager = (InputMethodManager) ((LoanDetailsActivity) owner).getActivity().
					getSystemService(Context.INPUT_METHOD_SERVICE);
			if (((LoanDetailsActivity) owner).getActivity().getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(((LoanDetailsActivity) owner).getActivity().getCurrentFocus().
						getWindowToken(), 0);
				((LoanDetailsActivity) owner).getActivity().getCurrentFocus().clearFocus();
			}
			((LoanDetailsActivity) owner).dialog = new AlertDialog.Builder(((LoanDetailsActivity) owner).getActivity()).create();
			((LoanDetailsActivity) owner).dialog.setTitle((String) data);
			((LoanDetailsActivity) owner).dialog.setMessage(message);
			((LoanDetailsActivity) owner).dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",  
					new DialogCancelListener(9, this));
			((LoanDetailsActivity) owner).dialog.show();
			if (resultStatus == 1) {
				((LoanDetailsActivity) owner).app.settings.postalCode = 
						((LoanDetailsActivity) owner).pinCode;
				((LoanDetailsActivity) owner).app.restartTimer();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reports the loyalty fetch on EnrollmentFragment. The status chooses which panels are visible
	 * and whether a failure event is logged with the pending action as its service.
	 */
	private void handleTransactionResult() {
		try {
			if (((ProgressDialog) extra).isShowing()) {
				((ProgressDialog) extra).dismiss();
			}
			Bundle logData = new Bundle();
			switch(resultStatus) {
			// 404 goes to AppUtils.endExpiredSession and hides the bottom row without logging an event.
			case 404:
				AppUtils.endExpiredSession(((EnrollmentFragment) owner).getActivity(), 
						((EnrollmentFragment) owner).app);
				((EnrollmentFragment) owner).bottomRow.setVisibility(View.GONE);
				break;
			case 1:
				EnrollmentFragment.updatePointsDisplay((EnrollmentFragment) owner, (String) data);
				((EnrollmentFragment) owner).bottomRow.setVisibility(View.VISIBLE);
				((EnrollmentFragment) owner).analytics.logEvent(
						"opened_multiple_bills_screen", logData);
				break;
			// Status 6 keeps the enrol card visible while hiding the points panel, and the default
			// branch hides both. The dialog and the failure event are the same in both branches.
			case 6:
				((EnrollmentFragment) owner).pointsPanel.setVisibility(View.GONE);
				((EnrollmentFragment) owner).enrollCard.setVisibility(View.VISIBLE);
				((EnrollmentFragment) owner).bottomRow.setVisibility(View.GONE);
				EnrollmentFragment.showSimbaEnrollDialog((EnrollmentFragment) owner, message);
				logData.putString("service", ((EnrollmentFragment) owner).pendingAction);
				((EnrollmentFragment) owner).analytics.logEvent(
						"transaction_failed", logData);
				break;
			default:
				((EnrollmentFragment) owner).pointsPanel.setVisibility(View.GONE);
				((EnrollmentFragment) owner).enrollCard.setVisibility(View.GONE);
				((EnrollmentFragment) owner).bottomRow.setVisibility(View.GONE);
				EnrollmentFragment.showSimbaEnrollDialog((EnrollmentFragment) owner, message);
				logData.putString("service", ((EnrollmentFragment) owner).pendingAction);
				((EnrollmentFragment) owner).analytics.logEvent(
						"transaction_failed", logData);
				break;
			}
			// Kept outside the switch so the PIN is stored and the timer restarted only after the
			// status 1 branch has updated the view.
			if (resultStatus == 1) {
				((EnrollmentFragment) owner).app.settings.postalCode = 
						((EnrollmentFragment) owner).pin;
				((EnrollmentFragment) owner).app.restartTimer();
			}
		} catch (Exception e) {
		}
	}
}
