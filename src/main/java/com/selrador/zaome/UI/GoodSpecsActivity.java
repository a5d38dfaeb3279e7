/*
 * Lists the specifications of one product. initData reads the product id from the "good_id" extra,
 * and loadSpecs fetches that product's spec details from the API. The returned list is handed to
 * SpecDetailAdapter for the ListView. The list view must already be found in initView when the
 * response arrives, since onSuccess sets the adapter on it. Until a 200 reply comes back, the list
 * has no adapter and shows nothing.
 */
package com.selrador.zaome.UI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravofen.rxjava.result.BaseListResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.goods.GoodSpecDetails;

import app.activity.AppConfig;
import app.adapter.SpecDetailAdapter;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import com.gyf.immersionbar.ImmersionBar;

public class GoodSpecsActivity extends BaseActivity {
    public ListView specsList;
    public int goodId;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_good_specs;
    }

    @Override
    public void initView() {
        specsList=(ListView)findViewById(R.id.list_view);
        LinearLayout topNavLayout = (LinearLayout) findViewById(R.id.top_nav_layout);
        topNavLayout.setBackgroundResource(R.color.top_nav_buckground_color);
        TextView title=(TextView) findViewById(R.id.txt_nav_center_title);
        title.setText("商品规格");
    }

    @Override
    public void initData() {
        ImmersionBar.with(GoodSpecsActivity.this)
                .statusBarColor(R.color.status_bar_color)
                .statusBarDarkFont(true)
                .addTag("MessageActivity")
                .init();
        // A missing extra gives id 0, which is still sent to the API.
        goodId=getIntent().getIntExtra("good_id",0);
        loadSpecs();
    }

    @Override
    public void initListener() {
        findViewById(R.id.button_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each call builds a fresh adapter from the response, replacing any earlier one; initData
     * calls it once.
     */
    public final void loadSpecs(){
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseListResult<GoodSpecDetails>>(new ResultCallback<BaseListResult<GoodSpecDetails>>() {
            @Override
            public void onSuccess(BaseListResult<GoodSpecDetails> t) {
                // Any other code, a null result or an error is ignored, which leaves the list
                // empty.
                if (t.getCode() == 200) {
                    // 处理成功逻辑
                    SpecDetailAdapter specAdapter = new SpecDetailAdapter(GoodSpecsActivity.this, t.getData());
                    specsList.setAdapter(specAdapter);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getGoodSpecDetails(goodId));

    }
}
