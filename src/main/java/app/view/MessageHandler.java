/*
 * A Handler that dispatches messages by a kind fixed at construction. Kind 0 is built from a
 * dialog and delivers button clicks: AlertController.setButton obtains messages whose what is the
 * button id and whose obj is the listener, and this handler calls that listener with the dialog.
 * what 1 dismisses the dialog carried in obj. Kind 1 is built with a queue holder and a looper; on
 * what 1 it takes the holder's pending entries under its lock, and it passes other codes to the
 * base Handler. Any other kind treats the target as connection callbacks.
 */
package app.view;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import connection.ConnectionCallbacks;
import connection.EventSwitchMap;
import connection.ServiceMessage;
import queue.MessageQueueHolder;
import service.ServiceEvent;

import java.lang.ref.WeakReference;

public final class MessageHandler extends Handler {
    public final int kind;
    /**
     * For kind 0 this is a WeakReference, so the handler does not keep the dialog alive. After the
     * dialog is collected, get() returns null and the listener receives null.
     */
    public final Object target;

    /**
     * Messages are handled on the thread of the given looper, not the one that posts them.
     */
    public MessageHandler(MessageQueueHolder messageQueueHolder, Looper looper) {
        super(looper);
        this.kind = 1;
        this.target = messageQueueHolder;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        int what = message.what;
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                switch (what) {
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) obj).get(), message.what);
                        break;
                    case 0:
                    // Code 0 and any code not listed are ignored.
                    default:
                        return;
                    case 1:
                        ((DialogInterface) message.obj).dismiss();
                        break;
                }
                break;
            case 1:
                if (what == 1) {
                    MessageQueueHolder messageQueueHolder = (MessageQueueHolder) obj;
                    int size;
                    com.bumptech.glide.c_2[] callbacks;
                    do {
                        // Copying and clearing under one lock means an add made under the same
                        // lock cannot land between the copy and the clear. An empty list returns
                        // at once.
                        synchronized (messageQueueHolder.lock) {
                            size = messageQueueHolder.pending.size();
                            if (size <= 0) {
                                return;
                            }
                            callbacks = new com.bumptech.glide.c_2[size];
                            messageQueueHolder.pending.toArray(callbacks);
                            messageQueueHolder.pending.clear();
                        }
                    } while (size <= 0);
                    com.bumptech.glide.c_2 first = callbacks[0];
                    throw null;
                }
                // Codes other than 1 go to Handler's default handleMessage, which does nothing.
                super.handleMessage(message);
                break;
            default:
                if (what != 3) {
                    if (what == 4) {
                        throw null;
                    }
                    // Code 2 continues only when a service is set, and code 1 always continues.
                    // Any other code returns. For example, what 2 with a null service returns
                    // here, while what 1 with a null service goes on.
                    if ((what == 2 && ((ConnectionCallbacks) obj).service == null) || !(what == 2 || what == 1)) {
                        return;
                    }
                    ServiceMessage serviceMessage = (ServiceMessage) message.obj;
                    Object result;
                    // The result is read while holding the message object's monitor, matching any
                    // writer that holds the same monitor.
                    synchronized (serviceMessage) {
                        result = serviceMessage.result;
                    }
                    IBinder iBinder = serviceMessage.binder;
                    if ((Boolean) result != null) {
                        switch (EventSwitchMap.EVENT_CASES[serviceMessage.event.ordinal()]) {
                            case 1:
                                try {
                                    iBinder.getInterfaceDescriptor();
                                } catch (RemoteException unused) {
                                    throw null;
                                }
                                throw null;
                            default:
                                throw null;
                        }
                    }
                } else {
                    ConnectionCallbacks connectionCallbacks = (ConnectionCallbacks) obj;
                    ServiceEvent serviceEvent = (ServiceEvent) message.obj;
                    // Code 3 notifies the callbacks of a connection event.
                    connectionCallbacks.onConnectionEvent();
                }
                break;
        }
    }

    /**
     * Kind 0 uses the no-argument Handler constructor, which binds to the calling thread's Looper.
     * The constructor therefore has to run on a thread that has a Looper.
     */
    public MessageHandler(DialogInterface dialogInterface) {
        this.kind = 0;
        this.target = new WeakReference(dialogInterface);
    }
}
