package com.veltarex.appPlatform;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.ReactApplication;
import com.veltarex.ReactNativeManager;
import com.veltarex.appPlatform.ui.LogoActivity;
import com.veltarex.appPlatform.ui.MainActivity;
import com.veltarex.appPlatform.ui._home.MyReactActivity;

import java.time.Duration;

import backend.LocalBackend;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, also the README's start command: the launcher opens the splash, which records the
 * version and first-start flags, registers the device at the server and shows the splash image by
 * its pinned id, then opens the React Native main page "TabNav"; the React Native side then opens
 * the native main screen by name, as its JS does. Each screen is saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startsFromTheLauncher() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();

        AppPrefs prefs = new AppPrefs(app);
        assertEquals(1, prefs.getInt("app_version", 0));
        assertFalse(prefs.getBoolean("first_start_up", true));
        idleUntil(() -> !server.received("device").isEmpty());
        ImageView splash = (ImageView) ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> splash.getDrawable() != null);
        screenshot(logo, "01-splash");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MyReactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TabNav", next.getBundleExtra("params").getString("pageName"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(logo.isFinishing());

        MyReactActivity main = Robolectric.buildActivity(MyReactActivity.class, next).setup().get();
        screenshot(main, "02-react-TabNav");

        // The React Native side opens the native main screen by name.
        ReactNativeManager module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(ReactNativeManager.class);
        String[] answer = new String[1];
        module.openNativePage("{\"android\":{\"path\":\"com.veltarex.appPlatform.ui\",\"className\":\"MainActivity\"}}",
                args -> answer[0] = (String) args[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[0].contains("\"status\":1"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class, opened).setup();
        Activity home = homeController.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(home.findViewById(android.R.id.tabhost));
        screenshot(home, "03-main-home");
        // The home page reads its menu configuration on a thread of its own: that is let finish
        // and the page closed, so that nothing of it runs on into later tests.
        for (int i = 0; i < 300 && SharedPrefs.get(app).getAsObject("ConfigsInfoList") == null; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        homeController.pause().stop().destroy();

        // A second start finds the first start's install flag and registers the device no more.
        Robolectric.buildActivity(LogoActivity.class, launch).setup();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.received("device").size());
    }
}
