/*
 * Animates a policy row between its two panels when tapped. PolicyListAdapter attaches kind 0 to
 * the holder's expanded front view and kind 1 to the collapsed back view. Each tap starts an
 * animation on the tapped panel and then posts a DelayedRunnable to a Handler, which runs the next
 * step later.
 */
package app.adapters;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.tasks3.DelayedRunnable;

public final class ClickAnimationListener implements View.OnClickListener {
    public final int kind;
    public final PolicyViewHolder holder;
    public final PolicyListAdapter adapter;

    public ClickAnimationListener(PolicyListAdapter policyListAdapter, PolicyViewHolder policyViewHolder, int kind) {
        this.kind = kind;
        this.adapter = policyListAdapter;
        this.holder = policyViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 plays expand_fade_in on the front view and posts code 5 after 100 ms. Any other
        // kind plays collapse_fade_in on the back view and posts code 6 after 50 ms.
        switch (this.kind) {
            case 0:
                PolicyViewHolder policyViewHolder = this.holder;
                Animation loadAnimation = AnimationUtils.loadAnimation(this.adapter.context, com.velrotro.android.R.anim.expand_fade_in);
                policyViewHolder.frontView.startAnimation(loadAnimation);
                // new Handler() binds to the looper of the calling thread. Click callbacks run on
                // the UI thread, so the runnable is delivered there too.
                new Handler().postDelayed(new DelayedRunnable(5, this), 100L);
                return;
            default:
                PolicyViewHolder policyViewHolder2 = this.holder;
                Animation loadAnimation2 = AnimationUtils.loadAnimation(this.adapter.context, com.velrotro.android.R.anim.collapse_fade_in);
                policyViewHolder2.backView.startAnimation(loadAnimation2);
                new Handler().postDelayed(new DelayedRunnable(6, this), 50L);
                return;
        }
    }
}
