/*
 * Collects static helpers for theme attribute lookups, motion-easing parsing, stream reading,
 * bounds checks with readable messages, bundle values, component enabling and status-code names.
 * It also handles one-time map renderer setup that stores delegates in shared static fields. The
 * renderer flags rendererInitialized and rendererType are class-wide, so only the first successful
 * initializeRenderer call talks to the remote creator. Subclasses implement typeface and result
 * hooks. postIntResult and postTypefaceResult queue runnables built with the current instance onto
 * the main looper.
 */
package ui.bridge;

import remote.RuntimeRemoteException;

import tasks.ResultRunnable;

import status.Result;

import app.util.LoaderHelper;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.ParcelPreconditions;

import app.view.ActivityNavigator;
import app.view.DispatchRunnable;
import app.view.StyledAttributes;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.helpers.PackageVersionHelper;

import data.DialogHelper;

import util.BundleFactory;

import app.preferences.Preconditions;

import app.util2.DeviceInfo;

import binder.ObjectWrapperFactory;

import common.Delegate;

import maps.delegate.CameraUpdateFactoryDelegate;
import maps.delegate.CreatorLoader;
import maps.delegate.CreatorProxy;
import maps.delegate.SupportHelpers;
import maps.ipc.DescriptorFactoryDelegate;
import maps.ipc.ParcelUtil;

import playservices.ServicesUnavailableException;

import prefs.MapPreferences;
import prefs.PreferenceKey;
import prefs.Preferences;

import res.ColorResources;

import stream.ByteSource;

public abstract class SupportUtils {

    public static int resolveIntAttr(Context context, int attr, int defaultValue) {
        TypedValue value = SupportHelpers.resolveTypedValue(context, attr);
        // Type 16 is TypedValue.TYPE_INT_DEC. Any other type, or an unresolved attribute, yields
        // defaultValue.
        return (value == null || value.type != 16) ? defaultValue : value.data;
    }

