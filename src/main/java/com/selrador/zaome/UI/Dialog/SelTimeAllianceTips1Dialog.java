/*
 * Shows a full-width dialog pinned to the bottom of the screen, listing delivery time slots in a
 * grid beside a date and a compensation ratio text. The list constructors preselect the slot that
 * matches a start time. initDialog then styles the window and calls show(), which runs onCreate to
 * find views, bind the adapter and attach listeners. The adapter's click callback stores the
 * picked index in timeIndex, and the OK button reports it through mListener only for an in-range
 * slot whose status is not 0. Closing by button, back key or a touch outside the window hides the
 * dialog and reports -3.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.galsania.sclibrary.view.MaxHeightRecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CheckOutPageData;

import app.adapter.DeliveryTimeAdapter;

import java.util.List;

public class SelTimeAllianceTips1Dialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;
    public OnItemClickListener mListener;

    public MaxHeightRecyclerView rv_choose_building;
    public LinearLayout ll_sel_time_tips;
    public Button bt_ok;
    public TextView
            tv_date,
            tv_compensation_ratio;
    public List<CheckOutPageData.DeliveryTimesBean> deliveryTimes;
    public ImageView bt_close_page;
    public String delivery_date, compensation_ratio;
    public int type = 0;
    public int timeIndex = 0; //选中项的数组下标

    public int spanCount = 3;
    /**
     * Receives the tapped slot's index from DeliveryTimeAdapter and only records it; nothing
     * reaches mListener until OK is pressed.
     */
    public DeliveryTimeAdapter.ItemClickListener clickSpecListener = new DeliveryTimeAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int timeIndex) {
            SelTimeAllianceTips1Dialog.this.timeIndex = timeIndex;
        }
    };

    public SelTimeAllianceTips1Dialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public SelTimeAllianceTips1Dialog(Context context, int themeResId, List<CheckOutPageData.DeliveryTimesBean> deliveryTimes, String start_time, String delivery_date, String compensation_ratio) {
        super(context, themeResId);
        this.mContext = context;
        this.deliveryTimes = deliveryTimes;
        this.compensation_ratio = compensation_ratio;
        // Preselects the entry whose start time equals start_time. With no match, or an empty
        // list, timeIndex stays 0.
        for (int i = 0; i < this.deliveryTimes.size(); i++) {
            if (this.deliveryTimes.get(i).getStart_time().equals(start_time)) {
                timeIndex = i;
                break;
            }
        }
        this.delivery_date = delivery_date;
        // Every field that initData reads is assigned before this call, because show() inside
        // initDialog creates the dialog and runs onCreate at once.
        initDialog();
    }

    public SelTimeAllianceTips1Dialog(Context context, int themeResId, List<CheckOutPageData.DeliveryTimesBean> deliveryTimes, String start_time, String delivery_date, String compensation_ratio, int spanCount) {
        super(context, themeResId);
        this.mContext = context;
        this.deliveryTimes = deliveryTimes;
        this.compensation_ratio = compensation_ratio;
        // spanCount has to be set before initDialog, since initData builds the grid from it during
        // show().
        this.spanCount = spanCount;
        for (int i = 0; i < this.deliveryTimes.size(); i++) {
            if (this.deliveryTimes.get(i).getStart_time().equals(start_time)) {
                timeIndex = i;
                break;
            }
        }
        this.delivery_date = delivery_date;
        initDialog();
    }

    private void initListener() {
        bt_close_page.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP gives one callback per press instead of two; returning
                // false leaves the event unconsumed, and setCancelable(false) keeps the framework
                // from cancelling the dialog itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    private void initView() {
        ll_sel_time_tips = findViewById(R.id.ll_sel_time_tips);
        rv_choose_building = findViewById(R.id.rv_choose_building);
        bt_close_page = findViewById(R.id.bt_close_page);
        bt_ok = findViewById(R.id.bt_ok);
        tv_date = findViewById(R.id.tv_date);
        tv_compensation_ratio = findViewById(R.id.tv_compensation_ratio);
    }

    private void initData() {
        tv_date.setText(delivery_date);
        tv_compensation_ratio.setText(compensation_ratio);
        DeliveryTimeAdapter deliveryTimeAdapter = new DeliveryTimeAdapter(mContext, deliveryTimes, clickSpecListener);
        // With an empty list timeIndex stays 0, so this guard skips preselection rather than
        // selecting a slot that does not exist.
        if (timeIndex < deliveryTimes.size()) {
            deliveryTimeAdapter.select(timeIndex);
        }
        // A vertical GridLayoutManager fills rows of spanCount cells: for example, 7 slots with
        // spanCount 3 give rows of 3, 3 and 1.
        LinearLayoutManager layoutmanager = new GridLayoutManager(mContext, spanCount);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_choose_building.setLayoutManager(layoutmanager);
        rv_choose_building.setAdapter(deliveryTimeAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_tips1_sel_time);
        initView();
        initData();
        initListener();
    }

    public void initDialog() {
        // 点击空白处与返回键不关闭Dialog
        this.setCancelable(false);
        // 初始化Dialog的样式
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置Dialog内容布局距离边缘的距离：
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 设置Dialog的显示位置：
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // The framework does not cancel on outside taps; onTouchEvent detects them instead, so
        // mListener also receives -3.
        this.setCanceledOnTouchOutside(false);
        show();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int timeIndex);

    }

    @Override
    public void show() {
        super.show();
    }

    public void hideDialog() {
        this.cancel();
        this.dismiss();
    }

    /**
     * Hides the tips row for any non-zero type and shows it for 0, and also copies type into
     * spanCount. It uses ll_sel_time_tips, so the dialog must already have been created.
     */
    public void setType(int type) {
        this.type = type;
        spanCount = type;
        if (type != 0) {
            ll_sel_time_tips.setVisibility(View.GONE);
        } else {
            ll_sel_time_tips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {//点击确定：
            // A slot is accepted only when timeIndex is in range and its status is not 0;
            // otherwise the press does nothing and the dialog stays open. mListener must be set by
            // then, since it is called without a null check.
            if (timeIndex < deliveryTimes.size()
                    && deliveryTimes.get(timeIndex).getStatus() != 0) {
                hideDialog();
                mListener.onItemClick(timeIndex);
            }
        } else if (v.getId() == R.id.bt_close_page) {//点击关闭
            hideDialog();
            mListener.onItemClick(-3);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent only gets touches that no view inside the window consumed, such as
        // taps on the dimmed area.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the decor view, and the window touch slop widens its bounds.
     * With a slop of 32 and a width of 1080, x = 1100 still counts as inside, while x = 1113 is
     * outside.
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
