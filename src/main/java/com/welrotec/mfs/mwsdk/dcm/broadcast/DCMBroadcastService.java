/*
 * Runs as a background intent service that reacts to string extras on incoming intents. One
 * matching extra makes it store the application context in ContextHolder and mark the service as
 * running. Another hands a payload string to MessageHandler. Every intent key, expected value and
 * log text is rebuilt at run time by decodeString, which shifts, rotates and optionally reverses
 * characters under DecoderState.LOCK. The two static sequence counters are shared by all methods
 * and updated modulo 128 as calls proceed, and their parity selects between some branches.
 */
package com.welrotec.mfs.mwsdk.dcm.broadcast;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import common.sdk.core.api.errors.SdkException;
import platform.jobs.service.WorkIntentService;
import sdk.runtime.core.context.ContextHolder;
import sdk.runtime.core.logging.Logger;
import sdk.runtime.core.messaging.MessageHandler;
import sdk.runtime.core.state.ServiceState;
import sdk.runtime.support.text.DecoderState;

public class DCMBroadcastService extends WorkIntentService {
    /**
     * Subtracted from every character after charDecrement is added in decodeString, so the net
     * shift per character is charDecrement minus this value.
     */
    public static int charShift = 103;
    // Counters updated throughout the class; some branches test their parity.
    public static int currentSequence;
    public static int previousSequence = 1;

    static {
        int n = currentSequence + 85;
        previousSequence = n % 128;
        if (n % 2 == 0) {
            throw null;
        }
    }

    /**
     * Decodes the given string using specified parameters.
     *
     * @param reverseString
     *            a boolean indicator to check if we need to reverse the string.
     * @param charDecrement
     *            the shifting factor for each character
     * @param rightShiftDown
     *            the number of positions by which the characters are rotated to the left
     * @param stringLength
     *            length of the actual string
     * @param encodedString
     *            the encoded string to be decoded.
     * @return
     *         the decoded form of the given string
     */
    public static String decodeString(boolean reverseString, int charDecrement,
                                      int rightShiftDown, int stringLength, String encodedString) {
        // encodedString must hold at least stringLength characters, or the first loop indexes past
        // the array and throws ArrayIndexOutOfBoundsException.
        char[] encodedCharArray = encodedString.toCharArray();
        // DecoderState.index, current and rotation are static fields shared by every caller, so
        // the whole decode runs under one lock to keep concurrent calls from overwriting each
        // other's loop position.
        synchronized (DecoderState.LOCK) {
            char[] decodedCharArray = new char[stringLength];

            for (DecoderState.index = 0; DecoderState.index < stringLength; DecoderState.index++) {
                DecoderState.current = encodedCharArray[DecoderState.index];
                // Example: a char of value 30 with charDecrement 181 becomes 211, then 211 - 103 =
                // 108 after the next line; the char casts wrap results modulo 65536 rather than
                // failing.
                decodedCharArray[DecoderState.index] = (char) (DecoderState.current + charDecrement);
                decodedCharArray[DecoderState.index] -= charShift;
            }

            // Rotates left by rightShiftDown, which must not exceed stringLength: for "abcde" with
            // 2, the first two chars move to the end, giving "cdeab". Zero or a negative value
            // skips rotation.
            if (rightShiftDown > 0) {
                DecoderState.rotation = rightShiftDown;
                char[] temp = new char[stringLength];
                // Copy to temp first, because the second arraycopy would otherwise read chars the
                // first one already overwrote.
                System.arraycopy(decodedCharArray, 0, temp, 0, stringLength);
                System.arraycopy(temp, 0, decodedCharArray, stringLength - DecoderState.rotation, DecoderState.rotation);
                System.arraycopy(temp, DecoderState.rotation, decodedCharArray, 0, stringLength - DecoderState.rotation);
            }

            // Reversal happens after rotation, so "cdeab" from the example above ends up as
            // "baedc".
            if (reverseString) {
                char[] revereCharArray = new char[stringLength];
                for (DecoderState.index = 0; DecoderState.index < stringLength; DecoderState.index++) {
                    revereCharArray[DecoderState.index] = decodedCharArray[stringLength - DecoderState.index - 1];
                }
                decodedCharArray = revereCharArray;
            }

            return new String(decodedCharArray);
        }
    }


