/*
 * Shows cancellation reasons as single-choice radio rows and reports each pick to a listener.
 * checkedStates maps a row position, written as a decimal string, to whether that row is checked,
 * and the constructor pre-checks position 0. A tap on a row or on its radio button clears every
 * stored flag, marks the tapped position, calls the listener, then asks the list to redraw so
 * getView reads the map again and sets each radio. setOnItemClickListener has to be called before
 * the first tap, because the tap handlers call the listener directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CancelOrderReasonsData;

import java.util.HashMap;
import java.util.List;

public class CancelReasonAdapter extends BaseAdapter{
    public List<CancelOrderReasonsData> reasons;
    public Context context;
    public OnReasonClickListener clickListener;
    /**
     * Keys are String.valueOf(position), so "0" stands for the first row; a key that is missing
     * reads as unchecked.
     */
    public HashMap<String, Boolean> checkedStates = new HashMap<>();

    public CancelReasonAdapter(Context context, List<CancelOrderReasonsData> reasons) {
        this.context = context;
        this.reasons = reasons;
        checkedStates.put(String.valueOf(0), true);
    }

    public interface OnReasonClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReasonViewHolder holder;
        if (convertView == null) {
            holder = new ReasonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cancel_reason, parent, false);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.reason_radio);
            holder.titleView = (TextView) convertView.findViewById(R.id.reason_title);
            convertView.setTag(holder);
        } else {
            holder = (ReasonViewHolder) convertView.getTag();
        }

        holder.titleView.setText(reasons.get(position).getTitle());

        // Handlers are attached again on every bind because a recycled row view may now show a
        // different position; for example, tapping row 2 while the map is {"0": true, "1": false}
        // leaves {"0": false, "1": false, "2": true}.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                // 将选中的item的Boolean值设置为true
                checkedStates.put(String.valueOf(position), true);

                clickListener.onItemClick(position);
                notifyDataSetChanged();
            }
        });

        // The radio button gets the same handler as the row, so a tap on the button itself takes
        // the same path as a tap anywhere else on the row.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String key : checkedStates.keySet()) {
                    checkedStates.put(key, false);
                }
                // 将选中的item的Boolean值设置为true
                checkedStates.put(String.valueOf(position), true);

                clickListener.onItemClick(position);
                notifyDataSetChanged();
            }
        });

        // A position never stored counts as unchecked and is then written as false, so later taps
        // clear it along with the rest.
        if (checkedStates.get(String.valueOf(position))==null?false:checkedStates.get(String.valueOf(position))) {
            holder.radioButton.setChecked(true);
        } else {
            checkedStates.put(String.valueOf(position), false);
            holder.radioButton.setChecked(false);
        }


        return convertView;
    }

    public class ReasonViewHolder {
        public RadioButton radioButton;
        public TextView titleView;
    }

    /**
     * 设置ListView中的单击事件回调
     */
    public void setOnItemClickListener(OnReasonClickListener clickListener){
        this.clickListener = clickListener;//将设置的点击事件传递给this
    }
}
