/*
 * Shows the signed-in user's message list in a pull-to-refresh list, with tabs for all, unread and
 * read messages. Each refresh asks the server for one page sorted newest first. MyGsonCallBack
 * reverses the page so the newest message sits at the bottom, merges it into the adapter and
 * caches it under the selected tab's key, and onRefresh reads that cache when offline. Tapping a
 * row marks it read and opens a screen chosen by its extend.func and formtype. Long-press delete
 * and the top menu's mark-all-read and delete-all-read actions go through ConfirmDialog into
 * onPositiveButtonClicked. mListPageIndex, isHasMoreData, tab_position and mDeletePosition are
 * shared between the UI handlers and the request callbacks, and each successful mark or delete
 * reloads the list with doRefreshFirst.
 */
package com.veltarex.appPlatform.ui._message;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veltarex.AppBootstrap;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.dr._message.MessageCenterListBean;
import com.veltarex.appPlatform.dr._message.UPMessage;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.appPlatform.ui.views.TopPopMenuView;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.sdl.fragment.ConfirmDialog;
import com.veltarex.sdl.listener.PositiveButtonListener;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.dr._html5.ConfigsInfo;
import com.veltarex.service.dr._html5.ConfigsInfoList;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import de.greenrobot.event.EventBus;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.adapter.ViewHolder;
import g.api.tools.adapter.DataListAdapter;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */

public class MessageCenterFragment extends AbsBaseFragment implements PositiveButtonListener {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;

    @BindView(R.id.tb_layout)
    TabLayout tbLayout;

    @BindView(R.id.ptr_refresh)
    MyPTRRefreshLayout ptrRefresh;

    @BindView(R.id.lv_list)
    ListView lvList;

    @BindView(R.id.iv_top_more)
    ImageView ivTopMore;

    /**
     * When true, the next refresh made while logged out skips opening the login screen once and
     * resets the flag to false.
     */
    private boolean doNotGoLogin = false;
    private TopPopMenuView mPopMenuView;
    private InsideListAdapter adapter;
    /**
     * Request code for the single-delete confirm dialog; onPositiveButtonClicked checks only for
     * CODE_DELETE_ALL_READ, so any other code, this one included, deletes mDeletePosition.
     */
    private static final int CODE_DELETE_MSG = 2;
    private static final String HLMO_SUPERVISE_CONFIRM = "HLMO_SUPERVISE_CONFIRM";
    private static final String HLMO_AQ_04 = "HLMO_AQ_04";
    /**
     * Request code for the delete-all-read confirm dialog, which makes onPositiveButtonClicked
     * collect every read row in the adapter.
     */
    private static final int CODE_DELETE_ALL_READ = 256;
    /**
     * Page counter that onRefresh increments before each request, so resetting it to 0 means the
     * next request asks for page 1 and MyGsonCallBack replaces the list instead of prepending to
     * it.
     */
    private int mListPageIndex = 0;
    /**
     * Adapter index of the row whose context menu chose delete; it is read back when the confirm
     * dialog's positive button fires.
     */
    private int mDeletePosition = -1;
    /**
     * While true, onRefresh sends a request; when false it only shows the no-more-records toast
     * and completes the refresh. Selecting a tab sets it back to true.
     */
    private boolean isHasMoreData = true;

    private SharedPrefs mCache;

    /**
     * Selected tab index (0 all, 1 unread, 2 read). It picks the isread filter in getMsgNotice and
     * the cache key in onRefresh and MyGsonCallBack.
     */
    private int tab_position = -1;
    /**
     * Order matters: the index of each title is the tab position that getMsgNotice and the
     * cache-key switches test.
     */
    private final String[] tabTitle = {"全部", "未读", "已读"};

