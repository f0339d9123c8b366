/*
 * Two-stage AsyncTask chain that fetches a route and draws it on OtherCountryHomeFragment's map. A
 * task built with caseIndex 0 downloads the text at the URL in params[0] in the background. Back
 * on the UI thread it starts a second task with caseIndex 1 on that text. The second task parses
 * the text with DirectionsJsonParser into routes, then on the UI thread builds a polyline, writes
 * the duration into grabDealText and fits the camera to the line. host and requestId are passed
 * unchanged from the first task to the second.
 */
package com.velrotro.android;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.directions.DirectionsJsonParser;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * case 0 : fetches the raw data for params[0] and hands it to a new parser task
 * other cases : parse the routes and draw the last one on the host's map
 */
public final class RouteFetchTask extends AsyncTask<String, Void, Object> {
    /**
     * 0 selects the download stage; every other value selects parse-and-draw.
     */
    public final int caseIndex;
    public final OtherCountryHomeFragment host;
    /**
     * Only copied into the parser task; neither stage otherwise reads it.
     */
    public final int requestId;

    public RouteFetchTask(OtherCountryHomeFragment host, int requestId, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = host;
        this.requestId = requestId;
    }

    @Override
    public Object doInBackground(String... params) {
        Object result = null;
        switch (caseIndex) {
            case 0: {
                // Starting from "" means a failed download yields an empty string, not null. The
                // parse stage then throws on new JSONObject(""), leaves routes null, and nothing
                // is drawn.
                String data = "";
                try {
                    data = com.bumptech.glide.ServiceRequests.downloadUrl(params[0]);
                } catch (Exception e) {
                }
                return data;
            }
            default: {
                // Stays null when parsing throws; the draw stage's routes.size() then throws
                // NullPointerException, which its catch swallows.
                ArrayList routes = null;

                try {
                    // Starts parsing data
                    routes = DirectionsJsonParser.parse(new JSONObject(params[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = routes;
                break;
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(Object result) {
        switch (caseIndex) {
            case 0: {
                super.onPostExecute((String) result);
                // Parsing the data in non-ui thread
                try {
                    // Parsing runs as its own task so JSON work stays off the UI thread. execute
                    // is legal here because onPostExecute runs on the UI thread.
                    RouteFetchTask parserTask = new RouteFetchTask(host, requestId, 1);
                    parserTask.execute((String) result);
                } catch (Exception e) {
                }
                break;
            }
            default: {
                // Each route is a list of maps: index 0 carries "distance", index 1 "duration",
                // and later ones "lat"/"lng" strings, as the loop below reads them.
                List<List<HashMap<String, String>>> routes = (List<List<HashMap<String, String>>>) result;
                ArrayList<LatLng> points = null;
                PolylineOptions lineOptions = null;
                String distance = "";
                String duration = "";

                // Traversing through all the routes
                try {
                    // An empty route list changes nothing, not even the deal text.
                    if (routes.size() >= 1) {
                        for (int i = 0; i < routes.size(); i++) {
                            // Recreated for each route, so after the loop only the last route's
                            // points survive, and duration likewise holds the last route's value.
                            points = new ArrayList<LatLng>();
                            lineOptions = new PolylineOptions();

                            // Fetching i-th route
                            List<HashMap<String, String>> path = routes.get(i);

                            // Fetching all the points in i-th route
                            for (int j = 0; j < path.size(); j++) {
                                HashMap<String, String> point = path.get(j);

                                // Example: a path of 5 maps yields distance from map 0, duration
                                // from map 1, and 3 LatLng points from maps 2 to 4.
                                if (j == 0) { // Get distance from the list
                                    distance = point.get("distance");
                                    continue;
                                } else if (j == 1) { // Get duration from the list
                                    duration = point.get("duration");
                                    continue;
                                }

                                // parseDouble throws on a missing or non-numeric value, and the
                                // outer catch then abandons the text, the polyline and the camera
                                // move.
                                double lat = Double.parseDouble(point.get("lat"));
                                double lng = Double.parseDouble(point.get("lng"));
                                LatLng position = new LatLng(lat, lng);

                                points.add(position);
                            }

                            // Adding all the points in the route to LineOptions
                            lineOptions.addAll(points);
                            lineOptions.width(host.getResources().getInteger(R.integer.route_line_width));
                            lineOptions.color(host.getResources().getColor(R.color.route_line));

                        }

                        // Example: "1 hours 5 mins" becomes "1 hr 5 min".
                        String durationText = duration.replace("hours", "hr").replace("mins", "min");
                        host.grabDealText.setText("Grab a Deal - "+durationText);

                        // Drawing the last route's polyline on the map
                        host.mapHandle.addPolyline(lineOptions);

                        // If the last route has only its two header maps, the builder is empty and
                        // build() throws IllegalStateException. The catch swallows it after the
                        // polyline was already added, so the camera is not moved.
                        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                        for (LatLng latLng : lineOptions.getPoints()) {
                            boundsBuilder.include(latLng);
                        }
                        // The 50 is padding in pixels around the bounds.
                        host.mapHandle.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
                    }
                } catch (Exception e) {

                }
                break;
            }
        }
    }
}
