/*
 * Logs each received broadcast's action together with the activity on top of ActivityStack, and
 * does nothing else.
 */
package com.selrador.zaome;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.activity.ActivityStack;

import app.util.LogUtil;

public class LocatiopnBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity top = ActivityStack.peek();
        LogUtil.e("@收到通知 && 自定义消息为空" + intent.getAction() + top);
    }
}
