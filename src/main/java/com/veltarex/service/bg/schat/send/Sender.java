/*
 * Listens on the default EventBus for SendEvent posts and forwards each message to the SignalR hub
 * held by the Connector. Each message is first echoed to the connector's receiver as a local
 * message, and the hub call's outcome is then mapped onto the event's callback. On a failure the
 * event's fail flag is set and the event is echoed again. The constructor registers with the bus,
 * so recycle must be called to detach the instance.
 */
package com.veltarex.service.bg.schat.send;

import android.content.Context;

import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.conn.Connector;

import de.greenrobot.event.EventBus;

import com.github.signalr4j.client.Action;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.hubs.HubProxy;

/**
 * 发送消息数据到connector的服务器
 * 发送之前检测一下signalR的状态进行判断，是未连接状态的话直接回调到界面显示连接失败
 */
public class Sender {

    private Connector connector;

    public Sender(Context context, Connector connector) {
        this.connector = connector;
        //注册本类
        EventBus.getDefault().register(this);
    }

    public void recycle() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers SendEvent posts here by method name. With no connector the event is
     * dropped without any callback; with no hub the failure is reported and no network call is
     * made.
     */
    public void onEvent(SendEvent event) {//当收到消息要发送的时候，对发送的消息进行处理
        if (event != null) {
            ChatUtils.LogSendData(event);
            if (connector != null) {
                if (connector.getHub() != null) {
                    send(event, connector.getHub());
                } else {
                    //进行回调
                    if (event.sendMsgCallBack != null) {
                        event.sendMsgCallBack.onResult(false, false, "网络异常");
                    }
                    // Set before the echo, so the receiver gets the event already marked as
                    // failed.
                    event.is_local_send_fail = true;
                    connector.getReceiver().receiveLocal(event);
                }
            }
        }
    }

    private void send(final SendEvent event, HubProxy proxy) {
        // Echoes first so the message appears locally before the server answers; on failure the
        // same event object is echoed a second time.
        connector.getReceiver().receiveLocal(event);

        // Argument order must match the server hub method's parameters. A failed invocation
        // reports a failure to the callback and echoes the message with the fail flag set.
        proxy.invoke(SendBean.class, "Send", event.to_uid, event.msg_type, event.msg, event.ext)
                .done(new SendAction(event))
                .onError(new ErrorCallback() {
                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        if (event.sendMsgCallBack != null) {
                            event.sendMsgCallBack.onResult(false, false, "网络异常");
                        }
                        event.is_local_send_fail = true;
                        connector.getReceiver().receiveLocal(event);
                    }
                });
    }

    public class SendAction implements Action<SendBean> {
        private SendEvent sendEvent;

        public SendAction(SendEvent sendEvent) {
            this.sendEvent = sendEvent;
        }

        @Override
        public void run(SendBean res) {
            ChatUtils.LogSendCallBackData(res.toString());
            sendResultCallBack(res, sendEvent);
        }

    }

    /**
     * Status "-1" or "-100" reports failure with isRelogin false, and "-2" reports failure with
     * isRelogin true. Any other status, or a null reply, counts as success. A null status throws
     * inside the try and is reported as a failure with a null reason.
     */
    private void sendResultCallBack(SendBean res, SendEvent event) {
        SendCallBack sendMsgCallBack = event.sendMsgCallBack;
        if (res != null) {
            try {
                if (res.status.equals("-1") || res.status.equals("-100")) {
                    if (event.sendMsgCallBack != null) {
                        event.sendMsgCallBack.onResult(false, false, "发送失败了，您需要重新登录");
                    }
                    event.is_local_send_fail = true;
                    connector.getReceiver().receiveLocal(event);
                    return;
                } else if (res.status.equals("-2")) {
                    if (sendMsgCallBack != null) {
                        sendMsgCallBack.onResult(false, true, "您需要重新登录");
                    }
                    event.is_local_send_fail = true;
                    connector.getReceiver().receiveLocal(event);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (sendMsgCallBack != null) {
                    sendMsgCallBack.onResult(false, false, null);
                }
                event.is_local_send_fail = true;
                connector.getReceiver().receiveLocal(event);
                return;
            }
        }
        // Success goes only to the callback; there is no second local echo, so the event keeps the
        // state it had when first echoed.
        if (sendMsgCallBack != null) {
            sendMsgCallBack.onResult(true, false, null);
        }
    }
}
