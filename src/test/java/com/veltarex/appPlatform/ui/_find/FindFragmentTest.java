package com.veltarex.appPlatform.ui._find;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.veltarex.ReactNativeManager;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.MainActivity;
import com.veltarex.appPlatform.ui._home.NativeToReactActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.app.FragmentShellActivity;
import backend.LocalBackend;
import g.api.app.tabhost.FragmentTabHost;
import g.api.app.tabhost.TabWidget;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The work menu: built by the JS configs from the user's permits; common functions set from React Native. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindFragmentTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The texts of the visible text views under v, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Hidden views, empty texts and font icons are skipped, so a row compares by its titles
        // only.
        if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0 && v.getId() != R.id.tv_font_icon) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static FragmentShellActivity openWorkPage() {
        FragmentShellActivity shell = Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), FindFragment.class, null)).setup().get();
        LinearLayout more = shell.findViewById(R.id.ll_more_work);
        // Menu rows arrive only after the permits are answered, so this waits for them.
        idleUntil(() -> more.getChildCount() > 0);
        return shell;
    }

    /** The work page's row (in "more") whose title is the text. */
    public static View row(Activity work, String title) {
        ViewGroup list = work.findViewById(R.id.ll_more_work);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).equals(List.of(title))) return list.getChildAt(i);
        throw new AssertionError("no row " + title);
    }

    @Test
    public void workTabShowsTheMenuOfTheUserNowLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabWidget tabs = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        tabs.getChildTabViewAt(2).performClick(); // 工作, logged out
        // Logged out, the menu has 扫一扫 but not 隐患整改.
        idleUntil(() -> texts(main.findViewById(R.id.ll_more_work)).contains("扫一扫"));
        assertFalse(texts(main.findViewById(R.id.ll_more_work)).contains("隐患整改"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the refresh's header went back
        tabs.getChildTabViewAt(3).performClick(); // 我
        // The login happens while the work tab is hidden, so going back to it has to rebuild the
        // menu for lisi.
        TestSupport.login("lisi", "123456");
        tabs.getChildTabViewAt(2).performClick();
        idleUntil(() -> texts(main.findViewById(R.id.ll_more_work)).contains("隐患整改"));
    }

    @Test
    public void toggleTappedBeforeTheMenuCameWaitsForIt() {
        TestSupport.login("lisi", "123456");
        FragmentShellActivity shell;
        // Both toggle taps fall inside this block, before the permits arrive, so they act on a
        // menu not yet built.
        synchronized (server) { // the permits have not come
            shell = Robolectric.buildActivity(FragmentShellActivity.class,
                    FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), FindFragment.class, null)).setup().get();
            shell.findViewById(R.id.tv_bottom).performClick();
            shell.findViewById(R.id.tv_bottom).performClick();
        }
        // Once the permits arrive, the menu must still end up shown despite the earlier taps.
        idleUntil(() -> texts(shell.findViewById(R.id.ll_more_work)).contains("隐患整改"));
    }

    @Test
    public void showsThePermittedItemsAndTakesCommonFunctionsFromReactNative() throws Exception {
        TestSupport.login("lisi", "123456");
        FragmentShellActivity shell = openWorkPage();
        List<String> more = texts(shell.findViewById(R.id.ll_more_work));
        assertTrue(more.containsAll(List.of("常用工具", "扫一扫", "通讯录", "安全管理", "安全检查", "隐患整改", "信息联络单", "岗位职责")));
        assertFalse(more.contains("班组管理"));  // lisi holds no module_hlmc_team permit
        assertFalse(more.contains("自定义表单"));
        assertTrue(shell.findViewById(R.id.tv_bottom_setcommon).isShown());
        screenshot(shell, "work");

        TextView toggle = shell.findViewById(R.id.tv_bottom);
        toggle.performClick();
        assertEquals("显示更多", toggle.getText().toString());
        // Collapsing removes the rows rather than hiding them.
        assertEquals(0, ((ViewGroup) shell.findViewById(R.id.ll_more_work)).getChildCount());
        toggle.performClick();
        // The second tap rebuilds the same rows in the same order.
        assertEquals(more, texts(shell.findViewById(R.id.ll_more_work)));

        // "设置常用功能" opens the React Native page with the menu; its JS picks items and posts them back.
        shell.findViewById(R.id.tv_bottom_setcommon).performClick();
        Intent rn = shadowOf(shell).getNextStartedActivity();
        assertEquals(NativeToReactActivity.class.getName(), rn.getComponent().getClassName());
        JSONObject params = new JSONObject(rn.getBundleExtra("params").getString("wholeParams"));
        assertEquals("ChooseCommonUseMenu", params.getString("pageName"));
        JSONObject menu = params.getJSONObject("menuSource");
        JSONObject scan = menu.getJSONArray("moreGroups").getJSONObject(0).getJSONArray("items").getJSONObject(0);
        // A 常用功能 group holding that item is built as the page's JS would.
        menu.put("groups", new JSONArray().put(new JSONObject().put("name", "常用功能").put("items", new JSONArray().put(scan))));
        Activity page = Robolectric.buildActivity(NativeToReactActivity.class, rn).setup().get();
        ReactNativeManager module = ((ReactApplication) page.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(ReactNativeManager.class);
        // The config goes back to the "Work" page together with the picked item's id.
        module.postDataToPage("Work", new JSONObject().put("workConfigs", menu)
                .put("selectedIds", new JSONArray().put(scan.getString("id"))).toString());
        idleUntil(() -> texts(shell.findViewById(R.id.ll_work)).contains("常用功能"));
        assertEquals(List.of("常用功能", "扫一扫"), texts(shell.findViewById(R.id.ll_work)));
        // "设置常用功能" is hidden once a common group exists.
        assertFalse(shell.findViewById(R.id.tv_bottom_setcommon).isShown());
        // Setting common functions leaves the "more" list unchanged.
        assertEquals(more, texts(shell.findViewById(R.id.ll_more_work)));

        // The picked ids are kept: the next work page builds the common group with its own script.
        FragmentShellActivity again = openWorkPage();
        idleUntil(() -> texts(again.findViewById(R.id.ll_work)).contains("扫一扫"));
        screenshot(again, "work-common");

        // An item of React Native opens its page with the item's params.
        row(again, "安全检查").performClick();
        Intent opened = shadowOf(again).getNextStartedActivity();
        // The params must be exactly this JSON, so a change in key order or spacing fails the
        // check.
        assertEquals("{\"pageName\":\"SafeInspection\"}", opened.getBundleExtra("params").getString("wholeParams"));
    }
}
