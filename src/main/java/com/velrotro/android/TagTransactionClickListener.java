/*
 * Click listener for TagTransactionActivity that calls the activity's refresh for every action
 * value.
 */
package com.velrotro.android;

import android.view.View;

public final class TagTransactionClickListener implements View.OnClickListener {
    /**
     * Stored for each instance, but all three branches run the same refresh, so a new action value
     * needs no new case to refresh.
     */
    public final int action;
    public final TagTransactionActivity host;

    public TagTransactionClickListener(TagTransactionActivity tagTransactionActivity, int action) {
        this.action = action;
        this.host = tagTransactionActivity;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = TagTransactionActivity.tagIndex;
                this.host.refresh();
                return;
            case 1:
                int i2 = TagTransactionActivity.tagIndex;
                this.host.refresh();
                return;
            default:
                int i3 = TagTransactionActivity.tagIndex;
                this.host.refresh();
                return;
        }
    }
}
