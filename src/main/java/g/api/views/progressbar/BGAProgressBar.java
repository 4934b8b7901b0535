/*
 * Draws a thin horizontal progress line in place of the standard bar. It has a coloured part whose
 * length follows progress over max, then the whole-number percentage, then a grey rest reaching to
 * the right edge. onMeasure sizes the height to fit the taller of the text and the line. onDraw
 * lays the three pieces out along the padded width and never calls super.onDraw.
 */
package g.api.views.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress line: the reached part in the reached colour, then the progress as
 * "NN%" text, then the rest of the line in grey.
 */
public class BGAProgressBar extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mReachedColor = 0xFF3598DC;
    private int mTextColor = 0xFF3598DC;
    private final int unreachedColor = 0xFFDDDDDD;
    private final float lineHeight;
    private final float textMargin;

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        // Line width 2dp and text gap 4dp are turned into pixels for this screen; the text size
        // also follows the user's font scale.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 2 * density;
        textMargin = 4 * density;
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setmReachedColor(int reachedColor) {
        mReachedColor = reachedColor;
        invalidate();
    }

    public void setmTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textHeight = paint.descent() - paint.ascent();
        // Width is taken from the spec as given; height is the taller of text and line plus
        // padding, then fitted to the spec by resolveSize.
        int height = (int) Math.ceil(Math.max(textHeight, lineHeight)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Integer percent, rounded down: progress 37 of max 200 gives 3700 / 200 = 18, shown as
        // 18%; a max of 0 shows 0%.
        String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
        float textWidth = paint.measureText(text);
        float available = right - left - textWidth - textMargin * 2;
        // The line gets only the width left after the text and a margin on each side, so the text
        // stays inside the view; max is held at 1 or more so the division can't be by zero. With
        // width 300, no padding, text 30 and margin 8, available is 254, and progress 50 of 100
        // ends the line at 127.
        float reachedEnd = left + Math.max(0, available) * getProgress() / Math.max(1, getMax());

        paint.setStrokeWidth(lineHeight);
        if (reachedEnd > left) {
            paint.setColor(mReachedColor);
            canvas.drawLine(left, centerY, reachedEnd, centerY, paint);
        }
        paint.setColor(mTextColor);
        // Subtracting half of descent plus ascent centres the text's glyphs on the line, instead
        // of sitting the baseline on it.
        canvas.drawText(text, reachedEnd + textMargin, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        // In that example the grey part starts at 127 + 16 + 30 = 173, which leaves the text a
        // margin on both sides.
        float unreachedStart = reachedEnd + textMargin * 2 + textWidth;
        if (unreachedStart < right) {
            paint.setColor(unreachedColor);
            canvas.drawLine(unreachedStart, centerY, right, centerY, paint);
        }
    }
}
