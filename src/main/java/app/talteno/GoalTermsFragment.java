/*
 * Shows the terms screen and wires its two listeners: a tap on the checkbox records acceptance in
 * accepted, and a tap on the surrounding layout proceeds only once accepted is "1".
 */
package app.talteno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.velrotro.android.R;

public class GoalTermsFragment extends Fragment
{
    public RelativeLayout termsLayout;
    public CheckBox termsCheckBox;
    /**
     * Kept as the text "1" or "0", not a boolean, starting at "0".
     */
    public String accepted = "0";
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = (ViewGroup) inflater.inflate(R.layout.goal_terms_layout, container, false);
        termsCheckBox = rootView.findViewById(R.id.termsCheckBox);
        termsLayout = rootView.findViewById(R.id.termsLayout);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        // marks the base lifecycle callback as called
        super.onActivityCreated(savedInstanceState);
        // The box is unchecked here to match accepted's starting "0".
        termsCheckBox.setChecked(false);
        termsLayout.setOnClickListener(new TermsClickListener(this,0));
        termsCheckBox.setOnClickListener(new TermsClickListener(this,1));
    }
}
