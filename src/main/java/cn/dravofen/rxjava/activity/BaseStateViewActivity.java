/*
 * Shows a portrait-locked screen whose frame holds four stacked state views (loading, error,
 * empty, content), all hidden at start. onCreate sets the base layout and then calls
 * initStateViews. That method inflates the three fixed layouts and gets the content view from the
 * subclass through createContentView.
 */
package cn.dravofen.rxjava.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.dravofen.rxjava.R;

public abstract class BaseStateViewActivity extends BaseActivity {

	public View loadingView, errorView, emptyView, contentView;
	public FrameLayout container;

	// Declares no callbacks.
	public interface OnStateChangeListener {

	}

	/**
	 * Called from inside onCreate, so fields a subclass sets after its own super.onCreate call are
	 * not yet assigned here.
	 */
	public abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

	// The given listener is not stored.
	public void setOnStateChangeListener(OnStateChangeListener listener) {
	}

	public final void initStateViews() {
		container = findViewById(R.id.fl_container);

		LayoutInflater inflater = LayoutInflater.from(this);
		// attachToRoot is false so each view can be hidden before addView; in a FrameLayout later
		// children draw over earlier ones, so the content view sits on top.
		loadingView = inflater.inflate(R.layout.layout_net_loading, container, false);
		errorView = inflater.inflate(R.layout.layout_net_error, container, false);
		emptyView = inflater.inflate(R.layout.layout_data_empty, container, false);
		contentView = createContentView(inflater, container);

		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);

		container.addView(loadingView);
		container.addView(errorView);
		container.addView(emptyView);
		container.addView(contentView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//强制只能竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		// Must come before initStateViews, whose findViewById looks for fl_container in this
		// layout.
		setContentView(R.layout.activity_base_state_view);
		initStateViews();
	}


}
