package com.velrotro.android;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * A tap on a social feed row (EventFeedAdapter). Codes 0 to 3 are the row's four action areas:
 * each opens the post's link, where the network takes the action. Code 4 is the row's image, which
 * is opened on its own.
 */
public final class EventItemClickListener implements View.OnClickListener {
    public final EventFeedAdapter adapter;
    public final HistoryEntry item;
    public final int action;

    public EventItemClickListener(EventFeedAdapter adapter, HistoryEntry item, int action) {
        this.adapter = adapter;
        this.item = item;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        String link = action == 4 ? item.code : item.reference;
        try {
            adapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            Toast.makeText(adapter.context, "Sorry an error occurred while opening link", Toast.LENGTH_LONG).show();
        }
    }
}
