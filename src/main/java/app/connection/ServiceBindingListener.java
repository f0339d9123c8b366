package app.connection;

import android.os.Looper;

import app.api.Api;
import app.common.ConnectionInfo;
import app.parcel.ConnectionReportCallbacks;
import app.util.Preconditions;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;

/** Reports the result of a service binding back to the connecting state. */
public final class ServiceBindingListener implements ConnectionReportCallbacks {
  /** Weak reference to the {@link ConnectingState}. */
  public final WeakReference<ConnectingState> managerRef;
  /** The api associated with the listener. */
  public final Api apiKey;
  /**
   * Decides which group ConnectionTask connects first and checks for availability.
   */
  public final boolean signInRequired;

  public ServiceBindingListener(ConnectingState manager, Api apiKey, boolean signInRequired) {
    this.managerRef = new WeakReference<>(manager);
    this.apiKey = apiKey;
    this.signInRequired = signInRequired;
  }

  @Override
  public final void onReportServiceBinding(ConnectionInfo connectionResult) {
    // A collected connecting state means the attempt is already over, so the result is ignored.
    ConnectingState manager = managerRef.get();
    if (manager == null) {
      return;
    }
    ApiClient apiClient = manager.stateHolder.apiClient;
      // Throws when called off the client's looper; state below depends on running on that thread.
      Preconditions.checkState("onReportServiceBinding must be called on the GoogleApiClient handler thread", Looper.myLooper() == apiClient.looper);
    Lock lock = manager.lock;
    lock.lock();
    try {
        // Results that arrive after the connecting state has moved past step 0 are dropped.
        if (manager.expectsStep(0))
      {
        // Record a failed binding for this api.
        if (!connectionResult.isSuccess()) {
          manager.recordFailure(connectionResult, apiKey, signInRequired);
        }
        // Continue once nothing is left pending.
        if (manager.readyToFinish()) {
          manager.advance();
        }
      }
    }
    finally
    {
      lock.unlock();
    }
  }
}
