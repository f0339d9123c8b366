/*
 * Declares the generic type ArrayList<AlertEvent>, so Gson can rebuild stored alert lists.
 */
package com.renlelix.fcm;

import com.velrotro.android.AlertEvent;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class AlertListTypeTokenOne extends TypeToken<ArrayList<AlertEvent>> {	
    public AlertListTypeTokenOne() {}
}
