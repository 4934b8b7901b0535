/*
 * Turns incoming and locally sent chat messages into database rows and keeps a per-conversation
 * row current. It also appends command messages to a cached list. Connector calls receive for hub
 * messages and receiveCMDMsg for commands. receiveLocal wraps an outgoing SendEvent in the same
 * message shape and passes it to receive. Both writing methods are synchronized on the instance,
 * so writes from the hub thread and from local sends never interleave.
 */
package com.veltarex.service.bg.schat.receive;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr._message.MessageUserBean;
import com.veltarex.appPlatform.dr.greendao.CMDMessageBeanDao;
import com.veltarex.appPlatform.dr.greendao.CMDMessageContentDao;
import com.veltarex.appPlatform.dr.greendao.CMDMessageExtendDao;
import com.veltarex.appPlatform.dr.greendao.MessageDataBeanDao;
import com.veltarex.appPlatform.dr.greendao.MessageUserBeanDao;
import com.veltarex.appPlatform.ui._message.MessageEvent;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.send.SendEvent;
import com.veltarex.service.util.DaoManager;

import de.greenrobot.event.EventBus;

import g.api.tools.ghttp.NullSafeUtils;
import g.api.tools.cache.SharedPrefs;

import java.util.Calendar;
import java.util.LinkedList;

public class Receiver {

    /**
     * Account whose messages are kept. When it is null, receive takes it from the first message it
     * handles.
     */
    private String my_uid;
    private MessageDataBeanDao daoMsg;
    private CMDMessageBeanDao cmdMsgBeanDao;
    private CMDMessageContentDao contentDao;
    private CMDMessageExtendDao extendDao;
    private MessageUserBeanDao daoUser;
    /**
     * Holds the serialized list of command messages under cache_key_cmd_msg.
     */
    private SharedPrefs mCache;

    /**
     * Every DAO comes from the same DaoManager session for ctx.
     */
    public Receiver(Context ctx, String my_uid) {
        this.my_uid = my_uid;
        daoMsg = DaoManager.getInstance(ctx).getSession().getMessageDataBeanDao();
        daoUser = DaoManager.getInstance(ctx).getSession().getMessageUserBeanDao();
        cmdMsgBeanDao = DaoManager.getInstance(ctx).getSession().getCMDMessageBeanDao();
        contentDao = DaoManager.getInstance(ctx).getSession().getCMDMessageContentDao();
        extendDao = DaoManager.getInstance(ctx).getSession().getCMDMessageExtendDao();
        mCache = SharedPrefs.get(ctx);
    }

    public void receiveLocal(SendEvent s) {
        if (s != null) {
            ReceiveBean.ImMsgBean msg = new ReceiveBean.ImMsgBean();
            msg.id = s.local_msg_id;
            msg.msg = s.msg;
            msg.msg_len = s.msg.length();
            msg.msg_type = s.msg_type;
            msg.system = false;
            // fromme true makes receive treat from as this account's side and store the row as
            // read.
            msg.fromme = true;
            // Seconds, matching the 10 * 60 gap check in receive.
            msg.sendtime = msg.readtime = Calendar.getInstance().getTimeInMillis() / 1000;
            ReceiveBean.MsgItemUser from = new ReceiveBean.MsgItemUser();
            ReceiveBean.MsgItemUser to = new ReceiveBean.MsgItemUser();
            from.uid = s.from_uid;
            from.uname = s.from_uname;
            from.uheader = s.from_uheader;
            to.uid = s.to_uid;
            to.uname = s.to_uname;
            to.uheader = s.to_uheader;
            msg.from = from;
            msg.to = to;
            // ext arrives as a JSON string and is parsed back into a tree, so msg_ext has the same
            // form as in a hub message.
            if (s.ext != null)
                msg.msg_ext = new Gson().fromJson(s.ext, JsonElement.class);
            receive(msg, true, s.is_local_send_fail);
        }
    }

