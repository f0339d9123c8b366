/*
 * Provides one general holder whose behaviour depends on what a constructor placed in primary and
 * secondary, with kind recording the variant. Each method casts the two fields to the types it
 * expects, so it only works on an instance built by the matching constructor. A GaloisField
 * constructor gives a polynomial: its coefficients are held highest degree first, and evaluate,
 * scale, add2 and toString build on that layout. Other variants give a row-indexed codeword table,
 * maps guarded by synchronizing on primary, a tag-to-list registry, a cached availability lookup,
 * and load callbacks that drop results from loads that are no longer current.
 */
package app.preferences;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.WindowInsetsAnimation;
import android.view.animation.Animation;

import androidx.cardview.widget.CardView;

import app.tasks2.TaskHolder;
import app.tasks3.ConfigStore;
import app.tasks3.DashboardAdapter;

import async.SmsRetrieverTask;
import async.TaskContinuation;
import async.TaskHandle;

import availability.AvailabilityChecker;

import bitmapdecode.CountryLoadTask;
import bitmapdecode.DecodeCallback;

import bounds.RowBounds;

import clients.ApiClient;

import codeword.RowCodeword;

import collections.ListUtils;

import com.google.android.gms.internal.measurement.v;
import com.velrotro.android.ParcelPreconditions;

import component.ComponentFactory;

import core.CoreDependency;

import coroutines.CoroutineContext;

import errors.ConfigException;

import fetched.FetchedData;

import galois.GaloisField;

import inject.Provider;

import insets.InsetsValue;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import loader.CacheStrategy;
import loader.CacheStrategyImpl;
import loader.ClaimFormClickHandler;

import modelload.SmsVerifyTask;

import modules.ContextBoundService;
import modules.ContextModule;
import modules.ServiceDependency;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import persistence.ActivationTask;

import pool.BitmapRecycler;

import providers.LazyValue;

import registry.RegistryEntry;

import reports.ReportController;
import reports.SendRequest;

import rollouts.RolloutAssignment;
import rollouts.RolloutBuilder;
import rollouts.RolloutsState;

import scope.LoanEntry;

import service.ServiceImpl;

import storage.StorageHandle;

import stream.CapturingInputStream;

import util.DataOrigin;

import workrun.HomeDialogHolder;

public class ReflectArg implements com.bumptech.glide.load.data.d_2, DecodeCallback, v, LazyValue, TaskContinuation, ComponentFactory {
    public int kind;
    /**
     * Not final, and several constructors never assign it, so it stays null for kinds 11, 13 and
     * 23 and for the TaskHolder and CardView constructors.
     */
    public Object primary;
    public final Object secondary;

