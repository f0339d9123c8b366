package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shared PIN pad (request 522): submit hands the PIN over; two backspaces on an empty PIN close it. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

    @Test
    public void submitReturnsThePinInAppPasscodeWithResultOk() {
        PasscodeActivity pad = Robolectric.buildActivity(PasscodeActivity.class).setup().get();
        for (int key : new int[] {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit5, R.id.backText, R.id.digit4}) {
            pad.findViewById(key).performClick();
        }
        assertEquals(4, pad.tvIncludeTitle.getChildCount());

        pad.findViewById(R.id.submitButton).performClick();

        assertEquals("1234", ((MyApplication) pad.getApplication()).passcode);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        assertTrue(pad.isFinishing());
    }

    @Test
    public void twoBackspacesWithinTwoSecondsOnAnEmptyPinCloseThePad() {
        PasscodeActivity pad = Robolectric.buildActivity(PasscodeActivity.class).setup().get();

        pad.findViewById(R.id.backText).performClick();
        assertFalse(pad.isFinishing());
        // After two seconds the first press no longer counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        pad.findViewById(R.id.backText).performClick();
        assertFalse(pad.isFinishing());

        pad.findViewById(R.id.backText).performClick();
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());
    }
}
