// Stand-in for the wrapper around the Baidu push SDK's message receiver (the push service is not
// available here). A push arrives as a broadcast to the subclass whose extra "event" names the
// callback: "bind" (extras type, code, content = channel id), "message" (message, custom),
// "notification_clicked" / "notification_arrived" (title, description, custom).
package com.veltarex.baidu.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BDPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("event");
        if ("bind".equals(event)) {
            sendBDPushCodes(context, intent.getStringExtra("type"), intent.getStringExtra("code"),
                    intent.getStringExtra("content"));
        } else if ("message".equals(event)) {
            handPushFromMessage(context, intent.getStringExtra("message"), intent.getStringExtra("custom"));
        } else if ("notification_clicked".equals(event)) {
            handPushFromNotificationClicked(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getStringExtra("custom"));
        } else if ("notification_arrived".equals(event)) {
            handPushFromNotificationArrived(context, intent.getStringExtra("title"),
                    intent.getStringExtra("description"), intent.getStringExtra("custom"));
        }
    }

    protected abstract void sendBDPushCodes(Context context, String type, String code, String content);

    protected abstract void handPushFromNotificationClicked(Context context, String title, String desc,
                                                            String customJson);

    protected abstract void handPushFromMessage(Context context, String message, String customJson);

    protected abstract void handPushFromNotificationArrived(Context context, String title, String desc,
                                                            String customJson);
}