    /**
     * Relies on the unchecked cast to T, so any Throwable, including a checked IOException,
     * propagates unchanged without a throws clause at the call site.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * The default branch pairs a plain Object lock with a LinkedHashMap, which is the shape
     * containsId, getOrCreate and removeById expect. Kind 10 pairs an ArrayList of tags with a
     * HashMap of lists for getOrAddList and findAssignable.
     */
    public ReflectArg(int kind) {
        this.kind = kind;
        switch (kind) {
            case 10:
                primary = new ArrayList<>();
                secondary = new HashMap<>();
                return;
            case 12:
                primary = "";
                secondary = new ArrayList<>();
                return;
            case 17:
                // Initial capacity 16, load factor 0.75 and concurrency level 10.
                primary = new ConcurrentHashMap<>(16, 0.75F, 10);
                secondary = new ReferenceQueue<>();
                return;
            case 11:
            case 13:
            case 23:
                secondary = null;
                return;
            default:
                primary = new Object();
                secondary = new LinkedHashMap<>();
                return;
        }
    }
    /**
     * The ClickHandler receives this instance as its first argument and is built after primary is
     * set.
     */
    public ReflectArg(ActivationTask activationTask) {
        kind = 0;
        primary = activationTask;
        secondary = new ClickHandler(this, activationTask, 3);
    }
    /**
     * Delegates with kind 15, keeping the class in primary and the Long in secondary.
     */
    public ReflectArg(Class cls, Long l) {
        this(cls, 15, l);
    }
    /**
     * Argument order matters: this overload stores its first argument in primary, while the next
     * overload stores its first argument in secondary.
     */
    public ReflectArg(Object obj, int i, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }
    public ReflectArg(Object obj, Object obj2, int i) {
        this.kind = i;
        this.secondary = obj;
        this.primary = obj2;
    }
    public ReflectArg(StorageHandle storage, String str) {
        kind = 21;
        primary = str;
        Objects.requireNonNull(storage);
        this.secondary = storage;
    }
    public ReflectArg(TaskHolder taskHolder) {
        kind = 18;
        Objects.requireNonNull(taskHolder);
        this.secondary = taskHolder;
    }
    public ReflectArg(AvailabilityChecker secondary) {
        kind = 14;
        this.primary = new SparseIntArray();
        Preconditions.checkNotNull(secondary);
        this.secondary = secondary;
    }
    /**
     * The table has one slot per row, so with minRow 3 and maxRow 7 it holds 5 slots, and row r
     * sits at index r - minRow.
     */
    public ReflectArg(RowBounds builder) {
        kind = 28;
        primary = new RowBounds(builder);
        secondary = new RowCodeword[builder.maxRow - builder.minRow + 1];
    }
    /**
     * Rejects an empty array, then strips leading zero coefficients so the first element is the
     * highest nonzero term.
     */
    public ReflectArg(GaloisField field, int[] coefficients) {
        kind = 27;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        primary = field;
        int length = coefficients.length;
        // Arrays of length one, or with a nonzero lead, are stored as given rather than copied.
        if (length <= 1 || coefficients[0] != 0) {
            this.secondary = coefficients;
            return;
        }
        int i = 1;
        while (i < length && coefficients[i] == 0) {
            i++;
        }
        // An all-zero input such as {0,0,0} collapses to the single-element zero polynomial {0}.
        if (i == length) {
            this.secondary = new int[]{0};
            return;
        }
        // Keeps the tail from the first nonzero coefficient, so {0,0,5,1} becomes {5,1}.
        int[] iArr = new int[length - i];
        this.secondary = iArr;
        System.arraycopy(coefficients, i, iArr, 0, iArr.length);
    }
    public ReflectArg(Animation animation) {
        kind = 3;
        primary = animation;
        secondary = null;
    }
    public ReflectArg(Animator animator) {
        kind = 3;
        primary = null;
        secondary = animator;
    }
    /**
     * The lower bound goes into primary and the upper bound into secondary, the order that
     * toString case 2 prints them in.
     */
    public ReflectArg(WindowInsetsAnimation.Bounds bounds) {
        kind = 2;
        primary = InsetsValue.fromPlatform(bounds.getLowerBound());
        secondary = InsetsValue.fromPlatform(bounds.getUpperBound());
    }
    public ReflectArg(CardView cardView) {
        kind = 1;
        secondary = cardView;
    }
    /**
     * Locks on primary, the same monitor used by getOrCreate, removeById and removeByWorkSpecId,
     * so lookups never race those changes.
     */
    public final boolean containsId(AccountViewHolder AccountViewHolder) {
        boolean containsKey;
        synchronized (primary) {
            containsKey = ((Map) secondary).containsKey(AccountViewHolder);
        }
        return containsKey;
    }

    /**
     * Failure callback for a load. It reports to the handler only if the handler's current load is
     * still this task, so failures from superseded loads are silently dropped.
     */
    @Override
    public final void c(Exception exc) {
        ClaimFormClickHandler handler = (ClaimFormClickHandler) secondary;
        SmsVerifyTask smsVerifyTask = (SmsVerifyTask) primary;
        SmsVerifyTask current = handler.currentLoad;
        if (current == null || current != smsVerifyTask) {
            return;
        }
        com.bumptech.glide.load.data.e_2 fetcher = smsVerifyTask.fetcher;
        handler.callback.onFailed(handler.originalKey, exc, fetcher, fetcher.f());
    }

