/*
 * Lists cities, each row showing the city name above a three-column grid of its districts. The
 * grid is driven by a DistrictAdapter, which receives the city's children, the city's name and the
 * handler this adapter was given.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CitiesData;

public class CityAdapter extends BaseAdapter {

    public Context context;
    public CitiesData data;
    public Handler handler;

    public CityAdapter(Context context, CitiesData data, Handler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return data.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return data.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CityViewHolder holder;
        if (view == null) {
            holder = new CityViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_city, viewGroup, false);
            holder.title = view.findViewById(R.id.city_name);
            holder.childList = view.findViewById(R.id.list);
            view.setTag(holder);
        } else {
            // The holder stored as the tag at inflation saves looking up the title and nested list
            // again for a recycled row.
            holder = (CityViewHolder) view.getTag();
        }

        holder.title.setText(data.getData().get(position).getName());

        // Each bind installs a new GridLayoutManager and DistrictAdapter. This way a recycled row
        // always shows the districts of the city now at this position, rather than the city it
        // last held.
        holder.childList.setLayoutManager(new GridLayoutManager(context, 3));
        holder.childList.setAdapter(new DistrictAdapter(context, data.getData().get(position).getChildren(), data.getData().get(position).getName(), handler));

        return view;
    }

    public class CityViewHolder {
        public TextView title;
        public RecyclerView childList;
    }
}
