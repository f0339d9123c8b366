package pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades pages as they slide: the page in view is opaque and a page half way out is half
 * transparent.
 */
public final class PageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the page in view, -1 and 1 for the pages just off either side.
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
