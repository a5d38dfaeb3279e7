/*
 * Shows one product's details in a full-screen dialog pinned to the top, where the user can close
 * it, add the product to the cart, or favor it. The three-argument constructor stores the product
 * data and calls show() at once, which runs onCreate. onCreate inflates the layout, fills the
 * views from that data in initView, wires clicks in initListener, and then styles the status and
 * navigation bars. Each closing path goes through hideDialog and then reports a code to the
 * registered listener: -3 for the close button, the back key or a touch outside, and -1 for add to
 * cart. Favoring checks the stored login flag and sends a favor or unfavor request, whose reply
 * updates the count and the icon.
 */
package com.selrador.zaome.UI.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.GoodSpecsActivity;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.StoreInfoActivity;
import com.selrador.zaome.model.FavorData;
import com.selrador.zaome.model.goods.GoodPageData;
import com.shehuan.niv.NiceImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.util.StatusBarHelper;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodDetails2Dialog  extends Dialog implements View.OnClickListener {

    /**
     * Context given at construction; onCreate casts it to Activity for the status bar helper, so
     * the three-argument constructor needs an Activity context.
     */
    private Context mContext;
    /**
     * Product id copied from getGoods_id in initView and stays 0 until then; it is sent with the
     * analytics events, the intents and the favor requests.
     */
    private int good_id = 0;
    /**
     * Product page data read by initView; it must be non-null by the time show() runs, which the
     * three-argument constructor ensures by assigning it before initDialog.
     */
    public GoodPageData getGoods_id;
    /**
     * Favored state, loaded from the data's is_favor field, where any nonzero value means true,
     * and flipped on each favor click.
     */
    public boolean is_favor = false;

    /**
     * Only stores the context; it neither sets getGoods_id nor shows the dialog.
     */
    public GoodDetails2Dialog(Context context) {
        super(context);
        mContext = context;
    }

    public NiceImageView iv_good_page_img;       //商品图片
    public ImageView bt_close_good_page;        // 关闭按钮
    public ImageView bt_good_option_add;         // 添加数量按钮
    public ImageView bt_good_option_minus;       // 减商品数量按钮

    public TextView tv_good_page_name, tv_good_page_introduce, tv_good_page_current_price;
    public TextView tv_good_page_price,tv_goods_comment,tv_goods_favorite;
    public TextView tv_good_specification;
    public Button bt_add_cart;

    public TextView tv_good_num;

    public Button bt_okay;

    public TextView tv_close, tv_shop_cart_price;
    public LinearLayout ll_num, ll_shopcat_list, ll_b_shop_cart,ll_favor;
    public ImageView iv_favor;

    /**
     * Hides the navigation bar and keeps the layout stable in sticky immersive mode; the flags are
     * applied only on KitKat (API 19) or later.
     */
    public void hideSystemUI(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    /**
     * Building with this overload shows the dialog immediately; getGoods_id is assigned first
     * because show() leads into onCreate and initView, which read it.
     */
    public GoodDetails2Dialog(Context context, int theme, GoodPageData getGoods_id) {
        super(context, theme);
        mContext = context;
        this.getGoods_id = getGoods_id;
        initDialog();
    }

    /**
     * Removes the decor padding and makes the window fill the screen from the top. It turns off
     * the built-in outside-touch cancel so that onTouchEvent handles it and can notify the
     * listener, then shows the dialog.
     */
    public void initDialog() {
        Window window = getWindow();
        //去掉Dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置显示位置
        window.setGravity(Gravity.TOP);
        //设置宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        //设置点击外部不可取消
        setCanceledOnTouchOutside(false);
        show();
    }

    //点击布局外部关闭页面
    private boolean isOutOfBounds(Context context, final MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since its findViewById calls look up views in
        // this content.
        setContentView(R.layout.dialog_good_details_2);
        initView();
        initListener();

        // The cast throws a ClassCastException unless the dialog was built with an Activity
        // context. The helper sets light bar fonts and the accent status bar color, with init run
        // once before and once after these settings.
        StatusBarHelper statusBarHelper = StatusBarHelper.with((Activity) mContext, this,"ddfd");
        statusBarHelper.init();
        statusBarHelper.setFitsSystemWindows(false);
        statusBarHelper.setNavigationBarDarkFont(false);
        statusBarHelper.statusBarDarkFont(false);
        statusBarHelper.statusBarColor(R.color.text_accent);
        statusBarHelper.init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside touch closes the dialog and reports -3; the event still goes on to the base
        // handler.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Binds the views and fills them from getGoods_id.getData(), so that data must be non-null
     * when the dialog is first shown.
     */
    private void initView() {
        iv_good_page_img = findViewById(R.id.iv_good_page_img);
        bt_close_good_page = findViewById(R.id.bt_close_good_page);
        bt_good_option_add = findViewById(R.id.bt_good_option_add);
        bt_good_option_minus = findViewById(R.id.bt_good_option_minus);
        tv_good_page_name = findViewById(R.id.tv_good_page_name);
        tv_good_page_introduce = findViewById(R.id.tv_good_page_introduce);
        tv_good_page_current_price = findViewById(R.id.tv_good_page_current_price);
        tv_good_page_price = findViewById(R.id.tv_good_page_price);
        tv_good_num = findViewById(R.id.tv_good_num);

        tv_goods_comment = findViewById(R.id.tv_goods_comment);
        tv_goods_favorite = findViewById(R.id.tv_goods_favorite);
        iv_favor = findViewById(R.id.iv_favor);


        tv_good_specification = findViewById(R.id.tv_good_specification);
        bt_add_cart = findViewById(R.id.bt_add_cart);

        ll_favor = findViewById(R.id.ll_favor);

        // 设置商品背景图片
        RequestBuilder<Drawable> requestBuilder;
        // Glide loads the banner asynchronously into the image view, using the app-wide image
        // options.
        requestBuilder = Glide.with(mContext).load(getGoods_id.getData().getGoods_banner());
        requestBuilder.apply(MyApplication.imageOptions);
        requestBuilder.into(iv_good_page_img);

        // Stored in a field so that later click handlers can use the id without reading the data
        // again.
        good_id = getGoods_id.getData().getGoods_id();

        is_favor = getGoods_id.getData().getIs_favor() != 0;
        if (is_favor){
            iv_favor.setImageResource(R.drawable.favorite_s);
        } else {
            iv_favor.setImageResource(R.drawable.favorite_no_s);
        }

        // 商品名称
        tv_good_page_name.setText(getGoods_id.getData().getGoods_name());
        // 商品规格
        tv_good_specification.setText(getGoods_id.getData().getGoods_specification_text());
        // 设置商品介绍
        tv_good_page_introduce.setText(getGoods_id.getData().getGoods_describe());
        // 现价
        tv_good_page_current_price.setText( getGoods_id.getData().getGoods_price() + "");
        //点赞人数

        tv_goods_favorite.setText(getGoods_id.getData().getGoods_favorite()+"");
        //评论条数
        tv_goods_comment.setText(getGoods_id.getData().getGoods_comment()+"");

        // Stock above zero enables the button with white text; zero or a negative count disables
        // it and shows the sold-out label in the secondary text color.
        if(getGoods_id.getData().getGoods_inventory() > 0){
            bt_add_cart.setEnabled(true);
            bt_add_cart.setText("添加到购物车"); //添加购物车
            bt_add_cart.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            bt_add_cart.setEnabled(false);
            bt_add_cart.setTextColor(mContext.getResources().getColor(R.color.textColorSecond));
            bt_add_cart.setText("已售罄"); //已售罄
        }


    }

    /**
     * Clears the shared static handler in MyApplication, then cancels and dismisses the dialog;
     * each caller notifies mListener after this returns.
     */
    private void hideDialog() {
        MyApplication.mainHandler = null;
        this.cancel();
        this.dismiss();
    }

    /**
     * Registers this click handler on the close button, the add-to-cart button and the favor row,
     * and registers a back-key listener.
     */
    private void initListener() {

        bt_close_good_page.setOnClickListener(this);

        bt_add_cart.setOnClickListener(this);
        ll_favor.setOnClickListener(this);

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) { // 松开返回键时关闭弹窗
                // Acts only on release of the back key, so one press closes the dialog once rather
                // than on both key down and key up.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                // Returning false leaves the key event unconsumed, so it also passes on to the
                // dialog's own key handling.
                return false;
            }
        });
    }

    /**
     * Receives -3 when the dialog is closed and -1 for add to cart; it must be set before the user
     * can trigger either, since each path calls it directly.
     */
    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    //接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Routes each click by view id. The store and spec branches log an analytics event with its
     * source label and good_id, then start the matching screen with good_id as the "good_id"
     * extra.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_close_good_page) {  //关闭窗口
            hideDialog();
            mListener.onItemClick(-3);
        } else if (v.getId() == R.id.ll_store_items) { //店铺
            Bundle bundle = new Bundle();
            bundle.putString("clickSource", "单品");
            bundle.putInt("goodsId", good_id);
            AnalyticsUtil.trackEventWithParams("clickMerchant", bundle);

            Intent intent = new Intent(mContext, StoreInfoActivity.class);
            intent.putExtra("good_id", good_id);
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.ll_good_specs) { //规格说明套餐
            Bundle bundle = new Bundle();
            bundle.putString("clickSource","套餐");
            bundle.putInt("goodsId", good_id);
            AnalyticsUtil.trackEventWithParams("clickSpecification", bundle);

            Intent intent = new Intent(mContext, GoodSpecsActivity.class);
            intent.putExtra("good_id", good_id);
            mContext.startActivity(intent);
        } else if (v.getId() == R.id.bt_add_cart) { // 添加到购物车
            hideDialog();
            // hideDialog runs before the callback, so the listener sees the dialog already
            // dismissed.
            mListener.onItemClick(-1);
        } else if (v.getId() == R.id.ll_favor) {
            // Opening the login screen ends this branch; no favor request is sent.
            if (!PrefsStore.getBoolean2(mContext, PrefsStore.logInStatusKey)) {
                Intent intent_login = new Intent(mContext, LogInGyActivity.class);
                mContext.startActivity(intent_login);
                return;
            }
            // Sends unfavor if the product is currently favored and favor otherwise. A reply with
            // a body sets the count from the server's favor_count and swaps the icon; a failure or
            // an empty body leaves the views as they were.
            if (is_favor){
                MyApplication.getAppInstance().getApiEngine().CancelFavor("goods",good_id).enqueue(new Callback<FavorData>() {
                    @Override
                    public void onResponse(Call<FavorData> call, Response<FavorData> response) {
                        if (response.body() == null) return;
                        tv_goods_favorite.setText(""+ response.body().getData().getFavor_count());
                        iv_favor.setImageResource(R.drawable.favorite_no_s);
                    }
                    @Override
                    public void onFailure(Call<FavorData> call, Throwable t) {

                    }
                });
            } else {
                MyApplication.getAppInstance().getApiEngine().Favor("goods",good_id).enqueue(new Callback<FavorData>() {
                    @Override
                    public void onResponse(Call<FavorData> call, Response<FavorData> response) {
                        if (response.body() == null) return;
                        tv_goods_favorite.setText(""+ response.body().getData().getFavor_count());
                        iv_favor.setImageResource(R.drawable.favorite_s);
                    }
                    @Override
                    public void onFailure(Call<FavorData> call, Throwable t) {

                    }
                });
            }
            // The flag flips as soon as the request is queued, without waiting for the reply.
            is_favor = !is_favor;

        }
    }
}
