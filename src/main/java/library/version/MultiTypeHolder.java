package library.version;

import style.DialogClickListener2;

import loader.LoaderHelper;

import connection.ConfirmClickListener;

import parcel.ApiClient;
import parcel.ResendTimer;

import resource.TransactionsFragment;

import insets.InsetsBuilder;
import insets.InsetsBuilder29;
import insets.InsetsBuilder30;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EdgeEffect;

import androidx.datastore.preferences.protobuf.F_2;
import androidx.datastore.preferences.protobuf.g0_2;
import androidx.datastore.preferences.protobuf.i_2;
import androidx.lifecycle.A_2;

import com.renlelix.contacts.ContactsListFragment;
import com.google.android.gms.internal.measurement.S1_2;
import com.velrotro.android.ParcelPreconditions;

import panel.PanelHost;

import edge.DashboardAdapter;
import edge.EdgeEffectPull;

import menu.CardSaveTask;
import menu.WesternUnionFormFragment;
import menu.FieldClickListener;
import menu.CountryLoadTask;

import toolbar.BillState;
import toolbar.MenuController;
import toolbar.PinChangeClickListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import analytics.AccountViewHolder;
import analytics.ConsentType;
import analytics.DynamiteService;
import analytics.EventInterceptor;
import analytics.EventItem;
import analytics.LoadTargetSavingsTask;
import analytics.LogChannel;
import analytics.OfferItem;

import callback.HolderBinding;
import chart.ChartView;
import chartdata.ChartDataSet;
import chartdata.ChartEntry;
import chartutil.DpConverter;
import chartutil.SelectionDetail;
import check.Preconditions;
import client.ServiceClient;
import client.ServiceProxy;
import collection.CompactMap;
import highlight.HighlightPoint;
import app.update.ipc.BaseProxy;
import ipc.ParcelUtil;
import provider.ChartDataProvider;
import remote.RemoteCall;
import sms.SmsApiClient;
import sms.SmsParcelUtil;
import sms.SmsResultCallback;
import sms.SmsRetrieverClient;
import sms.SmsServiceProxy;
import tasks.TaskCompletion;
import wrapper.ObjectWrapper;

/**
 * One class serving many roles. The type code chosen by the constructor fixes what the delegate
 * holds, and each method casts the delegate to the one type it needs. Calling a method that does
 * not match the type code throws ClassCastException.
 */
