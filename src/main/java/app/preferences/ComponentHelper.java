/*
 * Keeps two untyped slots, primary and secondary, and every method casts them to the types it
 * needs, so an instance works only for the methods that match how its slots were filled. The
 * constructors fill the slots from an index, from a Context, or directly from two objects. The
 * methods cover unrelated jobs: checking a pack session against a bundle, locating barcode
 * patterns on a BitGrid by walking black-white-black pixel runs, passing window insets to
 * ViewPager children, reading and writing preference rows, releasing pooled per-key locks, and
 * retrying a failed trigger registration with a doubling delay. Module-size estimation chains
 * calculateModuleSize to sizeOfBlackWhiteBlackRunBothWays to sizeOfBlackWhiteBlackRun, and all
 * three read the BitGrid in primary.
 */
package app.preferences;

import database.CountryLoadTask;
import database.InsertionAdapter;
import database.LocalDatabase;

import resource.CardNumberWatcher;

import insets.ActivationTask;
import insets.InsetsSnapshot;
import insets.ViewInsets;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Choreographer;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.ImageHeaderParser;
import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.gms.internal.measurement.v;
import com.google.android.gms.internal.vision.T0_2;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import app.core.TypedWrapper;
import barcode.DetectedPoint;
import barcode.PatternNotFoundException;
import barcode.PointCallback;
import bitmap.BitmapResourceHolder;
import bitmap.BufferedImageStream;
import checks.Arguments;
import detector.AlignmentFinder;
import detector.AlignmentMatch;
import detector.FinderPoint;
import events.EventHolder;
import library.version.MultiTypeHolder;
import locks.LockEntry;
import matrix.BitGrid;
import messaging.ImmediateExecutor;
import messaging.ResultMapper;
import messaging.RpcClient;
import pool.BitmapStore;
import pool.BytePool;
import scanner.ScanResult;
import state.LoanEntry;
import tasks.TaskResult;
import ui.bridge.SupportUtils;
import util.DataEncoder;
import util.EncodeOptions;
import util.TypeParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import packs.DateSelectionListener;
import packs.PackSession;
import packs.PackageVersionHelper;
import packs.SessionCheck;
import packs.SessionStore;

import analytics.TriggerUri;
import analytics.Flags;
import analytics.FilterOption;
import analytics.LoadTargetSavingsTask;
import analytics.VoomaPagerAdapter;
import analytics.OfferItem;
import analytics.AccountListAdapter;
import analytics.EventItem;

