/*
 * Paints an optional pill-shaped solid fill behind the text. setSolid stores the colour, turns the
 * fill on and asks for a redraw. onDraw then paints the rounded rect over the whole view before
 * the normal text drawing, so the text lands on top.
 */
package g.api.views.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that can sit on a solid, fully rounded background of a given colour.
 */
public class SuperTextView extends TextView {

    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean hasSolid = false;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSolid(int color) {
        solidPaint.setColor(color);
        hasSolid = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasSolid) {
            bounds.set(0, 0, getWidth(), getHeight());
            // Half the shorter side gives fully round ends: a 200x40 view gets radius 20.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawRoundRect(bounds, radius, radius, solidPaint);
        }
        super.onDraw(canvas);
    }
}
