/*
 * Shows the onboarding "Get Started" screen. onCreate colours the status bar, loads four Roboto
 * weights from assets, inflates the layout, installs the toolbar as the action bar and wires two
 * header cards to NavClickListener actions 0 and 1. showErrorDialog styles its alert with the
 * typefaces loaded here and gives its button action 2, so it relies on onCreate having run.
 * Activity results are ignored.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;


public class GetStartedActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate from the assets' fonts folder and null until then.
     */
    public Typeface thinTypeface;
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public Typeface mediumTypeface;
    public ActionBar actionBar;

    public TextView firstLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public TextView fourthLabel;

    public RelativeLayout firstCard;
    public RelativeLayout secondCard;

    /**
     * Holds the dialog created by the latest showErrorDialog call; each call replaces it.
     */
    public AlertDialog dialog;

    /**
     * Editor for the private exampleAppPrefs preferences, opened in onCreate; nothing written
     * through it takes effect until it is applied or committed.
     */
    public SharedPreferences.Editor prefsEditor;
    public final static int DEFAULT_FLAG = 0;

    /**
     * Empty override, so results from any started activity are dropped.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Shows a single-button "Oops" dialog centred without dimming; its OKAY button uses
     * NavClickListener action 2 and the dialog is kept in activity.dialog.
     */
    public static void showErrorDialog(GetStartedActivity activity, String msg) {
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder alert = new AlertDialog.Builder(themeWrapper);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_prompt, null);
        TextView contentView = (TextView) dialogView.findViewById(R.id.txt_name);
        TextView txtInfo = (TextView) dialogView.findViewById(R.id.txt_info);
        TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive_btn);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative_btn);
        // DialogHelper fills the two text views from the message and the "Oops" label.
        DialogHelper.setTitleAndMessage(msg, txtInfo, contentView, "Oops");
        positiveButton.setText("OKAY");
        // Only one button is offered; the negative button is hidden but still gets a typeface.
        negativeButton.setVisibility(View.GONE);
        contentView.setTypeface(activity.regularTypeface);
        txtInfo.setTypeface(activity.lightTypeface);
        positiveButton.setTypeface(activity.mediumTypeface);
        negativeButton.setTypeface(activity.mediumTypeface);
        activity.dialog = DialogHelper.createDialog(txtInfo, 0, 1.3f, alert, dialogView);
        Window window = activity.dialog.getWindow();
        // Centres the dialog and removes the dimmed backdrop; the dialog can be cancelled with
        // back or by touching outside it.
        WindowManager.LayoutParams params = activity.dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.dialog.setCancelable(true);
        activity.dialog.setCanceledOnTouchOutside(true);
        positiveButton.setOnClickListener(
                new NavClickListener(activity, 2));
        activity.dialog.show();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This flag lets the window paint the system bar background, which setStatusBarColor needs
        // in order to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.calm_blue));
        thinTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Thin.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Regular.ttf");
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + "Roboto-Medium.ttf");
        this.setContentView(R.layout.activity_huduma);
        MyApplication app = (MyApplication) getApplication();
        // MODE_PRIVATE keeps these preferences readable only by this app.
        prefsEditor = getSharedPreferences("exampleAppPrefs", Context.MODE_PRIVATE).edit();
        getResources().getInteger(R.integer.connectionTimeout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.onboarding_brand);
        TextView txt_header = (TextView) toolbar.findViewById(R.id.txt_header);
        txt_header.setTypeface(lightTypeface);
        txt_header.setText("Get Started");
        // The toolbar is installed first so that the following action bar calls configure this
        // toolbar.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Get Started");
        ImageView imgHeader = (ImageView) findViewById(R.id.img_header);
        ImageView imgAccount = (ImageView) findViewById(R.id.img_account);
        firstLabel = (TextView) findViewById(R.id.first_label);
        secondLabel = (TextView) findViewById(R.id.txt_amount);
        thirdLabel = (TextView) findViewById(R.id.third_label);
        fourthLabel = (TextView) findViewById(R.id.cardNo);
        firstCard = (RelativeLayout) findViewById(R.id.layout_header);
        secondCard = (RelativeLayout) findViewById(R.id.layout_amount);
        fourthLabel.setTypeface(lightTypeface);
        thirdLabel.setTypeface(lightTypeface);
        secondLabel.setTypeface(thinTypeface);
        firstLabel.setTypeface(thinTypeface);
        // The cards map to NavClickListener actions 0 and 1; action 2 belongs to the error
        // dialog's button.
        firstCard.setOnClickListener(new NavClickListener(this, 0));
        secondCard.setOnClickListener(new NavClickListener(this, 1));
    }
}
