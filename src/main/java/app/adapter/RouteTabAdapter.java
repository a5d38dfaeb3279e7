/*
 * Shows selectable route tabs in a RecyclerView with single-choice radio buttons. Selection is
 * held in checkedStates, keyed by the position as a string, and position 0 is selected from
 * construction. A radio click, or a call to selectItem, marks one position true and every other
 * stored position false, then rebinds all rows; only the click also posts a message with what 1
 * and the position in arg1 to the supplied Handler. onBindViewHolder reads the map to colour the
 * name, pick the type icon image and check the radio.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.RouteData;

import app.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public class RouteTabAdapter extends RecyclerView.Adapter<RouteTabAdapter.RouteViewHolder> {
    /**
     * Only positions that have been bound or selected have keys; a missing key counts as
     * unselected.
     */
    public HashMap<String, Boolean> checkedStates = new HashMap<>();
    public Context context;
    public List<RouteData> routes;
    public Handler handler;

    public RouteTabAdapter(Context context, List<RouteData> routes,Handler handler){
        this.context = context;
        this.routes = routes;
        this.handler = handler;

        checkedStates.put(String.valueOf(0),true);
    }

    @Override
    public void onBindViewHolder(@NonNull final RouteViewHolder holder, final int position) {
        final RouteData route = routes.get(position);

        if(route.getType() == 1){
            holder.typeIcon.setVisibility(View.VISIBLE);
        }else{
            holder.typeIcon.setVisibility(View.GONE);
        }

        // Names longer than six characters wrap after the sixth; for example, a nine-character
        // name shows six characters, a newline, then the last three.
        if(route.getName().length() > 6){
            StringBuffer buffer = new StringBuffer();
            buffer.append(route.getName().substring(0,6)).append("\n").append(route.getName().substring(6));
            holder.name.setText(buffer.toString());
        }else{
            holder.name.setText(route.getName());
        }

        if(route.getIs_recommend() == 1){
            holder.recommendIcon.setVisibility(View.VISIBLE);
        }else{
            holder.recommendIcon.setVisibility(View.GONE);
        }

        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every stored key before setting this one keeps at most one position
                // true.
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                checkedStates.put(String.valueOf(position), true);

                LogUtil.e( route.getMap_name());

                // The click reaches the handler as a message rather than a callback; obtainMessage
                // sets this handler as the message's target.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = position;
                handler.sendMessage(message);

                notifyDataSetChanged();
            }
        });

        int textColor;
        boolean btnbol;
        int iconRes;

        // The null check is needed because unboxing a missing Boolean would throw, and unseen
        // positions are then stored as false.
        if(checkedStates.get(String.valueOf(position)) !=null && checkedStates.get(String.valueOf(position))) {
            textColor = R.color.text_accent;
            btnbol = true;
            iconRes = R.mipmap.route_type_selected;
        }else{
            checkedStates.put(String.valueOf(position),false);
            textColor = R.color.option_text_normal;
            btnbol = false;
            iconRes = R.mipmap.route_type_unselected;
        }

        // Colour, icon and radio state are all chosen from the selection and set on every bind,
        // since holders are recycled between positions.
        holder.name.setTextColor(context.getResources().getColor(textColor));
        holder.typeIcon.setImageResource(iconRes);
        holder.radio.setChecked(btnbol);
    }

    @NonNull
    @Override
    public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route_tab,parent,false);

        RouteViewHolder holder = new RouteViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    public static class RouteViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RadioButton radio;
        public ImageView typeIcon;
        public ImageView recommendIcon;

        public RouteViewHolder(View view){
            super(view);
            name = view.findViewById(R.id.route_name);
            radio = view.findViewById(R.id.route_radio);
            typeIcon = view.findViewById(R.id.route_type_icon);
            recommendIcon = view.findViewById(R.id.route_recommend_icon);
        }
    }

    public interface RouteClickListener {
    }

    public interface RouteLongClickListener {
    }

    public void setOnItemClickListener(RouteClickListener routeClickListener){
    }

    public void setOnItemLongClickListener(RouteLongClickListener routeLongClickListener){
    }

    /**
     * Selects a position from code without sending anything to the handler, unlike a radio click.
     */
    public void selectItem(int position) {
        // 清除之前的选中状态
        for (String key : checkedStates.keySet()) {
            checkedStates.put(key, false);
        }
        // 设置新的选中状态
        checkedStates.put(String.valueOf(position), true);
        notifyDataSetChanged(); // 通知数据集发生变化
    }

}
