/*
 * Shows the rating a user left for one order, plus any reply, in read-only form. initData reads
 * the order number from the intent and starts loadComment. loadComment requests the comment from
 * the API and, when the result code is 200, fills in the points, description, reply, option tags
 * and category rows. Any other code, an error or a null result closes the screen. Both lists get
 * layout managers with vertical scrolling turned off, so their rows never scroll on their own.
 */
package com.selrador.zaome.UI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dravofen.rxjava.result.BaseResult;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.ServiceComment.OptionsBean;
import com.selrador.zaome.model.ServiceComment.ServiceCommentData;

import com.gyf.immersionbar.ImmersionBar;
import app.adapter.CommentCategoryAdapter;
import app.adapter.ServiceOptionAdapter;
import app.activity.AppConfig;

import app.net.rx.RxHelper;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.util.DatePattern;

import java.util.Date;

public class ServiceRatingResultActivity extends BaseActivity {

    public RecyclerView categoriesList;
    public View optionsDivider;
    public LinearLayout replyLayout;
    public RecyclerView optionsList;
    public TextView pointsText;
    public TextView contentText;
    public TextView replyText;
    public TextView replyTimeText;
    public String orderNo;
    public ServiceCommentData commentData;


    @Override
    public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.white);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("ServiceRatingResultActivity");
        statusBar.init();
        // This must be read before loadComment, because the request is built from orderNo at the
        // moment that method is called.
        orderNo = getIntent().getStringExtra("order_no");
        loadComment();

    }

    @Override
    public void initListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.title);
        title.setText("我的评价");
        findViewById(R.id.titleBar).setBackgroundColor(getResources().getColor(R.color.white));
        optionsDivider = findViewById(R.id.options_divider);
        categoriesList = findViewById(R.id.categories_list);
        replyLayout = findViewById(R.id.replyLayout);
        optionsList = findViewById(R.id.options_list);
        pointsText = findViewById(R.id.points);
        contentText = findViewById(R.id.content);
        replyText = findViewById(R.id.reply);
        replyTimeText = findViewById(R.id.reply_time);

        // Lays option tags out in rows that wrap onto new lines. Vertical scrolling is switched
        // off so this list does not scroll by itself.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        optionsList.setLayoutManager(flexboxLayoutManager);

        // Category rows stack vertically, again with their own scrolling turned off.
        final LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;

            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoriesList.setLayoutManager(linearLayoutManager);

    }


    public void loadComment() {
        // The observer and the getOrderComment call for the current orderNo are passed together to
        // RxHelper.subscribeWithBody. It reports the outcome through the ResultCallback methods
        // below.
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult<ServiceCommentData>>(new ResultCallback<BaseResult<ServiceCommentData>>() {
            @Override
            public void onSuccess(BaseResult<ServiceCommentData> result) {
                if (result.getCode() == 200) {
                    commentData = result.getData();

                    pointsText.setText(commentData.getPoints()+"M豆");

                    contentText.setText("我的描述："+commentData.getContent());

                    // A reply exists only when its add_time is nonzero. Otherwise the reply block
                    // is hidden.
                    if(commentData.getReplay().getAdd_time()!=0){
                        replyLayout.setVisibility(View.VISIBLE);
                        replyText.setText("早么回复："+commentData.getReplay().getContent());
                        // add_time is in seconds, so it is multiplied by 1000 to get the
                        // milliseconds Date expects. For example, 1,600,000,000 becomes
                        // 1,600,000,000,000 ms. The result is formatted to the minute and given a
                        // fixed suffix.
                        String expiredDate= DatePattern.MINUTE_PATTERN.format(new Date(new Long(commentData.getReplay().getAdd_time()).longValue()*1000))+"过期";
                        replyTimeText.setText(expiredDate);
                    }else {
                        replyLayout.setVisibility(View.GONE);
                    }

                    // Every returned option is set to status 1 in place, so the adapter receives
                    // them all in one uniform state whatever the server sent.
                    for(int i=0;i<commentData.getOptions().size();i++){
                        commentData.getOptions().get(i).setStatus(1);
                    }

                    // With no options, both the tag list and its divider are hidden rather than
                    // left as an empty gap.
                    if (commentData.getOptions().size() > 0) {

                        optionsList.setVisibility(View.VISIBLE);
                        optionsDivider.setVisibility(View.VISIBLE);

                        ServiceOptionAdapter optionAdapter = new ServiceOptionAdapter(ServiceRatingResultActivity.this, commentData.getOptions());
                        // Selection mode 0 is set before the adapter is attached to the list.
                        optionAdapter.setSelectionMode(0);
                        optionsList.setAdapter(optionAdapter);
                    }else {
                        optionsList.setVisibility(View.GONE);
                        optionsDivider.setVisibility(View.GONE);
                    }

                    // The category list is filled whether or not any options exist.
                    CommentCategoryAdapter commentCategoryAdapter = new CommentCategoryAdapter(ServiceRatingResultActivity.this, commentData.getCategories());
                    categoriesList.setAdapter(commentCategoryAdapter);

                } else {
                    // A result code other than 200 closes the screen without showing anything.
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            // A null result is handled the same way as an error and closes the screen.
            @Override
            public void onResultNull() {
                finish();
            }
        }, this, false, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getOrderComment(orderNo));

    }




    @Override
    public int getLayoutResId() {
        return R.layout.activity_service_rating_result;
    }
}
