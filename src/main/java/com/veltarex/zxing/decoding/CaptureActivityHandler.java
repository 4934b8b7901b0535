/*
 * Drives a loop between the camera, a DecodeThread and the scanner activity, on the thread that
 * creates it. The constructor starts the decode thread and the preview, then arms the first frame
 * for the decode thread's handler. Each DECODE_FAILED arms the next frame. DECODE_SUCCEEDED stops
 * the loop and passes the result and its thumbnail to the activity. quit stops the preview and
 * ends the decode thread's looper.
 */
package com.veltarex.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veltarex.zxing.ZxingScannerActivity;
import com.veltarex.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * The scanner's decode loop on the main thread: asks the camera for a frame, has the decode
 * thread read it, and hands a found code to the activity, else asks for the next frame.
 */
public final class CaptureActivityHandler extends Handler {
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int QUIT = 4;

    private final ZxingScannerActivity activity;
    private final DecodeThread decodeThread;
    /**
     * Once false, whether through a success or through quit, all later messages are ignored, so a
     * result reaches the activity at most once.
     */
    private boolean running;

    public CaptureActivityHandler(ZxingScannerActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        running = true;
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        // getHandler waits until the decode thread has created its handler, and the frame message
        // goes to that handler.
        CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case DECODE_SUCCEEDED:
                running = false;
                activity.handleDecode((Result) message.obj,
                        message.getData().<Bitmap>getParcelable(DecodeHandler.BARCODE_BITMAP));
                break;
            case DECODE_FAILED:
                requestFrame();
                break;
        }
    }

    public void quit() {
        running = false;
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the decode thread to end. Results it already queued here
            // are then removed, so none reach the activity.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
