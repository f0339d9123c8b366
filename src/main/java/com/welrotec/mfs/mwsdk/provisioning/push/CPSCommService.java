package com.welrotec.mfs.mwsdk.provisioning.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import c.i.b.l_2;

import client.mobile.sdk.base.push.listener.PushHandler;
import client.mobile.sdk.base.push.work.HandleWorkTask;
import client.mobile.sdk.base.storage.StorageException;
import core.runtime.main.context.ContextHolder;
import core.runtime.main.dispatch.IntentDispatcher;
import core.runtime.main.storage.PushDataStore;
import core.runtime.main.util.ByteUtils;
import core.runtime.support.decoding.PairDecoderState;

public class CPSCommService extends l_2
{
    public static PushHandler dispatcher;
    public static char[] decodeTable;
    public static char modulus;
    // Counters that drive the opaque branch checks.
    public static int branchSeed = 1;
    public static int branchState;

    public HandlerThread workerThread = null;
    public Handler workerHandler = null;

    static {
        initDecodeTables();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        decryptString("",
                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 33,
                (byte) (62 - ExpandableListView.getPackedPositionType(0L))).intern();
        int next = branchSeed + 101;
        branchState = next % 128;
        int parity = next % 2;
    }

    public static void initDecodeTables() {
        decodeTable = new char[]{};
        modulus = '\u0006';
    }

    public static void dispatchPayload(Intent intent) {
        int next = branchSeed + 49;
        branchState = next % 128;
        int parity = next % 2;
        // A sticky restart delivers a null intent, which carries no extras, so the stored push data is read.
        Bundle bundle = intent == null ? null : intent.getExtras();

        if (bundle != null) {
            String methodName = bundle.getString(decryptString("",
                    14 - TextUtils.getTrimmedLength(""), (byte) ((ViewConfiguration.getTapTimeout() >> 16) + 58)).intern());
            IntentDispatcher dispatcher1 =
                    new IntentDispatcher(dispatcher, intent);
            dispatcher1.dispatch(methodName);
        } else {
            try {
                byte[] dataBytes =
                        PushDataStore.instance.readPushData();
                if (dataBytes != null) {
                    int check = branchState + 61;
                    branchSeed = check % 128;
                    int checkParity = check % 2;
                    if (!ByteUtils.isEmpty(dataBytes)) {
                        IntentDispatcher dispatcher1 =
                                new IntentDispatcher(dispatcher, intent);
                        dispatcher1.dispatch(new String(dataBytes));
                    }
                }
            } catch (StorageException e) {
                e.getMessage();
            }
        }
        int last = branchSeed + 77;
        branchState = last % 128;
        if (last % 2 == 0) {
            return;
        }
        int trap = 76 / 0;
    }

    // Decodes character pairs through the table, then applies a fixed XOR mask.
    public static String decryptString(String string, int length, byte startOffset) {
        char[] chars = string.toCharArray();
        char[] decodedChars;
        String resultString;
        synchronized (PairDecoderState.lock) {
            final char[] TABLE = CPSCommService.decodeTable;
            final char N = CPSCommService.modulus;
            decodedChars = new char[length];

            int finalLength;
            if (length % 2 != 0) {
                finalLength = length - 1;
                decodedChars[finalLength] = (char)(chars[finalLength] - startOffset);
            } else {
                finalLength = length;
            }

            if (finalLength > 1) {
                PairDecoderState.index = 0;
                while (PairDecoderState.index < finalLength) {
                    PairDecoderState.first = chars[PairDecoderState.index];
                    PairDecoderState.second = chars[PairDecoderState.index + 1];
                    if (PairDecoderState.first == PairDecoderState.second) {
                        decodedChars[PairDecoderState.index] = (char)(PairDecoderState.first - startOffset);
                        decodedChars[PairDecoderState.index + 1] = (char)(PairDecoderState.second - startOffset);
                    } else {
                        PairDecoderState.firstRow = PairDecoderState.first / N;
                        PairDecoderState.firstColumn = PairDecoderState.first % N;
                        PairDecoderState.secondRow = PairDecoderState.second / N;
                        PairDecoderState.secondColumn = PairDecoderState.second % N;
                        if (PairDecoderState.firstColumn == PairDecoderState.secondColumn) {
                            PairDecoderState.firstRow = d.c.a.a.a.S(PairDecoderState.firstRow, N, 1, N);
                            PairDecoderState.secondRow = d.c.a.a.a.S(PairDecoderState.secondRow, N, 1, N);
                            int firstIndex = PairDecoderState.firstRow * N + PairDecoderState.firstColumn;
                            int secondIndex = PairDecoderState.secondRow * N + PairDecoderState.secondColumn;
                            int position = PairDecoderState.index;
                            decodedChars[position] = TABLE[firstIndex];
                            decodedChars[position + 1] = TABLE[secondIndex];
                        } else if (PairDecoderState.firstRow == PairDecoderState.secondRow) {
                            PairDecoderState.firstColumn = d.c.a.a.a.S(PairDecoderState.firstColumn, N, 1, N);
                            PairDecoderState.secondColumn = d.c.a.a.a.S(PairDecoderState.secondColumn, N, 1, N);
                            int firstIndex = PairDecoderState.firstRow * N + PairDecoderState.firstColumn;
                            int secondIndex = PairDecoderState.secondRow * N + PairDecoderState.secondColumn;
                            int position = PairDecoderState.index;
                            decodedChars[position] = TABLE[firstIndex];
                            decodedChars[position + 1] = TABLE[secondIndex];
                        } else {
                            int firstIndex = PairDecoderState.firstRow * N + PairDecoderState.secondColumn;
                            int secondIndex = PairDecoderState.secondRow * N + PairDecoderState.firstColumn;
                            int position = PairDecoderState.index;
                            decodedChars[position] = TABLE[firstIndex];
                            decodedChars[position + 1] = TABLE[secondIndex];
                        }
                    }
                    PairDecoderState.index += 2;
                }
            }
            final int MSK = 0x359a;
            for (int i = 0; i < length; i++) {
                decodedChars[i] = (char)(decodedChars[i] ^ MSK);
            }

            resultString = new String(decodedChars);
        }
        return resultString;
    }

