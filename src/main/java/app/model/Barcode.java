package app.model;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import creator.IndexedCreator;
import parcel.AbstractParcelable;

/**
 * A barcode detected in the image.
 */
public final class Barcode extends AbstractParcelable {

    /**
     * The bar code type.
     */

    public int format;

    /**
     * The raw value.
     */

    public String rawValue;

    /**
     * The barcode display value.
     */

    public String displayValue;

    /**
     * The type of data contained in the barcode.
     */

    public int valueType;

    /**
     * The corner points of the barcode.
     */

    public Point[] cornerPoints;

    /**
     * Holds a phone number.
     */
    public Phone phone;

    /**
     * Holds a label.
     */
    public Label label;

    /**
     * Holds a link.
     */
    public Link link;

    /**
     * Holds a record.
     */
    public Record record;

    /**
     * Holds an event details.
     */
    public Event event;

    /**
     * Holds a location details.
     */
    public GeoPoint location;

    /**
     * Holds contact details.
     */
    public Contact contact;

    /**
     * Holds document details.
     */
    public Document document;

    /**
     * Holds a person's details.
     */
    public Person person;

    /**
     * The raw bytes of the barcode.
     */

    public byte[] rawBytes;

    /**
     * Written last, as an int field 17: 1 when true, 0 when false.
     */
    public boolean hasExtra;

    @RecentlyNonNull
    public static final Parcelable.Creator<Barcode> CREATOR = new IndexedCreator(22);

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The sixteen fields between y0 and z0 are numbered 2 to 17; readers ignore fields they do
        // not recognise.
        int sizePos = com.bumptech.glide.e_2.y0(20293, out);
        com.bumptech.glide.e_2.x0(out, 2, 4);
        out.writeInt(format);
        com.bumptech.glide.e_2.r0(out, 3, rawValue);
        com.bumptech.glide.e_2.r0(out, 4, displayValue);
        com.bumptech.glide.e_2.x0(out, 5, 4);
        out.writeInt(valueType);
        // The corner points array goes through the parcelable-array writer with the caller's
        // flags.
        com.bumptech.glide.e_2.t0(out, 6, cornerPoints, flags);
        com.bumptech.glide.e_2.q0(out, 7, phone, flags);
        com.bumptech.glide.e_2.q0(out, 8, label, flags);
        com.bumptech.glide.e_2.q0(out, 9, link, flags);
        com.bumptech.glide.e_2.q0(out, 10, record, flags);
        com.bumptech.glide.e_2.q0(out, 11, event, flags);
        com.bumptech.glide.e_2.q0(out, 12, location, flags);
        com.bumptech.glide.e_2.q0(out, 13, contact, flags);
        com.bumptech.glide.e_2.q0(out, 14, document, flags);
        com.bumptech.glide.e_2.q0(out, 15, person, flags);
        // The raw bytes are written as a byte array, field 16.
        com.bumptech.glide.e_2.l0(out, 16, rawBytes);
        com.bumptech.glide.e_2.x0(out, 17, 4);
        out.writeInt(hasExtra ? 1 : 0);
        com.bumptech.glide.e_2.z0(sizePos, out);
    }
}
