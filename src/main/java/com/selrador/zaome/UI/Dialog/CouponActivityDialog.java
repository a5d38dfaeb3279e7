/*
 * Shows a centred coupon card and records the device location when the user takes the coupon.
 * Either themed constructor sets the name, type label and price, then shows the window. The
 * CouponActivityData form sets status 1 and uses the first coupon; the explicit form sets status
 * 2. onCreate fills the views, wires the handlers and starts a location client whose listener
 * keeps the latest latitude and longitude. The receive button saves those to PrefsStore and
 * reports -1. The close button, the back key and outside touch report -3, and onStop shuts the
 * location client down.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selrador.zaome.R;
import com.selrador.zaome.model.CouponActivityData;

import app.core2.PrefsStore;

import java.math.BigDecimal;

public class CouponActivityDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    public OnItemClickListener mListener;
    private ImageView bt_close;
    private TextView bt_receive_coupon,tv_coupon_name,tv_preferential_price,tv_coupon_type;
    public CouponActivityData couponActivityData1;
    public String coupon_name, coupon_type, preferential_price;
    /**
     * Indexed by coupon type, so a type must be 0 to 4. Any other value throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    public String[] couponType = new String[]{"","",
            "","",""};
    /**
     * 1 for the CouponActivityData constructor and 2 for the explicit one. Only the receive
     * button's label depends on it.
     */
    public int status = 1;
    private LocationClient mLocClient;
    private MyLocationListener myListener = new MyLocationListener();
    /**
     * These stay 0.0 until the first fix arrives, so an early tap stores 0 and 0.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    //定义回调接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    public CouponActivityDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Needs getData() to hold at least one coupon; only the first coupon's type and price are
     * used. status is set before initDialog because show() runs onCreate, which reads it.
     */
    public CouponActivityDialog(Context context, int themeResId, CouponActivityData couponActivityData1) {
        super(context, themeResId);
        status = 1;
        this.mContext = context;
        this.couponActivityData1 = couponActivityData1;
        this.coupon_name = couponActivityData1.getData().getName();
        this.coupon_type = couponType[couponActivityData1.getData().getCoupons().get(0).getDetail().getType()];
        this.preferential_price = String.valueOf(couponActivityData1.getData().getCoupons().get(0).getDetail().getPreferential_price());
        initDialog();
    }

    public CouponActivityDialog(Context context, int themeResId, String coupon_name, int coupon_type, String preferential_price)

    {
        super(context, themeResId);
        this.mContext = context;
        this.coupon_name = coupon_name;
        this.coupon_type = couponType[coupon_type];
        this.preferential_price = preferential_price;
        // Overrides the field initialiser's 1 before initDialog, so onCreate sees 2.
        status = 2;
        initDialog();
    }

    /**
     * setCancelable is not called, so the dialog keeps its default cancelable state; only
     * outside-touch cancel is turned off.
     */
    public void initDialog(){
        Window window = getWindow();
        window.getDecorView().setPadding(60, 0, 60, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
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
        setContentView(R.layout.dialog_activity_coupon);

        initView();
        initData();
        initListener();
        // Location starts here, so mLocClient exists by the time onStop runs.
        initLocation();
    }

    private void initData() {
        tv_coupon_name.setText(coupon_name);
        tv_coupon_type.setText(coupon_type);
        // preferential_price must parse as a decimal, or this line throws NumberFormatException.
        // stripTrailingZeros alone would turn 20.00 into 2E+1, so toPlainString is what prints
        // "20"; 12.50 becomes "12.5".
        BigDecimal decimal = new BigDecimal(preferential_price);
        //舍去末尾的0，使用了stripTrailingZeros()方法
        String Price = decimal.stripTrailingZeros().toPlainString();
        tv_preferential_price.setText(Price);

    }

    private void initView(){
        bt_close = findViewById(R.id.bt_close);
        bt_receive_coupon = findViewById(R.id.bt_receive_coupon);
        tv_coupon_name = findViewById(R.id.tv_coupon_name);
        tv_preferential_price = findViewById(R.id.tv_preferential_price);
        tv_coupon_type = findViewById(R.id.tv_coupon_type);
        if (status == 1){
            bt_receive_coupon.setText("");
        }else {
            bt_receive_coupon.setText("");
        }
    }

    private void initListener(){
        bt_close.setOnClickListener(this);
        bt_receive_coupon.setOnClickListener(this);
        //监听返回键事件
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override   //参数(对话框,按键编码,键盘事件)
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: //返回
                    {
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
        if (v.getId() == R.id.bt_receive_coupon) {
            // Coordinates are narrowed to float for PrefsStore, which keeps only about seven
            // significant digits.
            PrefsStore.setFloat(mContext, "lat", (float) mCurrentLat);
            PrefsStore.setFloat(mContext, "lon", (float) mCurrentLon);
            hideDialog();
            mListener.onItemClick(-1);

        }else if (v.getId() == R.id.bt_close) {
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

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Registers myListener and asks for a fix every 1000 ms with GPS enabled. Each fix overwrites
     * mCurrentLat and mCurrentLon.
     */
    public void initLocation() {
        //定位服务的客户端
        mLocClient = new LocationClient(mContext);
        //注册监听函数
        mLocClient.registerLocationListener(myListener);
        new LocationClientOption();
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("");
        int span = 1000;
        option.setScanSpan(span);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setOpenGps(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored, so the previous coordinates are kept.
            if (location == null) {
                return;
            }

            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mLocClient.unRegisterLocationListener(myListener); //注销掉监听
        mLocClient.stop(); //停止定位服务
    }
}
