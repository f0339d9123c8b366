/*
 * Continues camera startup after CardScanFragment's openCamera has asked the system to open a
 * device. On open it wires the fragment's texture view and a new ImageReader into one preview
 * request and creates a capture session, handing off to CaptureSessionCallback. On disconnect or
 * error it closes and clears the device held on the fragment, and on error it also finishes the
 * host activity.
 */
package app.cardcontrol;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.view.Surface;

import java.util.Arrays;

public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final CardScanFragment scanner;

    public CameraStateCallback(CardScanFragment scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        // Relies on previewSize, textureView and backgroundHandler already being set on the
        // fragment before the camera was opened.
        CardScanFragment scanner = this.scanner;
        scanner.cameraDevice = camera;
        try {
            SurfaceTexture texture = scanner.textureView.getSurfaceTexture();
            // If the texture is not ready, the device stays stored on the fragment but no session
            // is built.
            if (texture == null) {
                return;
            }
            texture.setDefaultBufferSize(scanner.previewSize.getWidth(), scanner.previewSize.getHeight());
            Surface surface = new Surface(texture);
            // Replaces the reader that openCamera created; frames for imageListener arrive on the
            // background thread, with at most 2 images held at once.
            scanner.imageReader = ImageReader.newInstance(scanner.previewSize.getWidth(), scanner.previewSize.getHeight(), 35, 2);
            scanner.imageReader.setOnImageAvailableListener(scanner.imageListener, scanner.backgroundHandler);
            scanner.requestBuilder = scanner.cameraDevice.createCaptureRequest(1);
            scanner.requestBuilder.addTarget(surface);
            scanner.requestBuilder.addTarget(scanner.imageReader.getSurface());
            // Both surfaces must be in the session's output list because the request targets both.
            scanner.cameraDevice.createCaptureSession(Arrays.asList(new Surface[]{surface, scanner.imageReader.getSurface()}), new CaptureSessionCallback(scanner), null);
        } catch (CameraAccessException e) {
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        CardScanFragment scanner = this.scanner;
        scanner.cameraDevice.close();
        // Clearing the field makes CaptureSessionCallback ignore a late session and lets onPause
        // skip closing again.
        scanner.cameraDevice = null;
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        CardScanFragment scanner = this.scanner;
        scanner.cameraDevice.close();
        scanner.cameraDevice = null;
        // Besides releasing the device, an error ends the host activity.
        scanner.requireActivity().finish();
    }
}
