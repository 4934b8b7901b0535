/*
 * Lets a horizontally paging pager keep sideways drags inside a refreshable list.
 * doDispatchTouchEvent records where the finger went down. Once a move goes past the touch slop
 * and is wider than it is tall, it sets shouldMove and asks both the registered father and the
 * direct parent to stop intercepting. On up or cancel it releases the father. setRefreshLayout
 * turns on the refresh frame's disableWhenHorizontalMove.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import api.views.viewpager.MyHandlerViewPager;

/**
 * Auto-paging pager inside a pull-to-refresh screen: while the finger drags it sideways it claims
 * the gesture (isShouldMove), so neither the refresh frame nor the list around it takes over.
 */
public class MyPTRChildViewPager extends MyHandlerViewPager implements MyPTRChildI {
    private final int touchSlop;
    private MyPTRFatherI father;
    private float downX;
    private float downY;
    private boolean shouldMove;

    public MyPTRChildViewPager(Context context) {
        this(context, null);
    }

    public MyPTRChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void doDispatchTouchEvent(MotionEvent ev) {
        // The base pager handles the event first; the claim logic only watches it.
        super.doDispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                shouldMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // With a slop of 16, a drag of dx 20, dy 8 is claimed, while dx 20, dy 25 is left
                // to vertical scrolling. Once claimed, the request is not repeated within the same
                // gesture.
                if (!shouldMove && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    shouldMove = true;
                    requestFatherDisallowInterceptTouchEvent(true);
                    // The direct parent's disallow flag is cleared by the framework on the next
                    // down. The father's flag is a plain field and has to be released by hand
                    // below.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that claimed the father releases it, so a tap never touches the
                // father's state.
                if (shouldMove) requestFatherDisallowInterceptTouchEvent(false);
                shouldMove = false;
                break;
        }
    }

    @Override
    public boolean isShouldMove() {
        return shouldMove;
    }

    @Override
    public void setMyPTRFatherI(MyPTRFatherI father) {
        this.father = father;
    }

    @Override
    public void requestFatherDisallowInterceptTouchEvent(boolean requestEvent) {
        // Without a registered father, only the direct parent gets the request.
        if (father != null) {
            father.requestMyDisallowInterceptTouchEvent(requestEvent);
        }
    }

    @Override
    public void setRefreshLayout(MyPTRRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.disableWhenHorizontalMove(true);
        }
    }
}
