/*
 * A plain serializable holder for one command-message record. The full constructor takes values in
 * field order, and the no-arg one leaves them null, false or zero for the setters. Boolean
 * accessors use a get prefix, like the rest.
 */
package com.veltarex.appPlatform.dr._message;

import java.io.Serializable;

/**
 * A command message as stored in table CMDMESSAGE_BEAN (ReceiveBean.CMDMsgBean without its
 * content, which is stored apart and linked by contentId).
 */
public class CMDMessageBean implements Serializable {
    /**
     * A fixed id, so adding or removing a field stays a compatible change under Java
     * serialization, and already stored objects still read back.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String appid;
    private String contentId;
    private boolean onlymoblie;
    private String touid;
    private String type;
    /**
     * Both times are int, while CMDMessageContent keeps its times as Strings; nothing here
     * converts between them.
     */
    private int readtime;
    private int sendtime;
    private boolean isClickedLook;

    /**
     * Parameters follow the declaration order above, so a call can be checked field by field; the
     * two int times sit next to each other and are easy to swap.
     */
    public CMDMessageBean(String id, String appid, String contentId, boolean onlymoblie, String touid, String type, int readtime, int sendtime, boolean isClickedLook) {
        this.id = id;
        this.appid = appid;
        this.contentId = contentId;
        this.onlymoblie = onlymoblie;
        this.touid = touid;
        this.type = type;
        this.readtime = readtime;
        this.sendtime = sendtime;
        this.isClickedLook = isClickedLook;
    }

    public CMDMessageBean() {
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

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean getOnlymoblie() {
        return onlymoblie;
    }

    public void setOnlymoblie(boolean onlymoblie) {
        this.onlymoblie = onlymoblie;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getReadtime() {
        return readtime;
    }

    public void setReadtime(int readtime) {
        this.readtime = readtime;
    }

    public int getSendtime() {
        return sendtime;
    }

    public void setSendtime(int sendtime) {
        this.sendtime = sendtime;
    }

    public boolean getIsClickedLook() {
        return isClickedLook;
    }

    public void setIsClickedLook(boolean isClickedLook) {
        this.isClickedLook = isClickedLook;
    }
}
