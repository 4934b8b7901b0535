package com.veltarex.service.bg.schat.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.veltarex.ReactNativeManager;

public class PushDealService extends IntentService {
    /**
     * An IntentService must always have a constructor that calls the super
     * constructor. The string supplied to the super constructor is used to give
     * a name to the IntentService's background thread.
     */
    public PushDealService() {
        // The name becomes the worker thread's name.
        super("PushDealService");
    }
    /**
     * Queues the push payload, which is handled on the IntentService worker thread.
     */
    public static void toPushDealService(Context context,String data) {
        Intent intent = new Intent(context, PushDealService.class);
        intent.putExtra("pushData", data);
        context.startService(intent);
    }

    /**
     * In this method do the work you want the service to perform, based on the
     * intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        final String pushDataStr = intent.getStringExtra("pushData");
        // Passes the raw string, possibly null, to React Native under the event name
        // ReceivePushNotification.
        ReactNativeManager.getInstance().nativeCallRn("ReceivePushNotification", pushDataStr);
    }
}
