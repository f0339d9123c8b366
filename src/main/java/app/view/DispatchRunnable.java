/*
 * Carries one deferred action as a kind code plus two untyped slots; run casts target and payload
 * to whatever that kind expects and acts on them. Callers must pair each kind with objects of the
 * matching types, or run fails with a ClassCastException. Kinds 0 and 6 are the wrappers
 * SerialExecutor queues: they run a task and then ask the executor for the next one. Other kinds
 * complete futures or task sources, persist or restore stored tokens, notify listeners, apply
 * thread settings, or return a barcode scan result to the calling activity. Any kind with no case
 * of its own reaches the scan-result branch.
 */
package app.view;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.os.StrictMode;
import android.util.Log;

import androidx.fragment.app.n0_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.velrotro.android.ParcelPreconditions;

import ui.bridge.SupportUtils;
import app.tasks2.ServiceSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several small tasks; {@code kind} selects the task and
 * {@code target} and {@code payload} carry its inputs.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Builds the kind-6 wrapper: the payload is the command to run, and the target is the executor
     * to drain once it finishes.
     */
    public DispatchRunnable(SerialExecutor executor, Runnable command) {
        this.kind = 6;
        this.payload = command;
        this.target = executor;
    }

    public DispatchRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte[] jpegData;

        switch (this.kind) {
            case 0: {
                SerialExecutor executor = (SerialExecutor) this.target;
                Runnable currentTask = (Runnable) this.payload;
                executor.getClass();
                // The finally block calls drainNext even when the task throws, so a failing task
                // cannot stall the tasks queued behind it.
                try {
                    currentTask.run();
                } finally {
                    executor.drainNext();
                }
                return;
            }
            case 1: {
                SupportUtils supportUtils = (SupportUtils) this.target;
                Typeface typeface = (Typeface) this.payload;
                supportUtils.onTypefaceApplied(typeface);
                return;
            }
            case 2: {
                EffectInfo transitionInfo = (androidx.fragment.app.i_2) this.target;
                n0_2 operation = (n0_2) this.payload;
                ParcelPreconditions.requireNonNullParam(transitionInfo, "$transitionInfo");
                ParcelPreconditions.requireNonNullParam(operation, "$operation");
                // The transition is always completed; the operation is only touched when
                // FragmentManager logging is enabled at that level.
                transitionInfo.complete();
                if (Log.isLoggable("FragmentManager", 2)) {
                    operation.toString();
                    return;
                }
                return;
            }
            case 4: {
                strictmode.PolicyViolation violation = (strictmode.PolicyViolation) this.payload;
                strictmode.Policy policy = strictmode.StrictPolicies.defaultPolicy;
                ParcelPreconditions.requireNonNullParam(violation, "$violation");
                // The violation is rethrown on whichever thread runs this, so its class must be
                // unchecked, because run declares no checked exceptions.
                throw violation;
            }
            case 5: {
                invalidation.TrackerConnection inner = (invalidation.TrackerConnection) this.target;
                String[] tables = (String[]) this.payload;
                int n = invalidation.TrackerService.stateCode;
                ParcelPreconditions.requireNonNullParam(inner, "this$0");
                ParcelPreconditions.requireNonNullParam(tables, "$tables");
                invalidation.TableTracker tracker = inner.tracker;
                // Works on a copy of the table names, so later writes to the caller's array do not
                // change this pass.
                String[] array = Arrays.copyOf(tables, tables.length);
                tracker.getClass();
                ParcelPreconditions.requireNonNullParam(array, "tables");
                // The observer map is walked while holding its monitor, so entries cannot change
                // during the iteration.
                synchronized (tracker.observerMap) {
                    Iterator it = tracker.observerMap.iterator();
                    safemap.EntryIterator entries = (safemap.EntryIterator) it;
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        ParcelPreconditions.requireNonNullValue(entry, "(observer, wrapper)");
                        invalidation.TableObserver observer = (invalidation.TableObserver) entry.getKey();
                        invalidation.ObserverWrapper wrapper = (invalidation.ObserverWrapper) entry.getValue();
                        observer.getClass();
                    }
                }
                return;
            }
            case 6: {
                Runnable command = (Runnable) this.payload;
                SerialExecutor executor = (SerialExecutor) this.target;
                ParcelPreconditions.requireNonNullParam(command, "$command");
                ParcelPreconditions.requireNonNullParam(executor, "this$0");
                try {
                    command.run();
                } finally {
                    executor.drainNext();
                }
                return;
            }
            case 7: {
                work.TaskRunner request = (work.TaskRunner) this.target;
                Future future = (listenable.ListenableResult) this.payload;
                // This only propagates cancellation: if the request's future is already cancelled,
                // the payload future is cancelled with interruption allowed. Otherwise nothing
                // happens.
                if (request.future.value instanceof futures.CancelledState) {
                    future.cancel(true);
                    return;
                }
                return;
            }
            case 8: {
                scheduling.TokenDispatcher dispatcher = (scheduling.TokenDispatcher) this.target;
                work.StartToken token = (work.StartToken) this.payload;
                ParcelPreconditions.requireNonNullParam(dispatcher, "this$0");
                ParcelPreconditions.requireNonNullParam(token, "$token");
                ((work.WorkLauncher) dispatcher.launcher).stopWork(token, 3);
                return;
            }
            case 9: {
                List listenersList = (List) this.target;
                tracking.StateTracker tracker = (tracking.StateTracker) this.payload;
                ParcelPreconditions.requireNonNullParam(listenersList, "$listenersList");
                ParcelPreconditions.requireNonNullParam(tracker, "this$0");
                Iterator it2 = listenersList.iterator();
                // Each listener gets the tracker's currentState, read again for every listener, in
                // the list's iteration order.
                while (it2.hasNext()) {
                    ((listeners.StateListener) it2.next()).onStateChanged(tracker.currentState);
                }
                return;
            }
            case 10: {
                foreground.ForegroundTask task = (foreground.ForegroundTask) this.target;
                futures.SettableResult result = (futures.SettableResult) this.payload;
                // If the task is already cancelled, the result is cancelled too and compute is
                // never called. Otherwise compute runs on this thread and its future becomes the
                // result's source.
                if (task.future.value instanceof futures.CancelledState) {
                    result.cancel(true);
                    return;
                }
                result.setFuture(task.resultSource.compute());
                return;
            }
            case 11: {
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.target;
                listenable.ListenableResult inner2 = (listenable.ListenableResult) this.payload;
                ParcelPreconditions.requireNonNullParam(worker, "this$0");
                ParcelPreconditions.requireNonNullParam(inner2, "$innerFuture");
                Object sync = worker.u;
                // Both branches run while holding the worker's u monitor. When v is set, w is
                // completed at once with a RetryResult and the inner future is ignored; otherwise
                // w takes its outcome from the inner future.
                synchronized (sync) {
                    if (worker.v) {
                        futures.SettableResult target2 = worker.w;
                        ParcelPreconditions.requireNonNullValue(target2, "future");
                        int i = workers.WorkerTags.tagCode;
                        target2.set(new results.RetryResult());
                    } else {
                        worker.w.setFuture(inner2);
                    }
                }
                return;
            }
            case 12: {
                JobService service = (JobInfoSchedulerService) this.target;
                JobParameters params = (JobParameters) this.payload;
                int n2 = JobInfoSchedulerService.p;
                // Passing false tells JobService that the job does not need to be rescheduled.
                service.jobFinished(params, false);
                return;
            }
            case 13: {
                appcheck.TokenStoreTask storeTask = (appcheck.TokenStoreTask) this.target;
                tasks.TaskSource taskCompletionSource = (tasks.TaskSource) this.payload;
                lazy.LazyValue prefsSupplier = storeTask.storage.preferences;
                String tokenType = ((SharedPreferences) prefsSupplier.get()).getString("com.google.firebase.appcheck.TOKEN_TYPE", null);
                String persistedToken = ((SharedPreferences) prefsSupplier.get()).getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null);
                // Parsing happens only when both keys are present. For example, a stored type with
                // no stored token skips straight to setResult(null).
                if (tokenType != null && persistedToken != null) {
                    try {
                        int typeIndex = enums.Ordinals.indexOf(data.DialogHelper.resolve(tokenType));
                        // Index 0 expects a JSON object with token, receivedAt and expiresIn
                        // fields, while index 1 treats the stored string as a raw token. A
                        // malformed JSON value is swallowed, and both stored keys are kept.
                        if (typeIndex == 0) {
                            try {
                                JSONObject json = new JSONObject(persistedToken);
                                String tokenStr = json.getString("token");
                                long receivedAt = json.getLong("receivedAt");
                                long expiresIn = json.getLong("expiresIn");
                                appcheck.StoredToken storedToken = new appcheck.StoredToken(tokenStr, expiresIn, receivedAt);
                            } catch (JSONException jsonEx) {
                                jsonEx.getMessage();
                            }
                        } else if (typeIndex == 1) {
                            appcheck.StoredToken.fromRawToken(persistedToken);
                        }
                    } catch (IllegalArgumentException illegalEx) {
                        illegalEx.getMessage();
                        ((SharedPreferences) prefsSupplier.get()).edit().remove("com.google.firebase.appcheck.APP_CHECK_TOKEN").remove("com.google.firebase.appcheck.TOKEN_TYPE").apply();
                    }
                }
                // The task source always completes with null, whatever happened above, so anything
                // waiting on it continues even when no valid token was restored.
                taskCompletionSource.setResult(null);
                return;
            }
            case 14: {
                appcheck.TokenStoreTask storeTask = (appcheck.TokenStoreTask) this.target;
                AppUtils response = (AppUtils) this.payload;
                appcheck.TokenStorage storage = storeTask.storage;
                storage.getClass();
                // A StoredToken is written as a JSON object holding token, receivedAt and
                // expiresIn, tagged with the default token type. If building the JSON fails,
                // jsonString stays null and that null is what gets put.
                if (response instanceof appcheck.StoredToken) {
                    lazy.LazyValue sharedPrefsSupplier = storage.preferences;
                    SharedPreferences.Editor prefs = ((SharedPreferences) sharedPrefsSupplier.get()).edit();
                    appcheck.StoredToken validToken = (appcheck.StoredToken) response;
                    validToken.getClass();
                    String jsonString = null;
                    try {
                        JSONObject json2 = new JSONObject();
                        json2.put("token", validToken.token);
                        json2.put("receivedAt", validToken.receivedAt);
                        json2.put("expiresIn", validToken.expiresIn);
                        jsonString = json2.toString();
                    } catch (JSONException jsonEx2) {
                        jsonEx2.getMessage();
                    }
                    prefs.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", jsonString).putString("com.google.firebase.appcheck.TOKEN_TYPE", "DEFAULT_APP_CHECK_TOKEN").apply();
                } else {
                    lazy.LazyValue fallbackPrefs = storage.preferences;
                    SharedPreferences.Editor editor2 = ((SharedPreferences) fallbackPrefs.get()).edit();
                    String tokenValue = ((appcheck.StoredToken) response).token;
                    editor2.putString("com.google.firebase.appcheck.APP_CHECK_TOKEN", tokenValue).putString("com.google.firebase.appcheck.TOKEN_TYPE", "UNKNOWN_APP_CHECK_TOKEN").apply();
                }
                return;
            }
            case 15: {
                lazy.OptionalProvider optionalProvider = (lazy.OptionalProvider) this.target;
                providers.ValueProvider provider = (providers.ValueProvider) this.payload;
                Object state = lazy.OptionalProvider.empty;
                // Allows exactly one provide: the delegate is swapped in only while it still
                // equals the empty sentinel, and any later call throws IllegalStateException.
                if (optionalProvider.delegate == state) {
                    providers.ProviderHandler handler;
                    synchronized (optionalProvider) {
                        handler = optionalProvider.handler;
                        optionalProvider.handler = null;
                        optionalProvider.delegate = provider;
                    }
                    // The handler is detached under the lock but called after the lock is
                    // released, so its callback runs without holding the provider's monitor.
                    handler.onProvided(provider);
                    return;
                }
                throw new IllegalStateException("provide() can be called only once.");
            }
            case 16: {
                lazy.LazySetProvider lazySet = (lazy.LazySetProvider) this.target;
                providers.ValueProvider item = (providers.ValueProvider) this.payload;
                synchronized (lazySet) {
                    // Before the value set exists, providers wait in pending. After that, each new
                    // provider is resolved at once with get() and only its value is stored.
                    if (lazySet.values == null) {
                        lazySet.pending.add(item);
                    } else {
                        lazySet.values.add(item.get());
                    }
                }
                return;
            }
            case 18: {
                executors.ThreadSettings settings = (executors.ThreadSettings) this.target;
                Runnable command2 = (Runnable) this.payload;
                // The priority and StrictMode policy are applied to the current thread before the
                // command runs, and they stay in effect on that thread afterward.
                android.os.Process.setThreadPriority(settings.priority);
                StrictMode.ThreadPolicy policy2 = settings.threadPolicy;
                if (policy2 != null) {
                    StrictMode.setThreadPolicy(policy2);
                }
                command2.run();
                return;
            }
            case 19: {
                Callable callable = (Callable) this.target;
                ServiceSuccessListener listener = (ServiceSuccessListener) this.payload;
                // The callable's return value fulfils the listener's future, and any Exception it
                // throws fails that future instead. Errors are not caught and propagate out of
                // run.
                try {
                    Object result2 = callable.call();
                    concurrent.ResolvableFuture completionSource = (executors.ScheduledResult) listener.target;
                    int i2 = executors.ScheduledResult.stateCode;
                    completionSource.set(result2);
                } catch (Exception ex) {
                    concurrent.ResolvableFuture completionSource2 = (executors.ScheduledResult) listener.target;
                    int i3 = executors.ScheduledResult.stateCode;
                    completionSource2.setException(ex);
                }
                return;
            }
            case 20: {
                flags.FlagStore store = (flags.FlagStore) this.target;
                String key = (String) this.payload;
                flags.FlagKey cacheKey = flags.FlagStore.defaultKey;
                // Records false for the key.
                store.put(key, Boolean.FALSE);
                return;
            }
            case 21: {
                http.HttpRequestWrapper request2 = (http.HttpRequestWrapper) this.target;
                List headers = (List) this.payload;
                ((network.ResponseHandler) request2.handler).onHeaders((String) request2.key, headers);
                return;
            }
            case 22: {
                sessions.EventSender sender = (sessions.EventSender) this.target;
                CountDownLatch completionLatch = (CountDownLatch) this.payload;
                sender.getClass();
                try {
                    data.EventTransport transport = sender.transport;
                    events.Priority priority = events.Priority.HIGHEST;
                    // Asks the transport runtime to upload events for this transport's context at
                    // HIGHEST priority, passing an attempt number of 1.
                    if (transport instanceof data.EventTransport) {
                        data.TransportContext eventReq = transport.context.withPriority(priority);
                        data.TransportRuntime.getInstance().uploader.upload(eventReq, 1);
                    } else if (Log.isLoggable(com.bumptech.glide.e_2.L("ForcedSender"), 5)) {
                        new StringBuilder("Expected instance of `TransportImpl`, got `").append(transport);
                    }
                } catch (Exception ex2) {
                }
                // Runs after the try, so an Exception from the upload is swallowed and the waiting
                // thread is still released.
                completionLatch.countDown();
                return;
            }
            case 23: {
                messaging.IntentHandler handler = (messaging.IntentHandler) this.target;
                Intent intent = (Intent) this.payload;
                handler.handle(intent);
                return;
            }
            case 24: {
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                tasks.TaskSource task = (tasks.TaskSource) this.payload;
                com.google.android.gms.internal.clearcut.SmsRetrieverListener sharedStore = FirebaseMessaging.k;
                try {
                    // Completes the task source with the outcome of a(): its return value on
                    // success, or the exception it throws.
                    task.setResult(firebaseMessaging.a());
                } catch (Exception e) {
                    task.setException(e);
                }
                return;
            }
            case 25: {
                installations.IdFetcher fetcher = (installations.IdFetcher) this.target;
                tasks.TaskSource gmsTask = (tasks.TaskSource) this.payload;
                fetcher.getClass();
                try {
                    // Same pattern as above: the fetch result or its exception completes the task
                    // source, which is created and owned by the caller.
                    gmsTask.setResult(fetcher.fetch());
                } catch (Exception e2) {
                    gmsTask.setException(e2);
                }
                return;
            }
            case 26: {
                perf.PerfConfigStore configStore = (perf.PerfConfigStore) this.target;
                Context context = (Context) this.payload;
                // Preferences are created only once. A null context leaves them unset, so a later
                // run with a context can still create them.
                if (configStore.preferences == null && context != null) {
                    configStore.preferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                }
                return;
            }
            case 27: {
                AppStartTrace appStartTrace = (AppStartTrace) this.target;
                com.google.protobuf.r_2 builder = (perfmetrics.TraceMetricBuilder) this.payload;
                perflog.PerfLogger traceLogger = AppStartTrace.M;
                appStartTrace.getClass();
                // Builds the trace metric from the builder and passes it on tagged with the
                // FOREGROUND_BACKGROUND app state.
                perfmetrics.TraceMetric trace = (perfmetrics.TraceMetric) builder.g();
                perfmetrics.AppState fgAction = perfmetrics.AppState.FOREGROUND_BACKGROUND;
                appStartTrace.q.c(trace, fgAction);
                return;
            }
            case 28: {
                metrics.MetricDispatcher dispatcher = (metrics.MetricDispatcher) this.target;
                metrics.PendingMetric config = (metrics.PendingMetric) this.payload;
                logging.AndroidLogger sender = metrics.MetricDispatcher.logger;
                dispatcher.getClass();
                // Sends the pending metric with the app state it was captured with.
                dispatcher.dispatch(config.metric, config.appState);
                return;
            }
            default: {
                ServiceSuccessListener listener2 = (ServiceSuccessListener) this.target;
                scanner.ScanResult barcodeResult = (scanner.ScanResult) this.payload;
                scanner.ScanHelper helper = (scanner.ScanHelper) listener2.target;
                String imagePath = null;
                // With saveImage off, no image is produced and the result carries no image path.
                if (helper.saveImage) {
                    // Save the scanned frame as a JPEG in the cache directory.
                    scanner.ScanFrame augmentedIntent = barcodeResult.frame;
                    camera.FrameImage intentImage = augmentedIntent.image;
                    Rect r = new Rect(0, 0, intentImage.width, intentImage.height);
                    YuvImage yUV42O8SP10PacketFormatted = new YuvImage(intentImage.data, augmentedIntent.imageFormat, intentImage.width, intentImage.height, null);
                    ByteArrayOutputStream bOS = new ByteArrayOutputStream();
                    // The raw frame bytes are first encoded as a JPEG at quality 90 so
                    // BitmapFactory can decode them.
                    yUV42O8SP10PacketFormatted.compressToJpeg(r, 90, bOS);
                    jpegData = bOS.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves each dimension during decode, so a 1280x720 frame
                    // becomes a 640x360 bitmap.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
                    // Rotation is applied only when the frame reports a non-zero angle; otherwise
                    // the decoded bitmap is written unchanged.
                    if (augmentedIntent.rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(augmentedIntent.rotation);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    }
                    try {
                        // The file goes in the activity's cache directory with a generated unique
                        // name. On IOException, imagePath stays null and the path extra is left
                        // out.
                        File output = File.createTempFile("barcodeimage", ".jpg", helper.activity.getCacheDir());
                        FileOutputStream stream = new FileOutputStream(output);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        stream.close();
                        imagePath = output.getAbsolutePath();
                    } catch (IOException e2) {
                        e2.toString();
                    }
                }
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", barcodeResult.result.text);
                barcode.DecodeResult rawResult = barcodeResult.result;
                intent.putExtra("SCAN_RESULT_FORMAT", rawResult.format.toString());
                byte[] rawBytes = rawResult.rawBytes;
                // Raw bytes are attached only when present and non-empty.
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map<barcode.MetadataKey, Object> metadata = rawResult.metadata;
                if (metadata != null) {
                    // Each metadata extra is added only when its key has a value, so consumers
                    // must treat every one of them as optional.
                    if (metadata.containsKey(barcode.MetadataKey.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(barcode.MetadataKey.UPC_EAN_EXTENSION).toString());
                    }
                    Number orientationVal = (Number) metadata.get(barcode.MetadataKey.ORIENTATION);
                    if (orientationVal != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientationVal.intValue());
                    }
                    String ecLevel = (String) metadata.get(barcode.MetadataKey.ERROR_CORRECTION_LEVEL);
                    if (ecLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                    }
                    Iterable<byte[]> byteSegments = (Iterable) metadata.get(barcode.MetadataKey.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        int segIndex = 0;
                        // Segments are numbered from 0 in iteration order, so two segments produce
                        // the keys SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                        for (byte[] segment : byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segIndex, segment);
                            segIndex++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // Sets the result intent before finishScan runs, so the result is already in place
                // when the scan finishes.
                helper.activity.setResult(-1, intent);
                helper.finishScan();
                return;
            }
        }
    }
}
