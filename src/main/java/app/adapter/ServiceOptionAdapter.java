/*
 * Shows service options as tappable labels in a RecyclerView and toggles each option's status in
 * place on its OptionsBean. A status above 0 draws the highlighted stroked background and text
 * color, while 0 or below draws the plain gray background. Taps are accepted only while
 * selectionMode is 1, and setSelectionMode can change that to make the list read-only.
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
import com.selrador.zaome.model.ServiceComment.OptionsBean;

import java.util.ArrayList;
import java.util.List;

import app.core2.DensityUtil;
import app.util.ShapeDrawables;

public class ServiceOptionAdapter extends RecyclerView.Adapter<ServiceOptionAdapter.OptionViewHolder> {
    public List<OptionsBean> options = new ArrayList<>();
    public Context context;
    /**
     * With 1, taps toggle options; with any other value, the tap handler returns without changing
     * anything.
     */
    public int selectionMode = 1;

    public ServiceOptionAdapter(Context context, List<OptionsBean> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        final OptionsBean option = options.get(position);
        holder.labelView.setText(option.getTitle());
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMode != 1) {
                    return;
                }

                // A negative status becomes 1 and anything else becomes -1. An option starting at
                // 0 therefore looks unselected, turns -1 on the first tap (still unselected) and
                // turns 1 on the second.
                if (option.getStatus()<0) {
                    option.setStatus(1);
                } else {
                    option.setStatus(-1);
                }
                // Only this row is bound again, which redraws its background and text color from
                // the new status.
                notifyItemChanged(position);
            }
        });

        // The corner radius and stroke width are converted from 4 dp and 1 dp to pixels for the
        // current screen density.
        if (option.getStatus()>0) {
            holder.labelView.setBackground(ShapeDrawables.createStrokedRoundRect(
                    (int)DensityUtil.dpToPx(context,4.0F),
                    Color.parseColor("#14FC6400"),
                    Color.parseColor("#FFF96401"),
                    (int)DensityUtil.dpToPx(context,1.0F)));
            holder.labelView.setTextColor(Color.parseColor("#FFFE5E3F"));
        } else {
            holder.labelView.setBackground(ShapeDrawables.createRoundRect(
                    (int)DensityUtil.dpToPx(context,4.0F),
                    Color.parseColor("#FFEDEDED"),
                    false,
                    (int)DensityUtil.dpToPx(context,1.0F)));
            holder.labelView.setTextColor(
                    context.getResources().getColor(R.color.option_text_normal));
        }
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_option, parent, false);
        return new OptionViewHolder(view);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder{
        public TextView labelView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.option_label);
        }
    }
}
