/*
 * Supplies a fixed number of image pages: getCount returns the count given at construction, and
 * getItem builds a new AboutImagesActivity.ImagePageFragment whose arguments carry its position
 * under the "pos" key.
 */
package com.velrotro.android;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class AboutImagesPagerAdapter extends FragmentPagerAdapter {
    public final int pageCount;

    public AboutImagesPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    /**
     * The page count is the constructor value.
     */
    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager holds no fragment for this
        // position yet.
        Fragment fragment = new AboutImagesActivity.ImagePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
