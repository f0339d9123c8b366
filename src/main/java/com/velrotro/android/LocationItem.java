/*
 * Holds a location's name and id as public mutable fields, and toString renders them as
 * Locations{name='...', locationid='...'}.
 */
package com.velrotro.android;

import util.StringUtil;

public final class LocationItem {
    public String name;
    public String locationId;

    @Override
    public final String toString() {
        return StringUtil.concat(new StringBuilder("Locations{name='").append(this.name).append("', locationid='"), this.locationId, "'}");
    }
}
