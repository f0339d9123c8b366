/*
 * Runs a bill-payment form: it reads the bill chosen earlier from static fields, builds and
 * prefills the form, checks the input, asks for confirmation, gets a PIN and then sends the
 * payment, either at once or after an SMS code arrives. Control runs from submitPayment to the
 * confirmation dialog, then to onPrimaryAction or onSecondaryAction, requestPasscode,
 * processPayment and startPaymentTask; onActivityResult takes over for the passcode screen and the
 * SMS consent result, and submitWithOtp resends with the code. Four bill kinds skip the dialog and
 * go to a validation task. Static fields carry state between this fragment, the status screen and
 * later visits, so selectedBill must be set before the host activity is created.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.StringHelper;
import widget.BezelImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

/**
 * Acts as the ActionCallback for its own confirmation dialog, so both dialog buttons come back
 * into this fragment.
 */
public class BillPaymentFragment extends Fragment implements ActionCallback {

	/**
	 * The bill being paid, set before this screen opens. Almost every method reads it, and a null
	 * value makes onActivityCreated close the activity.
	 */
	public static TransactionRecord selectedBill;
	/**
	 * Copied from the account field on each submit, even a rejected one. A paybill form rebuild
	 * shows it again, and a non-empty value shows the account label.
	 */
	public static String accountNumber = "";
	/**
	 * Paybill number from the last submit; configureFormFields copies it into savedReference for
	 * paybill kinds.
	 */
	public static String billReference = "";
	public static String lastDestination = "";
	public static String selectedArea = "";
	public static String selectedAreaName = "";
	/**
	 * Value of the points field from the last payment. When it is positive, configureFormFields
	 * restores it along with the text that AppUtils.ordinalSuffix gives for it.
	 */
	public static int lastAmount;
	public static int lastPointsAmount;
	/**
	 * When false, the next configureFormFields puts savedAmount and savedReference back, makes
	 * both fields non-focusable and resets this flag to true.
	 */
	public static boolean restoreInputs = true;
	public static String savedAmount = "";
	public static String savedReference = "";
	/**
	 * Scanned payment code that is waiting to prefill the form; fillPaybillFromLookup uses it once
	 * and then sets it back to null.
	 */
	public static QrPayload pendingLookup;
	public static String serviceFee = "0";
	/**
	 * Cleared at the start of each new attempt, when an SMS code is submitted, and when the status
	 * screen opens.
	 */
	public static String pendingInput = "";

	public int logoWidth;
	public int logoHeight;

	public Typeface lightFont;
	public Typeface regularFont;
	public Typeface semiBoldFont;

	public Spinner accountSpinner;
	public EditText amountField;
	public EditText referenceField;
	public EditText accountField;
	public Spinner areaSpinner;

	public RelativeLayout areaLayout;
	public TextView referenceLabel;
	public TextView areaLabel;
	public TextView amountLabel;
	public TextView accountLabel;
	public TextView billTypeLabel;
	public TextView billerNameLabel;
	public RelativeLayout accountLayout;
	public RelativeLayout amountLayout;
	public TextView amountHeader;

	/**
	 * Amount parsed by processPayment after whitespace is removed; both payment tasks receive it
	 * from here.
	 */
	public double amountValue;

	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	public BezelImageView logoImage;
	public BezelImageView secondaryLogo;
	public ImageView contactIcon;
	public RelativeLayout contactLayout;
	public RelativeLayout feeLayout;

	public TextView headerLabel;
	public TextView paymentTypeLabel;
	public TextView pointsLabel;
	public TextView amountInWords;
	public EditText pointsField;
	public TextView noteLabel;

	/**
	 * Outcome code that openTransactionStatus reads: 1 logs a payment event and closes the screen,
	 * 901 logs a failure and also closes it, and any other value logs a failure and leaves the
	 * screen open.
	 */
	public int paymentStatus;

	public AppCompatRadioButton radioOther;
	public AppCompatRadioButton radioBuyFloat;
	public LinearLayout buyFloatLayout;

	public DecimalFormat amountFormat;
	public SmsHelper smsHelper;
	public ProgressDialog progressDialog;
	public Switch rememberSwitch;
	public int highlightColor;
	public TextView payBillNameLabel;
	public int popupColor;
	public int itemLayout;
	public String statusMessage;
	public MyApplication app;

	/**
	 * Defaults to 1. The value 2 makes requestPasscode use a fixed pin, and ServiceUtils uses this
	 * value to word the payment source in messages.
	 */
	public int authMode;
	/**
	 * Set once an SMS code arrives through onActivityResult; both dialog actions reset it before a
	 * new attempt.
	 */
	public boolean smsReceived;
	public String receiptNote;
	public String lastPaymentRef;
	/**
	 * Chosen by processPayment from the points mode, the profile code and the bill name;
	 * openTransactionStatus logs it when a payment fails.
	 */
	public String serviceCode;
	public ArrayList areas;
	public AppConfig config;

	public String pin;
	public String subscriberNumber;
	public String defaultMerchantName;
	/** The request key ("trxk") of the payment; made once and reused while it is set. */
	public String requestKey = "";
	/** The reference of a 301 answer (the SMS code is awaited), sent back with the next request. */
	public String pendingMessage = "";
	/** The decrypted reference of an "in progress" (902) answer, sent back with the next request. */
	public String transactionTag = "";
	/** The agent's store number ("storenumber"); "0" when there is none. */
	public String sourceChannel = "0";
	/** The area of the account (dial code 256 only). */
	public String accountReference = "";
	/** The payee's name sent with the payment. */
	public String accountAlias = "";

