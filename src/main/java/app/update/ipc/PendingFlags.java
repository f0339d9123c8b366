package app.update.ipc;

import android.app.PendingIntent;
import android.os.Build;

/**
 *
 *         PendingIntent mutability flag: FLAG_MUTABLE on Android 12 (API 31) and later, else no flag.
 *
 */
public abstract class PendingFlags {
  /**
   * FLAG_MUTABLE exists only from API 31, so older releases get flag 0.
   */
  public static final int mutableFlag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_MUTABLE : 0;
}
