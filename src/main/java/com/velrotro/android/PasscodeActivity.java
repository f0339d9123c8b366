package com.velrotro.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Stack;

/**
 * The shared PIN pad that screens open with request code 522 before a PIN-protected request. Each
 * digit adds one dot to tvIncludeTitle; submit leaves the PIN in MyApplication.passcode and
 * finishes with RESULT_OK (PasscodeKeyListener holds the key actions).
 */
public class PasscodeActivity extends AppCompatActivity {

    public MyApplication app;
    /** The digits entered so far. */
    public String pinValue = "";
    /** The row of PIN dots, one child per digit. */
    public ViewGroup tvIncludeTitle;
    /** The line shown in place of the dots while no digit is entered. */
    public TextView tvPhoneNumber;
    /** The pad's root view, where the exit notice is shown. */
    public View llPinContainer;
    /** Set by the first backspace on an empty PIN; DelayedRunnable kind 11 clears it after 2 s. */
    public boolean backPressedOnce;

    /** Dot images, used in turn and refilled once all have been used. */
    public final Stack<Integer> dotImages = new Stack<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        app = (MyApplication) getApplication();
        llPinContainer = findViewById(R.id.llPinContainer);
        tvIncludeTitle = (ViewGroup) findViewById(R.id.tvIncludeTitle);
        tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
        if (app.settings.accountNumber != null && app.settings.accountNumber.length() > 0) {
            tvPhoneNumber.setText(app.settings.accountNumber);
        }
        int[] keys = {R.id.digit0, R.id.backText, R.id.submitButton, R.id.digit1, R.id.digit2, R.id.digit3,
                R.id.digit4, R.id.digit5, R.id.digit6, R.id.digit7, R.id.digit8, R.id.digit9};
        for (int keyIndex = 0; keyIndex < keys.length; keyIndex++) {
            findViewById(keys[keyIndex]).setOnClickListener(new PasscodeKeyListener(this, keyIndex));
        }
    }

    /** Adds the digit to the PIN and one dot to the dot row. */
    public static void appendDigit(PasscodeActivity activity, int digit) {
        activity.pinValue = activity.pinValue + digit;
        View dotView = LayoutInflater.from(activity).inflate(R.layout.view_payment_details_dot, activity.tvIncludeTitle, false);
        if (activity.dotImages.isEmpty()) {
            activity.dotImages.add(R.drawable.ic_pin_dot_images_6);
            activity.dotImages.add(R.drawable.ic_pin_dot_images_5);
            activity.dotImages.add(R.drawable.ic_pin_dot_images_4);
            activity.dotImages.add(R.drawable.ic_pin_dot_images_3);
            activity.dotImages.add(R.drawable.ic_pin_dot_images_2);
            activity.dotImages.add(R.drawable.ic_pin_dot_images);
        }
        ((ImageView) dotView.findViewById(R.id.dotImage)).setImageResource(activity.dotImages.pop());
        activity.tvIncludeTitle.addView(dotView);
        activity.tvPhoneNumber.setVisibility(View.GONE);
    }
}
