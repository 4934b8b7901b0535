/*
 * A background service that owns at most one chat Connector. Each start command tries to open the
 * connection when the network is available and a user is logged in. ConnEvent messages on the
 * default EventBus open or close it. A ConnReceiver listens for connectivity broadcasts while the
 * service exists, and START_STICKY asks the system to recreate the service after it is killed.
 */
package com.veltarex.service.bg.schat;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.veltarex.service.bg.schat.conn.ConnEvent;
import com.veltarex.service.bg.schat.conn.ConnReceiver;
import com.veltarex.service.bg.schat.conn.ConnTask;
import com.veltarex.service.bg.schat.conn.Connector;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import g.api.tools.ghttp.NetworkUtils;

/**
 * 聊天服务
 */
public class ChatService extends Service {

    /**
     * Null means no open connection. startChat creates one only while this is null, so repeated
     * start commands or connect events do not open a second connection.
     */
    private Connector connector;
    /** Network changes reach no manifest receiver since API 24, so it is registered here. */
    private final ConnReceiver connReceiver = new ConnReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);//注册连接事件
        registerReceiver(connReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        stopChat();
        unregisterReceiver(connReceiver);
        EventBus.getDefault().unregister(this);//移除连接事件
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startChat();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 启动聊天服务
     */
    private void startChat() {
        //网络不通，不连接
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ChatUtils.Log("！！！连接失败：网络不通！！！");
            return;
        }
        // Without a uid the connection cannot be tied to a user, so no attempt is made.
        String my_uid = ServiceUtil.getLoginResult(this).uid;
        if (my_uid == null || my_uid.equals("")) {
            ChatUtils.Log("！！！连接失败：用户未登录！！！");
            return;
        }
        if (connector == null) {
            try {
                // The AsyncTask's get() blocks the calling thread until the connection task
                // finishes, and that thread is the main thread when called from onStartCommand.
                // Any exception clears the connector through stopChat.
                connector = (Connector) new ConnTask().execute(this, ChatConstant.getSchatHost(), ChatConstant.getSchatQueryString(this), my_uid).get();
            } catch (Exception e) {
                stopChat();
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止聊天服务
     */
    private void stopChat() {
        if (connector != null) {
            connector.stop();
            connector = null;
        }
    }

    /**
     * 若有连接事件抛出，则判断连接或关闭
     */
    public void onEvent(ConnEvent event) {
        // Runs on the thread that posted the event. connect true opens a connection if none
        // exists; false closes the current one.
        if (event != null) {
            if (event.connect) {
                startChat();
            } else {
                stopChat();
            }
        }
    }

}
