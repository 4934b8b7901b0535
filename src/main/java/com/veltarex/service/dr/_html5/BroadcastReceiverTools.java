/*
 * Sends and registers in-app broadcasts for login, logout, work-config changes and React Native
 * notices of login, logout, IM, command and push messages. Each of the eight actions has a
 * register, an unregister and a send method sharing one action string. Senders put a single string
 * under the DATA extra and set the package so only this app receives it. Every registration goes
 * through one helper that picks the platform-appropriate call. A receiver must be registered
 * before it gets broadcasts, and unregistered with the same context it was registered on.
 */
package com.veltarex.service.dr._html5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.veltarex.appPlatform.ui._find.FindFragment;
import com.veltarex.appPlatform.ui._home.MyReactActivity;

public class BroadcastReceiverTools {

    /**
     * Fixed payload of the logout broadcast; LogoutBroadcastReceiver does not read it, so only the
     * action matters there.
     */
    public static final String DO_LOGOUT = "doLogout";
    public static final String DO_LOGIN = "doLogin";
    public static final String JS_CALLBACK_FUNCTION = "callBackFunction";

    public static final String INTENT_LOGIN = "com.veltarex.appPlatform.login";
    public static final String INTENT_LOGOUT = "com.veltarex.appPlatform.logout";
    public static final String INTENT_WORK_CONFIG = "com.veltarex.service.workconfig";
    /**
     * Extra key under which every send method stores its string payload; LoginBroadcastReceiver
     * reads it back with getStringExtra.
     */
    public static final String DATA = "data";

    //通知rn 登陆注销
    public static final String INTENT_NOTICE_RN_LOGIN = "com.veltarex.appPlatform.noticernlogin";
    public static final String INTENT_NOTICE_RN_LOGOUT = "com.veltarex.appPlatform.noticernlogout";
    /**
     * Fixed payload of the RN logout notice, because its send method takes no string argument.
     */
    public static final String NOTICE_RN_DO_LOGOUT = "rndoLogout";

    //im 推送通知
    public static final String INTENT_IM_MESSAGE = "com.veltarex.appPlatform.im.message";
    //im 命令消息通知
    public static final String INTENT_CMD_MESSAGE = "com.veltarex.appPlatform.cmd.message";

    /**
     * Action for push message notices to React Native, handled by the push register, unregister
     * and send trio at the end.
     */
    public static final String INTENT_PUSH_MESSAGE = "com.veltarex.appPlatform.push.message";

    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // The flag parameter exists from API 33, where RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts away from the receiver; earlier releases use the flagless two-argument call.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }





