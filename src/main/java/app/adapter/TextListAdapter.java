/*
 * Shows a list of strings in a RecyclerView and reports the position of a tapped item to an
 * optional listener given at construction.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import com.selrador.zaome.R;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {
    public List<String> items;
    public OnTextItemClickListener itemClickListener;

    public interface OnTextItemClickListener {
        void onItemClick(int position);
    }

    public TextListAdapter(Context context, List<String> items, OnTextItemClickListener listener) {
        this.itemClickListener = listener;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        String item = items.get(position);
        holder.textView.setText(item);

        // The listener receives the position captured at bind time; the listener is checked for
        // null on each tap, so taps do nothing when none was given.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_list, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list that was passed in, so items added to that list appear once
        // the caller notifies the adapter.
        return items.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; each holder keeps the single text
     * view it finds once at creation.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_text);
        }
    }
}