	/**
	 * All three receivers share one class and differ only by a mode number. onResume registers one
	 * of them according to the SDK level, and the idle one is only checked for null.
	 */
	public final BillPaymentSmsReceiver idleSmsReceiver;
	public final TimeoutCallbackTimer otpTimer;
	public final BillPaymentSmsReceiver newSdkReceiver;
	public final BillPaymentSmsReceiver legacySmsReceiver;

	/**
	 * Sets the defaults before any lifecycle call. The receivers and the timer are final, so they
	 * live as long as the fragment.
	 */
	public BillPaymentFragment() {
		authMode = 1;
		smsReceived = false;
		receiptNote = "";
		lastPaymentRef = "";
		serviceCode = "BPS";
		areas = new ArrayList();
		config = new AppConfig();
		new Stack<>();
		pin = "";
		subscriberNumber = "";
		defaultMerchantName = "Coral Bay Inn";

		idleSmsReceiver = new BillPaymentSmsReceiver(this, 0);
		otpTimer = new TimeoutCallbackTimer(this, 30000L, 1000L, 3);
		newSdkReceiver = new BillPaymentSmsReceiver(this, 1);
		legacySmsReceiver = new BillPaymentSmsReceiver(this, 2);
	}

	// Rewrites the cached merchant list, dropping the extra details of entries stamped with the selected bill's time.
	public static void saveMerchantList(BillPaymentFragment fragment) {
		// Each cached entry keeps keys 1 to 6. Keys 7 to 9 are kept only when all three exist and
		// key 7 differs from selectedBill.lastUpdated.
		ArrayList<HashMap<String, String>> merchants = new ArrayList<>();
		String savedMerchants = fragment.prefs.getString("PS_MERCHANTS", "");
		// A missing or empty cache leaves the preferences as they are.
		if (!savedMerchants.equals("")) {
			try {
				JSONArray json = new JSONArray(savedMerchants);
				// getString throws on any missing key, and the catch then drops the whole rewrite,
				// so the stored cache stays unchanged.
				for (int i = 0; i < json.length(); i++) {
					HashMap<String, String> merchant = new HashMap<>();
					JSONObject jsonObject = json.getJSONObject(i);
					merchant.put("1", jsonObject.getString("1"));
					merchant.put("2", jsonObject.getString("2"));
					merchant.put("3", jsonObject.getString("3"));
					merchant.put("4", jsonObject.getString("4"));
					merchant.put("5", jsonObject.getString("5"));
					merchant.put("6", jsonObject.getString("6"));
					if (jsonObject.has("7") && jsonObject.has("8") && jsonObject.has("9")) {
						long theirTimestamp = jsonObject.getLong("7");
						// For example, with lastUpdated 5 an entry whose key 7 is 5 loses keys 7
						// to 9, while an entry with 6 keeps them.
						if (selectedBill.lastUpdated != theirTimestamp) {
							merchant.put("7", jsonObject.getString("7"));
							merchant.put("8", jsonObject.getString("8"));
							merchant.put("9", jsonObject.getString("9"));
						}
					}
					merchants.add(merchant);
				}

				JSONArray updatedMerchants = new JSONArray(merchants);
				fragment.prefsEditor.putString("PS_MERCHANTS", updatedMerchants.toString());
				// commit writes synchronously before this method returns, and its boolean result
				// is not checked.
				fragment.prefsEditor.commit();
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Passes the outcome to the status screen through that screen's static fields, starts it, logs
	 * an analytics event and closes this screen for codes 1 and 901.
	 */
	public static void openTransactionStatus(BillPaymentFragment fragment, String reference, double amount) {
		pendingInput = "";
		// On success the billers screen is told to close when it resumes, and this activity is
		// finished before the status screen is launched.
		if (fragment.paymentStatus == 1) {
			BillersActivity.closeOnResume = true;
			fragment.getActivity().finish();
		}

		// These static fields are the only data handed over, since the intent carries no extras,
		// so they must be set before startActivity.
		TransactionStatusActivity.transactionType = fragment.paymentStatus;
		TransactionStatusActivity.transactionDetail = reference;
		TransactionStatusActivity.transactionReference = reference;
		TransactionStatusActivity.tagCategory = fragment.subscriberNumber;
		TransactionStatusActivity.statusText = fragment.statusMessage;
		TransactionStatusActivity.transactionAmount = amount;
		TransactionStatusActivity.operationCode = "BPS";
		TransactionStatusActivity.categoryId = selectedBill.kind;
		Intent statusIntent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);
		fragment.startActivity(statusIntent);
		int type = fragment.paymentStatus;
		FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(fragment.getActivity());

		// Success logs pay_bill with the amount, the currency and, when a category is selected,
		// its label. Every other code logs transaction_failed with serviceCode.
		if (type == 1) {
			Bundle bundle = new Bundle();
			String value = String.valueOf(amount);
			bundle.putString("value", value);
			String currency = com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app);
			bundle.putString("currency", currency);
			MenuItemModel category = ItemGridFragment.selectedCategory;
			if (category != null) {
				bundle.putString("expense_category", category.label);
			}

			analytics.logEvent("pay_bill", bundle);
		} else {
			Bundle bundle = new Bundle();
			String service_name = fragment.serviceCode;
			bundle.putString("service", service_name);
			analytics.logEvent("transaction_failed", bundle);
		}

		int finalType = fragment.paymentStatus;
		if (finalType == 1 || finalType == 901) {
			fragment.getActivity().finish();
		}
	}

	/**
	 * Passes this fragment as the callback so that the dialog's buttons reach onPrimaryAction or
	 * onSecondaryAction.
	 */
	public static void showConfirmation(BillPaymentFragment fragment, String title, String message) {
		DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, title, message);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		smsReceived = false;
		// Groups thousands with commas, so 12500 shows as 12,500. The same format object is later
		// passed to parseAmount to read the input back.
		amountFormat = new DecimalFormat("#,###");
		progressDialog = new ProgressDialog(getActivity());
		// These sizes are used when configureFormFields decodes the profile logo.
		logoWidth = getResources().getInteger(R.integer.balance_image_width);
		logoHeight = getResources().getInteger(R.integer.balance_image_height);
		prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// With no selected bill there is nothing to pay, so the host activity closes and no form
		// setup runs.
		if (selectedBill == null) {
			getActivity().finish();
			return;
		}

		// One paybill kind builds the form at once and applies any scanned code. Every other bill
		// is loaded first by LoadTask in mode 0 on the thread pool.
		if (selectedBill.name.equals("MPESAPAYBILL")) {
			configureFormFields();
			fillPaybillFromLookup();
		} else {
			(new LoadTask(this, 0)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}

		// Attached after either path. rememberSwitch was bound in onCreateView, which runs before
		// this method.
		rememberSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(4, this));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 522 is the request code that requestPasscode uses to open the passcode screen.
		if (requestCode == 522) {
			if (app == null) {
				app = (MyApplication) getActivity().getApplication();
			}

			// A pin is taken only when the passcode screen
			// succeeded and left a non-empty passcode on the application.
			if (resultCode == Activity.RESULT_OK && app != null && app.passcode != null && app.passcode.length() > 0) {
				pin = app.passcode;
				processPayment();
			}
		} else if (requestCode != 10 && requestCode == 222 && resultCode == Activity.RESULT_OK) {
			String msg = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
			msg = com.google.android.gms.internal.measurement.ServiceUtils.extractSmsCode(msg);
			smsReceived = true;
			submitWithOtp(msg);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The fonts load here because configureFormFields applies them later to the views bound in
		// onCreateView.
		super.onCreate(savedInstanceState);
		lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
		Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
		semiBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only binds the views. Text, listeners and visibility are set later in
		// configureFormFields, which needs these fields to be non-null.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_bill_payment_2, container, false);
		accountSpinner = view.findViewById(R.id.account_spinner);
		amountField = view.findViewById(R.id.amount_input);
		TextView amountTitle = view.findViewById(R.id.fragment_buy_goods_header_label);
		payBillNameLabel = view.findViewById(R.id.pay_bill_name_label);
		TextView feeValue = view.findViewById(R.id.fee_value);
		TextView feeLabel = view.findViewById(R.id.fragment_buy_goods_subtitle_label);
		rememberSwitch = view.findViewById(R.id.favorite_switch);
		accountField = view.findViewById(R.id.account_field);
		referenceField = view.findViewById(R.id.bill_number_input);
		headerLabel = view.findViewById(R.id.amount_background);
		referenceLabel = view.findViewById(R.id.bill_number_label);
		TextView agentCodeLabel = view.findViewById(R.id.agent_code_label);
		areaLabel = view.findViewById(R.id.area_label);
		amountLabel = view.findViewById(R.id.amount_label);
		accountLabel = view.findViewById(R.id.account_hint);
		billTypeLabel = view.findViewById(R.id.pay_bill_label);
		billerNameLabel = view.findViewById(R.id.merchant_name_label);
		buyFloatLayout = view.findViewById(R.id.float_options);
		radioOther = view.findViewById(R.id.mpesa_radio);
		radioBuyFloat = view.findViewById(R.id.vooma_radio);
		areaLayout = view.findViewById(R.id.fragment_area_layout);
		areaSpinner = view.findViewById(R.id.fragment_area_spinner);
		TextView organizationLabel = view.findViewById(R.id.organization_field);
		TextView accountFieldLabel = view.findViewById(R.id.fragment_account_field);
		accountLayout = view.findViewById(R.id.account_container);
		amountHeader = view.findViewById(R.id.message_view);
		amountLayout = view.findViewById(R.id.clickable_layout);
		logoImage = view.findViewById(R.id.fragment_logo_image);
		secondaryLogo = view.findViewById(R.id.placeholder_image);
		contactLayout = view.findViewById(R.id.fragment_refresh_button);
		contactIcon = view.findViewById(R.id.fragment_biller_icon);
		feeLayout = view.findViewById(R.id.capital_letter_layout);
		RelativeLayout contactsRow = view.findViewById(R.id.contacts_row);
		pointsField = view.findViewById(R.id.kind_edit);
		paymentTypeLabel = view.findViewById(R.id.kind_label);
		pointsLabel = view.findViewById(R.id.kind_hint);
		amountInWords = view.findViewById(R.id.kind_text);
		noteLabel = view.findViewById(R.id.fragment_balance_label);
		// The biller name starts hidden and empty. submitPayment checks it for emptiness to choose
		// the message wording, and fillPaybillFromLookup fills it.
		billerNameLabel.setVisibility(View.GONE);
		billerNameLabel.setText("");
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		// The receiver torn down here must be the one registered in onResume for the same SDK range.
		// Unregistering one that was never registered throws, and the catch swallows that.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			try {
				getActivity().unregisterReceiver(this.legacySmsReceiver);
			} catch (Exception e) {
				e.toString();
			}
		} else {
			try {
				getActivity().unregisterReceiver(this.newSdkReceiver);
			} catch (Exception e) {
				e.toString();
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();

		// Uses the same SDK test as onResume to pick the receiver. onDestroy repeats the
		// unregister, so after a pause that second call ends in its catch.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			try {
				getActivity().unregisterReceiver(this.legacySmsReceiver);
			} catch (Exception e) {
				e.toString();
			}
		} else {
			try {
				getActivity().unregisterReceiver(this.newSdkReceiver);
			} catch (Exception e) {
				e.toString();
			}
		}

