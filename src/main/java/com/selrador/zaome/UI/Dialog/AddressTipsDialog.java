/*
 * Shows a centred tip dialog from dialog_address_tips with a single OK button. The themed
 * constructor sets up the window and shows it at once, and show() makes the framework run onCreate
 * to inflate the layout, find the button and wire the listeners. OK only closes the dialog. The
 * back key, or a touch well outside the window, closes it and reports -3 through the registered
 * OnItemClickListener, which must be set before either can happen.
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

import com.selrador.zaome.R;

public class AddressTipsDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Receives -3 when the back key or an outside touch closes the dialog. It is null until
     * setOnItemClickListener is called, and those paths call it without a check.
     */
    public OnItemClickListener mListener;
    public Button bt_ok;
    public int cancel_reason_id = 0;
    public String cancel_reason = "-";

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    //定义回调接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Leaves the window unconfigured and unshown, so the caller must call show() itself.
     */
    public AddressTipsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void show() {
        super.show();
    }

    public AddressTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initDialog();
    }

    /**
     * Gives full width inside 60 px of side padding on the decor view, wrap-content height and
     * centred gravity. setCancelable(false) turns off the framework's own back-key cancel, so only
     * the key listener in initListener closes the dialog.
     */
    public void initDialog(){
        setCancelable(false);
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
        setContentView(R.layout.dialog_address_tips);

        initView();
        initData();
        initListener();

    }

    private void initData() {

    }

    private void initView(){
        bt_ok = findViewById(R.id.bt_ok);
    }

    private void initListener(){
        bt_ok.setOnClickListener(this);
        //监听返回键事件
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override   //参数(对话框,按键编码,键盘事件)
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK: //返回
                    {
                        // Only key-up acts, so one press closes the dialog once. Returning false
                        // leaves the event unconsumed.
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

    /**
     * cancel() runs any cancel listener and dismisses; dismiss() follows it.
     */
    public void hideDialog(){
        cancel();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            hideDialog();

        }else if (v.getId() == R.id.bt_close_page) {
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
     * With a slop of 16 and a width of 600, x = -20 or x = 620 counts as out, while x = -10 or x =
     * 610 does not.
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
