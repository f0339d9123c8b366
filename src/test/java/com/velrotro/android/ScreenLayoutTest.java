package com.velrotro.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app on a phone of 360 by 740 dp, walked by touch from its first screen (StartApp's clicks): each screen on the
 * way, and each that Home's tiles, cards and bar open, shows its controls, none of them 0 px, off the screen, covered
 * or out of a finger's reach (ScreenFaults), and so does each drop-down of its spinners.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", shadows = {ActivatedCustomer.PlayServicesPresent.class,
        ActivatedCustomer.PlayServicesPresent.Util.class, ActivatedCustomer.PlayServicesPresent.Clients.class,
        ActivatedCustomer.PlayServicesPresent.FusedLocation.class, ActivatedCustomer.PlayServicesPresent.MapsModule.class})
public class ScreenLayoutTest {
    /** Amina's PIN on the PIN pad, then its submit. */
    private static final String PIN = "digit1,digit2,digit3,digit4,submitButton";

    @BeforeClass
    public static void bank() throws Exception {
        System.clearProperty("bank.data");
        StartApp.bank();
    }

    /** The screen the clicks lead to, past the PIN pad when the app asks for the PIN on the way. */
    private static Activity walk(Activity screen, String clicks) throws Exception {
        Activity next = StartApp.walk(screen, clicks);
        return next instanceof PasscodeActivity ? StartApp.walk(next, PIN) : next;
    }

    /** The screen the clicks lead to, which shows its controls. */
    private static Activity shows(Activity screen, String clicks) throws Exception {
        return check(walk(screen, clicks), clicks);
    }

    private static Activity check(Activity screen, String clicks) {
        View root = StartApp.topRoot(screen);
        List<String> faults = new ArrayList<>(ScreenFaults.of(root));
        dropDowns(screen, root, faults);
        assertEquals(clicks + " -> " + screen.getClass().getSimpleName(), "", String.join("\n", faults));
        return screen;
    }

    /** The faults of each shown spinner's drop-down: its rows as the list lays them on the popup's white. */
    private static void dropDowns(Activity screen, View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Spinner && ((Spinner) view).getAdapter() != null) {
            SpinnerAdapter adapter = ((Spinner) view).getAdapter();
            LinearLayout rows = new LinearLayout(screen);
            rows.setOrientation(LinearLayout.VERTICAL);
            rows.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < adapter.getCount(); i++) rows.addView(adapter.getDropDownView(i, null, rows));
            Dialog list = new Dialog(screen);
            list.setContentView(rows);
            list.show();
            ShadowLooper.idleMainLooper();
            for (String fault : ScreenFaults.of(list.getWindow().getDecorView())) faults.add("drop-down of" + StartApp.id(view) + ": " + fault);
            list.dismiss();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) dropDowns(screen, ((ViewGroup) view).getChildAt(i), faults);
    }

    @Test
    public void eachScreenFromTheStartShowsItsControls() throws Exception {
        Activity screen = shows(StartApp.startDevice(SplashActivity.class.getName()), "");
        screen = shows(screen, "first_layout");
        screen = shows(screen, "learnMoreLabel");
        screen = check(StartApp.walk(screen, "phoneNumber=0700100200,rlCountry"), "rlCountry");
        assertEquals(PasscodeActivity.class, screen.getClass());
        Activity home = shows(screen, PIN + ",sms");
        assertEquals(HomeActivity.class, home.getClass());
        for (String way : new String[] {"cardArtImg4", "cardArtImg3", "cardArtImg6", "cardArtImg5", "cardArtImg1",
                "cardArtImg2", "promoCard1", "promoCard2", "promoCard3", "shares_imageview", "stock_price_imageview",
                "faq_imageview", "deals_baords", "cardArtImg2,westernUnionCard," + PIN + ",westernUnionIcon"}) {
            home = walk(home, "restart");
            assertEquals(HomeActivity.class, home.getClass());
            shows(home, way);
        }
    }
}
