/*
 * Receives the payment callback of the WeChat Open SDK and routes the user to a result screen.
 * onCreate and onNewIntent hand the launching intent to IWXAPI, which calls back onResp. For pay
 * responses, onResp reads the order id, price and JSON order data saved earlier in PrefsStore and
 * parses the data with Gson. The distribution type then picks one of three result activities, and
 * after starting it this activity finishes.
 */
package com.selrador.zaome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.galsania.sclibrary.view.ToastUtil;

import com.google.gson.Gson;
import com.selrador.zaome.UI.PayResultActivity;
import com.selrador.zaome.UI.PayResultAllianceActivity;
import com.selrador.zaome.UI.PayResultHotelBuildingActivity;
import com.selrador.zaome.model.PaymenPageData;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core2.PrefsStore;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



            // Created once per instance here and reused by onNewIntent.
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");


        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest callback when an already running
        // instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses lead anywhere.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String message = "onPayFinish, errCode = " + resp.errCode;

        // A response of any other type starts nothing and does not finish this activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(this, PayResultActivity.class);
            // These three preference keys must already hold the current order, because getData and
            // getDistribution are dereferenced without checks in every branch.
            int id = PrefsStore.getInt2(this,"order_id");
            String price = PrefsStore.getString2(this,"order_price");
            String orderStr = PrefsStore.getString2(this,"order_data");
            PaymenPageData paymenPageData = new Gson().fromJson(orderStr, PaymenPageData.class);
            // Per the SDK, 0 means success, -1 failure and -2 cancellation. Any other code falls
            // through, and the activity stays open.
            switch (resp.errCode) {

                case 0:
                    ToastUtil.showMsg2(WXPayEntryActivity.this, "支付成功");
                    // Type 2 opens PayResultAllianceActivity, 1 opens PayResultActivity and 3
                    // opens PayResultHotelBuildingActivity. Any other type, such as 0, keeps the
                    // PayResultActivity intent created above.
                    if (paymenPageData.getData().getDistribution().getType()==2){
                        intent = new Intent(this, PayResultAllianceActivity.class);
                    }else if (paymenPageData.getData().getDistribution().getType()==1){
                        intent = new Intent(this, PayResultActivity.class);
                    }else  if (paymenPageData.getData().getDistribution().getType()==3){
                        intent = new Intent(this, PayResultHotelBuildingActivity.class);
                    }
                    intent.putExtra("order_price",price);
                    intent.putExtra("order_id",id);
                    Bundle bundle = new Bundle();
                    // The parsed data travels as a Serializable extra named paymenPageData,
                    // together with order_price, order_id and status true.
                    bundle.putSerializable("paymenPageData", paymenPageData.getData());
                    intent.putExtras(bundle);
                    intent.putExtra("status", true);
                    startActivity(intent);
                    this.finish();
                    break;

                case -1:
                    ToastUtil.showMsg2(WXPayEntryActivity.this,"支付失败");
                    if (paymenPageData.getData().getDistribution().getType()==2){
                        intent = new Intent(this, PayResultAllianceActivity.class);
                    }else if (paymenPageData.getData().getDistribution().getType()==1){
                        intent = new Intent(this, PayResultActivity.class);
                    }else  if (paymenPageData.getData().getDistribution().getType()==3){
                        intent = new Intent(this, PayResultHotelBuildingActivity.class);
                    }
                    // Failure adds the payresult text and sets status false, so the result screen
                    // can tell it apart from success.
                    intent.putExtra("payresult","支付失败");
                    intent.putExtra("status", false);
                    intent.putExtra("order_price",price);
                    bundle = new Bundle();
                    bundle.putSerializable("paymenPageData", paymenPageData.getData());
                    intent.putExtras(bundle);
                    intent.putExtra("order_id",id);
                    startActivity(intent);
                    this.finish();
                    break;

                case -2:
                    ToastUtil.showMsg2(WXPayEntryActivity.this,"支付取消");
                    if (paymenPageData.getData().getDistribution().getType()==2){
                        intent = new Intent(this, PayResultAllianceActivity.class);
                    }else if (paymenPageData.getData().getDistribution().getType()==1){
                        intent = new Intent(this, PayResultActivity.class);
                    }else  if (paymenPageData.getData().getDistribution().getType()==3){
                        intent = new Intent(this, PayResultHotelBuildingActivity.class);
                    }
                    // Cancellation sends the same payresult text and the same false status as
                    // failure, so the result screen receives identical extras for both.
                    intent.putExtra("payresult","支付失败");
                    intent.putExtra("status", false);
                    bundle = new Bundle();
                    bundle.putSerializable("paymenPageData", paymenPageData.getData());
                    intent.putExtras(bundle);
                    intent.putExtra("order_price",price);
                    intent.putExtra("order_id",id);
                    startActivity(intent);
                    this.finish();

                    break;

            }
        }
    }
}
