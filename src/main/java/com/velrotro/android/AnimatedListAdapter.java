/*
 * Binds a list of Destination items into recycled list rows, each showing a title, a description,
 * an optional icon and up to two further images loaded with Glide. The first time a row scrolls
 * into view below the rows already seen, it also plays an entrance animation. getView reuses a
 * recycled row's ViewHolder when the list hands one back and inflates and tags a new row
 * otherwise. The animation state in animatedPositions, lastAnimatedPosition and animDuration is
 * shared across calls. The duration comes from the scroll listener's speed at the moment the row
 * is bound.
 */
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.scroll.ScrollListener;

public final class AnimatedListAdapter extends BaseAdapter {
    public int mode;
    /** How many rows the list had when the adapter was made; sizes the record of animated rows. */
    public int itemCount;
    /**
     * Holds Destination objects: getView casts each element, so any other type here throws
     * ClassCastException when its row is bound.
     */
    public ArrayList items;
    public Context context;
    public int layoutResId;
    /**
     * Highest position animated so far. Only positions above it animate, so rows revealed again
     * while scrolling back up appear without animation.
     */
    public int lastAnimatedPosition;
    public DecelerateInterpolator interpolator;
    /**
     * Must be set before the first new row is bound, because getView reads its scrollSpeed to size
     * the animation.
     */
    public ScrollListener scrollListener;
    public long animDuration;
    /**
     * Vertical distance, in pixels, that an animating row starts below its resting place before it
     * slides up.
     */
    public int translationOffset;
    public Typeface mediumFont;
    public Typeface regularFont;
    /**
     * Must be non-null before getView runs. A position is set to true once its row has animated,
     * so binding it again does not replay the animation.
     */
    public SparseBooleanArray animatedPositions;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot in the list and not the item
        // in it.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ImageView img1;
        ImageView img2;
        ImageView img3;
        TextView accountDescription;
        TextView accountLabel;
        RatingBar ratingBar;
        TextView freshnessTv;

        Context context_ = this.context;

        // A non-null view is a row this method inflated earlier, so its tag is always the
        // ViewHolder set below.
        if (view != null) {
            ViewHolder holder_ = (ViewHolder) view.getTag();

            img1 = holder_.icon;
            img2 = holder_.secondImage;
            img3 = holder_.thirdImage;
            accountDescription = holder_.descriptionText;
            freshnessTv = holder_.freshnessText;
            accountLabel = holder_.labelText;
            ratingBar = holder_.ratingBar;
        } else {
            view =LayoutInflater.from(context_).inflate(this.layoutResId, parent, false);

            img1 = (ImageView) view.findViewById(R.id.img1);
            img2 = (ImageView) view.findViewById(R.id.img2);
            img3 = (ImageView) view.findViewById(R.id.img3);
            accountDescription = (TextView) view.findViewById(R.id.account_description);
            freshnessTv = (TextView) view.findViewById(R.id.freshness_tv);
            accountLabel = (TextView) view.findViewById(R.id.view_account_label);
            ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);

            ViewHolder holder = new ViewHolder();

            holder.icon = img1;
            holder.secondImage = img2;
            holder.thirdImage = img3;
            holder.descriptionText = accountDescription;
            holder.freshnessText = freshnessTv;
            holder.labelText = accountLabel;
            holder.ratingBar = ratingBar;

            // Storing the holder lets later recycles of this row skip the findViewById lookups.
            view.setTag(holder);
        }

        // The item is cast unchecked; items must hold Destination objects at every position the
        // list shows.
        Destination destination = (Destination) this.items.get(position);

        accountDescription.setTypeface(this.regularFont);
        accountLabel.setTypeface(this.mediumFont);
        freshnessTv.setTypeface(this.mediumFont);

        String imgPath = destination.iconUrl;

        // The icon is shown when the item has one and hidden otherwise, so a recycled row does
        // not keep a previous icon.
        if (imgPath != null && !imgPath.equals("")) {
            img1.setVisibility(View.VISIBLE);
            Glide.with(context_).load(destination.iconUrl).into(img1);
        } else {
            img1.setVisibility(View.GONE);
        }

        accountLabel.setText(destination.title);
        accountDescription.setText(destination.description);

        // The rating bar and the freshness text are hidden on every row, whatever the item holds.
        ratingBar.setVisibility(View.GONE);
        freshnessTv.setVisibility(View.GONE);

        String advertImages = destination.imageUrlList;

        ArrayList advertList = new ArrayList();

        // imageUrlList must not be null, or split throws. Example: "a.jpg, ,b.jpg,c.jpg" splits
        // into four parts, the blank one is dropped, and the list becomes a.jpg, b.jpg, c.jpg;
        // img2 then shows b.jpg and img3 shows c.jpg, while the first entry is never shown here.
        // Kept entries are not trimmed.
        String[] splitImages = advertImages.split(",");

        for (String image : splitImages) {
            if (image != null) {
                if (!image.trim().equals("")) {
                    advertList.add(image);
                }
            }
        }

        // The second non-blank entry goes to img2. With fewer than two entries, the slot gets a
        // null load instead.
        if (advertList.size() > 1) {
            if (!((String) advertList.get(1)).equals(""))
                Glide.with(context_).load((String) advertList.get(1)).into(img2);
        } else {
            // Loading null replaces whatever image a recycled row still holds in this slot.
            Glide.with(context_).load((String) null).into(img2);
        }

        // Same rule for img3, using the third non-blank entry.
        if (advertList.size() > 2) {
            if (!((String) advertList.get(2)).equals("")) {
                Glide.with(context_).load((String) advertList.get(2)).into(img3);
            }
        } else {
            Glide.with(context_).load((String) null).into(img3);
        }

        // Animate each row once, the first time it appears below the last animated one;
        // faster scrolling gives a shorter animation, capped at one second.
        if (!this.animatedPositions.get(position) && position > this.lastAnimatedPosition) {
            double scrollSpeed = this.scrollListener.scrollSpeed;

            // The speed is truncated to an int only for the zero test, so any speed below 1 gives
            // 1000 ms. Otherwise the duration is 15000 / speed: a speed of 30 gives 500 ms, and a
            // speed of 10 gives 1500, which the cap below cuts to 1000.
            this.animDuration = (int) scrollSpeed == 0 ? 1000L : (long) (1.0D / scrollSpeed * 15000.0D);

            if (this.animDuration > 1000L) {
                this.animDuration = 1000L;
            }

            // Raising the mark here means a later bind of any lower position skips the animation,
            // even if that position never animated.
            this.lastAnimatedPosition = position;

            // The start pose is set explicitly because a recycled view may still carry the end
            // state of an earlier animation: shifted down by translationOffset, tilted 45 degrees
            // about X, and scaled 0.7 by 0.55.
            view.setTranslationX(0.0F);
            view.setTranslationY((float) this.translationOffset);
            view.setRotationX(45.0F);
            view.setScaleX(0.7F);
            view.setScaleY(0.55F);

            // Animates back to the resting pose with no delay, using the shared interpolator.
            view.animate().rotationX(0.0F).rotationY(0.0F)
                    .translationX(0.0F).translationY(0.0F)
                    .setDuration(this.animDuration).scaleX(1.0F)
                    .scaleY(1.0F).setInterpolator(this.interpolator)
                    .setStartDelay(0L).start();

            // Recording the position stops a later rebind of the same position from animating
            // again.
            this.animatedPositions.put(position, true);
        }

        return view;
    }
}
