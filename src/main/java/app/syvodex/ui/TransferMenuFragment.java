/*
 * Menu screen with two rows, each opening a transfer screen through ScreenLauncherClickListener.
 * onCreateView binds the rows, and onActivityCreated, which the lifecycle calls afterwards,
 * attaches the listeners.
 */
package app.syvodex.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import com.velrotro.android.R;

public class TransferMenuFragment extends Fragment {
    public LinearLayout papsRow;
    public LinearLayout westernUnionRow;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first row gets mode 0; the PAPS row gets 1, which the listener handles in its
        // default branch.
        this.westernUnionRow.setOnClickListener(new ScreenLauncherClickListener(this, 0));
        this.papsRow.setOnClickListener(new ScreenLauncherClickListener(this, 1));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_transfer_menu, container, false);
        this.westernUnionRow = (LinearLayout) rootView.findViewById(R.id.western_union_row);
        this.papsRow = (LinearLayout) rootView.findViewById(R.id.paps_row);
        return rootView;
    }
}
