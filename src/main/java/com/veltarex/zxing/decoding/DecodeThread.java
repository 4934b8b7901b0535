/*
 * Builds the decode hints in its constructor; once started, it creates a looper and a
 * DecodeHandler on itself. getHandler lets other threads wait for that handler through a one-count
 * latch, which run releases right after the handler is assigned.
 */
package com.veltarex.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.veltarex.zxing.ZxingScannerActivity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Background thread whose looper runs the DecodeHandler.
 */
final class DecodeThread extends Thread {
    private final ZxingScannerActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(ZxingScannerActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        // No formats given: every format zxing reads.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        // Without a character set, no CHARACTER_SET hint is added.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            // Blocks until run has created the handler. If the wait is interrupted, the returned
            // handler may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        // Loops until a QUIT message makes DecodeHandler quit this looper, which ends run and the
        // thread.
        Looper.loop();
    }
}
