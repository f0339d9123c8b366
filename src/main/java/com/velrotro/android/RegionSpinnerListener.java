/*
 * Selection listener for two spinners of RegionFilterFragment: kind 0 handles the region spinner
 * and any other kind the county spinner. Both ignore position 0, so the first row acts as a prompt
 * that changes nothing. A region selection reveals the county container and stores the region's
 * code and name in the fragment's fields and arrays. It also clears the location and calls
 * selectRegion with a name chosen from the code. A county selection stores the county name as the
 * location.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

public final class RegionSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final RegionFilterFragment owner;

    public RegionSpinnerListener(RegionFilterFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long rowId) {
        int kind = this.kind;
        RegionFilterFragment regionFilterFragment = this.owner;
        switch (kind) {
            case 0:
                if (position > 0) {
                    // The row at the same index in regions is used, so that list must line up with
                    // the spinner's entries. Each row is a map read with the string keys "3" for
                    // the code and "2" for the name.
                    HashMap region = (HashMap) regionFilterFragment.regions.get(position);
                    regionFilterFragment.countyPromptView.setVisibility(View.GONE);
                    regionFilterFragment.countyContainer.setVisibility(View.VISIBLE);
                    regionFilterFragment.regionCodes[0] = (String) region.get("3");
                    String regionName = (String) region.get("2");
                    regionFilterFragment.regionNames[0] = regionName;
                    // The location is cleared because a county chosen under the previous region no
                    // longer applies until a new county is picked.
                    regionFilterFragment.location = "";
                    regionFilterFragment.region = regionName;
                    regionFilterFragment.regionCode = regionFilterFragment.regionCodes[0];
                    // Codes "1" to "7" map to fixed names, compared without regard to case; for
                    // example, code "6" calls selectRegion with "Rift_Valley". Any other code
                    // calls selectRegion not at all.
                    if (regionFilterFragment.regionCode.equalsIgnoreCase("1")) {
                        RegionFilterFragment.selectRegion(regionFilterFragment, "Nairobi");
                    } else if (regionFilterFragment.regionCode.equalsIgnoreCase("2")) {
                        RegionFilterFragment.selectRegion(regionFilterFragment, "Coast");
                    } else if (regionFilterFragment.regionCode.equalsIgnoreCase("3")) {
                        RegionFilterFragment.selectRegion(regionFilterFragment, "Central");
                    } else if (regionFilterFragment.regionCode.equalsIgnoreCase("4")) {
                        RegionFilterFragment.selectRegion(regionFilterFragment, "Eastern");
                    } else if (regionFilterFragment.regionCode.equalsIgnoreCase("5")) {
                        RegionFilterFragment.selectRegion(regionFilterFragment, "North_Eastern");
                    } else if (regionFilterFragment.regionCode.equalsIgnoreCase("6")) {
                        RegionFilterFragment.selectRegion(regionFilterFragment, "Rift_Valley");
                    } else if (regionFilterFragment.regionCode.equalsIgnoreCase("7")) {
                        RegionFilterFragment.selectRegion(regionFilterFragment, "Western_Nyanza");
                    }
                    regionFilterFragment.selectedItems.toString();
                    return;
                }
                return;
            default:
                if (position > 0) {
                    // County rows are read from countyList by the same position, so it must match
                    // the county spinner's entries.
                    HashMap county = (HashMap) regionFilterFragment.countyList.get(position);
                    regionFilterFragment.countyLoadingView.setVisibility(View.GONE);
                    String countyName = (String) county.get("2");
                    regionFilterFragment.countyNames[0] = countyName;
                    // Unlike a region selection, a county selection sets location to the county's
                    // name.
                    regionFilterFragment.location = countyName;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
