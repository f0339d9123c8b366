package com.velrotro.android;

/**
 * One of the user's quick actions on the home screen (HomeFragment.quickActions): its code is the
 * number of the screen it opens ("1" send money, "2" airtime, "3" pay bill ... "16" deals).
 */
public final class QuickAction {
    public final String code;

    public QuickAction(String code) {
        this.code = code;
    }
}
