/*
 * Exercises profile editing against a LocalBackend that is started before each test, with a fresh
 * login for lisi. The profile screen opens a sub-screen for each row; that sub-screen saves
 * through its top-right button and finishes, and the test then hands RESULT_OK back so the row
 * shows the new value. Values are then checked on screen, and again after a refreshed login reads
 * them back from the backend. The avatar path fakes a camera app by writing bytes to the output
 * file the capture intent names, then reads them back from the uploaded header URL. The signature
 * path starts from a React Native page through the app's native module.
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
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.veltarex.ReactNativeManager;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.ui._home.MyReactActivity;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.util.ServiceUtil;

import backend.LocalBackend;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile (account code, nickname, sex, avatar, signature). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {
    /**
     * Replaced in startServer before every test and stopped after it.
     */
    private LocalBackend server;
    private Application app;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own backend, so edits made in one test are not seen by another.
        server = LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Assumes the view under id is a TextView; any other view type makes the cast fail.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the sub-screen of a profile row, lets it save, and hands its result back. */
    private static void editRow(Activity personal, int row, java.util.function.Consumer<Activity> edit) {
        // The row click starts its sub-screen for a result. The request is read with a peek, which
        // leaves the recorded start for next() to consume.
        personal.findViewById(row).performClick();
        Intent request = shadowOf(personal).peekNextStartedActivityForResult().intent;
        Activity sub = next(personal);
        // The edit runs on the live sub-screen before saving, so it can type text or click options
        // there.
        edit.accept(sub);
        sub.findViewById(R.id.tv_top_next).performClick();
        // Finishing is the sign that the sub-screen's save went through.
        idleUntil(sub::isFinishing);
        // No data comes back; passing RESULT_OK is enough for the profile screen to show the new
        // value, as the checks after the edits show.
        shadowOf(personal).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void editsTheProfile() {
        TestSupport.login("lisi", "123456");
        Activity personal = TestSupport.shell(PersonalSetFragment.class, null);
        // An empty company field means the profile has not loaded yet; the other fields are only
        // read once it is filled.
        idleUntil(() -> text(personal, R.id.tv_company).length() > 0);
        assertEquals("安全部", text(personal, R.id.tv_department));
        // The account code starts out unset for lisi, so the later value shows the edit took
        // effect.
        assertEquals("未设置", text(personal, R.id.tv_ucode));
        screenshot(personal, "profile");

        editRow(personal, R.id.rl_ucode, sub -> type(sub, R.id.xet_update, "lisi_2024"));
        editRow(personal, R.id.rl_unickname, sub -> type(sub, R.id.xet_update, "小李"));
        // Choosing the men option is what makes the sex row show the male label and the login
        // result store "1".
        editRow(personal, R.id.rl_sex, sub -> sub.findViewById(R.id.iv_check_men).performClick());
        assertEquals("lisi_2024", text(personal, R.id.tv_ucode));
        assertEquals("小李", text(personal, R.id.tv_unickname));
        assertEquals("男", text(personal, R.id.tv_sex));
        // the server keeps them: a refreshed login brings them back
        ServiceUtil.refreshLogin(app, new ServiceUtil.AutoLoginGsonCallBack(app));
        idleUntil(() -> "小李".equals(ServiceUtil.getLoginResult(app).unickname)
                && "1".equals(ServiceUtil.getLoginResult(app).sex) && "lisi_2024".equals(ServiceUtil.getLoginResult(app).ucode));
    }

    /** What the edit screens refuse: a short or odd account code, a short nickname. */
    @Test
    public void profileInputChecks() {
        // Both checks run without waiting, so the length rules are enforced on the click itself,
        // before any request is sent.
        TestSupport.login("lisi", "123456");
        Activity ucode = TestSupport.shell(PersonalSetUcodeFragment.class, null);
        // Two characters fall below the 5 to 20 range named in the toast.
        type(ucode, R.id.xet_update, "ab");
        ucode.findViewById(R.id.tv_top_next).performClick();
        assertEquals("必须是5~20字符", ShadowToast.getTextOfLatestToast());
        Activity nickname = TestSupport.shell(PersonalSetNickNameFragment.class, null);
        // One character falls below the 2 to 10 range.
        type(nickname, R.id.xet_update, "李");
        nickname.findViewById(R.id.tv_top_next).performClick();
        assertEquals("必须是2~10字符", ShadowToast.getTextOfLatestToast());
        // A refused entry leaves each edit screen open.
        assertTrue(!ucode.isFinishing() && !nickname.isFinishing());
    }

    @Test
    public void changesTheAvatarAndSignature() throws Exception {
        TestSupport.login("lisi", "123456");
        // the React Native main page is up, as when the Me page is reached
        Bundle params = new Bundle();
        // TabNav is passed as the page name inside the params bundle that MyReactActivity reads.
        params.putString("pageName", "TabNav");
        // This activity supplies the React context used later, and it is the activity that starts
        // the signature screen.
        Activity main = Robolectric.buildActivity(MyReactActivity.class,
                new Intent(app, MyReactActivity.class).putExtra("params", params)).setup().get();

        // a camera app is there to take the photo
        ResolveInfo camera = new ResolveInfo();
        // A resolvable activity has to exist for the image-capture intent, or choosing to take a
        // photo would find no camera to start.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity personal = TestSupport.shell(PersonalSetFragment.class, null);
        // The header row opens a choice dialog; idling lets it show before it is read.
        personal.findViewById(R.id.rl_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the take-photo choice, which starts the capture intent for a result.
        shadowOf(choice).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The capture request carries the Uri of the file the photo should be written to.
        Intent shot = shadowOf(personal).getNextStartedActivityForResult().intent;
        byte[] photo = "a photo just taken".getBytes();
        // Writes the fake photo where a camera app would, since nothing else fills that file.
        Files.write(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
        // The result carries no data: the app reads the photo from the output file instead.
        shadowOf(personal).receiveResult(shot, Activity.RESULT_OK, null);
        // The URL is read once, right after the result is handed back; the wait below is on what
        // that URL serves.
        URL header = new URL(ServiceUtil.getLoginResult(app).header);
        // Polls until downloading the header returns exactly the written bytes, so the upload is
        // complete. A read error counts as not yet.
        idleUntil(() -> {
            try {
                return Arrays.equals(photo, header.openStream().readAllBytes());
            } catch (java.io.IOException e) {
                return false;
            }
        });

        // the signature screen is opened from the React Native side
        ReactNativeManager module = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(ReactNativeManager.class);
        // The JSON names the package path and class of the signature screen and marks it as
        // needing a login; the callback ignores what it is given.
        module.openNativePage("{\"android\":{\"path\":\"com.veltarex.service.ui\",\"className\":\"PersonalSetSignFragment\",\"needLogin\":true}}",
                args -> { });
        // Idling lets the native module start the screen on the main looper before next() looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        // The start is recorded on the React activity, so the signature screen is taken from main.
        Activity sign = next(main);
        ((MyDetailEditView) sign.findViewById(R.id.mde_detail)).getEditText().setText("安全第一");
        screenshot(sign, "signature");
        sign.findViewById(R.id.tv_top_next).performClick();
        idleUntil(sign::isFinishing);
        // The backend keeps the signature in the ext.sigin field of the login result, which holds
        // the new text once saving finishes.
        assertEquals("安全第一", ServiceUtil.getLoginResult(app).ext.sigin);
    }
}