public class MultiTypeHolder implements WesternUnionFormFragment, CountryLoadTask, PinChangeClickListener, DialogClickListener2,
        A_2, BillState, RemoteCall, ConfirmClickListener, EventInterceptor {
    public final Object delegate;
    public final int type;
    public static volatile MultiTypeHolder instance;

    /**
     * Type codes 7, 16, 17 and 27 build specific delegates; any other code gets an empty HashSet.
     * The second argument is not read.
     */
    public MultiTypeHolder(int initial, int ignored) throws IOException, ClassNotFoundException, NoSuchAlgorithmException, InvalidKeySpecException {
        this.type = initial;
        if (this.type != 7) {
            if (this.type != 27) {
                if (this.type != 16) {
                    if (this.type != 17) {
                        this.delegate = new HashSet<>();
                        return;
                    }
                    this.delegate = new ArrayDeque<>();
                    return;
                }
                // The bundled key file holds the RSA modulus followed by the exponent
                InputStream stream = getClass().getResourceAsStream("/assets/public_app_vooma_live.key");
                ObjectInputStream oos = new ObjectInputStream(new BufferedInputStream(stream));
                // Any read or key-building failure is rethrown as a RuntimeException. The stream
                // is closed in every case.
                try {
                    BigInteger modulus = (BigInteger) oos.readObject();
                    BigInteger exponent = (BigInteger) oos.readObject();
                    RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
                    this.delegate = KeyFactory.getInstance("RSA").generatePublic(keySpec);
                } catch (Exception e) {
                    throw new RuntimeException("Spurious serialisation error", e);
                } finally {
                    oos.close();
                }
                return;
            }
            this.delegate = new EnumMap<ConsentType, AccountViewHolder>(ConsentType.class);
            return;
        }
        // Picks the insets builder matching the running API level: 30 and up, then 29, then a
        // fallback for older releases.
        if (Build.VERSION.SDK_INT >= 30) {
            this.delegate = new InsetsBuilder30();
        } else if (Build.VERSION.SDK_INT >= 29) {
            this.delegate = new InsetsBuilder29();
        } else {
            this.delegate = new InsetsBuilder();
        }
    }

    /**
     * The distance query exists only from API 31. Older releases always report 0.
     */
    public static float getEdgeDistance(EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return DashboardAdapter.getDistance(effect);
        }
        return 0.0f;
    }

    /**
     * From API 31 the platform reports how much of the pull it consumed. Earlier releases only
     * apply the pull, so the whole delta is returned as consumed.
     */
    public static float onEdgePull(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return DashboardAdapter.onPullDistance(effect, deltaDistance, displacement);
        }
        EdgeEffectPull.pull(effect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * The group is written as a start tag with wire type 3, then the message body, then an end tag
     * with wire type 4 for the same field number. The two tags must match, or a reader cannot find
     * where the group ends.
     */
    public final void writeGroup(int fieldNumber, g0_2 schema, Object value) {
        androidx.datastore.preferences.protobuf.q_2 writer = (androidx.datastore.preferences.protobuf.q_2) this.delegate;
        androidx.datastore.preferences.protobuf.b_2 message = (androidx.datastore.preferences.protobuf.b_2) value;
        // Start-group tag, message body, end-group tag
        writer.u2(fieldNumber, 3);
        schema.j(message, writer.a);
        writer.u2(fieldNumber, 4);
    }

    public final void writeInt32(int fieldNumber, int value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).o2(fieldNumber, value);
    }

    public final void writeInt64(int fieldNumber, long value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).x2(fieldNumber, value);
    }

    public final void writeGroupField(int fieldNumber, g0_2 schema, Object value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).q2(fieldNumber, (androidx.datastore.preferences.protobuf.b_2) value, schema);
    }

    public final void writeFixed32(int fieldNumber, int value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).k2(fieldNumber, value);
    }

    public final void writeFixed64(int fieldNumber, long value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).m2(fieldNumber, value);
    }

    /**
     * ZigZag encoding makes small negative numbers produce short varints. For example 0→0, -1→1,
     * 1→2, -2→3. The arithmetic shift by 31 spreads the sign bit across the whole word.
     */
    public final void writeSInt32(int fieldNumber, int value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).v2(fieldNumber, (value << 1) ^ (value >> 31));
    }

    /**
     * Same ZigZag mapping for 64 bits, using a shift by 63. For example -3→5 and 3→6.
     */
    public final void writeSInt64(int fieldNumber, long value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).x2(fieldNumber, (value << 1) ^ (value >> 63));
    }

    public final void writeUInt32(int fieldNumber, int value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).v2(fieldNumber, value);
    }

    public final void writeUInt64(int fieldNumber, long value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).x2(fieldNumber, value);
    }

    // Reads all key/value rows from the provider; returns an empty map when nothing can be read
    public final Object readContentMap() {
        // Returns an empty map when the provider is unavailable, the cursor is null, the query
        // fails remotely, or rows cannot all be read. The client is released on every path.
        S1_2 inspector = (S1_2) this.delegate;
        ContentResolver resolver = inspector.a;
        Uri uri = inspector.b;
        ContentProviderClient client = resolver.acquireUnstableContentProviderClient(uri);
        if (client == null) {
            return Collections.emptyMap();
        }
        try {
            Cursor cursor = client.query(uri, S1_2.j, null, null, null);
            if (cursor == null) {
                return Collections.emptyMap();
            }
            Map map;
            try {
                int count = cursor.getCount();
                if (count == 0) {
                    map = Collections.emptyMap();
                } else {
                    Map newMap;
                    // Small results, up to 256 rows, use the compact map. Larger ones use a
                    // HashMap with capacity equal to the row count and load factor 1.0, so it
                    // never rehashes while filling.
                    if (count <= 256) {
                        newMap = new CompactMap(count);
                    } else {
                        newMap = new HashMap(count, 1.0f);
                    }
                    while (cursor.moveToNext()) {
                        String key = cursor.getString(0);
                        String value = cursor.getString(1);
                        newMap.put(key, value);
                    }
                    // If iteration stopped before the end, the partial map is dropped and an empty
                    // one is returned instead.
                    if (cursor.isAfterLast()) {
                        map = newMap;
                    } else {
                        map = Collections.emptyMap();
                    }
                }
            } catch (Throwable th2) {
                try {
                    cursor.close();
                } catch (Throwable th3) {
                    th2.addSuppressed(th3);
                }
                throw th2;
            }
            cursor.close();
            return map;
        } catch (RemoteException e) {
            return Collections.emptyMap();
        } finally {
            client.release();
        }
    }

    /**
     * loggerType is 1-based. Values 1, 2, 4 and 5 pick a specific channel, and everything else,
     * including 3, takes the default channel. For types 2 and 5, the logging flag wins over the
     * second-tap flag.
     */
    public final void logEvent(int loggerType, String eventName, List parameters, boolean isLogEvent, boolean isSecondTap) {
        LogChannel logger;
        switch (loggerType - 1) {
            case 0: {
                OfferItem offerItem = ((EventItem) ((DynamiteService) this.delegate).core).offerItem;
                EventItem.checkActive(offerItem);
                logger = offerItem.levelOneLog;
                break;
            }
            case 1: {
                if (isLogEvent) {
                    OfferItem offerItem = ((EventItem) ((DynamiteService) this.delegate).core).offerItem;
                    EventItem.checkActive(offerItem);
                    logger = offerItem.levelTwoFlagLog;
                } else if (!isSecondTap) {
                    OfferItem offerItem = ((EventItem) ((DynamiteService) this.delegate).core).offerItem;
                    EventItem.checkActive(offerItem);
                    logger = offerItem.levelTwoPlainLog;
                } else {
                    OfferItem offerItem = ((EventItem) ((DynamiteService) this.delegate).core).offerItem;
                    EventItem.checkActive(offerItem);
                    logger = offerItem.levelTwoLog;
                }
                break;
            }
            default: {
                OfferItem offerItem = ((EventItem) ((DynamiteService) this.delegate).core).offerItem;
                EventItem.checkActive(offerItem);
                logger = offerItem.defaultLog;
                break;
            }
            case 3: {
                OfferItem offerItem = ((EventItem) ((DynamiteService) this.delegate).core).offerItem;
                EventItem.checkActive(offerItem);
                logger = offerItem.levelFourLog;
                break;
            }
            case 4: {
                if (isLogEvent) {
                    OfferItem offerItem = ((EventItem) ((DynamiteService) this.delegate).core).offerItem;
                    EventItem.checkActive(offerItem);
                    logger = offerItem.levelFiveFlagLog;
                } else if (!isSecondTap) {
                    OfferItem offerItem = ((EventItem) ((DynamiteService) this.delegate).core).offerItem;
                    EventItem.checkActive(offerItem);
                    logger = offerItem.levelFivePlainLog;
                } else {
                    OfferItem offerItem = ((EventItem) ((DynamiteService) this.delegate).core).offerItem;
                    EventItem.checkActive(offerItem);
                    logger = offerItem.levelFiveLog;
                }
                break;
            }
        }
        // One to three parameters go to the matching overload. An empty list or more than three
        // logs the event name alone. For two parameters, the first one comes before the name.
        switch (parameters.size()) {
            case 1:
                logger.logOne(eventName, parameters.get(0));
                break;
            case 2:
                logger.logTwo(parameters.get(0), eventName, parameters.get(1));
                break;
            case 3:
                logger.logThree(eventName, parameters.get(0), parameters.get(1), parameters.get(2));
                break;
            default:
                logger.log(eventName);
                break;
        }
    }

    /**
     * Unknown codes leave the value UNSET. Codes -20 and 0 both map to API. Any existing entry for
     * the type is overwritten.
     */
    public final void setConsentFromCode(ConsentType consentType, int codeGsmsdk) {
        AccountViewHolder consent = AccountViewHolder.UNSET;
        switch (codeGsmsdk) {
            case -30:
                consent = AccountViewHolder.TCF;
                break;
            case -20:
                consent = AccountViewHolder.API;
                break;
            case -10:
                consent = AccountViewHolder.MANIFEST;
                break;
            case 0:
                consent = AccountViewHolder.API;
                break;
            case 30:
                consent = AccountViewHolder.INITIALIZATION;
                break;
        }
        ((EnumMap) this.delegate).put(consentType, consent);
    }

    public final void putConsent(ConsentType consentType, AccountViewHolder consent) {
        ((EnumMap) this.delegate).put(consentType, consent);
    }

    /**
     * Collects the pixel y of each data set's entry at xIndex, then returns the data set index
     * closest to touchY. It returns -2147483647 when no candidate qualifies.
     */
    public int findClosestIndex(int xIndex, float touchY) {
        List coordinates = new ArrayList();
        float[] valsForTouch = new float[2];
        int i = 0;
        while (i < ((ChartDataProvider) this.delegate).getData().getDataSetCount()) {
            ChartDataSet dataSet = ((ChartDataProvider) this.delegate).getData().getDataSet(i);
            dataSet.getClass();
            ChartEntry entries = dataSet.findEntry(xIndex);
            float yValue = (entries == null || entries.xIndex != xIndex) ? Float.NaN : entries.value;
            if (yValue != Float.NaN) {
                valsForTouch[1] = yValue;
                ((ChartView) ((ChartDataProvider) this.delegate)).transformer.valuesToPixels(valsForTouch);
                if (!Float.isNaN(valsForTouch[1])) {
                    coordinates.add(new SelectionDetail(valsForTouch[1], i, dataSet));
                }
            }
            i++;
        }
        int axis = DpConverter.getMinimumDistance(coordinates, touchY, 1) < DpConverter.getMinimumDistance(coordinates, touchY, 2) ? 1 : 2;
        // Sentinel meaning "no match". Callers compare against this same value.
        int index = -2147483647;
        float lowestDistance = Float.MAX_VALUE;
        for (i = 0; i < coordinates.size(); i++) {
            SelectionDetail valC = (SelectionDetail) coordinates.get(i);
            if (axis != 0) {
                valC.dataSet.getClass();
                if (1 != axis) {
                    continue;
                }
            }
            float abs = Math.abs(valC.value - touchY);
            if (abs < lowestDistance) {
                lowestDistance = abs;
                index = ((SelectionDetail) coordinates.get(i)).dataSetIndex;
            }
        }
        return index;
    }

    @Override
    public final int getCode(Object o) {
        return ((TransactionsFragment) o).code;
    }

    @Override
    public final boolean isEnabled(Object o) {
        return ((TransactionsFragment) o).enabled;
    }

    @Override
    public final void onMenuModeChange(FieldClickListener fieldClickListener) {
        // Closes the panel if the menu is open. Otherwise it opens the panel only when preparing
        // it succeeds.
        if (((PanelHost) this.delegate).decor.bar.isMenuOpen()) {
            ((PanelHost) this.delegate).windowCallback.onPanelClosed(108, fieldClickListener);
        } else if (((PanelHost) this.delegate).windowCallback.onPreparePanel(0, null, fieldClickListener)) {
            ((PanelHost) this.delegate).windowCallback.onMenuOpened(108, fieldClickListener);
        }
    }

    @Override
    public final void onCleared() {
    }

    @Override
    public final Class getDataClass() {
        return ByteBuffer.class;
    }

    @Override
    public final void onCloseMenu(FieldClickListener fieldClickListener, boolean closeAll) {
        // Closing a submenu also closes its root menu, without closing all menus.
        if (fieldClickListener instanceof CardSaveTask) {
            fieldClickListener.getRootMenu().close(false);
        }
        CountryLoadTask callback = ((MenuController) this.delegate).callback;
        if (callback != null) {
            callback.onCloseMenu(fieldClickListener, closeAll);
        }
    }

    @Override
    public final void onEvent(String origin, String name, Bundle bundle) {
        // Only calls with an empty origin are handled. A non-empty origin always throws.
        if (!TextUtils.isEmpty(origin)) {
            LoadTargetSavingsTask task = (LoadTargetSavingsTask) this.delegate;
            task.getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        LoadTargetSavingsTask task = (LoadTargetSavingsTask) this.delegate;
        ((EventItem) task.service).clock.getClass();
        // Logs under the "auto" origin, stamped with the current wall-clock time.
        task.logEventInternal("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public final boolean onMenuItemSelected(FieldClickListener fieldClickListener, MenuItem menuItem) {
        return false;
    }

    @Override
    public final void onQueryTextChanged(String query) {
        // An empty query is treated as no query, so "" and null count as the same term.
        if (TextUtils.isEmpty(query)) {
            query = null;
        }
        if (((ContactsListFragment) this.delegate).searchTerm == null && query == null) {
            return;
        }
        ContactsListFragment contactsListFragment = (ContactsListFragment) this.delegate;
        // The loader restarts only when the term actually changes.
        if (contactsListFragment.searchTerm != null && contactsListFragment.searchTerm.equals(query)) {
            return;
        }
        ((ContactsListFragment) this.delegate).searchTerm = query;
        ((ContactsListFragment) this.delegate).getClass();
        ((ContactsListFragment) this.delegate).getClass();
        LoaderHelper.of(((ContactsListFragment) this.delegate)).restart(1, (ContactsListFragment) this.delegate);
    }

    @Override
    public final void accept(ApiClient apiClient, Object result) {
        try {
            switch (type) {
                case 21: {
                    TaskCompletion completion = (TaskCompletion) result;
                    BaseProxy proxy = (ServiceProxy) ((ServiceClient) apiClient).getService();
                    Parcelable payload = (ResendTimer) this.delegate;
                    // The interface token comes first, then 0 for a missing payload or 1 followed
                    // by the payload. The receiving side reads in this same order.
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(proxy.descriptor);
                    int marker = ParcelUtil.marker;
                    if (payload == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        payload.writeToParcel(parcel, 0);
                    }
                    try {
                        // Flag 1 is a one-way call with no reply, so no reply parcel is passed.
                        // The parcel is recycled even if the transaction throws.
                        proxy.remote.transact(1, parcel, null, 1);
                    } finally {
                        parcel.recycle();
                    }
                    // The task completes with null as soon as the call is sent, not when the
                    // remote side finishes.
                    completion.setResult(null);
                    return;
                }
                default: {
                    TaskCompletion completion = (TaskCompletion) result;
                    SmsServiceProxy service = (SmsServiceProxy) ((SmsApiClient) apiClient).getService();
                    SmsResultCallback callback = new SmsResultCallback((SmsRetrieverClient) this.delegate, completion, 0);
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
                    int marker = SmsParcelUtil.marker;
                    parcel.writeStrongBinder(callback);
                    service.transactOneway(1, parcel);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean onOpenSubMenu(FieldClickListener fieldClickListener) {
        FieldClickListener current = ((MenuController) this.delegate).menu;
        // Opening the controller's own menu is never reported as a submenu. Only other menus
        // record their item id and reach the callback.
        if (fieldClickListener != current) {
            ((MenuController) this.delegate).openSubMenuId = ((CardSaveTask) fieldClickListener).item.id;
            CountryLoadTask callback = ((MenuController) this.delegate).callback;
            return callback != null ? callback.onOpenSubMenu(fieldClickListener) : false;
        }
        return false;
    }

    @Override
    public final void h(Object obj) {
        if (((androidx.lifecycle.r_2) obj) != null) {
            if (((androidx.fragment.app.p_2) this.delegate).u0) {
                View view = ((androidx.fragment.app.p_2) this.delegate).g0();
                // A dialog's view must not already have a parent. Attaching it elsewhere throws
                // before the content view is set.
                if (view.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                if (((androidx.fragment.app.p_2) this.delegate).y0 != null) {
                    if (Log.isLoggable("FragmentManager", 3)) {
                        toString();
                        Objects.toString(((androidx.fragment.app.p_2) this.delegate).y0);
                    }
                    ((androidx.fragment.app.p_2) this.delegate).y0.setContentView(view);
                }
            }
        }
    }

    /**
     * Returns null when either the x lookup or the data set lookup yields the -2147483647
     * sentinel.
     */
    public HighlightPoint getHighlightAt(float x, float y) {
        int i = toXIndex(x);
        if (i == -2147483647) {
            return null;
        }
        int closestIndex = findClosestIndex(i, y);
        if (closestIndex == -2147483647) {
            return null;
        }
        return new HighlightPoint(i, closestIndex);
    }

    public int toXIndex(float x) {
        float[] pointXY = new float[2];
        pointXY[0] = x;
        ((ChartView) ((ChartDataProvider) this.delegate)).transformer.pixelsToValues(pointXY);
        // Converts pixels to chart values, then rounds to the nearest x index. Halves round up, so
        // 2.5 becomes 3.
        return Math.round(pointXY[0]);
    }

    public MultiTypeHolder(Object obj) {
        this.type = 19;
        this.delegate = new HolderBinding(this);
    }

    public final Object putEntry(Object key, Object value) {
        // Null keys or values are rejected before the map is touched.
        ParcelPreconditions.checkNotNull(key, "key");
        ParcelPreconditions.checkNotNull(value, "value");
        return ((LinkedHashMap) this.delegate).put(key, value);
    }

    public final void writeBool(int fieldNumber, boolean value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).g2(fieldNumber, value);
    }

    @Override
    public final String toString() {
        switch (this.type) {
            default:
                return super.toString();
            case 27:
                // The output is a "1" followed by one code per consent type, in enum declaration
                // order. Types with no stored value contribute the UNSET code.
                StringBuilder builder = new StringBuilder("1");
                for (ConsentType consentType : ConsentType.values()) {
                    AccountViewHolder consent = (AccountViewHolder) ((EnumMap) this.delegate).get(consentType);
                    if (consent == null) {
                        consent = AccountViewHolder.UNSET;
                    }
                    builder.append(consent.code);
                }
                return builder.toString();
        }
    }

    public final void writeBytes(int fieldNumber, i_2 byteString) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).i2(fieldNumber, byteString);
    }

    public final void writeDouble(int fieldNumber, double value) {
        androidx.datastore.preferences.protobuf.q_2 writer = (androidx.datastore.preferences.protobuf.q_2) this.delegate;
        writer.getClass();
        // Raw bits are written so NaN payloads survive unchanged.
        writer.m2(fieldNumber, Double.doubleToRawLongBits(value));
    }

    public final void writeUInt32Field(int fieldNumber, int value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).o2(fieldNumber, value);
    }

    public final void writeFixed32Field(int fieldNumber, int value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).k2(fieldNumber, value);
    }

    public final void writeFixed64Field(int fieldNumber, long value) {
        ((androidx.datastore.preferences.protobuf.q_2) this.delegate).m2(fieldNumber, value);
    }

    public final void writeFloat(int fieldNumber, float value) {
        androidx.datastore.preferences.protobuf.q_2 writer = (androidx.datastore.preferences.protobuf.q_2) this.delegate;
        writer.getClass();
        // Raw bits keep NaN payloads exactly as given.
        writer.k2(fieldNumber, Float.floatToRawIntBits(value));
    }

    public MultiTypeHolder() {
        this.type = 4;
        // Access order is on, so reading an entry moves it to the end and iteration runs from
        // least to most recently used.
        this.delegate = new LinkedHashMap(0, 0.75f, true);
    }

    public MultiTypeHolder(ObjectWrapper wrapper) {
        this.type = 26;
        Preconditions.checkNotNull(wrapper);
        this.delegate = wrapper;
    }

    public MultiTypeHolder(EnumMap map) {
        this.type = 27;
        // The incoming map is copied, so later changes to it do not affect this holder.
        this.delegate = new EnumMap(ConsentType.class);
        ((EnumMap) this.delegate).putAll(map);
    }

    public MultiTypeHolder(DynamiteService appMeasurementDynamiteService) {
        this.type = 28;
        Objects.requireNonNull(appMeasurementDynamiteService);
        this.delegate = appMeasurementDynamiteService;
    }

    public MultiTypeHolder(LoadTargetSavingsTask task) {
        this.type = 29;
        Objects.requireNonNull(task);
        this.delegate = task;
    }

    public MultiTypeHolder(androidx.datastore.preferences.protobuf.q_2 output) {
        this.type = 10;
        F_2.a(output, "output");
        this.delegate = output;
        // Links the writer back to this wrapper. Nested writes such as groups reach the wrapper
        // through the writer.
        output.a = this;
    }

    public MultiTypeHolder(int index, Object obj) {
        this.type = index;
        this.delegate = obj;
    }

    public MultiTypeHolder(int index) {
        // The argument is not read. The type is always 9, starting from a counter at 0.
        this.type = 9;
        this.delegate = new AtomicInteger(0);
    }

    public MultiTypeHolder(Context context) {
        this.type = 8;
        this.delegate = new EdgeEffect(context);
    }

    @Override
    public final Object convert(byte[] bytes) {
        return ByteBuffer.wrap(bytes);
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
