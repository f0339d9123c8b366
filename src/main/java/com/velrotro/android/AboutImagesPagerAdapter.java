package com.velrotro.android;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.P_2;
import androidx.fragment.app.U_2;

public final class AboutImagesPagerAdapter extends U_2 {
    public final int position;

    public AboutImagesPagerAdapter(P_2 p_2, int position) {
        super(p_2);
        this.position = position;
    }

    /**
     * The page count is the constructor value, despite the name position.
     */
    @Override
    public final int c() {
        return position;
    }

    @Override
    public final Fragment n(int i) {
        Fragment fragment = new AboutImagesActivity.ImagePageFragment();
        Bundle bundle = new Bundle();
        // Each page gets its index under "pos".
        bundle.putInt("pos", i);
        fragment.i0(bundle);
        return fragment;
    }
}
