/*
 * Packs many small deferred actions into one Runnable. The int kind picks a branch in run(), and
 * the two Object fields carry that branch's target and input, cast back to the types the branch
 * expects. The specialised constructors fix kind themselves (19 and 21 to 29). The two generic
 * constructors take any kind and differ only in parameter order. Branches cover activity
 * recreation, view scrolling, WorkManager worker steps, IPC binding and timeouts, API client
 * connection and sign-in, and the measurement host's start-up, consent, session-id and interceptor
 * handling. Branch 23 may repost itself; every other run() does its one job and returns.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.work.Worker;

import com.github.islamkhsh.CardSliderViewPager;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.internal.gtm.zzbd;
import com.google.android.gms.internal.measurement.e2_2;
import com.google.android.gms.internal.measurement.r4_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiClientHolder;
import api.ClientConnection;
import api.FailedConnection;
import api.HostFragment;
import api.ListenerNotifier;
import api.ListenerRef;
import api.ListenerSlot;
import api.ResolutionHelper;
import api.SignInHandler;
import api.UpdateDialogCallback;
import app.tasks2.AccountItem3;
import app.tasks2.AccountListAdapter;
import app.tasks2.BankSelectFragment;
import app.tasks2.ConditionalProperty;
import app.tasks2.ConsentSettings;
import app.tasks2.ConsentType;
import app.tasks2.ConsentValue;
import app.tasks2.DelayedTask;
import app.tasks2.DmaConsent;
import app.tasks2.EventItem;
import app.tasks2.FilterOption;
import app.tasks2.Flags;
import app.tasks2.IdProvider;
import app.tasks2.InitParams;
import app.tasks2.LoadTargetSavingsTask;
import app.tasks2.LogChannel;
import app.tasks2.MeasurementConfig;
import app.tasks2.MeasurementConnection;
import app.tasks2.MeasurementUtils;
import app.tasks2.OfferItem;
import app.tasks2.ResetState;
import app.tasks2.ServiceCall;
import app.tasks2.ServiceClient;
import app.tasks2.ServiceCore;
import app.tasks2.ServiceStub;
import app.tasks2.StorageHelper;
import app.tasks2.StoredLong;
import app.tasks2.TransferFragment;
import app.tasks2.UploadScheduler;
import app.tasks2.WorkerScope;
import app.tasks2.WorkerThread;
import background.ForegroundNotifier;
import background.ForegroundStep;
import background.SerialQueue;
import base.AccessorProxy;
import base.AccountAccessor;
import base.AccountAccessorStub;
import base.BaseClient;
import base.ErrorMessages;
import base.ResolveAccountResult;
import base.ScopedClient;
import client.ApiClient;
import common.Checks;
import common.MessengerLink;
import common.WorkSpecRecord;
import compat.ActivityRestarter;
import compat.RecreateCallbacks;
import constraints.ConstraintWatch;
import content.ThemeHolder;
import errors.RequestFailure;
import events.CategoryItem;
import futures.PendingFuture;
import helpers.BundleFactory;
import ipc.ConnectionTask;
import ipc.IpcConnection;
import ipc.LocationNotifier;
import ipc.PendingRequest;
import jobs.JobHandle;
import location.LocationTarget;
import menu.MenuCallback;
import menu.MenuModel;
import pm.PackageWrappers;
import app.view.ActionReceiver;
import recycler.ItemAdapter;
import registry.PhotoSourceFragment;
import registry.ServiceEntry;
import result.SettingsHolder;
import scheduling.DelayedStarter;
import settable.CancelledMarker;
import settable.SettableResult;
import signin.SignInResponse;
import slider.AutoScrollTask;
import status.Availability;
import status.ConnectionInfo;
import support.ForegroundTask;
import threads.ThreadSetup;
import ui.ForegroundTracker;
import util.ThreadCheck;
import work.FileUtils;
import work.RunnerRegistry;
import work.WorkerRunner;
import workapi.ForegroundDetails;
import workapi.ForegroundSetter;
import workapi.WorkLogger;
import workapi.WorkResult;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 each have their own case. Every other value,
     * including the 29 set by the interceptor constructor, runs the default branch.
     */
    public final int kind;
    /**
     * Input for the chosen branch. Its runtime type depends on kind, and a mismatch fails with
     * ClassCastException when run() casts it.
     */
    public final Object argument;
    /**
     * Object the branch acts on or reads state from. Like argument, it is cast according to kind.
     */
    public final Object owner;

    /**
     * Generic constructor. The caller supplies the kind and must pass an owner and argument of the
     * types that branch casts to; neither is checked for null here.
     */
    public DispatchRunnable(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Stores the same three fields as the other generic constructor, with the parameters in a
     * different order.
     */
    public DispatchRunnable(Object argument, Object owner, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.owner = owner;
    }

    /**
     * Branch 4 reflectively calls the stop method found by ActivityRestarter on argument, passing
     * owner and false. The three-parameter variant with a reason string is used when it exists;
     * otherwise the two-parameter one is used. Both variants take owner as their first parameter.
     */
    private void recreateActivity() {
        try {
            Method method = ActivityRestarter.stopWithReasonMethod;
            if (method != null) {
                method.invoke(this.argument, new Object[]{this.owner, Boolean.FALSE, "AppCompat recreation"});
            } else {
                ActivityRestarter.stopMethod.invoke(this.argument, new Object[]{this.owner, Boolean.FALSE});
            }
        } catch (RuntimeException e) {
            // Only the platform's own stop failure is passed on; other failures are ignored.
            if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                // The check needs an exact class match, so subclasses of RuntimeException are
                // swallowed even with the same message.
                throw e;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Branch 1 scrolls the tab strip so the child view in argument sits centred. The target x is
     * left − (stripWidth − childWidth)/2. For example, left 600, strip 1000 and child 200 give 600
     * − 400 = 200; the viewport then spans 200..1200 and its centre, 700, matches the child's
     * centre. Only the horizontal position changes.
     */
    private void centerChildInView() {
        int left = ((View) this.argument).getLeft();
        TabStripView tabStrip = (TabStripView) this.owner;
        int width = tabStrip.getWidth();
        int childWidth = ((View) this.argument).getWidth();
        tabStrip.smoothScrollTo(left - ((width - childWidth) / 2), 0);
        tabStrip.getClass();
    }

    /**
     * Branch 0 finishes a deferred overflow-menu open. The menu model's callback hears of the mode
     * change first. The popup is handled only if the menu view is attached to a window, meaning it
     * has a non-null window token. An already showing popup is just recorded; a hidden one is
     * shown only when it has an anchor. pendingOpen is cleared on every path, whether or not
     * anything was shown.
     */
    private void applyPendingState() {
        FieldClickListener presenter = (FieldClickListener) this.owner;
        MenuModel menuModel = presenter.menuModel;
        if (menuModel != null) {
            MenuCallback callback = menuModel.callback;
            if (callback != null) {
                callback.onModeChange(menuModel);
            }
        }
        if (presenter.menuView != null && ((View) presenter.menuView).getWindowToken() != null) {
            if (((AccountPickerDropdownHolder) this.argument).isShowing()) {
                presenter.overflowPopup = (AccountPickerDropdownHolder) this.argument;
            } else if (((AccountPickerDropdownHolder) this.argument).anchor != null) {
                ((AccountPickerDropdownHolder) this.argument).show(0, 0, false, false);
                // The popup is recorded as overflowPopup only after show returns, so a failing
                // show leaves the previous value in place.
                presenter.overflowPopup = (AccountPickerDropdownHolder) this.argument;
            }
        }
        presenter.pendingOpen = null;
    }

    /**
     * Branch 8 blocks on the runner's result future and records a non-null result. A null result,
     * an interrupted or failed wait and a cancellation all leave result untouched. onFinished runs
     * in the finally block in each of these cases.
     */
    private void awaitResult() {
        try {
            try {
                // get() blocks the calling thread until the future completes, fails or is
                // cancelled.
                WorkResult workResult = (WorkResult) ((WorkerRunner) this.owner).resultFuture.get();
                if (workResult == null) {
                    WorkLogger logger = WorkLogger.get();
                    int tag = WorkerRunner.TAG;
                    String workerClassName = ((WorkerRunner) this.owner).spec.workerClassName;
                    logger.getClass();
                } else {
                    WorkLogger logger2 = WorkLogger.get();
                    int tag2 = WorkerRunner.TAG;
                    String workerClassName2 = ((WorkerRunner) this.owner).spec.workerClassName;
                    workResult.toString();
                    logger2.getClass();
                    ((WorkerRunner) this.owner).result = workResult;
                }
            } catch (InterruptedException | ExecutionException e) {
                WorkLogger logger3 = WorkLogger.get();
                int tag3 = WorkerRunner.TAG;
                logger3.getClass();
            }
        } catch (CancellationException ignored) {
            // A cancelled future makes get() throw CancellationException, which is not an
            // ExecutionException, so it needs this outer catch.
            WorkLogger logger4 = WorkLogger.get();
            int tag4 = WorkerRunner.TAG;
            logger4.getClass();
        } finally {
            ((WorkerRunner) this.owner).onFinished();
        }
    }

    /**
     * Branch 10 starts constraint tracking for the work id in argument. The runner is looked up
     * under the registry's lock and only its spec is kept. That lock is released before the
     * tracker's own lock is taken, so the two are never held together here. Nothing happens when
     * no runner exists or the spec has no constraints.
     */
    private void registerLoadedItem() {
        RunnerRegistry runners = ((ForegroundTracker) this.owner).workManager.processor;
        String workId = (String) this.argument;
        WorkSpecRecord spec = null;
        synchronized (runners.lock) {
            WorkerRunner runner = runners.findRunner(workId);
            if (runner != null) {
                spec = runner.spec;
            }
        }
        if (spec != null && spec.hasConstraints()) {
            // Both maps use the same FileUtils.keyOf(spec) key and are filled under the tracker's
            // lock. A reader holding that lock therefore sees the spec and its listening job
            // together.
            synchronized (((ForegroundTracker) this.owner).lock) {
                ((ForegroundTracker) this.owner).trackedSpecs.put(FileUtils.keyOf(spec), spec);
                ForegroundTracker tracker = (ForegroundTracker) this.owner;
                // ConstraintWatch.listen uses the task executor's dispatcher and reports to the
                // tracker itself. The returned JobHandle is stored next to the spec.
                JobHandle job = ConstraintWatch.listen(tracker.constraintsTracker, spec, tracker.taskExecutor.dispatcher, tracker);
                ((ForegroundTracker) this.owner).trackedJobs.put(FileUtils.keyOf(spec), job);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                applyPendingState();
                return;
            case 1:
                centerChildInView();
                return;
            // Branch 2 stores owner as the recreating token on the callbacks object held in
            // argument.
            case 2:
                ((RecreateCallbacks) this.argument).recreatingToken = this.owner;
                return;
            // Branch 3 removes the recreation callbacks from the application, so they stop
            // receiving activity lifecycle events.
            case 3:
                ((Application) this.argument).unregisterActivityLifecycleCallbacks((RecreateCallbacks) this.owner);
                return;
            case 4:
                recreateActivity();
                return;
            case 5:
                ((androidx.fragment.app.l_2) this.argument).d();
                return;
            case 6:
                // Branch 6 runs the worker's call on this thread. It completes the SettableResult
                // with the returned value, or with the thrown Throwable, so whoever waits on it
                // sees the failure.
                try {
                    ((SettableResult) this.argument).set(((Worker) this.owner).g());
                    return;
                } catch (Throwable th) {
                    ((SettableResult) this.argument).setException(th);
                    return;
                }
            case 7:
                // Branch 7 does nothing if the runner's result future is already cancelled.
                // Otherwise it waits for the preceding future in argument, then starts the worker
                // and chains the worker's future into resultFuture. Any failure, including one
                // from the wait, is stored as resultFuture's exception.
                if (!(((WorkerRunner) this.owner).resultFuture.value instanceof CancelledMarker)) {
                    try {
                        ((PendingFuture) this.argument).get();
                        WorkLogger logger = WorkLogger.get();
                        int tag = WorkerRunner.TAG;
                        String workerClassName = ((WorkerRunner) this.owner).spec.workerClassName;
                        logger.getClass();
                        ((WorkerRunner) this.owner).resultFuture.setFuture(((WorkerRunner) this.owner).worker.startWork());
                        return;
                    } catch (Throwable th) {
                        ((WorkerRunner) this.owner).resultFuture.setException(th);
                        return;
                    }
                } else {
                    return;
                }
            case 8:
                awaitResult();
                return;
            case 9: {
                WorkLogger logger = WorkLogger.get();
                // Branch 9 hands the spec in argument to the delayed starter's scheduler. The
                // logger lines before it only fetch values.
                int tag = DelayedStarter.TAG;
                String specId = ((WorkSpecRecord) this.argument).id;
                logger.getClass();
                ((DelayedStarter) this.owner).scheduler.schedule((WorkSpecRecord) this.argument);
                return;
            }
            case 10:
                registerLoadedItem();
                return;
            case 11:
                // Branch 11 runs the queued task, then in finally asks the serial queue to
                // schedule the next one under the queue's lock. The queue keeps advancing even
                // when the task throws, and that exception still propagates to the caller.
                try {
                    ((Runnable) this.owner).run();
                    return;
                } finally {
                    synchronized (((SerialQueue) this.argument).lock) {
                        ((SerialQueue) this.argument).scheduleNext();
                    }
                }
            case 12:
                // Branch 12 handles a worker marked important: it waits for the worker's
                // ForegroundDetails and passes them to the foreground notifier. A cancelled step
                // future is left alone. Null details become an IllegalStateException, which the
                // catch below stores on the step future like any other failure.
                if (!(((ForegroundStep) this.owner).future.value instanceof CancelledMarker)) {
                    try {
                        // get() waits for the details the worker produced.
                        ForegroundDetails details = (ForegroundDetails) ((SettableResult) this.argument).get();
                        if (details != null) {
                            WorkLogger logger = WorkLogger.get();
                            int tag = ForegroundStep.TAG;
                            String workerClassName = ((ForegroundStep) this.owner).spec.workerClassName;
                            logger.getClass();
                            ForegroundStep step = (ForegroundStep) this.owner;
                            SettableResult future = step.future;
                            ForegroundSetter setter = step.foregroundSetter;
                            Context context = step.context;
                            UUID id = step.worker.parameters.id;
                            ForegroundNotifier notifier = (ForegroundNotifier) setter;
                            notifier.getClass();
                            SettableResult updateFuture = new SettableResult();
                            // The update runs on the notifier's executor through a ForegroundTask.
                            // Its SettableResult is chained into the step future, so the step
                            // completes only when that update completes.
                            notifier.taskExecutor.execute(new ForegroundTask(notifier, updateFuture, id, details, context, 1));
                            future.setFuture(updateFuture);
                        } else {
                            throw new IllegalStateException("Worker was marked important (" + ((ForegroundStep) this.owner).spec.workerClassName + ") but did not provide ForegroundInfo");
                        }
                    } catch (Throwable th) {
                        ((ForegroundStep) this.owner).future.setException(th);
                    }
                }
                return;
            case 13:
                // Branch 13 sets the current thread's priority to 10 before running the wrapped
                // task; on Android, larger values mean lower priority. The new priority stays on
                // the thread after the task returns.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.argument).run();
                return;
            case 14: {
                ThreadSetup setup = (ThreadSetup) this.owner;
                // Branch 14: when strict mode is on, any network access on this thread kills the
                // process through penaltyDeath, so the wrapped task must not touch the network.
                // Throwables from the task go to the error handler instead of propagating.
                if (setup.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) this.argument).run();
                    return;
                } catch (Throwable th) {
                    setup.errorHandler.report(th);
                    return;
                }
            }
            case 15: {
                // Branch 15 advances the slider by one page and wraps from the last page to the
                // first. With 5 items, page 4 goes to page 0 and page 2 goes to page 3.
                AutoScrollTask scrollTask = (AutoScrollTask) this.owner;
                ((CardSliderViewPager) scrollTask.viewPager).setCurrentItem(((CardSliderViewPager) scrollTask.viewPager).getCurrentItem() == ((ItemAdapter) this.argument).getItemCount() - 1 ? 0 : ((CardSliderViewPager) scrollTask.viewPager).getCurrentItem() + 1);
                return;
            }
            case 16: {
                // Branch 16 looks up the service entry cached under the zzbd class key. If there
                // is none, it creates one and caches it so later lookups reuse it, then passes the
                // entry to BundleFactory.consume.
                PhotoSourceFragment source = (PhotoSourceFragment) this.argument;
                source.context.getClass();
                HashMap hashMap = source.cache;
                ServiceEntry entry = (ServiceEntry) hashMap.get(zzbd.class);
                if (entry == null) {
                    entry = PhotoSourceFragment.create(zzbd.class);
                    hashMap.put(zzbd.class, entry);
                }
                BundleFactory.consume(entry);
                throw null;
            }
            case 17: {
                IpcConnection connection = (IpcConnection) this.argument;
                IBinder binder = (IBinder) this.owner;
                // Branch 17 completes binding of an IPC connection, holding the same connection
                // monitor that branch 18 uses. A null binder fails the connection. Otherwise a
                // MessengerLink is built, state becomes 2 and a ConnectionTask is queued on the
                // client's executor. A RemoteException while doing so fails the connection with
                // the exception's message.
                synchronized (connection) {
                    if (binder == null) {
                        connection.fail(0, "Null service connection");
                        break;
                    } else {
                        try {
                            connection.messenger = new MessengerLink(binder);
                            connection.state = 2;
                            ((ScheduledExecutorService) connection.client.executor).execute(new ConnectionTask(connection, 0));
                        } catch (RemoteException e) {
                            connection.fail(0, e.getMessage());
                            return;
                        }
                    }
                }
                return;
            }
            case 18: {
                IpcConnection connection = (IpcConnection) this.argument;
                int requestId = ((PendingRequest) this.owner).requestId;
                // Branch 18 is the timeout for one request. Under the connection's monitor, the
                // request is removed and failed with a RequestFailure only if its id is still in
                // the pending map; a request no longer pending is left alone. checkIdle runs after
                // the removal.
                synchronized (connection) {
                    PendingRequest request = (PendingRequest) connection.pending.get(requestId);
                    if (request != null) {
                        connection.pending.remove(requestId);
                        request.fail(new RequestFailure("Timed out waiting for response", null, 0));
                        connection.checkIdle();
                    }
                }
                return;
            }
            case 19: {
                ClientConnection clientConnection = (ClientConnection) this.owner;
                // Branch 19 handles the result of binding the service broker for one API client.
                // It does nothing when the manager has no holder for that client's key.
                ApiClientHolder holder = (ApiClientHolder) clientConnection.manager.clients.get(clientConnection.apiKey);
                if (holder != null) {
                    if (((ConnectionInfo) this.argument).isSuccess()) {
                        // Sign-in and broker binding meet here. A client that needs sign-in
                        // requests its service from this branch only once branch 21 has stored an
                        // account accessor. Branch 21 in turn requests it only once this flag is
                        // set, so whichever of the two finishes second makes the request.
                        clientConnection.serviceBrokerBound = true;
                        ApiClient apiClient = clientConnection.client;
                        if (!apiClient.requiresSignIn()) {
                            try {
                                ScopedClient scopedClient = (ScopedClient) apiClient;
                                // Scopes are taken from the client only when it reports needing
                                // sign-in; otherwise an empty set is sent along with a null
                                // accessor.
                                Set scopes = scopedClient.requiresSignIn() ? scopedClient.scopes : Collections.emptySet();
                                ((BaseClient) apiClient).requestService(null, scopes);
                            } catch (SecurityException ignored) {
                                ((BaseClient) clientConnection.client).disconnectWithReason("Failed to get service from broker.");
                                // A SecurityException disconnects the client and reports a
                                // ConnectionInfo with code 10 to the holder.
                                holder.onConnectionFailed(new ConnectionInfo(10, null, null), null);
                            }
                        } else if (clientConnection.serviceBrokerBound) {
                            AccountAccessor accessor = clientConnection.accountAccessor;
                            if (accessor != null) {
                                Set scopes = clientConnection.scopes;
                                ((BaseClient) clientConnection.client).requestService(accessor, scopes);
                            }
                        }
                    } else {
                        holder.onConnectionFailed((ConnectionInfo) this.argument, null);
                    }
                }
                return;
            }
            case 20: {
                // Branch 20 delivers one notification to a registered listener. A slot whose
                // listener ref is null is skipped. In mode 0 only the settings in the payload are
                // touched; any other mode passes the payload as a Location to onLocationChanged.
                // RuntimeExceptions from the listener are rethrown after the notifier is touched.
                ListenerSlot slot = (ListenerSlot) this.argument;
                ListenerNotifier notifier = (ListenerNotifier) this.owner;
                ListenerRef ref = slot.listener;
                if (ref == null) {
                    notifier.getClass();
                    return;
                }
                try {
                    Object target = ref.target;
                    LocationNotifier locationNotifier = (LocationNotifier) notifier;
                    switch (locationNotifier.mode) {
                        case 0:
                            LocationTarget locationTarget = (LocationTarget) target;
                            ((SettingsHolder) locationNotifier.payload).settings.getClass();
                            return;
                        default:
                            ((LocationTarget) target).onLocationChanged((Location) locationNotifier.payload);
                            return;
                    }
                } catch (RuntimeException e) {
                    notifier.getClass();
                    throw e;
                }
            }
            case 21: {
                // Branch 21 handles the sign-in client's answer. A failed connection, or a failed
                // account resolution, is reported on the client connection. On success, the
                // account accessor and the handler's scopes are stored on the connection. The
                // sign-in client is disconnected on each of these paths: early after a resolve
                // failure, otherwise at the end.
                SignInHandler handler = (SignInHandler) this.owner;
                SignInResponse response = (SignInResponse) this.argument;
                handler.getClass();
                ConnectionInfo connectionInfo = response.connectionResult;
                if (!connectionInfo.isSuccess()) {
                    handler.connection.reportFailure(connectionInfo);
                } else {
                    Checks.checkNotNull(response.accountResponse);
                    ResolveAccountResult accountResult = response.accountResponse;
                    ConnectionInfo resolveResult = accountResult.connectionResult;
                    if (!resolveResult.isSuccess()) {
                        String valueOf = String.valueOf(resolveResult);
                        Exception failure = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), failure);
                        handler.connection.reportFailure(resolveResult);
                        ((BaseClient) handler.signInClient).disconnect();
                        return;
                    }
                    ClientConnection connection = handler.connection;
                    IBinder accessorBinder = accountResult.accessorBinder;
                    AccountAccessor accessor;
                    if (accessorBinder == null) {
                        accessor = null;
                    } else {
                        int stubField = AccountAccessorStub.FIRST_TRANSACTION;
                        // This is the usual binder lookup. Within the same process,
                        // queryLocalInterface returns the accessor object itself; otherwise calls
                        // go through an AccessorProxy wrapping the binder.
                        IInterface localInterface = accessorBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof AccountAccessor) {
                            accessor = (AccountAccessor) localInterface;
                        } else {
                            accessor = new AccessorProxy(accessorBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }
                    connection.getClass();
                    Set scopes;
                    // A null accessor or null handler scopes counts as a failure and is reported
                    // with code 4. Otherwise the service is requested at once if the broker is
                    // already bound, or later by branch 19.
                    if (accessor == null || (scopes = handler.scopes) == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        connection.reportFailure(new ConnectionInfo(4, null, null));
                    } else {
                        connection.accountAccessor = accessor;
                        connection.scopes = scopes;
                        if (connection.serviceBrokerBound) {
                            ((BaseClient) connection.client).requestService(accessor, scopes);
                        }
                    }
                }
                ((BaseClient) handler.signInClient).disconnect();
                return;
            }
            case 22: {
                ResolutionHelper helper = (ResolutionHelper) this.owner;
                // Branch 22 resolves a failed connection for the hosting fragment, but only while
                // the helper is started. Without a resolution, three outcomes are possible. If the
                // availability helper has an error intent for the code, it shows an error dialog.
                // Code 18 gets an indeterminate progress dialog and an update receiver. Any other
                // code clears the failing result and is handled directly.
                if (!helper.started) {
                    return;
                }
                FailedConnection failedConnection = (FailedConnection) this.argument;
                ConnectionInfo connectionInfo = failedConnection.result;
                if (!connectionInfo.hasResolution()) {
                    Activity activity = helper.getActivity();
                    int errorCode = connectionInfo.errorCode;
                    Availability availability = helper.availability;
                    if (availability.getErrorIntent(errorCode, activity, null) != null) {
                        availability.showErrorDialog(helper.getActivity(), helper.fragment, connectionInfo.errorCode, helper);
                        return;
                    } else if (connectionInfo.errorCode == 18) {
                        Activity dialogActivity = helper.getActivity();
                        ProgressBar progressBar = new ProgressBar(dialogActivity, null, android.R.attr.progressBarStyleLarge);
                        progressBar.setIndeterminate(true);
                        progressBar.setVisibility(0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
                        builder.setView(progressBar);
                        builder.setMessage(ErrorMessages.updatingMessage(dialogActivity, 18));
                        builder.setPositiveButton("", null);
                        AlertDialog dialog = builder.create();
                        Availability.showDialog(dialogActivity, dialog, "GooglePlayServicesUpdatingDialog", helper);
                        Availability.registerUpdateReceiver(helper.getActivity().getApplicationContext(), new UpdateDialogCallback(this, dialog));
                        return;
                    } else {
                        int clientId = failedConnection.clientId;
                        // failingResult is cleared before handleFailure runs with the failure and
                        // its client id.
                        helper.failingResult.set(null);
                        helper.handleFailure(connectionInfo, clientId);
                        return;
                    }
                }
                HostFragment fragment = helper.fragment;
                Activity activity = helper.getActivity();
                PendingIntent pendingIntent = connectionInfo.resolution;
                Checks.checkNotNull(pendingIntent);
                int clientId = failedConnection.clientId;
                int activityField = GoogleApiActivity.q;
                // With a resolution, the pending intent and the failing client id are packed as
                // extras for GoogleApiActivity. The fragment starts that activity for a result
                // with request code 1.
                Intent intent = new Intent(activity, GoogleApiActivity.class);
                intent.putExtra("pending_intent", pendingIntent);
                intent.putExtra("failing_client_id", clientId);
                intent.putExtra("notify_manager", false);
                fragment.startActivityForResult(intent, 1);
                return;
            }
            case 23: {
                WorkerScope scope = (WorkerScope) this.argument;
                // Branch 23 runs a delayed task at most once per scheduling. On the main thread it
                // reposts itself through the scope's scheduler instead of running. On any other
                // thread, scheduledAt is read and reset to 0 before execute() is called. A repeat
                // run of the same runnable therefore finds 0 and does nothing; for example,
                // scheduledAt 1500 runs the task once, and a repeat sees 0.
                scope.checkAccess();
                if (ThreadCheck.isMainThread()) {
                    scope.getScheduler().post(this);
                    return;
                }
                DelayedTask task = (DelayedTask) this.owner;
                int pending = task.scheduledAt != 0L ? 1 : 0;
                task.scheduledAt = 0L;
                if (pending != 0) {
                    task.execute();
                    return;
                }
                return;
            }
            case 24: {
                EventItem eventItem = (EventItem) this.owner;
                InitParams initParams = (InitParams) this.argument;
                // Branch 24 is the one-time start-up of the measurement host on its worker thread.
                // Components are created and registered first, then each is initialized once. Each
                // component's initialized flag rejects a second initialize, and
                // initializedComponents counts them; a count that differs from expectedComponents
                // is only logged. The branch then handles the upload receiver, consent defaults,
                // TCF, first-open time, app-id changes and trigger fetching, and sets startedFlag
                // last.
                WorkerThread workerThread = eventItem.worker;
                EventItem.ensureInitialized(workerThread);
                workerThread.checkOnWorker();
                MeasurementConfig config = eventItem.config;
                ((EventItem) config.host).getClass();
                IdProvider idProvider = new IdProvider(eventItem);
                idProvider.start();
                // The id provider is started before the app info, storage and service client
                // components are created.
                eventItem.idProvider = idProvider;
                com.google.android.gms.internal.measurement.W_2 initData = initParams.initData;
                // Without init data, the timestamp passed to the app info component is 0.
                long initTimestamp = initData == null ? 0L : initData.p;
                AccountItem3 accountItem3 = new AccountItem3(eventItem, initParams.origin, initTimestamp);
                accountItem3.register();
                eventItem.appInfo = accountItem3;
                StorageHelper storageHelper = new StorageHelper(eventItem);
                storageHelper.register();
                eventItem.storageHelper = storageHelper;
                ServiceClient serviceClient = new ServiceClient(eventItem);
                serviceClient.register();
                eventItem.serviceClient = serviceClient;
                MeasurementUtils utils = eventItem.utils;
                // Every initialize step keeps the same order: check the flag, run the component's
                // setup, increment the host's counter, then set the flag. A setup that throws
                // therefore leaves the flag false and the count unchanged.
                if (utils.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                utils.setUp();
                ((EventItem) utils.host).initializedComponents.incrementAndGet();
                utils.initialized = true;
                AccountListAdapter accountListAdapter = eventItem.prefStore;
                if (accountListAdapter.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                accountListAdapter.onInitialize();
                ((EventItem) accountListAdapter.host).initializedComponents.incrementAndGet();
                accountListAdapter.initialized = true;
                AccountItem3 accountItem32 = eventItem.appInfo;
                if (accountItem32.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                accountItem32.onInitialize();
                ((EventItem) accountItem32.host).initializedComponents.incrementAndGet();
                accountItem32.initialized = true;
                UploadScheduler uploadScheduler = new UploadScheduler(eventItem);
                uploadScheduler.register();
                eventItem.uploadScheduler = uploadScheduler;
                if (uploadScheduler.initialized) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                uploadScheduler.onInitialize();
                ((EventItem) uploadScheduler.host).initializedComponents.incrementAndGet();
                uploadScheduler.initialized = true;
                OfferItem offerItem = eventItem.logger;
                EventItem.ensureInitialized(offerItem);
                config.readVersion();
                // Fixed version value that is only written to the info log.
                Long version = 133005L;
                LogChannel infoLog = offerItem.info;
                infoLog.log("App measurement initialized, version", version);
                EventItem.ensureInitialized(offerItem);
                infoLog.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String packageName = accountItem3.getPackageName();
                // Which hint gets logged depends on whether the package is the configured debug
                // app.
                if (utils.isDebugPackage(packageName, config.debugAppId)) {
                    EventItem.ensureInitialized(offerItem);
                    infoLog.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                } else {
                    EventItem.ensureInitialized(offerItem);
                    infoLog.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "
                            .concat(String.valueOf(packageName)));
                }
                EventItem.ensureInitialized(offerItem);
                offerItem.debug.log("Debug-level message logging enabled");
                int expectedComponents = eventItem.expectedComponents;
                AtomicInteger initializedComponents = eventItem.initializedComponents;
                // The count is compared, not enforced. With 4 expected and 3 counted, the error is
                // logged and start-up continues.
                if (expectedComponents != initializedComponents.get()) {
                    EventItem.ensureInitialized(offerItem);
                    Integer expectedCount = eventItem.expectedComponents;
                    Integer actualCount = initializedComponents.get();
                    offerItem.error.log(expectedCount, "Not all components initialized", actualCount);
                }
                // started is set before the receiver, consent and upload steps below, so they run
                // with the host already marked as started.
                eventItem.started = true;
                WorkerThread workerThread2 = eventItem.worker;
                EventItem.ensureInitialized(workerThread2);
                workerThread2.checkOnWorker();
                EventItem.ensureNotNull(eventItem.uploadScheduler);
                int schedulerState = eventItem.uploadScheduler.getState();
                r4_2.a();
                boolean triggersEnabled = config.isEnabled(null, Flags.TRIGGER_URIS);
                // Scheduler state 2 both registers the broadcast receiver and reschedules uploads.
                // Trigger mode 1 with the trigger flag on only registers the receiver.
                boolean rescheduleUploads = schedulerState == 2;
                boolean registerReceiver = rescheduleUploads;
                if (triggersEnabled) {
                    utils.checkOnWorker();
                    if (utils.getTriggerMode() == 1L) {
                        registerReceiver = true;
                    }
                }
                if (registerReceiver) {
                    utils.checkOnWorker();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    intentFilter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
                    EventItem utilsHost = (EventItem) utils.host;
                    ActionReceiver receiver = new ActionReceiver(utilsHost);
                    // The receiver listens for both the trigger and batch availability actions on
                    // the host's context.
                    ThemeHolder.registerReceiver(utilsHost.context, receiver, intentFilter, 2);
                    OfferItem hostLogger = utilsHost.logger;
                    EventItem.ensureInitialized(hostLogger);
                    hostLogger.debug.log("Registered app receiver");
                    if (rescheduleUploads) {
                        EventItem.ensureNotNull(eventItem.uploadScheduler);
                        // The upload delay is read from the UPLOAD_DELAY flag with a null
                        // argument.
                        eventItem.uploadScheduler.schedule((Long) Flags.UPLOAD_DELAY.get(null));
                    }
                }
                ConsentSettings consent = accountListAdapter.getConsent();
                ConsentValue adStorageDefault = config.getConsentDefault("google_analytics_default_allow_ad_storage", false);
                ConsentValue analyticsDefault = config.getConsentDefault("google_analytics_default_allow_analytics_storage", false);
                ConsentValue uninitialized = ConsentValue.UNINITIALIZED;
                ConsentType analyticsStorage = ConsentType.ANALYTICS_STORAGE;
                LoadTargetSavingsTask settings = eventItem.settings;
                ConsentSettings manifestConsent;
                // The configured defaults win only if at least one of the two is set and
                // canOverride accepts source -10 against the stored consent_source, which reads as
                // 100 when none is stored. Otherwise, when an app id exists and the current
                // consent source is 0, 10, 30 or 40, a ConsentSettings built from -10 alone is
                // applied with false. In that case manifestConsent stays null.
                if (adStorageDefault == uninitialized && analyticsDefault == uninitialized
                        || !ConsentSettings.canOverride(-10, accountListAdapter.getPrefs().getInt("consent_source", 100))) {
                    if (!TextUtils.isEmpty(eventItem.getIdentity().getGmpAppId())) {
                        int source = consent.source;
                        if (source == 0 || source == 30 || source == 10 || source == 40) {
                            EventItem.ensureActive(settings);
                            settings.applyConsent(new ConsentSettings(-10), false);
                        }
                    }
                    manifestConsent = null;
                } else {
                    EnumMap enumMap = new EnumMap<>(ConsentType.class);
                    enumMap.put(ConsentType.AD_STORAGE, adStorageDefault);
                    enumMap.put(analyticsStorage, analyticsDefault);
                    manifestConsent = new ConsentSettings(enumMap, -10);
                }
                if (manifestConsent != null) {
                    EventItem.ensureActive(settings);
                    settings.applyConsent(manifestConsent, true);
                    // Applied defaults replace consent, so storeConsent below saves them.
                    // Otherwise the consent loaded from the preferences is saved unchanged.
                    consent = manifestConsent;
                }
                EventItem.ensureActive(settings);
                settings.storeConsent(consent);
                accountListAdapter.checkOnWorker();
                // The stored DMA consent source comes from a preference string that may be absent,
                // in which case null is passed to parse.
                int dmaSource = DmaConsent.parse(accountListAdapter.getPrefs().getString("dma_consent_settings", null)).source;
                ConsentValue adPersonalization = config.getConsentDefault("google_analytics_default_allow_ad_personalization_signals", true);
                if (adPersonalization != uninitialized) {
                    EventItem.ensureInitialized(offerItem);
                    offerItem.verbose.log("Default ad personalization consent from Manifest", adPersonalization);
                }
                ConsentValue adUserData = config.getConsentDefault("google_analytics_default_allow_ad_user_data", true);
                // The ad-user-data consent is chosen in this order. First, the configured default,
                // if it is set and may override the stored source. Next, with an app id and a
                // stored source of 0 or 30, an all-null DmaConsent at -10. Last, with no app id,
                // the init bundle at source 30, applied only if at least one of its values is not
                // UNINITIALIZED.
                if (adUserData != uninitialized && ConsentSettings.canOverride(-10, dmaSource)) {
                    EventItem.ensureActive(settings);
                    EnumMap enumMap2 = new EnumMap<>(ConsentType.class);
                    enumMap2.put(ConsentType.AD_USER_DATA, adUserData);
                    settings.applyDmaConsent(new DmaConsent(enumMap2, -10, null, null), true);
                } else if (!TextUtils.isEmpty(eventItem.getIdentity().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                    EventItem.ensureActive(settings);
                    settings.applyDmaConsent(new DmaConsent((Boolean) null, -10, (Boolean) null, (String) null), true);
                } else if (TextUtils.isEmpty(eventItem.getIdentity().getGmpAppId())) {
                    com.google.android.gms.internal.measurement.W_2 initData2 = initParams.initData;
                    if (initData2 != null) {
                        Bundle bundle = initData2.s;
                        if (bundle != null && ConsentSettings.canOverride(30, dmaSource)) {
                            DmaConsent bundleConsent = DmaConsent.fromBundle(30, bundle);
                            Iterator iterator = bundleConsent.values.values().iterator();
                            while (iterator.hasNext()) {
                                if ((ConsentValue) iterator.next() != ConsentValue.UNINITIALIZED) {
                                    EventItem.ensureActive(settings);
                                    settings.applyDmaConsent(bundleConsent, true);
                                    break;
                                }
                            }
                        }
                    }
                }
                Boolean tcfEnabled = config.getBoolean("google_analytics_tcf_data_enabled");
                Object settingsHost = settings.host;
                // TCF handling runs when the flag is absent or true; only an explicit false skips
                // it.
                if (tcfEnabled == null || tcfEnabled) {
                    EventItem.ensureInitialized(offerItem);
                    offerItem.debug.log("TCF client enabled.");
                    EventItem.ensureActive(settings);
                    settings.checkOnWorker();
                    EventItem tcfHost = (EventItem) settingsHost;
                    OfferItem tcfLogger = tcfHost.logger;
                    EventItem.ensureInitialized(tcfLogger);
                    tcfLogger.debug.log("Register tcfPrefChangeListener.");
                    // The TCF task and listener are created only while prefListener is null; later
                    // runs reuse the same objects.
                    if (settings.prefListener == null) {
                        settings.tcfTask = new FilterOption(settings, tcfHost, 2);
                        settings.prefListener = new e2_2(1, settings);
                    }
                    AccountListAdapter tcfPrefs = tcfHost.prefStore;
                    EventItem.ensureStarted(tcfPrefs);
                    tcfPrefs.getDefaultPrefs().registerOnSharedPreferenceChangeListener(settings.prefListener);
                    EventItem.ensureActive(settings);
                    settings.refreshTcf();
                }
                StoredLong firstOpenTime = accountListAdapter.firstOpenTime;
                long storedFirstOpen = firstOpenTime.get();
                long startTime = eventItem.startTime;
                // First-open time is written only when none is stored (0), so an existing value is
                // kept. It is set again below when the app id changes.
                if (storedFirstOpen == 0L) {
                    EventItem.ensureInitialized(offerItem);
                    Long startTimeValue = startTime;
                    offerItem.verbose.log("Persisting first open", startTimeValue);
                    firstOpenTime.set(startTime);
                }
                EventItem.ensureActive(settings);
                ResetState resetState = settings.resetState;
                // A pending reset that has also expired clears the stored reset value.
                if (resetState.isPending() && resetState.isExpired()) {
                    AccountListAdapter resetPrefs = resetState.service.prefStore;
                    EventItem.ensureStarted(resetPrefs);
                    resetPrefs.pendingReset.j(null);
                }
                // When uploading is impossible but measurement is enabled, each missing permission
                // or disabled receiver or service is logged before the final disabled message. The
                // receiver and service checks are skipped for instant apps and client-side
                // configs.
                if (!eventItem.canUpload()) {
                    if (eventItem.isEnabled()) {
                        if (!utils.hasPermission("android.permission.INTERNET")) {
                            EventItem.ensureInitialized(offerItem);
                            offerItem.error.log("App is missing INTERNET permission");
                        }
                        if (!utils.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                            EventItem.ensureInitialized(offerItem);
                            offerItem.error.log("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context context = eventItem.context;
                        if (!PackageWrappers.of(context).isInstantApp() && !config.isClientSide()) {
                            if (!MeasurementUtils.isReceiverEnabled(context)) {
                                EventItem.ensureInitialized(offerItem);
                                offerItem.error.log("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!MeasurementUtils.isServiceEnabled(context)) {
                                EventItem.ensureInitialized(offerItem);
                                offerItem.error.log("AppMeasurementService not registered/enabled");
                            }
                        }
                        EventItem.ensureInitialized(offerItem);
                        offerItem.error.log("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    boolean noAppId = TextUtils.isEmpty(eventItem.getIdentity().getGmpAppId());
                    com.bumptech.glide.n_2 appInstanceId = accountListAdapter.appInstanceId;
                    if (!noAppId) {
                        String gmpAppId = eventItem.getIdentity().getGmpAppId();
                        accountListAdapter.checkOnWorker();
                        String storedAppId = accountListAdapter.getPrefs().getString("gmp_app_id", null);
                        boolean gmpAppIdEmpty = TextUtils.isEmpty(gmpAppId);
                        boolean storedAppIdEmpty = TextUtils.isEmpty(storedAppId);
                        // Data is reset only when the current and stored app ids are both
                        // non-empty and differ. A first run with nothing stored just saves the id
                        // below.
                        if (!gmpAppIdEmpty && !storedAppIdEmpty) {
                            Checks.checkNotNull(gmpAppId);
                            if (!gmpAppId.equals(storedAppId)) {
                                EventItem.ensureInitialized(offerItem);
                                offerItem.info.log("Rechecking which service to use due to a GMP App Id change");
                                accountListAdapter.checkOnWorker();
                                accountListAdapter.checkOnWorker();
                                Boolean measurementEnabled;
                                // measurement_enabled is read before the preferences are cleared
                                // and written back afterwards, so that setting survives the reset.
                                // An absent value stays absent.
                                if (accountListAdapter.getPrefs().contains("measurement_enabled")) {
                                    measurementEnabled = accountListAdapter.getPrefs().getBoolean("measurement_enabled", true);
                                } else {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor edit = accountListAdapter.getPrefs().edit();
                                edit.clear();
                                edit.apply();
                                if (measurementEnabled != null) {
                                    accountListAdapter.checkOnWorker();
                                    SharedPreferences.Editor edit2 = accountListAdapter.getPrefs().edit();
                                    edit2.putBoolean("measurement_enabled", measurementEnabled);
                                    edit2.apply();
                                }
                                // After clearing, the settings data is reset, the service client
                                // reconnects, first-open time is set to this start time and the
                                // app instance id is cleared.
                                eventItem.getSettings().resetData();
                                eventItem.serviceClient.disconnect();
                                eventItem.serviceClient.connect();
                                firstOpenTime.set(startTime);
                                appInstanceId.j(null);
                            }
                        }
                        String latestAppId = eventItem.getIdentity().getGmpAppId();
                        accountListAdapter.checkOnWorker();
                        SharedPreferences.Editor edit3 = accountListAdapter.getPrefs().edit();
                        edit3.putString("gmp_app_id", latestAppId);
                        edit3.apply();
                    }
                    // Without analytics-storage consent, the app instance id is cleared before it
                    // is copied into settings.cachedId.
                    if (!accountListAdapter.getConsent().isGranted(analyticsStorage)) {
                        appInstanceId.j(null);
                    }
                    EventItem.ensureActive(settings);
                    String cachedId = appInstanceId.i();
                    settings.cachedId.set(cachedId);
                    // Only a missing remote-config class has an effect here: any active rollout
                    // state is then cleared with a warning.
                    try {
                        ((EventItem) utils.host).context.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                    } catch (ClassNotFoundException ignored) {
                        com.bumptech.glide.n_2 rolloutState = accountListAdapter.rolloutState;
                        if (!TextUtils.isEmpty(rolloutState.i())) {
                            EventItem.ensureInitialized(offerItem);
                            offerItem.warning.log("Remote config removed with active feature rollouts");
                            rolloutState.j(null);
                        }
                    }
                    if (!TextUtils.isEmpty(eventItem.getIdentity().getGmpAppId())) {
                        boolean enabled = eventItem.isEnabled();
                        SharedPreferences sharedPreferences = accountListAdapter.prefs;
                        // The deferred-collection preference is written only when neither the
                        // preferences nor the config already define it. It holds the inverse of
                        // isEnabled().
                        if ((sharedPreferences == null || !sharedPreferences.contains("deferred_analytics_collection")) && !config.hasDeferredFlag()) {
                            accountListAdapter.setDeferredCollection(!enabled);
                        }
                        if (enabled) {
                            EventItem.ensureActive(settings);
                            settings.startCollection();
                        }
                        MeasurementConnection connection = eventItem.connection;
                        EventItem.ensureActive(connection);
                        // With an app id present, the connection's idle timer is cancelled. The
                        // service client is then asked for the app instance id and sent the
                        // pending consent.
                        connection.idleTimer.cancel();
                        eventItem.getServiceClient().fetchAppInstanceId(new AtomicReference<>());
                        eventItem.getServiceClient().sendConsent(accountListAdapter.pendingConsent.read());
                    }
                }
                r4_2.a();
                if (config.isEnabled(null, Flags.TRIGGER_URIS)) {
                    utils.checkOnWorker();
                    if (utils.getTriggerMode() == 1L) {
                        long bootDelaySeconds = ((Integer) Flags.BOOT_DELAY_SECONDS.get(null)).intValue();
                        int jitter = new Random().nextInt(5000);
                        eventItem.clock.getClass();
                        // The delay before fetching trigger URIs is bootDelaySeconds × 1000, plus
                        // up to 4999 ms of jitter, minus the time since boot, and never below 500
                        // ms. For example, 60 s, jitter 2000 and uptime 10000 ms give 60000 + 2000
                        // − 10000 = 52000 ms. With uptime 100000 ms the sum is negative, so 500 is
                        // used. Only delays above the floor are logged.
                        long max = Math.max(500L, bootDelaySeconds * 1000L + jitter - SystemClock.elapsedRealtime());
                        if (max > 500L) {
                            EventItem.ensureInitialized(offerItem);
                            Long delay = max;
                            offerItem.verbose.log("Waiting to fetch trigger URIs until some time after boot. Delay in millis", delay);
                        }
                        EventItem.ensureActive(settings);
                        settings.checkOnWorker();
                        // The trigger task is created once, and later runs reschedule the same
                        // task with the new delay.
                        if (settings.triggerTask == null) {
                            EventItem triggerHost = (EventItem) settingsHost;
                            settings.triggerTask = new FilterOption(settings, triggerHost, 0);
                        }
                        settings.triggerTask.schedule(max);
                    }
                }
                // Reached only after every step above has completed without throwing.
                accountListAdapter.startedFlag.set(true);
                return;
            }
            case 25: {
                ServiceStub stub = (ServiceStub) this.owner;
                stub.service.ensureReady();
                ConditionalProperty property = (ConditionalProperty) this.argument;
                // Branch 25 clears the conditional property when its value is null and sets it for
                // any other value. Both paths need the app info for the property's app id and do
                // nothing when none is found.
                Object value = property.userProperty.getValue();
                ServiceCore service = stub.service;
                if (value == null) {
                    service.getClass();
                    String appId = property.appId;
                    Checks.checkNotNull(appId);
                    BankSelectFragment appInfo = service.loadAppInfo(appId);
                    if (appInfo != null) {
                        service.clearConditional(property, appInfo);
                        return;
                    }
                    return;
                }
                service.getClass();
                String appId = property.appId;
                Checks.checkNotNull(appId);
                BankSelectFragment appInfo = service.loadAppInfo(appId);
                if (appInfo != null) {
                    service.setConditional(property, appInfo);
                    return;
                }
                return;
            }
            case 26: {
                LoadTargetSavingsTask settings = (LoadTargetSavingsTask) this.owner;
                MeasurementConnection connection = ((EventItem) settings.host).connection;
                EventItem.ensureActive(connection);
                EventItem connectionHost = (EventItem) connection.host;
                AccountListAdapter prefStore = connectionHost.prefStore;
                EventItem.ensureStarted(prefStore);
                Long sessionId;
                // Branch 26 answers a session-id request. The id is sent only with
                // analytics-storage consent, an unexpired session and a stored id other than 0. In
                // every other case the receiver is called with null instead, and a RemoteException
                // from that call is logged rather than thrown.
                if (!prefStore.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    OfferItem logger = connectionHost.logger;
                    EventItem.ensureInitialized(logger);
                    logger.notice.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    AccountListAdapter sessionPrefs = connectionHost.prefStore;
                    EventItem.ensureStarted(sessionPrefs);
                    connectionHost.clock.getClass();
                    // Expiry is judged against the current wall-clock time from
                    // System.currentTimeMillis().
                    if (!sessionPrefs.isSessionExpired(System.currentTimeMillis()) && sessionPrefs.sessionId.get() != 0L) {
                        sessionId = sessionPrefs.sessionId.get();
                    } else {
                        sessionId = null;
                    }
                }
                if (sessionId != null) {
                    EventItem settingsHost = (EventItem) settings.host;
                    com.google.android.gms.internal.measurement.N_2 sessionReceiver = (com.google.android.gms.internal.measurement.N_2) this.argument;
                    MeasurementUtils utils = settingsHost.utils;
                    EventItem.ensureStarted(utils);
                    utils.sendLong(sessionReceiver, sessionId);
                } else {
                    try {
                        ((com.google.android.gms.internal.measurement.N_2) this.argument).o(null);
                    } catch (RemoteException e) {
                        OfferItem logger = ((EventItem) settings.host).logger;
                        EventItem.ensureInitialized(logger);
                        logger.error.log("getSessionId failed with exception", e);
                    }
                }
                return;
            }
            // Branch 27 passes the enabled value to applyMeasurementEnabled, with true as the
            // second argument.
            case 27:
                ((LoadTargetSavingsTask) this.owner).applyMeasurementEnabled((Boolean) this.argument, true);
                return;
            case 28: {
                LoadTargetSavingsTask settings = (LoadTargetSavingsTask) this.owner;
                EventItem eventItem = (EventItem) settings.host;
                AccountListAdapter prefStore = eventItem.prefStore;
                EventItem.ensureStarted(prefStore);
                prefStore.checkOnWorker();
                prefStore.checkOnWorker();
                DmaConsent storedConsent = DmaConsent.parse(prefStore.getPrefs().getString("dma_consent_settings", null));
                DmaConsent proposedConsent = (DmaConsent) this.argument;
                // Branch 28 stores a proposed DMA consent only when canOverride accepts its source
                // against the stored one; otherwise the proposal is logged and dropped. After
                // storing, the service is notified. A V2 service gets a TransferFragment call; an
                // older but available service gets a ServiceCall with freshly built app info; an
                // unavailable service gets nothing.
                boolean canOverride = ConsentSettings.canOverride(proposedConsent.source, storedConsent.source);
                OfferItem logger = eventItem.logger;
                if (!canOverride) {
                    EventItem.ensureInitialized(logger);
                    Integer proposedSource = proposedConsent.source;
                    logger.info.log("Lower precedence consent source ignored, proposed source", proposedSource);
                    return;
                }
                SharedPreferences.Editor edit = prefStore.getPrefs().edit();
                // The encoded string is what DmaConsent.parse reads back on the next comparison.
                edit.putString("dma_consent_settings", proposedConsent.encoded);
                edit.apply();
                EventItem.ensureInitialized(logger);
                logger.verbose.log("Setting DMA consent(FE)", proposedConsent);
                EventItem settingsHost = (EventItem) settings.host;
                if (settingsHost.getServiceClient().hasV2Service()) {
                    ServiceClient client = settingsHost.getServiceClient();
                    client.checkOnWorker();
                    client.checkInitialized();
                    client.enqueue(new TransferFragment(client, 1));
                    return;
                } else {
                    ServiceClient client = settingsHost.getServiceClient();
                    client.checkOnWorker();
                    client.checkInitialized();
                    if (client.isServiceAvailable()) {
                        BankSelectFragment appInfo = client.buildAppInfo(false);
                        client.enqueue(new ServiceCall(client, appInfo, 4));
                    }
                    return;
                }
            }
            default: {
                // The default branch (kind 29) installs or clears the event interceptor on the
                // worker thread. A different non-null interceptor fails checkState when one is
                // already set. Setting the same one again, or null, always passes, and null
                // removes the current one.
                LoadTargetSavingsTask settings = ((AppMeasurementDynamiteService) this.owner).p.settings;
                EventItem.ensureActive(settings);
                CategoryItem interceptor = (CategoryItem) this.argument;
                settings.checkOnWorker();
                settings.checkInitialized();
                if (interceptor != null) {
                    CategoryItem current = settings.eventInterceptor;
                    if (interceptor != current) {
                        Checks.checkState("EventInterceptor already set.", current == null);
                    }
                }
                settings.eventInterceptor = interceptor;
                return;
            }
        }
    }

    /**
     * Builds branch 19. The connection is checked for null; the ConnectionInfo is stored as given.
     */
    public DispatchRunnable(ClientConnection connection, ConnectionInfo connectionInfo) {
        this.kind = 19;
        this.argument = connectionInfo;
        Objects.requireNonNull(connection);
        this.owner = connection;
    }

    /**
     * Builds branch 21. The handler is checked for null; the response is stored as given.
     */
    public DispatchRunnable(SignInHandler handler, SignInResponse response) {
        this.kind = 21;
        this.argument = response;
        Objects.requireNonNull(handler);
        this.owner = handler;
    }

    /**
     * Builds branch 22. The helper is checked for null; the failed connection is stored as given.
     */
    public DispatchRunnable(ResolutionHelper helper, FailedConnection failedConnection) {
        this.kind = 22;
        Objects.requireNonNull(helper);
        this.owner = helper;
        this.argument = failedConnection;
    }

    /**
     * Kind 29 has no case of its own and runs the default branch. A null interceptor is accepted
     * and clears the current one.
     */
    public DispatchRunnable(AppMeasurementDynamiteService service, CategoryItem interceptor) {
        this.kind = 29;
        this.argument = interceptor;
        Objects.requireNonNull(service);
        this.owner = service;
    }

    /**
     * Builds branch 23. The task is checked for null; the scope is stored as given.
     */
    public DispatchRunnable(DelayedTask task, WorkerScope scope) {
        this.kind = 23;
        this.argument = scope;
        Objects.requireNonNull(task);
        this.owner = task;
    }

    /**
     * Builds branch 24. The host is checked for null; the init params are stored as given.
     */
    public DispatchRunnable(EventItem eventItem, InitParams initParams) {
        this.kind = 24;
        this.argument = initParams;
        Objects.requireNonNull(eventItem);
        this.owner = eventItem;
    }

    /**
     * Builds branch 25. The stub is checked for null; the property is stored as given.
     */
    public DispatchRunnable(ServiceStub stub, ConditionalProperty property) {
        this.kind = 25;
        this.argument = property;
        Objects.requireNonNull(stub);
        this.owner = stub;
    }

    /**
     * Builds branch 26. The settings and receiver are both stored as given.
     */
    public DispatchRunnable(LoadTargetSavingsTask settings, com.google.android.gms.internal.measurement.N_2 sessionReceiver) {
        this.kind = 26;
        this.argument = sessionReceiver;
        this.owner = settings;
    }

    /**
     * Builds branch 27. The settings are checked for null; a null enabled value is stored as
     * given.
     */
    public DispatchRunnable(LoadTargetSavingsTask settings, Boolean enabled) {
        this.kind = 27;
        this.argument = enabled;
        Objects.requireNonNull(settings);
        this.owner = settings;
    }

    /**
     * Builds branch 28. The settings are checked for null; the consent is stored as given.
     */
    public DispatchRunnable(LoadTargetSavingsTask settings, DmaConsent consent) {
        this.kind = 28;
        this.argument = consent;
        Objects.requireNonNull(settings);
        this.owner = settings;
    }
}