    @Override
    public void onHandleIntent(Intent intent) {
        // Scratch variable reused by the inline comparisons below, each of which turns a clock
        // reading into -1, 0 or 1 before it is added to a constant.
        long v;
        previousSequence = (currentSequence + 5) % 128;
        String tag = decodeString(true, 181 + (ViewConfiguration.getFadingEdgeLength() >> 16), 1 + (ViewConfiguration.getKeyRepeatTimeout() >> 16), View.MeasureSpec.getSize(0) + 4, "").intern();
        Logger.log(tag,
                decodeString(true, 172 + (int) ((v = SystemClock.currentThreadTimeMillis()) < -1L ? -1 : (v == -1L ? 0 : 1)), 2 - (android.os.Process.myTid() >> 22), 10 - (int) ((v = SystemClock.uptimeMillis()) < 0L ? -1 : (v == 0L ? 0 : 1)), "").intern()
        );
        // Presence of this extra gates both the context-setup branch and the payload branch below.
        String extra = intent.getStringExtra(decodeString(true, 201 - Gravity.getAbsoluteGravity(0, 0), (KeyEvent.keyCodeFromString("") + 6), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 36, "").intern());
        if (extra != null) {
            previousSequence = (currentSequence + 19) % 128;
            // Case-insensitive match against a decoded value; only on a match is the context set
            // up, after which the method returns without looking for a payload.
            if ((intent.getStringExtra(decodeString(true, 202 - (int) ((v = SystemClock.elapsedRealtimeNanos()) < 0L ? -1 : (v == 0L ? 0 : 1)), (ViewConfiguration.getFadingEdgeLength() >> 16) + 6, Color.blue(0) + 36, "").intern())
                    .equalsIgnoreCase(decodeString(true, 199 - KeyEvent.getDeadChar(0, 0), Color.alpha(0) + 24, 34 - TextUtils.indexOf("", "", 0, 0), "").intern()) ? 1 : 0) == 1) {
                try {
                    ContextHolder.ensureInitialized();
                    ContextHolder holder = ContextHolder.INSTANCE;
                    // Fill the holder only when it is empty, so a context stored earlier by
                    // onStartCommand or another caller is kept.
                    if (holder.getContext() == null) {
                        ContextHolder.ensureInitialized();
                        holder.setContext(getApplicationContext());
                    }
                    ServiceState.setIsServiceRunning(true);
                } catch (SdkException ignored) {
                    return;
                }
                currentSequence = (previousSequence + 35) % 128;
                return;
            }
        }
        // Equivalent to extra != null; this branch is reached when the extra exists but the first
        // comparison did not match.
        if ((extra != null ? 94 : 91) == 94) {
            currentSequence = (previousSequence + 49) % 128;
            String otherExtra = intent.getStringExtra(decodeString(true, 202 - (int) ((v = SystemClock.uptimeMillis()) < 0L ? -1 : (v == 0L ? 0 : 1)), (KeyEvent.getMaxKeyCode() >> 16) + 6, 36 - ExpandableListView.getPackedPositionGroup(0L), "").intern());
            float f = TypedValue.complexToFraction(0, 0.0f, 0.0f);
            if (otherExtra.equalsIgnoreCase(decodeString(false, (int) (f > 0.0f ? 1 : (f == 0.0f ? 0 : -1)) + 200, (ViewConfiguration.getTapTimeout() >> 16) + 20, 35 - (android.os.Process.myTid() >> 22), "").intern())) {
                int n2 = previousSequence + 85;
                currentSequence = n2 % 128;
                long l;
                String payload;
                // Parity of the counter picks which decoded key supplies the payload, and a
                // missing payload in either case ends handling.
                if (n2 % 2 == 0) {
                    payload = intent.getStringExtra(decodeString(true, 197 + (int) ((l = SystemClock.elapsedRealtime()) < 0L ? -1 : (l == 0L ? 0 : 1)), 7 + (ViewConfiguration.getScrollBarFadeDuration() >> 16), 34 - (int) ((f = PointF.length(0.0f, 0.0f)) > 0.0f ? 1 : (f == 0.0f ? 0 : -1)), "").intern());
                    if (payload == null) {
                        return;
                    }
                } else {
                    payload = intent.getStringExtra(decodeString(false, 21617 * (int) ((l = SystemClock.elapsedRealtime()) < 1L ? -1 : (l == 1L ? 0 : 1)), 40 - (ViewConfiguration.getScrollBarFadeDuration() << 75), 51 >>> (int) ((f = PointF.length(0.0f, 0.0f)) > 1.0f ? 1 : (f == 1.0f ? 0 : -1)), "").intern());
                    if (payload == null) {
                        return;
                    }
                }
                // Empty payloads are dropped without logging or dispatch.
                if (!payload.isEmpty()) {
                    currentSequence = (previousSequence + 41) % 128;
                    Logger.log(decodeString(true, 180 + (int) ((l = SystemClock.elapsedRealtime()) < 0L ? -1 : (l == 0L ? 0 : 1)), 1 + (ViewConfiguration.getWindowTouchSlop() >> 8), 4 - ExpandableListView.getPackedPositionType(0L), "").intern(),
                            decodeString(false, 173 + TextUtils.indexOf("", ""), 4 + View.MeasureSpec.getSize(0), AndroidCharacter.getMirror('0') - 41, "").intern()
                    );
                    ContextHolder.ensureInitialized();
                    ContextHolder.INSTANCE.getContext();
                    MessageHandler handler = MessageHandler.getInstance();
                    try {
                        // Dispatch failures are swallowed so one bad payload does not stop the
                        // service, and the counter still advances afterwards.
                        handler.handleMessage(payload);
                    } catch (SdkException ignored) {
                    }
                    int n3 = previousSequence + 97;
                    currentSequence = n3 % 128;
                    if (n3 % 2 != 0) {
                        throw null;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        long v;
        currentSequence = (previousSequence + 45) % 128;
        // Logs a decoded tag and message before handing teardown to the superclass.
        String tag = decodeString(true, 182 - (int) ((v = SystemClock.elapsedRealtimeNanos()) < 0L ? -1 : (v == 0L ? 0 : 1)), 1 - Color.red(0), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 4, "").intern();
        Logger.log(tag,
                decodeString(false, 172 - Drawable.resolveOpacity(0, 0), 6 - KeyEvent.normalizeMetaState(0), 8 - (KeyEvent.getMaxKeyCode() >> 16), "").intern()
        );
        super.onDestroy();
        previousSequence = (currentSequence + 67) % 128;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int n2 = previousSequence + 51;
        currentSequence = n2 % 128;
        // The superclass result is discarded; this method returns START_STICKY in its place.
        super.onStartCommand(intent, flags, startId);
        ContextHolder.ensureInitialized();
        ContextHolder holder = ContextHolder.INSTANCE;
        // Stores the application context only when the holder has none, the same check
        // onHandleIntent makes.
        if (holder.getContext() == null) {
            int n4 = previousSequence + 97;
            currentSequence = n4 % 128;
            int n = n4 % 2 != 0 ? 81 : 4;
            ContextHolder.ensureInitialized();
            if (n == 81) {
                holder.setContext(getApplicationContext());
                throw null;
            }
            holder.setContext(getApplicationContext());
        }
        // START_STICKY asks Android to restart the service if its process is killed; such a
        // restart may deliver a null intent.
        return START_STICKY;
    }
}
