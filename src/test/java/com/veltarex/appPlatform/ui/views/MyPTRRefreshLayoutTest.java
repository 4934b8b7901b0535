/*
 * Checks MyPTRRefreshLayout without a layout file. Inflated adds one ListView child and then calls
 * onFinishInflate, as inflation would. A handler that always allows refresh counts how often a
 * load begins. The test checks that doRefreshFirst starts one load once the looper runs. It then
 * sets a result state and completes, twice, and reads the header title for each outcome.
 */
package com.veltarex.appPlatform.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every list screen loads through its refresh frame: doRefreshFirst starts the load once shown,
 * and the header reports the outcome the screen set (error text, empty list).
 */
@RunWith(RobolectricTestRunner.class)
public class MyPTRRefreshLayoutTest {
    /** As inflated from a layout: the frame with its one content child. */
    static class Inflated extends MyPTRRefreshLayout {
        Inflated(Activity activity) {
            super(activity);
            // The child is added before onFinishInflate, so the frame finds its content view there
            // just as after inflation.
            addView(new ListView(activity));
            onFinishInflate();
        }
    }

    /**
     * Kept as a field so the anonymous handler can increment it; it counts onRefreshBegin calls.
     */
    private int loads;

    @Test
    public void loadsWhenShownAndReportsTheOutcome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPTRRefreshLayout layout = new Inflated(activity);
        activity.setContentView(layout);
        layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loads++;
            }
        });
        layout.doRefreshFirst();
        // The first load is posted, not run at once, so the count only reaches 1 after idling the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads);

        layout.setResultOtherError("您没有登录");
        // State 103, together with the error text set just before it, makes the header show that
        // text.
        layout.setResultState(103);
        layout.refreshComplete();
        // Two seconds covers the header's delayed completion before the title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("您没有登录", layout.getHeader().getTitleView().getText().toString());

        // doRefresh(true) starts the second load counted below.
        layout.doRefresh(true);
        layout.setResultState(101);
        layout.refreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, loads);
        // State 101 makes the header show the empty-list text.
        assertEquals("暂无数据", layout.getHeader().getTitleView().getText().toString());
    }
}
