package com.bribero.visa.thales.sdk;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the home screen of the proprietary card tap-to-pay SDK (tokenised cards on the
 * phone), which can't be had here. It keeps the member the app reads ({@link #rootLayout}) and
 * tells the customer that tap-to-pay cards are not available; nothing is enrolled or paid.
 */
public class VisaHomeScreenActivity extends AppCompatActivity {
    public View rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(48, 48, 48, 48);
        message.setText("Tap-to-pay cards are not available on this version of the app.");
        rootLayout = message;
        setContentView(message);
    }
}
