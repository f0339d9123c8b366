package com.velrotro.android;

import android.os.Bundle;

import androidx.fragment.app.P_2;
import androidx.fragment.app.U_2;
import androidx.fragment.app.w_2;

public final class ArticleImagesPagerAdapter extends U_2 {
    /**
     * Fixed at construction. c() reports it as the page count.
     */
    public final int pageCount;

    public ArticleImagesPagerAdapter(final P_2 mgr, final int itemCount) {
        super(mgr);
        pageCount = itemCount;
    }

    @Override
    public final int c() {
        return this.pageCount;
    }

    @Override
    public final w_2 n(int position) {
        // Each page is a new fragment whose position is passed under "pos".
        w_2 fragment = new ArticleImagesActivity.ArticleImageFragment();
        Bundle args = new Bundle();
        args.putInt("pos", position);
        fragment.i0(args);
        return fragment;
    }
}
