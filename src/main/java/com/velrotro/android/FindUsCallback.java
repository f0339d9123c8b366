/*
 * Responds to taps on a Google map on behalf of FindUsActivity, using the action code fixed at
 * construction to choose the response; the tapped coordinates are not read.
 */
package com.velrotro.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

public final class FindUsCallback implements GoogleMap.OnMapClickListener {

    public final int action;
    public final FindUsActivity activity;

    public FindUsCallback(FindUsActivity ctx, int action) {
        this.action = action;
        this.activity = ctx;
    }

    @Override
    public final void onMapClick(LatLng point) {
        int action = this.action;
        FindUsActivity activity = this.activity;
        // Action 0 goes through the activity's setPanelState with false and no argument, while
        // every other code collapses the activity's sliding panel directly.
        switch (action) {
            case 0:
                int selected = FindUsActivity.NO_SELECTION;
                activity.setPanelState(false, null);
                break;
            default:
                selected = FindUsActivity.NO_SELECTION;
                activity.slidingPanel.setPanelState(PanelState.COLLAPSED);
                break;
        }
    }
}
