/*
 * Pairs an int level with a text string and writes them to a Parcel under ids 2 and 3.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import parcel.AbstractParcelable;

public final class Label extends AbstractParcelable {

    public int level;
    public String text;

    /**
     * Type 1 routes parsing to TypedCreator's Label branch, which maps id 2 to level and id 3 to
     * text.
     */
    @RecentlyNonNull
    public static final Parcelable.Creator<Label> CREATOR = new TypedCreator(1);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        com.bumptech.glide.e_2.x0(out, 2, 4);
        out.writeInt(this.level);
        com.bumptech.glide.e_2.r0(out, 3, this.text);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
