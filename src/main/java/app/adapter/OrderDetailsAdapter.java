/*
 * Lists the goods lines of one order in a RecyclerView. Each row shows the goods picture, name and
 * quantity taken from orderDetails.getDetail(). Images load with the shared
 * MyApplication.imageOptions, so their placeholder and caching follow that one app-wide setting.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.OrderDetailsData;

import com.bumptech.glide.Glide;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.OrderItemHolder> {

    public OrderDetailsData orderDetails;
    public Context context;

    public OrderDetailsAdapter(Context context, OrderDetailsData orderDetails) {
        this.context = context;
        this.orderDetails = orderDetails;
    }

    @NonNull
    @Override
    public OrderItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_layout, parent, false);
        OrderItemHolder holder = new OrderItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderItemHolder holder, @SuppressLint("RecyclerView") int position) {
        // getDetail() is read again on every bind and count, so it must return a non-null list
        // whose size matches what the RecyclerView was last told.
        OrderDetailsData.DetailBeanX orderItem = orderDetails.getDetail().get(position);
        // 加载图片
        Glide.with(context).load(orderItem.getGoods_picture())
                .apply(MyApplication.imageOptions)
                .into(holder.image);
        holder.goodsName.setText(orderItem.getGoods_name());
        // The quantity is shown with a multiplication-sign prefix; for example, 3 becomes ×3.
        holder.goodsNumber.setText("×" + orderItem.getGoods_number());
    }

    @Override
    public int getItemCount() {
        return orderDetails.getDetail().size();
    }

    public static class OrderItemHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView goodsName;
        public TextView goodsNumber;

        public OrderItemHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            goodsName = itemView.findViewById(R.id.goods_name);
            goodsNumber = itemView.findViewById(R.id.goods_number);
        }
    }

}
