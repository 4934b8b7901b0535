/*
 * Shows a one-to-one chat with the user named in the launching intent. onCreate reads both parties
 * and the optional sell-score and goods/order extras, then setup wires the title bar,
 * pull-to-refresh list and bottom input box and loads the first page from the local message
 * database. Older history is paged in twenty rows at a time by getDatas, and each pull prepends
 * one page. Outgoing text becomes a SendEvent posted on the default EventBus. Incoming messages
 * and send results arrive as MessageUserBean events on the main thread and update the list in
 * place. Tapping a still-local message opens a resend/delete dialog whose choice reaches
 * onListItemSelected through the shared selectMsgData field.
 */
package com.veltarex.appPlatform.ui._message;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr._message.MessageUserBean;
import com.veltarex.appPlatform.dr.greendao.MessageDataBeanDao;
import com.veltarex.appPlatform.dr.greendao.MessageUserBeanDao;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.BottomInputView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.sdl.fragment.ListDialogFragment;
import com.veltarex.sdl.listener.OnListItemSelectedListener;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.send.SendCallBack;
import com.veltarex.service.bg.schat.send.SendEvent;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr.bean.ExtendedParameterListBean;
import com.veltarex.service.util.DaoManager;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import api.app.AbsBaseActivity;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.ghttp.NullSafeUtils;
import g.api.tools.ghttp.RequestParams;
import g.api.tools.cache.SharedPrefs;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.LinkedList;
import java.util.List;

