package com.velrotro.android;

import android.content.Context;
import android.location.Location;

import java.util.Locale;

/** Writes a location fix as the map screens show it: "latitude, longitude". */
public final class AddressFormatter {

    private AddressFormatter() {
    }

    /** The fix's coordinates to six decimals, e.g. "-1.292066, 36.821946"; "" when there is no fix. */
    public static String formatAddress(Context context, Location location) {
        if (location == null) {
            return "";
        }
        return String.format(Locale.US, "%.6f, %.6f", location.getLatitude(), location.getLongitude());
    }
}
