/*
 * Shows tag strings as item_tag rows, one text_tag label per tag. PickupPointAdapter builds a new
 * one on each bind for its horizontal tag strip. A row is inflated only when no recycled view is
 * given, and it keeps its label in a TagViewHolder tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrador.zaome.R;

import java.util.List;

public class TagAdapter2 extends BaseAdapter {

    public Context context;
    public List<String> tags;

    public class TagViewHolder {
        public TextView label;

    }

    public TagAdapter2(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // tags must be non-null; an empty list gives no rows.
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;

        //判断是否是第一次创建
        if (convertView == null) {
            holder = new TagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.text_tag);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }

        holder.label.setText(tags.get(position));

        return convertView;
    }
}
