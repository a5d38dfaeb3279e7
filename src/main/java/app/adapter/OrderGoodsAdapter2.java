/*
 * Binds one order's goods lines to rows of a list view, each showing the goods picture, name,
 * price, quantity and a spec summary. getView reuses rows through a holder kept in the view's tag,
 * starts a Glide image load for the row's picture, then builds the spec text from the line's goods
 * type. The adapter reads the list it was given on each call, so changes to that list show up only
 * after the owner asks the view to redraw.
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

import com.selrador.zaome.R;
import com.selrador.zaome.model.OrderDetailsData;
import com.selrador.zaome.model.Share.GoodsSpecDetail;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class OrderGoodsAdapter2 extends BaseAdapter  {

    public Context context;

    /**
     * Goods lines in display order; getCount and getView read it directly, so it must not be null.
     */
    public List<OrderDetailsData.DetailBeanX> goodsList;

    public OrderGoodsAdapter2(Context context, List<OrderDetailsData.DetailBeanX> goodsList){
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder = null;
        // A new row is inflated and its child views looked up once; recycled rows get their holder
        // back from the tag instead.
        if(convertView == null) {
            holder = new GoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_list_goods_item2, parent, false);
            holder.goodsImage =(ImageView) convertView.findViewById(R.id.id_item_img);
            holder.goodsNameText =(TextView) convertView.findViewById(R.id.id_item_goods_name);
            holder.goodsPriceText =(TextView) convertView.findViewById(R.id.id_item_goods_price);
            holder.goodsCountText =(TextView) convertView.findViewById(R.id.id_item_goods_count);
            holder.skuText =(TextView) convertView.findViewById(R.id.id_item_return);
            holder.skuText =(TextView) convertView.findViewById(R.id.id_item_sku);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }


        // Shows a placeholder while loading, skips Glide's memory cache but caches on disk, and
        // applies centre crop before the rounded-corner transform, which gets 4 as its corner
        // argument.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.img_zwt)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 4))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> builder = Glide
                .with(context)
                .load(goodsList.get(position).getGoods_picture());
        builder.apply(requestOptions);
        builder.into(holder.goodsImage);
        holder.goodsNameText.setText(goodsList.get(position).getGoods_name());
        // The empty-string prefix makes this a text value; TextView.setText with a bare int would
        // treat the number as a string resource id.
        holder.goodsPriceText.setText(""+goodsList.get(position).getGoods_price());
        holder.goodsCountText.setText("× "+goodsList.get(position).getGoods_number());

        StringBuffer attr=new StringBuffer();
        // Cleared first because a recycled row still holds the previous line's spec text, and
        // goods types other than 1 and 2 set nothing below.
        holder.skuText.setText("");
        // Type 1 joins every option name of every spec with commas, for example options "Large"
        // and "Hot" give "Large,Hot"; with no spec entries it falls back to the first goods
        // detail's specification_str.
        if(goodsList.get(position).getGoods_type()==1&&goodsList.get(position).getGoods_detail().size()>0){
            List<GoodsSpecDetail> goods_spec_detail = goodsList.get(position).getGoods_spec_detail();
            if(goods_spec_detail.size()>0){
                for(int i=0;i<goods_spec_detail.size();i++){
                    for(int j=0;j<goods_spec_detail.get(i).getOptions().size();j++){
                        attr.append(goods_spec_detail.get(i).getOptions().get(j).getName());
                        attr.append(",");
                    }
                }
                if(attr.length()>0){
                    // Removes the trailing comma added after the last option name.
                    attr.deleteCharAt(attr.length() - 1);
                }
                holder.skuText.setText(attr.toString());
            }else{
                holder.skuText.setText(goodsList.get(position).getGoods_detail().get(0).getSpecification_str());
            }

        }else if(goodsList.get(position).getGoods_type()==2&&goodsList.get(position).getGoods_detail().size()>0){
            for(int i=0;i<goodsList.get(position).getGoods_detail().size();i++){
                attr.append(goodsList.get(position).getGoods_detail().get(i).getTitle());
                attr.append("×");
                attr.append(goodsList.get(position).getGoods_detail().get(i).getSpecification());
                attr.append("，");
            }
            // The size check above means the loop ran at least once, so there is always a trailing
            // comma to remove here.
            attr.deleteCharAt(attr.length() - 1);
            holder.skuText.setText(attr.toString());
        }

        return convertView;
    }

    public class GoodsViewHolder {
        public ImageView goodsImage;
        public TextView goodsNameText,goodsPriceText,goodsCountText,skuText;
    }


}
