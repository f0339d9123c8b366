package com.velrotro.android.partners;

import ThemeUtils.ColorResolver;
import ThemeUtils.ThemeHolder;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;

import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.SwitchClickListener;

import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import base.FragmentHelper;

import java.util.ArrayList;

import app.transfer.SearchableAccountFragment;

/**
 * Hosts the country selection fragment.
 */
public class WesternUnionCountryActivity extends ActivityHost {
    /**
     * Public so other code can reach the country fragment hosted here.
     */
    public SearchableAccountFragment contentFragment;
    public ActionBarDelegate actionBar;

    public WesternUnionCountryActivity() {
        // The list is dropped at once, so the constructor keeps no state.
        new ArrayList<String>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MyApplication application = (MyApplication) getApplication();

        Window window = this.getWindow();
        // set the statusBarColor to color primary dark
        window.addFlags(Integer.MIN_VALUE); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // Only reads the lock object. No synchronization happens here.
        Object themeLock = ThemeHolder.lock;
        // The color is resolved against this activity so the status bar follows the current theme.
        int Colour = ColorResolver.getColor(this, R.color.colorPrimaryDark);
        getWindow().setStatusBarColor(Colour);
        this.setContentView(R.layout.remittance_menu_activity);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // White background with black title text, matching the other form screens in this package.
        toolbar.setBackgroundResource(android.R.color.white);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout layout = toolbar.findViewById(R.id.relative_layout);
        textView.setTypeface(type);
        textView.setTextColor(getResources().getColor(R.color.primary_black));
        // title
        final String title = "Select Country";

        textView.setText(title);

        this.setToolbar(toolbar);
        actionBar = getActionBarDelegate();
        // The built-in title and home icon are hidden so only the custom title view and up arrow
        // show. refresh() pushes the changes to the toolbar.
        actionBar.setShowTitle(false);
        actionBar.setDisplayHomeAsUp(true);
        actionBar.setShowHomeIcon(false);
        actionBar.refresh();
        toolbar.t();
        // 3 is this screen's key in SwitchClickListener. It must stay different from the numbers
        // the sibling activities use.
        layout.setOnClickListener(new SwitchClickListener(3, this));
        contentFragment = new SearchableAccountFragment();
        Bundle args = new Bundle();
        // The fragment is always started at position 0.
        args.putInt("FRAGMENTPOSITION", 0);
        contentFragment.i0(args);

        FragmentManager fragmentManager = H.v();
        a_2 transaction = FragmentHelper.beginTransaction(fragmentManager, fragmentManager);
        transaction.i(R.id.content_frame, contentFragment);
        transaction.e(false);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            // Reached only for a menu item with this id. Taps on the layout are handled by the
            // listener from onCreate.
            case R.id.relative_layout:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
