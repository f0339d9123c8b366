package app.update.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 *
 *         Base proxy for binder IPC via Parcel marshaling.
 *
 *         Every request parcel starts with the interface descriptor, and every call recycles the
 *         request parcel once the transaction is done.
 *
 */
public abstract class BaseProxy implements IInterface {
  /** Variant selector passed at construction. */
  public final int version;
  /** Remote binder token used for all transactions. */
  public final IBinder remote;
  /** Interface descriptor written at the start of each request parcel. */
  public final String descriptor;

  /**
   *
   * Create a proxy with an explicit variant selector.
   *
   * @param remote remote binder to transact against
   * @param descriptor interface descriptor used in writeInterfaceToken
   * @param version variant selector
   */
  public BaseProxy(IBinder remote, String descriptor, int version) {
    this.version = version;
    this.remote = remote;
    this.descriptor = descriptor;
  }

  /**
   *
   * @return the underlying remote binder
   *
   */
  @Override
  public final IBinder asBinder() {
    return remote;
  }

  /**
   *
   * Obtain a new parcel with this descriptor already written.
   */
  public final Parcel newParcel() {
    // The caller owns the returned parcel and must pass it to one of the transact methods, which
    // recycle it, or recycle it itself.
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   *
   * Obtain a new parcel with this descriptor already written.
   */
  public final Parcel newRequestParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   *
   * Obtain a new parcel with this descriptor already written; every variant does the same.
   */
  public final Parcel newVersionedParcel() {
    // Every branch is identical, so the version never changes the parcel layout.
    Parcel data;
    switch (version) {
      case 1:
        data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
      case 2:
        data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
      case 3:
        data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
      default:
        data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }
  }

  /**
   *
   * Synchronous call that checks the reply for a remote exception; errors are rethrown unchecked.
   *
   * @param txn transaction id
   * @param data request parcel (consumed)
   */
  public final void transactVersioned(int txn, Parcel data) {
    // Every version takes the same path; the catch turns the checked RemoteException into an
    // unchecked throw without wrapping it.
    try {
      switch (version) {
        case 2:
          transactAndCheckVoid(txn, data);
          break;
        case 3:
          transactAndCheckVoid(txn, data);
          break;
        default:
          transactAndCheckVoid(txn, data);
      }
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   *
   * One-way transaction with code 2; errors are rethrown unchecked.
   */
  public final void transactOneWayDefault(Parcel data) {
    try {
      // FIRST_CALL_TRANSACTION + 1 is code 2. One-way calls get no reply parcel, so no remote
      // exception can be read back here.
      remote.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, null, IBinder.FLAG_ONEWAY);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    } finally {
      data.recycle();
    }
  }

  /**
   *
   * Fire-and-forget transaction. No reply is expected.
   *
   * @param txn transaction id
   * @param data request parcel (consumed in finally)
   */
  public final void transactOneWay(int txn, Parcel data) throws RemoteException {
    try {
      // The request parcel is recycled even when transact throws, so callers must not reuse it
      // after this call.
      remote.transact(txn, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }

  /**
   *
   * Synchronous call with exception propagation.
   */
  public final void transactAndCheck(int txn, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // Flag 0 makes the call block until the remote side has written its reply.
      remote.transact(txn, data, reply, 0);
      // Converts remote exceptions written by the stub into local exceptions.
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }

  /**
   *
   * Synchronous call returning the reply parcel; the caller recycles it.
   */
  public final Parcel transactForReply(int txn, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      // On success the reply parcel is handed to the caller, so only the failure path recycles it
      // here. A RemoteException skips that catch and leaves the reply unrecycled.
      remote.transact(txn, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      // The request is recycled on every path, success or failure.
      data.recycle();
    }
    return reply;
  }

  /**
   *
   * Synchronous call returning the reply parcel; the caller recycles it.
   */
  public final Parcel transactForReplyPlain(int txn, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(txn, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  /**
   *
   * Synchronous call returning the reply parcel; the caller recycles it.
   */
  public final Parcel transactForReplyTagged(int txn, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(txn, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  /**
   *
   * Synchronous call returning the reply parcel; the caller recycles it.
   */
  public final Parcel transactForReplyStrict(int txn, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(txn, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  /**
   *
   * Synchronous call validating exception status but discarding the reply (void).
   */
  public final void transactAndCheckVoid(int txn, Parcel data) throws RemoteException {
    // The reply is read only for its exception header; any result data is dropped.
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(txn, data, reply, 0);
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }

  /**
   *
   * Utility to rethrow checked exceptions as unchecked.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    // The unchecked cast lets a checked exception escape without a throws clause. The declared
    // return type lets callers write "throw rethrowUnchecked(t)", so the compiler sees the branch
    // end.
    throw (T) throwable;
  }
}
