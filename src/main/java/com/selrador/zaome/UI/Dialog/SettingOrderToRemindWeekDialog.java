/*
 * Picks the weekdays of a custom reminder and writes them into the detail list of the shared
 * OrderRemindData singleton. Constructing it with a style shows it at once; onCreate then binds
 * seven day check boxes (Monday to Sunday), checks those listed in detail and attaches listeners.
 * Detail uses 1–6 for Monday to Saturday and 0 for Sunday. OK replaces detail with the checked
 * days and reports -1; the close button, delete button, back key and outside touch report -3 and
 * leave detail unchanged.
 */
package com.selrador.zaome.UI.Dialog;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.ImageView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.OrderRemindData;

import java.util.ArrayList;
import java.util.List;

public class SettingOrderToRemindWeekDialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;
    public OnItemClickListener mListener;
    public OrderRemindData orderRemindData;
    public Button bt_ok,bt_del_remind;
    public ImageView bt_close_page;
    /**
     * Indexed 0 (Monday) to 6 (Sunday); a detail value d maps to index d−1, except 0, which maps
     * to 6.
     */
    public CheckBox[] radioButtons;
    public SettingOrderToRemindWeekDialog(Context context,int dialog) {
        super(context,dialog);
        this.mContext = context;

        // Shows the dialog, which runs onCreate, so the listener must be set right after
        // construction and before any click.
        initDialog();
    }
    public SettingOrderToRemindWeekDialog(Context context) {
        super(context);
        this.mContext = context;
    }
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

        this.setContentView(R.layout.dialog_setting_order_to_remind_week_bottom);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        bt_close_page=findViewById(R.id.bt_close_page);
        bt_ok=findViewById(R.id.bt_ok);
        bt_del_remind=findViewById(R.id.bt_del_remind);
        radioButtons= new CheckBox[]{
                findViewById(R.id.cb_monday),
                findViewById(R.id.cb_tuesday),
                findViewById(R.id.cb_wednesday),
                findViewById(R.id.cb_thursday),
                findViewById(R.id.cb_friday),
                findViewById(R.id.cb_saturday),
                findViewById(R.id.cb_sunday)
        };
    }
    private void initListener(){
        bt_close_page.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        bt_del_remind.setOnClickListener(this);
        for(int i=0;i<radioButtons.length;i++){
            radioButtons[i].setOnClickListener(this);
        }
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int kc, KeyEvent event) {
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
        // E.g. detail [1, 3, 0] checks Monday, Wednesday and Sunday; boxes not listed keep their
        // state from the layout.
        for(int i=0;i<orderRemindData.getDetail().size();i++){
            if(orderRemindData.getDetail().get(i)==0){
                radioButtons[6].setChecked(true);
            } else {
                radioButtons[orderRemindData.getDetail().get(i) - 1].setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case falls through to the next until the Sunday case, so a click recolors that box
        // and every later one in Monday-to-Sunday order. Because setC reads each box's own state,
        // every color still matches its box.
        switch (v.getId()){
            case R.id.cb_monday:
                setC(0);
            case R.id.cb_tuesday:
                setC(1);
            case R.id.cb_wednesday:
                setC(2);
            case R.id.cb_thursday:
                setC(3);
            case R.id.cb_friday:
                setC(4);
            case R.id.cb_saturday:
                setC(5);
            case R.id.cb_sunday:
                setC(6);
                break;
        }
        if(v.getId()==R.id.bt_ok){
            List<Integer> integerList=new ArrayList<>();
            // Rebuilt in Monday-to-Sunday order, so Monday and Sunday checked gives [1, 0], with
            // Sunday last even though its value is lowest. No boxes checked gives an empty list.
            for(int i=0;i<radioButtons.length;i++){
                if(radioButtons[i].isChecked()){
                    if(i!=6){
                        integerList.add(i+1);
                    }else {
                        integerList.add(0);
                    }
                }
            }
            orderRemindData.setDetail(integerList);
            hideDialog();
            mListener.onItemClick(-1);
        } else if(v.getId()==R.id.bt_close_page||v.getId()==R.id.bt_del_remind) {
            hideDialog();
            mListener.onItemClick(-3);
        }

    }
    /**
     * Colors a box from its current checked state; the click has already toggled it before onClick
     * runs.
     */
    private void setC(int position){
        if(radioButtons[position].isChecked()){
            radioButtons[position].setTextColor(mContext.getResources().getColor(R.color.title_text_color));
        }else{
            radioButtons[position].setTextColor(mContext.getResources().getColor(R.color.gray_4C));

        }
    }
    /**
     * Same rule as the reminder dialog: outside means more than the window touch slop beyond any
     * edge of the decor view.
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
     * cancel() already dismisses, so the following dismiss() has nothing left to close.
     */
    public void hideDialog() {
        cancel();
        dismiss();
    }
    // 点击空白区域触发关闭dialog
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the window bounds closes the dialog and reports -3; detail keeps its
        // previous value.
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
