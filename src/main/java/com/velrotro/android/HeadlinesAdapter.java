package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.scroll.ScrollListener;

/**
 * The headlines of a news tab: one row per article (HistoryEntry) with its picture (the entry's
 * code), its text and when it was published, in the row layout the tab picked. A row first shown while
 * the list scrolls forward slides in, faster the faster the list moves (ScrollListener's speed).
 */
public final class HeadlinesAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList items;
    public final ScrollListener scrollListener;
    public final int itemLayoutRes;
    public final Typeface titleTypeface;
    public final Typeface subtitleTypeface;
    public final SparseBooleanArray animatedPositions = new SparseBooleanArray();
    public int lastAnimatedPosition = -1;

    public HeadlinesAdapter(Context context, ArrayList items, ScrollListener scrollListener, int itemLayoutRes) {
        this.context = context;
        this.items = items;
        this.scrollListener = scrollListener;
        this.itemLayoutRes = itemLayoutRes;
        this.titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.subtitleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }

    /** Forgets which rows have slid in, so rows put at the top slide in again. */
    public final void refreshState() {
        animatedPositions.clear();
        lastAnimatedPosition = -1;
    }

    /**
     * Adds the entries of list from index start on that are not in the list yet, at its end; a null
     * list empties it.
     */
    public final void appendItems(int start, List list) {
        if (list == null) {
            items.clear();
            refreshState();
        } else {
            for (int i = start; i < list.size(); i++) {
                if (!items.contains(list.get(i))) {
                    items.add(list.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        HeadlineViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
            holder = new HeadlineViewHolder();
            holder.titleView = view.findViewById(R.id.news_title);
            holder.subtitleView = view.findViewById(R.id.news_subtitle);
            view.setTag(holder);
        } else {
            holder = (HeadlineViewHolder) view.getTag();
        }
        HistoryEntry item = (HistoryEntry) items.get(position);
        holder.titleView.setTypeface(titleTypeface);
        holder.subtitleView.setTypeface(subtitleTypeface);
        holder.titleView.setText(item.text);
        holder.subtitleView.setText(item.getRelativeTime());
        ImageView image = view.findViewById(R.id.news_image);
        if (item.code == null || item.code.equals("") || item.code.equals("null")) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.code).into(image);
        }
        if (!animatedPositions.get(position) && position > lastAnimatedPosition) {
            animatedPositions.put(position, true);
            lastAnimatedPosition = position;
            long duration = scrollListener.scrollSpeed == 0 ? 600 : Math.min(600, (long) (9000.0 / scrollListener.scrollSpeed));
            view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 4f);
            view.setAlpha(0f);
            view.animate().translationY(0f).alpha(1f).setDuration(duration)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }
        return view;
    }
}
