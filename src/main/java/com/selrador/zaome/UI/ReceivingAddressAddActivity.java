/*
 * A single form for both adding a delivery address and editing an existing one. The mode is chosen
 * by the add_id extra: 0 means a new address, and a larger value means edit mode, which fills the
 * form from the serialized address the list screen sends. Province, city and county are not typed
 * in: they are read from the static editingAddress, and regionText only displays them. The region
 * list used by the picker dialog is fetched by loadRegions. Saving checks the required fields,
 * then calls updateAddress or addAddress. Either one closes the screen on a code 200 reply, which
 * lets the list screen reload in its onResume.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.SettingAddDialog;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.RegionData;
import com.selrador.zaome.model.UserAddressData;

import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：收货地址新增或编辑
 */

public class ReceivingAddressAddActivity extends BaseActivity {

    public TextView saveButton;
    public EditText receiverEdit;
    public EditText mobileEdit;
    public EditText zipEdit;
    public TextView regionText;
    public EditText addressEdit;
    public Switch defaultSwitch;

    /**
     * 0 means new-address mode. Any positive value is the server id of the address being edited
     * and is sent with the update.
     */
    public int addId = 0;
    /**
     * Regions from the server, passed to the picker dialog. They stay empty until loadRegions
     * succeeds, and tapping the region field while empty starts another load instead of opening
     * the picker.
     */
    public List<RegionData> regions = new ArrayList<>();

    // 当前编辑或新增的地址
    public static UserAddressData editingAddress;

    @Override
    public int getLayoutResId(){
        return R.layout.activity_receiving_address_add;
    }

    @Override
    public void initData() {
        // 初始化状体栏
        ImmersionBar bar = ImmersionBar.with(ReceivingAddressAddActivity.this);
        bar.statusBarColor(R.color.white);
        bar.statusBarDarkFont(true);
        bar.addTag("ReceivingAddressAddActivity");
        bar.init();

        Intent intent = getIntent();

        // A missing extra gives 0, so opening this screen with no extras selects new-address mode.
        addId = intent.getIntExtra("add_id",0);

        TextView titleText = (TextView) findViewById(R.id.barTitle);
        titleText.setText("\u65b0\u589e\u5730\u5740");

        // 是更新当前地址
        if(addId > 0){
            // In edit mode the "userAddressData" extra must be present, or the reads below throw a
            // NullPointerException. The list screen always sends it together with add_id.
            // editingAddress is static, so one value is shared by every instance of this screen,
            // and this method reassigns it on each start.
            editingAddress = (UserAddressData) intent.getExtras().getSerializable("userAddressData");

            receiverEdit.setText(editingAddress.getReceiver());
            mobileEdit.setText(editingAddress.getMobile());
            addressEdit.setText(editingAddress.getAddress());
            zipEdit.setText(editingAddress.getZip_code());

            // Only is_default equal to 1 turns the switch on. When saving, the switch is sent back
            // as "1" or "0".
            boolean isChecked = (editingAddress.getIs_default() == 1) ?  true : false;
            defaultSwitch.setChecked(isChecked);

            // The region pieces are joined with no separator, the same way as on the list screen.
            // The same three getters are also what the save methods send, so the text shown and
            // the values sent come from one place.
            StringBuffer region = new StringBuffer();
            region.append(editingAddress.getProvince());
            region.append(editingAddress.getCity());
            region.append(editingAddress.getCounty());

            regionText.setText(region.toString());
            // Replaces the title set a few lines above. The next branch sets the title again for
            // new-address mode.
            titleText.setText("\u7f16\u8f91\u5730\u5740");
        }else{
            // New-address mode starts from a fresh object, so the region fields are whatever init
            // leaves until the picker fills regionText. loadRegions then runs for both modes, so
            // the picker's data starts loading before the first tap.
            editingAddress = new UserAddressData();
            editingAddress.init();

            titleText.setText("\u65b0\u589e\u5730\u5740");
        }

        // 初始化区域
        loadRegions();
    }

