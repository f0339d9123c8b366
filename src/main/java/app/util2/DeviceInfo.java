package app.util2;

import remote.RemoteCallException;

import components.ComponentDependency;
import components.ComponentSpec;
import components.ComponentSpecBuilder;
import components.ConstantFactory;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.z_2;

import com.bumptech.glide.e_2;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.MyApplication;
import com.velrotro.android.ParcelPreconditions;
import com.velrotro.android.R;

import network.ViewState;
import network.AccountDropdownHolder2;
import network.PhotoSourceFragment;
import network.DefaultCodec;

import elevation.ElevationConfig;

import encoding.StructureEncoder;
import encoding.ValueEncoder;

import descriptors.TypeDescriptor;

import serialization.ValueSerializer;

import extract.VersionExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import app.preferences.Preconditions;

import maps.TransactionsFragment;
import maps.AccountViewHolder;

import library.version.LibraryVersion;
import version.VersionComponentFactory;

import app.update.ipc.BaseProxy;

import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperFactory;

import bitmaps.BitmapDescriptorWrapper;

/**
 * Mixes static helpers with an abstract encoder base. Subclasses supply beginElement and the
 * primitive encoders; each element method here checks its arguments, calls beginElement for index
 * i, then writes the value, always in that order.
 */
public abstract class DeviceInfo implements ValueEncoder, StructureEncoder {
    public static SharedPreferences.Editor prefsEditor;
    public static String installationId = null;

    public static AccountViewHolder descriptorFactory;

    /**
     * Sends the resource id as transaction code 1 through the remote proxy and wraps the binder it
     * returns. descriptorFactory must be set before the first call, and any RemoteException is
     * rethrown as RemoteCallException.
     */
    public static BitmapDescriptorWrapper bitmapFromResourceId(int i) {

        try {
            Preconditions.checkNotNull(descriptorFactory, "IBitmapDescriptorFactory is not initialized");
            // The field must hold a TransactionsFragment, or this cast throws ClassCastException.
            BaseProxy proxy = (TransactionsFragment) descriptorFactory;
            Parcel data = proxy.obtainData();
            data.writeInt(i);
            Parcel reply = proxy.transact(1, data);
            ObjectWrapper wrapper = ObjectWrapperFactory.asInterface(reply.readStrongBinder());
            // The binder is read before the reply is recycled; a recycled Parcel must not be read
            // again.
            reply.recycle();
            return new BitmapDescriptorWrapper(wrapper);
        } catch (RemoteException e) {
            throw new RemoteCallException(e);
        }
    }

    /**
     * Every label helper follows one rule: country code "FR" takes the string resource, and
     * anything else gets fixed English text. Here phone code "254" selects a longer English label.
     * settings.countryCode must not be null, since equals is called on it.
     */
    public static String balanceLabel(Context context, MyApplication myApplication) {
        if (myApplication.settings.countryCode.equals("FR"))
            return context.getResources().getString(R.string.balance);
        if (myApplication.settings.phoneCode.equals("254"))
            return "AVAILABLE BALANCE";
        return "BALANCE";
    }

    public static String activateNowLabel(Context context, MyApplication myApplication) {
        if (myApplication.settings.countryCode.equals("FR"))
            return context.getResources().getString(R.string.activate_now);
        return "ACTIVATE NOW";
    }

    public static String cancelLabel(Context context, MyApplication myApplication) {
        if (myApplication.settings.countryCode.equals("FR"))
            return context.getResources().getString(R.string.cancel);
        return "CANCEL";
    }

    /**
     * The connection message is the default, and it is replaced by the processing message whenever
     * P1_2.u0(pf) is true. Both messages have an "FR" resource variant.
     */
    public static String errorMessage(z_2 pf, MyApplication myApplication) {
        String err = myApplication.settings.countryCode.equals("FR") ? pf.getResources().getString(R.string.err) : "An error occurred. Kindly check your internet connection";
        if (P1_2.u0(pf)) {
            err = myApplication.settings.countryCode.equals("FR") ? pf.getResources().getString(R.string.err2) : "Sorry, we experienced an error while processing your request";
        }

        return err;
    }

