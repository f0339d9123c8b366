/*
 * Binds HistoryEntry items to rows of a list. Each row gets an optional image loaded with Glide, a
 * relative time, body text whose handles, hashtags and web URLs become clickable spans, a badge
 * chosen by format code, and click listeners that receive the item and an action index from 0 to
 * 4. The owning fragment fills the public fields before the adapter is used, and getCount reads
 * the live items list on each call. For the grid layout, rows the list has not yet reached slide
 * up and unfold, with a duration tied to the shared ScrollListener's speed.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.scroll.ScrollListener;

public final class EventFeedAdapter extends BaseAdapter {
    public DecelerateInterpolator interpolator;
    public AlertDialog dialog;
    public AppConfig session;
    public int screenHeight;
    /**
     * The fragment uses this only to size the initial capacity of animatedPositions; getCount
     * reads items directly.
     */
    public int itemCount;
    /**
     * Positions that have already played the entry animation, so scrolling back up does not replay
     * it.
     */
    public SparseBooleanArray animatedPositions;
    /**
     * Furthest position animated so far; the fragment starts it at -1 so that position 0
     * qualifies.
     */
    public int lastAnimatedPosition;
    public ArrayList items;
    public ScrollListener scrollListener;
    public Typeface titleTypeface;
    public Typeface bodyTypeface;
    public int itemLayoutRes;
    public Context context;
    public long animDuration;

    // Adds a clickable span for every match of the pattern
    public final void highlightMatches(SpannableString spanString, String text, Pattern pattern, final int type) {
        // Spans are added in call order, so where two patterns match the same text, the later call
        // adds its own span beside the earlier one. A zero-length match gets an empty key and a
        // span that covers no characters.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            final String key = matcher.end() > matcher.start() ? text.substring(matcher.start(), matcher.end()) : "";
            spanString.setSpan(new SocialLinkSpan(this, key, type), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not a
        // particular item.
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        FeedItemHolder holder;
        View view;
        // Views are inflated, and their lookups cached in a FeedItemHolder tag, only when there is
        // no recycled row. A recycled row reuses its tag, so every property below is set on each
        // call to overwrite the previous item's state.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
            holder = new FeedItemHolder();
            holder.imageView = view.findViewById(R.id.img1);
            holder.timeText = (TextView) view.findViewById(R.id.day_label);
            holder.bodyText = (TextView) view.findViewById(R.id.view_body_text);
            holder.typeBadge = (TextView) view.findViewById(R.id.item_logo);
            holder.firstActionLayout = (LinearLayout) view.findViewById(R.id.first_action_layout);
            holder.secondActionLayout = (LinearLayout) view.findViewById(R.id.second_action_layout);
            holder.thirdActionLayout = (LinearLayout) view.findViewById(R.id.third_action_layout);
            holder.fourthActionLayout = (LinearLayout) view.findViewById(R.id.promo_slider_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FeedItemHolder) view.getTag();
        }
        View otherView = holder.imageView;
        holder.bodyText.setTypeface(titleTypeface);
        holder.timeText.setTypeface(bodyTypeface);
        holder.bodyText.setLineSpacing(0.0F, 1.3F);
        final HistoryEntry item = (HistoryEntry) this.items.get(position);
        // Null, empty and the literal string "null" all count as no image. Hiding the view keeps a
        // recycled row from showing the earlier item's picture.
        if (item.code == null || item.code.equals("") || item.code.equals("null")) {
            otherView.setVisibility(View.GONE);
        } else {
            otherView.setVisibility(View.VISIBLE);
            String imageUrl = item.code;
            com.bumptech.glide.Glide.with(context).load(imageUrl).into((ImageView) otherView);
        }
        holder.timeText.setText(item.getRelativeTime());
        TextView paragraph = holder.bodyText;
        // Inline img tags are removed (lazily, up to the first '>') before spanning, so the span
        // offsets match the text that is displayed.
        String text = item.detail.replaceAll("<img.+?>", "");
        SpannableString spanString = new SpannableString(text);
        highlightMatches(spanString, text, FeedPatterns.handlePattern, 1);
        highlightMatches(spanString, text, FeedPatterns.hashtagPattern, 2);
        highlightMatches(spanString, text, FeedPatterns.webUrlPattern, 3);
        paragraph.setText(spanString);
        // Without this movement method, the clickable spans would not respond to taps.
        holder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Format code 201 gets the first badge; every other code gets the second.
        holder.typeBadge.setBackgroundResource(item.formatCode == 201 ? R.drawable.ic_eventfeedadapter : R.drawable.ic_eventfeedadapter_2);
        if (itemLayoutRes == R.layout.item_item_grid) {
            SparseBooleanArray animated = animatedPositions;
            // A row animates only if it has not animated before and lies beyond the furthest
            // animated position, so the animation runs only when scrolling down into new rows.
            if (!(animated.get(position)) && position > lastAnimatedPosition) {
                // Duration shrinks as the velocity grows, capped at 1000 ms
                animDuration = ((int) scrollListener.scrollSpeed) == 0 ? 1000 : (long) (15000.0D * (1.0D / scrollListener.scrollSpeed));
                // Example: speed 30 gives 15000/30 = 500 ms, while speed 10 gives 1500, which is
                // capped here to 1000. A speed below 1 truncates to 0 in the check above and takes
                // 1000 directly.
                if (animDuration > 1000) {
                    animDuration = 1000;
                }
                lastAnimatedPosition = position;
                // The row starts one screen height below its slot, tilted 45 degrees on X and
                // shrunk; the animation returns each of these properties to its rest value.
                view.setTranslationX(0.0F);
                view.setTranslationY((float) this.screenHeight);
                view.setRotationX(45.0F);
                view.setScaleX(0.7F);
                view.setScaleY(0.55F);
                view.animate().
                        rotationX(0.0F).
                        rotationY(0.0F).
                        translationX(0.0F).
                        translationY(0.0F).
                        setDuration(animDuration).
                        scaleX(1.0F).
                        scaleY(1.0F).
                        setInterpolator(interpolator).
                        setStartDelay(0L).
                        start();
                animated.put(position, true);
            }
        }
        // Listeners are replaced on every bind so that a recycled row's controls act on the
        // current item. The index tells EventItemClickListener which control was tapped.
        holder.firstActionLayout.
                setOnClickListener(new EventItemClickListener(this, item, 0)
                );
        holder.secondActionLayout.
                setOnClickListener(new EventItemClickListener(this, item, 1)
                );
        holder.thirdActionLayout.
                setOnClickListener(new EventItemClickListener(this, item, 2)
                );
        holder.fourthActionLayout.
                setOnClickListener(new EventItemClickListener(this, item, 3)
                );
        holder.imageView.
                setOnClickListener(new EventItemClickListener(this, item, 4)
                );
        return view;

    }

}
