/*
 * Lists merchants as rows labelled by their position and highlights the ones whose check flag is
 * set. Each row shows a fixed text prefix followed by its 1-based position. A merchant with check
 * equal to 0 gets a hidden check icon, regular weight and the secondary text color. Any other
 * value gets the icon, fake bold text and the primary color.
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
import com.selrador.zaome.model.goods.MerchantData;

import java.util.List;

public class MerchantAdapter extends BaseAdapter {
    public List<MerchantData> merchants;
    public Context context;

    public MerchantAdapter(Context context, List<MerchantData> merchants) {
        this.context = context;
        this.merchants = merchants;
    }

    @Override
    public int getCount() {
        return merchants.size();
    }

    @Override
    public Object getItem(int position) {
        return merchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MerchantViewHolder holder;

        if (convertView == null) {
            holder = new MerchantViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_merchant, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.merchant_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.merchant_check_icon);

            convertView.setTag(holder);
        } else {
            holder = (MerchantViewHolder) convertView.getTag();
        }

        // The label comes from the position, not from the merchant data, so row 0 reads as the
        // prefix followed by 1.
        holder.nameView.setText("供应商"+(position + 1));

        // Both branches set the icon, the weight and the color, which matters because convertView
        // may come from a row that was in the other state.
        if (merchants.get(position).getCheck()==0) {
            holder.checkIcon.setVisibility(View.GONE);
            holder.nameView.getPaint().setFakeBoldText(false);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_secondary));
        } else {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.nameView.getPaint().setFakeBoldText(true);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.text_primary));
        }

        return convertView;
    }

    public class MerchantViewHolder {
        public TextView nameView;
        public ImageView checkIcon;
    }
}
