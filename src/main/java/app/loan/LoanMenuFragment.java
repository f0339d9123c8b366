package app.loan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.w_2;

import com.velrotro.android.R;

import app.insurance.ui.DispatchClickListener;

/**
 * Single-button menu page. The click is routed through DispatchClickListener with code 8.
 */
public class LoanMenuFragment extends w_2 {
    public RelativeLayout menuButton;

    @Override
    public final void F(Bundle savedInstanceState) {
        V = true;
        menuButton.setOnClickListener(new DispatchClickListener(8, this));
    }

    @Override
    public final View L(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_loan_menu, container, false);
        menuButton = rootView.findViewById(R.id.btnSubmit);

        return rootView;
    }
}
