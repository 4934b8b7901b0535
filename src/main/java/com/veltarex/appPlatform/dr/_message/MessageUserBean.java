/*
 * Holds a record for my_uid and with_uid with all_uid, an unread count, a send time and my_id, and
 * links through my_id to a MessageDataBean. Once __setDaoSession attaches it, getMsg loads that
 * message lazily and caches it against the key used. delete, refresh and update forward to the
 * entity's own DAO, and all four throw DaoException while the bean is detached.
 */
package com.veltarex.appPlatform.dr._message;

import com.veltarex.appPlatform.dr.greendao.DaoSession;
import com.veltarex.appPlatform.dr.greendao.MessageDataBeanDao;
import com.veltarex.appPlatform.dr.greendao.MessageUserBeanDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

public class MessageUserBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String my_uid;
    private String with_uid;
    private String all_uid;
    private int unread_count;
    private long sendtime;
    private String my_id;
    private MessageDataBean msg;
    /**
     * Java serialization drops the transient fields, so a deserialized copy is detached. Because
     * msg__resolvedKey is then null, its first getMsg throws DaoException instead of returning the
     * serialized msg.
     */
    private transient DaoSession daoSession;
    private transient MessageUserBeanDao myDao;
    private transient String msg__resolvedKey;

    public MessageUserBean(String my_uid, String with_uid, String all_uid, int unread_count, long sendtime, String my_id) {
        this.my_uid = my_uid;
        this.with_uid = with_uid;
        this.all_uid = all_uid;
        this.unread_count = unread_count;
        this.sendtime = sendtime;
        this.my_id = my_id;
    }

    public MessageUserBean() {

    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public String getWith_uid() {
        return with_uid;
    }

    public void setWith_uid(String with_uid) {
        this.with_uid = with_uid;
    }

    public String getAll_uid() {
        return all_uid;
    }

    public void setAll_uid(String all_uid) {
        this.all_uid = all_uid;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    /** To-one relationship, resolved on first access. */
    public MessageDataBean getMsg() {
        String __key = this.my_id;
        // This compares references, not text: a my_id with equal content held in a different
        // String object triggers a reload, and a null resolved key always does. Example: after
        // setMsg(m) with m.my_id "a", both fields hold the same object, so getMsg returns m
        // without touching the DAO.
        if (msg__resolvedKey == null || msg__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageDataBeanDao targetDao = daoSession.getMessageDataBeanDao();
            // The load runs outside the lock. If it yields null, msg becomes null but the key is
            // still recorded, so later calls with the same my_id return null without loading
            // again.
            MessageDataBean msgNew = targetDao.load(__key);
            // The lock keeps msg and msg__resolvedKey changing together, matching setMsg.
            synchronized (this) {
                msg = msgNew;
                msg__resolvedKey = __key;
            }
        }
        return msg;
    }

    public void setMsg(MessageDataBean msg) {
        synchronized (this) {
            this.msg = msg;
            // setMsg also changes the key: a null msg clears my_id, and a later setMy_id with
            // another value makes the next getMsg reload by that value.
            my_id = msg == null ? null : msg.getMy_id();
            msg__resolvedKey = my_id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches delete, refresh and update.
        myDao = daoSession != null ? daoSession.getMessageUserBeanDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
