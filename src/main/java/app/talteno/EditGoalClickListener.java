/*
 * Handles every tap on the goal editing screen of an EditTalteNoFragment, and mode chooses the
 * action. It can close the fragment's dialog, with or without then verifying the PIN, focus one of
 * three inputs with the soft keyboard, open the period spinner, validate and submit the edited
 * goal, or finish the activity. The submit path reads the name, amount and period from the
 * fragment's views and fields. It writes the new values back into the fragment, then opens a
 * confirmation dialog with the fragment as its second argument.
 */
package app.talteno;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import java.text.DecimalFormat;
import com.velrotro.android.DialogHelper;

public final class EditGoalClickListener implements View.OnClickListener
{

    /**
     * mode picks the branch of onClick; fragment is the shared screen whose views and fields every
     * branch reads or writes.
     */
    public final int mode; public final EditTalteNoFragment fragment;

    public EditGoalClickListener(EditTalteNoFragment fragment, int mode)
    {
        this.mode = mode; this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        switch(mode)
        {
            case 0:
            {
                // The dialog is dismissed before verifyPin runs, so the PIN step starts with the
                // dialog already closed.
                fragment.dialog.dismiss();
                fragment.verifyPin();
                break;
            }
            case 1:
            {
                fragment.dialog.dismiss();
                break;
            }
            case 2:
            {
                fragment.goalNameInput.requestFocus();
                // Focus moves to the field first, so the keyboard that toggleSoftInput forces open
                // types into it; modes 3 and 4 do the same for the other two inputs.
                InputMethodManager imgr = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            }
            case 3:
            {
                fragment.secretInput.requestFocus();
                InputMethodManager imgr = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            }
            case 4:
            {
                fragment.goalAmountInput.requestFocus();
                InputMethodManager imgr = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            }
            case 5:
            {
                // performClick opens the spinner's choice list, and the plain periodView is
                // swapped for the spinner so the choice shows in its place.
                fragment.periodSpinner.performClick();
                fragment.periodView.setVisibility(View.GONE);
                fragment.periodSpinner.setVisibility(View.VISIBLE);
                break;
            }
            case 6:
            {
                int lastStatusCode = EditTalteNoFragment.lastStatusCode;
                Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake);
                // Checks run in the order name, amount text, nonzero amount, period; the first
                // failure shakes a layout, shows a toast and stops there.
                fragment.newGoalName = fragment.goalNameInput.getText().toString();
                if(!fragment.newGoalName.isEmpty() && fragment.newGoalName != null)
                {
                    fragment.newGoalAmountText = fragment.goalAmountInput.getText().toString();
                    if(!fragment.newGoalAmountText.isEmpty() && fragment.newGoalAmountText != null)
                    {
                        // Grouping commas from the field's formatting are removed before parsing,
                        // e.g. "12,500" becomes "12500". Any other non-numeric text counts as
                        // zero.
                        fragment.newGoalAmountText = fragment.newGoalAmountText.replace(",","");
                        double parsed = GoalFormClickListener.parseAmount(fragment.newGoalAmountText);
                        DecimalFormat format = new DecimalFormat("#");
                        format.setMaximumFractionDigits(0);
                        String formatted = format.format(parsed);
                        // goalAmount takes the parsed value before the zero check, so even a
                        // rejected amount is stored on the fragment.
                        fragment.goalAmount = parsed;



                        if(parsed == 0)
                        {
                            fragment.editLayout.startAnimation(shake);
                            Toast.makeText(fragment.getActivity(), "Amount entered should be greater than 0", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if(!fragment.selectedPeriod.isEmpty() && fragment.selectedPeriod != null)
                            {
                                // The message is built before unchanged values are replaced below,
                                // so it shows what was entered, with the comma-stripped amount
                                // passed to formatAmount.
                                String message = "Amend goal account with name " + fragment.newGoalName
                                        +" that will mature within a period of "+fragment.selectedPeriod
                                        + " and the final maturity date will be "+fragment.maturityDateView.getText().toString()
                                        + " with a final target of KES "+AppUtils.formatAmount(fragment.newGoalAmountText);


                                //in case some of the other details are the same as the current ones
                                if(fragment.goalName.equalsIgnoreCase(fragment.newGoalName))
                                {
                                    // An unchanged name, compared ignoring case, becomes "0"; the
                                    // period and amount below follow the same rule with "0" and
                                    // 0d.
                                    fragment.newGoalName = "0";
                                }
                                if(fragment.goalPeriod.equalsIgnoreCase(fragment.selectedPeriod))
                                {
                                    fragment.selectedPeriod = "0";
                                }

                                // The amount is compared as text, the comma-stripped entry against
                                // goalAmountText as stored; on a match goalAmount becomes 0 while
                                // newGoalAmountText keeps the entry.
                                if(fragment.newGoalAmountText.equalsIgnoreCase(fragment.goalAmountText))
                                {
                                    fragment.goalAmount = 0d;
                                }

                                // The fields set above are what the fragment holds when this
                                // dialog opens.
                                DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, "Top up Goal Account", message);
                            }
                            else
                            {
                                fragment.withdrawLayout.startAnimation(shake);
                                Toast.makeText(fragment.getActivity(), "Select period", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    else
                    {
                        fragment.editLayout.startAnimation(shake);
                        Toast.makeText(fragment.getActivity(), "Enter target goal amount", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    fragment.standingOrderLayout.startAnimation(shake);
                    Toast.makeText(fragment.getActivity(), "Enter goal name", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
            {
                // Any mode outside 0 to 6 closes the whole activity rather than a dialog.
                fragment.getActivity().finish();
                break;
            }
        }
    }
}
