package com.velrotro.android;

import android.view.View;

public final class ArticleLinkClickListener implements View.OnClickListener {
    public final HistoryEntry entry;

    public ArticleLinkClickListener(HistoryEntry entry) {
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        HistoryEntry entry = this.entry;
        try {
            // Each call here discards its result; the only effect is that a null field throws, and
            // that exception is caught below.
            entry.status.trim();
            String text = entry.text;
            String code = entry.code;
            entry.getRelativeTime();
        } catch (Exception e) {
            e.toString();
        }
    }
}
