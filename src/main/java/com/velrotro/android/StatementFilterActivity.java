/*
 * Shows a list of three statement period choices whose labels depend on the static periodType. A
 * value of 2 gives two, three and six months, using resource strings when the language is FR and
 * fixed English otherwise. A value of 1 gives the static month labels, and any other value leaves
 * the list empty. It also requests an app invitation through an auto-managed GoogleApiClient, and
 * the Up button finishes the screen.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Objects;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class StatementFilterActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Static, so it is shared by every instance and keeps its value across launches within the
     * process; it defaults to the two/three/six-month set.
     */
    public static int periodType = 2;

    public ListView listView;
    public ItemHandler adapter;
    public MyApplication application;

	public static int selectedIndex = 0;
    /**
     * The adapter holds this same list, which is filled after setAdapter and then refreshed.
     */
    public final ArrayList periodOptions = new ArrayList();

    /**
     * These labels are mutable statics, so any value assigned before onCreate is what the
     * periodType 1 list shows.
     */
    public static String filterTitle = "Filter";
    public static String thisMonthLabel = "This month";
    public static String lastMonthLabel = "Last month";
    public static String threeMonthsLabel = "Three Months";

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.statusBarColor));
        final Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

        application = (MyApplication) getApplication();

		GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(this);
		// Auto-manage ties the client's connection to this activity's lifecycle, and connection
		// failures are reported to onConnectionFailed.
		apiClientBuilder.enableAutoManage(this, this);
		apiClientBuilder.addApi(AppInvite.API);
		GoogleApiClient apiClient = apiClientBuilder.build();
		// Passing false asks getInvitation not to launch a deep link itself; the result goes to
		// InviteEventHandler with code 12.
		AppInvite.AppInviteApi.getInvitation(apiClient, this, false).setResultCallback(new InviteEventHandler(this, 12));

        setContentView(R.layout.filter_screen);

        // retrieve a reference to the toolbar containing title view
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // retrieve a reference to the title view in the toolbar
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // set fonts
        toolbarTitle.setTypeface(lightTypeface);

        // set the title in the toolbar
        toolbarTitle.setText(filterTitle);

        // set the toolbar as the activity's action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView)findViewById(android.R.id.list);

        adapter = new ItemHandler((android.content.Context) this, periodOptions);
        listView.setAdapter(adapter);

        if (periodType == 2) {
            // Only the exact value "FR" selects the resource strings; any other language gets the
            // uppercase English labels.
            periodOptions.add(application.settings.language.equals("FR") ? getResources().getString(R.string.two_months) : "TWO MONTHS");
            periodOptions.add(application.settings.language.equals("FR") ? getResources().getString(R.string.three_months) : "THREE MONTHS");
            periodOptions.add(application.settings.language.equals("FR") ? getResources().getString(R.string.six_months) : "SIX MONTHS");
        } else if (periodType == 1) {
            periodOptions.add(thisMonthLabel);
            periodOptions.add(StatementFilterActivity.lastMonthLabel);
            periodOptions.add(StatementFilterActivity.threeMonthsLabel);
        }

        // This call is needed because items were added after the adapter was attached.
        adapter.notifyDataSetChanged();

    }

	@Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int menuItemId = menuItem.getItemId();
        if (menuItemId == android.R.id.home) {
            finish();
            return true;
        } else if (menuItemId == R.id.filter_search) {
            onSearchRequested();
            return true;
        }
        return false;
	}

    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        Objects.toString(connectionResult);
    }
}
