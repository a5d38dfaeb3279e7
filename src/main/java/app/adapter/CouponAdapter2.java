/*
 * Binds a list of CouponData into reusable item_coupon rows for an Android list view. getView
 * inflates a row only when no recycled view is passed in, caches its views in a CouponViewHolder
 * stored as the row's tag, then fills them from the coupon at that position. It sets the name, the
 * trimmed discount amount, the price and type strings, the description, an end-date line built by
 * formatDate, and icons and colors chosen by status. The coupons list is read on every call, so
 * edits to it appear once notifyDataSetChanged is called.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CouponData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponAdapter2 extends BaseAdapter {

    public Context context;
    /**
     * Held by reference, not copied; getCount, getItem and getView all read this same list.
     */
    public List<CouponData> coupons;

    /**
     * Keeps one inflated row's views so a recycled convertView skips the findViewById lookups.
     */
    public class CouponViewHolder {
        public TextView nameText;
        public TextView priceText;
        public TextView amountText;
        public TextView typeText;
        public TextView validityText;
        public TextView descriptionText;
        public ImageView statusIcon;
        public ImageView badgeIcon;
    }

    public CouponAdapter2(Context context, List<CouponData> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;

        //判断是否是第一次创建
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.coupon_name_txt);
            holder.amountText = (TextView) convertView.findViewById(R.id.amount_txt);
            holder.priceText = (TextView) convertView.findViewById(R.id.price);
            holder.typeText = (TextView) convertView.findViewById(R.id.type_txt);
            holder.validityText = (TextView) convertView.findViewById(R.id.validity_txt);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.descript_txt);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_flag);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        holder.nameText.setText(coupons.get(position).getName());

        // Formats with two decimals and US symbols so the separator is always '.', which the
        // BigDecimal parse below needs. Stripping trailing zeros then turns "12.50" into "12.5"
        // and "10.00" into "10"; toPlainString avoids the "1E+1" form that stripTrailingZeros
        // gives for 10.
        String amount = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(coupons.get(position).getDetail().getPreferential_price());
        //去掉小数点后为0的数据
        amount = new BigDecimal(amount)
                .stripTrailingZeros()
                .toPlainString();
        holder.amountText.setText(amount);


        holder.priceText.setText(coupons.get(position).getPrice_string());

        holder.typeText.setText(coupons.get(position).getType_string());
        holder.descriptionText.setText(coupons.get(position).getDescription());
        // The end time is a seconds value; formatDate turns it into the dotted date shown after
        // the fixed prefix.
        holder.validityText.setText("有效期至" + formatDate(coupons.get(position).getEnd_time()));

        // Status 0 hides the status icon and sets normal text colors, while 2 and 3 show the icon
        // with different flag drawables and grey out the type label. Case 3 changes no text colors
        // except the type label's, and a status not listed changes nothing at all. Those rows
        // therefore keep whatever text colors and icons the reused row view was last given.
        switch (coupons.get(position).getStatus()) {
            case 0:
                holder.statusIcon.setVisibility(View.GONE);
                holder.badgeIcon.setImageResource(R.drawable.ic_icon_focus);
                holder.typeText.setBackgroundResource(R.drawable.button_yellow_orange_round_corners_selector);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.color_444444));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_444444));
                holder.validityText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                holder.descriptionText.setTextColor(context.getResources().getColor(R.color.color_ced2d5));
                break;
            case 2:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.ic_flag_expired);
                holder.badgeIcon.setImageResource(R.drawable.ic_icon_use);
                holder.typeText.setBackgroundResource(R.drawable.button_gray_round_corners_selector);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.white));

                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.validityText.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.descriptionText.setTextColor(context.getResources().getColor(R.color.color_666666));
                break;
            case 3:
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.ic_flag_used);
                holder.badgeIcon.setImageResource(R.drawable.ic_icon_use);
                holder.typeText.setBackgroundResource(R.drawable.button_gray_round_corners_selector);
                holder.typeText.setTextColor(context.getResources().getColor(R.color.white));
                break;
        }

        return convertView;
    }

    /**
     * Multiplies a timestamp in seconds by 1000 to get the milliseconds Date expects, then formats
     * it as "yyyy.MM.dd" in the device's default time zone.
     */
    public String formatDate(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Long timestamp = new Long(timeStamp) * 1000;
        String time = sdf.format(new Date(timestamp));
        return time;
    }
}
