/*
 * Shows the list of chat partners under a header of command messages, with pull-to-refresh,
 * swipe-to-delete and tap-to-open. The list data and row actions come from the main activity's
 * message modular, and the fragment only binds the data and forwards clicks to it. A refresh
 * connects the chat service and reloads the header and user list when the user is logged in;
 * otherwise it clears the list and starts login. EventBus MessageEvents drive later refreshes, and
 * the fragment is registered in onCreate and unregistered in onDestroy. Those two calls are paired
 * so events do not reach a destroyed fragment.
 */
package com.veltarex.appPlatform.ui._message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.MainTabs;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr._message.MessageUserBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.MainActivity;
import com.veltarex.appPlatform.ui.views.MyPTRFatherSwipeListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.sdl.listener.PositiveButtonListener;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.adapter.ViewHolder;
import g.api.tools.cache.SharedPrefs;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import g.api.tools.adapter.DataListAdapter;
import g.api.views.swipelistview.SwipeMenu;
import g.api.views.swipelistview.SwipeMenuCreator;
import g.api.views.swipelistview.SwipeMenuListView;
import g.api.views.textview.BadgeView;

import java.util.LinkedList;

/**
 * Brief Message Modular fragment.
 *
 */
public class MessageFragment extends AbsBaseFragment implements AdapterView.OnItemClickListener,
        PositiveButtonListener {

    private MyPTRRefreshLayout refreshLayout;
    private MyPTRFatherSwipeListView lv_list;
    private MessageHeaderView mMessageHeaderView;

    private InsideListAdapter adapter;
    private MainActivity mainActivity;
    /**
     * Set by a USERLIST_REFRESH event so that the refresh it triggers does not open the login
     * screen; onRefresh clears it the first time it takes the logged-out path.
     */
    private boolean doNotGoLogin = false;

    /**
     * Used to post list loading to the main thread's queue; onDestroy removes its pending
     * runnables and nulls it.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The handler is created without a Looper argument, so it binds to the thread that runs
        // onCreate, the main thread.
        handler = new Handler();
        mainActivity = (MainActivity) getActivity();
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
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        mainActivity = null;
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated and set up only once; later calls reuse it, and
        // detachFromParent lets the same view be attached to a new container.
        if (getRootView() == null) {
            View rootView = inflater.inflate(R.layout.share_layout_new_refresh_swipe_list, container, false);
            setRootView(rootView);
            setup(rootView);
        }
        return AppTools.detachFromParent(getRootView());
    }

    private void setup(View rootView) {
        TextView tv_top_title = (TextView) rootView.findViewById(R.id.tv_top_title);
        tv_top_title.setText(MainTabs.tabTitles[1]);
        rootView.findViewById(R.id.iv_top_back).setVisibility(View.GONE);

        mMessageHeaderView = new MessageHeaderView(rootView.getContext(), getActivity());
        mMessageHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefs preferences = SharedPrefs.get(getContext());
                // Command messages are cached in SharedPrefs under this key; opening the message
                // center marks every cached entry as seen and writes the list back, so the unread
                // count computed from this cache drops.
                LinkedList<ReceiveBean.CMDMsgBean> list = (LinkedList<ReceiveBean.CMDMsgBean>) preferences.getAsObject("cache_key_cmd_msg");
                if (list == null) {
                    list = new LinkedList<>();
                }
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ReceiveBean.CMDMsgBean cmdMsgBean = list.get(i);
                        if (cmdMsgBean != null) {
                            if (!cmdMsgBean.isClickedLook) {
                                cmdMsgBean.isClickedLook = true;
                            }
                        }
                    }
                    preferences.put("cache_key_cmd_msg", list);
                }
                // Both the header and home screen are told to refresh before the message center
                // opens, so their badges already reflect the messages just marked.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TO_FLAG_CMDMSG_REFRESH, null, null));
                EventBus.getDefault().post(new MessageEvent(MessageEvent.TO_FLAG_HOME, null, null));
                Bundle bundle = new Bundle();
                Intent intent = FragmentShellActivity.createIntent(getActivity(), MessageCenterFragment.class, bundle);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        refreshLayout = (MyPTRRefreshLayout) rootView.findViewById(R.id.ptr_refresh);
        AppUiHelper.setupRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list itself can be pulled down, i.e. it is
                // scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh(false, true);
            }
        });

        lv_list = (MyPTRFatherSwipeListView) rootView.findViewById(R.id.lv_list);
        // The header and footer are not selectable, but onItemClick positions still count the
        // header, which is why they are shifted there.
        lv_list.addHeaderView(mMessageHeaderView, null, false);
        lv_list.addFooterView(AppUiHelper.createDividerView(rootView.getContext(),
                0, (int) rootView.getResources().getDimension(R.dimen.d_modular), false, false), null, false);

        lv_list.setRefreshLayout(refreshLayout);
        adapter = new InsideListAdapter(rootView.getContext());
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);

        lv_list.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                        "删除", 0xffe7505a));
            }
        });
        lv_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The row position travels through the confirm dialog and comes back in
                        // onPositiveButtonClicked, where the deletion happens.
                        AppUiHelper.showConfirmDialog(MessageFragment.this
                                , null, position, "是否确定删除？");
                }
                // Returning false leaves the swipe menu's default handling in place after the
                // dialog is shown.
                return false;
            }
        });

        // Triggers the first load through the refresh layout, which in turn calls onRefreshBegin
        // and onRefresh.
        refreshLayout.doRefreshFirst();
    }

    @Override
    public void onPositiveButtonClicked(int position) {
        if (mainActivity == null)
            return;
        // The modular removes the user from its own data; the adapter shares that list, so
        // notifyDataSetChanged is enough, and the result state becomes 101 when no rows remain and
        // 100 otherwise.
        if (mainActivity.getMsgModular().deleteUser(adapter.getItem(position))) {
            adapter.notifyDataSetChanged();
            refreshLayout.setResultState(0 == adapter.getCount() ? 101 : 100);
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onRefresh(boolean showDialog, boolean isRefresh, int... args) {
        // A refresh can arrive after the fragment is detached; without an activity there is
        // nothing to connect or log in from.
        if (getActivity() == null)
            return;
        if (ServiceUtil.isLoggedIn(getActivity())) {
            ChatUtils.connChatService(getActivity(), true);
            // Loading is posted rather than run inline, so it runs after the current refresh
            // callback returns; the runnable checks getActivity again because the fragment may
            // detach in between.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        mMessageHeaderView.loadHeaderData();
                        LinkedList<MessageUserBean> list = null;
                        if (mainActivity.getMsgModular() != null) {
                            list = mainActivity.getMsgModular().getMessageUserDatas();
                        }
                        // With no conversations, the header's left-padded line is hidden, since no
                        // list rows follow it.
                        if (list == null || list.size() == 0) {
                            mMessageHeaderView.setLayoutLineLeftPage60Visiable(false);
                        }
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }
                    // The refresh is completed even when the activity is gone, so the pull
                    // indicator never stays stuck.
                    refreshLayout.setResultState(100);
                    refreshLayout.refreshComplete();
                }
            });
        } else {
            // Logged out, the list is emptied and shown with state 103 and the given text; login
            // opens unless an event asked to skip it once.
            adapter.setDatas(null);
            adapter.notifyDataSetChanged();
            refreshLayout.setResultOtherError("您没有登录");
            refreshLayout.setResultState(103);
            refreshLayout.refreshComplete();
            if (doNotGoLogin) {
                doNotGoLogin = false;
            } else {
                ServiceUtil.startLogin(getActivity());
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted MessageEvent, so view updates here
     * need no posting.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event == null)
            return;
        switch (event.toFlag) {
            case MessageEvent.TO_FLAG_USERLIST_REFRESH:
                // This refresh comes from an event rather than the user, so the next logged-out
                // refresh should not jump to the login screen.
                doNotGoLogin = true;
                refreshLayout.doRefreshFirst();
                break;
            case MessageEvent.TO_FLAG_USERLIST_NOTIFY:
                // Used when the modular changed the shared list in place, so only a redraw and an
                // empty-state check are needed and no reload.
                adapter.notifyDataSetChanged();
                refreshLayout.setResultState(0 == adapter.getCount() ? 101 : 100);
                refreshLayout.refreshComplete();
                break;
            case MessageEvent.TO_FLAG_CMDMSG_REFRESH:
                // The unread count is recomputed from the cached command messages each time rather
                // than taken from the event.
                int commonUnReadCount = ChatUtils.calculateCMDMsgUnRead(getActivity(), null);
                mMessageHeaderView.setHeaderDatas(event.msgBean, commonUnReadCount);
                break;
            case MessageEvent.TO_FLAG_MSG_HEADER_REFRESH:
                mMessageHeaderView.loadHeaderData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mainActivity.getMsgModular() != null) {
            // ListView positions include the header view, so the header count is subtracted; with
            // one header, tapping the first conversation gives position 1 and index 0.
            mainActivity.getMsgModular().onMsgUsersItemClick(position - lv_list.getHeaderViewsCount());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for the conversation rows; it keeps one holder type and passes each row its position
     * and the total count so the last row can draw its own bottom line.
     */
    private static class InsideListAdapter extends DataListAdapter<MessageUserBean> {

        private DisplayImageOptions options;

        public InsideListAdapter(Context context) {
            super(context);
            options = AppUiHelper.createAvatarOptions(AppTools.dip2px(context, 25.0F));
        }

        @Override
        public LinkedList<MessageUserBean> getDatas() {
            if (datas == null) {
                return new LinkedList<>();
            } else {
                return (LinkedList<MessageUserBean>) datas;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View myView = convertView;
            ViewHolder viewHolder = null;
            if (null == convertView) {
                viewHolder = new ViewHolder(context);
                myView = viewHolder.getConvertView();
                myView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) myView.getTag();
            }
            viewHolder.showData(getItem(position), options, position, getCount());
            return myView;
        }

        private static class ViewHolder extends g.api.tools.adapter.ViewHolder {

            private ImageView iv_header;
            private TextView tv_name;
            private TextView tv_message;
            private TextView tv_time;
            private BadgeView tv_un_read_count;

            private TextView tv_line_0;

            private TextView tv_line_1;

            public ViewHolder(Context context) {
                super(context);
                iv_header = (ImageView) findViewById(R.id.iv_header);
                tv_name = (TextView) findViewById(R.id.tv_name);
                tv_message = (TextView) findViewById(R.id.tv_message);
                tv_time = (TextView) findViewById(R.id.tv_time);
                tv_un_read_count = (BadgeView) findViewById(R.id.tv_un_read_count);
                tv_un_read_count.setBadgeBackgroundColor(context.getResources().getColor(R.color.c_red));
                tv_line_0 = (TextView) findViewById(R.id.tv_line_0);
                tv_line_1 = (TextView) findViewById(R.id.tv_line_1);
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.share_list_adapter_message;
            }

            /**
             * Row fields come from the conversation's last message; when there is none, the row
             * keeps whatever a recycled view last showed except for the bottom line.
             */
            public void showData(MessageUserBean model, DisplayImageOptions options, int position, int size) {
                MessageDataBean lastMsg = model.getMsg();
                if (lastMsg != null) {
                    // The badge shows only when there are unread messages and the last one is also
                    // unread; for example, unread count 3 with a last message marked read hides
                    // the badge.
                    if (model.getUnread_count() > 0 && !lastMsg.getIs_read()) {
                        tv_un_read_count.setVisibility(View.VISIBLE);
                        tv_un_read_count.setText("" + model.getUnread_count());
                        tv_un_read_count.show();
                    } else {
                        tv_un_read_count.hide();
                    }
                    tv_time.setText(AppTools.formatDate(model.getSendtime(), "HH:mm", "yyyy-MM-dd HH:mm"));
                    // The picture and name shown are always the other party's: the recipient's
                    // when the last message was sent by the current user, the sender's otherwise.
                    if (isDifferentTag(model.getAll_uid(), iv_header)) {
                        ImageLoader.getInstance().displayImage(lastMsg.getFromme() ? lastMsg.getTo_uheader() : lastMsg.getFrom_uheader(), iv_header, options);
                    }
                    tv_name.setText(lastMsg.getFromme() ? lastMsg.getTo_uname() : lastMsg.getFrom_uname());
                    tv_message.setText(lastMsg.getMsg());
                }
                // Only the last row shows tv_line_1; with 5 rows, position 4 shows it and
                // positions 0 to 3 hide it.
                tv_line_1.setVisibility(position != size - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
