/*
 * Drives the app's native start screens against a local backend that is started before each test
 * and stopped after it: the guide pager, the launch-ad countdown, the main screen's four tabs with
 * the login gate on the messages tab, the version-update dialog and the runtime-permission
 * request. Activities are built directly with Robolectric, and each click is checked through
 * next(), which takes the intent that click started from the application's queue. Main screens
 * opened by startMain are kept in mains so that stopServer can take each one down before the
 * server stops. Timed steps run on the main looper's virtual clock through idleFor.
 */
package com.veltarex.appPlatform.ui;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactApplication;
import com.veltarex.ReactNativeManager;
import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeHeadLineListBean;
import com.veltarex.appPlatform.dr.bean.WebBean;
import com.veltarex.appPlatform.ui._find.FindFragment;
import com.veltarex.appPlatform.ui._home.HomeADWebActivity;
import com.veltarex.appPlatform.ui._home.MyReactActivity;
import com.veltarex.appPlatform.ui._me.MeFragment;
import com.veltarex.appPlatform.ui._me.SetFragment;
import com.veltarex.appPlatform.ui._message.MessageFragment;
import com.veltarex.service.ui.LoginActivity;
import com.veltarex.service.ui.VersionUpdateDialog;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.ServiceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.app.FragmentShellActivity;
import backend.LocalBackend;
import g.api.app.tabhost.FragmentTabHost;
import g.api.app.tabhost.TabWidget;
import g.api.tools.permission.PermissionGroups;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The native start screens: the intro guide, the launch ad, the main screen's tabs,
 * the new-version prompt and the permissions it asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainJobsTest {
    /**
     * Set fresh for each test in startServer; tests use it to read the served URL and to publish a
     * newer app version.
     */
    private LocalBackend server;
    /**
     * Robolectric's application for this test instance, used to build intents and to check the
     * login state.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Every MainActivity controller built by startMain, in the order they were built; tests reach
     * the controllers by index, for example the first for pause and resume or the last for
     * recreate.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        // The main screens are taken down before the server stops, so nothing they started keeps
        // running into the next test.
        for (ActivityController<MainActivity> c : mains) {
            c.pause().stop().destroy(); // ends the home page's headline thread
        }
        server.stop();
    }

    /**
     * Builds and sets up a main screen, records its controller, and returns that same activity, so
     * the tail of mains always belongs to the screen just returned.
     */
    private MainActivity startMain() {
        mains.add(Robolectric.buildActivity(MainActivity.class).setup());
        return mains.get(mains.size() - 1).get();
    }

    /**
     * Reads the application-wide queue, so it catches intents started by any activity; each call
     * removes the intent it returns, and null means nothing was started since the last call, which
     * is what assertNull(next()) relies on.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Advances the main looper's virtual clock and runs whatever falls due, so countdowns and
     * delayed checks run without real waiting.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the guide's last page, the one that leaves it. */
    private static void leaveGuide(GuideActivity guide) {
        // A ViewPager's children are not kept in page order, so rather than picking one child it
        // clicks every page image that has a click listener.
        ViewPager pages = guide.findViewById(R.id.vp_logo);
        // The false jumps without scrolling, so the 100 ms idle is enough for the page to be laid
        // out; with four pages this selects item 3.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        idleFor(100);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View image = pages.getChildAt(i).findViewById(R.id.iv_guide);
            if (image.hasOnClickListeners()) {
                image.performClick();
            }
        }
    }

    @Test
    public void guideSeenFromTheSettingsOnlyClosesOtherwiseItLeadsToTheMainPage() {
        Intent settings = FragmentShellActivity.createIntent(app, SetFragment.class, new Bundle());
        FragmentShellActivity set = Robolectric.buildActivity(FragmentShellActivity.class, settings).setup().get();
        ListView menu = set.findViewById(R.id.lv_list);
        // The third settings row, at position 2, opens the guide; the same value is passed as the
        // row id.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next()).setup().get();
        assertEquals(4, ((ViewPager) guide.findViewById(R.id.vp_logo)).getAdapter().getCount());
        // The screenshot waits until the first page image has a drawable.
        idleUntil(() -> ((ImageView) guide.findViewById(R.id.iv_guide)).getDrawable() != null);
        screenshot(guide, "guide");
        leaveGuide(guide);
        // Opened from the settings, leaving the guide only finishes it: no activity follows.
        assertTrue(guide.isFinishing());
        assertNull(next());

        // Built without extras, as on a first start; leaving then opens the React page TabNav.
        GuideActivity firstUse = Robolectric.buildActivity(GuideActivity.class).setup().get();
        leaveGuide(firstUse);
        Intent main = next();
        assertEquals(MyReactActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("TabNav", main.getBundleExtra("params").getString("pageName"));
    }

    @Test
    public void adCountsDownToTheMainScreenIsSkippedOrOpened() {
        // The ad points at an image on the local backend; url is set to that same image so the tap
        // check further down can compare against it.
        HomeHeadLineListBean.DataBean ad = new HomeHeadLineListBean.DataBean();
        ad.title = "安全生产月活动启动";
        ad.title_img = server.url() + "img/banner1.png";
        ad.showtype = "url";
        ad.url = ad.title_img;
        // With "ad_data" present, leaving the guide opens the ad screen instead of the main page.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class,
                new Intent(app, GuideActivity.class).putExtra("ad_data", ad)).setup().get();
        leaveGuide(guide);
        Intent open = next();
        assertEquals(ADActivity.class.getName(), open.getComponent().getClassName());

        // The same intent builds three separate ad screens, one each for the countdown, the skip
        // and the tap.
        ADActivity counting = Robolectric.buildActivity(ADActivity.class, open).setup().get();
        TextView progress = counting.findViewById(R.id.tv_progress);
        idleUntil(() -> progress.getVisibility() == View.VISIBLE); // the countdown starts once the image came
        // How much looper time idleUntil let pass decides whether a tick already fell, so both 6
        // and 5 are accepted.
        assertTrue(progress.getText().toString().matches("跳过 [56]"));
        screenshot(counting, "ad");
        // Six seconds are enough for a count that starts at 6 or lower to end and open the main
        // screen.
        idleFor(6000);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(counting.isFinishing());

        ADActivity skipped = Robolectric.buildActivity(ADActivity.class, open).setup().get();
        idleUntil(() -> skipped.findViewById(R.id.tv_progress).getVisibility() == View.VISIBLE);
        skipped.findViewById(R.id.tv_progress).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        ADActivity tapped = Robolectric.buildActivity(ADActivity.class, open).setup().get();
        idleUntil(() -> tapped.findViewById(R.id.tv_progress).getVisibility() == View.VISIBLE);
        // Tapping the image opens the web page, and the ad's url travels in the WebBean extra.
        tapped.findViewById(R.id.iv_ad).performClick();
        Intent web = next();
        assertEquals(HomeADWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ad.url, ((WebBean) web.getSerializableExtra("to_towebview_object")).url);
        // Seven seconds are more than the six that finished the count above, so a countdown still
        // running on either screen would have started a MainActivity here.
        idleFor(7000);
        assertNull(next()); // neither counts down on
    }

    @Test
    public void tabsSwitchAndTheMessagesTabAsksForALoginFirst() {
        MainActivity main = startMain();
        ActivityController<MainActivity> controller = mains.get(0);
        FragmentTabHost host = main.findViewById(android.R.id.tabhost);
        TabWidget tabs = host.getTabWidget();
        assertEquals(4, tabs.getTabCount());
        // Fragments are tagged with their tab index as a string, so tab 2 is found under "2".
        tabs.getChildTabViewAt(2).performClick();
        idleFor(200);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof FindFragment);
        tabs.getChildTabViewAt(3).performClick();
        idleFor(200);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag("3");
        assertTrue(me instanceof MeFragment && me.isVisible());
        // Leaving a tab detaches its fragment, so it is still found by its tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isDetached());

        // Logged out, the messages tab does not switch: the current tab stays at 3 and the login
        // screen is started instead.
        tabs.getChildTabViewAt(1).performClick();
        idleFor(200);
        assertEquals(3, host.getCurrentTab());
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((XEditText) screen.findViewById(R.id.xet_username)).getEditText().setText("zhangsan");
        ((XEditText) screen.findViewById(R.id.xet_password)).getEditText().setText("123456");
        // The test user's credentials are accepted by the local backend, so the login screen
        // finishes on its own.
        screen.findViewById(R.id.bt_login).performClick();
        idleUntil(() -> ServiceUtil.isLoggedIn(app) && screen.isFinishing());
        // The assertions below show that the switch to the messages tab is made only once the main
        // screen resumes.
        controller.pause().resume(); // back from the login screen
        idleFor(500);
        assertEquals(1, host.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof MessageFragment);
        screenshot(main, "main-messages");
    }

    private static AlertDialog versionDialog(MainActivity main) {
        // The 3 s are spent at once on the virtual clock; idleUntil then waits for the dialog
        // fragment, which is tagged with its class name.
        idleFor(3000); // the check runs 3 s after the start
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(VersionUpdateDialog.class.getName()) != null);
        return (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(VersionUpdateDialog.class.getName())).getDialog();
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneCannotBeWaivedAway() {
        MainActivity current = startMain();
        // Nothing has been published yet, so four seconds pass without any dialog.
        idleFor(4000);
        assertNull(current.getSupportFragmentManager().findFragmentByTag(VersionUpdateDialog.class.getName()));

        // A newer, optional version: confirming starts a VIEW intent on the APK's URL on the
        // server and closes the dialog.
        server.publish("2.0", false);
        MainActivity main = startMain();
        AlertDialog dialog = versionDialog(main);
        assertEquals("发现新版本V2.0", shadowOf(dialog).getTitle().toString());
        assertEquals("是否立即更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "files/app-2.0.apk", download.getDataString());
        assertFalse(dialog.isShowing());

        // A forced version has its own message, and its fragment is not cancelable, so back or an
        // outside tap cannot dismiss it.
        server.publish("2.1", true);
        MainActivity forced = startMain();
        dialog = versionDialog(forced);
        assertEquals("此版本为必须更新版，如果不更新将无法正常使用，是否立即更新？", shadowOf(dialog).getMessage().toString());
        assertEquals("关闭", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString()); // it ends the app
        assertFalse(((DialogFragment) forced.getSupportFragmentManager()
                .findFragmentByTag(VersionUpdateDialog.class.getName())).isCancelable());

        // Turned, the screen shows the same offer again.
        MainActivity turned = mains.get(mains.size() - 1).recreate().get();
        dialog = (AlertDialog) ((DialogFragment) turned.getSupportFragmentManager()
                .findFragmentByTag(VersionUpdateDialog.class.getName())).getDialog();
        assertEquals("发现新版本V2.1", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void deniedPermissionsLeadToTheAppsSettings() {
        MainActivity main = startMain();
        // The main screen asks for the required permission group as soon as it starts, under its
        // own request code.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_CODE_PERMISSION_MULTI, request.requestCode);
        assertArrayEquals(PermissionGroups.REQUIRED, request.requestedPermissions);

        // An all-denied result of the same length, handed straight to the activity, stands for a
        // user who refused every permission.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.go_settings_rationale), shadowOf(dialog).getMessage().toString());
        // The rationale's positive button starts the app-details settings for this package, for a
        // result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());

        // the React Native side opens the same page
        Bundle params = new Bundle();
        // Building the React page sets up a current React context; without it the native module
        // could not be looked up.
        params.putString("pageName", "TabNav");
        Robolectric.buildActivity(MyReactActivity.class, new Intent(app, MyReactActivity.class).putExtra("params", params))
                .setup();
        ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(ReactNativeManager.class).setThePermissions();
        // The native module starts the same settings screen without a result, so it is taken from
        // the application queue.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
    }
}
