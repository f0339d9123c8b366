package provider;

import android.net.Uri;

/**
 * Content URI of the app's local "news" table. Cached news articles, read and pruned by NewsLoader.
 */
public final class CeBaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.velrotro.android.provider/news");

    private CeBaseColumns() {
    }
}
