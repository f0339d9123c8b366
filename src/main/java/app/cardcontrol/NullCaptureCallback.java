/*
 * Capture callback with no overrides, so every capture event falls through to the base class's
 * empty handlers.
 */
package app.cardcontrol;

import android.hardware.camera2.CameraCaptureSession;

public final class NullCaptureCallback extends CameraCaptureSession.CaptureCallback {
}
