/*
 * Shows strings as tappable tags, with at most one selected at a time. Selection lives in
 * selectedStates, keyed by the position as a string. A tap clears every key, marks the tapped
 * position true, calls the listener with that position and rebinds all rows so their styles follow
 * the map.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;

import app.util.ShapeDrawables;
import app.core2.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {

        public Context context;
        public List<String> items;

        public ItemClickListener listener;

        // HashMap 来保存每个按钮的选中状态，键是位置，值是选中状态
        public HashMap<String, Boolean> selectedStates = new HashMap<>();

        public TagAdapter(Context context, List<String> items,ItemClickListener listener) {
            this.context = context;
            this.listener = listener;
            this.items = items;
        }

        public static class TagViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public TagViewHolder(View itemView) {
                super(itemView);
                label = itemView.findViewById(R.id.tag);
            }
        }

        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tag, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            String content = items.get(position);
            holder.label.setText(content);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 切换选中状态
                    for (String s : selectedStates.keySet()) {
                        selectedStates.put(s,false);
                    }
                    selectedStates.put(String.valueOf(position), true);

                    listener.onItemClick(position);

                    notifyDataSetChanged();
                }
            });


            // A selected row gets a 1 dp outline with 12 dp corners and a tinted fill; any other
            // row gets a plain filled shape and gray text.
            if (selectedStates.get(String.valueOf(position)) != null && selectedStates.get(String.valueOf(position))){
                holder.label.setBackground(ShapeDrawables.createStrokedRoundRect(
                        (int) DensityUtil.dpToPx(context,12),
                        Color.parseColor("#1FFF8400"),
                        Color.parseColor("#FFFF8400"),(int) DensityUtil.dpToPx(context,1)
                ));
                holder.label.setTextColor(0xFFFF8400);
            }else{
                // Recording false here puts the position into the map, so a later tap or select
                // call clears it along with the others.
                selectedStates.put(String.valueOf(position), false);
                holder.label.setBackground(ShapeDrawables.createRoundRect(
                        (int) DensityUtil.dpToPx(context,12),
                        Color.parseColor("#FFEDEDED"),
                        false,
                        (int) DensityUtil.dpToPx(context,1)
                ));
                holder.label.setTextColor(0xFF999999);
            }

        }

        /**
         * Applies the same single-selection update as a tap but neither calls the listener nor
         * refreshes the list, so the caller must notify the adapter for the change to show. For
         * example, after select(2) with three bound tags, the map holds "2" as true and "0" and
         * "1" as false.
         */
        public void select(int position) {
            for (String s : selectedStates.keySet()) {
                selectedStates.put(s,false);
            }
            selectedStates.put(String.valueOf(position), true);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public interface ItemClickListener{
            void onItemClick(int position);
        }

    }
