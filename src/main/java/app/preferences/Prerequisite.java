/*
 * Holds a nullable name and a prerequisiteId that the constructor requires to be non-null,
 * throwing otherwise.
 */
package app.preferences;

import kotlin.jvm.internal.Intrinsics;

public final class Prerequisite {
    public Prerequisite(String name, String prerequisiteId) {
        Intrinsics.checkNotNull(prerequisiteId, "prerequisiteId");
        this.name = name;
        this.prerequisiteId = prerequisiteId;
    }
    public final String name;
    public final String prerequisiteId;
}
