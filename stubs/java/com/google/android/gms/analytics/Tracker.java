/*
 * Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics for Android v4), which is
 * discontinued and not served by the registry. It keeps only the members the app calls: the
 * current screen name, and send, which stamps each hit with that screen and keeps it in memory.
 * Nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.put("&tid", trackingId);
        hit.putAll(params);
        hits.add(hit);
    }
}
