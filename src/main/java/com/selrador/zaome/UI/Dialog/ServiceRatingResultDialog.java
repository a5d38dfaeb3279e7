/*
 * Shows a full-width panel at the bottom of the screen that reports a points total as text ending
 * in M豆. Each constructor stores the context and calls initDialog, which sets up the window and
 * calls show(). That runs onCreate, which inflates the layout, finds the views, writes the points
 * text and attaches listeners, so any field read there must be assigned before initDialog. The
 * close button, the Back key and a touch outside each dismiss the dialog and report -3 to the
 * listener, while OK only dismisses it. The listener is registered after construction and is used
 * only on later user input.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.selrador.zaome.R;

/**
 * 服务评价结果对话框
 */
public class ServiceRatingResultDialog extends Dialog implements View.OnClickListener{

    public ImageView bt_close_page;// 关闭按钮
    public TextView bt_ok;// 确定按钮
    private Context mContext;
    public OnItemClickListener mListener;
    public TextView tv_points;
    /**
     * initData shows this number followed by M豆; it stays 0 unless the three-argument constructor
     * supplies it.
     */
    public int points = 0;

    public ServiceRatingResultDialog(Context context) {
        super(context);
        mContext = context;
        initDialog();
    }

    public ServiceRatingResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initDialog();
    }

    public ServiceRatingResultDialog(Context context, int themeResId, int points) {
        super(context, themeResId);
        mContext = context;
        // This must be set before initDialog, because initDialog's show() runs onCreate and
        // initData reads points there.
        this.points = points;
        initDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al_dialog_rating_result);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        bt_close_page.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() // 设置返回键监听
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Only key-up is handled, so each Back press gives one close and one -3 callback;
                // returning false leaves the event to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    private void initData() {
        tv_points.setText(points + "M豆");
    }

    private void initView() {
        bt_close_page = (ImageView) findViewById(R.id.bt_close_page);
        bt_ok = (TextView) findViewById(R.id.bt_ok);
        tv_points = (TextView) findViewById(R.id.tv_points);
    }

    public void initDialog() {
        // With cancelable and cancel-on-touch-outside both off, Back and outside taps close the
        // dialog only through the key listener and onTouchEvent, which also report -3.
        setCancelable(false);
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);// 显示在底部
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
        // A touch outside the window area closes the dialog and reports -3, and the event is still
        // passed on to the superclass.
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
        // The touch counts as outside only when it lies beyond an edge of the decor view by more
        // than the scaled slop. With slop 16 and width 1080, x = -10 or 1090 is inside, while x =
        // -20 or 1100 is outside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View v) {
        // OK only dismisses the dialog and sends no callback.
        if (v.getId() == R.id.bt_ok)
        {
            hideDialog();
        }
        else if (v.getId() == R.id.bt_close_page)
        {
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