    /**
     * An unresolved attribute returns fallback, and a non-string value throws. A string not in
     * "cubic-bezier(...)" or "path(...)" form is loaded as an interpolator resource by its
     * resourceId. For example, "cubic-bezier(0.2,0,0,1)" becomes PathInterpolator(0.2, 0, 0, 1).
     */
    public static TimeInterpolator resolveMotionEasing(Context context, int attr, Interpolator fallback) {
        TypedValue value = new TypedValue();

        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return fallback;
        }
        if (value.type != TypedValue.TYPE_STRING) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        } else {
            String easing = String.valueOf(value.string);
            if (!isFunctionStyle(easing, "cubic-bezier") && !isFunctionStyle(easing, "path")) {
                return AnimationUtils.loadInterpolator(context, value.resourceId);
            } else {
                PathInterpolator pathInterpolator;
                if (isFunctionStyle(easing, "cubic-bezier")) {
                    // Skips the name plus "(", drops the trailing ")", and splits on commas. Each
                    // piece must then parse as a float in 0..1.
                    String[] split = easing.substring("cubic-bezier".length() + 1, easing.length() - 1).split(",");
                    if (split.length != 4) {
                        throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + split.length);
                    }
                    pathInterpolator = new PathInterpolator(parseControlPoint(0, split), parseControlPoint(1, split), parseControlPoint(2, split), parseControlPoint(3, split));
                } else if (isFunctionStyle(easing, "path")) {
                    // The path(...) text goes through stripWrapper and createPath to build the
                    // Path that the interpolator follows.
                    pathInterpolator = new PathInterpolator(PackageVersionHelper.createPath(DialogHelper.stripWrapper(easing, 1, 5)));
                } else {
                    throw new IllegalArgumentException("Invalid motion easing type: ".concat(easing));
                }
                return pathInterpolator;

            }
        }
    }

    /**
     * Reads the stream into a queue of ever larger buffers, then concatenates them once. Because
     * highestOneBit(0) is 0, the first buffer is 128 bytes. Sizes then grow fourfold while below
     * 4096 and twofold after that: 128, 512, 2048, 8192, 16384 and so on. Total size is capped at
     * 2147483639 bytes, the largest array this allows.
     */
    public static byte[] readAllBytes(ByteSource source) throws IOException {
        ArrayDeque arrayDeque = new ArrayDeque(20);
        int highestOneBit = Math.max(128, Integer.highestOneBit(0) * 2);
        int min = Math.min(8192, highestOneBit);
        int i = 0;
        while (i < 2147483639) {
            byte[] buffer = new byte[Math.min(min, 2147483639 - i)];
            arrayDeque.add(buffer);
            int offset = 0;
            while (offset < buffer.length) {
                // Each buffer is filled completely before the next is allocated, so only the last
                // queued buffer can be partial. concatBuffers relies on that.
                int read = source.read(buffer, offset, buffer.length - offset);
                if (read == -1) {
                    return concatBuffers(arrayDeque, i);
                }
                offset += read;
                i += read;
            }
            long j = ((long) min) << (min < 4096 ? (short) 2 : (short) 1);
            // Saturates the shifted size into int range instead of letting it wrap negative.
            min = j > 2147483647L ? Integer.MAX_VALUE : j < -2147483648L ? Integer.MIN_VALUE : (int) j;
        }
        // At the cap, a single extra read tells a stream that exactly fills the limit apart from
        // one that is larger. The larger case throws OutOfMemoryError.
        if (source.read() == -1) {
            return concatBuffers(arrayDeque, 2147483639);
        }
        throw new OutOfMemoryError("input is too large to fit in a byte array");
    }

    /**
     * Returns ordinal + 1 for ordinals 0 to 5, so 2 gives 3. Any other value, such as 9 or -1,
     * gives 1.
     */
    public static int mapToEnumValue(int ordinal) {
        for (int i : new int[]{1, 2, 3, 4, 5, 6}) {
            if (i == 0) {
                throw null;
            } else if (i - 1 == ordinal) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Replaces each "%s" in order with the next argument. Leftover arguments are appended in
     * brackets, and unused "%s" markers stay as written. For example, ("a %s b", 1, 2) gives "a 1
     * b [2]", while ("%s %s", 1) gives "1 %s". A null str throws NullPointerException.
     */
    public static String lenientFormat(String str, Object... args) {
        int i = 0;
        StringBuilder sb = new StringBuilder(str.length() + (args.length * 16));
        int start = 0;
        int length;
        while (true) {
            length = args.length;
            if (i >= length) {
                break;
            }
            int indexOf = str.indexOf("%s", start);
            if (indexOf == -1) {
                break;
            }
            sb.append(str, start, indexOf);
            sb.append(lenientToString(args[i]));
            start = indexOf + 2;
            i++;
        }
        sb.append(str, start, str.length());
        // Only arguments that found no placeholder reach this bracketed tail.
        if (i < length) {
            String separator = " [";
            while (i < args.length) {
                sb.append(separator);
                sb.append(lenientToString(args[i]));
                i++;
                separator = ", ";
            }
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * Double and Long keep their types under "value"; every other type, including Integer, is
     * stored as its toString. A null obj throws NullPointerException.
     */
    public static void putValueInBundle(Object obj, Bundle bundle) {
        if (obj instanceof Double) {
            bundle.putDouble("value", ((Double) obj).doubleValue());
        } else if (obj instanceof Long) {
            bundle.putLong("value", ((Long) obj).longValue());
        } else {
            bundle.putString("value", obj.toString());
        }
    }

    /**
     * A missing key or stored null returns fallback. A value of the wrong class throws
     * IllegalStateException naming the key, the expected class and the actual class.
     */
    public static Object getTypedBundleValue(Bundle bundle, String str, Class cls, Object fallback) {
        Object obj = bundle.get(str);
        if (obj == null) {
            return fallback;
        }
        if (cls.isAssignableFrom(obj.getClass())) {
            return obj;
        }
        String canonicalName = cls.getCanonicalName();
        String actualName = obj.getClass().getCanonicalName();
        StringBuilder sb = new StringBuilder("Invalid conditional user property field type. '");
        sb.append(str);
        sb.append("' expected [");
        sb.append(canonicalName);
        sb.append("] but was [");
        throw new IllegalStateException(BundleFactory.appendTwo(sb, actualName, "]"));
    }

    /**
     * A toString that throws does not escape. It is logged at WARNING and replaced by a marker
     * built from the class name, "@", the identity hash in hex and the thrown exception's class
     * name.
     */
    public static String lenientToString(Object obj) {
        if (obj == null) {
            return "null";
        }
        try {
            return obj.toString();
        } catch (Exception e) {
            String name = obj.getClass().getName();
            String hexString = Integer.toHexString(System.identityHashCode(obj));
            StringBuilder sb = new StringBuilder(name.length() + 1 + hexString.length());
            String description = BundleFactory.appendThree(sb, name, "@", hexString);
            Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(description), e);
            String exceptionName = e.getClass().getName();
            StringBuilder result = new StringBuilder(description.length() + 8 + exceptionName.length() + 1);
            DialogHelper.appendAll(result, "<", description, " threw ", exceptionName);
            result.append(">");
            return result.toString();
        }
    }

    public static String joinPair(String str, String str2) {
        return FieldUtils.concat(str, ":", str2);
    }

    /**
     * State 1 (explicitly enabled) returns at once. State 2 (explicitly disabled) skips the lookup
     * and re-enables. Otherwise the component is searched for by class name among the package's
     * activities, services and providers. The method returns only if the component is found and
     * enabled in the manifest; every other outcome falls through to enabling it.
     */
    public static void enableComponentIfNeeded(PackageManager packageManager, ComponentName componentName) {
        int componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName);
        if (componentEnabledSetting != 1) {
            if (componentEnabledSetting != 2) {
                String packageName = componentName.getPackageName();
                String className = componentName.getClassName();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 516);
                    ComponentInfo[][] groups = {packageInfo.activities, packageInfo.services, packageInfo.providers};
                    ComponentInfo componentInfo = null;
                    int i = 0;
                    while (true) {
                        if (i >= 3) {
                            break;
                        }
                        ComponentInfo[] infos = groups[i];
                        if (infos != null) {
                            int length = infos.length;
                            int j = 0;
                            while (true) {
                                if (j >= length) {
                                    break;
                                }
                                ComponentInfo candidate = infos[j];
                                if (candidate.name.equals(className)) {
                                    componentInfo = candidate;
                                    break;
                                }
                                j++;
                            }
                            if (componentInfo != null) {
                                break;
                            }
                        }
                        i++;
                    }
                    if (componentInfo != null && componentInfo.isEnabled()) {
                        return;
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            packageManager.setComponentEnabledSetting(componentName, 1, 1);
        }
    }

    public static String joinTriple(String str, String str2, String str3) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(":");
        sb.append(str2);
        sb.append(":");
        sb.append(str3);
        // For example, ("a", "b", "c") gives "a:b:c".
        return sb.toString();
    }

    /**
     * Matches codes 2, 3 and 7, which statusCodeName lists as SERVICE_VERSION_UPDATE_REQUIRED,
     * SERVICE_DISABLED and NETWORK_ERROR.
     */
    public static boolean isRecoverableStatus(int i) {
        return i == 2 || i == 7 || i == 3;
    }

    /**
     * Only builds the message and assumes the caller already knows index is out of range. A
     * non-negative index is reported as exceeding size. A negative size throws
     * IllegalArgumentException instead.
     */
    public static String checkPositionMessage(int index, int size, String desc) {
        if (index < 0) {
            return SupportHelpers.formatMessage("%s (%s) must not be negative", desc, index);
        } else if (size >= 0) {
            return SupportHelpers.formatMessage("%s (%s) must not be greater than size (%s)", desc, index, size);
        } else {
            throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
        }
    }

    /**
     * Conflicts by mode1: 5 conflicts with anything but 5; 6 with anything but 5 or 6; 4 with
     * anything but 4; 3 with 1, 2, 7 or 8; 2 with 1 or 8. Any other mode1 never conflicts. So (6,
     * 5) gives false and (3, 8) gives true.
     */
    public static boolean isConflictingMode(int mode1, int mode2) {
        int i = mode1;
        if (i == 5) {
            if (mode2 != 5) {
                return true;
            }
            i = 5;
        }
        if (i == 6) {
            if (mode2 != 6 && mode2 != 5) {
                return true;
            }
            i = 6;
        }
        if (i == 4 && mode2 != 4) {
            return true;
        }
        if (i == 3 && (mode2 == 2 || mode2 == 7 || mode2 == 1 || mode2 == 8)) {
            return true;
        }
        if (i != 2 || (mode2 != 1 && mode2 != 8)) {
            return false;
        }
        return true;
    }

    public static void checkElementIndex(int index, int size) {
        // Valid element indexes run from 0 to size - 1, so size 3 accepts 0, 1 and 2.
        if (index < 0 || index >= size) {
            String message;
            if (index < 0) {
                message = SupportHelpers.formatMessage("%s (%s) must not be negative", "index", index);
            } else if (size >= 0) {
                message = SupportHelpers.formatMessage("%s (%s) must be less than size (%s)", "index", index, size);
            } else {
                throw new IllegalArgumentException(new StringBuilder(26).append("negative size: ").append(size).toString());
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static void checkPositionIndex(int index, int size) {
        // Unlike checkElementIndex, index may equal size, which marks the end position.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(checkPositionMessage(index, size, "index"));
        }
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            // Reports the first problem in order: a bad start, then a bad end, then an end before
            // the start. For example, (2, 1, 5) gets the "must not be less than start index"
            // message.
            throw new IndexOutOfBoundsException(start < 0 || start > size ? checkPositionMessage(start, size, "start index") : (end < 0 || end > size) ? checkPositionMessage(end, size, "end index") : SupportHelpers.formatMessage("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)));
        }
    }

    /**
     * i is the total byte count, and every buffer except possibly the last must be full. With
     * buffers of 128 and 512 bytes and i = 300, the first 128 bytes are copied, then 172 more from
     * the second buffer. An empty first read with i = 0 makes copyOf return an empty array.
     */
    public static byte[] concatBuffers(ArrayDeque arrayDeque, int i) {
        if (arrayDeque.isEmpty()) {
            return new byte[0];
        }
        byte[] first = (byte[]) arrayDeque.remove();
        if (first.length == i) {
            return first;
        }
        int length = i - first.length;
        // copyOf both grows and truncates. When i is smaller than the first buffer, length is
        // negative and the loop is skipped.
        byte[] result = Arrays.copyOf(first, i);
        while (length > 0) {
            byte[] chunk = (byte[]) arrayDeque.remove();
            int min = Math.min(length, chunk.length);
            System.arraycopy(chunk, 0, result, i - length, min);
            length -= min;
        }
        return result;
    }

    public static ColorStateList getColorStateListOrTheme(Context context, TypedArray typedArray, int i) {
        int resourceId;
        // Prefers the ColorResources lookup of the referenced resource. A missing value, resource
        // id 0 or a null lookup falls back to the TypedArray's own list.
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList list = ColorResources.getColorStateList(context, resourceId);
            if (list != null) {
                return list;
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Same order as getColorStateListOrTheme, reading through StyledAttributes instead of a
     * TypedArray.
     */
    public static ColorStateList getColorStateListFromStore(Context context, StyledAttributes attributes, int i) {
        ColorStateList list;
        if (attributes.hasValue(i)) {
            int resourceId = attributes.getResourceId(i, 0);
            if (resourceId != 0 && (list = ColorResources.getColorStateList(context, resourceId)) != null) {
                return list;
            }
        }
        return attributes.getColorStateList(i);
    }

    public static int getDimensionPixelSizeOrTheme(Context context, TypedArray typedArray, int i, int defaultValue) {
        int size;
        TypedValue typedValue = new TypedValue();
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme attribute reference. It is resolved against
        // the context theme, and that temporary array is recycled right after reading.
        if (typedArray.getValue(i, typedValue) && typedValue.type == 2) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, defaultValue);
            obtainStyledAttributes.recycle();
            size = dimensionPixelSize;
        } else {
            size = typedArray.getDimensionPixelSize(i, defaultValue);
        }
        return size;
    }

    public static Drawable getDrawableOrTheme(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = Preconditions.getDrawable(context, resourceId);
                // A null from Preconditions.getDrawable falls back to the TypedArray's own
                // drawable.
                return drawable != null ? drawable : typedArray.getDrawable(index);
            }
        }
        return typedArray.getDrawable(index);
    }

    public static float parseControlPoint(int index, String[] points) {
        // Non-numeric text throws NumberFormatException. Values must lie within 0 to 1 inclusive.
        float parseFloat = Float.parseFloat(points[index]);
        if (parseFloat < 0.0f || parseFloat > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + parseFloat);
        }
        return parseFloat;
    }

    public static final Object getOrDefaultValue(Preferences preferences, PreferenceKey key, Serializable serializable) {
        ParcelPreconditions.checkParameterNotNull(preferences, "<this>");
        ParcelPreconditions.checkParameterNotNull(key, "key");
        // Assumes preferences is a MapPreferences; any other implementation throws
        // ClassCastException.
        Object value = ((MapPreferences) preferences).values.get(key);
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            // Byte arrays are handed out as copies, so callers cannot change the stored array.
            value = Arrays.copyOf(bytes, bytes.length);
            ParcelPreconditions.checkValueNotNull(value, "copyOf(...)");
        }
        return value != null ? value : serializable;
    }

    public static String buildPerformanceConsoleUrl(String str, String str2) {
        // Concatenates the project id and the app id into the performance console address.
        return "https://console.firebase.google.com/project/" + str + "/performance/app/android:" + str2;
    }

    /**
     * Codes not listed, such as 1, 9, 11, 12 or any new value, fall to the default branch and come
     * back as "unknown status code: " followed by the number.
     */
    public static String statusCodeName(int i) {
        String str;
        switch (i) {
            case -1:
                str = "SUCCESS_CACHE";
                break;
            case 0:
                str = "SUCCESS";
                break;
            case 2:
                str = "SERVICE_VERSION_UPDATE_REQUIRED";
                break;
            case 3:
                str = "SERVICE_DISABLED";
                break;
            case 4:
                str = "SIGN_IN_REQUIRED";
                break;
            case 5:
                str = "INVALID_ACCOUNT";
                break;
            case 6:
                str = "RESOLUTION_REQUIRED";
                break;
            case 7:
                str = "NETWORK_ERROR";
                break;
            case 8:
                str = "INTERNAL_ERROR";
                break;
            case 10:
                str = "DEVELOPER_ERROR";
                break;
            case 13:
                str = "ERROR";
                break;
            case 14:
                str = "INTERRUPTED";
                break;
            case 15:
                str = "TIMEOUT";
                break;
            case 16:
                str = "CANCELED";
                break;
            case 17:
                str = "API_NOT_CONNECTED";
                break;
            case 18:
                str = "DEAD_CLIENT";
                break;
            case 19:
                str = "REMOTE_EXCEPTION";
                break;
            case 20:
                str = "CONNECTION_SUSPENDED_DURING_CALL";
                break;
            case 21:
                str = "RECONNECTION_TIMED_OUT_DURING_UPDATE";
                break;
            case 22:
                str = "RECONNECTION_TIMED_OUT";
                break;
            default:
                int length = String.valueOf(i).length();
                StringBuilder sb = new StringBuilder(length + 21);
                str = ActivityNavigator.appendAndBuild(sb, "unknown status code: ", i);
                break;
        }
        return str;
    }

    /**
     * Returns 0 on success and also when setup already ran. If the creator cannot be loaded, it
     * returns that exception's errorCode and leaves rendererInitialized false, so a later call
     * retries.
     */
    public static synchronized int initializeRenderer(Activity activity) {
        CreatorProxy creator;
        int i = 0;
        synchronized (SupportUtils.class) {
            String str = null;
            Preconditions.checkNotNullWithMessage(activity, "Context is null");
            StringBuilder sb = new StringBuilder();
            sb.append("preferredRenderer: ");
            sb.append(str);
            if (!rendererInitialized) {
                try {
                    creator = CreatorLoader.getCreator(activity);
                    CameraUpdateFactoryDelegate cameraDelegate = creator.newCameraUpdateFactoryDelegate();
                    Preconditions.checkNotNull(cameraDelegate);
                    LoaderHelper.cameraUpdateFactoryDelegate = cameraDelegate;
                    DescriptorFactoryDelegate descriptorDelegate = creator.newDescriptorFactoryDelegate();
                    // The camera delegate is replaced on every first-time setup. The descriptor
                    // factory is set only when none exists yet.
                    if (DeviceInfo.descriptorFactory == null) {
                        Preconditions.checkNotNullWithMessage(descriptorDelegate, "delegate must not be null");
                        DeviceInfo.descriptorFactory = descriptorDelegate;
                    }
                } catch (ServicesUnavailableException e) {
                    return e.errorCode;
                } catch (RemoteException e2) {
                    throw new RuntimeRemoteException(e2);
                }
                // The flag is set before calls 9 and 10. A RemoteException in them is swallowed,
                // and that part is not retried.
                rendererInitialized = true;
                try {
                    Parcel response = creator.call(9, creator.newRequest());
                    int readInt = response.readInt();
                    response.recycle();
                    // Only a reply of 2 switches rendererType; any other reply keeps the default
                    // 1.
                    if (readInt == 2) {
                        rendererType = 2;
                    }
                    ObjectWrapperFactory wrapper = new ObjectWrapperFactory(activity);
                    Parcel request = creator.newRequest();
                    ParcelUtil.writeBinder(request, wrapper);
                    request.writeInt(0);
                    // Call 10 sends the activity wrapped as a binder, followed by an int 0.
                    creator.callVoid(10, request);
                } catch (RemoteException e3) {
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append("loadedRenderer: ");
                sb2.append(ActivityNavigator.nameOf(rendererType));
            }
        }
        return i;
    }

    public static void reportGenericException(Exception exc, String str, String str2, String str3, int i) {
        StringBuilder sb = new StringBuilder("Instana Generic Exception: class: ");
        // Bit 1 of i replaces the class type with "Generic" and bit 2 replaces the type with
        // "Methods". For example, i = 3 uses both defaults and only str3 comes from the caller.
        // The exception's localized message is appended after a newline.
        if ((i & 1) != 0) {
            str = "Generic";
        }
        if ((i & 2) != 0) {
            str2 = "Methods";
        }
        ParcelPreconditions.checkParameterNotNull(str, "classType");
        ParcelPreconditions.checkParameterNotNull(str2, "type");
        sb.append(str);
        sb.append(" | type: ");
        sb.append(str2);
        sb.append(" | at: ");
        sb.append(str3);
        sb.append(" \n");
        sb.append(exc.getLocalizedMessage());
        String message = sb.toString();
        com.sun.jna.m_2.l(message);
    }

    public static boolean isFontScaleLarge(Context context) {
        // True once the user's font scale reaches 1.3, for example at 1.3 but not at 1.15.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    /**
     * Needs both the "name(" prefix and a trailing ")", so ("path(M0 0)", "path") is true while
     * "path M0 0" is false.
     */
    public static boolean isFunctionStyle(String str, String str2) {
        StringBuilder sb = new StringBuilder();
        sb.append(str2);
        sb.append("(");
        return str.startsWith(sb.toString()) && str.endsWith(")");
    }

    /**
     * Subclass hooks that receive a typeface, a typeface with a large-size flag, or a failure
     * code. Here the typeface and int results are delivered from main-looper runnables.
     */
    public abstract void onTypefaceApplied(Typeface typeface);

    public abstract void onTypefaceAppliedWithStyle(Typeface typeface, boolean isLarge);

    public abstract void onResultFailed(int resultInt);

    /**
     * Blocks for up to the given timeout to obtain a Result.
     */
    public abstract Result await(long timeout, TimeUnit unit);

    /**
     * Class-wide and false until initializeRenderer succeeds with its delegate setup.
     */
    public static boolean rendererInitialized;
    /**
     * Defaults to 1 and becomes 2 only when remote call 9 answers 2.
     */
    public static int rendererType = 1;

    /**
     * Queues a ResultRunnable holding the code and this instance on the main looper. The work runs
     * later on the UI thread, never before this method returns.
     */
    public void postIntResult(final int resultInt){
        Handler handler = new Handler(Looper.getMainLooper());
        ResultRunnable task = new ResultRunnable(resultInt, 0, this);
        handler.post(task);
    }
    public static Delegate sharedDelegate;



    /**
     * Like postIntResult, this hands the typeface to the main looper inside a DispatchRunnable
     * built with this instance.
     */
    public void postTypefaceResult(Typeface typeface) {
        (new Handler(Looper.getMainLooper())).post(new DispatchRunnable(this, 1, typeface));
    }

}
