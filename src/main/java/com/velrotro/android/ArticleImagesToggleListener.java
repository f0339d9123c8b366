package com.velrotro.android;

import android.view.View;

import androidx.appcompat.app.ActionBar;

public final class ArticleImagesToggleListener implements View.OnClickListener {
    public final ArticleImagesActivity.ArticleImageFragment holder;

    public ArticleImagesToggleListener(ArticleImagesActivity.ArticleImageFragment holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ActionBar actionBar = ArticleImagesActivity.actionBarRef;
        if (actionBar != null) {
            // The counter follows the bar state read before it changes: it becomes VISIBLE
            // when the bar is hidden and GONE when it shows. A null actionBarRef does nothing.
            boolean showing = actionBar.isShowing();
            ArticleImagesActivity.ArticleImageFragment owner = holder;
            if (!showing) {
                actionBar.show();
                owner.counterTextView.setVisibility(View.VISIBLE);
            } else {
                actionBar.hide();
                owner.counterTextView.setVisibility(View.GONE);
            }
        }
    }
}
