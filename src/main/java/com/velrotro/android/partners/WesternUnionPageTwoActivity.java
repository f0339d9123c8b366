package com.velrotro.android.partners;

import ThemeUtils.ColorResolver;
import ThemeUtils.ThemeHolder;

import android.content.pm.PackageManager;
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

import transfer.WesternUnionFormFragment;

/**
 * Hosts the second Western Union form fragment.
 */
public class WesternUnionPageTwoActivity extends ActivityHost {
    /**
     * Public so other code can reach the form fragment. It is also used by
     * onRequestPermissionsResult below.
     */
    public WesternUnionFormFragment contentFragment;
    public ActionBarDelegate actionBar;

    public WesternUnionPageTwoActivity() {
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
        // The color is resolved against this activity's theme.
        int Colour = ColorResolver.getColor(this, R.color.colorPrimaryDark);
        getWindow().setStatusBarColor(Colour);
        this.setContentView(R.layout.remittance_menu_activity);

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // White background and black text, matching the other form screens.
        toolbar.setBackgroundResource(android.R.color.white);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout layout = toolbar.findViewById(R.id.relative_layout);
        textView.setTypeface(type);
        textView.setTextColor(getResources().getColor(R.color.primary_black));
        // title
        final String title = "";

        // The title is empty, so only the up arrow is visible.
        textView.setText(title);

        this.setToolbar(toolbar);
        actionBar = getActionBarDelegate();
        actionBar.setShowTitle(false);
        actionBar.setDisplayHomeAsUp(true);
        actionBar.setShowHomeIcon(false);
        actionBar.refresh();
        toolbar.t();
        // 8 is this screen's key in SwitchClickListener, separate from the siblings' keys.
        layout.setOnClickListener(new SwitchClickListener(8, this));
        // This must be set in onCreate before any permission result comes in, because
        // onRequestPermissionsResult calls into it.
        contentFragment = new WesternUnionFormFragment();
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
            // Reached only for a menu item with this id.
            case R.id.relative_layout:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Request code 7 must match the code used when the contacts permission was requested. A
     * different code is silently ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 7: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The contacts picker is opened only when the permission was granted. A denial
                    // leaves the screen unchanged.
                    contentFragment.openContactsPicker();
                }
                break;
            }
        }
    }

}
