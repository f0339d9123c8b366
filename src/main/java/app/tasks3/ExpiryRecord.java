/*
 * Immutable pair of a revision number and an expiry date; the constructor's third argument is
 * discarded.
 */
package app.tasks3;

import java.util.Date;

public final class ExpiryRecord {
    public final int revision;
    public final Date expiresAt;

    public ExpiryRecord(int revision, Date date, int unused) {
        this.revision = revision;
        this.expiresAt = date;
    }
}
