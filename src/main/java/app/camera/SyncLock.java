package app.camera;

import android.util.Size;

import java.util.Comparator;

/** Orders camera output sizes by their area, so the largest or smallest one can be picked. */
public final class SyncLock implements Comparator<Size> {

    @Override
    public int compare(Size first, Size second) {
        return Long.signum((long) first.getWidth() * first.getHeight() - (long) second.getWidth() * second.getHeight());
    }
}
