/*
 * Builds a transfer screen whose colors and title depend on the static mode. Mode 9 gives blue
 * colors and a fixed title; any other mode gives purple colors and a title chosen by the app
 * language. onCreate wires three custom tab views to TabSwitchListener. It then either requests
 * contacts permission or starts BillerSearchTask; the permission callback starts the same task on
 * grant and finishes on denial. The static helpers build success and error dialogs into the shared
 * dialog field. A RESULT_OK for request code 722 or 723 copies app.passcode into selectedRecipient
 * and runs ConfirmedActionTask.
 */
package com.velrotro.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import widget.SlidingTabLayout;

import app.view.PositionClickListener;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import transfer.OpenFundsListener;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class UserRecipientsActivity extends AppCompatActivity implements OpenFundsListener {

    /**
     * Static, so it must be set before the activity is launched; onCreate reads it once, and a
     * later change does not affect a running instance.
     */
    public static int mode;

    public int toolbarColor;
    /**
     * Holds a color resource id, not a color value; it is resolved with ContextCompat.getColor to
     * paint the status bar.
     */
    public int statusColor;
    public ActionBar actionBar;


    public ViewPager viewPager;
    public SharedTabPagerAdapter pagerAdapter;

    /**
     * Loaded in onCreate and read by the static dialog helpers, so the helpers should be called
     * only after onCreate has run.
     */
    public Typeface lightTypeface;
    public Typeface montserratTypeface;
    public Typeface mediumTypeface;

    public LinearLayout footer;
    public RelativeLayout panel;
    public LinearLayout tabOne, tabTwo, tabThree;
    public TextView tabOneLabel, tabTwoLabel, tabThreeLabel;
    public TextView placeholderA, placeholderB;

    /**
     * Set in onCreateOptionsMenu and null until the menu exists; toggleMenuItems checks for that.
     */
    public MenuItem shownItem, hiddenItem;

    /**
     * Back and Up move the pager from this page to homePageIndex instead of leaving the activity.
     */
    public final int secondPageIndex = 1;
    public int homePageIndex = 0;

    public SlidingTabLayout tabLayout = null;

    public final ArrayList<HashMap<String, Object>> recipients = new ArrayList<HashMap<String, Object>>();

    /**
     * Stays empty until onActivityResult copies a non-empty app.passcode into it.
     */
    public String selectedRecipient = "";

    public MyApplication app;
    /**
     * Each dialog helper replaces this with the dialog it builds, so it holds only the most recent
     * one.
     */
    public AlertDialog dialog;


    /**
     * Shows a single-button success dialog with "Success" as its title. The dialog can be
     * dismissed by back or by an outside touch. OKAY is handled by TabSwitchListener code 0.
     */
    public static void showSuccessDialog(UserRecipientsActivity activity, String message) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(activity,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_message_custom, null);

        TextView title = (TextView) dialogView.findViewById(R.id.txt_dialog_title);
        TextView detail = (TextView) dialogView.findViewById(R.id.txt_dialog_message);
        TextView positiveBtn = (TextView) dialogView.findViewById(R.id.btn_dialog_yes);
        TextView negativeBtn = (TextView) dialogView.findViewById(R.id.btn_dialog_no);

        DialogHelper.setTitleAndMessage(message, detail, title, "Success");
        positiveBtn.setText("OKAY");
        // Hides the second button, so only OKAY is shown.
        negativeBtn.setVisibility(View.GONE);

        title.setTypeface(activity.montserratTypeface);
        detail.setTypeface(activity.lightTypeface);
        positiveBtn.setTypeface(activity.mediumTypeface);
        negativeBtn.setTypeface(activity.mediumTypeface);

        // The new dialog is stored in activity.dialog before its window is read; the following
        // lines use that field.
        Window window = (activity.dialog = DialogHelper.createDialog(detail, 0.0F, 1.3F, dialogBuilder, dialogView)).getWindow();
        WindowManager.LayoutParams attributes = activity.dialog.getWindow().getAttributes();
        // The attributes are copied out, recentred, and written back with setAttributes so that
        // the change applies to the window.
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        activity.dialog.setCancelable(true);
        activity.dialog.setCanceledOnTouchOutside(true);

        positiveBtn.setOnClickListener(new TabSwitchListener(activity, 0));
        activity.dialog.show();
    }

    /**
     * Shows a RETRY or CANCEL dialog titled "Oops" that cannot be dismissed by back or an outside
     * tap. RETRY passes requestCode and 24 to a PositionClickListener, and CANCEL uses
     * TabSwitchListener code 1.
     */
    public static void showErrorDialog(UserRecipientsActivity activity, String message, int requestCode) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(activity,
                android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_message_custom, null);

        TextView title = (TextView) dialogView.findViewById(R.id.txt_dialog_title);
        TextView detail = (TextView) dialogView.findViewById(R.id.txt_dialog_message);
        TextView positiveBtn = (TextView) dialogView.findViewById(R.id.btn_dialog_yes);
        TextView negativeBtn = (TextView) dialogView.findViewById(R.id.btn_dialog_no);

        DialogHelper.setTitleAndMessage(message, detail, title, "Oops");
        positiveBtn.setText("RETRY");
        negativeBtn.setText("CANCEL");

        title.setTypeface(activity.montserratTypeface);
        detail.setTypeface(activity.lightTypeface);
        positiveBtn.setTypeface(activity.mediumTypeface);
        negativeBtn.setTypeface(activity.mediumTypeface);

        Window window = (activity.dialog = DialogHelper.createDialog(detail, 0.0F, 1.3F, dialogBuilder, dialogView)).getWindow();
        WindowManager.LayoutParams attributes = activity.dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        activity.dialog.setCancelable(false);
        activity.dialog.setCanceledOnTouchOutside(false);

        positiveBtn.setOnClickListener(new PositionClickListener(requestCode, 24, activity));
        negativeBtn.setOnClickListener(new TabSwitchListener(activity, 1));
        activity.dialog.show();
    }

    /**
     * Makes exactly one of the two items visible. For example, showFirst true shows shownItem and
     * hides hiddenItem. If either item is null because the menu has not been created yet, the call
     * does nothing.
     */
    public static void toggleMenuItems(UserRecipientsActivity activity, boolean showFirst) {
        MenuItem shown = activity.shownItem;
        if (shown != null && activity.hiddenItem != null) {
            if (showFirst) {
                shown.setVisible(true);
                activity.hiddenItem.setVisible(false);
            } else {
                shown.setVisible(false);
                activity.hiddenItem.setVisible(true);
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first because the title branch below reads app.settings.language.
        app = (MyApplication) getApplication();


        String title = "";
        if (mode == 9) {
            toolbarColor = R.color.departmentBlue;
            statusColor = R.color.departmentDarkBlue;
            title = "SEND MONEY";
        } else {

            toolbarColor = R.color.departmentPurple;
            statusColor = R.color.departmentDarkPurple;
            // The comparison is case-sensitive; any value other than exactly "FR" gives the
            // English title.
            if (app.settings.language.equals("FR")) {
                title = getResources().getString(R.string.funds_transfer);
            } else {
                title = "BANK TRANSFERS";
            }
        }

        // The flag is required before setStatusBarColor has a visible effect.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, statusColor));

        setContentView(R.layout.activity_recipients);

        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        montserratTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbar_title);
        tv.setTypeface(lightTypeface);
        tv.setText(title);
        // The title text is departmentPurple in both modes; only the status bar follows
        // statusColor.
        tv.setTextColor(getResources().getColor(R.color.departmentPurple));


        toolbar.setBackgroundResource(android.R.color.white);

        // Must run before getSupportActionBar, which configures this toolbar.
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Account Transfer");
        // The toolbar shows its own title view, so the bar's title stays hidden.
        actionBar.setDisplayShowTitleEnabled(false);

        com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.departmentPurple);


        RelativeLayout header = (RelativeLayout) findViewById(R.id.header_layout);
        LinearLayout body = (LinearLayout) findViewById(R.id.body_layout);
        footer = (LinearLayout) findViewById(R.id.footer_layout);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // The sliding tab strip stays hidden; the three LinearLayout tabs below act as the visible
        // tabs.
        tabLayout.setVisibility(View.GONE);

        panel = (RelativeLayout) findViewById(R.id.panel_layout);

        tabOne = (LinearLayout) findViewById(R.id.tab_one_layout);
        tabTwo = (LinearLayout) findViewById(R.id.tab_two_layout);
        tabThree = (LinearLayout) findViewById(R.id.tab_three_layout);


        placeholderB = (TextView) findViewById(R.id.text_placeholder_layout);
        // placeholderB is bound to text_placeholder_layout and placeholderA to
        // text_placeholder_two_layout.
        placeholderA = (TextView) findViewById(R.id.text_placeholder_two_layout);

        tabOneLabel = (TextView) findViewById(R.id.tab_one_label);
        tabTwoLabel = (TextView) findViewById(R.id.tab_two_label);
        tabThreeLabel = (TextView) findViewById(R.id.tab_three_label);

        tabOneLabel.setTypeface(montserratTypeface);
        tabTwoLabel.setTypeface(montserratTypeface);
        tabThreeLabel.setTypeface(montserratTypeface);

        // Tabs use TabSwitchListener codes 2, 3 and 4, while the dialog buttons use codes 0 and 1.
        tabOne.setOnClickListener(new TabSwitchListener(this, 2));
        tabTwo.setOnClickListener(new TabSwitchListener(this, 3));
        tabThree.setOnClickListener(new TabSwitchListener(this, 4));

        // BillerSearchTask starts in exactly one place: here when the permission is already
        // granted, or in onRequestPermissionsResult after the user grants it under request code 7.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 7);
        } else {
            // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of on
            // the default serial executor. The task receives an empty argument array.
            new BillerSearchTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }


    }


    /**
     * Page 0 selects tab one and shows the panel. Page 1 selects tab three and hides the panel.
     * Tab two keeps its unselected background in both cases. Any other page value leaves
     * backgrounds, label colors and the panel unchanged. Both placeholders are hidden for every
     * page value.
     */
    public final void updateTabStyles(int page) {
        if (page == 0) {
            //move to first tab
            tabOne.setBackgroundResource(R.drawable.tab_one_selected);
            tabTwo.setBackgroundResource(R.drawable.data_tab_two);
            tabThree.setBackgroundResource(R.drawable.favs_tab_three);


            tabOneLabel.setTextColor(getResources().getColor(android.R.color.white));
            tabTwoLabel.setTextColor(getResources().getColor(R.color.primary_text_grey));
            tabThreeLabel.setTextColor(getResources().getColor(R.color.primary_text_grey));

            panel.setVisibility(View.VISIBLE);


        } else if (page == 1) {
            //move to second tab
            tabOne.setBackgroundResource(R.drawable.tab_one);
            tabTwo.setBackgroundResource(R.drawable.data_tab_two);
            tabThree.setBackgroundResource(R.drawable.favs_tab_three_s);

            tabOneLabel.setTextColor(getResources().getColor(R.color.primary_text_grey));
            tabTwoLabel.setTextColor(getResources().getColor(R.color.primary_text_grey));
            tabThreeLabel.setTextColor(getResources().getColor(android.R.color.white));

            panel.setVisibility(View.GONE);


        }
        placeholderB.setVisibility(View.GONE);
        placeholderA.setVisibility(View.GONE);

    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 7 is handled; other codes return without calling the superclass.
        switch (requestCode) {
            case 7: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new BillerSearchTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);


                } else {

                    // Denial closes the activity, so the screen is never used without contacts
                    // permission.
                    finish();
                }
                return;
            }
        }


    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recipients_activity, menu);
        // Kept for toggleMenuItems, which switches the visibility of these two items.
        shownItem = menu.findItem(R.id.action_search_shown);
        hiddenItem = menu.findItem(R.id.action_search_hidden);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up behaves like onBackPressed. From page 1 it returns to page 0, and only from
            // another page does it leave.
            if (viewPager.getCurrentItem() == secondPageIndex) {
                viewPager.setCurrentItem(homePageIndex);
            } else {
                super.onBackPressed();
            }
            return true;
        }
        // Returns false for other items without asking the superclass.
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only codes 722 and 723 are handled here; any other code goes to the superclass.
        if (requestCode == 722 || requestCode == 723) {
            // Reads the application object again if the field is still null.
            if (app == null) {
                app = (MyApplication) getApplication();
            }
            if (resultCode == Activity.RESULT_OK) {

                // A RESULT_OK with a null or empty passcode does nothing, and no task starts.
                if (null != app && null != app.passcode && app.passcode.length() > 0) {
                    selectedRecipient = app.passcode;

                    // The request code is passed on, so the task receives whichever of the two
                    // codes came back.
                    new ConfirmedActionTask(this, requestCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public final void onBackPressed() {
        // From page 1 back returns to page 0; from any other page the default back behaviour runs.
        if (viewPager.getCurrentItem() == secondPageIndex) {
            viewPager.setCurrentItem(homePageIndex);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void openFundsTransfer() {
        // These statics are assigned before the Intent is started; the Intent itself carries no
        // extras.
        FundsTransferActivity.transferType = "0";
        FundsTransferActivity.recipientId = 0;
        FundsTransferActivity.transferMode = 4;
        Intent intent = new Intent(this, FundsTransferActivity.class);
        startActivity(intent);
    }

}
