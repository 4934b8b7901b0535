/*
 * Draws a pie chart. setDate, selectedPie and showPercentLabel store their value and invalidate.
 * onDraw fits a circle into the padded area and keeps a margin of one twentieth of the shorter
 * side, so a pulled-out slice stays inside the view. Slices go clockwise from the top, each
 * sweeping percent × 3.6 degrees. The selected slice is shifted outward along its middle angle,
 * and each label is centred at 60% of the radius.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Pie chart: one slice per PieHelper, clockwise from the top, in the helper's colour, labelled with
 * its title (and its percent when showPercentLabel is on). The selected slice is drawn pulled out.
 */
public class PieView extends View {
    private ArrayList<PieHelper> pies = new ArrayList<>();
    private int selectedIndex = -1;
    private boolean showPercentLabel = true;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDate(ArrayList<PieHelper> helpers) {
        // The list is kept as given, and null becomes an empty list, so onDraw never sees null.
        pies = helpers != null ? helpers : new ArrayList<PieHelper>();
        invalidate();
    }

    /** index of the slice to pull out, -1 for none. */
    public void selectedPie(int index) {
        selectedIndex = index;
        invalidate();
    }

    public void showPercentLabel(boolean show) {
        showPercentLabel = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // A 200 × 300 content area gives pull 10 and radius 90, so a shifted slice reaches at most
        // 100 from the centre, which is half the shorter side.
        float pull = Math.min(w, h) / 20f;
        float radius = Math.min(w, h) / 2f - pull;
        // Nothing is drawn when the padded area is too small for a positive radius.
        if (radius <= 0) return;

        // Canvas angles start at three o'clock and run clockwise, so -90 starts the first slice at
        // twelve o'clock.
        float start = -90f;
        for (int i = 0; i < pies.size(); i++) {
            PieHelper pie = pies.get(i);
            // 25% sweeps 90°. Percents are not scaled, so slices that add up to less than 100
            // leave part of the circle undrawn.
            float sweep = pie.getPercent() * 3.6f;
            double mid = Math.toRadians(start + sweep / 2f);
            // Only the selected slice moves: a middle angle of 0° (three o'clock) shifts it by dx
            // = pull, dy = 0.
            float dx = i == selectedIndex ? (float) (pull * Math.cos(mid)) : 0f;
            float dy = i == selectedIndex ? (float) (pull * Math.sin(mid)) : 0f;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            arcPaint.setColor(pie.getColor());
            canvas.drawArc(oval, start, sweep, true, arcPaint);

            String label = pie.getTitle();
            if (showPercentLabel) {
                // Title "A" at 33.4% becomes "A 33%", and a null title gives just "33%".
                label = (label == null ? "" : label + " ") + Math.round(pie.getPercent()) + "%";
            }
            // Zero-width slices get no label. A null label happens only when percents are off and
            // the title is null.
            if (label != null && sweep > 0) {
                float lx = cx + dx + (float) (radius * 0.6f * Math.cos(mid));
                // ascent is negative, so subtracting half of ascent plus descent moves the
                // baseline down until the text is vertically centred on the point.
                float ly = cy + dy + (float) (radius * 0.6f * Math.sin(mid)) - (textPaint.ascent() + textPaint.descent()) / 2f;
                canvas.drawText(label, lx, ly, textPaint);
            }
            start += sweep;
        }
    }
}
