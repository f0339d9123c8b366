package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layouts inflate by name and by the numeric ids the code uses, and hold the views their code looks up. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final LayoutInflater inflater =
            LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void splashLayoutByName() {
        View root = inflater.inflate(R.layout.activity_splash, null);
        assertTrue(root.findViewById(R.id.first_layout) instanceof LinearLayout);
        assertTrue(root.findViewById(R.id.second_layout) instanceof LinearLayout);
        assertTrue(root.findViewById(R.id.title_text) instanceof TextView);
        assertTrue(root.findViewById(R.id.info_text) instanceof TextView);
    }

    @Test
    public void dialogLayoutByNumber() {
        // the numbers the dialog code inflates and looks up (0x7f0d00e6, 0x7f0a0b74, 0x7f0a0ae9, 0x7f0a0091)
        assertEquals(2131558630, R.layout.dialog_two_buttons);
        View root = inflater.inflate(2131558630, null);
        assertTrue(root.findViewById(2131364724) instanceof TextView);
        assertTrue(root.findViewById(2131364585) instanceof TextView);
        assertTrue(root.findViewById(2131361937) instanceof TextView);
    }
}
