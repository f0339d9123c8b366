package app.update.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *
 *         Base Binder stub; the variant given at construction selects the transaction handler.
 *
 */
public abstract class BaseStub extends Binder implements IInterface {

  public final int version;

  /**
   * Version 4 always registers the fixed callback descriptor, and the descriptor argument is
   * ignored. Every other version registers the given descriptor.
   */
  public BaseStub(String descriptor, int version) {
    this.version = version;
    if (version == 4) {
      attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    } else {
      attachInterface(this, descriptor);
    }
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  public abstract boolean handleTransactionWithReply(int code, Parcel data, Parcel reply);

  public boolean handleTransaction(int code, Parcel data, Parcel reply) {
    return false;
  }

  public abstract boolean handleOneWayTransaction(int code, Parcel data) throws RemoteException;

  // Codes above LAST_CALL_TRANSACTION go to Binder first; all others must carry this interface's token.
  @Override
  public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    // Each case checks the interface token the same way; only the handler called at the end
    // differs by version.
    switch (version) {
      case 0:
        // Codes above LAST_CALL_TRANSACTION are system codes such as ping or dump. Binder handles
        // them first, and only unhandled ones reach the handlers below.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
          if (super.onTransact(code, data, reply, flags)) {
            return true;
          }
        } else {
          // Throws SecurityException when the token does not match, before any handler reads the
          // parcel.
          data.enforceInterface(getInterfaceDescriptor());
        }
        // Version 0 is the only one that uses the abstract reply handler.
        return handleTransactionWithReply(code, data, reply);
      case 1:
        if (code > IBinder.LAST_CALL_TRANSACTION) {
          if (super.onTransact(code, data, reply, flags)) {
            return true;
          }
        } else {
          data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply);
      case 2:
        if (code > IBinder.LAST_CALL_TRANSACTION) {
          if (super.onTransact(code, data, reply, flags)) {
            return true;
          }
        } else {
          data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply);
      case 3:
        if (code > IBinder.LAST_CALL_TRANSACTION) {
          if (super.onTransact(code, data, reply, flags)) {
            return true;
          }
        } else {
          data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply);
      case 4:
        if (code > IBinder.LAST_CALL_TRANSACTION) {
          if (super.onTransact(code, data, reply, flags)) {
            return true;
          }
        } else {
          data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply);
      default:
        if (code > IBinder.LAST_CALL_TRANSACTION) {
          if (super.onTransact(code, data, reply, flags)) {
            return true;
          }
        } else {
          data.enforceInterface(getInterfaceDescriptor());
        }
        // Unknown versions go to the one-way handler, which is given no reply parcel.
        return handleOneWayTransaction(code, data);
    }
  }
}
