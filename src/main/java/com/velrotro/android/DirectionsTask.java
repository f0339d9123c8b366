/*
 * Fetches and draws a route in two chained background tasks. A mode 0 task downloads the text at
 * the given URL and, when done, starts a mode 1 task with that text. Mode 1 parses it into routes
 * with DirectionsJsonParser and then, on the main thread, draws a polyline on the activity's map,
 * shows the trip duration and fits the camera to the line. The mode field picks both the
 * background work and the post-execution step, so each instance runs only one stage.
 */
package com.velrotro.android;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import app.directions.DirectionsJsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class DirectionsTask extends AsyncTask{
	public int mode;
	public final MortgageDetailMapActivity activity;
	
	public DirectionsTask(MortgageDetailMapActivity mapActivity, int taskMode){
		super();
		mode = taskMode;
		activity = mapActivity;
	}

	// Any mode other than 1 falls back to 0.
	public DirectionsTask(MortgageDetailMapActivity mapActivity, int taskMode, int variant){
		this(mapActivity, taskMode == 1 ? 1 : 0);
	}
	
	@Override
	public final Object doInBackground(Object[] objParams){
	    // Callers execute with no arguments or with strings, which arrive as an Object array; the string
	    // cases read a String[].
	    if (objParams.getClass() == Object[].class && java.util.Arrays.stream(objParams).allMatch(String.class::isInstance)) {
	        objParams = java.util.Arrays.copyOf(objParams, objParams.length, String[].class);
	    }
		switch(mode){
		default:
			String[] jsonTexts = (String[]) objParams;
			List<List<HashMap<String, String>>> routes = null;
			try{
				// An empty argument array throws here inside the try, as does malformed JSON, so
				// either case returns null routes.
				JSONObject jObject = new JSONObject(jsonTexts[0]);
		        routes = DirectionsJsonParser.parse(jObject);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			
			 return routes;
		
		case 0:
			String[] urls = (String[]) objParams;
			// Stays empty when the download fails, and that empty text is still passed on to the
			// parse stage.
			String data = "";
			try{
				data = com.bumptech.glide.ServiceRequests.downloadUrl(urls[0]);
			}
			catch(Exception e){
				e.toString();
			}
			
			return data;
		}
	}
	
	@Override
	public final void onPostExecute(Object objResult){
		switch(mode){
		default:
			List<List<HashMap<String, String>>> routes = (List<List<HashMap<String, String>>>) objResult; 
			
			PolylineOptions lineOptions = null;
			String distance = "";
			String duration = "";
			
			if (routes != null && routes.size() >= 1){
				// traversing through routes
				for (int i = 0; i < routes.size(); i++){
					LatLng currentLatLng;
					List<LatLng> points = new ArrayList<LatLng>();
					// Rebuilt for each route, so with several routes only the last one's line is
					// drawn and framed.
					lineOptions = new PolylineOptions();
					List<HashMap<String, String>> path = routes.get(i);

					// In each path, the map at index 0 carries the distance, index 1 the duration,
					// and every later map one lat/lng point.
					for (int j = 0; j < path.size(); j++){
						HashMap<String, String> point = path.get(j);
						if (j == 0)
							distance = point.get("distance");
						
						else if (j == 1)
							duration = point.get("duration");
						
						else{
							double lat = Double.parseDouble(point.get("lat"));
							double lng = Double.parseDouble(point.get("lng"));
							currentLatLng = new LatLng(lat, lng);

							points.add(currentLatLng);
						}
					}

					lineOptions.addAll(points);
					lineOptions.width(activity.getResources().getInteger(R.integer.directions_polyline_width));
					lineOptions.color(activity.getResources().getColor(R.color.map_directions_polyline));
				}

				// Shortens unit words, e.g. "1 hours 20 mins" becomes "1 hr 20 min"; the duration
				// shown is the one read from the last route.
				String shortDuration = duration.replace("hours", "hr");
				shortDuration = shortDuration.replace("mins", "min");
				activity.durationText.setText(shortDuration);
				activity.durationText.setVisibility(View.VISIBLE);

				activity.googleMap.addPolyline(lineOptions);

				LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
				List<LatLng> points = lineOptions.getPoints();

				for(LatLng latLng : points)
					boundsBuilder.include(latLng);

				// Frames every point of the drawn line with 50 pixels of padding.
				activity.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
			}
		
			break;
		
		case 0:
			String json = (String) objResult;
			String[] taskParams = new String[]{json};
			super.onPostExecute(json);

        	// The parse stage runs as a new task because an AsyncTask instance can execute only
        	// once.
        	DirectionsTask parallelTask = new DirectionsTask(activity, 1);
        	parallelTask.execute(taskParams);
		}
	}
}
