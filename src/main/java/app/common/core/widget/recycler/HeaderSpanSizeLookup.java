/*
 * Tells a GridLayoutManager how wide each WrapperAdapter position is; spanCount must equal the
 * grid's own span count.
 */
package app.common.core.widget.recycler;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives the headers and footers of a WrapperAdapter a whole row, and every item one column.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final WrapperAdapter adapter;
    public final int spanCount;

    public HeaderSpanSizeLookup(WrapperAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // With 3 columns, 1 header and 4 items, position 0 spans 3 columns and positions 1 to 4
        // span 1 each.
        return adapter.isHeader(position) || adapter.isFooter(position) ? spanCount : 1;
    }
}
