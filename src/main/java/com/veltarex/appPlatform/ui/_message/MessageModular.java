package com.veltarex.appPlatform.ui._message;

import android.content.Context;
import android.content.Intent;

import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr._message.MessageUserBean;
import com.veltarex.appPlatform.dr.greendao.MessageDataBeanDao;
import com.veltarex.appPlatform.dr.greendao.MessageUserBeanDao;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.util.DaoManager;

import de.greenrobot.event.EventBus;

import g.api.views.textview.BadgeView;

import java.util.LinkedList;

/**
 * The logged-in user's conversation list (newest first, read from the chat tables), its unread
 * count on the Messages tab, and the way into a chat: a row click, or a ToMsgEvent posted by
 * AppUiHelper.sendMessageEvent.
 */
public class MessageModular {
    private Context context;
    private final String myUid;
    private final MessageUserBeanDao daoUser;
    private final MessageDataBeanDao daoMsg;
    private final LinkedList<MessageUserBean> userDatas;
    private BadgeView unReadBadge;

    public MessageModular(Context context, String myUid) {
        this.context = context;
        this.myUid = myUid;
        daoUser = DaoManager.getInstance(context).getSession().getMessageUserBeanDao();
        daoMsg = DaoManager.getInstance(context).getSession().getMessageDataBeanDao();
        // Only this user's rows are loaded, newest first. They are copied into a LinkedList so
        // addFirst and remove change this module's list, not the query result.
        userDatas = new LinkedList<>(daoUser.queryDeep("WHERE T.\"MY_UID\"=? ORDER BY T.\"SENDTIME\" DESC", myUid));
        // Registered on construction. recycle must be called to unregister, or EventBus keeps this
        // module reachable and still opening chats.
        EventBus.getDefault().register(this);
    }

    /** The module's own list; the message tab shows it as it is. */
    public LinkedList<MessageUserBean> getMessageUserDatas() {
        return userDatas;
    }

    /** Chat messages unread in all conversations plus command messages not yet looked at. */
    public void showMessageUnReadCount(BadgeView badge) {
        unReadBadge = badge;
        // The badge is remembered even when null. After recycle the null context makes every
        // refresh a no-op.
        if (badge == null || context == null) return;
        int count = ChatUtils.calculateCMDMsgUnRead(context, null);
        for (MessageUserBean user : userDatas) {
            count += user.getUnread_count();
        }
        badge.setText(String.valueOf(count));
        badge.showBadge(count > 0);
    }

    /** A conversation changed (new message sent or received): it moves to the top. */
    public void receiveNewMsgFromUIEvent(MessageUserBean user) {
        // Updates for another user's conversations are ignored.
        if (user == null || !myUid.equals(user.getMy_uid())) return;
        // Matched by all_uid. The break matters: going on iterating after remove would throw
        // ConcurrentModificationException.
        for (MessageUserBean item : userDatas) {
            if (item.getAll_uid().equals(user.getAll_uid())) {
                userDatas.remove(item);
                break;
            }
        }
        // Added at the top even if it was not in the list before.
        userDatas.addFirst(user);
        // Only the list is told to refresh; the badge count is not recomputed here.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TO_FLAG_USERLIST_NOTIFY, null, null));
    }

    public void receiveCMDMsgFromPush(ReceiveBean.CMDMsgBean msgBean) {
        EventBus.getDefault().post(new MessageEvent(MessageEvent.TO_FLAG_CMDMSG_REFRESH, null, msgBean));
        showMessageUnReadCount(unReadBadge);
    }

    public boolean deleteUser(MessageUserBean user) {
        // The list entry is removed only when the database delete succeeds.
        boolean deleted = ChatUtils.deleteMessageUserBeanFromDB(daoUser, user.getAll_uid());
        if (deleted) {
            userDatas.remove(user);
            showMessageUnReadCount(unReadBadge);
        }
        return deleted;
    }

    /** Marks the conversation read and opens its chat. */
    public void onMsgUsersItemClick(int dataIndex) {
        // An out-of-range index is ignored.
        if (dataIndex < 0 || dataIndex >= userDatas.size()) return;
        MessageUserBean user = userDatas.get(dataIndex);
        MessageDataBean msg = user.getMsg();
        // Marked read before the recount, so the badge drops at once.
        ChatUtils.signRead(user, daoUser, msg, daoMsg);
        showMessageUnReadCount(unReadBadge);
        // Name and avatar are the other party's: the recipient when this user sent the last
        // message, the sender otherwise. They are null when there is no message.
        String name = msg == null ? null : msg.getFromme() ? msg.getTo_uname() : msg.getFrom_uname();
        String header = msg == null ? null : msg.getFromme() ? msg.getTo_uheader() : msg.getFrom_uheader();
        openChat(context, new ToMsgEvent(user.getWith_uid(), name, header, null, null, null, null, null));
    }

    /**
     * EventBus delivers this on the main thread, keyed by the method name, so renaming it stops
     * delivery.
     */
    public void onEventMainThread(ToMsgEvent event) {
        openChat(context, event);
    }

    /** Opens the chat the event names; AppUiHelper does so itself when no module is there. */
    public static void openChat(Context context, ToMsgEvent event) {
        // After recycle the context is null and nothing opens.
        if (context == null) return;
        Intent intent = new Intent(context, MessageChatActivity.class);
        intent.putExtra("USER_ID", event.to_uid);
        intent.putExtra("USER_NICKNAME", event.to_nickname);
        intent.putExtra("USER_HEADER", event.to_header);
        intent.putExtra("FUNC", event.func);
        intent.putExtra("GOODS_ID", event.goods_id);
        intent.putExtra("ORDER_ID", event.order_id);
        // These key names are MessageChatActivity's extras; renaming one here alone breaks the
        // hand-over.
        intent.putExtra("sell_score_price", event.sell_score_price);
        intent.putExtra("sell_score_count", event.sell_score_count);
        context.startActivity(intent);
    }

    public void recycle() {
        // Unregistered first, so no event arrives while the module is being cleared.
        EventBus.getDefault().unregister(this);
        userDatas.clear();
        unReadBadge = null;
        context = null;
    }

    /** Asks the module to open the chat with to_uid; the values are MessageChatActivity's extras. */
    public static class ToMsgEvent {
        public String to_uid;
        public String to_nickname;
        public String to_header;
        public String func;
        public String goods_id;
        public String order_id;
        public String sell_score_price;
        public String sell_score_count;

        public ToMsgEvent(String to_uid, String to_nickname, String to_header, String func, String goods_id,
                          String order_id, String sell_score_price, String sell_score_count) {
            this.to_uid = to_uid;
            this.to_nickname = to_nickname;
            this.to_header = to_header;
            this.func = func;
            this.goods_id = goods_id;
            this.order_id = order_id;
            this.sell_score_price = sell_score_price;
            this.sell_score_count = sell_score_count;
        }
    }
}
