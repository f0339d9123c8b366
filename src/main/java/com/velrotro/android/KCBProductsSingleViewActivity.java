package com.velrotro.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import api.ConnectionFailedListener;
import api.GoogleApiClientBuilder;
import apis.ApiConstants;
import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import app.connection.ApiClient;
import common.ConnectionInfo;
import invite.InviteLoader;

import java.util.ArrayList;
import java.util.Objects;

public class KCBProductsSingleViewActivity extends ActivityHost implements
		ConnectionFailedListener {

	public ActionBarDelegate actionBar;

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

		GoogleApiClientBuilder builder = new GoogleApiClientBuilder(
				KCBProductsSingleViewActivity.this);
		// Create a GoogleApiClient instance
		builder.enableAutoManage(KCBProductsSingleViewActivity.this,
				KCBProductsSingleViewActivity.this);
		// The client is bound to this activity, which also receives connection failures through
		// onConnectionFailed.
		builder.addApi(ApiConstants.API);
		ApiClient mGoogleApiClient = builder.build();
		// Invite loading starts before the layout is set. Its result goes to InviteEventHandler
		// with index 4.
		InviteLoader.load(mGoogleApiClient, KCBProductsSingleViewActivity.this)
				.setResultCallback(new InviteEventHandler(this, 4));

		setContentView(R.layout.kcb_products_single_view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.miniheader);
		toolbar.setBackgroundResource(R.color.primarybg);
		setToolbar(toolbar);
		actionBar = getActionBarDelegate();
		actionBar.setDisplayHomeAsUp(true);
		actionBar.setTitle("Products");

		// The fragment gets an empty argument bundle and is placed into fragmentContainer, which
		// exists only after setContentView above.
		final ProductsFragment frag = new ProductsFragment();
		Bundle args = new Bundle();
		frag.i0(args);

		FragmentManager manager = H.v();
		BackStackRecord ft = new BackStackRecord(manager);
		ft.i(R.id.fragmentContainer, frag);
		ft.e(false);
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
	public final void onConnectionFailed(ConnectionInfo connectionInfo) {
		Objects.toString(connectionInfo);
	}
}
