/*
 * Limits beacon sends with two fixed windows of five minutes and ten seconds. isRateLimited is
 * synchronized and counts every call, refused ones included, then refuses once either count passes
 * its maximum.
 */
package app.telemetry;

import com.sun.jna.m_2;

public final class BeaconRateLimiter {
    public final int maxPerFiveMinutes;
    public final int maxPerTenSeconds;
    public long minuteWindowStart;
    public int minuteCount = 0;
    public long tenSecondWindowStart;
    public int tenSecondCount = 0;

    public BeaconRateLimiter(int maxPerFiveMinutes, int maxPerTenSeconds) {
        this.maxPerFiveMinutes = maxPerFiveMinutes;
        this.maxPerTenSeconds = maxPerTenSeconds;
        this.minuteWindowStart = System.currentTimeMillis();
        this.tenSecondWindowStart = System.currentTimeMillis();
    }

    public final synchronized boolean isRateLimited() {
        long currentTimeMillis = System.currentTimeMillis();
        // Reset each counter once its time window has elapsed.
        if (this.minuteWindowStart + 300000 < currentTimeMillis) {
            // A window resets only when strictly more than its length has passed, so a call
            // exactly 300000 ms after the start still counts in the old window.
            this.minuteWindowStart = currentTimeMillis;
            this.minuteCount = 0;
        }
        if (this.tenSecondWindowStart + 10000 < currentTimeMillis) {
            this.tenSecondWindowStart = currentTimeMillis;
            this.tenSecondCount = 0;
        }
        this.minuteCount++;
        this.tenSecondCount++;
        // With a maximum of 3, the fourth call in a window returns true; the five-minute check
        // runs first, so its message is the one logged when both limits are passed.
        if (this.minuteCount > this.maxPerFiveMinutes) {
            m_2.h("Exceeded maximum beacon per 5 minutes: " + this.minuteCount + "/" + this.maxPerFiveMinutes);
            return true;
        }
        if (this.tenSecondCount <= this.maxPerTenSeconds) {
            return false;
        }
        m_2.h("Exceeded maximum beacon per 10 seconds: " + this.tenSecondCount + "/" + this.maxPerTenSeconds);
        return true;
    }
}
