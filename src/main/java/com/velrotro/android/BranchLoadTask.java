/*
 * Loads branch locations on a background thread into lists held by FindUsActivity, then updates
 * that activity's map or search views. Mode 0 fills allBranches with every branch around the
 * user's position and drives the map screen behind a progress dialog. Any other mode runs a
 * filtered search into adapterBranches and refreshes the branch list. AsyncTask calls
 * onPreExecute, doInBackground and onPostExecute in that order, so the list and progress state are
 * set before the fetch and the results are read only after it.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import app.cardentry.DialogCancelListener;
import app.util2.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BranchLoadTask extends AsyncTask< String, Object, Boolean > {
	public int mode;
	public final FindUsActivity activity;
	public BranchLoadTask(FindUsActivity activity, int mode) { this.mode = mode; this.activity = activity; }
		
		// Mode 0 loads all branches, any other mode searches with the given filter
		public final void fetchLocations(String... params) {
			
			switch(this.mode) {
			case 0:{try {
				// Mode 0 sends code 101 with an empty filter around userLatLng; search mode sends
				// 103 with its filter.
				MyApplication app = this.activity.app; JSONObject requestResult = com.bumptech.glide.ServiceRequests.fetchBranchLocations(this.activity.userLatLng.latitude, this.activity.userLatLng.longitude, 101, app, "");
	            // Only a status of 1 reads the data array; any other status, or a thrown
	            // exception, leaves allBranches empty, which refreshUi reports as a load error.
	            if (requestResult.getInt("status") == 1) {
	                JSONArray dataArray = requestResult.getJSONArray("data");
	                for (int branchIndex = 0; branchIndex < dataArray.length(); branchIndex++) {
	                 // Each entry has its own try, so an entry missing any of keys "1" to "9" is
	                 // skipped while the rest still load.
	                 try{JSONObject branchObject = dataArray.getJSONObject(branchIndex);
                        long branchID = branchObject.getLong("1");
                        int remoteBranchID = branchObject.getInt("2");
                        String branchName = branchObject.getString("3");
                        String branchAddress = branchObject.getString("4");
                        double lat = branchObject.getDouble("5");
                        double lng = branchObject.getDouble("6");
                        String contactNumber = branchObject.getString("7");
                        String branchEmail = branchObject.getString("8");
                        branchObject.getString("9");
                        
	                	BranchLocation aBranchItem = new BranchLocation(branchID, remoteBranchID, branchName, branchAddress, lat, lng, contactNumber, branchEmail);
	                	this.activity.allBranches.add(aBranchItem); }
	                 catch(JSONException jsonException) {jsonException.toString();} } } } 
				catch (Exception e) { e.toString(); } break; }
			// Search mode needs the filter as the first argument to execute; params[0] is read
			// outside the try.
			default: String loadFilter = params[0]; try {
				MyApplication app = this.activity.app; JSONObject requestResult = com.bumptech.glide.ServiceRequests.fetchBranchLocations(this.activity.userLatLng.latitude, this.activity.userLatLng.longitude, 103, app, loadFilter);
	            if (requestResult.getInt("status") == 1) {
	                JSONArray dataArray = requestResult.getJSONArray("data");
	                for (int branchIndex = 0; branchIndex < dataArray.length(); branchIndex++) {
	                 try{JSONObject branchObject = dataArray.getJSONObject(branchIndex);
                        long branchID = branchObject.getLong("1");
                        int remoteBranchID = branchObject.getInt("2");
                        String branchName = branchObject.getString("3");
                        String branchAddress = branchObject.getString("4");
                        double lat = branchObject.getDouble("5");
                        double lng = branchObject.getDouble("6");
                        String contactNumber = branchObject.getString("7");
                        String branchEmail = branchObject.getString("8");
                        branchObject.getString("9");
                        
	                	BranchLocation aBranchItem = new BranchLocation(branchID, remoteBranchID, branchName, branchAddress, lat, lng, contactNumber, branchEmail);
	                	// Matches go into adapterBranches, which backs the branch list that
	                	// refreshUi shows and redraws.
	                	this.activity.adapterBranches.add(aBranchItem); }
	                 catch(JSONException jsonException) {jsonException.toString();} } } } 
				catch (Exception e) { e.toString(); } break; }
			
	    }

		@Override
		public final Boolean doInBackground(String... params) {
			
			// Both cases call fetchLocations, which switches on mode itself; the null result is
			// passed to onPostExecute, which does not read it.
			switch	(this.mode) {
			case 0: this.fetchLocations(params); break;
			default: this.fetchLocations(params); break; }
			return null;
	    }
		
		@Override
	    public final void onPostExecute(Boolean result) {
	    	this.refreshUi();
	    }
		
		public final void refreshUi() { 
			
			switch(this.mode) {
		case 0: try {
			
			// Dismisses the dialog opened in onPreExecute, then wires the map and applies the
			// activity's filter, highlight and last-location updates.
			if (this.activity.progressDialog.isShowing()) {
	        	this.activity.progressDialog.dismiss();
	        } FindUsActivity.setupMapListeners(this.activity);
	        
            this.activity.filterByType(1);
            
            this.activity.highlightBranch(-1);
            this.activity.updateLastLocation();
            // An empty allBranches shows an error dialog and hides the map overlay and footer; the
            // title, message and button use resources when language is FR and English text
            // otherwise.
            if(this.activity.allBranches.isEmpty()) {
            	this.activity.dialog = new AlertDialog.Builder(activity).create();
            	this.activity.dialog.setTitle(DeviceInfo.sorryLabel(this.activity, this.activity.app));
            	this.activity.dialog.setMessage(this.activity.app.settings.language.equals("FR") ? activity.getResources().getString(R.string.error_load_msg_suffix) 
            			: "An error occurred while loading data");
            	this.activity.dialog.setButton(AlertDialog.BUTTON_POSITIVE, this.activity.app.settings.language.equals("FR") ? activity.getResources().getString(R.string.dialog_ok_button)
            			: "OKAY", new DialogCancelListener(5, this));
            	this.activity.dialog.show();
            	this.activity.mapOverlay.setVisibility(View.GONE);
            	this.activity.footerLayout.setVisibility(View.GONE);
            }else {
            	
            	this.activity.footerLayout.setVisibility(View.VISIBLE); this.activity.mapOverlay.setVisibility(View.VISIBLE);
            	}
            }catch(Exception ex) {} break; 
		// Search mode: the progress bar gives way to the clear button, the list shows only when
		// adapterBranches has items, and the adapter is told to redraw.
		default: this.activity.progressBar.setVisibility(View.GONE); this.activity.clearButton.setVisibility(View.VISIBLE);
		if (!this.activity.adapterBranches.isEmpty()) {
	        	this.activity.branchList.setVisibility(View.VISIBLE); } else{
	        		
	        	this.activity.branchList.setVisibility(View.GONE); }
		this.activity.branchAdapter.notifyDataSetChanged(); break; }
		}

		@Override
		public final void onPreExecute() { 
			
			switch(this.mode) {
			// Clearing allBranches first keeps a reload from adding to the previous results.
			case 0: this.activity.allBranches.clear(); int index = FindUsActivity.NO_SELECTION;
			 this.activity.progressDialog.setMessage(DeviceInfo.loadingLabel(this.activity, this.activity.app));
			this.activity.progressDialog.show(); break;
			// Search mode swaps the search button for the progress bar, which refreshUi hides
			// again.
			default: this.activity.progressBar.setVisibility(View.VISIBLE); this.activity.searchButton.setVisibility(View.GONE); break; } }
		
	/**
	 * marker is ignored. A mode of 1 keeps search mode, and any other value becomes mode 0.
	 */
	public BranchLoadTask(FindUsActivity activity, int mode, int marker) { this(activity, mode != 1 ? 0 : 1); }
}
