package com.velrotro.android;

import java.util.ArrayList;

/**
 * Carries the generic type ArrayList<AlertEvent> so the JSON parser can build a typed list.
 */
class AlertEventsTypeToken extends W5.a_2<ArrayList<AlertEvent>> {
    public AlertEventsTypeToken() {
    }
}
