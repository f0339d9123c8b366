package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.internal.measurement.s2_2;
import com.google.android.gms.internal.measurement.t2_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import kotlin.jvm.internal.Intrinsics;
import library.version.MultiTypeHolder;
import app.preferences.Preconditions;
import colors.ColorMath;
import common.CameraUpdateFactoryDelegate;
import common.CommonUtils;
import components.ComponentNode;
import components.ComponentSpec;
import components.CyclicDependencyException;
import components.DependencySpec;
import components.ServiceKey;
import components.ServiceType;
import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperFactory;
import errors.RemoteCallException;
import helpers.ProxyNotificationTask;
import app.update.ipc.BaseProxy;
import loader.LoaderRegistry;
import ui.bridge.SupportUtils;
import parcels.ParcelWriter;
import patch.PatchOutput;
import patch.PatchSource;
import streams.SourceSlice;
import tasks.CompletionSource;
import text.StringChecks;
import widgets.ViewGroupCompatImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;
import androidx.core.content.ContextCompat;

public abstract class LoaderHelper {
    /**
     * Cleared after the first NoSuchMethodError in setClipChildrenCompat and never set back to
     * true in this class.
     */
    public static boolean isApiAvailable = true;
    /**
     * Must be assigned before newLatLng, newZoom or newLatLngBounds is called, or their null check
     * fails.
     */
    public static CameraUpdateFactoryDelegate cameraUpdateFactoryDelegate;

    /**
     * Builds a camera update for cameraBounds through the remote factory. The delegate is checked
     * before any parcel is built, and remote failures come back unchecked.
     */
    public static MultiTypeHolder newLatLngBounds(LatLngBounds cameraBounds) {
        try {
            BaseProxy factory = LoaderHelper.cameraUpdateFactoryDelegate;
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            Parcel obtain = factory.newVersionedParcel();
            ParcelWriter.writeParcelable(obtain, cameraBounds);
            obtain.writeInt(50);
            Parcel obtain2 = factory.transactForReplyPlain(10, obtain);
            ObjectWrapper wrapper = ObjectWrapperFactory.asInterface(obtain2.readStrongBinder());
            // The reply parcel is recycled only after the binder has been read out of it.
            obtain2.recycle();
            return new MultiTypeHolder(wrapper);
        } catch (RemoteException e) {
            // Wrapping in the unchecked RemoteCallException means callers need no throws clause.
            throw new RemoteCallException(e);
        }
    }

