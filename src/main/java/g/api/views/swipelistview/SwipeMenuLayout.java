/*
 * Holds one list row as two children: the adapter's content at the back and a horizontal strip of
 * menu buttons at the right edge. A single offset, set through setOffset, slides the content left
 * and the strip in by the same amount, from 0 up to the summed button widths. SwipeMenuListView
 * drives the offset during a drag, calls release when the finger lifts, and calls close when the
 * row is rebound or another row is touched. Button clicks go back to the list along with the
 * button's index.
 */
package g.api.views.swipelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a SwipeMenuListView: the adapter's row view with its menu buttons just right of it;
 * swiping left moves both, so the buttons come in as the row goes out.
 */
class SwipeMenuLayout extends FrameLayout {

    private final SwipeMenuListView listView;
    private final LinearLayout menuView;
    private View contentView;
    private SwipeMenu menu;
    /**
     * Sum of the button widths; the upper bound of offset.
     */
    private int menuWidth;
    private int position;
    private int offset;
    private ValueAnimator animator;

    SwipeMenuLayout(Context context, SwipeMenuListView listView) {
        super(context);
        this.listView = listView;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // Placed at the right edge; while the row is closed, setOffset pushes it a full menu width
        // further right, out of the row.
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    View getContentView() {
        return contentView;
    }

    void setContentView(View content) {
        if (content == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // Inserted at index 0 so the menu strip is drawn above it; it keeps the height the
        // adapter's view asked for.
        addView(content, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = content;
        // A new content view takes on the row's current offset at once.
        setOffset(offset);
    }

    SwipeMenu getMenu() {
        return menu;
    }

    void setMenu(SwipeMenu menu) {
        this.menu = menu;
        menuView.removeAllViews();
        menuWidth = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            // Copied into a final local so that each button's listener reports its own index.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        // The new menu can be narrower than the current offset, so the row is snapped shut.
        close(false);
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getOffset() {
        return offset;
    }

    /**
     * How far the row is pushed left, kept between 0 (closed) and the menu's width (open).
     */
    void setOffset(int offset) {
        // With a 240-pixel menu and offset 100, the content moves 100 left and the menu sits 140
        // right of its place, so its left edge meets the content's right edge; an offset of 300 is
        // held to 240.
        this.offset = Math.max(0, Math.min(offset, menuWidth));
        if (contentView != null) {
            contentView.setTranslationX(-this.offset);
        }
        menuView.setTranslationX(menuWidth - this.offset);
    }

    boolean isOpen() {
        return offset > 0;
    }

    /**
     * True when x (in this row) falls on the shown part of the menu.
     */
    boolean isOnMenu(float x) {
        // The shown part of the menu is the last offset pixels of the row's width.
        return isOpen() && x >= getWidth() - offset;
    }

    /**
     * Ends a swipe: opens when more than half of the menu shows, else closes. Returns whether it
     * opens.
     */
    boolean release() {
        // Integer half: with a 240-pixel menu, an offset of 121 or more opens and 120 closes; a
        // menu of width 0 always closes.
        boolean open = offset > menuWidth / 2;
        animateTo(open ? menuWidth : 0);
        return open;
    }

    void close(boolean animate) {
        if (animate) {
            animateTo(0);
        } else {
            if (animator != null) {
                // A running animation is cancelled first, or its next frame would move the row
                // again.
                animator.cancel();
            }
            setOffset(0);
        }
    }

    private void animateTo(int target) {
        // Only one animation runs at a time; the new one starts from whatever offset the row has
        // reached so far.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
