package com.veltarex.appPlatform.ui._home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltarex.ReactNativeManager;
import com.veltarex.service.bg.schat.push.PushDealService;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;

/**
 * The entry React Native page (TabNav), opened by LogoActivity. While it lives it hands the app's
 * login, logout, chat, command and push broadcasts on to JS as device events.
 */
public class MyReactActivity extends BaseReactActivity {
    /**
     * Kept as fields so onDestroy unregisters the very instances onCreate registered.
     */
    private final NoticeRNLoginBroadcast loginBroadcast = new NoticeRNLoginBroadcast();
    private final NoticeRNLogOutBroadcast logOutBroadcast = new NoticeRNLogOutBroadcast();
    private final NoticeRNIMMessageBroadcast imMessageBroadcast = new NoticeRNIMMessageBroadcast();
    private final NoticeRNCMDMessageBroadcast cmdMessageBroadcast = new NoticeRNCMDMessageBroadcast();
    private final NoticeRNPushMessageBroadcast pushMessageBroadcast = new NoticeRNPushMessageBroadcast();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has added this page to ReactNativeManager.
        BroadcastReceiverTools.registerNoticeRNLoginBroadcastReceiver(this, loginBroadcast);
        BroadcastReceiverTools.registerNoticeRNLogOutBroadcastReceiver(this, logOutBroadcast);
        BroadcastReceiverTools.registerNoticeRNIMMessageBroadcastReceiver(this, imMessageBroadcast);
        BroadcastReceiverTools.registerNoticeRNCMDMessageBroadcastReceiver(this, cmdMessageBroadcast);
        // Each receiver has its own register call here and a matching unregister call in
        // onDestroy.
        BroadcastReceiverTools.registerNoticeRNPushMessageBroadcastReceiver(this, pushMessageBroadcast);
    }

    @Override
    protected void onDestroy() {
        // Receivers are removed before super.onDestroy takes this page out of ReactNativeManager.
        BroadcastReceiverTools.unregisterNoticeRNLoginBroadcastReceiver(this, loginBroadcast);
        BroadcastReceiverTools.unregisterNoticeRNLogOutBroadcastReceiver(this, logOutBroadcast);
        BroadcastReceiverTools.unregisterNoticeRNIMMessageBroadcastReceiver(this, imMessageBroadcast);
        BroadcastReceiverTools.unregisterNoticeRNCMDMessageBroadcastReceiver(this, cmdMessageBroadcast);
        BroadcastReceiverTools.unregisterNoticeRNPushMessageBroadcastReceiver(this, pushMessageBroadcast);
        super.onDestroy();
    }

    /** Sends the broadcast's DATA extra to JS as the device event eventName. */
    private static class ToJSBroadcast extends BroadcastReceiver {
        private final String eventName;

        /**
         * eventName is the device event name JS listens for. Changing one of the names below stops
         * that event from reaching JS.
         */
        ToJSBroadcast(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing DATA extra reaches JS as null.
            ReactNativeManager.getInstance().nativeCallRn(eventName,
                    intent.getStringExtra(BroadcastReceiverTools.DATA));
        }
    }

    /** Login JSON of the user who just logged in. */
    public static class NoticeRNLoginBroadcast extends ToJSBroadcast {
        public NoticeRNLoginBroadcast() {
            super("NoticeRNLogin");
        }
    }

    /** The session ended (data = BroadcastReceiverTools.NOTICE_RN_DO_LOGOUT). */
    public static class NoticeRNLogOutBroadcast extends ToJSBroadcast {
        public NoticeRNLogOutBroadcast() {
            super("NoticeRNLogOut");
        }
    }

    /** A chat message arrived. */
    public static class NoticeRNIMMessageBroadcast extends ToJSBroadcast {
        public NoticeRNIMMessageBroadcast() {
            super("NoticeRNIMMessage");
        }
    }

    /** A command message arrived. */
    public static class NoticeRNCMDMessageBroadcast extends ToJSBroadcast {
        public NoticeRNCMDMessageBroadcast() {
            super("NoticeRNCMDMessage");
        }
    }

    /** A push notification was tapped: PushDealService hands it on to JS. */
    public static class NoticeRNPushMessageBroadcast extends BroadcastReceiver {
        /**
         * Unlike the receivers above, this one emits no device event itself. Its DATA string goes
         * to PushDealService.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            PushDealService.toPushDealService(context, intent.getStringExtra(BroadcastReceiverTools.DATA));
        }
    }
}
