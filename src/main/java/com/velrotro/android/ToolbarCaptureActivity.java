/*
 * Runs a barcode scanner screen under a branded toolbar, with a CaptureManager driving the
 * DecoratedBarcodeView. onCreate builds the manager from the scanner view and the launching
 * intent, then starts a single decode. Later lifecycle callbacks call the parent first and then
 * the manager, so the camera follows the activity's state. Key presses go to the scanner view
 * first, and the up arrow acts as back.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.journeyapps.barcodescanner.CaptureManager;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ToolbarCaptureActivity extends AppCompatActivity {

    /**
     * Created in onCreate; onPause, onResume, onSaveInstanceState and onDestroy all call into it,
     * so they depend on onCreate having run first.
     */
    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_insurance));
        // The light font is loaded from assets on each creation and is applied only to the custom
        // title view inside the toolbar.
        Typeface myFont = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_capture_barcode);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.onboarding_brand);
        TextView navCaption = (TextView) toolbar.findViewById(R.id.toolbar_title);
        navCaption.setTypeface(myFont);
        String toolbarTitle = "Scan to Pay";
        navCaption.setText(toolbarTitle);

        setSupportActionBar(toolbar);

        toolbar.setTitle("Scan Code");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        barcodeView = findViewById(R.id.barcode_scanner);

        captureManager = new CaptureManager(this, barcodeView);
        // Must run after barcodeView is found and before decoding starts below.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);

        // Decode a single result through the manager's callback
        captureManager.decode();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }



    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first; only when it returns false does the default
        // activity handling run.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation reuses back handling, so the scanner closes the same way as with the
        // hardware back key.
        onBackPressed();
        return true;
    }
}
