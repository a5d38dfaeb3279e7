/*
 * Shows check records as list rows, each with its date text and one of two fixed result labels.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrador.zaome.R;
import com.selrador.zaome.model.CheckRecordsBean;

import java.util.List;

public class CheckRecordAdapter extends BaseAdapter {
    public Context context;
    public List<CheckRecordsBean> records;

    public CheckRecordAdapter(Context context, List<CheckRecordsBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list may hand back a row view to reuse; the holder stored in its tag keeps both text
        // views, so findViewById runs only once per inflated row.
        CheckRecordViewHolder holder;
        if (convertView == null) {
            holder = new CheckRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_record, parent, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.label_text);
            holder.resultView = (TextView) convertView.findViewById(R.id.check_result_text);
            convertView.setTag(holder);
        } else {
            holder = (CheckRecordViewHolder) convertView.getTag();
        }

        holder.dateView.setText(records.get(position).getDate());
        // A result of exactly 1 shows the first label, and every other value, including 0 or
        // negative codes, shows the second; both branches set the text, so a reused row never
        // keeps a stale label.
        if (records.get(position).getResult()==1) {
            holder.resultView.setText("合格");
        } else {
            holder.resultView.setText("不合格");
        }

        return convertView;
    }

    public class CheckRecordViewHolder {
        public TextView dateView;
        public TextView resultView;
    }
}
