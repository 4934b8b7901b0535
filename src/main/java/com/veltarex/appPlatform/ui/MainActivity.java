package com.veltarex.appPlatform.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.MainTabs;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._message.MessageUserBean;
import com.veltarex.appPlatform.ui._find.FindFragment;
import com.veltarex.appPlatform.ui._home.HomeFragmentNew;
import com.veltarex.appPlatform.ui._me.MeFragment;
import com.veltarex.appPlatform.ui._message.MessageEvent;
import com.veltarex.appPlatform.ui._message.MessageFragment;
import com.veltarex.appPlatform.ui._message.MessageModular;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.bg.schat.ChatService;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.ui.VersionUpdateDialog;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import api.app.AbsBaseActivity;
import api.app.AbsBaseFragment;
import g.api.app.tabhost.FragmentTabHost;
import g.api.app.tabhost.OnTabActionListener;
import g.api.app.tabhost.TabHost;
import g.api.app.tabhost.TabWidget;
import g.api.tools.AppTools;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GEventStatus;
import g.api.tools.permission.PermissionGroups;
import g.api.tools.permission.PermissionHelper;
import g.api.views.textview.BadgeView;

/**
 * Hosts the four main tabs. Tab tags "0" to "3" equal the tab positions, and every per-position
 * array below must keep that order.
 */
public class MainActivity extends AbsBaseActivity implements OnTabActionListener {

    /**
     * Icon-font glyph strings indexed by tab position. Keep them in step with menu_on_ids,
     * menu_nol_ids and MainTabs.tabTitles, or getMenuView mixes up tabs.
     */
    private static final int[] MENU_ICON_ID = new int[]{
            R.string.fa_home
            , R.string.fa_commenting
            , R.string.fa_th_large
            , R.string.fa_user
    };
    private int[] menu_on_ids = new int[]{
            R.mipmap.share_ic_main_home_on
            , R.mipmap.share_ic_main_message_on
            , R.mipmap.share_ic_main_find_on
            , R.mipmap.share_ic_main_me_on
    };
    private int[] menu_nol_ids = new int[]{
            R.mipmap.share_ic_main_home_nol
            , R.mipmap.share_ic_main_message_nol
            , R.mipmap.share_ic_main_find_nol
            , R.mipmap.share_ic_main_me_nol
    };

    private FragmentTabHost fragment_tab_host;
    private BadgeView tv_un_read_count;
    private int lastPosition = 0;
    private int nowPosition = 0;

    private TabWidget tabWidget;


    private LoadingDialog loadingDialogFragment;
    private MessageModular msgModular;

    //注册权限，请求code
    public static final int REQUEST_CODE_PERMISSION_MULTI = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window draws no background of its own, so the layout has to cover the whole screen.
        getWindow().setBackgroundDrawable(null);


        // The push payload is read now but dispatched only after setup(), so the tabs already
        // exist when it is handled.
        String pushData = getIntent().getStringExtra("push_json_data");
        /** 配置SDK **/
        // 关闭应用内默认的activity方式统计(关闭统计后，统计页面才能生效),同onResume，onPause成对出现
        AnalyticsHelper.setActivityDurationTrack(false);
        // Registered here and unregistered in onDestroy, so events keep arriving while the
        // activity is paused.
        EventBus.getDefault().register(this);
        /** 聊天长连接服务 **/
        startService(new Intent(this, ChatService.class));
        /** 布局文件 **/
        setContentView(R.layout.share_activity_main);
        setup();
        if (!TextUtils.isEmpty(pushData)) {
            ServiceUtil.dispatchPushFunc(this, pushData);
        }

        dynamicGetAuthority();

