/*
 * Routes many unrelated callback interfaces through one final class whose behavior depends on the
 * int kind and the untyped target given at construction. Each callback casts target to the type it
 * expects, so a dispatcher must only receive the callbacks that match its target, or a
 * ClassCastException follows. Two callbacks switch on kind; the rest assume a target type. The
 * class also holds a Reed-Solomon corrector over a GaloisField target, a trace-to-protobuf
 * converter, and session bookkeeping that reads and writes shared measurement preferences from the
 * worker thread.
 */
package app.dispatch;

import perfproto.SessionProto;
import perfproto.TraceMessage;
import perfproto.TraceMessageBuilder;

import tasks.FailureListener;
import tasks.SuccessContinuation;
import tasks.SuccessListener;
import tasks.Task;

import handlers.ClickHandler;

import breadcrumbs.BreadcrumbSink;
import breadcrumbs.BreadcrumbTask;
import breadcrumbs.CrashCore;

import navigation.InsetNavigationView;
import navigation.NavMenuPresenter;

import compat.InsetsCompat;
import compat.InsetsHelper;
import compat.InsetsSnapshot;
import compat.ScreenListener;
import compat.WindowInsetsListener;

import graphics.InsetValues;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import app.math.CorrectionException;
import app.math.GaloisField;
import app.preferences.Checks;
import app.preferences.ReflectArg;
import app.tasks.BillState;

import charts.ChartEntry;

import clicks.ViewClickListener;

import counters.NamedCounter;

import com.google.android.gms.internal.measurement.Z_2;
import com.google.android.gms.internal.measurement.i0_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.perf.metrics.Trace;
import com.velrotro.android.AccountActivityListActivity;
import com.velrotro.android.AccountItem;
import com.velrotro.android.AccountListFragment;
import com.velrotro.android.AppSession;
import com.velrotro.android.BalanceFragment;
import com.velrotro.android.BuyGoodsFragment;
import com.velrotro.android.CountryCodesActivity;
import com.velrotro.android.LoadCardFragment;
import com.velrotro.android.LookupRequest;

import dashboard.DashboardItem;

import dropdown.AccountDropdownHolder2;

import events.EventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import cleanup.FileCleaner;

import measure.EventRecorder;
import measure.MeasurementClient;
import measure.MeasurementCore;
import measure.MeasurementLogger;
import measure.MeasurementPrefs;
import measure.SessionManager;

import network.HttpRequestWrapper;

import observers.EventObserver;

import org.json.JSONException;
import org.json.JSONObject;

import providers.ButtonClickListener;

import sessions.SessionRecord;

import shared.SharedDefaults;

import values.ProvidedValue;

public final class ObjectDispatcher implements ViewClickListener, ScreenListener, ButtonClickListener, SuccessListener, ClickHandler, EventListener, SuccessContinuation, WindowInsetsListener, FailureListener, BillState, DashboardItem {
    /**
     * Selects the branch taken in handleResult and onError and the default target set by the
     * one-argument constructor; values with no matching case fall to the default branch.
     */
    public int kind;
    /**
     * Held as Object and cast in each method; setCallback can replace it after construction.
     */
    public Object target;

    /**
     * Only kinds 15, 19 and 21 get an explicit target here: null, the shared default, or a
     * main-thread Handler. Any other kind leaves target at the field default of null until
     * setCallback runs.
     */
    public ObjectDispatcher(int kind) {
        this.kind = kind;
        if (kind != 15) {
            if (kind == 19) {
                this.target = SharedDefaults.DEFAULT;
            } else if (kind == 21) {
                // The Handler is bound to the main looper, so anything posted through it runs on
                // the UI thread.
                this.target = new Handler(Looper.getMainLooper());
            }
        } else {
            this.target = null;
        }
    }

    public ObjectDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ObjectDispatcher(MaterialButtonToggleGroup group) {
        this(3, group);
    }

    public ObjectDispatcher(MeasurementClient client) {
        this.kind = 1;
        Checks.checkNotNull(client);
        this.target = client;
    }

