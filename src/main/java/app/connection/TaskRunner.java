/*
 * Runs one deferred connection action on the manager's handler, chosen by kind. Kinds 0 and 1 come
 * from the RequestDispatcher constructor: kind 0 suspends the connection with cause 1, and kind 1
 * calls onConnected(null). Kind 2 reports a binding failed with code 16 to a client's listener.
 */
package app.connection;

import app.common.ConnectionInfo;
import app.parcel.ConnectionReportCallbacks;

import java.util.Objects;

/**
 * Task posted to the manager's handler; {@code kind} selects the action it runs.
 */
public final class TaskRunner extends CardSaveTask {
  public final int kind;
  public final Object target;

  /**
   * listener goes to super, while the dispatcher is the target that run uses.
   */
  public TaskRunner(RequestDispatcher dispatcher, CardFieldWatcher listener, int mode) {
    super(listener);
    kind = mode;
    Objects.requireNonNull(dispatcher);
    target = dispatcher;
  }
  public TaskRunner(ConnectionTask task, ConnectingState manager, ConnectionReportCallbacks callback) {
    super(manager);
    kind = 2;
    target = callback;
    // The task is only null-checked and not stored.
    Objects.requireNonNull(task);
  }

  @Override
  public final void run()
  {
    int mode = kind;
    Object o = target;
    switch (mode) {
      case 0:
        ((RequestDispatcher) o).onConnectionSuspended(1);
        return;

      case 1:
        ((RequestDispatcher) o).manager.callbacks.onConnected(null);
        return;
      default:
        ConnectionInfo result = new ConnectionInfo(16, null, null);
        ((ConnectionReportCallbacks) o).onReportServiceBinding(result);
    }
  }
}
