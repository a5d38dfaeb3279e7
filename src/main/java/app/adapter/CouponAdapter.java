/*
 * Renders the coupons of a checkout page as list rows. Each row shows the coupon name, its
 * discount amount with needless zeros trimmed, the price and type strings, an expiry date that
 * formatDate builds from a timestamp in seconds, and a description. The coupon status picks the
 * flag, the right-hand icon and the color scheme, and a separate select flag shows or hides the
 * selected mark. All data is read on each bind from the CheckOutPageData given to the constructor.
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
import com.selrador.zaome.model.CheckOutPageData;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CouponAdapter extends BaseAdapter {
    public Context context;
    public CheckOutPageData checkOutData;

    public CouponAdapter(Context context, CheckOutPageData checkOutData) {
        this.context = context;
        this.checkOutData = checkOutData;
    }

    /**
     * Expects seconds since the epoch and multiplies by 1000 before formatting, so 86400 becomes
     * 86,400,000 ms, which prints as "1970.01.02" in UTC; the printed date follows the device's
     * default time zone.
     */
    public String formatDate(long longDate) {
        SimpleDateFormat formatOut = new SimpleDateFormat("yyyy.MM.dd");
        Long data = new Long(longDate);
        //秒数 *1000 转换成毫秒
        Long temp = data * 1000;
        return formatOut.format(new Date(temp));

    }

    @Override
    public int getCount() {
        return checkOutData.getCoupons().size();
    }

    @Override
    public Object getItem(int position) {
        return checkOutData.getCoupons().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder;
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_out_coupon, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.coupon_name_txt);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount_txt);
            holder.priceView = (TextView) convertView.findViewById(R.id.coupon_price_txt);
            holder.typeView = (TextView) convertView.findViewById(R.id.type_txt);
            holder.validityView = (TextView) convertView.findViewById(R.id.validity_txt);
            holder.descView = (TextView) convertView.findViewById(R.id.descript_txt);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.img_flag);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.img_selected);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        holder.nameView.setText(checkOutData.getCoupons().get(position).getName());
        // The amount is first rounded to two decimals with US symbols, so the separator is always
        // a dot that BigDecimal can parse. stripTrailingZeros then drops trailing zeros, so 10.50
        // shows "10.5" and 20.00 shows "20"; toPlainString avoids the "2E+1" form that stripping
        // gives for 20.
        String value = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US)).format(checkOutData.getCoupons().get(position).getDetail().getPreferential_price());
        String newStr = new BigDecimal(value).stripTrailingZeros().toPlainString();
        holder.amountView.setText(newStr);
        holder.priceView.setText(checkOutData.getCoupons().get(position).getPrice_string());
        holder.typeView.setText(checkOutData.getCoupons().get(position).getType_string());
        // The formatted end date follows a fixed text prefix.
        holder.validityView.setText("有效期至"+formatDate(checkOutData.getCoupons().get(position).getEnd_time()));
        holder.descView.setText(checkOutData.getCoupons().get(position).getDescription());

        // Status 0 hides the flag and uses the active icon with primary text colors, and 2 shows
        // the expired flag with the gray tag and gray text. Status 3 sets only the flag, the icons
        // and the tag, so the name, validity and description colors stay as the view last had
        // them. Any other status changes none of these views.
        switch (checkOutData.getCoupons().get(position).getStatus()) {
            case 0:
                holder.leftIcon.setVisibility(View.GONE);
                holder.rightIcon.setImageResource(R.drawable.ic_icon_focus);
                holder.typeView.setBackgroundResource(R.drawable.button_yellow_orange_round_corners_selector);
                holder.typeView.setTextColor(context.getResources().getColor(R.color.text_primary));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_primary));
                holder.validityView.setTextColor(context.getResources().getColor(R.color.coupon_validity_text));
                holder.descView.setTextColor(context.getResources().getColor(R.color.text_secondary));
                break;
            case 2:
                holder.leftIcon.setVisibility(View.VISIBLE);
                holder.leftIcon.setImageResource(R.drawable.ic_flag_expired);
                holder.rightIcon.setImageResource(R.drawable.ic_icon_use);
                holder.typeView.setBackgroundResource(R.drawable.button_gray_round_corners_selector);
                holder.typeView.setTextColor(context.getResources().getColor(R.color.coupon_tag_text_invalid));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.coupon_invalid_text));
                holder.validityView.setTextColor(context.getResources().getColor(R.color.coupon_invalid_text));
                holder.descView.setTextColor(context.getResources().getColor(R.color.coupon_invalid_text));
                break;
            case 3:
                holder.leftIcon.setVisibility(View.VISIBLE);
                holder.leftIcon.setImageResource(R.drawable.ic_flag_used);
                holder.rightIcon.setImageResource(R.drawable.ic_icon_use);
                holder.typeView.setBackgroundResource(R.drawable.button_gray_round_corners_selector);
                holder.typeView.setTextColor(context.getResources().getColor(R.color.coupon_tag_text_invalid));
                break;
        }

        // Only getSelcet() returning exactly 1 shows the selected mark; both branches set the
        // visibility, so a recycled row does not carry the mark over.
        if(checkOutData.getCoupons().get(position).getSelcet()==1) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }



        return convertView;
    }

    public class CouponViewHolder {
        public TextView nameView;
        public TextView amountView;
        public TextView priceView;
        public TextView typeView;
        public TextView validityView;
        public TextView descView;
        public ImageView leftIcon;
        public ImageView selectedIcon;
        public ImageView rightIcon;
    }
}
