/*
 * Runs a payment screen where the user types or scans a merchant or agent code, enters an amount
 * and, in some cases, a bill reference, then confirms in a dialog. A QR scan result is parsed in
 * onActivityResult into merchant fields, and a scanned non-zero amount opens the confirmation
 * dialog at once. checkPasscodeThenProceed takes the pin from stored settings or from
 * PasscodeActivity. checkServicesAndPay then either calls executeTransaction, which hands pin,
 * amount and merchant code to a BankRequestTask, or first starts an SMS retriever task with its
 * own listeners. Merchant code, merchant name and screen texts are static, so they outlive any one
 * fragment, and MvisaServiceActivity.serviceType steers the labels, messages and analytics.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import app.async.ScreenTask;
import app.tasks.MaxLengthWatcher;
import app.view.ActionReceiver;
import app.tasks2.ServiceSuccessListener;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.integration.android.IntentIntegrator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import widget.BezelImageView;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;

public class MvisaPaymentFragment extends Fragment
{
	static {
		new ArrayList();
	}
	/**
	 * Static, and cleared by openTransactionStatus after each finished transaction.
	 */
	public static String lastInput = "";
	public static String hintText = "mVisa ID";
	public static String buttonText = "Submit";
	public EditText amountInput;
	/**
	 * Static, so a code set by a scan or a confirmation is put back into the merchant input by
	 * setupScreen on the next instance.
	 */
	public static String merchantCode = "";
	public static String merchantName = "";
	public String serviceType;
	public TextView accountNameView;
	public TextView balanceView;

	public RelativeLayout accountLayout;
	public AlertDialog confirmDialog;

	public TextView merchantNameView;
	public double amount;
	public TextView placeholderText;
	public ImageView avatarPlaceholder;
	public BezelImageView avatarImage;

	public Typeface lightFont;
	public Typeface regularFont;
	public Typeface mediumFont;

	public int imageWidth;
	public int imageHeight;
	public ImageView scanIcon;
	public RelativeLayout scanLayout;

	public final int MODE_NORMAL = 1;
	/**
	 * Set by a scan to "DYNAMIC" when the QR carried an amount, and to "STATIC" otherwise.
	 */
	public String paymentMode = "STATIC";
	private static final int MODE_ACCOUNT_COMPLETE = 3;
	private static final int PASSCODE_REQUEST_CODE = 522;
	public String scanData = "";
	public boolean showBillRef = false;
	public EditText merchantInput;

	public EditText billRefInput;
	public String pendingStatus = "";
	/** Set once the SMS authorisation code has arrived (ActionReceiver kind 10); the timer's expiry then does nothing. */
	public boolean scanPending = false;
	{
		new ArrayList();
		new Stack();
	}

	public TextView submitLabel;
	public RelativeLayout submitLayout;

	public String pin = "";
	public int transactionType;
	public String accountNumber = "";
	public AlertDialog timeoutDialog;
	public ProgressDialog progressDialog;
	public MyApplication app;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	/**
	 * Detached around every programmatic setText on merchantInput, so it reacts only to what the
	 * user types.
	 */
	public final MaxLengthWatcher merchantWatcher = new MaxLengthWatcher(20, this);

	public final TimeoutCallbackTimer countDownTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 18);

	/**
	 * Registered in onResume and unregistered in onPause, and those two calls must stay paired.
	 * Unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	public final ActionReceiver messageReceiver = new ActionReceiver(10, this);

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		// app must be set before the accounts task starts and before any handler reads
		// app.settings.
		this.app = ((MyApplication)getActivity().getApplication());
		this.progressDialog = new ProgressDialog(getActivity());
		this.imageWidth = getResources().getInteger(R.integer.contact_photo_image_width);
		this.imageHeight = getResources().getInteger(R.integer.contact_photo_image_height);
		this.prefs = getActivity().getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE);
		// One editor is kept for the fragment's lifetime, so later writes go through this same
		// object.
		this.prefsEditor = this.prefs.edit();
		// The thread-pool executor lets this task run alongside other AsyncTasks rather than queue
		// behind them on the default serial executor.
		new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	/**
	 * A non-empty app.settings.postalCode is taken as the pin and the flow goes straight on.
	 * Otherwise PasscodeActivity is started under request code 522, and the flow resumes in
	 * onActivityResult.
	 */
	public static void checkPasscodeThenProceed(MvisaPaymentFragment fragment)
	{
		Intent localIntent;
		if (!fragment.app.settings.postalCode.equals("")) {
			fragment.pin = fragment.app.settings.postalCode;
			fragment.checkServicesAndPay();
		} else {
			localIntent = new Intent(fragment.getActivity(), PasscodeActivity.class);
			fragment.startActivityForResult(localIntent, PASSCODE_REQUEST_CODE);
			// Called right after startActivityForResult so the slide animation applies to this
			// transition.
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every request code other than 522 goes to the barcode library. parseActivityResult
		// returns null for codes it did not start, so those results are ignored.
		if (requestCode != PASSCODE_REQUEST_CODE) {
			IntentResult localScanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			if (localScanResult != null) {
				if (localScanResult.getContents() != null) {
					try {
						String dataString = localScanResult.getContents();
						HashMap localHashMap = new HashMap();

						// Each parseField result is used as a pair: element 0 is a field value and
						// element 1 is the remainder, which is parsed next. This gives a chain of
						// format code, merchant code, name, category and reference. A list that is
						// too short throws, and the outer catch shows "Could not scan".
						ArrayList stringParts = QrPayload.parseField(dataString);
						ArrayList codeParts = QrPayload.parseField((String)stringParts.get(1));
						ArrayList nameParts = QrPayload.parseField((String)codeParts.get(1));
						ArrayList categoryParts = QrPayload.parseField((String)nameParts.get(1));
						ArrayList referenceParts = QrPayload.parseField((String)categoryParts.get(1));

						String formatCode = ((String)stringParts.get(0)).trim();
						String merchantCode;
						String merchantName;
						String serviceCategory;
						String paymentMode;
						String amountValue;

						// only codes 001 to 003 carry the merchant details
						if (!formatCode.equals("001") && !formatCode.equals("002") && !formatCode.equals("003")) {
							merchantCode = null;
							merchantName = null;
							serviceCategory = null;
							paymentMode = "STATIC";
							amountValue = "0";
						} else {
							// The reference value is trimmed, but the result is not kept.
							merchantCode = ((String)codeParts.get(0)).trim();
							merchantName = ((String)nameParts.get(0)).trim();
							serviceCategory = ((String)categoryParts.get(0)).trim();
							((String)referenceParts.get(0)).trim();
							ArrayList amountParts = new ArrayList();
							// The amount is read only when text follows the reference. For
							// example, when referenceParts.get(1) is "", amountParts stays empty
							// and the scan is treated as STATIC with amount "0".
							if (((String)referenceParts.get(1)).length() > 0) {
								amountParts = QrPayload.parseField((String)referenceParts.get(1));
								((String)amountParts.get(0)).trim();
							}
							if (!amountParts.isEmpty() && ((String)amountParts.get(1)).length() > 0) {
								amountValue = ((String)QrPayload.parseField((String)amountParts.get(1)).get(0)).trim();
								paymentMode = "DYNAMIC";
							} else {
								paymentMode = "STATIC";
								amountValue = "0";
							}
						}

						this.merchantInput.removeTextChangedListener(this.merchantWatcher);
						try {
							// These assignments write the static fields. For an unsupported format
							// code they are null, and TextView.setText(null) shows empty text.
							this.merchantCode = merchantCode;
							this.merchantName = merchantName;
							this.merchantInput.setText(merchantCode);
							this.merchantNameView.setText(this.merchantName);

							// The bill reference field is hidden first, so it shows only when one
							// of the branches below makes it visible again.
							this.billRefInput.setVisibility(View.GONE);
							// A scanned non-zero amount fills the amount field and opens the
							// confirmation dialog immediately. Without an amount, focus goes to
							// the bill reference (when settings.reference is "250" or the category
							// is "6012") or to the amount field.
							if ((amountValue != null) && (!amountValue.equals("0")))
							{
								this.amountInput.setText(amountValue);
								confirmTransaction();
							} else  if (this.app.settings.reference.equals("250")) {
								this.billRefInput.requestFocus();
								this.billRefInput.setVisibility(View.VISIBLE);
							} else if ((serviceCategory != null) && (serviceCategory.equals("6012"))) {
								this.billRefInput.requestFocus();
								this.billRefInput.setVisibility(View.VISIBLE);
							} else {
								this.amountInput.requestFocus();
							}
							this.placeholderText.setVisibility(View.GONE);
							// Category "6010" switches the activity-wide service type to
							// "MVISACASHOUT". This changes later hints, dialog titles and status
							// text. The cast requires the host activity to be
							// MvisaServiceActivity.
							if ((serviceCategory != null) && (serviceCategory.equals("6010"))) {
								MvisaServiceActivity.serviceType = "MVISACASHOUT";
								TextView titleText = ((MvisaServiceActivity) this.getActivity()).titleText;
								if (titleText != null) {
									titleText.setText("Cash Out");
								}
							}


							this.paymentMode = paymentMode;
							this.scanData = "";

						} catch (Exception exception) {
							String exceptionString = exception.toString();
						}

						this.merchantInput.addTextChangedListener(this.merchantWatcher);


					} catch (Exception e) {
						Toast.makeText(this.getActivity(), "Could not scan", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this.getActivity(), "Could not scan", Toast.LENGTH_LONG).show();
				}
			}

		} else {
			// app is fetched again here in case this result arrives while it is still null.
			if (this.app == null) {
				this.app = ((MyApplication)getActivity().getApplication());
			}
			// The payment continues only if a non-empty passcode was
			// stored on app. Otherwise it stops without a message.
			if ((resultCode == Activity.RESULT_OK) && (this.app != null) && (this.app.passcode != null) && (this.app.passcode.length() > 0)) {
				this.pin = this.app.passcode;
				checkServicesAndPay();
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
	{
		// This only binds views. Fonts, listeners and texts are applied later by setupScreen.
		ViewGroup localViewGroup = (ViewGroup)inflater.inflate(R.layout.mvisa_payment_screen, group, false);

		this.amountInput = (EditText)localViewGroup.findViewById(R.id.mvisa_amount);
		this.merchantInput = (EditText)localViewGroup.findViewById(R.id.mvisaId);
		this.billRefInput = (EditText)localViewGroup.findViewById(R.id.billRefInput);
		this.accountNameView = ((TextView)localViewGroup.findViewById(R.id.accountName));
		this.balanceView = ((TextView)localViewGroup.findViewById(R.id.balanceValue));
		this.accountLayout = ((RelativeLayout)localViewGroup.findViewById(R.id.account_layout));
		this.merchantNameView = ((TextView)localViewGroup.findViewById(R.id.merchant_name));
		this.placeholderText = ((TextView)localViewGroup.findViewById(R.id.placeholder_text));
		this.avatarPlaceholder = ((ImageView)localViewGroup.findViewById(R.id.avatar_placeholder));
		this.avatarImage = ((BezelImageView)localViewGroup.findViewById(R.id.avatar_image));
		RelativeLayout localRelativeLayout = (RelativeLayout)localViewGroup.findViewById(R.id.fragment_refresh_button);
		this.scanIcon = ((ImageView)localViewGroup.findViewById(R.id.scanIcon));
		this.scanLayout = ((RelativeLayout)localViewGroup.findViewById(R.id.scanLayout));

		this.submitLabel = ((TextView)localViewGroup.findViewById(R.id.submitLabel));
		this.submitLayout = ((RelativeLayout)localViewGroup.findViewById(R.id.submitLayout));

		return localViewGroup;
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Fonts are loaded in onCreate, which runs before onCreateView and onActivityCreated, so
		// setupScreen and both dialogs can rely on them.
		this.lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		this.regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
		this.mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
	}

	/**
	 * Needs the views from the layout and the fonts already loaded, and app.settings filled in.
	 * Account details are shown only when accountDetails is non-empty.
	 */
	public static void setupScreen(MvisaPaymentFragment fragment) {

		fragment.placeholderText.setVisibility(View.VISIBLE);
		fragment.accountNameView.setTypeface(fragment.regularFont);
		fragment.balanceView.setTypeface(fragment.lightFont);
		fragment.merchantInput.setTypeface(fragment.lightFont);
		fragment.billRefInput.setTypeface(fragment.lightFont);
		fragment.merchantNameView.setTypeface(fragment.lightFont);
		fragment.amountInput.setTypeface(fragment.lightFont);
		fragment.submitLabel.setTypeface(fragment.lightFont);

		// Submit and the two scan views each get a MvisaPaymentClickListener, told apart by its
		// kind number. The account row gets one only when account details exist.
		fragment.submitLayout.setOnClickListener(new MvisaPaymentClickListener(fragment, 0));
		fragment.scanLayout.setOnClickListener(new MvisaPaymentClickListener(fragment, 4));
		fragment.scanIcon.setOnClickListener(new MvisaPaymentClickListener(fragment, 5));

		if (!fragment.app.settings.accountDetails.isEmpty())
		{

			fragment.accountNameView.setText(fragment.app.settings.customerName);
			// The balance view shows the masked account number chosen on MvisaDashboardFragment,
			// not a balance.
			fragment.balanceView.setText(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber(MvisaDashboardFragment.selectedAccount));
			if (!fragment.app.settings.imagePath.equals(""))
			{
				// Uses imageWidth and imageHeight from onActivityCreated, so this must run after
				// that method has read the integer resources.
				fragment.avatarImage.setImageBitmap(com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(fragment.imageWidth, fragment.imageHeight, fragment.app.settings.imagePath));

				fragment.avatarImage.setVisibility(View.VISIBLE);
				fragment.avatarPlaceholder.setVisibility(View.GONE);
			}

			fragment.accountLayout.setOnClickListener(new MvisaPaymentClickListener(fragment, 6));
		}

		// hintText and buttonText are static, so the last service type shown sets them for every
		// instance.
		if (MvisaServiceActivity.serviceType.equals("MVISAPAY")) {
			hintText = "ENTER MERCHANT ID";
			buttonText = "SUBMIT";
		} else {
			hintText = "ENTER AGENT ID";
			buttonText = "SUBMIT";
		}

		fragment.merchantInput.setHint(hintText);
		fragment.submitLabel.setText(buttonText);

		// The bill reference field starts visible only when both conditions hold. A later scan may
		// show or hide it again.
		if ((fragment.app.settings.reference.equals("250")) && (MvisaServiceActivity.serviceType.equals("MVISAPAY")))
			fragment.billRefInput.setVisibility(View.VISIBLE);
		else {
			fragment.billRefInput.setVisibility(View.GONE);
		}

		// Detaching first keeps the restored static merchantCode from triggering the watcher.
		fragment.merchantInput.removeTextChangedListener(fragment.merchantWatcher);
		fragment.merchantInput.setText(merchantCode);
		fragment.merchantInput.addTextChangedListener(fragment.merchantWatcher);

		fragment.amountInput.addTextChangedListener(new AmountTextWatcher(fragment));
		fragment.merchantInput.addTextChangedListener(fragment.merchantWatcher);

		fragment.merchantInput.requestFocus();
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		this.getActivity().unregisterReceiver(this.messageReceiver);
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		if (this.app == null) {
			this.app = ((MyApplication)getActivity().getApplication());
		}

		// Only broadcasts with this action reach messageReceiver.
		IntentFilter localIntentFilter = new IntentFilter("AcmeMvisaPayMessage.intent.MAIN");
		// From API 26 on, registration goes with the RECEIVER_NOT_EXPORTED flag. Older versions register
		// directly on the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getActivity().registerReceiver(this.messageReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			this.getActivity().registerReceiver(this.messageReceiver, localIntentFilter);
		}
	}

	public static void showTimeoutDialog(MvisaPaymentFragment fragment)
	{
		// Builds the retry and cancel dialog in the same way as confirmTransaction builds its
		// confirmation.
		ContextThemeWrapper localContextThemeWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

		AlertDialog.Builder localBuilder = new AlertDialog.Builder(localContextThemeWrapper);
		LayoutInflater localLayoutInflater = fragment.getActivity().getLayoutInflater();
		View localView = localLayoutInflater.inflate(R.layout.dialog_alert_options, null);

		TextView titleView = (TextView)localView.findViewById(R.id.dialog_title);
		TextView messageView = (TextView)localView.findViewById(R.id.dialog_message);
		TextView positiveButton = (TextView)localView.findViewById(R.id.button1);
		TextView negativeButton = (TextView)localView.findViewById(R.id.button2);

		// The argument order is message, message view, title view, then title.
		DialogHelper.setTitleAndMessage("Seems like we did not receive the Authorization Code in time.", messageView, titleView, "Oops!");

		positiveButton.setText("RETRY");
		negativeButton.setText("CANCEL");

		titleView.setTypeface(fragment.regularFont);
		messageView.setTypeface(fragment.lightFont);
		positiveButton.setTypeface(fragment.lightFont);
		negativeButton.setTypeface(fragment.lightFont);

		AlertDialog localAlertDialog = DialogHelper.createDialog(messageView, 0.0F, 1.4F, localBuilder, localView);
		// Kept in a field, and each call replaces the previous reference.
		fragment.timeoutDialog = localAlertDialog;
		Window localWindow = localAlertDialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = fragment.timeoutDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.CENTER;
		localWindow.setAttributes(localLayoutParams);
		// Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
		localWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		fragment.timeoutDialog.setCancelable(true);
		fragment.timeoutDialog.setCanceledOnTouchOutside(true);
		// RETRY and CANCEL get click listeners of kinds 2 and 3.
		positiveButton.setOnClickListener(new MvisaPaymentClickListener(fragment, 2));
		negativeButton.setOnClickListener(new MvisaPaymentClickListener(fragment, 3));

		fragment.timeoutDialog.show();
	}

	public final void confirmTransaction()
	{
		// Reads the inputs fresh on every call, so edits after a scan are picked up.
		this.serviceType = MvisaServiceActivity.serviceType;
		this.merchantCode = this.merchantInput.getText().toString();
		this.merchantName = this.merchantNameView.getText().toString();

		String amountText = this.amountInput.getText().toString();

		// The amount is checked before the merchant code, and each failure shows a toast and
		// returns without a dialog.
		if (amountText.equals(""))
		{
			Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
			return;
		}

		if (this.merchantCode.equals(""))
		{
			Toast.makeText(getActivity(), "Please enter the merchant ID or Scan a merchant QR", Toast.LENGTH_LONG).show();
			return;
		}

		// Trimming happens after the empty check, so a code of only spaces passes the check and
		// becomes "".
		this.merchantCode = this.merchantCode.trim();
		String message;
		String recipient;
		// A visible, non-empty bill reference turns merchantCode into code, "*" and reference
		// joined by FieldUtils.concat, and switches the service to MVISAPAYBILL.
		// executeTransaction later sends that combined merchantCode.
		if ((this.billRefInput.getVisibility() == View.VISIBLE) && (!this.billRefInput.getText().toString().equals("")))
		{
			recipient = com.google.android.gms.internal.clearcut.FieldUtils.getText(this.billRefInput);

			this.merchantCode = com.google.android.gms.internal.clearcut.FieldUtils.concat(this.merchantCode, "*", recipient);
			this.serviceType = "MVISAPAYBILL";
		}
		else {
			this.serviceType = MvisaServiceActivity.serviceType;
		}

		String title = "Pay Merchant";

		// Three message shapes: pay, pay bill, and any other service type, which includes
		// MVISACASHOUT, worded as a cash out.
		if (this.serviceType.equals("MVISAPAY"))
		{
			if (!this.merchantName.equals("")) recipient = this.merchantName + " - " + this.merchantCode; else {
				recipient = "Merchant " + this.merchantCode;
			}
			StringBuilder localStringBuilder = new StringBuilder("Pay ");
			com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(this.app, localStringBuilder, " ", amountText, " from your mvisa account ");
			message = localStringBuilder.append(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber(MvisaDashboardFragment.selectedAccount)).append("  to ").append(recipient).toString();
		}
		else if (this.serviceType.equals("MVISAPAYBILL"))
		{
			// The bill message reads the raw input fields, so code and reference appear separately
			// rather than in combined form.
			if (!this.merchantName.equals("")) recipient = this.merchantName + " - " + this.merchantInput.getText().toString() + " for Bill Ref " + this.billRefInput.getText().toString(); else {
				recipient = "Merchant  - " + this.merchantInput.getText().toString() + " for Bill Ref " + this.billRefInput.getText().toString();
			}
			StringBuilder localStringBuilder = new StringBuilder("Pay ");
			com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(this.app, localStringBuilder, " ", amountText, " from your mvisa account ");
			message = localStringBuilder.append(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber(MvisaDashboardFragment.selectedAccount)).append("  to ").append(recipient).toString();
		}
		else
		{
			if (!this.merchantName.equals("")) recipient = this.merchantName + " - " + this.merchantCode; else
				recipient = "Agent " + this.merchantCode;
			StringBuilder localStringBuilder = new StringBuilder("Cash out ");
			com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(this.app, localStringBuilder, " ", amountText, " from your mvisa account ");
			message = localStringBuilder.append(com.google.android.gms.internal.measurement.AppUtils.maskAccountNumber(MvisaDashboardFragment.selectedAccount)).append("  to ").append(recipient).toString();
			title = "Cash Out";
		}
		ContextThemeWrapper localContextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(localContextThemeWrapper);
		LayoutInflater localLayoutInflater = getActivity().getLayoutInflater();
		View localView = localLayoutInflater.inflate(R.layout.dialog_alert_options2, null);

		TextView titleView = (TextView)localView.findViewById(R.id.dialog_title);
		TextView messageView = (TextView)localView.findViewById(R.id.dialog_message);
		TextView positiveButton = (TextView)localView.findViewById(R.id.button1);
		TextView negativeButton = (TextView)localView.findViewById(R.id.button2);

		DialogHelper.setTitleAndMessage(message, messageView, titleView, title);

		positiveButton.setText("PROCEED");
		// Only PROCEED is offered. The dialog can still be dismissed with back or by touching
		// outside it.
		negativeButton.setVisibility(View.GONE);

		titleView.setTypeface(this.regularFont);
		messageView.setTypeface(this.lightFont);
		positiveButton.setTypeface(this.mediumFont);
		negativeButton.setTypeface(this.mediumFont);
		negativeButton.setVisibility(View.GONE);

		AlertDialog localAlertDialog = DialogHelper.createDialog(messageView, 0.0F, 1.3F, localBuilder, localView);
		this.confirmDialog = localAlertDialog;
		Window localWindow = localAlertDialog.getWindow();
		WindowManager.LayoutParams localLayoutParams = this.confirmDialog.getWindow().getAttributes();
		localLayoutParams.gravity = Gravity.CENTER;
		localWindow.setAttributes(localLayoutParams);
		localWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.confirmDialog.setCancelable(true);
		this.confirmDialog.setCanceledOnTouchOutside(true);
		// PROCEED gets a click listener of kind 1.
		positiveButton.setOnClickListener(new MvisaPaymentClickListener(this, 1));

		this.confirmDialog.show();
	}

	public final void checkServicesAndPay()
	{
		// An empty pin stops the flow here after a toast.
		if (this.pin.equals("")) {
			Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();

		}
		else
		{
			// Whitespace is stripped before parsing, so "1 500" is parsed as "1500". The result
			// becomes the amount that executeTransaction sends.
			this.amount = com.google.android.gms.internal.clearcut.FieldUtils.parseAmount(new DecimalFormat("#,###"), this.amountInput.getText().toString().replaceAll("\\s+", "").toString(), "");
			this.pendingStatus = "";

			// versionCode stays 0 when the package lookup fails, which sends the flow straight to
			// executeTransaction.
			long versionCode = 0L;
			try {
				versionCode = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
			}
			catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			}
			// older Play services versions go straight to the transaction
			if (versionCode < 10200000L)
				executeTransaction();
			else {
				SmsRetrieverClient localSmsClient = SmsRetriever.getClient(getActivity());

				Task<Void> localTask = null;
				// API 28 and below use startSmsUserConsent, and later versions use
				// startSmsRetriever.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
					localTask = localSmsClient.startSmsUserConsent("Acme");
				else {
					localTask = localSmsClient.startSmsRetriever();
				}
				// Success and failure go to listeners of kinds 8 and 29, and this method does not
				// call executeTransaction on this path.
				localTask.addOnSuccessListener(new SwitchingCallback(8, this));
				localTask.addOnFailureListener(new ServiceSuccessListener(29, this));
			}
		}
	}

	public final void executeTransaction()
	{
		// Needs pin and amount already set by checkServicesAndPay, and merchantCode set by
		// confirmTransaction or a scan.
		BankRequestTask localBankRequestTask = new BankRequestTask(this, this.pin, this.amount, this.merchantCode, "", MODE_ACCOUNT_COMPLETE);
		localBankRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
	}

	public static void openTransactionStatus(MvisaPaymentFragment fragment, String reference, double amount)
	{
		// The status details are passed to TransactionStatusActivity through its static fields,
		// not Intent extras, and are all assigned before startActivity.
		lastInput = "";

		TransactionStatusActivity.transactionType = fragment.transactionType;

		TransactionStatusActivity.transactionDetail = reference;
		TransactionStatusActivity.transactionReference = reference;

		TransactionStatusActivity.tagCategory = fragment.accountNumber;

		// Any service type other than "MVISAPAY" is labelled "CASHED OUT".
		if (MvisaServiceActivity.serviceType.equals("MVISAPAY"))
			TransactionStatusActivity.statusText = "PAYMENT SENT";
		else {
			TransactionStatusActivity.statusText = "CASHED OUT";
		}
		TransactionStatusActivity.transactionAmount = amount;
		TransactionStatusActivity.operationCode = "IFT";
		TransactionStatusActivity.categoryId = 10;

		Intent localIntent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
		fragment.startActivity(localIntent);

		int i = fragment.transactionType;
		FirebaseAnalytics localFirebaseAnalytics;
		Bundle localBundle;
		// Type 1 logs a pay or cash-out event with amount, currency and, when a category is
		// selected, expense_category. Any other type logs transaction_failed with the service
		// name.
		if (i == 1) {
			localFirebaseAnalytics = FirebaseAnalytics.getInstance(fragment.getActivity());
			localBundle = new Bundle();
			localBundle.putString("value", String.valueOf(amount));
			localBundle.putString("currency", com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app));
			if (ItemGridFragment.selectedCategory != null) {
				localBundle.putString("expense_category", ItemGridFragment.selectedCategory.label);
			}
			if (MvisaServiceActivity.serviceType.equals("MVISAPAY"))
				localFirebaseAnalytics.logEvent("mvisa_pay_merchant", localBundle);
			else
				localFirebaseAnalytics.logEvent("mvisa_cash_out", localBundle);
		}
		else {
			localFirebaseAnalytics = FirebaseAnalytics.getInstance(fragment.getActivity());
			localBundle = new Bundle();
			localBundle.putString("service", MvisaServiceActivity.serviceType);
			localFirebaseAnalytics.logEvent("transaction_failed", localBundle);
		}

		// Only type 1 closes the host activity, so after any other type the user comes back to the
		// form.
		if (fragment.transactionType == 1)
			fragment.getActivity().finish();
	}

	public static void launchQrScanner(MvisaPaymentFragment fragment) {
		String prompt = "Scan Agent Code";

		if (MvisaServiceActivity.serviceType.equals("MVISAPAY")) {
			prompt = "Scan Merchant Code";
		}
		// forSupportFragment sends the scan result to this fragment's onActivityResult rather than
		// the activity's.
		IntentIntegrator localScanIntegrator = IntentIntegrator.forSupportFragment(fragment);
		localScanIntegrator.setCaptureActivity(ToolbarCaptureActivity.class);
		localScanIntegrator.addExtra("PROMPT_MESSAGE", prompt);
		localScanIntegrator.initiateScan();
	}
}
