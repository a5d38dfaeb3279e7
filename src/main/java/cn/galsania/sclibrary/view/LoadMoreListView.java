/*
 * Adds a footer row to a ListView and asks an OnLoadMoreListener for more data when scrolling
 * stops at the end. onScroll records whether the last rows are visible, onScrollStateChanged fires
 * the load once the list goes idle there, and isLoading blocks further loads until
 * setLoadCompleted. The footer's text and progress bar are set by the caller.
 */
package cn.galsania.sclibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galsania.sclibrary.R;

/**
 * 自动显示加载更多按钮
 */

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	
	public OnLoadMoreListener mOnLoadMoreListener;
	
	/**
	 * Starts false so the first idle stop at the bottom loads; onScrollStateChanged sets it true
	 * and only setLoadCompleted clears it.
	 */
	public Boolean isLoading = false; // 是否正在加载
	
	/**
	 * null until onScroll runs with a listener set; onScrollStateChanged treats null as not at the
	 * bottom.
	 */
	public Boolean isAtBottom; // 是否在底部
	
	public RelativeLayout footerView;
	
	public ProgressBar progressBar;
	
	public TextView footerText;
	
	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter();
	}
	
	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter();
	}
	
	public LoadMoreListView(Context context) {
		super(context);
		initFooter();
	}
	
	public final void initFooter() {
		footerView = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.footview, null, false);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.progress_bar);
		footerText = (TextView) footerView.findViewById(R.id.text);
		this.removeFooterView(footerView);
		setFooterDividersEnabled(false);
		this.addFooterView(footerView);
		// Calls the superclass setter so this view itself receives the scroll callbacks.
		super.setOnScrollListener(this);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	public final void triggerLoadMore() {
		// From onScrollStateChanged this runs only after onScroll has seen a listener.
		if (isLoading != null)
			mOnLoadMoreListener.onLoadMore();
	}
	
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
	
	/**
	 * Both text setters also show the progress bar; neither hides it.
	 */
	public void setLoadMoreViewText(String content) {
		footerText.setText(content);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	public void setLoadMoreViewText(int stringId) {
		footerText.setText(stringId);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.mOnLoadMoreListener = listener;
	}

	/**
	 * Ends the running load, so the next stop at the bottom loads more again.
	 */
	public void setLoadCompleted() {
		isLoading = false;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mOnLoadMoreListener != null) {
			// The count includes the footer. With 20 items, first 12 and 7 visible give 19 ≥ 19,
			// so it counts as the bottom. An empty list never does.
			isAtBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1
					&& totalItemCount > 0 ? true : false;
		}
	}
	
	/**
	 * Loads only on the change to idle, so a fling past the end triggers once when it stops, not
	 * on every scroll frame.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// isAtBottom 只在设置了监听后才会被赋值
		if (isLoading == false && scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& isAtBottom != null && isAtBottom) {
			// Set before the callback, so further loads wait until setLoadCompleted.
			isLoading = true;
			triggerLoadMore();
		}
	}
}
