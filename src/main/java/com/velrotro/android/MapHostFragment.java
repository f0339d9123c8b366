/*
 * Map fragment whose view creation defers entirely to SupportMapFragment, returning the parent's
 * map view unchanged.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class MapHostFragment extends SupportMapFragment {

    public MapHostFragment() {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }
}
