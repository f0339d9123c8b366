package com.bribero.visa.thales.sdk.addCard;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the add-card screen of the proprietary card tap-to-pay SDK, which can't be had
 * here. The app opens it with the card's "cardPan", "expiryDate" and "cardCVV" extras to enrol
 * the card for tap-to-pay; this stand-in enrols nothing and says so.
 */
public class AddCardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(48, 48, 48, 48);
        message.setText("Adding cards for tap-to-pay is not available on this version of the app.");
        setContentView(message);
    }
}
