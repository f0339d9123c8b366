package provider;

import android.net.Uri;

/**
 * Content URI of the app's local "recent" table. Recent entries, read and pruned by RecentLoader.
 */
public final class RecentColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.velrotro.android.provider/recent");

    private RecentColumns() {
    }
}
