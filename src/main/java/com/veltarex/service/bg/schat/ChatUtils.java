/*
 * Static helpers for the chat feature: debug-only logging, building conversation keys and local
 * message ids, greenDAO lookups and deletes for messages, conversations and command messages, read
 * marking, a one-slot push payload cache in SharedPrefs, and an unread count for command messages.
 * Database methods either take DAOs or fetch them from DaoManager. Lookups use unique(), which
 * expects at most one matching row and returns null when none matches.
 */
package com.veltarex.service.bg.schat;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.veltarex.appPlatform.dr._message.CMDMessageBean;
import com.veltarex.appPlatform.dr._message.CMDMessageContent;
import com.veltarex.appPlatform.dr._message.CMDMessageExtend;
import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr._message.MessageUserBean;
import com.veltarex.appPlatform.dr.greendao.CMDMessageBeanDao;
import com.veltarex.appPlatform.dr.greendao.CMDMessageContentDao;
import com.veltarex.appPlatform.dr.greendao.CMDMessageExtendDao;
import com.veltarex.appPlatform.dr.greendao.MessageDataBeanDao;
import com.veltarex.appPlatform.dr.greendao.MessageUserBeanDao;
import com.veltarex.service.bg.schat.conn.ConnEvent;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.bg.schat.send.SendEvent;
import com.veltarex.service.util.DaoManager;

import de.greenrobot.event.EventBus;

