package com.velrotro.android.Loans.Checkoff;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cards.ui.AppSession;
import app.insurance.ui.DispatchClickListener;
import app.items.BranchItem;
import app.tasks.MaxLengthWatcher;
import sorting.ItemNameComparator;

/**
 * The branch picker of the check-off loan application form: the branches the form field offers
 * (extra "data", a JSON list of name/value options), searchable by name. A picked branch is kept
 * as AppSession's selection and the picker closes, as the card branch picker does.
 */
public class BranchesListActivity extends AppCompatActivity {
    public AppSession branchesAdapter;
    public ListView listView;
    public EditText searchInput;
    public RelativeLayout searchLayout;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_card_regions_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.activity_title_text);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, getSupportActionBar(), toolbar, R.color.onboarding_brand);
        titleView.setText("BRANCHES");
        listView = (ListView) findViewById(R.id.activity_card_regions_list_list_view);
        searchInput = (EditText) findViewById(R.id.activity_search_input);
        searchLayout = (RelativeLayout) findViewById(R.id.activity_search_layout);

        ArrayList<BranchItem> branches = new ArrayList<>();
        try {
            JSONArray options = new JSONArray(getIntent().getStringExtra("data"));
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.getJSONObject(i);
                BranchItem branch = new BranchItem();
                branch.id = option.optString("value");
                branch.name = option.optString("name");
                branches.add(branch);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        Collections.sort(branches, new ItemNameComparator(2, this));
        branchesAdapter = new AppSession();
        branchesAdapter.context = this;
        branchesAdapter.items = branches;
        branchesAdapter.backupItems = new ArrayList<>(branches);
        listView.setAdapter(branchesAdapter);
        searchLayout.setOnClickListener(new DispatchClickListener(5, this));
        searchInput.addTextChangedListener(new MaxLengthWatcher(19, this));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
