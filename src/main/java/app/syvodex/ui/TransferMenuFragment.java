package app.syvodex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class TransferMenuFragment extends Fragment {
    public LinearLayout papsRow;
    public LinearLayout westernUnionRow;

    /**
     * Listeners are attached here rather than in onCreateView, so both rows must already be bound
     * by onCreateView before this runs.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.westernUnionRow.setOnClickListener(new ScreenLauncherClickListener(this, 0));
        this.papsRow.setOnClickListener(new ScreenLauncherClickListener(this, 1));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(2131558679, container, false);
        this.westernUnionRow = (LinearLayout) rootView.findViewById(2131363317);
        this.papsRow = (LinearLayout) rootView.findViewById(2131363200);
        return rootView;
    }
}
