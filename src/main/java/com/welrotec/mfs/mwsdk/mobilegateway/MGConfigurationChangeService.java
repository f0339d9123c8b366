/*
 * Handles intents delivered to a gateway configuration service. d reads an action extra and
 * compares it with decoded values. On the first match it passes a data extra to MFSMobileGateway
 * for full configuration processing. On the second it passes the data as a configuration update,
 * and on the third it switches tokenisation through TokenisationManager. onStartCommand makes sure
 * ContextHolder holds an application context. decryptString produces the extra names and log text,
 * holding ReverseDecoderState.lock because its loop index and length live in shared static fields.
 * The static counters branchState and branchSeed are stepped in most methods, and in onDestroy
 * they decide whether the method returns.
 */
package com.welrotec.mfs.mwsdk.mobilegateway;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import c.i.b.l_2;

import client.mobile.sdk.base.errors.common.GatewayException;
import core.runtime.main.context.ContextHolder;
import core.runtime.main.gateway.MFSMobileGateway;
import core.runtime.main.gateway.TokenisationManager;
import core.runtime.main.logging.Logger;
import core.runtime.support.decoding.ReverseDecoderState;

import java.util.Objects;

import org.json.JSONException;

public class MGConfigurationChangeService extends l_2 {
    /**
     * Subtracted from every table entry that decryptString reads, so each output char is table
     * value minus 235.
     */
    public static int decodeKey = 235;
    // Counters that drive the opaque branch checks.
    public static int branchState;
    /**
     * Indexed by an input byte plus the caller's offset, so the offset must keep every index
     * inside the array.
     */
    public static char[] decodeTable;
    /**
     * When true, decryptString takes the reverse-walk path and returns straight from inside the
     * lock.
     */
    public static boolean decodeEnabled;
    public static boolean decodeFallback;
    public static int branchSeed;

    static {
        branchSeed = 1;
        decodeTable = new char[]{};
        decodeEnabled = true;
        decodeFallback = true;
        // branchState starts at 0, so next is 15 and branchSeed becomes 15.
        int next = branchState + 15;
        branchSeed = next % 128;
        int parity = next % 2;
    }

    /**
     * The offset argument shifts every table index. The first two parameters are not read.
     */
    public static String decryptString(int[] intArray, String stringArgument, int intArgument, String bytesClaz) {
        try {
            byte[] convertedBytes = bytesClaz.getBytes("");
            String result;
            // The lock serialises callers because index and length are static fields of
            // ReverseDecoderState, so two threads would corrupt each other's loop.
            synchronized (ReverseDecoderState.lock) {
                char[] localTable = MGConfigurationChangeService.decodeTable;
                int localKey = MGConfigurationChangeService.decodeKey;
                if (MGConfigurationChangeService.decodeEnabled) {
                    // Walks the input bytes from the end and maps each through the table.
                    char[] localChars = new char[ReverseDecoderState.length = convertedBytes.length];
                    ReverseDecoderState.index = 0;
                    while (ReverseDecoderState.index < ReverseDecoderState.length) {
                        int position = ReverseDecoderState.index;
                        // For a 4-byte input, position 0 reads byte 3, and the char is
                        // decodeTable[byte + intArgument] - decodeKey.
                        localChars[position] = (char) (localTable[convertedBytes[ReverseDecoderState.length - 1 - position] + intArgument] - localKey);
                        ReverseDecoderState.index = position + 1;
                    }
                    return new String(localChars);
                }
                if (!MGConfigurationChangeService.decodeFallback) {
                    throw null;
                }
                char[] localChars = new char[ReverseDecoderState.length = ((Object[]) null).length];
                ReverseDecoderState.index = 0;
                while (ReverseDecoderState.index < ReverseDecoderState.length) {
                    int position = ReverseDecoderState.index;
                    localChars[position] = (char) (localTable[((char[]) null)[ReverseDecoderState.length - 1 - position] - intArgument] - localKey);
                    ReverseDecoderState.index = position + 1;
                }
                result = new String(localChars);
            }
            return result;
        } catch (Throwable localThrowable) {
            // Rethrows any failure, checked or not, without wrapping it.
            throw sneakyThrow(localThrowable);
        }
    }

