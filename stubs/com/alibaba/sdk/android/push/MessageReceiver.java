// Stand-in for the Alibaba Cloud push SDK's MessageReceiver: a BroadcastReceiver that turns a push
// broadcast into a call of the matching callback. There is no push server; a push is delivered by
// sending a broadcast (or calling onReceive) with one of the ACTION_* actions and these extras:
//   "title"        the message or notification title
//   "content"      the message content, or the notification summary
//   "extraMap"     the notification's extra parameters as a JSON object text, e.g.
//                  {"action":"open_url","data":"{\"url\":\"...\"}"}; onNotification and
//                  onNotificationReceivedInApp get it as a map, the others as the text
//   "messageId"    for ACTION_NOTIFICATION_REMOVED
//   "openType", "openActivity", "openUrl"   for ACTION_NOTIFICATION_RECEIVED_IN_APP
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.action.MESSAGE";
    public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.action.NOTIFICATION";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION = "com.alibaba.sdk.android.push.action.NOTIFICATION_CLICKED_WITH_NO_ACTION";
    public static final String ACTION_NOTIFICATION_RECEIVED_IN_APP = "com.alibaba.sdk.android.push.action.NOTIFICATION_RECEIVED_IN_APP";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.sdk.android.push.action.NOTIFICATION_REMOVED";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRA_MAP = "extraMap";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_OPEN_TYPE = "openType";
    public static final String EXTRA_OPEN_ACTIVITY = "openActivity";
    public static final String EXTRA_OPEN_URL = "openUrl";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String extraMap = intent.getStringExtra(EXTRA_EXTRA_MAP);
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, new CPushMessage(title, content));
        } else if (ACTION_NOTIFICATION.equals(action)) {
            onNotification(context, title, content, toMap(extraMap));
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, title, content, extraMap);
        } else if (ACTION_NOTIFICATION_CLICKED_WITH_NO_ACTION.equals(action)) {
            onNotificationClickedWithNoAction(context, title, content, extraMap);
        } else if (ACTION_NOTIFICATION_RECEIVED_IN_APP.equals(action)) {
            onNotificationReceivedInApp(context, title, content, toMap(extraMap),
                    intent.getIntExtra(EXTRA_OPEN_TYPE, 0), intent.getStringExtra(EXTRA_OPEN_ACTIVITY),
                    intent.getStringExtra(EXTRA_OPEN_URL));
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    /** The JSON object text as a map of its values' texts; empty for null or empty text. */
    static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("extraMap is not a JSON object: " + json, e);
        }
        return map;
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
