package provider;

import android.net.Uri;

/**
 * Content URI of the app's local "categories" table. Destinations of one category, read by CategoryLoader (at most 40 rows per categoryID).
 */
public final class CategoryColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.velrotro.android.provider/categories");

    private CategoryColumns() {
    }
}
