/*
 * Shows the unpaid-order notice as soon as it is constructed and turns every way of closing it
 * into one callback code. Construction sizes the window and calls show(), which runs onCreate,
 * where the layout is set and the buttons and key listener are wired. The buttons, the back key
 * and a touch outside all call hideDialog before mListener, so the dialog is already gone when the
 * listener runs.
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

import com.selrador.zaome.R;

/**
 * 未支付订单提示
 */
public class UnpaidTipsDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Centered notice that an order is still waiting for payment. bt_ok closes it and reports -1
     * (go to the unpaid orders); bt_dismiss, back key and outside touch close it and report -3.
     */
    public Button bt_ok;
    public Button bt_dismiss;
    /**
     * Every close path calls this directly, so it has to be set before the user can press a button
     * or the back key, or touch outside.
     */
    public OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public UnpaidTipsDialog(Context context, int theme) {
        super(context, theme);
        // show() runs inside the constructor, so onCreate has run and the buttons exist by the
        // time it returns.
        initDialog();
    }

    /**
     * 设置Dialog显示比例
     */
    public void initDialog() {
        // Together with setCanceledOnTouchOutside(false), this stops the system from closing the
        // dialog, so it closes only through the handlers below, each of which reports a code.
        setCancelable(false);
        Window dialogWindow = this.getWindow();
        View decorView = dialogWindow.getDecorView();
        // 30 px on each side, in raw pixels, so with MATCH_PARENT width the panel keeps a margin
        // from the screen edges.
        decorView.setPadding(30, 0, 30, 0);
        dialogWindow.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置弹窗宽高
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);//点击外部是否可以取消Dialog
        show();
    }

    /**
     * 隐藏Dialog
     */
    public void hideDialog() {

        // cancel also notifies any OnCancelListener before dismissing.
        cancel();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            hideDialog();
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.bt_dismiss) {
            hideDialog();
            mListener.onItemClick(-3);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unpaid_tips);
        initView();
        initListener();
    }

    private void initListener() {
        bt_ok.setOnClickListener(this);
        bt_dismiss.setOnClickListener(this);
        //全局返回键监听
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release acts, so one press reports -3 once and not also on the key
                // down.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                // false hands the key on to the dialog's own handling, which does not cancel it
                // because setCancelable(false) was called.
                return false;
            }
        });
    }

    private void initView() {
        bt_ok = findViewById(R.id.bt_ok);
        bt_dismiss = findViewById(R.id.bt_dismiss);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach here when no view inside took them; only those outside the decor view plus
        // the window touch slop count. Example: decor width 1020 and slop 16 make x 1040 outside
        // and x 1030 inside.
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
        // Event coordinates are relative to the dialog window, so the window's own area is
        // 0..width by 0..height.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }
    /**
     * 点击事件回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
