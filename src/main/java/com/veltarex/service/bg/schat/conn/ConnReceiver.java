/*
 * Reacts to each broadcast it receives. If the user is logged in and the network is up, it asks
 * ChatUtils to connect the chat service; otherwise it asks it to disconnect.
 */
package com.veltarex.service.bg.schat.conn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.ghttp.NetworkUtils;

public class ConnReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if(ServiceUtil.isLoggedIn(ctx)&& NetworkUtils.isNetworkAvailable(ctx)){
			ChatUtils.connChatService(ctx,true);
		}else{
			ChatUtils.connChatService(ctx,false);
		}

	}
}
