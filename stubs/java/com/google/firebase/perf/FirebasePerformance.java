/*
 * Stand-in for com.google.firebase.perf.FirebasePerformance (Firebase Performance Monitoring,
 * firebase-perf), which the registry does not serve. It keeps only the members the app calls;
 * traces are timed and counted in memory and sent nowhere.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {
    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    /** Creates a trace that is not started yet. */
    public Trace newTrace(String traceName) {
        return new Trace(traceName);
    }

    /** Creates and starts a trace. */
    public static Trace startTrace(String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}