		try {
			if (idleSmsReceiver != null && !com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getActivity())) {
				getActivity();
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (app == null) {
			app = (MyApplication) getActivity().getApplication();
		}

		// Action for this app's own broadcast on newer SDKs. The older path listens for the Play
		// services SMS_RETRIEVED action instead.
		IntentFilter sms_filter = new IntentFilter("KCBBpsMessage.intent.MAIN");
		int sdk = Build.VERSION.SDK_INT;

		// API 28 and below register legacySmsReceiver, and newer levels register newSdkReceiver.
		// onPause and onDestroy pick the receiver with the same test.
		if (sdk <= Build.VERSION_CODES.P) {
			IntentFilter retrievedFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
			BillPaymentSmsReceiver receiver = legacySmsReceiver;
			// The retrieved-SMS broadcast is sent by Play services, which is another app, so this
			// registration is exported.
			if (sdk >= Build.VERSION_CODES.O) {
				getActivity().registerReceiver(receiver, retrievedFilter, android.content.Context.RECEIVER_EXPORTED);
			} else {
				getActivity().registerReceiver(receiver, retrievedFilter);
			}
		} else {
			BillPaymentSmsReceiver receiver = newSdkReceiver;
			if (sdk >= Build.VERSION_CODES.O) {
				// Registered as not exported, so only broadcasts from inside this app can reach
				// this receiver.
				getActivity().registerReceiver(receiver, sms_filter, android.content.Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(receiver, sms_filter);
			}
		}

		if (!com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getActivity())) {
			getActivity();
		}
	}

