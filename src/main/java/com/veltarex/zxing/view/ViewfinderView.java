/*
 * Draws four translucent black rectangles around the scan frame view found in the root view,
 * leaving the square itself clear.
 */
package com.veltarex.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.veltarex.hlmt.cqjd.R;

/**
 * Scanner overlay: darkens everything outside the square scan frame (rl_scanner_frame, two thirds
 * of the width, as the activity sizes it).
 */
public final class ViewfinderView extends View {
    private final Paint maskPaint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x60 out of 0xFF, roughly 38 percent black.
        maskPaint.setColor(0x60000000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        View frame = getRootView().findViewById(R.id.rl_scanner_frame);
        int size = frame.getWidth();
        int left = frame.getLeft();
        // The frame's top is relative to its parent, so the parent's top is added. Left is taken
        // from the frame alone.
        int top = ((View) frame.getParent()).getTop() + frame.getTop();
        canvas.drawRect(0, 0, width, top, maskPaint);
        // The side strips use the frame's width as the square side. With view width 1080 and a 720
        // frame at left 180, they cover 0 to 180 and 900 to 1080.
        canvas.drawRect(0, top, left, top + size, maskPaint);
        canvas.drawRect(left + size, top, width, top + size, maskPaint);
        canvas.drawRect(0, top + size, width, height, maskPaint);
    }
}
