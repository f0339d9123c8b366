package provider;

import android.net.Uri;

/**
 * Content URI of the app's local "types" table. Typed entries (day, month, year, key), read and pruned by TypeLoader.
 */
public final class CeType {
    public static final Uri CONTENT_URI = Uri.parse("content://com.velrotro.android.provider/types");

    private CeType() {
    }
}
