package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import creator.IndexedCreator;
import parcel.AbstractParcelable;

/**
 * Email message details.
 */
public final class Email extends AbstractParcelable {

    /**
     * Email address.
     */

    public String address;

    /**
     * Email label.
     */

    public String label;

    /**
     * Email message body.
     */

    public String body;

    /**
     * Email carbon copy (CC) addresses.
     */

    public String cc;

    /**
     * Email blind carbon (BCC) addresses.
     */

    public String bcc;

    /**
     * Email message sender.
     */

    public String sender;

    /**
     * Email message reply address.
     */

    public String replyTo;

    @RecentlyNonNull
    public static final Parcelable.Creator<Email> CREATOR = new IndexedCreator(28);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The seven strings are written as fields 2 to 8 in declaration order; readers find each
        // field by its number.
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        com.bumptech.glide.e_2.r0(out, 2, address);
        com.bumptech.glide.e_2.r0(out, 3, label);
        com.bumptech.glide.e_2.r0(out, 4, body);
        com.bumptech.glide.e_2.r0(out, 5, cc);
        com.bumptech.glide.e_2.r0(out, 6, bcc);
        com.bumptech.glide.e_2.r0(out, 7, sender);
        com.bumptech.glide.e_2.r0(out, 8, replyTo);
        // Closes the header opened at the top, so the reader can skip the whole object by its
        // size.
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
