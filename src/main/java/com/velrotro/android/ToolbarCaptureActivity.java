package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.view.ActivityHost;

import callbacks.ScanResultCallback;

import capture.CaptureManager;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import decoding.ResultHandler;

/**
 * Hosts a barcode scanner under a custom toolbar and forwards lifecycle, key and save-state events
 * to a CaptureManager.
 */
public class ToolbarCaptureActivity extends ActivityHost {

    public CaptureManager captureManager;
    public DecoratedBarcodeView barcodeView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(2131101032));
        Typeface myFont = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Light.ttf");
        setContentView(R.layout.activity_capture_barcode);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(2131101029);
        TextView navCaption = (TextView) toolbar.findViewById(R.id.toolbar_title);
        navCaption.setTypeface(myFont);
        String toolbarTitle = "Scan to Pay";
        navCaption.setText(toolbarTitle);

        setSupportActionBar(toolbar);

        toolbar.setTitle("Scan Code");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        barcodeView = findViewById(R.id.barcode_scanner);

        captureManager = new CaptureManager(this, barcodeView);
        // Must run after barcodeView is found and before the decoder is wired below, since the
        // wiring reads captureManager.barcodeView and captureManager.callback.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);

        CaptureManager manager = captureManager;
        ScanResultCallback callback = manager.callback;
        DecoratedBarcodeView decoratedView = manager.barcodeView;
        BarcodeView scannerView = decoratedView.p;
        ResultHandler handler = new ResultHandler();
        // The handler wraps the manager's callback, so a decoded result goes through ResultHandler
        // before reaching that callback.
        handler.barcodeView = decoratedView;
        handler.delegate = callback;
        // Decode a single result through the wrapped callback
        scannerView.P = 2;
        scannerView.Q = handler;
        // Starts decoding only after mode and handler are set, so the first result already goes to
        // the handler.
        scannerView.h();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        CaptureManager manager = captureManager;
        // Marks the manager destroyed, cancels the inactivity timer and drops queued handler
        // messages so nothing pending runs against a finished activity.
        manager.destroyed = true;
        manager.inactivityTimer.cancel();
        manager.handler.removeCallbacksAndMessages(null);
    }



    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first, and the default handling runs only when it does not
        // consume it.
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
        // Keeps the orientation lock across recreation under the key the manager can read back
        // from savedInstanceState.
        outState.putInt("SAVED_ORIENTATION_LOCK", captureManager.orientationLock);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
