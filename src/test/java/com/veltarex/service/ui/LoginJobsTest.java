/*
 * Drives the login, third-party login and registration screens against a LocalBackend started and
 * stopped around each test. openLogin goes through the same login gate the app uses and builds the
 * activity it starts. Fields are filled and buttons clicked as a user would, and each test waits
 * with idleUntil for a toast, a dialog, a step's views or the screen finishing. Results are
 * checked through the stored login result, result intents and started intents.
 */
package com.veltarex.service.ui;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static com.veltarex.service.ui.Screens.next;
import static com.veltarex.service.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.util.ServiceUtil;

import api.app.FragmentShellActivity;
import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with a password or a third-party account, registering, the user agreement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {
    private LocalBackend server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The login screen as a login gate opens it. */
    private Activity openLogin() {
        ServiceUtil.startLogin(app);
        // startLogin only queues an intent, so the started activity is built here to get a live
        // screen.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void login(Activity login, String id, String password) {
        type(login, R.id.xet_username, id);
        type(login, R.id.xet_password, password);
        login.findViewById(R.id.bt_login).performClick();
    }

    private static String toastAfter(Runnable r) {
        // The reset keeps an earlier toast from being taken as this action's answer. The helper
        // then waits until a new toast appears and returns its text.
        ShadowToast.reset();
        r.run();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logsInWithAPassword() {
        Activity login = openLogin();
        type(login, R.id.xet_username, "zhangsan");
        type(login, R.id.xet_password, "123456");
        screenshot(login, "login");
        login.findViewById(R.id.bt_login).performClick();
        idleUntil(login::isFinishing);
        // zhangsan's account yields uid u1.
        assertEquals("u1", ServiceUtil.getLoginResult(app).uid);
        assertTrue(shadowOf(login).getResultIntent().getStringExtra("webview_js_login_string").contains("utoken"));
    }

    /** The statuses the login screen reads: a wrong password, locked (1001), forced reset (1002), role choice (1006). */
    @Test
    public void loginStatuses() {
        Activity login = openLogin();
        assertEquals("用户名或密码错误", toastAfter(() -> login(login, "lisi", "wrong1")));
        // Four more wrong attempts make five in all. After that even the right password gets the
        // locked message.
        for (int i = 2; i <= 5; i++) toastAfter(() -> login(login, "lisi", "wrong1"));
        assertEquals("账号已锁定，暂不能登录", toastAfter(() -> login(login, "lisi", "123456")));

        assertEquals("您需要设置新的密码", toastAfter(() -> login(login, "zhaoliu", "123456")));
        Intent reset = shadowOf(login).getNextStartedActivity();
        // The forced reset starts a page whose fragment arguments carry the reset session id. The
        // user stays logged out.
        assertEquals("reset-u4", reset.getBundleExtra("fragargs").getString("user_resetpwd_sessionid"));
        assertFalse(ServiceUtil.isLoggedIn(app));

        login(login, "wangwu", "123456");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog roles = ShadowAlertDialog.getLatestAlertDialog();
        // wangwu has two roles. Choosing the second stores "worker" as the role.
        assertEquals(2, roles.getListView().getCount());
        screenshot(login, "login-roles");
        shadowOf(roles).clickOnItem(1);
        idleUntil(login::isFinishing);
        assertEquals("worker", ServiceUtil.getLoginResult(app).urole);
    }

    @Test
    public void logsInThroughAThirdPartyAndRegisters() {
        Activity login = openLogin();
        login.findViewById(R.id.ll_wechat).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // The request is kept so the registration result can be delivered back to the login screen
        // later.
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity register = next(login);
        type(register, R.id.xet_username, "13900000009");
        register.findViewById(R.id.bt_next).performClick();
        // Each step replaces views within the same activity, so the test waits until the next
        // step's button exists.
        idleUntil(() -> register.findViewById(R.id.bt_get) != null);
        register.findViewById(R.id.bt_get).performClick();
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The local backend accepts 1234 as the verification code.
        type(register, R.id.et_verify, "1234");
        register.findViewById(R.id.bt_next).performClick();
        idleUntil(() -> register.findViewById(R.id.et_fromcode) != null);
        screenshot(register, "register-third");
        // The invitation-code step is passed without entering a code.
        register.findViewById(R.id.bt_next).performClick();
        idleUntil(register::isFinishing);
        // The registration result is handed to the login screen as the answer to its third-party
        // request. The login screen then finishes with the new phone number stored.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals("13900000009", ServiceUtil.getLoginResult(app).phone);

        // the account is now known: the same platform logs in at once
        ServiceUtil.clearLoginResult(app);
        Activity again = openLogin();
        again.findViewById(R.id.ll_wechat).performClick();
        idleUntil(again::isFinishing);
        assertEquals("13900000009", ServiceUtil.getLoginResult(app).phone);
    }

    @Test
    public void leavesTheCodeStepWhileTheCodeIsSent() {
        Activity login = openLogin();
        login.findViewById(R.id.tv_top_next).performClick();
        ActivityController<FragmentShellActivity> page = Robolectric.buildActivity(FragmentShellActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        Activity register = page.get();
        type(register, R.id.xet_username, "13900000007");
        register.findViewById(R.id.bt_next).performClick();
        idleUntil(() -> register.findViewById(R.id.bt_get) != null);
        // The page is backed out and destroyed inside the block. The test then passes only if the
        // sent-code toast still appears after the page that asked is gone.
        synchronized (server) { // the code's answer comes after the page is gone
            register.findViewById(R.id.bt_get).performClick();
            register.onBackPressed();
            page.pause().stop().destroy();
        }
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registersAndReadsTheAgreement() {
        Activity login = openLogin();
        login.findViewById(R.id.tv_top_next).performClick();
        // Peeking leaves the intent queued, and the request is kept for the result hand-back.
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity register = next(login);
        screenshot(register, "register");
        register.findViewById(R.id.tv_read).performClick();
        Activity agreement = next(register);
        screenshot(agreement, "agreement");
        // The agreement loads a bundled asset page, with the type=file query.
        assertEquals("file:///android_asset/html/userAgreement.html?type=file",
                shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());

        type(register, R.id.xet_username, "13900000008");
        register.findViewById(R.id.bt_next).performClick();
        idleUntil(() -> register.findViewById(R.id.bt_get) != null);
        register.findViewById(R.id.bt_get).performClick();
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_verify, "1234");
        register.findViewById(R.id.bt_next).performClick();
        // With the code accepted, the password step appears and needs the password typed twice.
        idleUntil(() -> register.findViewById(R.id.xet_password_again) != null);
        type(register, R.id.xet_password, "abc12345");
        type(register, R.id.xet_password_again, "abc12345");
        register.findViewById(R.id.bt_next).performClick();
        idleUntil(() -> register.findViewById(R.id.et_fromcode) != null);
        register.findViewById(R.id.bt_next).performClick();
        idleUntil(register::isFinishing);
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals("13900000008", ServiceUtil.getLoginResult(app).phone);
    }
}