    public static String failedLabel(z_2 pf, MyApplication myApplication) {
        if (myApplication.settings.countryCode.equals("FR"))
            return pf.getResources().getString(R.string.failed);
        return "Failed";
    }

    public static String sorryLabel(z_2 pf, MyApplication myApplication) {
        if (myApplication.settings.countryCode.equals("FR"))
            return pf.getResources().getString(R.string.sorry);
        return "Sorry";
    }

    public static String loadingLabel(z_2 pf, MyApplication myApplication) {
        if (myApplication.settings.countryCode.equals("FR"))
            return pf.getResources().getString(R.string.loading);
        return "Loading...";
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. The result is null when the key is absent. A null key throws
     * from isEmpty before preferences are opened.
     */
    public static String readPreference(Context context, String key) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (key.isEmpty()) {
            throw new IllegalArgumentException("key is empty");
        }
        return context.getSharedPreferences("jkasdkjdjfok", 0).getString(key, null);
    }

    public static String successLabel(z_2 pf, MyApplication myApplication) {
        if (myApplication.settings.countryCode.equals("FR"))
            return pf.getResources().getString(R.string.success);
        return "Success";
    }

    public static String applyNowLabel(z_2 pf, MyApplication myApplication) {
        if (myApplication.settings.countryCode.equals("FR"))
            return pf.getResources().getString(R.string.apply_now);
        return "Apply Now";
    }

    /**
     * Creates the INSTALLATION file holding a random UUID on first use, then caches its text for
     * the rest of the process. The file survives restarts, so the id stays the same until app data
     * is removed. On any I/O error the cache stays null, and the next call tries again.
     */
    public static synchronized String installationId(Context context) {
        if (installationId == null) {
            File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists()) {
                    FileOutputStream os = new FileOutputStream(file);
                    // Written and later read back with the default charset; a UUID string is plain
                    // ASCII, so the text round-trips.
                    os.write(UUID.randomUUID().toString().getBytes());
                    os.close();
                }
                installationId = readFileText(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    /**
     * Not clamped: fraction 0 gives from, 1 gives to, and values outside [0, 1] extrapolate.
     * Example: lerp(10, 20, 0.25) = 12.5.
     */
    public static float lerp(float from, float to, float fraction) {
        return (to * fraction) + ((1.0f - fraction) * from);
    }

    /**
     * Reads the whole file at once. The file must be under 2 GiB, since its length is cast to int.
     */
    public static String readFileText(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) raf.length()];
        raf.readFully(bytes);
        raf.close();
        return new String(bytes);
    }

