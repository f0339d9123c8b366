/*
 * Returns another String flag from the measurement flag holder, read on each call, with the value
 * passed through without a null check.
 */
package app.tasks2;

import java.util.List;

public final class StringFlagSupplier implements LoadAccountTask {
    public static final StringFlagSupplier INSTANCE = new StringFlagSupplier();

    @Override
    public final Object supply() {
        List flags = ConfigFlags.all;
        ((com.google.android.gms.internal.measurement.G3_2) com.google.android.gms.internal.measurement.E3_2.q.get()).getClass();
        return (String) com.google.android.gms.internal.measurement.G3_2.w0.b();
    }
}