    @Override
    public void initListener() {

        // 监听点击返回按键
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 保存收货人信息
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receiver, mobile and street address are trimmed, so input of only spaces counts
                // as empty. For example, "  " trims to "" and shows the toast. The region text is
                // checked without trimming, and the zip code is optional.
                if(receiverEdit.getText().toString().trim().isEmpty() ||
                        mobileEdit.getText().toString().trim().isEmpty() ||
                        addressEdit.getText().toString().trim().isEmpty() ||
                        regionText.getText().toString().isEmpty()){
                    ToastUtil.showMsg2(ReceivingAddressAddActivity.this, "\u4eb2\uff0c\u8bf7\u5b8c\u5584\u4fe1\u606f\uff01");
                    return;
                }

                // 编辑收货地址
                if (addId > 0) {
                    // The mode fixed in initData decides the request: a positive addId updates
                    // that record, and 0 creates a new one.
                    updateAddress();
                } else { // 新增地址
                    addAddress();
                }
            }
        });

        // 弹出区域选择框
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a region load has succeeded, a tap only starts another loadRegions and
                // returns. The user must tap again once the data has arrived.
                if(regions.size() <= 0){
                    loadRegions();
                    return;
                }

                SettingAddDialog setting = new SettingAddDialog(
                        ReceivingAddressAddActivity.this, R.style.win_in_from_left_style, regions);
                setting.setOnItemClickListener(new SettingAddDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Only position -1 changes anything here. It rebuilds the displayed region
                        // from editingAddress's province, city and county, and any other position
                        // is ignored.
                        if (position == -1) {
                            StringBuffer region = new StringBuffer();
                            region.append(editingAddress.getProvince());
                            region.append(editingAddress.getCity());
                            region.append(editingAddress.getCounty());

                            regionText.setText(region.toString());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initView() {
        // 初始化关联变量
        saveButton = (TextView) findViewById(R.id.btn_save);
        regionText = (TextView) findViewById(R.id.region_text);
        receiverEdit  = (EditText) findViewById(R.id.receiver_edit);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        zipEdit = (EditText) findViewById(R.id.zip_code_edit);
        defaultSwitch = (Switch) findViewById(R.id.default_switch);

        /** 给title状态控件赋值 **/
        // 设置标题栏背景
        LinearLayout titleBox = (LinearLayout) findViewById(R.id.title_box);
        titleBox.setBackgroundResource(R.color.title_background);
    }

    /**
     * 更改收货地址
     */
    public final void updateAddress(){
        // Sends every field as a separate plain argument, together with addId. Province, city and
        // county come from editingAddress and not from regionText.
        ApiEngine service = app.net.client.RetrofitClient.createService(ApiEngine.class, app.activity.AppConfig.apiBaseUrl);

        // 对网络请求进行封装
        app.net.rx.RxHelper.subscribeWithBody(ReceivingAddressAddActivity.this, new app.net.callback.RequestObserver<>(
                new app.net.callback.ResultCallback<BaseResult>() {
                    @Override
                    public void onSuccess(final BaseResult result){
                        if(result.getCode() != 200){
                            return;
                        }

                        // Closing on success returns to the list screen, whose onResume fetches
                        // the list again.
                        finish();
                    }

                    @Override
                    public void onResultNull(){}

                    @Override
                    public void onError(Throwable throwable){}

                    @Override
                    public void onStart(){}

                    @Override
                    public void onCancel(){
                        super.onCancel();
                    }

                    @Override
                    public void onFinish(){
                        super.onFinish();
                    }
                }, ReceivingAddressAddActivity.this, true, "ssss"),
                service.SetUserAddress(
                        addId,
                        receiverEdit.getText().toString().trim(),
                        mobileEdit.getText().toString().trim(),
                        editingAddress.getProvince(),
                        editingAddress.getCity(),
                        editingAddress.getCounty(),
                        addressEdit.getText().toString().trim(),
                        zipEdit.getText().toString().trim(),
                        (defaultSwitch.isChecked() ? "1" : "0")
                ));
    }

    /**
     * 新增收货地址
     */
    public final void addAddress(){
        ApiEngine service = app.net.client.RetrofitClient.createService(ApiEngine.class, app.activity.AppConfig.apiBaseUrl);

        // Each field becomes its own RequestBody with this media type, unlike updateAddress, which
        // passes plain values. The argument order to addUserAddress must match the order of the
        // parts built here.
        MediaType textType = MediaType.parse("multipart/form-data");
        RequestBody receiver = RequestBody.create(textType, receiverEdit.getText().toString().trim());
        RequestBody mobile = RequestBody.create(textType, mobileEdit.getText().toString().trim());
        RequestBody province = RequestBody.create(textType, editingAddress.getProvince());
        RequestBody city = RequestBody.create(textType, editingAddress.getCity());
        RequestBody county = RequestBody.create(textType, editingAddress.getCounty());
        RequestBody address = RequestBody.create(textType, addressEdit.getText().toString().trim());
        RequestBody zipCode = RequestBody.create(textType, zipEdit.getText().toString().trim());
        // The default flag is sent as the text "1" or "0", the same encoding used by updateAddress
        // and read back through getIs_default.
        RequestBody isDefault = RequestBody.create(textType, (defaultSwitch.isChecked() ? "1" : "0"));

        // 对网络请求进行封装
        app.net.rx.RxHelper.subscribeWithBody(ReceivingAddressAddActivity.this, new app.net.callback.RequestObserver<>(
                new app.net.callback.ResultCallback<BaseResult>() {
                    @Override
                    public void onSuccess(final BaseResult result){
                        if(result.getCode() != 200){
                            return;
                        }

                        // On code 200 the screen closes so the list can reload. Any other code,
                        // and the empty error hooks, leave the form open with no message.
                        finish();
                    }

                    @Override
                    public void onResultNull(){}

                    @Override
                    public void onError(Throwable throwable){}

                    @Override
                    public void onStart(){}

                    @Override
                    public void onCancel(){
                        super.onCancel();
                    }

                    @Override
                    public void onFinish(){
                        super.onFinish();
                    }
                }, ReceivingAddressAddActivity.this, true, "ssss"),
                service.addUserAddress(
                        receiver, mobile, province, city, county, address, zipCode, isDefault
                ));
    }

    /**
     * 获取区域信息数据
     */
    public final void loadRegions() {
        ApiEngine service = app.net.client.RetrofitClient.createService(ApiEngine.class, app.activity.AppConfig.apiBaseUrl);

        // 对网络请求进行封装
        app.net.rx.RxHelper.subscribeWithBody(ReceivingAddressAddActivity.this, new app.net.callback.RequestObserver<>(
                new app.net.callback.ResultCallback<BaseListResult<RegionData>>() {
                    @Override
                    public void onSuccess(final BaseListResult<RegionData> result){

                        if(result.getCode() != 200){
                            return;
                        }

                        // Replaces the whole region list. A reply with a code other than 200 keeps
                        // the previous list, which may still be empty.
                        regions = result.getData();
                    }

                    @Override
                    public void onResultNull(){}

                    @Override
                    public void onError(Throwable throwable){}

                    @Override
                    public void onStart() {}

                    @Override
                    public void onCancel(){
                        super.onCancel();
                    }

                    @Override
                    public void onFinish(){
                        super.onFinish();
                    }
                }, ReceivingAddressAddActivity.this, true, "ssss"), service.getRegion());
    }

}
