/*
 * Tests the React Native host activities under Robolectric. The first test builds MyReactActivity
 * with a params bundle and checks that the rendered page text lists those params. It then
 * registers a listener on DeviceEventManagerModule, sends each broadcast through
 * BroadcastReceiverTools, and expects the events in order as "name:data". It also checks that a
 * broadcast sent after the activity is destroyed adds nothing. The second test opens a page
 * through AppUiHelper.openReactPage, builds the NativeToReactActivity that was started, and
 * expects it to finish when the ReactNativeManager module's closePage is called. The listener
 * field is the only state shared between the two tests.
 */
package com.veltarex.appPlatform.ui._home;

import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.veltarex.ReactNativeManager;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The React Native host pages. MyReactActivity shows the page its params name and, while it
 * lives, hands the app's login, logout, chat, command and push broadcasts to JS as device events;
 * NativeToReactActivity opens a page from a native screen and closes when JS asks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReactPagesTest {
    /**
     * Each event is stored as "name:data", so both order and payload are checked by one list
     * comparison.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Registered through a static method, so it keeps receiving events until it is removed.
     */
    private final DeviceEventManagerModule.EventListener listener = (name, data) -> events.add(name + ":" + data);

    @After
    public void removeListener() {
        // Removing the listener after every test keeps events from a later test out of this list,
        // even if an assert failed before the end.
        DeviceEventManagerModule.removeEventListener(listener);
    }

    @Test
    public void mainPageTakesItsParamsAndHandsBroadcastsToJs() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle params = new Bundle();
        params.putString("pageName", "TabNav");
        params.putBoolean("isEntrance", true);
        ActivityController<MyReactActivity> controller = Robolectric.buildActivity(MyReactActivity.class,
                new Intent(app, MyReactActivity.class).putExtra("params", params)).setup();
        // The page is taken as the first child of the content frame, a TextView whose text lists
        // the params as "key = value" lines.
        TextView page = (TextView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getText().toString().contains("pageName = TabNav"));
        screenshot(controller.get(), "rn-TabNav");

        DeviceEventManagerModule.addEventListener(listener);
        BroadcastReceiverTools.sendNoticeRNLoginBroadcastReceiver(app, "{\"status\":1}");
        BroadcastReceiverTools.sendNoticeRNLogOutBroadcastReceiver(app);
        BroadcastReceiverTools.sendNoticeRNIMMessageBroadcastReceiver(app, "im");
        BroadcastReceiverTools.sendNoticeRNCMDMessageBroadcastReceiver(app, "cmd");
        // The broadcasts are handled on the main looper, so it has to be idled before the events
        // are compared.
        shadowOf(Looper.getMainLooper()).idle();
        // The logout broadcast is sent without a payload but arrives with the data "rndoLogout".
        // The other three pass their argument through unchanged.
        assertEquals(Arrays.asList("NoticeRNLogin:{\"status\":1}", "NoticeRNLogOut:rndoLogout", "NoticeRNIMMessage:im",
                "NoticeRNCMDMessage:cmd"), events);

        // Once the page is gone, nothing more reaches JS through it.
        controller.pause().stop().destroy();
        BroadcastReceiverTools.sendNoticeRNIMMessageBroadcastReceiver(app, "late");
        shadowOf(Looper.getMainLooper()).idle();
        // Still four events, the ones sent before destroy, so the late message was not handed on.
        assertEquals(4, events.size());
    }

    @Test
    public void nativeScreenOpensAReactPageThatJsCloses() {
        Application app = RuntimeEnvironment.getApplication();
        MyReactActivity main = Robolectric.buildActivity(MyReactActivity.class, new Intent(app, MyReactActivity.class)
                .putExtra("params", pageParams("TabNav"))).setup().get();
        Bundle params = pageParams("TaskDetail");
        params.putString("taskId", "t1");
        // The page is opened from an existing MyReactActivity. The started intent is captured by
        // the shadow and then built by hand on the next lines.
        AppUiHelper.openReactPage(main, params);
        Intent opened = shadowOf(main).getNextStartedActivity();
        ActivityController<NativeToReactActivity> controller = Robolectric.buildActivity(NativeToReactActivity.class,
                opened).setup();
        TextView page = (TextView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getText().toString().contains("taskId = t1"));
        screenshot(controller.get(), "rn-TaskDetail");

        // The module is fetched from the application's React host, the same instance JS calls
        // into.
        ReactNativeManager module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(ReactNativeManager.class);
        // Closing is requested by page name, with a null second argument. The page name matches
        // the one given in params.
        module.closePage("TaskDetail", null);
        // The activity only reports finishing after the main looper has run what closePage posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Gives a bundle holding only pageName, and callers add any page-specific keys.
     */
    private static Bundle pageParams(String name) {
        Bundle params = new Bundle();
        params.putString("pageName", name);
        return params;
    }
}
