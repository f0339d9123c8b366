package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The loading screen that SplashActivity opens. An activated user goes on to HomeActivity, which then asks for
 * the PIN; anyone else pages through the onboarding cards and then opens activation.
 */
public class LoadingActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /** Read by the onboarding click listeners; never changed. */
    public static int defaultValue;

    public MyApplication app;
    public Toolbar toolbar;
    public TextView learnMoreLabel;
    public TextView labelOne;
    public View tabOne;
    public View tabTwo;
    public View tabThree;
    public View hiddenLabel;
    public View cardLayoutThree;
    public View cardLayoutFive;
    public ViewPager onboardingPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getApplication();
        SharedPreferences prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", MODE_PRIVATE);
        if (prefs.getBoolean("PS_USER_LOGGED_IN", false)) {
            HomeActivity.pendingPasscodeCheck = 1;
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_loading);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        learnMoreLabel = (TextView) findViewById(R.id.learnMoreLabel);
        labelOne = (TextView) findViewById(R.id.labelOne);
        tabOne = findViewById(R.id.tabOne);
        tabTwo = findViewById(R.id.tabTwo);
        tabThree = findViewById(R.id.tabThree);
        hiddenLabel = findViewById(R.id.hiddenLabel);
        cardLayoutThree = findViewById(R.id.cardLayoutThree);
        cardLayoutFive = findViewById(R.id.cardLayoutFive);
        onboardingPager = (ViewPager) findViewById(R.id.onboardingPager);
        startOnboarding();
    }

    /** Fills the pager and wires its page and click listeners; also asks App Invites for a referral link. */
    public void startOnboarding() {
        GoogleApiClient client = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(AppInvite.API).build();
        AppInvite.AppInviteApi.getInvitation(client, this, false).setResultCallback(new InviteEventHandler(this, 5));
        onboardingPager.setAdapter(new SharedTabPagerAdapter(this, getSupportFragmentManager(), 5));
        SharedTabPageChangeListener pageListener = new SharedTabPageChangeListener(6, this);
        onboardingPager.addOnPageChangeListener(pageListener);
        pageListener.onPageSelected(0);
        cardLayoutFive.setOnClickListener(new PagerClickListener(this, 0));
        learnMoreLabel.setOnClickListener(new PagerClickListener(this, 1));
        labelOne.setOnClickListener(new PagerClickListener(this, 2));
        cardLayoutThree.setOnClickListener(new PagerClickListener(this, 3));
    }

    /** Clears the activation statics of an earlier attempt and opens activation. */
    public final void openActivation() {
        PhoneEntryFragment.skipToHome = false;
        PhoneEntryFragment.isActivationRequested = false;
        PhoneEntryFragment.lastPhoneB = "";
        startActivity(new Intent(this, ActivationActivity.class));
    }

    /** Style 1: the toolbar is the brand colour with light status-bar icons; style 0: white with dark icons. */
    public final void applyToolbarStyle(int style) {
        if (style == 1) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.kcbPrimaryDark));
            getWindow().getDecorView().setSystemUiVisibility(0);
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Opens the link an invitation referred the user with. */
    public final void handleDeepLink(String deepLink) {
        if (deepLink == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
        } catch (ActivityNotFoundException e) {
            // No app handles the link: the user stays on the onboarding pages.
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}