	/**
	 * Both dialog buttons continue the same way: they clear the previous attempt's SMS state and
	 * move on to getting a PIN.
	 */
	@Override
	public final void onPrimaryAction() {
		pendingInput = "";
		smsReceived = false;
		requestPasscode();
	}

	@Override
	public final void onSecondaryAction() {
		pendingInput = "";
		smsReceived = false;
		requestPasscode();
	}

	// Prefills the form from a scanned payment code, then clears it.
	public final void fillPaybillFromLookup() {
		QrPayload lookup = pendingLookup;
		if (lookup != null) {
			// Format "002" puts the paybill number into the locked reference field and leaves the
			// account for the user. Any other format fills the account and submits at once when an
			// amount came with the code.
			if (lookup.payloadFormat.equals("002")) {
				QrPayload payload = pendingLookup;

				try {
					String pointOfInitiation = payload.pointOfInitiation;
					String biller_name = payload.merchantAccount;
					referenceField.setText(pointOfInitiation);
					this.referenceField.setFocusable(false);
					billerNameLabel.setText(biller_name);
					billerNameLabel.setVisibility(View.VISIBLE);
					payBillNameLabel.setText("Paybill Name : " + biller_name);

					String amount = payload.transactionAmount;
					// A missing amount or "0" leaves the amount field for the user to fill in.
					if (amount != null && !amount.equals("0")) {
						amountField.setText(amount);
					}

					accountField.requestFocus();
				} catch (Exception exception) {
					// A failure while filling only clears the account field; the lookup is still
					// cleared below.
					accountField.setText("");
				}
			} else {
				QrPayload payload = pendingLookup;

				try {
					String account_no = payload.pointOfInitiation;
					accountField.setText(account_no);
					billerNameLabel.setText(payload.merchantAccount);
					billerNameLabel.setVisibility(View.VISIBLE);

					String amount = payload.transactionAmount;
					if (amount != null && !amount.equals("0")) {
						amountField.setText(amount);
						// Runs the same checks and confirmation as a tap, using the scanned
						// values.
						submitPayment();
					} else {
						amountField.requestFocus();
					}
				} catch (Exception exception) {
					accountField.setText("");
					exception.toString();
				}
			}

			// Cleared so the same scan is not applied again when the form is rebuilt.
			pendingLookup = null;
		}
	}

	/**
	 * Only the 254 profile asks ServiceUtils.getFee for a fee, and only while settings.loaded is
	 * false. In every other case it returns "0", which submitPayment treats as no fee.
	 */
	public final String calculateFee(String feeCode, String amount) {
		boolean isKenyaProfile = app.settings.reference.equals("254");
		String fee = "0";
		if (isKenyaProfile) {
			if (app.settings.loaded) {
				getActivity();
			} else {
				fee = com.google.android.gms.internal.measurement.ServiceUtils.getFee(getActivity(), feeCode, amount);
			}
		}
		return fee;
	}

