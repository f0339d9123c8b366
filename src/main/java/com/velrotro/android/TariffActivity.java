package com.velrotro.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * The tariff guide: the bank's charges by category. A category opens its charges in
 * TariffDetailsActivity (TariffCategoryListener -> showCategory); the search box looks charges up
 * across the guide (INVST Tariffs, HomeDialogHolder task 11) and lists what matches here. Clearing
 * the search (SwitchingCallback) brings the categories back.
 */
public class TariffActivity extends AppCompatActivity {
    /** The row picked last in a list of charges; TariffAdapter reads it. */
    public static int selectedIndex;

    public MyApplication app;
    public SearchView searchView;
    /** The text searched for; null while the categories show. */
    public String searchQuery;
    /** The charges found, filled by HomeDialogHolder. */
    public final ArrayList<TransferDetails> items = new ArrayList<>();
    public TariffAdapter adapter;
    public View categoriesView;
    public View contentView;
    public View loadingView;

    /** Opens the charges of one category of the guide under its title. */
    public static void showCategory(TariffActivity activity, int category, String title) {
        TariffDetailsActivity.tariffCategory = category;
        Intent intent = new Intent(activity, TariffDetailsActivity.class);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tariff);
        app = (MyApplication) getApplication();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        categoriesView = findViewById(R.id.tariff_categories);
        contentView = findViewById(R.id.tariff_results);
        loadingView = findViewById(R.id.tariff_loading);
        int[] categories = {R.id.tariff_category_0, R.id.tariff_category_1, R.id.tariff_category_2,
                R.id.tariff_category_3, R.id.tariff_category_4, R.id.tariff_category_5, R.id.tariff_category_6,
                R.id.tariff_category_7, R.id.tariff_category_8, R.id.tariff_category_9, R.id.tariff_category_10};
        for (int i = 0; i < categories.length; i++) {
            findViewById(categories[i]).setOnClickListener(new TariffCategoryListener(this, i));
        }
        adapter = new TariffAdapter(this, items);
        ((ListView) contentView).setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.property_search, menu);
        menu.findItem(R.id.action_search_menu).setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Search charges");
        searchView.setOnQueryTextListener(new MarkerClickCallback(1, this));
        searchItem.setOnActionExpandListener(new SwitchingCallback(0, this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Looks the query up across the whole guide (type 0), or shows the categories again. */
    public final void applySearchQuery() {
        if (searchQuery == null) {
            refresh();
            return;
        }
        TariffDetailsActivity.tariffCategory = 0;
        categoriesView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        new HomeDialogHolder(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchQuery);
    }

    /** Back to the categories, with no search results. */
    public final void refresh() {
        items.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        categoriesView.setVisibility(View.VISIBLE);
    }

    /** A failed search: the results found before stay. */
    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }
}
