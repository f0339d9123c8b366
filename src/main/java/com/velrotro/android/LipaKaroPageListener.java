package com.velrotro.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * The mode given at construction picks behaviour: 0 only recolours tabs, and any other value
 * handles the full page change.
 */
public final class LipaKaroPageListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    public final LipaKaroActivity activity;

    public LipaKaroPageListener(LipaKaroActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        int mode = this.mode;
        LipaKaroActivity lipaKaroActivity = this.activity;
        switch (mode) {
            case 0:
                lipaKaroActivity.updateTabColors(position);
                return;
            default:
                lipaKaroActivity.tabLayout.announceForAccessibility(LipaKaroActivity.getTabTitle(position));
                // Page 2 is never stored as previousPage, so that field always holds the last page
                // other than 2.
                if (position != 2) {
                    lipaKaroActivity.previousPage = position;
                }
                if (position == 2) {
                    // The my-schools tab is hidden on page 2 and shown on every other page.
                    lipaKaroActivity.tabMySchools.setVisibility(View.GONE);
                    lipaKaroActivity.titleText.setText("LIPA KARO");
                } else {
                    lipaKaroActivity.tabMySchools.setVisibility(View.VISIBLE);
                }
                // With country code 254 the two tabs use a separate set of backgrounds and also
                // switch the two inner layouts; in every other case only tab backgrounds and text
                // colours change.
                if (lipaKaroActivity.app.settings.reference.equals("254")) {
                    // These casts need the tab strip's first child to hold at least two
                    // RelativeLayout tabs, each with a text1 view; otherwise this throws.
                    RelativeLayout relativeLayout = (RelativeLayout) ((ViewGroup) lipaKaroActivity.tabLayout.getChildAt(0)).getChildAt(0);
                    RelativeLayout relativeLayout2 = (RelativeLayout) ((ViewGroup) lipaKaroActivity.tabLayout.getChildAt(0)).getChildAt(1);
                    TextView textView = (TextView) relativeLayout.findViewById(android.R.id.text1);
                    TextView textView2 = (TextView) relativeLayout2.findViewById(android.R.id.text1);
                    LinearLayout linearLayout = (LinearLayout) relativeLayout2.findViewById(R.id.left_divider);
                    LinearLayout linearLayout2 = (LinearLayout) relativeLayout2.findViewById(R.id.right_divider);
                    // Page 0 highlights the first tab's text, page 2 leaves both white, and every
                    // other page highlights the second.
                    if (position == 0) {
                        relativeLayout.setBackgroundResource(R.drawable.bg_first_tab_4);
                        relativeLayout2.setBackgroundResource(R.drawable.bg_second_tab_2);
                        textView.setTextColor(ContextCompat.getColor(lipaKaroActivity, R.color.primary_highlight));
                        textView2.setTextColor(ContextCompat.getColor(lipaKaroActivity, android.R.color.white));
                        linearLayout.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.VISIBLE);
                        lipaKaroActivity.titleText.setText("LIPA KARO");
                    } else if (position != 2) {
                        relativeLayout.setBackgroundResource(R.drawable.bg_first_tab_3);
                        relativeLayout2.setBackgroundResource(R.drawable.bg_history_view);
                        textView.setTextColor(ContextCompat.getColor(lipaKaroActivity, android.R.color.white));
                        textView2.setTextColor(ContextCompat.getColor(lipaKaroActivity, R.color.primary_highlight));
                        linearLayout.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.GONE);
                        lipaKaroActivity.titleText.setText("LIPA KARO");
                    } else {
                        relativeLayout.setBackgroundResource(R.drawable.bg_first_tab_3);
                        relativeLayout2.setBackgroundResource(R.drawable.bg_second_tab_2);
                        textView.setTextColor(ContextCompat.getColor(lipaKaroActivity, android.R.color.white));
                        textView2.setTextColor(ContextCompat.getColor(lipaKaroActivity, android.R.color.white));
                        linearLayout.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.GONE);
                        lipaKaroActivity.titleText.setText("LIPA KARO");
                    }
                    return;
                }
                RelativeLayout relativeLayout3 = (RelativeLayout) ((ViewGroup) lipaKaroActivity.tabLayout.getChildAt(0)).getChildAt(0);
                RelativeLayout relativeLayout4 = (RelativeLayout) ((ViewGroup) lipaKaroActivity.tabLayout.getChildAt(0)).getChildAt(1);
                TextView textView3 = (TextView) relativeLayout3.findViewById(android.R.id.text1);
                TextView textView4 = (TextView) relativeLayout4.findViewById(android.R.id.text1);
                // Outside 254, page 1 highlights the second tab; any other page, page 2 included,
                // highlights the first.
                if (position == 1) {
                    relativeLayout3.setBackgroundResource(R.drawable.bg_first_tab_3);
                    relativeLayout4.setBackgroundResource(R.drawable.bg_second_tab_3);
                    textView3.setTextColor(ContextCompat.getColor(lipaKaroActivity, android.R.color.white));
                    textView4.setTextColor(ContextCompat.getColor(lipaKaroActivity, R.color.primary_highlight));
                    return;
                }
                relativeLayout3.setBackgroundResource(R.drawable.bg_first_tab_4);
                relativeLayout4.setBackgroundResource(R.drawable.bg_background);
                textView3.setTextColor(ContextCompat.getColor(lipaKaroActivity, R.color.primary_highlight));
                textView4.setTextColor(ContextCompat.getColor(lipaKaroActivity, android.R.color.white));
                return;
        }
    }
}
