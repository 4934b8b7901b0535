/*
 * Carries a target flag plus an optional user and command-message payload between parts of the
 * message module over EventBus. Flags 20 to 25 address the message list and its header, and flags
 * 10 and 11 address the home screen.
 */
package com.veltarex.appPlatform.ui._message;

import com.veltarex.appPlatform.dr._message.MessageUserBean;
import com.veltarex.service.bg.schat.receive.ReceiveBean;

/**
 * Message Event for Message Modular
 */
public class MessageEvent {

    public static final int TO_FLAG_USERLIST_REFRESH = 20;
    public static final int TO_FLAG_USERLIST_NOTIFY = 21;
    public static final int TO_FLAG_CMDMSG_REFRESH = 22;
    public static final int TO_FLAG_CMDMSG_NOTIFY = 23;
    public static final int TO_FLAG_MSG_HEADER_REFRESH = 24;
    public static final int TO_FLAG_CMD_MSG_REFRESH = 25;

    public static final int TO_FLAG_HOME = 10;
    public static final int TO_FLAG_HOME_REFRESH = 11;

    /**
     * Receivers switch on this value and ignore flags they do not handle.
     */
    public int toFlag;
    public MessageUserBean userBean;
    public ReceiveBean.CMDMsgBean msgBean;

    public MessageEvent(int toFlag, MessageUserBean userBean, ReceiveBean.CMDMsgBean msgBean) {
        super();
        this.toFlag = toFlag;
        this.userBean = userBean;
        this.msgBean = msgBean;
    }
}
