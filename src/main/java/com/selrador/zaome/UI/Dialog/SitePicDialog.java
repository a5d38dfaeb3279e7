/*
 * Shows a list of image URLs one at a time in a centered dialog. Left and right buttons step
 * through the list with wrap-around, and a close button ends it. The constructor stores the list
 * and the start index before it builds the window and calls show(), because show() runs onCreate,
 * which finds the views and loads the current image through Glide. Closing by button, back key or
 * a touch outside the window dismisses the dialog and reports 0 to the registered listener.
 */
package com.selrador.zaome.UI.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

public class SitePicDialog extends Dialog implements View.OnClickListener {
    /**
     * Image URLs; the list must be non-empty, since showPic reads ll.get(p) as soon as the dialog
     * is created.
     */
    public List<String> ll;
    /**
     * Index of the image on screen, kept between 0 and ll.size() - 1 by the wrap-around in
     * onClick.
     */
    public int p;
    private Context mContext;
    private ImageView iv_site_pic, bt_right, bt_left, bt_close;

    /**
     * Receives 0 on every close path and is called directly there, so it must be set before the
     * user can close the dialog.
     */
    public OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public SitePicDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * ll and p are assigned before initDialog because its show() runs onCreate, and the showPic
     * call there reads both.
     */
    public SitePicDialog(Context context, int theme, List<String> imageUrls, int position) {
        super(context, theme);
        this.mContext = context;
        this.ll = imageUrls;
        this.p = position;
        initDialog();
    }

    public void initDialog() {
        Window window = this.getWindow();
        // 60 px of side padding with full width keeps the image inset from the screen edges, while
        // the height wraps the content.
        window.getDecorView().setPadding(60, 0, 60, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Outside touches do not cancel the dialog on their own; onTouchEvent handles them so the
        // listener is also told.
        this.setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void onClick(View view) {
        // Stepping wraps at both ends: with 3 images, left from 0 gives -1 and then 2, and right
        // from 2 gives 3 and then 0.
        if (view.getId() == R.id.bt_left) {
            p--;
            if (p < 0) {
                p = ll.size() - 1;
            }
            showPic();
        } else if (view.getId() == R.id.bt_right) {
            p++;
            if (p >= ll.size()) {
                p = 0;
            }
            showPic();
        } else if (view.getId() == R.id.bt_close) {
            hideDialog();
            mListener.onItemClick(0);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_site_pic);
        initView();
        initListener();
    }

    private void initListener() {
        bt_right.setOnClickListener(this);
        bt_left.setOnClickListener(this);
        bt_close.setOnClickListener(this);

        // Returns false so the default back handling still runs; only ACTION_UP closes the dialog,
        // so one press reports once.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==  KeyEvent.ACTION_UP){
                    hideDialog();
                    mListener.onItemClick(0);
                }
                return false;
            }
        });
    }

    private void hideDialog() {
        // cancel() notifies any cancel listener and dismisses the window, and dismiss() follows.
        this.cancel();
        this.dismiss();
    }

    private void initView() {
        iv_site_pic = findViewById(R.id.iv_site_pic);
        bt_right = findViewById(R.id.bt_right);
        bt_left = findViewById(R.id.bt_left);
        bt_close = findViewById(R.id.bt_close);
        showPic();
    }

    private void showPic() {
        // Loads the URL at p into the image view with the app-wide Glide options; runs on create
        // and after every step.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(ll.get(p));
        requestBuilder.apply(MyApplication.imageOptions);
        requestBuilder.into(iv_site_pic);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(0);
        }
        return super.onTouchEvent(event);
    }
    // True when the touch lies outside the dialog's decor view, allowing for the touch slop
    private boolean isOutOfBounds(Context context, MotionEvent event) {

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

        final View decorView = getWindow().getDecorView();

        return (x < 0 - slop) || (y < 0 - slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


}
