/*
 * Sets up a deals and offers screen and loads its data in the background. onCreate colours the
 * status bar, styles the toolbar and its up arrow, and opens two private preference stores. It
 * then passes a new AccountsActivity content instance, with the Content_fragment id, to a
 * transaction from ActivityNavigator, and starts an ApiTask when heightSideAxesForTab is empty.
 * onResume makes sure the updates-requested flag exists in the second store and dismisses any
 * showing dialog. The toolbar home item acts as back, and permission request 6 either restarts the
 * screen from its own intent or closes it.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import colors.ColorResolver;
import app.view.ActionBarDelegate;
import app.view.ActivityNavigator;
import app.task.ApiTask;
import widget.SlidingTabLayout;

public class Deals_Huawei_Activity extends AppCompatActivity {

    /**
     * Raw list whose emptiness decides in onCreate whether an ApiTask is started; nothing in this
     * class adds to it.
     */
    public final ArrayList heightSideAxesForTab = new ArrayList<>();
    public MyApplication app;
    public AccountsActivity contentFragment;
    public Typeface typeface;
    public SharedPreferences appPrefs;
    /**
     * Zero serves as the index of the first permission result and as both animation arguments to
     * overridePendingTransition, where 0 means no transition animation.
     */
    public static final int DEFAULT_FLAG = 0;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;

    public AlertDialog dialog;

    public ActionBarDelegate actionBar;

    /**
     * Resource ids applied in onCreate: the first goes to the toolbar through
     * setBackgroundResource and the second to the status bar through ColorResolver.
     */
    public int toolbarBackgroundRes = 2131099842, statusBarColorRes = 2131101032;

    public Deals_Huawei_Activity() {
        new ArrayList<>();
    }

    /**
     * Walks the message in 4000-character steps by recursing on the remainder, and stops once 4000
     * characters or fewer are left; a 9000-character message recurses on 5000 characters, then on
     * 1000, then returns.
     */
    @SuppressWarnings({"rawtypes"})
    public static void logLongMessage(String message){
        if(message.length() > 4000){
            message.substring(0, 4000);
            logLongMessage(message.substring(4000));
        }
    }

    @SuppressWarnings({"deprecation", "rawtypes"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window paints the status bar with a custom colour only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so this flag has to come before
        // setStatusBarColor.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ColorResolver.getColor(this, statusBarColorRes));

        // The layout has to be set before the findViewById calls below; without it those lookups
        // return null and the toolbar setup fails.
        setContentView(com.velrotro.android.R.layout.app_base); 

        // Private app store; only the PS_ALERTS_TURNED_ON flag is read from it below, and that
        // read defaults to true when the key is unset.
        appPrefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor appPrefsEditor = appPrefs.edit();

       
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface typefaceMedium = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        app = (MyApplication) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(com.velrotro.android.R.id.tool_bar);
        TextView Title = (TextView) toolbar.findViewById(com.velrotro.android.R.id.activity_title);
        Title.setTypeface(typeface);
        Title.setText("DEALS & OFFERS");
        
        // Uses the single-argument getColor, which is deprecated and is covered by the deprecation
        // suppression on onCreate.
        Title.setTextColor(getResources().getColor(com.velrotro.android.R.color.white));

        // set background for tool bar.
        toolbar.setBackgroundResource(toolbarBackgroundRes);

        // SRC_ATOP keeps the overflow icon's shape and replaces its pixels with the dark grey
        // colour.
        toolbar.getOverflowIcon().setColorFilter(ColorResolver.getColor(this, com.velrotro.android.R.color.darkgrey), PorterDuff.Mode.SRC_ATOP);

        //setup the toolbar actionBar and Title
        setToolbar(toolbar);

        // The delegate is fetched only after setToolbar has received the toolbar, and it enables
        // the home-as-up item that onOptionsItemSelected handles as back.
        actionBar = getToolbarDelegate();
        actionBar.setDisplayHomeAsUp(true);
        actionBar.setTitle("Account Transfer");
        // Tints the up arrow white so it matches the title text colour set above.
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, com.velrotro.android.R.color.white);

        RelativeLayout Content_Frame = (RelativeLayout) findViewById(com.velrotro.android.R.id.Content_fragment);
        LinearLayout Tabs_panel = (LinearLayout) findViewById(com.velrotro.android.R.id.Tabs_panel);
        ViewPager FragmentViewPager = (ViewPager) findViewById(com.velrotro.android.R.id.Horizontal_Fragment_Viewpager_Content);
        SlidingTabLayout HorizontalLayout = (SlidingTabLayout) findViewById(com.velrotro.android.R.id.Horizontal_Fragment_Tabs);

        // Second store, kept apart from appPrefs; its editor is held in a field so onResume can
        // write the updates-requested flag.
        prefs = getSharedPreferences("com.example.android.location.SHARED_PREFERENCES" , Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The content instance is created here with a fresh, empty Bundle and is then handed to
        // the transaction with the Content_fragment id.
        contentFragment = new AccountsActivity();
        Bundle bundle = new Bundle();
        contentFragment.i0(bundle);

        boolean PS_Alerts_turned_on = appPrefs.getBoolean("PS_ALERTS_TURNED_ON", true);

        androidx.fragment.app.P_2 fragmentManager = H.v();
        androidx.fragment.app.a_2 transaction = ActivityNavigator.beginTransaction(fragmentManager, fragmentManager);
        transaction.i(com.velrotro.android.R.id.Content_fragment, contentFragment);
        transaction.e(false);

        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queueing on the serial default executor; the task receives this activity.
        if (heightSideAxesForTab.isEmpty()) { // Only fetch if we don't have it already
            ApiTask task = new ApiTask(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onResume() {
        super.onResume();

        //fetch updates requested flag
        if (prefs.contains("com.example.android.location.KEY_UPDATES_REQUESTED")) {
            prefs.getBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
        } else {
            // On the first resume the key is missing, so false is stored; commit writes
            // synchronously on the main thread, unlike apply.
            prefsEditor.putBoolean("com.example.android.location.KEY_UPDATES_REQUESTED", false);
            prefsEditor.commit();
        }

        // A dialog that is still showing is dismissed when the screen returns; a null field means
        // none was ever assigned.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request 9000 falls through into the default branch, so it resolves a result-specific
        // string and then the unknown-code string formatted with requestCode.
        switch (requestCode) {
            case 9000:
                if (resultCode != android.app.Activity.RESULT_OK) {
                    getString(com.velrotro.android.R.string.pmts_result_code_ok);
                } else {
                    getString(com.velrotro.android.R.string.pmts_result_code_canceled);
                }
                // falls through
            default:
                getString(com.velrotro.android.R.string.pmts_result_code_unknown, requestCode);
                break;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        final int id = item.getItemId();

        // The toolbar up arrow arrives as android.R.id.home and is treated as back; every other
        // item goes to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 7: {
                // An empty result array, which is what an interrupted request delivers, skips the
                // read.
                if (grantResults.length > 0) {

                    final int e = grantResults[DEFAULT_FLAG];

                }

                return;
            }


            // On a grant, the screen finishes and restarts from its own intent with animations
            // suppressed, so it reloads with the permission in place; a denial or an empty result
            // only finishes it.
            case 6: {
                if (grantResults.length > 0
                        && grantResults[DEFAULT_FLAG] == PackageManager.PERMISSION_GRANTED) {

                    finish();
                    Intent refresh = getIntent();
                    overridePendingTransition(DEFAULT_FLAG, DEFAULT_FLAG);
                    refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    startActivity(refresh);

                } else {

                    finish();

                }

                break;
            }

            default: {
                break;
            }


        }

    }

}
