/*
 * Captures the generic type ArrayList<AlertEvent> so Gson can deserialize alert lists.
 */
package com.velrotro.android;

import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

class AlertEventsTypeToken extends TypeToken<ArrayList<AlertEvent>> {
    public AlertEventsTypeToken() {
    }
}
