/*
 * Reports named events to the analytics SDK, always passing the Activity on top of ActivityStack
 * as the context.
 */
package app.core2;

import android.os.Bundle;

import app.activity.ActivityStack;

import app.util.LogUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具
 */
public class AnalyticsUtil {

    /**
     * 统计普通事件
     *
     * @param eventID 友盟后台的eventID
     */
    public static void trackEvent(String eventID) {
        MobclickAgent.onEvent(ActivityStack.peek(), eventID);
    }

    /**
     * 统计带参数的事件
     *
     * @param eventID 友盟后台的eventID
     */
    public static void trackEventWithParams(String eventID, Bundle params) {


        // Copies every Bundle entry into a map because the SDK's object-event call takes a Map.
        // params must be non-null, and each pair is also written to the error log before sending.
        Map<String, Object> diyKV = new HashMap<String, Object>();

        for (String key : params.keySet()) {
            diyKV.put(key, params.get(key));
        }


        for (Map.Entry<String, Object> entry : diyKV.entrySet()) {
            LogUtil.e("@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
        }


        MobclickAgent.onEventObject(ActivityStack.peek(), eventID, diyKV);
    }

}
