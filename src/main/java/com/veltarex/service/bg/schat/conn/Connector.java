/*
 * Keeps one SignalR hub connection open for chat and routes what the hub pushes into storage,
 * broadcasts and a sound flag. The constructor builds the connection and starts it. It then
 * restarts it after a failed start and after every close, until stop() clears con. Once a start
 * succeeds, InitListeners subscribes handlers on a worker thread for chat, command, error and
 * user-change calls. Chat and command payloads go to the Receiver, are rebroadcast as Gson JSON,
 * and set RECEIVE_MSG_PLAY_SOUND in AppPrefs. getHub() and getReceiver() expose the proxy and the
 * Receiver to other code.
 */
package com.veltarex.service.bg.schat.conn;

import android.content.Context;

import com.google.gson.Gson;
import com.veltarex.appPlatform.ui._message.MessageEvent;
import com.veltarex.service.bg.schat.ChatConstant;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.bg.schat.receive.Receiver;
import com.veltarex.service.bg.schat.send.Sender;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.util.MediaPlayerHolder;

import de.greenrobot.event.EventBus;

import g.api.tools.prefs.AppPrefs;

import com.github.signalr4j.client.Action;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.LogLevel;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.SignalRFuture;
import com.github.signalr4j.client.hubs.HubConnection;
import com.github.signalr4j.client.hubs.HubProxy;
import com.github.signalr4j.client.hubs.SubscriptionHandler1;
import com.github.signalr4j.client.hubs.SubscriptionHandler2;

public class Connector{

	public Context context;
	private Receiver receiver;
	private Sender sender;
	private AppPrefs settings;
	private MediaPlayerHolder soundManager;
	/**
	 * Null after stop(); the reconnect callbacks read it to decide whether to start again.
	 */
	private HubConnection con;
	/**
	 * Created once from the connection and cleared by stop().
	 */
	private HubProxy hub;
	/**
	 * Arrival time in epoch milliseconds of the previous command message. It starts at 0, so the
	 * first interval equals the current clock value.
	 */
	private long previousMsgTime = 0;
	/**
	 * Guarded by synchronized(this) in InitListeners, so concurrent start callbacks register
	 * handlers only once.
	 */
	private boolean listenersRegistered = false;
	private long currentMsgTime = 0;

	public Connector(final Context ctx, String url, String queryString, String my_uid) {
		receiver = new Receiver(ctx, my_uid);
		sender = new Sender(ctx,this);
		context = ctx;
		soundManager = new MediaPlayerHolder(ctx);
		settings = new AppPrefs(ctx);
		// The Logger passed here discards every library log message.
		con = new HubConnection(url, queryString, true, new Logger() {
			@Override
			public void log(String message, final LogLevel level) {
			}
		});


		hub = con.createHubProxy(ChatConstant.getSchatHubName());

		// start() returns a future at once; the callbacks below run when it resolves.
		SignalRFuture<Void> p = con.start();


		p.done(new Action<Void>() {
			@Override
			public void run(Void obj) throws Exception {
				// Listeners are registered only after the start future completes, and only once,
				// since the proxy keeps its subscriptions across restarts.
				InitListeners();
			}
		}).onError(new ErrorCallback() {

			// A failed start is retried once here, and that retry has no error callback of its
			// own.
			@Override
			public void onError(Throwable errorz) {
				ChatUtils.Log("！！！连接断开！！！--->");
				ChatUtils.LogError(new Exception(errorz));
				// con is null once stop() has run, so no retry is made after stop().
				if (con != null) {
					con.start().done(new Action<Void>() {
						@Override
						public void run(Void obj) throws Exception {
							InitListeners();
						}
					});
				}
			}
		});
		// Restarts on every close while con is non-null. stop() nulls con before con.stop(), and
		// the null check here is what stops the reconnect loop.
		con.closed(new Runnable() {

			@Override
			public void run() {

				if (con != null) {
					con.start().done(new Action<Void>() {
						@Override
						public void run(Void obj) throws Exception {
							InitListeners();
						}
					}).onError(new ErrorCallback() {
						@Override
						public void onError(Throwable errorz) {
							ChatUtils.Log("！！！连接断开！！！--->");
							ChatUtils.LogError(new Exception(errorz));
						}
					});
				}
			}
		});
	}

