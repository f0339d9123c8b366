/*
 * Holds a latitude and a longitude as doubles and writes them to a Parcel under ids 2 and 3.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import creator.IndexedCreator;
import parcel.AbstractParcelable;

/**
 * A pair of coordinates.
 */
public final class GeoPoint extends AbstractParcelable {

    /**
     * The latitude.
     */

    public double latitude;

    /**
     * The longitude.
     */

    public double longitude;

    @RecentlyNonNull
    public static final Parcelable.Creator<GeoPoint> CREATOR = new IndexedCreator(29);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        // The 8 passed with each id matches the eight bytes of a double, whereas int fields in
        // this package are preceded by a 4.
        com.bumptech.glide.e_2.x0(out, 2, 8);
        out.writeDouble(latitude);
        com.bumptech.glide.e_2.x0(out, 3, 8);
        out.writeDouble(longitude);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
