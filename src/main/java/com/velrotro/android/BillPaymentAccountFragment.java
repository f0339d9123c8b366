/*
 * Shows the bills in MyBillsFragment.filteredBillers, each with its amount, plus totals of the
 * bill amounts and fees, and the account chosen to pay from. It also collects a PIN digit by digit
 * and hands it to PinSubmitTask. The lifecycle sets things up in order: onCreate loads the fonts,
 * onCreateView binds the views, and onActivityCreated styles them, fills the account header and
 * builds the bill list. Clicks go to PaymentClickListener and ClickActionHandler, each given an
 * action code. The static helpers take the fragment as an argument and work on its public fields,
 * so those fields are its shared state along with app.settings and the static needsRefresh flag.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import androidx.fragment.app.Fragment;

import app.cipher.RequestContext;
import app.cardcontrol.PinSubmitTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import widget.BezelImageView;

/**
 * Keeps its views, dialogs, totals and PIN input in public fields so the click listeners and
 * static helpers can read and change them.
 */
public class BillPaymentAccountFragment extends Fragment {

	public MyApplication app;
	public DecimalFormat amountFormat;
	public FirebaseAnalytics analytics;
	public Typeface regularTypeface;
	public Typeface lightTypeface;
	public Typeface mediumTypeface;
	public TextView accountNameView;
	public TextView accountNumberView;
	public RelativeLayout accountSelectRow;
	public TextView continueLabel;
	public ImageView placeholderImage;
	/**
	 * 2 after applyAccountDetails sees accType "CARDNUM", and 1 for every other type and by
	 * default.
	 */
	public int accountType = 1;
	/**
	 * Running sums that populateAccounts rebuilds on each call; totalBalance adds up item.amount
	 * and totalFee adds up item.status.amount.
	 */
	public double totalBalance;
	public double totalFee;
	public LinearLayout accountsPanel;
	public LinearLayout recipientsPanel;
	public LinearLayout recipientsContainer;
	public LinearLayout accountsContainer;
	public LinearLayout footerRow;
	public TextView cancelLabel;
	public TextView pinHintLabel;
	public TextView balanceHintLabel;
	public TextView feeLabel;
	public TextView meLabel;
	public RelativeLayout meRow;
	public BezelImageView accountImage;
	/**
	 * Target size, read from resources, for decoding the account image in onActivityCreated.
	 */
	public int qrWidth;
	public int qrHeight;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Passing attachToRoot false leaves the fragment manager to attach the returned view to
		// the container.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.sendmoney_layout, container, false);

		// Only views are bound here; styling and listeners wait for onActivityCreated, when the
		// activity, application and fonts are available.
		accountNameView = (TextView) rootView.findViewById(R.id.accountNameView);
		accountNumberView = (TextView) rootView.findViewById(R.id.accountNumberView);
		accountSelectRow = (RelativeLayout) rootView.findViewById(R.id.accountSelectRow);
		placeholderImage = (ImageView) rootView.findViewById(R.id.placeholderImage);
		accountImage = (BezelImageView) rootView.findViewById(R.id.accountImage);
		meRow = (RelativeLayout) rootView.findViewById(R.id.meRow);
		meLabel = (TextView) rootView.findViewById(R.id.meLabel);
		accountsPanel = (LinearLayout) rootView.findViewById(R.id.accountsPanel);
		accountsContainer = (LinearLayout) rootView.findViewById(R.id.accountsContainer);
		continueLabel = (TextView) rootView.findViewById(R.id.continueLabel);
		footerRow = (LinearLayout) rootView.findViewById(R.id.footerRow);
		recipientsPanel = (LinearLayout) rootView.findViewById(R.id.recipientsPanel);
		recipientsContainer = (LinearLayout) rootView.findViewById(R.id.recipientsContainer);
		cancelLabel = (TextView) rootView.findViewById(R.id.cancelLabel);

		pinHintLabel = (TextView) rootView.findViewById(R.id.pinHintLabel);
		balanceHintLabel = (TextView) rootView.findViewById(R.id.balanceHintLabel);
		feeLabel = (TextView) rootView.findViewById(R.id.feeLabel);
		payeeLabel = (TextView) rootView.findViewById(R.id.payeeLabel);
		amountHintLabel = (TextView) rootView.findViewById(R.id.amountHintLabel);
		noteLabel = (TextView) rootView.findViewById(R.id.noteLabel);
		footerLabel = (TextView) rootView.findViewById(R.id.footerLabel);

