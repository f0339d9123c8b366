/*
 * Holds a key, a value and an int score, written under ids 2, 3 and 4 and read back by
 * TypedCreator case 2.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import parcel.AbstractParcelable;

public final class Record extends AbstractParcelable {

    public int score;
    public String key;
    public String value;

    @RecentlyNonNull
    public static final Parcelable.Creator<Record> CREATOR = new TypedCreator(2);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        // Write order follows the ids, not declaration order: score is declared first but goes out
        // last as id 4.
        com.bumptech.glide.e_2.r0(out, 2, this.key);
        com.bumptech.glide.e_2.r0(out, 3, this.value);
        com.bumptech.glide.e_2.x0(out, 4, 4);
        out.writeInt(score);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
