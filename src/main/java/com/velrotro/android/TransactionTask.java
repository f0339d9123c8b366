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
	public final double amount;
	public final String transferCode, recipient, remark;
	/**
	 * Written on the background thread and read in onPostExecute, so they carry the server's
	 * answer from the request step to the result step.
	 */
	public String message, reference;
	public final Fragment host;
	public final RequestContext cipher;
	public final boolean showProgress;

	// mode 4 — WithdrawFragment
	public TransactionTask(WithdrawFragment frag, String code, double amt, String rec, String rem, boolean show) {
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

	@Override public final Boolean doInBackground(Integer... params) {
		runRequest(params);
		// The result is always null; the outcome reaches the screen through the host's status
		// field and through message and reference.
		return null;
	}

	@Override public final void onPostExecute(Boolean result) {
		showResult();
	}

	public final void runRequest(Integer... params) {
		switch(mode) {
		case 0: executeAirtimeRequest((AirtimePurchaseFragment) host); break;
		case 1: executeCashTransferRequest((CashTransferFragment) host); break;
		case 2: executeLoanRepayRequest((LoyaltyTransferFragment) host); break;
		case 3: executeBranchTransferRequest((SendMoneyFragment) host); break;
		default: executeWithdrawalRequest((WithdrawFragment) host); break;
		}
	}

	public final void showResult() {
		switch(mode) {
		case 0: executeAirtimePost((AirtimePurchaseFragment) host); break;
		case 1: executeCashTransferPost((CashTransferFragment) host); break;
		case 2: executeLoanRepayPost((LoyaltyTransferFragment) host); break;
		case 3: executeBranchTransferPost((SendMoneyFragment) host); break;
		default: executeWithdrawalPost((WithdrawFragment) host); break;
		}
	}

	private void executeAirtimePre(AirtimePurchaseFragment output) {
		output.progressDialog.setMessage("Processing...");
		output.progressDialog.setCanceledOnTouchOutside(false);
		output.progressDialog.show();
	}

	private void executeCashTransferPre(CashTransferFragment output) {
		output.progressDialog.setMessage("Processing...");
		output.progressDialog.setCanceledOnTouchOutside(false);
		output.progressDialog.show();
	}

	private void executeLoanRepayPre(LoyaltyTransferFragment output) {
		output.progressDialog.setMessage("Processing...");
		output.progressDialog.setCanceledOnTouchOutside(false);
		output.progressDialog.show();
	}

	private void executeBranchTransferPre(SendMoneyFragment output) {
		// Unlike the other screens, this one builds a new dialog on each run and only does so
		// while s() is non-null. The other modes expect the host to have created progressDialog
		// already.
		if(output.getActivity() != null){
			output.progressDialog = new ProgressDialog(output.getActivity());
			output.progressDialog.setMessage("Processing...");
			output.progressDialog.setCanceledOnTouchOutside(false);
			output.progressDialog.show();
		}
	}

	private void executeWithdrawalPre(WithdrawFragment output) {
		output.progressDialog.setMessage("Processing...");
		output.progressDialog.setCanceledOnTouchOutside(false);
		output.progressDialog.show();
	}

	private void executeAirtimeRequest(AirtimePurchaseFragment output) {
		try{

			output.airtimeTrace.start();

			// The static code is filled only while it is empty, so later runs and retries in the
			// same process reuse the first value.
			if(AirtimePurchaseFragment.lastSmsCode.equals("")){
				AirtimePurchaseFragment.lastSmsCode = AppUtils.getRequestToken(cipher);
			}
			
			JSONObject responseData = null;
				
			// Codes "250" and "255" take the longer request form. "255" also forces the network to
			// "TOP" before serviceCode is built, so the network appears twice, as "TOP*TOP".
			if(output.app.settings.reference.equals("250") || output.app.settings.reference.equals("255")){
					
				if(output.app.settings.reference.equals("255")){
					output.selectedNetwork = "TOP";
				}
									
				String serviceCode = output.selectedNetwork + "*" + output.selectedNetwork;
				String customerName = output.app.settings.customerName.trim();
				// The literal "Me" is never sent as the name; "Customer" goes instead.
				if(customerName.equals("Me")){
					customerName = "Customer";
				}		

				output.getActivity();
									
				responseData = BankRequests.buildMerchantPaymentRequest(cipher, output.app, output.transactionCode, output.app.settings.mobile, 
						output.app.settings.name, output.app.settings.accountNumber, (String) output.app.settings.accountDetails.get("accNum"), 
						transferCode, recipient, "", customerName, amount, output.selectedNetwork, 12, 0L, 
						serviceCode, 0L, "0", AirtimePurchaseFragment.lastSmsCode, output.pendingCode, remark, output.errorMsg, 
						output.step, "");
				
			}else if(output.app.settings.reference.equals("256")){

				output.getActivity();
					
				responseData =  ServiceRequests.submitTransaction(cipher, output.app, output.transactionCode, output.app.settings.mobile, 
						output.app.settings.name, output.app.settings.accountNumber, (String) output.app.settings.accountDetails.get("accNum"), 
						transferCode, recipient, amount, output.selectedNetwork, 12, AirtimePurchaseFragment.lastSmsCode, output.pendingCode, remark, 
						output.errorMsg, output.step);
			}else{

				output.getActivity();
				
				responseData = ServiceRequests.submitTransaction(cipher, output.app, output.transactionCode, output.app.settings.mobile, 
						output.app.settings.name, output.app.settings.accountNumber, (String) output.app.settings.accountDetails.get("accNum"), 
						transferCode, recipient, amount, output.selectedNetwork, 12, AirtimePurchaseFragment.lastSmsCode, output.pendingCode, remark, 
						output.errorMsg, output.step);
			}

			// Status rules shared by every request step: 301 means a one-time code is required,
			// and svc_auth_ref is kept for the retry. 1 and 902 carry trxid and ref. Anything else
			// keeps the server's message, unless the check on s() fails, in which case a
			// connectivity hint replaces it.
			output.transactionType = responseData.getInt("status");
			
			message = responseData.getString("message");
			
			// For a 301 reply, reference stays unset. The result step then waits for the code
			// instead of decrypting anything.
			if (output.transactionType == 301) {
				output.pendingCode = responseData.getString("svc_auth_ref");
			} else if (output.transactionType == 1 || output.transactionType == 902) {
				output.transactionReference = responseData.getString("trxid");
				reference = responseData.getString("ref");
				
				if(output.transactionCode.equals("ATS") || output.transactionCode.equals("ATO")){
					ServiceUtils.countServiceUse(output.getActivity(), "ATS");
				}
			}else{
				if(!AppUtils.isNetworkAvailable(output.getActivity())){
					message = "An error occurred. Kindly check your internet connection";
				}
			}
			
			// The trace is stopped only on the normal path. If an exception is thrown after
			// start(), it stays running.
			output.airtimeTrace.stop();
			
		}
		catch(Exception e){
			// Status 4 is not one of 404, 301 or 902, so the result step shows message on the
			// status screen. Any JSON key missing from the reply lands here as well.
			output.transactionType = 4;

			message = "An error occurred.";

			if(!AppUtils.isNetworkAvailable(output.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	private void executeCashTransferRequest(CashTransferFragment output) {
		try {

			output.cashTransfersTrace.start();
			
			if (CashTransferFragment.statusText.equals("")) {
				CashTransferFragment.statusText = AppUtils.getRequestToken(cipher);
			}

			JSONObject responseData = null;

			String recipientBankCode = "";
			// This default is used for any transferType other than 4 to 8. Example: serviceCode
			// "IFT" with recipient "Ann" gives "IFT*Ann".
			String paymentDetails = output.serviceType + "*" + CashTransferFragment.recipientName;

			// Type 7 sends fourteen star-separated fields. With no intermediary bank, the
			// recipient bank code and name are empty strings, so the field count is unchanged.
			if(output.transferType == 7){

				String recipientBankName;

				TransferRecord intermediaryBank = CashTransferFragment.intermediaryBank;

				if (intermediaryBank != null) {
					recipientBankCode = intermediaryBank.code;
					recipientBankName = intermediaryBank.title;
				} else {
					recipientBankName = "";
				}

				TransferRecord selectedBank = CashTransferFragment.selectedBank;
				// selectedBank must be set for types 4 to 8, because its fields are read without a
				// null check. A null value throws and the request ends with status 4.
				paymentDetails = output.serviceType + "*" + CashTransferFragment.recipientName + "*"
						+ selectedBank.code + "*" + selectedBank.title + "*" + selectedBank.note + "*" + selectedBank.email
						+ "*" + selectedBank.status + "*" + recipientBankCode + "*" + recipientBankName + "*"
						+ CashTransferFragment.narration + "*" + CashTransferFragment.recipientBranch + "*" +
						output.chargeType + "*" + output.transactionRef + "*" + CashTransferFragment.pendingTitle;

			}else if(output.transferType == 8){

				TransferRecord selectedBank = CashTransferFragment.selectedBank;
				paymentDetails = output.serviceType + "*" + CashTransferFragment.recipientName + "*" + selectedBank.code + "*" +
						selectedBank.title + "*" + output.app.settings.customerName + "*" + output.transactionRef + "*" +
						CashTransferFragment.pendingTitle + "*" + output.saveAccount + "*"+ selectedBank.subtitle;

			}else if(output.transferType == 5 || output.transferType == 6){

				TransferRecord selectedBank = CashTransferFragment.selectedBank;
				paymentDetails = output.serviceType + "*" + CashTransferFragment.recipientName + "*" + selectedBank.code + "*" +
						selectedBank.title + "*" + output.app.settings.customerName + "*" + output.transactionRef + "*" +
						CashTransferFragment.pendingTitle + "*" + output.saveAccount + "*"+ selectedBank.subtitle;

			}else if(output.transferType == 4){

				TransferRecord selectedBank = CashTransferFragment.selectedBank;
				paymentDetails = output.serviceType + "*" + CashTransferFragment.recipientName + "*" + selectedBank.code + "*" +
						selectedBank.title + "*" + output.app.settings.customerName + "*" + output.transactionRef + "*" +
						CashTransferFragment.pendingTitle + "*" + output.saveAccount + "*"+ selectedBank.subtitle;
			}

			// This runs after paymentDetails is built. Those strings therefore carry the earlier
			// saveAccount value, while the request's own saveAccount argument gets "OWNACC".
			if(output.recipientId == -2L){
				output.saveAccount = "OWNACC";
			}

			output.getActivity();

			responseData = ServiceRequests.sendBankTransfer(amount, output.authMode, cipher, output.app, output.serviceType,
					output.app.settings.mobile, output.app.settings.name, output.app.settings.accountNumber,
					(String) output.app.settings.accountDetails.get("accNum"), transferCode, recipient,
					output.transactionRef, paymentDetails, output.saveAccount, CashTransferFragment.statusText, output.pendingPin,
					remark, output.errorMessage, CashTransferFragment.pendingTitle);
			
			output.transactionStatusCode = responseData.getInt("status");
			message = responseData.getString("message");

			if (output.transactionStatusCode == 301) {
				output.pendingPin = responseData.getString("svc_auth_ref");
			} else if (output.transactionStatusCode == 1 || output.transactionStatusCode == 902) {
				output.sourceAccount = responseData.getString("trxid");
				reference = responseData.getString("ref");
				
				if(output.serviceType.equals("MB2BB") || output.serviceType.equals("IFTMSISDN") ||
						output.serviceType.equals("IFT")){
					ServiceUtils.countServiceUse(output.app, "IFT");
				}

				// A static flag, so it outlives this fragment instance until something else resets
				// it.
				CashTransferFragment.transferCompleted = true;
			}
			
			// Only the "MSTPSSFTCHS" service returns a user key. It is trimmed and written with
			// commit(), which writes synchronously, acceptable here because this runs on the
			// background thread.
			if(output.serviceType.equals("MSTPSSFTCHS") && responseData.has("userk")){
				
				String userKey = responseData.getString("userk").trim();
				
				SharedPreferences.Editor editor = output.app.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
				editor.putString("PS_USER_KEY", userKey);
				editor.commit();
			}
			
			output.cashTransfersTrace.stop();

		} catch (Exception e) {
			output.transactionStatusCode = 4;
			message = "An error occurred.";
			
			e.toString();

			if(!AppUtils.isNetworkAvailable(output.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	private void executeLoanRepayRequest(LoyaltyTransferFragment output) {
		try {
			if(LoyaltyTransferFragment.pendingMessage.equals("")){
				LoyaltyTransferFragment.pendingMessage = AppUtils.getRequestToken(cipher);
			}

			output.getActivity();

			// The service code is fixed to "LTRFP" and 1 is passed where the airtime request
			// passes 12. The 301 reference is stored in transactionRef and sent back on the next
			// run.
			JSONObject responseData = ServiceRequests.submitTransaction(cipher, output.app, "LTRFP", output.app.settings.mobile,
					output.app.settings.name, output.app.settings.accountNumber, (String) output.app.settings.accountDetails.get("accNum"),
					transferCode, recipient, amount, "", 1, LoyaltyTransferFragment.pendingMessage, output.transactionRef, remark, "",
					output.pinState);
			
			output.transactionType = responseData.getInt("status");
			
			message = responseData.getString("message");
			
			if (output.transactionType == 301) {
				output.transactionRef = responseData.getString("svc_auth_ref");
			} else if (output.transactionType == 1 || output.transactionType == 902) {
				output.accountNumber = responseData.getString("trxid");
				reference = responseData.getString("ref");
				
				if(output.serviceCode.equals("MPS")){
					ServiceUtils.countServiceUse(output.getActivity(), output.serviceCode);
				}
				
			}
		}
		catch(Exception e){
			output.transactionType = 4;

			message = "An error occurred.";

			if(!AppUtils.isNetworkAvailable(output.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	private void executeBranchTransferRequest(SendMoneyFragment output) {
		try {
			
			output.trackerTrace.start();
			
			if(SendMoneyFragment.pendingInput.equals("")){
				SendMoneyFragment.pendingInput = AppUtils.getRequestToken(cipher);
			}

			JSONObject responseData = null;

			// Only code "255" takes the longer request form here. Example: bank code "X1" gives
			// payment detail "X1*X1".
			if (output.app.settings.reference.equals("255")) {

				String paymentDetail = SendMoneyFragment.selectedChannel + "*" + SendMoneyFragment.selectedChannel;

				String recipientName = output.app.settings.customerName.trim();
				if(recipientName.equals("Me")){
					recipientName = "Customer";
				}

				output.getActivity();

				responseData = BankRequests.buildMerchantPaymentRequest(cipher, output.app, output.transferType,
						output.app.settings.mobile, output.app.settings.name, output.app.settings.accountNumber,
						(String) output.app.settings.accountDetails.get("accNum"), transferCode, recipient, "", recipientName, amount,
						SendMoneyFragment.selectedChannel, 10, 0L, paymentDetail, 0L, "0",
						SendMoneyFragment.pendingInput, output.pendingCode, remark, output.lastValue, output.pinMode, "");

			} else {
            	String recipientName = output.app.settings.customerName.trim();
            	if(recipientName.equals("Me")){
            		recipientName = "Customer";
            	}

				// The transfer type is repeated three times around the name. Example: "MPS" with
				// "Customer" gives "MPS*MPS*Customer*MPS".
				String paymentDetail = output.transferType + "*" + output.transferType + "*" + recipientName + "*"
						+ output.transferType;

				output.getActivity();

				responseData = ServiceRequests.buildTransferRequest(amount, output.pinMode, cipher, output.app, output.transferType,
						output.app.settings.mobile, output.app.settings.name, output.app.settings.accountNumber,
						(String) output.app.settings.accountDetails.get("accNum"), transferCode, recipient, SendMoneyFragment.selectedChannel,
						SendMoneyFragment.pendingInput, output.pendingCode, remark, output.lastValue, paymentDetail);
			}

			output.transactionType = responseData.getInt("status");

			message = responseData.getString("message");

			if (output.transactionType == 301) {
				output.pendingCode = responseData.getString("svc_auth_ref");
			} else if (output.transactionType == 1 || output.transactionType == 902) {
				output.currencyCode = responseData.getString("trxid");
				reference = responseData.getString("ref");

				if(output.transferType.equals("MPS")){
					ServiceUtils.countServiceUse(output.getActivity(), output.transferType);
				}
			}

			output.trackerTrace.stop();
		}
		catch(Exception e){
			output.transactionType = 4;
			
			message = "An error occurred.";

			if(!AppUtils.isNetworkAvailable(output.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	private void executeWithdrawalRequest(WithdrawFragment output) {
		try {
			if(WithdrawFragment.pendingSmsCode.equals("")){
				WithdrawFragment.pendingSmsCode = AppUtils.getRequestToken(cipher);
			}

			JSONObject responseData = null;

			if(output.transactionCode == 1){

				// Payment mode 1 sends provider details. The detail string ends in "*0" and uses
				// the untrimmed customer name, while the name argument is trimmed and has "Me"
				// replaced.
				TransactionRecord provider = AppUtils.presetMpesaWithdraw();
				String providerCode = provider.name;
				String paymentDetail = providerCode + "*" + provider.description + "*" + output.app.settings.customerName + "*0";

				String customerName = output.app.settings.customerName.trim();
				if(customerName.equals("Me")){
					customerName = "Customer";
				}

				output.getActivity();

				responseData = BankRequests.buildMerchantPaymentRequest(cipher, output.app, output.transactionType, output.app.settings.mobile,
						output.app.settings.name, output.app.settings.accountNumber, (String) output.app.settings.accountDetails.get("accNum"),
						transferCode, recipient, output.description, customerName, amount, providerCode, provider.kind, provider.recordId,
						paymentDetail, 0L, "0", WithdrawFragment.pendingSmsCode, output.pinEntered, remark, output.reference,
						output.state, "");
			}else{

				output.getActivity();

				responseData = ServiceRequests.submitTransaction(cipher, output.app, output.transactionType, output.app.settings.mobile,
						output.app.settings.name, output.app.settings.accountNumber, (String) output.app.settings.accountDetails.get("accNum"),
						transferCode, recipient, amount, "", 1, WithdrawFragment.pendingSmsCode, output.pinEntered, remark,
						output.reference, output.state);
			}

			output.statusCode = responseData.getInt("status");

			message = responseData.getString("message");

			if (output.statusCode == 301) {
				output.pinEntered = responseData.getString("svc_auth_ref");
			} else if (output.statusCode == 1 || output.statusCode == 902) {
				output.charge = responseData.getString("trxid");
				reference = responseData.getString("ref");

				if(output.transactionType.equals("MB2ABW") || output.transactionType.equals("ABW") || output.transactionType.equals("ATW")){
					ServiceUtils.countServiceUse(output.getActivity(), "ABW");
				}
			} else if (output.statusCode == 901) {
				if(output.transactionType.equals("MB2ABW") || output.transactionType.equals("ABW") || output.transactionType.equals("ATW")){
					ServiceUtils.countServiceUse(output.getActivity(), "ABW");
				}
			}else{
				if(!AppUtils.isNetworkAvailable(output.getActivity())){
					message = "An error occurred. Kindly check your internet connection";
				}
			}
		}
		catch(Exception e){
			output.statusCode = 4;

			message = "An error occurred.";

			if(!AppUtils.isNetworkAvailable(output.getActivity())){
				message = "An error occurred. Kindly check your internet connection";
			}
		}
	}

	private void executeAirtimePost(AirtimePurchaseFragment output) {
		try {
			// Result rules shared by every screen: 404 calls d1 and releases the SMS helper. 301
			// starts SMS listening and restarts the code timer. 902 decrypts ref and keeps it on
			// the screen for the next request. Anything else closes the dialog and opens the
			// status screen.
			if (output.transactionType == 404) {
				AppUtils.endExpiredSession(output.getActivity(), output.app);
				SmsHelper.hide(output.smsRetriever);
			} else if (output.transactionType == 301) {
				output.smsWaitTrace.start();

				// Only this screen checks the dialog for null and visibility itself; the others
				// call dismissProgress().
				if(output.progressDialog != null && output.progressDialog.isShowing()){
					output.progressDialog.dismiss();
				}

				output.smsRetriever = SmsHelper.show(output.getActivity());
				output.otpTimer.cancel();
				// cancel() comes before start() so that a timer left running by an earlier 301
				// begins again from the full duration.
				output.otpTimer.start();
			} else if (output.transactionType == 902) {
				SmsHelper.hide(output.smsRetriever);
				// On 902, ref holds encrypted data. The decrypted, trimmed text goes back as the
				// error argument on the next request, and no status screen is shown.
				output.errorMsg = new String(cipher.decrypt(reference)).trim();
				output.getActivity();
			} else {

				if(output.progressDialog != null && output.progressDialog.isShowing()){
					output.progressDialog.dismiss();
				}

				if (output.transactionType == 1) {
					// Only a full success (1) records the code and restarts the timer. Other
					// statuses still clear the PIN and show the message.
					output.app.settings.postalCode = transferCode;
					output.app.restartTimer();
				}

				output.pin = "";
				AirtimePurchaseFragment.openTransactionStatusScreen(output, message, amount);
				SmsHelper.hide(output.smsRetriever);
			}
		} catch (Exception error) {
			
		}
	}

	private void executeCashTransferPost(CashTransferFragment output) {
		try {
			if (output.transactionStatusCode == 404) {
				output.dismissProgress();
				AppUtils.endExpiredSession(output.getActivity(), output.app);
				SmsHelper.hide(output.smsRetriever);

			} else if (output.transactionStatusCode == 301) {
				output.otpWaitTrace.start();

				output.dismissProgress();

				output.smsRetriever = SmsHelper.show(output.getActivity());
				output.otpTimer.cancel();
				output.otpTimer.start();

			} else if (output.transactionStatusCode == 902) {
				output.dismissProgress();
				output.errorMessage = new String(cipher.decrypt(reference)).trim();
				SmsHelper.hide(output.smsRetriever);
			}
			else {

				output.dismissProgress();

				if (output.transactionStatusCode == 1) {
					output.app.settings.postalCode = transferCode;
					output.app.restartTimer();
				}

				output.passcode = "";
				CashTransferFragment.launchTransactionStatus(output, message, amount);
				SmsHelper.hide(output.smsRetriever);
			}
		} catch (Exception error) {
			error.toString();
		}
	}

	private void executeLoanRepayPost(LoyaltyTransferFragment output) {
		try {
			// Unlike the other screens, the 404 branch here does not dismiss the progress dialog.
			if (output.transactionType == 404) {
				AppUtils.endExpiredSession(output.getActivity(), output.app);
				SmsHelper.hide(output.smsHelper);

			} else if (output.transactionType == 301) {

				output.dismissProgress();
				output.smsHelper = SmsHelper.show(output.getActivity());
				output.pinCountdown.cancel();
				output.pinCountdown.start();

			} else if (output.transactionType == 902) {
				output.dismissProgress();
				output.lastError = new String(cipher.decrypt(reference)).trim();
				output.getActivity();
				SmsHelper.hide(output.smsHelper);
			}
			else {

				output.dismissProgress();

				if (output.transactionType == 1) {
					output.app.settings.postalCode = transferCode;
					output.app.restartTimer();
				}

				output.pin = "";
				LoyaltyTransferFragment.showTransactionStatus(output, message, amount);
				SmsHelper.hide(output.smsHelper);
			}
		} catch (Exception error) {
			
		}
	}

	private void executeBranchTransferPost(SendMoneyFragment output) {
		// Nothing is shown when s() is null, which also leaves the SMS helper unreleased for that
		// run.
		if(output.getActivity() != null){
			try {
				
				if (output.transactionType == 404) {
					AppUtils.endExpiredSession(output.getActivity(), output.app);
					SmsHelper.hide(output.smsHelper);
		
				} else if (output.transactionType == 301) {
		
					output.otpTrace.start();
					
					output.dismissProgress();
					output.smsHelper = SmsHelper.show(output.getActivity());
					output.otpTimer.cancel();
					output.otpTimer.start();
		
				} else if (output.transactionType == 902) {
					
					output.dismissProgress();
					
					output.lastValue = new String(cipher.decrypt(reference)).trim();
					output.getActivity();
					
					SmsHelper.hide(output.smsHelper);
				}
				else {
		
					output.dismissProgress();
		
					if (output.transactionType == 1) {
						output.app.settings.postalCode = transferCode;
						output.app.restartTimer();
					}
		
		        	output.pin = "";
					SendMoneyFragment.launchTransactionStatus(output, message, amount);
					SmsHelper.hide(output.smsHelper);
				}
			} catch (Exception e) {
				e.toString();
			}
		}
	}

	private void executeWithdrawalPost(WithdrawFragment output) {
		try {
			if (output.statusCode == 404) {
				AppUtils.endExpiredSession(output.getActivity(), output.app);
				SmsHelper.hide(output.smsHelper);

			} else if (output.statusCode == 301) {

				output.dismissProgress();
				output.smsHelper = SmsHelper.show(output.getActivity());
				output.smsTimeout.cancel();
				output.smsTimeout.start();

			} else if (output.statusCode == 902) {
				output.dismissProgress();
				output.reference = new String(cipher.decrypt(reference)).trim();
				output.getActivity();
				SmsHelper.hide(output.smsHelper);
			}
			else {

				output.dismissProgress();

				if (output.statusCode == 1) {
					output.app.settings.postalCode = transferCode;
					output.app.restartTimer();
				}

				output.pin = "";
				WithdrawFragment.showResult(output, message, amount);
				SmsHelper.hide(output.smsHelper);
			}
		} catch (Exception error) {
			
		}
	}
}
