/*
 * Shows a bottom sheet where the user picks spec options for one goods item, then adds that
 * configuration to the shared CheckoutData cart. The three-argument constructor copies the goods
 * fields and shows the dialog at once, which runs onCreate to bind views, build one row per spec
 * category and attach listeners. Each option tap reaches showInfo through onItemClickSpecListener,
 * which rebuilds the selected-spec text, the price and goodsBs from the options' select_state
 * flags. Confirming runs showInfo, then assss to merge into or append to the cart, then hideDialog
 * to clear every select_state, and then sends -1 to mListener. Close, back and outside touches
 * send -3.
 */
package com.selrador.zaome.UI.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import app.util.LogUtil;

import cn.galsania.sclibrary.view.ToastUtil;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.goods.GoodsFoodData;
import com.selrador.zaome.model.goods.GoodsSpecCategoriesData;

import app.adapter.GoodsSpecAdapter;
import app.core2.PrefsStore;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 规格添加购物车
 */
public class GoodsAddSpecDialog extends AlertDialog implements View.OnClickListener {
    public TextView tv_sel_ok, tv_sel_spec, tv_good_name, tv_good_price;
    public ImageView bt_close;
    private Context mContext;
    public RecyclerView lv_good_add_specs;
    /**
     * Holds the comma-joined names of the selected options. It is created in onCreate, rewritten
     * by each showInfo call, and stored as a new cart entry's specification text.
     */
    public StringBuffer stringBuffer;
    public OnItemClickListener mListener;
    public String goodName = "";
    /**
     * Selected category and option ids built by showInfo; assss stores this list in a new cart
     * entry and verifyGoods compares against it. showInfo assigns a new list each time instead of
     * clearing this one, so lists already held by cart entries are left unchanged.
     */
    public List<CheckoutData.GoodsBean.GoodSpecCategoriesBeans> goodsBs;
    public int goods_id = 0;
    public boolean is_exist ;
    public List<GoodsSpecCategoriesData> goodsSpecCategoriesBeans ;
    public GoodsFoodData goods ;
    /**
     * goods_price is the base price from goods; show_price is that base plus the prices of all
     * selected options, recomputed by showInfo.
     */
    public Double goods_price,show_price = 0.00;
    /**
     * Display-only formatter using the default locale; assss uses its own Locale.US formatter for
     * the value it parses back into a Double.
     */
    public DecimalFormat df = new DecimalFormat("#0.00");
    public OnItemClickSpecListener onItemClickSpecListener ;
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
    /**
     * Sets only the context; unlike the three-argument constructor it neither reads goods data nor
     * shows the dialog.
     */
    public GoodsAddSpecDialog(Context context) {
        super(context);
        mContext = context;
    }

    public GoodsAddSpecDialog(Context context, int theme,GoodsFoodData goods) {
        super(context, theme);
        mContext = context;
        this.goods = goods;
        goodsSpecCategoriesBeans = goods.getGoods_spec_categories();
        goodName = goods.getGoods_name();
        goods_price = goods.getGoods_price();
        goods_id = goods.getGoods_id();
        // initDialog calls show(), so onCreate has run and the dialog is visible when the
        // constructor returns. mListener must be set before the user confirms or closes, since
        // every such path calls it directly.
        initDialog();
    }

