/*
 * Lets the user pick a reason for cancelling an order from a bottom sheet and sends it to the
 * server. The five-argument constructor stores the reason list, order number and type, then shows
 * the window. onCreate then fills the ListView through CancelReasonAdapter and preselects the
 * first reason's id. Tapping a row updates the chosen id and title. OK logs an analytics event and
 * calls cancelOrder, closing with -1 only on a 200 response. The close button, the back key and
 * outside touches close the dialog with -3.
 */
package com.selrador.zaome.UI.Dialog;

import android.app.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import app.activity.AppConfig;
import app.adapter.CancelReasonAdapter;
import app.core2.AnalyticsUtil;
import app.net.callback.RequestObserver;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.net.callback.ResultCallback;

import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CancelOrderReasonsData;

import java.util.List;

public class CancelOrderDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Receives -1 after a successful cancel and -3 when the dialog closes without one. It must be
     * set before the dialog can be closed or submitted.
     */
    public OnItemClickListener mListener;
    public ListView lv_cancel_order;
    public ImageView bt_close_page;
    public Button bt_ok;
    /**
     * The id sent to cancelOrder. It stays 0 if the reason list is empty and no row is tapped.
     */
    public int cancel_reason_id = 0;
    /**
     * The title sent to analytics. It remains "-" until a row is tapped, even though the id is
     * preselected.
     */
    public String cancel_reason = "-";
    public List<CancelOrderReasonsData> mCancelOrderReasonsData;
    public String order_no;
    public String type;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    //定义回调接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Sets none of the reason list, order number or type, and does not show the window.
     */
    public CancelOrderDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void show() {
        super.show();
    }

    public CancelOrderDialog(Context context, int themeResId, List<CancelOrderReasonsData> mReasonsData,String Order_no,int Type) {
        super(context, themeResId);
        this.mContext = context;
        this.mCancelOrderReasonsData = mReasonsData;
        this.order_no = Order_no;
        if (Type == 0){
            this.type = "";
        }else {
            this.type = "";
        }
        // Called last because show() runs onCreate, which reads the reason list stored above.
        initDialog();
    }

    /**
     * Zero padding, full width and bottom gravity pin the dialog to the bottom edge of the screen.
     * setCancelable(false) leaves closing to the handlers in this class.
     */
    public void initDialog(){
        setCancelable(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);

        initView();
        initData();
        initListener();

    }

    /**
     * The list must be non-null. For reasons with ids 5 and 7, cancel_reason_id starts at 5 while
     * cancel_reason stays "-". Tapping position 1 then sets the id to 7 and the reason to that
     * row's title.
     */
    private void initData() {
        CancelReasonAdapter mAdapter = new CancelReasonAdapter(mContext, mCancelOrderReasonsData);
        lv_cancel_order.setAdapter(mAdapter);
        if (mCancelOrderReasonsData.size()>0){
            cancel_reason_id = mCancelOrderReasonsData.get(0).getId();
        }
        mAdapter.setOnItemClickListener(new CancelReasonAdapter.OnReasonClickListener() {
            @Override
            public void onItemClick(int position) {
                cancel_reason_id = mCancelOrderReasonsData.get(position).getId();
                cancel_reason = mCancelOrderReasonsData.get(position).getTitle();
            }
        });
    }

    private void initView(){
        lv_cancel_order = findViewById(R.id.lv_cancel_order);
        bt_close_page = findViewById(R.id.bt_close_page);
        bt_ok = findViewById(R.id.bt_ok);
    }

    private void initListener(){
        bt_close_page.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        //监听返回键事件
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override   //参数(对话框,按键编码,键盘事件)
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: //返回
                    {
                        // Acts on key-up only and returns false so the event is not consumed.
                        // Closing with -3 happens here because the dialog is not cancelable.
                        if (event.getAction() == KeyEvent.ACTION_UP){
                            hideDialog();
                            mListener.onItemClick(-3);
                        }
                    }
                    break;
                }
                return false;
            }
        });
    }

    public void hideDialog(){
        cancel();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            // The analytics event is sent before the request, so it is logged whether or not the
            // cancel succeeds.
            Bundle params1 = new Bundle();
            params1.putString("orderNo", order_no);
            params1.putString("refundReason", cancel_reason);
            params1.putString("payStatus", type.equals("close")?"":"");
            AnalyticsUtil.trackEventWithParams("clickOrderRefund", params1);

            // RxHelper subscribes this observer to cancelOrder(order_no, type, cancel_reason_id)
            // on an ApiEngine service at AppConfig.BASE_URL. Any code other than 200, a null
            // result or an error leaves the dialog open and tells the listener nothing.
            RxHelper.subscribe(new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult data) {
                    if (data.getCode() == 200){
                        hideDialog();
                        mListener.onItemClick(-1);
                    }

                }

                @Override
                public void onError(Throwable error) {

                }

                @Override
                public void onResultNull() {

                }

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
            }, mContext, true, ""),
                    RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL).cancelOrder(order_no,type,cancel_reason_id));
        }else if (v.getId() == R.id.bt_close_page) {
            // The close icon reports -3, the same as back and outside touch.
            hideDialog();
            mListener.onItemClick(-3);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns true when the point lies more than the window touch slop outside the decor view.
     * With a slop of 16 and a height of 400, y = -17 or y = 417 counts as out, and y = 410 does
     * not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}
