/*
 * A bottom sheet that lists the cart's goods with a running item count and total price, plus a
 * button that leads to checkout. mHandler1 is the hub: the CartGoodsAdapter is given it, and
 * initData posts message 2 once. Each message 2 relays a what=2, arg2=10 message to the caller's
 * handler, saves the CheckoutData singleton, recomputes the totals and refreshes the list, and it
 * closes the sheet once the cart is empty. Checkout requires a stored login flag and a stored
 * MapBean whose type picks one of three checkout screens; closes report -3 and a checkout reports
 * -1 to mListener.
 */
package com.selrador.zaome.UI.Dialog;

import androidx.appcompat.app.AlertDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ListView;
import android.widget.TextView;

import cn.galsania.sclibrary.view.ConstraintHeightListView;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.CheckOutActivity;
import com.selrador.zaome.UI.CheckOutAllianceActivity;
import com.selrador.zaome.UI.CheckOutHotelBuildingsActivity;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.MapBean;

import app.adapter.CartGoodsAdapter;
import app.core2.PrefsStore;

import java.text.DecimalFormat;

public class ShopCarListDialog extends AlertDialog implements View.OnClickListener {
    public OnItemClickListener mListener;
    public CartGoodsAdapter shopCartAdapter;
    public Button bt_ok;
    private Button bt_okay;
    public ImageView bt_close_page;
    private LinearLayout ll_num,ll_shop_cat_list;
    public ListView lv_cancel_order;
    private ConstraintHeightListView lv_shop;
    private TextView tv_close,tv_num;
    private TextView tv_shop_cart_price;
    private Context mContext;
    /**
     * The caller's handler. It receives a what=2, arg2=10 message on every cart refresh, so it
     * must be set before the first message 2 arrives.
     */
    public Handler mHandler;
    @SuppressLint("HandlerLeak") private Handler mHandler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Only what=2 is handled; other codes fall through the switch untouched.
                case 2:
                    android.os.Message message =  mHandler.obtainMessage();
                    message.what = (2);
                    message.arg2= (10);
                    mHandler.sendMessage(message);
                    // An empty cart closes the sheet and reports -3, but the rest of this case
                    // still runs, so the empty cart is saved and the totals show 0 and 0.00.
                    if (CheckoutData.getInstance().getGoods().size() == 0){
                        hideDialog();
                        mListener.onItemClick(-3);
                        ll_shop_cat_list.setVisibility(View.GONE);
                        ll_num.setVisibility(View.GONE);
                    }else
                        ll_num.setVisibility(View.VISIBLE);
                    // Saved under "checkoutData" on every refresh, so the stored copy follows each
                    // change.
                    PrefsStore.setObject(mContext,"checkoutData",CheckoutData.getInstance());
                    double price = 0.0;
                    int num =0;
                    for (CheckoutData.GoodsBean goods:CheckoutData.getInstance().getGoods()){
                        // Each line is rounded to cents before summing. Price 0.333 with number 3
                        // gives 33.3 * 3 = 99.9, which rounds to 100, so 1.00 is added.
                        price+= Math.round(goods.getPrice() * 100.0 * goods.getNumber()) / 100.0;
                        num+= goods.getNumber();
                    }
                    tv_num.setText(num+"");
                    // The "#0.00" pattern always prints two decimals and at least one integer
                    // digit, so 0 shows as 0.00 and 12.5 as 12.50.
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                    tv_shop_cart_price.setText(decimalFormat.format(price));
                    if (shopCartAdapter != null)
                        shopCartAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * mHandler is stored before initDialog shows the sheet, so it is already in place when
     * onCreate posts message 2.
     */
    public ShopCarListDialog(Context context, int theme, Handler mHandler) {
        super(context, theme);
        mContext = context;
        this.mHandler = mHandler;
        initDialog();
    }
    /**
     * Neither shows the sheet nor sets mHandler.
     */
    public ShopCarListDialog(Context context) {
        super(context);
        mContext = context;
    }
    /**
     * init dialog
     */
    public void initDialog()
    {
        setCancelable(false);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION|Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        setCanceledOnTouchOutside(false);

        show();
    }

    public interface OnItemClickListener
    {
        public void onItemClick(int itemId);
    }

    /**
     * hide dialog
     */
    public void hideDialog()
    {
        cancel();
        dismiss();
    }

    @Override
    public void show()
    {
        super.show();
    }

    /**
     * set dialog click listener
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListener = listener;
    }


    /**
     * A touch is outside only beyond the window slop around the decor view; with slop 8 and height
     * 600, y = 609 is outside while y = 608 is not.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Views must be found before initData binds the adapter and before initListener attaches the
     * click handlers.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_car_list);
        initView();
        initData();
        initListener();
    }

    /**
     * init view by id
     */
    private void initView()
    {
        tv_close = findViewById(R.id.tv_close);
        bt_okay=findViewById(R.id.bt_okay);
        lv_shop = findViewById(R.id.lv_shop);
        ll_num = findViewById(R.id.ll_num);
        ll_shop_cat_list = findViewById(R.id.ll_shop_cat_list);
        tv_num = findViewById(R.id.tv_num);
        tv_shop_cart_price =findViewById(R.id.tv_shop_cart_price);
        findViewById(R.id.ll_close).setOnClickListener(this);
    }

    /**
     * init view data
     */
    private void initData()
    {

        // The adapter receives mHandler1, and this first message 2 renders the initial count and
        // price.
        shopCartAdapter = new CartGoodsAdapter(mContext,mHandler1);
        lv_shop.setAdapter(shopCartAdapter);
        mHandler1.sendEmptyMessage(2);
    }

    /**
     * init listener by id
     */
    private void initListener()
    {
        tv_close.setOnClickListener(this);
        bt_okay.setOnClickListener(this);
        ll_shop_cat_list.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if( v.getId() == R.id.bt_okay)
        {
            // Without the stored login flag, the login screen opens and the sheet stays open with
            // no callback.
            if (!PrefsStore.getBoolean2(mContext, PrefsStore.logInStatusKey)){
                mContext.startActivity(new Intent(mContext, LogInGyActivity.class));
                return;
            }
            Intent intent = null;
            // The MapBean type picks the checkout screen for 1, 2 or 3. Any other type returns
            // without opening a screen or closing the sheet.
            MapBean mapBean = (MapBean) PrefsStore.getObject(mContext, "distribution");
            if(mapBean.getType()==1){
                intent= new Intent(mContext, CheckOutActivity.class);
            }else if(mapBean.getType()==2){
                intent= new Intent(mContext, CheckOutAllianceActivity.class);
            }else if(mapBean.getType()==3){//酒店
                intent= new Intent(mContext, CheckOutHotelBuildingsActivity.class);
            }else return;
            // Every checkout screen gets type 0 and an empty source.
            intent.putExtra("type", 0);
            intent.putExtra("source","");
            mContext.startActivity(intent);
            hideDialog();
            mListener.onItemClick(-1);
        }
        else if(v.getId() == R.id.tv_close || v.getId() == R.id.ll_close)
        {
            hideDialog();
            mListener.onItemClick(-3);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //if it was touched outside the dialog view, close dialog
        if (isOutOfBounds(getContext(), event))
        {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }
}
