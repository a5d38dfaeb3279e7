/*
 * Keeps the chat user id in the default preferences under its own key; init must run first,
 * because both methods use the stored application context.
 */
package app.chat.sdk;

import android.content.Context;

import app.core2.PrefsStore;

/**
 * 客服（七鱼）登录信息：记住最后一次成功设置到客服 SDK 的用户 id
 */
public class ImHelper {
    private static final String userIdKey = "im_user_id";
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    // the saved id, or null when none is saved
    public static String getSavedUserId() {
        String userId = PrefsStore.getString2(context, userIdKey);
        // An empty string, the store's default, means that nothing is saved.
        return userId.length() == 0 ? null : userId;
    }

    // null forgets the saved id
    public static void saveUserId(String userId) {
        PrefsStore.setString(context, userIdKey, userId);
    }
}