    private ConfigsInfoList infoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onEventMainThread; registration lasts from onCreate to onDestroy, so
        // events can arrive while the view is off screen, which is why the handler checks
        // ptrRefresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.startFragmentPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endFragmentPage(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root view is kept by the base fragment, so setup runs only for the first
        // view; later calls detach and return the same view.
        if (getRootView() == null) {
            View rootView = inflater
                    .inflate(R.layout.share_layout_new_refresh_list, container,
                            false);
            ButterKnife.bind(this, rootView);
            setRootView(rootView);
            setup(rootView);
        }
        return AppTools.detachFromParent(getRootView());
    }

    private void setup(View rootView) {
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        tvTitle.setText("消息中心");

        // Set before the tab listener is added, so adding the tabs does not go through
        // onTabSelected and the first load comes from doRefreshFirst at the end of setup.
        tab_position = 0;
        mCache = SharedPrefs.get(getActivity());

        //读取缓存
        this.infoList = (ConfigsInfoList) mCache.getAsObject("ConfigsInfoList");

        for (int i = 0; i < tabTitle.length; i++) {
            tbLayout.addTab(tbLayout.newTab().setText(tabTitle[i]));
        }

        tbLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs restarts paging: the flag allows a request again and the page
                // index goes back to 0, so the refresh loads page 1 of the new filter.
                tab_position = tab.getPosition();
                isHasMoreData = true;
                mListPageIndex = 0;
                ptrRefresh.doRefreshFirst();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ivTopMore.setVisibility(View.VISIBLE);
        // The top-right popup has two entries, and the click handler matches the entry by its menu
        // text, so the two labels here must stay equal to the strings compared below.
        mPopMenuView = new TopPopMenuView(rootView.getContext(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        List<TopPopMenuView.TopMenuData> datas = new ArrayList<>();
        datas.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, "全部标记已读"));
        datas.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, "删除全部已读"));
        mPopMenuView.setDatas(datas);
        mPopMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopPopMenuView.TopMenuData data = mPopMenuView.getItem(position);
                if ("全部标记已读".equals(data.getMenu())) {
                    // Only the messages already loaded into the adapter are sent; updateMsgState
                    // then skips the read ones and sends nothing if none are unread.
                    updateMsgState(adapter.getDatas(), -1);
                } else if ("删除全部已读".equals(data.getMenu())) {
                    // The dialog targets this fragment with CODE_DELETE_ALL_READ, so its positive
                    // button lands in onPositiveButtonClicked.
                    ConfirmDialog.createBuilder(getActivity(), getFragmentManager()).setMessage("确定删除所有已读消息吗？")
                            .setCancelable(false).setTargetFragment(MessageCenterFragment.this, CODE_DELETE_ALL_READ)
                            .setPositiveButtonText("确定").setNegativeButtonText("取消").show();
                }
            }
        });

        AppUiHelper.setupRefreshLayout(ptrRefresh, this);
        // Every pull resets the page index to 0 before onRefresh increments it, so a pull always
        // reloads page 1.
        ptrRefresh.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mListPageIndex = 0;
                onRefresh(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvList, header);
            }
        });
        // 底部分割线
        lvList.addFooterView(
                AppUiHelper.createDividerView(getActivity(), 0xffeeeeee, (int) getResources().getDimension(R.dimen.d_modular), false, false),
                null, false);
        // The footer is added as not selectable, and a transparent selector hides the row press
        // highlight.
        lvList.setSelector(new ColorDrawable(0));
        // With TRANSCRIPT_MODE_ALWAYS_SCROLL and setStackFromBottom set after a load, the list
        // keeps to its bottom, where the newest messages are after the reverse in MyGsonCallBack.
        lvList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new InsideListAdapter(rootView.getContext());
        lvList.setAdapter(adapter);

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views are subtracted so the list position maps to an adapter index.
                MessageCenterListBean.Data data = (MessageCenterListBean.Data) adapter.getItem(position - lvList.getHeaderViewsCount());

                if (data != null) {
                    //更新消息状态为已读
                    if (!data.isread) {
                        // The tapped message is marked read on its own; the request runs
                        // asynchronously while navigation below goes on at once.
                        List<MessageCenterListBean.Data> readDatas = new ArrayList<>();
                        readDatas.add(data);
                        updateMsgState(readDatas, position);
                    }

                    //跳转逻辑
                    List<String> listFormType = Arrays.asList(AppBootstrap.WEB_ONLY_FORM_TYPES);
                    // Form types listed in AppBootstrap.WEB_ONLY_FORM_TYPES only show a dialog and
                    // open no screen.
                    if (data != null && data.extend != null && data.extend.formtype != null
                            && listFormType.contains(data.extend.formtype)) {
                        ConfirmDialog.createBuilder(getActivity(), getFragmentManager())
                                .setMessage("请到到网页端处理")
                                .setCancelable(false)
                                .setPositiveButtonText("确定")
                                .show();
                    } else {
                        if (data != null && data.extend != null && data.extend.func != null) {
                            switch (data.extend.func) {
                                case "wf_todo":
                                case "wf_cc":
                                    // 工作流
                                    if (data.extend != null && !TextUtils.isEmpty(data.extend
                                            .formtype)) {
                                        // The supervise-confirm form needs a server lookup first;
                                        // MyGsonCallBack_G opens the matter detail with the id the
                                        // server returns.
                                        if (data.extend.formtype.equals(HLMO_SUPERVISE_CONFIRM)) {
                                            // 监察整改确认
                                            getSuperviseId(data.extend.biz_id);
                                        } else if (data.extend.formtype.equals("STORE_WF_CONTACT")) {

                                            Bundle bundle = new Bundle();
                                            bundle.putString("pageName", "InformationList");
                                            bundle.putBoolean("isEntrance", false);
                                            AppUiHelper.openReactPage(view.getContext(), bundle);
                                        } else {

                                            String[] params = new String[1];
                                            params[0] = data.extend.formtype;
                                            // Runs getFunctionConfigsWithFormType from the bundled
                                            // script R.raw.jscode with the formtype as its single
                                            // argument, and the returned ConfigsInfo supplies the
                                            // optional functionId for the TaskDetail page.
                                            ConfigsInfo configsInfo = ServiceUtil.callJsToBean(getActivity(), R.raw.jscode, ConfigsInfo.class, params, "getFunctionConfigsWithFormType");

                                            Bundle b = new Bundle();
                                            b.putString("pageName", "TaskDetail");
                                            if (configsInfo.functionid != null) {
                                                b.putString("functionId", configsInfo.functionid);
                                            }
                                            b.putString("taskId", data.extend.biz_id);
                                            b.putBoolean("isEntrance", false);
                                            // Only this form type gets a businessParams JSON
                                            // string, {"taskEnable":true}.
                                            if (data.extend.formtype.equals(HLMO_AQ_04)) {
                                                JSONObject obj = new JSONObject();
                                                try {
                                                    obj.put("taskEnable", true);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                b.putString("businessParams", obj.toString());
                                            }
                                            AppUiHelper.openReactPage(view.getContext(), b);
                                        }
                                    }
                                    break;
                                case "supervice":
                                    // Opens the matter detail only when a biz_id is present; an
                                    // empty one leaves the tap with no navigation.
                                    if (data.extend != null && !TextUtils.isEmpty(data.extend
                                            .biz_id))
                                        AppUiHelper.openMatterDetail(view.getContext(), data
                                                .extend.biz_id);
                                    break;
                                case "module_hlmc_custom_form": {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("taskId", data.extend.biz_id);
                                    // Without a workflow code the form opens as a configurable
                                    // page with biz_id as both taskId and instanceId; with one,
                                    // the form's function config is looked up and it opens as
                                    // TaskDetail.
                                    if (TextUtils.isEmpty(data.extend.wfcode)) {
                                        bundle.putString("pageName", "ConfigureablePageDetail");
                                        bundle.putString("instanceId", data.extend.biz_id);
                                        bundle.putBoolean("isEntrance", false);
                                    } else {
                                        String[] params = new String[1];
                                        params[0] = data.extend.formtype;
                                        ConfigsInfo configsInfo = ServiceUtil.callJsToBean(getActivity(), R.raw.jscode, ConfigsInfo.class, params, "getFunctionConfigsWithFormType");

                                        bundle.putString("pageName", "TaskDetail");
                                        if (configsInfo.functionid != null) {
                                            bundle.putString("functionId", configsInfo.functionid);
                                        }
                                        bundle.putString("taskId", data.extend.biz_id);
                                        bundle.putBoolean("isEntrance", false);
                                    }
                                    AppUiHelper.openReactPage(view.getContext(), bundle);
                                }
                                break;
                                case "module_store_notice_custom": {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                                    bundle.putString("noticeId", data.extend.biz_id);
                                    bundle.putBoolean("isAnonymous", false);
                                    bundle.putBoolean("isEntrance", false);
                                    AppUiHelper.openReactPage(view.getContext(), bundle);
                                }
                                break;
                                case "safe_inspect_todo": {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("pageName", "InspectRecordDetailPage");
                                    bundle.putBoolean("isEntrance", false);
                                    // This route keys the detail page on extend.planid rather than
                                    // biz_id.
                                    bundle.putString("arrangeId", data.extend.planid);
                                    AppUiHelper.openReactPage(view.getContext(), bundle);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });

        // Every long-pressed row gets the same single item with id 0, which onContextItemSelected
        // handles as delete.
        lvList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                //menuInfo携带的有列表view的各种属性，通过这个可以获得被长按的位置
                menu.add(0, 0, 0, "删除");
            }
        });

        // Triggers the first load, which runs the PtrHandler above and so fetches page 1 of the
        // all tab.
        ptrRefresh.doRefreshFirst();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //info.id得到listview中选择的条目绑定的id.info.position得到listview中选择的条目下标position
        AdapterView.AdapterContextMenuInfo info;

        // The menu info comes from the list's context menu, so info.position is the pressed list
        // position.
        info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        String id = String.valueOf(info.id);
        if (item.getItemId() == 0) {
            // The list position is kept in mDeletePosition. onPositiveButtonClicked reads any code
            // other than CODE_DELETE_ALL_READ back as that position.
            mDeletePosition = info.position;
            ConfirmDialog.createBuilder(getActivity(), getFragmentManager())
                    .setMessage("确定删除这条消息吗？")
                    .setCancelable(false)
                    .setTargetFragment(this, CODE_DELETE_MSG)
                    .setPositiveButtonText("确定")
                    .setNegativeButtonText("取消")
                    .show();
        }

        return super.onContextItemSelected(item);
    }

    public void onEventMainThread(MessageEvent messageEvent) {
        // Only events whose toFlag is 25 reload, and only once the view exists; this path does not
        // reset the page index, so it asks for the page after the last one loaded.
        if (messageEvent != null && messageEvent.toFlag == 25 && ptrRefresh != null) {
            onRefresh(false);
        }
    }

    public void onRefresh(boolean silent) {
        if (getActivity() == null) {
            return;
        }
        // Three outcomes: logged in and online sends a request, logged in and offline reads the
        // tab's cache, and logged out clears the list.
        if (ServiceUtil.isLoggedIn(getActivity())) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // Every branch here ends with refreshComplete so the pull indicator always stops,
                // either here or in the request callback.
                if (!isHasMoreData) {
                    AppTools.showToast(getActivity(), "已经没有更多的消息记录");
                    ptrRefresh.setResultState(100);
                    ptrRefresh.refreshComplete();
                } else {
                    mListPageIndex++;
                    getMsgNotice();
                }

            } else {
                // The offline list comes only from the cache written by MyGsonCallBack, under the
                // key of the selected tab.
                String cache_key = "";
                if (tab_position == 0) {
                    cache_key = "cache_key_msg_center";
                } else if (tab_position == 1) {
                    cache_key = "cache_key_msg_center_unread";
                } else if (tab_position == 2) {
                    cache_key = "cache_key_msg_center_read";
                }

                // The cached list was stored already reversed, so it is shown as is and the
                // selection jumps to its last, newest row; an empty or missing cache sets state
                // 101 instead.
                List<MessageCenterListBean.Data> datas = (List<MessageCenterListBean.Data>) mCache.getAsObject(cache_key);
                if (datas != null && datas.size() > 0) {
                    adapter.setDatas(datas);
                    lvList.setSelection(datas.size() - 1);
                    ptrRefresh.setResultState(100);
                } else {
                    ptrRefresh.setResultState(101);
                }
                ptrRefresh.refreshComplete();
            }
        } else {
            // Logged out: the list is emptied, the refresh layout shows the not-logged-in text
            // with state 103, and the login screen opens unless doNotGoLogin asks to skip it once.
            adapter.setDatas(null);
            adapter.notifyDataSetChanged();
            ptrRefresh.setResultOtherError("您没有登录");
            ptrRefresh.setResultState(103);
            ptrRefresh.refreshComplete();
            if (doNotGoLogin) {
                doNotGoLogin = false;
            } else {
                ServiceUtil.startLogin(getActivity());
            }
        }
    }

    /**
     * 获取消息列表
     */
    private void getMsgNotice() {
        RequestParams post = new RequestParams();
        // Tab 0 sends no isread field, so the server returns read and unread messages; tabs 1 and
        // 2 filter by isread false and true.
        switch (tab_position) {
            case 0: {
                break;
            }
            case 1: {
                post.put("isread", false);
                break;
            }
            case 2: {
                post.put("isread", true);
                break;
            }
        }
        // Pages hold 20 messages sorted by creation time descending; e.g. after a reset, onRefresh
        // makes the index 1, so page 1 is the 20 newest.
        post.put("pageindex", mListPageIndex + "");
        post.put("pagesize", "20");
        post.put("sortorder", "desc");
        post.put("sortfield", "timecreate");
        UPMessage.getInstance().getMsgNoticeList(getActivity(), post, new MyGsonCallBack(getActivity()));
    }


    /**
     * 将未读消息状态更改为已读
     *
     * @param msgs 消息List
     */
    private void updateMsgState(List<MessageCenterListBean.Data> msgs, int i) {
        // The position argument is handed to MyGsonCallBack_U and has no effect on which messages
        // are sent.
        if (msgs != null && msgs.size() > 0) {
            JSONArray ids = new JSONArray();

            for (MessageCenterListBean.Data item : msgs) {
                // 将未读消息置为已读
                if (!item.isread) {
                    JSONObject o = new JSONObject();
                    try {
                        o.put("id", item.id);
                        o.put("isread", true);
                        ids.put(o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // When every message was already read, no request is sent and no loading dialog
            // appears.
            if (ids.length() > 0) {
                RequestParams post = new RequestParams();
                post.put("items", ids);
                UPMessage.getInstance().updateMsgNoticeStatus(getActivity(), post, new MyGsonCallBack_U(getActivity(), i));
            }
        }

    }

    /**
     * 删除消息
     *
     * @param positions 所选中的positions
     */
    private void deleteMsgNotice(List<Integer> positions) {
        if (positions != null && positions.size() > 0) {
            JSONArray ids = new JSONArray();
            List<String> idsList = new ArrayList<>();
            for (Integer item : positions) {
                // Each position is read as an adapter index, so the positions must match the
                // adapter's current contents; ids are gathered both as a JSON array for the
                // request and as a list for cleaning the local cache.
                MessageCenterListBean.Data data = (MessageCenterListBean.Data) adapter.getItem(item);
                String id = data.id;
                ids.put(id);
                idsList.add(id);
            }
            if (ids.length() > 0) {
                RequestParams post = new RequestParams();
                post.put("ids", ids);
                // The same ids go to the callback so that, on success, matching entries can also
                // be removed from the cached command messages.
                UPMessage.getInstance().deleteMsgNotice(getActivity(), post, new MyGsonCallBack_D(getActivity(), positions, idsList));
            }
        }

    }

    private void getSuperviseId(String bizId) {
        RequestParams post = new RequestParams();
        post.put("bizid", bizId);
        // The lookup result is handled by MyGsonCallBack_G, which opens the matter detail when the
        // status is "1".
        UPSupervise.getInstance().getSuperviseId(getActivity(), post, new MyGsonCallBack_G(getActivity()));
    }

    /**
     * Adapter over MessageCenterListBean.Data that recycles rows through the ViewHolder stored as
     * each row view's tag.
     */
    private static class InsideListAdapter extends DataListAdapter<MessageCenterListBean.Data> {
        private DisplayImageOptions options;

        public InsideListAdapter(Context context) {
            super(context);
            // Avatar display options sized to 25dp.
            options = AppUiHelper.createAvatarOptions(AppTools.dip2px(context, 25.0F));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The first time a row is built, its holder is created and stored as the view's tag;
            // recycled views reuse that holder, and showData rebinds every field each time.
            if (convertView == null) {
                holder = new ViewHolder(context);
                convertView = holder.getConvertView();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.showData(getItem(position));
            return convertView;
        }

        private static class ViewHolder extends g.api.tools.adapter.ViewHolder {
            private TextView tv_name = (TextView) findViewById(R.id.tv_name);
            private TextView tv_dot = (TextView) findViewById(R.id.tv_dot);
            private TextView tv_message = (TextView) findViewById(R.id.tv_message);
            private TextView tv_time = (TextView) findViewById(R.id.tv_time);
            private TextView tv_line = (TextView) findViewById(R.id.tv_line);

            private LinearLayout ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
            private LinearLayout ll_system_message = (LinearLayout) findViewById(R.id.ll_system_message);

            private List<String> listFormType = Arrays.asList(AppBootstrap.WEB_ONLY_FORM_TYPES);

            public ViewHolder(Context context) {
                super(context);
            }


            public void showData(MessageCenterListBean.Data item) {
                // The title must not be null here, since it is trimmed without a check.
                tv_name.setText(item.title.trim().toString());
                // The unread dot is shown only while isread is false.
                tv_dot.setVisibility(item.isread ? View.GONE : View.VISIBLE);
                // The timestamp is first formatted as full date and minute, then passed to
                // formatRecentTime with a short "HH:mm" and a longer "MM-dd HH:mm" pattern.
                String str = AppTools.formatDate(item.timecreate, "yyyy-MM-dd HH:mm");
                str = AppTools.formatRecentTime(str, "HH:mm", "MM-dd HH:mm");
                tv_time.setText(str);

                MessageCenterListBean.Data.ExtendBean extend = item.extend;

                // The detail area appears only when extend has both a non-empty func and a
                // non-empty biz_id; rows without extend also hide the divider line and clear the
                // tag.
                if (extend != null) {
                    ll_system_message.setTag(extend);
                    tv_line.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.extend.func)) {

                        if (!TextUtils.isEmpty(item.extend.biz_id)) {
                            ll_detail.setVisibility(View.VISIBLE);
                        } else {
                            ll_detail.setVisibility(View.GONE);
                        }
                    } else {
                        ll_detail.setVisibility(View.GONE);
                    }
                } else {
                    ll_system_message.setTag(null);
                    ll_detail.setVisibility(View.GONE);
                    tv_line.setVisibility(View.GONE);
                }
                tv_message.setText(item.content);
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.share_list_adapter_message_chat_system;
            }
        }
    }

    /**
     * Handles one page of the list request: it merges or replaces the adapter data, stores the
     * result in the tab's cache and stops the refresh in every case.
     */
    private class MyGsonCallBack extends GsonCallBack<MessageCenterListBean> {
        public MyGsonCallBack(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(MessageCenterListBean t) {
            // An empty or missing page shows a toast and sets a result state; an empty first page
            // also empties the list, which the tab's messages no longer fill.
            if (t.result.data == null || t.result.data.size() == 0) {
                AppTools.showToast(MessageCenterFragment.this.getActivity(), "已经没有更多的消息记录");
                // Page index 1 means a fresh load, so an empty result there clears whatever the
                // previous tab or load had shown.
                if (mListPageIndex == 1) {
                    adapter.setDatas(new ArrayList<MessageCenterListBean.Data>());
                    adapter.notifyDataSetChanged();
                }
                // Result state 101 is set only while more data is still allowed.
                if (isHasMoreData) {
                    ptrRefresh.setResultState(101);
                }
            } else {
                List<MessageCenterListBean.Data> datas = t.result.data;
                // A later page is merged at the front: the server order is newest first, so it is
                // reversed and prepended. E.g. page 1 [m5,m4,m3] becomes [m3,m4,m5]; page 2
                // [m2,m1] reversed and inserted at index 0 gives [m1,m2,m3,m4,m5].
                if (adapter.getDatas() != null && mListPageIndex != 1) {
                    List<MessageCenterListBean.Data> currentDatas = adapter.getDatas();
                    Collections.reverse(datas);
                    currentDatas.addAll(0, datas);
                    adapter.setDatas(currentDatas);

                    // The cache key follows the selected tab: "cache_key_msg_center" for all,
                    // "_unread" for unread, "_read" for read, the keys the offline path in onRefresh
                    // reads.
                    String cache_key = "";
                    switch (tab_position) {
                        case 0: {
                            cache_key = "cache_key_msg_center";
                            break;
                        }
                        case 1: {
                            cache_key = "cache_key_msg_center_unread";
                            break;
                        }
                        case 2: {
                            cache_key = "cache_key_msg_center_read";
                            break;
                        }
                    }
                    mCache.put(cache_key, (Serializable) currentDatas);
                    // Selecting the last row of the new page keeps the view at the boundary where
                    // the older messages were joined on top of the rows already shown.
                    lvList.setSelection(datas.size() - 1);
                    adapter.notifyDataSetInvalidated();
                } else {
                    // Page 1, or an adapter with no list yet, replaces the whole list with the
                    // reversed page, and only that page is cached.
                    Collections.reverse(datas);
                    adapter.setDatas(datas);

                    String cache_key = "";
                    switch (tab_position) {
                        case 0: {
                            cache_key = "cache_key_msg_center";
                            break;
                        }
                        case 1: {
                            cache_key = "cache_key_msg_center_unread";
                            break;
                        }
                        case 2: {
                            cache_key = "cache_key_msg_center_read";
                            break;
                        }
                    }

                    mCache.put(cache_key, (Serializable) datas);
                }
                // Stacking from the bottom keeps the newest, now last, message in view when the
                // list is shorter than the screen.
                lvList.setStackFromBottom(true);
                adapter.notifyDataSetChanged();
                ptrRefresh.setResultState(100);
            }
            // Reached on both the empty and non-empty paths, so the pull header always finishes
            // and any loading dialog is closed.
            ptrRefresh.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
        }
    }

    @OnClick({R.id.iv_top_back, R.id.iv_top_more})
    public void onClick(View view) {
        // Bound by ButterKnife in onCreateView; back finishes the hosting activity.
        switch (view.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.iv_top_more:
                // Shows the popup under the more button, shifted up by 8dp through the negative y
                // offset.
                mPopMenuView.showAsDropDown(view, 0, -AppTools.dip2px(view.getContext(), 8.0F));
                break;
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        List<Integer> positions = new ArrayList<>();

        // Delete-all-read scans only the loaded adapter list and collects the indexes of read
        // rows, e.g. read flags [true,false,true] give positions [0,2].
        if (requestCode == CODE_DELETE_ALL_READ) {
            int size = adapter.getDatas().size();
            for (int i = 0; i < size; i++) {
                if (adapter.getDatas().get(i).isread) {
                    positions.add(i);
                }
            }
        } else {
            positions.add(mDeletePosition);
        }
        deleteMsgNotice(positions);
    }

    /**
     * 更新消息状态
     */
    private class MyGsonCallBack_U extends GsonCallBack<StringBean> {
        /**
         * Callback for the mark-read request: it shows a loading dialog while the request runs,
         * and on status "1" reloads from page 1 so the dots and tab filters match the server.
         */
        private Context context;
        private int i;

        public MyGsonCallBack_U(Context context, int i) {
            super(context);
            this.context = context;
            this.i = i;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在标记"), MessageCenterFragment.this.getFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean t) {
            dismissLoading();
            // Status is compared as the string "1"; any other value only closes the loading dialog
            // and keeps the current list.
            if (t.status.equals("1")) {
                dismissLoading();
                ptrRefresh.doRefreshFirst();
            }
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
        }
    }


    /**
     * 删除消息
     */
    private class MyGsonCallBack_D extends GsonCallBack<StringBean> {
        /**
         * Callback for the delete request; it keeps the deleted ids so that, on success, matching
         * entries can be removed from the locally cached command messages.
         */
        private Context context;
        private List<Integer> positions;
        private List<String> idsList;

        public MyGsonCallBack_D(Context context, List<Integer> positions, List<String> idsList) {
            super(context);
            this.context = context;
            this.positions = positions;
            this.idsList = idsList;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog opened here is closed at the end of onDoSuccess whatever the
            // status.
            showLoading(LoadingDialog.newInstance("正在删除"), MessageCenterFragment.this.getFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean t) {
            if (t.status.equals("1")) {
                // The page index goes back to 0 so the reload after deletion starts again from
                // page 1.
                mListPageIndex = 0;
                if (idsList != null && idsList.size() > 0) {
                    //移除缓存中的消息
                    LinkedList<ReceiveBean.CMDMsgBean> beans = (LinkedList<ReceiveBean.CMDMsgBean>) SharedPrefs
                            .get(getContext()).getAsObject("cache_key_cmd_msg");
                    if (beans == null) {
                        beans = new LinkedList<>();
                    }
                    for (String id : idsList) {

                        if (!TextUtils.isEmpty(id) && beans != null && beans.size() > 0) {
                            // Removing an element shifts the rest left, so i is decremented to
                            // recheck the same index and no entry is skipped when two neighbors
                            // match.
                            for (int i = 0; i < beans.size(); i++) {
                                ReceiveBean.CMDMsgBean bean = beans.get(i);

                                if (!TextUtils.isEmpty(bean.content.id) && bean.content.id.equals(id)) {
                                    beans.remove(bean);
                                    i--;
                                }
                            }
                        }
                    }
                    // The filtered list is written back under the same key, and event 24 is posted
                    // on the EventBus after it.
                    mCache.put("cache_key_cmd_msg", beans);
                    EventBus.getDefault().post(new MessageEvent(24, null, null));
                }
                // The list reloads only when the server reports status "1".
                ptrRefresh.doRefreshFirst();
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
        }
    }

    /**
     * 监察整改确认
     */
    private class MyGsonCallBack_G extends GsonCallBack<StringBean> {
        /**
         * Callback for the supervise lookup; a successful response's result string is used as the
         * id of the matter detail to open, and any other status opens nothing.
         */
        private Context context;

        public MyGsonCallBack_G(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onDoSuccess(StringBean t) {
            if (t.status.equals("1")) {
                AppUiHelper.openMatterDetail(context, t.result);
            }
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
        }
    }
}
