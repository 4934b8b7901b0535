/*
 * A ListView whose touch interception can be switched off through
 * requestMyDisallowInterceptTouchEvent, so a child can keep the gesture; otherwise it defers to
 * ListView's own interception.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyPTRFatherListView extends ListView implements MyPTRFatherI {

    /**
     * Set only by requestMyDisallowInterceptTouchEvent and starts false; it stays set until that
     * method is called with false.
     */
    private boolean childRequestEvent = false;

    public MyPTRFatherListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPTRFatherListView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (childRequestEvent)
            //事件交给子处理，父不处理
            return false;
        else {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from ListView's interception is logged and treated
                // as not intercepting, so the event still reaches children.
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public void requestMyDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.childRequestEvent = disallowIntercept;
    }
}
