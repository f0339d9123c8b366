package com.velrotro.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Marker taps on the find-us map. highlightBranch titles every marker with its index in
 * visibleBranches, so the tapped marker's title becomes the selection, which is then highlighted
 * (route, details panel). A title that is not a number selects nothing.
 */
public final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    public final int kind;
    public final FindUsActivity activity;

    public MarkerClickListener(int kind, FindUsActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        try {
            activity.selectedIndex = Integer.parseInt(marker.getTitle());
            activity.highlightBranch(activity.selectedIndex);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
