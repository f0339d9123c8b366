/*
 * Records the stop time and the elapsed milliseconds since a start set elsewhere; stop does
 * nothing while startMillis is 0.
 */
package app.telemetry;

public final class ElapsedTimer {
    public long startMillis;
    public long stopMillis;
    public long elapsedMillis;

    public final void stop() {
        if (this.startMillis != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            this.stopMillis = currentTimeMillis;
            this.elapsedMillis = currentTimeMillis - this.startMillis;
        }
    }
}
