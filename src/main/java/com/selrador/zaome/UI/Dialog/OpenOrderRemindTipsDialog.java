/*
 * Shows a centred prompt asking the user to turn on order notifications, with a local banner image
 * loaded through Glide. The constructor stores the analytics source and shows the window straight
 * away, which runs onCreate to bind the views, load the image and attach the click and key
 * listeners. Each path closes the dialog and reports a code to the registered listener: -1 for the
 * OK button, -2 for the do-not-remind text, which also sends a PushRemind request, and -3 for the
 * close button, the back key or a touch outside.
 */
package com.selrador.zaome.UI.Dialog;

import androidx.appcompat.app.AlertDialog;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

public class OpenOrderRemindTipsDialog extends AlertDialog implements View.OnClickListener {
    public ImageView bt_close_page;
    public Button bt_ok;
    public TextView tv_buzaitixiang;
    public ImageView iv_open_mess;
    private Context mContext;
    public String source;

    public OpenOrderRemindTipsDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }
    /**
     * source is added to the analytics events that onClick sends.
     */
    public OpenOrderRemindTipsDialog(@NonNull Context context, int themeResId,String source) {
        super(context, themeResId);
        mContext=context;
        this.source=source;
        initDialog();
    }

    /**初始化窗口并显示*/
    public void initDialog(){
        // The back key cannot cancel the dialog on its own; the key listener closes it instead and
        // reports -3.
        setCancelable(false);
        Window window = getWindow();
        // Leaves 30 pixels of side padding so the full-width window does not touch the screen
        // edges.
        window.getDecorView().setPadding(30, 0, 30, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_order_remind_tips);
        initView();
        initData();
        initListener();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        iv_open_mess=findViewById(R.id.iv_open_mess);
        bt_close_page=findViewById(R.id.bt_close);
        bt_ok=findViewById(R.id.bt_ok);
        tv_buzaitixiang=findViewById(R.id.tv_buzaitixiang);
    }

    private void initData(){
        // The placeholder is the same drawable as the image, so the banner shows before the load
        // completes; the memory cache is skipped while the disk cache keeps both the source and
        // the transformed image.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.bg_notify_open)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(mContext, 4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder<Drawable> mrequestBuilder = Glide.with(mContext).load(R.drawable.bg_notify_open);
        mrequestBuilder.apply(requestOptions);
        mrequestBuilder.into(iv_open_mess);
    }
    public interface OnItemClickListener {
        /**
         * 操作回调
         */
        void onItemClick(int op);
    }

    /**
     * Called without a null check on every close path, so it must be set before the user interacts
     * with the dialog.
     */
    public OpenOrderRemindTipsDialog.OnItemClickListener mListener;

    public void setOnItemClickListener(OpenOrderRemindTipsDialog.OnItemClickListener l) {
        mListener = l;
    }

    private void initListener() {
        bt_close_page.setOnClickListener(this);
        bt_ok.setOnClickListener(this);
        tv_buzaitixiang.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acting on ACTION_UP only gives one callback per back press; returning false
                    // keeps default key handling.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        //按返回键的时候要执行的操作
                        hideDialog();
                        mListener.onItemClick(-3);
                    }
                }
                return false;
            }
        });
    }

    public void hideDialog() {
        cancel();
        dismiss();
    }

    /**
     * Sends the remind request from the ApiEngine service at AppConfig.apiBaseUrl; every callback
     * body is empty, so the outcome does not affect the dialog.
     */
    public void PushRemind(){
        RxHelper.subscribe(new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onResultNull() {

            }
        }, mContext, true, ""), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).PushRemind());
    }

    @Override
    public void onClick(View v) {
        // The source bundle is built for every click but only sent for the OK and do-not-remind
        // actions.
        Bundle bundle=new Bundle();
        bundle.putString("source",source);
        if (v.getId() == R.id.bt_ok) {
            AnalyticsUtil.trackEventWithParams("clickOpenPush",bundle);
            hideDialog();
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.bt_close) {
            hideDialog();
            mListener.onItemClick(-3);
        } else if (v.getId() == R.id.tv_buzaitixiang) {
            AnalyticsUtil.trackEventWithParams("clickNoRemindPush",bundle);
            hideDialog();
            // Runs after hideDialog; the request is tied to mContext, not to the dialog window.
            PushRemind();
            mListener.onItemClick(-2);
        }
    }

    /**
     * Counts a touch as outside only once it passes the scaled window touch slop beyond the decor
     * view's edges; with a height of 600 and a slop of 16, y = 610 stays inside and y = 620 is
     * outside.
     */
    private boolean isOutOfBounds(Context context, final MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int cszie = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -cszie) || (y < -cszie) || (x > (decorView.getWidth() + cszie))
                || (y > (decorView.getHeight() + cszie));
    }

    //此处是判断当点击到Dialog外面的时候，取消弹框，或是进行其他操作
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside touches close the dialog and report -3; inside touches only reach the base
        // class.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

}
