/*
 * Shows a mobile services screen of cards and menu items, with dialogs for confirm, error and
 * registration and a PIN step that sends a request. onCreate loads fonts, onCreateView finds the
 * views, and onActivityCreated sets the app, analytics and preferences and starts a background
 * data load. The static helpers take the fragment and work on its public fields, so they need
 * these lifecycle steps to have run. A PIN comes back through onActivityResult, is copied into
 * pin, and submitPin sends it. Each dialog helper stores its dialog in the shared dialog field.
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

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.cardcontrol.RequestTask;
import util.BundleFactory;

public class MobileServicesFragment extends Fragment
{
	public MyApplication app;
	public FirebaseAnalytics analytics;
	/**
	 * prefs and its editor are set in onActivityCreated. The static save helpers write through
	 * this one editor, so they need that step to have run first.
	 */
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	public TextView headingOne;
	public TextView headingTwo;
	public TextView captionOne;
	public TextView captionTwo;
	public TextView labelOne, labelTwo, labelThree, labelFour;

	/**
	 * Holds the dialog from the last show helper called; each call replaces the reference.
	 */
	public AlertDialog dialog;
	/**
	 * Empty means no PIN has been given, and submitPin then only warns. It is filled from
	 * app.passcode in onActivityResult.
	 */
	public String pin = "";

	public LinearLayout firstMenuItem;
	public LinearLayout secondMenuItem;
	public LinearLayout thirdMenuItem;
	public LinearLayout fourthMenuItem;

	public RelativeLayout firstCard;
	public RelativeLayout secondCard;
	
	/**
	 * Static, so the value is shared by every instance of this fragment and kept when a fragment
	 * is recreated.
	 */
	public static String selectedService;
	public static int requestStatus = 0;

	public final int kind = 1;

	public Typeface fontLight;
	public Typeface fontRegular;
	public Typeface fontMedium;

