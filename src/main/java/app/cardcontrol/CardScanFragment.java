/*
 * Runs a camera preview for card scanning, with a barcode detector limited to the PDF417 format.
 * onActivityCreated builds the detector, starts a background handler thread and attaches
 * listeners; onResume opens the camera at once if the texture view's surface exists, or otherwise
 * registers textureListener. openCamera checks the camera permission, picks a preview size
 * matching the aspect ratio of the largest JPEG output, resizes the view and opens the first
 * camera id, after which CameraStateCallback, CaptureSessionCallback and CardImageListener
 * continue through this class's public fields. onPause stops captures and releases the device,
 * reader and detector.
 */
package app.cardcontrol;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.camera.SyncLock;
import app.cardui.PermissionDialogListener;
import app.cardui.TextureListener;
import com.google.android.gms.vision.barcode.Barcode;
import app.view.ClickListener;
import android.app.AlertDialog;

import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.velrotro.android.CardServices.Utils.AutoFitTextureView;
import com.velrotro.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class CardScanFragment extends Fragment {
    public LinearLayout captureButton;
    public AutoFitTextureView textureView;
    public BarcodeDetector cardDetector;
    /**
     * Shared camera state written by the callback classes: the device and builder come from
     * CameraStateCallback and the session from CaptureSessionCallback; onPause clears the device.
     */
    public CameraDevice cameraDevice;
    public CaptureRequest.Builder requestBuilder;
    /**
     * Chosen in openCamera before the camera opens; CameraStateCallback sizes the preview buffer
     * and its reader from it.
     */
    public Size previewSize;
    public ImageReader imageReader;
    public CameraCaptureSession captureSession;
    public HandlerThread backgroundThread;
    /**
     * Handler on backgroundThread that carries image delivery and the repeating preview request.
     */
    public Handler backgroundHandler;
    /**
     * Set on the first frame by CardImageListener so the JPEG orientation is computed only once.
     */
    public boolean orientationSet = false;
    public static final int defaultFlag;
    public final CameraStateCallback cameraStateCallback;
    public final TextureListener textureListener;
    public final CardImageListener imageListener;

    static {
        defaultFlag = 0;
    }

    /**
     * Each callback holds a reference to this fragment and is created once for the fragment's
     * lifetime.
     */
    public CardScanFragment() {
        new NullCaptureCallback();
        cameraStateCallback = new CameraStateCallback(this);
        textureListener = new TextureListener(1, this);
        imageListener = new CardImageListener(this);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // initialize card detector
        Context context = this.getContext();
        BarcodeDetector.Builder options = new BarcodeDetector.Builder(context);
        options.setBarcodeFormats(Barcode.PDF417);

        BarcodeDetector detector = options.build();
        this.cardDetector = detector;

        detector.isOperational();
        textureView.setSurfaceTextureListener(textureListener);
        // The thread is started here on each activity creation, and its looper backs
        // backgroundHandler.
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        captureButton.setOnClickListener(new ClickListener(19, this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.card_scan, viewGroup, false);
        this.textureView = (AutoFitTextureView) view.findViewById(R.id.texture);
        this.captureButton = (LinearLayout) view.findViewById(R.id.capture_button);
        return view;
    }

    @Override
    public final void onPause() {
        // captureSession may still be null if no session was configured; the NullPointerException
        // catch covers that, and the finally block still releases resources.
        try {
            this.captureSession.stopRepeating();
            this.captureSession.abortCaptures();
        } catch (CameraAccessException e) {
        } catch (NullPointerException e) {
        } finally {
            // The device, reader and detector are closed and nulled so that onResume rebuilds the
            // detector and openCamera creates fresh ones.
            if (this.cameraDevice != null) {
                this.cameraDevice.close();
                this.cameraDevice = null;
            }
            if (this.imageReader != null) {
                this.imageReader.close();
                this.imageReader = null;
            }
            if (this.cardDetector != null) {
                this.cardDetector.release();
                this.cardDetector = null;
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the detector released in onPause, again limited to PDF417.
        if (this.cardDetector == null) {
            BarcodeDetector.Builder options = new BarcodeDetector.Builder(this.getContext());
            options.setBarcodeFormats(Barcode.PDF417);
            this.cardDetector = options.build();
        }
        // If the surface already exists, no availability callback will come, so the camera is
        // opened directly.
        if (this.textureView.isAvailable()) {
            openCamera();
        } else {
            this.textureView.setSurfaceTextureListener(textureListener);
        }
    }

    /**
     * Keeps choices whose height equals width * w / h in integer arithmetic, whose width is at
     * least h and whose height is at least w, then returns the minimum under the SyncLock
     * comparator; with no match it returns the first choice. openCamera passes the largest JPEG
     * width as h and its height as w. Example: with h=4032 and w=3024, size 1920x1080 fails
     * because 1920*3024/4032 is 1440, not 1080.
     */
    public static Size chooseOptimalSize(Size[] choices, int h, int w) {
        ArrayList<Size> bigEnough = new ArrayList<>();
        for (Size size : choices) {
            if (size.getHeight() == (size.getWidth() * w) / h && size.getWidth() >= h && size.getHeight() >= w) {
                bigEnough.add(size);
            }
        }
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new SyncLock());
        }
        return choices[0];
    }

    /**
     * Scales the view's content uniformly about its centre by the larger of the view-to-preview
     * width and height ratios, so the preview covers the whole view. Example: a 1080x1920 view
     * with a 1920x1080 preview gives max(0.5625, 1.78), a scale of about 1.78. It does nothing
     * until previewSize and textureView are set and the view has a nonzero size.
     */
    public final void configureTransform() {
        if (this.previewSize == null || this.textureView == null) {
            return;
        }
        int width = this.textureView.getWidth();
        int height = this.textureView.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int w = previewSize.getWidth();
        int h = previewSize.getHeight();
        Matrix matrix = new Matrix();
        float viewWidth = width;
        float viewHeight = height;
        float scale = Math.max(viewWidth / w, viewHeight / h);
        matrix.postScale(scale, scale, viewWidth / 2.0f, viewHeight / 2.0f);
        this.textureView.setTransform(matrix);
    }

    public final void openCamera() {
        // Without permission it either shows an explanation dialog or requests permission with
        // request code 1, and in both cases returns without opening the camera.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
                dialogBuilder.setMessage("Camera permission is required to scan cards.");
                PermissionDialogListener listener = new PermissionDialogListener(1, this);
                dialogBuilder.setPositiveButton("OK", listener);
                dialogBuilder.setNegativeButton("Cancel", null);
                dialogBuilder.create().show();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
            return;
        }
        CameraManager cameraManager = (CameraManager) this.requireContext().getSystemService("camera");
        try {
            // Runs before previewSize is computed below, so it uses whatever previewSize an
            // earlier call left.
            configureTransform();
            // Uses the first id in the system camera list; an empty list throws here.
            String cameraId = cameraManager.getCameraIdList()[0];
            StreamConfigurationMap map =
                    cameraManager.getCameraCharacteristics(cameraId)
                            .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                throw new RuntimeException("Cannot get available preview/video sizes");
            }
            // The largest JPEG size under the SyncLock comparator sets the target aspect ratio and
            // the minimum size for the preview.
            Size largest = Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), new SyncLock());
            previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class), largest.getWidth(), largest.getHeight());
            int w = previewSize.getWidth();
            int h = previewSize.getHeight();
            AutoFitTextureView autoFitTextureView = this.textureView;
            if (autoFitTextureView != null && w != 0 && h != 0) {
                int textureViewWidth = autoFitTextureView.getWidth();
                int textureViewHeight = this.textureView.getHeight();
                int newWidth;
                int newHeight;
                // Fits the view inside its current bounds at the preview's height-to-width ratio.
                // Example: a 1920x1080 preview gives a ratio of 0.5625; for a 1080x1920 view, 1920
                // > 607, so the view becomes 1080x607.
                double aspectRatio = (double) h / (double) w;
                if (textureViewHeight > (int) (((double) textureViewWidth) * aspectRatio)) {
                    newWidth = textureViewWidth;
                    newHeight = (int) (((double) textureViewWidth) * aspectRatio);
                } else {
                    newHeight = textureViewHeight;
                    newWidth = (int) (((double) textureViewHeight) / aspectRatio);
                }
                ViewGroup.LayoutParams params = autoFitTextureView.getLayoutParams();
                params.width = newWidth;
                params.height = newHeight;
                autoFitTextureView.setLayoutParams(params);
            }
            // CameraStateCallback.onOpened later assigns its own reader to this field, and only
            // that reader's surface becomes a capture target.
            this.imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.JPEG, 2);
            this.imageReader.setOnImageAvailableListener(imageListener, null);
            // Opening is asynchronous; setup continues in cameraStateCallback, whose callbacks run
            // on the calling thread's looper because the handler is null.
            cameraManager.openCamera(cameraId, cameraStateCallback, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
