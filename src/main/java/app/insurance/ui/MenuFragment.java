/*
 * Shows the fragment_active_insurance_option layout and makes its activateLayout view clickable.
 * onCreateView binds that view. onActivityCreated, which runs afterwards, attaches a ClickListener
 * built with code 28 and this fragment.
 */
package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.view.ClickListener;

import com.velrotro.android.R;

public class MenuFragment extends Fragment {
    public LinearLayout actionLayout;

    public MenuFragment() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on onCreateView having set actionLayout first; otherwise this throws a
        // NullPointerException.
        actionLayout.setOnClickListener(new ClickListener(28, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(
                R.layout.fragment_active_insurance_option, container, false);

        actionLayout = rootView.findViewById(R.id.activateLayout);

        return rootView;
    }

}