    /**
     * Writes value under the key string in secondary on the entry returned by copy(), and returns
     * that entry.
     */
    @Override
    public final LoanEntry d(com.google.android.gms.internal.measurement.n_2 value) {
        LoanEntry entry = ((LoanEntry) primary).copy();
        entry.set((String) secondary, value);
        return entry;
    }

    /**
     * Success callback with the same staleness check as c. When data is present, the strategy mode
     * decides whether to hold it in pendingData and reschedule, or to report it through onReady at
     * once.
     */
    @Override
    public final void e(Object obj) {
        ClaimFormClickHandler handler = (ClaimFormClickHandler) secondary;
        SmsVerifyTask smsVerifyTask = (SmsVerifyTask) primary;
        SmsVerifyTask current = handler.currentLoad;
        if (current == null || current != smsVerifyTask) {
            return;
        }
        CacheStrategy strategy = handler.helper.strategy;
        if (obj != null) {
            DataOrigin f = smsVerifyTask.fetcher.f();
            // Keep the fetched data for the disk cache when the strategy accepts its origin
            switch (((CacheStrategyImpl) strategy).mode) {
                // Mode 1 never holds the data back, so it falls through to onReady.
                case 1:
                    break;
                // For example, data whose origin is REMOTE is parked and rescheduled, while data
                // from DATA_DISK_CACHE or MEMORY_CACHE goes straight to onReady.
                case 2:
                    if (f != DataOrigin.DATA_DISK_CACHE && f != DataOrigin.MEMORY_CACHE) {
                        handler.pendingData = obj;
                        handler.callback.reschedule();
                        return;
                    }
                    break;
                // Every other mode parks only REMOTE data.
                default:
                    if (f == DataOrigin.REMOTE) {
                        handler.pendingData = obj;
                        handler.callback.reschedule();
                        return;
                    }
                    break;
            }
        }
        // A null result skips the strategy switch entirely and is reported as ready with null
        // data.
        com.bumptech.glide.load.data.e_2 fetcher = smsVerifyTask.fetcher;
        handler.callback.onReady(smsVerifyTask.sourceKey, obj, fetcher, fetcher.f(), handler.originalKey);
    }

    /**
     * Evaluates the polynomial at point i, with addition done as XOR.
     */
    public final int evaluate(int i) {
        if (i == 0) {
            return getCoefficient(0);
        }
        // At point 1 every power of x is 1, so the value is the XOR of all coefficients.
        if (i == 1) {
            int i2 = 0;
            for (int i3 : (int[]) secondary) {
                i2 ^= i3;
                GaloisField field = GaloisField.DEFAULT_FIELD;
            }
            return i2;
        }
        // Uses Horner's scheme: start from the highest coefficient, then repeatedly multiply by i
        // in the field and XOR in the next one. For {3,0,5} this gives ((3·i)^0)·i ^ 5.
        Object obj = secondary;
        int i4 = ((int[]) obj)[0];
        for (int i5 = 1; i5 < ((int[]) obj).length; i5++) {
            i4 = ((GaloisField) primary).multiply(i, i4) ^ ((int[]) secondary)[i5];
        }
        return i4;
    }

