/*
 * Checks the trimmed nickname's byte length when the dialog's OK button is clicked. A valid
 * nickname is sent to the server through ApiEngine.ModifyNickname, and the reply goes to
 * SettingNicknameUpdateCallback, which gets this object so it can reach the activity, input and
 * dialog.
 */
package com.selrador.zaome.UI;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.net.callback.RequestObserver;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.UserDatas;

import app.activity.AppConfig;

import io.reactivex.rxjava3.core.Observable;

/**
 * OK-button handler for the nickname dialog. It holds the activity, input and dialog so
 * SettingNicknameUpdateCallback can update them.
 */
public class SettingNicknameClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final EditText text;
    public final AlertDialog dialog;
    public SettingNicknameClickListener(SettingActivity activity, EditText et, AlertDialog dialog) {
        this.activity = activity;
        this.text = et;
        this.dialog = dialog;
    }
    /**
     * The byte count uses the default charset, UTF-8 on Android, where a Chinese character takes 3
     * bytes. Two Chinese characters (6 bytes) pass, one (3) fails, and 11 (33) is too long.
     */
    @Override
    public void onClick(View v) {
        // Nickname must be 4 to 32 bytes long
        if (text.getText().toString().trim().getBytes().length < 4 ||
                text.getText().toString().trim().getBytes().length > 32) {
            // The toast goes through the application instance rather than the activity.
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "昵称长度为4-32个字符");
        } else {
            // An invalid length only shows a toast; the dialog stays open and nothing is sent.
            RequestObserver<BaseResult<UserDatas>> requestObserver = new RequestObserver<>(new SettingNicknameUpdateCallback(this), activity, true, "ssss");
            // Sends the same trimmed text that was checked; the service is created on each click
            // from AppConfig.BASE_URL.
            Observable<BaseResult<UserDatas>> apiCall = RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).ModifyNickname(text.getText().toString().trim());
            // Subscribes with the activity; the dialog is not closed here.
            RxHelper.subscribeWithBody(activity, requestObserver, apiCall);
        }
    }
}
