package provider;

import android.net.Uri;

/**
 * Content URI of the app's local "events" table. Events saved by PropertiesFragment (ScreenTask id 21), keyed by categoryID and eventID.
 */
public final class EventsContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.velrotro.android.provider/events");

    private EventsContract() {
    }
}
