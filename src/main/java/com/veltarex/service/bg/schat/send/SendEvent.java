/*
 * Carries one outgoing chat message: sender and receiver identities, a local id, type, body,
 * extension data, the result callback and a flag that marks a local send failure. The copy
 * constructor duplicates an existing event field by field and shares the same callback object. The
 * other constructor fills only the identities and two sale-score strings, so message content has
 * to be set through the public fields afterwards.
 */
package com.veltarex.service.bg.schat.send;

/**
 * 发送消息的事件，包含发送的数据和结果回调
 */
public class SendEvent {
    //发送者
    public String from_uid;
    public String from_uname;
    public String from_uheader;
    //本地自定义的id
    public String local_msg_id;
    //接收者
    public String to_uid;
    public String to_uname;
    public String to_uheader;
    //消息类型
    public String msg_type;
    //内容
    public String msg;
    //扩展信息
    public String ext;

    //发送消息的回调
    public SendCallBack sendMsgCallBack;
    //本地发送失败标记
    public boolean is_local_send_fail = false;

    /**
     * A null argument leaves every field at its default, with is_local_send_fail false.
     */
    public SendEvent(SendEvent event) {
        if (event != null) {
            this.from_uid = event.from_uid;
            this.from_uname = event.from_uname;
            this.from_uheader = event.from_uheader;
            this.to_uid = event.to_uid;
            this.to_uname = event.to_uname;
            this.to_uheader = event.to_uheader;
            // The private sale-score strings are copied too, so a copy keeps them even though
            // nothing outside this class can read them.
            this.sell_score_price = event.sell_score_price;
            this.sell_score_count = event.sell_score_count;
            this.msg_type = event.msg_type;
            this.msg = event.msg;
            this.sendMsgCallBack = event.sendMsgCallBack;
            this.local_msg_id = event.local_msg_id;
            this.is_local_send_fail = event.is_local_send_fail;
            this.ext = event.ext;
        }
    }

    private String sell_score_user_image_path;
    private String sell_score_price;
    private String sell_score_count;

    public SendEvent(String from_uid, String from_uname, String from_uheader, String to_uid, String to_uname, String to_uheader, String sell_score_price, String sell_score_count) {
        this.from_uid = from_uid;
        this.from_uname = from_uname;
        this.from_uheader = from_uheader;
        this.to_uid = to_uid;
        this.to_uname = to_uname;
        this.to_uheader = to_uheader;
        this.sell_score_price = sell_score_price;
        this.sell_score_count = sell_score_count;
    }
}
