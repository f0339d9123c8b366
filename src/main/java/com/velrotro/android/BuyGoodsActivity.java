/*
 * Shows the buy-goods screen: a white-toolbar page hosting one TillsFragment in
 * main_content_frame. onCreate sets the status bar colour, the toolbar title font and colour, and
 * the Up arrow, then adds the fragment. On each resume it reads the static
 * PaymentsVoomaActivity.refreshFlag. A value of 1 makes the fragment reload its tills, and the
 * flag is reset to 0 first, so each raised flag triggers one reload.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BuyGoodsActivity extends AppCompatActivity {
    /**
     * Created in onCreate. onResume uses it to reload the tills list and null-checks it before
     * doing so.
     */
    public TillsFragment goodsFragment;
    public ActionBar actionBar;

    public BuyGoodsActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication application = (MyApplication) getApplication();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        // The status bar colour applies only because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added
        // just before.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.accent_color_revamp));
        setContentView(R.layout.activity_transfers2);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.white);
        TextView title = (TextView) toolbar.findViewById(R.id.tittle);
        title.setTypeface(typeface);
        title.setTextColor(getResources().getColor(R.color.accent_color));
        title.setText("BUY GOODS");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The action bar title is blanked so that only the custom title TextView in the toolbar
        // shows.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.accent_color);
        goodsFragment = new TillsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_content_frame, goodsFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up simply finishes this activity. Every other item is left to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public final void onResume() {
        super.onResume();
        // Refresh the list of goods
        if(PaymentsVoomaActivity.refreshFlag == 1) {
            PaymentsVoomaActivity.refreshFlag = 0;
            if (goodsFragment != null) {
                goodsFragment.loadTills();
            }
        }
    }
}
