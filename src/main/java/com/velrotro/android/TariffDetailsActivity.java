package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The charges of one category of the tariff guide (extra "title"), listed by SwipeListFragment,
 * which fetches them (INVST Tariffs, BankLoadTask) for {@link #tariffCategory}.
 */
public class TariffDetailsActivity extends AppCompatActivity {
    /**
     * The category of the guide shown (sent as TYPE; 0 is the whole guide). Categories 1, 2 and 5
     * list their charges in the two-line row (TariffAdapter).
     */
    public static int tariffCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tariff_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tariff_list_container, new SwipeListFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
