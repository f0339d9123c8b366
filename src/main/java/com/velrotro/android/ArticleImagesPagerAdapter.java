/*
 * Feeds a pager a fixed number of pages. Each page is a fresh
 * ArticleImagesActivity.ArticleImageFragment whose arguments carry its index under the key "pos".
 * The count is set once in the constructor, and getItem builds a new fragment for any position
 * asked.
 */
package com.velrotro.android;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;


public final class ArticleImagesPagerAdapter extends FragmentPagerAdapter {
    public final int pageCount;

    public ArticleImagesPagerAdapter(final FragmentManager mgr, final int itemCount) {
        super(mgr);
        pageCount = itemCount;
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = new ArticleImagesActivity.ArticleImageFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }
}
