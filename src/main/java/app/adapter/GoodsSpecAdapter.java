/*
 * Shows the options of one goods specification as labels. Each option's selection lives in its own
 * select_state, so callers read the choice from the same option objects. The spec type picks the
 * click rules. With type 1, one option is selected at a time. With any other type, non-default
 * options toggle freely and a default option stands in when nothing else is chosen. Every click
 * updates the states, calls the listener and rebinds all labels; selected labels take the orange
 * style.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.OnItemClickSpecListener;
import com.selrador.zaome.model.goods.GoodsSpecCategoriesData;
import com.selrador.zaome.model.goods.GoodsSpecCategoriesOptionsData;

import java.util.List;

/**
 * 规格选择器
 */
public class GoodsSpecAdapter extends RecyclerView.Adapter<GoodsSpecAdapter.SpecHolder> {

    public List<GoodsSpecCategoriesOptionsData> options;
    public Context context;
    public OnItemClickSpecListener listener;
    /**
     * True for every spec type other than 1; clicks then follow the multi-select rules in
     * onBindViewHolder.
     */
    public boolean singleChoice = false;

    public GoodsSpecAdapter(Context context, GoodsSpecCategoriesData spec, OnItemClickSpecListener listener) {
        this.context = context;
        this.listener = listener;

        // Select states set here and on clicks are written to the option objects returned by
        // spec.getOptions().
        this.options = spec.getOptions();
        this.singleChoice = spec.getType() == 1 ? false : true;
        // 默认选项选中
        for (int i = 0; i < options.size(); i++)
            if (options.get(i).getIs_default() == 1)
                options.get(i).setSelect_state(true);
    }

    @NonNull
    @Override
    public SpecHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spec_label_layout, parent, false);
        SpecHolder holder = new SpecHolder(view);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull SpecHolder holder, @SuppressLint("RecyclerView") int position) {
        GoodsSpecCategoriesOptionsData option = options.get(position);
        holder.label.setText(option.getName());
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example with options A (default), B and C. Tapping B clears A and selects B.
                // Tapping C gives B and C. Tapping B and then C empties the selection, so A is
                // selected again.
                if (singleChoice) {
                    // 多选的情况下
                    if (option.getIs_default() == 1) {
                        for (int j = 0; j < options.size(); j++) {
                            options.get(j).setSelect_state(false);
                        }
                        options.get(position).setSelect_state(true);
                    } else {
                        // A non-default tap first drops any default selection, then toggles the
                        // tapped option.
                        for (int j = 0; j < options.size(); j++) {
                            if (options.get(j).getIs_default() == 1)
                                options.get(j).setSelect_state(false);
                        }
                        if (option.isSelect_state())
                            options.get(position).setSelect_state(false);
                        else
                            options.get(position).setSelect_state(true);
                        // Scans for any selected option. If j reaches the end, none is left, so
                        // every default option is selected again. A spec with a default therefore
                        // never shows an empty selection in this mode.
                        int j = 0;
                        for (; j < options.size(); j++) {
                            if (options.get(j).isSelect_state())
                                break;
                        }
                        if (j >= options.size()) {
                            for (j = 0; j < options.size(); j++) {
                                if (options.get(j).getIs_default() == 1) {
                                    options.get(j).setSelect_state(true);
                                }
                            }
                        }
                    }
                } else {

                    // Clears all options and then selects the tapped one, so exactly one stays
                    // selected.
                    for (int m = 0; m < options.size(); m++) {
                        options.get(m).setSelect_state(false);
                    }
                    options.get(position).setSelect_state(true);
                }

                // The listener runs after the states change, so it sees the new selection.
                // notifyDataSetChanged then redraws every label's style.
                listener.onItemClick();
                notifyDataSetChanged();
            }
        });

        if (option.isSelect_state()) {
            holder.label.setBackgroundResource(R.drawable.spec_label_enabled_layout);
            holder.label.setTextColor(0xffff9c32);
        } else {
            holder.label.setBackgroundResource(R.drawable.spec_label_disabled_layout);
            holder.label.setTextColor(context.getResources().getColor(R.color.text_color_common));
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class SpecHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public SpecHolder(@NonNull View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.label);
        }
    }

}
