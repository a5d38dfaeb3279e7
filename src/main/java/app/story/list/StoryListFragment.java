/*
 * Shows one story tab as a lazily loaded page. Each time the page is shown, it requests a list
 * over the network and shows it in a ListView, or shows an empty view with a retry button if the
 * request fails. The page position picks the request: position 0 loads app stories through
 * loadAppStoryList, and any other position loads the general list through loadStoryList. Both
 * callbacks apply the same rules for which of emptyView and listView is visible, and the retry
 * button reissues the request that belongs to the page.
 */
package app.story.list;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.util.LogUtil;

import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.AppStoryData;
import com.selrador.zaome.model.StoryData;

import app.activity.AppConfig;
import app.adapter.AppStoryAdapter;
import app.adapter.StoryAdapter;
import app.tab.LazyFragment;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoryListFragment extends LazyFragment {

	/**
	 * Shown in place of listView when a request fails or returns no body; it holds retryButton.
	 */
	public LinearLayout emptyView;
	public Button retryButton;

	public ListView listView;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_story_list;
	}

	@Override
	public void initViews(View view) {
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.story_list_layout);
		emptyView = view.findViewById(R.id.empty_layout);
		retryButton = view.findViewById(R.id.btn_retry);
		listView = view.findViewById(R.id.list_view);
		// Must run after the view fields are assigned, because bindListeners dereferences
		// retryButton straight away.
		setupViews();
	}

	@Override
	public void onFragmentShow() {
		super.onFragmentShow();
		// the first page shows the app stories, the others the story list
		if (getPosition() == 0){
            loadAppStoryList();
        }else {
            loadStoryList();
        }
		// Logged after the request is only enqueued, so the list may not be filled yet.
		LogUtil.e("onFragmentLoad" + getPosition());
	}

	@Override
	public void onFragmentHide() {
		super.onFragmentHide();
		LogUtil.e("onFragmentLoadStop" + getPosition());

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public final void loadAppStoryList() {


		// Retrofit runs the callback once, either with a response or with the network failure.
		MyApplication.getAppInstance().getApiEngine().getAppStoryList().enqueue(new Callback<AppStoryData>() {
			@Override
			public void onFailure(Call<AppStoryData> call, Throwable t) {
				//加载失败
				StoryListFragment.this.emptyView.setVisibility(View.VISIBLE);
				StoryListFragment.this.listView.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<AppStoryData> call, Response<AppStoryData> response) {

				Gson parser = new Gson();

				// The status code and the body serialized back to JSON go to the shared error
				// handler; Gson writes a null body as "null".
				AppConfig.handleError(response.code(), parser.toJson(response.body()));

				// A missing body (for example, an error status) leaves the list hidden and the
				// retry view up.
				if (response.body() == null) {
					StoryListFragment.this.emptyView.setVisibility(View.VISIBLE);
					StoryListFragment.this.listView.setVisibility(View.GONE);
					return;
				}

				// Only an app-level code of 200 swaps the views; with any other code the adapter
				// is still set but the visibility from earlier calls stays as it is.
				if (response.body().getCode() == 200) {
					StoryListFragment.this.emptyView.setVisibility(View.GONE);
					StoryListFragment.this.listView.setVisibility(View.VISIBLE);
				}
				AppStoryAdapter adapter = new AppStoryAdapter(StoryListFragment.this.getActivity(), response.body());
				StoryListFragment.this.listView.setAdapter(adapter);
			}
		});
	}

	public final void loadStoryList() {


		// Same flow as loadAppStoryList, but for StoryData bound through StoryAdapter.
		MyApplication.getAppInstance().getApiEngine().getStoryList().enqueue(new Callback<StoryData>() {
			@Override
			public void onFailure(Call<StoryData> call, Throwable t) {
				//加载失败
				StoryListFragment.this.emptyView.setVisibility(View.VISIBLE);
				StoryListFragment.this.listView.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<StoryData> call, Response<StoryData> response) {

				Gson parser = new Gson();

				AppConfig.handleError(response.code(), parser.toJson(response.body()));

				if (response.body() == null) {
					StoryListFragment.this.emptyView.setVisibility(View.VISIBLE);
					StoryListFragment.this.listView.setVisibility(View.GONE);
					return;
				}

				// As above, only code 200 reveals the list; the adapter is installed for every
				// non-null body.
				if (response.body().getCode() == 200) {
					StoryListFragment.this.emptyView.setVisibility(View.GONE);
					StoryListFragment.this.listView.setVisibility(View.VISIBLE);
				}
				StoryAdapter adapter = new StoryAdapter(StoryListFragment.this.getActivity(), response.body());
				StoryListFragment.this.listView.setAdapter(adapter);
			}
		});
	}


	public final void setupViews() {
		bindListeners();

	}

	/**
	 * Reads getPosition at click time, so it follows whatever position the adapter assigned.
	 */
	public final void bindListeners() {
		// retry reloads the list that belongs to this page
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getPosition() == 0){
                    loadAppStoryList();
                }else {
                    loadStoryList();
                }
			}
		});
	}
}
