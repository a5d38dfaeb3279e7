/*
 * Shows a bottom-anchored, full-width dialog with a horizontally scrolling picker of delivery
 * start times and reports the choice through OnItemClickListener. The CheckOutPageData constructor
 * copies the delivery window, slot spacing and interval, then initDialog calls show(), which runs
 * onCreate: initView binds the text views and buttons, initData rounds the start time up, builds
 * the slot list and wires the picker, and initListener wires the buttons and back key. The picker
 * listener keeps user_delivery_start_time and user_delivery_end_time current. Confirm calls
 * setDate; close, back and outside touches call onItemClick(-3).
 */
package com.selrador.zaome.UI.Dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.GpsUtil;
import app.util.LogUtil;
import app.util.DatePattern;

import cn.galsania.sclibrary.view.NumberPickerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CheckOutPageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//时间选择 可横滑
public class SelTimeAllianceDialog extends AlertDialog implements View.OnClickListener {
    public TextView tv_sel_time_tips, tv_delivery_date;
    public ImageView bt_close_page;
    public Button bt_ok;
    private Context mContext;
    public NumberPickerView mNumberPickerView_horizontal;

    public interface OnItemClickListener {
        void onItemClick(int id);

        void setDate(String start, String end);
    }

    public OnItemClickListener mListener;
    /**
     * Defaults used when no CheckOutPageData is given: a window from 8:00 to 9:30, held as
     * hour:minute strings.
     */
    public String delivery_start_time = "8:00",delivery_end_time = "9:30", user_delivery_start_time, user_delivery_end_time,delivery_date;
    /**
     * Both in minutes: delivery_ready_time is the spacing between picker slots and
     * delivery_interval_time1 is added to a start to get its end; initData turns
     * delivery_ready_time into milliseconds in place.
     */
    public int delivery_ready_time=20,delivery_interval_time1=10;

    public CheckOutPageData checkOutPageData;

    public SelTimeAllianceDialog(Context context) {
        super(context);
        this.mContext = context;
        this.initDialog();
    }


