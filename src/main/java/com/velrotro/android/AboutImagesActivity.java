/*
 * Shows a full-screen gallery you can swipe through. The activity lays a translucent action bar
 * over a ViewPager whose page count comes from ToolsActivity.entries. Each ImagePageFragment looks
 * up its entry by the "pos" argument, loads the image with Glide and shows the title. The bar is
 * kept in a static field so each page can match its caption to whether the bar is showing, and a
 * tap on an image is handed to ToggleClickListener. actionBar is assigned in onCreate before the
 * adapter is set.
 */
package com.velrotro.android;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

public class AboutImagesActivity extends AppCompatActivity
{

	public MyApplication app;
	public ViewPager viewPager;
	/**
	 * Static so that the static nested fragment can read it directly. It holds the bar of the most
	 * recently created activity instance.
	 */
	public static ActionBar actionBar;
	public AppConfig appConfig;
	
	public static class ImagePageFragment extends Fragment 
	{
		/**
		 * Index into ToolsActivity.entries, read from the "pos" argument in onCreate.
		 */
		public int pos;
		public ImageView iv;
		public TextView tv;
	
		
		@Override
		public final void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			// Without arguments pos becomes -1, and the entries lookup in onActivityCreated would then fail.
			pos = getArguments() != null ? getArguments().getInt("pos") : -1;
		}
		
		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.about_pager_image_item, container, false);
			
			iv = (ImageView) rootView.findViewById(R.id.iv);
			tv = (TextView) rootView.findViewById(R.id.imagepagertext);
			ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			
			return rootView;
		}
		
		@Override
		public final void onActivityCreated(Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
			
			// Runs after onCreateView, so iv and tv are already bound when they are used below.
			ImageItem entry = ToolsActivity.entries.get(pos);
		
			// The image loads only when AppUtils.isNetworkAvailable passes and the URL is non-empty, so an empty URL
			// leaves the view without an image.
			if (AppUtils.isNetworkAvailable(getActivity()) 
					&& !entry.imageUrl.equals("")) 
			{
				Glide.with(getActivity())
						.load(entry.imageUrl)
						.into(iv);
			}
			
			tv.setText(entry.title);
			
			// The caption follows the bar: it is visible while the bar shows and gone while the
			// bar is hidden. With no bar, the layout's default visibility stands.
			if (actionBar != null) {
				if (actionBar.isShowing()) {
					tv.setVisibility(View.VISIBLE);
				} else {
					tv.setVisibility(View.GONE);
				}
			}
			
			// tapping the image toggles the action bar
			iv.setOnClickListener(new ToggleClickListener(this));
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if (app == null) {
			app = (MyApplication) getApplication();
		}		
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		app = (MyApplication) getApplication();
		appConfig = ServiceUtils.getConfig(this);
		// requestFeature has to come before setContentView, or the window throws. The overlay lets
		// pages draw beneath the bar.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.homepage);
		
		actionBar = getSupportActionBar();
		// Alpha 128 of 255 gives a black bar at about half opacity, so the image shows through it.
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
		
		int gravity = Gravity.FILL;
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(gravity);

		View customActionBarView = getLayoutInflater().inflate(
				R.layout.actionbar_custom_view_home, null); // custom action bar view

		actionBar.setCustomView(customActionBarView, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		@SuppressWarnings("unused")
		final int pageMargin = getResources().getInteger(R.integer.viewpager_margin_width);

		viewPager = (ViewPager) findViewById(R.id.horizontal_viewpager);
		// The page count is taken from ToolsActivity.entries.size() at the moment the adapter is
		// built.
		AboutImagesPagerAdapter entryAdapter = new AboutImagesPagerAdapter (getSupportFragmentManager(), ToolsActivity.entries.size());
		viewPager.setAdapter(entryAdapter);
		
		// home actionbar
	    ImageView abFindNearbyButton = (ImageView) (customActionBarView
				.findViewById(R.id.actionbar_findnearby));
	    ImageView abShareButton = (ImageView) (customActionBarView
				.findViewById(R.id.actionbar_share));
	    
	    // Both buttons use ShareClickListener and are told apart by the second argument: 0 for
	    // find-nearby, 1 for share.
	    abFindNearbyButton.setOnClickListener(new ShareClickListener(this, 0));
	    abShareButton.setOnClickListener(new ShareClickListener(this, 1));
	}
}
