/*
 * Maps coupon dialog buttons to actions. The positive button claims the coupon whose campaign id
 * comes from the stored reply. The neutral button marks the campaign handled and sets an exit
 * animation.
 */
package com.selrador.zaome;

import android.content.DialogInterface;

import com.selrador.zaome.UI.Dialog.CouponActivityDialog;
import com.selrador.zaome.model.CouponActivityData;

import app.core2.PrefsStore;

import retrofit2.Response;

class CouponDialogItemListener implements CouponActivityDialog.OnItemClickListener {

    private final CouponDialogCallback callback;
    /**
     * The reply that built the dialog is kept so the claim uses the same campaign id the user was
     * shown.
     */
    private final Response<CouponActivityData> response;

    public CouponDialogItemListener(CouponDialogCallback callback, Response<CouponActivityData> response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onItemClick(int index) {
        // A button index other than positive or neutral matches no case and does nothing.
        switch (index) {
            case DialogInterface.BUTTON_POSITIVE:
                // This goes through the receiver's claimCoupon, which sends a logged-out user to
                // the login screen instead of claiming.
                this.callback.receiver.claimCoupon(callback.activity,response.body().getData().getId());
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // -1 表示不为领取优惠活动或者领取优惠活动已处理
                PrefsStore.setInt(this.callback.activity,"activity_id",-1);
                this.callback.activity.overridePendingTransition(0, R.anim.activity_out_from_top);
                break;
        }
    }
}
