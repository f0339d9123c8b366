/*
 * Pager adapter with a fixed page count given at construction; for each position it builds a new
 * DestinationImagesActivity.ImageGalleryPageFragment and stores the position in its argument
 * bundle under the key "pos".
 */
package com.velrotro.android;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class DestinationImagesPagerAdapter extends FragmentPagerAdapter {
    public final int pageCount;

    /**
     * getCount returns pageCount unchanged, so the pager asks for positions 0 to pageCount - 1.
     */
    public DestinationImagesPagerAdapter(FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment frag = new DestinationImagesActivity.ImageGalleryPageFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        frag.setArguments(args);
        return frag;
    }
}
