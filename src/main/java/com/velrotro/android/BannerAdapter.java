package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The home screen's banner carousel (HomeFragment.startCarousel): one page per banner of items
 * (ImageItem), its image and its label in titleFont; each page takes pageWidth of the pager.
 */
public final class BannerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList items;
    public float pageWidth;
    public Typeface titleFont;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.fragment_offer_banner, container, false);
        ImageView image = page.findViewById(R.id.bannerImage);
        TextView title = page.findViewById(R.id.fragment_title_view);
        ImageItem banner = (ImageItem) items.get(position);
        Glide.with(context).load(banner.imageUrl).into(image);
        title.setTypeface(titleFont);
        title.setText(banner.title);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
