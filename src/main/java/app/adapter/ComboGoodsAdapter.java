/*
 * Shows the goods of one combo category as a horizontal pick list with one selected row, and the
 * first row is selected from the start. Each row shows an image, name, description, specification,
 * an add-or-subtract extra price, and low-stock or sold-out state. Choosing a row, by tapping it
 * or its radio, does three things. It sends message 10 with the extra prices to the Handler, moves
 * the single true entry in checkedMap to that row, and writes the chosen goods into this
 * category's slot of ProductPageActivity.currentGoods. Tapping the picture opens the goods detail
 * screen instead.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.CornerTransform;
import app.core2.DensityUtil;
import app.core2.RoundedTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.ProductPageActivity;
import com.selrador.zaome.UI.fragment.GoodDetail.GoodDetailsActivity;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.goods.MealPageData;

import java.util.HashMap;
import java.util.List;

public class ComboGoodsAdapter extends RecyclerView.Adapter<ComboGoodsAdapter.GoodsViewHolder> {

    public Context context;
    public List<MealPageData.ComboGoodsBean.CategoryGoodsBean> goods;
    /**
     * Keys are String.valueOf(row). The constructor seeds "0" as true, so the first row's radio
     * starts checked.
     */
    public HashMap<String, Boolean> checkedMap = new HashMap<>();
    public Handler handler;
    /**
     * Index of this category's slot in currentGoods' combo list, not a row index. The position
     * parameter of onBindViewHolder shadows it, so the listeners reach it as
     * ComboGoodsAdapter.this.position.
     */
    public int position = 0;

    public ComboGoodsAdapter(Context context, List<MealPageData.ComboGoodsBean.CategoryGoodsBean> goods, int position, Handler handler) {
        this.context = context;
        this.goods  = goods;
        this.position = position;
        this.handler = handler;

        checkedMap.put(String.valueOf(0), true);
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_meal_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GoodsViewHolder holder, final int position) {
        // Final so that the click listeners below can read this row's goods.
        final MealPageData.ComboGoodsBean.CategoryGoodsBean goodsBean = goods.get(position);

        // 图片属性绑定
        new CornerTransform(context, (int) DensityUtil.dpToPx(context, 1), CornerTransform.CornerType.LEFT);

        RoundedTransform roundedTransform = new RoundedTransform(6, 0, 5, 2);
        // No placeholder-to-memory caching is done here. The memory cache is skipped while the
        // disk cache keeps both the source and the transformed result, so a rebind reloads from
        // disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .skipMemoryCache(true)
                .transform(roundedTransform)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        RequestBuilder<Drawable> builder =
                Glide.with(context).load(goodsBean.getGoods_picture());
        builder.apply(options);
        builder.into(holder.pictureView);
        holder.nameView.setText(goodsBean.getGoods_name());
        holder.describeView.setText(goodsBean.getGoods_describe());
        // The empty-string prefix turns the value into text before it is shown.
        holder.specView.setText("" + goodsBean.getGoods_specification());

        // The extra-price icon appears only for a positive extra price. Zero or negative hides it.
        if (goodsBean.getExtra_price() <= 0) {
            holder.extraIcon.setVisibility(View.GONE);
        } else {
            holder.extraIcon.setVisibility(View.VISIBLE);
        }

        holder.radio.setVisibility(View.VISIBLE);
        // Stock bands: above 5 shows no stock text. From 1 to 5 shows a count, for example 3 gives
        // 仅剩3件. Zero or below hides the radio and shows the sold-out icon with 已售罄.
        if (goodsBean.getGoods_inventory() > 5) {
            holder.soldOutIcon.setVisibility(View.GONE);
            holder.stockView.setVisibility(View.GONE);
        } else if (goodsBean.getGoods_inventory() > 0 && goodsBean.getGoods_inventory() <= 5) {
            holder.soldOutIcon.setVisibility(View.GONE);
            holder.stockView.setVisibility(View.VISIBLE);
            holder.stockView.setText("仅剩"+goodsBean.getGoods_inventory()+"件");
        } else {
            holder.radio.setVisibility(View.GONE);
            holder.soldOutIcon.setVisibility(View.VISIBLE);
            holder.stockView.setVisibility(View.VISIBLE);
            holder.stockView.setText("已售罄");
        }

        // A negative extra price is shown as a reduction with its sign flipped, so -3 appears
        // after 减 ¥ as 3. A positive value appears after 加 ¥.
        if (goodsBean.getExtra_price() == 0) {
            holder.extraPriceView.setVisibility(View.GONE);
        } else {
            if (goodsBean.getExtra_price() > 0) {
                holder.extraPriceView.setText("加 \u00a5" + goodsBean.getExtra_price());
            } else {
                holder.extraPriceView.setText("减 \u00a5" + (-goodsBean.getExtra_price()));
            }
            holder.extraPriceView.setVisibility(View.VISIBLE);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sold-out rows ignore row taps. Their radio is also hidden during binding, so
                // neither path selects them.
                if (goodsBean.getGoods_inventory() <= 0) {
                    return;
                }

                // 通知父容器
                Message msg = handler.obtainMessage();
                // The Handler's owner receives code 10 with the chosen goods' extra price and
                // extra original price. sendMessage only queues the message, so it is handled
                // after this click finishes.
                msg.what = 10;
                Bundle bundle = new Bundle();
                bundle.putDouble("extra_price", goodsBean.getExtra_price());
                bundle.putDouble("extra_original_price", goodsBean.getExtra_original_price());
                msg.setData(bundle);
                handler.sendMessage(msg);

                // Clearing all keys before setting this row keeps a single checked radio in the
                // category.
                for (String index: checkedMap.keySet()) {
                    checkedMap.put(index, false);
                }

                checkedMap.put(String.valueOf(position), true);

                // Copies the chosen goods' specification, id, name and stock into this category's
                // slot of the shared static currentGoods. That list must have an entry at the slot
                // index, or get throws.
                CheckoutData.GoodsBean.ComboGoodsBean business = ProductPageActivity.currentGoods.getCombo_goods().get(ComboGoodsAdapter.this.position);
                business.setNumber(goodsBean.getGoods_specification());
                business.setGoods_id(goodsBean.getGoods_id());
                business.setGoods_name(goodsBean.getGoods_name());
                business.setGoods_inventory(goodsBean.getGoods_inventory());
                List<CheckoutData.GoodsBean.ComboGoodsBean> comboGoods = ProductPageActivity.currentGoods.getCombo_goods();
                // Removing and re-adding the same object at the same index leaves the list order
                // as it was, and setCombo_goods stores that same list back.
                comboGoods.remove(ComboGoodsAdapter.this.position);
                comboGoods.add(ComboGoodsAdapter.this.position, business);
                ProductPageActivity.currentGoods.setCombo_goods(comboGoods);
                // Redraws every row so the previously checked radio clears.
                notifyDataSetChanged();
            }
        });

        // Runs the same steps as a row tap but without the stock check. Only rows with stock above
        // 0 show their radio, so only those rows reach this.
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知父容器
                Message msg = handler.obtainMessage();
                msg.what = 10;
                Bundle bundle = new Bundle();
                bundle.putDouble("extra_price", goodsBean.getExtra_price());
                bundle.putDouble("extra_original_price", goodsBean.getExtra_original_price());
                msg.setData(bundle);
                handler.sendMessage(msg);


                for (String index: checkedMap.keySet()) {
                    checkedMap.put(index, false);
                }

                checkedMap.put(String.valueOf(position), true);

                CheckoutData.GoodsBean.ComboGoodsBean business = ProductPageActivity.currentGoods.getCombo_goods().get(ComboGoodsAdapter.this.position);
                business.setNumber(goodsBean.getGoods_specification());
                business.setGoods_id(goodsBean.getGoods_id());
                business.setGoods_name(goodsBean.getGoods_name());
                business.setGoods_inventory(goodsBean.getGoods_inventory());
                List<CheckoutData.GoodsBean.ComboGoodsBean> comboGoods = ProductPageActivity.currentGoods.getCombo_goods();
                comboGoods.remove(ComboGoodsAdapter.this.position);
                comboGoods.add(ComboGoodsAdapter.this.position, business);
                ProductPageActivity.currentGoods.setCombo_goods(comboGoods);
                notifyDataSetChanged();
            }
        });

        // 跳转商品详情
        holder.pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this row's goods. It does not change the selection.
                openGoodsDetail(goodsBean.getGoods_id());
            }
        });

        // Sets the radio from the map. An absent key is written as false so that later clears
        // include it.
        if (checkedMap.get(String.valueOf(position)) != null && checkedMap.get(String.valueOf(position))) {
            holder.radio.setChecked(true);
        } else {
            checkedMap.put(String.valueOf(position), false);
            holder.radio.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Starts GoodDetailsActivity with the goods id under g_id and type fixed at 1, launched from
     * the adapter's context.
     */
    private void openGoodsDetail(int g_id) {
        Intent intent = new Intent(context, GoodDetailsActivity.class);
        Bundle bundle = new Bundle();

        intent.putExtra("g_id", g_id);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rootView;
        public ImageView pictureView;
        public TextView nameView;
        public TextView describeView;
        public TextView extraPriceView;
        public TextView specView;
        public RadioButton radio;
        public ImageView extraIcon;
        public TextView stockView;
        public ImageView soldOutIcon;

        public GoodsViewHolder(View view) {
            super(view);

            rootView = (RelativeLayout) view.findViewById(R.id.good_root_view);
            pictureView = (ImageView) view.findViewById(R.id.good_pic);
            nameView = (TextView) view.findViewById(R.id.good_name);
            describeView = (TextView) view.findViewById(R.id.good_describe);
            extraPriceView = (TextView) view.findViewById(R.id.extra_price);
            specView = (TextView) view.findViewById(R.id.good_spec);
            radio = (RadioButton) view.findViewById(R.id.spec_radio);
            extraIcon = (ImageView) view.findViewById(R.id.extra_icon);
            // The stock text view is bound to the writeOff id in the layout.
            stockView = (TextView) view.findViewById(R.id.writeOff);
            soldOutIcon = (ImageView) view.findViewById(R.id.soldout_icon);
        }
    }
}
