/*
 * Shows a fixed-savings dashboard built from a shared template layout. onCreate loads fonts,
 * onCreateView binds template views to fields, and onActivityCreated sets the app object and
 * starts DataLoadTask. Loading transaction data requires a passcode: checkPasscodeThenProceed uses
 * a saved value or opens PasscodeActivity, and onActivityResult resumes loading after an OK
 * result. loadTransactionData picks the fetch task by targetMode. Static helpers take the fragment
 * as a parameter to show a confirm dialog or to open TransactionStatusActivity through its static
 * fields.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Stack;
import androidx.fragment.app.Fragment;


public class FixedSavingsFragment extends Fragment
{
	public MyApplication app;
	/**
	 * Set in onCreate and read by showConfirmDialog, so the dialog relies on onCreate having run.
	 */
	public Typeface regularFont, lightTypeface, boldFont;
	public LinearLayout investButton, withdrawButton, rolloverButton, contactButton;
	public RelativeLayout statementButton, helpButton, topUpButton;
	public TextView titleText, subtitleText, termLabel, termValue, statusText, principalValue, rateValue, principalLabel, rateLabel;
	
	public AlertDialog confirmDialog;
	public static final int NO_FLAG = 0;
	/**
	 * The default "MKPOS" makes loadTransactionData use BackgroundTask. It is also copied to
	 * TransactionStatusActivity as the operation code.
	 */
	public String targetMode = "MKPOS";
	/**
	 * Filled from the saved setting or the passcode screen before loadTransactionData runs.
	 */
	public String passcode;
	
	public FixedSavingsFragment()
	{
		new ArrayList<>();
		passcode = "";
		new Stack<>();
	}
	
	/**
	 * The target activity reads its input from static fields, so all of them must be set before
	 * startActivity. The detail doubles as the reference, the amount is fixed at 0.0 and the
	 * category at 1.
	 */
	public static void startTransactionStatus(FixedSavingsFragment frag, int type, String detail, String statusText)
	{
		TransactionStatusActivity.transactionType = type;
		TransactionStatusActivity.transactionDetail = detail;
		TransactionStatusActivity.transactionReference = detail;
		TransactionStatusActivity.tagCategory = "";
		TransactionStatusActivity.statusText = statusText;
		TransactionStatusActivity.transactionAmount = 0.0;
		TransactionStatusActivity.operationCode = frag.targetMode;
		TransactionStatusActivity.categoryId = 1;
		frag.startActivity(new Intent(frag.getActivity(), TransactionStatusActivity.class));
	}
	
	public static void showConfirmDialog(FixedSavingsFragment frag, String message)
	{
		// The dialog uses a Holo light no-action-bar theme instead of the activity's theme.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(frag.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
		LayoutInflater inflater = frag.getActivity().getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.modal_dialog_layout_new, null);
		TextView titleView = (TextView) dialogLayout.findViewById(R.id.modalTitleView);
		TextView messageView = (TextView) dialogLayout.findViewById(R.id.modalMessageView);
		TextView positiveButtonView = (TextView) dialogLayout.findViewById(R.id.positiveButtonView);
		TextView negativeButtonView = (TextView) dialogLayout.findViewById(R.id.negativeButtonView);

		// The dialog is titled "Please confirm" with the given message.
		DialogHelper.setTitleAndMessage(message, messageView, titleView, "Please confirm");
		positiveButtonView.setText("PROCEED");

		// Only the PROCEED button stays visible; the negative button is hidden.
		negativeButtonView.setVisibility(View.GONE);

		titleView.setTypeface(frag.regularFont);

		messageView.setTypeface(frag.lightTypeface);
		positiveButtonView.setTypeface(frag.boldFont);
		negativeButtonView.setTypeface(frag.boldFont);
		negativeButtonView.setVisibility(View.GONE);

		frag.confirmDialog = DialogHelper.createDialog(messageView, 0, 1.3F, builder, dialogLayout);

		// The window is centered and its background dim flag cleared before showing.
		Window window = frag.confirmDialog.getWindow();
		WindowManager.LayoutParams layoutParams = frag.confirmDialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);

		// Clear the flag that dims the background (background will be black if this is not cleared)
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// The dialog can be dismissed by back or an outside touch, in which case the PROCEED
		// listener never runs.
		frag.confirmDialog.setCancelable(true);
		frag.confirmDialog.setCanceledOnTouchOutside(true);

		// PROCEED is handled by FixedSavingsClickListener with the value 1.
		positiveButtonView.setOnClickListener(new FixedSavingsClickListener(frag, 1));

		frag.confirmDialog.show();
	}
	
	/**
	 * A non-empty saved passcode skips the passcode screen and loads at once. Otherwise
	 * PasscodeActivity returns its result to onActivityResult under request code 522.
	 */
	public static void checkPasscodeThenProceed(FixedSavingsFragment frag)
	{
		MyApplication app = frag.app;
		if (!app.settings.postalCode.equals(""))
		{
			frag.passcode = app.settings.postalCode;
			frag.loadTransactionData();
		}
		else
		{
			// 522 must match the case handled in onActivityResult.
			frag.startActivityForResult(new Intent(frag.getActivity(), PasscodeActivity.class), 522);
			// Slides the passcode screen in from the right as it opens.
			frag.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// app must be set before any passcode check or task. onResume and onActivityResult fetch
		// it again if it is null.
		app = ((MyApplication) getActivity().getApplication());
		FirebaseAnalytics.getInstance(getActivity());
		getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
		
		// THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of queuing on the
		// serial executor.
		new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}
	
	/*Method to Handle the Result from Passcode Screen*/
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Only request code 522 is handled; other results are ignored.
			case 522:
			{
				if (app == null) app = (MyApplication) getActivity().getApplication();
				// Loading resumes only on RESULT_OK with a non-empty app.passcode. A cancelled
				// passcode screen leaves the data unloaded.
				if (resultCode == Activity.RESULT_OK && app != null && app.passcode != null && app.passcode.length() > 0)
				{
					passcode = app.passcode;
					loadTransactionData();
				}
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getResources().getInteger(R.integer.bank_search_flag);
		// Fonts are read from app assets, so these files must exist under fonts/.
		lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
		boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Fields are bound to template ids by role, not by matching names; for example,
		// investButton binds balanceLayout and termValue binds feeTextView.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dashboard_template, container, false);
		
		titleText = (TextView) root.findViewById(R.id.templateTitleView);
		subtitleText = (TextView) root.findViewById(R.id.templateSubtitleView);
		
		investButton = (LinearLayout) root.findViewById(R.id.balanceLayout);
		withdrawButton = (LinearLayout) root.findViewById(R.id.airtimeLayout);
		statementButton = (RelativeLayout) root.findViewById(R.id.recipientsLayout);
		helpButton = (RelativeLayout) root.findViewById(R.id.bankLayout);
		topUpButton = (RelativeLayout) root.findViewById(R.id.billsLayout);
		termLabel = (TextView) root.findViewById(R.id.amountTextView);
		termValue = (TextView) root.findViewById(R.id.feeTextView);
		statusText = (TextView) root.findViewById(R.id.statusTextView);
		
		rolloverButton = (LinearLayout) root.findViewById(R.id.sendLayout);
		contactButton = (LinearLayout) root.findViewById(R.id.payLayout);
		principalValue = (TextView) root.findViewById(R.id.valueOneView);
		rateValue = (TextView) root.findViewById(R.id.valueTwoView);
		principalLabel = (TextView) root.findViewById(R.id.labelOneView);
		rateLabel = (TextView) root.findViewById(R.id.labelTwoView);
		
		return root;
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		if (app == null) app = (MyApplication) getActivity().getApplication();
	}
	
	public final void loadTransactionData()
	{
		// The two target/fixed modes fetch through AccountsFetchTask. Every other mode, including
		// the default "MKPOS", uses BackgroundTask.
		if (targetMode.equals("MKPOSTARGET") || targetMode.equals("MKPOSFIXED"))
			new AccountsFetchTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}
}
