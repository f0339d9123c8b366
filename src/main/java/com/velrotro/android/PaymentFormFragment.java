/*
 * Payment form whose fields depend on the static viewMode. In mode 1 a read-only account field is
 * filled from the static userData record, mode 3 shows till number and name inputs, and any other
 * value shows the bank and branch rows. onCreate loads the two fonts, onCreateView inflates
 * fragment_bills and binds the views, and onActivityCreated applies fonts, visibility and click
 * handlers, so the form relies on that lifecycle order. Taps go to PaymentActionListener with
 * codes 0 to 3. The static showSuccessDialog and showErrorDialog build the result dialogs and keep
 * them in the fragment's dialog field.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;


public class PaymentFormFragment extends Fragment {
	/**
	 * Read once in onActivityCreated, so it must be set before the fragment's view is created;
	 * changing it later does not reconfigure a form already shown.
	 */
	public static int viewMode = 1;
	public TextView tillNoLabel;
	public TextView tillNameLabel;
	public TextView labelFour;
	public TextView labelThree;
	public TextView headerLabel;
	public RelativeLayout accnLayout;
	public RelativeLayout submitLayout;
	public RelativeLayout extraLayout;
	public RelativeLayout branchLayout;
	public RelativeLayout bankLayout;
	public String bankName;
	public String branchName;
	public String accountNumber;
	public String referenceText;
	public String amountText;
	public EditText accountInput;
	public EditText tillNoInput;
	public EditText tillNameInput;
	public EditText inputThree;
	public EditText inputFour;
	public MyApplication app;
	public Typeface lightFont;
	public Typeface mediumFont;
	/**
	 * Static and shared by every instance; it must be non-null before onActivityCreated runs with
	 * viewMode 1, which reads its accountNumber.
	 */
	public static TransactionRecord userData;
	/**
	 * Holds the most recent dialog built by showSuccessDialog or showErrorDialog; each call
	 * overwrites it.
	 */
	public AlertDialog dialog;
	public int tillType;
	public long lastClickTime = 0;

	public PaymentFormFragment() {
		new ArrayList<>();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		headerLabel.setTypeface(lightFont);
		tillNoLabel.setTypeface(lightFont);
		tillNameLabel.setTypeface(lightFont);
		labelThree.setTypeface(lightFont);
		labelFour.setTypeface(lightFont);
		accountInput.setTypeface(mediumFont);
		tillNoInput.setTypeface(mediumFont);
		tillNameInput.setTypeface(mediumFont);
		inputThree.setTypeface(mediumFont);
		inputFour.setTypeface(mediumFont);
		SharedPreferences savedSettings = getActivity().getSharedPreferences(
                "lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = savedSettings.edit();
		if (viewMode==1){
			branchLayout.setVisibility(View.GONE);
			bankLayout.setVisibility(View.GONE);
			tillNoLabel.setVisibility(View.GONE);
			tillNameLabel.setVisibility(View.GONE);
			accnLayout.setVisibility(View.VISIBLE);
			headerLabel.setVisibility(View.VISIBLE);
			
			accountInput.setVisibility(View.VISIBLE);
			// With focus disabled, the keyboard cannot open for this field; a tap goes to
			// PaymentActionListener code 0 instead.
			accountInput.setFocusable(false);
			accountInput.setOnClickListener(new PaymentActionListener(this, 0));
			accountInput.setText(userData.accountNumber);
		} else if(viewMode==3){
			// Till mode relabels the till rows for a Vooma till and hides the account, extra,
			// third and fourth rows.
			tillNoLabel.setText("Till No.");
			tillNameLabel.setText("Till Name");
			tillNoInput.setHint("Enter Vooma Till No.");
			tillNameInput.setHint("Enter Till Name.");
			tillNoLabel.setVisibility(View.VISIBLE);
			tillNameLabel.setVisibility(View.VISIBLE);
			branchLayout.setVisibility(View.VISIBLE);
			bankLayout.setVisibility(View.VISIBLE);
			accnLayout.setVisibility(View.GONE);
			extraLayout.setVisibility(View.GONE);
			extraLayout.setVisibility(View.GONE);
			headerLabel.setVisibility(View.GONE);
			accountInput.setVisibility(View.GONE);
			accountInput.setVisibility(View.GONE);
			tillNoInput.setVisibility(View.VISIBLE);
			tillNameInput.setVisibility(View.VISIBLE);
			inputThree.setVisibility(View.GONE);
			inputFour.setVisibility(View.GONE);
			labelThree.setVisibility(View.GONE);
			labelFour.setVisibility(View.GONE);
		} else{			
		// Any mode other than 1 and 3 lands here and shows the bank and branch rows. extraLayout
		// and the third and fourth inputs keep their layout visibility. The account field is shown
		// read-only but, unlike in mode 1, gets no click listener or text.
		branchLayout.setVisibility(View.VISIBLE);
		bankLayout.setVisibility(View.VISIBLE);
		tillNoLabel.setVisibility(View.VISIBLE);
		tillNameLabel.setVisibility(View.VISIBLE);
		accnLayout.setVisibility(View.GONE);
		headerLabel.setVisibility(View.GONE);
		accountInput.setVisibility(View.VISIBLE);
		accountInput.setFocusable(false);
		}
		// The continue button gets code 1 in every mode.
		submitLayout.setOnClickListener(new PaymentActionListener(this, 1));
	}

	 @Override
	    public final void onCreate(Bundle savedInstanceState) {
	        // The fonts are created here, before onCreateView, so they exist when
	        // onActivityCreated and the dialog builders apply them.
	        super.onCreate(savedInstanceState);
	        getResources().getInteger(R.integer.bank_search_flag);
	        lightFont = Typeface.createFromAsset(getActivity().getAssets(),
	                "fonts/Roboto-Light.ttf");
	        mediumFont = Typeface.createFromAsset(getActivity().getAssets(),
	                "fonts/Roboto-Medium.ttf");
	    }
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bills, container, false);
		accnLayout = (RelativeLayout) rootView.findViewById(R.id.accountsLayout);
		bankLayout = (RelativeLayout) rootView.findViewById(R.id.bankLayout);
		branchLayout = (RelativeLayout) rootView.findViewById(R.id.branchLayout);
		extraLayout = (RelativeLayout) rootView.findViewById(R.id.extraLayout);
		// Looked up but not stored
		RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.fragment_bills_relative_layout);
		headerLabel = (TextView) rootView.findViewById(R.id.messagesLabelLayout);
		tillNoLabel = (TextView) rootView.findViewById(R.id.tillNoLabel);
		tillNameLabel = (TextView) rootView.findViewById(R.id.tillNameLabel);
		labelThree = (TextView) rootView.findViewById(R.id.label3);
		labelFour = (TextView) rootView.findViewById(R.id.label4);
		accountInput = (EditText) rootView.findViewById(R.id.accountInput);
		tillNoInput = (EditText) rootView.findViewById(R.id.tillNoInput);
		tillNameInput = (EditText) rootView.findViewById(R.id.tillNameInput);
		inputThree = (EditText) rootView.findViewById(R.id.inputThree);
		inputFour = (EditText) rootView.findViewById(R.id.inputFour);
		submitLayout = (RelativeLayout) rootView.findViewById(R.id.contButtonLayout);
		return rootView;
	}

