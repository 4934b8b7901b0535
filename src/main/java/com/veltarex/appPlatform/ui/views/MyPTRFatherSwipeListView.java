package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import g.api.views.swipelistview.SwipeMenuListView;

/**
 * Swipe-menu list inside a pull-to-refresh frame: it stops intercepting touches while a child asks
 * it to, and keeps the frame from pulling while a row is swiped sideways.
 */
public class MyPTRFatherSwipeListView extends SwipeMenuListView implements MyPTRFatherI {
    private boolean childRequestEvent = false;

    public MyPTRFatherSwipeListView(Context context) {
        super(context);
    }

    public MyPTRFatherSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPTRFatherSwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a child has claimed the gesture, the list never intercepts, so the child keeps
        // receiving the moves.
        if (childRequestEvent) {
            return false;
        }
        // An IllegalArgumentException from the swipe list's interception is logged and treated as
        // "do not intercept", so the touch stream goes on.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void requestMyDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag stays set until the child clears it; MyPTRChildViewPager does so at the end of
        // its claimed drag.
        this.childRequestEvent = disallowIntercept;
    }

    public void setRefreshLayout(MyPTRRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.disableWhenHorizontalMove(true);
        }
    }
}
