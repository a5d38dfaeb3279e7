/*
 * Feeds the "my orders" list: each row shows one order's time, status, address, goods, total count
 * and price, and the action buttons that fit the order's state. getView reuses rows through a
 * holder in the view's tag and rebinds every field and listener on each call, because a recycled
 * row keeps the previous order's visibility and handlers. Listeners capture the row position and
 * read the order from orderData when clicked, so they see the data current at click time. Paying
 * goes through startPayment and requestPaymentDetail, which fetch payment details asynchronously
 * and then open the payment page in place of the hosting activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galsania.sclibrary.view.MyListView;
import cn.galsania.sclibrary.view.ToastUtil;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.CheckOutActivity;
import com.selrador.zaome.UI.CheckOutAllianceActivity;
import com.selrador.zaome.UI.CheckOutHotelBuildingsActivity;
import com.selrador.zaome.UI.Dialog.ServiceRatingDialog;
import com.selrador.zaome.UI.Dialog.TakeFoodDialog;
import com.selrador.zaome.UI.ExchangeDetailActivity;
import com.selrador.zaome.UI.OrderDetailsActivity;
import com.selrador.zaome.UI.PaymentPageActivity;
import com.selrador.zaome.UI.ServiceRatingResultActivity;
import com.selrador.zaome.model.CommunityAddressData;
import com.selrador.zaome.model.MyOrderData;
import com.selrador.zaome.model.OrderDetailsData;
import com.selrador.zaome.model.PaymenPageData;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.DensityUtil;

import app.util.LogUtil;
import app.util.ShapeDrawables;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Response holding the orders; getCount, getItem and getView all go through
     * getData().getOrders(), so none of these levels may be null.
     */
    public MyOrderData orderData;
    /**
     * Both status text arrays are indexed directly by the order's status, so status must lie in
     * 0–5; pickupStatusTexts is used when delivery_type is 1, deliveryStatusTexts otherwise.
     */
    public String[] pickupStatusTexts = { "待支付", "备餐中", "待取餐", "已完成", "已取消", "已关闭" };
    public String[] deliveryStatusTexts = { "待支付", "备餐中", "配送中", "已完成", "已取消", "已关闭" };
    /**
     * Indexed by pay_status, so pay_status must lie in 0–3; indexes 0 and 1 are empty, leaving the
     * after-sale text blank for those states unless the switch in getView overwrites it.
     */
    public String[] refundStatusTexts = { "", "", "退款中", "退款完成" };

    public OrderListAdapter(Context context, MyOrderData orderData) {
        this.context = context;
        this.orderData = orderData;
    }

    /**
     * Replaces the whole response and asks the list to redraw every visible row.
     */
    public void setOrderData(MyOrderData orderData) {
        this.orderData = orderData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return orderData.getData().getOrders().size();
    }

    @Override
    public Object getItem(int position) {
        return orderData.getData().getOrders().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = (LayoutInflater.from(context)).inflate(R.layout.my_order_item, parent, false);
            holder.orderTimeText = (TextView) convertView.findViewById(R.id.id_item_order_time);
            holder.orderStatusText = (TextView) convertView.findViewById(R.id.id_item_order_status);
            holder.afterSaleText = (TextView) convertView.findViewById(R.id.id_item_order_after_sale);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.id_item_order_goods_price);
            holder.payButton = (Button) convertView.findViewById(R.id.id_item_order_obligation);
            holder.rebuyButton = (Button) convertView.findViewById(R.id.id_item_order_rebuy);
            holder.takeFoodButton = (Button) convertView.findViewById(R.id.id_item_order_take_food);
            holder.addressText = (TextView) convertView.findViewById(R.id.id_item_order_bearing_address);
            holder.secretKeyText = (TextView) convertView.findViewById(R.id.id_item_order_secret_key);
            holder.secretImage = (ImageView) convertView.findViewById(R.id.id_img_secret);
            holder.secretLayout = (FrameLayout) convertView.findViewById(R.id.id_flt_secret);
            holder.goodsRecyclerView = (RecyclerView) convertView.findViewById(R.id.id_rcv_goods);
            holder.totalCountText = (TextView) convertView.findViewById(R.id.id_item_order_total);
            holder.goodsListView = (MyListView) convertView.findViewById(R.id.id_listview);
            holder.logoImage = (ImageView) convertView.findViewById(R.id.id_img_logo);
            holder.evaluationButton = (Button) convertView.findViewById(R.id.id_item_order_evaluation);

            holder.afterSaleLayout = (LinearLayout) convertView.findViewById(R.id.id_ll_after_change);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // The goods preview strip is made non-focusable, non-clickable and disabled on every bind,
        // so the strip does not handle presses itself; taps on its items are routed through the
        // item listener set below.
        holder.goodsRecyclerView.setFocusable(false);
        holder.goodsRecyclerView.setClickable(false);
        holder.goodsRecyclerView.setPressed(false);
        holder.goodsRecyclerView.setEnabled(false);
        // Timestamps arrive in seconds and are turned into text by formatOrderTime.
        holder.orderTimeText.setText(formatOrderTime(orderData.getData().getOrders().get(position).getAdd_time()));
        if (orderData.getData().getOrders().get(position).getDistribution().getDelivery_type() == 1) {
            holder.orderStatusText.setText(pickupStatusTexts[orderData.getData().getOrders().get(position).getStatus()]);
        } else {
            holder.orderStatusText.setText(deliveryStatusTexts[orderData.getData().getOrders().get(position).getStatus()]);
        }
        holder.afterSaleText.setText(refundStatusTexts[orderData.getData().getOrders().get(position).getPay_status()]);
        holder.totalPriceText.setText("" + orderData.getData().getOrders().get(position).getTotal_price());
        // Distribution type 1 shows just the distribution name; type 2 builds community + building
        // + unit + address when a detailed address exists, else the distribution name; any other
        // type appends the hotel building and room names to the distribution name.
        if (orderData.getData().getOrders().get(position).getDistribution().getType() == 1) {
            holder.addressText.setText("" + orderData.getData().getOrders().get(position).getDistribution().getName());
        } else if (orderData.getData().getOrders().get(position).getDistribution().getType() == 2) {
            CommunityAddressData address = orderData.getData().getOrders().get(position).getCommunity_address();
            if (address.getAddress() != null) {
                holder.addressText.setText(address.getCommunity().getName() + address.getBuilding().getName() + address.getUnit().getName() + address.getAddress());
            } else {
                holder.addressText.setText(""+ orderData.getData().getOrders().get(position).getDistribution().getName());
            }
        } else {
            holder.addressText.setText(orderData.getData().getOrders().get(position).getDistribution().getName() + orderData.getData().getOrders().get(position).getHotel_room().getBuilding_name() + orderData.getData().getOrders().get(position).getHotel_room().getRoom_name()
            );
        }
        // The evaluation button appears only for status 3: comments_status 0 invites a rating, 1
        // opens the existing rating, 2 hides it.
        if(orderData.getData().getOrders().get(position).getStatus() == 3){
            if(orderData.getData().getOrders().get(position).getComments_status()==0){
                holder.evaluationButton.setText("评价得奖励");
                holder.evaluationButton.setVisibility(View.VISIBLE);
            }else if(orderData.getData().getOrders().get(position).getComments_status()==1){
                holder.evaluationButton.setText("我的评价");
                holder.evaluationButton.setVisibility(View.VISIBLE);
            }else if(orderData.getData().getOrders().get(position).getComments_status()==2){
                holder.evaluationButton.setVisibility(View.GONE);
            }
        }else {
            holder.evaluationButton.setVisibility(View.GONE);
        }
        // Both the inner goods list and the horizontal preview strip get new adapters over the
        // same detail list on each bind, so neither carries over the previous order's goods.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(context, orderData.getData().getOrders().get(position).getDetail());
        holder.goodsListView.setAdapter(adapter);
        // Hidden by default and shown again only in the paid-with-exchanges case, so a recycled
        // row never keeps a stale logo.
        holder.logoImage.setVisibility(View.GONE);

        // Picks the after-sale badge from pay_status; each visible case sets its own background
        // and text colour because the recycled row may still hold another case's styling.
        switch (orderData.getData().getOrders().get(position).getPay_status()) {
            case 0://待支付
                holder.afterSaleLayout.setVisibility(View.GONE);
                break;
            case 1://支付完成
                // With a non-empty exchange list the badge text is replaced by the after-sale
                // label; without one the badge is hidden.
                if(orderData.getData().getOrders().get(position).getExchange_detail()!=null&&orderData.getData().getOrders().get(position).getExchange_detail().size()>0){
                    holder.afterSaleLayout.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 4), Color.parseColor("#FFF96401"), false, 1));
                    holder.logoImage.setVisibility(View.VISIBLE);

                    holder.afterSaleText.setText("售后申请中");
                    holder.afterSaleText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.afterSaleLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.afterSaleLayout.setVisibility(View.GONE);
                }

                break;
            case 2://退款中
                holder.afterSaleLayout.setVisibility(View.VISIBLE);
                holder.afterSaleLayout.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 4), Color.parseColor("#1EFA6400"), true, 10));
                holder.afterSaleText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                break;
            case 3://退款完成
                holder.afterSaleLayout.setVisibility(View.VISIBLE);
                holder.afterSaleLayout.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 4), Color.parseColor("#FFF4F4F4"), true, 10));
                holder.afterSaleText.setTextColor(context.getResources().getColor(R.color.maintextcolor2));
                break;
            default:
                holder.afterSaleLayout.setVisibility(View.GONE);
                break;
        }
        // Any item tapped in the preview strip opens the details of the whole order, using the
        // outer row position rather than the tapped item's index.
        final GoodsPreviewAdapter adapter2 = new GoodsPreviewAdapter(context, orderData.getData().getOrders().get(position).getDetail());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter2.setOnItemClickListener(new GoodsPreviewAdapter.GoodsItemClickListener() {
            @Override
            public void onItemClick(int position2) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("order_no", orderData.getData().getOrders().get(position).getOrder_no());
                context.startActivity(intent);
            }
        });
        holder.goodsRecyclerView.setLayoutManager(layoutManager);
        holder.goodsRecyclerView.setAdapter(adapter2);
        // Sums goods_number over all detail lines, for example quantities 2 and 3 give the label
        // "共5件".
        int count2 = 0;
        for (int i = 0; i < orderData.getData().getOrders().get(position).getDetail().size(); i++) {
            count2 = count2 + orderData.getData().getOrders().get(position).getDetail().get(i).getGoods_number();
        }

        holder.totalCountText.setText("共" + count2 + "件");
        // Pay is offered only when both status and pay_status are 0; rebuy when status is 3 or
        // higher; take-food when status is 1 or 2.
        if (orderData.getData().getOrders().get(position).getStatus() == 0 && orderData.getData().getOrders().get(position).getPay_status() == 0) {
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.payButton.setVisibility(View.GONE);
        }
        if (orderData.getData().getOrders().get(position).getStatus()>=3) {
            holder.rebuyButton.setVisibility(View.VISIBLE);
        } else {
            holder.rebuyButton.setVisibility(View.GONE);
        }
        if (orderData.getData().getOrders().get(position).getStatus() == 1 ||
                orderData.getData().getOrders().get(position).getStatus() == 2) {
            holder.takeFoodButton.setVisibility(View.VISIBLE);
        } else {
            holder.takeFoodButton.setVisibility(View.GONE);
        }
        // The pickup code block is shown only for distribution type 1 with a non-zero secret_id
        // while status is 1 or 2; its background colour is parsed from the secret's colour string,
        // so that string must be in a form Color.parseColor accepts.
        if (orderData.getData().getOrders().get(position).getDistribution().getType() == 1) {
            if (orderData.getData().getOrders().get(position).getSecret_id() == 0
                    || (orderData.getData().getOrders().get(position).getStatus() != 1 && orderData.getData().getOrders().get(position).getStatus() != 2)) {
                holder.secretKeyText.setVisibility(View.GONE);
                holder.secretImage.setVisibility(View.GONE);
                holder.secretLayout.setVisibility(View.GONE);
            } else {
                holder.secretKeyText.setVisibility(View.VISIBLE);
                holder.secretImage.setVisibility(View.VISIBLE);
                holder.secretLayout.setVisibility(View.VISIBLE);
                holder.secretKeyText.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 4), Color.parseColor(orderData.getData().getOrders().get(position).getSecret().getColor()), true, 10));
                holder.secretKeyText.setText("取餐密令：" + orderData.getData().getOrders().get(position).getSecret().getName());
                // The image URL is stored in the view's tag after loading, so a rebind with the
                // same URL skips starting another Glide request.
                if (!orderData.getData().getOrders().get(position).getSecret().getImage().equals(holder.secretImage.getTag())) {
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    RequestBuilder<Drawable> thumbnailRequest = Glide
                            .with(context)
                            .load(orderData.getData().getOrders().get(position).getSecret().getImage());

                    thumbnailRequest.apply(options);
                    thumbnailRequest.into(holder.secretImage);
                    holder.secretImage.setTag(orderData.getData().getOrders().get(position).getSecret().getImage());
                }
            }
        } else {
            holder.secretKeyText.setVisibility(View.GONE);
            holder.secretImage.setVisibility(View.GONE);
            holder.secretLayout.setVisibility(View.GONE);
        }
        // Opens the exchange details only when the order has a non-empty exchange list; the list
        // is passed as a Serializable extra, so its concrete type must be serializable.
        holder.afterSaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderData.getData().getOrders().get(position).getExchange_detail()!=null&&orderData.getData().getOrders().get(position).getExchange_detail().size()>0) {

                    Intent intent = new Intent(context, ExchangeDetailActivity.class);
                    intent.putExtra("datas", (Serializable) orderData.getData().getOrders().get(position).getExchange_detail());
                    context.startActivity(intent);
                }
            }
        });
        // Logs an analytics event tagged with the list as click source, then shows the take-food
        // dialog for this order; the context must be an Activity for the cast to succeed.
        holder.takeFoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("clickSource", "列表");
                AnalyticsUtil.trackEventWithParams("clickDeliveryStatus",bundle);

                new TakeFoodDialog((Activity) context, R.style.ActionSheetDialogStyle,
                        orderData.getData().getOrders().get(position).getOrder_no()).setOnItemClickListener(new TakeFoodDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int tag) {
                        // Only tag -3 has an effect, replacing the activity's pending transition
                        // animation; -1 and -2 do nothing.
                        switch (tag) {
                            case -1:
                                break;
                            case -2:
                                break;
                            case -3:
                                ((Activity) context).overridePendingTransition(0, R.anim.main_dialog_enter_anim);
                                break;
                        }
                    }
                });

            }
        });
        holder.rebuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("clickSource","列表");
                AnalyticsUtil.trackEventWithParams("clickOrderAgain",bundle);

                // Builds the checkout payload by hand, for example goods JSON [...] and
                // distribution id 7 give {"goods":[...],"distribution" :
                // {"distribution_id":7,"route_id":0}}, with route_id always 0.
                Gson gson = new Gson();
                String animal_array = gson.toJson(orderData.getData().getOrders().get(position).getGoods_data());
                String JsonData = "  {\"goods\":" + animal_array + ",\"distribution\" : {\"distribution_id\":" + orderData.getData().getOrders().get(position).getDistribution().getId() + ",\"route_id\":0}}";
                LogUtil.e(JsonData);
                // Distribution types 1, 2 and 3 each open their own checkout screen; any other
                // type returns without starting anything, so intent is never null when used below.
                Intent intent = null;
                if (orderData.getData().getOrders().get(position).getDistribution().getType() == 1) {
                    intent =  new Intent(context, CheckOutActivity.class);
                } else if (orderData.getData().getOrders().get(position).getDistribution().getType() == 2){
                    intent = new Intent(context, CheckOutAllianceActivity.class);
                }else if (orderData.getData().getOrders().get(position).getDistribution().getType() == 3){
                    intent = new Intent(context, CheckOutHotelBuildingsActivity.class);
                }else {
                    return;
                }
                intent.putExtra("good_data", JsonData);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });
        holder.payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发起支付请求
                startPayment(OrderListAdapter.this, orderData.getData().getOrders().get(position).getOrder_no());

            }
        });
        holder.evaluationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // comments_status 0 opens the rating dialog, and on tag -1 the order is marked as
                // rated locally and the list redrawn, so the button switches to "我的评价" without a
                // reload; any other status opens the rating result screen.
                if(orderData.getData().getOrders().get(position).getComments_status()==0){
                    new ServiceRatingDialog (context, R.style.Theme_Transparent_Dialog,
                            orderData.getData().getOrders().get(position).getOrder_no()).setOnItemClickListener(new ServiceRatingDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int tag) {
                            if(tag==-1){
                                orderData.getData().getOrders().get(position).setComments_status(1);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }else{
                    Intent intent = new Intent(context, ServiceRatingResultActivity.class);
                    intent.putExtra("order_no", orderData.getData().getOrders().get(position).getOrder_no());
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    /**
     * 将时间戳转换为时间
     */
    public String formatOrderTime(long time) {
        // Formats in the device's default time zone; the seconds value is multiplied by 1000
        // because Date takes milliseconds, for example 90 becomes 90000.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Long lt = new Long(time);
        Long timeStamp = lt * 1000;
        String date = sdf.format(new Date(timeStamp));
        return date;
    }


    public class OrderViewHolder {
        public TextView orderTimeText;
        public TextView orderStatusText;
        // 售后
        public TextView afterSaleText;
        public TextView totalPriceText, addressText, secretKeyText, totalCountText;
        public Button payButton, rebuyButton, takeFoodButton, evaluationButton;
        public MyListView goodsListView;
        public ImageView secretImage, logoImage;
        public FrameLayout secretLayout;
        public LinearLayout afterSaleLayout;//售后布局
        public RecyclerView goodsRecyclerView;
    }

    /**
     * Static entry point used by the pay button; it only forwards the order number to the given
     * adapter's requestPaymentDetail.
     */
    public static void startPayment(final OrderListAdapter adapter, final String order_no) {
        adapter.requestPaymentDetail(order_no);
    }

    /**
     * Fetches payment details asynchronously through the app's Retrofit API; the outcome is known
     * only in the callback.
     */
    public final void requestPaymentDetail(String orderNo) {
        MyApplication.getAppInstance().getApiEngine().pay_detail(orderNo).enqueue(new Callback<PaymenPageData>() {
            @Override
            public void onResponse(Call<PaymenPageData> call2, Response<PaymenPageData> response2) {
                // The error handler sees every response, including one with a null body, before
                // any other check.
                AppConfig.handleError(response2.code(), new Gson().toJson(response2.body()));
                if (response2.body() == null) {
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "支付超时，请重新下单" + response2.code());
                    return;
                }
                // Success is judged by the code inside the body rather than the HTTP status; on
                // 200 the body is passed as a Serializable under the key "persion", and the
                // hosting activity is finished, so context must be an Activity.
                if (response2.body().getCode() == 200) {
                    PaymenPageData vFreeAddress = response2.body();
                    Intent intent = new Intent(context, PaymentPageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("persion", vFreeAddress);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    // A body with any other code shows the same toast as a missing body, ending
                    // with that code.
                    ToastUtil.showMsg2(MyApplication.getAppInstance(), "支付超时，请重新下单" + response2.body().getCode());
                }
            }

            @Override
            public void onFailure(Call<PaymenPageData> call2, Throwable t2) {
            }
        });
    }


}
