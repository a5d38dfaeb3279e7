/*
 * Bottom sheet that edits the shared OrderRemindData singleton. It sets a reminder time (hour
 * picker, and a minute picker in ten-minute steps), a repeat mode (workday or custom weekdays, the
 * latter picked in SettingOrderToRemindWeekDialog, which writes to the same singleton) and a
 * notice channel (push or SMS). Constructing it with a style and id shows it at once, and that
 * first show runs onCreate, which binds views, loads values from the singleton and attaches
 * listeners in that order. An id of 0 means a new reminder kept only locally; any other id makes
 * OK upload the singleton and enables deleting it on the server. Results reach the caller only as
 * OnItemClickListener codes: -1 saved locally, -2 changed on the server, -3 closed.
 */
package com.selrador.zaome.UI.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.activity.AppConfig;

import app.util.LogUtil;
import app.util.NumberUtil;

import cn.galsania.sclibrary.view.NumberPickerView;
import cn.dravofen.rxjava.result.BaseResult;

import com.google.gson.Gson;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.OrderRemindData;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SettingOrderToRemindDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Must be set through setOnItemClickListener right after construction and before any user
     * action, since every close, confirm and delete path calls it without a null check.
     */
    public OnItemClickListener mListener;
    public OrderRemindData orderRemindData;
    public NumberPickerView np_hour,np_minute;
    public RadioGroup rg_remind_sel;
    public RadioButton rb_workday,rb_custom;
    public Button bt_ok,bt_del_remind;
    public ImageView bt_close_page;
    public TextView tv_push,tv_sms;
    public View vvvv;
    public SettingOrderToRemindDialog(Context context,int dialog,int id) {
        super(context,dialog);
        this.mContext = context;
        // Must precede initDialog, which shows the dialog so that onCreate and then initData read
        // id; the field initializer below runs before this constructor body, so it does not
        // overwrite the value.
        this.id = id;
        initDialog();
    }
    /**
     * 0 marks a new reminder; the one-argument constructor leaves it 0 and also skips initDialog,
     * so that dialog is neither styled nor shown.
     */
    private int id=0;
    public SettingOrderToRemindDialog(Context context) {
        super(context);
        this.mContext = context;
    }
    /**
     * Window settings go in before show(): full width, wrap-content height, pinned to the bottom.
     * Back and outside touches do not cancel it by default, so those closes go through the
     * handlers here, which also notify the listener.
     */
    public void initDialog() {
        setCancelable(false);
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(false);
        show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first so the pickers exist; their defaults are then overwritten by
        // initData from the singleton, and initListener comes last.
        this.setContentView(R.layout.dialog_setting_order_remind_bottom);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        tv_push=findViewById(R.id.tv_push);
        tv_sms=findViewById(R.id.tv_sms);
        vvvv=findViewById(R.id.vvvv);
        bt_close_page=findViewById(R.id.bt_close_page);
        bt_ok=findViewById(R.id.bt_ok);
        bt_del_remind=findViewById(R.id.bt_del_remind);
        np_hour=findViewById(R.id.np_hour);
        np_minute=findViewById(R.id.np_minute);
        rg_remind_sel=findViewById(R.id.rg_remind_sel);
        rb_workday=findViewById(R.id.rb_workday);
        rb_custom=findViewById(R.id.rb_custom);
        np_hour.setMaxValue(23);
        np_hour.setMinValue(0);
        np_hour.setValue(7);
        // Minutes are kept as tens: indices 0–5, matching initData, which divides the stored
        // minute by 10.
        np_minute.setMaxValue(5);
        np_minute.setMinValue(0);
        np_minute.setValue(3);

    }
    private void initListener(){
        bt_close_page.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        bt_del_remind.setOnClickListener(this);
        rb_workday.setOnClickListener(this);
        rb_custom.setOnClickListener(this);
        tv_push.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int kc, KeyEvent event) {
                // Acts only on ACTION_UP, so one press closes once and reports -3 once; returning
                // false leaves the event to default handling, which does not cancel a
                // non-cancelable dialog.
                if (kc == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hideDialog();
                        mListener.onItemClick(-3);
                    }
                }
                return false;
            }
        });
    }
    private void initData(){
        orderRemindData=OrderRemindData.getInstance();
        // Time is expected as "HH:MM"; e.g. "08:45" gives hour 8 and minute index 4 (45/10
        // truncated), so it shows as 40. A string without a colon makes time[1] throw.
        String[] time=orderRemindData.getTime().split(":");
        np_hour.setValue(NumberUtil.parseInt(time[0]));
        np_minute.setValue(NumberUtil.parseInt(time[1])/10);
        setUI(orderRemindData.getType());
        // A new reminder has nothing to delete, so the delete button and the view beside it are
        // hidden.
        if(id==0){
            bt_del_remind.setVisibility(View.GONE);
            vvvv.setVisibility(View.GONE);
        }
        setNotice_type(orderRemindData.getNotice_type());



    }

    @Override
    public void onClick(View v) {
        // The switch covers delete, channel and repeat-mode clicks; OK and close are handled by
        // the if chain after it.
        switch (v.getId()){
            case R.id.bt_del_remind:
                DelMessage();
                break;
            case R.id.tv_push:
                // The style and the singleton change together so they stay in step; nothing is
                // sent until OK.
                setNotice_type(1);
                orderRemindData.setNotice_type(1);
                break;
            case R.id.tv_sms:
                setNotice_type(2);
                orderRemindData.setNotice_type(2);

                break;
            case R.id.rb_workday:
                orderRemindData.setType(2);
                setUI(2);
                break;
            case R.id.rb_custom:
                // The week dialog shows itself on construction and edits the singleton's detail
                // list directly. The click has already checked rb_custom, so on -3 setUI
                // re-applies the mode stored in the singleton; on -1 the mode becomes 3.
                SettingOrderToRemindWeekDialog weekDialog=new SettingOrderToRemindWeekDialog(mContext,R.style.dialog2);
                weekDialog.setOnItemClickListener(new SettingOrderToRemindWeekDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int whichButton) {
                        if (whichButton == -1){
                            orderRemindData.setType(3);
                            setUI(3);
                        }else if(whichButton==-3){
                            setUI(orderRemindData.getType());
                        }
                    }
                });
                break;
            default:
                break;

        }
        if(v.getId()==R.id.bt_ok){
            // Joins the two pickers' current content with a colon and stores it before either save
            // path runs, replacing the time read in initData.
            orderRemindData.setTime(np_hour.getContentByCurrValue()+":"+np_minute.getContentByCurrValue());
            hideDialog();
            // New reminder: only -1 is reported, and the caller reads the result from the
            // singleton.
            if(id==0){
                mListener.onItemClick(-1);
            } else {
                // Only onSuccess reports back (-2); on an error or a null result no code reaches
                // the listener, and the dialog is already hidden.
                RequestObserver requestObserver = new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult entity) {
                        mListener.onItemClick(-2);
                    }

                    @Override
                    public void onResultNull() {

                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, mContext, true, "ssss");
                // The whole singleton is serialized with Gson and sent as the JSON body, together
                // with the id, to upOrderRemind.
                String json = new Gson().toJson(orderRemindData);
                LogUtil.e(json);
                RxHelper.subscribe(requestObserver, RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).upOrderRemind(id, RequestBody.create(MediaType.parse("application/json"), json)));
            }
        }else if(v.getId()==R.id.bt_close_page) {
            // Reports -3, but the singleton keeps any channel or mode changes already written by
            // earlier clicks.
            hideDialog();
            mListener.onItemClick(-3);
        }

    }
    /**
     * 1 highlights push and 2 highlights SMS; any other value leaves both styles as they are.
     */
    private void setNotice_type(int type){
        if(type==1){
            tv_push.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
            tv_push.setBackgroundResource(R.drawable.shape_linestyle);
            tv_sms.setTextColor(mContext.getResources().getColor(R.color.gray_4C));
            tv_sms.setBackgroundResource(R.drawable.shape_linestyle_eef2f7);
        } else if(type==2){
            tv_sms.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
            tv_sms.setBackgroundResource(R.drawable.shape_linestyle);
            tv_push.setTextColor(mContext.getResources().getColor(R.color.gray_4C));
            tv_push.setBackgroundResource(R.drawable.shape_linestyle_eef2f7);

        }
    }

    /**
     * 2 = workday, 3 = custom weekdays; the chosen button gets the title color and is checked, and
     * the other is grayed. Other values change nothing.
     */
    private void setUI(int check){
        switch (check){
            case 2://工作日
                rb_custom.setTextColor(mContext.getResources().getColor(R.color.gray_4C));

                rb_workday.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
                rb_workday.setChecked(true);
                break;
            case 3://星期
                rb_custom.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
                rb_workday.setTextColor(mContext.getResources().getColor(R.color.gray_4C));
                rb_custom.setChecked(true);
                break;
            default:
                break;
        }
    }
    /**
     * Deleting needs confirmation in a second dialog, and only its confirm button sends
     * delOrderRemind(id).
     */
    private void DelMessage(){
        AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
        final View view = View.inflate(mContext, R.layout.dialog_confirm, null);
        TextView content = (TextView)view.findViewById(R.id.content);
        Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button)view.findViewById(R.id.btn_confirm);
        content.setText("");
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialogs close and -2 is reported only when the response code is 200; any
                // other code, error or null result leaves both open.
                RequestObserver observer = new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult entity) {
                        if(entity.getCode()==200){
                            mListener.onItemClick(-2);

                            hideDialog();
                            alertDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResultNull() {

                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onError(Throwable error) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }, mContext, true, "");
                RxHelper.subscribe(observer,RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).delOrderRemind(id));
            }
        });
        alertDialog.show();
    }
    /**
     * Coordinates are relative to the dialog window; a touch counts as outside when it lies more
     * than the window touch slop past an edge. E.g. with slop 16 and width 1080, x = 1100 is
     * outside but x = 1090 is not.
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

    /**
     * cancel() runs any cancel listener and dismisses the dialog; the dismiss() after it has
     * nothing left to close.
     */
    public void hideDialog() {
        cancel();
        dismiss();
    }
    // 点击空白区域触发关闭dialog
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed arrive here; one outside the window bounds closes the
        // dialog and reports -3.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int whichButton);
    }

    @Override
    public void show() {
        super.show();
    }

}
