package com.velrotro.android;

import android.provider.ContactsContract;

/**
 * Columns PhoneEntryFragment's loader reads from the device owner's profile rows, in the order of
 * its cursor indexes: email, email is-primary, family and given name, phone number, phone
 * is-primary, photo and the row's MIME type.
 */
public final class ProfileQuery {
    public static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Email.ADDRESS,
            ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
            ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
            ContactsContract.CommonDataKinds.Photo.PHOTO_URI,
            ContactsContract.Data.MIMETYPE,
    };

    private ProfileQuery() {
    }
}