    public static void processIntent(Intent intent) {
        int next = branchSeed + 27;
        branchState = next % 128;
        int parity = next % 2;
        dispatchPayload(intent);
        int last = branchState + 111;
        branchSeed = last % 128;
        if (last % 2 != 0) {
            return;
        }
        throw null;
    }

    @Override
    public void d(final Intent intent) {
        int next = branchSeed + 5;
        branchState = next % 128;
        int parity = next % 2;
        ContextHolder.init();
        ContextHolder holder = ContextHolder.instance;
        Context context = holder.getContext();
        if (context == null) {
            ContextHolder.init();
            holder.setContext(getApplicationContext());
        }
        synchronized (this) {
            ensureWorkerThread();
            workerHandler.post(new HandleWorkTask(this, intent));
        }
        int last = branchState + 61;
        branchSeed = last % 128;
        if (last % 2 != 0) {
            return;
        }
        int trap = 87 / 0;
    }

    public final void ensureWorkerThread()
    {
        synchronized (this)
        {
            if ((workerThread == null) || !workerThread.isAlive())
            {
                workerThread = new HandlerThread(decryptString("", -ImageFormat.getBitsPerPixel(0),
                        (byte) (109 - (ViewConfiguration.getFadingEdgeLength() >> 16))).intern());
                workerThread.start();

                workerHandler = new Handler(workerThread.getLooper());
            }
        }
    }

    @Override
    public void onDestroy() {
        int next = branchSeed + 73;
        branchState = next % 128;
        int parity = next % 2 != 0 ? 0 : 1;
        super.onDestroy();
        if (parity != 0) {
            return;
        }
        throw null;
    }

    @Override
    public int onStartCommand(final Intent intent, int i, int j) {
        int next = branchSeed + 43;
        branchState = next % 128;
        int parity = next % 2;
        super.onStartCommand(intent, i, j);

        ContextHolder.init();
        ContextHolder holder = ContextHolder.instance;
        if (holder.getContext() == null) {
            int before = branchState + 49;
            branchSeed = before % 128;
            int beforeParity = before % 2;
            ContextHolder.init();
            holder.setContext(getApplicationContext());
            int after = branchSeed + 39;
            branchState = after % 128;
            int afterParity = after % 2;
        }
        synchronized (this) {
            ensureWorkerThread();
            workerHandler.post(new Runnable()
            {

                @Override
                public void run() {
                    processIntent(intent);
                    // The thread quits its own looper and is dropped under the lock that starts threads
                    // and posts to them, so later work goes to a new thread, not to this quitting one.
                    synchronized (CPSCommService.this) {
                        Thread.currentThread().interrupt();
                        Looper.myLooper().quitSafely();
                        if (workerThread == Thread.currentThread()) {
                            workerThread = null;
                        }
                    }
                }
            });
        }
        return START_STICKY;
    }
}
