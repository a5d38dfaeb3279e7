/*
 * Shows the confirmation page for exchanging a virtual item for M豆 points, filled entirely from
 * the launching Intent's extras with no load request. initData reads the "id", "cover", "name" and
 * "point" extras into the views, and keeps the id in goodsId. Tapping submit sends that id to
 * ExchangeGoods, and on a 200 response the page shows a toast and finishes. goodsId is the only
 * state shared between initData and the click handler.
 */
package com.selrador.zaome.UI.MBeans;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.AppConfig;
import app.core2.RoundedCornersTransform;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 虚拟商品兑换订单确认页
 */
public class CheckFictitiousBeanOrderActivity extends BaseActivity {
    /**
     * The "" default lasts only until initData, which replaces it with the "id" extra; that extra
     * is null if the Intent does not carry it.
     */
    private String goodsId = "";
    private ImageView cover;
    private TextView name;
    private TextView quantity;
    private TextView points;
    private TextView count;
    private TextView orderprice;
    private TextView submit;

    @Override
    public void initView() {
        bindViews();

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.root_content);
        mainLayout.setBackgroundResource(R.drawable.basecorner_page_top);

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("订单确认");
    }

    @Override
    public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("CheckFictitiousBeanOrderActivity");
        statusBar.init();

        Intent intent = getIntent();
        goodsId = intent.getStringExtra("id");

        // Same image setup as the other confirmation page: placeholder, no memory cache, disk
        // caching kept, center crop, then rounded corners with value 6.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.load_error_pic)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(CheckFictitiousBeanOrderActivity.this, 6))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> requestBuilder = Glide.with(CheckFictitiousBeanOrderActivity.this).load(intent.getStringExtra("cover"));
        requestBuilder.apply(requestOptions);
        requestBuilder.into(cover);

        name.setText(intent.getStringExtra("name"));
        // Quantity and count are fixed at one; no extra changes them.
        quantity.setText("1张");
        // The same "point" extra fills two views: with the M豆 suffix here and raw as the order
        // price. For example, "500" shows "500M豆" and "500", and a missing extra shows "nullM豆".
        points.setText(intent.getStringExtra("point") + "M豆");
        count.setText("×1");
        orderprice.setText(intent.getStringExtra("point"));
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_action).setOnClickListener(v->finish());

        // goodsId is read when the button is tapped, so the request sends whatever initData
        // stored. submit must already have been bound by bindViews.
        submit.setOnClickListener(v->{
            requestExchange(goodsId);
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fictitious_order_check;
    }

    private void bindViews() {
        cover = (ImageView) findViewById(R.id.shopcart_goods_img);
        name = (TextView) findViewById(R.id.shopcart_goods_name);
        // The points text goes into the view with the worth id, and the quantity text into the
        // view with the describe id.
        points = (TextView) findViewById(R.id.tv_products_worth);
        quantity = (TextView) findViewById(R.id.tv_products_decribe);
        count = (TextView) findViewById(R.id.shopcart_pcount);
        orderprice = (TextView) findViewById(R.id.orderprice);
        submit = (TextView) findViewById(R.id.btn_submitorder);
    }

    /**
     * The parameter shadows the field; the click handler passes the field's current value in.
     */
    private void requestExchange(String goodsId){
        ApiEngine service = RetrofitClient.createService(ApiEngine.class, AppConfig.API_BASE_URL);

        RequestObserver observer = new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onSuccess(BaseResult result) {
                // A non-200 code keeps the page open and shows no message.
                if (result.getCode() != 200) {
                    return;
                }

                // The toast is shown before finish, so the activity is used as its context while
                // it is still alive.
                ToastUtil.showMsg2(CheckFictitiousBeanOrderActivity.this, "兑换成功～");
                CheckFictitiousBeanOrderActivity.this.finish();
            }
        }, this, true, "ssss");

        // The goods id string by itself is the entire request body.
        RxHelper.subscribeWithBody(this, observer
                , service.ExchangeGoods(RequestBody.create(MediaType.parse("multipart/form-data"), goodsId)));
    }
}
