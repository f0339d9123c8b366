package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.scottyab.rootbeer.RootPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start chain: the launcher's root check; on a clean device the first-run choice (activation);
 * a returning user goes on to the loading screen, which takes an activated user to Home and the PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void firstRunShowsItsTwoOptionsAndTheSecondOpensActivation() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, splash.alertLayout.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.first_layout).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.second_layout).getVisibility());
        // The welcome path (LoadingActivity) is not taken on a first run.
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.second_layout).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRootAppInstalledShowsTheRootAlert() {
        PackageInfo rootApp = new PackageInfo();
        rootApp.packageName = RootPaths.ROOT_PACKAGES[0];
        rootApp.applicationInfo = new ApplicationInfo();
        rootApp.applicationInfo.packageName = rootApp.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(rootApp);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals("Your device is rooted. Unable to run the app.",
                ((TextView) alert.findViewById(R.id.messageTextview)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
    public void aReturningUserGoesOnToTheLoadingScreen() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("PS_WELCOME_SCREEN_SHOWN", true).commit();
        // A device lists the app's signing certificate; the splash hashes it on the way.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100c5")};

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, splash.alertLayout.getVisibility());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
    public void anActivatedUserGoesFromLoadingToHomeWhichAsksForThePin() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("PS_WELCOME_SCREEN_SHOWN", true).putBoolean("PS_USER_LOGGED_IN", true).commit();

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent home = shadowOf(loading).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        // No PIN is cached yet, so Home opens the PIN pad (request 522) as it starts.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // (The home page may also ask for a permission on top of it.)
        ShadowActivity.IntentForResult pinRequest = shadowOf(homeActivity).getNextStartedActivityForResult();
        while (pinRequest != null && pinRequest.intent.getComponent() == null) {
            pinRequest = shadowOf(homeActivity).getNextStartedActivityForResult();
        }
        assertEquals(PasscodeActivity.class.getName(), pinRequest.intent.getComponent().getClassName());
        assertEquals(522, pinRequest.requestCode);
    }
}
