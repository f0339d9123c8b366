/*
 * Holds a 128-bit identifier as two longs; toString, compareTo, equals and hashCode read only
 * these two halves, with the high half first where order matters.
 */
package app.ids;

import com.velrotro.android.ParcelPreconditions;

import encoding.Encodings;
import hex.HexEncoder;

import java.io.Serializable;

public final class Uuid implements Comparable, Serializable {

    public final long mostSigBits;
    public final long leastSigBits;

    /*--------------- STATIC INITIALIZERS ----------------*/
    public static final Uuid NIL = new Uuid(0, 0);

    /*--------------- CONSTRUCTORS ----------------*/
    public Uuid(long mostSigBits, long leastSigBits) {
        this.mostSigBits = mostSigBits;
        this.leastSigBits = leastSigBits;
    }

    /*--------------- OVERRIDDEN METHODS ----------------*/
    @Override
    public String toString() {
        // Dashes at indexes 8, 13, 18 and 23 split the 36 bytes into groups of 8, 4, 4, 4 and 12
        // characters; the last two groups come from leastSigBits.
        byte[] str = new byte[36];
        HexEncoder.formatBytes(mostSigBits, str, 0, 0, 4);
        str[8] = '-';
        HexEncoder.formatBytes(mostSigBits, str, 9, 4, 6);
        str[13] = '-';
        HexEncoder.formatBytes(mostSigBits, str, 14, 6, 8);
        str[18] = '-';
        HexEncoder.formatBytes(leastSigBits, str, 19, 0, 2);
        str[23] = '-';
        HexEncoder.formatBytes(leastSigBits, str, 24, 2, 8);
        return new String(str, Encodings.charset);
    }

    @Override
    public int compareTo(Object other) {
        Uuid uuid = (Uuid) other;
        ParcelPreconditions.checkNotNull(uuid, "other");
        if (mostSigBits != uuid.mostSigBits) {
            // Adding Long.MIN_VALUE flips the sign bit, so the signed compare acts as an unsigned
            // one: -1 becomes Long.MAX_VALUE and sorts after 0, which becomes Long.MIN_VALUE.
            return Long.compare((mostSigBits + Long.MIN_VALUE), (uuid.mostSigBits + Long.MIN_VALUE));
        }
        return Long.compare((leastSigBits + Long.MIN_VALUE), (uuid.leastSigBits + Long.MIN_VALUE));
    }

    @Override
    public int hashCode() {
        // XOR folds both halves into one long before hashing, so swapping the two halves gives the
        // same hash.
        return Long.hashCode(mostSigBits ^ leastSigBits);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Uuid))
            return false;
        Uuid other = (Uuid) obj;
        return (mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits);
    }
}
