package com.velrotro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import bankserver.BankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * HomeActivity's loader (DataLoadTask id 6) reloads the saved settings and then shows the Kenya
 * home screen (HomeFragment) for dial code 254 and the other-country home (OtherCountryHomeFragment) for any
 * other dial code; it marks the app as opened before.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLoaderTest {

    private static final String PREFS = "lukalaKOCELAKCBMeBankPrefs";

    private Fragment homeShownFor(String dialCode) throws Exception {
        BankServer.start(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("PS_USER_DIALING_CODE", dialCode).commit();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("PS_SUBSEQUENT_TIME", false));
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void kenyaGetsHomeFragment() throws Exception {
        assertTrue(homeShownFor("254") instanceof HomeFragment);
    }

    @Test
    public void otherCountriesGetHomeFragment2() throws Exception {
        assertTrue(homeShownFor("255") instanceof OtherCountryHomeFragment);
    }
}
