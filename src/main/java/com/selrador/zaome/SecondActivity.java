/*
 * Opened when a notification from a vendor push channel is tapped. The SDK's onSysNoticeOpened
 * records a "clickPush" event and posts the payload to the handler as message 1. That message
 * starts a thread that decrements countdown every 100 ms and posts a what-4 message per tick. When
 * countdown reaches zero, the handler starts MainActivity with the payload under "extraMap" and
 * finishes. The handler and the worker thread both read and write the public fields extraMap and
 * countdown.
 */
package com.selrador.zaome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.LogUtil;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.selrador.zaome.UI.MainActivity;

import com.google.gson.Gson;

import app.core2.AnalyticsUtil;

import java.util.Map;

/**
 * 点击第三方推送通道的通知时打开的Activity
 */
public class SecondActivity extends AndroidPopupActivity {
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 4){
                // Only the tick that brings countdown to zero or below forwards; earlier ticks do
                // nothing.
                if(countdown <=0){
                    Intent intent = new Intent(SecondActivity.this, MainActivity.class);
                    intent.putExtra("extraMap", extraMap);
                    startActivity(intent);
                    finish();
                }
            }
            if(msg.what == 1){
                // The payload is saved before the thread starts, so it is in place when the final
                // tick forwards it.
                extraMap = (String) msg.obj;
                LogUtil.e("Receive ThirdPush notification,   extraMap: " + extraMap);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 自定义功能推送打开
                        while (countdown> 0){
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            countdown--;
                            Message message = handler.obtainMessage();
                            message.what = 4;
                            handler.sendMessage(message);
                        }

                    }
                }).start();
            }

        }
    } ;
    public String extraMap = "";
    /**
     * This is the number of 100 ms ticks before forwarding: 23 ticks make roughly 2.3 seconds.
     */
    public int countdown = 23;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        LogUtil.e("Receive ThirdPush notification,   extraMap: " + extraMap);
    }

    @Override
    public void onSysNoticeOpened(String title, String content, Map<String, String> extras) {
        LogUtil.e("Receive ThirdPush notification, title: " + title + ", content: " + content + ", extraMap: " + extras);
        Bundle params = new Bundle();
        params.putString("action", extras.get("action"));
        params.putString("data", extras.get("data"));
        AnalyticsUtil.trackEventWithParams("clickPush", params);
        LogUtil.e(extras.get("action")+"    " +extras.get("data"));
        // A non-empty extras map is forwarded as JSON. An empty one falls back to the notification
        // content as the payload.
        if (extras.size() > 0) {
            handler.sendMessage(handler.obtainMessage(1, ""+new Gson().toJson(extras)));
        } else {
            handler.sendMessage(handler.obtainMessage(1, content));
        }
    }
}
