/*
 * Holds and shows the mobile-loan account screen, with the loan and credit balances, the
 * registration state and the dialogs for registering, errors and messages. onCreate loads the
 * fonts, onCreateView binds the views, and onActivityCreated opens the preferences, sets typefaces
 * and starts DataLoadTask. The static helpers take the fragment as an argument and share state
 * through static fields: parseMobileAccount fills mobileAccountInfo from preferences, and
 * refreshViews reads it, so the parse must store a value before any refresh. A PIN returned under
 * request code 522 is passed on through submitPin to RequestTask.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.cardcontrol.RequestTask;
import model.LoanEntry;
import app.tasks.ClickHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.Fragment;
import util.BundleFactory;

public class AccountInfoFragment extends Fragment {

	/**
	 * Shared by every instance of this fragment. parseMobileAccount replaces it with a new object
	 * on each non-empty parse, and refreshViews dereferences it without a null check.
	 */
	public static AccountSummary mobileAccountInfo;
	public static String pendingPin = "";
	public static int statusCode;
	
	public static String lastMessage;
	
	/**
	 * Copied from mobileAccountInfo.availableLimit by refreshViews in both the loan and no-loan
	 * branches. It keeps its old value when the account is not registered.
	 */
	public static double availableLimit;
	
	public LinearLayout helpLayout;
	public LinearLayout statementLayout;
	public LinearLayout topUpLayout;
	public LinearLayout borrowLayout;
	public LinearLayout repayLayout;
	public RelativeLayout applyLayout;
	public RelativeLayout registerLayout;
	/**
	 * Holds the last dialog built by any of the show*Dialog helpers. Each call overwrites it, so
	 * it points only at the newest dialog.
	 */
	public AlertDialog dialog;
	public MyApplication app;
	
	public TextView titleBalance;
	public TextView balanceAmount;
	public TextView titleLimit;
	public TextView limitAmount;
	public TextView loanAmount;
	public TextView availableAmount;
	public TextView titleAvailable;
	public TextView labelCredit;
	public TextView labelSecondary;
	public TextView labelTertiary;
	public TextView actionButton;
	public FirebaseAnalytics analytics;
	public TextView lblLoanStatus;
	public TextView lblLoanDetail;
	

	public final int pageSize = 1;

	public TextView headerTitle;
	public TextView headerSubtitle;
	/**
	 * The editor is created once in onActivityCreated and reused by saveLoginState and
	 * markRegistrationPending, so those helpers need that method to have run first.
	 */
	public SharedPreferences.Editor prefsEditor;
	public SharedPreferences prefs;
	public LinearLayout registeredLayout;
	public LinearLayout notRegisteredLayout;

	public LinearLayout loanDetailsLayout;
	public LinearLayout noLoanLayout;
	public LinearLayout loanInfoLayout;

	public Typeface bodyFont;
	public Typeface regularFont;
	public Typeface boldFont;
	public Typeface mediumFont;

	/**
	 * Starts empty, so submitPin only shows its toast until onActivityResult copies a passcode in.
	 */
	public String enteredPin = "";
	/** The home settings (ServiceUtils.getHomeCards) the session refresh (TaskRunner type 9) sends with its request. */
	public CardSettings cardSettings;

	/**
	 * The lifecycle runs onCreate and onCreateView before this method, so the fonts and the title
	 * and amount views set here are already in place.
	 */
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.app = (MyApplication) getActivity().getApplication();
		this.analytics = FirebaseAnalytics.getInstance(getActivity());
		this.prefs = getActivity().getSharedPreferences(
				"lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();
		this.cardSettings = com.google.android.gms.internal.measurement.ServiceUtils.getHomeCards(getActivity());
		
		this.titleBalance.setTypeface(this.boldFont);
		this.balanceAmount.setTypeface(this.regularFont);
		this.titleLimit.setTypeface(this.boldFont);
		this.limitAmount.setTypeface(this.regularFont);
		this.titleAvailable.setTypeface(this.boldFont);
		this.availableAmount.setTypeface(this.regularFont);
		
		// executeOnExecutor with THREAD_POOL_EXECUTOR runs this task in parallel with other
		// AsyncTasks. Plain execute() would queue it on the serial default executor behind any
		// running task.
		new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Only request code 522 is acted on, and other codes fall through with no effect. Within it,
	 * only RESULT_OK with a non-empty app.passcode submits, so a cancel or an empty passcode
	 * leaves enteredPin unchanged.
	 */
	@Override
	public final void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		switch (requestCode) {
		case 522: {
			// The application reference is taken again here, because this callback can arrive
			// before onActivityCreated has run in this instance.
			if(this.app==null) {
				this.app = (MyApplication) getActivity().getApplication();		
			}

			switch (resultCode) {
			case Activity.RESULT_OK:
				if(this.app!=null && app.passcode!=null && app.passcode.length()>0) {
					this.enteredPin = app.passcode;
					submitPin();
				}
			}

			break;
		}
		}
	}

	/**
	 * Each typeface is read from the app's assets with Typeface.createFromAsset. Later code uses
	 * them only as fields and does not load them again.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getResources().getInteger(R.integer.bank_search_flag);
		this.bodyFont = Typeface.createFromAsset(
				this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		this.regularFont = Typeface.createFromAsset(
				this.getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
		this.mediumFont = Typeface.createFromAsset(
				this.getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
		this.boldFont = Typeface.createFromAsset(
				this.getActivity().getAssets(), "fonts/Montserrat-Bold.ttf");
	}

	/**
	 * Only binds views to fields here. onActivityCreated and refreshViews dereference these
	 * fields, so an id missing from the layout shows up later as a NullPointerException, not here.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final View fragmentView = (ViewGroup) inflater.inflate(
				R.layout.fragment_account_info, container, false);
		
		this.applyLayout = ((RelativeLayout) fragmentView
				.findViewById(R.id.statement_card));
		this.registerLayout = ((RelativeLayout) fragmentView
				.findViewById(R.id.history_card));
		this.headerTitle = ((TextView) fragmentView
				.findViewById(R.id.fragment_header_title));
		this.headerSubtitle = (TextView) fragmentView
				.findViewById(R.id.header_subtitle);
		this.lblLoanStatus = (TextView) fragmentView
				.findViewById(R.id.caption_one);
		this.lblLoanDetail = (TextView) fragmentView
				.findViewById(R.id.caption_two);
		
		this.repayLayout = ((LinearLayout) fragmentView
				.findViewById(R.id.primary_action_button));
		this.topUpLayout = ((LinearLayout) fragmentView
				.findViewById(R.id.secondary_action_button));
		
		this.labelCredit = (TextView) fragmentView
				.findViewById(R.id.loan_type_title);
		this.actionButton = (TextView) fragmentView
				.findViewById(R.id.loan_type_subtitle);
		this.labelSecondary = ((TextView) fragmentView
				.findViewById(R.id.fragment_amount_label));
		this.labelTertiary = (TextView) fragmentView
				.findViewById(R.id.date_label);

		this.statementLayout = ((LinearLayout) fragmentView
				.findViewById(R.id.top_up_action_button));
		this.borrowLayout = ((LinearLayout) fragmentView
				.findViewById(R.id.tertiary_action_button));
		this.notRegisteredLayout = (LinearLayout) fragmentView
				.findViewById(R.id.register_panel);
		this.registeredLayout = (LinearLayout) fragmentView
				.findViewById(R.id.loan_panel);
		
		this.helpLayout = (LinearLayout) fragmentView.findViewById(R.id.help_button);
		this.noLoanLayout = (LinearLayout) fragmentView.findViewById(R.id.borrow_panel);
		this.loanDetailsLayout = (LinearLayout) fragmentView.findViewById(R.id.top_up_panel);
		this.loanInfoLayout = (LinearLayout) fragmentView.findViewById(R.id.top_up_details_panel);

		this.titleBalance = (TextView) fragmentView.findViewById(R.id.title_one);
		this.balanceAmount = (TextView) fragmentView.findViewById(R.id.repayment_text);
		this.titleLimit = (TextView) fragmentView.findViewById(R.id.title_two);
		this.limitAmount = (TextView) fragmentView.findViewById(R.id.fragment_value_two);
		this.loanAmount = (TextView) fragmentView.findViewById(R.id.due_date_view);
		this.availableAmount = (TextView) fragmentView.findViewById(R.id.fragment_value_three);
		this.titleAvailable = (TextView) fragmentView.findViewById(R.id.title_three);
		
		return fragmentView;
	}

	/**
	 * Takes the application reference again, as onActivityResult does, in case app is still null
	 * when the fragment resumes.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if(this.app==null) {
			this.app = (MyApplication) getActivity().getApplication();		
		}
	}
	
	/**
	 * An empty pin only shows a toast. Otherwise RequestTask runs with the stored pin.
	 */
	public final void submitPin() {
		if(this.enteredPin.equals("")) {
			Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
		}else {
			// execute() runs on AsyncTask's default serial executor, unlike the thread-pool start
			// in onActivityCreated. The task receives this fragment as well as the PIN.
			RequestTask verifyTask = new RequestTask(this, this.enteredPin);		
			verifyTask.execute();
		}
	}

	/**
	 * An empty "PS_MK_CONF" value returns at once and leaves mobileAccountInfo as it was, which
	 * may still be null. Malformed JSON, a missing required key or an unparsable number throws
	 * JSONException or NumberFormatException to the caller.
	 */
	public static void parseMobileAccount(final AccountInfoFragment fragment) throws JSONException {
		final String mobileAccountString = fragment.prefs.getString("PS_MK_CONF",
				"");
		if (!mobileAccountString.equals("")) {
			final JSONObject mobileAccountJson = new JSONObject(
					mobileAccountString);
			// The new object is stored before any key is checked. If a later read throws, this
			// object stays in place with only the fields set so far.
			AccountInfoFragment.mobileAccountInfo = new AccountSummary();
			if (!mobileAccountJson.has("mkaccmap")) {
				AccountInfoFragment.mobileAccountInfo.status = "-1"; // not registered
				return;
			}
			final JSONObject mobileAccountMapJson = mobileAccountJson
					.getJSONObject("mkaccmap");
			if (!mobileAccountMapJson.has("mkstatus")) {
				AccountInfoFragment.mobileAccountInfo.status = "-1"; // not registered
				return;
			}
			final String status = mobileAccountMapJson.getString("mkstatus")
					.trim();
			AccountInfoFragment.mobileAccountInfo.status = status;
			// Any status other than "1" stops here, so the balance, limits, dates and loan are set
			// only for registered accounts.
			if (!status.equals("1")) {
				return;
			}
			// The main balance is kept as the raw string and is not parsed.
			final String mainBalance = mobileAccountMapJson
					.getString("mkaccbal");
			// Commas are removed before parsing, as for loan balances, so "1,000" becomes
			// 1000.
			final double creditLimit = Double.parseDouble(mobileAccountMapJson
					.getString("mkcreditlimit").replaceAll(",", ""));
			final double availableCredit = Double
					.parseDouble(mobileAccountMapJson
							.getString("avlblcreditlimit").replaceAll(",", ""));
			// The dates stay empty when "mkfixedsavingaccs" is missing or empty. Only the first
			// fixed account is read.
			String openDate = "";
			String maturityDate = "";
			if (mobileAccountJson.has("mkfixedsavingaccs")) {
				final JSONArray fixedAccountArray = mobileAccountJson
						.getJSONArray("mkfixedsavingaccs");
				if (fixedAccountArray.length() > 0) {
					final JSONObject fixedAccountJson = fixedAccountArray
							.getJSONObject(0);
					// values read without being kept still fail the parse when missing
					fixedAccountJson.getString("mkbalance");
					openDate = fixedAccountJson.getString("mkopendate");
					maturityDate = fixedAccountJson.getString("mkmaturitydate");
				}
			}
			// Only the first target account is checked, in the same way as the fixed account.
			if (mobileAccountJson.has("mktargetsavingaccs")) {
				final JSONArray targetAccountArray = mobileAccountJson
						.getJSONArray("mktargetsavingaccs");
				if (targetAccountArray.length() > 0) {
					final JSONObject targetAccountJson = targetAccountArray
							.getJSONObject(0);
					targetAccountJson.getString("mkbalance");
					targetAccountJson.getString("mkamount");
					targetAccountJson.getString("mkopendate");
					targetAccountJson.getString("mkmaturitydate");
				}
			}
			// These fields are assigned only after all the savings reads succeed. A failure above
			// leaves them at AccountSummary's defaults.
			AccountInfoFragment.mobileAccountInfo.accountBalance = mainBalance;
			AccountInfoFragment.mobileAccountInfo.availableLimit = availableCredit;
			AccountInfoFragment.mobileAccountInfo.creditLimit = creditLimit;
			AccountInfoFragment.mobileAccountInfo.openDate = openDate;
			AccountInfoFragment.mobileAccountInfo.maturityDate = maturityDate;
			final ArrayList<LoanEntry> loans = new ArrayList<>();
			if (mobileAccountJson.has("mkloans")) {
				final JSONArray loansArray = mobileAccountJson
						.getJSONArray("mkloans");
				LoanEntry activeLoan = null;
				// Each loan must have "mkbalance", "mkopendate" and "mkmaturitydate", or the whole
				// parse throws.
				for (int i = 0; i < loansArray.length(); ++i) {
					final JSONObject loanJson = loansArray.getJSONObject(i);
					final String balance = loanJson.getString("mkbalance");
					final String opened = loanJson.getString("mkopendate");
					final String maturity = loanJson.getString("mkmaturitydate");
					final double loanAmount = Double.parseDouble(balance.replaceAll(",", ""));
					final LoanEntry loan = new LoanEntry(balance, balance,
							opened, maturity);
					// A later positive balance overrides an earlier one. For balances "1,200", "0"
					// and "300", the "300" entry becomes the active loan, and "0" never qualifies.
					if (loanAmount > 0.0D) {
						activeLoan = loan;
					}
					loans.add(loan);
				}
				// Set only when "mkloans" exists. It stays null when no entry has a positive
				// balance, which refreshViews treats as having no loan.
				AccountInfoFragment.mobileAccountInfo.loan = activeLoan;
			}
		}
	}

	/**
	 * commit() writes synchronously on the calling thread. Both keys are saved in one commit.
	 */
	public static void saveLoginState(final AccountInfoFragment fragment, String username) {
		fragment.prefsEditor.putBoolean(
				"PS_USER_LOGGED_IN_MK", true);
		fragment.prefsEditor.putString(
				"PS_USER_NAME", username);
		fragment.prefsEditor.commit();
	}
	
	public static void markRegistrationPending(final AccountInfoFragment fragment) {
		fragment.prefsEditor.putBoolean(
				"PS_MK_REGISTRATION_PENDING", true);
		fragment.prefsEditor.commit();
	}

	/**
	 * Touches views, so it must run on the UI thread after parseMobileAccount has stored
	 * mobileAccountInfo. The click listeners at the end are attached on every call, whatever
	 * branch ran, and replace earlier ones.
	 */
	public static void refreshViews(final AccountInfoFragment fragment) {
		
		fragment.actionButton.setTypeface(fragment.regularFont);
		fragment.labelTertiary.setTypeface(fragment.regularFont);
		
		fragment.lblLoanStatus.setTypeface(fragment.regularFont);
		fragment.lblLoanDetail.setTypeface(fragment.regularFont);
		
		fragment.headerTitle.setTypeface(fragment.mediumFont);
		fragment.headerSubtitle.setTypeface(fragment.mediumFont);
		
		fragment.headerTitle.setLetterSpacing(0.2f);
		fragment.headerTitle.setLetterSpacing(0.2f);

		fragment.labelCredit.setLetterSpacing(0.1f);
		fragment.labelSecondary.setLetterSpacing(0.1f);
		fragment.actionButton.setLetterSpacing(0.1f);
		fragment.labelTertiary.setLetterSpacing(0.1f);
		fragment.lblLoanStatus.setLetterSpacing(0.1f);
		fragment.lblLoanDetail.setLetterSpacing(0.1f);
		
		// Only "1" counts as registered. "-1" and any other code show the register panel.
		if (AccountInfoFragment.mobileAccountInfo.status.equals("1")) { // registered
			fragment.registeredLayout.setVisibility(View.VISIBLE);
			fragment.notRegisteredLayout.setVisibility(View.GONE);
		
			// In the no-loan branch only availableAmount gets new text, and the balance and limit
			// texts keep whatever they showed before.
			if(AccountInfoFragment.mobileAccountInfo.loan==null) { //no loan
				AccountInfoFragment.availableLimit = AccountInfoFragment.mobileAccountInfo.availableLimit;
				fragment.noLoanLayout.setVisibility(View.VISIBLE);
				fragment.loanDetailsLayout.setVisibility(View.GONE);
				fragment.loanInfoLayout.setVisibility(View.GONE);
				final StringBuilder availableText = new StringBuilder();
				// Each amount is built in its own StringBuilder: appendCurrency writes into it
				// first, and the compact amount is appended after that.
				FieldUtils.appendCurrency(fragment.app, availableText, " ");
				fragment.availableAmount.setText(availableText.append(AppUtils.formatAmountCompact(String.valueOf(AccountInfoFragment.mobileAccountInfo.availableLimit))).toString());
				
				fragment.actionButton.setText("BORROW LOAN");
				
				fragment.topUpLayout.setVisibility(View.VISIBLE);
				fragment.borrowLayout.setVisibility(View.GONE);
			}else { //has loan
				
				fragment.noLoanLayout.setVisibility(View.GONE);
				fragment.loanDetailsLayout.setVisibility(View.VISIBLE);
				fragment.loanAmount.setVisibility(View.VISIBLE);
				fragment.loanInfoLayout.setVisibility(View.VISIBLE);
				fragment.loanAmount.setText(AppUtils.formatLoanAmount((String) AccountInfoFragment.mobileAccountInfo.loan.amount));
				
				final StringBuilder balanceText = new StringBuilder();
				FieldUtils.appendCurrency(fragment.app, balanceText, " ");
				// String.valueOf on a String returns it unchanged, or the text "null" when the
				// balance is null.
				fragment.balanceAmount.setText(balanceText.append(AppUtils.formatAmountCompact(String.valueOf((String) AccountInfoFragment.mobileAccountInfo.loan.balance))).toString());
				final StringBuilder limitText = new StringBuilder();
				FieldUtils.appendCurrency(fragment.app, limitText, " ");
				fragment.limitAmount.setText(limitText.append(AppUtils.formatAmountCompact(String.valueOf(AccountInfoFragment.mobileAccountInfo.creditLimit))).toString());
				final StringBuilder availableText = new StringBuilder();
				FieldUtils.appendCurrency(fragment.app, availableText, " ");
				fragment.availableAmount.setText(availableText.append(AppUtils.formatAmountCompact(String.valueOf(AccountInfoFragment.mobileAccountInfo.availableLimit))).toString());
				
				fragment.actionButton.setText("TOP UP LOAN");
				AccountInfoFragment.availableLimit = AccountInfoFragment.mobileAccountInfo.availableLimit;
				// Commas are removed before parsing, as in parseMobileAccount.
				Double.parseDouble(((String) AccountInfoFragment.mobileAccountInfo.loan.balance).replaceAll(",", ""));
			   
			    // With a loan, the top-up and borrow buttons are both visible. Without a loan,
			    // only topUpLayout is.
			    fragment.topUpLayout.setVisibility(View.VISIBLE);
				fragment.borrowLayout.setVisibility(View.VISIBLE);
			}
		} else {
			fragment.registeredLayout.setVisibility(View.GONE);
			fragment.notRegisteredLayout.setVisibility(View.VISIBLE);
		}		
		
		// The integer codes pick the action inside MobiLoanActionClickListener. The same code on two
		// views gives both views the same action.
		fragment.applyLayout.setOnClickListener(new MobiLoanActionClickListener(fragment, 0));
		fragment.repayLayout.setOnClickListener(new MobiLoanActionClickListener(fragment, 3));
		fragment.statementLayout.setOnClickListener(new MobiLoanActionClickListener(fragment, 4));
		fragment.registerLayout.setOnClickListener(new MobiLoanActionClickListener(fragment, 5));
		fragment.topUpLayout.setOnClickListener(new MobiLoanActionClickListener(fragment, 6));
		fragment.borrowLayout.setOnClickListener(new MobiLoanActionClickListener(fragment, 7));
		fragment.helpLayout.setOnClickListener(new MobiLoanActionClickListener(fragment, 8));
	}
	
	/**
	 * Builds the register dialog: the message carries app.settings.accountNumber, the positive
	 * button goes to ClickHandler code 25 with the terms checkbox so the handler can read it, and
	 * the negative button uses listener code 1.
	 */
	public static void showRegisterDialog(final AccountInfoFragment fragment) {
	
		final String msg = "Register my mobile number "+fragment.app.settings.accountNumber;
		final ContextThemeWrapper ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
		final LayoutInflater layoutInflater = fragment.getActivity()
				.getLayoutInflater();
		final View dialogView = layoutInflater.inflate(
				R.layout.dialog_input_terms, null);
		final TextView dialogTitle = (TextView) dialogView
				.findViewById(R.id.dialog_title_text);
		final TextView dialogBody = (TextView) dialogView
				.findViewById(R.id.dialog_message_text);
		final TextView dialogPositiveBtn = (TextView) dialogView
				.findViewById(R.id.dialog_positive_button);
		final TextView dialogNegativeBtn = (TextView) dialogView
				.findViewById(R.id.dialog_negative_button);
		
		final CheckBox chkTerms = (CheckBox) dialogView.findViewById(R.id.dialog_terms_checkbox);
		DialogHelper.setTitleAndMessage(msg,
				dialogBody, dialogTitle, "Register for Acme M-PESA");
		dialogPositiveBtn.setText("REGISTER");
		dialogNegativeBtn.setText("CANCEL");

		dialogTitle.setTypeface(fragment.regularFont);
		dialogBody.setTypeface(fragment.bodyFont);
		dialogPositiveBtn.setTypeface(fragment.mediumFont);
		dialogNegativeBtn.setTypeface(fragment.mediumFont);
		chkTerms.setTypeface(fragment.bodyFont);
		
		fragment.dialog = DialogHelper.createDialog(dialogBody, 0f, 1.3f, dialogBuilder,dialogView);
		 // The window is centered and its dim removed on the dialog that createDialog returns,
		 // before show().
		 final Window window = fragment.dialog.getWindow();
		   WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();
		   wlp.gravity = Gravity.CENTER;
		   window.setAttributes(wlp);
		   window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		   
		fragment.dialog.setCancelable(true);
		fragment.dialog.setCanceledOnTouchOutside(true);
		
		dialogPositiveBtn.setOnClickListener(new ClickHandler(fragment,25,chkTerms));
		
		dialogNegativeBtn.setOnClickListener(new MobiLoanActionClickListener(fragment,1));
		fragment.dialog.show();
		
		final SpannableStringBuilder ssb = new SpannableStringBuilder();
    	 
	       ssb.append("I agree to ");
	      
	       ssb.append("Terms and Conditions");
	       
	       ssb.setSpan(new TermsLinkSpan(
					fragment, chkTerms, 3), ssb.length() - "Terms and Conditions".length(), ssb.length(),
			           Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	      
	       ssb.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.link_text)), ssb.length() - "Terms and Conditions".length(), ssb.length(),
	           Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	       
	      chkTerms.setText(ssb);
	      // LinkMovementMethod routes taps on the text to its spans. Without it, a clickable span
	      // in the checkbox label gets no clicks.
	      chkTerms.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Has one button only: the negative button is hidden and gets no listener, and "OKAY" uses
	 * listener code 9.
	 */
	public static void showSorryDialog(final AccountInfoFragment fragment, final String msg) {

		final ContextThemeWrapper ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
		final LayoutInflater layoutInflater = fragment.getActivity()
				.getLayoutInflater();
		final View dialogView = layoutInflater.inflate(
				R.layout.dialog_proceed_cancel, null);
		final TextView dialogTitle = (TextView) dialogView
				.findViewById(R.id.dialog_title_text);
		final TextView dialogBody = (TextView) dialogView
				.findViewById(R.id.dialog_message_text);
		final TextView dialogPositiveBtn = (TextView) dialogView
				.findViewById(R.id.dialog_positive_button);
		final TextView dialogNegativeBtn = (TextView) dialogView
				.findViewById(R.id.dialog_negative_button);
		DialogHelper.setTitleAndMessage(msg,
				dialogBody, dialogTitle, "Sorry");
		dialogPositiveBtn.setText("OKAY");
		dialogNegativeBtn.setVisibility(View.GONE);

		dialogTitle.setTypeface(fragment.regularFont);
		dialogBody.setTypeface(fragment.bodyFont);
		dialogPositiveBtn.setTypeface(fragment.mediumFont);
		dialogNegativeBtn.setTypeface(fragment.mediumFont);
		
		fragment.dialog = DialogHelper.createDialog(dialogBody, 0f, 1.3f, dialogBuilder,dialogView);
		 final Window window = fragment.dialog.getWindow();
		   WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();
		   wlp.gravity = Gravity.CENTER;
		   window.setAttributes(wlp);
		   window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		fragment.dialog.setCancelable(true);
		fragment.dialog.setCanceledOnTouchOutside(true);

		dialogPositiveBtn.setOnClickListener(new MobiLoanActionClickListener(fragment,9));
		
		fragment.dialog.show();
	}
	
	/**
	 * isSingle hides the negative button but still attaches listener code 2 to it. The positive
	 * listener also receives isSingle.
	 */
	public static void showMessageDialog(final AccountInfoFragment fragment, final boolean isSingle, final String title, final String msg, final String positive, final String negative) {

		final ContextThemeWrapper ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
		final LayoutInflater layoutInflater = fragment.getActivity()
				.getLayoutInflater();
		final View dialogView = layoutInflater.inflate(
				R.layout.dialog_input_confirm, null);
		final TextView dialogTitle = (TextView) dialogView
				.findViewById(R.id.dialog_title_text);
		final TextView dialogBody = (TextView) dialogView
				.findViewById(R.id.dialog_message_text);
		final TextView dialogPositiveBtn = (TextView) dialogView
				.findViewById(R.id.dialog_positive_button);
		final TextView dialogNegativeBtn = (TextView) dialogView
				.findViewById(R.id.dialog_negative_button);
		DialogHelper.setTitleAndMessage(msg,
				dialogBody, dialogTitle, title);
		dialogPositiveBtn.setText(positive);
		dialogNegativeBtn.setText(negative);

		dialogTitle.setTypeface(fragment.regularFont);
		dialogBody.setTypeface(fragment.bodyFont);
		dialogPositiveBtn.setTypeface(fragment.mediumFont);
		dialogNegativeBtn.setTypeface(fragment.mediumFont);
		if (isSingle) {
			dialogNegativeBtn.setVisibility(View.GONE);
		}
		
		fragment.dialog = DialogHelper.createDialog(dialogBody, 0f, 1.3f, dialogBuilder,dialogView);
		final Window window = fragment.dialog.getWindow();
		   WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();
		   wlp.gravity = Gravity.CENTER;
		   window.setAttributes(wlp);
		   window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		fragment.dialog.setCancelable(true);
		fragment.dialog.setCanceledOnTouchOutside(true);

		dialogPositiveBtn.setOnClickListener(new MessageDialogPositiveClickListener(4, fragment,isSingle));
		
		dialogNegativeBtn.setOnClickListener(new MobiLoanActionClickListener(fragment,2));
		
		fragment.dialog.show();
	}
	
	/**
	 * Only status 1 logs "mobiloan_status", with value "0.0" (String.valueOf(0.0D)) and the
	 * country currency. Every other status, including 0 and negative values, logs
	 * "transaction_failed" with the service code.
	 */
	public static void logStatusEvent(final AccountInfoFragment fragment, final int status, final String serviceCode) {
		if (status == 1) {

			final Bundle params = new Bundle();
			params.putString("value", String.valueOf(0.0D));
			params.putString("currency", AppUtils.getCountryCurrency(fragment.app));
			fragment.analytics.logEvent(
					"mobiloan_status", params);

		} else {
			final Bundle params = BundleFactory.bundleOf("service", serviceCode);
			fragment.analytics.logEvent("transaction_failed",
					params);
		}
	}

	/**
	 * Passes its data through static fields of TransactionStatusActivity, set before startActivity
	 * so that they are in place when the activity starts. The message fills both the detail and
	 * the reference.
	 */
	public static void openTransactionStatus(final AccountInfoFragment fragment, final int transactionType, final String message) {
		TransactionStatusActivity.transactionType = transactionType;
		TransactionStatusActivity.transactionDetail = message;
		TransactionStatusActivity.transactionReference = message;
		TransactionStatusActivity.tagCategory = "";
		TransactionStatusActivity.statusText = "Acme Mobile Loan";
		TransactionStatusActivity.transactionAmount = 0.0D;
		TransactionStatusActivity.operationCode = "MLS";
		TransactionStatusActivity.categoryId = 1;
		fragment.startActivity(new Intent(fragment.getActivity(),TransactionStatusActivity.class));
		// Types 1 and 901 also finish the host activity, so going back skips this screen.
		if(transactionType == 1 || transactionType == 901) {
			fragment.getActivity().finish();
		}
	}
	
}