	public final void dismissProgress() {
		// Checks isShowing first, so it can be called whether or not the dialog is on screen.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Builds the form for selectedBill: fonts, click listeners, the account spinner, the optional
	 * area picker, field visibility and input types by bill name. It then restores or clears saved
	 * input and attaches the text watchers.
	 */
	public final void configureFormFields() {
		highlightColor = R.color.onboarding_brand;
		popupColor = R.color.spinner_popup_background;
		itemLayout = R.color.list_item_text;
		accountField.setTypeface(lightFont);
		referenceField.setTypeface(lightFont);
		amountField.setTypeface(lightFont);
		amountLabel.setTypeface(semiBoldFont);
		accountLabel.setTypeface(semiBoldFont);
		billTypeLabel.setTypeface(semiBoldFont);
		billerNameLabel.setTypeface(semiBoldFont);
		paymentTypeLabel.setTypeface(lightFont);
		pointsLabel.setTypeface(lightFont);
		noteLabel.setTypeface(regularFont);
		amountHeader.setTypeface(semiBoldFont);
		accountLabel.setTypeface(lightFont);
		billTypeLabel.setTypeface(lightFont);
		amountLabel.setTypeface(lightFont);
		// Across this method every FormClickListener gets its own mode number from 0 to 9, and
		// each one sends taps back to this fragment.
		amountLayout.setOnClickListener(new FormClickListener(this, 4));
		contactLayout.setOnClickListener(new FormClickListener(this, 5));
		feeLayout.setOnClickListener(new FormClickListener(this, 6));

		if (InitializeBillersActivity.redeemPoints) {
			amountField.setHint("AMOUNT");
		} else {
			amountField.setHint("AMOUNT");
		}

		authMode = 1;

		UserProfile settings = app.settings;
		// The logo and account spinner are set up unless the profile is active with no accounts.
		// submitPayment blocks that same case with the link-account dialog.
		if (!settings.active || !settings.accounts.isEmpty()) {
			// An empty imagePath keeps the placeholder logo visible.
			if (!app.settings.imagePath.equals("")) {
				logoImage.setImageBitmap(com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(logoWidth, logoHeight, this.app.settings.imagePath));
				logoImage.setVisibility(View.VISIBLE);
				secondaryLogo.setVisibility(View.GONE);
			}

			ArrayList accountList = app.settings.copyAccounts();
			BaseAdapter accountAdapter = new AccountSpinnerAdapter(itemLayout, getActivity(), app, accountList);
			accountSpinner.setPopupBackgroundResource(popupColor);
			accountSpinner.setAdapter(accountAdapter);
			accountAdapter.notifyDataSetChanged();

			// Preselects an account. In points mode that is the last account whose accType is the
			// points type; otherwise it is the account whose accNum matches the profile's current
			// one, and the last match wins if there are duplicates.
			if (InitializeBillersActivity.redeemPoints) {
				for (int i = 0; i < app.settings.getAccountsForApp(app).size(); i++) {
					String accType = (String) ((HashMap) app.settings.getAccountsForApp(app).get(i)).get("accType");
					if (accType.equals("SIMBAPOINTS")) {
						accountSpinner.setSelection(i);
					}
				}
			} else {
				for (int i = 0; i < app.settings.getAccountsForApp(app).size(); i++) {
					String accNum = (String) ((HashMap) app.settings.getAccountsForApp(app).get(i)).get("accNum");
					if (accNum.equals(app.settings.accountDetails.get("accNum"))) {
						accountSpinner.setSelection(i);
					}
				}
			}

			accountSpinner.setOnItemSelectedListener(new BillPaymentSpinnerListener(this, 1));
			accountLayout.setOnClickListener(new FormClickListener(this, 0));
			secondaryLogo.setOnClickListener(new FormClickListener(this, 1));
			logoImage.setOnClickListener(new FormClickListener(this, 2));
			contactIcon.setOnClickListener(new FormClickListener(this, 3));
			headerLabel.setBackgroundResource(highlightColor);
			areaLabel.setBackgroundResource(highlightColor);
			referenceLabel.setBackgroundResource(highlightColor);
			accountLabel.setTextColor(ContextCompat.getColor(getActivity(), highlightColor));
			billTypeLabel.setTextColor(ContextCompat.getColor(getActivity(), highlightColor));
			amountLabel.setTextColor(ContextCompat.getColor(getActivity(), highlightColor));
			accountLabel.setTextColor(ContextCompat.getColor(getActivity(), highlightColor));
			accountField.setTextColor(ContextCompat.getColor(getActivity(), highlightColor));
			referenceField.setTextColor(ContextCompat.getColor(getActivity(), highlightColor));
			amountField.setTextColor(ContextCompat.getColor(getActivity(), highlightColor));
			accountSpinner.setPopupBackgroundResource(popupColor);
		}

		// The area picker appears only for one specific bill under the 256 profile, and
		// submitPayment then requires selectedArea to be filled.
		if (app.settings.reference.equals("256") && selectedBill.name.equals("NWSC")) {
			areaLayout.setVisibility(View.VISIBLE);
			areaLabel.setVisibility(View.VISIBLE);

			areas = com.google.android.gms.internal.measurement.AppUtils.getWaterServiceAreas(getActivity());
			BaseAdapter areaAdapter = new MultiModeListAdapter(getActivity(), areas);
			areaSpinner.setAdapter(areaAdapter);
			areaAdapter.notifyDataSetChanged();
			areaSpinner.setOnItemSelectedListener(new BillPaymentSpinnerListener(this, 0));
			areaLayout.setOnClickListener(new FormClickListener(this, 7));
		}

		accountField.setText("");
		// The bill's type is also the account hint and is named in the validation toasts.
		accountField.setHint(selectedBill.type.toUpperCase());
		billTypeLabel.setVisibility(View.GONE);
		feeLayout.setVisibility(View.VISIBLE);

		// The two paybill kinds show the paybill-number field. A non-empty errorMessage on the
		// bill replaces accountNumber as the account value.
		if (selectedBill.name.equals("MPESAPAYBILL") || selectedBill.name.equals("VOOMAPAYBILL")) {
			referenceField.setVisibility(View.VISIBLE);
			referenceLabel.setVisibility(View.VISIBLE);
			referenceField.setEnabled(true);
			referenceField.setHint("VOOMA Pay bill No".toUpperCase());

			if (!selectedBill.errorMessage.equals("")) {
				accountNumber = selectedBill.errorMessage;
			}

			accountField.setText(accountNumber);
			savedReference = billReference;
			referenceField.setText(savedReference);

			billTypeLabel.setText("PAYBILL");
			feeLayout.setVisibility(View.GONE);
		} else if (!selectedBill.errorMessage.equals("")) {
			referenceField.setVisibility(View.GONE);
			referenceLabel.setVisibility(View.GONE);
			referenceField.setEnabled(false);
			accountField.setText(selectedBill.errorMessage.toUpperCase());
			accountField.clearFocus();
		} else {
			accountField.requestFocus();
			referenceField.setVisibility(View.GONE);
			referenceLabel.setVisibility(View.GONE);
		}

		if (lastAmount > 0) {
			pointsField.setText("" + lastAmount);
			amountInWords.setText(com.google.android.gms.internal.measurement.AppUtils.ordinalSuffix(lastAmount));
		} else {
			pointsField.setText("");
			amountInWords.setText("");
		}

		// Count 2 means a numeric-only account field.
		if (selectedBill.count == 2) {
			accountField.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			accountField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		}

		// A logo URL is loaded with Glide. Without one, the icon and input type fall back by bill
		// name, and paybill kinds also get a 20-character limit on the account field.
		String logoUrl = selectedBill.bankCode;
		if (logoUrl != null && !logoUrl.equals("")) {
			Glide.with(getActivity()).load(selectedBill.bankCode).into(contactIcon);
		} else if (selectedBill.name.equals("MPESAPAYBILL") || selectedBill.name.equals("VOOMAPAYBILL")) {
			referenceField.setText(selectedBill.transactionId);
			contactIcon.setImageResource(R.drawable.ic_biller_icon);
			accountField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
			accountField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

			if (!selectedBill.transactionId.equals("")) {
				billTypeLabel.setVisibility(View.GONE);
			}
		} else if (selectedBill.name.equals("MPESAPAYTILL")) {
			contactIcon.setImageResource(R.drawable.ic_biller_icon);
			accountField.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (selectedBill.name.equals("MPESAWITHDRAW")) {
			accountField.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (selectedBill.name.equals("MPESABUYFLOAT")) {
			contactIcon.setImageResource(R.drawable.ic_biller_icon);
			accountField.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		if (selectedBill.name.equals("MPESABUYFLOAT") || selectedBill.name.equals("VOOMABUYFLOAT")) {
			buyFloatLayout.setVisibility(View.VISIBLE);
			if (selectedBill.name.equals("VOOMABUYFLOAT")) {
				radioBuyFloat.setChecked(true);
				radioOther.setChecked(false);
			}
		} else {
			buyFloatLayout.setVisibility(View.GONE);
		}

		radioBuyFloat.setOnClickListener(new FormClickListener(this, 8));
		radioOther.setOnClickListener(new FormClickListener(this, 9));

		// The restore step below sets the amount text again in both of its branches, so only the
		// label visibility chosen here remains.
		long roundedAmount = selectedBill.roundedAmount;
		if (roundedAmount != 0L) {
			amountField.setText(String.valueOf(roundedAmount));
			amountLabel.setVisibility(View.VISIBLE);
		} else {
			amountField.setText("");
			amountLabel.setVisibility(View.GONE);
		}

		// The account label is shown whenever the account is already filled, whether from the bill
		// or from a previous entry, and focus then moves to the amount.
		if (!selectedBill.errorMessage.equals("")) {
			accountLabel.setVisibility(View.VISIBLE);
			amountField.requestFocus();
		} else if (!accountNumber.equals("")) {
			accountLabel.setVisibility(View.VISIBLE);
			amountField.requestFocus();
		} else {
			accountLabel.setVisibility(View.GONE);
		}

		// A false value means a one-time restore: the saved values come back read-only, and the
		// flag is reset so the next rebuild is editable again.
		if (!restoreInputs) {
			restoreInputs = true;

			amountField.setFocusable(false);
			referenceField.setFocusable(false);
			amountField.setText(savedAmount);
			referenceField.setText(savedReference);
		} else {
			String reference = savedReference;
			// Only a non-blank saved reference is written back, and the amount always starts empty
			// on this path.
			if (reference != null && !reference.isEmpty() && !savedReference.trim().isEmpty()) {
				referenceField.setText(savedReference);
			}
			amountField.setText("");
			amountField.setFocusable(true);
			referenceField.setFocusable(true);
		}

		// addTextChangedListener adds a watcher rather than replacing one, so each call of this
		// method adds another watcher to these fields.
		amountField.addTextChangedListener(new AmountGroupingTextWatcher(this));
		pointsField.addTextChangedListener(new IndexedTextWatcher(6, this));
	}

	/**
	 * Checks the form, then either shows a confirmation dialog with a built message and any fee,
	 * or, for four kinds, starts a validation task straight away.
	 */
	public final void submitPayment() {
		if (app.settings.accounts.isEmpty() && app.settings.active) {
			com.google.android.gms.internal.measurement.AppUtils.showLinkAccountDialog(getActivity(), app);
			return;
		}

		// A missing flag reads as "0", so an app that is not activated stops here with the
		// activation dialog.
		String activationStatus = prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0");
		if (activationStatus.equals("0")) {
			com.google.android.gms.internal.measurement.AppUtils.showActivateAppDialog(getActivity(), app);
			return;
		}

		// The statics are updated before any check, so even a rejected attempt leaves the entered
		// values for the next rebuild.
		accountNumber = accountField.getText().toString();
		billReference = referenceField.getText().toString();
		String amount = amountField.getText().toString();

		// A paybill kind with an empty paybill number falls to the final else. Everything else is
		// checked in order: the account, its format, the amount and, for the area bill, the area,
		// and the first failure shows a toast.
		if (!selectedBill.name.equals("MPESAPAYBILL") && !selectedBill.name.equals("VOOMAPAYBILL") || !billReference.equals("")) {
			if (accountNumber.equals("")) {
				Toast.makeText(getActivity(), "Please enter the " + selectedBill.type, Toast.LENGTH_LONG).show();
			} else if (!com.google.android.gms.internal.measurement.AppUtils.isValidBillAccount(accountNumber)) {
				Toast.makeText(getActivity(), "Please enter a valid " + selectedBill.type, Toast.LENGTH_LONG).show();
			} else if (amount.equals("")) {
				Toast.makeText(getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
			} else if (app.settings.reference.equals("256") && selectedBill.name.equals("NWSC") && selectedArea.equals("")) {
				Toast.makeText(getActivity(), "Please select the area", Toast.LENGTH_LONG).show();
			} else if (!selectedBill.name.equals("MPESABUYFLOAT") && !selectedBill.name.equals("VOOMABUYFLOAT") && !selectedBill.name.equals("VOOMAPAYBILL") && !selectedBill.name.equals("VOOMAPAYTILL")) {
				String feeCode = "BPS";
				String message;
				String dialogTitle;
				if (InitializeBillersActivity.redeemPoints) {
					double parsedAmount = com.google.android.gms.internal.clearcut.FieldUtils.parseAmount(amountFormat, amount, "");
					double pointValue = config.pointValue;
					// A zero pointValue would divide by zero, so in that case the message leaves
					// out the point count.
					if (pointValue != 0.0) {
						// If parseAmount gives 1000, selectedBill.amount is 5 and pointValue is 2,
						// then (1000 + 5) / 2 = 502.5, which ceil turns into 503 points.
						double extractedPoints = (parsedAmount + selectedBill.amount) / pointValue;
						StringBuilder sb = new StringBuilder("Redeem ");
						sb.append(amountFormat.format(Math.ceil(extractedPoints)));
						sb.append(" points for paying a bill of ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, sb, " ", amount, " to ");
						message = sb.append(selectedBill.accountNumber).append(" - ").append(accountNumber).toString();
					} else {
						StringBuilder sb = new StringBuilder("Redeem points to make a payment of ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, sb, " ", amount, " to ");
						message = sb.append(selectedBill.accountNumber).append(" - ").append(accountNumber).toString();
					}
					dialogTitle = "Redeem Simba Points";
				} else if (selectedBill.name.equals("MPESAPAYBILL")) {
					String enteredAccount = accountNumber;
					String name = billerNameLabel.getText().toString();

					// When a biller name is known, the account is shown with that name in brackets
					// instead of the paybill number.
					if (!name.equals("")) {
						String account_data = StringHelper.concat(enteredAccount, " (", name, ")");
						StringBuilder sb = new StringBuilder("Make a payment of ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, sb, " ", amount, " ");
						message = sb.append(com.google.android.gms.internal.measurement.ServiceUtils.paymentSource(authMode, app.settings))
								.append(" to VOOMA Pay Bill ").append(account_data).append(" for Account No ").append(accountNumber)
								.toString();
					} else {
						StringBuilder sb = new StringBuilder("Make a payment of ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, sb, " ", amount, " ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendPaymentSource(authMode, app.settings, sb, " to VOOMA Pay Bill ");
						message = sb.append(billReference).append(" for Account No ").append(accountNumber).toString();
					}
					dialogTitle = "Pay to VOOMA Pay Bill";
				} else if (selectedBill.name.equals("MPESAPAYTILL")) {
					String tillName = billerNameLabel.getText().toString();
					if (!tillName.equals("")) {
						StringBuilder sb = new StringBuilder("Pay ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, sb, " ", amount, " ");
						message = sb.append(com.google.android.gms.internal.measurement.ServiceUtils.paymentSource(authMode, app.settings)).append(" to ")
								.append(tillName).append(" - ").append(accountNumber).toString();
					} else {
						StringBuilder sb = new StringBuilder("Pay ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, sb, " ", amount, " ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendPaymentSource(authMode, app.settings, sb, " to VOOMA Till ");
						message = sb.append(accountNumber).toString();
					}
					dialogTitle = "Buy Goods";
					// The fee code follows the kind: BPS by default, MB2BPT here and MB2ABW for
					// withdrawals.
					feeCode = "MB2BPT";
				} else if (selectedBill.name.equals("MPESAWITHDRAW")) {
					StringBuilder sb = new StringBuilder("Withdraw ");
					com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, sb, " ", amount, " at M-PESA agent ");
					message = sb.append(accountNumber).append(" ")
							.append(com.google.android.gms.internal.measurement.ServiceUtils.paymentSourceWithFullStop(authMode, app.settings)).toString();
					dialogTitle = "Withdraw at M-PESA Agent";
					feeCode = "MB2ABW";
				} else {
					if (app.settings.reference.equals("256") && selectedBill.name.equals("NWSC")) {
						StringBuilder builder = new StringBuilder("Make a payment of ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, builder, " ", amount, " ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendPaymentSource(authMode, app.settings, builder, " to ");
						message = StringHelper.appendAll(builder.append(selectedBill.accountNumber).append(" for account ").append(accountNumber).append(" (Area: "), selectedAreaName,
								")");
					} else {
						StringBuilder sb = new StringBuilder("Make a payment of ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendCurrencyAmount(app, sb, " ", amount, " ");
						com.google.android.gms.internal.clearcut.FieldUtils.appendPaymentSource(authMode, app.settings, sb, " to ");
						message = sb.append(selectedBill.accountNumber).append(" - ").append(accountNumber).toString();
					}
					dialogTitle = "Pay Bill";
				}

				// A fee of "0" adds nothing. Any other fee, for example 30, adds a final line
				// naming the currency and 30.
				String fee = calculateFee(feeCode, amount);
				String fullMessage = !fee.equals("0")
						? com.google.android.gms.internal.clearcut.FieldUtils.builderOf(message, "\n\nYou will be charged a fee of ")
						.append(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(app)).append(" ").append(fee)
						.append(".").toString() : message;
				DialogHelper.showConfirmDialog(getActivity(), this, dialogTitle, fullMessage);
			} else if (selectedBill.name.equals("MPESABUYFLOAT")) {
				// Each direct kind passes its own task id (3, 22, 21 or 23) to
				// PaymentValidationTask.
				startServiceTask(accountNumber, 3, amount);
			} else if (selectedBill.name.equals("VOOMAPAYBILL")) {
				// This kind validates the number typed in the reference field, not the account.
				startServiceTask(referenceField.getText().toString(), 22, amount);
			} else if (selectedBill.name.equals("VOOMAPAYTILL")) {
				startServiceTask(accountNumber, 21, amount);
			} else if (selectedBill.name.equals("VOOMABUYFLOAT")) {
				startServiceTask(accountNumber, 23, amount);
			}
		} else {
			Toast.makeText(getActivity(), "Please enter the " + selectedBill.type, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Picks the PIN: authMode 2 uses "0", a non-empty settings.postalCode is used as it is, and
	 * otherwise the passcode screen opens and onActivityResult continues the payment.
	 */
	public final void requestPasscode() {
		if (authMode == 2) {
			pin = "0";
			processPayment();
		} else if (!app.settings.postalCode.equals("")) {
			pin = app.settings.postalCode;
			processPayment();
		} else {
			Intent intent = new Intent(getActivity(), PasscodeActivity.class);
			startActivityForResult(intent, 522);
			getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
	}

	public final void processPayment() {
		if (pin.equals("")) {
			Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
			return;
		}

		// Whitespace is removed before parsing, so "1 500" becomes "1500".
		String cleanedAmount = amountField.getText().toString().replaceAll("\\s+", "").toString();
		amountValue = com.google.android.gms.internal.clearcut.FieldUtils.parseAmount(amountFormat, cleanedAmount, "");

		String pointsString = pointsField.getText().toString();
		if (!pointsString.equals("")) {
			// Integer.parseInt is used, so the points field must hold only digits within int
			// range, or it throws here.
			lastAmount = Integer.parseInt(pointsString);
		}

		receiptNote = "";
		// Points mode comes first, then the 250 profile, then the bill name. Unmatched bills use
		// BPS with "PAID BILL".
		if (InitializeBillersActivity.redeemPoints) {
			serviceCode = "LRBP";
			statusMessage = "SUCCESS";
		} else if (app.settings.reference.equals("250")) {
			serviceCode = "ESP";
			statusMessage = "PAID BILL";
		} else if (selectedBill.name.equals("MPESAPAYBILL")) {
			serviceCode = "VMPBv2";
			statusMessage = "IN PROGRESS";
		} else if (selectedBill.name.equals("MPESAPAYTILL")) {
			serviceCode = "VMPT";
			statusMessage = "IN PROGRESS";
		} else if (selectedBill.name.equals("MPESABUYFLOAT")) {
			serviceCode = "MB2BBAF";
			statusMessage = "IN PROGRESS";
		} else if (selectedBill.name.equals("MPESAWITHDRAW")) {
			serviceCode = "MB2ABW";
			statusMessage = "IN PROGRESS";
		} else if (selectedBill.name.equals("VOOMAPAYTILL")) {
			serviceCode = "VMPT";
			statusMessage = "IN PROGRESS";
		} else if (selectedBill.name.equals("VOOMABUYFLOAT")) {
			serviceCode = "VMBAF";
			statusMessage = "IN PROGRESS";
		} else if (selectedBill.name.equals("VOOMAPAYBILL")) {
			serviceCode = "VMPBv2";
			statusMessage = "IN PROGRESS";
		} else {
			serviceCode = "BPS";
			statusMessage = "PAID BILL";
		}

		// Without Play services the payment is never sent; only a toast is shown.
		if (com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getContext())) {
			long apiVersion = 0L;

			try {
				// If the Play services package is missing, apiVersion stays 0, which leads to the
				// direct path below.
				apiVersion = PackageInfoCompat.getLongVersionCode(getActivity().getPackageManager().getPackageInfo("com.google.android.gms", 0));
			} catch (PackageManager.NameNotFoundException e) {
			}

			// Older Play services cannot listen for the confirmation SMS, so the payment is sent straight away.
			if (apiVersion < 10200000L) {
				startPaymentTask();
			} else {
				SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
				Task<Void> task;
				// API 28 and below use the user-consent flow and newer levels use the retriever.
				// Success and failure both reach SmsRetrieverListener in mode 16.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
					task = client.startSmsUserConsent("KCB");
				} else {
					task = client.startSmsRetriever();
				}

				task.addOnSuccessListener(new com.google.android.gms.internal.clearcut.SmsRetrieverListener(16, this));
				task.addOnFailureListener(new com.google.android.gms.internal.clearcut.SmsRetrieverListener(16, this));
			}
		} else {
			getContext();
			Toast.makeText(getActivity(), "Google Play Services not available", Toast.LENGTH_LONG).show();
		}
	}

	public final void startPaymentTask() {
		Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
		// Sends with an empty SMS code and a final flag of true; submitWithOtp passes the code and
		// false.
		PaymentTask paymentTask = new PaymentTask(this, pin, amountValue, accountNumber, "", true);
		paymentTask.executeOnExecutor(executor, new Integer[0]);
	}

	public final void submitWithOtp(String otpMessage) {
		pendingInput = "";
		// Hides the SMS helper before resending, because the code has already been received.
		SmsHelper.hide(getActivity(), smsHelper);

		Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
		PaymentTask paymentTask = new PaymentTask(this, pin, amountValue, accountNumber, otpMessage, false);
		paymentTask.executeOnExecutor(executor, new Integer[0]);
	}

	public final void startServiceTask(String accountNumber, int taskId, String amount) {
		// execute runs on AsyncTask's default serial executor, unlike the payment tasks, which use
		// the thread pool.
		PaymentValidationTask validationTask = new PaymentValidationTask(this, taskId, accountNumber, amount, 2);
		validationTask.execute(new Integer[0]);
	}

}
