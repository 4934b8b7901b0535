/*
 * Wraps the window's content view in this FrameLayout and lets a ViewDragHelper move it sideways
 * when a drag starts at an enabled edge. Direct touches never capture the content; only
 * onEdgeDragStarted does, and it records the edge so the drag is clamped to one direction. On
 * release the content settles back to 0 or fully off screen, with computeScroll driving the
 * animation. Reaching a full width away finishes the activity without a transition.
 * attachToActivity must run before any drag, because the callbacks use activity and contentView.
 */
package g.api.app.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content; a drag from an enabled screen edge moves the content along, and
 * one released past a third of the width (or flung) closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private int trackingEdge;

    public SwipeBackLayout(Context context) {
        super(context);
        // No edges are enabled at creation; setEdgeTrackingEnabled must be called before any drag
        // can start.
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    /**
     * Edges as ViewDragHelper's EDGE_* flags: 1 left, 2 right.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Moves the window's content into this layout.
     */
    void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the window's whole content. It is moved inside this layout,
        // which then takes its place as the decor's child.
        contentView = decor.getChildAt(0);
        decor.removeView(contentView);
        addView(contentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always returns true so the helper keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Returns false for every child, so only an edge drag can start a capture.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            trackingEdge = edgeFlags;
            dragHelper.captureChildView(contentView, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if ((trackingEdge & ViewDragHelper.EDGE_LEFT) != 0) {
                // A left-edge drag keeps left within 0..width: with width 1080, a request of -50
                // gives 0 and 1200 gives 1080. A right-edge drag uses the mirrored range
                // -width..0.
                return Math.max(0, Math.min(left, getWidth()));
            }
            return Math.min(0, Math.max(left, -getWidth()));
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int left = child.getLeft();
            int target = 0;
            // With width 1080, releasing at left 400 (past 360) settles at 1080, and so does any
            // rightward fling faster than the helper's minimum velocity. Releasing at 300 with no
            // speed returns to 0. The negative side mirrors this.
            if (left > 0 && (left > getWidth() / 3 || xvel > dragHelper.getMinVelocity())) {
                target = getWidth();
            } else if (left < 0 && (-left > getWidth() / 3 || -xvel > dragHelper.getMinVelocity())) {
                target = -getWidth();
            }
            dragHelper.settleCapturedViewAt(target, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Fires once the content is a full width away. The finishing check keeps repeated
            // position changes from finishing twice, and the zero transition avoids a second
            // animation after the slide.
            if (Math.abs(left) >= getWidth() && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
