/*
 * Shares the fragment's accepted field between two instances: the checkbox instance writes it on
 * each tap, and the layout instance reads it to choose between leaving the terms screen and asking
 * again.
 */
package app.talteno;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.velrotro.android.GoalSavings.OpenTalteNoActivity;
import com.velrotro.android.R;

/**
 * Mode 0 continues to opening the goal account, any other mode tracks the terms checkbox.
 */
public final class TermsClickListener implements View.OnClickListener
{

    public final int mode; public final GoalTermsFragment fragment;

    public TermsClickListener(GoalTermsFragment fragment, int mode)
    {
        this.mode = mode; this.fragment  = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        switch(mode)
        {
            case 0:
            {
                if(fragment.accepted.equalsIgnoreCase("1"))
                {
                    Intent intent = new Intent(fragment.getActivity(), OpenTalteNoActivity.class);
                    // The new activity starts before this one finishes, so Back from the opened
                    // activity does not return to this screen.
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                }else{
                    Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake);
                    // Without acceptance the checkbox is shaken and a toast asks again; nothing
                    // else changes.
                    fragment.termsCheckBox.setAnimation(shake);
                    Toast.makeText(fragment.getActivity(), "Kindly accept terms and conditions", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
            {
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the state after this tap.
                if(fragment.termsCheckBox.isChecked())
                {
                    fragment.accepted = "1";
                }else{
                    fragment.accepted = "0";
                }
                break;
            }
        }
    }
}
