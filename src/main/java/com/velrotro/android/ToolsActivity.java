/*
 * Builds a menu screen of clickable rows and offers static helpers that start outside actions for
 * it. onCreate loads fonts, reads the application object and a support config, sets up the
 * toolbar, and looks up each row and label. It then picks French resource strings or English text
 * by app.settings.language and binds each row to a ToolsClickListener carrying an index. The
 * static helpers take the activity as a parameter and use its context and fields, so
 * sendFeedbackEmail needs onCreate to have set supportInfo first.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import java.util.ArrayList;

public class ToolsActivity extends AppCompatActivity {

    public LinearLayout spreadRow;
    public LinearLayout updateRow;
    public LinearLayout rateRow;
    public RelativeLayout promoLayout;
    public LinearLayout shareRow;
    public LinearLayout loanCalcRow;
    public LinearLayout referRow;
    public LinearLayout helpRow;
    public LinearLayout feedbackRow;
    public LinearLayout termsRow;
    public LinearLayout privacyRow;
    public LinearLayout contactRow;
    public LinearLayout aboutRow;
    /**
     * Filled from ServiceUtils.getConfig in onCreate; sendFeedbackEmail reads its supportEmail as
     * the only recipient address.
     */
    public AppConfig supportInfo;
    public Typeface regularTypeface;
    public Typeface lightTypeface;
    public TextView privacyDesc;
    public TextView rateDesc;
    public TextView referDesc;
    public TextView termsDesc;
    public TextView aboutTitle;
    public TextView contactTitle;
    public TextView updateTitle;
    public TextView versionDesc;
    public TextView loanCalcTitle;
    public TextView loanCalcDesc;

    /**
     * Static, so one list is shared by every instance of this activity and lives beyond any single
     * screen.
     */
    public static final ArrayList<ImageItem> entries = new ArrayList<>();

    /**
     * Set in onCreate, and again in onResume if still null; its language and reference settings
     * drive the label text and which rows stay visible.
     */
    public MyApplication app;


    public TextView feedbackTitle;
    public TextView privacyTitle;
    public TextView termsTitle;
    public TextView spreadTitle;
    public TextView rateTitle;

    /**
     * Uses the AppUtils path when AppUtils.isPlayServicesAvailable accepts the activity; otherwise opens a store link by view
     * intent, retries the same link once if no activity handles it, and then shows a toast.
     */
    public static void openAppStore(ToolsActivity activity) {
        if(AppUtils.isPlayServicesAvailable(activity)) {
            AppUtils.openPlayStorePage(activity);
        }
        else {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse("https://appgallery.huawei.com/#/app/APP_ID_PLACEHOLDER"));

            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                goToMarket.setData(Uri.parse("https://appgallery.huawei.com/#/app/APP_ID_PLACEHOLDER"));
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e1) {
                    Toast.makeText(activity, "Could not open Google Play Store", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Passes the URL through ViewWebLinkActivity's static url field, not through the intent, so
     * the target activity must read it from there. Any exception while starting is caught and
     * shown as a long toast instead of propagating.
     */
    public static void openWebLink(ToolsActivity activity, String url) {
        try {
            ViewWebLinkActivity.url = url;
            activity.startActivity(new Intent(activity, ViewWebLinkActivity.class));
        } catch (Exception e) {
            Toast.makeText(activity, "Sorry, a problem occurred while trying to open link", Toast.LENGTH_LONG).show();
        }
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 0 is handled here; results for any other code get just the parent's
        // handling.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Check how many invitations were sent.
                String[] ids = data.getStringArrayExtra("com.google.android.gms.appinvite.RESULT_INVITATION_IDS");

                for (String id : ids){
                }
            } else {
                // Sending failed or it was canceled, show failure message to the user
                Toast.makeText(this, getString(R.string.invitation_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends to a single recipient, the configured support address, with a fixed subject and an
     * empty body. The message/rfc822 type limits the chooser to apps registered for that MIME
     * type.
     */
    public static void sendFeedbackEmail(ToolsActivity activity) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String[] emails = new String[]{activity.supportInfo.supportEmail};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Greetings");
        emailIntent.putExtra(Intent.EXTRA_TEXT,"");
        emailIntent.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(emailIntent,
                "Choose an Email client :"));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor( getResources().getColor(R.color.colorPrimaryDark));
        setContentView(R.layout.activity_tools);
        // Both typefaces are kept in fields because the labels below share them: light goes to the
        // title and descriptions, regular to most row titles.
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        app = (MyApplication)getApplication();
        // Must be loaded here, before any feedback click can reach sendFeedbackEmail, which reads
        // supportInfo.supportEmail.
        supportInfo = ServiceUtils.getConfig(this);

        getResources().getInteger(R.integer.payment_details_dialog_flag);


        //--------------------setup toolbar -----------------------------//
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView navCaption = (TextView) toolbar.findViewById(R.id.toolbar_title);
        navCaption.setTypeface(lightTypeface);
        String toolbarTitle = "Tools & About";
        // Only the exact value "FR" switches to the resource string; any other value, including
        // lowercase "fr", keeps the English text.
        if (app.settings.language.equals("FR")){
            toolbarTitle = getResources().getString(R.string.more_menu);
        }
        navCaption.setText(toolbarTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        //-------------------setup views-------------------------
        termsRow = (LinearLayout) findViewById(R.id.termsRow);
        referRow = (LinearLayout) findViewById(R.id.referRow);
        rateRow = (LinearLayout) findViewById(R.id.rateRow);
        spreadRow = (LinearLayout) findViewById(R.id.spreadRow);
        shareRow = (LinearLayout) findViewById(R.id.shareRow);
        promoLayout = (RelativeLayout) findViewById(R.id.promoLayout);
        loanCalcRow = (LinearLayout) findViewById(R.id.loanCalcRow);
        updateRow = (LinearLayout) findViewById(R.id.updateRow);
        loanCalcTitle = (TextView) findViewById(R.id.loanCalcTitle);
        termsTitle = (TextView) findViewById(R.id.termsTitle);
        contactTitle = (TextView) findViewById(R.id.contactTitle);
        aboutTitle = (TextView) findViewById(R.id.aboutTitle);
        rateTitle = (TextView) findViewById(R.id.rateTitle);
        spreadTitle = (TextView) findViewById(R.id.spreadTitle);
        feedbackTitle = (TextView) findViewById(R.id.feedbackTitle);
        updateTitle = (TextView) findViewById(R.id.updateTitle);
        privacyDesc = (TextView) findViewById(R.id.privacyDesc);
        termsDesc = (TextView) findViewById(R.id.termsDesc);
        privacyTitle = (TextView) findViewById(R.id.privacyTitle);
        versionDesc = (TextView) findViewById(R.id.versionDesc);
        rateDesc = (TextView) findViewById(R.id.rateDesc);
        referDesc = (TextView) findViewById(R.id.referDesc);
        loanCalcDesc = (TextView) findViewById(R.id.loanCalcDesc);
        helpRow = (LinearLayout) findViewById(R.id.helpRow);
        contactRow = (LinearLayout) findViewById(R.id.contactRow);
        aboutRow = (LinearLayout) findViewById(R.id.aboutRow);
        privacyRow = (LinearLayout) findViewById(R.id.privacyRow);
        feedbackRow = (LinearLayout) findViewById(R.id.feedbackRow);

        updateTitle.setTypeface(lightTypeface);
        loanCalcTitle.setTypeface(regularTypeface);
        aboutTitle.setTypeface(regularTypeface);
        contactTitle.setTypeface(regularTypeface);
        termsTitle.setTypeface(regularTypeface);
        rateTitle.setTypeface(regularTypeface);
        spreadTitle.setTypeface(regularTypeface);
        feedbackTitle.setTypeface(regularTypeface);
        privacyDesc.setTypeface(lightTypeface);
        versionDesc.setTypeface(lightTypeface);
        privacyTitle.setTypeface(lightTypeface);
        termsDesc.setTypeface(lightTypeface);
        rateDesc.setTypeface(lightTypeface);
        referDesc.setTypeface(lightTypeface);
        loanCalcDesc.setTypeface(lightTypeface);



        // Each label repeats the same test: French reads a string resource, and any other language
        // uses the inline English text. Supporting another language therefore means changing every
        // one of these lines.
        loanCalcTitle.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.loan_calculator) : "LOAN CALCULATOR");
        termsTitle.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.terms_of_service) : "TERMS OF SERVICE");
        spreadTitle.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.spread_the_cheer) :"SPREAD THE CHEER");
        rateTitle.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.rate_us) : "RATE US");
        privacyDesc.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.loan_calc_desc_) : "Estimate loan monthly payments");
        termsDesc.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.view_the_app_terms) : "View app terms and conditions");
        referDesc.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.loan_calc_desc_) : "Like the app experience? Please refer a friend");
        rateDesc.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.rate_us_desc) :"Please take a few minutes to rate us");
        updateTitle.setText(app.settings.language.equals("FR") ? getResources().getString(R.string.update_app) : "UPDATE APP");



        //-----------------setup listeners----------------------
        // The index selects the action each row performs
        referRow.setOnClickListener(new ToolsClickListener(this, 4));
        termsRow.setOnClickListener(new ToolsClickListener(this, 5));
        rateRow.setOnClickListener(new ToolsClickListener(this, 6));
        loanCalcRow.setOnClickListener(new ToolsClickListener(this, 7));
        updateRow.setOnClickListener(new ToolsClickListener(this, 8));
        spreadRow.setOnClickListener(new ToolsClickListener(this, 9));
        shareRow.setOnClickListener(new ToolsClickListener(this, 10));
        promoLayout.setOnClickListener(new ToolsClickListener(this, 11));
        privacyRow.setOnClickListener(new ToolsClickListener(this, 12));

        // These four rows are bound after the others, but order does not matter. The index alone
        // selects the action, so renumbering a row changes what tapping it does.
        feedbackRow.setOnClickListener(new ToolsClickListener(this, 0));
        helpRow.setOnClickListener(new ToolsClickListener(this, 1));
        contactRow.setOnClickListener(new ToolsClickListener(this, 2));
        aboutRow.setOnClickListener(new ToolsClickListener(this, 3));

        // Listeners are attached before this block, so a row hidden here keeps its listener and
        // works again if it is made visible. For either branch, the share, spread and refer rows
        // and the three separators end up GONE, because a later GONE call overrides the earlier
        // VISIBLE one.
        if (!app.settings.reference.equals("254")) {
            shareRow.setVisibility(View.GONE);
            spreadRow.setVisibility(View.GONE);
            referRow.setVisibility(View.GONE);
            findViewById(R.id.rateSep).setVisibility(View.GONE);
            findViewById(R.id.spreadSep).setVisibility(View.GONE);
            findViewById(R.id.referSeparator).setVisibility(View.GONE);
        }else {
            shareRow.setVisibility(View.GONE);
            spreadRow.setVisibility(View.GONE);
            referRow.setVisibility(View.VISIBLE);
            referRow.setVisibility(View.GONE);
            findViewById(R.id.rateSep).setVisibility(View.GONE);
            findViewById(R.id.spreadSep).setVisibility(View.GONE);
            findViewById(R.id.referSeparator).setVisibility(View.VISIBLE);
            findViewById(R.id.referSeparator).setVisibility(View.GONE);
        }


    }

    @Override public final void onResume() {
        super.onResume();
        // Restores the application reference if the field is null when the activity returns to the
        // foreground.
        if (app == null) app = (MyApplication)getApplication();
    }

    /**
     * The toolbar's up arrow finishes this activity directly instead of navigating to a declared
     * parent; any other item goes to the default handling.
     */
    @Override public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
