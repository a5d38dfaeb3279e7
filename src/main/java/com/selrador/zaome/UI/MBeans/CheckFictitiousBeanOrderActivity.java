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

import d.b.a.c_2;
import d.b.a.n.o.i_2;
import d.e.a.e_2;

import g.b0;
import g.h0;

/**
 * 虚拟商品兑换订单确认页
 */
public class CheckFictitiousBeanOrderActivity extends BaseActivity {
    /**
     * initData overwrites this with the "id" extra, which is null if the launching Intent did not
     * supply it.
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
        e_2 statusBar = e_2.M(this);
        statusBar.F(true);
        statusBar.e("CheckFictitiousBeanOrderActivity");
        statusBar.j();

        Intent intent = getIntent();
        // The page reads only the "id", "cover", "name" and "point" extras. Any extra that is
        // absent comes back as null.
        goodsId = intent.getStringExtra("id");

        // This is the same option chain as the M豆 checkout page, including a
        // RoundedCornersTransform of 6.
        d.b.a.r.e_2 requestOptions = new d.b.a.r.e_2()
                .Y(R.drawable.load_error_pic)
                .h0(true)
                .f()
                .i0(new RoundedCornersTransform(CheckFictitiousBeanOrderActivity.this, 6))
                .j(i_2.a);
        d.b.a.i_2<Drawable> requestBuilder = c_2.u(CheckFictitiousBeanOrderActivity.this).p(intent.getStringExtra("cover"));
        requestBuilder.b(requestOptions);
        requestBuilder.m(cover);

        name.setText(intent.getStringExtra("name"));
        // The quantity is fixed at one, so the count shows ×1 and the order price is the "point"
        // value unchanged.
        quantity.setText("1张");
        // If the "point" extra is absent, string concatenation shows "nullM豆".
        points.setText(intent.getStringExtra("point") + "M豆");
        count.setText("×1");
        orderprice.setText(intent.getStringExtra("point"));
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_action).setOnClickListener(v->finish());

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
        points = (TextView) findViewById(R.id.tv_products_worth);
        quantity = (TextView) findViewById(R.id.tv_products_decribe);
        count = (TextView) findViewById(R.id.shopcart_pcount);
        orderprice = (TextView) findViewById(R.id.orderprice);
        submit = (TextView) findViewById(R.id.btn_submitorder);
    }

    /**
     * The parameter shadows the field. The listener passes in the field's current value.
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
                // Only code 200 shows the toast and closes the page. Any other code leaves the
                // page open with no message.
                if (result.getCode() != 200) {
                    return;
                }

                ToastUtil.showMsg2(CheckFictitiousBeanOrderActivity.this, "兑换成功～");
                CheckFictitiousBeanOrderActivity.this.finish();
            }
        }, this, true, "ssss");

        // The plain id string is the whole request body, labelled with the multipart/form-data
        // media type.
        RxHelper.subscribeWithBody(this, observer
                , service.ExchangeGoods(h0.d(b0.d("multipart/form-data"), goodsId)));
    }
}