	/**
	 * Registers the handlers on the hub once. Later calls after a reconnect do nothing, because
	 * the proxy keeps its subscriptions.
	 */
	public void InitListeners() {
		ChatUtils.Log("！！！已连接！！！--->");
		synchronized (this) {
			if (listenersRegistered)
				return;
			listenersRegistered = true;
		}
		// If stop() has cleared hub before this thread runs, nothing is registered, and the flag
		// set above makes later calls return early.
		new Thread(new Runnable() {
			public void run() {
				if(hub==null)
					return;

				// Plain messages are stored through Receiver; those not sent by this user set the
				// sound flag.
				hub.on("onReciveImMessage", new SubscriptionHandler1<ReceiveBean.ImMsgBean>() {
					@Override
					public void run(ReceiveBean.ImMsgBean msg) {
						ChatUtils.LogReceiveData(msg.toString());
						receiver.receive(msg, false, false);
						if((msg!=null) && !(msg.fromme)){
							settings.putBoolean("RECEIVE_MSG_PLAY_SOUND", true);
						}
					}
				}, ReceiveBean.ImMsgBean.class);
				// Chat messages are stored and flagged the same way, and are also sent on as Gson
				// JSON through a broadcast.
				hub.on("onReciveChatMessage", new SubscriptionHandler1<ReceiveBean.ImMsgBean>() {
					@Override
					public void run(ReceiveBean.ImMsgBean msg) {
						ChatUtils.LogReceiveData(msg.toString());
						receiver.receive(msg, false, false);
						String str = new Gson().toJson(msg);
						BroadcastReceiverTools.sendNoticeRNIMMessageBroadcastReceiver(context,str);

						if((msg!=null) && !(msg.fromme)){
							settings.putBoolean("RECEIVE_MSG_PLAY_SOUND", true);
						}
					}
				}, ReceiveBean.ImMsgBean.class);
				// Server error reports are only logged, with the code and text joined by '&'.
				hub.on("onerror", new SubscriptionHandler2<Integer, String>() {
					@Override
					public void run(Integer code, String msg) {
						ChatUtils.LogReceiveError("onerror - " + code.toString() + "&" + msg);
					}
				}, Integer.class, String.class);
				// User changes are only logged; nothing is stored.
				hub.on("onuserchange", new SubscriptionHandler2<Integer, ReceiveBean.MsgItemUser>() {
					@Override
					public void run(Integer type, ReceiveBean.MsgItemUser user) {
						ChatUtils.LogReceiveData("onuserchange - " + type.toString() + "&" + user.unickename + "__" + user.uid + "__" + user.uname + "__" + user.uheader);
					}
				}, Integer.class, ReceiveBean.MsgItemUser.class);
				hub.on("onReciveCmdMessage", new SubscriptionHandler1<ReceiveBean.CMDMsgBean>() {
					@Override
					public void run(ReceiveBean.CMDMsgBean cmdMsgBean) {
						// The gap is measured before previousMsgTime moves on, so receiveCMDMsg
						// sees the time since the last command. Example: previous 10000 and
						// current 13000 give 3000.
						currentMsgTime = System.currentTimeMillis();
						long msgInterval = currentMsgTime-previousMsgTime;
						receiver.receiveCMDMsg(cmdMsgBean,msgInterval);
						String msg = new Gson().toJson(cmdMsgBean);
						BroadcastReceiverTools.sendNoticeRNCMDMessageBroadcastReceiver(context,msg);
						previousMsgTime = currentMsgTime;
						// Posted with code 23 and the bean as payload, after storage and
						// broadcast.
						EventBus.getDefault().post(new MessageEvent(23,null,cmdMsgBean));
						ChatUtils.LogReceiveData(cmdMsgBean.toString());
						// Every non-null command sets the sound flag, whoever sent it.
						if(cmdMsgBean!=null) {
							settings.putBoolean("RECEIVE_MSG_PLAY_SOUND", true);
						}
					}
				}, ReceiveBean.CMDMsgBean.class);
			}
		}).start();

	}
	/**
	 * Releases the sender, shuts the connection and clears the proxy. An exception at any step is
	 * printed and swallowed, so the steps after it do not run.
	 */
	public void stop() {
		ChatUtils.Log("！！！连接断开！！！--->");
		try {
			if (sender != null) {
				sender.recycle();
				sender = null;
			}
			if (con != null) {
				HubConnection c = con;
				con = null;
				c.stop();
			}
			// After this, getHub() returns null, so callers must check it.
			hub = null;
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	public HubProxy getHub() {
		return hub;
	}

	public Receiver getReceiver() {
		return receiver;
	}

}
