package com.velrotro.android;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import strings.StringHelper;


/**
 * One listener class for the whole payment screen: selector 0–5 append digits 5–9 and 0, 15–17
 * append 1–3, and any value not matched appends 4. The other selectors handle delete, dialogs and
 * payment.
 */
public final class PaymentDetailsClickListener implements View.OnClickListener
{
    public final int selector;
    public final PaymentDetailsFragment fragment;

    @Override
    public final void onClick(final View view)
    {
        switch (selector)
        {

            case 0:
                PaymentDetailsFragment.appendDigit(fragment, 5);
                return;

            case 1:
                PaymentDetailsFragment.appendDigit(fragment, 6);
                return;

            case 2:
                PaymentDetailsFragment.appendDigit(fragment, 7);
                return;

            case 3:
                PaymentDetailsFragment.appendDigit(fragment, 8);
                return;

            case 4:
                PaymentDetailsFragment.appendDigit(fragment, 9);
                return;

            case 5:
                PaymentDetailsFragment.appendDigit(fragment, 0);
                return;

            case 6:
                // Delete trims the digit string and the digit views separately, each only when it
                // is not empty, so a mismatch between them cannot throw.
                if (fragment.pinValue.length() > 0)
                {
                    fragment.pinValue = StringHelper.deleteRange(fragment.pinValue, 1, 0);
                }

                if (fragment.pinKeypadLayout.getChildCount() > 0)
                {
                    int index = fragment.pinKeypadLayout.getChildCount();
                    View removedView = fragment.pinKeypadLayout.getChildAt(index - 1);
                    ((ViewManager) removedView.getParent()).removeView(removedView);
                }
                return;

            case 7:
                fragment.pinDialog.dismiss();
                fragment.submitPin();
                return;

            case 8:
                fragment.payDialog.dismiss();
                PaymentDetailsFragment.showPinDialog(fragment);
                return;

            case 9:
                // An account with no ids is routed away first, then an account whose activation
                // pref is still "0". Only after both checks are the token and the amount read.
                if (fragment.app.settings.accounts.isEmpty()) {
                    AppUtils.showLinkAccountDialog(fragment.getActivity(), fragment.app);
                } else {
                    // The activation status is stored as a string, and a missing key counts as
                    // "0", which means not activated.
                    boolean isActivatedAccount = !fragment.prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0").equals("0");

                    if (!isActivatedAccount) {
                        AppUtils.showActivateAppDialog(fragment.getActivity(), fragment.app);
                    } else {
                        fragment.tokenNumber = fragment.reasonInput.getText().toString();
                        String amount = fragment.amountInput.getText().toString();

                        if (fragment.tokenNumber.equals("")) {
                            Toast.makeText(fragment.getActivity(), "Please enter the token number", Toast.LENGTH_LONG).show();
                        } else if (amount.equals("")) {
                            Toast.makeText(fragment.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                        } else {
                            StringBuilder descriptionBuilder = new StringBuilder("Pay ");
                            FieldUtils.appendCurrencyAmount(fragment.app, descriptionBuilder, " ", amount, " from account ");
                            String description = descriptionBuilder.append((String) fragment.app.settings.accountDetails.get("accName")).append(" ")
                                    .append(AppUtils.maskAccountNumber((String) fragment.app.settings.accountDetails.get("accNum")))
                                    .append(" to Rwanda Revenue Authority;\nToken number: ").append(fragment.tokenNumber).toString();

                            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(themeWrapper);

                            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
                            View actionView = inflater.inflate(R.layout.toa_action_layout, null);

                            TextView headerText = (TextView) actionView.findViewById(R.id.headerText);
                            TextView messageText = (TextView) actionView.findViewById(R.id.messageText);

                            TextView proceedButton = (TextView) actionView.findViewById(R.id.proceedButton);
                            TextView cancelButton = (TextView) actionView.findViewById(R.id.cancelButton);

                            String headerTitle = "Make Payment";
                            String proceedTitle = "PROCEED";

                            DialogHelper.setTitleAndMessage(description, messageText, headerText, headerTitle);

                            proceedButton.setText(proceedTitle);
                            cancelButton.setVisibility(View.GONE);

                            headerText.setTypeface(fragment.fontRegular);
                            messageText.setTypeface(fragment.fontLight);
                            proceedButton.setTypeface(fragment.fontLight);
                            cancelButton.setTypeface(fragment.fontLight);
                            cancelButton.setVisibility(View.GONE);

                            fragment.payDialog = DialogHelper.createDialog(messageText, 0.0F, 1.3F, alertDialog, actionView);

                            Window window = fragment.payDialog.getWindow();
                            WindowManager.LayoutParams layoutParams = fragment.payDialog.getWindow().getAttributes();
                            layoutParams.gravity = Gravity.CENTER;

                            window.setAttributes(layoutParams);
                            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                            fragment.payDialog.setCancelable(true);
                            fragment.payDialog.setCanceledOnTouchOutside(true);

                            // The proceed button gets selector 8, which dismisses the dialog and
                            // opens the PIN dialog; the cancel button is hidden, so this is the
                            // only way to close it besides tapping outside.
                            View.OnClickListener cancelListener = new PaymentDetailsClickListener(fragment, 8);
                            proceedButton.setOnClickListener(cancelListener);

                            fragment.payDialog.show();
                        }
                    }
                }
                return;

            case 10:
                fragment.confirmDialog.dismiss();
                // Dismissing with selector 10 also clears the static pending agent code, which 11
                // leaves as it is.
                PaymentDetailsFragment.transactionRef = "";
                PaymentDetailsFragment.showPinDialog(fragment);
                return;

            case 11:
                fragment.confirmDialog.dismiss();
                return;

            case 12:
                PaymentDetailsFragment.showAccountPicker(fragment);
                return;

            case 13:
                if (fragment.tokenNumber.equals("")) {
                    Toast.makeText(fragment.getActivity(), "enter the agent code", Toast.LENGTH_LONG).show();
                }
                return;

            case 14:
                PaymentDetailsFragment.showAccountPicker(fragment);
                return;

            case 15:
                PaymentDetailsFragment.appendDigit(fragment, 1);
                return;

            case 16:
                PaymentDetailsFragment.appendDigit(fragment, 2);
                return;

            case 17:
                PaymentDetailsFragment.appendDigit(fragment, 3);
                return;

            default:
                PaymentDetailsFragment.appendDigit(fragment, 4);
        }
    }

    public PaymentDetailsClickListener(final PaymentDetailsFragment fragment, final int selector)
    {
        this.selector = selector;
        this.fragment = fragment;
    }
}
