/*
 * Hosts InsuranceFormFragment under a white toolbar titled CLIENT INFORMATION and relays
 * permission results to it. onCreate colours the status bar, styles the toolbar and makes it the
 * support action bar, then places a new fragment in fragment_container_toolbar. When a permission
 * request with code 7 or 8 comes back granted, onRequestPermissionsResult calls questionsFragment,
 * so it depends on onCreate having set that field. The up arrow finishes the activity.
 */
package com.velrotro.android.Insuarance.Activities;


import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrotro.android.R;

import app.insurance.ui.InsuranceFormFragment;

import com.google.android.gms.internal.measurement.AppUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class QuoteQuestionsActivity extends AppCompatActivity {

    public ActionBar actionBar;
    /**
     * Set in onCreate and used by onRequestPermissionsResult to open the camera or gallery picker,
     * so it must be assigned before any permission result arrives.
     */
    public InsuranceFormFragment questionsFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor on the next lines is only drawn once this flag is on the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));
        // The findViewById lookups below return null unless this layout is set first.
        setContentView(R.layout.fragment_container_toolbar_white);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Toolbar toolbar = findViewById(R.id.third_party_toolbar_white);
        // Looked up through the toolbar, so the title view must sit inside
        // third_party_toolbar_white.
        final TextView textView = toolbar.findViewById(R.id.third_party_toolbar_white_title);
        textView.setTypeface(typeface);
        textView.setTextColor(getResources().getColor(R.color.primary_font));
        toolbar.setBackgroundResource(android.R.color.white);
        // Must run before getSupportActionBar, which otherwise returns null and makes the next
        // call throw.
        setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.primary_font);

        textView.setText("CLIENT INFORMATION");

        // Created with an empty arguments Bundle; the same instance is the one the permission
        // callback later uses.
        questionsFragment = new InsuranceFormFragment();
        Bundle bundle = new Bundle();
        questionsFragment.setArguments(bundle);
        // Show the fragment in the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs on every onCreate, so after recreation a restored fragment is replaced by this new
        // one, and the field points at the new instance.
        transaction.replace(R.id.fragment_container_toolbar, questionsFragment);
        transaction.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 7:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    questionsFragment.launchCamera();
                }
                break;
            case 8:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    questionsFragment.launchGalleryPicker();
                }
                break;
            default:
                break;
        }
    }
}
