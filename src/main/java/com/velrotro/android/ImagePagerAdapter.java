package com.velrotro.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;
import app.view.PositionClickListener;

/**
 * Image pages for payment plans; items must hold PaymentPlan objects or instantiateItem fails on
 * the cast.
 */
public final class ImagePagerAdapter extends PagerAdapter {
    public float pageWidth;
    public Context context;
    public ArrayList items;

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so every page is rebuilt when the adapter is notified of changes.
        return -2;
    }

    @Override
    public final float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, final int position) {
        final Context context = this.context;
        // Inflated without a parent and added by hand; destroyItem removes the same view, which is
        // also the key checked by isViewFromObject.
        final View itemView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.view_image_adapter, null);
        ImageView viewImageImg = (ImageView) itemView.findViewById(R.id.view_image_img);
        viewGroup.addView(itemView);
        com.bumptech.glide.Glide.with(context).load(((PaymentPlan) items.get(position)).imageUrl).into(viewImageImg);
        // Passes the page position with code 25 so the click handler knows which item was tapped.
        viewImageImg.setOnClickListener(new PositionClickListener(position, 25, this));
        return itemView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