    /**
     * Subscribes the receiver to INTENT_LOGOUT only, so it sees nothing from the other actions
     * here.
     */
    public static void registerLogoutBroadcastReceiver(Context context, LogoutBroadcastReceiver logoutBroadcastReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_LOGOUT);
        //注册广播接收者
        registerAppReceiver(context, logoutBroadcastReceiver, filter);
    }

    /**
     * Needs the same receiver instance that was registered; unregisterReceiver throws
     * IllegalArgumentException for one that is not registered, for example on a second call.
     */
    public static void unregisterLogoutBroadcastReceiver(Context context, LogoutBroadcastReceiver logoutBroadcastReceiver) {
        context.unregisterReceiver(logoutBroadcastReceiver);
    }

    public static void sendLogoutBroadcastReceiver(Context context) {
        Intent intent = new Intent(INTENT_LOGOUT);
        // Naming the package limits delivery to receivers inside this app, matching the
        // not-exported registration.
        intent.setPackage(context.getPackageName());
        intent.putExtra(DATA, DO_LOGOUT);
        //发送广播
        context.sendBroadcast(intent);
    }


    public static void registerLoginBroadcastReceiver(Context context, LoginBroadcastReceiver loginBroadcastReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_LOGIN);
        //注册广播接收者
        registerAppReceiver(context, loginBroadcastReceiver, filter);
    }

    public static void unregisterLoginBroadcastReceiver(Context context, LoginBroadcastReceiver loginBroadcastReceiver) {
        context.unregisterReceiver(loginBroadcastReceiver);
    }

    /**
     * The caller's string goes out unchanged; LoginBroadcastReceiver forwards it to the page only
     * when it is non-empty, so null or "" reaches the receiver but triggers nothing.
     */
    public static void sendLoginBroadcastReceiver(Context context, String string) {
        Intent intent = new Intent(INTENT_LOGIN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DATA, string);
        //发送广播
        context.sendBroadcast(intent);
    }


    /**
     * Only FindFragment's nested receiver type can subscribe to work-config changes through this
     * method.
     */
    public static void registerWorkConfigBroadcastReceiver(Context context, FindFragment.WorkConfigBroadcastReceiver broadcastReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_WORK_CONFIG);

        //注册广播接收者
        registerAppReceiver(context, broadcastReceiver, filter);
    }

    public static void unregisterWorkConfigBroadcastReceiver(Context context, FindFragment.WorkConfigBroadcastReceiver broadcastReceiver) {
        context.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Payload is whatever string the caller passes; no check is made for null or empty values
     * before sending.
     */
    public static void sendWorkConfigBroadcastReceiver(Context context, String string) {
        Intent intent = new Intent(INTENT_WORK_CONFIG);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DATA, string);
        //发送广播
        context.sendBroadcast(intent);
    }

    /**
     * The four RN-notice pairs that follow mirror this one, each taking the matching receiver type
     * nested in MyReactActivity.
     */
    public static void registerNoticeRNLoginBroadcastReceiver(Context context, MyReactActivity.NoticeRNLoginBroadcast broadcast) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_NOTICE_RN_LOGIN);
        //注册广播接收者
        registerAppReceiver(context, broadcast, filter);
    }

    public static void unregisterNoticeRNLoginBroadcastReceiver(Context context, MyReactActivity.NoticeRNLoginBroadcast broadcast) {
        context.unregisterReceiver(broadcast);
    }

    public static void sendNoticeRNLoginBroadcastReceiver(Context context, String string) {
        Intent intent = new Intent(INTENT_NOTICE_RN_LOGIN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DATA, string);
        //发送广播
        context.sendBroadcast(intent);
    }

    public static void registerNoticeRNLogOutBroadcastReceiver(Context context, MyReactActivity.NoticeRNLogOutBroadcast broadcast) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_NOTICE_RN_LOGOUT);
        //注册广播接收者
        registerAppReceiver(context, broadcast, filter);
    }

    public static void unregisterNoticeRNLogOutBroadcastReceiver(Context context, MyReactActivity.NoticeRNLogOutBroadcast broadcast) {
        context.unregisterReceiver(broadcast);
    }

    /**
     * Takes no payload argument and always sends NOTICE_RN_DO_LOGOUT under DATA.
     */
    public static void sendNoticeRNLogOutBroadcastReceiver(Context context) {
        Intent intent = new Intent(INTENT_NOTICE_RN_LOGOUT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DATA, NOTICE_RN_DO_LOGOUT);
        //发送广播
        context.sendBroadcast(intent);
    }


    /**
     * IM push notices use their own action string, so a receiver registered here does not also get
     * command or push messages.
     */
    public static void registerNoticeRNIMMessageBroadcastReceiver(Context context, MyReactActivity.NoticeRNIMMessageBroadcast broadcast) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_IM_MESSAGE);
        //注册广播接收者
        registerAppReceiver(context, broadcast, filter);
    }

    public static void unregisterNoticeRNIMMessageBroadcastReceiver(Context context, MyReactActivity.NoticeRNIMMessageBroadcast broadcast) {
        context.unregisterReceiver(broadcast);
    }

    public static void sendNoticeRNIMMessageBroadcastReceiver(Context context, String string) {
        Intent intent = new Intent(INTENT_IM_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DATA, string);
        //发送广播
        context.sendBroadcast(intent);
    }


    /**
     * Command-message notices are kept on a separate action from IM notices, letting each receiver
     * type subscribe independently.
     */
    public static void registerNoticeRNCMDMessageBroadcastReceiver(Context context, MyReactActivity.NoticeRNCMDMessageBroadcast broadcast) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_CMD_MESSAGE);
        //注册广播接收者
        registerAppReceiver(context, broadcast, filter);
    }

    public static void unregisterNoticeRNCMDMessageBroadcastReceiver(Context context, MyReactActivity.NoticeRNCMDMessageBroadcast broadcast) {
        context.unregisterReceiver(broadcast);
    }

    public static void sendNoticeRNCMDMessageBroadcastReceiver(Context context, String string) {
        Intent intent = new Intent(INTENT_CMD_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DATA, string);
        //发送广播
        context.sendBroadcast(intent);
    }


    /**
     * Push messages follow the same pattern: one action, a string under DATA, delivery restricted
     * to this package.
     */
    public static void registerNoticeRNPushMessageBroadcastReceiver(Context context, MyReactActivity.NoticeRNPushMessageBroadcast broadcast) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_PUSH_MESSAGE);
        //注册广播接收者
        registerAppReceiver(context, broadcast, filter);
    }

    public static void unregisterNoticeRNPushMessageBroadcastReceiver(Context context, MyReactActivity.NoticeRNPushMessageBroadcast broadcast) {
        context.unregisterReceiver(broadcast);
    }

    public static void sendNoticeRNPushMessageBroadcastReceiver(Context context, String string) {
        Intent intent = new Intent(INTENT_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(DATA, string);
        //发送广播
        context.sendBroadcast(intent);
    }




}
