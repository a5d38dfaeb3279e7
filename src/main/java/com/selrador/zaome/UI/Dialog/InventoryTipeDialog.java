/*
 * Shows a full-width modal tip with a given message and reports the outcome through
 * OnItemClickListener: 1 from the OK button, and 0 from the back key or a touch outside the
 * window. Each constructor ends in initDialog, which calls show(), so onCreate inflates the
 * layout, fills the text and wires the listeners right away. Every handler calls mListener
 * directly, so setOnItemClickListener must be called before the user can touch the dialog or press
 * back.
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

public class InventoryTipeDialog extends AlertDialog implements View.OnClickListener {
    public Context mContext;
    public TextView tv_goods_inventory_tips;
    public Button bt_ok;
    public OnItemClickListener mListener;
    public interface OnItemClickListener{
        void onItemClick(int btnType);
    }
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
    public InventoryTipeDialog(Context context) {
        super(context);
        mContext = context;
        initDialog();

    }
    public String inventory_tips;

    public InventoryTipeDialog(Context context, int themeResId, String inventory_tips) {
        super(context,themeResId);
        mContext = context;
        this.inventory_tips=inventory_tips;
        initDialog();
    }
    private void initListener() {
        bt_ok.setOnClickListener(this);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Acts only on ACTION_UP, so one press reports 0 once. Returning false leaves the
                // key to default handling, which does not close the dialog because
                // setCancelable(false) is set.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    InventoryTipeDialog.this.hideDialog();
                    mListener.onItemClick(0);
                }
                return false;
            }
        });
    }
    private void initView() {
        tv_goods_inventory_tips=findViewById(R.id.tv_goods_inventory_tips);
        bt_ok=findViewById(R.id.bt_ok);
        tv_goods_inventory_tips.setText(inventory_tips);
    }
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The slop widens the window box. With slop 24 and a decor width of 1000, x = -20 or x =
        // 1020 counts as inside, while x = 1030 counts as outside.
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    public void hideDialog() {
        InventoryTipeDialog.this.cancel();
        InventoryTipeDialog.this.dismiss();
    }
    public void initDialog(){
        // Framework cancelling is turned off here and below, so back and outside touches close the
        // dialog only through the handlers that also report 0 to the listener.
        setCancelable(false);
        Window window = getWindow();
        window.getDecorView().setPadding(30, 0, 30, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_inventory_tips);
        initView();
        initListener();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bt_ok){
            // OK leaves the dialog open; the listener gets 1 and must hide the dialog itself if
            // needed.
            mListener.onItemClick(1);
        }else if (v.getId()==R.id.bt_dismiss){
            hideDialog();
            mListener.onItemClick(0);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches beyond the slop-widened window bounds hide the dialog and report 0, and the
        // event still goes on to the default handler.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(0);
        }
        return super.onTouchEvent(event);
    }
}
