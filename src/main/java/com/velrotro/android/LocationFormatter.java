/*
 * Formats a location's latitude and longitude through a string resource, and returns an empty
 * string for a null location.
 */
package com.velrotro.android;

import android.content.Context;
import android.location.Location;

public abstract class LocationFormatter {

    public static final String EMPTY = new String();
    public static String format(Context mContext, Location location) {
        if(location != null) {
            return mContext.getString(R.string.coordenates, location.getLatitude(), location.getLongitude());
        }
        return EMPTY;
    }
}
