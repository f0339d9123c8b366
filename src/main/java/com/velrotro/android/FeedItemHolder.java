package com.velrotro.android;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one social feed row (EventFeedAdapter) so they are not looked up again each
 * time the row is bound.
 */
public final class FeedItemHolder {
    public View imageView;
    public TextView timeText;
    public TextView bodyText;
    public TextView typeBadge;
    public LinearLayout firstActionLayout;
    public LinearLayout secondActionLayout;
    public LinearLayout thirdActionLayout;
    public LinearLayout fourthActionLayout;
}
