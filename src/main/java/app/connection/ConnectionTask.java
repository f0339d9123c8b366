/*
 * Starts client connections or, once connected, requests each client's service. Kind 0 takes a map
 * from clients to their binding listeners and checks availability. On success it starts sign-in
 * and connects each client; on failure it posts a ConnectionResultTask or TaskRunner to the
 * holder's handler. Kind 1 takes a list of clients, stores a scope set on the ApiClient and passes
 * it with the manager's account accessor to each client's requestService.
 */
package app.connection;

import android.os.Handler;

import app.api.Api;
import app.api.Client;
import app.api.ClientKey;
import app.auth.SignInApi;
import app.common.ConnectionInfo;
import app.parcel.AccountAccessor;
import app.parcel.BaseClient;
import app.parcel.ClientSettings;
import app.parcel.ConnectionReportCallbacks;
import app.parcel.DefaultReportCallbacks;
import app.signin.SignInClient;
import app.task.StateRunnable;
import app.util.ReflectArg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/** Connects the pending clients ({@code kind} 0) or requests their services ({@code kind} 1). */
public final class ConnectionTask extends StateRunnable {
  /**
   * Set to 0 by the HashMap constructor and 1 by the ArrayList constructor; run casts pending
   * according to it.
   */
  public final int kind;
  public final Object pending;
  public final ConnectingState connecting;

  public ConnectionTask(ConnectingState connecting, ArrayList pending) {
    super(connecting);
    kind = 1;
    Objects.requireNonNull(connecting);
    this.connecting = connecting;
    this.pending = pending;
  }
  public ConnectionTask(ConnectingState connecting, HashMap pending) {
    super(connecting);
    kind = 0;
    Objects.requireNonNull(connecting);
    this.connecting = connecting;
    this.pending = pending;
  }

  @Override
  public final void run() {
    int mode = kind;
    Object o = pending;
    ConnectingState manager = connecting;
    switch (mode)
    {
      case 0: {
        ReflectArg googleApiAvailability = new ReflectArg(manager.apiAvailability);
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                HashMap map = (HashMap) o;
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    Client service = (Client) it.next();
                    service.getClass();
                    // Clients are split by whether their listener requires sign-in.
                    if (!((ServiceBindingListener) map.get(service)).signInRequired) {
                        arrayList.add(service);
                    } else {
                        arrayList2.add(service);
                    }
                }
                // size holds the first nonzero availability code, or 0 when every checked client
                // is available. It starts at -1, so if the chosen list is empty it stays -1 and
                // counts as a failure.
                int size = -1;
                // Only one group is checked: the sign-in clients are checked only when no client
                // without sign-in exists. For example, with availabilities 0, 2, 0 in that group,
                // the loop stops at the second client with size 2.
                if (arrayList.isEmpty()) {
                    int size2 = arrayList2.size();
                    int i = 0;
                    while (i < size2) {
                        Client service2 = (Client) arrayList2.get(i);
                        int w = googleApiAvailability.getClientAvailability(manager.context, service2);
                        i++;
                        if (w != 0) {
                            size = w;
                            break;
                        }
                        size = w;
                    }
                } else {
                    int size3 = arrayList.size();
                    int i2 = 0;
                    while (i2 < size3) {
                        Client service3 = (Client) arrayList.get(i2);
                        int w2 = googleApiAvailability.getClientAvailability(manager.context, service3);
                        i2++;
                        if (w2 != 0) {
                            size = w2;
                            break;
                        }
                        size = w2;
                    }
                }
                ClientStateHolder client = manager.stateHolder;
                // A nonzero code fails the whole connection through a ConnectionResultTask posted
                // as message 1, and no client is connected.
                if (size != 0) {
                    ConnectionResultTask task = new ConnectionResultTask(this, manager, new ConnectionInfo(size, null, null));
                    Handler handler = client.handler;
                    handler.sendMessage(handler.obtainMessage(1, task));
                } else {
                    // The sign-in client is connected before the api clients, and only when
                    // sign-in is enabled and a sign-in client exists.
                    if (manager.signInEnabled) {
                        SignInApi signInApi = manager.signInClient;
                        if (signInApi != null) {
                            BaseClient signInClient = (SignInClient) signInApi;
                            signInClient.connect(new DefaultReportCallbacks(signInClient));
                        }
                    }
                    for (Client service4 : (Set<Client>) map.keySet()) {
                        ConnectionReportCallbacks listener = (ConnectionReportCallbacks) map.get(service4);
                        service4.getClass();
                        // Each client is checked again here, since the earlier pass covered only
                        // one group. An unavailable client gets a TaskRunner that reports a failed
                        // binding to its listener instead of being connected.
                        if (googleApiAvailability.getClientAvailability(manager.context, service4) != 0) {
                            TaskRunner task2 = new TaskRunner(this, manager, listener);
                            Handler handler2 = client.handler;
                            handler2.sendMessage(handler2.obtainMessage(1, task2));
                        } else {
                            ((BaseClient) service4).connect(listener);
                        }
                    }
                }
        return;
      }

      default: {
        ClientStateHolder client = manager.stateHolder;
        ApiClient apiClient = client.apiClient;
        ClientSettings settings = manager.clientSettings;
        Set scopes;
        // Without client settings the scope set is empty.
        if (settings == null) {
          scopes = Collections.emptySet();
        } else {
          HashSet requested = new HashSet<>(settings.scopes);
          Map apiSettings = settings.apiSettings;
          for (Api api : (Set<Api>) apiSettings.keySet()) {
            ClientKey key = api.clientKey;
            // An api whose client key has not failed would add its own scopes, but its settings
            // type no longer exists in the app, so only null can stand here and it adds none.
            if (!client.failedConnections.containsKey(key)) {
              com.google.android.gms.internal.clearcut.FieldUtils.castToRemovedType(apiSettings.get(api));
            }
          }
          scopes = requested;
        }
        // The scopes are stored on the ApiClient before the loop, because the loop reads them back
        // from there for each client.
        apiClient.scopes = scopes;
        List list = (ArrayList) o;
        int count = list.size();
        // Each pending client gets the manager's current account accessor and the same scope set.
        for (int i = 0; i < count; i++) {
          Client service = (Client) list.get(i);
          AccountAccessor accessor = manager.accountAccessor;
          Set clientScopes = client.apiClient.scopes;
          ((BaseClient) service).requestService(accessor, clientScopes);
        }
        return;
      }
    }
  }
}
