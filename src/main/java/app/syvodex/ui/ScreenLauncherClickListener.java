/*
 * Click listener for TransferMenuFragment rows: mode 0 starts one transfer activity and any other
 * mode starts PapsHomeActivity, each from the host fragment.
 */
package app.syvodex.ui;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Paps.PapsHomeActivity;
import com.velrotro.android.WesternUnionActivity;

public final class ScreenLauncherClickListener implements View.OnClickListener {
    public final int mode;
    public final TransferMenuFragment host;

    public ScreenLauncherClickListener(TransferMenuFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 has its own case; every other value opens PapsHomeActivity.
        switch (this.mode) {
            case 0:
                this.host.startActivity(new Intent(this.host.getActivity(), WesternUnionActivity.class));
                break;
            default:
                this.host.startActivity(new Intent(this.host.getActivity(), PapsHomeActivity.class));
                break;
        }
    }
}
