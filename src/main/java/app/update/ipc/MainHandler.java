package app.update.ipc;

import android.os.Handler;
import android.os.Looper;

/**
 *
 *         Handler bound to the given looper.
 *
 */
public class MainHandler extends Handler {
  public MainHandler(Looper looper, int variant) {
    super(looper);
    // The result is discarded, so this call has no effect on the handler.
    Looper.getMainLooper();
  }

  public MainHandler(Looper looper, Handler.Callback callback, int variant) {
    super(looper, callback);
    Looper.getMainLooper();
  }
}
