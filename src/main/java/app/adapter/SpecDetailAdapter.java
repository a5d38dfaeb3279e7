/*
 * Shows title and content pairs for a goods specification, one row each. Child views are cached in
 * a SpecDetailHolder kept in the row's tag. Rows only display text; no click handling is set.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.goods.GoodSpecDetails;

import java.util.List;

public class SpecDetailAdapter extends BaseAdapter {

    public Context context;
    public List<GoodSpecDetails> details;

    public SpecDetailAdapter(Context context, List<GoodSpecDetails> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SpecDetailHolder holder;
        // Inflates only when no recycled view is passed in; otherwise the cached TextViews are
        // reused and only their text changes.
        if (view == null) {
            holder = new SpecDetailHolder();
            view = LayoutInflater.from(context).inflate(R.layout.detail_spec_item_layout, viewGroup, false);
            holder.title = view.findViewById(R.id.title);
            holder.content = view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (SpecDetailHolder) view.getTag();
        }

        holder.title.setText(details.get(position).getTitle());
        holder.content.setText(details.get(position).getContent());

        return view;
    }


    public class SpecDetailHolder {
        public TextView title;
        public TextView content;

    }

}
