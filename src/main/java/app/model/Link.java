/*
 * Holds a url and a description string, written to a Parcel under ids 2 and 3.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import parcel.AbstractParcelable;

public final class Link extends AbstractParcelable {

    public String url;
    public String description;

    /**
     * TypedCreator type 0 rebuilds a Link by reading id 2 into url and id 3 into description, so
     * renumbering either id here requires the same change there.
     */
    @RecentlyNonNull
    public static final Parcelable.Creator<Link> CREATOR = new TypedCreator(0);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        com.bumptech.glide.e_2.r0(out, 2, this.url);
        com.bumptech.glide.e_2.r0(out, 3, this.description);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
