/*
 * Passes the text straight to ToastUtil2.showToast with the given context; nothing else happens
 * here.
 */
package cn.galsania.sclibrary.view;

import android.content.Context;

import app.util.ToastUtil2;

/**
 * The library's toast call; the shared toast lives in ToastUtil2.
 */
public class ToastUtil {
    public static void showMsg2(Context context, String text) {
        ToastUtil2.showToast(context, text);
    }
}
