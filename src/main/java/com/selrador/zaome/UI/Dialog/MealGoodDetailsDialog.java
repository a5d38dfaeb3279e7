/*
 * Shows a goods detail sheet pinned to the bottom of the screen. The constructor stores the image
 * URL, name, introduction, goods id and two status flags, then shows the window at once, which
 * runs onCreate to inflate the layout and fill the views from those fields. Tapping the store or
 * specs row logs an analytics event with the goods id and opens the matching activity with that
 * id. Closing by the close button, the back key or a touch outside clears the shared
 * MyApplication.mainHandler, closes the dialog and reports op -3 to the registered listener.
 */
package com.selrador.zaome.UI.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.GoodSpecsActivity;
import com.selrador.zaome.UI.StoreInfoActivity;
import com.shehuan.niv.NiceImageView;

import app.core2.AnalyticsUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class MealGoodDetailsDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView bt_close;
    public NiceImageView iv_good_img;
    public TextView tv_good_name,tv_good_introduce;
    public LinearLayout ll_store_info,ll_good_specs;
    /**
     * Defaults used by the one-argument constructor, which never calls initDialog, so that dialog
     * is not shown until show() is called by the caller.
     */
    private String img="",name="",introduce="";
    /**
     * A zero status hides the matching row in initView; any other value shows it.
     */
    private int goods_merchant_status=0,goods_spec_detail_status=0,good_id=0;

    public MealGoodDetailsDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }
    /**
     * Fields must be assigned before initDialog, because show() inside it leads to onCreate and
     * initView, which read them; the listener can only be set after this returns, while the dialog
     * is already on screen.
     */
    public MealGoodDetailsDialog(@NonNull Context context, int themeResId, String good_img, String good_name, String good_introduce, int good_id,int goods_merchant_status,int goods_spec_detail_status) {
        super(context, themeResId);
        mContext=context;
        this.img=good_img;
        this.name=good_name;
        this.introduce=good_introduce;
        this.good_id=good_id;
        this.goods_merchant_status=goods_merchant_status;
        this.goods_spec_detail_status=goods_spec_detail_status;
        initDialog();
    }

    /**初始化窗口并显示*/
    public void initDialog(){
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        //要设置在底部
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(false);
        // The first show runs onCreate, so the views are built here, still inside the constructor.
        show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_meal_good_details);
        initView();
        initListener();
    }

    private void initView() {
        bt_close=findViewById(R.id.bt_close);
        iv_good_img=findViewById(R.id.iv_good_img);
        tv_good_name=findViewById(R.id.tv_good_name);
        tv_good_introduce=findViewById(R.id.tv_good_introduce);
        ll_store_info=findViewById(R.id.ll_store_info);
        ll_good_specs=findViewById(R.id.ll_good_specs);

        RequestBuilder<Drawable> mrequestBuilder = Glide.with(mContext).load(img);
        mrequestBuilder.apply(MyApplication.imageOptions);
        mrequestBuilder.into(iv_good_img);
        tv_good_name.setText(name);
        tv_good_introduce.setText(introduce);
        if (goods_merchant_status == 0) {
            ll_store_info.setVisibility(View.GONE);
        } else {
            ll_store_info.setVisibility(View.VISIBLE);
        }
        if (goods_spec_detail_status == 0) {
            ll_good_specs.setVisibility(View.GONE);
        } else {
            ll_good_specs.setVisibility(View.VISIBLE);
        }
    }
    public interface OnItemClickListener {
        /**
         * 操作回调
         */
        void onItemClick(int op);
    }

    /**
     * Receives -3 on every close path and is called without a null check, so it must be set before
     * the user can close the dialog.
     */
    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    private void initListener() {
        bt_close.setOnClickListener(this);
        ll_store_info.setOnClickListener(this);
        ll_good_specs.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the ACTION_UP half of a back press closes the dialog, so the listener gets
                // one -3 per press rather than one each for down and up; returning false leaves
                // the key to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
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

    private void hideDialog() {
        // Clears the application-wide handler reference before the window closes.
        MyApplication.mainHandler =null;
        // cancel() notifies any cancel listener as well as closing the window.
        cancel();
        dismiss();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_close) {
            hideDialog();
            mListener.onItemClick(-3);
        } else if (v.getId() == R.id.ll_store_info) {
            // Both rows log an event keyed by the goods id and pass the same id under "good_id" to
            // the opened activity; the dialog stays open.
            Bundle bundle = new Bundle();
            bundle.putString("clickSource", "");
            bundle.putInt("goodsId",good_id);
            AnalyticsUtil.trackEventWithParams("clickMerchant", bundle);

            Intent intent = new Intent(mContext, StoreInfoActivity.class);
            intent.putExtra("good_id",good_id);
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.ll_good_specs) {
            Bundle bundle = new Bundle();
            bundle.putString("clickSource", "");
            bundle.putInt("goodsId",good_id);
            AnalyticsUtil.trackEventWithParams("clickSpecification", bundle);

            Intent intent = new Intent(mContext, GoodSpecsActivity.class);
            intent.putExtra("good_id",good_id);
            mContext.startActivity(intent);
        }
    }

    /**
     * True when the touch lies further than the scaled window touch slop outside the decor view;
     * with a 1080-pixel-wide decor view and a slop of 16, x = 1100 is outside (above 1096) while x
     * = -10 is inside (not below -16).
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
        // An out-of-bounds event closes the dialog and reports -3; the event is still passed on to
        // the base class.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

}