public class MessageChatActivity extends AbsBaseActivity
        implements AdapterView.OnItemClickListener, OnListItemSelectedListener {

    public static final String FROM_MEASSAGE_CHAT = "from_meassage_chat";

    private Handler handler;

    private MyPTRRefreshLayout refreshLayout;
    /**
     * The last page loaded from the database. It starts at 0 and is incremented before each query,
     * so the first query asks for page 1.
     */
    private int mListPageIndex = 0;
    /**
     * Set false once a query returns nothing and never set back, after which every pull only shows
     * the no-more-records toast.
     */
    private boolean mHasMoreData = true;
    private ListView lv_list;
    private MessageChatListAdapter adapter;
    private BottomInputView m_input_v;

    private MessageDataBeanDao daoMsg;
    private MessageUserBeanDao daoUser;

    private String with_uid, with_uname, with_uheader;
    private String my_uid, my_uname, my_uheader;
    private String func;
    private String goodsid;
    private String orderid;
    private String sell_score_price;
    private String sell_score_count;
    private String sell_score_user_image_path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_activity_message_chat);

        // Registering here and unregistering in onDestroy bound the span in which
        // onEventMainThread receives MessageUserBean events.
        EventBus.getDefault().register(this);

        handler = new Handler();

        daoMsg = DaoManager.getInstance(this).getSession()
                .getMessageDataBeanDao();

        daoUser = DaoManager.getInstance(this).getSession()
                .getMessageUserBeanDao();

        Intent intent = getIntent();
        if (intent != null) {
            with_uid = intent.getStringExtra("USER_ID");
            with_uname = intent.getStringExtra("USER_NICKNAME");
            with_uheader = intent.getStringExtra("USER_HEADER");

            sell_score_price = intent.getStringExtra("sell_score_price");
            sell_score_count = intent.getStringExtra("sell_score_count");


            // The current user's id, name and avatar fill the sender side of every SendEvent, and
            // my_uid filters the database paging.
            LoginResultBean lrb = ServiceUtil
                    .getLoginResult(MessageChatActivity.this);
            my_uid = lrb.uid;
            my_uname = lrb.uname;
            my_uheader = lrb.header;

            func = intent.getStringExtra("FUNC");

            // Goods and order ids are read only when a FUNC extra is present; otherwise they stay
            // null.
            if (func != null) {
                goodsid = intent.getStringExtra("GOODS_ID");
                orderid = intent.getStringExtra("ORDER_ID");
            }

        } else {
            finish();
        }

        setup();

    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Dropping queued runnables keeps a getDatas posted by onRefresh from running after
            // the views are gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsHelper.startActivityPage(this);

        // The chat connection is requested again on each resume, but only for a logged-in user.
        if (ServiceUtil.isLoggedIn(this)) {
            ChatUtils.connChatService(this, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalyticsHelper.endActivityPage(this);
    }

    private void setup() {

        TextView tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText(with_uname);

        findViewById(R.id.iv_top_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        m_input_v.hideKeyBoard(true);
                        finish();
                    }
                });

        refreshLayout = (MyPTRRefreshLayout) findViewById(R.id.ptr_refresh);
        AppUiHelper.setupRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down goes through onRefresh, which posts getDatas to the handler instead
                // of loading inline.
                onRefresh(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Refresh is allowed only when the list itself is scrolled to its top, so pulling
                // down reaches back for older messages.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_list,
                        header);
            }
        });

        m_input_v = (BottomInputView) findViewById(R.id.m_input_v);
        ExtendedParameterListBean.ResultBean info = (ExtendedParameterListBean.ResultBean) SharedPrefs.get(
                MessageChatActivity.this).getAsObject(
                "extended_param_notreplymsguids");
        // If the partner's id is in the cached notreplymsguids list, the input starts with its
        // state hidden and the hide button shown. A missing cache entry takes the else branch.
        if (info != null && info.notreplymsguids != null
                && info.notreplymsguids.contains(with_uid)) {
            m_input_v.setStateVisible(false);
            m_input_v.showHideButton(true);
        } else {
            m_input_v.setStateVisible(true);
            m_input_v.showHideButton(false);
        }
        m_input_v.attachRootView(findViewById(R.id.rl_outside));
        m_input_v.setSendText("发送");
        m_input_v.setMaxLength(250);
        m_input_v.setTextSendListener(new BottomInputView.TextSendListener() {
            @Override
            public void onTextSend(String text, Object obj) {
                // Whitespace-only input is rejected with a toast, and the box is cleared.
                if (TextUtils.isEmpty(text.toString().trim())) {
                    AppTools.showToast(MessageChatActivity.this,
                            "请输入内容");
                    m_input_v.getEdittext().setText("");
                    return;
                }

                // Without network the text stays in the box so the user can retry.
                if (NetworkUtils.isNetworkAvailable(MessageChatActivity.this)) {
                    sendNewMessage(text);
                    m_input_v.getEdittext().setText("");

                } else {
                    AppTools.showToast(MessageChatActivity.this,
                            "网络繁忙，请稍后再试");
                }
            }
        });

        lv_list = (ListView) findViewById(R.id.lv_list);
        // The divider footer is added as non-selectable, so taps on it are not treated as list
        // items.
        lv_list.addFooterView(AppUiHelper.createDividerView(
                MessageChatActivity.this,
                0xffeeeeee,
                (int) getResources().getDimension(R.dimen.d_modular),
                false,
                false), null, false);
        lv_list.setSelector(new ColorDrawable(0));
        lv_list.setStackFromBottom(false);
        // Normal transcript mode makes the list follow rows appended at the end only while it is
        // already scrolled to the bottom.
        lv_list.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        lv_list.setOnItemClickListener(this);

        adapter = new MessageChatListAdapter(MessageChatActivity.this);
        // Starts with an empty LinkedList so that getDatas can prepend pages and event handling
        // can addLast.
        adapter.setDatas(new LinkedList<MessageDataBean>());
        lv_list.setAdapter(adapter);

        getDatas();
    }

    private void sendNewMessage(String msg) {
        SendEvent e = new SendEvent(my_uid, my_uname, my_uheader, with_uid,
                with_uname, with_uheader, sell_score_price, sell_score_count);
        e.msg = msg;
        e.msg_type = "text";
        // A fresh local id is taken for every send, including resends from the item dialog, and it
        // is also copied into ext.
        e.local_msg_id = ChatUtils.getLocalMsgId();
        e.sendMsgCallBack = new SendCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean isSuccess,
                                 boolean isUidError, String failReason) {
                // Only failures produce feedback here. A uid error additionally sends the user to
                // the login screen.
                if (!isSuccess) {
                    AppTools.showToast(MessageChatActivity.this,
                            failReason);

                    if (isUidError) {
                        ServiceUtil.startLogin(MessageChatActivity.this);
                    }
                }
            }
        };

        RequestParams ext = new RequestParams();
        ext.put("android_local_msg_id", e.local_msg_id);
        e.ext = ext.toString();

        // This method only posts the event; the sending itself happens in whichever subscriber
        // handles SendEvent.
        EventBus.getDefault().post(e);
    }

    @Override
    public void onRefresh(boolean isIgnoreReload, boolean isManClick,
                          int... opreation) {
        // The load is deferred through the handler and is skipped if the activity is already
        // finishing when it runs.
        if (ServiceUtil.isLoggedIn(this)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        getDatas();
                    }
                }
            });
        }
    }

    private void getDatas() {
        if (!mHasMoreData) {
            AppTools.showToast(this, "已经没有更多的消息记录");

        } else {
            // For example, the third pull raises the index to 3 and asks for page 3, at 20
            // messages per page, between my_uid and with_uid.
            mListPageIndex++;

            List<MessageDataBean> mdb_list;
            mdb_list = ChatUtils.getShowMessageDatasFromDB(daoMsg,
                    mListPageIndex, 20,
                    my_uid, with_uid);

            if (mdb_list == null || mdb_list.size() == 0) {
                mHasMoreData = false;
                // An empty first page means an empty conversation, which needs no toast.
                if (mListPageIndex != 1) {
                    AppTools.showToast(this, "已经没有更多的消息记录");
                }

            } else {
                // Older pages go to the front, and selecting index size-1 keeps the view on the
                // last row of the page just added. For example, prepending 20 rows selects
                // position 19, the row just above what was shown before.
                adapter.getDatas().addAll(0, mdb_list);
                lv_list.setSelection(mdb_list.size() - 1);
                adapter.notifyDataSetInvalidated();
            }
        }

        // Runs on every path, so the pull-to-refresh header always closes, even when nothing new
        // was loaded.
        refreshLayout.setResultState(100);
        refreshLayout.refreshComplete();
    }

    /**
     * EventBus calls this on the main thread for each posted MessageUserBean. Events for other
     * partners, or events carrying no message, are ignored.
     */
    public void onEventMainThread(MessageUserBean mub) {
        if (mub != null && mub.getAll_uid() != null) {
            if (mub.getWith_uid().equals(with_uid)) {
                MessageDataBean mdb = mub.getMsg();
                if (mdb != null) {
                    // The message is marked read before the list changes, since this conversation
                    // is on screen.
                    ChatUtils.signRead(mub, daoUser, mdb, daoMsg);

                    LinkedList<MessageDataBean> datas = adapter.getDatas();

                    if (NullSafeUtils.unboxBoolean(mdb.getFromme())) {
                        // A message from me that is still flagged local is either a result for a
                        // row already shown, which is then marked as failed, or a new local row
                        // appended at the end.
                        if (NullSafeUtils.unboxBoolean(mdb.getIs_local())) {
                            // 1.本地发送消息更新结果
                            boolean isNewData = true;
                            for (MessageDataBean data : datas) {
                                if (NullSafeUtils.unboxBoolean(data.getIs_local())
                                        && mdb.getId().equals(data.getId())) {// 本地消息
                                    data.setIs_local_send_fail(true);
                                    isNewData = false;
                                    break;
                                }
                            }
                            if (isNewData) {
                                datas.addLast(mdb);
                            }

                        } else {
                            // 2.本地发送消息成功,清除本地标志
                            for (MessageDataBean data : datas) {
                                if (NullSafeUtils.unboxBoolean(data.getIs_local())
                                        && mdb.getId_local().equals(
                                        data.getId())) {
                                    data.setIs_local(false);// 去掉发送状态标志
                                    break;
                                }
                            }
                        }

                    } else {
                        // 3.其他人发自己消息
                        datas.addLast(mdb);
                    }

                    adapter.notifyDataSetChanged();
                    // The unread count is zeroed and a MessageEvent with code 10 is reposted so
                    // other subscribers see the conversation as read.
                    mub.setUnread_count(0);
                    EventBus.getDefault().post(
                            new MessageEvent(10,
                                    mub, null));
                }
            }
        }
    }

    // === item click ====
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header views are subtracted to turn the list position into an adapter index. Only rows
        // still flagged local open the dialog.
        int adapter_position = position - lv_list.getHeaderViewsCount();
        MessageDataBean mb = adapter.getItem(adapter_position);
        if (mb != null && NullSafeUtils.unboxBoolean(mb.getIs_local())) {
            showMessageItemDialog(adapter_position, mb);
        }
    }

    private MessageDataBean selectMsgData;

    /**
     * The adapter index doubles as the dialog's request code, and selectMsgData holds the row
     * until onListItemSelected runs.
     */
    private synchronized void showMessageItemDialog(int position,
                                                    MessageDataBean mb) {
        selectMsgData = mb;

        String title = mb.getMsg();
        // Messages of six or more characters are cut to their first five plus an ellipsis; for
        // example, abcdefg becomes abcde...
        if (title.length() >= 6) {
            title = mb.getMsg().substring(0, 5) + "...";
        }

        ListDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setTitle(title)
                .setItems(new String[] { "重新发送", "删除消息" })
                .setRequestCode(position)
                .show();
    }

    @Override
    public void onListItemSelected(CharSequence text, int which,
                                   int position) {
        // A null selection means no dialog row is pending, such as a repeated callback after the
        // field was cleared.
        if (selectMsgData == null) {
            return;
        }

        // Choice 0 resends the text as a new message and then falls through to case 1, so the
        // original row is removed either way.
        switch (which) {
            case 0:
                sendNewMessage(selectMsgData.getMsg());
                // 不管成功与否，都要删除原来的

            case 1:
                // The row is removed from the adapter first and then from the database by its id.
                adapter.getDatas().remove(selectMsgData);
                adapter.notifyDataSetInvalidated();

                ChatUtils.deleteMessageDataBeanFromDB(daoMsg,
                        selectMsgData.getId());
                break;
        }

        // Cleared so that a later callback cannot act on the same message again.
        selectMsgData = null;
    }
}
