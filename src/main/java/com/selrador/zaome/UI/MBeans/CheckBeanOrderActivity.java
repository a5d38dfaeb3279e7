/*
 * Loads and shows the confirmation page for redeeming a points item. initData takes the shared
 * PointGoodsCheckoutData instance, and requestCheckout serializes it with Gson and posts it as
 * JSON to checkoutPointGood. On a 200 response the callback stores the result in checkoutData,
 * fills the receiver, address, delivery, goods and price views, and decides whether the submit
 * button is enabled. The callback reads the view fields that bindViews sets from initView, so
 * those views must be bound before the response arrives.
 */
package com.selrador.zaome.UI.MBeans;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.AppConfig;
import app.core2.RoundedCornersTransform;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CheckoutPointGoodData;
import com.selrador.zaome.model.PointGoodsCheckoutData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * M豆兑换订单确认页
 */
public class CheckBeanOrderActivity extends BaseActivity {
    /**
     * Request payload taken from the PointGoodsCheckoutData singleton; whatever that shared
     * instance holds when initData runs is what gets sent.
     */
    private PointGoodsCheckoutData requestData;
    /**
     * Holds the last checkout response and is assigned only when the server answers with code 200.
     */
    private CheckoutPointGoodData checkoutData;

    private TextView receiver;
    private TextView mobile;
    private TextView address;
    private TextView distribution;
    private ImageView cover;
    private TextView name;
    private TextView note;
    private TextView worth;
    private TextView price;
    private TextView points;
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
        statusBar.addTag("CheckBeanOrderActivity");
        statusBar.init();

        // Must be assigned before requestCheckout, because that method serializes this field as
        // the request body.
        requestData = PointGoodsCheckoutData.getInstance();
        requestCheckout();
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_action).setOnClickListener(v->finish());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_check;
    }

    private void bindViews() {
        receiver = (TextView) findViewById(R.id.receiver_name);
        mobile = (TextView) findViewById(R.id.receiver_mobile);
        address = (TextView) findViewById(R.id.receiver_address);
        distribution = (TextView) findViewById(R.id.delivery_way);
        RecyclerView goods = (RecyclerView) findViewById(R.id.goods_list);
        cover = (ImageView) findViewById(R.id.shopcart_goods_img);
        name = (TextView) findViewById(R.id.shopcart_goods_name);
        worth = (TextView) findViewById(R.id.tv_products_worth);
        note = (TextView) findViewById(R.id.tv_products_decribe);
        TextView count = (TextView) findViewById(R.id.shopcart_pcount);
        price = (TextView) findViewById(R.id.tv_order_price);
        points = (TextView) findViewById(R.id.pointprice);
        submit = (TextView) findViewById(R.id.btn_submitorder);
    }

    private void requestCheckout() {
        // The whole request object becomes the JSON body, so every field set on the singleton is
        // sent.
        String jsonData = new Gson().toJson(requestData);

        ApiEngine service = RetrofitClient.createService(ApiEngine.class, AppConfig.API_BASE_URL);

        RequestObserver observer = new RequestObserver<>(new ResultCallback<BaseResult<CheckoutPointGoodData>>() {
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
            public void onSuccess(BaseResult<CheckoutPointGoodData> result) {
                // Any code other than 200 leaves the page as laid out and checkoutData unchanged,
                // and nothing is shown to the user.
                if (result.getCode() != 200) {
                    return;
                }

                checkoutData = result.getData();
                receiver.setText(checkoutData.getAddress().getReceiver());
                mobile.setText(checkoutData.getAddress().getMobile());

                // Province, city, county and street address are joined with no separators, so
                // parts "A", "B", "C" and "D" give "ABCD"; a null part would appear as the text
                // "null".
                String totalAddress = new StringBuffer().append(checkoutData.getAddress().getProvince())
                        .append(checkoutData.getAddress().getCity())
                        .append(checkoutData.getAddress().getCounty())
                        .append(checkoutData.getAddress().getAddress())
                        .toString();
                address.setText(totalAddress);
                distribution.setText(checkoutData.getDistribution().getName());

                // The placeholder shows while loading, the memory cache is skipped and disk
                // caching is kept, and the image is center-cropped before the rounded-corner
                // transform with value 6 is applied.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.load_error_pic)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .transform(new RoundedCornersTransform(CheckBeanOrderActivity.this, 6))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                RequestBuilder<Drawable> requestBuilder = Glide.with(CheckBeanOrderActivity.this).load(checkoutData.getGoods().getCover());
                requestBuilder.apply(requestOptions);
                requestBuilder.into(cover);

                name.setText(checkoutData.getGoods().getName());
                note.setText(checkoutData.getGoods().getNote());
                worth.setText(checkoutData.getGoods().getWorth());
                // Concatenating with "" makes sure the price and points reach setText as text,
                // whatever type the getters return, rather than as an int that setText would read
                // as a resource id.
                price.setText(checkoutData.getPrice().getPrice() + "");
                points.setText(checkoutData.getPrice().getPoints() + "");

                // Submit ends up enabled only when checkout is 1 and delivery_type is 1 or 2. For
                // example, checkout 1 with delivery_type 3 disables it, and checkout 0 disables it
                // whatever the delivery type is.
                if (checkoutData.getCheckout().intValue() == 1) {
                    submit.setEnabled(true);
                    if(checkoutData.getDelivery_type().intValue() == 1 || checkoutData.getDelivery_type().intValue() == 2){
                    } else {
                        submit.setEnabled(false);
                    }
                } else {
                    submit.setEnabled(false);
                }
            }
        }, this, true, "ssss");

        // The observer is attached to the checkout request here, with this activity passed along
        // with it.
        RxHelper.subscribeWithBody(this, observer
                , service.checkoutPointGood(RequestBody.create(MediaType.parse("application/json"), jsonData)));
    }
}
