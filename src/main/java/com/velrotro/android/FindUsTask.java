/*
 * Downloads and draws a route in two chained background steps, choosing its work by mode. Mode 0
 * fetches a URL's text off the main thread, then starts a mode-1 task with the same requestId and
 * target. Mode 1 parses that text as JSON into routes and builds a polyline on the main thread. If
 * the request still matches the activity's selected item, mode 1 shows the duration and draws the
 * route on both maps. Any other mode saves requestId through a StatementFragment's preference
 * editor. For modes 0 and 1 the target must be a FindUsActivity.
 */
package com.velrotro.android;

import android.os.AsyncTask;
import android.view.View;

import app.directions.DirectionsJsonParser;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;


import com.google.android.gms.maps.CameraUpdateFactory;

public final class FindUsTask extends AsyncTask {
    public final int mode;
    public final Object target;
    public final int requestId;

    public FindUsTask(int requestId, int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
        this.requestId = requestId;
    }

    @Override
    public final Object doInBackground(Object[] input) {
        // Callers execute with no arguments or with strings, which arrive as an Object array; the string
        // cases read a String[].
        if (input.getClass() == Object[].class && java.util.Arrays.stream(input).allMatch(String.class::isInstance)) {
            // The typed copy lets the String[] casts below succeed. allMatch is true for an empty
            // array, so no arguments give an empty String[]. Reading index 0 then throws, which
            // leads to "" in mode 0 and null in mode 1.
            input = java.util.Arrays.copyOf(input, input.length, String[].class);
        }
        switch (this.mode) {
            case 0: {
                String result;
                try {
                    // Any failure becomes "", which the chained mode-1 task cannot parse as a
                    // JSONObject. That task therefore returns null and nothing is drawn.
                    result = com.bumptech.glide.ServiceRequests.downloadUrl(((String[]) input)[0]);
                } catch (Exception e) {
                    e.toString();
                    result = "";
                }

                return result;
            }
            case 1: {
                ArrayList mapList = null;
                try {
                    JSONObject mapData = new JSONObject(((String[]) input)[0]);
                    // On a parse failure mapList stays null, which onPostExecute handles the same
                    // way as an empty route list.
                    mapList = DirectionsJsonParser.parse(mapData);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return mapList;
            }
            default:
                try {
                    FindUsTask findUsTask = this;
                    // The requestId is stored as the statement period. A target of any other type
                    // throws a ClassCastException, which is caught, so nothing is saved.
                    StatementFragment statementFragment = (StatementFragment) findUsTask.target;
                    statementFragment.prefsEditor.putInt("PS_STATEMENT_PERIOD", findUsTask.requestId);
                    statementFragment.prefsEditor.commit();
                } catch(Exception e) {
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                super.onPostExecute((String) result);
                // onPostExecute runs on the main thread, so a new task can be started from here.
                FindUsTask downloadTask = new FindUsTask(this.requestId, 1, (FindUsActivity) this.target);
                String[] mapList = new String[]{(String) result};
                downloadTask.execute(mapList);

                break;
            case 1:
                if (result != null && ((List) result).size() >= 1) {
                    PolylineOptions polyLineOptions = null;
                    String distance = "";
                    String duration = "";

                    // In each path, entry 0 holds the distance, entry 1 the duration, and the rest
                    // hold lat/lng strings. The options and strings are replaced on every pass, so
                    // with two routes only route 1 is drawn.
                    for (int routeIndex = 0; routeIndex < ((List) result).size(); ++routeIndex) {
                        ArrayList points = new ArrayList();
                        polyLineOptions = new PolylineOptions();
                        List path = (List) ((List) result).get(routeIndex);

                        for (int pointIndex = 0; pointIndex < path.size(); ++pointIndex) {
                            HashMap point = (HashMap) path.get(pointIndex);
                            if (pointIndex == 0) {
                                distance = (String) point.get("distance");
                            } else if (pointIndex == 1) {
                                duration = (String) point.get("duration");
                            } else {
                                double lat = Double.parseDouble((String) point.get("lat"));
                                double lng = Double.parseDouble((String) point.get("lng"));
                                LatLng position = new LatLng(lat, lng);
                                points.add(position);
                            }
                        }

                        polyLineOptions.addAll(points);
                        polyLineOptions.width(((FindUsActivity) this.target).getResources().getInteger(R.integer.map_polyline_width));
                        polyLineOptions.color(((FindUsActivity) this.target).getResources().getColor(R.color.theme_blue));
                    }

                    // A result that arrives after the user picked another item has a different
                    // requestId and is not drawn.
                    if (this.requestId == ((FindUsActivity) this.target).selectedIndex) {
                        ((FindUsActivity) this.target).mediumLabel.setText(duration.replace("hours", "hr").replace("mins", "min"));
                        ((FindUsActivity) this.target).routeInfo.setVisibility(View.VISIBLE);
                        ((FindUsActivity) this.target).directionsLayout.setVisibility(View.VISIBLE);
                        ((FindUsActivity) this.target).primaryRoute = ((FindUsActivity) this.target).primaryMap.addPolyline(polyLineOptions);
                        ((FindUsActivity) this.target).secondaryRoute = ((FindUsActivity) this.target).secondaryMap.addPolyline(polyLineOptions);
                        // The bounds cover every point of the drawn route. newLatLngBounds then
                        // fits them with 50 pixels of padding on each side.
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                        for (LatLng position : polyLineOptions.getPoints()) {
                            boundsBuilder.include(position);
                        }

                        ((FindUsActivity) this.target).secondaryMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
                    }
                }

                return;
            default:
                // Any other mode has nothing to update on the main thread.
                super.onPostExecute(result);
                return;
        }
    }
}
