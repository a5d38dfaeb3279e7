/*
 * Shows a centred, full-width tip dialog that the user cannot cancel by default means; its two
 * texts depend on type. Types 1 and 2 ask for a delivery time, type 3 asks for a room number, and
 * any other type keeps the layout's own text. Each constructor calls initDialog, whose show() runs
 * onCreate to find views, set the texts and attach listeners. OK reports -1, while the back key or
 * a touch outside the window hides the dialog and reports -3.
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

public class SelTimeAllianceTipsDialog extends AlertDialog implements View.OnClickListener {
    private Context mContext;
    public OnItemClickListener mListener;

    public Button bt_ok;
    public TextView
            tv_time_tips_1,
            tv_time_tips_2;
    public int type = 0;

    public SelTimeAllianceTipsDialog(Context context) {
        super(context);
        this.mContext = context;
        initDialog();
    }

    /**
     * type is stored before initDialog because show() runs onCreate, and with it initData reads
     * type, during this call.
     */
    public SelTimeAllianceTipsDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        this.mContext = context;
        this.type = type;
        initDialog();
    }

    private void initListener() {
        bt_ok.setOnClickListener(this);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacting only on ACTION_UP yields one -3 per back press, and
                // setCancelable(false) stops the framework from also cancelling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    private void initView() {
        bt_ok = findViewById(R.id.bt_ok);
        tv_time_tips_1 = findViewById(R.id.tv_time_tips_1);
        tv_time_tips_2 = findViewById(R.id.tv_time_tips_2);
    }

    private void initData() {
        // The single-argument constructor leaves type at 0, which matches no branch here.
        if (type == 2) {
            tv_time_tips_1.setText("尚未设置送达时间");
            tv_time_tips_2.setText("设置时间，以确保配送按时到达，不耽误您的宝贵时间。");
        } else if (type == 1) {
            tv_time_tips_1.setText("尚未设置送达时间");
            tv_time_tips_2.setText("请设置送达时间，以保证餐品送达时的温度和口感。");
        } else if (type == 3) {
            tv_time_tips_1.setText("尚未设置房间号");
            tv_time_tips_2.setText("请设置房间号，以保证配送准确，不耽误您的宝贵时间。");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_tips_sel_time);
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
        // 设置Dialog内容布局距离左右边缘的距离：
        dialogWindow.getDecorView().setPadding(30, 0, 30, 0);
        // 设置Dialog的显示位置：
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL | Gravity.RELATIVE_LAYOUT_DIRECTION);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        show();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int code);

    }

    @Override
    public void show() {
        super.show();
    }

    public void hideDialog() {
        this.cancel();
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            // Here the listener is told -1 before the dialog is hidden, the reverse of the order
            // on the close paths.
            mListener.onItemClick(-1);
            hideDialog();
        } else if (v.getId() == R.id.bt_close_page) {//点击关闭
            hideDialog();
            mListener.onItemClick(-3);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the window hide the dialog and report -3. mListener must be set to
        // receive this, since it is called without a null check.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    /**
     * The decor view's size is widened by the window touch slop on every side. With a slop of 32
     * and a height of 600, y = 620 counts as inside, while y = 640 is outside.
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
