/*
 * Holds a contact's name, phone, email, address and website strings plus two nested DetailedInfo
 * objects, and writes them to a Parcel. writeToParcel gives each field an id from 2 to 8 in
 * declaration order, forwards flags only to the nested objects, and passes the value from the
 * first e_2 call to the closing z0 call.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import creator.IndexedCreator;
import parcel.AbstractParcelable;

/**
 * Contact details.
 */
public final class Contact extends AbstractParcelable {

    /**
     * Contact name.
     */

    public String name;

    /**
     * Contact phone.
     */

    public String phone;

    /**
     * Contact email.
     */

    public String email;

    /**
     * Contact address.
     */

    public String address;

    /**
     * Contact website.
     */

    public String website;

    public DetailedInfo primary;

    public DetailedInfo secondary;

    @RecentlyNonNull
    public static final Parcelable.Creator<Contact> CREATOR = new IndexedCreator(25);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The int returned here is held until z0, which runs after all seven fields are written.
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        com.bumptech.glide.e_2.r0(out, 2, name);
        com.bumptech.glide.e_2.r0(out, 3, phone);
        com.bumptech.glide.e_2.r0(out, 4, email);
        com.bumptech.glide.e_2.r0(out, 5, address);
        com.bumptech.glide.e_2.r0(out, 6, website);
        com.bumptech.glide.e_2.q0(out, 7, primary, flags);
        com.bumptech.glide.e_2.q0(out, 8, secondary, flags);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }

}
