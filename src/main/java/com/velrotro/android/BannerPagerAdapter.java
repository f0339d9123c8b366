/*
 * Feeds a ViewPager with one card per list element. Each card shows the element's narration as
 * text and an image that Glide loads from one of two of its string fields. The pager builds pages
 * with getCount and instantiateItem, matches each returned page to its view with isViewFromObject,
 * and drops pages that scroll away with destroyItem. getItemPosition makes every page be rebuilt
 * when the data set changes. The variant fixed at construction changes only the page width and the
 * code given to each image's click listener.
 */
package com.velrotro.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;
import androidx.fragment.app.FragmentActivity;

public final class BannerPagerAdapter extends PagerAdapter {

    public final Context context;
    /**
     * Read by position, and every element must be a TransactionRecord or instantiateItem throws
     * ClassCastException. The list is held by reference, so changes to it show up after
     * notifyDataSetChanged.
     */
    public final ArrayList items;
    /**
     * 0 selects width 0.22 and click code 8; any other value selects width 0.2 and code 9.
     */
    public final int variant;

    public BannerPagerAdapter(FragmentActivity context, ArrayList items, int variant) {
        this.variant = variant;
        this.context = context;
        this.items = items;
    }

    @Override // pager.BasePageAdapter
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        switch (this.variant) {
            case 0:
                viewGroup.removeView((View) object);
                return;
            default:
                viewGroup.removeView((View) object);
                return;
        }
    }

    @Override // pager.BasePageAdapter
    public final int getCount() {
        switch (this.variant) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // pager.BasePageAdapter
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. On notifyDataSetChanged the pager destroys and
        // re-creates every page instead of keeping the existing ones.
        return -2;
    }

    @Override // pager.BasePageAdapter
    public final float getPageWidth(int position) {
        // Each page takes this fraction of the pager's width. That shows about 4.5 pages at once
        // (1 / 0.22) for variant 0 and 5 pages (1 / 0.2) otherwise.
        switch (this.variant) {
            case 0:
                return 0.22f;
            default:
                return 0.2f;
        }
    }

    @Override // pager.BasePageAdapter
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        ArrayList items = this.items;
        Context context = this.context;
        switch (this.variant) {
            case 0:
                // Inflated with no parent and then added by hand. The page itself is the returned
                // key, which isViewFromObject compares by identity.
                View page = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.card_layout_refer, (ViewGroup) null);
                ImageView imageView = (ImageView) page.findViewById(R.id.beneficiary_image);
                TextView textView = (TextView) page.findViewById(R.id.tvBeneficiaryName);
                viewGroup.addView(page);

                imageView.setOnClickListener(new ItemClickListener2(this, textView, position, 8));

                textView.setText(((TransactionRecord) items.get(position)).narration);
                // Status 1 takes the image source from beneficiaryName; any other status takes it
                // from bankName.
                if (((TransactionRecord) items.get(position)).status == 1) {
                    Glide.with(context).load(((TransactionRecord) items.get(position)).beneficiaryName).into(imageView);
                } else {
                    Glide.with(context).load(((TransactionRecord) items.get(position)).bankName).into(imageView);
                }
                return page;
            default:
                View defaultPage = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.card_layout_refer, (ViewGroup) null);
                ImageView imageView2 = (ImageView) defaultPage.findViewById(R.id.beneficiary_image);
                TextView textView2 = (TextView) defaultPage.findViewById(R.id.tvBeneficiaryName);
                viewGroup.addView(defaultPage);

                imageView2.setOnClickListener(new ItemClickListener2(this, textView2, position, 9));

                textView2.setText(((TransactionRecord) items.get(position)).narration);
                if (((TransactionRecord) items.get(position)).status == 1) {
                    Glide.with(context).load(((TransactionRecord) items.get(position)).beneficiaryName).into(imageView2);
                } else {
                    Glide.with(context).load(((TransactionRecord) items.get(position)).bankName).into(imageView2);
                }
                return defaultPage;
        }
    }

    @Override // pager.BasePageAdapter
    public final boolean isViewFromObject(View view, Object object) {
        switch (this.variant) {
            case 0:
                return view == object;
            default:
                return view == object;
        }
    }
}
