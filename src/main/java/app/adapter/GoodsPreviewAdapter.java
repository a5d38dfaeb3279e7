/*
 * Shows each ordered item of an order as a RecyclerView row with its picture, its name and a
 * quantity prefixed by ×. Rows are inflated in onCreateViewHolder, their child views are looked up
 * once in GoodsViewHolder, and onBindViewHolder fills them from the shared goods list by position.
 * A listener registered through setOnItemClickListener is given the row position on a click, but
 * only for rows bound after it was registered.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.OrderDetailsData;

import java.util.List;

public class GoodsPreviewAdapter extends RecyclerView.Adapter<GoodsPreviewAdapter.GoodsViewHolder> {
    public Context context;
    public List<OrderDetailsData.DetailBeanX> goods;
    public GoodsItemClickListener onItemClickListener;

    public GoodsPreviewAdapter(Context context,List<OrderDetailsData.DetailBeanX> goods){
        this.context = context;
        this.goods = goods;
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, final int position) {
        OrderDetailsData.DetailBeanX item = goods.get(position);

        // Pictures load through Glide using the application-wide request options in
        // MyApplication.imageOptions rather than options built here.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(item.getGoods_picture());
        request.apply(MyApplication.imageOptions);
        request.into(holder.picture);

        holder.name.setText(item.getGoods_name());
        holder.number.setText("×" + item.getGoods_number());

        // The click handler is attached only when a listener exists at bind time, so rows bound
        // before setOnItemClickListener get no handler until they are bound again, for example
        // after notifyDataSetChanged.
        if(onItemClickListener != null){
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_preview,parent,false);
        GoodsViewHolder holder = new GoodsViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView picture;
        public TextView name;
        public TextView number;

        public GoodsViewHolder(View view){
            super(view);
            container = view.findViewById(R.id.goods_preview_container);
            picture = view.findViewById(R.id.good_pic);
            name = view.findViewById(R.id.good_name);
            number = view.findViewById(R.id.goods_preview_number);
        }
    }

    public interface GoodsItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Register before the list is laid out, or rebind afterwards, because onBindViewHolder is the
     * only place that wires a row to this listener.
     */
    public void setOnItemClickListener(GoodsItemClickListener goodsItemClickListener){
        this.onItemClickListener = goodsItemClickListener;
    }
}
