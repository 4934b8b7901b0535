/*
 * Draws and toggles an on/off switch. The state lives in toggleOn, and clicks reach setToggle
 * through the view's own click listener. setToggle ignores a request for the current state;
 * otherwise it redraws and then notifies the change listener. onDraw derives the track radius,
 * border and knob size from the padded height, so the shape scales with the view. resetToggle
 * changes the state without any callback.
 */
package g.api.views.buttonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track, coloured when on, with a round knob at the on or off end. A
 * click first asks the OnToggleClickListener, then flips; every change of state is reported to
 * the OnToggleChangedListener.
 */
public class ToggleButton extends View {

    public interface OnToggleClickListener {
        /**
         * Return true to let the click flip the switch.
         */
        boolean touchToggle(ToggleButton toggleButton);
    }

    public interface OnToggleChangedListener {
        void onToggle(ToggleButton toggleButton, boolean on);
    }

    private static final int ON_COLOR = 0xFF4BD763;
    private static final int OFF_BORDER_COLOR = 0xFFDADBDA;

    private boolean toggleOn = false;
    private OnToggleClickListener onToggleClickListener;
    private OnToggleChangedListener onToggleChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no click listener every click flips the switch; a listener that returns
                // false vetoes the flip.
                if (onToggleClickListener == null || onToggleClickListener.touchToggle(ToggleButton.this)) {
                    setToggle(!toggleOn);
                }
            }
        });
    }

    public void setOnToggleClick(OnToggleClickListener listener) {
        onToggleClickListener = listener;
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        onToggleChangedListener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    /**
     * Back to off, without telling the listener.
     */
    public void resetToggle() {
        toggleOn = false;
        invalidate();
    }

    private void setToggle(boolean on) {
        // Setting the current state does nothing, so the change listener fires only on a real
        // change.
        if (on == toggleOn) {
            return;
        }
        toggleOn = on;
        invalidate();
        if (onToggleChangedListener != null) {
            onToggleChangedListener.onToggle(this, on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 50×30 dp, kept unless the parent's spec limits it; at density 2 that
        // is 100×60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = h / 2;
        // The border is a fifteenth of the height and at least 1 px; for h = 60 it is 4.
        float border = Math.max(1, h / 15);
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleOn ? ON_COLOR : OFF_BORDER_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!toggleOn) {
            // When off, a white track inset by the border covers the grey fill, leaving only a
            // grey ring visible.
            rect.inset(border, border);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRoundRect(rect, radius - border, radius - border, paint);
        }
        float knobRadius = radius - border;
        // The knob centre sits one radius in from the right end when on, and from the left end
        // when off. Example: w = 100 and h = 60 give radius 30, centre x 70 or 30 past the left
        // padding, and knob radius 26.
        float cx = toggleOn ? getPaddingLeft() + w - radius : getPaddingLeft() + radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, getPaddingTop() + radius, knobRadius, paint);
        // Outlines the knob in grey with half the border width, so the white knob stays visible on
        // the white track.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border / 2);
        paint.setColor(OFF_BORDER_COLOR);
        canvas.drawCircle(cx, getPaddingTop() + radius, knobRadius, paint);
    }
}
