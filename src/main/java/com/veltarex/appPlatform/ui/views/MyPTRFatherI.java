/*
 * Declares a touch-interception contract: an intercept check, and a request to switch interception
 * off.
 */
package com.veltarex.appPlatform.ui.views;

import android.view.MotionEvent;

public interface MyPTRFatherI {
    boolean onInterceptTouchEvent(MotionEvent event);

    void requestMyDisallowInterceptTouchEvent(boolean disallowIntercept);
}
