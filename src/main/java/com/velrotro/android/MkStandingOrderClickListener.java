package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;


import task.VerifyTask;

import com.google.android.gms.internal.clearcut.FieldUtils;

import java.text.DecimalFormat;
import strings.StringHelper;

public final class MkStandingOrderClickListener implements View.OnClickListener {
    public final int action;
    public final TransferFragment owner;

    public MkStandingOrderClickListener(final TransferFragment fragment, final int action) {
        super();
        this.action = action;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TransferFragment.appendPinDigit(this.owner, 5);
                return;
            case 1:
                TransferFragment.appendPinDigit(this.owner, 6);
                return;
            case 2:
                TransferFragment.appendPinDigit(this.owner, 7);
                return;
            case 3:
                TransferFragment.appendPinDigit(this.owner, 8);
                return;
            case 4:
                TransferFragment.appendPinDigit(this.owner, 9);
                return;
            case 5:
                TransferFragment.appendPinDigit(this.owner, 0);
                return;
            case 6:
                if (this.owner.enteredPin.length() > 0) {
                    this.owner.enteredPin = StringHelper.deleteRange(this.owner.enteredPin, 1, 0);
                }

                if (this.owner.pinDotsLayout.getChildCount() > 0) {
                    int index = this.owner.pinDotsLayout.getChildCount() - 1;
                    View deleteView = this.owner.pinDotsLayout.getChildAt(index);
                    ((ViewManager) deleteView.getParent()).removeView(deleteView);
                }

                return;
            case 7: {
                this.owner.statusDialog.dismiss();
                VerifyTask verifyTask = new VerifyTask(this.owner, this.owner.enteredPin);
                Integer[] params = new Integer[0];
                verifyTask.execute(params);
                return;
            }
            case 8:
                this.owner.confirmDialog.dismiss();
                if (!this.owner.app.settings.postalCode.equals("")) {
                    this.owner.enteredPin = this.owner.app.settings.postalCode;
                    VerifyTask verifyTask = new VerifyTask(this.owner, this.owner.enteredPin);
                    Integer[] params = new Integer[0];
                    verifyTask.execute(params);
                } else {
                    this.owner.enteredPin = "";

                    this.owner.getResources().getInteger(R.integer.render_delay_medium);
                    ContextThemeWrapper themeContext = new ContextThemeWrapper(this.owner.getActivity(),
                            android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themeContext);

                    View dialogView = this.owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_pin, (ViewGroup) null);
                    this.owner.noResultsText = (TextView) dialogView.findViewById(R.id.no_results_text);
                    this.owner.searchResultsLabel = (TextView) dialogView.findViewById(R.id.search_results_label);
                    this.owner.noResultsText.setLineSpacing(0.0F, 1.1F);
                    this.owner.pinDotsLayout = (LinearLayout) dialogView.findViewById(R.id.dotsLayout);
                    this.owner.digit1Text = (TextView) dialogView.findViewById(R.id.digit_1_text);
                    this.owner.digit2Text = (TextView) dialogView.findViewById(R.id.digit_2_text);
                    this.owner.digit3Text = (TextView) dialogView.findViewById(R.id.digit_3_text);
                    this.owner.digit4Text = (TextView) dialogView.findViewById(R.id.digit_4_text);
                    this.owner.digit5Text = (TextView) dialogView.findViewById(R.id.digit_5_text);
                    this.owner.digit6Text = (TextView) dialogView.findViewById(R.id.digit_6_text);
                    this.owner.digit7Text = (TextView) dialogView.findViewById(R.id.digit_7_text);
                    this.owner.digit8Text = (TextView) dialogView.findViewById(R.id.digit_8_text);
                    this.owner.digit9Text = (TextView) dialogView.findViewById(R.id.digit_9_text);
                    this.owner.digit0Text = (TextView) dialogView.findViewById(R.id.digit_0_text);
                    ImageView deleteButton = (ImageView) dialogView.findViewById(R.id.delete_button);
                    this.owner.digit0Label = (TextView) dialogView.findViewById(R.id.digit_0_label);
                    this.owner.digit1Label = (TextView) dialogView.findViewById(R.id.digit_1_label);
                    this.owner.digit2Label = (TextView) dialogView.findViewById(R.id.digit_2_label);
                    this.owner.digit3Label = (TextView) dialogView.findViewById(R.id.digit_3_label);
                    this.owner.digit4Label = (TextView) dialogView.findViewById(R.id.digit_4_label);
                    this.owner.digit5Label = (TextView) dialogView.findViewById(R.id.digit_5_label);
                    this.owner.digit6Label = (TextView) dialogView.findViewById(R.id.digit_6_label);
                    this.owner.digit7Label = (TextView) dialogView.findViewById(R.id.digit_7_label);
                    this.owner.digit8Label = (TextView) dialogView.findViewById(R.id.digit_8_label);
                    this.owner.digit9Label = (TextView) dialogView.findViewById(R.id.digit_9_label);
                    this.owner.digit1Container = (LinearLayout) dialogView.findViewById(R.id.digit_1_container);
                    this.owner.digit2Container = (LinearLayout) dialogView.findViewById(R.id.digit_2_container);
                    this.owner.digit3Container = (LinearLayout) dialogView.findViewById(R.id.digit_3_container);
                    this.owner.digit4Container = (LinearLayout) dialogView.findViewById(R.id.digit_4_container);
                    this.owner.digit5Container = (LinearLayout) dialogView.findViewById(R.id.digit_5_container);
                    this.owner.digit6Container = (LinearLayout) dialogView.findViewById(R.id.digit_6_container);
                    this.owner.digit7Container = (LinearLayout) dialogView.findViewById(R.id.digit_7_container);
                    this.owner.digit8Container = (LinearLayout) dialogView.findViewById(R.id.digit_8_container);
                    this.owner.digit9Container = (LinearLayout) dialogView.findViewById(R.id.digit_9_container);
                    LinearLayout confirmLayout = (LinearLayout) dialogView.findViewById(R.id.confirm_button_layout);
                    this.owner.digit0Container = (LinearLayout) dialogView.findViewById(R.id.digit_0_container);
                    this.owner.backspaceContainer = (LinearLayout) dialogView.findViewById(R.id.backspace_container);
                    this.owner.confirmButton = (Button) dialogView.findViewById(R.id.confirm_button);
                    this.owner.digit1Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit2Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit3Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit4Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit5Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit6Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit7Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit8Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit9Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit0Text.setTypeface(this.owner.mediumTypeface);
                    this.owner.digit0Label.setTypeface(this.owner.lightTypeface);
                    this.owner.digit1Label.setTypeface(this.owner.lightTypeface);
                    this.owner.digit2Label.setTypeface(this.owner.lightTypeface);
                    this.owner.digit3Label.setTypeface(this.owner.lightTypeface);
                    this.owner.digit4Label.setTypeface(this.owner.lightTypeface);
                    this.owner.digit5Label.setTypeface(this.owner.lightTypeface);
                    this.owner.digit6Label.setTypeface(this.owner.lightTypeface);
                    this.owner.digit7Label.setTypeface(this.owner.lightTypeface);
                    this.owner.digit8Label.setTypeface(this.owner.lightTypeface);
                    this.owner.digit9Label.setTypeface(this.owner.lightTypeface);
                    this.owner.noResultsText.setTypeface(this.owner.lightTypeface);
                    this.owner.searchResultsLabel.setTypeface(this.owner.regularTypeface);
                    this.owner.searchResultsLabel.setText(this.owner.app.settings.hasPin ? "Enter PIN" : "Enter KCB M-PESA PIN");


                    this.owner.digit1Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 13));
                    this.owner.digit2Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 14));
                    this.owner.digit3Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 15));
                    this.owner.digit4Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 16));
                    this.owner.digit5Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 0));
                    this.owner.digit6Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 1));
                    this.owner.digit7Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 2));
                    this.owner.digit8Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 3));
                    this.owner.digit9Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 4));
                    this.owner.digit0Container.setOnClickListener(new MkStandingOrderClickListener(this.owner, 5));
                    this.owner.backspaceContainer.setOnClickListener(new MkStandingOrderClickListener(this.owner, 6));
                    this.owner.confirmButton.setOnClickListener(new MkStandingOrderClickListener(this.owner, 7));
                    dialogBuilder.setView(dialogView);
                    WindowManager.LayoutParams attributes = (this.owner.statusDialog = dialogBuilder.create()).getWindow().getAttributes();
                    this.owner.statusDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    this.owner.statusDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    this.owner.statusDialog.getWindow().setAttributes(attributes);
                    this.owner.statusDialog.show();
                }
                return;
            case 9: {
                int counter = TransferFragment.instanceCounter;

                DecimalFormat amountFormat = new DecimalFormat("#,###");
                String selectedId = this.owner.amountInput.getText().toString();
                if (selectedId.equals("")) {
                    Toast.makeText(this.owner.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                } else {
                    String day = this.owner.noteInput.getText().toString();
                    if (day.equals("")) {
                        Toast.makeText(this.owner.getActivity(), "Please enter the day of month", Toast.LENGTH_LONG).show();
                    } else {
                        this.owner.dayOfMonth = Integer.parseInt(day);
                        if (this.owner.durationIndex == 0) {
                            Toast.makeText(this.owner.getActivity(), "Please enter duration", Toast.LENGTH_LONG).show();
                        } else {
                            this.owner.amountValue = FieldUtils.parseAmount(amountFormat, selectedId, "");

                            int transferType = TransferFragment.instanceCounter;
                            String mode;
                            if (transferType == 2) {
                                mode = "from MPESA to your target savings account";
                            } else if (transferType == 1) {
                                mode = "from MPESA to your KCB M-PESA account";
                            } else {
                                mode = "from KCB M-PESA account to your target savings account";
                            }

                            StringBuilder builder = new StringBuilder("Setup a standing order ");

                            FieldUtils.appendCurrency(this.owner.app, builder, " ");

                            String message = builder.append(this.owner.amountValue).append(" ").append(mode).toString();

                            ContextThemeWrapper themeContext = new ContextThemeWrapper(this.owner.getActivity(),
                                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themeContext);
                            View dialogView = this.owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_status, (ViewGroup) null);
                            TextView headerText = (TextView) dialogView.findViewById(R.id.status_header_text);
                            TextView messageText = (TextView) dialogView.findViewById(R.id.status_message_text);
                            TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive_button);
                            TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative_button);
                            DialogHelper.setTitleAndMessage(message, messageText, headerText, "Setup Standing Order");
                            positiveButton.setText("PROCEED");

                            negativeButton.setVisibility(View.GONE);
                            headerText.setTypeface(this.owner.regularTypeface);
                            messageText.setTypeface(this.owner.lightTypeface);
                            positiveButton.setTypeface(this.owner.mediumTypeface);
                            negativeButton.setTypeface(this.owner.mediumTypeface);
                            negativeButton.setVisibility(View.GONE);
                            Window dialogWindow = (this.owner.confirmDialog = DialogHelper.createDialog(messageText, 0.0F, 1.3F, dialogBuilder, dialogView)).getWindow();
                            WindowManager.LayoutParams attributes = this.owner.confirmDialog.getWindow().getAttributes();
                            attributes.gravity = Gravity.CENTER;
                            dialogWindow.setAttributes(attributes);
                            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            this.owner.confirmDialog.setCancelable(true);
                            this.owner.confirmDialog.setCanceledOnTouchOutside(true);
                            positiveButton.setOnClickListener(new MkStandingOrderClickListener(this.owner, 8));
                            this.owner.confirmDialog.show();
                        }
                    }
                }

                return;
            }
            case 10: {
                int counter = TransferFragment.instanceCounter;
                this.owner.getResources().getInteger(R.integer.render_delay_medium);
                ViewModeAdapter accountAdapter = new ViewModeAdapter(this.owner, this.owner.getActivity(), this.owner.app.settings.accounts);
                ContextThemeWrapper themeContext = new ContextThemeWrapper(this.owner.getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themeContext);
                View dialogView = this.owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_action_simple, (ViewGroup) null);
                View headerView = ((LayoutInflater) this.owner.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.hero_fragment, (ViewGroup) null, false);
                ListView optionList = (ListView) dialogView.findViewById(R.id.option_list);
                optionList.addHeaderView(headerView);
                optionList.setAdapter(accountAdapter);
                TextView headerTitle = (TextView) headerView.findViewById(R.id.actionbar_bottom_text);
                headerTitle.setText("Select Account");
                headerTitle.setTypeface(this.owner.regularTypeface);
                dialogBuilder.setView(dialogView);
                Window dialogWindow = (this.owner.pinDialog = dialogBuilder.create()).getWindow();
                WindowManager.LayoutParams attributes = this.owner.pinDialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(attributes);
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                this.owner.pinDialog.setCancelable(true);
                this.owner.pinDialog.setCanceledOnTouchOutside(true);

                this.owner.pinDialog.show();


                return;
            }
            case 11:
                TransferFragment.showDurationDialog(this.owner);
                return;
            case 12:
                TransferFragment.showDurationDialog(this.owner);
                return;
            case 13:
                TransferFragment.appendPinDigit(this.owner, 1);
                return;
            case 14:
                TransferFragment.appendPinDigit(this.owner, 2);
                return;
            case 15:
                TransferFragment.appendPinDigit(this.owner, 3);
                return;
            default:
                TransferFragment.appendPinDigit(this.owner, 4);
                return;
        }
    }
}
