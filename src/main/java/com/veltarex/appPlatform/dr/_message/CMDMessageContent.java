/*
 * A plain serializable holder for one command-message content record, with a full constructor in
 * field order and a no-arg one whose fields start null or false. It holds no logic: each getter
 * returns the field its setter last stored.
 */
package com.veltarex.appPlatform.dr._message;

import java.io.Serializable;

/**
 * The content of a command message as stored in table CMDMESSAGE_CONTENT (ReceiveBean.CMDMsgContentBean
 * without its extend part).
 */
public class CMDMessageContent implements Serializable {
    /**
     * A fixed id, so compatible field changes do not stop stored serialized objects from being
     * read.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String typeid;
    private String typename;
    private String title;
    private String content;
    /**
     * Times are kept as Strings, exactly as stored, without parsing, so ordering or comparing them
     * depends on their text format.
     */
    private String timecreate;
    private String timeread;
    /**
     * isread is set independently of timeread; nothing here keeps the flag and the read time
     * consistent.
     */
    private boolean isread;

    /**
     * Parameters follow field order; five neighbouring Strings mean a swapped title and content
     * would still compile.
     */
    public CMDMessageContent(String id, String typeid, String typename, String title, String content, String timecreate, String timeread, boolean isread) {
        this.id = id;
        this.typeid = typeid;
        this.typename = typename;
        this.title = title;
        this.content = content;
        this.timecreate = timecreate;
        this.timeread = timeread;
        this.isread = isread;
    }

    public CMDMessageContent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimecreate() {
        return timecreate;
    }

    public void setTimecreate(String timecreate) {
        this.timecreate = timecreate;
    }

    public String getTimeread() {
        return timeread;
    }

    public void setTimeread(String timeread) {
        this.timeread = timeread;
    }

    public boolean getIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }
}
