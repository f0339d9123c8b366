package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class KCBProductsSingleViewActivity extends AppCompatActivity implements
		GoogleApiClient.OnConnectionFailedListener {

	public ActionBar actionBar;

	public KCBProductsSingleViewActivity() {
		new ArrayList<>();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Needed for setStatusBarColor below to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.black));

		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
				KCBProductsSingleViewActivity.this);
		// Create a GoogleApiClient instance
		builder.enableAutoManage(KCBProductsSingleViewActivity.this,
				KCBProductsSingleViewActivity.this);
		// The client is bound to this activity, which also receives connection failures through
		// onConnectionFailed.
		builder.addApi(AppInvite.API);
		GoogleApiClient mGoogleApiClient = builder.build();
		// Invite loading starts before the layout is set. Its result goes to InviteEventHandler
		// with index 4.
		AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, KCBProductsSingleViewActivity.this, false)
				.setResultCallback(new InviteEventHandler(this, 4));

		setContentView(R.layout.kcb_products_single_view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.miniheader);
		toolbar.setBackgroundResource(R.color.primarybg);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Products");

		// The fragment gets an empty argument bundle and is placed into fragmentContainer, which
		// exists only after setContentView above.
		final ProductsFragment frag = new ProductsFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.replace(R.id.fragmentContainer, frag);
		ft.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			// Unlike KCBProductsActivity, other items fall through to the superclass.
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onConnectionFailed(ConnectionResult connectionInfo) {
		Objects.toString(connectionInfo);
	}
}
