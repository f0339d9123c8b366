package com.bribero.visa.thales.sdk.history;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the payment-history screen of the proprietary card tap-to-pay SDK, which can't be
 * had here. The app's shared click listener (app.view.ClickListener kind 7) takes this screen back
 * with onBackPressed; this stand-in shows no history and says so.
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(48, 48, 48, 48);
        message.setText("Tap-to-pay history is not available on this version of the app.");
        setContentView(message);
    }
}
