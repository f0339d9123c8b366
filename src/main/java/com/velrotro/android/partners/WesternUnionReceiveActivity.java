package com.velrotro.android.partners;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.velrotro.android.R;
import com.velrotro.android.SwitchClickListener;

import app.transfer.TransferFragment;

/**
 * Western Union receive: the form that validates a money transfer control number (the dashboard's receive icon). Laid out like the other Western Union steps (WesternUnionCountryActivity): a white
 * toolbar with a bold title, whose title row closes the screen (SwitchClickListener key 10).
 */
public class WesternUnionReceiveActivity extends AppCompatActivity {
    public TransferFragment contentFragment;
    public ActionBar actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        setContentView(R.layout.remittance_menu_activity);

        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(android.R.color.white);
        TextView titleView = toolbar.findViewById(R.id.toolbar_title);
        RelativeLayout titleRow = toolbar.findViewById(R.id.relative_layout);
        titleView.setTypeface(bold);
        titleView.setTextColor(getResources().getColor(R.color.primary_black));
        titleView.setText("Receive Money");

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        titleRow.setOnClickListener(new SwitchClickListener(10, this));

        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TransferFragment) {
            contentFragment = (TransferFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return;
        }
        contentFragment = new TransferFragment();
        Bundle args = new Bundle();
        args.putInt("FRAGMENTPOSITION", 0);
        contentFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();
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
