/*
 * Validates a share-holding form, with idField parsed as the share count, amountField as the buy
 * price, and an optional purchase date split over day, month and year fields. Invalid fields get
 * the error_20 background and nothing is sent. A valid entry dismisses the fragment's shareDialog,
 * fills the static ShareHoldingsFragment.pendingHolding, and starts a SaveStockTradeTask with the
 * requestCode given at construction. pendingHolding must already exist, since its code and updated
 * values are sent along.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.EditText;

import com.google.android.gms.internal.clearcut.FieldUtils;

public final class FormSubmitClickListener implements View.OnClickListener {
    public final ShareHoldingsFragment fragment;
    public final EditText idField;
    public final EditText amountField;
    public final EditText dayField;
    public final EditText monthField;
    public final EditText yearField;
    /**
     * Passed unchanged to SaveStockTradeTask.
     */
    public final int requestCode;

    public FormSubmitClickListener(ShareHoldingsFragment fragment, EditText idField, EditText amountField, EditText dayField, EditText monthField, EditText yearField, int requestCode) {
        this.fragment = fragment;
        this.idField = idField;
        this.amountField = amountField;
        this.dayField = dayField;
        this.monthField = monthField;
        this.yearField = yearField;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        boolean hasInput;
        String id = FieldUtils.getText(idField);
        String amount = FieldUtils.getText(amountField);
        String day = FieldUtils.getText(dayField);
        String month = FieldUtils.getText(monthField);
        String year = FieldUtils.getText(yearField);
        // The two required fields are checked first; the date is examined only when both are
        // filled, so date errors never appear together with id or amount errors.
        if(id.equals("") && amount.equals("")){
            idField.setBackgroundResource(R.drawable.error_20);
            amountField.setBackgroundResource(R.drawable.error_20);
        }
        else if(id.equals("")){
            idField.setBackgroundResource(R.drawable.error_20);
        }
        else if(amount.equals("")){
            amountField.setBackgroundResource(R.drawable.error_20);
        }
        else {
            // The date is optional as a whole: all three parts empty stores an empty purchaseDate
            // and proceeds, while any partial date is rejected with each missing part marked.
            if(day.equals("") && month.equals("") && year.equals("")){
                ShareHoldingsFragment.pendingHolding.purchaseDate = "";
                hasInput = true;
            }
            else if(day.equals("") && month.equals("")){
                hasInput = false;
                dayField.setBackgroundResource(R.drawable.error_20);
                monthField.setBackgroundResource(R.drawable.error_20);
            }
            else if(day.equals("") && year.equals("")){
                hasInput = false;
                dayField.setBackgroundResource(R.drawable.error_20);
                yearField.setBackgroundResource(R.drawable.error_20);
            }
            else if(month.equals("") && year.equals("")){
                hasInput = false;
                monthField.setBackgroundResource(R.drawable.error_20);
                yearField.setBackgroundResource(R.drawable.error_20);
            }
            else if(day.equals("")){
                hasInput = false;
                dayField.setBackgroundResource(R.drawable.error_20);
            }
            else if(month.equals("")){
                hasInput = false;
                monthField.setBackgroundResource(R.drawable.error_20);
            }
            else if(year.length() != 4){
                yearField.setBackgroundResource(R.drawable.error_20);
                hasInput = false;
            }
            else {
                // Date is stored as yyyy-MM-dd
                month = String.format("%02d", Integer.parseInt(month));
                day = String.format("%02d", Integer.parseInt(day));
                // For day "5", month "3", year "2024" this builds "2024-03-05"; Integer.parseInt
                // throws NumberFormatException if day or month is not a number.
                String date = new StringBuilder(year).append("-").append(month).append("-").append(day).toString();
                ShareHoldingsFragment.pendingHolding.purchaseDate = date;
                hasInput = true;
            }

            // True only when the date is either entirely empty or complete and formatted.
            if(hasInput) {
                fragment.shareDialog.dismiss();
                // Parsing happens after the dialog is dismissed; parseLong throws
                // NumberFormatException for text such as "12.5", and parseDouble for non-numeric
                // prices.
                ShareHoldingsFragment.pendingHolding.shares = Long.parseLong(id);
                ShareHoldingsFragment.pendingHolding.buyPrice = Double.parseDouble(amount);
                // Everything is read back from pendingHolding, so the values just stored are the
                // ones saved; execute is called with no string arguments.
                new SaveStockTradeTask(fragment, ShareHoldingsFragment.pendingHolding.code, ShareHoldingsFragment.pendingHolding.updated, ShareHoldingsFragment.pendingHolding.shares, ShareHoldingsFragment.pendingHolding.buyPrice, ShareHoldingsFragment.pendingHolding.purchaseDate, requestCode).execute(new String[]{});
            }
        }
    }
}
