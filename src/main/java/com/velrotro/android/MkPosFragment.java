/*
 * Drives a stacked-options account screen whose posType defaults to MKPOS. It binds header, button
 * and progress views, reads the cached account configuration from shared preferences into the
 * static mkAccountInfo, and starts a DataLoadTask once the activity exists. Account fetches need a
 * PIN. checkPasscode takes it from application settings or, when that is empty, launches
 * PasscodeActivity with request code 522 and continues in onActivityResult. loadAccounts then
 * picks AccountsFetchTask or BackgroundTask based on posType. The static helpers take the fragment
 * as an argument: one opens the transaction-status screen through TransactionStatusActivity's
 * static fields, and the other shows a confirmation dialog with a single PROCEED button wired to
 * MkPosClickListener.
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
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import model.LoanEntry;

import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MkPosFragment extends Fragment {

	public TextView titleText, subtitleText, principalLabel, rateLabel, amountText, principalValue,
			rateValue, maturityDateText, endDateText, statusText, termLabel, termValue;

	/**
	 * Holds the dialog built by showConfirmDialog and is reassigned each time that method runs.
	 */
	public AlertDialog confirmDialog;
	public LinearLayout investButton, withdrawButton, statementButton, helpButton;
	public RelativeLayout topUpButton, rolloverButton, contactButton;

	public ImageView progressIcon;
	
	/**
	 * Loaded from assets in onCreate and applied by showConfirmDialog, so that method must run
	 * after onCreate.
	 */
	public Typeface lightFont, regularFont, mediumFont;
	
	/**
	 * Set by onActivityCreated, onResume or onActivityResult, whichever runs first. checkPasscode
	 * needs it to be set already.
	 */
	public MyApplication application;
	
	public SharedPreferences prefs;
		
	public RelativeLayout progressLayout, progressFill;

	/**
	 * posType chooses the fetch task in loadAccounts and is passed as the operation code to the
	 * status screen. pinCode is filled by checkPasscode or onActivityResult before loadAccounts
	 * runs. The other strings receive values from loadSavedAccounts and keep their previous
	 * values, empty at first, when the matching arrays are missing.
	 */
	public String posType = "MKPOS", pinCode = "", savingsBalance = "", targetBalance = "", amountValue = "", 
			targetMaturityDate = "", fixedOpenDate = "", fixedMaturityDate = "";
	
	/**
	 * Becomes true whenever the cached config has a mkfixedsavingaccs key, even if that array is
	 * empty.
	 */
	public boolean hasFixedSavings = false;

	/**
	 * Being static, the parsed summary is shared by every instance and outlives the fragment. It
	 * is replaced on each loadSavedAccounts call that finds cached data and left as it is when the
	 * cache is empty.
	 */
	public static AccountSummary mkAccountInfo;
	ArrayList<Integer> branchSizes = new ArrayList<Integer>();
	Stack<Object> countrySizes = new Stack<Object>();

	/**
	 * Fills TransactionStatusActivity's static fields, then starts it. The reference is used both
	 * as the detail and as the reference, the amount is fixed at 0.0, the tag category is empty,
	 * the category id is 1, and the operation code is the fragment's posType.
	 */
	public static void openTransactionStatus(MkPosFragment fragment, int statusCode, String transactionRef, String reason)
	{
		TransactionStatusActivity.transactionType = statusCode;
		TransactionStatusActivity.transactionDetail = transactionRef;
		TransactionStatusActivity.transactionReference = transactionRef;
		TransactionStatusActivity.tagCategory = "";
		TransactionStatusActivity.statusText = reason;
		TransactionStatusActivity.transactionAmount = 0.0;
		TransactionStatusActivity.operationCode = fragment.posType;
		TransactionStatusActivity.categoryId = 1;
		fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
	}

	public static void showConfirmDialog(MkPosFragment fragment, String message)
	{
		// The wrapper gives the builder the Holo light dialog theme without an action bar.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(fragment.getActivity(),
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
		View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_two_buttons, null);
		TextView titleView = (TextView)dialogView.findViewById(R.id.dialog_title_text);
		TextView messageView = (TextView)dialogView.findViewById(R.id.dialog_message_text);
		TextView proceedButton = (TextView)dialogView.findViewById(R.id.dialog_positive_button);
		TextView cancelButton = (TextView)dialogView.findViewById(R.id.dialog_negative_button);
		// The title is fixed as "Please confirm", and the message is placed through DialogHelper
		// into the two views.
		DialogHelper.setTitleAndMessage(message, messageView, titleView, "Please confirm");
		proceedButton.setText("PROCEED");
		// Only PROCEED is offered. The dialog can still be closed with back or by touching
		// outside, since both are enabled below.
		cancelButton.setVisibility(View.GONE);
		titleView.setTypeface(fragment.regularFont);
		messageView.setTypeface(fragment.lightFont);
		proceedButton.setTypeface(fragment.mediumFont);
		cancelButton.setTypeface(fragment.mediumFont);
		cancelButton.setVisibility(View.GONE);
		// DialogHelper.createDialog builds the dialog, which is stored in confirmDialog before its
		// window is centred and undimmed.
		Window window = (fragment.confirmDialog = DialogHelper.createDialog(messageView, 0.0F, 1.3F, builder, dialogView)).getWindow();
		WindowManager.LayoutParams attributes = fragment.confirmDialog.getWindow().getAttributes();
		attributes.gravity = Gravity.CENTER;
		window.setAttributes(attributes);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		fragment.confirmDialog.setCancelable(true);
		fragment.confirmDialog.setCanceledOnTouchOutside(true);
		// The listener receives the fragment and the value 1 and is attached before show().
		proceedButton.setOnClickListener(new MkPosClickListener(fragment, 1));
		fragment.confirmDialog.show();
	}

	public static void checkPasscode(MkPosFragment fragment)
	{
		// A non-empty value in settings.postalCode is used as the PIN directly, and the fetch
		// starts at once. A null value would throw here, because equals is called on it.
		if(!fragment.application.settings.postalCode.equals(""))
		{
			fragment.pinCode = fragment.application.settings.postalCode;
			fragment.loadAccounts();
		}
		else
		{
			// no saved passcode, ask the user for one (handled in onActivityResult)
			fragment.startActivityForResult(new Intent(fragment.getActivity(), PasscodeActivity.class), 522);
			// Placed right after startActivityForResult so the slide animation applies to the
			// PasscodeActivity launch.
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		getResources().getInteger(R.integer.smallest_width);
		
		// getActivity() must be non-null here, which holds once the fragment is attached.
		lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
		mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
	}
	
	@Override
	public final void onActivityCreated(Bundle savedState)
	{
		// Set before anything else, as in onResume, so the state is the same on every path that runs this
		// code.
		super.onActivityCreated(savedState);
		
		// The activity's application must be a MyApplication, or this cast throws.
		application = (MyApplication)getActivity().getApplication();
		
		FirebaseAnalytics.getInstance(getActivity());

		prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		prefs.edit();
		
		// If the outer JSON is malformed, mkAccountInfo keeps its earlier value. If a later key is
		// missing, it holds a new, partly filled summary.
		try
		{
			loadSavedAccounts();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}

		(new DataLoadTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request 522, the code used by checkPasscode, is handled; other results are ignored.
		if(requestCode == 522)
		{
			// The application may still be unset if the result arrives before onActivityCreated has run, so it is
			// fetched here again.
			if(application == null)
			{
				application = (MyApplication)getActivity().getApplication();
			}
			
			if(resultCode == Activity.RESULT_OK)
			{
				if (application != null)
				{
					// A cancelled result or an empty passcode leaves pinCode unchanged, and no
					// fetch starts.
					if (application.passcode != null && application.passcode.length() > 0)
					{
						pinCode = application.passcode;
						loadAccounts();
					}
				}
			}
		}
	}
	
	/**
	 * Parses the JSON cached under PS_MK_CONF, and an empty or absent value leaves everything
	 * untouched. Status becomes "-1" when vmaccmap or its mkstatus key is missing. Only a trimmed
	 * status of "1" goes on to read balances, savings and loans; any other status keeps a new
	 * summary that holds only that status.
	 */
	public final void loadSavedAccounts() throws JSONException
	{
		String savedBalanceData = prefs.getString("PS_MK_CONF", "");
		if(!savedBalanceData.equals(""))
		{
			JSONObject balanceObj = new JSONObject(savedBalanceData);
			
			mkAccountInfo = new AccountSummary();
			if(balanceObj.has("vmaccmap"))
			{
				JSONObject balanceData = balanceObj.getJSONObject("vmaccmap");
				if(balanceData.has("mkstatus"))
				{
					mkAccountInfo.status = balanceData.getString("mkstatus").trim();
					if(mkAccountInfo.status.equals("1"))
					{
						// The account balance is kept as the raw string, with no parsing.
						String accountBalance = balanceData.getString("mkaccbal");
						// The two credit values have their commas removed before parsing, so a
						// grouped number such as "1,000" becomes 1000.0.
						double creditLimit = Double.parseDouble(balanceData.getString("mkcreditlimit").replaceAll(",", ""));
						// A missing key throws JSONException and a non-numeric value throws
						// NumberFormatException. The caller in onActivityCreated catches only
						// JSONException.
						double availableCredit = Double.parseDouble(balanceData.getString("avlblcreditlimit").replaceAll(",", ""));

						if(balanceObj.has("mkfixedsavingaccs"))
						{
							hasFixedSavings = true;
							JSONArray savingsArray = balanceObj.getJSONArray("mkfixedsavingaccs");
							// Only the first array element is read. The amountValue and
							// targetBalance read here are overwritten if a target savings array
							// follows.
							if(savingsArray.length() > 0)
							{
								JSONObject savingsData = savingsArray.getJSONObject(0);
								savingsBalance = savingsData.getString("mkbalance");

								fixedOpenDate = savingsData.getString("mkopendate");
								fixedMaturityDate = savingsData.getString("mkmaturitydate");

								savingsData.getString("mkopendate");
								amountValue = savingsData.getString("mkamount");
								targetBalance = savingsData.getString("mkbalance");
							}
						}

						if(balanceObj.has("mktargetsavingaccs"))
						{
							// Read after the fixed savings block, so the target account's balance
							// and amount win when both exist.
							JSONArray savingsArray = balanceObj.getJSONArray("mktargetsavingaccs");
							if(savingsArray.length() > 0)
							{
								JSONObject savingsData = savingsArray.getJSONObject(0);
								targetBalance = savingsData.getString("mkbalance");
								amountValue = savingsData.getString("mkamount");
								savingsData.getString("mkopendate");
								targetMaturityDate = savingsData.getString("mkmaturitydate");
							}
						}

						// The fixed-savings dates keep their previous values, empty at first, when
						// there was no fixed savings entry.
						mkAccountInfo.accountBalance = accountBalance;
						mkAccountInfo.availableCreditLimit = availableCredit;
						mkAccountInfo.creditLimit = creditLimit;

						mkAccountInfo.fixedOpenDate = fixedOpenDate;
						mkAccountInfo.fixedMaturityDate = fixedMaturityDate;

						ArrayList<LoanEntry> loanAccounts = new ArrayList<LoanEntry>();
						
						if(balanceObj.has("vmloans"))
						{
							JSONArray loansArray = balanceObj.getJSONArray("vmloans");

							String loanBalance, openDate, maturityDate;
							LoanEntry activeLoan = null;

							// Each balance is parsed with its commas removed, so "2,500.00" gives
							// 2500.0. If no loan is positive, activeLoan becomes null. If the
							// vmloans key is absent, activeLoan is not assigned here at all.
							for(int c=0; c < loansArray.length(); c++)
							{
								JSONObject loanObj = loansArray.getJSONObject(c);

								loanBalance = loanObj.getString("mkbalance");
								openDate = loanObj.getString("mkopendate");
								maturityDate = loanObj.getString("mkmaturitydate");

								double newBalance = Double.parseDouble(loanBalance.replaceAll(",", ""));

								LoanEntry newAccount = new LoanEntry(loanBalance, loanBalance,
										openDate, maturityDate);

								// the last loan with a positive balance becomes the active one
								if(newBalance > 0)
								{
									activeLoan = newAccount;
								}

								loanAccounts.add(newAccount);
							}
							mkAccountInfo.activeLoan = activeLoan;
						}
					}
				}
				else
				{
					mkAccountInfo.status = "-1";
				}
			}
			else
			{
				mkAccountInfo.status = "-1";
			}
		}
	}

	@Override
	public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Field names differ from the view ids they hold, for example rateValue holds
		// loan_balance_text, so check the id before changing a view.
		View mainLayout = (ViewGroup)inflater.inflate(R.layout.stacked_options_fragment, container, false);

		titleText = (TextView)mainLayout.findViewById(R.id.header_text);
		subtitleText = (TextView)mainLayout.findViewById(R.id.sub_text);
		investButton = (LinearLayout)mainLayout.findViewById(R.id.savings_layout);
		statementButton = (LinearLayout)mainLayout.findViewById(R.id.target_savings_layout);
		rolloverButton = (RelativeLayout)mainLayout.findViewById(R.id.fixed_savings_layout);
		topUpButton = (RelativeLayout)mainLayout.findViewById(R.id.target_layout);
		contactButton = (RelativeLayout)mainLayout.findViewById(R.id.amount_input_layout);
		principalValue = (TextView)mainLayout.findViewById(R.id.target_balance_text);
		endDateText = (TextView)mainLayout.findViewById(R.id.date_loan_text);
		rateValue = (TextView)mainLayout.findViewById(R.id.loan_balance_text);
		withdrawButton = (LinearLayout)mainLayout.findViewById(R.id.loans_layout);
		helpButton = (LinearLayout)mainLayout.findViewById(R.id.secondary_layout_loans);

		principalLabel = (TextView)mainLayout.findViewById(R.id.account_number_text);
		rateLabel = (TextView)mainLayout.findViewById(R.id.hint_text);
		amountText = (TextView)mainLayout.findViewById(R.id.savings_balance_text);
		maturityDateText = (TextView)mainLayout.findViewById(R.id.date_balance_text);

		termLabel = (TextView)mainLayout.findViewById(R.id.proceed_text);
		termValue = (TextView)mainLayout.findViewById(R.id.cancel_text);

		TextView sendCoinText = (TextView)mainLayout.findViewById(R.id.coin_button);
		TextView buyCoinText = (TextView)mainLayout.findViewById(R.id.qr_button);

		progressLayout = (RelativeLayout)mainLayout.findViewById(R.id.footer_layout);
		progressIcon = (ImageView)mainLayout.findViewById(R.id.secondary_icon_view);


		statusText = (TextView)mainLayout.findViewById(R.id.empty_text_view);
		progressFill = (RelativeLayout)mainLayout.findViewById(R.id.cancel_button_holder);
		
		return(mainLayout);
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		// Restores the application reference if onActivityCreated has not set it yet.
		if(application == null)
		{
			application = (MyApplication)getActivity().getApplication();
		}
	}

	public final void loadAccounts()
	{
		// MKPOSTARGET and MKPOSFIXED use AccountsFetchTask, and every other posType, including the
		// default MKPOS, uses BackgroundTask. Both run on the thread-pool executor, so they can
		// run in parallel with DataLoadTask.
		if(posType.equals("MKPOSTARGET") || posType.equals("MKPOSFIXED"))
		{
			new AccountsFetchTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		}
		else
		{
			new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {});
		}
	}
	
}
