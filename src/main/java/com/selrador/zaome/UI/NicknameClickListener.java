/*
 * Handles the nickname dialog's confirm tap: it checks the trimmed text's byte length, then sends
 * the name to the server. NicknameUpdateCallback applies the reply to the activity through the
 * three fields kept here.
 */
package com.selrador.zaome.UI;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import app.activity.AppConfig;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.UserDatas;

import io.reactivex.rxjava3.core.Observable;

import app.net.callback.RequestObserver;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

public class NicknameClickListener implements View.OnClickListener {
    /**
     * Read by NicknameUpdateCallback to update the header, reread the text and close the dialog.
     */
    public final MyActivity activity;
    public final EditText text;
    public final AlertDialog dialog;

    public NicknameClickListener(MyActivity myActivity, EditText editText, AlertDialog d) {
        activity = myActivity;
        text = editText;
        dialog = d;

    }

    @Override
    public void onClick(View view) {

        // 昵称按字节长度限制在 4-32 之间
        if (text.getText().toString().trim().getBytes().length < 4 || text.getText().toString().trim().getBytes().length > 32) {
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "昵称长度为4-32个字符");

            return;
        }

        RequestObserver<BaseResult<UserDatas>> observer1 = new RequestObserver<BaseResult<UserDatas>>(new NicknameUpdateCallback(this), activity, true, "ssss");
        // Sends the trimmed text; the dialog stays open until the callback sees code 200.
        Observable<BaseResult<UserDatas>> observable1 = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).ModifyNickname(text.getText().toString().trim());
        RxHelper.subscribeWithBody(activity, observer1, observable1);

    }

}
