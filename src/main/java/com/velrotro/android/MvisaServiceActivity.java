package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Hosts one mVisa service, chosen by the static serviceType its callers set before launch:
 * "MVISASEND" sends to a saved mVisa recipient (MvisaSendMoneyFragment); "MVISAPAY" and
 * "MVISACASHOUT" pay a merchant or cash out at an agent (MvisaPaymentFragment, which renames the
 * title when a scanned code turns a payment into a cash-out).
 */
public class MvisaServiceActivity extends AppCompatActivity {
    public static String serviceType = "MVISAPAY";
    public TextView titleText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        setContentView(R.layout.activity_payment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        titleText = toolbar.findViewById(R.id.toolbar_title);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        titleText.setText(serviceType.equals("MVISASEND") ? "Send Money"
                : serviceType.equals("MVISACASHOUT") ? "Cash Out" : "Pay");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        if (savedInstanceState == null) {
            Fragment page = serviceType.equals("MVISASEND") ? new MvisaSendMoneyFragment() : new MvisaPaymentFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.payment_content_frame, page).commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
