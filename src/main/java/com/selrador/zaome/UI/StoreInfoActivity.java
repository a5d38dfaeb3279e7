/*
 * Shows the supplier (merchant) details for one goods item. initData reads the goods id from the
 * intent and requests the merchant list. On a 200 response the first merchant is marked as chosen
 * and shown, and the list is bound to a picker. Tapping the supplier title opens the picker panel,
 * and choosing a row moves the single check mark and re-renders the details. The merchants list is
 * shared state: the picker adapter and showMerchant both read it by position, so row positions,
 * list indexes and the "供应商N" numbering must stay aligned.
 */
package com.selrador.zaome.UI;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galsania.sclibrary.view.ConstraintHeightListView;
import cn.galsania.sclibrary.view.HorizontalListView;
import cn.galsania.sclibrary.view.MyListView;
import cn.dravofen.rxjava.result.BaseListResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.goods.MerchantData;

import app.activity.AppConfig;
import app.adapter.CheckRecordAdapter;
import app.adapter.ImagePathAdapter;
import app.adapter.ImageSlideAdapter;
import app.adapter.MerchantAdapter;
import com.gyf.immersionbar.ImmersionBar;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;

import java.util.List;

public class StoreInfoActivity extends BaseActivity {

    public LinearLayout supplierPanel;
    public TextView supplierTitle;
    public ConstraintHeightListView supplierListView;
    public MerchantAdapter supplierAdapter;
    /**
     * Null until the first successful response; index i here is row i in the picker and the
     * merchant shown as 供应商(i+1).
     */
    public List<MerchantData> merchants;
    public HorizontalListView qualificationList;
    public HorizontalListView checkImagesList;
    public MyListView checkRecordList;
    public TextView legalRepText;
    public TextView licenseText;
    public TextView scopeText;
    public TextView effectiveDateText;
    public ImageView checkResultIcon;
    public TextView checkResultText;
    /**
     * Sent as the only argument of the MerchantInfo request; stays 0 when the intent carries no
     * good_id extra.
     */
    public int goodId=0;

    @Override
    public int getLayoutResId() {
        return R.layout.merchant_info;
    }

    @Override
    public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(StoreInfoActivity.this);
        statusBar.statusBarColor(R.color.bg_color);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("StoreInfoActivity");
        statusBar.init();
        // A missing extra yields 0, and the request is still sent with that value.
        goodId = getIntent().getIntExtra("good_id",0);// 接收携带的goodId

        // The request is asynchronous, so merchants and the picker adapter are filled later in
        // onSuccess, not before the next line runs.
        loadMerchantInfo(); // 加载商家信息