		return rootView;

	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreate, so the three typefaces are already loaded when the labels below are
		// styled.
		analytics = FirebaseAnalytics.getInstance(getActivity());

		app = (MyApplication) getActivity().getApplication();
		// Grouping with up to two optional decimals: 1000.0 shows as "1,000", 1234.5 as "1,234.5"
		// and 75.25 as "75.25".
		amountFormat = new DecimalFormat("#,###.##");
		qrWidth = getResources().getInteger(R.integer.qrWidth);
		qrHeight = getResources().getInteger(R.integer.qrHeight);
		// applyAccountDetails writes through this editor, so it needs onActivityCreated to have
		// run first.
		prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

		meLabel.setTypeface(regularTypeface);
		accountNameView.setTypeface(regularTypeface);
		accountNumberView.setTypeface(regularTypeface);
		continueLabel.setTypeface(mediumTypeface);
		cancelLabel.setTypeface(mediumTypeface);
		pinHintLabel.setTypeface(lightTypeface);
		payeeLabel.setTypeface(regularTypeface);
		feeLabel.setTypeface(lightTypeface);
		balanceHintLabel.setTypeface(lightTypeface);
		amountHintLabel.setTypeface(lightTypeface);
		noteLabel.setTypeface(regularTypeface);

		// Action 9 of PaymentClickListener handles taps on the "Me" row.
		meRow.setOnClickListener(new PaymentClickListener(this, 9));

		// With no accounts the host, which must be a PayMultipleBillsActivity or the cast throws,
		// is sent home. The header and its picker listener are then skipped, but the panel and
		// bill list below are still built.
		if (app.settings.accounts.isEmpty()) {

			((PayMultipleBillsActivity) getActivity()).goHome();

		} else {

			FieldUtils.appendAndShow(new StringBuilder("Me - "), app.settings.accountNumber, meLabel);
			meLabel.setText("Me");
			accountNameView.setText((CharSequence) app.settings.accountDetails.get("accName"));
			// Starts from the saved default account; applyAccountDetails later replaces these
			// values when another account is picked.
			accountNumberView.setText(AppUtils.maskAccountNumber((String) app.settings.accountDetails.get("accNum")));

			// A non-empty saved image path shows the decoded image scaled to qrWidth by qrHeight;
			// an empty path shows the placeholder instead.
			if (!app.settings.imagePath.equals("")) {
				accountImage.setImageBitmap(AppUtils.decodeScaledImage(qrWidth, qrHeight, app.settings.imagePath));
				accountImage.setVisibility(View.VISIBLE);
				placeholderImage.setVisibility(View.GONE);
			} else {
				accountImage.setVisibility(View.GONE);
				placeholderImage.setVisibility(View.VISIBLE);
			}

			// Action 11 is attached only when accounts exist, so the account row does nothing when
			// tapped if the list is empty.
			accountSelectRow.setOnClickListener(new PaymentClickListener(this, 11));
		}

