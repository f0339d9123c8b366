/*
 * Loads alert events from JSON stored in the fragment's preferences off the main thread, then
 * merges them into the fragment's list adapter. doInBackground reloads settings and parses the
 * PS_ALERT_EVENTS_JSON string into the fragment's items. onPostExecute prepends each item the
 * adapter lacks, refreshes the list, and reveals the empty-state layout when nothing was loaded.
 */
package com.velrotro.android;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public final class LoadAlertEventsTask extends AsyncTask<String, Object, Boolean> {

    public final ItemsListFragment fragment;

    public LoadAlertEventsTask(ItemsListFragment alertEventsFragment) {
        fragment = alertEventsFragment;

    }

    @Override
    public final void onPreExecute() {

    }


    @Override
    public final Boolean doInBackground(String... args) {
        ItemsListFragment fragment = this.fragment;

        ServiceUtils.reloadSettings(fragment.getActivity(), fragment.app);
        ArrayList<AlertEvent> alertEvents = new ArrayList<AlertEvent>();
        // A blank string skips parsing and leaves an empty list; a parse failure is printed and
        // also leaves the list empty.
        String linkEventsStr = fragment.prefs.getString("PS_ALERT_EVENTS_JSON", "");
        try {
            if (!linkEventsStr.trim().equals("")) {
                Gson parser = new Gson();
                alertEvents = (ArrayList<AlertEvent>) parser.fromJson(linkEventsStr, new AlertEventsTypeToken().getType());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // items is written on the background thread and read later in onPostExecute.
        fragment.items = alertEvents;

        return null;
    }

    @Override
    public final void onPostExecute(Boolean result) {

        ItemsListFragment fragment = this.fragment;

        try {
            NotificationListAdapter adapter = fragment.adapter;

            if (fragment.items != null) {
                for (int i = 0; i < fragment.items.size(); i++) {
                    AlertEvent alert = fragment.items.get(i);
                    // contains relies on AlertEvent.equals; each new item is inserted at index 0,
                    // so new items end up above older entries in reverse of their stored order.
                    if (adapter.items.contains(alert)) {
                    } else {
                        ArrayList<AlertEvent> items = adapter.items;
                        items.add(0, alert);
                    }
                }
            }
            adapter.notifyDataSetChanged();

            fragment.setContentShown(true);
            // Checks the loaded items, not the adapter, so the empty layout shows when nothing was
            // stored even if the adapter still holds entries.
            if (fragment.items.size() == 0) {
                fragment.rootLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }
}
