package app.io;

import com.velrotro.android.ParcelPreconditions;

import java.util.concurrent.TimeUnit;

/** A timeout that has no timeout or deadline. */
public final class NoOpTimeout extends ActivationTask {

    /**
     * Deadlines are ignored; the same instance is returned so chained calls still work.
     */
    @Override
    public final ActivationTask deadline(long deadlineNanoTime) {
        // No op.
        return this;
    }

    @Override
    public final void clearDeadline() {
        // No op.
    }

    @Override
    public final ActivationTask setTimeout(long timeout, TimeUnit unit) {
        // The unit is null-checked even though it is never used, so null callers fail here.
        ParcelPreconditions.checkNotNullParameter(unit, "unit");
        // No op.
        return this;
    }
}
