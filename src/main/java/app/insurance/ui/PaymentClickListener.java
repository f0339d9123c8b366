package app.insurance.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;

import app.cardcontrol.DatePickerListener;

import com.velrotro.android.R;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import com.velrotro.android.DialogHelper;

/**
 * One click listener for the policy purchase screen; the index picks the behaviour.
 */
public final class PaymentClickListener implements  View.OnClickListener{
    public final int index;
    public final QuotePaymentFragment owner;

    public PaymentClickListener(QuotePaymentFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                owner.retryDialog.dismiss();
                owner.runPaymentTask();
                return;

            case 1:
                owner.retryDialog.dismiss();
                return;

            case 2:
                Calendar calendar = Calendar.getInstance();
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the picker opens on
                // today's date.
                owner.year = calendar.get(Calendar.YEAR);
                owner.month = calendar.get(Calendar.MONTH);
                owner.day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(owner.getActivity(), R.style.DatePickerDialogTheme, new DatePickerListener(2, owner),
                        owner.year, owner.month, owner.day)
                        .show();
                return;

            case 3:
                Toast.makeText(owner.getActivity(),
                        "Please enter Insurance start date",
                        Toast.LENGTH_LONG).show();
                return;

            case 4:
                owner.paymentMethodSpinner.performClick();
                return;

            default:
                // The placeholder label counts as no date entered.
                if (owner.startDateView.getText().toString().equals("") || owner.startDateView.getText().toString() == null
                        || owner.startDateView.getText().toString().equalsIgnoreCase("Insurance Start Date")) {
                    Toast.makeText(owner.getActivity(), "Please enter Insurance Start Date",
                            Toast.LENGTH_LONG).show();
                } else {
                    owner.policyStartDate = owner.startDate;
                    if (owner.endDateView.getText().toString().isEmpty() || owner.endDateView.getText().toString() == null
                            || owner.endDateView.getText().toString().equalsIgnoreCase("Insurance End Date")) {
                        Toast.makeText(owner.getActivity(), "Please enter Insurance end date",
                                Toast.LENGTH_LONG).show();
                    } else {
                        owner.policyEndDate = owner.endDate;
                        DateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date startDate = new Date();
                        Date endDate = new Date();
                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                        String currentDate = formatter.format(new Date());
                        try {
                            // The end date parsed here is today, not the chosen end date; a parse
                            // error keeps the value from new Date().
                            startDate = displayFormat.parse(owner.policyStartDate);
                            endDate = displayFormat.parse(currentDate);
                            Objects.toString(startDate);
                            Objects.toString(endDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        String amountText = owner.amountInput.getText().toString();
                        if (!amountText.equals("")) {
                            // Whitespace and grouping separators are stripped, so "12,500" becomes
                            // 12500.0; other non-numeric text makes Double.valueOf throw
                            // NumberFormatException.
                            amountText = amountText.replaceAll("\\s+", "").toString().
                                    replace(owner.formatter.getDecimalFormatSymbols().getGroupingSeparator() + "", "");
                            owner.amount = Double.valueOf(amountText);

                            // Method 1 mentions the duration and method 2 does not; for any other
                            // value selectedAccount keeps its previous text.
                            if (owner.selectedMethod == 1)
                                owner.selectedAccount = "Purchase " + owner.policyName + " insurance with a duration of "
                                        + owner.duration + " valid from " + owner.policyStartDate + " to " + owner.policyEndDate
                                        + " from account " + owner.app.settings.accountDetails.get("accName") + " " +
                                        AppUtils.maskAccountNumber((String) owner.app.settings.accountDetails.get("accNum"))
                                        + " for KES " + AppUtils.formatAmount(owner.totalAmount);
                            else if (owner.selectedMethod == 2)
                                owner.selectedAccount = "Purchase " + owner.policyName + " insurance  valid from " + owner.policyStartDate + " to " + owner.policyEndDate
                                        + " from account " + owner.app.settings.accountDetails.get("accName") + " " +
                                        AppUtils.maskAccountNumber((String) owner.app.settings.accountDetails.get("accNum"))
                                        + " for KES " + AppUtils.formatAmount(owner.totalAmount);

                            String msg = owner.selectedAccount;
                            DialogHelper.showConfirmDialog(owner.getActivity(), owner, "Buy Policy", msg);


                        } else {
                            Toast.makeText(owner.getActivity(), "Kindly enter the amount",
                                    Toast.LENGTH_LONG).show();
                        }


                    }
                }
                return;
        }
    }

}
