/*
 * Shows the goods lines of an order in a ListView: picture, name, price, quantity and a
 * specification line. Rows are recycled through a holder stored in the view tag. Every shown field
 * is rewritten on each bind, including a blank specification in the fallback case, so no text from
 * a previous row survives on a reused view.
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

import app.core2.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.selrador.zaome.R;
import com.selrador.zaome.model.OrderDetailsData;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

    public Context context;
    public List<OrderDetailsData.DetailBeanX> details;

    public OrderGoodsAdapter(Context context, List<OrderDetailsData.DetailBeanX> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        // One row per order detail entry. A null details list passed to the constructor would
        // throw here.
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no meaning for this list.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderGoodsViewHolder holder;
        // Only the first bind of a view inflates it and looks up its children; later binds take
        // the holder from the tag.
        if (convertView == null) {
            holder = new OrderGoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_order_detail_single, parent, false);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.good_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.good_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.numberView = (TextView) convertView.findViewById(R.id.good_count);
            TextView extraView = (TextView) convertView.findViewById(R.id.extraService);
            holder.specView = (TextView) convertView.findViewById(R.id.spec);

            convertView.setTag(holder);
        } else {
            holder = (OrderGoodsViewHolder) convertView.getTag();
        }

        // 图片属性绑定
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 4))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);

        // Loads the picture with a placeholder while loading, centerCrop followed by 4-unit
        // rounded corners, no memory cache and full disk caching.
        RequestBuilder<Drawable> builder =
                Glide.with(context).load(details.get(position).getGoods_picture());
        builder.apply(options);
        builder.into(holder.pictureView);
        holder.nameView.setText(details.get(position).getGoods_name());
        // The empty-string prefix turns the price into text before it is shown.
        holder.priceView.setText("" + details.get(position).getGoods_price());
        // The quantity is shown after a multiplication sign, so 2 reads as "× 2".
        holder.numberView.setText("× "+details.get(position).getGoods_number());
        // Buffer used only by the type 2 branch to build the joined specification.
        StringBuffer specification = new StringBuffer();
        // Goods type 1 shows only the first detail's specification string. Type 2 joins every
        // detail as title×specification. Other types and empty detail lists clear specView.
        if (details.get(position).getGoods_type() == 1 && details.get(position).getGoods_detail().size() > 0) {
            holder.specView.setText(details.get(position).getGoods_detail().get(0).getSpecification_str());
        } else if (details.get(position).getGoods_type() == 2 && details.get(position).getGoods_detail().size() > 0) {
            // Each detail appends title, ×, specification and a fullwidth comma. Two details {A,
            // 1} and {B, 2} build "A×1，B×2，".
            for (int i=0;i<details.get(position).getGoods_detail().size();i++) {
                specification.append(details.get(position).getGoods_detail().get(i).getTitle());
                specification.append("×");
                specification.append(details.get(position).getGoods_detail().get(i).getSpecification());
                specification.append("，");
            }
            // Drops the trailing fullwidth comma, giving "A×1，B×2". The size check above
            // guarantees at least one separator to remove.
            specification.deleteCharAt(specification.length()-1);
            holder.specView.setText(specification.toString());
        } else {
            holder.specView.setText("");
        }

        return convertView;
    }

    public class OrderGoodsViewHolder {
        public ImageView pictureView;
        public TextView nameView;
        public TextView priceView;
        public TextView numberView;
        public TextView specView;
    }
}
