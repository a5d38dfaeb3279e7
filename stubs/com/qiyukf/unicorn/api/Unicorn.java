// Stand-in for the Qiyu (Unicorn) customer-service chat SDK's entry point. There is no chat server:
// no message arrives, so the unread count stays 0 and there is no last message; a profile push is
// kept and succeeds (onSuccess, on the main looper), as nothing can refuse it; opening the chat
// opens the stand-in's empty chat window.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qiyukf.unicorn.api.msg.OnPushMessageListener;
import com.qiyukf.unicorn.api.msg.UnicornMessage;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

public class Unicorn {
    /** The profile last set, null when cleared. */
    private static YSFUserInfo userInfo;

    /**
     * Does nothing here. The app key, options and image loader are not kept, so none of their
     * handlers or loaders is ever called. The Qiyu SDK's init sets itself up with them instead.
     */
    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
    }

    /** No message is ever pushed, so the listener is not kept. */
    public static void addPushMessageListener(OnPushMessageListener listener) {
    }

    /** The count never changes, so the listener is not kept. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
    }

    public static int getUnreadCount() {
        return 0;
    }

    public static UnicornMessage queryLastMessage() {
        return null;
    }

    public static void setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
    }

    public static void setUserInfo(YSFUserInfo userInfo, final RequestCallback<Void> callback) {
        Unicorn.userInfo = userInfo;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    public static void clearCache() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class)
                .putExtra(ServiceMessageActivity.EXTRA_TITLE, title)
                .putExtra(ServiceMessageActivity.EXTRA_FAQ_GROUP, source.faqGroupId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
