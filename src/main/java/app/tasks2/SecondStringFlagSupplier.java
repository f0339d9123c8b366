/*
 * Returns a String flag read fresh from the measurement flag holder on each call; unlike the Long
 * suppliers, it has no null check on the value.
 */
package app.tasks2;

import java.util.List;

public final class SecondStringFlagSupplier implements LoadAccountTask {
    public static final SecondStringFlagSupplier INSTANCE = new SecondStringFlagSupplier();

    @Override
    public final Object supply() {
        List flags = ConfigFlags.all;
        ((com.google.android.gms.internal.measurement.G3_2) com.google.android.gms.internal.measurement.E3_2.q.get()).getClass();
        return (String) com.google.android.gms.internal.measurement.G3_2.k.b();
    }
}
