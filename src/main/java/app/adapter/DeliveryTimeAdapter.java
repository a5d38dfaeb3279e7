/*
 * Shows delivery time slots as labels in a RecyclerView and keeps at most one selected slot in the
 * selections map, keyed by position as a string. Tapping an available slot (status other than 0)
 * sets every stored flag to false, marks that position, reports it through ItemClickListener and
 * rebinds all rows. select() sets the same state but neither calls the listener nor redraws.
 * Unavailable slots are drawn with a strike-through and a sold-out marker; the selected slot gets
 * an orange stroked background and orange text.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CheckOutPageData;

import java.util.HashMap;
import java.util.List;

import app.core2.DensityUtil;
import app.util.ShapeDrawables;

public class DeliveryTimeAdapter extends RecyclerView.Adapter<DeliveryTimeAdapter.DeliveryTimeHolder> {

    /**
     * Selection flags keyed by String.valueOf(position). A missing entry counts as unselected.
     */
    public HashMap<String, Boolean> selections = new HashMap<>();
    public Context context;
    public ItemClickListener listener;
    public List<CheckOutPageData.DeliveryTimesBean> times;

    public DeliveryTimeAdapter(Context context, List<CheckOutPageData.DeliveryTimesBean> times, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.times = times;
    }

    @NonNull
    @Override
    public DeliveryTimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delivery_date_time_label_layout, parent, false);
        DeliveryTimeHolder holder = new DeliveryTimeHolder(view);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull DeliveryTimeHolder holder, @SuppressLint("RecyclerView") int position) {

        CheckOutPageData.DeliveryTimesBean time = times.get(position);

        // Label text is the start and end time joined by a hyphen; for example, 09:00 and 11:00
        // give 09:00-11:00.
        holder.label.setText(time.getStart_time() + "-" + time.getEnd_time());
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Slots with status 0 ignore taps, so a tap can never select them.
                if (time.getStatus() == 0) {
                    return;
                }
                // Sets every key already in the map to false before marking this one, leaving a
                // single true entry.
                for (String key : selections.keySet()) {
                    selections.put(key, false);
                }
                selections.put(String.valueOf(position), true);
                listener.onItemClick(position);
                // Rebinds all rows so the previously selected label goes back to the grey style.
                notifyDataSetChanged();
            }
        });

        if (time.getStatus() == 0) {
            holder.soldOut.setVisibility(View.VISIBLE);
            // setFlags replaces the paint's whole flag set rather than adding to it, so each
            // branch sets exactly the flags it needs. Strike-through marks a status-0 slot.
            holder.label.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.soldOut.setVisibility(View.GONE);
            holder.label.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // The null check must come first: get returns null for a position never stored, and
        // unboxing null would throw.
        if (selections.get(String.valueOf(position)) != null
                && selections.get(String.valueOf(position))) {
            holder.label.setBackground(ShapeDrawables.createStrokedRoundRect((int) DensityUtil.dpToPx(context, 12),
                    Color.parseColor("#1FFF8400"), Color.parseColor("#FFFF8400"),
                    (int) DensityUtil.dpToPx(context, 1)));
            holder.label.setTextColor(0xffff8400);
        } else {

            // Records an explicit false, so the map holds an entry for every row drawn unselected.
            selections.put(String.valueOf(position), false);
            holder.label.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 12),
                    Color.parseColor("#FFEDEDED"), false, (int) DensityUtil.dpToPx(context, 1)));
            holder.label.setTextColor(0xff999999);
        }
    }

    /**
     * Marks a slot as selected from outside. It does nothing for a status-0 slot. Unlike a tap, it
     * neither calls the listener nor refreshes rows, so the new state shows only on the next bind.
     */
    public void select(int position) {

        if (times.get(position).getStatus() == 0) {
            return;
        }
        for (String key : selections.keySet()) {
            selections.put(key, false);
        }
        selections.put(String.valueOf(position), true);
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public static class DeliveryTimeHolder extends RecyclerView.ViewHolder {

        public TextView label, soldOut;

        public DeliveryTimeHolder(@NonNull View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.label);
            soldOut = itemView.findViewById(R.id.sold_out);
        }

    }

    /**
     * Receives the position of a slot the user tapped and selected.
     */
    public interface ItemClickListener {

        void onItemClick(int position);

    }

}
