/*
 * Lays out a list as headers, then the inner adapter's items, then footers, mapping each position
 * by arithmetic on the two view lists and the inner item count. Header and footer views get
 * reserved negative view types that encode their list index, so onCreateViewHolder can find the
 * view again. All other view types and all binds go to the inner adapter, with the header count
 * subtracted from the position. Adding or removing a header or footer refreshes the whole list,
 * because every later position moves.
 */
package app.common.core.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and adds header views before its items and footer views after them. Changes
 * the inner adapter reports are passed on, shifted past the headers.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header n gets type Integer.MIN_VALUE + n and footer n gets Integer.MIN_VALUE / 2 + n, so the
     * inner adapter's view types must stay outside both ranges.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    public final RecyclerView.Adapter innerAdapter;
    public final List<View> headerViews = new ArrayList<>();
    public final List<View> footerViews = new ArrayList<>();

    public WrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Forwarding the inner adapter's changes keeps this adapter's positions in step; with 2
        // headers, an insert at inner position 0 becomes an insert at position 2.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full refresh rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View header) {
        headerViews.remove(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    public void removeFooterView(View footer) {
        footerViews.remove(footer);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public View getFooterView() {
        // Only the first footer is returned, and LoadingFooterHelper looks only at this one.
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    public boolean isHeader(int position) {
        return position < headerViews.size();
    }

    public boolean isFooter(int position) {
        // With 2 headers and 3 items, positions 0-1 are headers, 2-4 are items, and 5 and up are
        // footers.
        return position >= headerViews.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            // The footer index is the position minus the headers minus the items, so position 5 in
            // the example above gives TYPE_FOOTER + 0.
            return TYPE_FOOTER + position - headerViews.size() - innerAdapter.getItemCount();
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public long getItemId(int position) {
        if (isHeader(position) || isFooter(position)) {
            return RecyclerView.NO_ID;
        }
        return innerAdapter.getItemId(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Reverses the type encoding; any type outside both ranges is an inner adapter type.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            view = headerViews.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            view = footerViews.get(viewType - TYPE_FOOTER);
        }
        if (view == null) {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        // A header or footer spans every column of a staggered grid.
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is forced to match the parent; only the view's own height is kept.
        if (view.getLayoutParams() != null) {
            params.height = view.getLayoutParams().height;
        }
        params.setFullSpan(true);
        view.setLayoutParams(params);
        // A view can have only one parent, so it is detached from wherever it was before it is
        // handed to RecyclerView.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are left as they are; nothing is bound into them.
        if (!isHeader(position) && !isFooter(position)) {
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }
}
