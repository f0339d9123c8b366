/*
 * Shows one offer, read from the static offer field, which has to be set before this activity is
 * created. If that field is null, only the toolbar font is set and onCreate stops before any offer
 * content is bound. Otherwise onCreate sets the status bar colour and fonts, titles the toolbar by
 * offer type, and fills the title, HTML description, action label and image. A discount badge
 * appears only for type 2 offers whose discount is not a zero value. The menu adds a share item
 * that sends the offer title through a plain-text chooser, and the up button finishes the
 * activity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.insurance.ui.DispatchClickListener;

public class OfferDetailsActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance in the process and still holds the last assigned
     * offer when the activity is recreated; onCreate and the share handler both read it.
     */
    public static ImageItem offer;
    public MyApplication app;
    public FirebaseAnalytics mFirebaseAnalytics;
    public TextView titleView;
    public TextView descriptionView;
    public TextView discountView;
    public TextView actionView;
    public ImageView imageView;
    public Typeface lightFont,regularFont,mediumFont;
    public ActionBar actionBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The draw-system-bar-backgrounds flag must be set for the status bar colour set on the
        // next line to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.kcbPrimaryDark));
        // The three typefaces are loaded from assets on each onCreate and applied to the toolbar
        // title and detail views below.
        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Medium.ttf");
        setContentView(R.layout.activity_offer_details);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setTypeface(lightFont);
        // Returning here happens before app is assigned and before the toolbar becomes the action
        // bar, so no offer field is filled and no up arrow is enabled.
        if(offer==null)
            return;
        if(offer.type==2) {
            tv.setText("Deal");
        }
        else{
            // Type 2 gets the fixed "Deal" title. Every other type uses HomeFragment.youMayLikeText.
            tv.setText(HomeFragment.youMayLikeText);
        }

        mFirebaseAnalytics =FirebaseAnalytics.getInstance(this);
        app = (MyApplication) getApplication();

        final int nrCols = getResources().getInteger(R.integer.offer_card_cols);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(HomeFragment.youMayLikeText);


        titleView = (TextView) findViewById(R.id.offer_details_title);
        discountView = (TextView) findViewById(R.id.offer_details_discount_label);
        descriptionView = (TextView) findViewById(R.id.offer_details_description);
        actionView = (TextView) findViewById(R.id.offer_details_action_text);
        imageView = (ImageView) findViewById(R.id.image_view);
        // LinkMovementMethod lets links inside the HTML description respond to taps instead of
        // rendering as plain styled text.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setTypeface(regularFont);
        descriptionView.setTypeface(lightFont);
        actionView.setTypeface(mediumFont);
        discountView.setTypeface(regularFont);
        descriptionView.setLineSpacing(0, 1.5F);
        // The action text is wired to a DispatchClickListener built with code 17 and this
        // activity.
        actionView.setOnClickListener(new DispatchClickListener(17, this));


        titleView.setText(offer.title);
        // The description is parsed as HTML so its markup and links become styled spans.
        descriptionView.setText(Html.fromHtml(offer.description));
        actionView.setText(offer.actionLabel);

        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(offer.imageUrl).into(imageView);

        String discount = offer.discount;
        if(offer.type==2)
        {
            // Empty text and the zero spellings 0, 0.0 and 0.00 all hide the badge; any other
            // value is shown followed by a percent sign.
            if(discount.equals("0")||discount.equals("")||discount.equals("0.0")||discount.equals("0.00")){
                discountView.setVisibility(View.GONE);
            }
            else{
                discountView.setVisibility(View.VISIBLE);
                discountView.setText(offer.discount+"%");
                // Values below 10 are redrawn with a space before the sign, so 5 shows as "5 %"
                // while 25 stays "25%"; this parse is reached only after the zero checks above.
                if(Double.parseDouble(discount)<10){
                    discountView.setText(offer.discount+" %");
                }
            }
        }
        else
            discountView.setVisibility(View.GONE);
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_offer_details, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The home id is the toolbar up arrow enabled in onCreate; it closes this screen.
        if(id== android.R.id.home){
            finish();
            return true;
        }
        if(id == R.id.action_share){
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The shared text starts with the current offer title, followed by a fixed promotional
            // line.
            String shareBody = offer.title+" - Check out amazing deals from Acme: \n\nhttps://deals.acme.example/getdeals\n\n@AcmeGroup";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Acme App");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // createChooser makes the system show an app picker on every share rather than reusing
            // a default app.
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Fetches the application object again when the field is still null, as it is after the
        // early return in onCreate.
        if( app== null){
            app = (MyApplication) getApplication();
        }
    }
}
