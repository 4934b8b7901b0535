/*
 * Tests the detail screen of one supervision matter, SupervisionMattersDetailTabActivity, against
 * a LocalBackend. After each action the test reads the backend's record of the matter back through
 * matterNamed to confirm the change reached the server. The static helpers act as a user would.
 * click idles the main looper after each tap, menu opens the top popup and taps a row by its
 * label, and confirm presses a dialog's positive button. child builds the shell activity started
 * for a result and stores the starting intent in its own extras, so returnResult can later hand
 * the child's result back to the parent. Each test logs in first, because the menu entries and
 * allowed actions shown depend on the user's part in the matter.
 */
package com.veltarex.appPlatform.ui._home;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.login;
import static com.veltarex.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.ReactApplication;
import com.google.gson.JsonObject;
import com.veltarex.ReactNativeManager;
import com.veltarex.appPlatform.R;
import com.veltarex.photo.PhotoAlbumData;
import com.veltarex.photo.PhotoData;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.ui.views.MyDetailEditView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.app.FragmentShellActivity;
import backend.LocalBackend;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One matter's detail screen, its tabs and its menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupervisionMattersDetailTest {
    /**
     * Titles of the two matters held by the backend. Matters are looked up by exact title, so
     * these must match its data character for character.
     */
    static final String M1 = "施工现场安全隐患整改", M2 = "脚手架专项检查";
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    /** Taps a view and runs what the tap posted (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        // Stopped after every test, paired with the start in startServer.
        server.stop();
    }

    private JsonObject matter(String title) {
        // Tests poll this for the backend's current state, so asserts after an action see what the
        // server stored, not what the screen shows.
        return server.matterNamed(title);
    }

    /** The detail screen of a matter as AppUiHelper.openMatterDetail starts it, once its detail came. */
    private SupervisionMattersDetailTabActivity open(String title) {
        // The screen is given only the matter's id, which is resolved here from the title through
        // the backend.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupervisionMattersDetailTabActivity.class)
                .putExtra("id", matter(title).get("id").getAsString());
        SupervisionMattersDetailTabActivity detail = Robolectric.buildActivity(SupervisionMattersDetailTabActivity.class, intent)
                .setup().get();
        TextView name = detail.findViewById(R.id.tv_supervision_title), status = detail.findViewById(R.id.tv_detail_status);
        // The pull-to-refresh view is watched so that open returns only after its automatic first
        // refresh has ended.
        PtrFrameLayout refresh = detail.findViewById(R.id.ptr_refresh);
        // the detail tab's own first refresh must have shown its answer and ended (its header back):
        // a refresh asked for while one runs is dropped
        idleUntil(() -> title.equals(name.getText().toString()) && status.length() > 0 && !refresh.isAutoRefresh());
        // After this wait, a refresh started by a test will not be dropped as overlapping the
        // first one.
        return detail;
    }

    /** Opens the top menu and taps the entry of that label. */
    static void menu(Activity activity, String label) {
        // The more icon opens a popup window. The shadow application keeps the latest popup, so
        // its list can be searched.
        click(activity.findViewById(R.id.iv_top_more));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content.findViewById(R.id.lV_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view inflates each row fresh from the adapter, so labels
            // can be read even for rows not laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_menu)).getText().toString().equals(label)) {
                // The row index is passed as both position and id, and idling afterwards runs what
                // the item click posted.
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no row has the label, for example when the logged-in user's part in the
        // matter hides that entry.
        throw new AssertionError("no menu entry " + label);
    }

    /** Taps the latest dialog's positive button. */
    static void confirm() {
        // Idled first so a dialog shown through a post exists before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // button1 is the positive button of a platform AlertDialog, and click idles again
        // afterwards.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the shell screen the activity started for a result. */
    static FragmentShellActivity child(Activity parent) {
        // Only activities started for a result are taken, so the recorded request can be replayed
        // in returnResult.
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        FragmentShellActivity child = Robolectric.buildActivity(FragmentShellActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the parent's starting intent in the child's own extras under a test key, so
        // returnResult can pass receiveResult exactly the intent the parent started.
        child.getIntent().putExtra("test.started", started);
        return child;
    }

    /** Hands a finished child's result back to the parent, as the system does. */
    static void returnResult(Activity parent, Activity child) {
        // Only a finished child has given its result, so this is asserted before the result is
        // passed on.
        assertTrue(child.isFinishing());
        // The result code and intent are whatever the child set with setResult, handed back
        // against the original request.
        shadowOf(parent).receiveResult((Intent) child.getIntent().getParcelableExtra("test.started"),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a photo through the grid's add tile: the album is chosen and its result played back. */
    static void pickPhoto(FragmentActivity activity, PhotoSelectGridView grid, String name) {
        // The add tile is the last cell, so its index is count minus one. With no photos yet, a
        // count of 1 gives index 0.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.veltarex.photo.PhotoAlbumActivity", album.getStringExtra("fragname"));
        // A real PNG file in the cache directory, so the path handed back names an existing file
        // with a real length.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 40 bitmap filled with one opaque color. For PNG the quality argument of 100
            // has no effect, since that format is lossless.
            Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xff27ae60);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        List<PhotoData> photos = new ArrayList<>();
        photos.add(new PhotoData(file.getPath(), 302, file.length(), true));
        // The chosen photos go back against the album intent itself, under the extra key the
        // screen reads.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra("PHOTO_SELECT_DATAS_STR", new PhotoAlbumData(photos)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tab(SupervisionMattersDetailTabActivity detail, String title) {
        View tabs = detail.findViewById(R.id.tb_top);
        // Clicks each touchable TextView in the tab bar whose text equals the title. If none
        // matches, nothing is clicked and no error is raised.
        for (View v : tabs.getTouchables())
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) click(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void viewsAMatterOpenedFromReactNative() {
        login("zhangsan", "123456");
        // The intent has no component, which buildActivity accepts because it names the class
        // itself.
        MyReactActivity rn = Robolectric.buildActivity(MyReactActivity.class,
                new Intent().putExtra("params", new Bundle())).setup().get();
        ReactNativeManager module = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(ReactNativeManager.class);
        // Calls the native module as JS would, which starts the detail screen from the React
        // activity.
        module.toSupervisionMattersDetail(matter(M1).get("id").getAsString());
        Intent next = shadowOf(rn).getNextStartedActivity();
        SupervisionMattersDetailTabActivity detail = Robolectric.buildActivity(SupervisionMattersDetailTabActivity.class, next)
                .setup().get();
        TextView content = detail.findViewById(R.id.tv_detail_content);
        // The content text fills only after the detail has loaded, so the other fields are checked
        // after this wait.
        idleUntil(() -> content.getText().length() > 0);
        assertEquals(M1, ((TextView) detail.findViewById(R.id.tv_supervision_title)).getText().toString());
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_detail_leader)).getText().toString());
        assertEquals("正常", ((TextView) detail.findViewById(R.id.tv_detail_status)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_history_num)).getText().toString());
        screenshot(detail, "detail");
    }

    /** The labels of the top menu, shown only when there is one. */
    private static List<String> menuLabels(Activity activity) {
        List<String> labels = new ArrayList<>();
        // An empty list means the more icon is hidden, so the viewer has no menu for this matter.
        if (activity.findViewById(R.id.iv_top_more).getVisibility() != View.VISIBLE) return labels;
        click(activity.findViewById(R.id.iv_top_more));
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lV_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_menu)).getText().toString());
        return labels;
    }

    @Test
    public void theMenuFollowsTheViewersPartAndAMissingMatterIsReported() {
        login("lisi", "123456"); // a participant of M1, creator of M2
        // A participant gets the update-progress and apply-to-close entries, while the matter's
        // creator gets edit and delete.
        assertEquals(Arrays.asList("更新进度", "申请关闭"), menuLabels(open(M1)));
        assertEquals(Arrays.asList("编辑", "删除"), menuLabels(open(M2)));
        login("zhangsan", "123456"); // the administrator, creator and leader of M1
        // Being administrator, creator and leader adds the administrator entries ahead of the
        // creator's own.
        assertEquals(Arrays.asList("管理员编辑", "管理员关闭", "编辑", "关闭", "删除"), menuLabels(open(M1)));

        // An id the backend holds no matter for. The screen reports it through a toast, which is
        // awaited below.
        Robolectric.buildActivity(SupervisionMattersDetailTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupervisionMattersDetailTabActivity.class).putExtra("id", "m0"))
                .setup();
        idleUntil(() -> "督办事项不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addsAProgressReportWithAPhoto() {
        login("lisi", "123456");
        SupervisionMattersDetailTabActivity detail = open(M1);
        tab(detail, "进度");
        ListView list = detail.findViewById(R.id.lv_list);
        // Three items means the header, the single existing report and the footer, so one new
        // report raises the count to 4.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3); // header, report, footer
        screenshot(detail, "progress");
        click(detail.findViewById(R.id.ll_update_schedule));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_schedule_title)).setText("安装二号楼防护");
        ((MyDetailEditView) sheet.findViewById(R.id.et_schedule_description)).getEditText().setText("材料已到，开始安装。");
        pickPhoto(detail, sheet.findViewById(R.id.gv_photo_select), "report.png");
        // Advances the clock by a second so time-based posts from adding the photo run before the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(sheet.getWindow().getDecorView(), "add-report");
        click(sheet.findViewById(R.id.tv_schedule_submit));
        // Waits until the backend has recorded the uploaded file before waiting for the list to
        // show the new report.
        idleUntil(() -> matter(M1).getAsJsonArray("allfiles").size() == 1);
        idleUntil(() -> list.getAdapter().getCount() == 4);
        // The new report is second in the backend's executes array, after the one the matter
        // already had.
        assertEquals("安装二号楼防护", matter(M1).getAsJsonArray("executes").get(1).getAsJsonObject().get("title").getAsString());
        assertEquals("report.png", matter(M1).getAsJsonArray("allfiles").get(0).getAsString());
    }

    @Test
    public void commentsAndReplies() {
        login("lisi", "123456");
        SupervisionMattersDetailTabActivity detail = open(M1);
        tab(detail, "评论");
        ListView list = detail.findViewById(R.id.lv_list);
        // Header, one comment and footer, the same layout as the progress list.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        screenshot(detail, "comments");
        click(detail.findViewById(R.id.ll_add_comment));
        ((EditText) detail.findViewById(R.id.et_input)).setText("三号楼也需检查。");
        click(detail.findViewById(R.id.tv_send));
        // A fourth item shows the new comment has been posted and the list reloaded.
        idleUntil(() -> list.getAdapter().getCount() == 4);
        // newest first: reply to the comment just made
        click(list.getChildAt(1).findViewById(R.id.tv_to_reply_font_icon));
        ((EditText) detail.findViewById(R.id.et_input)).setText("明天安排。");
        click(detail.findViewById(R.id.tv_send));
        // The backend appends comments, so the new one is at index 1, while the screen lists
        // newest first at child 1 after the header.
        idleUntil(() -> matter(M1).getAsJsonArray("comments").size() == 2
                && matter(M1).getAsJsonArray("comments").get(1).getAsJsonObject().getAsJsonArray("reply").size() == 1);
        assertEquals("三号楼也需检查。", matter(M1).getAsJsonArray("comments").get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void updatesTheCompletionAndAsksAConfirmer() {
        login("lisi", "123456");
        SupervisionMattersDetailTabActivity detail = open(M1);
        menu(detail, "更新进度");
        FragmentShellActivity update = child(detail);
        screenshot(update, "update-progress");
        click(update.findViewById(R.id.tv_sure));
        // With the progress unchanged, submitting only shows this toast and the screen stays open.
        assertEquals("进度没有任何修改", ShadowToast.getTextOfLatestToast());
        ((SeekBar) update.findViewById(R.id.seekbar_complete_progress)).setProgress(50);
        click(update.findViewById(R.id.tv_sure));
        // Progress has changed but no confirmer is chosen yet, so a second toast blocks the
        // submit.
        assertEquals("请先选择确认人", ShadowToast.getTextOfLatestToast());
        AdapterView<?> confirmers = update.findViewById(R.id.gv_select_confirmor);
        // Selects the first confirmer in the grid before submitting again.
        confirmers.performItemClick(confirmers.getChildAt(0), 0, 0);
        click(update.findViewById(R.id.tv_sure));
        idleUntil(update::isFinishing);
        // The new progress is not applied to the matter at once but held under pending until a
        // confirmer decides.
        JsonObject pending = matter(M1).getAsJsonObject("pending");
        assertEquals(50, pending.get("progress").getAsInt());
        assertEquals("u1", pending.get("submituser").getAsString());
        // After the result, the detail screen refreshes and shows the row that asks for
        // confirmation.
        returnResult(detail, update);
        View confirmRow = detail.findViewById(R.id.rl_update_confirm);
        idleUntil(() -> confirmRow.getVisibility() == View.VISIBLE);
    }

    /** Offline, a matter shows only its own detail kept from before, and its menu still opens its screens. */
    @Test
    public void offlineShowsTheMattersOwnKeptDetail() {
        login("zhangsan", "123456");
        open(M1);
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app see no connection for the rest of this test.
        shadowOf(network).setActiveNetworkInfo(null);
        // M2 was never opened online in this test, so no kept detail exists for it, and its screen
        // must not show M1's title. This shows the kept detail is per matter.
        SupervisionMattersDetailTabActivity other = Robolectric.buildActivity(SupervisionMattersDetailTabActivity.class,
                new Intent().putExtra("id", matter(M2).get("id").getAsString())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(M1.equals(((TextView) other.findViewById(R.id.tv_supervision_title)).getText().toString()));
        // M1 was opened online above, so its kept detail fills the screen while offline.
        SupervisionMattersDetailTabActivity detail = open(M1);
        menu(detail, "关闭");
        // Offline, the close entry still starts the close fragment.
        assertEquals(SupervisionMattersCloseFragment.class.getName(), child(detail).getIntent().getStringExtra("fragname"));
    }

    @Test
    public void closesAMatter() {
        login("zhangsan", "123456");
        SupervisionMattersDetailTabActivity detail = open(M1);
        menu(detail, "关闭");
        FragmentShellActivity close = child(detail);
        // The progress row is hidden because the leader is closing their own matter.
        assertEquals(View.GONE, close.findViewById(R.id.ll_progress).getVisibility()); // the leader's own
        ((MyDetailEditView) close.findViewById(R.id.mde_valuation)).getEditText().setText("按期完成");
        screenshot(close, "close");
        click(close.findViewById(R.id.tv_sure));
        idleUntil(close::isFinishing);
        assertEquals("completed", matter(M1).get("status").getAsString());
        // Closing changes the status but leaves the title as it was.
        assertEquals(M1, matter(M1).get("title").getAsString());
        returnResult(detail, close);
        TextView status = detail.findViewById(R.id.tv_detail_status);
        // The status shown changes only after the returned result makes the screen reload.
        idleUntil(() -> "关闭".equals(status.getText().toString()));
        assertEquals("按期完成", ((TextView) detail.findViewById(R.id.tv_detail_valuation)).getText().toString());
    }

    @Test
    public void appliesToCloseAndTheConfirmerCancelsOrAccepts() {
        login("lisi", "123456");
        SupervisionMattersDetailTabActivity detail = open(M1);
        menu(detail, "申请关闭");
        confirm();
        // Both checks are needed because the pending field may be absent or hold JSON null.
        idleUntil(() -> matter(M1).has("pending") && !matter(M1).get("pending").isJsonNull());
        assertEquals("close", matter(M1).getAsJsonObject("pending").get("type").getAsString());

        login("zhangsan", "123456");
        detail = open(M1);
        // The viewer has to confirm, so the confirm row is shown as soon as the screen opens.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_update_confirm).getVisibility());
        screenshot(detail, "confirm-row");
        click(detail.findViewById(R.id.rl_update_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "confirm-dialog");
        clickBottomDialog("取消修改");
        idleUntil(() -> matter(M1).get("pending").isJsonNull());
        // Cancelling clears pending and leaves the status at the backend's value from before,
        // spelled as the backend stores it.
        assertEquals("excuting", matter(M1).get("status").getAsString());

        detail = open(M2); // wangwu asked to set it to 60 %
        click(detail.findViewById(R.id.rl_update_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        clickBottomDialog("同意");
        // Accepting applies the pending value of 60 to the matter's progress.
        idleUntil(() -> matter(M2).get("progress").getAsInt() == 60);
        View confirmRow = detail.findViewById(R.id.rl_update_confirm);
        // Once nothing is pending, the screen hides the confirm row again.
        idleUntil(() -> confirmRow.getVisibility() == View.GONE);
    }

    private static void clickBottomDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Searches the dialog's touchable views for a TextView with that exact label, and throws
        // if none has it.
        for (View v : d.getWindow().getDecorView().getTouchables())
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
                click(v);
                return;
            }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void adminEditsAndDeletes() {
        login("zhangsan", "123456");
        SupervisionMattersDetailTabActivity detail = open(M2);
        menu(detail, "管理员编辑");
        FragmentShellActivity edit = child(detail);
        EditText title = edit.findViewById(R.id.et_title);
        // The edit form fills from the server asynchronously, so the title is changed only once
        // the old one is shown.
        idleUntil(() -> M2.equals(title.getText().toString()));
        title.setText("脚手架专项检查（复查）");
        click(edit.findViewById(R.id.tv_submit));
        idleUntil(edit::isFinishing);
        // The renamed matter can now be found by its new title.
        assertTrue(server.matterNamed("脚手架专项检查（复查）") != null);
        returnResult(detail, edit);
        TextView name = detail.findViewById(R.id.tv_supervision_title);
        idleUntil(() -> "脚手架专项检查（复查）".equals(name.getText().toString()));

        menu(detail, "删除");
        confirm();
        // After the delete is confirmed, the detail screen finishes itself.
        idleUntil(detail::isFinishing);
        // The renamed matter is no longer found by its new title.
        assertEquals(null, server.matterNamed("脚手架专项检查（复查）"));
    }

    @Test
    public void adminClosesWithACode() {
        login("zhangsan", "123456");
        SupervisionMattersDetailTabActivity detail = open(M2);
        menu(detail, "管理员关闭");
        FragmentShellActivity verify = child(detail);
        click(verify.findViewById(R.id.bt_get));
        // The toast confirms that the code was requested before one is entered.
        idleUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) verify.findViewById(R.id.et_verify)).setText("1234");
        screenshot(verify, "admin-close-code");
        click(verify.findViewById(R.id.bt_next));
        // returnResult asserts that the verification screen has already finished after the next
        // button is tapped.
        returnResult(detail, verify);
        idleUntil(() -> "completed".equals(matter(M2).get("status").getAsString()));
        // Switching back to the detail tab shows the status reloaded from the server.
        tab(detail, "详情");
        TextView status = detail.findViewById(R.id.tv_detail_status);
        idleUntil(() -> "关闭".equals(status.getText().toString()));
    }

    @Test
    public void opensAnAttachment() {
        login("zhangsan", "123456");
        String id = matter(M1).get("id").getAsString();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4".getBytes());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // A one-element array lets the anonymous callback set a flag that the waiting lambda can
        // read.
        boolean[] done = new boolean[1];
        // Uploads through the app's own store, so the backend records the attachment on M1 before
        // the screen opens.
        UPStore.getInstance().addFiles(RuntimeEnvironment.getApplication(), id, file.getPath(),
                new GsonCallBack<JsonElementBean>(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected void onDoSuccess(JsonElementBean bean) {
                        done[0] = true;
                    }
                });
        idleUntil(() -> done[0]);
        SupervisionMattersDetailTabActivity detail = open(M1);
        TextView count = detail.findViewById(R.id.tv_file_num);
        // The file count is shown only after the detail load, so the tap waits for it.
        idleUntil(() -> "1".equals(count.getText().toString()));
        click(detail.findViewById(R.id.rl_file));
        Intent started = shadowOf(detail).getNextStartedActivity();
        FragmentShellActivity files = Robolectric.buildActivity(FragmentShellActivity.class, started).setup().get();
        AdapterView<?> grid = files.findViewById(R.id.gv_file_list);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(files, "files");
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file opens in a viewer through a URL under the backend's files path.
        assertTrue(view.getDataString().startsWith(server.url() + "files/"));
    }

    @Test
    public void showsTheChangeHistory() {
        login("zhangsan", "123456");
        SupervisionMattersDetailTabActivity detail = open(M1);
        click(detail.findViewById(R.id.rl_history));
        Intent started = shadowOf(detail).getNextStartedActivity();
        FragmentShellActivity history = Robolectric.buildActivity(FragmentShellActivity.class, started).setup().get();
        ListView list = history.findViewById(R.id.lv_list);
        // At least one row beyond any header views, so the history has one or more entries.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1 + list.getHeaderViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(history, "history");
        // A positive child count shows the rows were actually laid out, not only held by the
        // adapter.
        assertTrue(list.getChildCount() > 0);
    }
}
