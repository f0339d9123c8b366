/*
 * Hands a finished sign-in response to the connecting state without keeping that state reachable.
 * If the state has been collected, the response is dropped. Otherwise it is wrapped in a kind 1
 * ConnectionResultTask, with the state as both manager and target, and posted as message 1 on its
 * holder's handler.
 */
package app.connection;

import android.os.Handler;

import app.signin.BaseSignInCallbacks;
import app.signin.SignInResponse;

import java.lang.ref.WeakReference;

/**
 * Posts sign-in responses to the handler of the {@link ConnectingState}.
 */
public final class SignInCallbacks extends BaseSignInCallbacks {
  public final WeakReference<ConnectingState> clientRef;

  public SignInCallbacks(ConnectingState client) {
    clientRef = new WeakReference<>(client);
  }

  @Override
  public final void onSignInComplete(SignInResponse response) {
    ConnectingState client = clientRef.get();
    if (client == null) {
      return;
    }
    ConnectionResultTask task = new ConnectionResultTask(this, client, client, response);
    Handler handler = client.stateHolder.handler;
    handler.sendMessage(handler.obtainMessage(1, task));
  }
}