    /**
     * 设置Dialog显示比例
     */
    public void initDialog() {
        // Not cancelable, so back presses and outside touches do not dismiss on their own; the key
        // listener and onTouchEvent close the dialog and report -3 instead.
        setCancelable(false);
        Window dialogWindow = this.getWindow();
        View decorView = dialogWindow.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // Anchored to the bottom at full screen width, with height following the content.
        dialogWindow.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置弹窗宽高
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);//点击外部是否可以取消Dialog
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 隐藏Dialog
     */
    public void hideDialog() {
        // Clears select_state on every option of the goods' spec categories. Those objects belong
        // to the goods passed in, so a later dialog built from the same goods starts with nothing
        // selected.
        for (int i = 0; i < goodsSpecCategoriesBeans.size(); i++) {
            for (int j = 0; j < goodsSpecCategoriesBeans.get(i).getOptions().size(); j++) {
                if (goodsSpecCategoriesBeans.get(i).getOptions().get(j).isSelect_state()) {
                    goodsSpecCategoriesBeans.get(i).getOptions().get(j).setSelect_state(false);
                }
            }
        }
        cancel();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Order matters: showInfo rebuilds goodsBs, the spec text and show_price from the current
        // selections, assss reads them to update the cart, and only then does hideDialog clear the
        // selections.
        if (v.getId() == R.id.tv_sel_ok) {
            showInfo();
            assss();
            hideDialog();
            mListener.onItemClick(-1);

        }
        if (v.getId() == R.id.bt_close) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        if (v.getId() == R.id.dialog_layout) {
            hideDialog();
            mListener.onItemClick(-3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_spect);
        initView();
        stringBuffer = new StringBuffer();
        initData();
        initListener();
    }

    private void initData() {
        // One row per spec category; each row hosts its own list of options.
        lv_good_add_specs.setLayoutManager(new LinearLayoutManager(mContext));
        lv_good_add_specs.setAdapter(new GoodsAddSpecTypeAdapters());
        tv_good_name.setText(goodName);
        // Recomputes the spec text and price 200 ms after setup, from whatever options are marked
        // selected at that point, on the Handler of the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInfo();
            }
        },200);
        // Shows the base price until showInfo replaces it with the price including the selected
        // options.
        tv_good_price.setText(df.format(goods_price));
        // Each GoodsSpecAdapter receives this listener when its row is bound and calls it when an
        // option changes, so the summary and price refresh after every tap.
        onItemClickSpecListener = new OnItemClickSpecListener() {
            @Override
            public void onItemClick() {
                showInfo();
            }
        };
    }

    private void initListener() {
        tv_sel_ok.setOnClickListener(this);
        bt_close.setOnClickListener(this);
        //全局返回键监听
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts only on ACTION_UP, so one back press closes once. Returning false lets
                // normal key handling continue, which does not dismiss because the dialog is not
                // cancelable.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    private void initView() {
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_good_price = findViewById(R.id.tv_good_price);
        lv_good_add_specs = findViewById(R.id.lv_good_add_specs);
        tv_sel_spec = findViewById(R.id.tv_sel_spec);
        tv_sel_ok = findViewById(R.id.tv_sel_ok);
        bt_close = findViewById(R.id.bt_close);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches beyond the decor view plus the window touch slop close the dialog and report -3.
        if (isOutOfBounds(getContext(), event)) {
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
        // Coordinates are relative to the window. For example, with a slop of 16 and a 1080-wide
        // decor view, x = 1100 is outside because 1100 > 1096, while x = -10 is inside because -10
        // is not below -16.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }
    /**
     * 点击事件回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private void addGoods() {
        // Finds the first cart entry with this goods_id, ignoring specs; pos equals the list size
        // when no entry matches.
        List<CheckoutData.GoodsBean> timeTemps = CheckoutData.getInstance().getGoods();
        int pos = 0;
        for (CheckoutData.GoodsBean timeTemp : timeTemps) {
            if (timeTemp.getGoods_id() == goods_id) {
                break;
            }
            pos++;
        }
        int max = goods.getGoods_buy_max_number();
        // For an existing entry, the quantity rises by one only if inventory covers it and the new
        // count stays within buy_max_number, where 0 means no limit. For example, number 3 with a
        // max of 3 gives 4 > 3 and a toast.
        if (pos < CheckoutData.getInstance().getGoods().size()) {
            int number = timeTemps.get(pos).getNumber() + 1;
            if (timeTemps.get(pos).getInventory() < number) {
                ToastUtil.showMsg2(MyApplication.getAppInstance(), "库存不足");
            } else {
                if (number > timeTemps.get(pos).getBuy_max_number() && timeTemps.get(pos).getBuy_max_number() != 0) {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "超过最大够买数");
                } else {
                    timeTemps.get(pos).setNumber(number);
                }
            }
            CheckoutData.getInstance().setGoods(timeTemps);
            return;
        }
        // A new entry is refused when the cart already holds as many entries as the stored
        // shopping_cart_max_goods_number allows.
        if (CheckoutData.getInstance().getGoods().size() >= PrefsStore.getInt2(mContext, "shopping_cart_max_goods_number")) {
            ToastUtil.showMsg2(mContext, "单笔订单最多包含" + PrefsStore.getInt2(mContext, "shopping_cart_max_goods_number") + "个品类");
            return;
        }

        List<CheckoutData.GoodsBean> goodsList = CheckoutData.getInstance().getGoods();

        CheckoutData.GoodsBean good = new CheckoutData.GoodsBean();
        good.setNumber(1);
        good.setGoods_id(goods.getGoods_id());
        good.setSpecification_str(goods.getGoods_specification_text());
        good.setName(goods.getGoods_name());
        good.setInventory(goods.getGoods_inventory());
        good.setBuy_max_number(goods.getGoods_buy_max_number());
        good.setImg(goods.getGoods_picture());
        good.setPrice(goods.getGoods_price());
        good.setCombo_goods(new ArrayList<>());
        // The new entry starts at quantity 1 and is added only when at least one unit is in stock.
        if (goods.getGoods_inventory() >= 1) {
            goodsList.add(good);
            CheckoutData.getInstance().setGoods(goodsList);
        } else {
            ToastUtil.showMsg2(MyApplication.getAppInstance(), "库存不足");
        }
    }

    private void assss() {
        // Looks for a cart entry with the same goods_id and identical spec selections. pos stops
        // at that entry; otherwise the loop runs to the end and is_exist stays false.
        List<CheckoutData.GoodsBean> timeTemps = CheckoutData.getInstance().getGoods();
        int pos = 0;
        is_exist  = false;
        for (CheckoutData.GoodsBean timeTemp : timeTemps) {
            if (timeTemp.getGoods_id() == goods_id){
                is_exist  = false;
                if(verifyGoods(timeTemp)){
                    is_exist  = true;
                    break;
                }
            }
            pos++;
        }
        // A matching entry gains one unit unless the new count exceeds its buy_max_number, where 0
        // means no limit; otherwise a new entry is built below.
        if(is_exist && timeTemps.size() > 0 ){
            int number = timeTemps.get(pos).getNumber() + 1;
            if (number > timeTemps.get(pos).getBuy_max_number() && timeTemps.get(pos).getBuy_max_number() != 0) {
                ToastUtil.showMsg2(MyApplication.getAppInstance(), "超过最大够买数");
                return;
            } else {
                timeTemps.get(pos).setNumber(number);
            }
        }else {

            // New entries are capped by the stored per-order category limit, the same rule used in
            // addGoods.
            if (CheckoutData.getInstance().getGoods().size() >= PrefsStore.getInt2(mContext, "shopping_cart_max_goods_number")) {
                ToastUtil.showMsg2(mContext, "单笔订单最多包含" + PrefsStore.getInt2(mContext, "shopping_cart_max_goods_number") + "个品类");
                return;
            }
            // Locale.US forces a '.' decimal separator so Double.valueOf can parse the text. The
            // format also rounds to two places, so 12.5 becomes "12.50" and parses back to 12.5.
            DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
            String priceText = decimalFormat.format(show_price);
            CheckoutData.GoodsBean good = new CheckoutData.GoodsBean();
            good.setImg(goods.getGoods_picture());
            good.setName(goods.getGoods_name());
            good.setSpecification_str(stringBuffer.toString());
            good.setBuy_max_number(goods.getGoods_buy_max_number());
            good.setInventory(goods.getGoods_inventory());
            good.setPrice(Double.valueOf(priceText));
            good.setGoods_id(goods.getGoods_id());
            good.setNumber(1);
            good.setCombo_goods(new ArrayList<>());
            // Stores the goodsBs list from the latest showInfo; later verifyGoods calls compare
            // against it to decide whether to merge.
            good.setGoods_spec_categories(goodsBs);
            timeTemps.add(good);
        }

        // Writes the changed list back to the shared CheckoutData instance.
        CheckoutData.getInstance().setGoods(timeTemps);
    }
    /**
     * Comparison is positional: category i of the entry is checked against category i of goodsBs,
     * and option ids index by index. It relies on both lists coming from showInfo, which keeps
     * category and option order. Returns false when the category counts differ, or at the first
     * category whose id or option ids differ.
     */
    private boolean verifyGoods(CheckoutData.GoodsBean goodsBean){
        if (goodsBean.getGoods_spec_categories().size() != goodsBs.size()){
            return false;
        }
        for (int i = 0;i < goodsBean.getGoods_spec_categories().size();i ++){
            if(!Objects.equals(goodsBean.getGoods_spec_categories().get(i).getCategory_id(), goodsBs.get(i).getCategory_id())
                    || !Objects.equals(goodsBean.getGoods_spec_categories().get(i).getOption_ids(), goodsBs.get(i).getOption_ids())){
                return false;
            }
        }
        return true;
    }

    private void showInfo() {
        // Every pass starts from scratch, so repeated calls never accumulate option prices, names
        // or ids.
        goodsBs = new ArrayList<>();
        stringBuffer.setLength(0);
        show_price = goods_price;
        for (int i = 0; i < goodsSpecCategoriesBeans.size(); i++) {
            List<Integer> option_ids = new ArrayList<>();
            for (int j = 0; j < goodsSpecCategoriesBeans.get(i).getOptions().size(); j++) {
                if (goodsSpecCategoriesBeans.get(i).getOptions().get(j).isSelect_state()) {
                    stringBuffer.append(goodsSpecCategoriesBeans.get(i).getOptions().get(j).getName()).append(",");
                    // Adds each selected option's price to the base. For example, a base of 10.00
                    // with selected options priced 2.00 and 0.50 gives a show_price of 12.50.
                    show_price= show_price + goodsSpecCategoriesBeans.get(i)
                            .getOptions().get(j).getPrice();
                    option_ids.add(goodsSpecCategoriesBeans.get(i).getOptions().get(j).getId());

                    LogUtil.e(stringBuffer.toString());
                }
            }
            // Categories with no selected option are left out of goodsBs, so two configurations
            // match in verifyGoods only when the same categories have picks.
            if (option_ids.size() > 0) {
                CheckoutData.GoodsBean.GoodSpecCategoriesBeans g = new CheckoutData.GoodsBean.GoodSpecCategoriesBeans();
                g.setCategory_id(goodsSpecCategoriesBeans.get(i).getId());
                g.setOption_ids(option_ids);
                goodsBs.add(g);
            }

        }

        // Drops the trailing comma, so "Large,Hot," becomes "Large,Hot"; an empty buffer is left
        // as it is.
        if (stringBuffer.length() > 1) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        tv_good_price.setText(df.format(show_price));
        tv_sel_spec.setText(stringBuffer.toString());
    }

    /**
     * 外层布局适配器
     */
    public class GoodsAddSpecTypeAdapter extends BaseAdapter {
        private Context context;

        public GoodsAddSpecTypeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return goodsSpecCategoriesBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsSpecCategoriesBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the category id as the row id.
            return goodsSpecCategoriesBeans.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses an inflated row through its view tag and inflates a new one only when
            // convertView is null.
            GoodHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_order_adapter_spec_type,
                        parent, false);
                holder = new GoodHolder();
                //商品列表
                //瀑布流
                holder.tv_good_spec_type = convertView.findViewById(R.id.tv_good_spec_type);
                holder.rv_goods_spec = convertView.findViewById(R.id.rv_goods_spec);
                convertView.setTag(holder);
            } else {
                holder = (GoodHolder) convertView.getTag();
            }
            holder.tv_good_spec_type.setText(goodsSpecCategoriesBeans.get(position).getName());
            // Wrapping row layout for the option chips; vertical scrolling is turned off so the
            // outer list does all the scrolling.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    //禁止外层滚动
                    return false;
                }
            };

            holder.rv_goods_spec.setLayoutManager(layoutManager);
            return convertView;
        }

        public class GoodHolder {
            public TextView tv_good_spec_type;
            public RecyclerView rv_goods_spec;
        }
    }

    /**
     * 外层布局适配器
     */
    public class GoodsAddSpecTypeAdapters extends RecyclerView.Adapter<GoodsAddSpecTypeAdapters.ViewHolder> {


        /**
         * Holds the category title and the nested option list for one category row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_good_spec_type;
            public RecyclerView rv_goods_spec;

            public ViewHolder(View view) {
                super(view);
                //商品列表
                //瀑布流
                tv_good_spec_type = view.findViewById(R.id.tv_good_spec_type);
                rv_goods_spec = view.findViewById(R.id.rv_goods_spec);
            }
        }

        @Override
        public GoodsAddSpecTypeAdapters.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
             View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_order_adapter_spec_type, parent, false);
            return new GoodsAddSpecTypeAdapters.ViewHolder(view);
        }


        // 每个子项，要做的逻辑
        @Override
        public void onBindViewHolder(GoodsAddSpecTypeAdapters.ViewHolder holder, final int position) {
            // 第一步：通过position 获取集合里面的数据
            holder.tv_good_spec_type.setText(goodsSpecCategoriesBeans.get(position).getName());
            // A new FlexboxLayoutManager and GoodsSpecAdapter are created on every bind, because a
            // recycled holder may have shown another category before.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    //禁止外层滚动
                    return false;
                }
            };
            holder.rv_goods_spec.setLayoutManager(layoutManager);
            //获取Adapter，并且设置Adapter
            GoodsSpecAdapter goodsSpecAdapter  = new GoodsSpecAdapter(mContext,goodsSpecCategoriesBeans.get(position),onItemClickSpecListener);
            holder.rv_goods_spec.setAdapter(goodsSpecAdapter);


        }

        @Override
        public int getItemCount() {
            // One row for each spec category of the goods.
            return goodsSpecCategoriesBeans.size();
        }
    }
}
