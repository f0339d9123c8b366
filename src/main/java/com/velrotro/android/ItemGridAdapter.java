/*
 * Adapter for HistoryEntry rows. Each row shows either an icon or a value line, plus a relative
 * time and an HTML title, and the list is kept at no more than 60 entries without repeats.
 * appendItems merges new entries, trims and refreshes. getView reuses rows through an
 * AccountRowHolder tag. For one item layout, getView also plays an entrance animation whose length
 * follows speedMonitor's scroll speed. animatedPositions and lastAnimatedPosition carry over
 * between getView calls, so a position animates at most once.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import scroll.ScrollListener;

public final class ItemGridAdapter extends BaseAdapter {
    /**
     * Only positions greater than this value animate, so scrolling back up never replays the
     * animation.
     */
    public int lastAnimatedPosition;
    public ScrollListener speedMonitor;

    public Context context;
    public long animationDuration;
    public DecelerateInterpolator interpolator;
    public ArrayList items;
    public Typeface typeface;
    public int itemLayoutId;
    public int layoutResId;
    public int translationOffset;
    public SparseBooleanArray animatedPositions;

    /**
     * Rebuilds a list longer than 60 from its first 60 entries and drops any repeats among them,
     * judged by equals. For example, 75 entries become at most 60. A list of 60 or fewer is left
     * untouched.
     */
    public final void trimToLimit() {
        ArrayList items = this.items;
        if (items.size() > 60) {
            ArrayList temp = new ArrayList<>();
            temp.addAll(items);
            items.clear();
            for (int i = 0; i < 60; i++) {
                HistoryEntry item = (HistoryEntry) temp.get(i);
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
        }
    }

    /**
     * Adds the entries of newItems from fromIndex onward, skipping any already present; a null
     * list only trims and refreshes. New entries go at the end, so they are the first to be cut.
     * For example, 55 existing entries plus 10 new ones give 65, and the trim keeps only 5 of the
     * new ones.
     */
    public final void appendItems(int fromIndex, List newItems) {
        if (newItems != null) {
            for (int i = fromIndex; i < newItems.size(); i++) {
                HistoryEntry item = (HistoryEntry) newItems.get(i);
                if (!this.items.contains(item)) {
                    this.items.add(item);
                }
            }
        }
        trimToLimit();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position, so it changes whenever entries shift.
        return (long) i;
    }

    @Override
    public final View getView(int i, View row, ViewGroup parent) {
        int resId = this.itemLayoutId;
        View view = row;

        Context mCtx = this.context;

        AccountRowHolder viewHolder;

        // Only a freshly inflated row looks up its views. A recycled row reuses the holder stored
        // in its tag.
        if (view == null) {
            view = LayoutInflater.from(mCtx).inflate(resId, parent, false);
            viewHolder = new AccountRowHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            viewHolder.titleText = (TextView) view.findViewById(R.id.accountLabel);
            viewHolder.subtitleText = (TextView) view.findViewById(R.id.detailLabel);
            viewHolder.valueText = (TextView) view.findViewById(R.id.accountValue);
            RelativeLayout iconContainer = (RelativeLayout) view.findViewById(R.id.iconLayout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AccountRowHolder) view.getTag();
        }

        viewHolder.titleText.setTypeface(this.typeface);
        viewHolder.valueText.setTypeface(this.typeface);
        viewHolder.subtitleText.setTypeface(this.typeface);
        viewHolder.valueText.setLineSpacing(0.0f, 1.3f);
        viewHolder.titleText.setLineSpacing(0.0f, 1.2f);

        HistoryEntry entry = (HistoryEntry) items.get(i);

        String code = entry.code;
        // An icon URL hides the value text. A row without an icon shows the value text and hides
        // the icon, so a recycled row does not keep the state left by an earlier row.
        if (code != null && !code.equals("")) {
            ImageView icon = viewHolder.icon;
            icon.setVisibility(View.VISIBLE);
            viewHolder.valueText.setVisibility(View.GONE);

            Glide.with(mCtx)
               .load(entry.code)
               .into(icon);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.valueText.setVisibility(View.VISIBLE);
        }

        String timeOrDate = entry.getRelativeTime();
        viewHolder.subtitleText.setText(timeOrDate);

        CharSequence titleHtml = Html.fromHtml(entry.text);
        viewHolder.titleText.setText(titleHtml);

        String detailText = entry.detail;
        // The non-greedy pattern removes each img tag up to its first closing bracket before
        // formatting. For example, "Paid <img src=a> 500" becomes "Paid  500".
        String strippedDetail = detailText.replaceAll("<img.+?>", "");
        CharSequence htmlContent = MyApplication.formatHtml(strippedDetail);
        viewHolder.valueText.setText(htmlContent);

        // Each row of the animated layout is animated once, when first shown past the last animated row
        int targetLayoutId = 2131558687;
        // The animation applies only when the adapter's item layout equals this id.
        if (resId == targetLayoutId) {
            SparseBooleanArray animatedPositions = this.animatedPositions;
            boolean alreadyAnimated = animatedPositions.get(i);
            if (!alreadyAnimated && i > this.lastAnimatedPosition) {
                ScrollListener speedMonitor = this.speedMonitor;
                double speed = speedMonitor.speed;

                long duration;
                // Duration is 15000 divided by the scroll speed, capped at 1000 ms. A speed of 30
                // gives 500 ms. A speed of 5 gives 3000 ms, which is capped to 1000. A speed that
                // truncates to 0, such as 0.5, gives 1000 ms directly.
                if ((int) speed == 0) {
                    duration = 1000L;
                } else {
                    duration = (long) (1.0 / speed * 15000.0);
                }
                animationDuration = duration;

                long currentDuration = this.animationDuration;
                if (currentDuration > 1000L) {
                    this.animationDuration = 1000L;
                }

                this.lastAnimatedPosition = i;

                // Apply 3D transform starting position
                view.setTranslationX(0.0f);
                view.setTranslationY((float) this.translationOffset);
                view.setRotationX(45.0f);
                view.setScaleX(0.7f);
                view.setScaleY(0.55f);

                // Animate to final position
                view.animate()
                    .rotationX(0.0f)
                    .rotationY(0.0f)
                    .translationX(0.0f)
                    .translationY(0.0f)
                    .setDuration(this.animationDuration)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setInterpolator(this.interpolator)
                    .setStartDelay(0L)
                    .start();

                // Recorded after the animation starts, so the same position is skipped on later
                // binds.
                animatedPositions.put(i, true);
            }
        }

        return view;
    }
}
