/*
 * Tests web screens that talk to the app through the JS bridge. call posts a message to the
 * bridge's registered JavaScript interface and idles the main looper. answer reads the reply from
 * the last script the bridge evaluated in the page, so a reply must be read before another script
 * runs. The map test goes through user info, login, logout, title, menu, share, opening another
 * page, hiding the bar and closing. The share test opens a link page from a chat and checks the
 * share requests the backend receives.
 */
package com.veltarex.appPlatform.ui.views;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactApplication;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.veltarex.AppBootstrap;
import com.veltarex.ReactNativeManager;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr.bean.WebBean;
import com.veltarex.appPlatform.dr.bean.WebShareBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui._home.HomeADWebActivity;
import com.veltarex.appPlatform.ui._home.MyReactActivity;
import com.veltarex.appPlatform.ui._me.MeFriendActivity;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.ui.LoginActivity;
import com.veltarex.ssdk.share.ShareDialog;

import backend.LocalBackend;
import g.api.tools.cache.SharedPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * A web page that calls the app through the JS bridge; sharing through the share dialog.
 * No JS runs here: the page's messages are posted to the bridge's JavaScript interface as the page
 * would, and the bridge's answers are read from the script it runs in the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {
    private LocalBackend server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The request singletons store their server key once, in the app of an earlier test.
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Posts {handlerName, data, callbackId} as the page does and returns the bridge's answer to it. */
    private static JSONObject call(BridgeWebView web, String handler, String data) throws Exception {
        // The callbackId is handler plus "_cb", for example login_cb, which the answer then
        // carries back as responseId.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", handler + "_cb");
        ((BridgeWebView) shadowOf(web).getJavascriptInterface(BridgeWebView.INTERFACE_NAME)).postMessage(message.toString());
        // The handler and its reply script run on the main looper, so it is idled before the reply
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer(web);
    }

    private static JSONObject answer(WebView web) throws Exception {
        String script = ((ShadowWebView) shadowOf(web)).getLastEvaluatedJavascript();
        // 22 is the length of "onNativeBridgeMessage(", and length − 1 drops the closing
        // parenthesis. What is left is a JavaScript string literal holding JSON.
        String arg = script.substring(script.indexOf("onNativeBridgeMessage(") + 22, script.length() - 1);
        // The reply is encoded twice: nextValue unquotes the literal into a string, which is then
        // parsed as a JSON object.
        return new JSONObject((String) new org.json.JSONTokener(arg).nextValue());
    }

    @Test
    public void mapPageCallsTheAppThroughTheBridge() throws Exception {
        TestSupport.login("zhangsan", "123456");
        // getUserInfo answers with this stored string unchanged.
        SharedPrefs.get(app).put("user_login_json_string", "{\"status\":\"1\",\"result\":{\"uid\":\"u1\"}}");
        Bundle params = new Bundle();
        params.putString("pageName", "TabNav");
        MyReactActivity main = Robolectric.buildActivity(MyReactActivity.class,
                new Intent(app, MyReactActivity.class).putExtra("params", params)).setup().get();
        ReactNativeManager module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(ReactNativeManager.class);
        // The native page is named by package path and class name; its result callback is ignored.
        module.openNativePage("{\"android\":{\"path\":\"com.veltarex.appPlatform.ui.views\","
                + "\"className\":\"NativeMapWebActivity\"}}", args -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // The page is built from the intent the main activity recorded when the module opened it.
        NativeMapWebActivity page = Robolectric.buildActivity(NativeMapWebActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        BridgeWebView web = (BridgeWebView) page.findViewById(R.id.webView);
        assertEquals(AppBootstrap.getMapUrl(), shadowOf(web).getLastLoadedUrl());

        // The answer's responseData equals the stored login JSON.
        assertEquals("{\"status\":\"1\",\"result\":{\"uid\":\"u1\"}}", call(web, "getUserInfo", null).getString("responseData"));
        call(web, "login", null);
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Delivering LoginActivity's result makes the page answer the pending login_cb with the
        // returned extra.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("webview_js_login_string", "{\"status\":1}"));
        assertEquals("login_cb", answer(web).getString("responseId"));
        assertEquals("{\"status\":1}", answer(web).getString("responseData"));
        BroadcastReceiverTools.sendLogoutBroadcastReceiver(app);
        shadowOf(Looper.getMainLooper()).idle();
        // After the logout broadcast, the last script is a call from native to the page named
        // logoutNotice, not a reply.
        assertEquals("logoutNotice", answer(web).getString("handlerName"));

        call(web, "setTitle", "施工地图");
        assertEquals("施工地图", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        // Each menu item carries a callBackCode. Tapping the item loads that code as a javascript:
        // URL, here "javascript:refresh()".
        call(web, "setupTopRightMenuItems", "[{\"title\":\"刷新\",\"callBackCode\":\"refresh()\"}]");
        View more = page.findViewById(R.id.iv_top_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        screenshot(page, "web-map");
        more.performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lV_list);
        shadowOf(menu).performItemClick(0);
        assertEquals("javascript:refresh()", shadowOf(web).getLastLoadedUrl());

        call(web, "share", "{\"title\":\"地图\",\"url\":\"" + server.url() + "h5/map.html\"}");
        // The share dialog is added under its class name as the fragment tag.
        assertTrue(((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(ShareDialog.class.getName()) instanceof DialogFragment);

        call(web, "openPage", "{\"path\":\"com.veltarex.appPlatform.ui._me\",\"className\":\"MeFriendActivity\","
                + "\"properties\":{\"title\":\"邀请\"}}");
        // Opening the page is posted, so the main looper is idled before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MeFriendActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A page hiding its navigation bar keeps its title.
        call(web, "setNavigationBarHidden", "{\"hidden\":true}");
        assertEquals(View.GONE, page.findViewById(R.id.web_layout_title).getVisibility());
        assertEquals("施工地图", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
        call(web, "closePage", null);
        // closePage finishes the page activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharesAChatLinkOnAPlatform() throws Exception {
        TestSupport.login("zhangsan", "123456");
        // A plain activity serves as the chat screen that opens the link.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        WebBean link = new WebBean();
        link.showtype = "url";
        link.url = server.url() + "h5/notice.html";
        link.title = "安全通知";
        WebShareBean.ShareBean share = new WebShareBean.ShareBean();
        share.title = "安全通知";
        share.url = link.url;
        // The source "from_meassage_chat" is passed as the code spells it.
        AppUiHelper.openShareWebPage(chat, "from_meassage_chat", link, share);
        HomeADWebActivity page = Robolectric.buildActivity(HomeADWebActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals(link.url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        page.findViewById(R.id.iv_top_more).performClick();
        // The idle commits the transaction that shows the share dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog dialog = (ShareDialog) page.getSupportFragmentManager().findFragmentByTag(ShareDialog.class.getName());
        View sheet = dialog.getDialog().getWindow().getDecorView();
        screenshot(page, "share-page");
        // All four platforms show, in two rows.
        assertTrue(sheet.findViewById(R.id.ll_3).getGlobalVisibleRect(new Rect()));
        // Clicking the first platform makes the backend receive two "share" requests.
        sheet.findViewById(R.id.ll_0).performClick();
        idleUntil(() -> server.received("share").size() == 2);
        for (JsonObject request : server.received("share")) {
            JsonObject body = request.getAsJsonObject("body");
            // Each request names "wx", either under "into" or under "platform". Only the one with
            // "into" must also carry the link's URL.
            assertEquals("wx", body.has("into") ? body.get("into").getAsString() : body.get("platform").getAsString());
            assertTrue(!body.has("into") || link.url.equals(body.get("url").getAsString()));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After the share, the dialog is gone from the fragment manager.
        assertTrue(page.getSupportFragmentManager().findFragmentByTag(ShareDialog.class.getName()) == null);
    }
}
