/*
 * Shows a single submit button, and a tap on it is passed to DispatchClickListener with code 8 and
 * this fragment.
 */
package app.loan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.velrotro.android.R;

import app.insurance.ui.DispatchClickListener;

public class LoanMenuFragment extends Fragment {
    public RelativeLayout menuButton;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound menuButton; before that the field is still null.
        menuButton.setOnClickListener(new DispatchClickListener(8, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_loan_menu, container, false);
        // The button is looked up by the btnSubmit id inside this fragment's own layout.
        menuButton = rootView.findViewById(R.id.btnSubmit);

        return rootView;
    }
}
