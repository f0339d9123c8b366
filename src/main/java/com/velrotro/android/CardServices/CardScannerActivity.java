/*
 * Sets up a camera source tied to a recognizer once the camera permission is granted. onCreate
 * either starts at once or asks for the permission, and onRequestPermissionsResult starts when the
 * answer is a grant. startScanning wraps a new recognizer in a ReleaseHelper. Only if the check on
 * that recognizer passes does it build a CameraSource with a FrameProcessor, register a surface
 * callback on the preview view, and attach a ServiceSuccessListener as the helper's processor.
 */
package com.velrotro.android.CardServices;

import camera.CameraSource;
import camera.FrameProcessor;

import app.model.ReleaseHelper;

import permissions.PermissionRequester;

import compat.ThemeHolder;

import callbacks.SurfaceCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.android.gms.internal.vision.D1_2;
import com.google.android.gms.internal.vision.h_2;
import com.google.android.gms.internal.vision.i_2;

import androidx.appcompat.app.AppCompatActivity;

import app.tasks2.ServiceSuccessListener;

public class CardScannerActivity extends AppCompatActivity {
    /**
     * Stays null until startScanning gets past the recognizer check.
     */
    public CameraSource cameraSource;
    public SurfaceView scannerView;

    /**
     * Both callers reach this only once the camera permission is granted.
     */
    public final void startScanning() {
        Context applicationContext = getApplicationContext();
        h_2 options = new h_2(null);
        i_2 recognizer = new i_2(applicationContext, options);
        ReleaseHelper releaseHelper = new ReleaseHelper(recognizer, 0);
        int mode = releaseHelper.mode;
        D1_2 detector = releaseHelper.detector;
        boolean isOperational;
        switch (mode) {
            case 0:
                isOperational = ((i_2) detector).b();
                break;
            default:
                isOperational = ((i_2) detector).b();
                break;
        }
        // When the check is false, the method returns without creating the camera source or
        // registering any callback.
        if (isOperational) {
            Context applicationContext2 = getApplicationContext();
            CameraSource cameraSource = new CameraSource();
            // A null context stops setup with IllegalArgumentException before any camera field is
            // set.
            if (applicationContext2 == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            cameraSource.context = applicationContext2;
            cameraSource.facing = 0;
            cameraSource.autoFocus = true;
            // Asks for a 1280 by 1024 preview, with autofocus turned on above.
            cameraSource.previewWidth = 1280;
            cameraSource.previewHeight = 1024;
            cameraSource.frameProcessor = new FrameProcessor(cameraSource, releaseHelper);
            this.cameraSource = cameraSource;
            // Registered after cameraSource is assigned to the field, so the callback can find the
            // source through the activity it receives.
            this.scannerView.getHolder().addCallback(new SurfaceCallback(this, 1));
            ServiceSuccessListener serviceSuccessListener = new ServiceSuccessListener(19, this);
            // The processor is set while holding the helper's lock, so the write is ordered with
            // any other code that synchronizes on releaseHelper.lock.
            synchronized (releaseHelper.lock) {
                releaseHelper.processor = serviceSuccessListener;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558440);
        // Keeps the screen on while scanning.
        getWindow().addFlags(128);
        this.scannerView = (SurfaceView) findViewById(2131362144);
        // A nonzero result means the permission is not held, so it is requested with code 100 and
        // the answer arrives in onRequestPermissionsResult.
        if (ThemeHolder.checkPermission(this, "android.permission.CAMERA") != 0) {
            PermissionRequester.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 100);
        } else {
            startScanning();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Scanning starts only for request code 100 with a non-empty result whose first entry is 0
        // (granted); a denial, or a cancelled request with an empty array, leaves the screen
        // without a camera source.
        if (i == 100 && iArr.length > 0 && iArr[0] == 0) {
            startScanning();
        }
    }
}
