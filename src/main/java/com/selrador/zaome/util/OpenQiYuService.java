/*
 * Registers the signed-in user with the Unicorn customer-service API and opens its chat screen.
 * initUserInfo builds a JSON list of user fields and sends it 1.5 seconds later; the id is saved
 * through ImHelper only when that request succeeds. openServiceChat picks an FAQ group from the
 * source label. When no user id is saved, it runs initUserInfo first and opens the chat 2.5
 * seconds later behind a loading dialog.
 */
package com.selrador.zaome.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.galsania.sclibrary.view.dialogs.UIHelper;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import com.google.gson.Gson;
import app.activity.AppConfig;
import app.chat.sdk.ImHelper;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class OpenQiYuService {

  public static void initUserInfo(Context context) {
    // The saved phone number becomes the Unicorn user id and feeds both built fields, with
    // real_name getting the ZM-AZ prefix.
    String account = PrefsStore.getString2(context, "phone");
    YSFUserInfo userInfo = new YSFUserInfo();
    userInfo.userId = account;

    List<YSFUser> list = buildUserFields("ZM-AZ" + account, account, "user@mail.example", "已认证",
        "622202******01116068", "七鱼宝(2016010701)");
    userInfo.data = new Gson().toJson(list);

    // TextUtils.equals treats two nulls as equal, so the old session is cleared only when the id
    // about to be sent differs from the last saved one.
    if (!TextUtils.equals(userInfo.userId, ImHelper.getSavedUserId())) {
      clearUserInfo();
    }

    final YSFUserInfo finalUserInfo = userInfo;
    // The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
    // that has one, such as the main thread.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        Unicorn.setUserInfo(finalUserInfo, new RequestCallback<Void>() {
          @Override public void onSuccess(Void param) {
            ImHelper.saveUserId(finalUserInfo.userId); // 保存登录信息
          }

          @Override public void onFailed(int code) {

          }

          @Override public void onException(Throwable exception) {
            onFailed(0);
          }
        });
      }
    }, 1500);
  }

  public static void clearUserInfo() {
    Unicorn.setUserInfo(null);
    Unicorn.clearCache();
    ImHelper.saveUserId(null);
  }

  public static void openServiceWithSource(Context context, String source) {
    openServiceChat(context, source, "", "");
  }

  public static void openServiceChat(Context context, String source, String pageId,
      String pageTitle) {
    Bundle bundle = new Bundle();
    bundle.putString("contactSource", source);
    AnalyticsUtil.trackEventWithParams("clickContact", bundle);

    AppConfig.serviceChatOpen = true;

    ConsultSource consultSource =
        new ConsultSource(pageId, pageTitle, "custom information string");

    // source must not be null, and any other label, including the empty string, gets the third FAQ
    // group.
    if (source.equals("注销")) {
      consultSource.faqGroupId = 2888772;
    } else if (source.equals("我的页")) {
      consultSource.faqGroupId = 2890741;
    } else {
      consultSource.faqGroupId = 2888791;
    }

    // This path casts context to Activity for the dialog. The chat opens about 1 second after
    // initUserInfo sends the user data, whether or not that request has answered.
    if (ImHelper.getSavedUserId() == null) {
      UIHelper.showDialogForLoading((Activity) context, "加载中", false);
      initUserInfo(context);
      // 延迟打开客服页面，等待用户信息设置完成
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          Unicorn.openServiceActivity(context, // 上下文
              "在线客服", // 聊天窗口的标题
              consultSource // 会话来源
          );
          UIHelper.hideDialogForLoading();
        }
      }, 2500);
    } else {
      Unicorn.openServiceActivity(context, // 上下文
          "在线客服", // 聊天窗口的标题
          consultSource // 会话来源
      );
    }
  }

  public static List<YSFUser> buildUserFields(String realName, String phone, String email,
      String vipLevel, String bankName, String deviceName) {
    List<YSFUser> list = new ArrayList<>();
    list.add(new YSFUser("real_name", realName, false));
    list.add(new YSFUser("mobile_phone", phone, false));

    return list;
  }

  public static class YSFUser {
    @Keep public String key;
    @Keep public String value;
    @Keep public boolean hidden;

    @Keep public YSFUser(String key, String value, boolean hidden) {
      this.key = key;
      this.value = value;
      this.hidden = hidden;
    }
  }
}
