/*
 * Shows building rooms as selectable name chips in a RecyclerView, with at most one room selected
 * at a time. Selection lives in checkedMap, keyed by the adapter position as a string. A tap on a
 * name and selectRoom both set every existing entry to false and then set the chosen position to
 * true. Rooms with status 0 are drawn struck through with their badge shown, and neither path can
 * select them. A tap also reports the position to the OnItemClickListener and redraws the list;
 * selectRoom only updates the map.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ShapeDrawables;
import app.core2.DensityUtil;
import com.selrador.zaome.R;
import com.selrador.zaome.model.HotelBuildingsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuildingRoomAdapter extends RecyclerView.Adapter<BuildingRoomAdapter.BuildingRoomViewHolder> {

    public Context context;
    /**
     * Selection state keyed by String.valueOf(position). A missing key counts as unselected, and
     * binding writes a false entry for each unselected row it draws.
     */
    public HashMap<String, Boolean> checkedMap = new HashMap<>();
    public List<HotelBuildingsData.BuildingRoomsBean> rooms = new ArrayList<>();

    public OnItemClickListener listener;

    public BuildingRoomAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BuildingRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_building_room, parent, false);
        return new BuildingRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BuildingRoomViewHolder holder, final int position) {
        final HotelBuildingsData.BuildingRoomsBean room = rooms.get(position);
        holder.nameView.setText(room.getName());
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 rooms ignore taps, so the selection and the listener stay untouched.
                if (room.getStatus() == 0) {
                    return;
                }

                // Clearing every key before setting the new one keeps a single true entry. For
                // example, {0:true, 3:false} becomes {0:false, 3:true} after tapping position 3.
                for (String index: checkedMap.keySet()) {
                    checkedMap.put(index, false);
                }

                // Uses the position captured at bind time, and the listener receives that same
                // value.
                checkedMap.put(String.valueOf(position), true);
                listener.onItemClick(position);
                // A full redraw is needed because the previously selected row must also lose its
                // highlight.
                notifyDataSetChanged();
            }
        });

        if (room.getStatus() == 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
            // setFlags replaces the whole flag set. The else branch clears the strikethrough by
            // setting anti-alias alone, and recycled holders rely on both branches.
            holder.nameView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.badgeView.setVisibility(View.GONE);
            holder.nameView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // A selected row gets a 12dp rounded background with an orange 1dp stroke, a translucent
        // orange fill and orange text. Dp values are converted to pixels for the current screen.
        if (checkedMap.get(String.valueOf(position)) != null && checkedMap.get(String.valueOf(position))) {
            holder.nameView.setBackground(ShapeDrawables.createStrokedRoundRect((int) DensityUtil.dpToPx(context, 12), Color.parseColor("#1FFF8400"), Color.parseColor("#FFFF8400"), (int) DensityUtil.dpToPx(context, 1)));
            holder.nameView.setTextColor(0xffff8400);
        } else {
            // Storing false explicitly creates the key, so later clears reach it.
            checkedMap.put(String.valueOf(position), false);
            holder.nameView.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(context, 12), Color.parseColor("#FFEDEDED"), false, (int) DensityUtil.dpToPx(context, 1)));
            holder.nameView.setTextColor(0xff999999);
        }
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    /**
     * Swaps the list reference and makes no notify call. checkedMap keeps its position keys, so an
     * earlier selection carries over to whichever room now sits at that index.
     */
    public void setRooms(List<HotelBuildingsData.BuildingRoomsBean> rooms) {
        this.rooms = rooms;
    }

    /**
     * Applies the same selection rule as a tap, but makes no listener call and no redraw. An index
     * outside rooms throws IndexOutOfBoundsException.
     */
    public void selectRoom(int position) {
        if (rooms.get(position).getStatus() == 0) {
            return;
        }

        for (String index: checkedMap.keySet()) {
            checkedMap.put(index, false);
        }

        checkedMap.put(String.valueOf(position), true);
    }

    public static class BuildingRoomViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView badgeView;

        public BuildingRoomViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.room_name);
            badgeView = (TextView) itemView.findViewById(R.id.room_status);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
