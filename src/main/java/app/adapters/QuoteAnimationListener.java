/*
 * Animates a saved-quote row between its panels on tap. Kind 0 plays expand_fade_in on the
 * holder's front view and posts a DelayedRunnable with code 7 after 100 ms. Any other kind plays
 * collapse_fade_in on the back view and posts code 8 after 50 ms. It works like
 * ClickAnimationListener, but on a QuoteViewHolder, with its context taken from a
 * SavedQuotesAdapter.
 */
package app.adapters;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.tasks3.DelayedRunnable;

public final class QuoteAnimationListener implements View.OnClickListener {
    public final int kind;
    public final SavedQuotesAdapter adapter;
    public final QuoteViewHolder holder;

    public QuoteAnimationListener(SavedQuotesAdapter quoteProductsAdapter, QuoteViewHolder quoteViewHolder, int kind) {
        this.kind = kind;
        this.adapter = quoteProductsAdapter;
        this.holder = quoteViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                QuoteViewHolder quoteViewHolder = this.holder;
                Animation loadAnimation = AnimationUtils.loadAnimation(this.adapter.context, com.velrotro.android.R.anim.expand_fade_in);
                quoteViewHolder.frontView.startAnimation(loadAnimation);
                // The runnable runs at least 100 ms later on the looper of the clicking thread,
                // which is the UI thread.
                new Handler().postDelayed(new DelayedRunnable(7, this), 100L);
                return;
            default:
                QuoteViewHolder quoteViewHolder2 = this.holder;
                Animation loadAnimation2 = AnimationUtils.loadAnimation(this.adapter.context, com.velrotro.android.R.anim.collapse_fade_in);
                quoteViewHolder2.backView.startAnimation(loadAnimation2);
                new Handler().postDelayed(new DelayedRunnable(8, this), 50L);
                return;
        }
    }
}