@Override
public final void onResume() {
	super.onResume();
	
		// app is normally set in onActivityCreated; this fills it in if it is still null when the
		// fragment resumes.
		if (app == null)
			app = (MyApplication) getActivity().getApplication();
}
/**
 * Builds and shows a centred, non-dimming dialog from kcb_dialog with "Success" as its title and
 * one OKAY button that fires PaymentActionListener code 3. The fragment must be attached, since
 * its activity supplies the theme wrapper and the inflater.
 */
public static void showSuccessDialog(final PaymentFormFragment fragment, String resultText){
	final ContextThemeWrapper dialogContext = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);

	LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
	View messageLayout = inflater.inflate(R.layout.kcb_dialog, null);

	TextView titleLabel = (TextView) messageLayout.findViewById(R.id.dialogTitle);
	TextView messageLabel = (TextView) messageLayout.findViewById(R.id.dialogMessage);
	TextView neutralButton = (TextView) messageLayout.findViewById(R.id.neutralButton);
	TextView negativeButton = (TextView) messageLayout.findViewById(R.id.negativeButton);

	DialogHelper.setTitleAndMessage(resultText, messageLabel, titleLabel, "Success");

	neutralButton.setText("OKAY");
	negativeButton.setVisibility(View.GONE);
	titleLabel.setTypeface(fragment.mediumFont);
	messageLabel.setTypeface(fragment.lightFont);
	neutralButton.setTypeface(fragment.mediumFont);
	negativeButton.setTypeface(fragment.mediumFont);

	negativeButton.setVisibility(View.GONE);

	fragment.dialog = DialogHelper.createDialog(messageLabel, 0.0f, 1.3f, builder, messageLayout);

	final Window window = fragment.dialog.getWindow();
	WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();
	// Centring the window and clearing FLAG_DIM_BEHIND keeps the form behind the dialog undimmed.
	wlp.gravity = Gravity.CENTER;
	window.setAttributes(wlp);
	window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	// The user can dismiss the dialog with back or a tap outside, and in that case the OKAY
	// listener does not run.
	fragment.dialog.setCancelable(true);
	fragment.dialog.setCanceledOnTouchOutside(true);

	neutralButton.setOnClickListener(new PaymentActionListener(fragment, 3));


	fragment.dialog.show();
}
/**
 * Same dialog as showSuccessDialog, but with "Sorry" as its title and an OKAY button that fires
 * PaymentActionListener code 2 instead of 3.
 */
public static void showErrorDialog(final PaymentFormFragment fragment, String resultText){
	final ContextThemeWrapper dialogContext = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);

	LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
	View messageLayout = inflater.inflate(R.layout.kcb_dialog, null);

	TextView titleLabel = (TextView) messageLayout.findViewById(R.id.dialogTitle);
	TextView messageLabel = (TextView) messageLayout.findViewById(R.id.dialogMessage);
	TextView neutralButton = (TextView) messageLayout.findViewById(R.id.neutralButton);
	TextView negativeButton = (TextView) messageLayout.findViewById(R.id.negativeButton);

	DialogHelper.setTitleAndMessage(resultText, messageLabel, titleLabel, "Sorry");

	neutralButton.setText("OKAY");
	negativeButton.setVisibility(View.GONE);
	titleLabel.setTypeface(fragment.mediumFont);
	messageLabel.setTypeface(fragment.lightFont);
	neutralButton.setTypeface(fragment.mediumFont);
	negativeButton.setTypeface(fragment.mediumFont);

	negativeButton.setVisibility(View.GONE);

	fragment.dialog = DialogHelper.createDialog(messageLabel, 0.0f, 1.3f, builder, messageLayout);

	final Window window = fragment.dialog.getWindow();
	WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();
	wlp.gravity = Gravity.CENTER;
	window.setAttributes(wlp);
	window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	fragment.dialog.setCancelable(true);
	fragment.dialog.setCanceledOnTouchOutside(true);

	neutralButton.setOnClickListener(new PaymentActionListener(fragment, 2));


	fragment.dialog.show();
}

}