		showSelectionPanel();
		populateAccounts();

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loaded here, before onCreateView and onActivityCreated, because every later styling call
		// reads these fields.
		lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
		mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

	}

	@Override
	public final void onResume() {
		super.onResume();

		// The field can be null when onResume runs on an instance whose onActivityCreated has not
		// set it, so it is set again here.
		if (app == null) {
			app = (MyApplication) getActivity().getApplication();
		}

		// Static, so one flag is shared by every instance. It is cleared before the rebuild, so
		// each time it is set gives exactly one repopulation.
		if (needsRefresh) {
			needsRefresh = false;
			populateAccounts();
		}

	}

	/**
	 * Shows the bill list and hides both the recipients panel and the footer row.
	 */
	public final void showSelectionPanel() {

		accountsPanel.setVisibility(View.VISIBLE);
		recipientsPanel.setVisibility(View.GONE);
		footerRow.setVisibility(View.GONE);

	}

	/**
	 * Swaps to the recipients panel and lists each filtered bill with its notes and a status
	 * swatch: red when pending, green otherwise. It ends with an "Okay, Thanks" row wired to
	 * action 10. The container is cleared first, so repeated calls do not stack rows.
	 */
	public static void populateRecipients(BillPaymentAccountFragment fragment) {

		fragment.recipientsContainer.removeAllViews();

		fragment.accountsPanel.setVisibility(View.GONE);
		fragment.recipientsPanel.setVisibility(View.VISIBLE);

		for (SavedAccountRecord item : (ArrayList<SavedAccountRecord>) MyBillsFragment.filteredBillers) {

			View billRow = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.biller_main_row,
					fragment.recipientsContainer, false);
			View divider = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.divider_review_line,
					fragment.recipientsContainer, false);

			BezelImageView billerImage = (BezelImageView) billRow.findViewById(R.id.recipientImage);
			View pendingView = (TextView) billRow.findViewById(R.id.pendingView);
			TextView amountHintLabel = (TextView) billRow.findViewById(R.id.amountHintLabel);
			amountHintLabel.setTypeface(fragment.lightTypeface);
			amountHintLabel.setText(item.notes);

			if (item.pending) {
				pendingView.setBackgroundResource(R.color.status_red);
			} else {
				pendingView.setBackgroundResource(R.color.status_green);
			}

			// The image is loaded only from a non-null, non-empty bankCode. Otherwise billerImage
			// keeps whatever the row layout gives it.
			String imageUrl = item.status.bankCode;
			if (imageUrl != null && !imageUrl.equals("")) {

				Glide.with(fragment.getActivity()).load(item.status.bankCode).into(billerImage);

			}

			// The divider is added before each row, so every row, including the first, has a line
			// above it.
			fragment.recipientsContainer.addView(divider);
			fragment.recipientsContainer.addView(billRow);
		}

		View okayRow = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.okay_button_row,
				fragment.recipientsContainer, false);

		TextView okayButton = (TextView) okayRow.findViewById(R.id.okayButton);
		okayButton.setText("Okay, Thanks");
		okayButton.setTypeface(fragment.mediumTypeface);

		okayRow.setOnClickListener(new PaymentClickListener(fragment, 10));

		fragment.recipientsContainer.addView(okayRow);

	}

	/**
	 * Rebuilds the bill list from MyBillsFragment.filteredBillers and recomputes both totals
	 * from zero. Resetting them first keeps repeated calls, such as from onResume, from adding to the old
	 * sums. For example, bills of 1,200 and 350.5 give totalBalance 1550.5, shown as "KES 1,550.5"
	 * by the "#,###.##" format.
	 */
	public final void populateAccounts() {

		accountsContainer.removeAllViews();

		accountsPanel.setVisibility(View.VISIBLE);
		recipientsPanel.setVisibility(View.GONE);

		totalBalance = 0.0;
		totalFee = 0.0;

		for (SavedAccountRecord item : (ArrayList<SavedAccountRecord>) MyBillsFragment.filteredBillers) {

			// The list and both totals come from the same pass, so they always describe the same
			// set of bills.
			totalBalance += item.amount;
			totalFee += item.status.amount;

			View billRow = LayoutInflater.from(getActivity()).inflate(R.layout.biller_survey_row,
					accountsContainer, false);
			View divider = LayoutInflater.from(getActivity()).inflate(R.layout.divider_review_line,
					accountsContainer, false);

			BezelImageView billerImage = (BezelImageView) billRow.findViewById(R.id.billerImage);
			TextView textView = (TextView) billRow.findViewById(R.id.nameLabel);
			TextView accountLabel = (TextView) billRow.findViewById(R.id.accountLabel);
			TextView amountLabel = (TextView) billRow.findViewById(R.id.amountLabel);

			textView.setTypeface(regularTypeface);
			accountLabel.setTypeface(lightTypeface);
			amountLabel.setTypeface(regularTypeface);

			textView.setText(item.status.description);
			accountLabel.setText("Acc: " + item.key);
			StringBuilder builder = new StringBuilder("KES ");
			FieldUtils.appendAmountAndShow(amountFormat, item.amount, builder, amountLabel);

			String imageUrl = item.status.bankCode;
			if (imageUrl != null && !imageUrl.equals("")) {

				Glide.with(getActivity()).load(item.status.bankCode).into(billerImage);

			}

			// Each row carries its own record to ClickActionHandler action 8, so a tap knows which
			// bill it was on.
			billRow.setOnClickListener(new ClickActionHandler(this, 8, item));

			accountsContainer.addView(divider);
			accountsContainer.addView(billRow);
		}

		View proceedRow = LayoutInflater.from(getActivity()).inflate(R.layout.proceed_button_row,
				accountsContainer, false);
		Button proceedButton = (Button) proceedRow.findViewById(R.id.proceedButton);
		proceedButton.setTypeface(lightTypeface);
		// Action 8 on PaymentClickListener is tied to the proceed button, not to the row around
		// it.
		proceedButton.setOnClickListener(new PaymentClickListener(this, 8));

		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_total_section,
				accountsContainer, false);

		TextView label1 = (TextView) footerView.findViewById(R.id.label1);
		TextView value1 = (TextView) footerView.findViewById(R.id.value1);
		TextView label2 = (TextView) footerView.findViewById(R.id.label2);
		TextView label3 = (TextView) footerView.findViewById(R.id.label3);
		label1.setTypeface(mediumTypeface);
		label2.setTypeface(mediumTypeface);
		value1.setTypeface(mediumTypeface);
		label3.setTypeface(mediumTypeface);
		// The footer shows the bill total in value1 and the fee total in label3. The footer comes
		// after the bills and the proceed row comes last.
		value1.setText("KES " + amountFormat.format(totalBalance));
		StringBuilder builder = new StringBuilder("KES ");
		FieldUtils.appendAmountAndShow(amountFormat, totalFee, builder, label3);
		accountsContainer.addView(footerView);

		accountsContainer.addView(proceedRow);

	}

	/**
	 * An empty enteredPin only shows a toast and starts nothing. Otherwise the PIN dialog, if any,
	 * is dismissed and PinSubmitTask runs with the digits gathered so far.
	 */
	public final void submitPin() {

		if (enteredPin.equals("")) {

			Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();

		} else {

			if (pinDialog != null) {
				pinDialog.dismiss();
			}

			PinSubmitTask processPaymentTask = new PinSubmitTask(this, enteredPin);
			processPaymentTask.execute();

		}

	}

	/**
	 * Builds and shows a dialog listing app.settings.accounts through ViewModeAdapter, under a
	 * "Select Account" header. The dialog is kept in accountDialog so other code can dismiss it.
	 */
	public static void showAccountPicker(BillPaymentAccountFragment fragment) {

		int mediumAnimTime = fragment.getResources().getInteger(R.integer.medium_anim_time);

		ViewModeAdapter viewModeAdapter = new ViewModeAdapter(fragment, fragment.getActivity(), fragment.app.settings.accounts);

		ContextThemeWrapper context = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View dialogView = fragment.getActivity().getLayoutInflater().inflate(R.layout.options_list, null);
		View listRow = null;
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listRow = inflater.inflate(R.layout.options_header, null, false);

		ListView listView = (ListView) dialogView.findViewById(R.id.listCustom);
		// The header is added before setAdapter because older Android releases throw if a header
		// is added after the adapter. It takes list position 0, so account positions start at 1.
		listView.addHeaderView(listRow);
		listView.setAdapter(viewModeAdapter);

		TextView titleText = (TextView) listRow.findViewById(R.id.options_title);
		titleText.setText("Select Account");
		titleText.setTypeface(fragment.regularTypeface);

		builder.setView(dialogView);

		fragment.accountDialog = builder.create();

		Window window = fragment.accountDialog.getWindow();
		WindowManager.LayoutParams wlp = fragment.accountDialog.getWindow().getAttributes();

		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		// Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed; the dialog is
		// centred and closes on back or an outside tap.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		fragment.accountDialog.setCancelable(true);
		fragment.accountDialog.setCanceledOnTouchOutside(true);
		fragment.accountDialog.show();

	}

	/**
	 * Appends the digit to enteredPin and adds one dot view for it to pinDotsContainer, which must
	 * already be assigned. The dot shows only that a digit was entered, not which one.
	 */
	public static void addPinDigit(BillPaymentAccountFragment fragment, int digit) {

		fragment.enteredPin = fragment.enteredPin + String.valueOf(digit);

		View itemSelectionRow = fragment.getActivity().getLayoutInflater()
				.inflate(R.layout.pin_digit_item, fragment.pinDotsContainer, false);
		ImageView imageDigit = (ImageView) itemSelectionRow.findViewById(R.id.imageDigit);

		Stack pinDigitImages = fragment.pinDigitImages;

		// Refill the digit images once every one has been used
		if (pinDigitImages.isEmpty()) {

			pinDigitImages.add(R.drawable.c_pb_2);
			pinDigitImages.add(R.drawable.c_pb_4);
			pinDigitImages.add(R.drawable.c_pb_5);
			pinDigitImages.add(R.drawable.c_pb_6);
			pinDigitImages.add(R.drawable.c_pb_7);
			pinDigitImages.add(R.drawable.c_pb_3);

		}

		// Pop takes the last image pushed, so after a refill the dots run c_pb_3, c_pb_7, c_pb_6,
		// c_pb_5, c_pb_4, c_pb_2. The seventh digit triggers a refill and starts the cycle again.
		imageDigit.setImageResource((int) pinDigitImages.pop());

		fragment.pinDotsContainer.addView(itemSelectionRow);

	}

	/**
	 * Shows the picked account's name and sets accountType from its "accType". The map must hold
	 * "accType", since equals is called on it directly. Accounts of type "SIMBAPOINTS" or
	 * "CARDNUM" only change what is shown and accountType.
	 */
	public static void applyAccountDetails(BillPaymentAccountFragment fragment, HashMap accountDetails) {

		fragment.accountNameView.setText((CharSequence) accountDetails.get("accName"));

		// These two types hide the number row. Every other type shows the masked "accNum".
		if ((accountDetails.get("accType").equals("SIMBAPOINTS") || accountDetails.get("accType").equals("CARDNUM"))) {
			fragment.accountNumberView.setVisibility(View.GONE);
		} else {
			fragment.accountNumberView.setText(AppUtils.maskAccountNumber((String) accountDetails.get("accNum")));
			fragment.accountNumberView.setVisibility(View.VISIBLE);
		}

		if (accountDetails.get("accType").equals("SIMBAPOINTS")) {
			fragment.accountType = 1;
		} else if (accountDetails.get("accType").equals("CARDNUM")) {
			fragment.accountType = 2;
		} else {

			fragment.accountType = 1;
			// Only accounts of other types become the in-memory default and are saved.
			fragment.app.settings.accountDetails = accountDetails;

			String accountJson = new Gson().toJson(accountDetails);

			try {

				// The map is turned into JSON with Gson, encrypted with a RequestContext built
				// with 0, then hex-encoded and stored under "PS_DEFAULT_ACCOUNT". commit writes it
				// at once. If any step throws, nothing is stored, but the in-memory default set
				// above still stands.
				String toSave = RequestContext.toHex(new RequestContext(fragment.app, 0).encrypt(accountJson));

				fragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", toSave);
				fragment.prefsEditor.commit();

			} catch (Exception e) {

			}

		}

	}

	public SharedPreferences.Editor prefsEditor;
	/**
	 * Starts empty, grows one character per addPinDigit call and is read by submitPin.
	 */
	public String enteredPin = "";
	/**
	 * Final, so the same stack of dot images carries on across PIN entries; addPinDigit refills it
	 * whenever it runs out.
	 */
	public final Stack pinDigitImages = new Stack();
	public LinearLayout pinDotsContainer;
	public TextView detailValueLabel;
	public TextView summaryLabel;
	public TextView summaryValueLabel;
	public TextView totalLabel;
	public TextView totalValueLabel;
	public static boolean needsRefresh;
	public AlertDialog pinDialog;
	public AlertDialog progressDialog;
	public AlertDialog accountDialog;
	public Button confirmButton;
	public int selectedIndex;
	public LinearLayout infoRow;
	public LinearLayout detailsRow;
	public LinearLayout headerRow;
	public LinearLayout summaryRow;
	public LinearLayout totalRow;
	public LinearLayout feeRow;
	public LinearLayout noteRow;
	public LinearLayout statusRow;
	public LinearLayout actionRow;
	public LinearLayout pinRow;
	public LinearLayout keypadRow;
	public TextView subtitleLabel;
	public TextView captionLabel;
	public TextView footnoteLabel;
	public TextView helpLabel;
	public TextView hintLabel;
	public TextView tipLabel;
	public TextView footerLabel;
	public TextView feeValueLabel;
	public TextView headerLabel;
	public TextView titleLabel;
	public TextView messageLabel;
	public TextView statusLabel;
	public TextView dateLabel;
	public TextView referenceLabel;
	public TextView descriptionLabel;
	public TextView infoLabel;
	public TextView confirmLabel;
	public TextView resultLabel;
	public TextView noteLabel;
	public TextView amountHintLabel;
	public TextView payeeLabel;
	/** The views of the PIN dialog that PaymentClickListener action 7 builds. */
	public TextView accountTitleLabel;
	public TextView mediumLabel;
	public TextView totalAmountLabel;
	public TextView detailLabel;
	public TextView secondaryLabel;
	public TextView secondaryValueLabel;
	public TextView statusValueLabel;
	public TextView warningLabel;
	public LinearLayout keypadRow1;
	public LinearLayout keypadRow2;
	public LinearLayout keypadRow3;
	public LinearLayout keypadRow4;
	public LinearLayout extraPanel;
	public LinearLayout buttonRow;
	public LinearLayout confirmPanel;
	public LinearLayout successPanel;

}