    public SelTimeAllianceDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.initDialog();
    }
    /**
     * Copies every delivery field before initDialog, because show() there runs onCreate and
     * initData, which read them.
     */
    public SelTimeAllianceDialog(Context context, int themeResId, CheckOutPageData checkOutPageData) {
        super(context, themeResId);
        this.mContext = context;
        this.delivery_start_time = checkOutPageData.getDelivery().getDelivery_start_time();
        this.delivery_end_time = checkOutPageData.getDelivery().getDelivery_end_time();
        this.delivery_ready_time = checkOutPageData.getDelivery().getDelivery_ready_time();
        this.delivery_interval_time1 = checkOutPageData.getDelivery().getDelivery_interval_time();
        this.user_delivery_start_time = checkOutPageData.getDelivery().getUser_delivery_start_time();
        this.user_delivery_end_time = checkOutPageData.getDelivery().getUser_delivery_end_time();
        this.delivery_date = checkOutPageData.getDelivery().getDelivery_date();
        this.checkOutPageData = checkOutPageData;
        this.initDialog();
    }
    public void initDialog() {
        // Back and outside touches do not cancel on their own; the key listener and onTouchEvent
        // close the dialog so the listener also receives -3.
        this.setCancelable(false);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        this.show();
    }

    /**
     * A touch is outside when it lies more than the window touch slop past any edge of the decor
     * view; coordinates left of or above the window are negative.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside touch closes the dialog and reports -3, as the close button and back key do.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    public void hideDialog() {
        this.cancel();
        this.dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_sel_time_alliance);
        initView();
        initData();
        initListener();
    }

    private void initView(){

        tv_sel_time_tips = findViewById(R.id.tv_sel_time_tips);
        tv_delivery_date = findViewById(R.id.tv_delivery_date);

        bt_close_page = findViewById(R.id.bt_close_page);
        bt_ok = findViewById(R.id.bt_ok);
    }


    private void initData() {
        // The tips text shows the closing time of the delivery window, not the chosen slot.
        tv_sel_time_tips.setText(delivery_end_time);
        tv_delivery_date.setText(delivery_date);
        //准备好的时间转换为毫秒
        delivery_ready_time = delivery_ready_time*60*1000;

       // Rounds the start minutes up to a multiple of ten: 8:23 becomes 8:30, 8:45 becomes 8:50,
       // 8:51 to 8:59 become 9:00, and multiples of ten are kept, though 00 yields the string 8:0;
       // the %tR reformat below rewrites the result as HH:mm.
       String[] delivery_start_times=delivery_start_time.split(":");
       int deliverys =Integer.valueOf(delivery_start_times[1]);
       if(deliverys%10==0){
           deliverys=deliverys/10;
           deliverys=deliverys*10;
           delivery_start_time=delivery_start_times[0]+":"+deliverys;
       }
    else if(deliverys>50){
        // The integer addition runs before the string join, so hour 8 gives 9:00.
        delivery_start_time=Integer.valueOf(delivery_start_times[0])+1+":00";
       }else {
        deliverys=deliverys/10+1;
        deliverys=deliverys*10;
        delivery_start_time=delivery_start_times[0]+":"+deliverys;

    }
        // Both stay 0 if parsing fails, which makes the slot count below 0 and skips the picker.
        long stimes=0;
        long ddtimes=0;
        try {
            stimes = GpsUtil.parseTime(delivery_start_time).getTime();
            ddtimes = GpsUtil.parseTime(delivery_end_time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        delivery_start_time = String.format("%tR",new Date(stimes));
        try {
           // The default selection ends at start plus the interval, capped at the window end: 8:30
           // plus 10 minutes gives 8:40, but with an end of 8:35 it gives 8:35.
           long ddtime = stimes+delivery_interval_time1*60*1000L;

            if(ddtime>ddtimes){
                ddtime=ddtimes;
            }
            user_delivery_start_time = delivery_start_time;
            user_delivery_end_time = DatePattern.TIME_PATTERN.format(new Date(ddtime));
        } catch ( Exception e) {
            e.printStackTrace();
        }
        // Slot count is the window length divided by the spacing, rounded down: 8:00 to 9:30 is
        // 5,400,000 ms, and 20 minutes is 1,200,000 ms, giving 4 slots, 8:00, 8:20, 8:40 and 9:00.
        int time = (int) (ddtimes-stimes);
         int timesss=time/delivery_ready_time;

        List<String> Times= new ArrayList<>();
        if(timesss>0){
            for(int i=0;i<timesss;i++){
                Date dddddd = new Date(stimes+delivery_ready_time*i);
                String str = DatePattern.TIME_PATTERN.format(dddddd);
                Times.add(str);
            }

            // The picker is looked up only here, so the field stays null when there are no slots.
            mNumberPickerView_horizontal = (NumberPickerView) findViewById(R.id.np_horizontal);
            mNumberPickerView_horizontal.refreshByNewDisplayedValues(Times.toArray(new String[Times.size()]));
            final long endTimes = ddtimes;
            // When scrolling settles on a slot, its start and its end, start plus interval capped
            // at the window end, are stored; a parse failure leaves the previous values.
            mNumberPickerView_horizontal.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                    String tip = newVal
                            + "onValueChange: " + oldVal;
                    Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(10);
                    Date dates = null;
                    try {
                        dates = GpsUtil.parseTime(Times.get(newVal));
                        long ddttt=dates.getTime()+delivery_interval_time1*60*1000L;

                        if(ddttt>endTimes){
                            ddttt=endTimes;
                        }
                        String day1 =  DatePattern.TIME_PATTERN.format(new Date(ddttt));
                        user_delivery_start_time = Times.get(newVal);
                        user_delivery_end_time = day1;
                    } catch ( Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Vibrates 10 ms for each slot passed while scrolling, in addition to the vibration
            // when it settles.
            mNumberPickerView_horizontal.setOnValueChangeListenerInScrolling(new NumberPickerView.OnValueChangeListenerInScrolling() {
                @Override
                public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
                    String tip = oldVal + "onValueChangeInScrolling: " + newVal;
                    Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(10);
                }
            });
        }else {
            LogUtil.e( "时间选择接口初始化11111");
        }


    }

    private void initListener(){
        bt_close_page.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts on key release only, so one press closes once; returning false passes the
                // event on, which does not cancel because the dialog is not cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick( -3);
                }
                return false;

            }
        });

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bt_ok) {

            // Sends the chosen start with the window's closing time rather than
            // user_delivery_end_time; if the picker was never moved, the start is the rounded one
            // from initData.
            mListener.setDate(user_delivery_start_time,delivery_end_time);
            hideDialog();
        }else if(v.getId() == R.id.bt_close_page){
            hideDialog();
            mListener.onItemClick( -3);
        }
    }

    @Override
    public void show() {
        super.show();
    }
    /**
     * The constructors already show the dialog, so this must be called right after construction,
     * before any button, back key or outside touch reaches mListener.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
        // 初始化完成
        LogUtil.e( "时间选择接口初始化");
    }
}
