package com.velrotro.android;

import callbacks.RefreshCallback;
import slidingpanel.PanelState;

/**
 * Panel callback for the find-us screen; action 0 closes the panel through setPanelState, any
 * other value collapses it.
 */
public final class FindUsCallback implements RefreshCallback {

    public final int action;
    public final FindUsActivity activity;

    public FindUsCallback(FindUsActivity ctx, int action) {
        this.action = action;
        this.activity = ctx;
    }

    @Override
    public final void onPanelAction() {
        int action = this.action;
        FindUsActivity me = this.activity;
        switch (action) {
            case 0:
                int selected = FindUsActivity.NO_SELECTION;
                me.setPanelState(false, null);
                break;
            default:
                selected = FindUsActivity.NO_SELECTION;
                me.slidingPanel.setPanelState(PanelState.COLLAPSED);
                break;
        }
    }
}
