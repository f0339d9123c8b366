/*
 * Full-screen gallery that pages through images described by the static imageData string, which is
 * read when the activity is created. onCreate parses that string into the static images list of
 * KeyHolder entries, with the URL in key and the caption in label. It then gives the pager an
 * adapter whose count is the list size. Each ArticleImageFragment looks up its entry by position
 * in that same static list, loads the URL with Glide when a network is available, and shows the
 * caption with a page counter. The share action sends the current page's URL as plain text.
 */
package com.velrotro.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ArticleImagesActivity extends AppCompatActivity {
	public MyApplication app;
	public AppConfig appConfig;
	/**
	 * Read by every page when its view is set up, and it has the final say on whether the counter
	 * is shown.
	 */
	public static boolean showCounter = true;
	
	/**
	 * Static, so pages can reach the parsed entries without arguments; onCreate clears and refills
	 * the list each time, so all instances share one list.
	 */
	public static String imageData = ""; public static final ArrayList<KeyHolder> images = new ArrayList<>();
	
	public ViewPager pager; 
	
	/**
	 * Static so pages can check whether the toolbar is showing.
	 */
	public static ActionBar actionBarRef;
	
	@Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
		
		app = (MyApplication) getApplication();
		appConfig = com.google.android.gms.internal.measurement.ServiceUtils.getConfig(this);
		
		setContentView(R.layout.activity_article_images);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
    		setSupportActionBar(toolbar);
    		
    		// show toolbar with back button and an empty title
    		actionBarRef = getSupportActionBar();
    		actionBarRef.setElevation(0); actionBarRef.setDisplayHomeAsUpEnabled(true);
    		actionBarRef.setTitle("");
	    	
			this.getResources().getInteger(R.integer.default_width_balancer);
			
			pager = findViewById(R.id.pager);
    		
    		// entries are "url|caption" separated by '#'
    		images.clear();
    		// Example: "a.jpg|Cat#b.jpg" gives two entries, (a.jpg, Cat) and (b.jpg, empty
    		// caption); trailing '#' produce no entries, but an empty imageData still yields one
    		// entry with an empty URL and caption.
    		String iplist[] = imageData.split("#");
    		
    		for (String img : iplist) {
    			// The pipe is escaped because split takes a regex; fields after the second are
    			// ignored.
    			String imgArr[] = img.split("\\|");
    			
    			String imgUrl = ""; String imgTitle = "";
    			
    			if(imgArr.length > 0) imgUrl = imgArr[0];
    			if(imgArr.length > 1) imgTitle = imgArr[1];
    			
    			// image url and its caption
    			KeyHolder data = new KeyHolder();
    			data.key = "";
    			data.label = "";
    			data.key = imgUrl.trim();
    			data.label = imgTitle.trim();
    			images.add(data);
    		}
    		
    		// The adapter count equals images.size(), so every page position is a valid index into
    		// images.
    		ArticleImagesPagerAdapter pagerAdapter = new ArticleImagesPagerAdapter(getSupportFragmentManager(), images.size());
    		pager.setAdapter(pagerAdapter);
	}
	
	@Override public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_full_article2, menu);
		return true;
	}
	
	@Override public final boolean onOptionsItemSelected(MenuItem item) {
	    // Take appropriate action for each action item click
	    switch (item.getItemId()) {
	    	case android.R.id.home:
	    		this.finish();
	    		return true;
	    		
	    	case R.id.article_action_share:
	    		// getCurrentItem indexes images directly, which relies on the adapter count
	    		// matching the list size.
	    		KeyHolder galleryList = images.get(pager.getCurrentItem());
	        	// share image link
				try {
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						
						shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
						String subject = "";
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
						// image link followed by the app name
						String msgBody = "";
						// The shared text is the image URL followed by " via " and the configured
						// app name.
						msgBody += galleryList.key + " via " + this.appConfig.appName; 
						shareIntent.putExtra(Intent.EXTRA_TEXT, msgBody);
						 
						startActivity(Intent.createChooser(shareIntent, "Share Image"));
				} catch (Exception e) {
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(this, "Sorry, an error occurred", duration);
					toast.show();
				}
	    		return true;
	        	
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override public final void onResume() {
		super.onResume();
		// Fetches the application object again if the field was not set.
		if(app == null) app = (MyApplication) getApplication(); 
	}

	/**
	 * One pager page. Its index comes from the pos argument and is -1 when the fragment has no
	 * arguments.
	 */
	public static class ArticleImageFragment extends Fragment {
		public int position;
	    public ImageView imageView;
	    public TextView counterTextView;
	    @Override public final void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        position = getArguments() != null ? getArguments().getInt("pos") : -1;
	    }
	    @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_img, container, false);
	        imageView = rootView.findViewById(R.id.imageView);
	        counterTextView = rootView.findViewById(R.id.textview_image_count);
	        
	        ProgressBar pgLayout = rootView.findViewById(R.id.pgLayout);
	        
	        return rootView;
	    }

	     @Override public final void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        
	        // Reads the activity's static list, which onCreate fills before it sets the adapter,
	        // so the list is populated before any page is created.
	        KeyHolder galleryList = images.get(position);
	        
	        // Entries with an empty URL, such as the one an empty imageData produces, are never
	        // loaded.
	        if(com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(getActivity()) && !galleryList.key.equals("")) {
        		com.bumptech.glide.Glide.with(getContext()).load(galleryList.key)
        	    .into(imageView);
        	}
	        // Example: caption Cat on position 0 of 3 reads "Cat ( 1/3 )".
	        counterTextView.setText(galleryList.label + " ( " + (position + 1) + "/" + images.size() + " )");
	        
	        // This visibility is overwritten just below by showCounter, so showCounter decides the
	        // final state.
	        if(actionBarRef != null) {
	        	if(actionBarRef.isShowing()) counterTextView.setVisibility(View.VISIBLE);
	        	else counterTextView.setVisibility(View.GONE);
	        }
	        // The listener receives this fragment, so it can reach the image and counter views.
	        imageView.setOnClickListener(new ArticleImagesToggleListener(this));
	        
	        if(showCounter) counterTextView.setVisibility(View.VISIBLE);
	        else counterTextView.setVisibility(View.GONE);
	    }
	}
}
