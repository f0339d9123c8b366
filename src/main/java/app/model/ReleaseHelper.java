/*
 * Wraps a vision delegate and tears down according to mode when release is called. The
 * one-argument constructor picks mode 0. In that mode release clears the inherited processor under
 * lock, then holds the delegate's b monitor and calls d() when g is set, ignoring RemoteException.
 * Any other mode, such as the 1 picked by the two-argument constructor, only clears the processor.
 */
package app.model;

import android.os.RemoteException;

import com.google.android.gms.internal.vision.D1_2;

import detect.BaseDetector;

/**
 * Clears the processor on release and, in mode 0, also releases the wrapped vision handle.
 */
public final class ReleaseHelper extends BaseDetector {

    public int mode;
    public final D1_2 delegate;

    public ReleaseHelper(com.google.android.gms.internal.vision.i_2 delegate) {
        this((D1_2) delegate, 0);
    }

    // The int argument is ignored; this constructor always selects mode 1.
    public ReleaseHelper(com.google.android.gms.internal.vision.i_2 delegate, int ignored) {
        this((D1_2) delegate, 1);
    }

    public ReleaseHelper(D1_2 delegate, int mode) {
        super();
        this.mode = mode;
        this.delegate = delegate;
    }

    public final void release() {
         switch (mode) {
            case 0:
                synchronized (lock) {
                    if (processor != null) {
                        processor = null;
                    }
                }
                // Mode 0 needs the delegate to be an i_2 at run time; a different D1_2 passed with
                // mode 0 through the three-argument constructor makes this cast throw
                // ClassCastException.
                com.google.android.gms.internal.vision.i_2 canvasHandler =
                        (com.google.android.gms.internal.vision.i_2) delegate;
                synchronized (canvasHandler.b) {
                    if (canvasHandler.g != null) {
                        try {
                            canvasHandler.d();
                        } catch (RemoteException ignored) {}
                    }
                }
                break;
            default:
                synchronized (lock) {
                    if (processor != null) {
                        processor = null;
                    } else {
                        return;
                    }
                }
                break;
        }
    }
}
