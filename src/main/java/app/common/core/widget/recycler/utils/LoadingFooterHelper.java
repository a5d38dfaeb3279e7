/*
 * Drives a LoadingFooter kept as the first footer of a WrapperAdapter: footerOf finds it, setState
 * creates it on first use and changes its state, and getState and showState only read or update
 * one that already exists.
 */
package app.common.core.widget.recycler.utils;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrador.zaome.view.recyclerview.weight.LoadingFooter;

import app.common.core.widget.recycler.WrapperAdapter;

/**
 * The loading footer of a RecyclerView whose adapter is a WrapperAdapter.
 */
public class LoadingFooterHelper {

    /** The footer's state; Normal when there is none. */
    public static LoadingFooter.State getState(RecyclerView recyclerView) {
        LoadingFooter footer = footerOf(recyclerView);
        return footer != null ? footer.getState() : LoadingFooter.State.Normal;
    }

    /**
     * Sets the footer's state, adding the footer at the end of the list if it has none yet. A
     * list with fewer items than one page (pageSize) gets no footer. errorListener is the retry
     * action of the NetWorkError state.
     */
    public static void setState(Activity activity, RecyclerView recyclerView, int pageSize, LoadingFooter.State state, View.OnClickListener errorListener) {
        // A closing screen, or a list without a WrapperAdapter, is left alone.
        if (activity == null || activity.isFinishing() || !(recyclerView.getAdapter() instanceof WrapperAdapter)) {
            return;
        }
        WrapperAdapter adapter = (WrapperAdapter) recyclerView.getAdapter();
        // Only the inner items are counted, not the headers: with pageSize 10 and 7 items nothing
        // happens, and even an existing footer keeps its old state.
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footer = footerOf(recyclerView);
        if (footer == null) {
            footer = new LoadingFooter(activity);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        // Clicks retry only in the error state; every other state clears the listener, so an old
        // retry action can't fire.
        footer.setOnClickListener(state == LoadingFooter.State.NetWorkError ? errorListener : null);
        // Scrolls to the last position, which is the footer, so the new state is in view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** Sets the state of the footer already there. */
    public static void showState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = footerOf(recyclerView);
        if (footer != null) {
            footer.setState(state);
        }
    }

    public static LoadingFooter footerOf(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Returns null unless the first footer is a LoadingFooter.
        if (adapter instanceof WrapperAdapter && ((WrapperAdapter) adapter).getFooterView() instanceof LoadingFooter) {
            return (LoadingFooter) ((WrapperAdapter) adapter).getFooterView();
        }
        return null;
    }
}
