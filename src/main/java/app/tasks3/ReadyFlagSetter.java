/*
 * Sets the owner fragment's ready flag under that fragment's monitor, then asks it to proceed.
 */
package app.tasks3;

public final class ReadyFlagSetter {
    public final WesternUnionFormFragment owner;

    public ReadyFlagSetter(WesternUnionFormFragment owner) {
        this.owner = owner;
    }

    public final void markReady() {
        WesternUnionFormFragment fragment;
        WesternUnionFormFragment target = fragment = this.owner;
        synchronized (fragment) {
            target.ready = true;
        }
        // Runs after the lock is released.
        this.owner.proceed();
    }
}
