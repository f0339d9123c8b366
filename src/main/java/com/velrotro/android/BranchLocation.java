package com.velrotro.android;

/**
 * A branch or ATM of the bank as FTCHBANKLOC lists it: its id, its kind (type 1 branch, 2 ATM,
 * 3 agent, as the find-us filters tell them apart), name, street address, position, phone number
 * and e-mail address.
 */
public final class BranchLocation {
    public final long id;
    public final int type;
    public final String name;
    public final String address;
    public final double latitude;
    public final double longitude;
    public final String phone;
    public final String email;

    public BranchLocation(long id, int type, String name, String address, double latitude, double longitude,
            String phone, String email) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.phone = phone;
        this.email = email;
    }
}
