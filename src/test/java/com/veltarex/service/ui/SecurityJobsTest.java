/*
 * Walks the account-security flows against a LocalBackend started before each test, with the user
 * logged in through TestSupport. Most flows first pass a verification screen, by phone code,
 * security question or payment password. Its result is handed back by hand to the account-security
 * screen, which then starts the screen that does the change. Helpers click list rows and options,
 * send and type codes, and feed digits into grid password views through their input connection.
 * Results are checked on the resulting screens or in the stored login result.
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
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.veltarex.TestSupport;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.ui.views.MultiInputView;
import com.veltarex.service.util.ServiceUtil;

import backend.LocalBackend;
import g.api.views.gridpasswordview.GridPasswordView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Verifying identity, binding and changing e-mail or phone, security questions, payment password, the security state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecurityJobsTest {
    /**
     * Replaced before every test and stopped after it, so tests never share a backend.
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

    /**
     * Only the text of the latest toast is compared.
     */
    private static void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Row i of the account security list, clicked. */
    private static void clickRow(Activity security, int i) {
        ((ViewGroup) security.findViewById(R.id.ll_set)).getChildAt(i).findViewById(R.id.ll_menu_list).performClick();
    }

    /** Option i of the verify-identity list (or of any list of ways), clicked. */
    private static void clickOption(Activity a, int i) {
        ((ViewGroup) a.findViewById(R.id.ll_set)).getChildAt(i).performClick();
        // Picking an option builds its views later on the main looper; idling here lets callers
        // find them right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the code on the verify screen and types it. */
    private static void enterCode(Activity a, String code) {
        // Sending the code is a request to the backend, and the sent-code toast confirms it before
        // the code is typed.
        a.findViewById(R.id.bt_get).performClick();
        waitToast("验证码已发送，请注意查收");
        type(a, R.id.et_verify, code);
    }

    /** The account security screen asks for verification at row i; the verification screen is returned. */
    private static Activity verifyFrom(Activity security, int row) {
        // Works only for rows that open a verification screen first; rows that go straight to the
        // task are clicked directly instead.
        clickRow(security, row);
        return next(security);
    }

    /** The verification finished: its result goes back to the account security screen. */
    private static Activity backTo(Activity security, Activity verify) {
        // The verification screen sets its result and finishes by itself once it passes.
        idleUntil(verify::isFinishing);
        // Robolectric does not deliver the result, so it is passed on with the verify screen's own
        // intent as the request.
        shadowOf(security).receiveResult(verify.getIntent(), Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        // On that result the security screen starts the screen that does the change, which is
        // returned.
        return next(security);
    }

    /**
     * GridPasswordView is fed through the input connection it creates, as a keyboard would commit
     * text. The digits go in with one commit.
     */
    private static void typeDigits(View grid, String digits) {
        ((GridPasswordView) grid).onCreateInputConnection(new EditorInfo()).commitText(digits, 1);
        // Idling lets the view and its listeners react to the committed digits before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seesTheAccountSecurityState() {
        // lisi opens account security from the profile screen's safe row, as a user would.
        TestSupport.login("lisi", "123456");
        Activity personal = TestSupport.shell(PersonalSetFragment.class, null);
        personal.findViewById(R.id.rl_safe).performClick();
        Activity security = next(personal);
        screenshot(security, "account-security");
        ViewGroup rows = security.findViewById(R.id.ll_set);
        // Rows 0 to 3 in order; only the phone row, row 2, shows a value, the stored number.
        String[] values = {"已设置", "未设置", "13800000002", "未设置"};
        for (int i = 0; i < 4; i++)
            assertEquals(values[i], ((TextView) rows.getChildAt(i).findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void verifiesIdentityByPhoneCode() {
        // Row 2 is the phone row, which asks for verification first.
        TestSupport.login("lisi", "123456");
        Activity security = TestSupport.shell(AccountSecurityFragment.class, null);
        Activity verify = verifyFrom(security, 2);
        screenshot(verify, "verify-identity");
        // For lisi only one way is offered, the phone code.
        assertEquals(1, ((ViewGroup) verify.findViewById(R.id.ll_set)).getChildCount());
        clickOption(verify, 0);
        enterCode(verify, "9999");
        // The code 9999 is refused with the wrong-code toast, and the verify screen stays open.
        verify.findViewById(R.id.bt_next).performClick();
        waitToast("验证码错误");
        // The correct code is typed into the same field without sending a new one.
        type(verify, R.id.et_verify, "1234");
        verify.findViewById(R.id.bt_next).performClick();
        Activity change = backTo(security, verify);
        // The change screen hosts its fragment at index 0, which must be the first step of
        // changing an e-mail or phone.
        assertTrue(((FragmentActivity) change).getSupportFragmentManager().getFragments().get(0) instanceof ChangeEmailOrPhone0Fragment);
        // The session id from verification reaches the change screen inside its fragargs bundle.
        assertTrue(change.getIntent().getBundleExtra("fragargs").getString("AUTH_RESULT_SESSION_ID").length() > 0);
    }

    @Test
    public void bindsAnEmail() {
        TestSupport.login("lisi", "123456");
        Activity security = TestSupport.shell(AccountSecurityFragment.class, null);
        // Row 1 is the e-mail row; lisi has no e-mail, so it opens binding directly with no
        // verification.
        clickRow(security, 1);
        Activity bind = next(security);
        type(bind, R.id.et_username, "lisi-at-example");
        bind.findViewById(R.id.bt_next).performClick();
        // The address without an @ is refused on the client side, and no code is sent.
        waitToast("邮箱格式不正确");
        type(bind, R.id.et_username, "lisi@example.org");
        bind.findViewById(R.id.bt_next).performClick();
        waitToast("验证码已发送，请注意查收");
        // The code field appears only after the code was sent, on the same screen.
        idleUntil(() -> bind.findViewById(R.id.et_verify) != null);
        type(bind, R.id.et_verify, "1234");
        screenshot(bind, "bind-email");
        bind.findViewById(R.id.bt_next).performClick();
        // Finishing means the binding succeeded, and the login result then carries the new
        // address.
        idleUntil(bind::isFinishing);
        assertEquals("lisi@example.org", ServiceUtil.getLoginResult(app).email);
    }

    @Test
    public void changesTheEmailAfterAnsweringAQuestion() {
        // zhangsan's e-mail row asks for verification first, unlike lisi's.
        TestSupport.login("zhangsan", "123456");
        Activity security = TestSupport.shell(AccountSecurityFragment.class, null);
        Activity verify = verifyFrom(security, 1);
        // Option 2 is the security-question way; its content has to be visible before it is
        // answered.
        clickOption(verify, 2);
        idleUntil(() -> verify.findViewById(R.id.ll_content) != null
                && verify.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        ((EditText) ((ViewGroup) verify.findViewById(R.id.ll_list)).getChildAt(0).findViewById(R.id.et_answer)).setText("答案");
        verify.findViewById(R.id.bt_next).performClick();
        // The answer is accepted and verify finishes; the security screen then opens the e-mail
        // change screen.
        Activity change = backTo(security, verify);
        type(change, R.id.et_username, "zs@example.org");
        change.findViewById(R.id.bt_next).performClick();
        // The code field appears once the new address is accepted.
        idleUntil(() -> change.findViewById(R.id.et_verify) != null);
        type(change, R.id.et_verify, "1234");
        screenshot(change, "change-email");
        change.findViewById(R.id.bt_next).performClick();
        idleUntil(change::isFinishing);
        assertEquals("zs@example.org", ServiceUtil.getLoginResult(app).email);
    }

    @Test
    public void setsSecurityQuestions() {
        TestSupport.login("zhangsan", "123456");
        Activity security = TestSupport.shell(AccountSecurityFragment.class, null);
        // Row 3 sets security questions after verification; option 1 here is the phone code.
        Activity verify = verifyFrom(security, 3);
        clickOption(verify, 1);
        enterCode(verify, "1234");
        verify.findViewById(R.id.bt_next).performClick();
        Activity setup = backTo(security, verify);
        // The question form is only usable once its content is visible.
        idleUntil(() -> setup.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // Three question pairs: the first picker of pair i takes choice i+1 and the second takes
        // choice 1, then its answer is typed. The view ids are looked up by name from the index.
        for (int i = 0; i < 3; i++) {
            ((MultiInputView) setup.findViewById(idOf("miv_x_" + i))).setWhichSelect(i + 1);
            ((MultiInputView) setup.findViewById(idOf("miv_y_" + i))).setWhichSelect(1);
            // Idling after the selections lets the pickers apply them before the answer is typed.
            shadowOf(Looper.getMainLooper()).idle();
            type(setup, idOf("et_answer_" + i), "答" + i);
        }
        screenshot(setup, "security-questions");
        setup.findViewById(R.id.bt_next).performClick();
        idleUntil(setup::isFinishing);

        // the new first question is the one asked now
        Activity again = TestSupport.shell(VerifyIdentityFragment.class, null);
        clickOption(again, 2);
        TextView title = ((ViewGroup) again.findViewById(R.id.ll_list)).getChildAt(0).findViewById(R.id.tv_title);
        // The expected title is built from what the first pair's two pickers hold, read from the
        // finished setup screen.
        MultiInputView firstX = setup.findViewById(idOf("miv_x_0")), firstY = setup.findViewById(idOf("miv_y_0"));
        idleUntil(() -> title.getText().toString().equals("您" + firstX.getData() + "的" + firstY.getData() + "是？"));
    }

    /** zhangsan sets a payment password: verified by phone code, the screen to type it in is returned. */
    private static Activity paymentPasswordSetting() {
        TestSupport.login("zhangsan", "123456");
        Bundle args = new Bundle();
        // With this flag the verification screen goes on to setting a payment password instead of
        // finishing.
        args.putBoolean("is_set_verify_pay_password", true);
        Activity verify = TestSupport.shell(VerifyIdentityFragment.class, args);
        clickOption(verify, 0);
        enterCode(verify, "1234");
        verify.findViewById(R.id.bt_next).performClick();
        // The grid for the payment password replaces the verify options on the same activity.
        idleUntil(() -> verify.findViewById(R.id.pwd_view) != null);
        return verify;
    }

    @Test
    public void setsThePaymentPassword() {
        Activity verify = paymentPasswordSetting();
        // The first entry only asks for confirmation: the tip changes to the enter-again text.
        typeDigits(verify.findViewById(R.id.pwd_view), "135790");
        assertEquals(verify.getString(R.string.set_payment_pwd_msg_again),
                ((TextView) verify.findViewById(R.id.tv_input_pwd_tip)).getText().toString());
        screenshot(verify, "payment-password");
        // The same six digits a second time finish the screen, and the login result then records
        // that a payment password exists.
        typeDigits(verify.findViewById(R.id.pwd_view), "135790");
        idleUntil(verify::isFinishing);
        assertTrue(ServiceUtil.getLoginResult(app).havepaypwd);
    }

    /** Verifying identity with the payment password: a wrong one is refused, the right one leads to setting a new one. */
    @Test
    public void verifiesIdentityByPaymentPassword() {
        // The payment password is set in full first, so that there is one to verify against.
        Activity setting = paymentPasswordSetting();
        typeDigits(setting.findViewById(R.id.pwd_view), "135790");
        typeDigits(setting.findViewById(R.id.pwd_view), "135790");
        idleUntil(setting::isFinishing);
        FragmentActivity verify = (FragmentActivity) TestSupport.shell(VerifyIdentityFragment.class, null);
        // Option 3 is the payment-password way; it shows a dialog fragment tagged "dialog".
        clickOption(verify, 3);
        DialogFragment dialog = (DialogFragment) verify.getSupportFragmentManager().findFragmentByTag("dialog");
        View grid = dialog.getView().findViewById(R.id.pwd_view_verify);
        // A wrong password gives the refusal toast and leaves the dialog open, so the same grid is
        // used again.
        typeDigits(grid, "000000");
        waitToast("支付密码错误");
        typeDigits(grid, "135790");
        // The right password swaps the content for PaymentPwdSetFragment, whose grid then appears.
        idleUntil(() -> verify.findViewById(R.id.pwd_view) != null);
        assertTrue(verify.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PaymentPwdSetFragment);
    }

    /**
     * Resolves a view id from its name at run time; getIdentifier returns 0 for an unknown name,
     * which then finds no view.
     */
    private static int idOf(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
