/*
 * Shows the details of the Destination held in the static selectedProperty, which has to be
 * assigned before this activity starts. onCreate inflates a list header and fills it with the
 * property's images, description, location, region and formatted price. It wires rows, images and
 * the rating bar to listener objects and sends one analytics screen view. The image URLs are
 * parsed into the static imageUrls list, and the nested DestinationImageFragment pages read from
 * it by position. onResume posts refreshTask on uiHandler 10 seconds later and onPause removes it,
 * while the options menu shows the maps item only when coordinates are present.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.cardentry.DialogCancelListener;
import listeners.AccountClickListener;
import app.tasks3.DelayedRunnable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DestinationDetailsActivity extends AppCompatActivity {

    /**
     * Static and dereferenced without null checks in onCreate, onCreateOptionsMenu, sendEmail and
     * the map fragment, so a caller must assign it before this screen opens.
     */
    public static Destination selectedProperty;
    public ImageView placeholder_image;
    public ViewPager image_pager;
    public LinearLayout contact_row, review_row;
    public RatingBar ratingBar;
    public TextView description, price;
    public LinearLayout email_row, map_row;
    public DrawerLayout drawerLayout;
    public ActionBar actionBar;
    public Typeface light, regular;
    /**
     * Self-reference set in onCreate and used as the Context for asset fonts and dialog builders.
     */
    public DestinationDetailsActivity activity;

    /**
     * Raw list passed to ViewModeAdapter as its items; it starts empty here.
     */
    public final ArrayList pendingItems = new ArrayList<>();

    public DecimalFormat formatter;

    public ListView listView;
    public AlertDialog error_dialog;

    // Handler that schedules the refresh task while the screen is visible.
    public final Handler uiHandler = new Handler();

    /**
     * Posted by onResume and removed by onPause; removeCallbacks matches by identity, so the same
     * final instance has to be used in both places.
     */
    public final DelayedRunnable refreshTask = new DelayedRunnable(4, this);


    // Image URLs of the selected property
    public static final ArrayList<String> imageUrls = new ArrayList<String>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is required for setStatusBarColor to take effect on the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(com.velrotro.android.R.color.statusBar_Blue));

        setContentView(com.velrotro.android.R.layout.layout_horizontal_list_attraction_details);
        // The cast works because NumberFormat.getInstance returns a DecimalFormat for Locale.US;
        // forcing the grouping separator to a comma formats 1234567 as 1,234,567.
        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
       symbols.setGroupingSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);

        this.activity = this;

        Toolbar toolbar = (Toolbar) findViewById(com.velrotro.android.R.id.tool_bar);
        setSupportActionBar(toolbar);

        // setup tool bar.
            actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The title comes straight from selectedProperty, so the property has to be set by this
        // point.
        actionBar.setTitle(selectedProperty.title);

        final Resources resources = getResources();

        resources.getInteger(com.velrotro.android.R.integer.image_width_height_ratio);

        resources.getInteger(com.velrotro.android.R.integer.image_column_count);

        regular = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        light = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");

        listView = (ListView) findViewById(com.velrotro.android.R.id.attractionList);

        drawerLayout = (DrawerLayout) findViewById(com.velrotro.android.R.id.DrawerLayout);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(com.velrotro.android.R.id.RightMenu);

        ViewModeAdapter adapter = new ViewModeAdapter(this, this, pendingItems);

        drawerLayout.requestTransparentRegion(drawerLayout);

        // create an alert dialog

         error_dialog = new AlertDialog.Builder(activity).create();
        // Built once and kept in a field without being shown here; its OK button is wired to a
        // DialogCancelListener that receives this activity.
        error_dialog.setTitle("Error");
        error_dialog.setMessage("There was an error while saving review. Please try again");

        error_dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogCancelListener(4, this));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null root and attach set to false, so the header gets no parent layout
        // params until addHeaderView places it in the list.
        View headerView = inflater.inflate(com.velrotro.android.R.layout.layout_horizontal_list_header, null, false);

        LinearLayout buttonLayout = (LinearLayout) headerView.findViewById(R.id.headerbottomButtons);

        LinearLayout contactLayout = (LinearLayout) headerView.findViewById(R.id.headerbottomInfoLayout);

        // setup top bar.
        contact_row = (LinearLayout) headerView.findViewById(R.id.call_row_layout);
        review_row = (LinearLayout) headerView.findViewById(R.id.review_row_layout);

        ImageView icon = (ImageView) headerView.findViewById(R.id.navBarIcon);

        TextView title = (TextView) headerView.findViewById(R.id.headerTitle);
        TextView subTitle = (TextView) headerView.findViewById(R.id.headerSubTitle);
        TextView extraContact = (TextView) headerView.findViewById(R.id.extraContactInfo);
        TextView website = (TextView) headerView.findViewById(R.id.call_row_textView);
        TextView email = (TextView) headerView.findViewById(R.id.email_row_textView);

        ratingBar = (RatingBar) headerView.findViewById(R.id.user_review_ratingbar);
        RatingBar propertyDetailRatingbar = (RatingBar) headerView.findViewById(R.id.ratingBar);
        TextView noOfReviews = (TextView) headerView.findViewById(R.id.reviewCountTextView);

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        // The Cancel listener receives the dialog itself, and the same dialog is shared with the
        // contact-row click listener and the rating-bar touch listener below.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new AlertDialogButtonListener(this, 0, alertDialog));

        //setup contact layout click listener
        contact_row.setOnClickListener(new AccountClickListener(this, 9, alertDialog));

        //setup review layout click listener
        review_row.setOnClickListener(new DestinationClickListener(this, 1));


        ratingBar.setOnTouchListener(new TabTouchListener(alertDialog, 2));

        image_pager = (ViewPager) headerView.findViewById(R.id.attractionImages);
        placeholder_image = (ImageView) headerView.findViewById(R.id.attractionPlaceholderImage);

        // split drops trailing empty strings but keeps inner ones, and the loop filters out blanks
        // without trimming the entries it keeps; "a.jpg,, b.jpg ," yields "a.jpg" and " b.jpg ".
        String[] list = selectedProperty.imageUrlList.split(",");

        // Cleared first because the list is static and would otherwise still hold URLs from the
        // property viewed before.
        imageUrls.clear();

        for (String item : list)
        {
            if ((null != item) && (!item.trim().equals("")))
            {
                imageUrls.add(item);
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The page count is taken from imageUrls right after filtering, so the parsing loop must
        // run before the adapter is built.
        DestinationPagerAdapter galleryPagerAdapter = new DestinationPagerAdapter(fragmentManager, imageUrls.size());
        image_pager.setAdapter(galleryPagerAdapter);

        placeholder_image.setVisibility(View.GONE);

        image_pager.setOnClickListener(new DestinationClickListener(this, 2));


        // setup middle bar.
        map_row = (LinearLayout) headerView.findViewById(R.id.directions_row);

        email_row = (LinearLayout) headerView.findViewById(R.id.email_row_layout);

        // configure the directions and email click
        LinearLayout emailImage = (LinearLayout) headerView.findViewById(R.id.email_row_image_layout);
        emailImage.setOnClickListener(new DestinationClickListener(this, 3));

        email_row.setOnClickListener(new DestinationClickListener(this, 4));

        map_row.setOnClickListener(new DestinationClickListener(this, 5));


        TextView address1 = (TextView) headerView.findViewById(R.id.attractionAddress1);
        TextView address2 = (TextView) headerView.findViewById(R.id.attractionAddress2);
        TextView address3 = (TextView) headerView.findViewById(R.id.attractionAddress3);
        TextView city = (TextView) headerView.findViewById(R.id.attractionCity);
        TextView country = (TextView) headerView.findViewById(R.id.attractionCountry);
        TextView phone = (TextView) headerView.findViewById(R.id.attractionPhone);
        TextView openHoursDesc = (TextView) headerView.findViewById(R.id.attractionOpeningHoursDescription);
        RatingBar openHoursRatingBar = (RatingBar) headerView.findViewById(R.id.attractionOpeningHoursRatingBar);
        description = (TextView) headerView.findViewById(R.id.attractionDescription);
        price = (TextView) headerView.findViewById(R.id.attractionPrice);

        // The regular face set here is replaced by the light face a few lines below, and the light
        // face is the one that stays.
        description.setTypeface(regular);
        String descriptionText = selectedProperty.description;

        // Shown only when the text is non-null, non-empty and not the literal "null";
        // Html.fromHtml renders markup, so "<b>Open</b> daily" displays Open in bold.
        if ((null != descriptionText) && (!descriptionText.equals("")) && (!selectedProperty.description.equals("null"))) {
            description.setVisibility(View.VISIBLE);
            description.setText(Html.fromHtml(selectedProperty.description));

        }
        else
        {
            description.setVisibility(View.GONE);
        }

        // use light font
        description.setTypeface(light);
        description.setLineSpacing(0, 1.6f);
        // The price line reads location, a dash, region, then the grouped price; for example Town,
        // Coast and 2500 give "Town - Coast 2,500".
        price.setTypeface(regular);

        // add description click listener
        description.setOnClickListener(new DestinationClickListener(this, 0));

        // show location, region and formatted price
        price.setText(selectedProperty.location + " - " + selectedProperty.region + " " +

        formatter.format(selectedProperty.price));


        // add the header to the list
        listView.addHeaderView(headerView);
        // The header is added before setAdapter, which older platform versions require; the
        // adapter's pendingItems rows then appear under it.
        listView.setAdapter(adapter);

        // The tracker comes from the application object, so the application class has to be
        // MyApplication; each onCreate sends one screen view.
        Tracker tracker = ((MyApplication) getApplication()).getTracker();
        tracker.setScreenName("Property Detail Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds a plain-text send intent whose subject is the title and whose body is title, a dash,
     * the text and a fixed app suffix. CLEAR_WHEN_TASK_RESET keeps the chosen target out of this
     * task once it is reset from the launcher.
     */
    public static void shareText(DestinationDetailsActivity activity, String text, String title) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);

        shareIntent.putExtra(Intent.EXTRA_TEXT, title + " - " + text + " via Acme Wallet");

        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.velrotro.android.R.menu.menu_destination_detail, menu);
        // The item is visible only when both coordinate strings are non-null, non-empty and not
        // "null", the same test the map fragment applies before placing its marker.
        if (selectedProperty.latitude != null && selectedProperty.longitude != null &&
                !selectedProperty.latitude.equals("") && !selectedProperty.latitude.equals("null") &&
                !selectedProperty.longitude.equals("") && !selectedProperty.longitude.equals("null")) {

            menu.findItem(com.velrotro.android.R.id.menu_view_in_maps).setVisible(true);
        } else {
            menu.findItem(com.velrotro.android.R.id.menu_view_in_maps).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The subject falls back to an empty string when the title is null or empty, and the recipient
     * is the property's email; message/rfc822 steers the chooser toward email clients.
     */
    public final void sendEmail() {

        // set the email message
        String attrTitle = "";
        if ((null != selectedProperty.title) && (!selectedProperty.title.equals("")))
        {
            attrTitle = selectedProperty.title;
        }

        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{selectedProperty.email});

        email.putExtra(Intent.EXTRA_SUBJECT, attrTitle);
        email.putExtra(Intent.EXTRA_TEXT, "Hi, \n\n" + "Email sent via the Acme Wallet - https://play.google.com/store/apps/details?id=com.example.wallet");

        email.setType("message/rfc822");
        startActivity(Intent.createChooser(email, "Choose an Email client :"));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Up finishes this screen and returns to whatever launched it; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                DestinationDetailsActivity.this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Removes the pending refresh so it cannot run while the screen is not in the foreground.
        if (null != uiHandler) {
            uiHandler.removeCallbacks(refreshTask);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (null != actionBar) {
            // Switches the bar back to standard navigation if it was left in list mode.
            if (actionBar.getNavigationMode() == android.app.ActionBar.NAVIGATION_MODE_LIST) {
                actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
            }
        }

        // Schedules refreshTask 10000 ms after each resume; pausing within those 10 seconds
        // removes it before it runs.
        uiHandler.postDelayed(refreshTask, 10000);
    }



    /**
     * One page of the header image pager; it reads its URL from the outer static imageUrls at the
     * index given by its pos argument.
     */
    public static class DestinationImageFragment extends Fragment {
        public int imagePosition;
        public ImageView imageView;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Without arguments the position is -1, and imageUrls.get would throw for it in
            // onActivityCreated, so pages have to be created with a pos argument.
            final BaseBundle args = this.getArguments();

            // get the position that was sent into the fragment args.
            // if nothing was sent, then mark as -1
            imagePosition = null != args ? args.getInt("pos") : -1;

        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
            // The view is built in code: a white, full-width LinearLayout wrapping a
            // centre-cropped ImageView that fills it.
            LinearLayout rootView = new LinearLayout(getActivity());
            rootView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            rootView.setBackgroundColor(getResources().getColor(android.R.color.white));

            imageView = new ImageView(getActivity());

            imageView.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            // image in the center and cropped to the image view dimens
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            rootView.addView(imageView);

            // add click listener
            imageView.setOnClickListener(new DestinationImagesClickListener(this));

            return rootView;
        }

        @Override
        public final void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // onActivityCreated runs after onCreateView, so imageView already exists; Glide loads
            // asynchronously, and only when the network is available and the URL is non-empty.
            String imageUrl = imageUrls.get(imagePosition);

            if (com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(getActivity())
                    && (!imageUrl.equals("")))
            {

                com.bumptech.glide.Glide.with(getActivity()).load(imageUrl).into(imageView);


            }

        }
    }
}
