/*
 * Attaches itself to a TransactionsFragment when its lifecycle starts or resumes while it has
 * pending entries. It registers with the lifecycle at construction and detaches on stop. Failures
 * and cleanup are forwarded to the fragment.
 */
package app.connection;

import android.os.Handler;

import app.collection.ArrayBackedSet;
import app.common.ApiAvailability;
import app.common.ConnectionInfo;

/** Lifecycle helper for connectionless work. */
public final class PendingConnectionHelper extends PackageSignatureHelper {
  public final TransactionsFragment manager;
  public final ArrayBackedSet pending = new ArrayBackedSet(0);

  /**
   * @param lifecycle The {@link LoanConfig} this helper registers itself with.
   */
  public PendingConnectionHelper(LoanConfig lifecycle, TransactionsFragment manager) {
    super(lifecycle);
    Object availability = ApiAvailability.instance;
    this.manager = manager;
    // The helper registers under a fixed label, so a lookup with that label finds it.
    lifecycle.addHelper("ConnectionlessLifecycleHelper", this);
  }

  @Override
  public final void onResume() {
    // With nothing pending the helper stays detached.
    if (!pending.isEmpty()) {
      manager.attachHelper(this);
    }
  }

  @Override
  public final void onStart() {
    started = true;
    if (!pending.isEmpty()) {
      manager.attachHelper(this);
    }
  }

  @Override
  public final void onStop() {
    started = false;
    TransactionsFragment manager = this.manager;
    manager.getClass();
    // Under the shared lock the fragment is cleared only if this helper is still the active one,
    // so stopping one helper cannot detach another.
    synchronized (TransactionsFragment.lock) {
      if (manager.activeHelper == this) {
        manager.activeHelper = null;
        manager.pendingKeys.clear();
      }
    }
  }

  @Override
  public final void onFailure(ConnectionInfo result, int error) {
    manager.handleFailure(result, error);
  }

  @Override
  public final void onCleanup() {
    Handler handler = manager.handler;
    // Cleanup is posted as message 3 with no object and is handled on the handler's thread.
    handler.sendMessage(handler.obtainMessage(3));
  }
}
