/*
 * Builds the ListView rows that show an order's items: picture, name, price, quantity and a
 * one-line specification text. getView inflates the row layout only when no recycled view is
 * passed in, and keeps the looked-up child views in a DetailViewHolder stored as the view's tag.
 * The specification text comes from the item's spec list or its detail list, depending on its
 * goods type.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.OrderDetailsData;
import com.selrador.zaome.model.Share.GoodsSpecDetail;

import app.core2.RoundedCornersTransform;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    public Context context;
    public List<OrderDetailsData.DetailBeanX> goods;

    public OrderDetailAdapter(Context context, List<OrderDetailsData.DetailBeanX> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled rows reuse the holder from the tag, so each bind must overwrite every field it
        // shows, the spec text included.
        OrderDetailAdapter.DetailViewHolder holder;
        if (view == null) {
            holder = new OrderDetailAdapter.DetailViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_order_detail_single, parent, false);
            holder.picture = view.findViewById(R.id.good_pic);
            holder.name = view.findViewById(R.id.good_name);
            holder.price = view.findViewById(R.id.price);
            holder.number = view.findViewById(R.id.good_count);
            holder.spec = view.findViewById(R.id.spec);

            view.setTag(holder);
        } else {
            holder = (OrderDetailAdapter.DetailViewHolder) view.getTag();
        }

        // Options are built on every call: a placeholder while loading, the memory cache skipped
        // but every disk cache kept, a centre crop, then a rounded-corner transform with argument
        // 4.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.placeholder)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 4))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        com.bumptech.glide.RequestBuilder<Drawable> request = com.bumptech.glide.Glide.with(context)
                .load(goods.get(position).getGoods_picture());
        request.apply(requestOptions);
        request.into(holder.picture);

        holder.name.setText(goods.get(position).getGoods_name());
        // Appending an empty string turns the price value into text before it is shown.
        holder.price.setText(goods.get(position).getGoods_price() + "");
        holder.number.setText("× " + goods.get(position).getGoods_number());

        StringBuffer spec = new StringBuffer();

        // For type 1 the names of every option of every spec are joined; for example, specs with
        // options Red and L, XL give Red,L,XL. If the spec list is empty, the first detail's
        // specification_str is shown instead.
        if(goods.get(position).getGoods_type() == 1 && goods.get(position).getGoods_detail().size() > 0){
            List<GoodsSpecDetail> specList = goods.get(position).getGoods_spec_detail();
            if(specList.size() > 0){
                for (int i =0;i< specList.size();i++){
                    for (int j=0;j<specList.get(i).getOptions().size();j++){
                        spec.append(specList.get(i).getOptions().get(j).getName()).append(",");
                    }
                }

                // Drops the trailing comma; the length check covers specs that have no options,
                // which leave the buffer empty.
                if (spec.length() > 0) spec.deleteCharAt(spec.length()-1);
                holder.spec.setText(spec.toString());
            }else{
                holder.spec.setText(goods.get(position).getGoods_detail().get(0).getSpecification_str());
            }
        }else if(goods.get(position).getGoods_type() == 2 && goods.get(position).getGoods_detail().size() > 0){
            // Type 2 lists each detail as title×specification joined by full-width commas; for
            // example, details (Rice, 2) and (Soup, 1) give Rice×2，Soup×1.
            for (int i=0;i<goods.get(position).getGoods_detail().size();i++){
                spec.append(goods.get(position).getGoods_detail().get(i).getTitle()).append("×").append(goods.get(position).getGoods_detail().get(i).getSpecification()).append("，");
            }
            // The detail list is non-empty here, so the loop appended at least once and there is
            // always a trailing comma to remove.
            spec.deleteCharAt(spec.length()-1);
            holder.spec.setText(spec.toString());
        }else{
            // Clearing is needed because a recycled row would otherwise keep the previous item's
            // spec text.
            holder.spec.setText("");
        }

        return view;
    }

    public class DetailViewHolder {
        public ImageView picture;
        public TextView name;
        public TextView spec;
        public TextView price;
        public TextView number;
    }
}
