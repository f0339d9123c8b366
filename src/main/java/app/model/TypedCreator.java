/*
 * Builds a Parcelable from a Parcel according to the type fixed at construction, and makes arrays
 * of the matching class. Types 0 to 3 decode Link, Label, Record and Event. Each of these loops
 * over tagged fields until the parcel position reaches the end value from d_2.C0, filling locals
 * that start as null or 0. The other types pass the parcel to constructors or read plain values in
 * a fixed order. createFromParcel and newArray branch on the same set of cases, so a type added to
 * one must be added to the other.
 */
package app.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.datepicker.p_2;
import com.google.firebase.perf.metrics.Trace;

import entry.ParcelEntry;
import restore.RestoredState;
import timer.ResendTimer;
import timing.Timestamp;
import viewstate.SavedState;

/**
 * Creates the parcelable selected by {@code type}.
 */
public final class TypedCreator implements Parcelable.Creator {

    /**
     * Fixed for the creator's lifetime; both methods branch on it.
     */
    private final int type;

    public TypedCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            // Any type without a case, such as 12 or a negative value, lands here; the two
            // readLong calls run left to right, so the first long read becomes the first
            // constructor argument.
            default:
                return new Timestamp(parcel.readLong(), parcel.readLong());
            case 0: {
                // Ids that never appear leave these null, so a Link may come back with a null url
                // or description.
                String url = null, description = null;
                // C0's result serves as an end position: the loop reads headers until dataPosition
                // reaches it.
                int parcelableObjectHeader = com.bumptech.glide.d_2.C0(parcel);
                while (parcel.dataPosition() < parcelableObjectHeader) {
                    int header = parcel.readInt();
                    // Casting to char keeps the low 16 bits of the header as the field id; for
                    // example, header 0x00080003 gives id 3, the description.
                    switch ((char) header) {
                        case 2:
                            // If id 2 appears twice, the later value overwrites the earlier one.
                            url = com.bumptech.glide.d_2.B(header, parcel);
                            break;
                        case 3:
                            description = com.bumptech.glide.d_2.B(header, parcel);
                            break;
                        default:
                            // Ids without a case go to v0 and leave the locals untouched.
                            com.bumptech.glide.d_2.v0(header, parcel);
                    }
                }
                com.bumptech.glide.d_2.K(parcelableObjectHeader, parcel);
                Link link = new Link();
                link.url = url;
                link.description = description;
                return link;
            }
            case 1: {
                int level = 0;
                String text = null;
                int parcelableObjectHeader = com.bumptech.glide.d_2.C0(parcel);
                while (parcel.dataPosition() < parcelableObjectHeader) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            // Ints are read with n0 and strings with B, matching Label's writer,
                            // which sends level as an int under id 2.
                            level = com.bumptech.glide.d_2.n0(header, parcel);
                            break;
                        case 3:
                            text = com.bumptech.glide.d_2.B(header, parcel);
                            break;
                        default:
                            com.bumptech.glide.d_2.v0(header, parcel);
                    }
                }
                com.bumptech.glide.d_2.K(parcelableObjectHeader, parcel);
                Label label = new Label();
                label.level = level;
                label.text = text;
                return label;
            }
            case 2: {
                String key = null, value = null;
                int score = 0;
                int parcelableObjectHeader = com.bumptech.glide.d_2.C0(parcel);
                while (parcel.dataPosition() < parcelableObjectHeader) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            key = com.bumptech.glide.d_2.B(header, parcel);
                            break;
                        case 3:
                            value = com.bumptech.glide.d_2.B(header, parcel);
                            break;
                        // Since each header is matched by id, the order of fields in the parcel
                        // does not change the result.
                        case 4:
                            score = com.bumptech.glide.d_2.n0(header, parcel);
                            break;
                        default:
                            com.bumptech.glide.d_2.v0(header, parcel);
                    }
                }
                com.bumptech.glide.d_2.K(parcelableObjectHeader, parcel);
                Record record = new Record();
                record.key = key;
                record.value = value;
                record.score = score;
                return record;
            }
            case 3: {
                String summary = null, location = null;
                int parcelableObjectHeader = com.bumptech.glide.d_2.C0(parcel);
                while (parcel.dataPosition() < parcelableObjectHeader) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            summary = com.bumptech.glide.d_2.B(header, parcel);
                            break;
                        case 3:
                            location = com.bumptech.glide.d_2.B(header, parcel);
                            break;
                        default:
                            com.bumptech.glide.d_2.v0(header, parcel);
                    }
                }
                com.bumptech.glide.d_2.K(parcelableObjectHeader, parcel);
                Event event = new Event();
                event.summary = summary;
                event.location = location;
                return event;
            }
            case 4:
                SavedState state = new SavedState(parcel);
                // The constructor receives the parcel before value is read; readValue's result is
                // cast to Integer, so null passes but any other type throws ClassCastException.
                state.value = (Integer) parcel.readValue(SavedState.class.getClassLoader());
                return state;
            case 5:
                // Reads run start, end, current, then validator, while the constructor takes
                // validator before current, so the read order follows the parcel layout, not the
                // argument order.
                p_2 start = parcel.readParcelable(p_2.class.getClassLoader());
                p_2 end = parcel.readParcelable(p_2.class.getClassLoader());
                p_2 current = parcel.readParcelable(p_2.class.getClassLoader());
                com.google.android.material.datepicker.b_2 validator = parcel.readParcelable(
                        com.google.android.material.datepicker.b_2.class.getClassLoader());
                return new com.google.android.material.datepicker.c_2(start, end, validator, current, parcel.readInt());
            case 6:
                return new com.google.android.material.datepicker.e_2(parcel.readLong());
            case 7:
                // Arguments are evaluated left to right, so the first int read becomes p_2.a's
                // first argument.
                return p_2.a(parcel.readInt(), parcel.readInt());
            case 8:
                return new com.google.android.material.timepicker.i_2(parcel);
            case 9: {
                Bundle bundle = null;
                int parcelableObjectHeader = com.bumptech.glide.d_2.C0(parcel);
                while (parcel.dataPosition() < parcelableObjectHeader) {
                    int header = parcel.readInt();
                    // Only id 2 is kept, as a Bundle, compared by its low 16 bits as in the
                    // earlier branches.
                    if ((char) header != 2) {
                        com.bumptech.glide.d_2.v0(header, parcel);
                    } else {
                        bundle = com.bumptech.glide.d_2.w(header, parcel);
                    }
                }
                com.bumptech.glide.d_2.K(parcelableObjectHeader, parcel);
                // bundle stays null when id 2 is absent, and ResendTimer receives that null.
                return new ResendTimer(bundle);
            }
            case 10:
                return new RestoredState(parcel);
            case 11:
                return new Trace(parcel, false);
            case 13:
                return new ParcelEntry(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (type) {
            // Type 12 and every other value without a case give Timestamp[], matching
            // createFromParcel's default.
            default:
                return new Timestamp[i];
            case 0:
                return new Link[i];
            case 1:
                return new Label[i];
            case 2:
                return new Record[i];
            case 3:
                return new Event[i];
            case 4:
                return new SavedState[i];
            case 5:
                return new com.google.android.material.datepicker.c_2[i];
            case 6:
                return new com.google.android.material.datepicker.e_2[i];
            case 7:
                return new p_2[i];
            case 8:
                return new com.google.android.material.timepicker.i_2[i];
            case 9:
                return new ResendTimer[i];
            case 10:
                return new RestoredState[i];
            case 11:
                return new Trace[i];
            case 13:
                return new ParcelEntry[i];
        }
    }
}
