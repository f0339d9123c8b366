package com.github.islamkhsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the CardSlider library's card pager (com.github.IslamKhSh:CardSlider), which no
 * registry here serves. A plain ViewPager that shows the pages of a {@link CardSliderAdapter}
 * (no scaling or peeking of neighbour cards), refreshes when the adapter reports a change or,
 * as the library's list-based pager does, when its item count differs at the next layout, and,
 * as the library's pager does once it is laid out, tells its page listeners which page shows
 * first.
 */
public class CardSliderViewPager extends ViewPager {

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private CardSliderAdapter cards;

    public CardSliderViewPager(@NonNull Context context) {
        super(context);
    }

    public CardSliderViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
        listeners.add(listener);
    }

    /** Shows the adapter's items, one card a page. */
    public void setAdapter(final CardSliderAdapter adapter) {
        final RecyclerView parent = new RecyclerView(getContext());
        // The cards' layouts are inflated against a list, as the real slider's pages are.
        parent.setLayoutManager(new LinearLayoutManager(getContext()));
        cards = adapter;
        final PagerAdapter pages = new PagerAdapter() {
            private int count = adapter.getItemCount();

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public void notifyDataSetChanged() {
                count = adapter.getItemCount();
                super.notifyDataSetChanged();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
                adapter.onBindViewHolder(holder, position);
                container.addView(holder.itemView);
                return holder.itemView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        };
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                pages.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                pages.notifyDataSetChanged();
            }
        });
        super.setAdapter(pages);
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getItemCount() > 0) {
                    for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                        listener.onPageSelected(getCurrentItem());
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PagerAdapter pages = getAdapter();
        if (pages != null && cards != null && pages.getCount() != cards.getItemCount()) {
            pages.notifyDataSetChanged();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
