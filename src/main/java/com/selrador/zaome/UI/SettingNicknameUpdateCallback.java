/*
 * Acts on the server's reply to a nickname change. Only onSuccess does anything, branching on the
 * result code. The start, error and null-result hooks are empty, and cancel and finish only defer
 * to the base class. Every view it touches is reached through the listener's activity, text and
 * dialog fields, so those must be non-null when a reply arrives.
 */
package com.selrador.zaome.UI;

import android.view.WindowManager;

import app.net.callback.ResultCallback;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.model.UserDatas;

import app.core2.PrefsStore;

/**
 * Reply handler for ModifyNickname. It reaches the activity, input and dialog through the listener
 * that created it.
 */
public class SettingNicknameUpdateCallback extends ResultCallback<BaseResult<UserDatas>> {
    /**
     * The handler keeps no state of its own beyond this reference, which is never reassigned.
     */
    public final SettingNicknameClickListener clickListener;

    public SettingNicknameUpdateCallback(SettingNicknameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onStart() {

    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    /**
     * The nickname is read again from the input and trimmed the same way as when it was sent. On
     * 200 it is shown and cached, and the dialog closes.
     */
    public void onSuccess(BaseResult<UserDatas> result) {
        // Codes other than 200, 2000017 and 2000015 fall through with no feedback, and the dialog
        // stays open.
        if(result.getCode() == 200) {
            clickListener.activity.nicknameText.setText(clickListener.text.getText().toString().trim());
            // Cached under the "nickname" key, with the activity as context.
            PrefsStore.setString(clickListener.activity, "nickname", clickListener.text.getText().toString().trim());
            // Hides the keyboard the input opened, so it does not stay up after the dialog closes.
            clickListener.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            clickListener.dialog.dismiss();
        } else if(result.getCode() == 2000017) {
            // Rejected characters: the toast lists the allowed ones, and the dialog stays open so
            // the name can be edited.
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "昵称仅支持中英文、数字、_、-，不能包含其他符号");
        } else if(result.getCode() == 2000015) {
            // A general update failure, which also leaves the dialog open.
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "昵称更新失败");
        }
    }

    public void onResultNull() {

    }
}
