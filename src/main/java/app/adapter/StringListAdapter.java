/*
 * Shows a list of strings as item_label rows, one string per row in its text_label view. getView
 * inflates a row only when no recycled view is supplied and keeps the label in a StringViewHolder
 * tag, so later binds only set the text.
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

public class StringListAdapter extends BaseAdapter {

    public Context context;
    public List<String> items;

    public class StringViewHolder {
        public TextView label;
    }

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is read on every call, so changes to it show after notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StringViewHolder holder;

        //判断是否是第一次创建
        if (convertView == null) {
            holder = new StringViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_label, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.text_label);
            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));

        return convertView;
    }
}
