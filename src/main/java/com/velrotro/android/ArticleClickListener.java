/*
 * Opens the article images screen for one history entry when clicked, handing over the entry's
 * code through a static field on ArticleImagesActivity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class ArticleClickListener implements View.OnClickListener {
    public final FullEventActivity.ArticleFragment eventLauncher;
    public final HistoryEntry article;

    public ArticleClickListener(FullEventActivity.ArticleFragment fragment, HistoryEntry article){
        this.eventLauncher = fragment;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // This is set before the launch because the Intent carries no extras, so this static field
        // is the only data passed.
        ArticleImagesActivity.imageData = this.article.code;
        intent = new Intent(FullEventActivity.instance, ArticleImagesActivity.class);
        this.eventLauncher.startActivity(intent);
    }
}
