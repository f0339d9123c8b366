/*
 * Runs one payment or transfer request off the UI thread and routes the outcome back into the
 * screen that created it. onPreExecute may show the host's progress dialog, doInBackground calls
 * runRequest to build and send the request, and onPostExecute calls showResult to react on the UI
 * thread. The background step writes the server status into a field of the host fragment and the
 * text and reference into message and reference; the post step reads them back. Every screen keeps
 * a static request token that is fetched through cipher only while it is an empty string and is
 * reused after that. The constructor fixes mode, and every switch casts host by mode, so host must
 * match it.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import org.json.JSONObject;

// Sends a transaction request for the screen that started it and hands the
// server's answer back to that screen. The mode says which screen it is.
public final class TransactionTask extends AsyncTask<Integer,Integer,Boolean> {

	/**
	 * Selects which screen this task serves and which cast every step applies to host. 0 airtime,
	 * 1 cash transfer, 2 LoyaltyTransferFragment, 3 SendMoneyFragment, and any other value the
	 * withdrawal screen.
	 */
	public final int mode;
	/**
	 * Passed unchanged to the request builders and later to the screen's result display.
	 */
	public final double amount;
	/**
	 * transferCode, recipient and remark go into every request; on status 1 each post handler also
	 * copies transferCode into app.settings.postalCode.
	 */
	public final String transferCode, recipient, remark;
	/**
	 * Written only by the background step and read by the post step. message holds the server text
	 * or a fallback. reference is set only for status 1 or 902 and is decrypted in the 902 branch.
	 */
	public String message, reference;
	/**
	 * Read and written by every step, and cast in every switch according to mode.
	 */
	public final Fragment host;
	/**
	 * Built from the host's app with 0. It supplies the static request token when a screen's token
	 * is empty, goes into each request builder, and decrypts reference on status 902.
	 */
	public final RequestContext cipher;
	/**
	 * Gates only the pre step; the post handlers dismiss or replace dialogs whatever this flag is.
	 */
	public final boolean showProgress;

	// mode 4 — WithdrawFragment
	public TransactionTask(WithdrawFragment frag, String code, double amt, String rec, String rem, boolean show) {
		// Each constructor sets the mode that matches its parameter type, which keeps the later
		// casts of host valid.
		mode = 4; host = frag;
		transferCode = code; amount = amt; recipient = rec; remark = rem;
		cipher = new RequestContext(frag.app, 0);
		showProgress = show;
	}

	// mode 0 — AirtimePurchaseFragment
	public TransactionTask(AirtimePurchaseFragment frag, String code, double amt, String rec, String rem, boolean show) {
		mode = 0; host = frag;
		transferCode = code; amount = amt; recipient = rec; remark = rem;
		cipher = new RequestContext(frag.app, 0);
		showProgress = show;
	}

	// mode 1 — CashTransferFragment
	public TransactionTask(CashTransferFragment frag, String code, double amt, String rec, String rem, boolean show) {
		mode = 1; host = frag;
		transferCode = code; amount = amt; recipient = rec; remark = rem;
		cipher = new RequestContext(frag.app, 0);
		showProgress = show;
	}

	// mode 2 — LoyaltyTransferFragment
	public TransactionTask(LoyaltyTransferFragment frag, String code, double amt, String rec, String rem, boolean show) {
		mode = 2; host = frag;
		transferCode = code; amount = amt; recipient = rec; remark = rem;
		cipher = new RequestContext(frag.app, 0);
		showProgress = show;
	}

	// mode 3 — SendMoneyFragment
	public TransactionTask(SendMoneyFragment frag, String code, double amt, String rec, String rem, boolean show) {
		mode = 3; host = frag;
		transferCode = code; amount = amt; recipient = rec; remark = rem;
		cipher = new RequestContext(frag.app, 0);
		showProgress = show;
	}

	/**
	 * Runs on the UI thread before the request. With showProgress false nothing happens for any
	 * mode.
	 */
	@Override public final void onPreExecute() {
		switch(mode) {
		case 0: if(showProgress) executeAirtimePre((AirtimePurchaseFragment) host); break;
		case 1: if(showProgress) executeCashTransferPre((CashTransferFragment) host); break;
		case 2: if(showProgress) executeLoanRepayPre((LoyaltyTransferFragment) host); break;
		case 3: if(showProgress) executeBranchTransferPre((SendMoneyFragment) host); break;
		// The default branch also covers mode 4, so any mode outside 0 to 3 is treated as a
		// withdrawal and host must then be a WithdrawFragment.
		default: if(showProgress) executeWithdrawalPre((WithdrawFragment) host); break;
		}
	}

	/**
	 * The params are only passed through. The outcome reaches onPostExecute through host fields,
	 * message and reference, so the returned Boolean is always null.
	 */
	@Override public final Boolean doInBackground(Integer... params) {
		runRequest(params);
		return null;
	}

	/**
	 * The result argument is ignored; showResult reads the state that the background step left
	 * behind.
	 */
	@Override public final void onPostExecute(Boolean result) {
		showResult();
	}

	/**
	 * Uses the same mode-to-cast mapping as onPreExecute, so an unknown mode goes to the
	 * withdrawal request. The builders run on whichever thread calls this.
	 */
	public final void runRequest(Integer... params) {
		switch(mode) {
		case 0: executeAirtimeRequest((AirtimePurchaseFragment) host); break;
		case 1: executeCashTransferRequest((CashTransferFragment) host); break;
		case 2: executeLoanRepayRequest((LoyaltyTransferFragment) host); break;
		case 3: executeBranchTransferRequest((SendMoneyFragment) host); break;
		default: executeWithdrawalRequest((WithdrawFragment) host); break;
		}
	}

	/**
	 * Dispatches on mode to the handler that updates the dialogs, the SMS helper and the result
	 * screen of the matching fragment.
	 */
	public final void showResult() {
		switch(mode) {
		case 0: executeAirtimePost((AirtimePurchaseFragment) host); break;
		case 1: executeCashTransferPost((CashTransferFragment) host); break;
		case 2: executeLoanRepayPost((LoyaltyTransferFragment) host); break;
		case 3: executeBranchTransferPost((SendMoneyFragment) host); break;
		default: executeWithdrawalPost((WithdrawFragment) host); break;
		}
	}

	/**
	 * Reuses the fragment's existing progressDialog, so it must already be non-null. The
	 * withdrawal, cash and loyalty versions work the same way.
	 */
	private void executeAirtimePre(AirtimePurchaseFragment fragment) {
		fragment.progressDialog.setMessage("Processing...");
		fragment.progressDialog.setCanceledOnTouchOutside(false);
		fragment.progressDialog.show();
	}

	private void executeCashTransferPre(CashTransferFragment fragment) {
		fragment.progressDialog.setMessage("Processing...");
		fragment.progressDialog.setCanceledOnTouchOutside(false);
		fragment.progressDialog.show();
	}

	private void executeLoanRepayPre(LoyaltyTransferFragment fragment) {
		fragment.progressDialog.setMessage("Processing...");
		fragment.progressDialog.setCanceledOnTouchOutside(false);
		fragment.progressDialog.show();
	}

	/**
	 * Unlike the other pre steps, this one creates a new ProgressDialog, and only while the
	 * fragment is attached. When it is detached, no dialog is shown and the old field value stays.
	 */
	private void executeBranchTransferPre(SendMoneyFragment fragment) {
		if(fragment.getActivity() != null){
			fragment.progressDialog = new ProgressDialog(fragment.getActivity());
			fragment.progressDialog.setMessage("Processing...");
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.show();
		}
	}

	private void executeWithdrawalPre(WithdrawFragment fragment) {
		fragment.progressDialog.setMessage("Processing...");
		fragment.progressDialog.setCanceledOnTouchOutside(false);
		fragment.progressDialog.show();
	}

	/**
	 * Picks a request builder from app.settings.reference, sends the airtime request, and records
	 * the status in fragment.transactionType.
	 */
	private void executeAirtimeRequest(AirtimePurchaseFragment fragment) {
		try{

			fragment.airtimeTrace.start();

			// lastSmsCode is static, so it is shared by all airtime tasks. It is fetched only
			// while empty and then sent unchanged with each later request.
			if(AirtimePurchaseFragment.lastSmsCode.equals("")){
				AirtimePurchaseFragment.lastSmsCode = AppUtils.getRequestToken(cipher);
			}
			
			JSONObject responseData = null;
				
			// References "250" and "255" use the merchant payment builder. "256" and any other
			// value both call submitTransaction with the same arguments.
			if(fragment.app.settings.reference.equals("250") || fragment.app.settings.reference.equals("255")){
					
				if(fragment.app.settings.reference.equals("255")){
					// The "TOP" value is written to the fragment itself, so it persists after this
					// request. It also feeds serviceCode, for example "TOP*TOP".
					fragment.selectedNetwork = "TOP";
				}
									
				String serviceCode = fragment.selectedNetwork + "*" + fragment.selectedNetwork;
				String customerName = fragment.app.settings.customerName.trim();
				// The comparison runs after trim, so " Me " is also sent as "Customer".
				if(customerName.equals("Me")){
					customerName = "Customer";
				}		

				fragment.getActivity();
									
				// The arguments are positional: the literals 12, 0L, "0" and the empty strings are
				// fixed for airtime, while pendingCode, errorMsg and step carry state from earlier
				// rounds.
				responseData = BankRequests.buildMerchantPaymentRequest(cipher, fragment.app, fragment.transactionCode, fragment.app.settings.mobile, 
						fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"), 
						transferCode, recipient, "", customerName, amount, fragment.selectedNetwork, 12, 0L, 
						serviceCode, 0L, "0", AirtimePurchaseFragment.lastSmsCode, fragment.pendingCode, remark, fragment.errorMsg, 
						fragment.step, "");
				
			}else if(fragment.app.settings.reference.equals("256")){

				fragment.getActivity();
					
				responseData =  ServiceRequests.submitTransaction(cipher, fragment.app, fragment.transactionCode, fragment.app.settings.mobile, 
						fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"), 
						transferCode, recipient, amount, fragment.selectedNetwork, 12, AirtimePurchaseFragment.lastSmsCode, fragment.pendingCode, remark, 
						fragment.errorMsg, fragment.step);
			}else{

				fragment.getActivity();
				
				responseData = ServiceRequests.submitTransaction(cipher, fragment.app, fragment.transactionCode, fragment.app.settings.mobile, 
						fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"), 
						transferCode, recipient, amount, fragment.selectedNetwork, 12, AirtimePurchaseFragment.lastSmsCode, fragment.pendingCode, remark, 
						fragment.errorMsg, fragment.step);
			}

			// A missing key makes getInt or getString throw, and so does a null responseData. The
			// catch below then turns the attempt into status 4.
			fragment.transactionType = responseData.getInt("status");
			
			message = responseData.getString("message");
			
			// Status 301 stores svc_auth_ref in pendingCode, which the next request built from
			// this fragment passes back.
			if (fragment.transactionType == 301) {
				fragment.pendingCode = responseData.getString("svc_auth_ref");
			} else if (fragment.transactionType == 1 || fragment.transactionType == 902) {
				fragment.transactionReference = responseData.getString("trxid");
				reference = responseData.getString("ref");
				
				// Usage is counted under "ATS" for both the ATS and ATO codes.
				if(fragment.transactionCode.equals("ATS") || fragment.transactionCode.equals("ATO")){
					ServiceUtils.countServiceUse(fragment.getActivity(), "ATS");
				}
			}else{
				// For any other status the server text is kept, unless the device reports no
				// network, in which case it is replaced.
				if(!AppUtils.isNetworkAvailable(fragment.getActivity())){
					message = "An error occurred. Kindly check your internet connection";
				}
			}
			
			fragment.airtimeTrace.stop();
			
		}
		catch(Exception e){
			// Status 4 matches none of the special cases in executeAirtimePost, so it reaches the
			// final branch and opens the status screen with the fallback message.
			fragment.transactionType = 4;

			message = "An error occurred.";

			if(!AppUtils.isNetworkAvailable(fragment.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	/**
	 * Builds a star-separated detail string based on transferType, sends it through
	 * sendBankTransfer, and records the status in fragment.transactionStatusCode.
	 */
	private void executeCashTransferRequest(CashTransferFragment fragment) {
		try {

			fragment.cashTransfersTrace.start();
			
			// statusText is the static token shared by cash transfer tasks, filled only while
			// empty.
			if (CashTransferFragment.statusText.equals("")) {
				CashTransferFragment.statusText = AppUtils.getRequestToken(cipher);
			}

			JSONObject responseData = null;

			String recipientBankCode = "";
			// This default is used when transferType is not 4 to 8. For example, serviceType "IFT"
			// and recipientName "ABC" give "IFT*ABC".
			String paymentDetails = fragment.serviceType + "*" + CashTransferFragment.recipientName;

			// Type 7 sends 14 star-separated fields. When intermediaryBank is null, its code and
			// name become empty strings, so the separators stay and the later field positions do
			// not shift.
			if(fragment.transferType == 7){

				String recipientBankName;

				TransferRecord intermediaryBank = CashTransferFragment.intermediaryBank;

				if (intermediaryBank != null) {
					recipientBankCode = intermediaryBank.code;
					recipientBankName = intermediaryBank.title;
				} else {
					recipientBankName = "";
				}

				// selectedBank must be non-null for types 4 to 8; otherwise the dereference lands
				// in the catch and gives status 4.
				TransferRecord selectedBank = CashTransferFragment.selectedBank;
				paymentDetails = fragment.serviceType + "*" + CashTransferFragment.recipientName + "*"
						+ selectedBank.code + "*" + selectedBank.title + "*" + selectedBank.note + "*" + selectedBank.email
						+ "*" + selectedBank.status + "*" + recipientBankCode + "*" + recipientBankName + "*"
						+ CashTransferFragment.narration + "*" + CashTransferFragment.recipientBranch + "*" +
						fragment.chargeType + "*" + fragment.transactionRef + "*" + CashTransferFragment.pendingTitle;

			}else if(fragment.transferType == 8){

				// Types 8, 5, 6 and 4 build the same nine fields, ending with saveAccount and the
				// bank's subtitle.
				TransferRecord selectedBank = CashTransferFragment.selectedBank;
				paymentDetails = fragment.serviceType + "*" + CashTransferFragment.recipientName + "*" + selectedBank.code + "*" +
						selectedBank.title + "*" + fragment.app.settings.customerName + "*" + fragment.transactionRef + "*" +
						CashTransferFragment.pendingTitle + "*" + fragment.saveAccount + "*"+ selectedBank.subtitle;

			}else if(fragment.transferType == 5 || fragment.transferType == 6){

				TransferRecord selectedBank = CashTransferFragment.selectedBank;
				paymentDetails = fragment.serviceType + "*" + CashTransferFragment.recipientName + "*" + selectedBank.code + "*" +
						selectedBank.title + "*" + fragment.app.settings.customerName + "*" + fragment.transactionRef + "*" +
						CashTransferFragment.pendingTitle + "*" + fragment.saveAccount + "*"+ selectedBank.subtitle;

			}else if(fragment.transferType == 4){

				TransferRecord selectedBank = CashTransferFragment.selectedBank;
				paymentDetails = fragment.serviceType + "*" + CashTransferFragment.recipientName + "*" + selectedBank.code + "*" +
						selectedBank.title + "*" + fragment.app.settings.customerName + "*" + fragment.transactionRef + "*" +
						CashTransferFragment.pendingTitle + "*" + fragment.saveAccount + "*"+ selectedBank.subtitle;
			}

			// This override runs after paymentDetails is built, so "OWNACC" reaches only the
			// separate saveAccount argument and the fragment field.
			if(fragment.recipientId == -2L){
				fragment.saveAccount = "OWNACC";
			}

			fragment.getActivity();

			// amount and authMode come first in this builder's argument list. pendingPin and
			// errorMessage carry state from an earlier 301 or 902 round.
			responseData = ServiceRequests.sendBankTransfer(amount, fragment.authMode, cipher, fragment.app, fragment.serviceType,
					fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
					(String) fragment.app.settings.accountDetails.get("accNum"), transferCode, recipient,
					fragment.transactionRef, paymentDetails, fragment.saveAccount, CashTransferFragment.statusText, fragment.pendingPin,
					remark, fragment.errorMessage, CashTransferFragment.pendingTitle);
			
			fragment.transactionStatusCode = responseData.getInt("status");
			message = responseData.getString("message");

			if (fragment.transactionStatusCode == 301) {
				// Status 301 stores svc_auth_ref in pendingPin, which the next sendBankTransfer
				// call passes back.
				fragment.pendingPin = responseData.getString("svc_auth_ref");
			} else if (fragment.transactionStatusCode == 1 || fragment.transactionStatusCode == 902) {
				fragment.sourceAccount = responseData.getString("trxid");
				reference = responseData.getString("ref");
				
				// The three service types MB2BB, IFTMSISDN and IFT are all counted as "IFT".
				if(fragment.serviceType.equals("MB2BB") || fragment.serviceType.equals("IFTMSISDN") ||
						fragment.serviceType.equals("IFT")){
					ServiceUtils.countServiceUse(fragment.app, "IFT");
				}

				// This static flag is set only on status 1 or 902, and nothing in this class
				// clears it.
				CashTransferFragment.transferCompleted = true;
			}
			
			// This check runs whatever the status is. The key is trimmed, and commit writes it
			// synchronously, which is acceptable because the code is on the background thread.
			if(fragment.serviceType.equals("MSTPSSFTCHS") && responseData.has("userk")){
				
				String userKey = responseData.getString("userk").trim();
				
				SharedPreferences.Editor editor = fragment.app.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
				editor.putString("PS_USER_KEY", userKey);
				editor.commit();
			}
			
			fragment.cashTransfersTrace.stop();

		} catch (Exception e) {
			// Status 4 falls into the final branch of executeCashTransferPost, which shows the
			// status screen.
			fragment.transactionStatusCode = 4;
			message = "An error occurred.";
			
			e.toString();

			if(!AppUtils.isNetworkAvailable(fragment.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	/**
	 * Always sends the fixed code "LTRFP" with an empty network and kind 1. Unlike the other
	 * requests, it starts no trace.
	 */
	private void executeLoanRepayRequest(LoyaltyTransferFragment fragment) {
		try {
			if(LoyaltyTransferFragment.pendingMessage.equals("")){
				// pendingMessage is the static token shared by loyalty transfer tasks.
				LoyaltyTransferFragment.pendingMessage = AppUtils.getRequestToken(cipher);
			}

			fragment.getActivity();

			JSONObject responseData = ServiceRequests.submitTransaction(cipher, fragment.app, "LTRFP", fragment.app.settings.mobile,
					fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
					transferCode, recipient, amount, "", 1, LoyaltyTransferFragment.pendingMessage, fragment.transactionRef, remark, "",
					fragment.pinState);
			
			fragment.transactionType = responseData.getInt("status");
			
			message = responseData.getString("message");
			
			if (fragment.transactionType == 301) {
				// On status 301 the auth reference is stored in transactionRef, the same field
				// that the submitTransaction call above sends.
				fragment.transactionRef = responseData.getString("svc_auth_ref");
			} else if (fragment.transactionType == 1 || fragment.transactionType == 902) {
				fragment.accountNumber = responseData.getString("trxid");
				reference = responseData.getString("ref");
				
				// Usage is counted only when serviceCode is "MPS", and under that same code.
				if(fragment.serviceCode.equals("MPS")){
					ServiceUtils.countServiceUse(fragment.getActivity(), fragment.serviceCode);
				}
				
			}
		}
		catch(Exception e){
			fragment.transactionType = 4;

			message = "An error occurred.";

			if(!AppUtils.isNetworkAvailable(fragment.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	/**
	 * Sends the send-money request through the merchant builder when app.settings.reference is
	 * "255" and through buildTransferRequest otherwise; the status goes into
	 * fragment.transactionType.
	 */
	private void executeBranchTransferRequest(SendMoneyFragment fragment) {
		try {
			
			fragment.trackerTrace.start();
			
			if(SendMoneyFragment.pendingInput.equals("")){
				SendMoneyFragment.pendingInput = AppUtils.getRequestToken(cipher);
			}

			JSONObject responseData = null;

			if (fragment.app.settings.reference.equals("255")) {

				// The channel is repeated, so channel "X" gives "X*X".
				String paymentDetail = SendMoneyFragment.selectedChannel + "*" + SendMoneyFragment.selectedChannel;

				String recipientName = fragment.app.settings.customerName.trim();
				if(recipientName.equals("Me")){
					recipientName = "Customer";
				}

				fragment.getActivity();

				responseData = BankRequests.buildMerchantPaymentRequest(cipher, fragment.app, fragment.transferType,
						fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
						(String) fragment.app.settings.accountDetails.get("accNum"), transferCode, recipient, "", recipientName, amount,
						SendMoneyFragment.selectedChannel, 10, 0L, paymentDetail, 0L, "0",
						SendMoneyFragment.pendingInput, fragment.pendingCode, remark, fragment.lastValue, fragment.pinMode, "");

			} else {
            	String recipientName = fragment.app.settings.customerName.trim();
            	if(recipientName.equals("Me")){
            		recipientName = "Customer";
            	}

				// transferType fills three of the four fields. For example, type "T" and name
				// "Customer" give "T*T*Customer*T".
				String paymentDetail = fragment.transferType + "*" + fragment.transferType + "*" + recipientName + "*"
						+ fragment.transferType;

				fragment.getActivity();

				responseData = ServiceRequests.buildTransferRequest(amount, fragment.pinMode, cipher, fragment.app, fragment.transferType,
						fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
						(String) fragment.app.settings.accountDetails.get("accNum"), transferCode, recipient, SendMoneyFragment.selectedChannel,
						SendMoneyFragment.pendingInput, fragment.pendingCode, remark, fragment.lastValue, paymentDetail);
			}

			fragment.transactionType = responseData.getInt("status");

			message = responseData.getString("message");

			if (fragment.transactionType == 301) {
				// pendingCode and lastValue carry the 301 auth reference and the 902 decrypted
				// value into the next request.
				fragment.pendingCode = responseData.getString("svc_auth_ref");
			} else if (fragment.transactionType == 1 || fragment.transactionType == 902) {
				fragment.currencyCode = responseData.getString("trxid");
				reference = responseData.getString("ref");

				// transferType is used here both as a request code and as the usage-counter key.
				if(fragment.transferType.equals("MPS")){
					ServiceUtils.countServiceUse(fragment.getActivity(), fragment.transferType);
				}
			}

			fragment.trackerTrace.stop();
		}
		catch(Exception e){
			fragment.transactionType = 4;
			
			message = "An error occurred.";

			if(!AppUtils.isNetworkAvailable(fragment.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	/**
	 * A transactionCode of 1 selects the preset provider sent through the merchant builder; any
	 * other value uses submitTransaction with kind 1.
	 */
	private void executeWithdrawalRequest(WithdrawFragment fragment) {
		try {
			if(WithdrawFragment.pendingSmsCode.equals("")){
				WithdrawFragment.pendingSmsCode = AppUtils.getRequestToken(cipher);
			}

			JSONObject responseData = null;

			if(fragment.transactionCode == 1){

				TransactionRecord provider = AppUtils.presetMpesaWithdraw();
				String providerCode = provider.name;
				// Uses the untrimmed customerName, while the trimmed value, with "Me" replaced,
				// goes in as a separate argument. For example, "Me " appears here as "Me " but is
				// passed below as "Customer".
				String paymentDetail = providerCode + "*" + provider.description + "*" + fragment.app.settings.customerName + "*0";

				String customerName = fragment.app.settings.customerName.trim();
				if(customerName.equals("Me")){
					customerName = "Customer";
				}

				fragment.getActivity();

				responseData = BankRequests.buildMerchantPaymentRequest(cipher, fragment.app, fragment.transactionType, fragment.app.settings.mobile,
						fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
						transferCode, recipient, fragment.description, customerName, amount, providerCode, provider.kind, provider.recordId,
						paymentDetail, 0L, "0", WithdrawFragment.pendingSmsCode, fragment.pinEntered, remark, fragment.reference,
						fragment.state, "");
			}else{

				fragment.getActivity();

				responseData = ServiceRequests.submitTransaction(cipher, fragment.app, fragment.transactionType, fragment.app.settings.mobile,
						fragment.app.settings.name, fragment.app.settings.accountNumber, (String) fragment.app.settings.accountDetails.get("accNum"),
						transferCode, recipient, amount, "", 1, WithdrawFragment.pendingSmsCode, fragment.pinEntered, remark,
						fragment.reference, fragment.state);
			}

			fragment.statusCode = responseData.getInt("status");

			message = responseData.getString("message");

			// Status 301 stores the auth reference in pinEntered, which both builders above send
			// back.
			if (fragment.statusCode == 301) {
				fragment.pinEntered = responseData.getString("svc_auth_ref");
			} else if (fragment.statusCode == 1 || fragment.statusCode == 902) {
				fragment.charge = responseData.getString("trxid");
				reference = responseData.getString("ref");

				if(fragment.transactionType.equals("MB2ABW") || fragment.transactionType.equals("ABW") || fragment.transactionType.equals("ATW")){
					ServiceUtils.countServiceUse(fragment.getActivity(), "ABW");
				}
			} else if (fragment.statusCode == 901) {
				if(fragment.transactionType.equals("MB2ABW") || fragment.transactionType.equals("ABW") || fragment.transactionType.equals("ATW")){
					ServiceUtils.countServiceUse(fragment.getActivity(), "ABW");
				}
			}else{
				if(!AppUtils.isNetworkAvailable(fragment.getActivity())){
					message = "An error occurred. Kindly check your internet connection";
				}
			}
		}
		catch(Exception e){
			// Status 4, like 901, goes to the final branch of executeWithdrawalPost and is shown
			// as a result.
			fragment.statusCode = 4;

			message = "An error occurred.";

			if(!AppUtils.isNetworkAvailable(fragment.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	/**
	 * Reacts to the airtime status. 404 ends the session, 301 waits for an SMS code, 902 keeps the
	 * decrypted reference for a retry, and any other value opens the status screen.
	 */
	private void executeAirtimePost(AirtimePurchaseFragment fragment) {
		try {
			if (fragment.transactionType == 404) {
				AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
				SmsHelper.hide(fragment.smsRetriever);
			} else if (fragment.transactionType == 301) {
				fragment.smsWaitTrace.start();

				if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
					fragment.progressDialog.dismiss();
				}

				// The helper handle is stored so that later branches and tasks can hide it.
				// Cancelling before starting makes the countdown begin again from the start.
				fragment.smsRetriever = SmsHelper.show(fragment.getActivity());
				fragment.otpTimer.cancel();
				fragment.otpTimer.start();
			} else if (fragment.transactionType == 902) {
				SmsHelper.hide(fragment.smsRetriever);
				// The decrypted, trimmed text becomes errorMsg, which the next airtime request
				// sends back to the server.
				fragment.errorMsg = new String(cipher.decrypt(reference)).trim();
				fragment.getActivity();
			} else {

				if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
					fragment.progressDialog.dismiss();
				}

				// Only status 1 stores transferCode and restarts the app timer; failures and
				// status 4 still open the status screen.
				if (fragment.transactionType == 1) {
					fragment.app.settings.postalCode = transferCode;
					fragment.app.restartTimer();
				}

				// The entered pin is cleared before the status screen opens, whatever the outcome.
				fragment.pin = "";
				AirtimePurchaseFragment.openTransactionStatusScreen(fragment, message, amount);
				SmsHelper.hide(fragment.smsRetriever);
			}
		} catch (Exception error) {
			
		}
	}

	/**
	 * Follows the airtime pattern, but dismisses progress through fragment.dismissProgress in
	 * every branch.
	 */
	private void executeCashTransferPost(CashTransferFragment fragment) {
		try {
			if (fragment.transactionStatusCode == 404) {
				fragment.dismissProgress();
				AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
				SmsHelper.hide(fragment.smsRetriever);

			} else if (fragment.transactionStatusCode == 301) {
				fragment.otpWaitTrace.start();

				fragment.dismissProgress();

				fragment.smsRetriever = SmsHelper.show(fragment.getActivity());
				fragment.otpTimer.cancel();
				fragment.otpTimer.start();

			} else if (fragment.transactionStatusCode == 902) {
				fragment.dismissProgress();
				// The decrypted value goes into errorMessage, which the next sendBankTransfer call
				// passes back.
				fragment.errorMessage = new String(cipher.decrypt(reference)).trim();
				SmsHelper.hide(fragment.smsRetriever);
			}
			else {

				fragment.dismissProgress();

				if (fragment.transactionStatusCode == 1) {
					fragment.app.settings.postalCode = transferCode;
					fragment.app.restartTimer();
				}

				// passcode is cleared for every outcome that opens the status screen.
				fragment.passcode = "";
				CashTransferFragment.launchTransactionStatus(fragment, message, amount);
				SmsHelper.hide(fragment.smsRetriever);
			}
		} catch (Exception error) {
			error.toString();
		}
	}

	/**
	 * Same branching for the loyalty screen, which uses pinCountdown as its countdown.
	 */
	private void executeLoanRepayPost(LoyaltyTransferFragment fragment) {
		try {
			if (fragment.transactionType == 404) {
				AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
				SmsHelper.hide(fragment.smsHelper);

			} else if (fragment.transactionType == 301) {

				fragment.dismissProgress();
				fragment.smsHelper = SmsHelper.show(fragment.getActivity());
				fragment.pinCountdown.cancel();
				fragment.pinCountdown.start();

			} else if (fragment.transactionType == 902) {
				fragment.dismissProgress();
				// On status 902 the decrypted text is stored in lastError on the fragment.
				fragment.lastError = new String(cipher.decrypt(reference)).trim();
				fragment.getActivity();
				SmsHelper.hide(fragment.smsHelper);
			}
			else {

				fragment.dismissProgress();

				if (fragment.transactionType == 1) {
					fragment.app.settings.postalCode = transferCode;
					fragment.app.restartTimer();
				}

				fragment.pin = "";
				LoyaltyTransferFragment.showTransactionStatus(fragment, message, amount);
				SmsHelper.hide(fragment.smsHelper);
			}
		} catch (Exception error) {
			
		}
	}

	/**
	 * When the fragment is detached, the whole handler is skipped, so neither its fields nor its
	 * dialogs change.
	 */
	private void executeBranchTransferPost(SendMoneyFragment fragment) {
		if(fragment.getActivity() != null){
			try {
				
				if (fragment.transactionType == 404) {
					AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
					SmsHelper.hide(fragment.smsHelper);
		
				} else if (fragment.transactionType == 301) {
		
					fragment.otpTrace.start();
					
					fragment.dismissProgress();
					fragment.smsHelper = SmsHelper.show(fragment.getActivity());
					fragment.otpTimer.cancel();
					fragment.otpTimer.start();
		
				} else if (fragment.transactionType == 902) {
					
					fragment.dismissProgress();
					
					// lastValue holds the decrypted text and is sent back by either builder on the
					// next send-money request.
					fragment.lastValue = new String(cipher.decrypt(reference)).trim();
					fragment.getActivity();
					
					SmsHelper.hide(fragment.smsHelper);
				}
				else {
		
					fragment.dismissProgress();
		
					if (fragment.transactionType == 1) {
						fragment.app.settings.postalCode = transferCode;
						fragment.app.restartTimer();
					}
		
		        	fragment.pin = "";
					SendMoneyFragment.launchTransactionStatus(fragment, message, amount);
					SmsHelper.hide(fragment.smsHelper);
				}
			} catch (Exception e) {
				e.toString();
			}
		}
	}

	/**
	 * Here statusCode 901 is not a special case, so it falls to the final branch and shows the
	 * result like any other outcome.
	 */
	private void executeWithdrawalPost(WithdrawFragment fragment) {
		try {
			if (fragment.statusCode == 404) {
				AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
				SmsHelper.hide(fragment.smsHelper);

			} else if (fragment.statusCode == 301) {

				fragment.dismissProgress();
				fragment.smsHelper = SmsHelper.show(fragment.getActivity());
				fragment.smsTimeout.cancel();
				fragment.smsTimeout.start();

			} else if (fragment.statusCode == 902) {
				fragment.dismissProgress();
				// This sets the fragment's own reference field, not the task's. The next
				// withdrawal request sends it back.
				fragment.reference = new String(cipher.decrypt(reference)).trim();
				fragment.getActivity();
				SmsHelper.hide(fragment.smsHelper);
			}
			else {

				fragment.dismissProgress();

				// Only status 1 stores transferCode and restarts the app timer before the result
				// is shown.
				if (fragment.statusCode == 1) {
					fragment.app.settings.postalCode = transferCode;
					fragment.app.restartTimer();
				}

				fragment.pin = "";
				WithdrawFragment.showResult(fragment, message, amount);
				SmsHelper.hide(fragment.smsHelper);
			}
		} catch (Exception error) {
			
		}
	}
}
