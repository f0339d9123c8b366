package app.cardui;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import app.cardcontrol.CardScanFragment;

/**
 * Follows the preview surface of a camera screen; kind 1 is the card scanner (CardScanFragment),
 * which opens the camera once the surface is there and fits the preview when it changes size.
 */
public final class TextureListener implements TextureView.SurfaceTextureListener {
    public final int kind;
    public final Object owner;

    public TextureListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        ((CardScanFragment) owner).openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        ((CardScanFragment) owner).configureTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
