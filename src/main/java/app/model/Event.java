/*
 * Holds a summary and a location string, written under ids 2 and 3; TypedCreator case 3 reads them
 * back by those same ids.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import parcel.AbstractParcelable;

public final class Event extends AbstractParcelable {

    public String summary;
    public String location;

    /**
     * The 3 selects the Event branch in TypedCreator.
     */
    @RecentlyNonNull
    public static final Parcelable.Creator<Event> CREATOR = new TypedCreator(3);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        com.bumptech.glide.e_2.r0(out, 2, this.summary);
        com.bumptech.glide.e_2.r0(out, 3, this.location);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