    @Override
    public void d(Intent intent) {
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The offset is 126 plus the sign of the timeout, so a positive timeout gives 127.
        String tag = decryptString(null, null, (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 126, "").intern();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        Logger.log(tag, decryptString(null, null, 128 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1), "").intern());
        String stringExtra = intent.getStringExtra(decryptString(null, null, 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), "").intern());
        // Stays true unless the tokenisation branch below finds an even counter value.
        boolean localBoolean = true;
        if (stringExtra != null) {
            int next = branchState + 15;
            branchSeed = next % 128;
            int parity = next % 2;
            if (stringExtra.equalsIgnoreCase(decryptString(null, null, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 127, "").intern())) {
                int inner = branchState + 49;
                branchSeed = inner % 128;
                int innerParity = inner % 2;
                String data = intent.getStringExtra(decryptString(null, null, AndroidCharacter.getMirror('0') + 79, "").intern());
                // A missing or empty data extra skips processing.
                if (data != null && data.length() > 0) {
                    MFSMobileGateway.instance.processConfigs(data);
                }
                // Returns even when data was empty, so a matching action never falls through to
                // the later checks.
                return;
            }
        }
        // Reached only when the first action did not match.
        if (stringExtra != null && stringExtra.equalsIgnoreCase(decryptString(null, null, 127 - (ViewConfiguration.getWindowTouchSlop() >> 8), "").intern())) {
            int next = branchState + 47;
            branchSeed = next % 128;
            int parity = next % 2;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            // complexToFraction(0, 0, 0) is 0, so the offset here is 127.
            String data = intent.getStringExtra(decryptString(null, null, 127 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1), "").intern());
            if (data != null) {
                int inner = branchState + 83;
                branchSeed = inner % 128;
                int innerParity = inner % 2;
                if (data.length() > 0) {
                    // Both exceptions are printed and swallowed, so a bad update leaves the
                    // service running.
                    try {
                        MFSMobileGateway.instance.processConfigUpdate(data);
                    } catch (JSONException e) {
                        e.getMessage();
                        e.printStackTrace();
                    } catch (GatewayException e) {
                        e.getMessage();
                        e.printStackTrace();
                    }
                }
            }
        } else if (stringExtra != null && intent.getStringExtra(decryptString(null, null, 127 - Drawable.resolveOpacity(0, 0), "").intern())
                .equalsIgnoreCase(decryptString(null, null, TextUtils.lastIndexOf("", '0', 0, 0) + 128, "").intern())) {
            int next = branchState + 113;
            branchSeed = next % 128;
            int parity = next % 2;
            // Fails with NullPointerException if the gateway singleton has not been created,
            // before tokenisation is touched.
            Objects.requireNonNull(MFSMobileGateway.instance);
            int gatewaySeed = MFSMobileGateway.branchSeed;
            int first = gatewaySeed + 7;
            MFSMobileGateway.branchState = first % 128;
            int firstParity = first % 2;
            int second = gatewaySeed + 109;
            MFSMobileGateway.branchState = second % 128;
            TokenisationManager manager;
            // second is the gateway's branchSeed plus 109, so a seed of 1 gives 110, which is even
            // and disables tokenisation. A seed of 0 gives 109, which leaves it enabled.
            if (second % 2 == 0) {
                manager = TokenisationManager.getInstance();
                localBoolean = false;
            } else {
                manager = TokenisationManager.getInstance();
            }
            manager.setEnableTokenisation(null, localBoolean, null);
            int third = MFSMobileGateway.branchState + 25;
            MFSMobileGateway.branchSeed = third % 128;
            if (third % 2 == 0) {
                throw null;
            }
            int last = branchSeed + 51;
            branchState = last % 128;
            int lastParity = last % 2;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        super.onStartCommand(intent, i, j);

        // init runs first because instance is read on the next line.
        ContextHolder.init();
        ContextHolder holder = ContextHolder.instance;
        // An existing context is kept. Only a missing one is filled with the application context.
        if (holder.getContext() == null) {
            int next = branchState + 3;
            branchSeed = next % 128;
            int parity = next % 2;
            ContextHolder.init();
            holder.setContext(getApplicationContext());
            int last = branchSeed + 35;
            branchState = last % 128;
            int lastParity = last % 2;
        }
        // Asks Android to recreate the service after it is killed, in which case onStartCommand
        // may receive a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // With branchState at 0, next is 123, which is odd, so parity is 1 and the method returns
        // after super.onDestroy.
        int next = branchState + 123;
        branchSeed = next % 128;
        int parity = next % 2 == 0 ? 0 : 1;
        super.onDestroy();
        if (parity != 0) {
            int last = branchSeed + 31;
            branchState = last % 128;
            int lastParity = last % 2;
            return;
        }
        throw null;
    }

    /**
     * The generic cast is erased, so a checked Throwable passes without a declaration. The
     * RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler sees
     * the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
