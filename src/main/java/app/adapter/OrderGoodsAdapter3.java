/*
 * Supplies ListView rows for an order's items, using the same row layout and the same picture,
 * price, quantity and spec rules as a detail row. getView reuses a recycled view and its
 * ViewHolder tag when one is given, and otherwise inflates the layout and caches its child views.
 * The spec text is cleared first and then filled from the spec list or the detail list according
 * to the item's goods type, so types other than 1 and 2, or an empty detail list, leave it blank.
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

public class OrderGoodsAdapter3 extends BaseAdapter {
    public Context context;
    public List<OrderDetailsData.DetailBeanX> goods;

    public OrderGoodsAdapter3(Context context, List<OrderDetailsData.DetailBeanX> goods) {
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
    public View getView(int position, View view, ViewGroup parent) {
        // The holder travels with the view through its tag, so recycled views skip inflation and
        // every findViewById call.
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_order_detail_single, parent, false);
            holder.picture = view.findViewById(R.id.good_pic);
            holder.name = view.findViewById(R.id.good_name);
            holder.price = view.findViewById(R.id.price);
            holder.number = view.findViewById(R.id.good_count);
            TextView cancel = view.findViewById(R.id.extraService);
            holder.spec = view.findViewById(R.id.spec);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A fresh option set on every bind: placeholder while loading, memory cache skipped, every
        // disk cache kept, centre crop, then rounded corners with argument 4.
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

        // Concatenating with an empty string converts the price to text for display.
        holder.price.setText(goods.get(position).getGoods_price() + "");
        holder.number.setText("× " + goods.get(position).getGoods_number());

        StringBuffer spec = new StringBuffer();
        // Blanking the spec first covers every case the branches below skip, so a recycled row
        // never shows the previous item's spec.
        holder.spec.setText("");

        // Type 1 joins the option names of every spec with commas; for example, options Red, then
        // L and XL, read Red,L,XL. With an empty spec list, the first detail's specification_str
        // is used.
        if(goods.get(position).getGoods_type() == 1 && goods.get(position).getGoods_detail().size() > 0){
            List<GoodsSpecDetail> specList = goods.get(position).getGoods_spec_detail();
            if(specList.size() > 0){
                for (int i =0;i< specList.size();i++){
                    for (int j=0;j<specList.get(i).getOptions().size();j++){
                        spec.append(specList.get(i).getOptions().get(j).getName()).append(",");
                    }
                }
                // The trailing comma is trimmed only when something was appended, since specs
                // without options append nothing.
                if (spec.length() > 0) {
                    spec.deleteCharAt(spec.length()-1);
                }
                holder.spec.setText(spec.toString());
            }else{
                holder.spec.setText(goods.get(position).getGoods_detail().get(0).getSpecification_str());
            }
        }else if(goods.get(position).getGoods_type() == 2 && goods.get(position).getGoods_detail().size() > 0){
            // Type 2 writes each detail as title×specification followed by a full-width comma; for
            // example, (Rice, 2) and (Soup, 1) give Rice×2，Soup×1. The final comma is removed
            // after the loop, and the non-empty list guarantees there is one.
            for (int i=0;i<goods.get(position).getGoods_detail().size();i++){
                spec.append(goods.get(position).getGoods_detail().get(i).getTitle()).append("×").append(goods.get(position).getGoods_detail().get(i).getSpecification()).append("，");
            }
            spec.deleteCharAt(spec.length()-1);
            holder.spec.setText(spec.toString());
        }
        return view;
    }

    public class ViewHolder {
        public ImageView picture;
        public TextView name;
        public TextView spec;
        public TextView price;
        public TextView number;
    }
}
