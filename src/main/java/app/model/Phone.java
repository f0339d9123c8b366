/*
 * Holds an int type and three strings (number, label and notes) and writes them to a Parcel under
 * ids 2 to 5 in declaration order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import creator.IndexedCreator;
import parcel.AbstractParcelable;

public final class Phone extends AbstractParcelable {

    /**
     * The type.
     */

    public int type;
    /**
     * The phone number.
     */

    public String number;
    /**
     * Label.
     */

    public String label;
    /**
     * Notes.
     */

    public String notes;

    @RecentlyNonNull
    public static final Parcelable.Creator<Phone> CREATOR = new IndexedCreator(26);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        // type is the only int field, so it is the only one preceded by an x0 call carrying its id
        // and 4.
        com.bumptech.glide.e_2.x0(out, 2, 4);
        out.writeInt(type);
        com.bumptech.glide.e_2.r0(out, 3, this.number);
        com.bumptech.glide.e_2.r0(out, 4, label);
        com.bumptech.glide.e_2.r0(out, 5, notes);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
