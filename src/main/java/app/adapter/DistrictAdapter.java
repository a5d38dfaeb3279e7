/*
 * Lists the districts of one city in a RecyclerView and reports a tapped district to the Handler
 * passed in. Each tap sends a message with what set to 1. Its Bundle holds the city name given at
 * construction, the district name, and the district's city code as a string. What happens next is
 * up to the handler.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CitiesData;

import java.util.List;

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.DistrictHolder> {

    public List<CitiesData.DataBean.ChildrenBean> districts;
    public Handler handler;
    public String city;

    public DistrictAdapter(Context context, List<CitiesData.DataBean.ChildrenBean> districts, String city, Handler handler) {
        this.districts = districts;
        this.city = city;
        this.handler = handler;
    }

    @NonNull
    @Override
    public DistrictHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item_layout, parent, false);
        DistrictHolder holder = new DistrictHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull DistrictHolder holder, @SuppressLint("RecyclerView") int position) {
        CitiesData.DataBean.ChildrenBean district = districts.get(position);
        holder.name.setText(district.getName());

        // The listener is reassigned on each bind, so a recycled row reports the district it now
        // shows.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // obtainMessage takes a Message from the shared pool with this handler already set
                // as its target, so sendMessage delivers it to the thread that handler runs on.
                Message message = handler.obtainMessage();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("city", city);
                bundle.putString("district", district.getName());
                // Appending an empty string turns the code into its string form whatever its type;
                // for example, 1234 becomes "1234".
                bundle.putString("code", district.getCity_code() + "");
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return districts.size();
    }

    /**
     * Holds the name label and the clickable container of one row.
     */
    public static class DistrictHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public LinearLayout item;

        public DistrictHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            item = itemView.findViewById(R.id.item);
        }

    }

}
