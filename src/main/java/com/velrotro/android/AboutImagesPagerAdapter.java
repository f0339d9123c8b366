package com.velrotro.android;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class AboutImagesPagerAdapter extends FragmentPagerAdapter {
    public final int position;

    public AboutImagesPagerAdapter(FragmentManager p_2, int position) {
        super(p_2);
        this.position = position;
    }

    /**
     * The page count is the constructor value, despite the name position.
     */
    @Override
    public final int getCount() {
        return position;
    }

    @Override
    public final Fragment getItem(int i) {
        Fragment fragment = new AboutImagesActivity.ImagePageFragment();
        Bundle bundle = new Bundle();
        // Each page gets its index under "pos".
        bundle.putInt("pos", i);
        fragment.setArguments(bundle);
        return fragment;
    }
}