    /**
     * Sums the elevations of every View ancestor. Example: parents at 4 and 2 give 6. The drawable
     * refreshes only when that total changes, and only while its config exists and is enabled.
     */
    public static void updateElevation(View view, AccountDropdownHolder2 drawable) {
        ElevationConfig elevationConfig;
        ViewState state = drawable.state;
        if ((elevationConfig = state.config) != null && elevationConfig.enabled) {
            float parentElevation = 0.0f;
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                parentElevation += ((View) parent).getElevation();
                parent = parent.getParent();
            }
            if (state.elevation != parentElevation) {
                state.elevation = parentElevation;
                drawable.refresh();
            }
        }
    }

    /**
     * Registers a LibraryVersion component, type 1, whose factory always returns the instance
     * built from the two strings.
     */
    public static ComponentSpec buildLoggerComponent(String str, String str2) {
        LibraryVersion libraryVersion = new LibraryVersion(str, str2);
        ComponentSpecBuilder builder = ComponentSpec.builder(LibraryVersion.class);
        builder.type = 1;
        builder.factory = new ConstantFactory(0, libraryVersion);
        return builder.build();
    }

    /**
     * 1 yields DefaultCodec; every other value, including 0 and negatives, yields
     * PhotoSourceFragment.
     */
    public static e_2 createCodec(int i) {
        if (i != 0) {
            if (i != 1) {
                return new PhotoSourceFragment();
            }
            return new DefaultCodec();
        }
        return new PhotoSourceFragment();
    }


    public static void logError(Exception e, String str, Object... args) {
        if (Log.isLoggable("Vision", 6)) {
            if (!Log.isLoggable("Vision", 3)) {
                // Formats the message without emitting it.
                String message = String.format(str, args);
                String error = String.valueOf(e);
                new StringBuilder(message.length() + 2 + error.length());
                return;
            }
            String.format(str, args);
        }
    }

    /**
     * Whitespace is removed before the prefix checks, so " 254 712" matches the code as "254712".
     * A number already starting with the code is kept as is. A leading "+" is only stripped:
     * "+254712" becomes "254712".
     */
    public static String normalizePhoneNumber(String phoneNumber, String countryCode) {
        final String str1 = phoneNumber.trim().replaceAll("\\s", "");
        return str1.startsWith(countryCode) ? str1 : str1.startsWith("+") ? str1.substring(1) : str1.startsWith("0") ? f0_2.l(countryCode).append(str1.substring(1)).toString() : f0_2.i(countryCode, str1);
    }

    /**
     * Same LibraryVersion registration as buildLoggerComponent, but the factory declares Context
     * as a required dependency.
     */
    public static ComponentSpec buildComponentWithContext(String str, VersionExtractor extractor) {
        ComponentSpecBuilder builder = ComponentSpec.builder(LibraryVersion.class);
        builder.type = 1;
        builder.add(ComponentDependency.required(Context.class));
        builder.factory = new VersionComponentFactory(0, extractor, str);
        return builder.build();
    }

    @Override
    public void encodeNullableSerializableElement(TypeDescriptor descriptor, int i, ValueSerializer serializationStrategy, Object value) {
        ParcelPreconditions.checkNotNull(descriptor, "descriptor");
        ParcelPreconditions.checkNotNull(serializationStrategy, "serializer");
        beginElement(descriptor, i);
        if (serializationStrategy.descriptor().isNullable()) {
            encodeSerializableValue(serializationStrategy, value);
            return;
        }
        if (value == null) {
            encodeNull();
        } else {
            encodeSerializableValue(serializationStrategy, value);
        }
    }

    @Override
    public abstract void encodeSerializableValue(ValueSerializer serializer, Object value);

    /**
     * Begins element i, then returns the inline encoder for that element's own descriptor; the
     * caller writes the value through it.
     */
    public ValueEncoder encodeInlineElement(TypeDescriptor descriptor, int i) {
        ParcelPreconditions.checkNotNull(descriptor, "descriptor");
        beginElement(descriptor, i);
        return encodeInline(descriptor.elementDescriptor(i));
    }

    @Override
    public abstract ValueEncoder encodeInline(TypeDescriptor descriptor);

    public void encodeLongElement(TypeDescriptor descriptor, int i, long value) {
        ParcelPreconditions.checkNotNull(descriptor, "descriptor");
        beginElement(descriptor, i);
        encodeLong(value);
    }

    public void encodeSerializableElement(TypeDescriptor descriptor, int i, ValueSerializer serializationStrategy, Object value) {
        ParcelPreconditions.checkNotNull(descriptor, "descriptor");
        ParcelPreconditions.checkNotNull(serializationStrategy, "serializer");
        beginElement(descriptor, i);
        encodeSerializableValue(serializationStrategy, value);
    }

    public void encodeStringElement(TypeDescriptor descriptor, int i, String value) {
        ParcelPreconditions.checkNotNull(descriptor, "descriptor");
        // A null value is rejected here, before beginElement runs.
        ParcelPreconditions.checkNotNull(value, "value");
        beginElement(descriptor, i);
        encodeString(value);
    }

    @Override
    public abstract void encodeDouble(double value);

    @Override
    public abstract void encodeShort(short value);

    public abstract void beginElement(TypeDescriptor descriptor, int i);

    @Override
    public abstract void encodeByte(byte value);

    @Override
    public abstract void encodeBoolean(boolean value);

    @Override
    public abstract void encodeInt(int i);

    @Override
    public abstract void encodeFloat(float value);

    @Override
    public abstract void encodeLong(long value);

    @Override
    public abstract void encodeChar(char value);

    @Override
    public abstract void encodeString(String str);

}