    public ObjectDispatcher(SessionManager manager) {
        this.kind = 2;
        // A null manager throws NullPointerException here, at construction, instead of at the
        // first cast in the session methods.
        Objects.requireNonNull(manager);
        this.target = manager;
    }

    public ObjectDispatcher(HttpRequestWrapper wrapper) {
        this.kind = 13;
        // wrapper.rootDir must be a File or the cast throws; the target becomes a File for a
        // settings JSON inside that directory.
        this.target = new File((File) wrapper.rootDir, "com.crashlytics.settings.json");
    }

    /**
     * Copies every bundle key and value into a nested parameters object, giving for example
     * {"name":"x","parameters":{"a":1}}. An empty bundle yields an empty parameters object. A
     * value JSONObject rejects, such as a NaN double, throws JSONException, which onEvent
     * swallows.
     */
    public static String buildEventJson(String name, Bundle params) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : params.keySet()) {
            parameters.put(key, params.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    @Override
    public final void setCallback(BreadcrumbSink sink) {
        // Replaces whatever target the constructor set, so onEvent reads this sink afterwards;
        // passing null makes onEvent drop events.
        this.target = sink;
    }

    @Override
    public final void openAccountList(ChartEntry entry) {
        // A null entry is ignored; otherwise entry.index must be a valid position in accounts, or
        // get throws.
        if (entry == null) {
            return;
        }
        // The chained assignment records the chosen account in AppSession and its id in a static
        // field of the list activity before the launch, so the new activity can read both.
        AccountActivityListActivity.selectedAccountId = (AppSession.selectedAccount = (AccountItem) ((AccountListFragment) this.target).accounts.get(entry.index)).accountId;
        Intent intent = new Intent(((AccountListFragment) this.target).hostActivity(), AccountActivityListActivity.class);
        ((AccountListFragment) this.target).launch(intent);
        ((AccountListFragment) this.target).hostActivity().overridePendingTransition(2130772029, 2130772030);
    }

    /**
     * Builds a TraceMessage from the Trace target: name, start time, duration, one counter entry
     * per named counter, nested subtraces, attributes and the non-null session records.
     */
    public final TraceMessage toProto() {
        TraceMessageBuilder builder = TraceMessage.newBuilder();
        builder.setName(((Trace) this.target).s);
        builder.setClientStartTimeUs(((Trace) this.target).z.p);
        Trace trace = (Trace) this.target;
        builder.setDurationUs(trace.z.c(trace.A));
        for (NamedCounter counter : (Collection<NamedCounter>) ((Trace) this.target).t.values()) {
            builder.putCounter(counter.name, counter.count.get());
        }
        ArrayList subtraces = ((Trace) this.target).w;
        if (!subtraces.isEmpty()) {
            for (Trace subtrace : (ArrayList<Trace>) subtraces) {
                // Each subtrace is converted by a fresh kind-16 dispatcher, so recursion depth
                // follows the nesting depth of subtraces.
                builder.addSubtrace(new ObjectDispatcher(16, subtrace).toProto());
            }
        }
        Map<String, String> attributes = ((Trace) this.target).getAttributes();
        // copyOnWrite must come before each direct write to builder.instance, so a message already
        // built from this builder is not changed underneath its holder.
        builder.copyOnWrite();
        TraceMessage.mutableAttributes((TraceMessage) builder.instance).putAll(attributes);
        Trace current = (Trace) this.target;
        List sessions;
        // The session list is locked while it is copied, so concurrent additions cannot interleave
        // with the scan; nulls are dropped and the snapshot is made unmodifiable.
        synchronized (current.v) {
            ArrayList nonNullSessions = new ArrayList<>();
            for (SessionRecord session : (List<SessionRecord>) current.v) {
                if (session != null) {
                    nonNullSessions.add(session);
                }
            }
            sessions = Collections.unmodifiableList(nonNullSessions);
        }
        SessionProto[] sessionProtos = SessionRecord.toProtoArray(sessions);
        // When toProtoArray returns null, no sessions are added to the message.
        if (sessionProtos != null) {
            List protoList = Arrays.asList(sessionProtos);
            builder.copyOnWrite();
            TraceMessage.addAllSessions((TraceMessage) builder.instance, (List) protoList);
        }
        return (TraceMessage) builder.build();
    }

    // Reed-Solomon decoding in place; returns the number of corrected symbols
    public final int correctErrors(int[] received, int twoS) throws CorrectionException {
        // Treats the received codeword as a polynomial whose first array element is the
        // highest-degree coefficient; error positions are later counted back from the last
        // element.
        ReflectArg poly = new ReflectArg((GaloisField) this.target, received);
        int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        // Syndrome i is the received polynomial evaluated at alpha^(generatorBase+i). It is stored
        // in reverse, so S0 becomes the constant term: with twoS = 4, S0 lands at index 3 and S3
        // at index 0.
        for (int i = 0; i < twoS; i++) {
            GaloisField current = (GaloisField) this.target;
            int eval = poly.evaluate(current.expTable[current.generatorBase + i]);
            syndromeCoefficients[twoS - 1 - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }
        // All syndromes zero means the word is already valid; received is left untouched.
        if (noError) {
            return 0;
        }
        ReflectArg syndrome = new ReflectArg((GaloisField) this.target, syndromeCoefficients);
        GaloisField field = (GaloisField) this.target;
        if (twoS < 0) {
            throw new IllegalArgumentException();
        }
        // Builds x^twoS: a leading 1 followed by twoS zeros, because coefficients run
        // highest-first.
        int[] monomialCoefficients = new int[twoS + 1];
        monomialCoefficients[0] = 1;
        ReflectArg rLast = new ReflectArg(field, monomialCoefficients);
        ReflectArg r = syndrome;
        // The syndrome polynomial has degree at most twoS - 1, so this swap always happens.
        // Afterwards r holds x^twoS as the dividend and rLast holds the syndrome as the divisor.
        if (rLast.degree() >= r.degree()) {
            ReflectArg swap = rLast;
            rLast = r;
            r = swap;
        }
        // t and tLast carry the Bezout multiplier of the syndrome through the Euclidean steps,
        // starting at 1 and 0.
        ReflectArg tLast = field.zero;
        ReflectArg t = field.one;
        ReflectArg next;
        // The extended Euclidean loop runs until the divisor's degree falls below twoS/2; with
        // twoS = 4 it stops once rLast has degree 1 or less.
        for (; rLast.degree() * 2 >= twoS; rLast = next) {
            // A zero divisor means the errors exceed what twoS syndromes can correct.
            if (rLast.isZero()) {
                throw new CorrectionException("r_{i-1} was zero");
            }
            ReflectArg quotient = field.zero;
            int leadingCoefficient = rLast.getCoefficient(rLast.degree());
            // The leading coefficient is inverted once per division and reused for every quotient
            // term.
            int dltInverse = field.inverse(leadingCoefficient);
            ReflectArg product;
            // Long division: each pass subtracts scale·x^degreeDiff·rLast to cancel r's leading
            // term, until r is zero or of lower degree than rLast.
            for (; r.degree() >= rLast.degree() && !r.isZero(); r = r.addOrSubtract(product)) {
                int degreeDiff = r.degree() - rLast.degree();
                int scale = field.multiply(r.getCoefficient(r.degree()), dltInverse);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                ReflectArg monomial;
                if (scale == 0) {
                    monomial = field.zero;
                } else {
                    // Encodes the quotient term scale·x^degreeDiff as scale followed by degreeDiff
                    // zeros.
                    int[] coefficients = new int[degreeDiff + 1];
                    coefficients[0] = scale;
                    monomial = new ReflectArg(field, coefficients);
                }
                quotient = quotient.addOrSubtract(monomial);
                if (degreeDiff < 0) {
                    throw new IllegalArgumentException();
                }
                if (scale == 0) {
                    product = ((GaloisField) rLast.field).zero;
                } else {
                    // Scales rLast and appends degreeDiff trailing zeros, which shifts it up by
                    // degreeDiff powers of x.
                    int length = ((int[]) rLast.coefficients).length;
                    int[] coefficients = new int[degreeDiff + length];
                    for (int i = 0; i < length; i++) {
                        coefficients[i] = ((GaloisField) rLast.field).multiply(((int[]) rLast.coefficients)[i], scale);
                    }
                    product = new ReflectArg((GaloisField) rLast.field, coefficients);
                }
            }
            if (!((GaloisField) quotient.field).equals((GaloisField) t.field)) {
                throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
            }
            ReflectArg quotientTimesT;
            // Schoolbook polynomial product. In GF(2^m), addition is XOR, so ^= sums the partial
            // products; lengths 2 and 3 give a product of length 4.
            if (!quotient.isZero() && !t.isZero()) {
                int[] quotientCoefficients = (int[]) quotient.coefficients;
                int quotientLength = quotientCoefficients.length;
                int[] tCoefficients = (int[]) t.coefficients;
                int tLength = tCoefficients.length;
                int[] productCoefficients = new int[quotientLength + tLength - 1];
                for (int i = 0; i < quotientLength; i++) {
                    int quotientCoefficient = quotientCoefficients[i];
                    for (int j = 0; j < tLength; j++) {
                        productCoefficients[i + j] ^= ((GaloisField) quotient.field).multiply(quotientCoefficient, tCoefficients[j]);
                    }
                }
                quotientTimesT = new ReflectArg((GaloisField) quotient.field, productCoefficients);
            } else {
                quotientTimesT = ((GaloisField) quotient.field).zero;
            }
            // Subtraction equals addition in this field, so this computes quotient·t − tLast.
            ReflectArg newT = quotientTimesT.addOrSubtract(tLast);
            // The remainder must end below the divisor's degree; otherwise the loop invariant is
            // broken.
            if (r.degree() >= rLast.degree()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial? r: " + r
                        + ", rLast: " + rLast);
            }
            // Shifts the pairs one step: the remainder becomes the next divisor and the old
            // divisor the next dividend.
            tLast = t;
            t = newT;
            next = r;
            r = rLast;
        }
        // sigmaTilde(0) is the value divided out below, so zero makes normalization impossible.
        int sigmaTildeAtZero = t.getCoefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new CorrectionException("sigmaTilde(0) was zero");
        }
        ReflectArg[] sigmaOmega = new ReflectArg[2];
        // Dividing both polynomials by the same constant makes sigma's constant term 1 and keeps
        // omega's ratio to sigma unchanged.
        int inverse = field.inverse(sigmaTildeAtZero);
        sigmaOmega[0] = t.multiply(inverse);
        sigmaOmega[1] = rLast.multiply(inverse);
        ReflectArg sigma = sigmaOmega[0];
        ReflectArg omega = sigmaOmega[1];
        // The locator's degree equals the number of errors to be found.
        int numErrors = sigma.degree();
        int[] errorLocations;
        if (numErrors == 1) {
            // For sigma = 1 + c·x the only root is 1/c, so the error location is c itself, read
            // directly without a search.
            errorLocations = new int[]{sigma.getCoefficient(1)};
        } else {
            errorLocations = new int[numErrors];
            int found = 0;
            // Chien search: every nonzero field element is tried, and each root's inverse is an
            // error location; the scan stops once numErrors are found.
            for (int i = 1; i < field.size && found < numErrors; i++) {
                if (sigma.evaluate(i) == 0) {
                    errorLocations[found] = field.inverse(i);
                    found++;
                }
            }
            // Fewer roots than the degree means the word cannot be corrected.
            if (found != numErrors) {
                throw new CorrectionException("Error locator degree does not match number of roots");
            }
        }
        int count = errorLocations.length;
        int[] errorMagnitudes = new int[count];
        // Forney's formula: each magnitude is omega(Xi^-1) divided by the product over j ≠ i of (1
        // + Xj·Xi^-1).
        for (int i = 0; i < count; i++) {
            int xiInverse = field.inverse(errorLocations[i]);
            int denominator = 1;
            for (int j = 0; j < count; j++) {
                if (i != j) {
                    int term = field.multiply(errorLocations[j], xiInverse);
                    // Toggling the low bit is XOR with 1, which adds 1 in GF(2^m): a term of 6
                    // becomes 7 and 7 becomes 6.
                    int termPlusOne = (term & 1) == 0 ? term | 1 : term & ~1;
                    denominator = field.multiply(denominator, termPlusOne);
                }
            }
            int magnitude = errorMagnitudes[i] = field.multiply(omega.evaluate(xiInverse), field.inverse(denominator));
            // When generatorBase is not zero, the magnitude is also multiplied by Xi^-1.
            if (field.generatorBase != 0) {
                errorMagnitudes[i] = field.multiply(magnitude, xiInverse);
            }
        }
        for (int i = 0; i < errorLocations.length; i++) {
            int lastIndex = received.length - 1;
            int location = errorLocations[i];
            // Zero has no logarithm, so it cannot be a location.
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            // The log of the location gives a power counted from the last symbol: with 10 symbols
            // and log 3, the error is at index 6.
            int position = lastIndex - field.logTable[location];
            // A negative index means the location lies beyond the codeword.
            if (position < 0) {
                throw new CorrectionException("Bad error location");
            }
            // Corrects the caller's array in place by XOR with the magnitude.
            received[position] ^= errorMagnitudes[i];
        }
        return errorLocations.length;
    }

    @Override
    public final void setQuery(String query) {
        // Treating empty text as null makes "" and null count as the same query.
        if (TextUtils.isEmpty(query)) {
            query = null;
        }
        String current = ((CountryCodesActivity) this.target).searchQuery;
        // Returns early when the query is unchanged, so the country list is filtered only on a
        // real change.
        if (current == null && query == null) {
            return;
        }
        if (current != null && current.equals(query)) {
            return;
        }
        CountryCodesActivity activity = (CountryCodesActivity) this.target;
        activity.searchQuery = query;
        activity.filterCountries();
    }

    public final void hideView(View view) {
        // 8 is View.GONE; the view is hidden only while it has a parent, but the holder's state is
        // reset to 0 either way.
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((AccountDropdownHolder2) this.target).setState(0);
    }

    @Override
    public final void clearQuery() {
        AccountActivityListActivity activity = (AccountActivityListActivity) this.target;
        // Clears the stored search before the transactions fragment is shown again.
        activity.searchQuery = null;
        activity.showTransactionsFragment();
    }

    @Override
    public final void handleResult(Object result) {
        switch (this.kind) {
            case 9: {
                // result must be a List of file names. A file is deleted only when its name is not
                // in that list and its version differs from the current one; either condition
                // alone keeps it.
                FileCleaner cleaner = (FileCleaner) this.target;
                List keepNames = (List) result;
                int currentVersion = cleaner.versionSource.version();
                for (File file : (ArrayList<File>) cleaner.listEntries()) {
                    if (!keepNames.contains(file.getName()) && FileCleaner.versionOf(file) != currentVersion) {
                        FileCleaner.delete(file);
                    }
                }
                return;
            }
            case 23: {
                BalanceFragment fragment = (BalanceFragment) this.target;
                int state = BalanceFragment.STATE_IDLE;
                fragment.startTransactionTask();
                return;
            }
            default: {
                // Every kind other than 9 and 23 expects a BuyGoodsFragment target.
                BuyGoodsFragment fragment = (BuyGoodsFragment) this.target;
                LookupRequest lookup = BuyGoodsFragment.pendingLookup;
                fragment.runPrecheck();
                return;
            }
        }
    }

    @Override
    public final InsetsSnapshot applyWindowInsets(View view, InsetsSnapshot insets) {
        InsetNavigationView layout = (InsetNavigationView) this.target;
        // The Rect is created on first use and then reused for each later insets update.
        if (layout.insets == null) {
            layout.insets = new Rect();
        }
        ((InsetNavigationView) this.target).insets.set(insets.left(), insets.top(), insets.right(), insets.bottom());
        NavMenuPresenter presenter = ((NavigationView) (InsetNavigationView) this.target).x;
        int topInset = insets.top();
        // The menu's top padding is recomputed only when the top inset changes.
        if (presenter.topInset != topInset) {
            presenter.topInset = topInset;
            // The inset is applied only when the header is empty and applyTopInset is set: a top
            // inset of 24 gives padding 24, while a header with any child gives 0.
            int paddingTop = presenter.headerLayout.getChildCount() > 0 || !presenter.applyTopInset ? 0 : presenter.topInset;
            View menuView = presenter.menuView;
            menuView.setPadding(0, paddingTop, 0, menuView.getPaddingBottom());
        }
        View menuView = presenter.menuView;
        // Bottom padding follows the bottom inset on every call, unlike the top padding above.
        menuView.setPadding(0, menuView.getPaddingTop(), 0, insets.bottom());
        InsetsHelper.dispatch(presenter.headerLayout, insets);
        View navigationView = (InsetNavigationView) this.target;
        InsetsCompat impl = insets.impl;
        // Drawing is skipped when there are no system insets or no foreground drawable to paint
        // into them.
        navigationView.setWillNotDraw(impl.systemInsets().equals(InsetValues.EMPTY) || ((InsetNavigationView) this.target).insetForeground == null);
        ((InsetNavigationView) this.target).postInvalidateOnAnimation();
        return impl.consumed();
    }

    @Override
    public final Task resolveTrue(Object result) {
        return com.bumptech.glide.d_2.N(Boolean.TRUE);
    }

    @Override
    public final void onError(Exception error) {
        switch (this.kind) {
            // Only kind 26 reacts, re-running the load whatever the error was; other kinds ignore
            // failures.
            case 26: {
                LoadCardFragment fragment = (LoadCardFragment) this.target;
                String message = LoadCardFragment.pendingMessage;
                fragment.executeLoad();
                return;
            }
            default:
                return;
        }
    }

    public final void registerListener(EventObserver observer) {
        k0_2 client = (k0_2) this.target;
        ArrayList listeners = client.c;
        i0_2 wrapper;
        // Duplicate checks and insertion happen under one lock, so an observer is wrapped and
        // added at most once; a repeated registration returns without changes.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                if (observer.equals(((Pair) listeners.get(i)).first)) {
                    return;
                }
            }
            wrapper = new i0_2(observer);
            listeners.add(new Pair(observer, wrapper));
        }
        // The lock is released before the remote call. If the service handle is absent or throws
        // one of the listed exceptions, registration is queued on the client instead.
        if (client.f != null) {
            try {
                client.f.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                // falls back to the queued registration below
            }
        }
        client.c(new Z_2(client, wrapper));
    }

    @Override
    public final void noop() {
    }

    public final void checkAppForeground() {
        SessionManager manager = (SessionManager) this.target;
        // Must run on the measurement worker thread.
        manager.checkOnWorkerThread();
        MeasurementCore core = (MeasurementCore) manager.host;
        MeasurementPrefs prefs = core.prefs;
        MeasurementCore.checkPrefs(prefs);
        if (prefs.isSessionTimedOut(System.currentTimeMillis())) {
            MeasurementPrefs currentPrefs = core.prefs;
            MeasurementCore.checkPrefs(currentPrefs);
            currentPrefs.newSessionPending.set(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. A session starts now only in the
            // foreground; otherwise the pending flag stays set, and the next updateSessionState
            // call starts it.
            if (info.importance == 100) {
                MeasurementLogger logger = core.logger;
                MeasurementCore.checkLogger(logger);
                logger.verbose.log("Detected application was in foreground");
                this.startSession(System.currentTimeMillis());
            }
        }
    }

    @Override
    public final void onEvent(String name, Bundle params) {
        BreadcrumbSink sink = (BreadcrumbSink) this.target;
        if (sink != null) {
            try {
                // The marker prefix and JSON form one string; elapsed is milliseconds since the
                // core's start time, and the work is submitted to the core's executor rather than
                // done on the caller's thread.
                String message = "$A$:" + buildEventJson(name, params);
                CrashCore core = sink.core;
                long elapsed = System.currentTimeMillis() - core.startTime;
                core.worker.executor.submit(new BreadcrumbTask(core, elapsed, message, 0));
            } catch (JSONException e) {
                // events that cannot be serialized are skipped
            }
        }
    }

    public final void updateSessionState(boolean flag, long time) {
        SessionManager manager = (SessionManager) this.target;
        manager.checkOnWorkerThread();
        manager.checkInitialized();
        MeasurementCore core = (MeasurementCore) manager.host;
        MeasurementPrefs prefs = core.prefs;
        MeasurementCore.checkPrefs(prefs);
        // The timeout is tested before this call's time is stored as the last active time.
        boolean timedOut = prefs.isSessionTimedOut(time);
        MeasurementPrefs currentPrefs = core.prefs;
        if (timedOut) {
            MeasurementCore.checkPrefs(currentPrefs);
            currentPrefs.newSessionPending.set(true);
            // A timed-out session marks a new session as pending and resets the id store.
            core.idStore().reset();
        }
        MeasurementCore.checkPrefs(currentPrefs);
        currentPrefs.lastActiveTime.set(time);
        // Also starts a session left pending by an earlier call, not only one that timed out here.
        if (currentPrefs.newSessionPending.get()) {
            this.startSession(time);
        }
    }

    public final void startSession(long time) {
        SessionManager manager = (SessionManager) this.target;
        manager.checkOnWorkerThread();
        MeasurementCore core = (MeasurementCore) manager.host;
        // When measurement is disabled nothing happens, and the pending flag stays set.
        if (core.isEnabled()) {
            MeasurementPrefs prefs = core.prefs;
            MeasurementCore.checkPrefs(prefs);
            prefs.lastActiveTime.set(time);
            // The logged value is time since boot, not the time argument.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            MeasurementLogger logger = core.logger;
            MeasurementCore.checkLogger(logger);
            Long elapsed = elapsedRealtime;
            logger.verbose.logValue("Session started, time", elapsed);
            // Integer division gives whole seconds: a time of 12,345,678 ms yields session id
            // 12,345.
            long sessionId = time / 1000L;
            Long boxedSessionId = sessionId;
            EventRecorder events = core.events;
            MeasurementCore.checkEvents(events);
            events.setUserProperty(time, boxedSessionId, "auto", "_sid");
            MeasurementPrefs sessionPrefs = core.prefs;
            MeasurementCore.checkPrefs(sessionPrefs);
            sessionPrefs.sessionId.set(sessionId);
            // Clearing the pending flag after storing the id stops updateSessionState from
            // starting the same session again.
            sessionPrefs.newSessionPending.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            EventRecorder sessionEvents = core.events;
            MeasurementCore.checkEvents(sessionEvents);
            sessionEvents.logEvent(time, bundle, "auto", "_s");
            String rollouts = sessionPrefs.featureRollouts.get();
            // The extra event is logged only when stored rollouts text is non-empty.
            if (!TextUtils.isEmpty(rollouts)) {
                Bundle rolloutBundle = new Bundle();
                rolloutBundle.putString("_ffr", rollouts);
                MeasurementCore.checkEvents(sessionEvents);
                sessionEvents.logEvent(time, rolloutBundle, "auto", "_ssr");
            }
        }
    }

    @Override
    public final Object provide() {
        // The target must itself be a ButtonClickListener whose result is a ProvidedValue; a null
        // result throws instead of being returned.
        ProvidedValue value = (ProvidedValue) ((ButtonClickListener) this.target).provide();
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