    /**
     * Sizes the list so every row shows at once: row heights are summed and one divider is added
     * between each pair of rows. Each row is built fresh with no recycled view, so the cost grows
     * with the adapter. Example: three 40 px rows and a 2 px divider give 2 * 2 + 120 = 124 px.
     * With a null adapter the layout is left untouched.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Mode 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural size. The height spec
        // passed to measure is unspecified as well.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), 0);
        int i = 0;
        for (int i2 = 0; i2 < adapter.getCount(); i2++) {
            View view = adapter.getView(i2, null, listView);
            view.measure(makeMeasureSpec, 0);
            i += view.getMeasuredHeight();
        }
        // The list must already have layout params, or the height assignment throws
        // NullPointerException.
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // An empty adapter has no dividers.
        layoutParams.height = Math.max(adapter.getCount() - 1, 0) * dividerHeight + i;
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
    }

    /**
     * From API 29 the call is made directly. Below that it is tried, and a NoSuchMethodError
     * clears the static isApiAvailable flag so that no later call tries again.
     */
    public static void setClipChildrenCompat(ViewGroup viewGroup, boolean z) {
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupCompatImpl.setClipChildren(viewGroup, z);
        } else {
            if (isApiAvailable) {
                try {
                    ViewGroupCompatImpl.setClipChildren(viewGroup, z);
                } catch (NoSuchMethodError unused) {
                    isApiAvailable = false;
                }
            }
        }
    }

    /**
     * A thread with no Looper has myLooper() null, which never equals the main looper, so it fails
     * too.
     */
    public static void checkMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    /**
     * Same contract as newLatLngBounds: the delegate must be set, and remote failures surface as
     * RemoteCallException.
     */
    public static MultiTypeHolder newZoom(float newZoom) {
        try {
            BaseProxy factory = LoaderHelper.cameraUpdateFactoryDelegate;
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            Parcel obtain = factory.newVersionedParcel();
            obtain.writeFloat(newZoom);
            Parcel obtain2 = factory.transactForReplyPlain(4, obtain);
            ObjectWrapper wrapper = ObjectWrapperFactory.asInterface(obtain2.readStrongBinder());
            obtain2.recycle();
            return new MultiTypeHolder(wrapper);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * Wraps bArr only when encoder.d equals encoder.e. A difference in either direction throws.
     */
    public static final s2_2 toSerializedBytes(t2_2 encoder, byte[] bArr) {
        if (encoder.d - encoder.e == 0) {
            return new s2_2(bArr);
        } else {
            throw new IllegalStateException("Did not write as much data as expected.".toString());
        }
    }

    /**
     * Applies a patch stream to source and writes the result to output. The header is a 4-byte
     * magic and then a version byte that must be 4. After it come opcodes until a 0 opcode. j caps
     * the total bytes output may receive, and every copy is checked against what is left of it.
     */
    public static void applyPatch(PatchSource source, InputStream inputStream, PatchOutput output, long j) throws IOException {
        // One 16384-byte buffer is shared by every copy, so no opcode allocates its own.
        byte[] bArr = new byte[16384];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 4096);
        DataInputStream dataInputStream = new DataInputStream(bufferedInputStream);
        // readInt is big-endian and throws EOFException if the stream holds fewer than 4 bytes.
        int readInt = dataInputStream.readInt();
        if (readInt == -771763713) {
            int read = dataInputStream.read();
            if (read == 4) {
                try {
                    long j2 = 0;
                    while (true) {
                        // j3 is the output budget left before this opcode. For example, j = 1000
                        // with 600 bytes written leaves 400.
                        long j3 = j - j2;
                        int read2 = dataInputStream.read();
                        // If the stream ends before the 0 terminator, that is an error, not a
                        // normal finish.
                        if (read2 == -1) {
                            throw new IOException("Patch file overrun");
                        } else if (read2 == 0) {
                            // Opcode 0 ends the patch successfully even if fewer than j bytes were
                            // written.
                            return;
                        } else {
                            // 247-248 and plain lengths copy bytes from the patch, 249-255 copy a range of the source.
                            switch (read2) {
                                case 247:
                                    read2 = dataInputStream.readUnsignedShort();
                                    copyFromPatch(bArr, dataInputStream, output, read2, j3);
                                    break;
                                case 248:
                                    // A readInt length can be negative, and copyFromPatch rejects
                                    // it as copyLength negative.
                                    read2 = dataInputStream.readInt();
                                    copyFromPatch(bArr, dataInputStream, output, read2, j3);
                                    break;
                                case 249: {
                                    // Field widths differ by opcode. 249 reads a 2-byte offset and
                                    // a 1-byte length, and 255 reads an 8-byte offset and a 4-byte
                                    // length.
                                    long offset = dataInputStream.readUnsignedShort();
                                    // read() returns -1 at end of stream instead of throwing, so
                                    // it is checked here. readUnsignedShort and readInt throw
                                    // EOFException themselves.
                                    read2 = dataInputStream.read();
                                    if (read2 == -1) {
                                        throw new IOException("Unexpected end of patch");
                                    }
                                    copyFromSource(bArr, source, output, offset, read2, j3);
                                    break;
                                }
                                case 250: {
                                    long offset = dataInputStream.readUnsignedShort();
                                    read2 = dataInputStream.readUnsignedShort();
                                    copyFromSource(bArr, source, output, offset, read2, j3);
                                    break;
                                }
                                case 251: {
                                    long offset = dataInputStream.readUnsignedShort();
                                    read2 = dataInputStream.readInt();
                                    copyFromSource(bArr, source, output, offset, read2, j3);
                                    break;
                                }
                                case 252: {
                                    long offset = dataInputStream.readInt();
                                    read2 = dataInputStream.read();
                                    if (read2 == -1) {
                                        throw new IOException("Unexpected end of patch");
                                    }
                                    copyFromSource(bArr, source, output, offset, read2, j3);
                                    break;
                                }
                                case 253: {
                                    long offset = dataInputStream.readInt();
                                    read2 = dataInputStream.readUnsignedShort();
                                    copyFromSource(bArr, source, output, offset, read2, j3);
                                    break;
                                }
                                case 254: {
                                    long offset = dataInputStream.readInt();
                                    read2 = dataInputStream.readInt();
                                    copyFromSource(bArr, source, output, offset, read2, j3);
                                    break;
                                }
                                case 255: {
                                    long offset = dataInputStream.readLong();
                                    read2 = dataInputStream.readInt();
                                    copyFromSource(bArr, source, output, offset, read2, j3);
                                    break;
                                }
                                default:
                                    // Opcodes 1 to 246 are themselves the length. Opcode 10, for
                                    // example, copies the next 10 patch bytes.
                                    copyFromPatch(bArr, dataInputStream, output, read2, j3);
                                    break;
                            }
                            // read2 now holds the copy length, not the opcode, so j2 counts output
                            // bytes written.
                            j2 += (long) read2;
                        }
                    }
                } finally {
                    // Runs whether the patch finishes or throws.
                    output.flush();
                }
            } else {
                // A wrong version byte throws before anything is written to output.
                throw new androidx.datastore.preferences.protobuf.o_2("Unexpected version=" + read);
            }
        } else {
            // The magic appears in hex in the error message.
            throw new androidx.datastore.preferences.protobuf.o_2("Unexpected magic=".concat(String.format("%x", new Object[]{Integer.valueOf(readInt)})));
        }
    }

    /**
     * Copies i bytes from offset j of source into output. It rejects a negative length, a negative
     * offset, or a length above the remaining budget j2, in that order. A zero length passes the
     * checks, opens and closes a stream, and writes nothing.
     */
    public static void copyFromSource(byte[] bArr, PatchSource source, PatchOutput output, long j, int i, long j2) throws IOException {
        if (i >= 0) {
            if (j < 0) {
                throw new IOException("inputOffset negative");
            } else if (((long) i) <= j2) {
                try {
                    SourceSlice slice = new SourceSlice(source, j, (long) i);
                    InputStream inputStream;
                    synchronized (slice) {
                        inputStream = slice.openStream(0, slice.length());
                    }
                    while (i > 0) {
                        try {
                            int min = Math.min(i, 16384);
                            int i3 = 0;
                            // read may return fewer bytes than asked for, so this loop fills the
                            // whole chunk before writing it.
                            while (i3 < min) {
                                int read = inputStream.read(bArr, i3, min - i3);
                                if (read != -1) {
                                    i3 += read;
                                } else {
                                    throw new IOException("truncated input stream");
                                }
                            }
                            output.write(bArr, 0, min);
                            i -= min;
                        } catch (Throwable th) {
                            try {
                                inputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                    }
                    inputStream.close();
                } catch (EOFException e) {
                    // Any EOFException raised in this block is rethrown as patch underrun, with
                    // the original kept as the cause.
                    throw new IOException("patch underrun", e);
                }
            } else {
                throw new IOException("Output length overrun");
            }
        } else {
            throw new IOException("copyLength negative");
        }
    }

    /**
     * Copies i literal bytes from the patch stream to output in chunks of at most 16384. Negative
     * lengths and lengths above budget j are rejected. If the patch ends early, readFully's
     * EOFException becomes patch underrun. A length of 0 writes nothing.
     */
    public static void copyFromPatch(byte[] bArr, DataInputStream dataInputStream, PatchOutput output, int i, long j) throws IOException {
        if (i >= 0) {
            if (((long) i) <= j) {
                while (i > 0) {
                    try {
                        int min = Math.min(i, 16384);
                        dataInputStream.readFully(bArr, 0, min);
                        output.write(bArr, 0, min);
                        i -= min;
                    } catch (EOFException unused) {
                        throw new IOException("patch underrun");
                    }
                }
                return;
            }
            throw new IOException("Output length overrun");
        }
        throw new IOException("copyLength negative");
    }

    /**
     * Scales the existing alpha of i by i2 / 255 with integer division, so i2 = 255 keeps it and
     * i2 = 0 clears it. Example: alpha 200 and i2 128 give 200 * 128 / 255 = 100.
     */
    public static int withAlpha(int i, int i2) {
        return ColorMath.setAlphaComponent(i, (Color.alpha(i) * i2) / 255);
    }

    /**
     * Returns the decompressed size of a gzip body. It returns null when the content encoding is
     * not gzip or when reading fails. The whole body is read to count it, so the connection's
     * input stream is used up. Non-gzip bodies are never read.
     */
    public static final Integer decodedResponseSizeOrNull(HttpURLConnection httpURLConnection) {
        Intrinsics.checkNotNullParameter(httpURLConnection, "<this>");
        try {
            if (!StringChecks.isEqual("gzip", httpURLConnection.getContentEncoding())) {
                return null;
            }
            try {
                InputStream inputStream = httpURLConnection.getInputStream();
                Intrinsics.checkNotNullExpressionValue(inputStream, "inputStream");
                GZIPInputStream gzipInputStream = new GZIPInputStream(CommonUtils.toByteArrayStream(inputStream));
                Integer valueOf;
                try {
                    valueOf = Integer.valueOf(com.sun.jna.m_2.o(gzipInputStream).length);
                } catch (Throwable th) {
                    kotlin.io.CloseableKt.closeFinally(gzipInputStream, th);
                    throw th;
                }
                kotlin.io.CloseableKt.closeFinally(gzipInputStream, null);
                return valueOf;
            } catch (IOException e2) {
                // I/O failures and other exceptions are logged under different tags, and both
                // yield null.
                SupportUtils.logError(e2, null, "IOException", "decodedResponseSizeOrNull", 1);
                return null;
            }
        } catch (Exception e3) {
            SupportUtils.logError(e3, null, "Extension", "decodedResponseSizeOrNull", 1);
            return null;
        }
    }

    /**
     * Checks that the components form an acyclic dependency graph and throws
     * CyclicDependencyException if they do not. The list itself is not reordered. A component with
     * non-zero kind goes under a key built with true, which any number of components may share. A
     * kind 0 component must be the only provider of each of its interfaces.
     */
    public static void sortComponentsByDependency(ArrayList arrayList) {
        HashMap hashMap = new HashMap(arrayList.size());
        int i = 0;
        for (Object element : arrayList) {
            ComponentSpec spec = (ComponentSpec) element;
            ComponentNode node = new ComponentNode(spec);
            Iterator it = ((Set) spec.providedInterfaces).iterator();
            while (it.hasNext()) {
                ServiceType serviceType = (ServiceType) it.next();
                if (!(spec.kind == 0)) {
                    ServiceKey key = new ServiceKey(serviceType, true);
                    if (!hashMap.containsKey(key)) {
                        hashMap.put(key, new HashSet());
                    }
                    Set set = (Set) hashMap.get(key);
                    set.add(node);
                } else {
                    ServiceKey key2 = new ServiceKey(serviceType, false);
                    if (!hashMap.containsKey(key2)) {
                        hashMap.put(key2, new HashSet());
                    }
                    Set set2 = (Set) hashMap.get(key2);
                    if (set2.isEmpty()) {
                        set2.add(node);
                    } else {
                        // A second kind 0 provider of the same interface is rejected right away,
                        // before any edges are built.
                        throw new IllegalArgumentException("Multiple components provide " + serviceType + ".");
                    }
                }
            }
        }
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            Iterator it3 = nodes.iterator();
            while (it3.hasNext()) {
                ComponentNode node2 = (ComponentNode) it3.next();
                for (DependencySpec dependency : (Set<DependencySpec>) node2.spec.dependencies) {
                    // Only dependencies with injection 0 become edges. A dependency with no
                    // registered provider adds no edge.
                    if (dependency.injection == 0) {
                        // Dependency kind 2 looks up the shared key, and every other kind looks up
                        // the single-provider key.
                        Set<ComponentNode> set3 = (Set) hashMap.get(new ServiceKey(dependency.serviceType, dependency.kind == 2));
                        if (set3 != null) {
                            for (ComponentNode node3 : set3) {
                                node2.dependencies.add(node3);
                                node3.dependents.add(node2);
                            }
                        }
                    }
                }
            }
        }
        // A component that appears in several provider sets is counted once here.
        HashSet hashSet = new HashSet();
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            hashSet.addAll(nodes);
        }
        HashSet hashSet2 = new HashSet();
        Iterator it4 = hashSet.iterator();
        while (it4.hasNext()) {
            ComponentNode node4 = (ComponentNode) it4.next();
            // Removal starts from nodes that nothing depends on. Each removal frees a dependency
            // once its last dependent is gone.
            if (node4.dependents.isEmpty()) {
                hashSet2.add(node4);
            }
        }
        while (!hashSet2.isEmpty()) {
            ComponentNode node5 = (ComponentNode) hashSet2.iterator().next();
            hashSet2.remove(node5);
            i++;
            for (ComponentNode node6 : (HashSet<ComponentNode>) node5.dependencies) {
                node6.dependents.remove(node5);
                if (node6.dependents.isEmpty()) {
                    hashSet2.add(node6);
                }
            }
        }
        // Every component must have been removed. If A depends on B and B on A, neither starts
        // without dependents, so neither is ever removed.
        if (i != arrayList.size()) {
            ArrayList arrayList3 = new ArrayList();
            Iterator it5 = hashSet.iterator();
            while (it5.hasNext()) {
                ComponentNode node7 = (ComponentNode) it5.next();
                // Only nodes that still have both dependents and dependencies are reported, which
                // narrows the message toward the cycle.
                if (!node7.dependents.isEmpty() && !node7.dependencies.isEmpty()) {
                    arrayList3.add(node7.spec);
                }
            }
            throw new CyclicDependencyException("Dependency cycle detected: " + Arrays.toString(arrayList3.toArray()));
        }
    }

    /**
     * Returns the Content-Length value, or null when it is unknown (-1) or reading it throws, in
     * which case the failure is logged.
     */
    public static final Long encodedResponseSizeOrNull(HttpURLConnection httpURLConnection) {
        Intrinsics.checkNotNullParameter(httpURLConnection, "<this>");
        Long l = null;
        try {
            long contentLengthLong = httpURLConnection.getContentLengthLong();
            Long valueOf = Long.valueOf(contentLengthLong);
            if (contentLengthLong == -1) {
                valueOf = null;
            }
            l = valueOf;
        } catch (Exception e) {
            SupportUtils.logError(e, null, "Extension", "encodedResponseSizeOrNull - contentLength", 1);
        }
        return l;
    }

    /**
     * Two nulls compare equal. A null obj with a non-null obj2 is false without calling equals.
     */
    public static boolean equalsNullable(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    /**
     * Returns null for any 2xx response. Otherwise it returns the error body text, or a
     * description of the exception prefixed with the step that failed.
     */
    public static final String errorMessageOrNull(HttpURLConnection httpURLConnection) {
        Intrinsics.checkNotNullParameter(httpURLConnection, "<this>");
        Integer num = null;
        try {
            int responseCode = httpURLConnection.getResponseCode();
            if (200 <= responseCode && responseCode < 300) {
                return null;
            }
        } catch (Exception unused) {
        }
        try {
            num = Integer.valueOf(httpURLConnection.getResponseCode());
        } catch (Exception unused2) {
        }
        try {
            if (num == null) {
                try {
                    // The call is repeated only so that its exception can be caught and described.
                    httpURLConnection.getResponseCode();
                } catch (Exception e) {
                    return Intrinsics.stringPlus("responseCode - ", e);
                }
            } else if (Long.compare(encodedResponseSizeOrNull(httpURLConnection), 0L) > 0) {
                try {
                    InputStream errorStream = httpURLConnection.getErrorStream();
                    if (errorStream == null) {
                        return null;
                    }
                    String message;
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        try {
                            com.sun.jna.m_2.c(errorStream, byteArrayOutputStream);
                            // ByteArrayOutputStream.toString decodes with the platform default
                            // charset.
                            message = byteArrayOutputStream.toString();
                            Intrinsics.checkNotNullExpressionValue(message, "out.toString()");
                        } catch (Throwable th) {
                            kotlin.io.CloseableKt.closeFinally(byteArrayOutputStream, th);
                            throw th;
                        }
                        kotlin.io.CloseableKt.closeFinally(byteArrayOutputStream, null);
                    } catch (Throwable th2) {
                        kotlin.io.CloseableKt.closeFinally(errorStream, th2);
                        throw th2;
                    }
                    kotlin.io.CloseableKt.closeFinally(errorStream, null);
                    return message;
                } catch (Exception e2) {
                    return Intrinsics.stringPlus("errorStream - ", e2);
                }
            }
        } catch (Exception e3) {
            // An exception not caught by the inner handlers is logged, and the method returns
            // null.
            SupportUtils.logError(e3, null, "Extension", "errorMessageOrNull", 1);
        }
        return null;
    }

    /**
     * Resolves color attribute i from the theme. A resource reference is looked up as a color, an
     * inline value is returned from data, and an unresolved attribute yields the default i2.
     */
    public static int resolveColorAttr(Context context, int i, int i2) {
        Integer num;
        TypedValue value = CommonUtils.resolveAttribute(context, i);
        if (value != null) {
            int i3 = value.resourceId;
            if (i3 != 0) {
                num = Integer.valueOf(ContextCompat.getColor(context, i3));
            } else {
                num = Integer.valueOf(value.data);
            }
        } else {
            num = null;
        }
        return num != null ? num.intValue() : i2;
    }

    /**
     * Same resolution as resolveColorAttr, but the attribute is required, so there is no default.
     */
    public static int resolveColorFromView(View view, int i) {
        Context context = view.getContext();
        TypedValue value = CommonUtils.resolveRequiredAttribute(i, view.getContext(), view.getClass().getCanonicalName());
        int i2 = value.resourceId;
        if (i2 != 0) {
            return ContextCompat.getColor(context, i2);
        }
        return value.data;
    }

    /**
     * The future must already be done, and it is awaited only to surface its outcome. Any failure,
     * including ExecutionException, is rethrown unwrapped and unchecked. The result is discarded.
     */
    public static void getUninterruptibly(Future future) {
        if (!future.isDone()) {
            throw new IllegalStateException(CommonUtils.lenientFormat("Future was expected to be done: %s", future));
        }
        boolean z = false;
        while (true) {
            try {
                future.get();
                break;
            } catch (InterruptedException unused) {
                // The interrupt is remembered and get is retried. The flag is restored before the
                // method returns or throws.
                z = true;
            } catch (Throwable th) {
                if (z) {
                    Thread.currentThread().interrupt();
                }
                throw sneakyThrow(th);
            }
        }
        if (z) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * owner must also be an androidx.lifecycle.Y_2, or the cast throws ClassCastException.
     */
    public static LoaderRegistry getLifecycleAdapter(androidx.lifecycle.r_2 owner) {
        return new LoaderRegistry(owner, ((androidx.lifecycle.Y_2) owner).l());
    }

    /**
     * Does nothing once the proxy_notification_initialized preference is true. Delegation defaults
     * to true unless the manifest metadata key is present and set otherwise.
     */
    public static void initProxyNotification(Context context) {
        boolean z;
        if (!(context.getApplicationContext() != null ? context.getApplicationContext() : context).getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getBoolean("proxy_notification_initialized", false)) {
            try {
                Context applicationContext = context.getApplicationContext();
                PackageManager packageManager = applicationContext.getPackageManager();
                z = true;
                if (packageManager != null) {
                    // 128 is PackageManager.GET_META_DATA, without which metaData is not filled
                    // in.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128);
                    if (applicationInfo == null || applicationInfo.metaData == null || !applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                        z = true;
                    } else {
                        z = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                    }
                }
            } catch (PackageManager.NameNotFoundException unused) {
                z = true;
            }
            // Below API 29 no task is created.
            if (Build.VERSION.SDK_INT >= 29) {
                CompletionSource completionSource = new CompletionSource();
                ProxyNotificationTask task = new ProxyNotificationTask(context, z, completionSource);
                // run is called directly, so the task runs on the caller's thread, and
                // completionSource is not awaited here.
                task.run();
            } else {
                com.google.android.gms.tasks.Tasks.forResult(null);
            }
        }
    }

    /**
     * Returns true when relative luminance exceeds 0.5, that is, for light colors. A color of 0
     * returns false at once, and alpha is otherwise ignored. Example: white gives Y = 100, so 1.0
     * > 0.5 is true; gray 128 gives about 0.216, so false.
     */
    public static boolean isColorDark(int i) {
        if (i == 0) {
            return false;
        }
        // One scratch array per thread avoids allocating on every call. An array of another length
        // stored under the same ThreadLocal makes the call throw.
        ThreadLocal threadLocal = ColorMath.tempArray;
        double[] dArr = (double[]) threadLocal.get();
        if (dArr == null) {
            dArr = new double[3];
            threadLocal.set(dArr);
        }
        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        if (dArr.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        // sRGB to linear, then to CIE XYZ; Y is the relative luminance.
        double d = red / 255.0;
        double d2;
        if (d < 0.04045) {
            d2 = d / 12.92;
        } else {
            d2 = Math.pow((d + 0.055) / 1.055, 2.4);
        }
        double d4 = green / 255.0;
        double d5;
        if (d4 < 0.04045) {
            d5 = d4 / 12.92;
        } else {
            d5 = Math.pow((d4 + 0.055) / 1.055, 2.4);
        }
        double d6 = blue / 255.0;
        double d7;
        if (d6 < 0.04045) {
            d7 = d6 / 12.92;
        } else {
            d7 = Math.pow((d6 + 0.055) / 1.055, 2.4);
        }
        dArr[0] = (0.1805 * d7 + (0.3576 * d5 + 0.4124 * d2)) * 100.0;
        dArr[1] = (0.0722 * d7 + (0.7152 * d5 + 0.2126 * d2)) * 100.0;
        dArr[2] = (d7 * 0.9505 + (d5 * 0.1192 + d2 * 0.0193)) * 100.0;
        // Only Y decides the result, although X and Z are also written into the scratch array.
        if (dArr[1] / 100.0d > 0.5d) {
            return true;
        }
        return false;
    }

    /**
     * Input type 0 is InputType.TYPE_NULL, meaning the field takes no typed input.
     */
    public static boolean hasInputType(EditText editText) {
        int inputType = editText.getInputType();
        if (inputType != 0) {
            return true;
        }
        return false;
    }

    /**
     * The alpha of i2 is scaled by f and rounded, then composited with i. Example: alpha 255 and f
     * 0.5 give round(127.5) = 128.
     */
    public static int blendColor(int i, float f, int i2) {
        return ColorMath.compositeColors(ColorMath.setAlphaComponent(i2, Math.round(((float) Color.alpha(i2)) * f)), i);
    }

    /**
     * latLng is checked before the delegate, so a null argument fails even when the factory is not
     * set.
     */
    public static MultiTypeHolder newLatLng(LatLng latLng) {
        Preconditions.checkNotNull(latLng, "latLng must not be null");
        try {
            BaseProxy factory = LoaderHelper.cameraUpdateFactoryDelegate;
            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            Parcel obtain = factory.newVersionedParcel();
            ParcelWriter.writeParcelable(obtain, latLng);
            Parcel obtain2 = factory.transactForReplyPlain(8, obtain);
            ObjectWrapper wrapper = ObjectWrapperFactory.asInterface(obtain2.readStrongBinder());
            obtain2.recycle();
            return new MultiTypeHolder(wrapper);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * These hooks do nothing by default, and the range getters return 0. Subclasses override only
     * the ones they use.
     */
    public void onEdgeDragStarted(int i, int i2) {
    }

    public void onReset() {
    }

    public void onViewCaptured(View view, int i) {
    }

    public int getViewHorizontalDragRange(View view) {
        return 0;
    }

    public int getMaxDragDistance() {
        return 0;
    }

    public abstract void onViewDragStateChanged(int state);

    public abstract void onViewPositionChanged(View view, int left, int top);

    public abstract void onViewReleased(View view, float xVelocity, float yVelocity);

    public abstract boolean tryCaptureView(View view, int pointerId);

    public abstract int clampViewPositionHorizontal(View view, int left);

    public abstract int clampViewPositionVertical(View view, int top);

    public abstract Method getAccessor(Class type, Field field);

    public abstract Constructor getCanonicalRecordConstructor(Class type);

    public abstract String[] getRecordComponentNames(Class type);

    public abstract boolean isRecord(Class type);

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
