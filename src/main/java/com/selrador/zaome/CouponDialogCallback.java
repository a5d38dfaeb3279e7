/*
 * Handles the server reply for a coupon campaign. When both the HTTP code and the body's own code
 * are 200, it builds a coupon dialog on the held activity. Button presses on that dialog go to
 * CouponDialogItemListener, which reaches back through this callback's receiver and activity
 * fields to claim the coupon or dismiss the campaign.
 */
package com.selrador.zaome;

import android.app.Activity;

import app.util.LogUtil;

import com.selrador.zaome.UI.Dialog.CouponActivityDialog;
import com.selrador.zaome.model.CouponActivityData;

import com.google.gson.Gson;

import app.activity.AppConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CouponDialogCallback implements Callback<CouponActivityData> {

    /**
     * This is the activity the dialog is built on. The item listener also reads it to write
     * preferences and to start a claim.
     */
    final Activity  activity;
    final MyMessageReceiver receiver;

    public CouponDialogCallback(MyMessageReceiver receiver, Activity activity) {
        this.receiver = receiver;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CouponActivityData> call, Response<CouponActivityData> response) {
        // The reply is passed to the shared error handler before the status check, so it sees
        // non-200 replies too.
        AppConfig.handleError(response.code(), new Gson().toJson(response.body()));

        // A non-200 HTTP code is logged and handling stops, so the body is read only on a 200
        // reply.
        if (response.code() != 200) {
            LogUtil.e(response.code() + "");
            return;
        }

        // The body carries its own result code, and only 200 there builds the dialog.
        if (response.body().getCode() == 200) {
            new CouponActivityDialog(activity, R.style.CommonDialogStyle, response.body())
                    .setOnItemClickListener(new CouponDialogItemListener(this, response));
        }
    }

    @Override
    public void onFailure(Call<CouponActivityData> call, Throwable t) {

    }
}