    /**
     * Does nothing unless the stream recorded an IOException. In that case the decoded bitmap is
     * first handed back to the recycler, so it is not lost, and then the error is thrown.
     */
    @Override
    public final void onResourceReady(Bitmap bitmap, BitmapRecycler recycler) {
        try {
            IOException error = ((CapturingInputStream) secondary).error;
            if (error != null) {
                if (bitmap != null) {
                    recycler.put(bitmap);
                }
                throw error;
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Each call asks both providers for their values and builds a fresh ServiceImpl from them.
     */
    @Override
    public final Object get() {
        return new ServiceImpl((CoreDependency) ((Provider) primary).get(), (CoroutineContext) ((Provider) secondary).get());
    }

    /**
     * Sets markLimit to the full buffer length while holding the task's lock.
     */
    @Override
    public final void reset() {
        CountryLoadTask countryLoadTask = (CountryLoadTask) primary;
        synchronized (countryLoadTask) {
            countryLoadTask.markLimit = countryLoadTask.buffer.length;
        }
    }

    /**
     * Builds one rollout assignment per JSON entry. The value for the entry's parameter key comes
     * from the cached config in primary first, then from the one in secondary, and is the empty
     * string if neither has it. Any JSONException while reading an entry aborts the whole parse as
     * a ConfigException.
     */
    public final RolloutsState parseRollouts(DashboardAdapter DashboardAdapter) throws ConfigException {
        String str;

        JSONArray jSONArray = DashboardAdapter.rollouts;
        long templateVersion = DashboardAdapter.templateVersion;
        HashSet hashSet = new HashSet();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String string = jSONObject.getString("rolloutId");
                JSONArray jSONArray2 = jSONObject.getJSONArray("affectedParameterKeys");
                if (jSONArray2.length() > 1) {
                    String.format("Rollout has multiple affected parameter keys.Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s", string, jSONArray2);
                }
                // Only the first affected key is used, and an empty key array yields the parameter
                // key "".
                String optString = jSONArray2.optString(0, "");
                // A missing key, or no cached config in primary, leaves str null, so the lookup
                // falls through to secondary.
                DashboardAdapter activeConfig = ((ConfigStore) primary).getCached();
                if (activeConfig != null) {
                    try {
                        str = activeConfig.configs.getString(optString);
                    } catch (JSONException e) {
                        str = null;
                    }
                } else {
                    str = null;
                }
                if (str == null) {
                    DashboardAdapter defaultConfig = ((ConfigStore) secondary).getCached();
                    str = null;
                    if (defaultConfig != null) {
                        try {
                            str = defaultConfig.configs.getString(optString);
                        } catch (JSONException ignored) {
                        }
                    }
                    if (str == null) {
                        str = "";
                    }
                }
                int version = RolloutAssignment.version;
                RolloutBuilder builder = new RolloutBuilder();
                if (string == null) {
                    throw new NullPointerException("Null rolloutId");
                }
                builder.rolloutId = string;
                String string2 = jSONObject.getString("variantId");
                if (string2 == null) {
                    throw new NullPointerException("Null variantId");
                }
                builder.variantId = string2;
                if (optString == null) {
                    throw new NullPointerException("Null parameterKey");
                }
                builder.parameterKey = optString;
                builder.parameterValue = str;
                builder.templateVersion = templateVersion;
                builder.setFlags = (byte) (builder.setFlags | 1);
                // The HashSet collects the results of build(), one per entry.
                hashSet.add(builder.build());
            } catch (JSONException e) {
                throw new ConfigException("Exception parsing rollouts metadata to create RolloutsState.", e);
            }
        }
        return new RolloutsState(hashSet);
    }

    /**
     * For non-null data this returns a combination of two tasks: flushing the report controller,
     * and sending through its sender on the runtime executor. The id in primary is passed to the
     * send only when includeId is set, and null otherwise.
     */
    @Override
    public final SmsRetrieverTask process(Object obj) {
        FetchedData data = (FetchedData) obj;
        return data == null ? com.bumptech.glide.d_2.N(null) : com.bumptech.glide.d_2.D0((List) Arrays.asList(new TaskHandle[]{ReportController.flush(((SendRequest) secondary).controller), ((SendRequest) secondary).controller.sender.send(((SendRequest) secondary).includeId ? (String) primary : null, ((SendRequest) secondary).controller.runtime.executor)}));
    }

    /**
     * Returns the codeword stored for row i. If that slot is empty, it searches outward up to 4
     * slots in each direction, checking the slot before and then the slot after at each distance.
     * For an index of 2 it checks 1, 3, 0, 4, and so on. It returns null if nothing is found, and
     * row i itself must lie between minRow and maxRow.
     */
    public final RowCodeword findNearest(int i) {
        RowCodeword codeword = ((RowCodeword[]) secondary)[toIndex(i)];
        if (codeword != null) {
            return codeword;
        }
        for (int i2 = 1; i2 < 5; i2++) {
            int index = toIndex(i) - i2;
            if (index >= 0) {
                RowCodeword before = ((RowCodeword[]) secondary)[index];
                if (before != null) {
                    return before;
                }
            }
            int index2 = toIndex(i) + i2;
            if (index2 < ((RowCodeword[]) secondary).length) {
                RowCodeword after = ((RowCodeword[]) secondary)[index2];
                if (after != null) {
                    return after;
                }
            }
        }
        return null;
    }

    /**
     * Because coefficients are held highest degree first, degree i lives at index length - 1 - i.
     * For {5,1}, getCoefficient(0) is 1 and getCoefficient(1) is 5.
     */
    public final int getCoefficient(int i) {
        Object obj = secondary;
        return ((int[]) obj)[((int[]) obj).length - 1 - i];
    }

    /**
     * The zero polynomial {0} reports degree 0.
     */
    public final int degree() {
        return ((int[]) secondary).length - 1;
    }

    /**
     * Synchronized on this instance. It records each tag once in primary, keeping first-use order,
     * and returns the live list stored in the map, so later additions by callers are seen by
     * findAssignable.
     */
    public final synchronized List getOrAddList(String tag) {
        if (!((List) primary).contains(tag)) {
            ((List) primary).add(tag);
        }
        List list = (List) ((Map) secondary).get(tag);
        if (list == null) {
            list = new ArrayList();
            ((Map) secondary).put(tag, list);
        }
        return list;
    }

    /**
     * Walks the tags in their recorded order. For each entry whose sourceClass accepts messageType
     * and whose targetClass is a subtype of parentType, it collects the targetClass once, in
     * first-found order.
     */
    public final synchronized ArrayList findAssignable(Class<?> messageType, Class<?> parentType) {
        ArrayList arrayList = new ArrayList();
        for (String str : (List<String>) primary) {
            List list = (List) ((Map) secondary).get(str);
            if (list == null) {
                continue;
            }
            for (RegistryEntry entry : (List<RegistryEntry>) list) {
                if (entry.sourceClass.isAssignableFrom(messageType) && parentType.isAssignableFrom(entry.targetClass) && !arrayList.contains(entry.targetClass)) {
                    arrayList.add(entry.targetClass);
                }
            }
        }
        return arrayList;
    }

    /**
     * Converts an absolute row number to a table index, for example row 12 with minRow 10 becomes
     * index 2.
     */
    public final int toIndex(int i) {
        return i - ((RowBounds) primary).minRow;
    }

    /**
     * Since the GaloisField constructor strips leading zeros, only the single-element zero
     * polynomial has a zero first element.
     */
    public final boolean isZero() {
        return ((int[]) secondary)[0] == 0;
    }
    /**
     * Multiplies every coefficient by i in the field. Passing 0 returns the field's shared zero
     * polynomial, and passing 1 returns this same instance without allocating.
     */
    public final ReflectArg scale(int i) {
        if (i == 0) {
            return ((GaloisField) primary).zero;
        }
        if (i == 1) {
            return this;
        }
        int length = ((int[]) secondary).length;
        int[] iArr = new int[length];
        for (int i2 = 0; i2 < length; i2++) {
            iArr[i2] = ((GaloisField) primary).multiply(((int[]) secondary)[i2], i);
        }
        return new ReflectArg((GaloisField) primary, iArr);
    }
    /**
     * Adds two polynomials over the same field by XOR, and throws if the fields differ. A zero
     * operand returns the other operand itself.
     */
    public final ReflectArg add2(ReflectArg ReflectArg) {
        if (!((GaloisField) primary).equals((GaloisField) ReflectArg.primary)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return ReflectArg;
        }
        if (ReflectArg.isZero()) {
            return this;
        }
        int[] iArr = (int[]) secondary;
        int[] iArr2 = (int[]) ReflectArg.secondary;
        // Swaps so iArr is the longer array. When both have equal length the swap still happens,
        // which does not change the result.
        if (iArr.length <= iArr2.length) {
            int[] iArr3 = iArr;
            iArr = iArr2;
            iArr2 = iArr3;
        }
        int[] iArr4 = new int[iArr.length];
        // The excess high-order terms of the longer array are copied unchanged, and the remaining
        // terms are XORed pairwise. For example, {1,2,3} + {4,5} gives {1,2^4,3^5}. Equal leading
        // terms cancel, and the constructor then strips the resulting zeros, so {3,1} + {3,2}
        // becomes {3}.
        int length = iArr.length - iArr2.length;
        System.arraycopy(iArr, 0, iArr4, 0, length);
        for (int i = length; i < iArr.length; i++) {
            iArr4[i] = iArr2[i - length] ^ iArr[i];
        }
        return new ReflectArg((GaloisField) primary, iArr4);
    }
    /**
     * Returns the removed holder, or null if no holder is stored for the id.
     */
    public final HomeDialogHolder removeById(AccountViewHolder AccountViewHolder) {
        HomeDialogHolder homeDialogHolder;
        ParcelPreconditions.checkNotNull(AccountViewHolder, "id");
        synchronized (primary) {
            homeDialogHolder = (HomeDialogHolder) ((Map) secondary).remove(AccountViewHolder);
        }
        return homeDialogHolder;
    }
    /**
     * Matches are copied into a separate map first and removed afterwards, so the backing map is
     * never changed while its entrySet is being iterated. The returned list follows the map's
     * iteration order and is empty when nothing matches.
     */
    public final List removeByWorkSpecId(String str) {
        List list;
        ParcelPreconditions.checkNotNull(str, "workSpecId");
        synchronized (primary) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) secondary).entrySet()) {
                if (ParcelPreconditions.areEqual(((AccountViewHolder) entry.getKey()).workSpecId, str)) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
            for (AccountViewHolder id : (Set<AccountViewHolder>) linkedHashMap.keySet()) {
                ((Map) secondary).remove(id);
            }
            list = ListUtils.toList(linkedHashMap.values());
        }
        return list;
    }
    @Override
    public String toString() {
        switch(kind) {
            case 2:
                return "Bounds{lower=" + ((InsetsValue) primary) + " upper=" + ((InsetsValue) secondary) + "}";
            // Prints nonzero terms from highest degree down. Each coefficient is written as a
            // power of the field generator, using logTable: a log of 0 prints "1", a log of 1
            // prints "a", and any other log k prints "a^k".
            case 27:
                if (isZero()) {
                    return "0";
                }
                StringBuilder sb = new StringBuilder(degree() * 8);
                for (int degree = degree(); degree >= 0; degree--) {
                    int coefficient = getCoefficient(degree);
                    if (coefficient != 0) {
                        if (coefficient < 0) {
                            if (degree == degree()) {
                                sb.append("-");
                            } else {
                                sb.append(" - ");
                            }
                            coefficient = -coefficient;
                        } else if (sb.length() > 0) {
                            sb.append(" + ");
                        }
                        // A coefficient of 1 is omitted except on the constant term, so 1·x^2
                        // prints as "x^2".
                        if (degree == 0 || coefficient != 1) {
                            GaloisField field = (GaloisField) primary;
                            if (coefficient == 0) {
                                field.getClass();
                                throw new IllegalArgumentException();
                            }
                            int i = field.logTable[coefficient];
                            if (i == 0) {
                                sb.append('1');
                            } else if (i == 1) {
                                sb.append('a');
                            } else {
                                sb.append("a^");
                                sb.append(i);
                            }
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                sb.append('x');
                            } else {
                                sb.append("x^");
                                sb.append(degree);
                            }
                        }
                    }
                }
                return sb.toString();
            // Prints one line per slot. Empty slots show only the index, and filled slots show the
            // index, the row number and the value, each right-aligned to width 3.
            case 28:
                Formatter formatter = new Formatter();
                RowCodeword[] codewords = (RowCodeword[]) secondary;
                int length = codewords.length;
                int i2 = 0;
                for (int i3 = 0; i3 < length; i3++) {
                    RowCodeword codeword = codewords[i3];
                    if (codeword == null) {
                        formatter.format("%3d:    |   %n", Integer.valueOf(i2));
                        i2++;
                    } else {
                        formatter.format("%3d: %3d|%3d%n", Integer.valueOf(i2), Integer.valueOf(codeword.rowNumber), Integer.valueOf(codeword.value));
                        i2++;
                    }
                }
                String formatter2 = formatter.toString();
                formatter.close();
                return formatter2;
            default:
                return super.toString();
        }
    }

    /**
     * The arguments are in left, top, right, bottom order. Each one is added to the matching side
     * of the card's r before being passed on.
     */
    public final void setPadding(int i, int i2, int i3, int i4) {
        ((CardView) secondary).s.set(i, i2, i3, i4);
        Object obj = secondary;
        CardView.a((CardView) obj, ((CardView) obj).r.left + i, ((CardView) obj).r.top + i2, ((CardView) obj).r.right + i3, ((CardView) obj).r.bottom + i4);
    }
    /**
     * Under the shared lock, creates and stores a holder on the first request for an id. Later
     * calls with an equal id get that same instance.
     */
    public final HomeDialogHolder getOrCreate(AccountViewHolder AccountViewHolder) {
        HomeDialogHolder holder;
        synchronized (primary) {
            Map map = (Map) secondary;
            Object obj = map.get(AccountViewHolder);
            if (obj == null) {
                obj = new HomeDialogHolder(AccountViewHolder);
                map.put(AccountViewHolder, obj);
            }
            holder = (HomeDialogHolder) obj;
        }
        return holder;
    }

    /**
     * Caches the outcome per minimum version in the SparseIntArray, with -1 marking a cache miss.
     * For example, with the cache holding {12: 0}, a request for version 10 finds version 12
     * cached as 0, returns 0 without calling the checker, and stores 10 → 0.
     */
    public final int resolveFromCache(Context context, ApiClient connectionResult) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(connectionResult);
        int minVersion = connectionResult.getMinVersion();
        SparseIntArray cache = (SparseIntArray) primary;
        int result;
        synchronized (cache) {
            result = cache.get(minVersion, -1);
        }
        if (result == -1) {
            SparseIntArray sparseIntArray = (SparseIntArray) primary;
            synchronized (sparseIntArray) {
                // A higher cached version that was available means this one is available too
                result = 0;
                int i3 = 0;
                while (true) {
                    if (i3 >= sparseIntArray.size()) {
                        result = -1;
                        break;
                    }
                    int keyAt = sparseIntArray.keyAt(i3);
                    if (keyAt > minVersion && sparseIntArray.get(keyAt) == 0) {
                        break;
                    }
                    i3++;
                }
                // Only when no higher version has a cached 0 does it fall back to the checker.
                // Whatever result it ends with is stored under minVersion so later calls hit the
                // cache.
                if (result == -1) {
                    result = ((AvailabilityChecker) secondary).check(context, minVersion);
                }
                sparseIntArray.put(minVersion, result);
                return result;
            }
        }
        return result;
    }

    /**
     * Throws if the owner's context is null. Otherwise it asks the lazy value in secondary for its
     * dependency each time it is called.
     */
    @Override
    public final Object provide() {
        Context context = ((ContextModule) primary).owner.context;
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return new ContextBoundService(context, (ServiceDependency) ((LazyValue) secondary).provide());
    }
}
