/*
 * Drives the find-password, forced-reset and change-password screens against a LocalBackend that
 * is started before each test and stopped after it, with each screen built by Robolectric from the
 * intent the previous one started. Screens.next turns that recorded start into the next live
 * activity, and Screens.type fills both plain and wrapped edit fields. Robolectric does not
 * deliver activity results here, so tests that need one hand it back with receiveResult, using the
 * intent that opened the finished screen. Waits go through idleUntil, often on the text of the
 * latest toast, and each test ends by logging in with the new password or checking the uid that
 * login returns.
 */
package com.veltarex.service.ui;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.screenshot;
import static com.veltarex.service.ui.Screens.next;
import static com.veltarex.service.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltarex.TestSupport;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.util.ServiceUtil;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Finding a lost password, setting one, changing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PasswordJobsTest {
    /**
     * The backend for the running test only: a new one is assigned in startServer and stopped in
     * stopServer.
     */
    private LocalBackend server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // Runs before every test, so no test shares a backend instance with another.
        server = LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // JUnit runs this after a failing test too, so the backend is stopped either way.
        server.stop();
    }

    /**
     * In Robolectric, startLogin only records a start intent. That intent is taken, and so
     * consumed, and LoginActivity is built from it and taken through setup().
     */
    private Activity openLogin() {
        ServiceUtil.startLogin(app);
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Compares against the most recent toast only, so it waits until that exact text is the latest
     * one shown.
     */
    private static void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The find-password screens up to the list of ways, for zhangsan; returns {step0, ways}. */
    private Activity[] findUpToWays(String imageCode) {
        // A fresh login screen each call, so callers may already have used another one.
        Activity login = openLogin();
        login.findViewById(R.id.tv_forget).performClick();
        Activity find = next(login);
        EditText code = find.findViewById(R.id.et_code);
        // Typing waits until the code field's hint shows 1234, the same value the passing test
        // supplies as imageCode.
        idleUntil(() -> code.getHint().toString().contains("1234"));
        type(find, R.id.xet_username, "zhangsan");
        type(find, R.id.et_code, imageCode);
        find.findViewById(R.id.bt_next).performClick();
        // Peeking does not consume the recorded start, so next(find) can still build the ways
        // screen from it.
        idleUntil(() -> shadowOf(find).peekNextStartedActivityForResult() != null);
        // find is returned as well because it must receive the ways screen's result later.
        return new Activity[]{find, next(find)};
    }

    /**
     * The two values may differ so that tests can reach the mismatch check; the same button also
     * submits other forms in these screens.
     */
    private static void setNewPassword(Activity a, String password, String again) {
        type(a, R.id.xet_password, password);
        type(a, R.id.xet_password_again, again);
        a.findViewById(R.id.bt_next).performClick();
    }

    @Test
    public void findsALostPasswordByPhoneCode() {
        Activity[] steps = findUpToWays("1234");
        Activity find = steps[0], ways = steps[1];
        // Kept because receiveResult needs the intent that opened the ways screen as the request.
        Intent request = ways.getIntent();
        screenshot(ways, "find-ways");
        ((ViewGroup) ways.findViewById(R.id.ll_set)).getChildAt(0).performClick();
        // The button to send a code only exists once the first way, by phone code, has been
        // picked.
        idleUntil(() -> ways.findViewById(R.id.bt_get) != null);
        ways.findViewById(R.id.bt_get).performClick();
        waitToast("验证码已发送，请注意查收");
        type(ways, R.id.et_verify, "1234");
        screenshot(ways, "find-code");
        ways.findViewById(R.id.bt_next).performClick();
        // The ways screen finishes on its own after the code is accepted, and its result intent is
        // then set.
        idleUntil(ways::isFinishing);
        // Hands that result back by hand, which is what makes the find screen go on to the
        // new-password step.
        shadowOf(find).receiveResult(request, Activity.RESULT_OK, shadowOf(ways).getResultIntent());
        // The repeat-password field appearing shows that the find screen has switched to setting a
        // new password.
        idleUntil(() -> find.findViewById(R.id.xet_password_again) != null);
        setNewPassword(find, "newpass1", "newpass1");
        // That field going away means the new password was accepted and the screen moved on.
        idleUntil(() -> find.findViewById(R.id.xet_password_again) == null);
        screenshot(find, "find-done");
        // Logging in with newpass1 shows that the backend itself stored the new password.
        TestSupport.login("zhangsan", "newpass1");
    }

    /** The other ways and checks of finding a password: a wrong image code, security questions (wrong, then right). */
    @Test
    public void findsALostPasswordByQuestions() {
        // Opens its own login screen so that the refused attempt is separate from the one that
        // later succeeds.
        Activity login = openLogin();
        login.findViewById(R.id.tv_forget).performClick();
        Activity find = next(login);
        type(find, R.id.xet_username, "zhangsan");
        // 9999 is refused with the wrong-code toast, and no ways screen is opened.
        type(find, R.id.et_code, "9999");
        find.findViewById(R.id.bt_next).performClick();
        waitToast("验证码错误");

        // Only the ways screen is needed; its result is checked directly and not passed back.
        Activity ways = findUpToWays("1234")[1];
        ((ViewGroup) ways.findViewById(R.id.ll_set)).getChildAt(2).performClick();
        // Child 2 is the security-question way. The answers list has to exist and its content be
        // visible before any answer can be typed.
        idleUntil(() -> ways.findViewById(R.id.ll_list) != null
                && ways.findViewById(R.id.ll_content).getVisibility() == android.view.View.VISIBLE);
        screenshot(ways, "find-questions");
        // Each row of this list holds one question with its own answer field.
        ViewGroup list = ways.findViewById(R.id.ll_list);
        ((EditText) list.getChildAt(0).findViewById(R.id.et_answer)).setText("答案");
        ((EditText) list.getChildAt(1).findViewById(R.id.et_answer)).setText("不对");
        // The first answer is right and the second is not, so the whole set is refused with the
        // wrong-answer toast.
        ways.findViewById(R.id.bt_next).performClick();
        waitToast("答案错误");
        ((EditText) list.getChildAt(1).findViewById(R.id.et_answer)).setText("答案");
        // Only the second answer was corrected; the first still holds what was typed before.
        ways.findViewById(R.id.bt_next).performClick();
        idleUntil(ways::isFinishing);
        // A non-empty session id in the result is what this way of finding a password hands on.
        assertTrue(shadowOf(ways).getResultIntent().getStringExtra("AUTH_RESULT_SESSION_ID").length() > 0);
    }

    @Test
    public void setsAPasswordWhenForcedToReset() {
        Activity login = openLogin();
        // zhaoliu's login with 123456 opens a set-password screen instead of finishing the login
        // screen.
        type(login, R.id.xet_username, "zhaoliu");
        type(login, R.id.xet_password, "123456");
        login.findViewById(R.id.bt_login).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity set = next(login);
        screenshot(set, "password-set");
        // Five characters fall below the 6 to 16 limit shown in the toast.
        setNewPassword(set, "short", "short");
        waitToast("密码长度为6~16位");
        // Both values have a valid length but differ, which gives the mismatch toast.
        setNewPassword(set, "zhaoliu1", "zhaoliu2");
        waitToast("两次输入的新密码不同");
        setNewPassword(set, "zhaoliu1", "zhaoliu1");
        idleUntil(set::isFinishing);
        // The old login now works only with zhaoliu1, and it still returns the uid u4.
        assertEquals("u4", TestSupport.login("zhaoliu", "zhaoliu1").uid);
    }

    @Test
    public void changesThePassword() {
        TestSupport.login("lisi", "123456");
        // Row 0 of the account-security list opens the change-password screen.
        Activity security = TestSupport.shell(AccountSecurityFragment.class, null);
        ((ViewGroup) security.findViewById(R.id.ll_set)).getChildAt(0).findViewById(R.id.ll_menu_list).performClick();
        Activity update = next(security);
        screenshot(update, "password-update");
        // The wrong old password is sent together with a valid new one, so the refusal can only
        // come from the old password.
        type(update, R.id.xet_password_old, "654321");
        setNewPassword(update, "lisi2024", "lisi2024");
        waitToast("原密码错误");
        // The new-password fields still hold lisi2024 from before, so only the old password is
        // retyped before the button is pressed again.
        type(update, R.id.xet_password_old, "123456");
        update.findViewById(R.id.bt_next).performClick();
        idleUntil(update::isFinishing);
        // Logging in with lisi2024 gives the same uid u2, so the same account was changed.
        assertEquals("u2", TestSupport.login("lisi", "lisi2024").uid);
    }
}