        // Relies on initView having already assigned qualificationList; the strip is locked so it
        // neither scrolls nor takes touches.
        qualificationList.setScrollEnable(false);// 禁止滚动
        qualificationList.setEnabled(false);
    }

    @Override
    public void initListener() {
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        supplierTitle.setOnClickListener(new View.OnClickListener() {// 点击供应商标题，使商家选择列表显示
            @Override
            public void onClick(View v) {
                supplierPanel.setVisibility(View.VISIBLE);
            }
        });
        // Clicks that no list row consumes reach the panel itself and dismiss it.
        supplierPanel.setOnClickListener(new View.OnClickListener() {// 点击其他地方，隐藏商家选择列表
            @Override
            public void onClick(View v) {
                supplierPanel.setVisibility(View.GONE);
            }
        });
        supplierListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 在供应商列表中选择供应商
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared first so only the chosen merchant holds 1 when the adapter
                // redraws.
                for (int i = 0;i<merchants.size();i++){
                    merchants.get(i).setCheck(0);
                }
                merchants.get(position).setCheck(1);
                supplierAdapter.notifyDataSetChanged();
                supplierPanel.setVisibility(View.GONE);
                showMerchant(position);
                // Positions are zero-based but the title is one-based: choosing position 2 shows
                // 供应商3.
                supplierTitle.setText("供应商" + (position+1));
            }
        });
    }

    @Override
    public void initView() {
        supplierTitle = findViewById(R.id.title_2);
        supplierPanel = findViewById(R.id.supplier);
        supplierListView = findViewById(R.id.supplier_listview);
        checkResultIcon = findViewById(R.id.checkresult_icon);
        checkResultText = findViewById(R.id.checkresult_text);
        legalRepText = findViewById(R.id.legal_rep_text);
        licenseText = findViewById(R.id.license_text);
        scopeText = findViewById(R.id.scope_text);
        effectiveDateText = findViewById(R.id.effec_date_text);
        qualificationList = findViewById(R.id.qualication_listview);
        checkImagesList = findViewById(R.id.checkimage_grid);
        checkRecordList = findViewById(R.id.listview_checkrecord);

        ((LinearLayout)findViewById(R.id.top_bar)).setBackgroundResource(R.color.maincolor);
        ((TextView)findViewById(R.id.text_title_tab)).setText("商家信息");
    }

    public final void loadMerchantInfo(){
        // Only onSuccess changes the screen; start, error, cancel and null-result hooks leave the
        // view as it is.
        RequestObserver observer=new RequestObserver<>(new ResultCallback<BaseListResult<MerchantData>>() {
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
            public void onSuccess(BaseListResult<MerchantData> model) {
                // Any code other than 200 leaves the details and picker empty.
                if (model.getCode() == 200) {
                    merchants=model.getData();
                    // An empty list leaves the adapter unset, so the picker shows nothing.
                    if (merchants.size() > 0) {
                        for (int i = 0;i<merchants.size();i++){
                            merchants.get(i).setCheck(0);
                        }
                        merchants.get(0).setCheck(1);// 默认选中第一个商家
                        showMerchant(0);// 加载第一个商家信息
                        supplierTitle.setText("供应商1");
                        // The adapter is built after the flags are set, so the first row appears
                        // checked from the start.
                        supplierAdapter = new MerchantAdapter(StoreInfoActivity.this, merchants);
                        supplierListView.setAdapter(supplierAdapter);
                    }
                }
            }

            @Override
            public void onResultNull() {

            }
        }, this,true,"ssss");
        // The request for this goodId is built through ApiEngine against AppConfig.baseUrl and
        // subscribed via RxHelper with this activity and the observer above.
        RxHelper.subscribeWithBody(this,observer,RetrofitClient.createService(ApiEngine.class, AppConfig.baseUrl).MerchantInfo(goodId));
    }

    /**
     * id is a position in merchants, not a merchant id. Each call builds new adapters, so the
     * previous merchant's images and records are replaced wholesale rather than merged.
     */
    public final void showMerchant(int id){
        legalRepText.setText(merchants.get(id).getLegal_rep());
        licenseText.setText(merchants.get(id).getLicense());
        scopeText.setText(merchants.get(id).getScope());
        effectiveDateText.setText(merchants.get(id).getEffective_date());

        // 1, 2 and 3 map to the 优秀, 良好 and 一般 labels with red, green and yellow icons. Any other
        // value shows "--" and leaves whatever icon the previously shown merchant set.
        switch (merchants.get(id).getCheck_result()){
            case 1:{
                checkResultText.setText("检查结果:优秀");
                checkResultIcon.setImageResource(R.drawable.redicon);
                break;
            }
            case 2:{
                checkResultText.setText("检查结果:良好");
                checkResultIcon.setImageResource(R.drawable.greenicon);
                break;
            }
            case 3:{
                checkResultText.setText("检查结果:一般");
                checkResultIcon.setImageResource(R.drawable.yellowicon);
                break;
            }
            default:{
                checkResultText.setText("检查结果:--");
            }
        }

        ImageSlideAdapter adapter1=new ImageSlideAdapter(this,merchants.get(id).getQualification_images());
        qualificationList.setAdapter(adapter1);

        ImagePathAdapter adapter2=new ImagePathAdapter(this,merchants.get(id).getCheck_images());
        checkImagesList.setAdapter(adapter2);

        CheckRecordAdapter adapter3=new CheckRecordAdapter(this,merchants.get(id).getCheck_records());
        checkRecordList.setAdapter(adapter3);
    }

}
