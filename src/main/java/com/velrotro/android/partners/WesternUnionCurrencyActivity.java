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

import app.transfer.SearchableBeneficiaryFragment;

/**
 * Hosts the currency selection fragment.
 */
public class WesternUnionCurrencyActivity extends ActivityHost {
    /**
     * Public so other code can reach the currency fragment hosted here.
     */
    public SearchableBeneficiaryFragment contentFragment;
    public ActionBarDelegate actionBar;

    public WesternUnionCurrencyActivity() {
        // The list is dropped at once, so construction leaves no state.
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
        // Resolving with this activity as context makes the status bar color follow the theme.
        int Colour = ColorResolver.getColor(this, R.color.colorPrimaryDark);
        getWindow().setStatusBarColor(Colour);
        this.setContentView(R.layout.remittance_menu_activity);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // White background with black title text. Changing one of them without the other can leave
        // the title unreadable.
        toolbar.setBackgroundResource(android.R.color.white);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout layout = toolbar.findViewById(R.id.relative_layout);
        textView.setTypeface(type);
        textView.setTextColor(getResources().getColor(R.color.primary_black));
        // title
        final String title = "Select Currency";

        textView.setText(title);

        this.setToolbar(toolbar);
        actionBar = getActionBarDelegate();
        // The built-in title and home icon are hidden in favor of the custom title view. refresh()
        // applies the flags.
        actionBar.setShowTitle(false);
        actionBar.setDisplayHomeAsUp(true);
        actionBar.setShowHomeIcon(false);
        actionBar.refresh();
        toolbar.t();
        // 4 is this screen's key in SwitchClickListener. It must not clash with the 2 to 9 keys
        // the sibling activities use.
        layout.setOnClickListener(new SwitchClickListener(4, this));
        contentFragment = new SearchableBeneficiaryFragment();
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
            // click listener instead.
            case R.id.relative_layout:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
