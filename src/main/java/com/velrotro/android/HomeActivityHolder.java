package com.velrotro.android;

/**
 * Holds a reference to the home activity.
 */
public final class HomeActivityHolder  {
    public final HomeActivity activity;

    public HomeActivityHolder(HomeActivity act) {
        this.activity = act;
    }
}
