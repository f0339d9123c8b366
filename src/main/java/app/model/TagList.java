/*
 * Pairs an int code with a string array, written under ids 2 and 3; Document keeps arrays of these
 * in its links field.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import creator.IndexedCreator;
import parcel.AbstractParcelable;

/**
 * A code together with a list of strings.
 */
public final class TagList extends AbstractParcelable {

    public int code;

    public String[] tags;

    @RecentlyNonNull
    public static final Parcelable.Creator<TagList> CREATOR = new IndexedCreator(21);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        com.bumptech.glide.e_2.x0(out, 2, 4);
        out.writeInt(code);
        // tags goes through s0, the same call Document uses for its keywords string array.
        com.bumptech.glide.e_2.s0(out, 3, tags);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
