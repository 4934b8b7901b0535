/*
 * Drives the React Native bridge module the way JS calls it, against a local backend started for
 * each test. Each test opens the main React page named "TabNav" and takes the module from the
 * current React context. Replies collect as JSON strings through answer(), and lastAnswer parses
 * the newest one. Asynchronous calls are awaited with idleUntil on the reply count. Started
 * activities, results, dialogs, broadcasts, tasks and permissions are faked or read through
 * Robolectric shadows.
 */
package com.veltarex;

import static com.veltarex.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.veltarex.appPlatform.ui._home.MyReactActivity;
import com.veltarex.appPlatform.ui._home.NativeToReactActivity;
import com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTabActivity;
import com.veltarex.appPlatform.ui._me.MeFriendActivity;
import com.veltarex.appPlatform.ui._me.MeHomeActivity;
import com.veltarex.appPlatform.ui._message.MessageChatActivity;
import com.veltarex.appPlatform.ui._message.MessageEvent;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.ui.LoginActivity;
import com.veltarex.service.ui.PersonalSetSignFragment;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.zxing.ZxingScannerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import api.app.FragmentShellActivity;
import backend.LocalBackend;
import de.greenrobot.event.EventBus;
import g.api.tools.cache.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The React Native module's methods, called as the JS pages call them from the main page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReactNativeManagerTest {
    private LocalBackend server;
    private Application app;
    private MyReactActivity main;
    private ReactNativeManager module;
    /**
     * Every callback passed as this::answer appends its first argument here, so the list size
     * tells how many times the module replied.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void openMainPage() throws Exception {
        server = LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The request singletons store their server key once, in the app of an earlier test.
        ReactNativeManager.map.clear(); // a new process has no pages yet
        Bundle params = new Bundle();
        params.putString("pageName", "TabNav");
        // The module is read from the current React context right after setup, so the test relies
        // on setup having created that context.
        main = Robolectric.buildActivity(MyReactActivity.class,
                new Intent(app, MyReactActivity.class).putExtra("params", params)).setup().get();
        module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(ReactNativeManager.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * args[0] is cast to String, so a reply whose first argument is not a string fails the test
     * with ClassCastException.
     */
    private void answer(Object... args) {
        answers.add((String) args[0]);
    }

    /**
     * With no replies yet, get(-1) throws IndexOutOfBoundsException.
     */
    private JSONObject lastAnswer() throws Exception {
        return new JSONObject(answers.get(answers.size() - 1));
    }

    @Test
    public void logsInRefreshesTheTokenAndGivesTheUserInfo() throws Exception {
        module.getUserLoginInfo(this::answer);
        // Before any login the reply carries only a reason, checked here against the not-logged-in
        // text.
        assertEquals("未登录", lastAnswer().getString("reason"));

        // login ends at the login screen's result.
        module.login(this::answer);
        // login is expected to start the login screen from the main page. Its result is then
        // delivered as if that screen had returned.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(main).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("webview_js_login_string", "{\"status\":1,\"result\":{\"uid\":\"u1\"}}"));
        assertEquals("u1", lastAnswer().getJSONObject("result").getString("uid"));
        module.login(this::answer);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("webview_js_login_string", ""));
        assertEquals("取消登陆", lastAnswer().getString("reason"));

        // Logged in (the login screen keeps the answer's JSON too), the token is refreshed at the
        // server and JS hears of the new login.
        TestSupport.login("zhangsan", "123456");
        String loginJson = "{\"status\":\"1\",\"result\":{\"uid\":\"" + ServiceUtil.getLoginResult(app).uid + "\"}}";
        // getUserLoginInfo is expected to return this stored string exactly, compared as raw text.
        SharedPrefs.get(app).put("user_login_json_string", loginJson);
        module.getUserLoginInfo(this::answer);
        assertEquals(loginJson, answers.get(answers.size() - 1));
        String oldToken = ServiceUtil.getLoginResult(app).utoken;
        List<String> events = new ArrayList<>();
        // Records only event names. Removing the listener in finally keeps this static
        // registration from reaching other tests.
        DeviceEventManagerModule.EventListener listener = (name, data) -> events.add(name);
        DeviceEventManagerModule.addEventListener(listener);
        try {
            // Counting before the call makes idleUntil wait for this reply, not an earlier one.
            int before = answers.size();
            module.updateTokenLogin(this::answer);
            idleUntil(() -> answers.size() > before);
            assertEquals(1, lastAnswer().getInt("status"));
            // The refresh must replace the token read before the call.
            assertFalse(oldToken.equals(ServiceUtil.getLoginResult(app).utoken));
            assertEquals(Collections.singletonList("NoticeRNLogin"), events);
        } finally {
            DeviceEventManagerModule.removeEventListener(listener);
        }
    }

    @Test
    public void buildsTheOrganisationPermitAndProjectPartTrees() throws Exception {
        TestSupport.login("zhangsan", "123456");
        module.getOrganize(this::answer);
        // The list starts empty in each test, so a size of 1 means the organisation reply has
        // arrived.
        idleUntil(() -> answers.size() == 1);
        JSONArray org = lastAnswer().getJSONArray("result");
        assertEquals(1, org.length());
        // childArr holds a node's children in the reply tree; the single root must have at least
        // two.
        assertTrue(org.getJSONObject(0).getJSONArray("childArr").length() >= 2);

        // Asked after the organisation, the permits still get their answer.
        module.getPermit(this::answer);
        idleUntil(() -> answers.size() == 2);
        assertEquals(8, lastAnswer().getJSONArray("result").length()); // zhangsan holds all eight

        module.getProjectPartOfSection("s1", this::answer);
        idleUntil(() -> answers.size() == 3);
        JSONArray parts = lastAnswer().getJSONArray("result");
        // Section s1 must answer with part w1 first, holding two children.
        assertEquals("w1", parts.getJSONObject(0).getString("wbsid"));
        assertEquals(2, parts.getJSONObject(0).getJSONArray("childArr").length());

        // With the server gone, the trees and permits already built are answered again.
        server.stop();
        module.getOrganize(this::answer);
        idleUntil(() -> answers.size() == 4);
        // Compared as whole JSON text, so the reply without a server must match the earlier tree
        // exactly.
        assertEquals(org.toString(), lastAnswer().getJSONArray("result").toString());
        module.getPermit(this::answer);
        // There is no wait here, so the permits reply is expected to arrive synchronously once
        // cached.
        assertEquals(8, lastAnswer().getJSONArray("result").length());
        // Started again so that stopServer in @After has a running backend to stop.
        server = LocalBackend.start();
    }

    @Test
    public void opensNativePagesByName() throws Exception {
        // The JSON names a package and a class, and each "properties" entry is expected as a
        // string extra on the started intent.
        module.openNativePage("{\"android\":{\"path\":\"com.veltarex.appPlatform.ui._me\",\"className\":\"MeFriendActivity\","
                + "\"properties\":{\"title\":\"邀请\"}}}", this::answer);
        // The main looper is idled because the page is expected to start from a posted task.
        shadowOf(Looper.getMainLooper()).idle();
        Intent activity = shadowOf(main).getNextStartedActivity();
        assertEquals(MeFriendActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals("邀请", activity.getStringExtra("title"));
        assertEquals(1, lastAnswer().getInt("status"));

        module.openNativePage("{\"android\":{\"path\":\"com.veltarex.service.ui\",\"className\":\"PersonalSetSignFragment\","
                + "\"needLogin\":true}}", this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a login, a needLogin page starts the login screen instead. That intent is read
        // from the application's shadow, not the main page's.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestSupport.login("zhangsan", "123456");
        module.openNativePage("{\"android\":{\"path\":\"com.veltarex.service.ui\",\"className\":\"PersonalSetSignFragment\","
                + "\"needLogin\":true,\"properties\":{\"id\":\"7\"}}}", this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        Intent shell = shadowOf(main).getNextStartedActivity();
        // A fragment class is expected to open in a shell activity, named by the fragname extra,
        // with its properties in the fragargs bundle.
        assertEquals(PersonalSetSignFragment.class.getName(), shell.getStringExtra("fragname"));
        assertEquals("7", shell.getBundleExtra("fragargs").getString("id"));

        module.openNativePage("", this::answer);
        // Input that is not JSON must answer status 0 and start nothing.
        assertEquals(0, lastAnswer().getInt("status"));

        module.toChatPage("u2", "李四");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra("USER_ID"));
        assertEquals("李四", chat.getStringExtra("USER_NICKNAME"));

        // This start is read without idling, so it is expected to happen synchronously, unlike
        // openNativePage.
        module.toSupervisionMattersDetail("m1");
        Intent matter = shadowOf(main).getNextStartedActivity();
        assertEquals(SupervisionMattersDetailTabActivity.class.getName(), matter.getComponent().getClassName());
        assertEquals("m1", matter.getStringExtra("id"));

        module.toUserMainPage("u3", 1);
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(MeHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("u3", user.getStringExtra("USER_ID"));
        // getIntExtra defaults to 0 here, so 1 proves the extra was set.
        assertEquals(1, user.getIntExtra("userType", 0));
    }

    @Test
    public void scansAQrCodeAndOpensWhatItNames() {
        module.openZXQRCode();
        // Without camera permission the first call only asks for it, which Robolectric records as
        // an activity with the permission request action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        module.openZXQRCode();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ZxingScannerActivity.class.getName(), scan.getComponent().getClassName());

        // A link to the backend's own app page must open in-app in a shell fragment, with the
        // scanned URL passed on as ZxingURL. The plain http link below must go to an ACTION_VIEW
        // intent with that URL as data.
        String appLink = server.url() + "d/app.html?type=safe_learn&id=9";
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(ZxingScannerActivity.scanResultKey, appLink));
        Intent jump = shadowOf(main).getNextStartedActivity();
        assertEquals("com.veltarex.appPlatform.ui._find.JumpQRCodeFragment", jump.getStringExtra("fragname"));
        assertEquals(appLink, jump.getBundleExtra("fragargs").getString("ZxingURL"));

        // The same scan intent is reused to deliver a second result.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra(ZxingScannerActivity.scanResultKey, "http://www.example.com/page"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com/page", web.getDataString());
    }

    @Test
    public void handlesEachResultOnce() {
        // The pick dialog reaches the module through ReactNativeManager.getInstance().
        module.pickImages(3, true, this::answer);
        // The album item is tapped and then cancelled; exactly one reply must follow.
        choose("从相册选择");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        module.openZXQRCode();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ZxingScannerActivity.scanResultKey, server.url() + "d/app.html?id=9"));
        // Exactly one activity may follow the scan result. The second poll returning null shows
        // the result was not handled twice.
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());
        // getInstance must hand out the very module the React context holds.
        assertSame(module, ReactNativeManager.getInstance());
    }

    @Test
    public void aPickAnswersItsOwnCallbackAfterAnotherCall() {
        List<String> picked = new ArrayList<>();
        // A separate list keeps the pick callback's replies apart from answers.
        module.pickImages(3, true, args -> picked.add((String) args[0]));
        choose("从相册选择");
        // The empty-input call replies through answers, while the album result must still reach
        // the pick callback, so each list ends with one entry.
        module.openNativePage("", this::answer); // JS asks for a page while the album is open
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(1, picked.size());
        assertEquals(1, answers.size());
    }

    @Test
    public void aPageLeftWithBackHandsOnToTheMainPage() {
        Bundle params = new Bundle();
        params.putString("pageName", "Task");
        ActivityController<NativeToReactActivity> task = Robolectric.buildActivity(NativeToReactActivity.class,
                new Intent(app, NativeToReactActivity.class).putExtra("params", params)).setup();
        // The second page is left with back and fully torn down. The pick dialog must then open on
        // main, found by unwrapping the dialog's ContextWrapper.
        task.get().onBackPressed();
        task.pause().stop().destroy();
        module.pickImages(3, true, this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** Receives the EventBus events refreshEntrancePage posts. */
    public static class EntranceListener {
        /**
         * Flags are stored in the order the events are delivered.
         */
        final List<Integer> flags = new ArrayList<>();

        /**
         * greenrobot EventBus of this package finds subscriber methods by the onEvent name, so the
         * name and the public modifier must stay.
         */
        public void onEvent(MessageEvent event) {
            flags.add(event.toFlag);
        }
    }

    @Test
    public void controlsPagesAndTheApp() throws Exception {
        module.callNativeMethod("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // No assertion follows; the call only has to return without throwing.
        module.reportRNError("TypeError: x is undefined");

        module.postDataToPage("work", "{\"menus\":[]}");
        // The newest broadcast must carry the work-config action and the data unchanged.
        Intent config = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BroadcastReceiverTools.INTENT_WORK_CONFIG, config.getAction());
        assertEquals("{\"menus\":[]}", config.getStringExtra(BroadcastReceiverTools.DATA));

        EntranceListener entrance = new EntranceListener();
        EventBus.getDefault().register(entrance);
        module.refreshEntrancePage("TabNav");
        // Unregistered at once so later posts don't reach it. The expected order is the home
        // refresh, then the command-message refresh.
        EventBus.getDefault().unregister(entrance);
        assertEquals(Arrays.asList(MessageEvent.TO_FLAG_HOME_REFRESH, MessageEvent.TO_FLAG_CMD_MSG_REFRESH), entrance.flags);

        // The checks look at the top activity of the app's task.
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // With no faked tasks the answer is false. After the top activity is set to the chat page,
        // the same call must answer true.
        module.isChatingWithUser("u2", this::answer);
        assertFalse(lastAnswer().getBoolean("result"));
        shadowOf(am).setTasks(Collections.singletonList(task(MessageChatActivity.class.getName())));
        module.isChatingWithUser("u2", this::answer);
        assertTrue(lastAnswer().getBoolean("result"));
        module.isMessageCenterOpen(this::answer);
        assertFalse(lastAnswer().getBoolean("result"));
        // The message-centre check counts the fragment shell as the top activity.
        shadowOf(am).setTasks(Collections.singletonList(task("api.app.FragmentShellActivity")));
        module.isMessageCenterOpen(this::answer);
        assertTrue(lastAnswer().getBoolean("result"));

        // Permissions: the vendor's screen, else the app's details in the system settings.
        module.setThePermissions();
        // With no brand set, the app's details page in system settings opens, addressed by a
        // package: URI.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        ShadowBuild.setBrand("HUAWEI");
        module.setThePermissions();
        // After ShadowBuild sets the brand, the started component must belong to that vendor's
        // package.
        assertEquals("com.huawei.systemmanager", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // An expired login is forgotten and the native pages hear of the logout.
        TestSupport.login("zhangsan", "123456");
        // Expiry must log the user out and send the logout broadcast as the newest one.
        module.userLogInfoExpired();
        assertFalse(ServiceUtil.isLoggedIn(app));
        Intent logout = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BroadcastReceiverTools.INTENT_LOGOUT, logout.getAction());

        // closePage closes the page registered under the name; exitApp closes every page and then
        // ends the process (stopped here before it can).
        Bundle params = new Bundle();
        params.putString("pageName", "Task");
        NativeToReactActivity task = Robolectric.buildActivity(NativeToReactActivity.class,
                new Intent(app, NativeToReactActivity.class).putExtra("params", params)).setup().get();
        // Only the page registered as "Task" may finish; main stays open.
        module.closePage("Task", this::answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isFinishing());
        assertFalse(main.isFinishing());
        module.exitApp();
        // Threads are matched by class name prefix, which also covers nested and anonymous Thread
        // subclasses declared in the module.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(ReactNativeManager.class.getName())) {
                thread.interrupt();
            }
        }
        // main is finishing before any thread could run, so exitApp must close the pages itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void picksPhotosTakesAPhotoOrPicksADocumentForAForm() throws Exception {
        // The camera app writes the photo where the intent says; the album lists the device's images.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        // Gives ACTION_IMAGE_CAPTURE an activity to resolve to, so the photo option can start a
        // capture intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        File picture = image(new File(app.getExternalFilesDir(null), "site.jpg"), 40, 30);
        // The device image store answers every query with one row holding this picture's path.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceImages(picture.getPath()));

        module.pickImages(3, true, this::answer);
        choose("拍照");
        Intent shot = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The result intent is null, so the module must find the photo through the EXTRA_OUTPUT
        // file written here at 64x48.
        image(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 64, 48);
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        JSONObject photo = lastAnswer().getJSONArray("result").getJSONObject(0);
        assertEquals(64, photo.getInt("width"));
        assertEquals(48, photo.getInt("height"));
        // The reply must carry the photo's size, a name ending in _R.jpg and non-empty data.
        assertTrue(photo.getString("filename").endsWith("_R.jpg"));
        assertFalse(photo.getString("data").isEmpty());

        module.pickImages(3, true, this::answer);
        choose("从相册选择");
        Intent albumIntent = shadowOf(main).getNextStartedActivity();
        // The album is itself a shell activity built from the started intent. Tapping grid item 0
        // picks the one device image.
        Activity album = Robolectric.buildActivity(FragmentShellActivity.class, albumIntent).setup().get();
        GridView grid = find(album.getWindow().getDecorView(), GridView.class, null);
        shadowOf(grid).performItemClick(0);
        TestSupport.screenshot(album, "pick-album");
        // The done button shows 1 picked out of the 3 allowed by pickImages' first argument.
        find(album.getWindow().getDecorView(), TextView.class, "完成(1/3)").performClick();
        // The album's own result code and intent are handed back to main, as on finishing.
        shadowOf(main).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals("site.jpg", lastAnswer().getJSONArray("result").getJSONObject(0).getString("filename"));
        // The width 40 comes from the picture written earlier, so the album reply uses the stored
        // image.
        assertEquals(40, lastAnswer().getJSONArray("result").getJSONObject(0).getInt("width"));

        File document = new File(Environment.getExternalStorageDirectory(), "docs/plan.pdf");
        document.getParentFile().mkdirs();
        // The file holds only the PDF header bytes, and the reply's data field is compared with a
        // fixed encoding of them.
        Files.write(document.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        module.pickImages(3, true, this::answer);
        choose("文档");
        Intent chooserIntent = shadowOf(main).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(FragmentShellActivity.class, chooserIntent).setup().get();
        ListView files = find(chooser.getWindow().getDecorView(), ListView.class, null);
        // The file list fills asynchronously, so the test waits until the adapter has rows before
        // clicking.
        idleUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() > 0);
        shadowOf(files).performItemClick(0);
        TestSupport.screenshot(chooser, "pick-document");
        find(chooser.getWindow().getDecorView(), TextView.class, "完成").performClick();
        shadowOf(main).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        JSONObject file = lastAnswer().getJSONArray("result").getJSONObject(0);
        assertEquals("plan.pdf", file.getString("filename"));
        assertEquals("JVBERi0xLjQ=", file.getString("data"));

        // Documents only for a form that also takes the camera; cancelling answers "取消".
        module.pickImages(3, false, this::answer);
        // With false as the second argument, choosing a document must answer the cancel reason.
        choose("文档");
        assertEquals("取消", lastAnswer().getString("reason"));
        module.pickImages(3, true, this::answer);
        choose("取消");
        assertEquals("取消", lastAnswer().getString("reason"));
        module.pickImages(3, true, this::answer);
        choose("拍照");
        // A cancelled photo must answer status 0.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(0, lastAnswer().getInt("status"));
    }

    /** The device's image store, holding one picture. */
    public static class DeviceImages extends ContentProvider {
        private final String path;

        DeviceImages(String path) {
            this.path = path;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row holds one value, so the projection the module asks for must have exactly one
            // column; MatrixCursor rejects a row of another length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as a JPEG image; inserts, deletes and updates change nothing.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a solid blue JPEG of the given size at quality 90, creating parent folders first, and
     * returns the same file.
     */
    private static File image(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the item of the pick dialog that JS's pickImages opened. */
    private static void choose(String item) {
        // Idling first lets the dialog show. Idling after lets work posted by the click run before
        // the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first search that returns the first match. When a text is given, the view is cast
        // to TextView, so text lookups only fit TextView types.
        if (type.isInstance(view) && (text == null || text.equals(String.valueOf(((TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ActivityManager.RunningTaskInfo task(String topActivity) {
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        // Only topActivity is filled in; the module's checks are expected to need nothing else.
        info.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), topActivity);
        return info;
    }
}
