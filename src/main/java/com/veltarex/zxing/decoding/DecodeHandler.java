/*
 * Runs on the decode thread's looper and handles two messages: DECODE, carrying a frame's bytes
 * and size, and QUIT, which ends the looper. decode turns a landscape frame upright and reads it
 * with one reused MultiFormatReader. It then answers the activity's handler with DECODE_SUCCEEDED,
 * carrying the result and a thumbnail bitmap, or with DECODE_FAILED.
 */
package com.veltarex.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.veltarex.zxing.ZxingScannerActivity;

import java.util.Map;

/**
 * Reads one camera frame (NV21, its luminance plane first) for a code and reports the result to
 * the activity's handler.
 */
final class DecodeHandler extends Handler {
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final ZxingScannerActivity activity;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(ZxingScannerActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureActivityHandler.DECODE:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivityHandler.QUIT:
                Looper.myLooper().quit();
                break;
        }
    }

    private void decode(byte[] data, int width, int height) {
        // Only frames wider than tall are rotated. Width and height are then swapped to match the
        // new layout.
        if (width > height) {
            // landscape frame on a portrait scanner: turn the luminance plane upright
            byte[] rotatedData = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) moves to row x, column height - 1 - y, a quarter turn
                    // clockwise. With width 4 and height 2, source index 0 at (0,0) goes to index
                    // 1, and source index 7 at (3,1) goes to index 6. Only the first width ×
                    // height bytes are copied.
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotatedData;
            int tmp = width;
            width = height;
            height = tmp;
        }
        // The crop covers the whole frame, and false means no horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        Result rawResult = null;
        try {
            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // no code in this frame
        } finally {
            // The reader is reset after every attempt, found or not, so no state carries into the
            // next frame.
            multiFormatReader.reset();
        }
        Handler handler = activity.getHandler();
        // With no activity handler the result is dropped, and no DECODE_FAILED is sent that would
        // request the next frame.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // The thumbnail is rendered from the same luminance source, after any rotation.
            int[] pixels = source.renderThumbnail();
            bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                    source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(handler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
