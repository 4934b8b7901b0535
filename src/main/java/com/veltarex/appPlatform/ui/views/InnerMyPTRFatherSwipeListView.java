/*
 * Pull-to-refresh swipe list that stops intercepting touches while a child has asked it to through
 * requestMyDisallowInterceptTouchEvent. It also measures itself at full content height so it can
 * sit inside another scrolling container.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InnerMyPTRFatherSwipeListView extends MyPTRFatherSwipeListView {

    /**
     * 当子View请求不拦截触摸事件时，自己就不拦截触摸事件
     */
    private boolean childRequestEvent = false;

    public InnerMyPTRFatherSwipeListView(Context context) {
        super(context);
    }

    public InnerMyPTRFatherSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerMyPTRFatherSwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 判断自己是否要拦截触摸事件，首先要判断子View请求不拦截触摸事件的标志
        if (childRequestEvent) {
            // 不拦截触摸事件
            return false;
        } else {
            // 自己就判断是否要拦截触摸事件
            try {
                // An IllegalArgumentException from the base interception check is logged and
                // treated as no interception.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public void requestMyDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag stays set until a child passes false again.
        this.childRequestEvent = disallowIntercept;
    }

    private void setParentScrollAble(boolean flag) {
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits. AT_MOST with that size lets the list measure every row at full height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
