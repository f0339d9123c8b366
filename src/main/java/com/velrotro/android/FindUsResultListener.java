package com.velrotro.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Stores the fetched googleMap in one of two map slots picked by selector: 0 fills primaryMap, any
 * other value fills secondaryMap. In both cases it then calls onMapsConnected.
 */
public final class FindUsResultListener implements OnMapReadyCallback
{
    public final int selector;
    public final FindUsActivity activity;

    @Override
    public final void onMapReady(final GoogleMap googleMap)
    {
        switch (selector)
        {
            case 0:
                activity.primaryMap = googleMap;
                FindUsActivity.onMapsConnected(activity);
                return;
            default:
                activity.secondaryMap = googleMap;
                FindUsActivity.onMapsConnected(activity);
                return;
        }
    }

    public FindUsResultListener(final FindUsActivity activity, final int selector)
    {
        this.selector = selector;
        this.activity = activity;
    }
}
