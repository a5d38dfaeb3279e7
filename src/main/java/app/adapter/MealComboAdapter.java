/*
 * Lists combo meals from MealData in a ListView. Each row shows a picture, an optional corner-mark
 * image, a name, a description, a price and a struck-through original price. getCount and getView
 * read from mealData.getData().getCombos() on every call. This means setMealData takes effect at
 * the next layout pass, though no notify call is made here. The main picture is reloaded only when
 * its URL differs from the one stored in the ImageView's tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core2.CornerTransform;
import app.core2.DensityUtil;
import app.core2.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrador.zaome.R;
import com.selrador.zaome.model.goods.MealData;

public class MealComboAdapter extends BaseAdapter {

    public Context context;
    public MealData mealData;

    public MealComboAdapter(Context context, MealData mealData) {
        this.context = context;
        this.mealData = mealData;
    }

    /**
     * Replaces the data reference only. Every count and bind afterwards reads from the new object.
     */
    public void setMealData(MealData mealData) {
        this.mealData = mealData;
    }

    @Override
    public int getCount() {
        return mealData.getData().getCombos().size();
    }

    @Override
    public Object getItem(int position) {
        return mealData.getData().getCombos().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no meaning for this list.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ComboViewHolder holder;
        // An inflated row keeps its holder in the view tag, so recycled views skip inflation and
        // lookups.
        if (convertView == null) {
            holder = new ComboViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_combo, parent, false);
            holder.picture = (ImageView) convertView.findViewById(R.id.combo_pic);
            holder.cornerMark = (ImageView) convertView.findViewById(R.id.combo_corner_mark);
            holder.nameView = (TextView) convertView.findViewById(R.id.combo_name);
            holder.describeView = (TextView) convertView.findViewById(R.id.combo_describe);
            holder.priceView = (TextView) convertView.findViewById(R.id.combo_price);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.combo_original_price);

            convertView.setTag(holder);
        } else {
            holder = (ComboViewHolder) convertView.getTag();
        }

        // Setting the strikethrough on each bind works even for recycled views. setFlags replaces
        // the whole flag set with strikethrough alone.
        holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // 图片属性绑定
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .skipMemoryCache(true)
                .centerCrop()
                .transform(new RoundedCornersTransform(context, 6))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // 加载角标
        if (!mealData.getData().getCombos().get(position).getGoods_corner_mark().isEmpty()) {
            // A non-empty corner-mark URL shows the mark with only its top-left corner rounded at
            // 6dp, and an empty string hides the view. The mark request uses none of the main
            // picture's options.
            holder.cornerMark.setVisibility(View.VISIBLE);

            CornerTransform cornerTransform = new CornerTransform(context, (int) DensityUtil.dpToPx(context, 6), CornerTransform.CornerType.LEFT_TOP);
            RequestBuilder<Drawable> markRequest =
                    Glide.with(context).load(mealData.getData().getCombos().get(position).getGoods_corner_mark());
            markRequest.apply(RequestOptions.bitmapTransform(cornerTransform));
            markRequest.into(holder.cornerMark);
        } else {
            holder.cornerMark.setVisibility(View.GONE);
        }

        // The tag holds the URL last requested into this ImageView. If a recycled view is bound to
        // the same combo picture, no new request starts, so the image does not flicker. The
        // request uses centerCrop, then 6-unit rounded corners, no memory cache and full disk
        // caching.
        if (!mealData.getData().getCombos().get(position).getCombo_picture().equals(holder.picture.getTag())) {
            RequestBuilder<Drawable> builder =
                    Glide.with(context).load(mealData.getData().getCombos().get(position).getCombo_picture());
            builder.apply(options);
            builder.into(holder.picture);
            // Records the URL only after the request starts, so the next bind can compare against
            // it.
            holder.picture.setTag(mealData.getData().getCombos().get(position).getCombo_picture());
        }
        holder.nameView.setText(mealData.getData().getCombos().get(position).getCombo_name());
        holder.describeView.setText(mealData.getData().getCombos().get(position).getCombo_describe());
        // The empty-string prefix turns the price into text before it is shown.
        holder.priceView.setText("" + mealData.getData().getCombos().get(position).getCombo_price());
        // The original price is prefixed with a fullwidth yen sign.
        holder.originalPriceView.setText("￥"+mealData.getData().getCombos().get(position).getCombo_original_price());

        // Shows the original price only when it is non-zero and above the sale price. For example,
        // price 20 and original 25 shows ￥25 struck through, while 25 and 25, or any original of
        // 0, hides it.
        if (mealData.getData().getCombos().get(position).getCombo_price() >= mealData.getData().getCombos().get(position).getCombo_original_price() || mealData.getData().getCombos().get(position).getCombo_original_price() == 0) {
            holder.originalPriceView.setVisibility(View.GONE);
        } else {
            holder.originalPriceView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class ComboViewHolder {
        public ImageView picture;
        public ImageView cornerMark;
        public TextView nameView;
        public TextView describeView;
        public TextView priceView;
        public TextView originalPriceView;
    }
}