import api.app.AbsBaseApplication;
import g.api.tools.AppTools;
import g.api.tools.cache.SharedPrefs;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatUtils {

    public static void LogSendData(SendEvent event) {
        if (event == null) return;
        // Nothing is logged unless AbsBaseApplication.debuggable is set.
        if (AbsBaseApplication.debuggable) Logger.d("msg-send->>>>>" + event.to_uid + "," + event.msg_type + "," + event.msg + " ############");
    }

    public static void LogSendCallBackData(String callback) {
        if (AbsBaseApplication.debuggable && callback != null) {
            // Carriage returns, newlines and every space are removed so a payload logs on one
            // line; spaces inside values are lost as well.
            Logger.d("msg-send-callback->>>>" + callback.replaceAll("\\r", "").replaceAll("\\n", "").replaceAll(" ", ""));
        }
    }

    public static void LogReceiveData(String msg) {
        if (AbsBaseApplication.debuggable && msg != null) {
            Logger.d("msg-receive->>>>" + msg.replaceAll("\\r", "").replaceAll("\\n", "").replaceAll(" ", ""));
        }
    }

    public static void LogError(Exception e) {
        if (AbsBaseApplication.debuggable) Logger.d("msg-error->>>>" + e.toString());
    }

    public static void LogReceiveError(String err) {
        if (AbsBaseApplication.debuggable) Logger.d("msg-receive-error->>>>" + err);
    }

    public static void Log(String msg) {
        if (AbsBaseApplication.debuggable) Logger.d("msg-log->>>>" + msg);
    }

    /***
     * 组合两个uid
     *
     * @param from_uid 自己的uid
     * @param with_uid 对方的uid
     */
    public static String getAllUid(String from_uid, String with_uid) {
        // Example: my uid "a" and other uid "b" give "a#b". Order matters, so "b#a" is a different
        // conversation key.
        return from_uid + "#" + with_uid;
    }

    /***
     * 组合两个用户的uid
     *
     * @param my_uid    自己的uid
     * @param with_uid  对方的uid
     */
    public static String getMyId(String my_uid, String with_uid) {
        // Uses "$" as the separator instead of "#", so for uids without these characters this key
        // differs from the getAllUid key for the same pair.
        return my_uid + "$" + with_uid;
    }

    /***
     * 生成本地唯一消息id
     */
    public static String getLocalMsgId() {
        Calendar c = Calendar.getInstance();
        // The id is the local time to the second, then "%" and the millisecond part. 123 ms gives
        // the suffix %123, while 5 ms gives %5 with no padding. Two calls in the same millisecond
        // return the same id.
        return AppTools.formatDate(c, "yyyyMMddHHmmss") + "%" + (c.getTimeInMillis() % 1000);
    }

    /***
     * 从数据库中获取某一会话数据
     */
    public static MessageUserBean getMessageUserBeanFromDB(MessageUserBeanDao dao, String all_uid) {
        return dao.queryBuilder()
                .where(MessageUserBeanDao.Properties.All_uid.eq(all_uid)).unique();
    }

    /***
     * 从数据库中获取某一条消息数据
     */
    public static MessageDataBean getMessageDataBeanFromDB(MessageDataBeanDao dao, String id) {
        return dao.queryBuilder()
                .where(MessageDataBeanDao.Properties.Id.eq(id)).unique();
    }

    /***
     * 从数据库中获取某一命令消息数据
     */
    public static CMDMessageBean getCMDMessageBeanFromDB(CMDMessageBeanDao dao, String mid) {
        return dao.queryBuilder()
                .where(CMDMessageBeanDao.Properties.Id.eq(mid)).unique();
    }

    /***
     * 从数据库中获取某一命令消息内容数据
     */
    public static CMDMessageContent getCMDMessageContentFromDB(CMDMessageContentDao dao, String cid) {
        return dao.queryBuilder()
                .where(CMDMessageContentDao.Properties.Id.eq(cid)).unique();
    }

    /***
     * 从数据库中获取某一命令消息附加内容数据
     */
    public static CMDMessageExtend getCMDMessageExtendFromDB(CMDMessageExtendDao dao, String biz_id) {
        return dao.queryBuilder()
                .where(CMDMessageExtendDao.Properties.Bizid.eq(biz_id)).unique();
    }

    /***
     * 删除某一命令消息
     */
    public static boolean deleteCMDMessageBeanFromDB(Context context, String mid) {
        // When the message exists, its content row is deleted first if present, then the message
        // row. Returns false and deletes nothing when mid matches no message.
        CMDMessageBeanDao dao = DaoManager.getInstance(context).getSession().getCMDMessageBeanDao();
        CMDMessageBean bean = ChatUtils.getCMDMessageBeanFromDB(dao, mid);
        if (bean != null) {
            String cid = bean.getContentId();
            CMDMessageContentDao daoContent = DaoManager.getInstance(context).getSession().getCMDMessageContentDao();
            CMDMessageContent content = ChatUtils.getCMDMessageContentFromDB(daoContent, cid);
            if (content != null) DaoManager.deleteRow(daoContent, content);
            DaoManager.deleteRow(dao, bean);
            return true;
        }
        return false;
    }

    /***
     * 删除某一消息
     */
    public static boolean deleteMessageDataBeanFromDB(MessageDataBeanDao dao, String id) {
        MessageDataBean bean = ChatUtils.getMessageDataBeanFromDB(dao, id);
        if (bean != null) {
            DaoManager.deleteRow(dao, bean);
            return true;
        }
        return false;
    }

    /***
     * 删除某一会话
     */
    public static boolean deleteMessageUserBeanFromDB(MessageUserBeanDao dao, String all_uid) {
        MessageUserBean bean = ChatUtils.getMessageUserBeanFromDB(dao, all_uid);
        if (bean != null) {
            DaoManager.deleteRow(dao, bean);
            return true;
        }
        return false;
    }

    /***
     * 某一会话的某一页展示消息
     */
    public static List<MessageDataBean> getShowMessageDatasFromDB(MessageDataBeanDao dao, int page_index,
                                                                  int count_index, String from_uid, String with_uid) {
        // Returns null, not an empty list, when either uid is empty.
        if (AppTools.isEmpty(from_uid) || AppTools.isEmpty(with_uid))
            return null;
        QueryBuilder<MessageDataBean> builder = dao.queryBuilder();
        // The empty WhereCondition arrays only fill the varargs parameter.
        builder.where(MessageDataBeanDao.Properties.My_uid.eq(from_uid), new WhereCondition[]{});
        builder.where(MessageDataBeanDao.Properties.With_uid.eq(with_uid), new WhereCondition[]{});
        builder.orderDesc(new Property[]{MessageDataBeanDao.Properties.Sendtime});
        // Within one second the later stored row comes first, as the list is shown reversed.
        builder.orderRaw("rowid DESC");
        // page_index is 1-based: with count_index 20, page 1 covers rows 0–19 and page 2 covers
        // rows 20–39, newest first.
        builder.offset((page_index - 1) * count_index);
        builder.limit(count_index);
        return AppTools.toList(builder.build());
    }

    /***
     * 对某一消息执行"已读"标记
     */
    public static void signRead(MessageUserBean user_bean, MessageUserBeanDao user_dao,
                                MessageDataBean bean, MessageDataBeanDao dao) {
        if (bean != null) {
            if (user_bean == null) {
                // The conversation is looked up under the key Receiver stores it with (my_uid,
                // with_uid) when none is passed in.
                user_bean = ChatUtils.getMessageUserBeanFromDB(user_dao, ChatUtils.getAllUid(bean.getMy_uid(), bean.getWith_uid()));
            }
            // A missing conversation is skipped and the message is still marked read. The
            // conversation's whole unread count is reset to 0, not lowered by one.
            if (user_bean != null) {
                user_bean.setUnread_count(0);
                DaoManager.updateRow(user_dao, user_bean);
            }
            //标记消息为"已读"
            bean.setIs_read(true);
            DaoManager.updateRow(dao, bean);
        }
    }

    /***
     * 对某一命令消息执行"已读"标记
     */
    public static void signCMDMsgRead(CMDMessageContent content, CMDMessageContentDao dao, String cid) {
        // A passed content object is used as is; cid is only looked up when content is null.
        if (content == null) {
            content = ChatUtils.getCMDMessageContentFromDB(dao, cid);
        }
        //标记消息为"已读"
        content.setIsread(true);
        DaoManager.updateRow(dao, content);
    }

    /***
     * 保存推送数据
     */
    public static void savePushData(Context context, ReceiveBean.MsgItemExt ext) {
        if (context == null || ext == null) return;
        // Only one push payload is held, since every save uses the same key and replaces the
        // previous one.
        SharedPrefs.get(context).put(ChatConstant.PUSH_CACHE_DATA, ext, 60);
    }

    /***
     * 取出推送数据
     */
    public static ReceiveBean.MsgItemExt getPushData(Context context) {
        if (context == null) return null;
        // The stored object is cast back to MsgItemExt, the type savePushData stores.
        return (ReceiveBean.MsgItemExt) SharedPrefs.get(context).getAsObject(ChatConstant.PUSH_CACHE_DATA);
    }

    /***
     * 移除推送数据
     */
    public static void removePushData(Context context) {
        if (context == null) return;
        SharedPrefs.get(context).remove(ChatConstant.PUSH_CACHE_DATA);
    }

    /***
     * 通过连接事件通知ChatService连接或断开
     */
    public static void connChatService(Context context, boolean isConnect) {
        // The event reaches ChatService's onEvent only while the service exists and is registered
        // with the default EventBus; posting it does not start the service.
        EventBus.getDefault().post(new ConnEvent(isConnect));
    }

    /***
     * 计算命令消息的未读消息数
     */
    public static int calculateCMDMsgUnRead(Context context, LinkedList<ReceiveBean.CMDMsgBean> msgList) {
        // When no list is passed, the cached list under "cache_key_cmd_msg" is counted instead, or
        // an empty list when nothing is cached.
        if (msgList == null || msgList.size() == 0) {
            LinkedList<ReceiveBean.CMDMsgBean> localMsgList = (LinkedList<ReceiveBean.CMDMsgBean>) SharedPrefs.get(context).getAsObject("cache_key_cmd_msg");
            msgList = localMsgList == null ? new LinkedList<ReceiveBean.CMDMsgBean>() : localMsgList;
        }

        int cmdUnReadCount = 0;
        if (msgList != null && msgList.size() != 0) {
            for (ReceiveBean.CMDMsgBean item : msgList) {
                // Example: three items of which one has isClickedLook true give an unread count of
                // 2.
                if (!item.isClickedLook) {
                    cmdUnReadCount++;
                }
            }
        }
        return cmdUnReadCount;
    }
}
