/*
 * Groups an Email author, title and subject strings, and arrays of Label, Phone, String and
 * TagList values, writing each under ids 2 to 8. Single objects go through e_2.q0, object arrays
 * through t0 and the string array through s0. Flags are forwarded to every q0 and t0 call.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import creator.IndexedCreator;
import parcel.AbstractParcelable;

/**
 * Document details.
 */
public final class Document extends AbstractParcelable {

    public Email author;

    /**
     * Document title.
     */

    public String title;

    /**
     * Document subject.
     */

    public String subject;

    public Label[] sections;

    public Phone[] pages;

    public String[] keywords;

    public TagList[] links;

    @RecentlyNonNull
    public static final Parcelable.Creator<Document> CREATOR = new IndexedCreator(24);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        com.bumptech.glide.e_2.q0(out, 2, author, flags);
        com.bumptech.glide.e_2.r0(out, 3, title);
        com.bumptech.glide.e_2.r0(out, 4, subject);
        com.bumptech.glide.e_2.t0(out, 5, sections, flags);
        com.bumptech.glide.e_2.t0(out, 6, pages, flags);
        // keywords and the two strings are the only fields written without flags.
        com.bumptech.glide.e_2.s0(out, 7, keywords);
        com.bumptech.glide.e_2.t0(out, 8, links, flags);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
