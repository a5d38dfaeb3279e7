/*
 * Receives push messages and notifications from the Alibaba cloud push SDK and routes them by
 * their "action" field. Order events post a refresh message to the application's main handler, and
 * they reload orders directly when MainActivity is on top. Opened notifications either start a
 * matching screen or begin the coupon flow. In that flow, loadActivityCoupon leads through
 * CouponDialogCallback and CouponDialogItemListener back to claimCoupon. The preference
 * "activity_id" holds the pending campaign id, and -1 means none is pending. The launcher badge is
 * set on notifications until one badge call throws.
 */
package com.selrador.zaome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.LogUtil;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.CouponActivity;
import com.selrador.zaome.UI.CouponCentreActivity;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.MBeans.MyMBeansCentreActivity;
import com.selrador.zaome.UI.MBeans.TaskListActivity;
import com.selrador.zaome.UI.MainActivity;
import com.selrador.zaome.UI.WebViewActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.activity.ActivityStack;
import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import app.core2.PushNavigator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {
    /**
     * This is cleared the first time setBadgeNumber throws, and nothing here sets it back to true.
     * After one failure, onNotification stops setting the badge for this receiver instance.
     */
    public boolean badgeSupported=true;

    /**
     * Starts the coupon flow by fetching campaign data for the id. CouponDialogCallback then shows
     * the dialog on the given activity.
     */
    public final void loadActivityCoupon(Activity activity,int activity_id){
        MyApplication.getAppInstance().getApiEngine().getActivityData(activity_id)
                .enqueue(new CouponDialogCallback(this,activity));
    }
    /**
     * Claims the campaign's coupon for a logged-in user, sending the stored longitude and latitude
     * as form parts. A logged-out user is sent to the login screen, and the pending "activity_id"
     * is left untouched.
     */
    public final void claimCoupon(final Activity activity , int activity_id){
        if (!PrefsStore.getBoolean2(activity, PrefsStore.logInStatusKey)){
            Intent intent = new Intent(activity, LogInGyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }else {
            // -1 表示不为领取优惠活动或者领取优惠活动已处理
            PrefsStore.setInt(activity,"activity_id",-1);

            // The pending id was cleared before this request, so it stays cleared even if the
            // claim fails. Each coordinate is turned into text by string concatenation, so a
            // stored 121.5 is sent as "121.5".
            MyApplication.getAppInstance().getApiEngine().getCoupon(activity_id,
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + PrefsStore.getFloat2(
                            MyApplication.getAppInstance(),"lon")),
                    RequestBody.create(MediaType.parse("multipart/form-data"), "" + PrefsStore.getFloat2(
                            MyApplication.getAppInstance(),"lat")))
                    .enqueue(new Callback<BaseResult>() {
                        @Override
                        public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                            // Here the HTTP code is checked before the shared error handler runs,
                            // so that handler sees only 200 replies.
                            if (response.code() != 200) {
                                LogUtil.e(response.code() + "");
                                return;
                            }
                            AppConfig.handleError(response.code(), new Gson().toJson(response.body()));

                            BaseResult baseResult = response.body();

                            // Only a body code of 200 shows the success toast; any other code
                            // shows nothing.
                            if (baseResult.getCode() == 200) {
                                ToastUtil.showMsg2(activity, "领取成功");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResult> call, Throwable t) {

                        }
                    });
        }
    }


    /**
     * Sets the badge count through the Huawei launcher's content provider "change_badge" call,
     * naming this package and StartActivity as the badge owner. Any exception turns off later
     * attempts through badgeSupported.
     */
    public void setBadgeNumber(int number) {
        // 华为桌面角标
        try {
            Bundle bunlde = new Bundle();
            bunlde.putString("package", "com.selrador.zaome");
            bunlde.putString("class", "com.selrador.zaome.StartActivity");
            bunlde.putInt("badgenumber", number);
            MyApplication.getAppInstance().getContentResolver()
                    .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null,
                            bunlde);
        } catch (Exception e) {
            badgeSupported = false;
        }

    }
    /**
     * 推送消息的回调方法
     */
    @Override
    public void onMessage(Context context, CPushMessage message) {
        LogUtil.e("收到一条推送消息 ： " + message.getTitle() + ", content:" + message.getContent());
        // The top activity is taken before parsing, and an order event uses it to reload orders
        // directly.
        Activity activity = ActivityStack.peek();
        LogUtil.e(String.valueOf(activity));
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        // Parsing into a raw map makes nested objects maps and JSON numbers Doubles. Empty content
        // gives null, which falls to the else branch.
        map = gson.fromJson(message.getContent(), map.getClass());

        if(map!=null){
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                LogUtil.e("@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue().toString());
            }
            if(map.get("action")!=null){
                // The cast expects the action value to be a JSON string.
                String action = (String) map.get("action");
                switch (action){
                    case "qy_message"://七鱼消息
                        Map<String, Object> dataMap = new HashMap<>();
                        dataMap = gson.fromJson(map.get("data").toString(), dataMap.getClass());
                        break;
                    case "order_completed"://订单
                        Map<String, Object> orderMap = new HashMap<>();
                        orderMap = gson.fromJson(map.get("data").toString(), orderMap.getClass());
                        String number =  String.valueOf(orderMap.get("order_no"));
                        if (activity != null) {
                            LogUtil.e(activity.getLocalClassName());
                            LogUtil.e(activity.getPackageName());
                        }
                        // Message what 1 goes to the application's main handler whichever activity
                        // is on top. The direct reload below is an extra step for when
                        // MainActivity is showing.
                        Handler mainHandler = MyApplication.mainHandler;
                        if (mainHandler != null) {
                            Message msg = mainHandler.obtainMessage(1);
                            mainHandler.sendMessage(msg);
                        }

                        // getLocalClassName drops the package prefix, so this matches
                        // com.selrador.zaome.UI.MainActivity only; moving or renaming that
                        // class stops the direct reload.
                        if(activity != null && activity.getLocalClassName().equals("UI.MainActivity") ){
                            MainActivity mainActivity = (MainActivity)activity;
                            mainActivity.loadOrderProcess();
                        }
                        break;
                }
            }

        }else {
            LogUtil.e("@收到通知 && 自定义消息为空");
        }
    }

    /**
     * 推送通知的回调方法
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Only the extras are examined here, and the title and summary are just logged.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                LogUtil.e("@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
                // The top activity is looked up again for each entry, inside the loop.
                Activity activity = ActivityStack.peek();
                // 订单状态变化时刷新订单
                if (entry.getKey().equals("action") && (entry.getValue().equals("order_ready")
                        || entry.getValue().equals("order_expired")
                        || entry.getValue().equals("order_refund_complete"))) {
                    // Only the "action" key with order_ready, order_expired or
                    // order_refund_complete triggers the refresh. That refresh is the same what-1
                    // message plus a direct reload, as for order_completed in onMessage.
                    Handler mainHandler = MyApplication.mainHandler;
                    if (mainHandler != null) {
                        Message message = mainHandler.obtainMessage(1);
                        mainHandler.sendMessage(message);
                    }
                    if (activity != null && activity.getLocalClassName().equals("UI.MainActivity")) {
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.loadOrderProcess();
                    }
                }
            }
        } else {
            LogUtil.e("@收到通知 && 自定义消息为空");
        }

        LogUtil.e("收到一条推送通知 ： " + title + ", summary:" + summary );

       // The badge is always set to 1, not to a running count.
       if (badgeSupported){
           setBadgeNumber(1);
       }
    }

    /**
     * 通知点击且无跳转动作时的回调方法
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogUtil.e("onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }

    /**
     * 应用在前台时收到通知的回调方法
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogUtil.e("onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }



    //通知打开回调
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtil.e("onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        // Here the extras arrive as one JSON string and are parsed into a raw map. Null or empty
        // input gives null and reaches the else branch.
        map = gson.fromJson(extraMap, map.getClass());
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                LogUtil.e("@Get diy param : Key=" + entry.getKey() + " , Value=" + (String) entry.getValue());
            }

            // The cast sits in a try block, so a non-string action stops handling after printing
            // the stack trace.
            String action = "" ;
            try {
                action = (String) map.get("action");

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // A missing action skips both the analytics event and navigation.
            if (action != null) {
                Bundle params = new Bundle();
                params.putString("action", action);
                params.putString("data", (String) map.get("data"));
                // Every opened notification that has an action is recorded as a "clickPush" event
                // with its raw action and data, before routing.
                AnalyticsUtil.trackEventWithParams("clickPush", params);

                Map<String, String> dataMap = new HashMap<>();
                switch (action) {
                    /**
                     * 七鱼消息
                     */
                    case "qy_message":
                        break;
                    case "coupons_received":
                        dataMap = new HashMap<>();
                        // The data value is itself a JSON string inside the extras JSON, so it is
                        // parsed a second time.
                        dataMap = gson.fromJson((String) map.get("data"), dataMap.getClass());
                        // The raw map holds numbers as Doubles, so the id is rebuilt from its
                        // text. A value of 12.0 becomes "12.0" and then 12, and a string "12" also
                        // gives 12.
                        int id = new Double(String.valueOf(dataMap.get("activity_id"))).intValue();

                        Activity activity = ActivityStack.peek();
                        LogUtil.e(activity + "@收到通知 && 自定义消息为空" + new Double(String.valueOf(dataMap.get("activity_id"))).intValue());

                        // The id is stored before the fetch, so with no activity on the stack the
                        // campaign still stays pending under "activity_id".
                        PrefsStore.setInt(context,"activity_id",id);
                        if (activity !=null){
                            loadActivityCoupon(activity,id);
                        }

                        break;
                    case "coupons_reminder":
                    case "coupons_expired":

                        // The receiver's context is not an activity, so every launch in this
                        // switch adds FLAG_ACTIVITY_NEW_TASK, as Android requires for that case.
                        Intent intent = new Intent(context, CouponActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    /**
                     * 活动已上架
                     */
                    case "activity_center":
                        Intent intent1 = new Intent(context, CouponCentreActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);

                        break;
                    /**
                     * 天气提醒
                     */
                    case "remind_weather":
                        dataMap = new HashMap<>();
                        dataMap = gson.fromJson((String) map.get("data"), dataMap.getClass());
                        Intent intent2 = new Intent(context, WebViewActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.putExtra("url", dataMap.get("url"));
                        // Sharing extras are added only when the payload has content. The title is
                        // passed as "sharetitles" even when it is absent.
                        if (dataMap.get("content") != null) {
                            intent2.putExtra("share", 1);
                            intent2.putExtra("content", dataMap.get("content"));
                            intent2.putExtra("sharetitles", dataMap.get("title"));
                        }

                        context.startActivity(intent2);

                        break;
                    case "open_url":
                        dataMap = new HashMap<>();
                        dataMap = gson.fromJson((String) map.get("data"), dataMap.getClass());
                        Intent intent3 = new Intent(context, WebViewActivity.class);
                        // open_url passes only the url and no sharing extras.
                        intent3.putExtra("url", dataMap.get("url"));
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent3);
                        break;
                    case "point_received":
                        Intent intent4 = new Intent(context, MyMBeansCentreActivity.class);
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent4);
                        break;

                    case "task_points_reminder":
                        Intent intent5 = new Intent(context, TaskListActivity.class);
                        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent5);
                        break;

                    case "go_order":
                        Intent intent6 = new Intent(context, BuyFoodActivity.class);
                        intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent6);
                        break;
                    default:
                        // Any other action goes to PushNavigator. Its data is parsed through a
                        // TypeToken into a string map, unlike the raw maps used above.
                        TypeToken<Map<String, String>> typeToken = new TypeToken<Map<String, String>>() {
                        };
                        PushNavigator.openPushTarget(context, action, gson.fromJson((String) map.get("data"), typeToken.getType()));
                        break;
                }
            }

        } else {
            LogUtil.e("@收到通知 && 自定义消息为空");
        }

    }

    /**
     * 通知已移除
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        LogUtil.e("onNotificationRemoved ：" + messageId);
    }

}
