/*
 * Binds the goods lines of a checkout page into list rows: a rounded, center-cropped picture, the
 * name, price, quantity, an optional checkout tip and a spec line. Every value is read from the
 * CheckOutPageData given to the constructor, at the row's position in its goods list. The spec
 * line depends on the kind of entry: a regular item (non-zero goods id) lists its chosen spec
 * options, while a combo (non-zero combo id) lists its member goods.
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
import com.selrador.zaome.model.CheckOutPageData;

import app.core2.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class CheckOutGoodsAdapter extends BaseAdapter {
    public Context context;
    public CheckOutPageData checkOutData;

    public CheckOutGoodsAdapter(Context context, CheckOutPageData checkOutData) {
        this.context = context;
        this.checkOutData = checkOutData;
    }

    @Override
    public int getCount() {
        return checkOutData.getGoods().size();
    }

    @Override
    public Object getItem(int position) {
        return checkOutData.getGoods().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;

        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_order_detail_single, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.good_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.good_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.numberView = (TextView) convertView.findViewById(R.id.good_count);
            holder.tipView = (TextView) convertView.findViewById(R.id.extraService);
            holder.specView = (TextView) convertView.findViewById(R.id.spec);

            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        // Images go through Glide with a placeholder while loading, no memory cache, a center crop
        // followed by a rounded-corner transform, and both the source and the transformed result
        // cached on disk.
        RequestOptions requestOptions = new RequestOptions().placeholder( R.drawable.placeholder ).skipMemoryCache( true ).centerCrop().transform(new RoundedCornersTransform(context,4)).diskCacheStrategy( DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> requestBuilder = Glide.with( context ).load(checkOutData.getGoods().get(position).getPicture());
        requestBuilder.apply( requestOptions );
        requestBuilder.into( holder.imageView );

        // The shown name is the goods name followed directly by the combo name, with no separator
        // between them.
        holder.nameView.setText(checkOutData.getGoods().get(position).getGoods_name()+checkOutData.getGoods().get(position).getCombo_name());

        holder.priceView.setText(""+checkOutData.getGoods().get(position).getPrice());

        // Quantity reads as "× " then the number, so 3 gives "× 3".
        holder.numberView.setText("× "+checkOutData.getGoods().get(position).getNumber());

        // The tip shows only when the entry's checkout flag is 0; any other value hides the tip
        // view.
        if (checkOutData.getGoods().get(position).getCheckout()==0) {
            holder.tipView.setText(checkOutData.getGoods().get(position).getCheckout_tips());
            holder.tipView.setVisibility(View.VISIBLE);
        } else  {
            holder.tipView.setVisibility(View.GONE);
        }

        StringBuffer sb = new StringBuffer();

        if (checkOutData.getGoods().get(position).getGoods_id()!=0) {
            // With spec categories present, every option name across all categories is joined by
            // commas, e.g. options S and M in one category and red in another give "S,M,red". The
            // length check covers categories that hold no options, which leave an empty line. With
            // no categories, the entry's specification_str is shown instead.
            if(checkOutData.getGoods().get(position).getSpec_category().size()>0){
                for (int i = 0;i<checkOutData.getGoods().get(position).getSpec_category().size();i++) {
                    for (int j = 0; j < checkOutData.getGoods().get(position).getSpec_category().get(i).getOptions().size(); j++) {
                        sb.append(checkOutData.getGoods().get(position).getSpec_category().get(i).getOptions().get(j).getName()).append( "," );
                    }
                }
                if (sb.length()>0) sb.deleteCharAt(sb.length()-1);
                holder.specView.setText(sb.toString());
            }else {
                holder.specView.setText(checkOutData.getGoods().get(position).getSpecification_str());
            }

        } else if(checkOutData.getGoods().get(position).getCombo_id()!=0) {
            // Each combo member adds "name×specification" and a full-width comma; the list is
            // known to be non-empty here, so removing the last character always removes that
            // trailing comma.
            if (checkOutData.getGoods().get(position).getCombo_goods().size()>0) {
                for (int i = 0;i<checkOutData.getGoods().get(position).getCombo_goods().size();i++) {
                    sb.append(checkOutData.getGoods().get(position).getCombo_goods().get(i).getGoods_name()).append("×").append(checkOutData.getGoods().get(position).getCombo_goods().get(i).getGoods_specification()).append("，");
                }
                sb.deleteCharAt(sb.length()-1);
                holder.specView.setText(sb.toString());
            }

        }



        return convertView;
    }

    public class GoodsViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView priceView;
        public TextView numberView;
        public TextView specView;
        public TextView tipView;
    }
}
