package com.velrotro.android;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Holds a reference to the home activity; registered as the callback of the home screen's bottom
 * sheet, whose state and slide it does not act on.
 */
public final class HomeActivityHolder extends BottomSheetBehavior.BottomSheetCallback {
    public final HomeActivity activity;

    public HomeActivityHolder(HomeActivity act) {
        this.activity = act;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
