package com.selrador.zaome;

import android.content.Context;

import app.util.LogUtil;

import com.g.gysdk.GYResponse;
import com.g.gysdk.GyMessageReceiver;

/**
 * GY SDK 回调日志输出
 */
public class GYReceiver extends GyMessageReceiver {

    @Override
    public void onInit(Context context, boolean success) {
        // The string concatenation logs "false" or "true" rather than passing a boolean.
        LogUtil.e(""+success);
    }

    /**
     * UID输出接口
     *
     * @param context 上下文
     * @param uid     UID值
     */
    @Override
    public void onGyUidReceived(Context context, String uid) {
        // Concatenation logs the text "null" for a null uid instead of throwing.
        LogUtil.e(""+uid);
    }

    /**
     * 错误输出接口
     *
     * @param context  上下文
     * @param response 返回数据
     */
    @Override
    public void onError(Context context, GYResponse response) {
        LogUtil.e(""+response.toString());
    }

}
