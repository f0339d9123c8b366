/*
 * Collects an amount and payment option for the flow named by the static flowCode, then runs
 * ApiTask with an account value. onCreate loads fonts, onCreateView binds the views, and
 * onActivityCreated styles them and sets per-flow visibility and prefilled amounts, so it relies
 * on both having run. The primary and secondary actions both call fetchAccountData, which either
 * runs ApiTask at once or asks PasscodeActivity for a passcode under request 522 and runs it from
 * onActivityResult. launchTransactionStatus opens the status screen with values handed over
 * through static fields.
 */
package com.velrotro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Stack;

import app.cardcontrol.ApiTask;
import widget.BezelImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class ServiceSelection extends Fragment implements ActionCallback{
	public RelativeLayout contentLayout; public EditText amountInput; public RelativeLayout mpesaRow; public TextView inputLabel;
	public Typeface lightFont; public Typeface regularFont; public LinearLayout payOptionsLayout; public RadioButton firstOptionRadio; public RadioButton secondOptionRadio;
	
	public int qrWidth; public int qrHeight; public BezelImageView qrImage; public BezelImageView placeholderImage;
	public RelativeLayout bottomPanel;
	public TextView headerLabel; public TextView summaryLabel; public TextView sublabel;
	public RelativeLayout shareRow; public RelativeLayout limitRow;
	public double amount; public Spinner planSpinner;
	public TextView balanceView; public TextView	accountLabel;
	public MyApplication app;
	/**
	 * Set by the caller before this fragment's activity is created; MKLRS, MKLPS, MKM2B and MKB2M
	 * are handled, and any other value shows an error toast and finishes the activity.
	 */
	public static  String flowCode = ""; 
	/**
	 * Copied into TransactionStatusActivity as the transaction type; 1 and 901 also close the host
	 * activity.
	 */
	public int returnCode; 
	public TextView hintLabel; public int periodType = 1;
	public String selectedAccount = "";
	/**
	 * A value of 2 sends account "0" to ApiTask directly; any other value needs a stored postal
	 * code or a passcode.
	 */
	public int paymentSource = 2;
	public String periodLabel = "one month";

	public ServiceSelection() {
		new Stack<>();
	}

	/**
	 * Passes the reference and amount to TransactionStatusActivity through its static fields, set
	 * before startActivity; the same reference fills both detail and reference, and the status
	 * starts as REQUEST RECEIVED.
	 */
	public static void launchTransactionStatus(final ServiceSelection screen, final String inputReference, final double transactionAmount) {
		
		TransactionStatusActivity.transactionType =  screen.returnCode;
		TransactionStatusActivity.transactionDetail = inputReference; TransactionStatusActivity.transactionReference = inputReference; TransactionStatusActivity.tagCategory = "";
		TransactionStatusActivity.statusText = "REQUEST RECEIVED"; TransactionStatusActivity.transactionAmount = transactionAmount; 
		HomeActivity.pendingBillCount = 1; TransactionStatusActivity.operationCode = ServiceSelection.flowCode;
		TransactionStatusActivity.categoryId = 1;
		screen.startActivity(new Intent(screen.getActivity(), TransactionStatusActivity.class));
		// Return codes 1 and 901 mark LoanDetailsActivity for reload and finish the host activity
		// after the status screen is started.
		if(screen.returnCode == 1 || screen.returnCode == 901) {LoanDetailsActivity.needsReload = true; screen.getActivity().finish();}
		
	}
    
    @Override
	public final void onActivityCreated( Bundle  savedInstanceState) { super.onActivityCreated(savedInstanceState); app = (MyApplication) getActivity().getApplication();
		FirebaseAnalytics.getInstance(getActivity());
		getActivity().getSharedPreferences("demoUSERLumenMeBankPrefs", Activity.MODE_PRIVATE).edit(); 
		qrWidth = getResources().getInteger(R.integer.qr_width); qrHeight = getResources().getInteger(R.integer.qr_height);
		this.amountInput.setTypeface(this.lightFont); headerLabel.setTypeface(this.regularFont); summaryLabel.setTypeface(this.lightFont);
        this.firstOptionRadio.setTypeface(this.lightFont); this.secondOptionRadio.setTypeface(this.lightFont);
		this.sublabel.setTypeface(this.lightFont); this.hintLabel.setTypeface(this.lightFont);
		// The labeled block lets an unknown flowCode break out after finishing the activity,
		// skipping the styling inside it; the listener and balance setup after the block still
		// run.
		metaInfoBlock : {
		if(flowCode.equals("MKLRS")) {
			this.payOptionsLayout.setVisibility(View.GONE);
		}else if(flowCode.equals("MKLPS")) {
			this.payOptionsLayout.setVisibility(View.VISIBLE);
			// MKLPS prefills the loan balance rounded up, so "1234.2" shows as 1235; a non-numeric
			// balance makes parseDouble throw.
			if(LoanDetailsActivity.accountInfo != null) {
				if(LoanDetailsActivity.accountInfo.loan != null) {
					String payableText = (String) LoanDetailsActivity.accountInfo.loan.balance;
					if(payableText != null && !payableText.isEmpty()) {
						double payableAmount = Double.parseDouble((String) LoanDetailsActivity.accountInfo.loan.balance);
						payableAmount = Math.ceil(payableAmount);
						String payableStrAmount = String.format("%.0f", payableAmount);
						this.amountInput.setText(payableStrAmount);
					}
				}
			}
		}else if(flowCode.equals("MKM2B")){
			this.payOptionsLayout.setVisibility(View.GONE);
		}else if(flowCode.equals("MKB2M")) {
			this.payOptionsLayout.setVisibility(View.GONE);
		}else {Toast.makeText(getActivity(), "Sorry, an error occurred", Toast.LENGTH_LONG).show(); getActivity().finish();
			break metaInfoBlock; }
		
		this.contentLayout.setVisibility(View.GONE);    
		// With a stored image path, the QR image is decoded at the width and height read from
		// resources and replaces the placeholder.
		if(!this.app.settings.imagePath.equals("")) {
		   qrImage.setImageBitmap(com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(qrWidth, qrHeight, this.app.settings.imagePath)); qrImage.setVisibility(View.VISIBLE);
		   placeholderImage.setVisibility(View.GONE);}
		this.planSpinner.setPopupBackgroundResource(R.color.update_card_input_hint);
		this.amountInput.setTextColor(ContextCompat.getColor(getActivity(), R.color.replace_item_label_light_mode));
		this.amountInput.setHintTextColor(ContextCompat.getColor(getActivity(), R.color.replace_item_label_light_mode));
		this.inputLabel.setBackgroundResource(R.color.replace_item_label_light_mode);
		this.bottomPanel.setBackgroundResource(R.color.replace_item_label_light_mode);
		}
		// Each control gets a BankActionClickListener with its own mode: 0 for mpesaRow, 1 and 2
		// for the two radio options.
		this.mpesaRow.setOnClickListener(new BankActionClickListener(this, 0));
		this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
		this.firstOptionRadio.setOnClickListener(new BankActionClickListener(this, 1)); 
		this.secondOptionRadio.setOnClickListener(new BankActionClickListener(this, 2));

		this.balanceView.setText( com.google.android.gms.internal.measurement.AppUtils.formatAmountCompact(String.valueOf( AccountInfoFragment.availableLimit)));
		this.accountLabel.setText( AccountInfoFragment.pendingPin);
		
			// For MKLPS this overwrites the rounded loan balance set above with the
			// compact-formatted available limit.
			if(flowCode.equals("MKLPS")) {
				double payableAmount = AccountInfoFragment.availableLimit;
				String payableStrAmount = com.google.android.gms.internal.measurement.AppUtils.formatAmountCompact(String.valueOf(payableAmount));
				this.amountInput.setText(payableStrAmount);}
			// MKM2B and MKB2M show limitRow and hide shareRow; other flows leave both as inflated.
			if(flowCode.equals("MKM2B")) {
				this.limitRow.setVisibility(View.VISIBLE); this.shareRow.setVisibility(View.GONE);
				}
			else if(flowCode.equals("MKB2M")) {
				this.limitRow.setVisibility(View.VISIBLE); this.shareRow.setVisibility(View.GONE);
			}
			
	}
    
	@Override
	public final void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
		getResources().getInteger(R.integer.toolbar_elevation);
		// Fonts are loaded here because onActivityCreated later applies lightFont and regularFont
		// to the bound views.
		lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
	    regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
	    Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, since the fragment manager adds the returned view; the
		// fields set here are used in onActivityCreated.
		ViewGroup view = (ViewGroup) inflater.inflate(
			R.layout.service_inputs, container, false);
		this.contentLayout = (RelativeLayout) view.findViewById(R.id.ContentPanel);
		this.amountInput = (EditText) view.findViewById(R.id.AmountEntry);
		inputLabel = (TextView) view.findViewById(R.id.AmountEntryInputLayout);
		headerLabel = (TextView) view.findViewById(R.id.DataTitle);
		summaryLabel = (TextView) view.findViewById(R.id.DataSum);
		bottomPanel = (RelativeLayout) view.findViewById(R.id.CQH2);
		placeholderImage = (BezelImageView) view.findViewById(R.id.qr_placeholder);
		qrImage = (BezelImageView) view.findViewById(R.id.QRImage);
		RelativeLayout qrPanel = (RelativeLayout) view.findViewById(R.id.QRPanel);
		firstOptionRadio = (RadioButton) view.findViewById(R.id.FirstCountryOption);
		secondOptionRadio = (RadioButton) view.findViewById(R.id.SecondCountryOption);
		payOptionsLayout = (LinearLayout) view.findViewById(R.id.CountryOption1);
		sublabel = (TextView) view.findViewById(R.id.FilterTitle);
		hintLabel = (TextView) view.findViewById(R.id.Hint);
		mpesaRow = (RelativeLayout) view.findViewById(R.id.MerchantOption);
		planSpinner = (Spinner) view.findViewById(R.id.PlanPicker);
		balanceView = (TextView) view.findViewById(R.id.AccountAvailableAmount);
		accountLabel = (TextView) view.findViewById(R.id.BranchAddress);
		shareRow = (RelativeLayout) view.findViewById(R.id.RateLayout);
		limitRow = (RelativeLayout) view.findViewById(R.id.PJurorRow);
		return view;
	}

	
	
	@Override
	public final void onResume() { super.onResume(); 
	 // Restores app if it is still null, since fetchAccountData and onActivityResult read its settings.
	 if(this.app == null) { this.app = (MyApplication) getActivity().getApplication(); }
	}
	
	@Override 
	public final void onPrimaryAction() {
	    fetchAccountData();
	}
	
	@Override
    public final void onSecondaryAction() {
        fetchAccountData();
    }
	
	/**
	 * Account choice: paymentSource 2 uses "0", otherwise a non-empty postalCode is used, and with
	 * neither the passcode screen is opened.
	 */
	public final void fetchAccountData() {
	    if (paymentSource == 2) {
	        selectedAccount = "0";
	        new ApiTask(this, selectedAccount).execute();
	    } else if (!this.app.settings.postalCode.equals("")) {
	        selectedAccount = this.app.settings.postalCode;
	        new ApiTask(this, selectedAccount).execute();
	    } else {
	        // Request code 522 must match the check in onActivityResult, which runs ApiTask once a
	        // passcode is available.
	        startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
	        getActivity().overridePendingTransition(R.anim.slide_up_right, R.anim.slide_up_left);
	    }
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) { 
		if(requestCode == 522) {
			// app is restored if it is null; only RESULT_OK with a non-empty app.passcode starts
			// ApiTask, so a cancelled result starts nothing.
			if(this.app == null) { this.app = (MyApplication) getActivity().getApplication(); } if(resultCode == Activity.RESULT_OK) {
	  		 if(this.app != null && this.app.passcode != null && this.app.passcode.length() > 0) {
			  this.selectedAccount = this.app.passcode;
			   new ApiTask(this, this.selectedAccount).execute(); 
	 		 }
	   }
	}
	}
}