        //推迟3秒检查版本更新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VersionUpdateDialog.checkVersion(MainActivity.this, getSupportFragmentManager(), false);
            }
        }, 3000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Undoes onCreate: stops the ChatService started there, unregisters from EventBus, then drops
     * cached contacts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        /** 停止服务 **/
        stopService(new Intent(this, ChatService.class));
        EventBus.getDefault().unregister(this);
        /** 清理联系人本地缓存 **/
        ServiceUtil.clearContactCaches(this);
    }

    private void setup() {
        fragment_tab_host = (FragmentTabHost) findViewById(android.R.id.tabhost);
        //初始化标签页
        fragment_tab_host.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabWidget = fragment_tab_host.getTabWidget();
        tabWidget.setOnTabActionListener(this);

        // The tags "1" and "2" are also used by the logout handler to find the message and find
        // fragments, so renaming tags breaks that lookup.
        TabHost.TabSpec tab_0 = fragment_tab_host.newTabSpec(0 + "");
        tab_0.setIndicator(getMenuView(0));
        fragment_tab_host.addTab(tab_0, HomeFragmentNew.class, null);

        TabHost.TabSpec tab_1 = fragment_tab_host.newTabSpec(1 + "");
        tab_1.setIndicator(getMenuView(1));
        fragment_tab_host.addTab(tab_1, MessageFragment.class, null);

        TabHost.TabSpec tab_2 = fragment_tab_host.newTabSpec(2 + "");
        tab_2.setIndicator(getMenuView(2));
        fragment_tab_host.addTab(tab_2, FindFragment.class, null);

        TabHost.TabSpec tab_3 = fragment_tab_host.newTabSpec(3 + "");
        tab_3.setIndicator(getMenuView(3));
        fragment_tab_host.addTab(tab_3, MeFragment.class, null);

    }

    /**
     * pos must be 0 to 3; any other value overruns the icon and title arrays.
     */
    private View getMenuView(final int pos) {
        View view = LayoutInflater.from(this).inflate(R.layout.share_view_item_main_menu, null, false);
        //文字
        TextView tv_menu = (TextView) view.findViewById(R.id.tv_menu);
        tv_menu.setTextColor
                (AppTools.createColorStateList
                        (0xFF808080
                                , getResources().getColor(R.color.c_blue)
                                , getResources().getColor(R.color.c_blue)
                                , 0xFF808080));
        tv_menu.setVisibility(View.VISIBLE);
        tv_menu.setText(MainTabs.tabTitles[pos]);
        //未读消息

        BadgeView badgeView = (BadgeView) view.findViewById(R.id.tv_un_read_count);
        badgeView.setVisibility(View.GONE);
        // Only the message tab keeps its badge. tv_un_read_count is assigned only here, so
        // onResume relies on setup() having run first.
        if (pos == 1) {
            badgeView.setBadgeRadius(AppTools.dip2px(this, 16f));
            badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.c_red));
            tv_un_read_count = badgeView;
        }
        //图片
        ImageView iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
        // The bitmap icon stays hidden in favour of the font icon. A tap on it is forwarded to the
        // whole item view.
        iv_menu.setVisibility(View.GONE);
        iv_menu.setImageDrawable
                (AppTools.createStateDrawable
                        (getResources().getDrawable(menu_on_ids[pos])
                                , getResources().getDrawable(menu_nol_ids[pos])));

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.performClick();
            }
        });

        TextView tv_font_icon_menu = (TextView) view.findViewById(R.id.tv_font_icon_menu);
        tv_font_icon_menu.setVisibility(View.VISIBLE);
        tv_font_icon_menu.setText(MENU_ICON_ID[pos]);
        ServiceUtil.setIconFont(this, tv_font_icon_menu);
        return view;
    }


    @Override
    public boolean onTabClick(int request_id) {
        // Only the message tab is gated on login; the value returned is the negation of
        // checkLoginStatus. Its "MESSAGE" tag comes back through onEventMainThread, which moves to
        // tab 1 on SUCC.
        if (request_id == 1) {
            String flag = "MESSAGE";
            GEvent event = new GEvent(flag);
            boolean check = ServiceUtil.checkLoginStatus(this, event);
            return !check;
        }
        return false;
    }


    @Override
    public void onTabSelected(int currentPos) {
        // Setting both fields equal means switchTab finds no pending change after a user-driven
        // switch.
        lastPosition = currentPos;
        nowPosition = currentPos;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.startActivityPage(this);
        // Applies a tab position queued by a SUCC event while the activity was not in front.
        switchTab();
        if (ServiceUtil.isLoggedIn(this)) {
            //联接新的通道，用于接收推过来的信息
            ChatUtils.connChatService(this, true);
            // The module is created once per login and recycled on logout, so returning to the
            // screen does not create a second one.
            if (msgModular == null) {
                String qySign = ServiceUtil.getLoginResult(this).uid;
                msgModular = new MessageModular(this, qySign);
                msgModular.showMessageUnReadCount(tv_un_read_count);

            }
        } else {
            ChatUtils.connChatService(this, false);
            if (msgModular != null) {
                msgModular.recycle();
                msgModular = null;
            }
            // Logged out: the unread badge is hidden.
            tv_un_read_count.showBadge(false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsHelper.endActivityPage(this);
    }


    @Override
    public void onBackPressed() {
        // Exits only when Back is pressed twice within 2000 ms; the first press only shows a hint.
        boolean f = AppTools.isFastDoubleClick(2 * 1000);
        if (f) {
            super.onBackPressed();
        } else {
            AppTools.showToast(this, "再按一次退出");
        }
    }


    /**
     * Gated tab events show one loading dialog on WAIT and close it on FAIL or SUCC. A null field
     * means no dialog is open, so repeated WAIT events never stack dialogs.
     */
    public void onEventMainThread(GEvent event) {
        if (event == null) {
            return;
        }
        String flag = event.getTag();
        if ("MESSAGE".equals(flag)
                || "HOME".equals(flag)
                || "FIND".equals(flag)) {
            GEventStatus status = event.getStatus();
            switch (status) {
                case FAIL:
                    if (loadingDialogFragment != null) {
                        LoadingDialog.dismiss(loadingDialogFragment);
                        loadingDialogFragment = null;
                    }
                    break;
                case WAIT:
                    if (loadingDialogFragment == null) {
                        loadingDialogFragment = LoadingDialog.newInstance("正在验证用户信息");
                        loadingDialogFragment.show(getSupportFragmentManager());
                    }
                    break;
                case SUCC:
                    if (loadingDialogFragment != null) {
                        LoadingDialog.dismiss(loadingDialogFragment);
                        loadingDialogFragment = null;
                    }
                    // SUCC only records the target position; the actual switch happens in
                    // switchTab on the next onResume.
                    if ("MESSAGE".equals(flag)) {
                        if (event.getStatus() == GEventStatus.SUCC) {
                            nowPosition = 1;
                        }

                    } else if ("FIND".equals(flag)) {
                        if (event.getStatus() == GEventStatus.SUCC) {
                            nowPosition = 2;
                        }

                    } else if ("HOME".equals(flag)) {
                        if (event.getStatus() == GEventStatus.SUCC) {
                            nowPosition = 0;
                        }

                    }
                    break;
            }

        } else if (event.getTag().equals("EVENT_TAG_LOGOUT")) {
            if (event.getStatus() == GEventStatus.SUCC) {
                AbsBaseFragment messageFragment =

                        (AbsBaseFragment) getSupportFragmentManager().findFragmentByTag(1 + "");
                AbsBaseFragment findFragment =
                        (AbsBaseFragment) getSupportFragmentManager().findFragmentByTag(2 + "");
                if (messageFragment != null) {
                    messageFragment.setRootView(null);
                }
                if (findFragment != null) {
                    findFragment.setRootView(null);
                }
            }
        }


    }

    public void onEventMainThread(MessageUserBean bean) {
        if (msgModular != null) {
            msgModular.receiveNewMsgFromUIEvent(bean);
            msgModular.showMessageUnReadCount(tv_un_read_count);
        }
    }


    /**
     * toFlag 10 routes the user bean and 23 routes the message bean to the overload matching the
     * field's type; any other flag, or a null event, is ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event != null && event.toFlag == 10) {
            onEventMainThread(event.userBean);
        } else if (event != null && event.toFlag == 23) {
            onEventMainThread(event.msgBean);
        }
    }

    /* **
     * 从推送前来的消息反馈
     */
    public void onEventMainThread(ReceiveBean.CMDMsgBean msgBean) {
        if (msgModular != null)
            msgModular.receiveCMDMsgFromPush(msgBean);
    }

    public MessageModular getMsgModular() {
        return msgModular;
    }

    /**
     * Switches both the widget and the host, only when a queued position differs from the current
     * one.
     */
    private void switchTab() {
        if (lastPosition != nowPosition) {
            lastPosition = nowPosition;
            tabWidget.setCurrentTab(nowPosition);
            fragment_tab_host.setCurrentTab(nowPosition);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // 申请多个权限
    private void dynamicGetAuthority() {
        // Asks only when some required permission is missing.
        if (!PermissionHelper.hasPermissions(this, PermissionGroups.REQUIRED))
            PermissionHelper.requestPermissions(this, getString(R.string.message_permission_failed), REQUEST_CODE_PERMISSION_MULTI, PermissionGroups.REQUIRED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_MULTI:
                // Only the first result is checked. An empty array, as when the request is
                // cancelled, counts as denied.
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!granted && PermissionHelper.somePermissionPermanentlyDenied((Object) this, permissions)) {
                    // Sends the user to the system settings only when a permission can no longer
                    // be requested from the app.
                    PermissionHelper.showSettingsDialog(this, getString(R.string.go_settings_rationale), "去设置", 99);
                }
                break;
        }
    }
}
