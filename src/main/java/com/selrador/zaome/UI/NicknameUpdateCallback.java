/*
 * Applies the server's answer to a nickname change. On code 200 it copies the trimmed text from
 * the listener's edit box into the header and preferences, hides the keyboard and closes the
 * dialog. Two other codes each show their own toast and keep the dialog open; errors and null
 * results do nothing.
 */
package com.selrador.zaome.UI;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import app.core2.PrefsStore;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.model.UserDatas;

import app.net.callback.ResultCallback;

public class NicknameUpdateCallback extends ResultCallback<BaseResult<UserDatas>> {
    /**
     * Gives access to the activity, edit box and dialog from the click that started the request.
     */
    public final NicknameClickListener listener;

    public NicknameUpdateCallback(NicknameClickListener clickListener) {
        this.listener = clickListener;
    }


    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onResultNull() {
    }

    @Override
    public void onSuccess(BaseResult<UserDatas> result) {
        if (result.getCode() == 200) {
            // The name shown and stored is read from the edit box, not from the returned user
            // data.
            this.listener.activity.nicknameText.setText(this.listener.text.getText().toString().trim());
            PrefsStore.setString(this.listener.activity, "nickname", this.listener.text.getText().toString().trim());
            this.listener.activity.adjustSoftInput();
            this.listener.dialog.dismiss();

        } else if (result.getCode() == 2000017) {
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "昵称仅支持中英文、数字、_、-，不能包含其他符号");

        } else if (result.getCode() == 2000015) {
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "昵称更新失败");

        }
    }

}