public class ComponentHelper implements ActivationTask, DataEncoder, tasks.ViewClickListener, v, SessionCheck,
        scanner.ViewClickListener {
    /**
     * Its type is set only by the constructor or caller; calling a method on an instance whose
     * primary holds a different type fails with ClassCastException at the cast.
     */
    public Object primary;
    /**
     * Paired with primary, and cast separately by each method, for example to a Bundle, a Handler,
     * a DataEncoder or a PointCallback.
     */
    public Object secondary;

    // The index selects which pair of objects this helper holds.
    public ComponentHelper(int index) throws IOException, ClassNotFoundException, NoSuchAlgorithmException, InvalidKeySpecException {
        // An index with no case gets the calling thread's Choreographer and Looper, and
        // Choreographer.getInstance throws IllegalStateException on a thread without a Looper.
        // Indexes 11 and 19 leave both slots null.
        switch (index) {
            default:
                this.primary = Choreographer.getInstance();
                this.secondary = Looper.myLooper();
                break;
            case 7:
                this.primary = new HashMap();
                this.secondary = new HashMap();
                break;
            case 8:
                this.primary = new HashMap();
                this.secondary = new MultiTypeHolder(17, 0);
                break;
            case 22:
                this.primary = new AtomicInteger();
                this.secondary = new AtomicInteger();
                break;
            case 19:
                break;
            case 10:
                this.primary = new AtomicReference();
                this.secondary = new containers.DashboardAdapter(0);
                break;
            case 11:
                break;
            case 16:
                this.primary = new TreeMap();
                this.secondary = new TreeMap();
                break;
            case 25:
                this.primary = new int[4];
                this.secondary = new StringBuilder();
                break;
        }
    }

    public ComponentHelper(Context context, int index) {
        switch (index) {
            default:
                // The default branch needs a non-null context and stores its Resources together
                // with the package name of a fixed resource id, which is the pair
                // getStringResource reads back.
                Checks.checkNotNull(context);
                Resources localResources = context.getResources();
                this.primary = localResources;
                this.secondary = localResources.getResourcePackageName(2131886218);
                break;
            case 18:
                this.primary = context;
                this.secondary = new T0_2();
                return;
            case 21:
                this.primary = context;
                this.secondary = null;
                break;
        }
    }

    /**
     * Stores both objects as given; their types must match the method that will be called, for
     * example a Rect and a ViewPager for applyInsetsToChildren.
     */
    public ComponentHelper(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public ComponentHelper() {}

    /**
     * With a SessionStore in primary and a Bundle in secondary, returns TRUE for session id 0 or
     * an id the store does not know, and FALSE when the stored session's status is 6. Otherwise it
     * returns the negation of SupportUtils.isConflictingMode, applied to the stored status and the
     * bundle's status for the first pack name.
     */
    @Override
    public Object checkSessionStatus() {
        SessionStore store = (SessionStore) this.primary;
        Bundle bundle = (Bundle) this.secondary;
        androidx.emoji2.text.s_2 sessionLog = SessionStore.log;
        // Bundle.getInt yields 0 for a missing key, so a bundle without session_id takes the TRUE
        // branch.
        int sessionId = bundle.getInt("session_id");
        Object result;
        if (sessionId == 0) {
            result = Boolean.TRUE;
        } else {
            HashMap sessions = store.sessions;
            Integer key = sessionId;
            if (!sessions.containsKey(key)) {
                result = Boolean.TRUE;
            } else {
                PackSession session = (PackSession) store.sessions.get(key);
                if (session.state.status == 6) {
                    result = Boolean.FALSE;
                } else {
                    List packNames = bundle.getStringArrayList("pack_names");
                    // A known session whose status is not 6 needs at least one pack name; a
                    // missing or empty list throws instead of returning a value.
                    if (packNames == null || packNames.isEmpty()) {
                        throw new DateSelectionListener("Session without pack received.");
                    }
                    // Only the first pack's status is compared. Its key is built by
                    // SupportUtils.joinPair from "status" and that name, and an absent key reads
                    // as 0.
                    int status = bundle.getInt(SupportUtils.joinPair("status", (String) packNames.get(0)));
                    result = !SupportUtils.isConflictingMode(session.state.status, status);
                }
            }
        }
        return result;
    }

    @Override
    public void onResultPoint(ScanResult scanResult) {
        ((scanner.ViewClickListener) this.primary).onResultPoint(scanResult);
    }

    /**
     * Measures the black-white-black run both ways from first toward second and from second toward
     * first. Dividing by 7 turns a run into a module size, and with both runs the sum is divided
     * by 14, their mean over 7: runs of 70 and 77 give 147 / 14 = 10.5. If one run is NaN only the
     * other is used, and if both are NaN the result is NaN.
     */
    public float calculateModuleSize(FinderPoint first, FinderPoint second) {
        int i = (int) first.x;
        int j = (int) first.y;
        int k = (int) second.x;
        int m = (int) second.y;
        float forward = sizeOfBlackWhiteBlackRunBothWays(i, j, k, m);
        float backward = sizeOfBlackWhiteBlackRunBothWays((int) second.x, m, (int) first.x, j);
        float size;
        if (Float.isNaN(forward)) {
            size = backward / 7.0F;
        } else {
            if (Float.isNaN(backward)) {
                return forward / 7.0F;
            }
            size = (forward + backward) / 14.0F;
        }
        return size;
    }

    /**
     * Creates a child of the LoanEntry in primary, binds the name held in secondary to value
     * there, and sets that name to TRUE in the child's markers map.
     */
    @Override
    public LoanEntry d(com.google.android.gms.internal.measurement.n_2 value) {
        LoanEntry child = ((LoanEntry) this.primary).createChild();
        String name = (String) this.secondary;
        child.assign(name, value);
        ((Map) child.markers).put(name, Boolean.TRUE);
        return child;
    }

    @Override
    public int getResourceSize(EncodeOptions options) {
        return ((DataEncoder) this.secondary).getResourceSize(options);
    }

    /**
     * Each point is added to the ViewfinderView's list v only while that list holds fewer than 20
     * entries, so later points in a large batch are left out there. The full list is still
     * forwarded to the listener in primary.
     */
    @Override
    public void onPossibleResults(List points) {
        for (DetectedPoint point : (List<DetectedPoint>) points) {
            ViewfinderView viewfinder = ((DecoratedBarcodeView) this.secondary).q;
            if (viewfinder.v.size() < 20) {
                viewfinder.v.add(point);
            }
        }
        ((scanner.ViewClickListener) this.primary).onPossibleResults(points);
    }

    /**
     * Returns the task unchanged unless it succeeded with a response bundle that contains
     * "google.messenger". In that case the request in secondary is sent again through the
     * RpcClient in primary, and the chained task, mapped by ResultMapper on ImmediateExecutor, is
     * returned instead; failed tasks pass through as they are.
     */
    @Override
    public Object unwrapMessengerResult(TaskResult task) {
        RpcClient client = (RpcClient) this.primary;
        Bundle request = (Bundle) this.secondary;
        if (task.isSuccessful()) {
            BaseBundle response = (Bundle) task.getResult();
            if (response != null && response.containsKey("google.messenger")) {
                task = client.send(request).continueWith(ImmediateExecutor.INSTANCE, ResultMapper.INSTANCE);
            }
        }
        return task;
    }

    /**
     * Searches a window of the estimate plus or minus allowanceFactor times moduleSize, clipped to
     * the BitGrid in primary, for a white-black-white row pattern that the AlignmentFinder
     * accepts. For example, moduleSize 4 and factor 4 give an allowance of 16, so estimatedX 10
     * gives left 0 and, on a wide grid, searchWidth 26.
     */
    public AlignmentMatch findAlignmentPattern(float moduleSize, float allowanceFactor, int estimatedX, int estimatedY)
            throws PatternNotFoundException {
        int allowance = (int) (allowanceFactor * moduleSize);
        int left = Math.max(0, estimatedX - allowance);
        int searchWidth = Math.min(((BitGrid) this.primary).width - 1, estimatedX + allowance) - left;
        float minimumSize = 3.0F * moduleSize;
        // The window must span at least three module sizes on each axis, 12 pixels for moduleSize
        // 4, or PatternNotFoundException is thrown before any scanning.
        if (searchWidth < minimumSize) {
            throw PatternNotFoundException.getInstance();
        }
        int top = Math.max(0, estimatedY - allowance);
        int searchHeight = Math.min(((BitGrid) this.primary).height - 1, estimatedY + allowance) - top;
        if (searchHeight < minimumSize) {
            throw PatternNotFoundException.getInstance();
        }
        AlignmentFinder finder = new AlignmentFinder((BitGrid) this.primary, left, top, searchWidth, searchHeight,
                moduleSize, (PointCallback) this.secondary);
        int startX = finder.startX;
        int maxX = finder.width + startX;
        int height = finder.height;
        int middleY = height / 2 + finder.startY;
        int[] stateCount = new int[3];
        AlignmentMatch match;
        // Rows are scanned outward from the middle: 0, +1, -1, +2, -2, ...
        for (int row = 0; row < height; row++) {
            // Even rows add, and odd rows subtract, half the row number rounded up: row 1 gives
            // -1, row 2 gives +1, row 3 gives -2.
            int y = ((row & 1) == 0 ? (row + 1) / 2 : -((row + 1) / 2)) + middleY;
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            BitGrid image = finder.image;
            int x = startX;
            // Leading white pixels are skipped so that counting starts on black; a white run
            // already in progress at the window edge is not measured.
            while (x < maxX && !image.get(x, y)) {
                x++;
            }
            // stateCount holds the white, black and white run lengths, with currentState 1
            // counting black; index 0 gets a value only through the shift below.
            int currentState = 0;
            for (; x < maxX; x++) {
                if (image.get(x, y)) {
                    if (currentState == 1) {
                        stateCount[1]++;
                    } else if (currentState == 2) {
                        if (finder.crossCheckCounts(stateCount)) {
                            match = finder.handleCandidate(y, x, stateCount);
                            if (match != null) {
                                return match;
                            }
                        }
                        // After a triple has been tried, its trailing white becomes the leading
                        // white of the next triple, and the current black pixel starts a new black
                        // run of 1.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        currentState = 1;
                    } else {
                        currentState++;
                        stateCount[currentState]++;
                    }
                } else {
                    if (currentState == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                }
            }
            // A triple still open at the end of the row is tried with maxX as its end column.
            if (finder.crossCheckCounts(stateCount)) {
                match = finder.handleCandidate(y, maxX, stateCount);
                if (match != null) {
                    return match;
                }
            }
        }

        // When no row returned a match, the first entry of finder.candidates is returned, and an
        // empty list throws.
        ArrayList candidates = finder.candidates;
        if (candidates.isEmpty()) {
            throw PatternNotFoundException.getInstance();
        }
        match = (AlignmentMatch) candidates.get(0);
        return match;
    }

    /**
     * Applies the insets to the pager itself first and returns at once if they are consumed.
     * Otherwise each child receives the same applied insets, and the Rect in primary, overwritten
     * on each call, keeps the smallest value per side across the pager and all its children. For
     * example, a pager top of 50 with children returning 0 and 50 leaves top 0 in the result.
     */
    @Override
    public InsetsSnapshot applyInsetsToChildren(View view, InsetsSnapshot windowInsets) {
        InsetsSnapshot applied = ViewInsets.applyInsets(view, windowInsets);
        if (applied.impl.isConsumed()) {
            return applied;
        }
        Rect rect = (Rect) this.primary;
        rect.left = applied.left();
        rect.top = applied.top();
        rect.right = applied.right();
        rect.bottom = applied.bottom();
        int childCount = ((ViewPager) this.secondary).getChildCount();
        for (int index = 0; index < childCount; index++) {
            InsetsSnapshot childInsets = ViewInsets.dispatchInsets(((ViewPager) this.secondary).getChildAt(index), applied);
            rect.left = Math.min(childInsets.left(), rect.left);
            rect.top = Math.min(childInsets.top(), rect.top);
            rect.right = Math.min(childInsets.right(), rect.right);
            rect.bottom = Math.min(childInsets.bottom(), rect.bottom);
        }
        return applied.replaceInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Returns long_value for the key's row, or null when there is no row or the column is NULL.
     * The cursor is closed and the query released in finally, so both happen even when reading
     * throws.
     */
    public Long getLongPreference(String key) {
        CountryLoadTask query = CountryLoadTask.acquire(1, "SELECT long_value FROM Preference where `key`=?");
        query.bindString(1, key);
        ((LocalDatabase) this.primary).checkNotMainThread();
        Cursor cursor = PackageVersionHelper.query((LocalDatabase) this.primary, query);
        try {
            Long result;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = Long.valueOf(cursor.getLong(0));
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up the string by name in the package stored in secondary. getIdentifier returns 0 for
     * an unknown name, so that case yields null rather than calling getString.
     */
    public String getStringResource(String name) {
        String packageName = (String) this.secondary;
        Resources resources = (Resources) this.primary;
        int i = resources.getIdentifier(name, "string", packageName);
        if (i == 0) {
            name = null;
        } else {
            name = resources.getString(i);
        }
        return name;
    }

    /**
     * Reads the image type through a stream over the file descriptor from primary, buffered with
     * the BytePool in secondary; the stream is released in finally even when parsing throws.
     */
    public ImageHeaderParser.ImageType getImageType(TypeParser parser) throws IOException {
        BufferedImageStream stream = null;
        ImageHeaderParser.ImageType type;
        try {
            stream = new BufferedImageStream(
                    new FileInputStream(((com.bumptech.glide.load.data.o_2) this.primary).a().getFileDescriptor()),
                    (BytePool) this.secondary);
            type = parser.parseType(stream);
        } finally {
            if (stream != null) {
                stream.release();
            }
            ((com.bumptech.glide.load.data.o_2) this.primary).a();
        }
        return type;
    }

    /**
     * setTransactionSuccessful is reached only when insert returns normally, while endTransaction
     * always runs, so a failed insert is ended without the success mark.
     */
    public void insertPreference(Preference preference) {
        ((LocalDatabase) this.primary).checkNotMainThread();
        ((LocalDatabase) this.primary).beginTransaction();
        try {
            ((InsertionAdapter) this.secondary).insert(preference);
            ((LocalDatabase) this.primary).setTransactionSuccessful();
            return;
        } finally {
            ((LocalDatabase) this.primary).endTransaction();
        }
    }

    /**
     * Sorts a failed trigger registration into one of three outcomes and acts on it, with the
     * failed TriggerUri in primary and the registrar in secondary. The registering flag is cleared
     * first. Without the CLASSIFY_TRIGGER_ERRORS flag, or with a null message, the outcome stays
     * 2, the backoff retry.
     */
    public void handleRegistrationError(Throwable error) {
        LoadTargetSavingsTask registrar = (LoadTargetSavingsTask) this.secondary;
        registrar.checkState();
        registrar.registering = false;
        EventItem service = (EventItem) registrar.owner;
        boolean classify = service.config.isEnabled(null, Flags.CLASSIFY_TRIGGER_ERRORS);
        // 1 = retriable, 2 = retry with growing delay, 3 = drop the URI
        int outcome = 2;
        if (classify) {
            String message = error.getMessage();
            // Cleared on each classified error, so it reflects only the latest one.
            registrar.backgroundRestricted = false;
            if (message != null) {
                // IllegalStateException, a "garbage collected" message or a
                // ServiceUnavailableException counts as retriable. A SecurityException whose
                // message does not end with READ_DEVICE_CONFIG drops the URI, and any other error
                // keeps the backoff.
                if (!(error instanceof IllegalStateException) && !message.contains("garbage collected")
                        && !error.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (error instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                        outcome = 3;
                    }
                } else {
                    if (message.contains("Background")) {
                        registrar.backgroundRestricted = true;
                    }
                    outcome = 1;
                }
            }
        }
        // Shifts the outcome to 0 for retriable, 1 for backoff and 2 for drop, matching the
        // branches below.
        outcome--;
        OfferItem logger = service.logger;
        if (outcome != 0) {
            // Dropping logs an error, stores this trigger's source and timestamp through
            // flushUriSources, resets the delay to 1 and moves on to the other pending triggers.
            if (outcome != 1) {
                EventItem.checkInitialized(logger);
                VoomaPagerAdapter appId = OfferItem.wrap(service.identity().appId());
                logger.errors.logWithArgs(appId, "registerTriggerAsync failed. Dropping URI. App ID, Throwable", error);
                flushUriSources();
                registrar.retryDelaySeconds = 1;
                registrar.processPendingTriggers();
                return;
            }
            // Backoff re-queues the trigger. Once the delay has grown past MAX_TRIGGER_RETRY_DELAY
            // it is reset to 1 and only a warning is logged, with no retry scheduled here.
            registrar.pendingTriggers().add((TriggerUri) this.primary);
            if (registrar.retryDelaySeconds > ((Integer) Flags.MAX_TRIGGER_RETRY_DELAY.get(null)).intValue()) {
                registrar.retryDelaySeconds = 1;
                EventItem.checkInitialized(logger);
                VoomaPagerAdapter appId = OfferItem.wrap(service.identity().appId());
                VoomaPagerAdapter cause = OfferItem.wrap(error.toString());
                logger.warnings.logWithArgs(appId, "registerTriggerAsync failed. May try later. App ID, throwable", cause);
                return;
            }
            EventItem.checkInitialized(logger);
            VoomaPagerAdapter appId = OfferItem.wrap(service.identity().appId());
            VoomaPagerAdapter delay = OfferItem.wrap(String.valueOf(registrar.retryDelaySeconds));
            VoomaPagerAdapter cause = OfferItem.wrap(error.toString());
            logger.warnings.logWithThreeArgs("registerTriggerAsync failed. App ID, delay in seconds, throwable",
                    appId, delay, cause);
            int delaySeconds = registrar.retryDelaySeconds;
            // The retry task is created once and reused by later failures.
            if (registrar.retryTask == null) {
                registrar.retryTask = new FilterOption(registrar, service, 1);
            }
            // Seconds are converted to milliseconds and then the delay doubles: a delay of 1
            // schedules 1000 ms and leaves 2, then 2000 ms and 4, and so on until it passes the
            // maximum.
            registrar.retryTask.schedule(delaySeconds * 1000L);
            int current = registrar.retryDelaySeconds;
            registrar.retryDelaySeconds = current + current;
            return;
        }
        // The retriable outcome re-queues the trigger and resets the delay to 1 without scheduling
        // anything.
        EventItem.checkInitialized(logger);
        VoomaPagerAdapter appId = OfferItem.wrap(service.identity().appId());
        VoomaPagerAdapter cause = OfferItem.wrap(error.toString());
        logger.warnings.logWithArgs(appId,
                "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable", cause);
        registrar.retryDelaySeconds = 1;
        registrar.pendingTriggers().add((TriggerUri) this.primary);
    }

    /**
     * Posts to the Handler in secondary, so the TypedWrapper in primary is reached on that
     * Handler's thread. Status 0 posts a runnable that carries the payload, and any other status
     * posts one that carries the status code.
     */
    public void dispatchMessage(callbacks.DashboardAdapter result) {
        int status = result.status;
        if (status == 0) {
            ((Handler) this.secondary).post(new callbacks.ViewClickListener(this, (TypedWrapper) this.primary, result.payload, 0));
            return;
        }
        ((Handler) this.secondary).post(new androidx.activity.h_2(this, (TypedWrapper) this.primary, status, 3));
    }

    /**
     * Removes one holder of the lock for safeKey. The entry and its count change under this
     * helper's monitor, and the lock itself is unlocked after the monitor is left.
     */
    public void releaseLock(String safeKey) {
        LockEntry entry;
        synchronized (this) {
            entry = (LockEntry) ((Map) this.primary).get(safeKey);
            Arguments.checkNotNull(entry, "Argument must not be null");
            int holders = entry.interestedThreads;
            // Releasing a key whose count is already below 1 throws, so each release must match an
            // earlier acquisition.
            if (holders < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey
                        + ", interestedThreads: " + entry.interestedThreads);
            }
            if ((entry.interestedThreads = holders - 1) == 0) {
                // When the last holder leaves, the entry is removed from the map and must equal
                // the one just decremented, or IllegalStateException is thrown.
                LockEntry removed = (LockEntry) ((Map) this.primary).remove(safeKey);
                if (!removed.equals(entry)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + entry
                            + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                }
                MultiTypeHolder lockPool = (MultiTypeHolder) this.secondary;
                synchronized ((Queue) lockPool.items) {
                    // At most 10 removed entries are kept in the pool's queue for reuse, and
                    // further ones are not offered; the queue is guarded by its own lock.
                    if (((Queue) lockPool.items).size() < 10) {
                        ((Queue) lockPool.items).offer(removed);
                    }
                }
            }
        }
        // The unlock runs outside the monitor, on the entry still held in the local variable even
        // if it was just pooled.
        entry.lock.unlock();
    }

    /**
     * Walks a Bresenham line over the BitGrid in primary from (fromX, fromY) to (toX, toY)
     * inclusive, looking for three colour changes. State 0 waits for white, state 1 for black and
     * state 2 for white; on the third change it returns com.bumptech.glide.c_2.k of the current
     * and start positions.
     */
    public float sizeOfBlackWhiteBlackRun(int fromX, int fromY, int toX, int toY) {
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        // Walk along the axis with the larger extent.
        int majorStart;
        int majorEnd;
        int minorStart;
        int minorEnd;
        if (steep) {
            majorStart = fromY;
            majorEnd = toY;
            minorStart = fromX;
            minorEnd = toX;
        } else {
            majorStart = fromX;
            majorEnd = toX;
            minorStart = fromY;
            minorEnd = toY;
        }
        int majorDistance = Math.abs(majorEnd - majorStart);
        int minorDistance = Math.abs(minorEnd - minorStart);
        // The error term starts at minus half the major distance. Each step adds the minor
        // distance, and once the error is positive it steps the minor axis and subtracts the major
        // distance. For (0,0) to (10,4) the error starts at -5 and reaches 3 after x 1, so y moves
        // to 1 and the error drops to -7.
        int error = -majorDistance / 2;
        int minorStep = -1;
        int majorStep;
        if (majorStart < majorEnd) {
            majorStep = 1;
        } else {
            majorStep = -1;
        }
        if (minorStart < minorEnd) {
            minorStep = 1;
        }
        int majorLimit = majorEnd + majorStep;
        int minor = minorStart;
        int state = 0;
        for (int major = majorStart; major != majorLimit; major += majorStep) {
            int realX = steep ? minor : major;
            int realY = steep ? major : minor;
            boolean expectBlack;
            if (state == 1) {
                expectBlack = true;
            } else {
                expectBlack = false;
            }
            if (expectBlack == ((BitGrid) this.primary).get(realX, realY)) {
                if (state == 2) {
                    return com.bumptech.glide.c_2.k(major, minor, majorStart, minorStart);
                }
                state++;
            }
            error += minorDistance;
            if (error > 0) {
                // The minor axis never passes its end; reaching it there ends the walk early.
                if (minor == minorEnd) {
                    break;
                }
                minor += minorStep;
                error -= majorDistance;
            }
        }
        // Ending in state 2 means the closing white was never seen, so the end point one step past
        // the major end is used. With fewer changes the result is NaN, which calculateModuleSize
        // handles.
        if (state == 2) {
            return com.bumptech.glide.c_2.k(majorLimit, minorEnd, majorStart, minorStart);
        }
        return Float.NaN;
    }

    /**
     * Adds the run toward (toX, toY) to a run in the mirrored direction through (fromX, fromY),
     * with the mirrored end pulled back inside the grid.
     */
    public float sizeOfBlackWhiteBlackRunBothWays(int fromX, int fromY, int toX, int toY) {
        float result = sizeOfBlackWhiteBlackRun(fromX, fromY, toX, toY);
        // Mirror the end point through the start point, clipped to the image.
        int otherToX = fromX - (toX - fromX);
        int otherToY = 0;
        float scale;
        if (otherToX < 0) {
            scale = (float) fromX / (fromX - otherToX);
            otherToX = 0;
        } else {
            if (otherToX >= ((BitGrid) this.primary).width) {
                scale = (float) (((BitGrid) this.primary).width - 1 - fromX) / (otherToX - fromX);
                otherToX = ((BitGrid) this.primary).width - 1;
            } else {
                scale = 1.0F;
            }
        }
        float startY = fromY;
        // Continuing the example with fromY 10 and toY 20, the result is 10 - 10 / 3, truncated to
        // 6. That is inside the grid, so otherToY is 6 and scaleY is 1.
        int computedY = (int) (startY - (toY - fromY) * scale);
        float scaleY;
        // A y end above the grid leaves otherToY at 0, and one below it uses height - 1; in both
        // cases scaleY also shortens the x offset.
        if (computedY < 0) {
            scaleY = startY / (fromY - computedY);
        } else {
            if (computedY >= ((BitGrid) this.primary).height) {
                scaleY = (float) (((BitGrid) this.primary).height - 1 - fromY) / (computedY - fromY);
                otherToY = ((BitGrid) this.primary).height - 1;
            } else {
                otherToY = computedY;
                scaleY = 1.0F;
            }
        }
        // Both walks start on the same pixel, so 1 is subtracted from their sum.
        return sizeOfBlackWhiteBlackRun(fromX, fromY, (int) ((otherToX - fromX) * scaleY + fromX), otherToY) + result - 1.0F;
    }

    /**
     * The data must wrap a BitmapDrawable. Its bitmap is wrapped with the BitmapStore in primary
     * and encoded by the DataEncoder in secondary.
     */
    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        CardNumberWatcher drawableResource = (CardNumberWatcher) data;
        return ((DataEncoder) this.secondary).encode(
                new BitmapResourceHolder(((BitmapDrawable) drawableResource.get()).getBitmap(), (BitmapStore) this.primary),
                file, options);
    }

    /**
     * Adds the failed trigger's source and timestamp to the stored map and writes the whole map
     * back; SparseArray.put replaces any earlier timestamp for the same source.
     */
    public void flushUriSources() {
        EventItem service = (EventItem) ((LoadTargetSavingsTask) this.secondary).owner;
        AccountListAdapter storage = service.storage;
        EventItem.checkReady(storage);
        SparseArray sources = storage.loadUriSources();
        TriggerUri trigger = (TriggerUri) this.primary;
        sources.put(trigger.source, trigger.timestamp);
        AccountListAdapter targetStorage = service.storage;
        EventItem.checkReady(targetStorage);
        // The map is saved as two index-aligned arrays, ids and timestamps, in the ascending key
        // order that SparseArray keeps.
        int[] sourceIds = new int[sources.size()];
        long[] timestamps = new long[sources.size()];
        for (int i = 0; i < sources.size(); i++) {
            sourceIds[i] = sources.keyAt(i);
            timestamps[i] = (Long) sources.valueAt(i);
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", sourceIds);
        bundle.putLongArray("uriTimestamps", timestamps);
        targetStorage.storedUriSources.save(bundle);
    }

    /**
     * Runs each evaluator in primary against the event in holder, in ascending key order. A clone
     * taken before each run is restored unless the result is a g_2 whose d_2.V0 code is neither 2
     * nor -1; any other result counts as -1, so its changes are undone. The evaluators in
     * secondary then run without any restore, and their results are discarded.
     */
    public void evaluateEach(LoanEntry scope, EventHolder holder) {
        n2_2 wrapper = new n2_2(holder);
        TreeMap primaryMap = (TreeMap) this.primary;
        for (Integer key : (Set<Integer>) primaryMap.keySet()) {
            com.google.android.gms.internal.measurement.b_2 snapshot = ((com.google.android.gms.internal.measurement.b_2) holder.event)
                    .clone();
            com.google.android.gms.internal.measurement.n_2 outcome = ((com.google.android.gms.internal.measurement.m_2) primaryMap.get(key))
                    .a(scope, Collections.singletonList(wrapper));
            int code;
            if (outcome instanceof com.google.android.gms.internal.measurement.g_2) {
                code = com.bumptech.glide.d_2.V0(outcome.b());
            } else {
                code = -1;
            }
            if (code != 2 && code != -1) {
                continue;
            }
            // Restore the event as it was before this evaluation.
            holder.event = snapshot;
        }
        TreeMap secondaryMap = (TreeMap) this.secondary;
        for (Integer key : (Set<Integer>) secondaryMap.keySet()) {
            com.google.android.gms.internal.measurement.n_2 outcome = ((com.google.android.gms.internal.measurement.m_2) secondaryMap.get(key))
                    .a(scope, Collections.singletonList(wrapper));
            if (outcome instanceof com.google.android.gms.internal.measurement.g_2) {
                com.bumptech.glide.d_2.V0(outcome.b());
            }
        }
    }
}
