package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.view.ClickListener;

import androidx.fragment.app.Fragment;
import com.velrotro.android.R;

public class QuoteOptionsFragment extends Fragment {
    public RelativeLayout clickableLayout;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The layout is set in onCreateView, which runs before this.
        this.clickableLayout.setOnClickListener(
                new ClickListener(27, this));
    }

    @Override
    public final View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        View view = (ViewGroup) layoutInflater.inflate(R.layout.fragment_quote_options, viewGroup, false);
        this.clickableLayout = view.findViewById(R.id.clickable_layout);
        return view;
    }
}
