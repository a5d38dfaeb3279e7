/*
 * Shows a list of stories fetched from the API, with a back button and a help button that opens
 * WebViewActivity. initViews sets the title and finds storyList. initData requests the story list
 * and, once a non-null body arrives, builds a StoryListAdapter from it and attaches it. The
 * callback uses storyList, so the view must already be found when the response is handled.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.base.ui.adapter.StoryListAdapter;

import cn.galsania.sclibrary.view.MyListView;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.StoryData;

import g.b_2;
import g.d_2;
import g.l;

public class StoryActivity extends BaseActivity {

    public MyListView storyList;
    public StoryListAdapter storyAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_story;
    }

    @Override
    public void initData() {

        // The request takes no parameters, so no token or page is sent.
        b_2<StoryData> call = MyApplication.getInstance().getApiService().getStoryList();
        call.a(new d_2<StoryData>() {
            @Override
            public void a(b_2<StoryData> call, l<StoryData> response) {
                // A missing body leaves the list without an adapter.
                if (response.a() == null) {
                    return;
                }
                response.a().getCode();
                storyAdapter = new StoryListAdapter(StoryActivity.this, response.a());
                storyList.setAdapter(storyAdapter);
            }

            @Override
            public void a(b_2<StoryData> call, Throwable t) {

            }
        });
    }

    @Override
    public void bindListeners() {

        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.b.b.r.a_2.a(v);
                finish();
            }
        });

        findViewById(R.id.help_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.b.b.r.a_2.a(v);
                // The page address goes in the "url" extra for WebViewActivity to read.
                Intent intent = new Intent(StoryActivity.this, WebViewActivity.class);
                intent.putExtra("url", "https://app.example/story.php");
                startActivity(intent);
            }
        });
    }

    @Override
    public void initViews() {
        storyList = (MyListView)this.findViewById(R.id.story_listview);
        TextView titleNameView = (TextView)findViewById(R.id.title_name);
        titleNameView.setText("我们的故事");
    }
}
