/*
 * Shows a list of strings as small rounded labels, in one of two colour schemes chosen by the
 * style value given to the constructor.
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

import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {

    public Context context;
    public List<String> items;
    /**
     * The default of 1 is always replaced by the constructor's argument. A value of 1 gives the
     * highlighted scheme, and any other value gives the gray one.
     */
    public int style = 1;

    public LabelAdapter(Context context, List<String> items,int style) {
        this.context = context;
        this.items = items;
        this.style = style;
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            // The label is looked up once per holder and reused on every bind.
            label = itemView.findViewById(R.id.label);
        }
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        String content = items.get(position);
        holder.label.setText(content);
        // Both branches pass the same 4 dp corner radius and the same other shape arguments; only
        // the fill colour and the text colour differ. The gray branch takes its text colour from a
        // colour resource, while style 1 uses a fixed ARGB value.
        if (style == 1){
            holder.label.setBackground(ShapeDrawables.createRoundRect(
                    (int) DensityUtil.dpToPx(context,4),
                    Color.parseColor("#1FFF5C3B"),
                    true,10
            ));
            holder.label.setTextColor(0xFFFE5E3F);
        }else{
            holder.label.setBackground(ShapeDrawables.createRoundRect(
                    (int) DensityUtil.dpToPx(context,4),
                    Color.parseColor("#1FA1A1A1"),
                    true,10
            ));
            holder.label.setTextColor(context.getResources().getColor(R.color.tv_color_gray22));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
