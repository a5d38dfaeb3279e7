/*
 * Shows a centered, non-cancelable dialog with an inventory message passed to the constructor, and
 * reports user actions through OnItemClickListener. Constructing it shows it at once, which runs
 * onCreate to inflate the layout, put the message in its text view, and attach the OK click
 * listener and the back-key listener. OK sends -1 and leaves the dialog open; back presses and
 * outside touches hide it and send -3.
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
import android.widget.TextView;

import com.selrador.zaome.R;

/**
 * 库存提示
 */
public class InventoryTipsDialog extends AlertDialog implements View.OnClickListener {
    public String inventory_tips;
    public Button bt_ok;
    public TextView tv_goods_inventory_tips;
    private Context mContext;
    public OnItemClickListener mListener;
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public InventoryTipsDialog(Context context, int theme, String inventory_tips) {
        super(context, theme);
        mContext = context;
        this.inventory_tips = inventory_tips;
        // initDialog shows the dialog, so onCreate has already set the message text when the
        // constructor returns. Set mListener before the user can press OK or back, since those
        // paths call it directly.
        initDialog();
    }
    public InventoryTipsDialog(Context context) {
        super(context);
        mContext = context;
        initDialog();
    }

    /**
     * 设置Dialog显示比例
     */
    public void initDialog() {
        setCancelable(false);
        Window dialogWindow = this.getWindow();
        View decorView = dialogWindow.getDecorView();
        // 30 px of side padding on the decor view keeps the full-width window off the screen
        // edges.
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

    @Override
    public void show() {
        super.show();
    }

    /**
     * 隐藏Dialog
     */
    public void hideDialog() {

        cancel();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // OK does not hide the dialog; the listener receives -1 and decides what happens next.
        if (v.getId() == R.id.bt_ok) {
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.bt_dismiss) {
            hideDialog();
            mListener.onItemClick(-3);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_inventory_tips);
        initView();
        initListener();
    }

    private void initListener() {
        bt_ok.setOnClickListener(this);
        //全局返回键监听
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP so one back press closes once; returning false keeps
                // default handling, which does not dismiss a non-cancelable dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    private void initView() {
        tv_goods_inventory_tips = findViewById(R.id.tv_goods_inventory_tips);
        bt_ok = findViewById(R.id.bt_ok);
        // Uses the text captured by the three-argument constructor; the one-argument constructor
        // leaves it null.
        tv_goods_inventory_tips.setText(inventory_tips);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the window plus the touch slop closes the dialog and reports -3.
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
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }
    /**
     * 点击事件回调
     */
    public interface OnItemClickListener {
        /**
         * Receives -1 for OK and -3 when the dialog has been closed.
         */
        void onItemClick(int position);
    }
}
