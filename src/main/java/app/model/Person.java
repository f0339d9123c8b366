/*
 * Holds fourteen strings describing a person, covering name parts, title, organization,
 * department, phone, email and postal address, and writes them to a Parcel. Each string goes
 * through e_2.r0 with an id rising from 2 for firstName to 15 for postalCode, following
 * declaration order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import creator.IndexedCreator;
import parcel.AbstractParcelable;

/**
 * Details of a person.
 */
public final class Person extends AbstractParcelable {

    public String firstName;

    public String middleName;

    public String lastName;

    public String prefix;

    public String suffix;

    public String nickname;

    public String title;

    public String organization;

    public String department;

    public String phoneNumber;

    public String emailAddress;

    public String street;

    public String city;

    public String postalCode;

    /**
     * The 27 differs from the IndexedCreator value of every other model in this package.
     */
    @RecentlyNonNull
    public static final Parcelable.Creator<Person> CREATOR = new IndexedCreator(27);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The int returned here is kept until the final z0 call, which runs after all fourteen
        // fields are written.
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        com.bumptech.glide.e_2.r0(out, 2, firstName);
        com.bumptech.glide.e_2.r0(out, 3, middleName);
        com.bumptech.glide.e_2.r0(out, 4, lastName);
        com.bumptech.glide.e_2.r0(out, 5, prefix);
        com.bumptech.glide.e_2.r0(out, 6, suffix);
        com.bumptech.glide.e_2.r0(out, 7, nickname);
        com.bumptech.glide.e_2.r0(out, 8, title);
        com.bumptech.glide.e_2.r0(out, 9, organization);
        com.bumptech.glide.e_2.r0(out, 10, department);
        com.bumptech.glide.e_2.r0(out, 11, phoneNumber);
        com.bumptech.glide.e_2.r0(out, 12, emailAddress);
        com.bumptech.glide.e_2.r0(out, 13, street);
        com.bumptech.glide.e_2.r0(out, 14, city);
        com.bumptech.glide.e_2.r0(out, 15, postalCode);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
