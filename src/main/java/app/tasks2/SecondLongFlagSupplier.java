/*
 * Returns a second Long flag from the measurement flag holder, read fresh on each call. Calling
 * getClass on the value throws NullPointerException when it is null.
 */
package app.tasks2;

import java.util.List;

public final class SecondLongFlagSupplier implements LoadAccountTask {
    public static final SecondLongFlagSupplier INSTANCE = new SecondLongFlagSupplier();

    @Override
    public final Object supply() {
        List flags = ConfigFlags.all;
        ((com.google.android.gms.internal.measurement.G3_2) com.google.android.gms.internal.measurement.E3_2.q.get()).getClass();
        Long value = (Long) com.google.android.gms.internal.measurement.G3_2.U.b();
        value.getClass();
        return value;
    }
}
