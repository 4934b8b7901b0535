/*
 * Builds the work tab's menu of function groups from a bundled JavaScript program and lets the
 * user open each function. A refresh records the current user and wakes a background
 * HandlerThread. That thread gathers cached permission records (fetching and caching them over the
 * network when the user is logged in and none are cached) and the user's saved common-function
 * ids. It runs the script function getWorkConfigs in Rhino and parses its JSON with Gson into
 * configBean. It then messages mHandler, which draws the groups and optional "more" groups into
 * two LinearLayouts. Item taps open native, web or React pages, with scanner and contact results
 * coming back through onActivityResult. A broadcast receiver replaces configBean and the saved ids
 * when the common-function chooser reports back.
 */
package com.veltarex.appPlatform.ui._find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltarex.appPlatform.MainTabs;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._find.ContactsBean;
import com.veltarex.appPlatform.dr._find.UPFind;
import com.veltarex.appPlatform.dr._find.WorkAllConfigsBean;
import com.veltarex.appPlatform.dr._find.WorkConfigsBean;
import com.veltarex.appPlatform.dr._home.PermissionListBean;
import com.veltarex.appPlatform.dr._home.PermitBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.appPlatform.ui.views.TopPopMenuView;
import com.veltarex.service.dr._html5.AndroidPageBean;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._html5.WebViewJSBean;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.zxing.ZxingScannerActivity;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.tools.permission.PermissionGroups;
import g.api.tools.permission.PermissionHelper;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class FindFragment extends AbsBaseFragment {
    /**
     * Neither handler reads msg.what; these two values only label the messages sent to the
     * background handler and to mHandler.
     */
    private static final int MSG_LOAD_DATA = 101;
    private static final int MSG_REFRESH_UI = 100;

    private ImageView mViewGoBack;
    private TextView tv_top_title;
    private ImageView mViewTopMore;
    protected TopPopMenuView topPopMenuView;
    private MyPTRRefreshLayout ptrRefresh;
    private ScrollView workScrollView;
    private LinearLayout ll_work;
    private LinearLayout ll_more_work;

    private TextView tv_bottom;
    private TextView tv_bottom_setcommon;
    /**
     * The background looper on which setParams runs, so script evaluation, cache reads and the
     * permit request start off the UI thread; it is created in setUp and quit in onDestroy.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Written by loadWorkConfig and by the broadcast receiver, and read by mHandler when drawing;
     * it stays null until a parse succeeds and becomes null again when Gson cannot parse the
     * script output.
     */
    private WorkConfigsBean configBean;//工作页配置接口返回的数据

    /**
     * Starts true, matching the initial "收起更多" label; the tv_bottom toggle flips it and
     * loadMoreGroups reads it on every redraw.
     */
    private boolean isShowMoreGroups = true;
    private WorkConfigBroadcastReceiver mWorkConfigReceiver;

    /**
     * Holds whatever runScript returned, which is the exception text when the script fails;
     * toSetCommon parses it as the menuSource JSON object.
     */
    private String jsonResult; //记录指定方法返回的字符串，供设置常用功能时使用
    /**
     * Set in onRefresh to the uid the menu was built for, so onResume can tell when the logged-in
     * user has changed.
     */
    private String menuUid; //菜单所属用户


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUp registers the receiver, starts the thread and triggers the first load, so it runs
        // only while no root view is stored; later view creations reuse the built view.
        if (getRootView() == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.share_fragment_find, container, false);
            setRootView(contentView);
            setUp(contentView);
        }
        return AppTools.detachFromParent(getRootView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu loads again when another user logged in (or out) since it was asked for.
        if (!TextUtils.equals(menuUid, ServiceUtil.getLoginResult(getContext()).uid)) {
            // doRefreshFirst reaches onRefresh through the PtrHandler set in setUp, which reloads
            // the menu for the new uid.
            ptrRefresh.doRefreshFirst();
        }
    }

    /**
     * 初始化View，及事件监听
     */
    private void setUp(View contentView) {
        mViewGoBack = (ImageView) contentView.findViewById(R.id.iv_top_back);
        mViewGoBack.setVisibility(View.GONE);
        tv_top_title = (TextView) contentView.findViewById(R.id.tv_top_title);
        // The title comes from the third tab title, index 2 of MainTabs.tabTitles.
        tv_top_title.setText(MainTabs.tabTitles[2]);//标题

        mViewTopMore = (ImageView) contentView.findViewById(R.id.iv_top_more);//更多
        mViewTopMore.setVisibility(View.VISIBLE);//设置常用功能按钮显示
        mViewTopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drop-down is raised 8dp so it overlaps the title bar slightly.
                topPopMenuView.showAsDropDown(view, 0, -AppTools.dip2px(view.getContext(), 8));
            }
        });

        // The popup starts without entries; showMorePop fills it after each draw.
        topPopMenuView = new TopPopMenuView(getContext(),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topPopMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TopPopMenuView.TopMenuData topMenu = topPopMenuView.getItem(i);
                // Any non-empty entry restarts the refresh, but only "设置常用功能" also opens the
                // common-function chooser.
                if (!TextUtils.isEmpty(topMenu.getMenu())) {
                    if ("设置常用功能".equals(topMenu.getMenu())) {
                        toSetCommon(adapterView.getContext());
                    }
                    ptrRefresh.doRefreshFirst();
                }
            }
        });
        ptrRefresh = (MyPTRRefreshLayout) contentView.findViewById(R.id.work_ptr_refresh);
        workScrollView = (ScrollView) contentView.findViewById(R.id.work_scroll_view);
        ll_work = (LinearLayout) contentView.findViewById(R.id.ll_work);
        ll_more_work = (LinearLayout) contentView.findViewById(R.id.ll_more_work);
        tv_bottom_setcommon = (TextView) contentView.findViewById(R.id.tv_bottom_setcommon);
        tv_bottom = (TextView) contentView.findViewById(R.id.tv_bottom);

        // Initial label matches isShowMoreGroups being true, because the label is what the click
        // handler switches on.
        tv_bottom.setText("收起更多");
        tv_bottom_setcommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSetCommon(view.getContext());
            }
        });

        tv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the toggle state: with "收起更多" shown, a tap sets isShowMoreGroups
                // false, and loadMoreGroups clears the list and relabels it "显示更多"; a second tap
                // restores both.
                String tvStr = tv_bottom.getText().toString();
                // No config has been parsed yet, so there are no moreGroups to draw.
                if (configBean == null) {
                    return;
                }
                switch (tvStr) {
                    case "显示更多":
                        isShowMoreGroups = true;
                        // configBean is checked above, so loadMoreGroups can read moreGroups.
                        loadMoreGroups(ll_more_work, getContext(), configBean);
                        break;
                    case "收起更多":
                        isShowMoreGroups = false;
                        loadMoreGroups(ll_more_work, getContext(), configBean);
                        break;
                }
            }
        });

        // Returning false from checkCanDoRefresh below turns off the pull gesture, so a refresh
        // starts only from doRefreshFirst, which calls onRefreshBegin and so onRefresh(false,
        // true).
        AppUiHelper.setupRefreshLayout(ptrRefresh, this);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
                return false;//禁止手势下拉刷新
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                onRefresh(false, true);
            }
        });

        //广播注册
        mWorkConfigReceiver = new WorkConfigBroadcastReceiver();
        // Unregistered in onDestroy; the receiver updates configBean when the chooser finishes.
        BroadcastReceiverTools.registerWorkConfigBroadcastReceiver(getContext(), mWorkConfigReceiver);

        handlerThread = new HandlerThread("work_handler_thread");
        handlerThread.start();
        // Every message, whatever its what value, runs setParams on the background looper.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                setParams(getContext());
            }
        };
        ptrRefresh.doRefreshFirst();
    }

    @Override
    public void onRefresh(boolean isShowLoading, boolean isPtrRefresh, int... params) {
        super.onRefresh(isShowLoading, isPtrRefresh, params);
        menuUid = ServiceUtil.getLoginResult(getContext()).uid;
        if (configBean != null) {
            mHandler.sendEmptyMessage(MSG_REFRESH_UI);
        }
        handler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    /**
     * Runs on mHandler: result state 100 marks a drawn config and 101 a missing one, and
     * refreshComplete ends the refresh started by doRefreshFirst in both cases.
     */
    private void loadWorkConfigsView(WorkConfigsBean configBean) {
        if (configBean != null) {
            //调用上面初始化布局初始化全部功能列表
            initWorkListMenu(ll_work, getContext(), configBean);
            ptrRefresh.setResultState(100);
        } else {
            ptrRefresh.setResultState(101);
        }
        
        showMorePop();
        ptrRefresh.refreshComplete();
    }

    /**
     * Rebuilds the popup with its single "设置常用功能" entry after every draw.
     */
    private void showMorePop() {
        List<TopPopMenuView.TopMenuData> menus = new ArrayList<>();
        menus.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, "设置常用功能"));

        topPopMenuView.setDatas(menus);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; each
     * message draws whatever configBean holds when the message is handled, not when it was sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadWorkConfigsView(configBean);
        }
    };

    /**
     * 加载数据
     */
    private void loadWorkConfig(Object[] params) {
        //输入对应参数，输出json字符串
        Context context = getActivity();
        if (context == null) {
            return;
        }
        // R.raw.jscode is the template script; parseJson adds the shared tool scripts and calls
        // getWorkConfigs with the two params built in setParams.
        configBean = parseJson(context, R.raw.jscode, WorkConfigsBean.class, params);
        mHandler.sendEmptyMessage(MSG_REFRESH_UI);
    }

    /**
     * Draws the common groups into menu_work_list and then the more groups into ll_more_work; the
     * saved ids are cached under the current uid, and when none are saved the link to choose
     * common functions is shown instead of syncing the toggle label.
     */
    private void initWorkListMenu(LinearLayout menu_work_list, Context context, WorkConfigsBean configBean) {
        //清除绑定的View
        menu_work_list.removeAllViews();
        //判断是否有常用功能id
        if (TextUtils.isEmpty(ServiceUtil.loadCacheString(getContext(), ServiceUtil.getLoginResult(getContext()).uid))) {
            tv_bottom_setcommon.setVisibility(View.VISIBLE);
        } else {
            tv_bottom_setcommon.setVisibility(View.GONE);
            if (isShowMoreGroups) {
                tv_bottom.setText("收起更多");
            } else {
                tv_bottom.setText("显示更多");
            }
        }

        //常用功能
        for (WorkConfigsBean.GroupsBean groupsBean : configBean.groups) {
            // Each common group gets a divider even when its name and items end up hidden for lack
            // of permission.
            menu_work_list.addView(AppUiHelper.createDividerView(context, 0, (int) context.getResources().getDimension(R.dimen.d_modular), false, false));
            loadGroupName(menu_work_list, groupsBean.items, groupsBean.name);
            loadGroupItems(menu_work_list, context, groupsBean.items);
        }
        //更多
        //显示更多或收起更多
        loadMoreGroups(ll_more_work, getContext(), configBean);
    }

    /**
     * 设置更多
     */
    private void loadMoreGroups(LinearLayout ll, Context context, WorkConfigsBean configBean) {
        // ll is cleared first, so each redraw shows the groups once.
        ll.removeAllViews();
        if (isShowMoreGroups) {
            for (WorkConfigsBean.MoreGroupsBean groupsBean : configBean.moreGroups) {

                if (isLoadGroupName(groupsBean.items, groupsBean.name)
                        && isLoadGroupItem(groupsBean.items)) {
                    ll.addView(AppUiHelper.createDividerView(context, 0, (int) context.getResources().getDimension(R.dimen.d_modular), false, false));
                }
                loadGroupName(ll, groupsBean.items, groupsBean.name);
                loadGroupItems(ll, context, groupsBean.items);
            }
            tv_bottom.setText("收起更多");

        } else {
            tv_bottom.setText("显示更多");
            ll.removeAllViews();
        }
    }

    /**
     * 是否有权限加载title
     */
    private boolean isLoadGroupName(List<WorkConfigsBean.ItemsBean> items, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (items != null && items.size() > 0) {
            for (WorkConfigsBean.ItemsBean itemsBean : items) {
                if (itemsBean.hasPermition) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有权限加载功能项
     */
    private boolean isLoadGroupItem(List<WorkConfigsBean.ItemsBean> items) {
        boolean ackReturn = false;
        if (items != null && items.size() != 0) {
            int count = items.size();
            if (count == 1) {
                WorkConfigsBean.ItemsBean mitem = items.get(0);
                if (mitem.hasPermition) {
                    ackReturn = true;
                }
            } else {
                for (int i = 0; i < count; i++) {
                    WorkConfigsBean.ItemsBean mitem = items.get(i);
                    if (mitem.hasPermition) {
                        ackReturn = true;
                    }
                }
            }
        }
        return ackReturn;
    }

    /**
     * 加载分组名称（例如：常用功能）
     */
    private void loadGroupName(LinearLayout ll, List<WorkConfigsBean.ItemsBean> list, String name) {
        //在有权限状态下判断是否需要添加
        if (isLoadGroupName(list, name)) {
            TextView tv = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) getResources().getDimension(R.dimen.d_page), 0, 0, 5);
            tv.setLayoutParams(params);
            tv.setText(name);
            tv.setTextSize(AppTools.px2sp(getContext(), getResources().getDimension(R.dimen.f_large)));
            tv.setTextColor(0xFF808080);
            ll.addView(tv);
        }
    }

    /**
     * Only permitted items are added; a separator follows each added item whose index is not the
     * last, so with items A permitted and B, C not, A is followed by a separator with nothing
     * after it.
     */
    private void loadGroupItems(LinearLayout ll, Context context, List<WorkConfigsBean.ItemsBean> items) {
        if (items != null && items.size() != 0) {
            int count = items.size();
            if (count == 1) {
                WorkConfigsBean.ItemsBean mitem = items.get(count - 1);
                if (mitem.hasPermition) {
                    //表示有权限，添加item
                    ll.addView(getWorkListItem(context, mitem));
                }
                // A single item never gets a separator.
                return;
            }
            for (int i = 0; i < count; i++) {
                WorkConfigsBean.ItemsBean mitem = items.get(i);
                //如果没有权限则全部View都不显示
                if (mitem.hasPermition) {
                    ll.addView(getWorkListItem(context, mitem));
                    if (i != count - 1)
                        ll.addView(LayoutInflater.from(context).inflate(R.layout.share_view_item_line_long_left_2page_20, null));
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Releases the background thread and the receiver that setUp created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (mWorkConfigReceiver != null) {
            BroadcastReceiverTools.unregisterWorkConfigBroadcastReceiver(getContext(), mWorkConfigReceiver);
        }
    }

    /**
     * Builds one menu row: "Text" icons draw the content on a 22dp rounded square of
     * backgroundColor, "IconFont" icons look up a glyph string by key and apply the icon font, and
     * other types keep only the colour; the bean is stored as the view tag for
     * menuOnClickListener.
     */
    private View getWorkListItem(Context context, WorkConfigsBean.ItemsBean menuBean) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.service_view_item_list_menu, null);
        TextView tv_font_icon = (TextView) itemView.findViewById(R.id.tv_font_icon);
        ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView tv_info = (TextView) itemView.findViewById(R.id.tv_info);
        ImageView iv_go = (ImageView) itemView.findViewById(R.id.iv_go);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params are applied only to "Text" icons, giving them a 10dp left margin.
        iconParams.setMargins(AppTools.dip2px(context, 10), 0, 0, 0);
        tv_font_icon.setVisibility(View.VISIBLE);
        iv_icon.setVisibility(View.GONE);
        tv_title.setText(menuBean.name);

        tv_font_icon.setTextColor(Color.parseColor(menuBean.icon.color));
        if ("Text".equals(menuBean.icon.type)) {
            tv_font_icon.setLayoutParams(iconParams);
            tv_font_icon.setText(menuBean.icon.content);//设置内容
            tv_font_icon.setHeight(AppTools.dip2px(context, 22));
            tv_font_icon.setWidth(AppTools.dip2px(context, 22));
            // 14dp is turned into pixels and then into sp, because setTextSize takes sp.
            tv_font_icon.setTextSize(AppTools.px2sp(context, AppTools.dip2px(context, 14)));
            tv_font_icon.setBackground(getDrawableShape(menuBean.icon.backgroundColor));//背景色
        } else if ("IconFont".equals(menuBean.icon.type)) {
            tv_font_icon.setText(ServiceUtil.getStringByKey(getContext(), menuBean.icon.content));
            ServiceUtil.setIconFont(context, tv_font_icon);
        }

        // Rows without permission show "暂无权限" and hide the forward arrow.
        if (!menuBean.hasPermition) {
            tv_info.setText("暂无权限");
            iv_go.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(menuOnClickListener);
        itemView.setTag(menuBean);
        return itemView;
    }

    /**
     * Native items with no page open the web page described by params, after a login check when
     * needLogin is set; native "Scan" and "Contacts" open the scanner and contact picker, and
     * other native pages do nothing. Other platforms need login, permission and a page (plus a
     * formId for "ConfigureablePage") before a React page opens with the item's params.
     */
    private View.OnClickListener menuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            WorkConfigsBean.ItemsBean itemsBean = (WorkConfigsBean.ItemsBean) view.getTag();
            if (itemsBean.platform.equals("native")) {
                String page = itemsBean.page;
                if (TextUtils.isEmpty(page)) {
                    if (!TextUtils.isEmpty(itemsBean.params)) {
                        AndroidPageBean pageBean = new Gson().fromJson(itemsBean.params, AndroidPageBean.class);
                        WebViewJSBean wvBean = pageBean.android;
                        // 判断用户是否登录，若没登录并且需要登录则跳登录页面
                        if (wvBean.needLogin && !ServiceUtil.isLoggedIn(getContext())) {
                            ServiceUtil.startLogin(getContext());
                        } else {
                            ServiceUtil.openPage(getActivity(), wvBean);
                        }
                    }
                } else {
                    switch (page) {
                        case "Scan":
                            //权限验证
                            if (PermissionHelper.hasPermissions(getContext(), PermissionGroups.CAMERA)) {
                                Intent intent = new Intent(view.getContext(), ZxingScannerActivity.class);
                                startActivityForResult(intent, 1121);
                            } else if (PermissionHelper.somePermissionPermanentlyDenied(getActivity(), PermissionGroups.CAMERA)) {
                                PermissionHelper.showSettingsDialog(getActivity(), getString(R.string.go_settings_rationale), "去设置", 99);//提示去设置
                            } else {
                                // Request one permission
                                PermissionHelper.requestPermissions(FindFragment.this, getString(R.string.message_permission_failed), 101, PermissionGroups.CAMERA);//申请权限
                            }
                            break;

                        case "Contacts":
                            if (ServiceUtil.ensureLoggedIn(view.getContext())) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isSingleSelect", true);
                                // The picker is single-select, and its chosen contacts come back
                                // under request code 1147.
                                Intent intent = FragmentShellActivity.createIntent(view.getContext(), ContactsFragment.class, bundle);
                                if (intent != null) {
                                    startActivityForResult(intent, 1147);
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
            } else {
                // ensureLoggedIn decides the login case here; this branch adds nothing of its own.
                if (!ServiceUtil.ensureLoggedIn(view.getContext())) {
                } else if (!itemsBean.hasPermition) {
                    AppTools.showToast(view.getContext(), "暂无权限");
                } else {
                    // 如果page & formId为空, 则提示“暂未上线，请等待。”
                    if (TextUtils.isEmpty(itemsBean.page) || ("ConfigureablePage".equals(itemsBean.page) && TextUtils.isEmpty(itemsBean.formId))) {
                        AppTools.showToast(view.getContext(), "暂未上线，请等待。");
                    } else {
                        AppUiHelper.openReactPageWithParams(view.getContext(), itemsBean.params.toString());
                    }
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match those used when starting the contact picker (1147) and the scanner
        // (1121).
        switch (requestCode) {
            case 1147:
                ContactsBean obj = null;

                //选择结果
                if (data != null && data.getExtras() != null
                        && data.getExtras().containsKey("contacts")) {
                    List<ContactsBean> contacts =
                            (List<ContactsBean>) data.getExtras().getSerializable("contacts");
                    if (contacts != null && contacts.size() > 0) {
                        int count = contacts.size();
                        // The loop leaves obj as the last contact in the list, which for a
                        // single-select pick is the one chosen.
                        for (int i = 0; i < count; i++) {
                            obj = contacts.get(i);
                        }
                    }
                }
                if (obj != null) {
                    String relateId = obj.id;
                    // The display title falls back to unickname when name is empty, and all three
                    // values must be non-null before a message event is sent.
                    String title = TextUtils.isEmpty(obj.name) ? obj.unickname : obj.name;
                    String imgUrl = obj.header;
                    if (relateId != null && title != null && imgUrl != null) {
                        AppUiHelper.sendMessageEvent(getActivity(), relateId, title, imgUrl, null, null, null, null, null);
                    }
                }
                break;
            case 1121:
                if (data == null) {
                    return;
                }
                String content = data.getStringExtra(ZxingScannerActivity.scanResultKey);
                if (!TextUtils.isEmpty(content)) {
                    URL itemScanURL = null;
                    try {
                        itemScanURL = new URL(content);
                        String mPath = itemScanURL.getPath();
                        if (mPath.startsWith("/d/")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ZxingURL", content);
                            startActivity(FragmentShellActivity.createIntent(getContext(), JumpQRCodeFragment.class, bundle));
                        } else if (Patterns.WEB_URL.matcher(content).matches()) {
                            AppTools.openUrl(getActivity(), content);
                        }

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 101 is the camera request made from the Scan item; on grant the scanner opens as if
        // the permission had been present, and a plain denial without "never ask again" does
        // nothing.
        switch (requestCode) {

            case 101: //照相状态申请
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //扫描二维码
                    Intent it = new Intent(getContext(), ZxingScannerActivity.class);
                    startActivityForResult(it, 1121);
                } else {
                    // Permission Denied
                    if (PermissionHelper.somePermissionPermanentlyDenied(this, permissions)) {
                        PermissionHelper.showSettingsDialog(this, getString(R.string.go_settings_rationale), "去设置", 99);
                    }
                }
                break;
        }
    }

    //parse json string to a java bean with given html or js template
    private <T> T parseJson(Context context, int func, Class<T> type, Object[] params) {
        String baseTools = AppTools.readStream(context.getResources().openRawResource(R.raw.publictools), null);
        String projectTools = AppTools.readStream(context.getResources().openRawResource(R.raw.publicprojecttools), null);
        String jsTemplate = AppTools.readStream(context.getResources().openRawResource(func), null);

        jsTemplate = jsTemplate + baseTools + projectTools;// 模板与公共工具脚本拼接起来

        jsonResult = runScript(jsTemplate, "getWorkConfigs", params);
        T result = null;
        try {
            result = new Gson().fromJson(jsonResult, type);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.d(e.toString());
        }
        return result;
    }

    /**
     * Builds the script arguments [permit JSON array string, saved common-id string]: cached
     * permits are used when present; a logged-out user gets an empty permit string; a logged-in
     * user with no cache triggers a permit request, whose success or failure ends in
     * loadWorkConfig.
     */
    private void setParams(Context context) {
        List<PermitBean> cachePermitList = (List<PermitBean>) SharedPrefs.get(getContext()).getAsObject("cache_key_hlmc_permit");
        String commonIdsStr = ServiceUtil.loadCacheString(getContext(), ServiceUtil.getLoginResult(getContext()).uid);
        if (cachePermitList != null && cachePermitList.size() > 0) {
            Object[] params = new Object[2];
            params[0] = castJSONArray(cachePermitList);
            params[1] = commonIdsStr;
            loadWorkConfig(params);
        } else {
            if (!ServiceUtil.isLoggedIn(getContext())) { //如果未登录
                Object[] params = new Object[2];
                params[0] = "";
                params[1] = commonIdsStr;
                loadWorkConfig(params);
                return;
            }
            //没有指定缓存Key值则重新进行网络请求接口获取
            RequestParams httpParams = new RequestParams();
            UPFind.getInstance().getPermitList(context, httpParams, new GsonCallBack<PermissionListBean>(context) {
                @Override
                protected void onDoSuccess(PermissionListBean permissionListBean) {
                    // When the result is empty the config is built with an empty permit string.
                    Object[] params = new Object[2];
                    params[0] = "";
                    params[1] = commonIdsStr;
                    // An empty or missing result keeps the empty permit string and caches nothing,
                    // so the next refresh requests again.
                    if (permissionListBean != null && permissionListBean.result != null && permissionListBean.result.size() > 0) {
                        List<PermitBean> cacheList = new ArrayList<PermitBean>();
                        for (PermissionListBean.DataBean dataBean : permissionListBean.result) {
                            //转化成PermitBean实体类，保存
                            PermitBean permitBean = new PermitBean();
                            permitBean.setResid(dataBean.resid);
                            permitBean.setResname(dataBean.resname);
                            permitBean.setRestype(dataBean.restype);
                            if (dataBean.operids != null && dataBean.operids.size() > 0) {
                                // operids is stored as the collection's toString text, or "" when
                                // there are none.
                                permitBean.setOperids(dataBean.operids.toString());
                            } else {
                                permitBean.setOperids("");
                            }
                            cacheList.add(permitBean);
                        }
                        // Once cached, later refreshes use these permits and skip the network
                        // request.
                        SharedPrefs.get(context).put("cache_key_hlmc_permit", (Serializable) cacheList);

                        params[0] = castJSONArray(cacheList);
                    }
                    loadWorkConfig(params);
                }

                @Override
                public void onFailure(String paramString) {
                    super.onFailure(paramString);
                    Object[] params = new String[2];
                    params[0] = "";
                    params[1] = commonIdsStr;
                    loadWorkConfig(params);
                }
            });

        }
    }

    /**
     * 将权限集合转化为缓存json数组字符串
     */
    private String castJSONArray(List<PermitBean> cacheList) {
        JSONArray jsonArray = new JSONArray();
        if (cacheList != null && cacheList.size() > 0) {
            for (PermitBean permitBean : cacheList) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("resid", permitBean.getResid());
                    obj.put("resname", permitBean.getResname());
                    obj.put("restype", permitBean.getRestype());
                    obj.put("operids", permitBean.getOperids());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }
        }
        return jsonArray.toString();
    }

    //run js template and return the result of the given function
    public String runScript(String script, String function, Object[] params) {
        String s;
        //进入Rhino的执行上下文
        org.mozilla.javascript.Context ctx = org.mozilla.javascript.Context.enter();
        ctx.setOptimizationLevel(-1);
        try {
            //创建标准对象作为脚本的作用域
            Scriptable scope = ctx.initStandardObjects();
            //通过javaToJS向作用域中注入java对象，用作js的环境
            ScriptableObject.putProperty(scope, "javaContext", org.mozilla.javascript.Context.javaToJS(this, scope));
            ScriptableObject.putProperty(scope, "javaLoader",
                    org.mozilla.javascript.Context.javaToJS(FindFragment.class.getClassLoader(), scope));

            //执行js的template
            ctx.evaluateString(scope, script, "FindFragment", 1, null);
            //取出要调用的js方法
            Function fn = (Function) scope.get(function, scope);
            //在js的环境里调用该方法
            Object result = fn.call(ctx, scope, scope, params);

            // String results pass through, and Java or JavaScript objects are asked for their
            // String default value.
            if (result instanceof String) {
                s = (String) result;
            } else if (result instanceof NativeJavaObject) {
                s = (String) ((NativeJavaObject) result).getDefaultValue(String.class);
            } else if (result instanceof NativeObject) {
                s = (String) ((NativeObject) result).getDefaultValue(String.class);
            } else {
                s = result.toString();
            }
        } catch (Exception e) {
            // Any failure, such as the name not resolving to a function, returns the exception
            // text in place of JSON.
            s = e.toString();
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        return s;
    }

    /**
     * Opens the React chooser page with pageName, the last script output as menuSource and the
     * saved ids as selectedIds. A JSON error stops the remaining puts: with no saved ids new
     * JSONArray("") throws, so selectedIds is left out while pageName and menuSource are still
     * sent.
     */
    private void toSetCommon(Context context) {

        if (!ServiceUtil.ensureLoggedIn(context)) {
            return;
        }
        //将原始html+js模板传递过去，在那边进行处理，然后返回处理后的结果
        //pageName=ChooseCommonUseMenu
        //selectedIds=["l5735pbtu3","ls2rq9z2oj"]
        //menuSource={"groups":[...],moreGroups:[...]}
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageName", "ChooseCommonUseMenu");
            JSONObject sourceObject = new JSONObject(jsonResult);
            jsonObject.put("menuSource", sourceObject);
            String commonIds = ServiceUtil.loadCacheString(getContext(), ServiceUtil.getLoginResult(getContext()).uid);
            JSONArray jsonArray = new JSONArray(commonIds);
            jsonObject.put("selectedIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        AppUiHelper.openReactPageWithParams(getContext(), params);
    }

    /**
     * 设置字体图标背景形状
     */
    private Drawable getDrawableShape(String color) {
        int r = AppTools.dip2px(getContext(), 4);//圆角弧度
        int dl = AppTools.dip2px(getContext(), 4);//调整距离左
        int dt = AppTools.dip2px(getContext(), 2);//调整距离上
        int dr = AppTools.dip2px(getContext(), 4);//调整距离右
        int db = AppTools.dip2px(getContext(), 2);//调整距离下
        int fillColor = Color.parseColor(color);//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setShape(0);//形状 矩形   0为矩形
        gd.setColor(fillColor);//内容物颜色
        gd.setBounds(dl, dt, dr, db);
        gd.setCornerRadius(r);//弧度
        return gd;
    }

    /**
     * 接收设置常用功能更新广播,更新界面数据
     */
    public class WorkConfigBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                WorkAllConfigsBean allConfigsBean = gson.fromJson(data, WorkAllConfigsBean.class);
                castCommonIdsListAndSave(allConfigsBean.selectedIds);
                configBean = allConfigsBean.workConfigs;
                mHandler.sendEmptyMessage(MSG_REFRESH_UI);
            }
        }
    }

    /**
     * 将常用功能id集合转化为缓存字符串，并去保存在本地
     */
    private String castCommonIdsListAndSave(List<String> commonIds) {
        if (commonIds != null && commonIds.size() > 0) {
            JSONArray array = new JSONArray();
            for (String id : commonIds) {
                array.put(id);
            }
            ServiceUtil.saveCacheString(getContext(), ServiceUtil.getLoginResult(getContext()).uid, array.toString());
            return array.toString();
        } else {
            ServiceUtil.removeCacheString(getContext(), ServiceUtil.getLoginResult(getContext()).uid);
            return "";
        }
    }

}
