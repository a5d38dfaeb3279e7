/*
 * Turns a push notification's target string and payload into a screen. openPushTarget builds an
 * Intent for the matching Activity, copies fields such as the order number or URL from the payload
 * into extras, then starts it. The customer-service target instead calls the service helper and
 * returns. An unmatched target leaves the intent null, so nothing starts.
 */
package app.core2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.activity.AppConfig;

import app.util.DeviceInfoUtil;
import app.util.LogUtil;

import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.CouponActivity;
import com.selrador.zaome.UI.CouponCentreActivity;
import com.selrador.zaome.UI.MBeans.MyMBeansCentreActivity;
import com.selrador.zaome.UI.MBeans.TaskListActivity;
import com.selrador.zaome.UI.OrderDetailsActivity;
import com.selrador.zaome.UI.SettingActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.UI.fragment.PickupPoints.PickupPointsActivity;
import com.selrador.zaome.UI.fragment.TakeLook.TakeLookListActivity;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.util.OpenQiYuService;

public class PushNavigator {
    public static void openPushTarget(Context context, String target, com.google.gson.internal.LinkedTreeMap<String, String> data) {
        Intent intent = null;
        LogUtil.e(target);
        // Switching on a String throws NullPointerException when target is null. data must be
        // non-null for the cases that read it.
        switch (target) {
            case "order_refund_complete":
            case "order_ready":
            case "order_expired":
                // These three targets share one screen, keyed by the order number taken from the
                // payload.
                intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("order_no", data.get("order_no"));
                break;
            case "order_waiting_comment":
                intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("order_no", data.get("order_no"));
                intent.putExtra("type", 1);
                break;
            case "task_points_reminder":
                intent = new Intent(context, TaskListActivity.class);
                break;
            case "share_story":
                intent = new Intent(context, TakeLookListActivity.class);
                break;
            case "point_received":
                intent = new Intent(context, MyMBeansCentreActivity.class);
                break;
            case "complete_user_info":
                intent = new Intent(context, SettingActivity.class);
                break;
            case "invite_user":
                // The invite page URL carries the stored access token, the device id from
                // AppConfig.hashSymbol, the client type and the app's version name as query
                // parameters.
                String device_id = AppConfig.hashSymbol;
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", AppConfig.proHost + "/recommend.html?token=" + PrefsStore.getString2(context, PrefsStore.accessTokenKey) + "&device_id=" + device_id + "&client_type=android&app_version=" + DeviceInfoUtil.getVersionName(context));
                break;
            case "activity_center":
                intent = new Intent(context, CouponCentreActivity.class);
                break;
            case "coupons_expired":
            case "coupons_reminder":
            case "coupons_will_expired":
                intent = new Intent(context, CouponActivity.class);
                break;
            case "open_url":
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", data.get("url"));
                break;
            case "open_webview":
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("content", data.get("content"));
                intent.putExtra("title", " ");
                break;
            case "remind_weather":
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", data.get("url"));
                // Sharing extras are added only when the payload has content; the title extra may
                // still be null.
                if (data.get("content") != null) {
                    intent.putExtra("share", 1);
                    intent.putExtra("content", data.get("content"));
                    intent.putExtra("sharetitles", data.get("title"));
                }
                break;
            case "week_order":
            case "go_order":
                // A stored distribution id of 0, or no stored distribution object, sends the user
                // to choose a pickup point first. Only when both are present does it go straight
                // to BuyFoodActivity.
                int iqeqwe = PrefsStore.getInt2(context, "distribution_id");
                MapBean o = (MapBean) PrefsStore.getObject(context, "distribution");
                if (iqeqwe == 0 || o == null) {
                    intent = new Intent(context, PickupPointsActivity.class);
                } else {
                    intent = new Intent(context, BuyFoodActivity.class);

                }
                break;

            case "qy_message":
                //七鱼
                OpenQiYuService.openServiceWithSource(context, "客服回复");
                // Returns so the common start-activity step below is skipped; this target starts
                // nothing through an Intent here.
                return;
        }
        if (intent != null) {
            // Starting an Activity from a non-Activity context, such as an application or service
            // context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
