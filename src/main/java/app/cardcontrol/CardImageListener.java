/*
 * Consumes frames from the fragment's ImageReader. On the first frame it sets the JPEG orientation
 * on the shared request builder from the display rotation, and it closes every frame it acquires
 * before returning.
 */
package app.cardcontrol;

import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;

import java.util.Objects;

public final class CardImageListener implements ImageReader.OnImageAvailableListener {
    public final CardScanFragment scanner;

    public CardImageListener(CardScanFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        int flag = CardScanFragment.defaultFlag;
        CardScanFragment scanner = this.scanner;
        Image image = null;
        try {
            // Takes only the newest frame and drops older queued ones; null means no new frame is
            // ready.
            image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            // orientationSet is never cleared here, so the orientation is chosen once per fragment
            // instance.
            if (!scanner.orientationSet) {
                scanner.orientationSet = true;
                int rotation = scanner.requireActivity().getWindowManager().getDefaultDisplay().getRotation();
                // Display rotations 0, 1, 2 and 3 map to orientations of 90, 0, 270 and 180
                // degrees; any other value sets nothing.
                if (rotation == 0) {
                    scanner.requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, 90);
                } else if (rotation == 1) {
                    scanner.requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, 0);
                } else if (rotation == 2) {
                    scanner.requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, 270);
                } else if (rotation == 3) {
                    scanner.requestBuilder.set(CaptureRequest.JPEG_ORIENTATION, 180);
                }
                Objects.toString(scanner.textureView.getBitmap());
            }
        } finally {
            // Closing returns the buffer to the reader, which stops delivering frames once its
            // maximum image count is held.
            if (image != null) {
                image.close();
            }
        }
    }
}
