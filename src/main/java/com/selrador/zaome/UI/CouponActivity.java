/*
 * Shows the user's coupons in a list and lets them hide a coupon through a confirmation dialog.
 * initView binds the views and buttons, initData styles the status bar and starts loadCoupons, and
 * initListener adds the long-press handler. loadCoupons fetches the list, stores it in coupons and
 * switches between the list and the empty view. The hide dialog sends the coupon number and, on
 * code 200, calls loadCoupons again so the list shows the change. The coupons field is shared
 * between the loader and the long-press handler, which indexes it by list position.
 */
package com.selrador.zaome.UI;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.activity.AppConfig;
import app.adapter.CouponAdapter2;
import app.core2.AnalyticsUtil;
import app.util.StatusBarHelper;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import io.reactivex.rxjava3.core.Observable;

import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CouponData;

import java.util.List;

public class CouponActivity extends BaseActivity {

    /**
     * Shown while a load is in progress; both the success and the error callback of loadCoupons
     * hide it.
     */
    public LinearLayout loadingLayout;
    public LinearLayout emptyLayout;
    public ListView couponList;
    /**
     * Backs the current adapter and is replaced on each successful load, so a position in
     * couponList indexes straight into it.
     */
    public List<CouponData> coupons;

    @Override
    public void initData() {
        AnalyticsUtil.trackEvent("clickCoupon");
        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.statusBarColor(R.color.aff_white);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MyAndColor");
        statusBar.init();
        // The first fetch starts here, so the list fills without the user pressing reload.
        loadCoupons();
    }

    @Override
    public void initListener() {
        // couponList must already be bound by initView when this runs, or setting the listener
        // fails.
        couponList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a coupon whose status is not 0 offers the hide dialog; a long press on a
                // status-0 coupon does nothing. Returning false leaves the event unconsumed.
                if(coupons.get(position).getStatus()!=0){
                    showHideExpiredDialog(coupons.get(position).getCoupon_no());
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        couponList=findViewById(R.id.coupon_list);
        emptyLayout=findViewById(R.id.coupon_empty_layout);
        loadingLayout=findViewById(R.id.coupon_loading_layout);

        Button reloadCoupon=findViewById(R.id.coupon_reload);

        findViewById(R.id.coupon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        reloadCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload runs the same request again but does not show loadingLayout again.
                loadCoupons();
            }
        });

        TextView titleText=findViewById(R.id.coupon_title);
        titleText.setText("优惠券");

        TextView noteText=findViewById(R.id.coupon_note);
        noteText.setText("使用说明");

        noteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.trackEvent("checkCouponDetail");
                // WebViewActivity receives the FAQ address under the extra key "url".
                Intent intent=new Intent(CouponActivity.this, WebViewActivity.class);
                intent.putExtra("url",AppConfig.faqUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a two-button dialog from a custom layout; couponNo is the value that confirm sends to
     * hideExpired.
     */
    public final void showHideExpiredDialog(String couponNo){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);

        View dialogView=View.inflate(this,R.layout.dialog_coupon_hide_expired,null);
        final Button cancel=dialogView.findViewById(R.id.dialog_coupon_hide_expired_cancel);
        final Button confirm=dialogView.findViewById(R.id.dialog_coupon_hide_expired_confirm);

        builder.setView(dialogView);

        // The dialog is created before the listeners are attached so both buttons can capture it
        // and dismiss it.
        final AlertDialog dialog=builder.create();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onSuccess reacts; an error or a null result leaves the dialog open with no
                // message shown.
                RequestObserver observer = new RequestObserver(new ResultCallback<BaseResult>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onResultNull() {

                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        // On code 200 the list is reloaded and then the dialog closes; any other
                        // code keeps the dialog open so the user can retry or cancel.
                        if(result.getCode()==200){
                            loadCoupons();
                            dialog.dismiss();
                        }
                    }
                }, CouponActivity.this, true, "ssss");
                // A new ApiEngine service is created for each request against
                // AppConfig.apiBaseUrl.
                ApiEngine client = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
                Observable<BaseResult> observable = client.hideExpired(couponNo);
                RxHelper.subscribeWithBody(CouponActivity.this, observer, observable);
            }
        });

        dialog.show();
    }

    /**
     * Requests the user's coupons; the ResultCallback below decides which of the list, empty and
     * loading views are visible.
     */
    public final void loadCoupons(){
        RequestObserver observer = new RequestObserver(new ResultCallback<BaseListResult<CouponData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the empty view and hides the list, so a failure looks the
                // same as having no coupons.
                loadingLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                couponList.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onSuccess(BaseListResult<CouponData> result) {
                //加载菊花状态消失
                loadingLayout.setVisibility(View.GONE);

                // The loading view is already hidden here; on any code other than 200 the list and
                // empty view keep their previous visibility.
                if(result.getCode()!=200){
                    return;
                }
                // coupons is replaced before the adapter is built, so the long-press handler reads
                // the same data the rows display.
                coupons=result.getData();
                // With 3 coupons the list is shown with a new CouponAdapter2; with 0 the empty
                // view is shown and the list hidden.
                if(coupons.size()>0){
                    emptyLayout.setVisibility(View.GONE);
                    couponList.setVisibility(View.VISIBLE);
                    CouponAdapter2 adapter=new CouponAdapter2(CouponActivity.this,coupons);
                    couponList.setAdapter(adapter);
                }else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    couponList.setVisibility(View.GONE);
                }
            }
        }, this, true, "ssss");
        ApiEngine client = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
        Observable<BaseListResult<CouponData>> observable = client.getUserCoupons();
        RxHelper.subscribeWithBody(this, observer, observable);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_coupon;
    }
}
