/*
 * Binder interface callback that receives a PinVerifyTask through dispatchCallback.
 */
package app.tasks2;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
    void dispatchCallback(PinVerifyTask task);
}