    /**
     * is_local marks a call from receiveLocal. is_local_send_fail is honoured only together with
     * it.
     */
    public synchronized void receive(ReceiveBean.ImMsgBean msg, boolean is_local, boolean is_local_send_fail) {
        if (msg == null || (msg.fromme && msg.system)) {
            return;
        }

        // Example: with fromme false, from.uid a and to.uid b, my_uid is b and with_uid is a; with
        // fromme true the two swap.
        String my_uid = (!msg.fromme ? msg.to : msg.from).uid;
        String with_uid = (msg.fromme ? msg.to : msg.from).uid;
        String all_uid = ChatUtils.getAllUid(my_uid, with_uid);
        String my_id = ChatUtils.getMyId(my_uid, msg.id);

        // This local my_uid shadows the field. The first message fixes the field, and any later
        // message for a different account is dropped.
        if (this.my_uid == null) {
            this.my_uid = my_uid;
        }
        if (!my_uid.equals(this.my_uid))
            return;


        MessageDataBean message = new MessageDataBean();
        // 本地发的消息失败，清除本地消息
        if (is_local && is_local_send_fail) {
            ChatUtils.deleteMessageDataBeanFromDB(daoMsg, msg.id);
            // The deleted row is written again below, with this fail flag set.
            message.setIs_local_send_fail(true);
        }
        // A server copy of a message sent from this device names its local placeholder in msg_ext.
        // That row is deleted, and its id is kept in id_local only if the delete reports success.
        if (!is_local) {
            if (msg.msg_ext != null) {
                ReceiveBean.MsgItemExt extra = new Gson().fromJson(msg.msg_ext, ReceiveBean.MsgItemExt.class);
                if (extra != null && extra.android_local_msg_id != null) {
                    if (ChatUtils.deleteMessageDataBeanFromDB(daoMsg, extra.android_local_msg_id))
                        message.setId_local(extra.android_local_msg_id);
                }
            }
        }

        message.setMy_id(my_id);
        message.setId(msg.id);
        message.setAppid(msg.appid);
        message.setMsg(msg.msg);
        // A missing extension is stored as an empty string, not null.
        message.setMsg_ext(msg.msg_ext != null ? msg.msg_ext.toString() : "");
        message.setMsg_type(msg.msg_type);
        message.setSendtime(msg.sendtime);
        message.setReadtime(msg.readtime);
        message.setSystem(msg.system);
        message.setFromme(msg.fromme);
        message.setMsg_len(msg.msg_len);
        message.setMy_uid(my_uid);
        message.setWith_uid(with_uid);
        message.setFrom_uid(msg.from.uid);
        message.setFrom_uname(msg.from.uname);
        message.setFrom_unickename(msg.from.unickename);
        message.setFrom_uheader(msg.from.uheader);
        message.setTo_uid(msg.to.uid);
        message.setTo_uname(msg.to.uname);
        message.setTo_unickename(msg.to.unickename);
        message.setTo_uheader(msg.to.uheader);
        // The user's own messages are stored as read, and incoming ones as unread.
        message.setIs_read(msg.fromme);
        message.setIs_local(is_local);

        boolean user_new = false;
        // The conversation row is found by all_uid from ChatUtils. None found means a new row, and
        // its first message always shows the time.
        MessageUserBean user = ChatUtils.getMessageUserBeanFromDB(daoUser, all_uid);
        if (user == null) {
            user_new = true;
            user = new MessageUserBean();
            message.setIs_show_time(true);
        } else {
            // Example: a previous send time of 1000 and a new one of 1700 differ by 700, which is
            // over 600, so the time is shown. A new time of 1500 differs by only 500 and would
            // hide it.
            if (message.getSendtime() - user.getSendtime() > 10 * 60) {
                message.setIs_show_time(true);
            } else {
                message.setIs_show_time(false);
            }
        }

        // An own message resets the unread count to 0. An incoming one adds one to the stored
        // count, which NullSafeUtils unboxes from a possibly null Integer.
        user.setUnread_count(message.getIs_read() ? 0 : NullSafeUtils.unboxInteger(user.getUnread_count()) + 1);
        user.setMsg(message);
        user.setMy_uid(my_uid);
        user.setWith_uid(with_uid);
        user.setAll_uid(all_uid);
        user.setMy_id(my_id);
        // The next message's ten-minute check compares against this send time.
        user.setSendtime(msg.sendtime);


        // The message row is written first. The conversation row is then inserted if it is new, or
        // updated otherwise.
        DaoManager.insertRow(daoMsg, message);
        if (user_new)
            DaoManager.insertRow(daoUser, user);
        else
            DaoManager.updateRow(daoUser, user);


        // Listeners receive the updated conversation entry after both rows are written. It leaves
        // the session's cache, so the next message loads an entry of its own, not this one.
        daoUser.detach(user);
        EventBus.getDefault().post(user);
    }

    //CMD 指令消息
    public synchronized void receiveCMDMsg( ReceiveBean.CMDMsgBean cmdMsgBean ,long msgInterval) {
        if (cmdMsgBean != null) {
            // The whole list is read, extended and written back on every call. The cast expects
            // the stored object to be a LinkedList of CMDMsgBean.
            LinkedList<ReceiveBean.CMDMsgBean> list =
                    (LinkedList<ReceiveBean.CMDMsgBean>) mCache.getAsObject("cache_key_cmd_msg");
            if (list == null) list = new LinkedList<>();
            list.add(cmdMsgBean);
            mCache.put("cache_key_cmd_msg", list);
            if (cmdMsgBean.content != null) {
                ReceiveBean.CMDMsgExtendBean extendBean = cmdMsgBean.content.extend;
                if(extendBean!=null) {
                    if (!TextUtils.isEmpty(extendBean.func)) {
                        switch (extendBean.func) {
                            // Example: a gap of 3000 ms posts nothing, while 6000 ms posts event
                            // code 11 with no payload.
                            case ReceiveBean.MsgItemExt.FUNC_TODO:
                                // 距上一条指令超过5秒才通知待办数量变化
                                if (msgInterval > 5000) {
                                    EventBus.getDefault().post(new MessageEvent(11, null, null));
                                }
                                break;
                            // Every other func value is only cached.
                            default:
                                break;
                        }
                    }
                }

            }
        }
    }
}
