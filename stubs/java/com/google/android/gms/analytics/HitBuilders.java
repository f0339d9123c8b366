/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics for Android v4),
 * which is discontinued and not served by the registry. It keeps only the screen-view builder the
 * app calls; build() gives the hit's parameters as the real builder does.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
