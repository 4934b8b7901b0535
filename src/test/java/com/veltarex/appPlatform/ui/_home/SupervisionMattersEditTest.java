/*
 * Drives the matter add and edit screen and its people chooser under Robolectric, against a
 * LocalBackend that is started before each test and stopped after it. The helpers row, tapRow and
 * choose work on the chooser's tree list. choose opens the chooser from a form field, opens the
 * department if it has to, taps each name, confirms, and then feeds the chooser's result back to
 * the add screen. Each test logs in first, fills the form through its views and submits. It then
 * reads what the server stored through matterNamed. The other shared steps (child, click, confirm,
 * pickPhoto, returnResult, M2) come from SupervisionMattersDetailTest.
 */
package com.veltarex.appPlatform.ui._home;

import static com.veltarex.TestSupport.idleUntil;
import static com.veltarex.TestSupport.login;
import static com.veltarex.TestSupport.screenshot;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.M2;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.child;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.click;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.confirm;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.pickPhoto;
import static com.veltarex.appPlatform.ui._home.SupervisionMattersDetailTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltarex.TestSupport;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.OrganizationBean;

import java.time.LocalDate;
import java.util.List;

import api.app.FragmentShellActivity;
import backend.LocalBackend;
import g.api.AppResources;
import g.api.views.tree.Node;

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

