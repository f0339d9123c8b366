/*
 * Returns a Long flag that is read on each call from the measurement flag holder, which is fetched
 * first. Calling getClass on the value throws NullPointerException if it is null.
 */
package app.tasks2;

import java.util.List;

public final class LongFlagSupplier implements LoadAccountTask {
    public static final LongFlagSupplier INSTANCE = new LongFlagSupplier();

    @Override
    public final Object supply() {
        List flags = ConfigFlags.all;
        ((com.google.android.gms.internal.measurement.G3_2) com.google.android.gms.internal.measurement.E3_2.q.get()).getClass();
        Long value = (Long) com.google.android.gms.internal.measurement.G3_2.A.b();
        value.getClass();
        return value;
    }
}
