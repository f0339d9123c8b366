package app.directions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions answer (routes, each with legs and steps whose "polyline" holds encoded
 * points). Each route becomes a list whose entry 0 holds "distance" and entry 1 "duration" (the
 * texts of its first leg) and whose further entries hold the "lat" and "lng" of each point along
 * the way, decoded from the steps' polylines.
 */
public final class DirectionsJsonParser {
    private DirectionsJsonParser() {
    }

    public static ArrayList<List<HashMap<String, String>>> parse(JSONObject directionsJson) throws JSONException {
        ArrayList<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray routeList = directionsJson.getJSONArray("routes");
        for (int routeIndex = 0; routeIndex < routeList.length(); routeIndex++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray legs = routeList.getJSONObject(routeIndex).getJSONArray("legs");
            for (int legIndex = 0; legIndex < legs.length(); legIndex++) {
                JSONObject leg = legs.getJSONObject(legIndex);
                if (legIndex == 0) {
                    HashMap<String, String> distance = new HashMap<>();
                    distance.put("distance", leg.getJSONObject("distance").getString("text"));
                    path.add(distance);
                    HashMap<String, String> duration = new HashMap<>();
                    duration.put("duration", leg.getJSONObject("duration").getString("text"));
                    path.add(duration);
                }
                JSONArray steps = leg.getJSONArray("steps");
                for (int stepIndex = 0; stepIndex < steps.length(); stepIndex++) {
                    String encoded = steps.getJSONObject(stepIndex).getJSONObject("polyline").getString("points");
                    for (double[] point : decode(encoded)) {
                        HashMap<String, String> entry = new HashMap<>();
                        entry.put("lat", Double.toString(point[0]));
                        entry.put("lng", Double.toString(point[1]));
                        path.add(entry);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /** The points of an encoded polyline (five-bit chunks, 1e5 precision, deltas from the previous point). */
    static List<double[]> decode(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] values = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                values[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += values[0];
            lng += values[1];
            points.add(new double[] {lat / 1E5, lng / 1E5});
        }
        return points;
    }
}
