/*
 * Starts the repeating preview once the capture session built in CameraStateCallback is ready, and
 * stores that session on CardScanFragment so onPause can stop it.
 */
package app.cardcontrol;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final CardScanFragment scanner;

    public CaptureSessionCallback(CardScanFragment scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        CardScanFragment scanner = this.scanner;
        // A null device means the fragment already closed the camera, so the new session is not
        // stored or started.
        if (scanner.cameraDevice == null) {
            return;
        }
        scanner.captureSession = session;
        try {
            scanner.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 4);
            // Builds the request from the shared builder with autofocus mode value 4 and repeats
            // it on the background handler with no per-capture callback; access errors are
            // ignored.
            scanner.captureSession.setRepeatingRequest(scanner.requestBuilder.build(), null, scanner.backgroundHandler);
        } catch (CameraAccessException e) {
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
    }
}
