/*
 * Shows video playlists as swipeable tabs, one page per entry of the static videoList. onCreate
 * builds an API client and attaches an ApiResultCallback. It then fills videoList with fixed
 * playlists, leaving out Promotions for four country codes. Only after that does it attach the
 * pager adapter and tab strip, because both read the list for their count and titles. Each page is
 * a fresh PlaylistFragment given only its index, selected tabs are announced for accessibility,
 * and the home item closes the activity.
 */
package com.velrotro.android;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.b.c.h_2;
import b.k.a.i_2;
import b.k.a.r;

import c.g.a.b.h.m.e_2;
import c.g.a.b.l.b.c_2;
import com.app.core.ApiResultCallback;
import com.app.core.Playlist;
import com.app.core.TrackerName;
import com.media.video.player.common.PlaylistFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import widget.SlidingTabLayout;

public class VideosActivity extends h_2 implements e_2.c_2{
    
    /**
     * Static list of playlists indexed by page position; the adapter reads its size and titles on
     * each call.
     */
    public static ArrayList<Playlist> videoList = new ArrayList<>();
    public b.b.c.a_2 actionBar;
    public MyApplication myApplication;
    public SlidingTabLayout slidingTabLayout = null;
    public ViewPager viewPager;
    public VideosPagerAdapter pagerAdapter;
    @Override
    public void onConnectionFailed(c.g.a.b.h.b_2 result) {
        String str = "onConnectionFailed:" + result;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= 21)
        {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.client_default_color_darker));

        }

        e_2.a_2 clientBuilder = new e_2.a_2(this);
        clientBuilder.e(this, this);
        clientBuilder.a(c.g.a.b.c.a_2.c);
        e_2 apiClient = clientBuilder.d();
        c_2 api = c.g.a.b.c.a_2.d;
        api.a(apiClient, this, false).a(new ApiResultCallback(this));


        setContentView(R.layout.mortgage_activity);

        myApplication = (MyApplication)this.getApplication();

        Toolbar toolbar = findViewById(R.id.toolbar);

        C(toolbar);

        // Get the ActionBar
        actionBar = x();
        actionBar.r(true);
        actionBar.B("Videos");


        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The list is static and outlives this activity, so without clearing, a recreated activity
        // would append a second set, giving 10 tabs instead of 5.
        videoList.clear();

        // The adds below set the page order: with country code 255 the pages are Latest, How To,
        // Rally, News at positions 0 to 3; with any other code, Promotions takes position 1 and
        // the last three move to 2 to 4.
        Playlist wt1 = new Playlist("", "Latest");
        Playlist wt2 = new Playlist("PLHQda196tCzIezG5dVU-4LJubDkv8LbOD", "Promotions");
        Playlist wt3 = new Playlist("PLHQda196tCzLBhPRHOMerNLvpzWWkfkk3", "How To");
        Playlist wt4 = new Playlist("PLHQda196tCzIcZR6E5H4uD1Frp9Tpa0qV", "Rally");
        Playlist wt5 = new Playlist("PLHQda196tCzKFPLRukAOPftwJIVgD3Zc8", "News");

        // The promotions playlist is left out for these country codes
        if (myApplication.config.countryCode.equals("250") ||
                myApplication.config.countryCode.equals("256") ||
                myApplication.config.countryCode.equals("255") ||

                myApplication.config.countryCode.equals("257")
        ){
            videoList.add(wt1);
            videoList.add(wt3);
            videoList.add(wt4);
            videoList.add(wt5);
        }
        else {

            videoList.add(wt1);
            videoList.add(wt2);
            videoList.add(wt3);
            videoList.add(wt4);
            videoList.add(wt5);

        }

        // Attached only after videoList is filled, since the adapter's page count is
        // videoList.size().
        pagerAdapter = new VideosPagerAdapter(s());
        viewPager.setAdapter(pagerAdapter);



        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.tabViewLayoutId = R.layout.tab_indicator;
        slidingTabLayout.tabViewTextViewId = android.R.id.text1;

        // Tab titles are keyed by positions 0 to size minus 1, the same indexes the adapter's e
        // uses, so each tab and its page show the same playlist title.
        for (int x = 0; x < videoList.size(); x++){
            slidingTabLayout.tabTitles.put(x, videoList.get(x).title);
        }

        final Resources res = getResources();
        slidingTabLayout.setSelectedIndicatorColors(res.getColor(R.color.tab_selected_strip));

        slidingTabLayout.setDistributeEvenly(true);

        slidingTabLayout.setViewPager(viewPager);

        slidingTabLayout.setOnPageChangeListener(new ViewPager.h_2 () {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void c(int position) {
                // The selected page's playlist title is announced, and the event reaches
                // c.e.a.b.b_2.f in the finally block even if the lookup or the announcement
                // throws.
                c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.PageSelected;
                c.e.a.b.a_2.x();
                try {
                    slidingTabLayout.announceForAccessibility(videoList.get(position).title);
                }
                finally {
                    c.e.a.b.b_2.f(event);
                }
            }

            @Override
            public void b(int state) {

            }
        });


        for (int i = 0; i < pagerAdapter.c(); i++) {

        }


        viewPager.y(true, new c.a.a.a_2());

        String name = "Videos Screen";
        c.b.a.a.a_2.G(((MyApplication)getApplication()).getTracker(TrackerName.APP_TRACKER), "&cd" , name);
    }



    /**
     * Any item other than home returns false without reaching the superclass, and the finally
     * block passes the event on for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        c.e.a.b.b_2.c_2 event = c.e.a.b.b_2.c_2.OptionsItemSelected;
        c.e.a.b.a_2.w(item);
        try{
            int id = item.getItemId();

            if (id == android.R.id.home) {
                finish();
                return true;
            }

            return false;
        }
        finally {
            c.e.a.b.b_2.f(event);
        }
    }


    /**
     * Page count and titles come from the static videoList, while each page fragment receives only
     * its index, so the list must stay unchanged while the pager shows it.
     */
    public class VideosPagerAdapter extends r {

        public VideosPagerAdapter(i_2 fm) {
            super(fm);
        }

        @Override
        public int c() {
            return videoList.size();
        }

        /**
         * Reads Fragment's private mSavedFragmentState by reflection from the object the
         * superclass returns. It then sets that bundle's class loader to Fragment's, so classes
         * parcelled into the saved state resolve with that loader. A null bundle is left alone,
         * and if the field cannot be read, the exception is caught and the page is still returned.
         */
        @Override
        public Object g(ViewGroup container, int position) {

            Object frag = super.g(container, position);
            try {

                Bundle bundle = null;
                Field mSavedFragmentState = Fragment.class.getDeclaredField("mSavedFragmentState");
                mSavedFragmentState.setAccessible(true);
                bundle = (Bundle) mSavedFragmentState.get(frag);
                if (bundle != null) {
                    bundle.setClassLoader(Fragment.class.getClassLoader());
                }
            } catch (Exception ex) {
                c.b.a.a.a_2.R("Could not get mSavedFragmentState field: ", ex);
            }

            return  frag;
        }

        @Override
        public Fragment n(int position) {
            Fragment fragment = new PlaylistFragment();
            Bundle args = new Bundle();
            args.putInt("PLAYLISTPOSITION", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence e(int position) {
            return videoList.get(position).title;
        }

        @Override
        public float f(int position) {
            return (1f);
        }
    }
}
