/*
 * Validates and submits the open or renew goal form held on OpenTalteNoFragment. The default
 * branch checks fields in a fixed order: goal name, initial amount against the "minimum*maximum"
 * limits in goalLimits, target amount above the initial one, then a whole-number period within
 * minPeriod and maxPeriod. Each check writes its text onto the fragment first. The first failure
 * bounces a layout, shows a toast and returns, so only one error shows per tap and fields checked
 * earlier stay stored. When every check passes, a confirmation dialog is built from
 * TalteNoFragment.goalAction, and index 0 later dismisses the fragment's dialog and calls
 * submitRequest with that same static action.
 */
package app.talteno;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;
import com.velrotro.android.DialogHelper;

/**
 * Handles the open or renew goal form on OpenTalteNoFragment. buttonIndex 0 confirms, 1 cancels
 * the dialog, 2 to 5 focus an input, and any other value validates the form and asks for
 * confirmation.
 */
public final class TalteNoClickListener implements View.OnClickListener {

public final int buttonIndex;

/**
 * The fragment's public fields carry both the raw inputs and the values parsed here.
 */
public final OpenTalteNoFragment goalFragment;

public TalteNoClickListener(OpenTalteNoFragment goalFragment, int buttonIndex)
        {
        this.buttonIndex=buttonIndex;
        this.goalFragment=goalFragment;
        }
@Override
public final void onClick(View view)
        {
        int whichButton = buttonIndex;
        OpenTalteNoFragment goalFragment = this.goalFragment;
        switch(whichButton)
        {
        default: {
//Validate the goal details before asking for confirmation

     final int status=OpenTalteNoFragment.statusCode;


        // Loaded once per tap and reused on whichever layout marks the failing field.
        Animation buttonClick = AnimationUtils.loadAnimation(goalFragment.getActivity(), R.anim.bounce);


        String requirementString = goalFragment.goalLimits.trim();

        //Limits come as "minimum*maximum"
        final String[] twoLimits = requirementString.split("\\*");



        // For "100*50000" this gives a minimum of 100 and a maximum of 50000. A value without "*"
        // or with non-numeric parts throws here, before any field is checked, and nothing in this
        // branch catches it.
        final double minimumOpeningAmount = Double.valueOf(twoLimits[0]);
        final double maximumOpeningAmount =Double.valueOf(twoLimits[1]);

        //Validate Fields

        goalFragment.goalName=goalFragment.nameInput.getText().toString();


        // The name is stored on the fragment before this check; an empty one bounces renewLayout.
        if(goalFragment.goalName.isEmpty()||goalFragment.goalName==null)
        {

            goalFragment.renewLayout.startAnimation(buttonClick);
                            Toast.makeText(goalFragment.getActivity(), "Enter goal name", Toast.LENGTH_SHORT).show();
                            return;



        }

//Get Initial Amount

        goalFragment.goalAmount=goalFragment.amountInput.getText().toString();

        // goalAmount holds the initial amount from amountInput; its errors bounce cancelLayout.
        if(goalFragment.goalAmount.isEmpty()||goalFragment.goalAmount==null)
        {
            goalFragment.cancelLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Enter initial goal amount", Toast.LENGTH_SHORT).show();
            return;
        }


        // Commas are removed so "1,500" parses as 1500. Any other non-numeric text is rejected.
        goalFragment.goalAmount = goalFragment.goalAmount.replace(",", "");
        final double goalAmount;
        try {
            goalAmount = Double.valueOf(goalFragment.goalAmount);
        } catch (NumberFormatException e) {
            goalFragment.cancelLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Enter a valid initial goal amount", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only exactly zero is caught here; a negative value passes on and is caught by the
        // minimum check whenever the minimum is above it, e.g. -5 against 100.
        if(goalAmount==0)
        {
            goalFragment.cancelLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Initial amount entered should be greater than 0", Toast.LENGTH_SHORT).show();
            return;
        }

        // Both bounds are inclusive: with limits 100*50000, 100 and 50000 pass while 99.99 and
        // 50000.5 fail.
        if(goalAmount>maximumOpeningAmount)
        {
            goalFragment.cancelLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Initial amount should not be greater than "+ AppUtils.formatAmountCompact(String.valueOf(maximumOpeningAmount)), Toast.LENGTH_SHORT).show();
            return;


        }

        if(minimumOpeningAmount>goalAmount)
        {
            goalFragment.cancelLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Initial amount should not be less than "+ AppUtils.formatAmountCompact(String.valueOf(minimumOpeningAmount)), Toast.LENGTH_SHORT).show();
            return;


        }


        //Get target amount
        goalFragment.initialAmount=goalFragment.depositInput.getText().toString();

        // initialAmount holds the target amount here, read from depositInput; target errors bounce
        // payLayout.
        if(goalFragment.initialAmount.isEmpty()||goalFragment.initialAmount==null) {
            goalFragment.payLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Enter target goal amount", Toast.LENGTH_SHORT).show();
            return;
        }



        goalFragment.initialAmount = goalFragment.initialAmount.replace(",", "");
        try {
            // The parsed target goes into the fragment's amount field, which the checks below
            // compare.
            goalFragment.amount = Double.valueOf(goalFragment.initialAmount);
        } catch (NumberFormatException e) {
            goalFragment.payLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Enter a valid target goal amount", Toast.LENGTH_SHORT).show();
            return;
        }


        if(goalFragment.amount==0)
        {
            goalFragment.payLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Amount entered should be greater than 0", Toast.LENGTH_SHORT).show();
            return;
        }

        // The target must be strictly above the initial amount: initial 1000 with target 1000
        // fails, while 1000.01 passes. Both layouts bounce, since either field may be the wrong
        // one.
        if(goalFragment.amount==goalAmount||(goalFragment.amount<goalAmount))
        {
            goalFragment.payLayout.startAnimation(buttonClick);
            goalFragment.cancelLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Target amount should be greater than initial amount", Toast.LENGTH_SHORT).show();
            return;
        }



        //Get period
        goalFragment.period=FieldUtils.getText(goalFragment.otpInput);


        // The period text comes from otpInput; an empty one bounces openLayout.
        if(goalFragment.period.isEmpty()||goalFragment.period==null)

        {
            goalFragment.openLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Kindly enter period", Toast.LENGTH_SHORT).show();
            return;
        }

        // Text that is not a whole number, such as "6.5", is rejected.
        final int periodInt;
        try {
            periodInt = Integer.valueOf(goalFragment.period);
        } catch (NumberFormatException e) {
            goalFragment.openLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Enter period as a whole number of months", Toast.LENGTH_SHORT).show();
            return;
        }


        // Inclusive: with minPeriod 3 and maxPeriod 12, periods 3 and 12 pass while 2 and 13 fail.
        if(!(goalFragment.minPeriod<=periodInt&&periodInt<=goalFragment.maxPeriod))
        {
            goalFragment.openLayout.startAnimation(buttonClick);
            Toast.makeText(goalFragment.getActivity(), "Minimum period allowed is "+goalFragment.minPeriod+" months "+" and maximum period allowed is "+goalFragment.maxPeriod+" months", Toast.LENGTH_SHORT).show();
            return;

        }


        //Confirmation
String message="";

String header="";

        // A goalAction other than 1 or 2 leaves header and message empty, and the dialog is still
        // shown.
        if(TalteNoFragment.goalAction ==1) {


             header="Open Goal Account";

            // Shows goalAmount as the initial deposit and initialAmount as the target, both as the
            // comma-stripped strings passed through formatAmount.
            message="Open goal account by the name "+ goalFragment.goalName +" that will mature within a period of "+ goalFragment.period +" months with an initial " +"deposit of KES "+ AppUtils.formatAmount(goalFragment.goalAmount) +" and a final target of KES "+ AppUtils.formatAmount(goalFragment.initialAmount) ;

        }
        else if(TalteNoFragment.goalAction ==2) {
            header="Renew Goal Account";
            message="Renew goal account by the name "+ goalFragment.goalName +" that will mature within a period of "+ goalFragment.period +" months with an initial " +"deposit of KES "+ AppUtils.formatAmount(goalFragment.goalAmount) +" and a final target of KES "+ AppUtils.formatAmount(goalFragment.initialAmount) ;

        }
        // Nothing is submitted here; submission happens only when index 0 runs.
        DialogHelper.showConfirmDialog(goalFragment.getActivity(), goalFragment, header, message);
        return;


        }

        case 1 :{
        // Closes the dialog without submitting; the validated values stay on the fragment.
        goalFragment.dialog.dismiss();

        return;

        }

        case 0 :{
        //Submit for execution
        goalFragment.dialog.dismiss();
        // The dialog is dismissed first, and submitRequest receives goalAction as it stands at
        // confirmation.
        goalFragment.submitRequest(TalteNoFragment.goalAction);
        return;

        }


        // Cases 2 to 5 differ only in the field focused; toggleSoftInput toggles, so tapping while
        // the keyboard is open can close it.
        case 4 : {
        //Focus on deposit field
        goalFragment.depositInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) goalFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        return;
        }

        case 2 : {
        //Focus on goal name input
        goalFragment.nameInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) goalFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        return;
        }

        case 3 : {
        //Focus on initial amount input
        goalFragment.amountInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) goalFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        return;
        }

        case 5 : {
        //Focus on period input
        goalFragment.otpInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) goalFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        return;
        }


        }
        }
        }
