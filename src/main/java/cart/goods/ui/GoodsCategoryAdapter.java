/*
 * Shows a vertical list of goods categories, each row holding a title and a nested, non-scrolling
 * list of that category's goods, and lets the user add or remove goods in the cart held by the
 * CheckoutData singleton. The outer adapter builds a new GoodsItemAdapter every time a category
 * row is bound. The inner adapter reads and writes CheckoutData directly and reports to the host
 * through the Handler given to the outer constructor. Message what 2 means the cart changed (arg1
 * 5 plus the picture view in obj when an item was really added), and what 3 carries a goods id.
 * After each cart change the inner adapter calls notifyDataSetChanged so the count controls are
 * rebound.
 */
package cart.goods.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galsania.sclibrary.view.ToastUtil;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.GoodsAddSpecDialog;
import com.selrador.zaome.UI.ProductPageActivity;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.goods.GoodsAllData;
import com.selrador.zaome.model.goods.GoodsFoodData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.core2.AnalyticsUtil;
import app.core2.CornerTransform;
import app.core2.DensityUtil;
import app.core2.PrefsStore;
import app.core2.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryAdapter extends RecyclerView.Adapter<GoodsCategoryAdapter.CategoryViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list object, so changes the
     * caller makes to that list show up after a notify.
     */
    public List<GoodsAllData> categories = new ArrayList<>();

    public Context context;

    /**
     * Receives every cart and tap message from the inner adapters; it must be non-null, because
     * each add, reduce and goods_type 1 tap calls obtainMessage on it.
     */
    public Handler handler;

    public GoodsCategoryAdapter(Context context, Handler handler, List<GoodsAllData> categories) {
        this.context = context;
        this.categories = categories;
        this.handler = handler;
    }


    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the row's root layout_* attributes are not resolved
        // against the RecyclerView.
        View view = View.inflate(context, R.layout.layout_category_list_item, null);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        // position comes from RecyclerView and is always within categories, since getItemCount
        // returns categories.size().
        GoodsAllData item = categories.get(position);
        holder.titleText.setText(item.getTitle());

        // 设置每个分类项的标识
        if (holder.itemView.getTag() == null) {
            // The tag is only set when absent, so a recycled row keeps the tag it already has.
            holder.itemView.setTag("item");
        }

        // 初始化分类内的商品RecyclerView
        holder.goodsRecycler.setLayoutManager(new LinearLayoutManager(context) {
            // Vertical scrolling is turned off so the nested list lays out at full height and the
            // outer list does all the scrolling.
            @Override
            public boolean canScrollVertically() {
                return false; // 禁止内部RecyclerView滚动
            }
        });

        // 设置适配器
        GoodsItemAdapter adapter = new GoodsItemAdapter(item.getGoods());
        // Stable ids are the positions returned by getItemId, so they only stay meaningful while
        // the goods list keeps its order.
        adapter.setHasStableIds(true); // 设置稳定ID
        // A fresh inner adapter per bind means inner state such as matchIndex never carries over
        // from one category to another.
        holder.goodsRecycler.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    // 外部分类ViewHolder
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView goodsRecycler;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            goodsRecycler = itemView.findViewById(R.id.recycler);
        }
    }

    /**
     * A non-static inner class, so it uses the outer adapter's context and handler.
     */
    public class GoodsItemAdapter extends RecyclerView.Adapter<GoodsItemAdapter.GoodsViewHolder> {

        public List<GoodsFoodData> goods;

        /**
         * Scratch index into the cart list, shared by all rows of this adapter; it is reset before
         * each use and only holds a meaningful value within one bind or one add click.
         */
        public int matchIndex = 0;

        public GoodsItemAdapter(List<GoodsFoodData> goods) {
            this.goods = goods;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which matches the stable-id setting made by the
            // outer adapter.
            return position;
        }

        @NonNull
        @Override
        public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.layout_category_food_list_item, parent, false);
            View itemView = View.inflate(context, R.layout.layout_category_food_list_item, null);
            return new GoodsViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsViewHolder holder, final int position) {

            // item is captured for the row tap listener; the other listeners re-read
            // goods.get(position), using the position fixed at bind time.
            final GoodsFoodData item = goods.get(position);

            // A non-empty corner mark URL is loaded with its top-left corner rounded by 6dp
            // converted to pixels; getGoods_corner_mark must not return null because isEmpty is
            // called on it.
            if (!goods.get(position).getGoods_corner_mark().isEmpty()) {
                holder.cornerMarkView.setVisibility(View.VISIBLE);
                CornerTransform transformation = new CornerTransform(context, (int) DensityUtil.dpToPx(context, 6.0f), CornerTransform.CornerType.LEFT_TOP);
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(goods.get(position).getGoods_corner_mark());
                requestBuilder.apply(RequestOptions.bitmapTransform(transformation));
                requestBuilder.into(holder.cornerMarkView);

            } else {
                holder.cornerMarkView.setVisibility(View.GONE);
            }

            // Shared by the main picture load: a placeholder while loading, no memory cache, all
            // results cached on disk, centre crop, then a rounded-corner transform with radius 6.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.img_loading)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .transform(new RoundedCornersTransform(context, 6))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);


            // Draws the original price struck through.
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Made visible on every bind because a recycled holder may have hidden it; the
            // branches below hide it again where needed.
            holder.stockLayout.setVisibility(View.VISIBLE);

            // For goods_type 1, stock above 5 hides the stock hint, stock 1 to 5 shows the
            // remaining count (stock 3 gives "仅剩3件"), and stock 0 or less shows the sold-out text
            // and icon inside stockLayout while hiding that layout.
            if (item.getGoods_type() == 1) {
                if (goods.get(position).getGoods_inventory() > 5) {
                    holder.stockText.setVisibility(View.GONE);
                    holder.stockIcon.setVisibility(View.GONE);
                } else if (goods.get(position).getGoods_inventory() > 0) {
                    holder.stockIcon.setVisibility(View.GONE);
                    holder.stockText.setVisibility(View.VISIBLE);
                    holder.stockText.setText("仅剩" + goods.get(position).getGoods_inventory() + "件");
                } else {
                    holder.stockLayout.setVisibility(View.GONE);
                    holder.stockIcon.setVisibility(View.VISIBLE);
                    holder.stockText.setVisibility(View.VISIBLE);
                    holder.stockText.setText("已售罄");

                    holder.specButton.setVisibility(View.GONE);
                }

                // Goods with spec categories and stock left show the spec button instead of the
                // stock layout, overriding the result above; for example stock 3 with specs shows
                // the spec button and hides the "仅剩3件" text's layout.
                if (goods.get(position).getGoods_spec_categories() != null && goods.get(position).getGoods_spec_categories().size() > 0 && goods.get(position).getGoods_inventory() > 0) {
                    holder.specButton.setVisibility(View.VISIBLE);
                    holder.stockLayout.setVisibility(View.GONE);
                } else {
                    holder.specButton.setVisibility(View.GONE);
                }
                holder.badgeIcon.setVisibility(View.GONE);
            } else {
                // Other goods types show the badge and hide every stock and spec control.
                holder.stockIcon.setVisibility(View.GONE);
                holder.badgeIcon.setVisibility(View.VISIBLE);
                holder.specButton.setVisibility(View.GONE);
                holder.stockText.setVisibility(View.GONE);
                holder.stockLayout.setVisibility(View.GONE);
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goods_type 1 taps send what 3 with the goods id to the host; any other type
                    // opens ProductPageActivity with the goods id under the "category_id" extra.
                    if (item.getGoods_type() == 1) {
                        Message message = handler.obtainMessage();
                        message.what = 3;
                        message.arg1 = item.getGoods_id();
                        handler.sendMessage(message);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, ProductPageActivity.class);
                        intent.putExtra("category_id", item.getGoods_id());
                        context.startActivity(intent);
                    }
                }
            });

            holder.specButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a spec dialog for this goods item; its callback with type -1 posts
                    // what 2 so the host refreshes its cart display.
                    GoodsAddSpecDialog dialog = new GoodsAddSpecDialog(context, R.style.dialog, goods.get(position));
                    dialog.setOnItemClickListener(new GoodsAddSpecDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int type) {
                            if (type == -1) {
                                Message message = handler.obtainMessage();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }
                    });
                }
            });

            // The picture view's tag holds the last loaded URL, so rebinding the same goods (e.g.
            // after notifyDataSetChanged) skips a new Glide load; getGoods_picture must not return
            // null.
            if (!goods.get(position).getGoods_picture().equals(holder.pictureView.getTag())) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(goods.get(position).getGoods_picture());
                requestBuilder.apply(options);
                requestBuilder.into(holder.pictureView);
                holder.pictureView.setTag(goods.get(position).getGoods_picture());
            }

            holder.nameText.setText(goods.get(position).getGoods_name());
            holder.describeText.setText(goods.get(position).getGoods_describe());
            // Concatenating with "" makes a String, which keeps a numeric price from selecting the
            // setText(int) overload that treats an int as a resource id.
            holder.priceText.setText(goods.get(position).getGoods_price() + "");
            holder.originalPriceText.setText("￥" + goods.get(position).getGoods_original_price());
            holder.specText.setText(goods.get(position).getGoods_specification_text());

            // The original price is only shown for a real discount; price 10 with original price
            // 10 hides it.
            if (goods.get(position).getGoods_price() >=
                    goods.get(position).getGoods_original_price()) {
                holder.originalPriceText.setVisibility(View.GONE);
            } else {
                holder.originalPriceText.setVisibility(View.VISIBLE);
            }

            matchIndex = 0;
            // With an empty cart the loop below does not run, so the count controls must be hidden
            // here.
            if (CheckoutData.getInstance().getGoods().size() == 0) {
                holder.reduceButton.setVisibility(View.GONE);
                holder.countText.setVisibility(View.GONE);
            }
            // The first cart entry with this goods id shows its number; entries before it hide the
            // controls, and if none matches the last iteration leaves them hidden.
            for (CheckoutData.GoodsBean goodsBean : CheckoutData.getInstance().getGoods()) {
                if (goodsBean.getGoods_id() == goods.get(position).getGoods_id()) {
                    holder.reduceButton.setVisibility(View.VISIBLE);
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.countText.setText(goodsBean.getNumber() + "");
                    break;
                } else {
                    holder.reduceButton.setVisibility(View.GONE);
                    holder.countText.setVisibility(View.GONE);
                }
            }

            holder.reduceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrements the first cart entry with this goods id; a count of 1 drops to 0
                    // and removes the entry.
                    for (int i = 0; i < CheckoutData.getInstance().getGoods().size(); i++) {
                        if (CheckoutData.getInstance().getGoods().get(i).getGoods_id() != goods.get(position).getGoods_id()) {
                            continue;
                        }
                        List<CheckoutData.GoodsBean> goodsBeans = CheckoutData.getInstance().getGoods();
                        int newNumber = goodsBeans.get(i).getNumber() - 1;
                        if (newNumber <= 0) {
                            // Removing inside the index loop is safe because the loop breaks right
                            // after.
                            goodsBeans.remove(i);
                        } else {
                            goodsBeans.get(i).setNumber(newNumber);
                        }
                        CheckoutData.getInstance().setGoods(goodsBeans);
                        break;
                    }
                    // The message and refresh are sent even when no matching entry was found.
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                    notifyDataSetChanged();
                }
            });
            holder.addButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The analytics event is sent before any cart check, so it is logged
                            // even when the add is refused.
                            Message message = handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("goodName", goods.get(position).getGoods_name());
                            bundle.putString("packageType", "单品");
                            bundle.putDouble("goodPrice", goods.get(position).getGoods_price());
                            bundle.putString("addSource", "单品详情页");
                            AnalyticsUtil.trackEventWithParams("addShoppingCart", bundle);

                            // Leaves matchIndex at the first matching entry, or at the cart size
                            // when none matches; with cart [A, B], tapping B gives 1 and tapping C
                            // gives 2, which selects the new-entry branch.
                            matchIndex = 0;
                            for (CheckoutData.GoodsBean goodsBean : CheckoutData.getInstance().getGoods()) {
                                if (goodsBean.getGoods_id() == goods.get(position).getGoods_id()) {
                                    break;
                                }
                                matchIndex++;
                            }
                            goods.get(position).getGoods_buy_max_number();
                            if (matchIndex >= CheckoutData.getInstance().getGoods().size()) {
                                // Caps the number of distinct cart entries at the stored
                                // preference; with a limit of 10 and 10 entries it shows a toast
                                // and returns without a message or refresh.
                                if (CheckoutData.getInstance().getGoods().size() >= PrefsStore.getInt2(context, "shopping_cart_max_goods_number")) {
                                    ToastUtil.showMsg2(context, "单笔订单最多包含" +PrefsStore.getInt2(context, "shopping_cart_max_goods_number")+ "个品类");
                                    return;
                                }
                                List<CheckoutData.GoodsBean> goodsBeans = CheckoutData.getInstance().getGoods();
                                CheckoutData.GoodsBean goodsOld = new CheckoutData.GoodsBean();
                                goodsOld.setNumber(1);
                                goodsOld.setGoods_id(goods.get(position).getGoods_id());
                                goodsOld.setSpecification_str(goods.get(position).getGoods_specification_text());
                                goodsOld.setName(goods.get(position).getGoods_name());
                                goodsOld.setInventory(goods.get(position).getGoods_inventory());
                                goodsOld.setBuy_max_number(goods.get(position).getGoods_buy_max_number());
                                goodsOld.setImg(goods.get(position).getGoods_picture());
                                goodsOld.setPrice(goods.get(position).getGoods_price());
                                goodsOld.setCombo_goods(new ArrayList<>());
                                // The entry is only added when stock is at least 1; arg1 5 and the
                                // picture view in obj are set only on success, letting the host
                                // tell a real add from a refused one.
                                if (goods.get(position).getGoods_inventory() >= 1) {
                                    goodsBeans.add(goodsOld);
                                    CheckoutData.getInstance().setGoods(goodsBeans);
                                    message.arg1 = 5;
                                    message.obj = holder.pictureView;
                                } else {
                                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "库存不足");
                                }

                            } else {
                                List<CheckoutData.GoodsBean> goodsBeans = CheckoutData.getInstance().getGoods();
                                // The increased count is checked against the entry's stored
                                // inventory and then its buy limit, where 0 means no limit; count
                                // 3 with inventory 3 gives 4 and a stock toast, count 2 with limit
                                // 2 gives 3 and a limit toast.
                                int newNumber = goodsBeans.get(matchIndex).getNumber() + 1;
                                if (goodsBeans.get(matchIndex).getInventory() < newNumber) {
                                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "库存不足");
                                } else if (newNumber > goodsBeans.get(matchIndex).getBuy_max_number() && goodsBeans.get(matchIndex).getBuy_max_number() != 0) {
                                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "超过最大够买数");
                                } else {
                                    goodsBeans.get(matchIndex).setNumber(newNumber);
                                    message.arg1 = 5;
                                    message.obj = holder.pictureView;
                                }
                                CheckoutData.getInstance().setGoods(goodsBeans);

                            }
                            // what 2 is sent on success and refusal alike; a refused add leaves
                            // arg1 at 0.
                            message.what = 2;
                            handler.sendMessage(message);
                            notifyDataSetChanged();
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return goods.size();
        }

        public class GoodsViewHolder extends RecyclerView.ViewHolder {

            public RelativeLayout itemLayout;
            public TextView nameText;
            public TextView priceText;
            public TextView originalPriceText;
            public ImageView reduceButton;
            public TextView countText;
            public ImageView addButton;
            public ImageView pictureView;
            public TextView describeText;
            public TextView tagText;
            public TextView specText;
            public TextView stockText;
            public ImageView cornerMarkView;
            public ImageView stockIcon;
            public LinearLayout stockLayout;
            public ImageView specButton;
            public ImageView badgeIcon;

            /**
             * Looks up every child view once per holder so binding does no repeated findViewById
             * calls.
             */
            GoodsViewHolder(View v) {
                super(v);
                badgeIcon = v.findViewById(R.id.badge_icon);
                itemLayout = v.findViewById(R.id.item_layout);
                pictureView = v.findViewById(R.id.picture_view);
                cornerMarkView = v.findViewById(R.id.corner_mark_view);
                nameText = v.findViewById(R.id.name_text);
                describeText = v.findViewById(R.id.describe_text);
                priceText = v.findViewById(R.id.price_text);
                originalPriceText = v.findViewById(R.id.original_price_text);
                reduceButton = v.findViewById(R.id.reduce_button);
                countText = v.findViewById(R.id.count_text);
                addButton = v.findViewById(R.id.add_button);
                specText = v.findViewById(R.id.specification_text);
                stockText = v.findViewById(R.id.stock_text);
                stockIcon = v.findViewById(R.id.stock_icon);
                stockLayout = v.findViewById(R.id.stock_layout);
                specButton = v.findViewById(R.id.spec_button);
            }
        }

    }
}
