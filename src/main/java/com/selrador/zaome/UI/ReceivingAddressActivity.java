/*
 * Shows the signed-in user's saved delivery addresses in a ListView, opens the add/edit screen,
 * and deletes an address after the user confirms. The list is fetched from the server in
 * loadAddresses, which runs from onResume, so it is refetched each time the screen returns to the
 * foreground, including after the add/edit screen closes. The inner adapter reads the activity's
 * addresses field directly, so replacing that field and calling notifyDataSetChanged is all a
 * refresh needs. A long press on a row opens showDeleteDialog. Confirming there calls
 * deleteAddress, whose success callback calls loadAddresses again.
 */
package com.selrador.zaome.UI;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.UserAddressData;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：收货地址列表
 */

public class ReceivingAddressActivity extends BaseActivity {

    public TextView addButton;
    public ListView addressList;

    public ReceivingAddressAdapter adapter;
    /**
     * Backing data for the adapter, which keeps no list of its own and reads this field on every
     * call. loadAddresses replaces the whole reference rather than editing it, and then notifies
     * the adapter.
     */
    public List<UserAddressData> addresses = new ArrayList<>();

    @Override
    public int getLayoutResId(){
        return R.layout.activity_receiving_address;
    }

    @Override
    public void initData() {
        // 初始化状体栏
        ImmersionBar bar = ImmersionBar.with(ReceivingAddressActivity.this);
        bar.statusBarColor(R.color.white);
        bar.statusBarDarkFont(true);
        bar.addTag("ReceivingAddressActivity");
        bar.init();


        // addressList must already be bound by initView, or setAdapter throws a
        // NullPointerException. The adapter starts on the empty list and shows rows only after
        // loadAddresses succeeds.
        adapter = new ReceivingAddressAdapter();
        addressList.setAdapter(adapter);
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

        // 添加地址
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so the add screen reads add_id as its default 0 and runs
                // in new-address mode.
                Intent intent = new Intent(ReceivingAddressActivity.this, ReceivingAddressAddActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        // 初始化关联变量
        addButton = (TextView) findViewById(R.id.btn_add);
        addressList = (ListView) findViewById(R.id.address_list);

        /** 给title状态控件赋值 **/
        // 设置标题栏背景
        LinearLayout titleBox = (LinearLayout) findViewById(R.id.title_box);
        titleBox.setBackgroundResource(R.color.title_background);

        // 设置标题文本
        TextView titleText = (TextView) findViewById(R.id.barTitle);
        titleText.setText("\u6536\u8d27\u5730\u5740");
    }

    /**
     * 自定义地址列表适配器
     */
    public class ReceivingAddressAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view;

            // Standard ListView recycling: a row layout is inflated only when no old row is
            // offered. Its four TextViews are looked up once and cached in a ViewHolder, and a
            // recycled row gets its holder back from the tag.
            if(convertView == null){
                // 自定义获取row内容
                viewHolder = new ViewHolder();

                view = LayoutInflater.from(ReceivingAddressActivity.this)
                        .inflate(R.layout.activity_receiving_address_row, parent, false);

                viewHolder.receiverText = (TextView) view.findViewById(R.id.receiving_receiver_text);
                viewHolder.mobileText   = (TextView) view.findViewById(R.id.receiving_mobile_text);
                viewHolder.defaultText  = (TextView) view.findViewById(R.id.receiving_default_text);
                viewHolder.addressText  = (TextView) view.findViewById(R.id.receiving_address_text);

                view.setTag(viewHolder);
            }else{
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Every field and listener is set again on each call, because a recycled row still
            // shows the values of whatever position it last held.
            viewHolder.receiverText.setText(addresses.get(position).getReceiver());
            viewHolder.mobileText.setText(addresses.get(position).getMobile());

            // 构建完整地址
            StringBuffer addressBuffer = new StringBuffer();
            addressBuffer.append(addresses.get(position).getProvince());
            addressBuffer.append(addresses.get(position).getCity());
            addressBuffer.append(addresses.get(position).getCounty());
            addressBuffer.append(addresses.get(position).getAddress());
            viewHolder.addressText.setText(addressBuffer.toString());

            // 判断是否是默认地址
            if (addresses.get(position).getIs_default() == 1) {
                viewHolder.defaultText.setVisibility(View.VISIBLE);
            }else{
                viewHolder.defaultText.setVisibility(View.GONE);
            }

            // 编辑地址
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReceivingAddressActivity.this, ReceivingAddressAddActivity.class);

                    Bundle bundle = new Bundle();
                    // The add screen switches to edit mode only when add_id is greater than 0. In
                    // that mode it reads the serialized address under "userAddressData", so both
                    // extras must be sent together.
                    bundle.putSerializable("userAddressData", addresses.get(position));
                    intent.putExtras(bundle);

                    intent.putExtra("add_id",addresses.get(position).getId());
                    startActivity(intent);
                }
            });

            // 长按删除地址
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(addresses.get(position).getId());
                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the edit screen.
                    return true;
                }
            });

            return view;
        }

        public class ViewHolder{
            public TextView receiverText;
            public TextView mobileText;
            public TextView defaultText;
            public TextView addressText;
        }
    }

    /**
     * 弹出确认删除地址框
     */
    public final void showDeleteDialog(final int addressId){
        // Declared final so the two button listeners can dismiss the dialog that is built after
        // them.
        final AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(ReceivingAddressActivity.this);

        // The dialog uses a custom layout with its own message and buttons instead of the
        // builder's standard buttons. Its left button only closes it, and its right button
        // confirms.
        View view = View.inflate(ReceivingAddressActivity.this, R.layout.dialog_warm_prompt,null);

        TextView dialogMessage = (TextView) view.findViewById(R.id.cancelOrder_message);
        Button leftButton = (Button)view.findViewById(R.id.dialog_left_button);
        Button rightButton = (Button)view.findViewById(R.id.dialog_right_button);
        dialogMessage.setText("\u786e\u8ba4\u5220\u9664\u8be5\u5730\u5740?");

        builder.setView(view);
        dialog = builder.create();

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete request and closes the dialog right away without waiting for a
                // reply. The list refreshes later from the delete callback.
                deleteAddress(addressId);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 删除收货地址
     */
    public final void deleteAddress(int addId){
        ApiEngine service = app.net.client.RetrofitClient.createService(ApiEngine.class, app.activity.AppConfig.apiBaseUrl);

        // 对网络请求进行封装
        app.net.rx.RxHelper.subscribeWithBody(ReceivingAddressActivity.this, new app.net.callback.RequestObserver<>(
                new app.net.callback.ResultCallback<BaseResult>() {
                    @Override
                    public void onSuccess(final BaseResult result){
                        // Any code other than 200 ends here silently. The error, null-result and
                        // start hooks are empty, so a failed delete leaves the list unchanged with
                        // no message.
                        if(result.getCode() != 200){
                            return;
                        }

                        // Refetches the whole list after a successful delete instead of removing
                        // the row locally, so the screen matches the server.
                        loadAddresses();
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
                }, ReceivingAddressActivity.this, true, "ssss"), service.DelUserAddress(addId));
    }

    /**
     * 获取地址收货列表
     */
    public final void loadAddresses(){
        ApiEngine service = app.net.client.RetrofitClient.createService(ApiEngine.class, app.activity.AppConfig.apiBaseUrl);

        // 对网络请求进行封装
        app.net.rx.RxHelper.subscribeWithBody(ReceivingAddressActivity.this, new app.net.callback.RequestObserver<>(
                new app.net.callback.ResultCallback<BaseListResult<UserAddressData>>() {
                    @Override
                    public void onSuccess(final BaseListResult<UserAddressData> result){

                        // With a code other than 200, the current list and the empty-state text
                        // stay as they were.
                        if(result.getCode() != 200){
                            return;
                        }

                        // Replaces the reference the adapter reads, which is why the
                        // notifyDataSetChanged call below is enough to redraw.
                        addresses = result.getData();

                        // The empty-state text is only ever hidden here, when at least one address
                        // came back. Nothing in this class makes it visible again.
                        if(addresses.size() > 0){
                            findViewById(R.id.no_data_text).setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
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
                }, ReceivingAddressActivity.this, true, "ssss"), service.getUserAddress());
    }

    /**
     * onResume also runs on the first display, so the initial fetch happens here. It runs again on
     * return from the add/edit screen, which picks up any address just saved there.
     */
    @Override
    public void onResume(){
        super.onResume();

        // 重载地址收货列表
        loadAddresses();
    }
}
