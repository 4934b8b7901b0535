/*
 * Robolectric tests that drive the supervision matters list against a local backend, started
 * before each test and stopped after it. Each test logs in, then builds the list in a
 * FragmentShellActivity or reaches it through a React Native page, and waits with idleUntil until
 * the rows have loaded. It then taps swipe-menu buttons, tabs, the options menu and rows, or fakes
 * scroll events, and checks the intents that were started, the row count and the matters stored on
 * the server. The helpers rows and swipe read the ListView directly. The click, child, confirm,
 * menu and returnResult helpers come from SupervisionMattersDetailTest.
 */
package com.veltarex.appPlatform.ui._home;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.login;
import static com.veltarex.TestSupport.screenshot;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.M1;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.M2;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.child;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.click;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.confirm;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.menu;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactApplication;
import com.google.android.material.tabs.TabLayout;
import com.veltarex.ReactNativeManager;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import api.app.FragmentShellActivity;
import api.views.viewpager.TabInfo;
import api.views.viewpager.TabTitleIndicator;
import backend.LocalBackend;
import g.api.tools.ghttp.RequestParams;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The supervision matters list, from the home screen's shell and from React Native. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupervisionMattersListTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        // A new backend is started for every test and stopped in stopServer, so each test works
        // against its own instance.
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static FragmentShellActivity list() {
        // setup() runs create, start and resume, so SupervisionMattersFragment is attached to the
        // shell and can begin its first load. The fragment gets an empty argument Bundle.
        return Robolectric.buildActivity(FragmentShellActivity.class, FragmentShellActivity.createIntent(
                RuntimeEnvironment.getApplication(), SupervisionMattersFragment.class, new Bundle())).setup().get();
    }

    /** The matters the list shows (its header and footer left out). */
    private static int rows(ListView list) {
        // Returns -1 while no adapter is set, so a wait for a count such as 2 cannot pass before
        // the list is bound. For example, an adapter count of 4 with one header and one footer
        // gives 2.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps a button of the swipe menu of the row of that title. */
    private static void swipe(ListView list, String title, String button) {
        // Only the rows currently laid out as children are searched, so the row with that title
        // must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_sup_matter_title);
            if (name == null || !name.getText().toString().equals(title)) continue;
            // The row's second child is taken as the container of the swipe buttons, and each
            // button is read as a TextView.
            ViewGroup buttons = (ViewGroup) ((ViewGroup) row).getChildAt(1);
            for (int j = 0; j < buttons.getChildCount(); j++)
                if (((TextView) buttons.getChildAt(j)).getText().toString().equals(button)) {
                    click(buttons.getChildAt(j));
                    return;
                }
        }
        // Thrown when no visible row has that title, or when that row has no button with that
        // label.
        throw new AssertionError("no " + button + " on " + title);
    }

    @Test
    public void listsClosesRefreshesAndSwitchesTabs() {
        login("zhangsan", "123456");
        FragmentShellActivity shell = list();
        ListView list = shell.findViewById(R.id.lv_list);
        PtrFrameLayout refresh = shell.findViewById(R.id.ptr_refresh);
        // a refresh asked for while one runs is dropped: each step waits for the last to end
        idleUntil(() -> rows(list) == 2 && !refresh.isAutoRefresh());
        // Runs main-looper tasks posted with delays of up to a second before the screenshot is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(shell, "list");

        swipe(list, M1, "编辑");
        // The edit button starts an activity for result that reuses the add fragment. It passes
        // the matter's server id under "fragargs".
        Intent edit = shadowOf(shell).getNextStartedActivityForResult().intent;
        assertEquals(SupervisionMattersAddFragment.class.getName(), edit.getStringExtra("fragname"));
        assertEquals(server.matterNamed(M1).get("id").getAsString(), edit.getBundleExtra("fragargs").getString("id"));

        swipe(list, M1, "关闭");
        // Closing opens a child shell with a confirm button. The list only reloads once
        // returnResult hands that child's result back.
        FragmentShellActivity close = child(shell);
        click(close.findViewById(R.id.tv_sure));
        idleUntil(close::isFinishing);
        returnResult(shell, close);
        idleUntil(() -> rows(list) == 1 && !refresh.isAutoRefresh()); // reloaded, M1 closed

        TabLayout tabs = shell.findViewById(R.id.tb_layout);
        // The second tab shows all matters, so the closed M1 appears again and the count goes back
        // to 2.
        tabs.getTabAt(1).select(); // 全部
        idleUntil(() -> rows(list) == 2 && !refresh.isAutoRefresh());

        menu(shell, "添加");
        Intent add = shadowOf(shell).getNextStartedActivityForResult().intent;
        assertEquals(SupervisionMattersAddFragment.class.getName(), add.getStringExtra("fragname"));

        // Clicks the second visible child at position 1, which opens the detail tab activity
        // rather than a fragment shell.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(SupervisionMattersDetailTabActivity.class.getName(),
                shadowOf(shell).getNextStartedActivity().getComponent().getClassName());

        swipe(list, M2, "关闭"); // zhangsan may delete and close M2, not edit it
        assertEquals(server.matterNamed(M2).get("id").getAsString(),
                shadowOf(shell).getNextStartedActivityForResult().intent.getBundleExtra("fragargs").getString("id"));
        // Deleting asks for confirmation first. Only after confirm() does the server drop M2 and
        // the list fall to one row.
        swipe(list, M2, "删除");
        confirm();
        idleUntil(() -> rows(list) == 1);
        assertNull(server.matterNamed(M2));
        // Deleting a matter leaves the list screen open.
        assertFalse(shell.isFinishing());
    }

    @Test
    public void pagesTwentyMattersAtATime() {
        login("zhangsan", "123456");
        // A one-element array lets the anonymous callback count the successful adds. The wait
        // below needs all twenty.
        int[] added = new int[1];
        for (int i = 1; i <= 20; i++) {
            RequestParams p = new RequestParams();
            p.put("typecode", "department");
            // Gives the matters distinct titles, from 巡查1 to 巡查20, each due thirty days from
            // today.
            p.put("title", "巡查" + i);
            p.put("completetime", LocalDate.now().plusDays(30).toString());
            p.put("status", "excuting");
            UPSupervise.getInstance().addSuperviseMatters(RuntimeEnvironment.getApplication(), p,
                    new GsonCallBack<StringBean>(RuntimeEnvironment.getApplication()) {
                        @Override
                        protected void onDoSuccess(StringBean bean) {
                            added[0]++;
                        }
                    });
        }
        idleUntil(() -> added[0] == 20);
        FragmentShellActivity shell = list();
        ListView list = shell.findViewById(R.id.lv_list);
        // With the backend's two matters plus twenty new ones, there are 22 in total, and the
        // first page shows 20 of them.
        idleUntil(() -> rows(list) == 20);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // Fakes a scroll whose visible range reaches the end of the adapter. The switch to the
        // idle state that follows is what triggers the next page.
        scroll.onScroll(list, 10, 12, list.getAdapter().getCount()); // scrolled to the end
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page holds the remaining 2 matters, giving 20 + 2 = 22 rows.
        idleUntil(() -> rows(list) == 22);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second scroll to the end of the list. The count staying at 22 shows that no further
        // page is added.
        scroll.onScroll(list, 12, 12, list.getAdapter().getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(22, rows(list)); // no third page
    }

    @Test
    public void listsFromReactNative() {
        login("zhangsan", "123456");
        // The React activity needs a "params" extra, here an empty Bundle.
        MyReactActivity rn = Robolectric.buildActivity(MyReactActivity.class,
                new Intent().putExtra("params", new Bundle())).setup().get();
        // The native module is taken from the running React context, so the React activity must be
        // set up before this call.
        ReactNativeManager module = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(ReactNativeManager.class);
        // The JSON names the package path and class of the activity to open. The result callback
        // is ignored.
        module.openNativePage("{\"android\":{\"path\":\"com.veltarex.appPlatform.ui._home\","
                + "\"className\":\"SupervisionMattersTabActivity\"}}", args -> { });
        // Idling lets the module start the activity, so that getNextStartedActivity can return its
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not launch started activities by itself, so the tab activity is built
        // from the intent React Native produced.
        Activity tabs = Robolectric.buildActivity(SupervisionMattersTabActivity.class,
                shadowOf(rn).getNextStartedActivity()).setup().get();
        ListView list = tabs.findViewById(R.id.lv_list);
        // The null check keeps rows() from running on a missing lookup.
        idleUntil(() -> list != null && rows(list) == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(tabs, "tab-activity");
        menu(tabs, "添加");
        Intent add = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(SupervisionMattersAddFragment.class.getName(), add.getStringExtra("fragname"));

        // The indicator set up again, with fewer tabs than the selected one, then with two again:
        // a tap on the second tab turns the pager to it.
        TabTitleIndicator indicator = ((SupervisionMattersTabActivity) tabs).getIndicator();
        ViewPager pager = tabs.findViewById(R.id.tab_fragment_vp);
        TabInfo first = new TabInfo(0, "进行中", SupervisionMattersFragment.class, new Bundle());
        TabInfo second = new TabInfo(1, "全部", SupervisionMattersFragment.class, new Bundle());
        // The indicator is set up first with tab 1 selected out of two tabs.
        indicator.setup(1, Arrays.asList(first, second), pager);
        // It is then set up with only one tab, fewer than the previously selected index.
        indicator.setup(0, Arrays.asList(first), pager);
        indicator.setup(0, Arrays.asList(first, second), pager);
        // Clicks the indicator's second child, which is the second tab's title view.
        indicator.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
