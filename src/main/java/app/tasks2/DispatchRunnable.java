/*
 * Wraps one deferred action in a Runnable. An integer type code picks which of many unrelated
 * actions run() performs, and the two Object fields carry that action's inputs, cast to the
 * expected classes only when it runs. The typed constructors fix the code themselves, while the
 * two generic ones take it as an argument, with payload and target in different orders. The
 * actions cover trigger URI bookkeeping, service connection and upload setup, completing deferred
 * tasks and their continuations, forwarding events, and updating attachment, list and search
 * fragments. A code that does not match the field classes fails with ClassCastException only when
 * run() executes.
 */
package app.tasks2;

import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import app.async.CompleteListener;
import app.async.ContinuationRunner;
import app.async.Deferred;
import app.async.FailureListener;
import app.async.SettableDeferred;
import app.async.SuccessContinuation;
import app.async.SuccessListener;
import app.async.TaskExecutors;
import app.async.TaskStep;
import app.async.WrappedExecutionException;
import app.attachment.AttachmentItem;
import app.callbacks.ServiceCallback;
import app.checkoff.AttachmentFragment;
import app.clock.WallClock;
import app.common.Checks;
import app.common.IndexedCallable;
import app.common.TriggerRegistration;
import app.connection.ConnectionInfo;
import app.futures.LoaderHelper;
import app.listeners.ListenerRegistry;
import app.registry.CallbackRegistry;
import app.registry.ConfigRegistry;
import app.registry.EventForwarder;
import app.registry.EventSink;
import app.registry.IntentDispatcher;
import app.registry.PendingEvent;
import app.registry.QueuedEvent;
import app.registry.QueuedEventForwarder;
import app.registry.StateStore;
import app.tasks.MaxLengthWatcher;
import app.transfer.SearchableAccountFragment;
import app.transfer.SearchableBeneficiaryFragment;
import app.view.ActivityNavigator;
import app.view.InlineExecutor;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.velrotro.android.BeneficiaryDialogFragment;
import com.velrotro.android.IndexedTextWatcher;
import com.velrotro.android.TillsFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class DispatchRunnable implements Runnable {
    /**
     * Action code read by run(). Codes 0 to 28 each have their own branch, and every other value
     * falls to the default beneficiary-search branch.
     */
    public final int type;
    /**
     * Input of the action, whose class depends on type: a LoadTargetSavingsTask for 0 and 1, a
     * Deferred for 9 to 14, a String for the text updates from 23 onward.
     */
    public final Object payload;
    /**
     * The object the action works on, or its second input: a TriggerUri list for 0, the Callable
     * for 15, the fragment or watcher for the UI codes.
     */
    public final Object target;

    /**
     * Generic form with the code between payload and target; unlike the typed constructors it does
     * no null check.
     */
    public DispatchRunnable(Object payload, int type, Object target) {
        this.type = type;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Each typed constructor null-checks its target before storing it, so a missing target fails
     * at construction rather than when the action runs.
     */
    public DispatchRunnable(ServiceConnector target, ScreenInfo payload) {
        this.type = 2;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    public DispatchRunnable(ServiceConnectionCallbacks target, ComponentName payload) {
        this.type = 3;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    public DispatchRunnable(ServiceConnectionCallbacks target, ConnectionInfo payload) {
        this.type = 4;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    /**
     * Here target is the action that type 5 queues on the upload controller; owner is only
     * null-checked and is not stored.
     */
    public DispatchRunnable(ServiceCallback owner, UploadController payload, Runnable target) {
        this.type = 5;
        this.payload = payload;
        this.target = target;
        Objects.requireNonNull(owner);
    }

    public DispatchRunnable(UploadController target, InitRequest payload) {
        this.type = 8;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    public DispatchRunnable(ContinuationRunner target, Deferred payload) {
        this.type = 9;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    /**
     * The int argument only selects this overload, giving type 10 instead of 9; its value is not
     * stored.
     */
    public DispatchRunnable(ContinuationRunner target, Deferred payload, int unused) {
        this.type = 10;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    public DispatchRunnable(TaskStep target, Deferred payload) {
        this.type = 11;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    /**
     * The int argument only selects type 12 over 11 and is not kept.
     */
    public DispatchRunnable(TaskStep target, Deferred payload, int unused) {
        this.type = 12;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    /**
     * The value argument is not stored; type 13 reads the result from the payload Deferred when it
     * runs.
     */
    public DispatchRunnable(TaskStep target, Deferred payload, Object value) {
        this.type = 13;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    /**
     * The navigator is not stored; type 14 takes its continuation from the step's primary field.
     */
    public DispatchRunnable(TaskStep target, Deferred payload, ActivityNavigator navigator) {
        this.type = 14;
        this.payload = payload;
        Objects.requireNonNull(target);
        this.target = target;
    }

    /**
     * Second generic form, with target first and the code last; callers must keep the argument
     * order straight, because both object parameters are untyped.
     */
    public DispatchRunnable(Object target, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Completion delivery for type 11. Under the step's primary lock it hands the whole finished
     * Deferred to the listener, and does nothing if the listener has been cleared to null.
     */
    private final void dispatchResult() {
        final TaskStep step = (TaskStep) this.target;
        synchronized (step.primary) {
            if (step.listener != null) {
                ((CompleteListener) step.listener).onComplete((Deferred) this.payload);
            }
        }
    }

    @Override
    public final void run() {
        int kind = this.type;
        // This doubles as the integer 0: the "unchanged" flag in case 1, and View.VISIBLE in cases
        // 24 and 26.
        int none = 0;
        switch (kind) {
            case 0: {
                LoadTargetSavingsTask task = (LoadTargetSavingsTask) this.payload;
                task.checkOnWorkerThread();
                // Trigger URIs are collected only on API level 30 and above; on older devices the
                // list is ignored and no registration starts.
                if (Build.VERSION.SDK_INT >= 30) {
                    List items = (List) this.target;
                    AccountListAdapter store = ((EventItem) task.host).triggerStore;
                    EventItem.checkStore(store);
                    SparseArray array = store.triggerTimestamps();
                    for (TriggerUri entry : (List<TriggerUri>) items) {
                        int key = entry.source;
                        // An entry is queued when its source has no recorded timestamp or a
                        // strictly older one. With 100 stored, an entry at 150 is added, while an
                        // entry at 100 is skipped.
                        if (!array.contains(key) || ((Long) array.get(key)).longValue() < entry.timestamp) {
                            task.pendingTriggers().add(entry);
                        }
                    }
                    // Starts registering queued triggers; case 22 calls this again after each
                    // successful registration.
                    task.registerNext();
                }
                return;
            }
            case 1: {
                EventItem host = (EventItem) ((LoadTargetSavingsTask) this.payload).host;
                AccountItem3 item = host.identity();
                String value = (String) this.target;
                String current = item.currentValue;
                // Counts as a change only when a previous value existed and differs. Going from
                // null to "a" stores silently, "a" to "b" notifies, and "a" to "a" does not.
                int changed = (current != null && !current.equals(value)) ? 1 : none;
                // The new value is stored before onValueChanged, so that call happens with it
                // already in place.
                item.currentValue = value;
                if (changed != 0) {
                    host.identity().onValueChanged();
                }
                return;
            }
            case 2: {
                ServiceConnector connector = (ServiceConnector) this.target;
                TopupFragment topup = connector.service;
                Object service = connector.host;
                // With no bound service the screen is dropped and only an error is logged.
                if (topup == null) {
                    OfferItem log = ((EventItem) service).log;
                    EventItem.checkLogger(log);
                    log.error.log("Failed to send current screen to service");
                    break;
                } else {
                    try {
                        if (false) {
                            throw new RemoteException();
                        }
                        ScreenInfo screen = (ScreenInfo) this.payload;
                        // A null ScreenInfo is sent as id 0 with a null name and class.
                        if (screen == null) {
                            topup.sendCurrentScreen(0L, null, null, ((EventItem) service).context.getPackageName());
                        } else {
                            topup.sendCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, ((EventItem) service).context.getPackageName());
                        }
                        // Reached only after a send that did not throw.
                        connector.onServiceCalled();
                        break;
                    } catch (RemoteException e) {
                        OfferItem log = ((EventItem) connector.host).log;
                        EventItem.checkLogger(log);
                        log.error.logValue("Failed to send current screen to the service", e);
                        break;
                    }
                }
            }
            case 3:
                ((ServiceConnectionCallbacks) this.target).connector.onDisconnected((ComponentName) this.payload);
                return;
            case 4: {
                ServiceConnector connector = ((ServiceConnectionCallbacks) this.target).connector;
                // The stale service is cleared first, so a type 2 action that runs before
                // reconnection logs an error instead of calling it.
                connector.service = null;
                // One status code delays the retry. A single-thread scheduler is created on first
                // need, kept on the connector and reused, and the retry runs after the configured
                // reconnect delay in milliseconds. Any other status reconnects immediately.
                if (((ConnectionInfo) this.payload).statusCode == 7777) {
                    if (connector.scheduler == null) {
                        connector.scheduler = Executors.newScheduledThreadPool(1);
                    }
                    connector.scheduler.schedule(new androidx.activity.j_2(21, this), ((Long) ConfigFlags.reconnectDelay.get(null)).longValue(), TimeUnit.MILLISECONDS);
                    return;
                } else {
                    connector.reconnect();
                    return;
                }
            }
            case 5: {
                UploadController service = (UploadController) this.payload;
                service.ensureReady();
                Runnable action = (Runnable) this.target;
                service.worker().checkOnWorkerThread();
                // The list is created on first use; the action is appended behind any earlier ones
                // before runPending is asked to process them.
                if (service.pendingTasks == null) {
                    service.pendingTasks = new ArrayList();
                }
                service.pendingTasks.add(action);
                service.runPending();
                return;
            }
            case 6: {
                ServiceCallback owner = (ServiceCallback) this.payload;
                JobParameters params = (JobParameters) this.target;
                ((JobHandler) owner.service).handleJob(params);
                return;
            }
            case 7: {
                com.google.android.gms.internal.measurement.P_2 callback = (com.google.android.gms.internal.measurement.P_2) this.target;
                try {
                    if (false) {
                        throw new RemoteException();
                    }
                    callback.a();
                    return;
                } catch (RemoteException e) {
                    final EventItem host = ((AppMeasurementDynamiteService) this.payload).p;
                    Checks.checkNotNull(host);
                    OfferItem log = host.log;
                    EventItem.checkLogger(log);
                    log.warn.logValue("Failed to call IDynamiteUploadBatchesCallback", e);
                    return;
                }
            }
            case 8: {
                UploadController service = (UploadController) this.target;
                // Builds the upload components in a fixed order, initializing each before it is
                // published on the controller. The network listener must already be set before it
                // is handed to the holder.
                service.worker().checkOnWorkerThread();
                service.scheduler = new UploadScheduler(service);
                UploadStore newStore = new UploadStore(service);
                newStore.initialize();
                service.store = newStore;
                AccountPickerDropdownHolder holder = service.networkHolder();
                HomeDialogListener listener = service.networkListener;
                Checks.checkNotNull(listener);
                holder.listener = listener;
                UploadSettings settings = new UploadSettings(service);
                settings.initialize();
                service.settings = settings;
                DashboardItem dashboard = new DashboardItem(service);
                dashboard.initialize();
                service.dashboard = dashboard;
                AccountItem4 accountItem = new AccountItem4(service);
                accountItem.initialize();
                service.accountItem = accountItem;
                UploadQueue queue = new UploadQueue(service);
                queue.initialize();
                service.queue = queue;
                service.batcher = new UploadBatcher(service);
                // If the registered and expected component counts differ, an error is logged but
                // setup still completes.
                if (service.registeredCount != service.expectedCount) {
                    OfferItem log = service.log();
                    Integer registered = service.registeredCount;
                    Integer expected = service.expectedCount;
                    log.error.logValues(registered, "Not all upload components initialized", expected);
                }
                // The initialized flag is set before pruning and scheduling, which run only once
                // every component exists.
                service.initialized.set(true);
                service.log().verbose.log("UploadController is now fully initialized");
                service.worker().checkOnWorkerThread();
                UploadStore current = service.store;
                UploadController.checkComponent(current);
                current.prune();
                UploadStore store = service.store;
                UploadController.checkComponent(store);
                store.checkOnWorkerThread();
                store.checkInitialized();
                // Stale trigger URIs are deleted only when the store is available and the max-age
                // flag is nonzero; a value of zero disables the cleanup.
                if (store.isAvailable()) {
                    ConfigFlag maxAge = ConfigFlags.triggerUriMaxAge;
                    if (((Long) maxAge.get(null)).longValue() != 0L) {
                        SQLiteDatabase database = store.getDatabase();
                        EventItem host = (EventItem) store.host;
                        host.clock.getClass();
                        // The abs makes the check two-sided. With a max age of 1000 and now at
                        // 5000, rows at 3500 and 6200 are both deleted, while a row at 4500 is
                        // kept.
                        int delete = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))});
                        if (delete > 0) {
                            OfferItem log = host.log;
                            EventItem.checkLogger(log);
                            Integer deleted = delete;
                            log.verbose.logValue("Deleted stale trigger uris. rowsDeleted", deleted);
                        }
                    }
                }
                // A last upload time of 0 is treated as unset and replaced with the current time.
                if (service.settings.lastUploadTime.get() == 0L) {
                    PersistedTime lastUploadTime = service.settings.lastUploadTime;
                    ((WallClock) service.clock()).getClass();
                    lastUploadTime.set(System.currentTimeMillis());
                }
                // Uploads start last, after store cleanup and the timestamp default.
                service.startUploads();
                return;
            }
            case 9: {
                Deferred task = (Deferred) this.payload;
                // A canceled source cancels the result without running the continuation.
                if (((SettableDeferred) task).canceled) {
                    ContinuationRunner runner = (ContinuationRunner) this.target;
                    int mode = runner.mode;
                    runner.result.setCanceled();
                } else {
                    Object value;
                    try {
                        ContinuationRunner runner = (ContinuationRunner) this.target;
                        int mode = runner.mode;
                        // The continuation receives the whole source Deferred, not just its
                        // result.
                        value = runner.continuation.apply(task);
                    } catch (WrappedExecutionException e) {
                        // A wrapped Exception is unwrapped, so the result fails with the original
                        // cause; a cause that is not an Exception leaves the wrapper itself as the
                        // failure.
                        if (e.getCause() instanceof Exception) {
                            ContinuationRunner runner = (ContinuationRunner) this.target;
                            Exception cause = (Exception) e.getCause();
                            int mode = runner.mode;
                            runner.result.setException(cause);
                            return;
                        }
                        ContinuationRunner runner = (ContinuationRunner) this.target;
                        int mode = runner.mode;
                        runner.result.setException(e);
                        return;
                    } catch (Exception e) {
                        ContinuationRunner runner = (ContinuationRunner) this.target;
                        int mode = runner.mode;
                        runner.result.setException(e);
                        return;
                    }
                    ContinuationRunner runner = (ContinuationRunner) this.target;
                    int mode = runner.mode;
                    // Reached only when apply returned without throwing.
                    runner.result.setResult(value);
                }
                return;
            }
            case 10: {
                Object owner = this.target;
                Deferred next;
                try {
                    ContinuationRunner runner = (ContinuationRunner) owner;
                    int mode = runner.mode;
                    // Unlike type 9, this also runs for a canceled source, and expects the
                    // continuation to return another Deferred.
                    next = (Deferred) runner.continuation.apply((Deferred) this.payload);
                } catch (WrappedExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        ContinuationRunner runner = (ContinuationRunner) owner;
                        Exception cause = (Exception) e.getCause();
                        int mode = runner.mode;
                        runner.result.setException(cause);
                        return;
                    }
                    ContinuationRunner runner = (ContinuationRunner) owner;
                    int mode = runner.mode;
                    runner.result.setException(e);
                    return;
                } catch (Exception e) {
                    ContinuationRunner runner = (ContinuationRunner) owner;
                    int mode = runner.mode;
                    runner.result.setException(e);
                    return;
                }
                // A null Deferred fails the runner with a NullPointerException.
                if (next == null) {
                    ((ContinuationRunner) owner).onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    // Otherwise the runner listens on the returned Deferred for success, failure
                    // and cancellation on the inline executor, so its own result follows that
                    // task.
                    ContinuationRunner runner = (ContinuationRunner) owner;
                    InlineExecutor executor = TaskExecutors.direct;
                    next.addSuccessListener(executor, runner);
                    next.addFailureListener(executor, runner);
                    next.addCancelListener(executor, runner);
                }
                return;
            }
            case 11: {
                dispatchResult();
                return;
            }
            case 12: {
                TaskStep step = (TaskStep) this.target;
                // Same lock and null-listener rule as dispatchResult, but the listener gets only
                // the exception of the failed Deferred.
                synchronized (step.primary) {
                    if (step.listener != null) {
                        FailureListener listener = (FailureListener) step.listener;
                        Exception error = ((Deferred) this.payload).getException();
                        Checks.checkNotNull(error);
                        listener.onFailure(error);
                    }
                }
                return;
            }
            case 13: {
                TaskStep step = (TaskStep) this.target;
                // Same pattern, handing the listener only the success result.
                synchronized (step.primary) {
                    if (step.listener != null) {
                        ((SuccessListener) step.listener).onSuccess(((Deferred) this.payload).getResult());
                    }
                }
                return;
            }
            case 14: {
                Object owner = this.target;
                SettableDeferred next;
                try {
                    // Here primary acts as the continuation, while types 11 to 13 lock on the same
                    // field; the continuation gets the source's result rather than the Deferred.
                    next = ((SuccessContinuation) ((TaskStep) owner).primary).then(((Deferred) this.payload).getResult());
                } catch (WrappedExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        ((TaskStep) owner).onFailure((Exception) e.getCause());
                        return;
                    } else {
                        ((TaskStep) owner).onFailure(e);
                        return;
                    }
                } catch (CancellationException e) {
                    ((TaskStep) owner).onCanceled();
                    return;
                } catch (Exception e) {
                    ((TaskStep) owner).onFailure(e);
                    return;
                }
                // A null return fails the step; otherwise the step follows the returned task, as
                // in type 10.
                if (next == null) {
                    ((TaskStep) owner).onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    TaskStep step = (TaskStep) owner;
                    InlineExecutor executor = TaskExecutors.direct;
                    next.addSuccessListener(executor, step);
                    next.addFailureListener(executor, step);
                    next.addCancelListener(executor, step);
                }
                return;
            }
            case 15:
                // Runs the Callable and settles the payload Deferred. Exceptions are stored as
                // they are, and other Throwables such as Errors are wrapped in a RuntimeException,
                // so the failure is always an Exception.
                try {
                    ((SettableDeferred) this.payload).setResult(((Callable) this.target).call());
                    return;
                } catch (Exception e) {
                    ((SettableDeferred) this.payload).setException(e);
                    return;
                } catch (Throwable e) {
                    ((SettableDeferred) this.payload).setException(new RuntimeException(e));
                    return;
                }
            case 16: {
                ListenerRegistry registry = (ConfigRegistry) this.payload;
                synchronized (registry) {
                    // Copies the listener set while holding the registry lock; an empty set
                    // returns at once.
                    Iterator iterator = new HashSet(registry.listeners).iterator();
                    if (iterator.hasNext()) {
                        com.google.android.gms.internal.clearcut.FieldUtils.castToRemovedType(iterator.next());
                        throw null;
                    } else {
                        return;
                    }
                }
            }
            case 17: {
                ConfigRegistry registry = (ConfigRegistry) this.payload;
                Bundle bundle = (Bundle) this.target;
                StateStore store = registry.store;
                store.getClass();
                // The store runs the bundle update and returns a Boolean, and observers are
                // notified only when it is true.
                if (((Boolean) store.execute(new IndexedCallable(store, 21, bundle))).booleanValue()) {
                    registry.notifier.notifyChanged();
                    return;
                } else {
                    return;
                }
            }
            case 18: {
                CallbackRegistry registry = (CallbackRegistry) this.payload;
                synchronized (registry) {
                    Iterator iterator = new HashSet(registry.callbacks).iterator();
                    if (iterator.hasNext()) {
                        com.google.android.gms.internal.clearcut.FieldUtils.castToRemovedType(iterator.next());
                        throw null;
                    } else {
                        return;
                    }
                }
            }
            case 19: {
                IntentDispatcher dispatcher = (IntentDispatcher) this.payload;
                Intent intent = (Intent) this.target;
                dispatcher.handler.handleIntent(intent);
                return;
            }
            case 20: {
                EventForwarder forwarder = (EventForwarder) this.payload;
                PendingEvent event = (PendingEvent) this.target;
                EventSink sink = forwarder.sink;
                String key = (String) event.key;
                int code = event.code;
                // Key, data and code go straight to the sink; the key must be a String, or the
                // cast fails.
                sink.deliver(key, event.data, code);
                return;
            }
            case 21: {
                // Same delivery as type 20, for a queued event.
                QueuedEventForwarder forwarder = (QueuedEventForwarder) this.payload;
                QueuedEvent event = (QueuedEvent) this.target;
                EventSink sink = forwarder.sink;
                String key = (String) event.key;
                int code = event.code;
                sink.deliver(key, event.data, code);
                return;
            }
            case 22: {
                Object owner = this.target;
                Object future = this.payload;
                done: {
                    Throwable error;
                    try {
                        if (false) {
                            throw (ExecutionException) null;
                        }
                        // Blocks until the future completes. On failure the registration gets
                        // onError with the cause of an ExecutionException, or with the
                        // RuntimeException or Error itself, and the success steps below are
                        // skipped.
                        LoaderHelper.awaitResult((Future) future);
                        break done;
                    } catch (ExecutionException e) {
                        ((TriggerRegistration) owner).onError(e.getCause());
                        return;
                    } catch (RuntimeException e) {
                        error = e;
                    } catch (Error e) {
                        error = e;
                    }
                    ((TriggerRegistration) owner).onError(error);
                    return;
                }
                // On success the registration is marked done, the task leaves the registering
                // state with state set to 1, the URI is logged, and registerNext moves on to the
                // next queued trigger.
                TriggerRegistration registration = (TriggerRegistration) owner;
                LoadTargetSavingsTask task = (LoadTargetSavingsTask) registration.owner;
                task.checkOnWorkerThread();
                registration.markDone();
                task.registering = false;
                task.state = 1;
                OfferItem log = ((EventItem) task.host).log;
                EventItem.checkLogger(log);
                String uri = ((TriggerUri) registration.trigger).uri;
                log.info.logValue("Successfully registered trigger URI", uri);
                task.registerNext();
                return;
            }
            case 23: {
                AttachmentFragment fragment = (AttachmentFragment) this.target;
                int index = fragment.selectedIndex;
                // Acts only when a row is selected and both its view and its label exist;
                // otherwise the path is dropped.
                if (index >= 0) {
                    View childAt = fragment.attachmentList.getChildAt(index);
                    if (childAt != null) {
                        TextView view = (TextView) childAt.findViewById(2131364958);
                        if (view != null) {
                            String path = (String) this.payload;
                            // The label shows the file name after the last slash, so
                            // "/docs/scan.jpg" shows "scan.jpg"; a path with no slash is shown
                            // whole, since lastIndexOf returns -1.
                            view.setText(path.substring(path.lastIndexOf("/") + 1));
                            AttachmentItem item = new AttachmentItem();
                            item.path = path;
                            // Image documents take the text after the last dot ("jpg"), or an
                            // empty extension when there is no dot; every other type is recorded
                            // as "pdf".
                            if ((item.type = fragment.documentType).equals("image")) {
                                item.extension = path.contains(".") ? path.substring(path.lastIndexOf(".") + 1) : "";
                            } else {
                                item.extension = "pdf";
                            }
                            item.reference = fragment.reference;
                            // Label and both type fields come from the shared static
                            // required-documents list, and count is that list's size, not the row
                            // index.
                            ArrayList list = AttachmentFragment.requiredDocuments;
                            item.label = ((AttachmentItem) list.get(fragment.selectedIndex)).label;
                            item.count = String.valueOf(list.size());
                            item.sourceType = ((AttachmentItem) list.get(fragment.selectedIndex)).type;
                            item.displayType = ((AttachmentItem) list.get(fragment.selectedIndex)).type;
                            ArrayList selected = AttachmentFragment.selectedDocuments;
                            // Replaces the entry at the same index in the shared
                            // selected-documents list, which must hold at least selectedIndex + 1
                            // entries, or set throws IndexOutOfBoundsException.
                            selected.set(fragment.selectedIndex, item);
                            Objects.toString(selected);
                        }
                    }
                }
                return;
            }
            case 24: {
                MaxLengthWatcher watcher = (MaxLengthWatcher) this.target;
                ((TillsFragment) watcher.host).totalTitle.setText((String) this.payload);
                ((TillsFragment) watcher.host).clearSearchButton.setVisibility(none);
                ((TillsFragment) watcher.host).filterIcon.setVisibility(8);
                ((TillsFragment) watcher.host).sortIcon.setVisibility(8);
                TillsFragment fragment = (TillsFragment) watcher.host;
                // At position 0 the tills container and the bottom pager are hidden as well.
                if (fragment.selectedPosition == 0) {
                    fragment.tillsContainer.setVisibility(8);
                    ((TillsFragment) watcher.host).bottomPager.setVisibility(8);
                    int position = ((TillsFragment) watcher.host).selectedPosition;
                }
                return;
            }
            case 25: {
                ((TillsFragment) this.target).popularContainer.addView((View) this.payload);
                return;
            }
            case 26: {
                MaxLengthWatcher watcher = (MaxLengthWatcher) this.target;
                TextView title = ((BeneficiaryDialogFragment) watcher.host).titleText;
                String path = (String) this.payload;
                title.setText(path);
                ((BeneficiaryDialogFragment) watcher.host).clearButton.setVisibility(none);
                ((BeneficiaryDialogFragment) watcher.host).filterButton.setVisibility(8);
                ((BeneficiaryDialogFragment) watcher.host).sortButton.setVisibility(8);
                BeneficiaryDialogFragment fragment = (BeneficiaryDialogFragment) watcher.host;
                // itemCount is read before the increment below, so the list container and pager
                // are hidden only when the first item is added.
                if (fragment.itemCount == 0) {
                    fragment.listContainer.setVisibility(8);
                    ((BeneficiaryDialogFragment) watcher.host).pager.setVisibility(8);
                    int count = ((BeneficiaryDialogFragment) watcher.host).itemCount;
                }
                ((BeneficiaryDialogFragment) watcher.host).addItem(path);
                ((BeneficiaryDialogFragment) watcher.host).itemCount++;
                return;
            }
            case 27:
                ((BeneficiaryDialogFragment) this.target).itemsContainer.addView((View) this.payload);
                return;
            case 28: {
                String path = (String) this.payload;
                // Whitespace-only text clears the filter with null; any other text is passed
                // untrimmed, so "  ab" filters on "  ab".
                boolean equals = path.trim().equals("");
                Object watcher = this.target;
                if (equals) {
                    ((SearchableAccountFragment) ((IndexedTextWatcher) watcher).target).filter(null);
                } else {
                    ((SearchableAccountFragment) ((IndexedTextWatcher) watcher).target).filter(path);
                }
                return;
            }
            default: {
                // Every type outside 0 to 28 lands here and does the same for the beneficiary
                // search; the payload must be a non-null String.
                String path = (String) this.payload;
                boolean equals = path.trim().equals("");
                Object watcher = this.target;
                if (equals) {
                    ((SearchableBeneficiaryFragment) ((IndexedTextWatcher) watcher).target).filter(null);
                } else {
                    ((SearchableBeneficiaryFragment) ((IndexedTextWatcher) watcher).target).filter(path);
                }
                return;
            }
        }
    }

    @Override
    public final String toString() {
        // Only type 22 gets custom text: the class's simple name with the registration chained on
        // as a value through the helper. Other types use Object's default.
        switch (this.type) {
            case 22: {
                com.google.android.gms.internal.measurement.a2_2 helper = new com.google.android.gms.internal.measurement.a2_2(DispatchRunnable.class.getSimpleName(), 0);
                TriggerRegistration registration = (TriggerRegistration) this.target;
                HomeClickListener node = new HomeClickListener();
                ((HomeClickListener) helper.f).next = node;
                helper.f = node;
                node.value = registration;
                return helper.toString();
            }
            default:
                return super.toString();
        }
    }
}
