/*
 * Sets up a screen with a switch and clickable rows. onCreateView inflates fragment_options and
 * reads the quoteID and amount extras from the host activity's intent. onActivityCreated then
 * attaches a CheckedChangeDispatcher to the switch and a ClickListener to the second row, each
 * given this fragment and a numeric selector.
 */
package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.velrotro.android.CheckedChangeDispatcher;
import com.velrotro.android.R;

import app.view.ClickListener;

public class InsuranceOptionsFragment extends Fragment {
    /**
     * Holds the empty default only until onCreateView replaces it from the intent.
     */
    public String quoteId = "";
    public String amount = "";
    public SwitchCompat optionSwitch;
    public RelativeLayout secondLayout, firstLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_options, container, false);
        optionSwitch = (SwitchCompat) root.findViewById(R.id.autopay_switch);
        firstLayout = (RelativeLayout) root.findViewById(R.id.fragment_first_layout);
        secondLayout = (RelativeLayout) root.findViewById(R.id.btn_fourth_layout);
        // Reading the extras in onCreateView means they are refreshed each time the view is created; a
        // missing extra gives null.
        quoteId = getActivity().getIntent().getStringExtra("quoteID");
        amount = getActivity().getIntent().getStringExtra("amount");
        return root;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached here rather than in onCreateView; the views already exist because onCreateView
        // runs first in the lifecycle.
        optionSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(3, this));
        secondLayout.setOnClickListener(new ClickListener(29, this));
    }
}