//========================================================================================================
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		//	initialize class fields
		app = (MyApplication)getActivity().getApplication();
		analytics = FirebaseAnalytics.getInstance(getActivity());
		prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// Runs on the thread pool executor, so the load does not queue behind other AsyncTasks
		// that use the serial default.
		new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only results for request code 522 are handled; any other code is ignored.
		if (requestCode == 522) {
			// app is read again if it is still null, so the passcode check below has an
			// application to look at.
			if (app == null)
				app = (MyApplication) getActivity().getApplication();

			// Needs RESULT_OK and a non-empty passcode. A cancelled result or an empty passcode
			// leaves pin unchanged and sends nothing.
			if (resultCode == Activity.RESULT_OK && (app != null) && (app.passcode != null) &&
					(app.passcode.length() > 0)) {
				pin = app.passcode;
				submitPin();
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		int margin = getResources().getInteger(R.integer.spinnerHeight);

		//	instantiate the fonts that will be used to stylize the different textviews
		fontLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		// createFromAsset throws if the asset is missing. The fonts are loaded here, before any
		// view exists, so the styling and dialog helpers can rely on them.
		fontRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
		fontMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.activity_mobile_services, container, false);
		
		firstCard = (RelativeLayout) layout.findViewById(R.id.first_card);
		secondCard = (RelativeLayout) layout.findViewById(R.id.second_card);

		headingOne = (TextView) layout.findViewById(R.id.heading1);
		headingTwo = (TextView) layout.findViewById(R.id.heading2);
		captionOne = (TextView) layout.findViewById(R.id.card_caption1);
		captionTwo = (TextView) layout.findViewById(R.id.card_caption2);
		
		firstMenuItem = (LinearLayout) layout.findViewById(R.id.firstMenuItem);
		secondMenuItem = (LinearLayout) layout.findViewById(R.id.secondMenuItem);

		// applyStyling uses all four labels without null checks, so the layout must contain these
		// ids.
		labelOne = (TextView) layout.findViewById(R.id.textView33);
		labelTwo = (TextView) layout.findViewById(R.id.textView34);
		labelThree = (TextView) layout.findViewById(R.id.textView35);
		labelFour = (TextView) layout.findViewById(R.id.textView36);

		thirdMenuItem = (LinearLayout) layout.findViewById(R.id.thirdMenuItem);
		fourthMenuItem = (LinearLayout) layout.findViewById(R.id.fourthMenuItem);

		return layout;
	}

	public static void openTransactionStatus(MobileServicesFragment fragment, final int status, final String reference) {
		// Data reaches the status screen through static fields rather than Intent extras. They
		// must be set before startActivity, and the next call overwrites them. The reference fills
		// both detail and reference, and the amount is fixed at 0.
		TransactionStatusActivity.transactionType = status;
		TransactionStatusActivity.transactionDetail = reference;
		TransactionStatusActivity.transactionReference = reference;
		TransactionStatusActivity.tagCategory = "";
		TransactionStatusActivity.statusText = "Acme Mobile Loan";
		TransactionStatusActivity.transactionAmount = 0d;
		TransactionStatusActivity.operationCode = "MLS";
		TransactionStatusActivity.categoryId = 1;

		fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));

		// Status 1 or 901 also finishes the host activity, so leaving the status screen does not
		// return here. Any other status keeps this screen in the back stack.
		if ((status == 1) || (status == 901))
			fragment.getActivity().finish();
	}

	public static void logEvent(MobileServicesFragment fragment, int status, String service) {
		// Status 1 logs mobiloan_status with the value "0.0" and the country currency. Any other
		// status, 0 included, logs transaction_failed with the service name.
		if (status == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("value", String.valueOf(0.0));
			bundle.putString("currency", AppUtils.getCountryCurrency(fragment.app));
			fragment.analytics.logEvent("mobiloan_status", bundle);
		}
		else {
			Bundle bundle = BundleFactory.bundleOf("service", service);
			fragment.analytics.logEvent("transaction_failed", bundle);
		}
	}

	public static void saveLoggedInUser(MobileServicesFragment fragment, String userName) {
		fragment.prefsEditor.putBoolean("PS_USER_LOGGED_IN_MK", true);
		fragment.prefsEditor.putString("PS_USER_NAME", userName);
		// commit writes synchronously on the calling thread, unlike apply, so both values are on
		// disk when this returns.
		fragment.prefsEditor.commit();
	}

	/**
	 * singleButton hides the cancel button. The confirm button's listener also gets the flag, so
	 * it knows which form the dialog was shown in.
	 */
	public static void showConfirmDialog(MobileServicesFragment fragment, final boolean singleButton, final String heading, final String message,
										 final String confirmCaption, final String cancelCaption) {
		//	create custom dialog
		ContextThemeWrapper ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);

		View layout = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_info, null);
		TextView title = (TextView) layout.findViewById(R.id.title_text);
		TextView content = (TextView) layout.findViewById(R.id.message_text);
		TextView confButton = (TextView) layout.findViewById(R.id.button_text);
		TextView cancButton = (TextView) layout.findViewById(R.id.button_text2);
		DialogHelper.setTitleAndMessage(message, content, title, heading);

		confButton.setText(confirmCaption);
		cancButton.setText(cancelCaption);

		title.setTypeface(fragment.fontRegular);
		content.setTypeface(fragment.fontLight);
		confButton.setTypeface(fragment.fontMedium);
		cancButton.setTypeface(fragment.fontMedium);

		if (singleButton)
			cancButton.setVisibility(View.GONE);

		//	create the alert dialog and show it
		fragment.dialog = DialogHelper.createDialog(content, 0, 1.3f, alertDialogBuilder, layout);
		Window wind = fragment.dialog.getWindow();
		// Changing the returned attributes alone does not move the window; setAttributes below
		// applies the new gravity.
		WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();

		wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		wind.setAttributes(wlp);
		// With the dim flag cleared, the screen behind the dialog stays undimmed.
		wind.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// Back or a tap outside closes the dialog without running either button's click listener.
		fragment.dialog.setCancelable(true);
		fragment.dialog.setCanceledOnTouchOutside(true);

		confButton.setOnClickListener(new MessageDialogPositiveClickListener(5, fragment, singleButton));
		cancButton.setOnClickListener(new ActivationClickListener(fragment, 2));

		fragment.dialog.show();
	}

	/**
	 * Always titled "Sorry", with only an OKAY button. The cancel button is hidden but still
	 * styled.
	 */
	public static void showMessageDialog(MobileServicesFragment fragment, final String message) {
		//	create custom dialog
		ContextThemeWrapper ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);

		View layout = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_info2, null);
		TextView title = (TextView) layout.findViewById(R.id.title_text);
		TextView content = (TextView) layout.findViewById(R.id.message_text);
		TextView button = (TextView) layout.findViewById(R.id.button_text);
		TextView cancelButton = (TextView) layout.findViewById(R.id.button_text2);
		DialogHelper.setTitleAndMessage(message, content, title, "Sorry");

		button.setText("OKAY");
		cancelButton.setVisibility(View.GONE);

		title.setTypeface(fragment.fontRegular);
		content.setTypeface(fragment.fontLight);
		button.setTypeface(fragment.fontMedium);
		cancelButton.setTypeface(fragment.fontMedium);

		//	create the alert dialog and show it
		fragment.dialog = DialogHelper.createDialog(content, 0, 1.3f, alertDialogBuilder, layout);
		Window wind = fragment.dialog.getWindow();
		WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();

		wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		wind.setAttributes(wlp);
		wind.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		fragment.dialog.setCancelable(true);
		fragment.dialog.setCanceledOnTouchOutside(true);

		button.setOnClickListener(new ActivationClickListener(fragment, 8));
		fragment.dialog.show();
	}

	/**
	 * Must run after onCreate and onCreateView, since it dereferences the fonts and views they
	 * set. Letter spacing is in ems, so 0.2f adds a fifth of the text size between heading letters
	 * and 0.10f adds a tenth for labels.
	 */
	public static void applyStyling(MobileServicesFragment fragment) {
		fragment.labelOne.setTypeface(fragment.fontRegular);
		fragment.labelThree.setTypeface(fragment.fontRegular);
		fragment.labelTwo.setTypeface(fragment.fontRegular);
		fragment.labelFour.setTypeface(fragment.fontRegular);

		fragment.captionOne.setTypeface(fragment.fontRegular);
		fragment.captionTwo.setTypeface(fragment.fontRegular);

		fragment.headingOne.setTypeface(fragment.fontMedium);
		fragment.headingTwo.setTypeface(fragment.fontMedium);


		fragment.headingOne.setLetterSpacing(0.2f);
		fragment.headingTwo.setLetterSpacing(0.2f);

		fragment.labelOne.setLetterSpacing(0.10f);
		fragment.labelThree.setLetterSpacing(0.10f);
		fragment.labelTwo.setLetterSpacing(0.10f);
		fragment.labelFour.setLetterSpacing(0.10f);

		fragment.captionOne.setLetterSpacing(0.10f);
		fragment.captionTwo.setLetterSpacing(0.10f);

		// The cards and menu items use codes 0 and 3 to 7, and the dialog buttons use 1, 2 and 8.
		// A new target therefore needs a code not already listed.
		fragment.firstCard.setOnClickListener(new ActivationClickListener(fragment, 0));
		fragment.firstMenuItem.setOnClickListener(new ActivationClickListener(fragment, 3));
		fragment.thirdMenuItem.setOnClickListener(new ActivationClickListener(fragment, 4));
		fragment.secondCard.setOnClickListener(new ActivationClickListener(fragment, 5));
		fragment.secondMenuItem.setOnClickListener(new ActivationClickListener(fragment, 6));
		fragment.fourthMenuItem.setOnClickListener(new ActivationClickListener(fragment, 7));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (app == null)
			app = (MyApplication) getActivity().getApplication();
	}

	/**
	 * An empty pin only shows a toast. Otherwise the request task uses the default execute, which
	 * runs it on the serial background executor.
	 */
	public void submitPin() {
		if (pin.equals(""))
			Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
		else {
			new RequestTask(this, pin).execute();
		}
	}

	/**
	 * Sets a pending-registration flag in preferences; commit stores it at once.
	 */
	public static void markRegistrationPending(MobileServicesFragment fragment) {
		fragment.prefsEditor.putBoolean("PS_MK_REGISTRATION_PENDING", true);
		fragment.prefsEditor.commit();
	}

	public static void showRegisterDialog(MobileServicesFragment fragment) {
		// Reads the number from app.settings, so app must already be set; onActivityCreated and
		// onResume set it.
		String phone = fragment.app.settings.accountNumber;
		String message = "Register my mobile number " + phone;
		ContextThemeWrapper ctw = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);

		View layout = fragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_info3, null);
		TextView title = (TextView) layout.findViewById(R.id.title_text);
		TextView content = (TextView) layout.findViewById(R.id.message_text);
		TextView accept = (TextView) layout.findViewById(R.id.button_text);
		TextView cancelButton = (TextView) layout.findViewById(R.id.button_text2);

		CheckBox conditions = (CheckBox) layout.findViewById(R.id.checkbox);
		DialogHelper.setTitleAndMessage(message, content, title, "Register for Acme M-PESA");

		accept.setText("REGISTER");
		cancelButton.setText("CANCEL");

		title.setTypeface(fragment.fontRegular);
		content.setTypeface(fragment.fontLight);
		accept.setTypeface(fragment.fontMedium);
		cancelButton.setTypeface(fragment.fontMedium);
		conditions.setTypeface(fragment.fontLight);

		//	create the alert dialog and show it
		fragment.dialog = DialogHelper.createDialog(content, 0, 1.3f, alertDialogBuilder, layout);
		Window wind = fragment.dialog.getWindow();
		WindowManager.LayoutParams wlp = fragment.dialog.getWindow().getAttributes();

		wlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		wind.setAttributes(wlp);
		wind.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		fragment.dialog.setCancelable(true);
		fragment.dialog.setCanceledOnTouchOutside(true);

		// The accept handler is given the terms checkbox along with its code.
		accept.setOnClickListener(new ClickActionHandler(fragment, 3, conditions));
		cancelButton.setOnClickListener(new ActivationClickListener(fragment, 1));

		fragment.dialog.show();
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append("I agree to ");
		text.append("Terms and Conditions");
		// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the link and colour spans.
		text.setSpan(new TermsLinkSpan(fragment, conditions, 5), text.length() - "Terms and Conditions".length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.dark_liner)), text.length() - "Terms and Conditions".length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		conditions.setText(text);
		// Without LinkMovementMethod the clickable span gets no taps, and the link text does
		// nothing.
		conditions.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
