/*
 * Fragment that keeps named helpers in a CallbackRegistry and forwards its lifecycle to them. Each
 * of M, W, Y and Z records a state number in the registry and then visits every registered helper.
 * W, Y and Z call the matching helper method. Saved state goes through the registry's saveState
 * and restoreState.
 */
package app.connection;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.lifecycle.CallbackRegistry;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fragment that forwards its lifecycle events to the helpers registered with it.
 */
public final class LifecycleFragment extends Fragment implements LoanConfig {
  public static final WeakHashMap fragments = new WeakHashMap<>();

  /**
   * Helpers are keyed by label, and entries is read as a map from label to helper.
   */
  public final CallbackRegistry callbacks = new CallbackRegistry(2);

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every helper sees every result, whatever request code it used.
    for (PhotoSourceFragment helper : ((Map<String, PhotoSourceFragment>) callbacks.entries).values()) {
      helper.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public final void J(Bundle p0) {
    super.J(p0);
    // Registry state is restored only after the superclass has processed the bundle.
    callbacks.restoreState(p0);
  }

  @Override
  public final void M() {
    // M, W, Y and Z set V directly, then record state 5, 3, 2 or 4 in that order.
    V = true;
    CallbackRegistry fragment = callbacks;
    fragment.state = 5;
    for (PhotoSourceFragment helper : ((Map<String, PhotoSourceFragment>) fragment.entries).values()) {
      // M only records state 5, and the helpers get no callback.
      helper.getClass();
    }
  }

  @Override
  public final void W() {
    V = true;
    CallbackRegistry fragment = callbacks;
    fragment.state = 3;
    for (PhotoSourceFragment helper : ((Map<String, PhotoSourceFragment>) fragment.entries).values()) {
      helper.onResume();
    }
  }

  @Override
  public final void X(Bundle p0) {
    callbacks.saveState(p0);
  }

  @Override
  public final void Y() {
    V = true;
    CallbackRegistry fragment = callbacks;
    fragment.state = 2;
    for (PhotoSourceFragment helper : ((Map<String, PhotoSourceFragment>) fragment.entries).values()) {
      helper.onStart();
    }
  }

  @Override
  public final void Z() {
    V = true;
    CallbackRegistry fragment = callbacks;
    fragment.state = 4;
    for (PhotoSourceFragment helper : ((Map<String, PhotoSourceFragment>) fragment.entries).values()) {
      helper.onStop();
    }
  }

  @Override
  public final void addHelper(String label, PhotoSourceFragment helper) {
    callbacks.register(label, helper);
  }

  @Override
  public final PhotoSourceFragment getHelper(Class type, String label) {
    // An unknown label gives null, and a helper of another type makes Class.cast throw
    // ClassCastException.
    return (PhotoSourceFragment) type.cast(((Map<String, PhotoSourceFragment>) callbacks.entries).get(label));
  }

  @Override
  public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    super.dump(prefix, fd, writer, args);
    // The helpers dump after the fragment's own output, using the same prefix.
    for (PhotoSourceFragment helper : ((Map<String, PhotoSourceFragment>) callbacks.entries).values()) {
      helper.dump(prefix, fd, writer, args);
    }
  }
}
