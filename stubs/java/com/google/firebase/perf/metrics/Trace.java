/*
 * Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance Monitoring,
 * firebase-perf), which the registry does not serve. It keeps only the members the app calls: a
 * named timer with counters and attributes held in memory and sent nowhere.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, Long> metrics = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private long startTimeMs = -1;
    private long stopTimeMs = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTimeMs = SystemClock.elapsedRealtime();
        stopTimeMs = -1;
    }

    public void stop() {
        if (startTimeMs >= 0 && stopTimeMs < 0) {
            stopTimeMs = SystemClock.elapsedRealtime();
        }
    }

    public void incrementMetric(String metricName, long incrementBy) {
        Long current = metrics.get(metricName);
        metrics.put(metricName, (current == null ? 0L : current) + incrementBy);
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }
}
