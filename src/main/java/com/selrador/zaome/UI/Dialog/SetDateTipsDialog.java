/*
 * Shows a centred confirmation panel with a reminder option the user can toggle and two buttons.
 * Each constructor calls initDialog, whose show() runs onCreate to inflate the layout, find the
 * views and attach listeners before the constructor returns. Either button stores 1 under the
 * preference key pay_result_time_tips when the option is checked, then dismisses the dialog. OK
 * reports -1 and close reports -3 to the listener, as do Back and an outside touch. The listener
 * is registered after construction and is used only on later user input.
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
import android.widget.RadioButton;

import app.core2.PrefsStore;

import com.selrador.zaome.R;

/**
 * 设置日期提醒框
 */
public class SetDateTipsDialog extends AlertDialog implements View.OnClickListener{

    public RadioButton rb_time_tips;// 是否提醒
    public Button bt_ok;
    public Button bt_close;
    public String inventory_tips;
    /**
     * This flag mirrors the checked state of rb_time_tips so that a second click can clear it.
     */
    public boolean is_sel = false;
    private Context mContext;
    public OnItemClickListener mListener;

    public SetDateTipsDialog(Context context) {
        super(context);
        mContext = context;
        initDialog();
    }

    public SetDateTipsDialog(Context context, int themeResId, String tips) {
        super(context, themeResId);
        mContext = context;
        this.inventory_tips = tips;
        initDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_date_tips);
        initView();
        initListener();
    }

    private void initListener() {
        bt_ok.setOnClickListener(this);
        bt_close.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() // 设置返回键监听
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Only key-up is handled, so a Back press closes the dialog once and reports -3
                // once; returning false leaves the event to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    private void initView() {
        bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_close = (Button) findViewById(R.id.bt_close);

        rb_time_tips = (RadioButton) findViewById(R.id.rb_time_tips);
        rb_time_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RadioButton's own click can only check it; this listener runs afterwards and
                // applies the flipped flag. As a result clicks alternate: the first sets is_sel
                // true and the button stays checked, the second sets it false and unchecks it.
                if (is_sel)
                {
                    is_sel = false;
                    rb_time_tips.setChecked(is_sel);
                }
                else
                {
                    is_sel = true;
                    rb_time_tips.setChecked(is_sel);
                }
            }
        });


    }

    public void initDialog() {
        // The dialog is non-cancelable, so it closes only through the buttons, the key listener
        // and onTouchEvent, each of which notifies the listener.
        setCancelable(false);
        Window dialogWindow = getWindow();
        // The 90-pixel side padding on the decor view keeps the full-width, centred window inset
        // from the screen edges.
        dialogWindow.getDecorView().setPadding(90, 0, 90, 0);
        dialogWindow.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);// 居中显示
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    public void hideDialog() {
        cancel();
        dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(this.getContext(), event)) {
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
        // The touch counts as outside only when it lies beyond the decor view's bounds by more
        // than the scaled window touch slop in some direction. A point within slop of an edge
        // still counts as inside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_ok) {
            // Only a checked option writes 1; an unchecked one leaves any value already stored
            // under the key unchanged, so this dialog never writes 0.
            if (rb_time_tips.isChecked())
            {
                PrefsStore.setInt(mContext, "pay_result_time_tips", 1);
            }
            hideDialog();
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.bt_close) {
            // Closing stores the same preference as OK, so the option takes effect whichever
            // button is used; only the callback code differs.
            if (rb_time_tips.isChecked())
            {
                PrefsStore.setInt(mContext, "pay_result_time_tips", 1);
            }
            hideDialog();
            mListener.onItemClick(-3);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int id);
    }

}
