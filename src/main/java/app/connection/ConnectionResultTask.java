/*
 * Runs on the connecting manager's handler to finish one step of a connection. Kind 0 fails the
 * connection with an availability result found by a ConnectionTask. Kind 1 handles a sign-in
 * response, which only counts while the manager still expects step 0. A successful response must
 * carry a successful resolve-account result, whose binder becomes the manager's account accessor
 * before the manager advances.
 */
package app.connection;

import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import app.common.ConnectionInfo;
import app.parcel.AccountAccessor;
import app.parcel.AccountAccessorConstants;
import app.parcel.AccountAccessorProxy;
import app.parcel.ResolveAccountResponse;
import app.signin.SignInResponse;
import app.util.Preconditions;

import java.util.Objects;

/**
 * Task posted to the manager's handler; reports a failed availability check or handles a
 * sign-in response.
 */
public final class ConnectionResultTask extends CardSaveTask {
  /**
   * Selects the branch of run: 0 from the first constructor, 1 from the second.
   */
  public final int kind;
  /**
   * Holds the ConnectionTask for kind 0 and the SignInResponse for kind 1.
   */
  public final Object payload;
  /**
   * Holds the failing ConnectionInfo for kind 0 and the ConnectingState to update for kind 1.
   */
  public final Object target;

  public ConnectionResultTask(ConnectionTask task, ConnectingState manager, ConnectionInfo result) {
    super(manager);
    kind = 0;
    target = result;
    Objects.requireNonNull(task);
    payload = task;
  }
  public ConnectionResultTask(SignInCallbacks callbacks, ConnectingState manager, ConnectingState manager2, SignInResponse resultSet) {
    super(manager);
    kind = 1;
    target = manager2;
    payload = resultSet;
    // The callbacks are only null-checked and not stored; run updates target, not the manager
    // passed to super.
    Objects.requireNonNull(callbacks);
  }

  @Override
  public final void run() {
    int mode = kind;
    Object o = payload;
    Object o1 = target;
    switch (mode)
    {
      case 0:
        ((ConnectionTask) o).connecting.fail((ConnectionInfo) o1);
        return;

      default:
        ConnectingState manager = (ConnectingState) o1;
        SignInResponse resultSet = (SignInResponse) o;
        // A response that arrives after the manager has left step 0 is ignored.
        if (manager.expectsStep(0)) {
          ConnectionInfo connectionResult = resultSet.connectionResult;
          if (connectionResult.isSuccess()) {
            ResolveAccountResponse resolveAccountResponse = resultSet.resolveAccountResponse;
            Preconditions.requireNonNull(resolveAccountResponse);
            ConnectionInfo resolveAccountInfo = resolveAccountResponse.connectionResult;
            // If sign-in succeeded but account resolution failed, the state is logged as
            // unexpected and the connection still fails with the resolve result.
            if (!resolveAccountInfo.isSuccess()) {
              String valueOf1 = String.valueOf(resolveAccountInfo);
              Exception exception = new Exception();
              Log.wtf("GACConnecting",  "Sign-in succeeded with resolve account failure: ".concat(valueOf1), exception);
              manager.fail(resolveAccountInfo);
            } else {
              manager.accountResolved = true;
                    IBinder binder = resolveAccountResponse.accountAccessorBinder;
                    AccountAccessor iAccountAccessor;
                    // queryLocalInterface returns the accessor itself when the binder lives in
                    // this process; otherwise calls go through a proxy over the binder.
                    if (binder == null) {
                        iAccountAccessor = null;
                    } else {
                        int stubCode = AccountAccessorConstants.code;
                        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (iInterface instanceof AccountAccessor) {
                            iAccountAccessor = (AccountAccessor) iInterface;
                        } else {
                            iAccountAccessor = new AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }
              // A null binder leaves the accessor null, and it is checked here before it is
              // stored.
              Preconditions.requireNonNull(iAccountAccessor);
              manager.accountAccessor = iAccountAccessor;
              manager.saveDefaultAccount = resolveAccountResponse.saveDefaultAccount;
              manager.crossClientAuth = resolveAccountResponse.crossClientAuth;
              // advance is called only after the accessor and both flags are stored, so the next
              // step can read them.
              manager.advance();
            }
          } else if (manager.nested && !connectionResult.hasResolution()) {
            // Nested connection without a resolution: drop it and continue.
            manager.dropNested();
            manager.advance();
          } else {
            // Any other failure fails the whole connection, including that of a nested connection
            // that has a resolution.
            manager.fail(connectionResult);
          }
        }
    }
  }
}
