/*
 * Carries six ints, a boolean and a caption string, and writes them to a Parcel under ids 2
 * through 9 in declaration order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import creator.IndexedCreator;
import parcel.AbstractParcelable;

public final class DetailedInfo extends AbstractParcelable {

    public int formatType;

    public int width;

    public int height;

    public int x;

    public int y;

    public int checksum;

    public boolean closed;

    public String caption;

    @RecentlyNonNull
    public static final Parcelable.Creator<DetailedInfo> CREATOR = new IndexedCreator(23);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        // Each int field is preceded by an x0 call carrying its id and 4, the byte width of an
        // int.
        com.bumptech.glide.e_2.x0(out, 2, 4);
        out.writeInt(formatType);
        com.bumptech.glide.e_2.x0(out, 3, 4);
        out.writeInt(this.width);
        com.bumptech.glide.e_2.x0(out, 4, 4);
        out.writeInt(height);
        com.bumptech.glide.e_2.x0(out, 5, 4);
        out.writeInt(x);
        com.bumptech.glide.e_2.x0(out, 6, 4);
        out.writeInt(y);
        com.bumptech.glide.e_2.x0(out, 7, 4);
        out.writeInt(checksum);
        // closed goes out under id 8 as the int 1 for true or 0 for false.
        com.bumptech.glide.e_2.x0(out, 8, 4);
        out.writeInt(closed ? 1 : 0);
        // caption, the only reference field, is written last under id 9.
        com.bumptech.glide.e_2.r0(out, 9, caption);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
