/*
 * Dispatches api calls while the clients are connected: each request is tracked, matched to its
 * client by key and executed against it. A lost remote process ends the call with status 8 and
 * schedules a connection suspension on the holder's handler. Suspension and sign-in requests reset
 * the holder's connections.
 */
package app.connection;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.RemoteException;

import app.api.Api;
import app.api.Client;
import app.api.ClientKey;
import app.common.ConnectionInfo;
import app.parcel.BaseClient;
import app.util.Preconditions;

import com.google.android.gms.common.api.Status;

public final class RequestDispatcher implements CardFieldWatcher {
  public final ClientStateHolder manager;

  public RequestDispatcher(ClientStateHolder manager) {
    this.manager = manager;
  }

  @Override
  public final DashboardItem submit(DashboardItem request) {
    // submit and dispatch behave the same, and both return the request passed in.
    dispatch(request);
    return request;
  }

  @Override
  public final void onConnected() {}

  @Override
  public final void onDisconnected() {}

  @Override
  public final DashboardItem dispatch(DashboardItem request) {
    try
    {
      ApiClient client = manager.apiClient;
      PendingCallTracker wrapper = client.callTracker;
      // The request is tracked before it runs, so it is tracked even if it fails at once.
      wrapper.calls.add(request);
      request.attachTracker(wrapper.consumer);
      ClientKey clientKey = request.clientKey;
      Client service = (Client) client.clients.get(clientKey);
      Preconditions.checkNotNull(service, "Appropriate Api was not requested.");
      // A disconnected client whose key has a recorded failure fails the request with status 17
      // without calling it.
      if (!((BaseClient) service).isConnected() && manager.failedConnections.containsKey(clientKey)) {
        request.setFailedResult(new Status(17, null, null, null));
      } else {
        try {
          request.execute(service);
        } catch (DeadObjectException ex) {
          request.setFailedResult(new Status(8, ex.getLocalizedMessage(), null, null));
          throw ex;
        } catch (RemoteException ex) {
          request.setFailedResult(new Status(8, ex.getLocalizedMessage(), null, null));
        }
      }
    } catch (DeadObjectException ex)
    {
      // With kind 0, TaskRunner calls onConnectionSuspended(1) later on the handler, not within
      // this call.
      TaskRunner task = new TaskRunner(this, this, 0);
      Handler handler = manager.handler;
      handler.sendMessage(handler.obtainMessage(1, task));
    }
    return request;
  }

  @Override
  public final void onConnectionSuspended(int paramInt) {
    ClientStateHolder manager = this.manager;
    // Connections are reset before the callbacks hear of the suspension.
    manager.resetConnections();
    manager.callbacks.onConnectionSuspended(paramInt);
  }

  @Override
  public final void onCompleted(ConnectionInfo paramConnectionResult, Api paramAnyClient, boolean paramBoolean) {}

  @Override
  public final void onConnectionHint(Bundle paramBundle) {}

  @Override
  public final boolean onSignInRequired() {
    ClientStateHolder client = manager;
    ApiClient apiClient = client.apiClient;
    apiClient.getClass();
    client.resetConnections();
    // Sign-in requests reset connections and are always reported as handled.
    return true;
  }
}
