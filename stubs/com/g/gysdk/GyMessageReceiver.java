// Stand-in for the GY SDK's GyMessageReceiver: a BroadcastReceiver that turns an SDK broadcast into
// a callback. The stand-in SDK sends none; a broadcast delivered to it picks the callback by the
// string extra "event": "init" (boolean extra "success"), "gyuid" (string extra "gyuid") or "error"
// (string extras "gyuid" and "msg", as a GYResponse).
package com.g.gysdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GyMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("event");
        if ("init".equals(event)) {
            onInit(context, intent.getBooleanExtra("success", false));
        } else if ("gyuid".equals(event)) {
            onGyUidReceived(context, intent.getStringExtra("gyuid"));
        } else if ("error".equals(event)) {
            onError(context, new GYResponse(intent.getStringExtra("gyuid"), intent.getStringExtra("msg")));
        }
    }

    public abstract void onInit(Context context, boolean success);

    public abstract void onGyUidReceived(Context context, String uid);

    public abstract void onError(Context context, GYResponse response);
}
