/*
 * Stores one message: sender (from_*) and receiver (to_*) fields, my_uid, my_id and with_uid,
 * content and type strings, send and read times, and flags for read, system, fromme, time display,
 * local origin and local send failure. The all-arguments constructor copies each value as given,
 * and every getter and setter reads or writes exactly one field. No field is derived from or
 * checked against another.
 */
package com.veltarex.appPlatform.dr._message;

import java.io.Serializable;

public class MessageDataBean implements Serializable {
    /**
     * A fixed version id keeps Java-serialized copies compatible across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String appid;
    private String msg;
    private String msg_ext;
    private String msg_type;
    /**
     * sendtime and readtime are longs that stay 0 under the no-argument constructor; nothing here
     * sets them from a clock.
     */
    private long sendtime;
    private long readtime;
    private boolean system;
    private boolean fromme;
    /**
     * msg_len is stored as given and is never recomputed from msg, so the two can disagree after
     * setMsg.
     */
    private int msg_len;
    private String my_uid;
    /**
     * MessageUserBean.setMsg copies this value into its own my_id, and its getMsg passes that
     * value to MessageDataBeanDao.load.
     */
    private String my_id;
    private String with_uid;
    /**
     * is_read and readtime are independent fields; setting one leaves the other unchanged.
     */
    private boolean is_read;
    private boolean is_show_time;
    private boolean is_local;
    /**
     * is_local_send_fail is not tied to is_local, so either flag can be set without the other.
     */
    private boolean is_local_send_fail;
    private String from_uid;
    private String from_uname;
    private String from_unickename;
    private String from_uheader;
    private String to_uid;
    private String to_uname;
    private String to_unickename;
    private String to_uheader;
    /**
     * id_local is separate from id; neither setter touches the other.
     */
    private String id_local;

    /**
     * Parameters follow the field declaration order exactly, and many neighbouring ones share a
     * type (String or boolean). A swapped pair among the 26 arguments still compiles, so check the
     * order against the field list when calling.
     */
    public MessageDataBean(String id, String appid, String msg, String msg_ext, String msg_type, long sendtime, long readtime, boolean system, boolean fromme, int msg_len, String my_uid, String my_id, String with_uid, boolean is_read, boolean is_show_time, boolean is_local, boolean is_local_send_fail, String from_uid, String from_uname, String from_unickename, String from_uheader, String to_uid, String to_uname, String to_unickename, String to_uheader, String id_local) {
        this.id = id;
        this.appid = appid;
        this.msg = msg;
        this.msg_ext = msg_ext;
        this.msg_type = msg_type;
        this.sendtime = sendtime;
        this.readtime = readtime;
        this.system = system;
        this.fromme = fromme;
        this.msg_len = msg_len;
        this.my_uid = my_uid;
        this.my_id = my_id;
        this.with_uid = with_uid;
        this.is_read = is_read;
        this.is_show_time = is_show_time;
        this.is_local = is_local;
        this.is_local_send_fail = is_local_send_fail;
        this.from_uid = from_uid;
        this.from_uname = from_uname;
        this.from_unickename = from_unickename;
        this.from_uheader = from_uheader;
        this.to_uid = to_uid;
        this.to_uname = to_uname;
        this.to_unickename = to_unickename;
        this.to_uheader = to_uheader;
        this.id_local = id_local;
    }

    /**
     * Leaves the strings null, sendtime, readtime and msg_len 0, and every flag false until set.
     */
    public MessageDataBean() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg_ext() {
        return msg_ext;
    }

    public void setMsg_ext(String msg_ext) {
        this.msg_ext = msg_ext;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public long getReadtime() {
        return readtime;
    }

    public void setReadtime(long readtime) {
        this.readtime = readtime;
    }

    /**
     * The boolean accessors are named getX, not isX, for system, fromme and all the is_ flags
     * alike.
     */
    public boolean getSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean getFromme() {
        return fromme;
    }

    public void setFromme(boolean fromme) {
        this.fromme = fromme;
    }

    public int getMsg_len() {
        return msg_len;
    }

    public void setMsg_len(int msg_len) {
        this.msg_len = msg_len;
    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public String getMy_id() {
        return my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getWith_uid() {
        return with_uid;
    }

    public void setWith_uid(String with_uid) {
        this.with_uid = with_uid;
    }

    public boolean getIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public boolean getIs_show_time() {
        return is_show_time;
    }

    public void setIs_show_time(boolean is_show_time) {
        this.is_show_time = is_show_time;
    }

    public boolean getIs_local() {
        return is_local;
    }

    public void setIs_local(boolean is_local) {
        this.is_local = is_local;
    }

    public boolean getIs_local_send_fail() {
        return is_local_send_fail;
    }

    public void setIs_local_send_fail(boolean is_local_send_fail) {
        this.is_local_send_fail = is_local_send_fail;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getFrom_uname() {
        return from_uname;
    }

    public void setFrom_uname(String from_uname) {
        this.from_uname = from_uname;
    }

    public String getFrom_unickename() {
        return from_unickename;
    }

    public void setFrom_unickename(String from_unickename) {
        this.from_unickename = from_unickename;
    }

    public String getFrom_uheader() {
        return from_uheader;
    }

    public void setFrom_uheader(String from_uheader) {
        this.from_uheader = from_uheader;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_uname() {
        return to_uname;
    }

    public void setTo_uname(String to_uname) {
        this.to_uname = to_uname;
    }

    public String getTo_unickename() {
        return to_unickename;
    }

    public void setTo_unickename(String to_unickename) {
        this.to_unickename = to_unickename;
    }

    public String getTo_uheader() {
        return to_uheader;
    }

    public void setTo_uheader(String to_uheader) {
        this.to_uheader = to_uheader;
    }

    public String getId_local() {
        return id_local;
    }

    /**
     * Like every setter here, it stores the value without a null check or validation.
     */
    public void setId_local(String id_local) {
        this.id_local = id_local;
    }
}
