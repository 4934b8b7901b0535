package api.views.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Dot indicator of a ViewPager: one dot per item, the current one drawn with the selected paint;
 * without snap it follows the scroll. For an endless pager fed with toLoopList it counts only the
 * real items and, when the pager comes to rest on a copy, moves it to the real page.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintUnselect = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radii are in pixels. Changing one changes the measured size, so the setters call
     * requestLayout, not just invalidate.
     */
    private float selectedRadius;
    private float unselectRadius;
    /**
     * A value of zero or below makes getSpacing fall back to three times the larger radius.
     */
    private float centerSpacing;
    private boolean centered = false;
    private boolean snap = false;
    private boolean forInfiniteLoop = false;
    private int itemsCount;
    private int currentPage;
    private float pageOffset;
    /**
     * Kept so that a later setViewPager can unregister from it, and so that an idle endless pager
     * can be moved off a copy.
     */
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default radius is 3 dp; for example, density 2 gives 6 px for both dots.
        selectedRadius = unselectRadius = 3 * context.getResources().getDisplayMetrics().density;
        paintSelected.setStyle(Paint.Style.FILL);
        paintSelected.setColor(0xFFFFFFFF);
        paintUnselect.setStyle(Paint.Style.FILL);
        paintUnselect.setColor(0x88FFFFFF);
    }

    /**
     * The endless list for a pager: a copy of the last item in front, a copy of the first at the
     * end.
     */
    public static <T> List<T> toLoopList(List<T> list) {
        // [A, B, C] becomes [C, A, B, C, A]. A one-item list [A] becomes [A, A, A]. Null or empty
        // gives an empty list.
        List<T> loop = new ArrayList<T>();
        if (list != null && list.size() > 0) {
            loop.add(list.get(list.size() - 1));
            loop.addAll(list);
            loop.add(list.get(0));
        }
        return loop;
    }

    public void setRadius(float radius) {
        selectedRadius = unselectRadius = radius;
        requestLayout();
    }

    public void setSelectedRadius(float radius) {
        selectedRadius = radius;
        requestLayout();
    }

    public void setUnselectRadius(float radius) {
        unselectRadius = radius;
        requestLayout();
    }

    /**
     * Distance between the centres of two dots.
     */
    public void setCenterSpacing(float centerSpacing) {
        this.centerSpacing = centerSpacing;
        requestLayout();
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        // Only a redraw is needed: centring shifts the dots inside the measured box without
        // changing its size.
        invalidate();
    }

    /**
     * True: the selected dot jumps on page change instead of following the scroll.
     */
    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setSelectedColor(int color) {
        paintSelected.setColor(color);
        invalidate();
    }

    public void setUnselectColor(int color) {
        paintUnselect.setColor(color);
        invalidate();
    }

    public Paint getPaintSelected() {
        return paintSelected;
    }

    public Paint getPaintUnselect() {
        return paintUnselect;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The outer listener receives every pager callback with raw pager positions, including the
        // copy pages, before the indicator updates itself.
        onPageChangeListener = listener;
    }

    /**
     * The pager's item count (with the two copies for an endless pager).
     */
    public void setItemsCount(int itemsCount) {
        this.itemsCount = itemsCount;
        requestLayout();
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setForInfiniteLoop(boolean forInfiniteLoop) {
        this.forInfiniteLoop = forInfiniteLoop;
        requestLayout();
    }

    private boolean isLooping() {
        // A looped list of n real items has n + 2 entries. At two or fewer, no real item fits
        // between the copies, so the count is used as is.
        return forInfiniteLoop && itemsCount > 2;
    }

    private int getDotCount() {
        return isLooping() ? itemsCount - 2 : itemsCount;
    }

    /**
     * With itemsCount 5 (real A, B, C): page 0, the copy of C, maps to dot 2; page 4, the copy of
     * A, maps to dot 0; page 2 maps to dot 1.
     */
    private int toDotIndex(int page) {
        if (!isLooping()) {
            return page;
        }
        if (page == 0) {
            return itemsCount - 3;
        }
        if (page == itemsCount - 1) {
            return 0;
        }
        return page - 1;
    }

    /**
     * An endless pager resting on the copy in front is moved to the first real page.
     */
    public void setViewPager(ViewPager viewPager) {
        // Without this, a replaced pager would keep calling this view and move its dot.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Moves to page 1 without animation, so the first shown dot is dot 0. currentPage is then
        // read from the pager after the move.
        if (isLooping() && viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1, false);
        }
        currentPage = toDotIndex(viewPager.getCurrentItem());
        // The offset is cleared so that a partial scroll of the previous pager is not drawn.
        pageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // position is the page at the left of the scroll and positionOffset the fraction toward
        // the next one, so the dot glides. Example on a loop list: position 1 with offset 0.5
        // draws at dot 0.5, halfway between dots 0 and 1.
        if (!snap) {
            currentPage = toDotIndex(position);
            pageOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
        // With snap, only a completed selection moves the dot, so it jumps once per page change.
        if (snap) {
            currentPage = toDotIndex(position);
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        // Once scrolling settles on a copy, the pager jumps without animation to the real page it
        // copies. With itemsCount 5, resting on 0 goes to 3 (real C) and resting on 4 goes to 1
        // (real A). The copies look the same, so swiping can go on in either direction.
        if (state == ViewPager.SCROLL_STATE_IDLE && isLooping() && viewPager != null) {
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                viewPager.setCurrentItem(itemsCount - 2, false);
            } else if (current == itemsCount - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    private float getSpacing() {
        // Example: radii 6 and 4 with no spacing set give 18 px between centres.
        return centerSpacing > 0 ? centerSpacing : 3 * Math.max(selectedRadius, unselectRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxRadius = Math.max(selectedRadius, unselectRadius);
        float stroke = Math.max(paintSelected.getStrokeWidth(), paintUnselect.getStrokeWidth());
        int count = getDotCount();
        // Width is padding, plus one dot diameter, plus stroke, plus (count - 1) spacings. For 3
        // dots of radius 6 with spacing 18 and no padding or stroke, that is 12 + 36 = 48 px wide
        // and 12 px high. resolveSize lets an exact or at-most parent spec override these values.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + 2 * maxRadius + stroke
                + Math.max(0, count - 1) * getSpacing());
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * maxRadius + stroke);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getDotCount();
        // With no dots there is nothing to draw, and the centring arithmetic below would use a
        // negative dot count.
        if (count == 0) {
            return;
        }
        float maxRadius = Math.max(selectedRadius, unselectRadius);
        float spacing = getSpacing();
        // left and cy are the centre of the first dot, inset by the larger radius so that the
        // bigger of the two dots fits inside the padding.
        float left = getPaddingLeft() + maxRadius;
        float cy = getPaddingTop() + maxRadius;
        if (centered) {
            float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // Leftover inner space is split evenly on both sides. Example: inner width 100, 3
            // dots, spacing 18, radius 6 gives (100 - 36 - 12) / 2 = 26 px added to left.
            left += (innerWidth - (count - 1) * spacing - 2 * maxRadius) / 2;
            cy += (innerHeight - 2 * maxRadius) / 2;
        }
        for (int i = 0; i < count; i++) {
            // Every dot is first drawn with the unselected paint; the selected dot is then painted
            // over one of them.
            canvas.drawCircle(left + i * spacing, cy, unselectRadius, paintUnselect);
        }
        float selected = currentPage;
        // No offset on the last dot, so the selected dot never slides past the end of the row.
        // This also holds while an endless pager scrolls from its last real page onto the copy.
        if (!snap && currentPage < count - 1) {
            selected += pageOffset;
        }
        canvas.drawCircle(left + selected * spacing, cy, selectedRadius, paintSelected);
    }
}
