package com.velrotro.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import strings.StringHelper;


// The index selects the action: a digit key, backspace, or one of the dialog steps.
public final class PinDialogClickListener implements View.OnClickListener {

	/**
	 * Index mapping: 9 to 12 enter digits 1 to 4, and any index above 12 enters 5. Indexes 0 to 4
	 * enter 6 to 9 and then 0. Index 5 deletes, 6 submits, 7 confirms and 8 sends the message. The
	 * pad built in case 7 wires its keys to exactly these values.
	 */
	public final int index;
	public final PinEntryFragment owner;

	public PinDialogClickListener(PinEntryFragment owner, int i) {
		index = i;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
		case 0:
			PinEntryFragment.addPinDigit(owner, 6);
			break;
		case 1:
			PinEntryFragment.addPinDigit(owner, 7);
			break;
		case 2:
			PinEntryFragment.addPinDigit(owner, 8);
			break;
		case 3:
			PinEntryFragment.addPinDigit(owner, 9);
			break;
		case 4:
			PinEntryFragment.addPinDigit(owner, 0);
			break;
		case 5:
			// The PIN text and the dots are trimmed separately, each only when non-empty. A press
			// on an empty entry does nothing, and a mismatch between the two cannot throw.
			if (owner.enteredPin.length() > 0) {
				owner.enteredPin = StringHelper.deleteRange(owner.enteredPin, 1, 0);
			}
			if (owner.pinDotsContainer.getChildCount() > 0) {
				View lastChild = owner.pinDotsContainer
						.getChildAt(owner.pinDotsContainer.getChildCount() - 1);
				// The last dot is removed through its parent view.
				ViewManager parent = (ViewManager) lastChild.getParent();
				parent.removeView(lastChild);
			}
			break;
		case 6:
			// Submit closes the PIN pad and starts the request with whatever digits enteredPin
			// holds.
			owner.errorDialog.dismiss();
			new HomeDialogHolder(owner, 0).execute();
			break;
		case 7:
			owner.confirmDialog.dismiss();
			// A stored PIN is sent at once and the pad is never shown. Only an empty stored PIN
			// opens the pad.
			if (!owner.app.settings.postalCode.equals("")) {
				owner.enteredPin = owner.app.settings.postalCode;
				new HomeDialogHolder(owner, 0).execute();
			} else {
				// Cleared so digits typed on the new pad are not appended to an earlier entry.
				owner.enteredPin = "";
				owner.getResources().getInteger(R.integer.payment_details_dialog_flag);
				ContextThemeWrapper lightThemeWrapper = new ContextThemeWrapper(
						owner.getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						lightThemeWrapper);
				LayoutInflater inflater = owner.getActivity()
						.getLayoutInflater();
				@SuppressLint("InflateParams")
				View view = inflater.inflate(R.layout.numberpad, null);

				// Every view is stored on owner, because the digit and backspace handlers reach
				// them there, pinDotsContainer in particular.
				owner.lockedView = (TextView) view
						.findViewById(R.id.enterPinText);
				owner.wrongPinView = (TextView) view
						.findViewById(R.id.wrongPinText);
				owner.lockedView.setLineSpacing(0, 1.1f);
				owner.pinDotsContainer = (LinearLayout) view
						.findViewById(R.id.pinDots);

				owner.digit1View = (TextView) view
						.findViewById(R.id.digit1);
				owner.digit2View = (TextView) view
						.findViewById(R.id.digit2);
				owner.digit3View = (TextView) view
						.findViewById(R.id.digit3);
				owner.digit4View = (TextView) view
						.findViewById(R.id.digit4);
				owner.digit5View = (TextView) view
						.findViewById(R.id.digit5);
				owner.digit6View = (TextView) view
						.findViewById(R.id.digit6);
				owner.digit7View = (TextView) view
						.findViewById(R.id.digit7);
				owner.digit8View = (TextView) view
						.findViewById(R.id.digit8);
				owner.digit9View = (TextView) view
						.findViewById(R.id.digit9);
				owner.digit0View = (TextView) view
						.findViewById(R.id.digit0);

				ImageView touchGlyph = (ImageView) view
						.findViewById(R.id.touchGlyph);
				owner.clearView = (TextView) view
						.findViewById(R.id.clearText);
				owner.backspaceView = (TextView) view
						.findViewById(R.id.backText);
				owner.headerView = (TextView) view
						.findViewById(R.id.headerText);
				owner.subtitleView = (TextView) view
						.findViewById(R.id.subTitle);
				owner.accountLabelView = (TextView) view
						.findViewById(R.id.accLab);
				owner.accountNumberView = (TextView) view
						.findViewById(R.id.accNum);
				owner.nameView = (TextView) view
						.findViewById(R.id.nameText);
				owner.footerView = (TextView) view
						.findViewById(R.id.footerText);
				owner.hintView = (TextView) view
						.findViewById(R.id.helpText);
				owner.noteView = (TextView) view
						.findViewById(R.id.note);

				owner.pinRowOne = (LinearLayout) view
						.findViewById(R.id.digit1Layout);
				owner.pinRowTwo = (LinearLayout) view
						.findViewById(R.id.digit2Layout);

				owner.pinRowThree = (LinearLayout) view
						.findViewById(R.id.digit3Layout);
				owner.pinRowFour = (LinearLayout) view
						.findViewById(R.id.digit4Layout);
				owner.pinRowFive = (LinearLayout) view
						.findViewById(R.id.digit5Layout);
				owner.pinRowSix = (LinearLayout) view
						.findViewById(R.id.digit6Layout);
				owner.pinRowSeven = (LinearLayout) view
						.findViewById(R.id.digit7Layout);
				owner.pinRowEight = (LinearLayout) view
						.findViewById(R.id.digit8Layout);
				owner.pinRowNine = (LinearLayout) view
						.findViewById(R.id.digit9Layout);

				LinearLayout pinRowTen = (LinearLayout) view
						.findViewById(R.id.digit10Layout);
				owner.pinRowZero = (LinearLayout) view
						.findViewById(R.id.digit0Layout);
				owner.pinRowAction = (LinearLayout) view
						.findViewById(R.id.actionLayout);

				owner.submitButton = (Button) view
						.findViewById(R.id.submitButton);

				owner.digit1View.setTypeface(owner.mediumTypeface);
				owner.digit2View.setTypeface(owner.mediumTypeface);
				owner.digit3View.setTypeface(owner.mediumTypeface);
				owner.digit4View.setTypeface(owner.mediumTypeface);
				owner.digit5View.setTypeface(owner.mediumTypeface);

				owner.digit6View.setTypeface(owner.mediumTypeface);
				owner.digit7View.setTypeface(owner.mediumTypeface);
				owner.digit8View.setTypeface(owner.mediumTypeface);
				owner.digit9View.setTypeface(owner.mediumTypeface);
				owner.digit0View.setTypeface(owner.mediumTypeface);

				owner.clearView.setTypeface(owner.lightTypeface);
				owner.backspaceView.setTypeface(owner.lightTypeface);
				owner.headerView.setTypeface(owner.lightTypeface);
				owner.subtitleView.setTypeface(owner.lightTypeface);
				owner.accountLabelView.setTypeface(owner.lightTypeface);
				owner.accountNumberView.setTypeface(owner.lightTypeface);
				owner.nameView.setTypeface(owner.lightTypeface);
				owner.footerView.setTypeface(owner.lightTypeface);
				owner.hintView.setTypeface(owner.lightTypeface);
				owner.noteView.setTypeface(owner.lightTypeface);
				owner.lockedView.setTypeface(owner.lightTypeface);

				owner.wrongPinView
						.setTypeface(owner.regularTypeface);
				owner.wrongPinView.setText("Enter PIN");

				// Rows are wired by switch index, not by digit: row one gets 9 so it enters 1, and
				// row six gets 0 so it enters 6. Changing the switch means changing these.
				owner.pinRowOne
						.setOnClickListener(new PinDialogClickListener(
								owner, 9));
				owner.pinRowTwo
						.setOnClickListener(new PinDialogClickListener(
								owner, 10));
				owner.pinRowThree
						.setOnClickListener(new PinDialogClickListener(
								owner, 11));
				owner.pinRowFour
						.setOnClickListener(new PinDialogClickListener(
								owner, 12));
				owner.pinRowFive
						.setOnClickListener(new PinDialogClickListener(
								owner, 13));
				owner.pinRowSix
						.setOnClickListener(new PinDialogClickListener(
								owner, 0));
				owner.pinRowSeven
						.setOnClickListener(new PinDialogClickListener(
								owner, 1));
				owner.pinRowEight
						.setOnClickListener(new PinDialogClickListener(
								owner, 2));
				owner.pinRowNine
						.setOnClickListener(new PinDialogClickListener(
								owner, 3));
				owner.pinRowZero
						.setOnClickListener(new PinDialogClickListener(
								owner, 4));
				owner.pinRowAction
						.setOnClickListener(new PinDialogClickListener(
								owner, 5));
				owner.submitButton
						.setOnClickListener(new PinDialogClickListener(
								owner, 6));

				dialogBuilder.setView(view);
				// The pad is stored as errorDialog, which is the dialog case 6 dismisses on
				// submit.
				owner.errorDialog = dialogBuilder.create();
				WindowManager.LayoutParams wmlp = owner.errorDialog
						.getWindow().getAttributes();
				owner.errorDialog.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				owner.errorDialog
						.getWindow()
						.addFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
				owner.errorDialog.getWindow()
						.setAttributes(wmlp);
				owner.errorDialog.show();

			}

			break;
		case 8:
			// The typed message is kept in a static field, so it outlives this listener and the
			// dialog.
			PinEntryFragment.savedPin = owner.pinInput.getText().toString();
			// An empty message only shows a toast, and no dialog is built.
			if (PinEntryFragment.savedPin.equals("")) {
				Toast.makeText(owner.getActivity(),
						"Please enter the message", Toast.LENGTH_LONG)
						.show();
			} else {
				String message = PinEntryFragment.savedPin;

				ContextThemeWrapper lightThemeWrapper = new ContextThemeWrapper(
						owner.getActivity(),
						android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						lightThemeWrapper);
				LayoutInflater inflater = owner.getActivity()
						.getLayoutInflater();
				@SuppressLint("InflateParams")
				View view = inflater.inflate(R.layout.confirmpin, null);

				TextView textView = (TextView) view
						.findViewById(R.id.alertTitle);
				TextView alertMessage = (TextView) view
						.findViewById(R.id.alertMessage);
				TextView okButton = (TextView) view
						.findViewById(R.id.okButton);
				TextView backButton = (TextView) view
						.findViewById(R.id.cancelButton);
				DialogHelper.setTitleAndMessage(message, alertMessage,
						textView, "Send Message");
				okButton.setText("PROCEED");
				// Only PROCEED is offered. Closing without sending relies on back or an outside
				// touch, which the two cancel settings below allow.
				backButton.setVisibility(View.GONE);
				textView.setTypeface(owner.regularTypeface);
				alertMessage.setTypeface(owner.lightTypeface);
				okButton.setTypeface(owner.mediumTypeface);
				backButton.setTypeface(owner.mediumTypeface);
				backButton.setVisibility(View.GONE);
				// Stored as confirmDialog because case 7 dismisses it through owner.
				owner.confirmDialog = DialogHelper.createDialog(alertMessage,
						0.0f, 1.3f, dialogBuilder, view);

				Window window = owner.confirmDialog.getWindow();
				WindowManager.LayoutParams wlp = owner.confirmDialog
						.getWindow().getAttributes();
				wlp.gravity = Gravity.CENTER;
				window.setAttributes(wlp);
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				owner.confirmDialog.setCancelable(true);
				owner.confirmDialog.setCanceledOnTouchOutside(true);
				// PROCEED leads to case 7, which either reuses the stored PIN or asks for one.
				okButton.setOnClickListener(new PinDialogClickListener(
						owner, 7));
				owner.confirmDialog.show();
			}
			break;
		case 9:
			PinEntryFragment.addPinDigit(owner, 1);
			break;
		case 10:
			PinEntryFragment.addPinDigit(owner, 2);
			break;
		case 11:
			PinEntryFragment.addPinDigit(owner, 3);
			break;
		case 12:
			PinEntryFragment.addPinDigit(owner, 4);
			break;
		// Reached by index 13 from row five, and by any other unmapped index; all of them enter 5.
		default:
			PinEntryFragment.addPinDigit(owner, 5);
			break;
		}

	}

}
