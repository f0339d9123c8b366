/*
 * Shows event or news cards in a swipeable JazzyViewPager, built from values stored in
 * SharedPreferences under GCM_ keys. onCreate reads those values, clears them at once, and then
 * fills the static events list either from a JSON array or from a single stored news alert, with
 * currentEvent pointing at its first entry. If no event is loaded the activity finishes. Otherwise
 * it loads shared typefaces into static fields and installs an EventPagerAdapter whose
 * ArticleFragment pages each read events by their pos argument. Because the list, fonts and
 * instance are static, they must be set before any page binds. The share menu builds a dynamic
 * link from currentEvent's id.
 */
package com.velrotro.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import transition.TransitionEffect;

import com.renlelix.views.JazzyViewPager;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class FullEventActivity extends AppCompatActivity implements TextWatcher,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Held statically and reassigned on every onCreate.
     */
    public static JazzyViewPager viewPager;
    public static MyApplication application;

    /**
     * Static, so it outlives the activity: when neither pending flag is set, onCreate leaves it
     * untouched and the previous contents and currentEvent are shown again.
     */
    public static ArrayList<HistoryEntry> events = new ArrayList<>();
    public Resources resources;
    public DisplayMetrics displayMetrics;
    public static ActionBar actionBar;
    /**
     * Name of the preferences file holding the pending GCM_ entries and TEXT_SIZE_MULTIPLIER.
     */
    private static final String prefs_key = "lukalaKOCELAKCBMeBankPrefs";

    public SharedPreferences.Editor prefsEditor;
    /**
     * The page the pager opens on; both loading branches reset it to 0.
     */
    public static int currentIndex = 0;
    public static HistoryEntry currentEvent;
    public static Typeface regularTypeface, mediumTypeface, lightTypeface;
    public static FullEventActivity instance;
    public FirebaseAnalytics analytics;
    /**
     * The last link built by the share action.
     */
    public static String deepLink = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.color_KcbRed));

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // failures to onConnectionFailed.
        builder.enableAutoManage(this, this);
        builder.addApi(AppInvite.API);

        GoogleApiClient client = builder.build();
        // With autoLaunchDeepLink false, the invitation result only goes to InviteEventHandler and
        // no link is opened automatically.
        AppInvite.AppInviteApi.getInvitation(client, this, false).setResultCallback(new InviteEventHandler(this, 2));

        application = (MyApplication) this.getApplication();
        com.google.android.gms.internal.measurement.ServiceUtils.getConfig(this);
        setContentView(R.layout.activity_full_event);

        analytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        try {
            SharedPreferences prefs = getSharedPreferences(prefs_key, MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // The pending values are read, then cleared and committed synchronously before any
            // parsing, so a payload is used once even if parsing fails later.
            String gcm_events_json = prefs.getString("GCM_EVENTS_JSON", "");
            boolean gcm_fetch_events_json = prefs.getBoolean("GCM_FETCH_EVENTS_JSON", false);
            boolean gcm_fetch_news_alert = prefs.getBoolean("GCM_FETCH_NEWS_ALERT", false);
            editor.putString("GCM_EVENTS_JSON", "");
            editor.putBoolean("GCM_FETCH_EVENTS_JSON", false);
            editor.putBoolean("GCM_FETCH_NEWS_ALERT", false);
            editor.commit();

            // The JSON branch wins when both flags are set, and the news alert fields then stay
            // stored because only the news branch clears them; a set JSON flag with an empty
            // string falls through to the news check.
            if (gcm_fetch_events_json && !gcm_events_json.equals("")) {
                events.clear();

                // Each element must be an object with keys "1" and "4" through "10"; a missing key
                // throws JSONException. An exception part-way leaves events holding only the
                // entries parsed so far, while currentEvent keeps its earlier value.
                JSONArray eventArray = new JSONArray(gcm_events_json);

                for (int i = 0; i < eventArray.length(); i++) {
                    JSONObject jsonObject = eventArray.getJSONObject(i);

                    long eventId = jsonObject.getLong("1");
                    String domainUrl = jsonObject.getString("4");
                    String orgName = jsonObject.getString("5");
                    String tags = jsonObject.getString("6");
                    String eventDate = jsonObject.getString("7");
                    // Only the two URL fields pass through stripBackslashes.
                    String imageUrl = MyApplication.stripBackslashes(jsonObject.getString("8"));
                    String originalUrl = MyApplication.stripBackslashes(jsonObject.getString("9"));
                    String termsUrl = jsonObject.getString("10");

                    // Every JSON entry gets the type "Weekly" and the fixed second argument
                    // 700007.
                    HistoryEntry eventItem = new HistoryEntry(
                            eventId,
                            700007,
                            "Weekly",
                            domainUrl, eventDate, orgName, tags, imageUrl, originalUrl, termsUrl
                    );

                    events.add(eventItem);
                }

                // With an empty array nothing is set here, so currentEvent keeps its earlier
                // value.
                if (events != null && !events.isEmpty()) {
                    currentEvent = events.get(0);
                    currentIndex = 0;
                }
            } else if (gcm_fetch_news_alert) {
                // Show a news item.

                events.clear();

                String gcm_fetch_news_alert_title = prefs.getString("GCM_FETCH_NEWS_ALERT_TITLE", "");
                String gcm_fetch_news_alert_description = prefs.getString("GCM_FETCH_NEWS_ALERT_DESCRIPTION", "");
                String gcm_fetch_news_alert_date = prefs.getString("GCM_FETCH_NEWS_ALERT_DATE", "");
                String gcm_fetch_news_alert_image_filename = MyApplication.stripBackslashes(prefs.getString("GCM_FETCH_NEWS_ALERT_IMAGE_FILE_NAME", ""));
                String gcm_fetch_news_alert_link = MyApplication.stripBackslashes(prefs.getString("GCM_FETCH_NEWS_ALERT_LINK", ""));

                // The alert is wrapped as a single entry with id 1 and type "News", in the same
                // argument order as the JSON branch: the title goes where the domain URL went, and
                // the description where the tags went.
                HistoryEntry eventItem = new HistoryEntry(
                        1,
                        1,
                        "News",
                        gcm_fetch_news_alert_title,
                        gcm_fetch_news_alert_date,
                        "",
                        gcm_fetch_news_alert_description,
                        gcm_fetch_news_alert_image_filename,
                        gcm_fetch_news_alert_link,
                        ""
                );

                events.add(eventItem);

                if (events != null && !events.isEmpty()) {
                    currentEvent = events.get(0);
                    currentIndex = 0;
                }

                // The alert fields are cleared only after the entry is built, with a second
                // synchronous commit.
                editor.putString("GCM_FETCH_NEWS_ALERT_TITLE", "");
                editor.putString("GCM_FETCH_NEWS_ALERT_DESCRIPTION", "");
                editor.putString("GCM_FETCH_NEWS_ALERT_DATE", "");
                editor.putString("GCM_FETCH_NEWS_ALERT_IMAGE_FILE_NAME", "");
                editor.putString("GCM_FETCH_NEWS_ALERT_LINK", "");
                editor.commit();
            }

        } catch (Exception e) {
            e.toString();
        }

        // getSupportActionBar is non-null here because the toolbar was installed above; these
        // settings run even when the activity is about to finish.
        actionBar = getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        viewPager = (JazzyViewPager) findViewById(R.id.view_pager_papers);

        // Pages are built only when an event is loaded. finish does not return from onCreate, so
        // the analytics hit at the end is still sent when the activity closes early.
        if(currentEvent != null && events != null && !events.isEmpty()) {
            String source = currentEvent.type;

            // Html.fromHtml turns the font tag into white text for the title.
            actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + source + "</font>"));

            application = (MyApplication) this.getApplication();

            // Must be set before pages bind, since ArticleFragment passes instance to Glide and to
            // the ProgressBar constructor.
            instance = this;
            resources = getResources();

            int _screenTransition = resources.getInteger(R.integer.screen_transition_time);
            int _cardTransition = resources.getInteger(R.integer.reveal_animation_time);

            int bookmarksTransition = resources.getInteger(R.integer.information_fade_time);
            int infoTransition = resources.getInteger(R.integer.info_transition_time);

            WindowManager manager = getWindowManager();
            Point size = new Point();

            manager.getDefaultDisplay().getSize(size);

            // These static typefaces are set only in this branch, before the adapter exists, so
            // every page's onCreateView can apply them.
            lightTypeface = Typeface.createFromAsset(instance.getAssets(), "fonts/Roboto-Light.ttf");
            regularTypeface = Typeface.createFromAsset(instance.getAssets(), "fonts/Roboto-Regular.ttf");
            mediumTypeface = Typeface.createFromAsset(instance.getAssets(), "fonts/Roboto-Medium.ttf");

            // The adapter gets only the count; each page reads its data from the static events
            // list, so that list must not change while the pager is shown.
            EventPagerAdapter adapter = new EventPagerAdapter(getSupportFragmentManager(), events.size());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex);
            viewPager.setTransitionEffect(TransitionEffect.Tablet);
            displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            int dpi = displayMetrics.densityDpi;

            SharedPreferences preferences = getSharedPreferences(prefs_key, MODE_PRIVATE);
            prefsEditor = preferences.edit();

            viewPager.setOnPageChangeListener(new SharedTabPageChangeListener(2, this));

            if (events.size() > 1) {
                Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
            }
        } else {
            finish();
        }

        // A screen name set on the tracker carries over to later hits sent from it.
        Tracker mTracker = ((MyApplication) getApplication()).getTracker();
        mTracker.setScreenName("Article View");
        HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
        mTracker.send(screenViewBuilder.build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_article, menu);

        // Return true to display menu
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }
            // Reached only after onCreate loaded an event, so currentEvent is set. The id is
            // appended to a fixed news URL, for example id 42 gives a path ending in /news/42.
            // That URL becomes the link parameter of a dynamic-link URL whose host is the
            // app_package_name_v1 string plus a fixed domain, with apn set to the running package.
            // The result goes to any app that accepts plain-text ACTION_SEND.
            case R.id.action_share_simple: {
                long articleId = currentEvent.id;

                Uri appLinkUri = Uri.parse
                        ("https://bank.example/news/" + articleId);

                String dynamicLinkDomain = this.getString(R.string.app_package_name_v1);
                String packageName = this.getApplicationContext().getPackageName();

                Uri.Builder linkBuilder = new Uri.Builder();
                deepLink = linkBuilder.scheme("https")
                        .authority(dynamicLinkDomain + ".app.goo.gl")
                        .path("/")
                        .appendQueryParameter("link", appLinkUri.toString())
                        .appendQueryParameter("apn", packageName).build().toString();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Firebase Deep Link");
                shareIntent.putExtra(Intent.EXTRA_TEXT, deepLink);
                startActivity(shareIntent);

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One pager page. onCreate reads the pos argument, onCreateView inflates event_card and keeps
     * its views in fields, and onActivityCreated binds events.get(position) into them; by then the
     * activity has set its static typefaces and instance.
     */
    public static class ArticleFragment extends Fragment {

        public TextView titleView, subtitleView, dateView, sourceView, bodyView, linkView, labelView, imageCountView;
        public ImageView articleImage, linkIcon, shareIcon;
        public RelativeLayout linkContainer;
        public View rootView;

        public int position;

        @Override
        public final void onActivityCreated(Bundle savedState) {
            super.onActivityCreated(savedState);
            try {
                // Any exception during binding, such as an out-of-range position or a null field,
                // is caught at the end and leaves the page partly filled.
                HistoryEntry article = events.get(position);
                String ref = article.reference;

                // The tag joins formatCode and reference with an underscore, so formatCode 3 and
                // reference "x" give "3_x".
                rootView.setTag(article.formatCode + "_" + ref);

                String articleTitle = article.text;
                articleTitle = articleTitle.toUpperCase();
                titleView.setText(articleTitle);

                String date = article.getRelativeTime();
                dateView.setText(date);

                String sourceText = article.label;
                sourceView.setText(sourceText);

                String articleBody = article.detail;
                // The lazy regex strips each image tag before formatting, so "a<img src='p'>b"
                // becomes "ab"; because . does not match a line break, a tag spread over several
                // lines is not removed.
                articleBody = articleBody.replaceAll("<img.+?>", "");
                Spanned text = MyApplication.formatHtml(articleBody);

                bodyView.setText(text);

                String imageUrl = article.code;

                // code may hold several image URLs separated by #; the count is shown only above
                // one, so "u1#u2#u3" gives "3 images".
                int nImages = 0;
                boolean hasImages = false;

                if (imageUrl != null && !imageUrl.equals("") && !imageUrl.equals("null") && !imageUrl.equals("")) {
                    hasImages = true;
                }

                if (hasImages) {
                    String[] images = imageUrl.split("#");
                    nImages = images.length;
                }

                if (nImages > 1) {
                    imageCountView.setText(nImages + " images");
                }

                String pageUrl = article.reference;

                // An empty reference is replaced by placeholder text so the anchor still renders;
                // LinkMovementMethod makes the link tappable.
                if (pageUrl == null || pageUrl.equals("")) {
                    pageUrl = "Sample News";
                }

                linkView.setText(Html.fromHtml("<a href='" + pageUrl + "'>Go to original article</a>"));

                linkView.setMovementMethod(LinkMovementMethod.getInstance());

                ProgressBar progressBar = new ProgressBar(instance,
                        null, android.R.attr.progressBarStyleLarge);
                articleImage.setOnClickListener(new ArticleClickListener(this, article));

                // With an image, Glide loads it and the more icon shows only when status holds a
                // real value (not empty and not the text "null"); without one, the image and both
                // icons are hidden.
                if (hasImages) {
                    Glide.with(instance).load(imageUrl).into(articleImage);

                    boolean hasTerms = false;
                    String termsUrl = article.status;

                    if (termsUrl != null && !termsUrl.equals("") && !termsUrl.equals("null")) {
                        hasTerms = true;
                    }

                    if (hasTerms) {
                        linkIcon.setVisibility(View.VISIBLE);
                    } else {
                        linkIcon.setVisibility(View.GONE);
                    }
                } else {
                    articleImage.setVisibility(View.GONE);
                    shareIcon.setVisibility(View.GONE);
                    linkIcon.setVisibility(View.GONE);
                }

                linkIcon.setOnClickListener(new ArticleLinkClickListener(article));
            } catch (Exception e) {
                e.toString();
            }
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            BaseBundle args = getArguments();
            // A missing argument bundle gives -1, which makes events.get throw in onActivityCreated; that error is
            // swallowed there.
            position = args != null ? args.getInt("pos") : -1;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
            // attachToRoot is false because the pager adds the page itself; the views are kept in
            // fields because onActivityCreated fills them later.
            rootView = inflater.inflate(R.layout.event_card, container, false);
            titleView = (TextView) rootView.findViewById(R.id.title_view);
            subtitleView = (TextView) rootView.findViewById(R.id.subtitle_view);
            dateView = (TextView) rootView.findViewById(R.id.date_view);
            sourceView = (TextView) rootView.findViewById(R.id.source_view);
            bodyView = (TextView) rootView.findViewById(R.id.body_view);
            imageCountView = rootView.findViewById(R.id.image_count_view);
            linkView = (TextView) rootView.findViewById(R.id.panel_link);
            articleImage = (ImageView) rootView.findViewById(R.id.image_view);
            linkIcon = (ImageView) rootView.findViewById(R.id.more_icon);
            shareIcon = (ImageView) rootView.findViewById(R.id.share_icon);
            ImageView backIcon = (ImageView) rootView.findViewById(R.id.back_icon);
            labelView = (TextView) rootView.findViewById(R.id.root_title);
            linkContainer = (RelativeLayout) rootView.findViewById(R.id.panel_link_container);

            // The link row and sticker container start hidden.
            linkView.setVisibility(View.GONE);
            linkContainer.setVisibility(View.GONE);

            rootView.findViewById(R.id.layout_sticker_container).setVisibility(View.GONE);

            ImageView icon0 = (ImageView) rootView.findViewById(R.id.event_card_image_view);
            ImageView icon1 = (ImageView) rootView.findViewById(R.id.event_card_image_view_3);
            ImageView icon2 = (ImageView) rootView.findViewById(R.id.event_card_image_view_2);
            ImageView icon3 = (ImageView) rootView.findViewById(R.id.image_close);
            ImageView icon4 = (ImageView) rootView.findViewById(R.id.no_image_share_icon);

            // Uses the activity's static typefaces, which are loaded in onCreate before the
            // adapter is set.
            titleView.setTypeface(mediumTypeface);
            subtitleView.setTypeface(regularTypeface);
            bodyView.setTypeface(lightTypeface);
            dateView.setTypeface(lightTypeface);
            sourceView.setTypeface(lightTypeface);
            linkView.setTypeface(lightTypeface);
            labelView.setTypeface(lightTypeface);
            imageCountView.setTypeface(regularTypeface);
            // A multiplier of 1.3 with no extra spacing added.
            titleView.setLineSpacing(0, 1.3f);
            bodyView.setLineSpacing(0, 1.3f);
            bodyView.setMovementMethod(LinkMovementMethod.getInstance());
            titleView.setFocusableInTouchMode(true);
            rootView.setOnClickListener(new EventClickListener(this));

            return rootView;
        }

        @Override
        public final void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the static application reference if it is null.
        if (application == null) {
            application = (MyApplication) this.getApplication();
        }
    }

    @Override
    public void onPause() {
        // Each pause stores 0.0 under TEXT_SIZE_MULTIPLIER with a synchronous commit before
        // super.onPause; prefsEditor is created in onCreate's loaded-event branch.
        prefsEditor.putFloat("TEXT_SIZE_MULTIPLIER", 0.0F);
        prefsEditor.commit();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The start and stop reports are paired with onStart and onStop for Analytics activity
        // tracking.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        throw null;
    }

    @Override
    public void afterTextChanged(Editable s) {
        throw null;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Objects.toString(result);
    }

    /**
     * Back finishes the activity, the same as the home button.
     */
    @Override
    public void onBackPressed(){
        this.finish();
    }
}
