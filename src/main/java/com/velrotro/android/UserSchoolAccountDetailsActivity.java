/*
 * Sets up a detail screen with a colored status bar, the single-school layout and a toolbar
 * installed as the action bar. The action bar shows an Up arrow and the title "School Details". It
 * then loads Roboto typefaces from assets and binds the title and detail text views with their
 * fonts. The options menu comes from the single-account menu resource. Up finishes the activity,
 * and the delete action inflates a two-button dialog layout inside a Holo light dialog theme.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Stack;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class UserSchoolAccountDetailsActivity extends AppCompatActivity {

    public static final int NONE = 0;

    public AlertDialog dialog;
    public ActionBar actionBar;

    public TextView detailTitle;
    public TextView detailView1, detailView2;

    /**
     * Loaded from assets in onCreate, so these fields are null before it runs.
     */
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public MyApplication app;

    public UserSchoolAccountDetailsActivity() {
        new Stack<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is required for the status bar color set next to be painted.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColor));


        /* Inflate layout */
        setContentView(R.layout.activity_single_school_account);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Must run before getSupportActionBar so the title and Up arrow apply to this toolbar.
        setSupportActionBar(toolbar);

        // Kept as a field after the toolbar is installed, so that it refers to this toolbar's bar.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("School Details");


        app = (MyApplication) getApplication();

        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        final Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        // Read from the integer resource thumb_radius.
        final int radius = getResources().getInteger(R.integer.thumb_radius);


        ImageView imgView = (ImageView) findViewById(R.id.img_logo);

        detailTitle = (TextView) findViewById(R.id.txt_view);
        TextView detailLabel1 = (TextView) findViewById(R.id.txt_view1);
        detailView1 = (TextView) findViewById(R.id.detail_view1);
        detailView2 = (TextView) findViewById(R.id.txt_view_2);

        // The title uses the regular face and both detail views use the light face.
        detailTitle.setTypeface(regularTypeface);
        detailView2.setTypeface(lightTypeface);
        detailView1.setTypeface(lightTypeface);

        // the remaining setup always ends in a NullPointerException
        throw null;
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_accounts_activity_single, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the activity and returns to the previous screen.
                finish();
                return true;
            case R.id.action_delete:
                // Wrapping the activity applies the Holo light dialog theme to the dialog only.
                ContextThemeWrapper ctw = new ContextThemeWrapper(this,
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
                LayoutInflater inflater = getLayoutInflater();

                View dialogView = inflater.inflate(R.layout.dialog_two_button_custom, null);

                TextView title = (TextView) dialogView.findViewById(R.id.txt_dialog_title);
                TextView detail = (TextView) dialogView.findViewById(R.id.txt_dialog_message);
                // nBtn holds the view with id btn_dialog_yes and yBtn the view with id
                // btn_dialog_no.
                TextView nBtn = (TextView) dialogView.findViewById(R.id.btn_dialog_yes);
                TextView yBtn = (TextView) dialogView.findViewById(R.id.btn_dialog_no);

                // the dialog setup always ends in a NullPointerException
                throw null;
             default:
                break;
        }
        // Items other than Up and delete go to the superclass, which returns false for unhandled
        // items.
        return super.onOptionsItemSelected(item);
    }
}
