/*
 * Handles callbacks from the push base class. It saves the channel id it is given whenever that id
 * changes. A tapped notification becomes saved push data plus a broadcast of the payload with tap
 * details added. Arrived notifications and pass-through messages are ignored.
 */
package com.veltarex.service.bg.schat.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.veltarex.baidu.push.BDPushReceiver;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;

import api.app.AbsBaseApplication;
import g.api.tools.prefs.AppPrefs;

import org.json.JSONObject;

public class PushReceiver extends BDPushReceiver {

    @Override
    protected void sendBDPushCodes(Context context, String _type,
                                   String _code, String _content) {
        // 百度推送频道id，变化时保存
        AppPrefs cache = new AppPrefs(context);
        // Writes only when the id is non-empty and differs from the stored one, so a repeated
        // delivery causes no write.
        if (!TextUtils.isEmpty(_content) && !_content.equals(cache.getString("channel_id", ""))) {
            cache.putString("channel_id", _content);
        }
    }

    /**
     * 通知栏上的通知点击后执行此方法
     *
     * @param context    {@link Context}
     * @param title      标题
     * @param desc       描述
     * @param customJson json串
     */
    @Override
    protected void handPushFromNotificationClicked(Context context, String title,
                                                   String desc, String customJson) {

        if (AbsBaseApplication.debuggable)
            Logger.d("baidu-push->>>>" + (customJson));
        try {
            // Malformed JSON throws here and is caught below, so nothing is then saved or
            // broadcast.
            JSONObject customObj = new JSONObject(customJson);
            // The tap flag, title and description go only into this broadcast copy. msgItemExt is
            // parsed from the untouched customJson, so its title is whatever the payload itself
            // carried.
            customObj.put("launchFromNotification", true);
            customObj.put("title", title);
            customObj.put("content", desc);
            String str = new Gson().toJson(customObj);
            ReceiveBean.MsgItemExt msgItemExt = new Gson().fromJson(customJson, ReceiveBean.MsgItemExt.class);
            ChatUtils.savePushData(context, msgItemExt);
            BroadcastReceiverTools.sendNoticeRNPushMessageBroadcastReceiver(context, customObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 消息下发
     *
     * @param context
     * @param message
     * @param customJson
     */
    @Override
    protected void handPushFromMessage(Context context, String message,
                                       String customJson) {
    }

    /**
     * 通知栏消息到达
     */
    @Override
    protected void handPushFromNotificationArrived(Context context, String title,
                                                   String desc, String customJson) {
    }
}
