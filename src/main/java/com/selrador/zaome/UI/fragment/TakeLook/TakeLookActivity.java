/*
 * Shows one of two story lists in a single ListView and switches between them with two tab labels
 * and a showAppStory flag. initData starts by loading the app story list. Each tab tap starts that
 * list's request, restyles the labels and sets the flag. Both response callbacks read the flag
 * when they run and drop a result meant for the other list. A failure shows the empty layout, and
 * its retry button reloads whichever list the flag points to.
 */
package com.selrador.zaome.UI.fragment.TakeLook;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.AppStoryData;
import com.selrador.zaome.model.StoryData;

import app.activity.AppConfig;
import app.adapter.AppStoryAdapter;
import app.adapter.StoryAdapter;
import d.e.a.e_2;

import j.d_2;
import j.f_2;
import j.t;

public class TakeLookActivity extends BaseActivity implements View.OnClickListener {
    public TextView storyTab;
    public TextView appStoryTab;
    public ImageView appStoryIndicator;
    public ImageView storyIndicator;
    public ListView listView;
    /**
     * True while the app story tab is selected. The response callbacks use it to decide which list
     * may fill listView, and the retry button uses it to pick which list to reload.
     */
    public boolean showAppStory = true;
    public LinearLayout emptyLayout;
    public Button retryButton;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_take_look;
    }

    @Override
    public void initData() {
        e_2 statusBarHelper = e_2.M(this);
        statusBarHelper.t(R.color.white);
        statusBarHelper.F(true);
        statusBarHelper.e("MainAndColor");
        statusBarHelper.j();
        loadAppStories();
    }

    @Override
    public void initListener() {
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        storyTab.setOnClickListener(this);
        appStoryTab.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        storyTab = findViewById(R.id.story_tab);
        appStoryTab = findViewById(R.id.app_story_tab);
        appStoryIndicator = findViewById(R.id.app_story_indicator);
        storyIndicator = findViewById(R.id.story_indicator);
        listView = findViewById(R.id.listView);
        emptyLayout = findViewById(R.id.empty_layout);
        retryButton = findViewById(R.id.retry_button);
        TextView titleView = (TextView) findViewById(R.id.titleView);
        LinearLayout titleBarLayout = findViewById(R.id.titleBarLayout);
        titleBarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        titleView.setText("\u4056\u4e00\u773c");
    }

    /**
     * A failed call, or a response with no body, shows the empty layout with its retry button and
     * hides the list. A response for the list that is still selected replaces the list adapter.
     * Only code 200 hides the empty layout, and any other code leaves visibility as it was.
     */
    public final void loadAppStories() {
        MyApplication.getInstance().getApiEngine().getAppStoryList()
                .c(new f_2<AppStoryData>() {
                    @Override
                    public void onFailure(d_2<AppStoryData> call, Throwable throwable) {
                        // This does not check showAppStory, so a failure of this request shows the
                        // empty layout whichever tab is selected.
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(d_2<AppStoryData> call, t<AppStoryData> response) {
                        d.d.b.e_2 parser = new d.d.b.e_2();
                        // This runs before the flag check, so every response reaches
                        // AppConfig.handleError, including one that is then dropped.
                        AppConfig.handleError(response.b(), parser.r(response.a()));
                        // The result is dropped if the story tab has been selected since this
                        // request began.
                        if (!showAppStory) {
                            return;
                        }
                        if (response.a() == null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            return;
                        }
                        if (response.a().getCode() == 200) {
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        // The adapter is built whatever the code, so a result with a code other
                        // than 200 still replaces the list contents.
                        AppStoryAdapter adapter = new AppStoryAdapter(TakeLookActivity.this, response.a());
                        listView.setAdapter(adapter);
                    }
                });
    }

    /**
     * This works like loadAppStories with the flag test reversed: a result is kept only while the
     * story tab is selected.
     */
    public final void loadStories() {
        MyApplication.getInstance().getApiEngine().getStoryList()
                .c(new f_2<StoryData>() {
                    @Override
                    public void onFailure(d_2<StoryData> call, Throwable throwable) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(d_2<StoryData> call, t<StoryData> response) {
                        d.d.b.e_2 parser = new d.d.b.e_2();
                        AppConfig.handleError(response.b(), parser.r(response.a()));
                        // The result is dropped when the app story tab has been selected again
                        // before this response arrived.
                        if (showAppStory) {
                            return;
                        }
                        if (response.a() == null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            return;
                        }
                        if (response.a().getCode() == 200) {
                            emptyLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        // As with the app story list, any code that has a response.a() value
                        // replaces the adapter.
                        StoryAdapter adapter = new StoryAdapter(TakeLookActivity.this, response.a());
                        listView.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_story_tab:
                // The load starts before showAppStory changes, and the callbacks read the flag
                // only when they run. For example, if the story tab is tapped and then the app
                // story tab is tapped before the story reply arrives, the flag is true again and
                // the story reply returns early. Only the app story list is then shown.
                loadAppStories();
                appStoryTab.setTextSize(18.0f);
                storyTab.setTextSize(14.0f);
                appStoryIndicator.setVisibility(View.VISIBLE);
                storyIndicator.setVisibility(View.GONE);
                appStoryTab.setTextColor(getResources().getColor(R.color.tab_selected));
                storyTab.setTextColor(getResources().getColor(R.color.tab_unselected));
                showAppStory = true;
                break;
            case R.id.story_tab:
                loadStories();
                appStoryTab.setTextSize(14.0f);
                storyTab.setTextSize(18.0f);
                storyIndicator.setVisibility(View.VISIBLE);
                appStoryIndicator.setVisibility(View.GONE);
                appStoryTab.setTextColor(getResources().getColor(R.color.tab_unselected));
                storyTab.setTextColor(getResources().getColor(R.color.tab_selected));
                showAppStory = false;
                break;
            case R.id.retry_button:
                // Reload whichever list is currently shown
                if (showAppStory) {
                    loadAppStories();
                } else {
                    loadStories();
                }
                break;
        }
    }
}
