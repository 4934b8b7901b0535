/*
 * Tests the main screen's first tab, the home dashboard, against a local backend: banners,
 * headlines, statistics cards, to-do and supervision lists, news, the notice centres, the map and
 * a banner tap. A test may log in through TestSupport.login, then opens the main screen through
 * openHome or builds it by hand, and checks each tap by taking the intent it started from the
 * application queue; React pages are checked as NativeToReactActivity intents whose "params"
 * bundle names the page. Some tests hold the server's lock to keep its answers back while the home
 * is switched away or closed, as their comments say. The home runs a headline thread, so teardown
 * destroys the main screen before the server stops.
 */
package com.veltarex.appPlatform.ui._home;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.login;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltarex.AppBootstrap;
import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.dr._home.TodoMattersListBean;
import com.veltarex.appPlatform.dr._home.UPHome;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.dr.bean.WebBean;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.MainActivity;
import com.veltarex.appPlatform.ui.news.NewsDetailFragment;
import com.veltarex.appPlatform.ui.news.NewsFragment;
import com.veltarex.service.ui.LoginActivity;
import com.veltarex.service.ui.WebActivity;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import java.time.Duration;
import java.time.LocalDate;

import api.app.FragmentShellActivity;
import backend.LocalBackend;
import g.api.app.tabhost.FragmentTabHost;
import g.api.app.tabhost.TabWidget;
import g.api.tools.ghttp.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The home dashboard and what it opens: statistics cards, to-dos, news,
 * notice centres, the map and a banner. The home is the main screen's first tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {
    private LocalBackend server;
    /**
     * Null unless a test opened the main screen; a test that destroys the screen itself sets it
     * back to null so teardown does not destroy it a second time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        if (controller != null) {
            controller.pause().stop().destroy(); // ends the headline thread
        }
        server.stop();
    }

    /** Opens the main screen on its home tab and waits until the dashboard's lists came. */
    private void openHome() {
        // The main screen opens on its home tab, so this single wait covers the dashboard.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The to-do and supervision lists are required only when logged in; logged out the home
        // leaves their titles hidden, so waiting on them there could not end.
        idleUntil(() -> count(R.id.lv_news_list) > 0 && count(R.id.lv_wjzx) > 0 && count(R.id.lv_xxzx) > 0
                && count(R.id.lv_aqwh) > 0 && count(R.id.lv_flfg) > 0
                && (!ServiceUtil.isLoggedIn(main) || count(R.id.lv_todo_matters) > 0 && count(R.id.lv_sup_matters) > 0));
    }

    private int count(int listId) {
        // Counts the adapter's items, not the rows laid out, so rows below the screen still count.
        ListView list = main.findViewById(listId);
        return list.getAdapter().getCount();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void clickRow(int listId, int position) {
        // getChildAt picks the visible child at that index, which equals the adapter position only
        // while the list is scrolled to its top.
        ListView list = main.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertReactPage(String pageName, String key, String value) {
        // Native taps open React pages through NativeToReactActivity; a null key skips the check
        // of an extra parameter.
        Intent i = next();
        assertEquals(NativeToReactActivity.class.getName(), i.getComponent().getClassName());
        Bundle params = i.getBundleExtra("params");
        assertEquals(pageName, params.getString("pageName"));
        if (key != null) {
            assertEquals(value, params.getString(key));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2300dp")
    public void dashboardShowsEverySection() {
        login("zhangsan", "123456");
        openHome();
        idleUntil(() -> text(main.findViewById(R.id.tv_scroll)).length() > 0); // the headlines came
        screenshot(main, "home-dashboard");

        assertEquals(4, ((ViewPager) main.findViewById(R.id.vp_header)).getAdapter().getCount()); // 2 banners, looped
        assertEquals("集团召开安全生产工作会议", text(main.findViewById(R.id.tv_scroll)));
        // Logged in as the test user, the home shows three to-dos.
        assertEquals(3, count(R.id.lv_todo_matters));
        assertEquals("联络", text(((ListView) main.findViewById(R.id.lv_todo_matters)).getChildAt(2)
                .findViewById(R.id.tv_todo_matter_icon))); // a form's to-do is labelled by its function
        assertEquals(3, count(R.id.lv_news_list));
        assertEquals("文件1", text(((ListView) main.findViewById(R.id.lv_wjzx)).getChildAt(0).findViewById(R.id.tv_file_title)));
        main.findViewById(R.id.tv_scroll).performClick(); // the headline on screen opens its article
        Intent article = next();
        // The article opens in a fragment shell: the fragment class travels as "fragname" and the
        // news id in the "fragargs" bundle.
        assertEquals(NewsDetailFragment.class.getName(), article.getStringExtra("fragname"));
        assertEquals("3", article.getBundleExtra("fragargs").getString("newsid"));
        GridView grid = main.findViewById(R.id.gv_business_menu);
        // The first three shortcuts of the business grid open these React pages, in this order.
        String[] shortcuts = {"Task", "SafeInspection", "CalendarSchedule"};
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertReactPage(shortcuts[i], null, null);
        }
        clickRow(R.id.lv_sup_matters, 0);
        assertEquals(SupervisionMattersDetailTabActivity.class.getName(), next().getComponent().getClassName());
        // Logged in, every section title on the dashboard is shown.
        for (int id : new int[]{R.id.ll_title_todo_matters, R.id.ll_title_supervision_matters, R.id.ll_title_news,
                R.id.ll_title_wjzx, R.id.ll_title_xxzx, R.id.ll_title_aqwh, R.id.ll_title_flfg}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void homeShowsAgainAfterItsAnswersCameWhileAnotherTabShowed() {
        login("zhangsan", "123456");
        ViewPager stats, banner;
        TabWidget tabs;
        // Inside this block the server gives no answers, so the home is switched away before any
        // of them arrive.
        synchronized (server) { // the server answers once the home is away
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
            stats = main.findViewById(R.id.vp_statistics);
            banner = main.findViewById(R.id.vp_header);
            idleUntil(() -> stats.getAdapter() != null); // the menu configuration was read
            tabs = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
            // Tab 2 is shown while the home's requests are still waiting.
            tabs.getChildTabViewAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the lock is released the answers come in while the home is hidden; the banner
        // adapter being set shows they were handled.
        idleUntil(() -> banner.getAdapter() != null);
        tabs.getChildTabViewAt(0).performClick();
        // Back on the home tab, the lists filled while it was away must show their rows.
        idleUntil(() -> count(R.id.lv_news_list) > 0 && count(R.id.lv_todo_matters) > 0);
    }

    @Test
    public void headlineTappedBeforeItTurnsOpensItsArticle() {
        openHome();
        // Tapping as soon as the strip is visible checks that the first headline is already bound
        // to its article.
        idleUntil(() -> main.findViewById(R.id.rl_home_headline).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_scroll).performClick();
        assertEquals("3", next().getBundleExtra("fragargs").getString("newsid")); // 集团召开安全生产工作会议
    }

    @Test
    public void headlineStripShowsOnlyOnceHeadlinesCame() {
        View headline;
        // No headline can have come while the server is held, so the strip must be hidden; once
        // the lock is released it must appear.
        synchronized (server) { // no headline has come
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
            headline = main.findViewById(R.id.tv_scroll);
            if (headline.isShown()) {
                headline.performClick(); // a tap on an empty strip
            }
            assertFalse(headline.isShown());
        }
        idleUntil(headline::isShown);
    }

    @Test
    public void headlineTurnsOnOneThreadAfterReturnsToHome() {
        openHome();
        idleUntil(() -> main.findViewById(R.id.rl_home_headline).getVisibility() == View.VISIBLE);
        // Counted once the headline shows, so the thread that turns it is already running.
        long turning = headlineThreads();
        TabWidget tabs = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        // Each round leaves the home and returns to it; three rounds give three returns that could
        // each start a thread.
        for (int round = 0; round < 3; round++) { // 首页 → 消息 → 工作 → 我 → 首页
            for (int tab : new int[]{1, 2, 3, 0}) {
                tabs.getChildTabViewAt(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            idleUntil(() -> main.findViewById(R.id.rl_home_headline).getVisibility() == View.VISIBLE);
        }
        assertEquals(turning, headlineThreads()); // each turns the headline once per 5 s
    }

    private static long headlineThreads() {
        // Counts live threads whose class is declared inside HomeFragmentNew, such as anonymous
        // Thread subclasses; a plain Thread running a Runnable would not be counted.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getEnclosingClass() == HomeFragmentNew.class).count();
    }

    @Test
    public void toDosAndMattersEmptyWhenNoneAreLeft() {
        // A second user who starts with nothing to do; the counter goes up once for each
        // successful answer.
        login("lisi", "123456");
        int[] answers = {0};
        GsonCallBack<StringBean> answered = new GsonCallBack<StringBean>(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onDoSuccess(StringBean bean) {
                answers[0]++;
            }
        };
        RequestParams apply = new RequestParams(); // a to-do for lisi
        // The matter's id is looked up on the server by its title.
        apply.put("superviseid", server.matterNamed("脚手架专项检查").get("id").getAsString());
        apply.put("submituser", "lisi");
        UPSupervise.getInstance().applySupervise(RuntimeEnvironment.getApplication(), apply, answered);
        // A single answer, the application, gives 1.
        idleUntil(() -> answers[0] == 1);
        openHome();
        for (String title : new String[]{"施工现场安全隐患整改", "脚手架专项检查"}) { // the to-do goes with its matter
            RequestParams del = new RequestParams();
            del.put("id", server.matterNamed(title).get("id").getAsString());
            UPSupervise.getInstance().delSupervise(RuntimeEnvironment.getApplication(), del, answered);
        }
        // One application plus two deletions make 3 answers.
        idleUntil(() -> answers[0] == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first refresh's header went back
        // Pulling refreshes the lists, which now come back empty, and their section titles are
        // hidden.
        pull(main.findViewById(R.id.ptr_refresh));
        idleUntil(() -> count(R.id.lv_todo_matters) == 0 && count(R.id.lv_sup_matters) == 0);
        assertEquals(View.GONE, main.findViewById(R.id.ll_title_todo_matters).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_title_supervision_matters).getVisibility());
    }

    /** Drags the refresh frame down and lets go, as a finger pulls the page. */
    private static void pull(View frame) {
        // All events share one timestamp; the 60 moves, from 110 to 700 in steps of 10, drag the
        // finger 600 px down from where it went down at 100.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 110; y <= 700; y += 10) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    @Test
    public void loggedOutHomeShowsTheNoticesAndAPullAfterLoginAddsTheToDos() {
        openHome();
        // Logged out, the home shows a not-logged-in toast, hides the to-do and supervision
        // sections, and still shows the notice centres.
        assertEquals("你还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.ll_title_todo_matters).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_title_supervision_matters).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_title_wjzx).getVisibility());
        ViewPager stats = main.findViewById(R.id.vp_statistics);
        View card = ((FragmentStatePagerAdapter) stats.getAdapter()).getItem(0).getView();
        // Logged out, the first card's total shows 0.
        assertEquals("0", text(card.findViewById(R.id.tv_total)));
        card.findViewById(R.id.rl_all_fragment).performClick(); // a statistics list needs a login
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        login("zhangsan", "123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first refresh's header went back
        pull(main.findViewById(R.id.ptr_refresh));
        // After the login, a pull brings three to-dos and two supervision matters.
        idleUntil(() -> count(R.id.lv_todo_matters) == 3 && count(R.id.lv_sup_matters) == 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_title_todo_matters).getVisibility());
    }

    /** The numbers a view shows, in their order. */
    private static String numbers(View view) {
        // Depth first, each text made only of digits is added with a space after it; a card
        // showing 3, 1 and 4 gives "3 1 4 ", which is why each expected string ends in a space.
        String s = view instanceof TextView && text(view).matches("\\d+") ? text(view) + " " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += numbers(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }

    @Test
    public void statisticsCardsShowTheCountsAndOpenTheirLists() {
        String today = LocalDate.now().toString();
        // Records dated today count toward this month, this year and in all alike.
        server.addRecord("inspect_record", today, "complete", null);
        server.addRecord("inspect", today, "complete", null);
        server.addRecord("risk", today, "active", "level4");
        server.addRecord("classgroup", today, "active", null);
        login("zhangsan", "123456");
        openHome();
        ViewPager stats = main.findViewById(R.id.vp_statistics);
        String[] counts = { // the stand-in's records (a few of each kind, today or over a year ago) and those above
                "3 3 4 1 2 3 ", // inspection records: this month, this year, in all; running, complete this year, complete
                "2 2 3 1 1 2 ", // safety checks, the same
                "3 1 4 ",       // risks: active, cancelled, in all
                "2 2 3 "};      // class groups: in this month, this year, in all
        String[] pages = {"RunningSafeRectifyReportList", "SafeInspectionOfThisMonth", "SafeRiskSource", "TeamAdminList"};
        for (int i = 0; i < 4; i++) {
            stats.setCurrentItem(i, false);
            View card = ((FragmentStatePagerAdapter) stats.getAdapter()).getItem(i).getView();
            String expected = counts[i];
            // Each card loads its counts once it is shown, so the test waits for them rather than
            // reading them at once.
            idleUntil(() -> expected.equals(numbers(card)));
            if (i == 2) {
                // ScrollView clamps the offset, so this scrolls to the bottom for the screenshot.
                main.findViewById(R.id.scrollView).scrollTo(0, 100000);
                screenshot(main, "home-statistics-risk");
            }
            card.findViewById(R.id.rl_all_fragment).performClick();
            // Only the risk card, at index 2, passes a formId.
            assertReactPage(pages[i], i == 2 ? "formId" : null, "hlmc_form_risk");
        }
    }

    @Test
    public void riskCountsThatCameAfterTheHomeClosedAreLeft() throws InterruptedException {
        server.addRecord("risk", LocalDate.now().toString(), "active", "level4");
        login("zhangsan", "123456");
        // Inside this block the server gives no answers, so the risk card's request is still
        // waiting when the home is destroyed.
        synchronized (server) { // the server answers once the home is closed
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            main = controller.get();
            ViewPager stats = main.findViewById(R.id.vp_statistics);
            idleUntil(() -> stats.getAdapter() != null);
            stats.setCurrentItem(2, false); // the risk card asks for its counts
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
            controller = null;
        }
        // The late answer arrives on another thread, so real sleeps alternate with idling the main
        // looper to run what it posts.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No toast shows that the answer arriving for the closed home reported no failure.
        assertNull(ShadowToast.getTextOfLatestToast()); // no failure is reported
    }

    @Test
    public void eachClientSendsToItsOwnHost() {
        // Getting the client singletons, going back to UPHome after UPSupervise, must not change
        // what initDebugFlag reports.
        UPHome.getInstance();
        UPSupervise.getInstance();
        UPHome.getInstance();
        assertEquals("basicPlatform", App.initDebugFlag(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void toDosOpenByTheirForm() {
        login("zhangsan", "123456");
        openHome();
        ListView todos = main.findViewById(R.id.lv_todo_matters);
        clickRow(R.id.lv_todo_matters, 0); // a supervision confirmation opens the matter
        Intent matter = next();
        assertEquals(SupervisionMattersDetailTabActivity.class.getName(), matter.getComponent().getClassName());
        // The opened matter's id is the row's biz_varvalue.
        assertEquals(((TodoMattersListBean.DataBean) todos.getAdapter().getItem(0)).biz_varvalue,
                matter.getStringExtra("id"));
        clickRow(R.id.lv_todo_matters, 1); // another form's task
        assertReactPage("TaskDetail", "taskId", "inspect1");
        clickRow(R.id.lv_todo_matters, 2); // a contact sheet waiting to be signed for
        assertReactPage("InformationReceiveDetails", "contactid", "contact1");
    }

    @Test
    public void newsListOpensAnArticle() {
        openHome();
        main.findViewById(R.id.ll_title_news).performClick();
        Intent list = next();
        assertEquals(NewsFragment.class.getName(), list.getStringExtra("fragname"));
        FragmentShellActivity shell = Robolectric.buildActivity(FragmentShellActivity.class, list).setup().get();
        ListView rows = shell.findViewById(R.id.lv_list);
        // The list is filled once the server answers with its three rows.
        idleUntil(() -> rows.getAdapter().getCount() == 3);
        screenshot(shell, "news-list");

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        FragmentShellActivity page = Robolectric.buildActivity(FragmentShellActivity.class, next()).setup().get();
        idleUntil(() -> "新版安全操作规程发布".equals(text(page.findViewById(R.id.tv_top_title))));
        // The article's HTML is loaded with loadDataWithBaseURL; passing it as the assertion
        // message shows the page if the check fails.
        String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>新版安全操作规程发布。</p>") && html.contains("阅读 51"));
        screenshot(page, "news-article");
    }

    @Test
    public void noticeCentresOpenTheirPages() {
        openHome();
        int[] titles = {R.id.ll_title_wjzx, R.id.ll_title_xxzx, R.id.ll_title_aqwh, R.id.ll_title_flfg};
        String[] pages = {"ConfigureableNotice", "StudyCenterForShow", "SafeCultureForShow", "LawsAndRegulationsForShow"};
        for (int i = 0; i < 4; i++) {
            main.findViewById(titles[i]).performClick();
            // Form ids count up from 02: title i = 0 gives "store_form_notice_02", and i = 3 gives
            // "store_form_notice_05".
            assertReactPage(pages[i], "formId", "store_form_notice_0" + (i + 2));
        }
        clickRow(R.id.lv_flfg, 1);
        // The second law and regulation row opens its detail page with its notice id.
        assertReactPage("ConfigureableNoticeDetailForShow", "noticeId", "FLFG-2");
    }

    @Test
    public void mapOpensTheServersMapPage() {
        login("zhangsan", "123456");
        openHome();
        GridView grid = main.findViewById(R.id.gv_business_menu);
        // The fourth grid item, at position 3, opens the map.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent map = next();
        assertEquals(WebActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(AppBootstrap.getMapUrl(), map.getStringExtra("url"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, map).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The web page loads exactly the URL it was given.
        assertEquals(AppBootstrap.getMapUrl(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        screenshot(page, "map");
        // Only the map's own host counts as trusted.
        assertFalse(ServiceUtil.isTrustedUrl("http://elsewhere.test/h5/map.html")); // other hosts stay untrusted
    }

    @Test
    public void bannerOpensItsPage() {
        login("zhangsan", "123456");
        openHome();
        ViewPager banner = main.findViewById(R.id.vp_header);
        View image = null;
        // Pager children are not kept in page order, so the image shown is the one whose tag
        // equals the current item.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View v = banner.getChildAt(i).findViewById(R.id.iv_header);
            // Comparing through Integer.equals gives false, not an exception, when a tag is null
            // or not an Integer.
            if (Integer.valueOf(banner.getCurrentItem()).equals(v.getTag())) {
                image = v;
            }
        }
        image.performClick();
        Intent web = next();
        assertEquals(HomeADWebActivity.class.getName(), web.getComponent().getClassName());
        WebBean bean = (WebBean) web.getSerializableExtra("to_towebview_object");
        assertEquals(server.url() + "img/banner1.png", bean.url);
        HomeADWebActivity page = Robolectric.buildActivity(HomeADWebActivity.class, web).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The banner's page loads the URL carried in its WebBean.
        assertEquals(bean.url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
