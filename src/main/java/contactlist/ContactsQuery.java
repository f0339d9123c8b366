package contactlist;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The contacts list's query: one row per phone number of the device's contacts that have one, by
 * name. Column 2 is the number, 3 the contact's name and 4 its thumbnail address (the list reads them
 * by these positions); a search filters on name or number.
 */
public final class ContactsQuery {
    public static final Uri contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    public static final Uri filterUri = ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI;
    public static final String[] projection = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY,
            ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
    };
    public static final String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " IS NOT NULL";
    public static final String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME_PRIMARY + " ASC";

    private ContactsQuery() {
    }
}
