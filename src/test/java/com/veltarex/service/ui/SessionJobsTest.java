/*
 * Checks how lost sessions and the bind-phone status are handled against a LocalBackend started
 * before each test. The nickname screen is the request used to trigger the server's answers. A
 * dropped token is re-logged in without a prompt and the change is sent again. A login from
 * elsewhere logs the app out, opens the login screen, and sends the change again after the new
 * login. A hand-made -4 answer shows the bind-phone question and leads to binding a phone.
 */
package com.veltarex.service.ui;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.service.ui.Screens.next;
import static com.veltarex.service.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.veltarex.TestSupport;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** A lost session (-1 re-logs in silently, -2 asks to log in again); -4 asks to bind a phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionJobsTest {
    /**
     * A new backend is assigned before each test and stopped after it.
     */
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

    /** The nickname screen sends its change; returns the screen. */
    private static Activity sendNickname(String nickname) {
        // Returns right after the click, before the request completes; callers wait for its
        // outcome themselves.
        Activity screen = TestSupport.shell(PersonalSetNickNameFragment.class, null);
        type(screen, R.id.xet_update, nickname);
        screen.findViewById(R.id.tv_top_next).performClick();
        return screen;
    }

    @Test
    public void aLostSessionReLogsInSilentlyAndResends() {
        TestSupport.login("lisi", "123456");
        LoginResultBean login = ServiceUtil.getLoginResult(app);
        // The token is replaced locally and saved, so the next request carries a session the
        // backend does not know.
        login.utoken = "a-session-the-server-has-dropped";
        ServiceUtil.saveLoginResult(app, login);

        Activity screen = sendNickname("小李");
        // The screen finishing shows that the change was sent again and accepted after the silent
        // login.
        idleUntil(screen::isFinishing);
        // The silent login stored a new token in place of the dropped one.
        assertNotEquals("a-session-the-server-has-dropped", ServiceUtil.getLoginResult(app).utoken);
        // A refreshed login confirms that the backend really kept the new nickname.
        ServiceUtil.refreshLogin(app, new ServiceUtil.AutoLoginGsonCallBack(app));
        idleUntil(() -> "小李".equals(ServiceUtil.getLoginResult(app).unickname));
    }

    @Test
    public void anEndedSessionLogsOutAndAsksToLogInAgain() {
        TestSupport.login("lisi", "123456");
        // the same account logs in on another device
        boolean[] elsewhere = {false};
        // A second login with the same account, run directly through UPMember; the flag is set
        // only on success.
        UPMember.getInstance().login("lisi", "123456", "", null, null, "", new GsonCallBack<JsonElementBean>(app) {
            @Override
            protected void onDoSuccess(JsonElementBean bean) {
                elsewhere[0] = true;
            }
        });
        // This wait has to finish before the nickname is sent, so the earlier session has already
        // been replaced.
        idleUntil(() -> elsewhere[0]);

        Activity screen = sendNickname("小李");
        // Instead of finishing, the screen now starts another activity, and the app is logged out.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertFalse(ServiceUtil.isLoggedIn(app));
        Activity login = next(screen);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.xet_username, "lisi");
        type(login, R.id.xet_password, "123456");
        login.findViewById(R.id.bt_login).performClick();
        // The login screen closes once the new login succeeds.
        idleUntil(login::isFinishing);
        // after the new login the change is sent again
        idleUntil(screen::isFinishing);
        assertEquals("小李", ServiceUtil.getLoginResult(app).unickname);
    }

    /** Status -4 asks to bind a phone first, then opens the phone binding. */
    @Test
    public void statusMinus4AsksToBindAPhone() {
        TestSupport.login("lisi", "123456");
        Activity screen = TestSupport.shell(AccountSecurityFragment.class, null);
        // Built by hand, so the -4 status is handled without any backend request.
        JsonElementBean answer = new JsonElementBean();
        answer.status = "-4";
        // handleSelf returns false for -4 and starts the activity that asks, instead of handling
        // the answer itself.
        assertFalse(answer.handleSelf(screen));
        Activity ask = next(screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要先绑定手机，是否立即绑定？", shadowOf(dialog).getMessage().toString());
        // Confirming closes the asking screen, which starts the phone binding screen in its place.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ask.isFinishing());
        Activity bind = next(ask);
        type(bind, R.id.et_username, "13900000006");
        bind.findViewById(R.id.bt_next).performClick();
        // The code field appears once the number is accepted and a code is sent.
        idleUntil(() -> bind.findViewById(R.id.et_verify) != null);
        type(bind, R.id.et_verify, "1234");
        bind.findViewById(R.id.bt_next).performClick();
        idleUntil(bind::isFinishing);
        // After binding, the stored login result carries the new phone number.
        assertEquals("13900000006", ServiceUtil.getLoginResult(app).phone);
    }
}