/** Creating and editing a matter, choosing its people. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupervisionMattersEditTest {
    private LocalBackend server;

    @Before
    public void startServer() throws Exception {
        server = LocalBackend.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The position of the shown tree row of that name, or -1. */
    private static int row(ListView list, String name) {
        // The tree fills asynchronously, so this waits for at least one row. Without the wait, the
        // loop could see an empty adapter and return -1 even though the row will appear.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Only rows that are shown are searched, so a person inside a closed department is not
        // found. The first match wins, so with two rows of the same name the earlier position is
        // returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((Node) list.getAdapter().getItem(i)).getName().equals(name)) return i;
        return -1;
    }

    /** Taps the tree row of that name (a department row opens or closes). */
    private static void tapRow(ListView list, String name) {
        int i = row(list, name);
        assertTrue("no row " + name, i >= 0);
        // getView with a null convertView builds a fresh row view just to hand to
        // performItemClick, and the row's position serves as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Picks people in the chooser the add screen opened, and hands them back. */
    private static void choose(FragmentShellActivity add, int row, String... names) {
        click(add.findViewById(row));
        FragmentShellActivity chooser = child(add);
        ListView list = chooser.findViewById(R.id.lv_list);
        // A department tap toggles it, so the department is tapped only when the first name is not
        // visible. Tapping it on a chooser that reopens already expanded would close it. Only
        // names[0] is checked, so all names must sit under that one department.
        if (row(list, names[0]) < 0) tapRow(list, "安全部"); // opened already when it holds someone chosen
        for (String name : names) tapRow(list, name);
        click(chooser.findViewById(R.id.tv_top_sure));
        // Without this hand-back, the add screen would never receive the chooser's result intent.
        returnResult(add, chooser);
    }

    @Test
    public void choosesPeople() {
        login("zhangsan", "123456");
        Bundle args = new Bundle();
        // With isSingleSelect false, the chooser keeps more than one person.
        args.putBoolean("isSingleSelect", false);
        FragmentShellActivity chooser = TestSupport.shell(SupervisionMattersOrganizationFragment.class, args);
        ListView list = chooser.findViewById(R.id.lv_list);
        tapRow(list, "安全部");
        tapRow(list, "安全部"); // a department is not chosen, only opened or closed
        // The third tap leaves the department open (open, close, open), so its people are shown
        // for the next taps.
        tapRow(list, "安全部");
        tapRow(list, "张三");
        tapRow(list, "李四");
        screenshot(chooser, "choose-people");
        click(chooser.findViewById(R.id.tv_top_sure));
        // The assertions expect the ids in the order the two people were tapped: u1, then u2.
        List<OrganizationBean> chosen = (List<OrganizationBean>) shadowOf(chooser).getResultIntent()
                .getSerializableExtra("organizationList");
        assertEquals(2, chosen.size());
        assertEquals("u1", chosen.get(0).getId());
        assertEquals("u2", chosen.get(1).getId());
    }

    @Test
    public void createsAMatterWithDatesPeopleAndPhotos() {
        login("zhangsan", "123456");
        Bundle args = new Bundle();
        args.putInt("tab_position", 0);
        FragmentShellActivity add = TestSupport.shell(SupervisionMattersAddFragment.class, args);
        ((EditText) add.findViewById(R.id.et_title)).setText("消防通道清理");
        click(add.findViewById(R.id.ll_plan_complete_time));
        // The date is 20 days from today. The month is passed minus one because DatePicker months
        // count from 0 while LocalDate months count from 1: March is 3 in LocalDate and 2 in
        // updateDate.
        LocalDate due = LocalDate.now().plusDays(20);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(AppResources.Id.dateAndTimePicker_datePicker))
                .updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        confirm();
        // LocalDate.toString gives the ISO form yyyy-MM-dd, which the label is expected to show as
        // is.
        assertEquals(due.toString(), ((TextView) add.findViewById(R.id.tv_plan_complete_time)).getText().toString());
        choose(add, R.id.ll_leader, "张三");
        choose(add, R.id.ll_director, "张三");
        click(add.findViewById(R.id.tv_submit));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // one person in two roles
        ShadowDialog.getLatestDialog().dismiss();
        // Replacing the director with a second person removes the one-person-in-two-roles
        // conflict, so the next submit can go through.
        choose(add, R.id.ll_director, "李四");
        assertEquals("张三", ((TextView) add.findViewById(R.id.tv_leader)).getText().toString());
        // The director label shows the department with the person in brackets, while the leader
        // label shows only the name.
        assertEquals("安全部(李四)", ((TextView) add.findViewById(R.id.tv_director)).getText().toString());
        pickPhoto(add, add.findViewById(R.id.gv_photo_select), "site.png");
        screenshot(add, "add");
        click(add.findViewById(R.id.tv_submit));
        // The save is asynchronous. The screen finishing is the sign it completed, so the server
        // is read only after that.
        idleUntil(add::isFinishing);
        JsonObject made = server.matterNamed("消防通道清理");
        assertEquals("u1", made.getAsJsonObject("leader").get("uid").getAsString());
        assertEquals("u2", made.getAsJsonObject("director").get("uid").getAsString());
        assertEquals("excuting", made.get("status").getAsString());
        assertEquals(due.toString(), made.get("completetime").getAsString());
        assertEquals("site.png", made.getAsJsonArray("allfiles").get(0).getAsString());
    }

    @Test
    public void refusesAMatterWithoutItsRequiredFields() {
        login("zhangsan", "123456");
        FragmentShellActivity add = TestSupport.shell(SupervisionMattersAddFragment.class, new Bundle());
        click(add.findViewById(R.id.tv_submit));
        // Each submit stops at the first empty required field, so the toast moves on as the fields
        // are filled in order: title, plan date, leader, director.
        assertEquals("请填写标题。", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_title)).setText("消防通道清理");
        click(add.findViewById(R.id.tv_submit));
        assertEquals("计划完成时间不能为空。", ShadowToast.getTextOfLatestToast());
        click(add.findViewById(R.id.ll_plan_complete_time));
        // Confirming the picker without changing it still sets its default date, which is enough
        // to pass the date check.
        confirm();
        click(add.findViewById(R.id.tv_submit));
        assertEquals("交管领导不能为空。", ShadowToast.getTextOfLatestToast());
        choose(add, R.id.ll_leader, "张三");
        click(add.findViewById(R.id.tv_submit));
        assertEquals("主办部门不能为空。", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the server, so no matter with that title exists.
        assertEquals(null, server.matterNamed("消防通道清理"));
    }

    @Test
    public void editsAMatter() {
        login("lisi", "123456"); // the creator of M2, a 部门督办
        Bundle args = new Bundle();
        // Passing the existing matter's id makes the same fragment load that matter for editing
        // instead of starting a new one.
        args.putString("id", server.matterNamed(M2).get("id").getAsString());
        args.putInt("tab_position", 0);
        FragmentShellActivity edit = TestSupport.shell(SupervisionMattersAddFragment.class, args);
        EditText title = edit.findViewById(R.id.et_title);
        // The form fills from the server asynchronously, and the title is what the wait watches.
        // Changing it before the load arrives would be overwritten.
        idleUntil(() -> M2.equals(title.getText().toString()));
        assertEquals("张三", ((TextView) edit.findViewById(R.id.tv_leader)).getText().toString());
        screenshot(edit, "edit");
        title.setText("脚手架专项检查（二期）");
        click(edit.findViewById(R.id.tv_submit));
        idleUntil(edit::isFinishing);
        JsonObject changed = server.matterNamed("脚手架专项检查（二期）");
        assertEquals("u1", changed.getAsJsonObject("leader").get("uid").getAsString());
        assertEquals("department", changed.get("typecode").getAsString());
        // The leader and typecode keep their stored values, and updatecount shows one recorded
        // edit.
        assertEquals(1, changed.get("updatecount").getAsInt());
    }
}
