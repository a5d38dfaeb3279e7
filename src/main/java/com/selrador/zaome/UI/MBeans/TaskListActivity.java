/*
 * Shows a points-and-tasks screen with an animated points counter, up to three cards of
 * uncollected task points, and a grouped list of tasks. onResume fetches the points total and the
 * pending point entries when the stored login flag is set, and fetches the task list in every
 * case. Each request goes through RxHelper with a Retrofit ApiEngine service and acts only on
 * result code 200. Tapping a card plays a fly-to-counter animation and sends a collect request
 * whose success reloads the total; leftover pending entries wait in userTaskPoints and refill
 * emptied cards. Nested adapters render each task group and its tasks, whose action buttons claim
 * tasks or open their targets.
 */
package com.selrador.zaome.UI.MBeans;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DatePattern;
import app.util.ShapeDrawables;
import app.util.LogUtil;

import cn.galsania.sclibrary.view.CountNumberView;
import cn.galsania.sclibrary.view.MyListView;
import cn.galsania.sclibrary.view.MyScrollView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.LogInGyActivity;
import com.selrador.zaome.UI.WebViewActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.TaskListData;
import com.selrador.zaome.model.UserPointsDetailData;
import com.selrador.zaome.model.UserTaskPointsData;

import com.gyf.immersionbar.ImmersionBar;
import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.PushNavigator;
import app.core2.DensityUtil;
import app.core2.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TaskListActivity extends BaseActivity implements OnClickListener {

    public ImageView titleIcon;
    public TextView titleText, ruleLink;
    public LinearLayout titleBar;
    public MyScrollView scrollView;
    public View myMBeansEntry;
    public ImageView collectHintIcon;
    public TextView collectAllButton;
    public CountNumberView pointsCounter;
    public LinearLayout backButton;
    public MyListView taskListView;
    /**
     * slotLayouts, slotPointsViews, slotNameViews and slotExpiryViews are parallel arrays of
     * length three filled in initView; index i always refers to the same on-screen card, and
     * slotTaskIds[i] holds the id of the entry currently shown on it.
     */
    public LinearLayout[] slotLayouts;
    public TextView[] slotPointsViews;
    public TextView[] slotNameViews;
    public TextView[] slotExpiryViews;
    /**
     * A value of 0 marks a card as empty; playSlotExit checks all three for 0 to decide when to
     * hide the collect-all controls.
     */
    public int[] slotTaskIds = {0, 0, 0};
    /**
     * Replaced wholesale by loadTaskList on each successful response rather than updated in place.
     */
    public List<TaskListData> taskList = new ArrayList<>();
    public TaskGroupAdapter groupAdapter;
    /**
     * After loadUserTaskPoints it holds only the entries beyond the first three, acting as a queue
     * whose head refills a card when that card's exit animation ends.
     */
    public List<UserTaskPointsData> userTaskPoints = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initData() {
        // Configures the status bar colour and dark icons on the builder; nothing is applied until
        // init() is called last.
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.title_bar_color);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("TaskListActivity");
        statusBar.init();

        // Dereferences views bound in initView, so initView must have run before this method.
        collectAllButton.setBackground(ShapeDrawables.createRoundRect(
                (int) DensityUtil.dpToPx(this, 2),
                Color.parseColor("#FFFF8400"),
                true, 1));

        // Fades the title bar in over the first 15 px of scroll: at y = 10 the background alpha is
        // 10 of 255, nearly transparent, and once y passes 15 it jumps to fully opaque while the
        // title text colour and back icon switch to the opaque-bar variants.
        scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Logs every scroll event at error level with the current and previous offsets and
                // the view height.
                LogUtil.e(x + "--" + y + "---" + oldx + "----" + oldy + "---" + scrollView.getHeight());
                if (y <= 15) {
                    titleBar.getBackground().setAlpha(y);
                    titleText.setTextColor(getResources().getColor(R.color.color_111));
                    titleIcon.setImageResource(R.drawable.white_left);
                } else {
                    titleBar.getBackground().setAlpha(255);
                    titleText.setTextColor(getResources().getColor(R.color.r_white));
                    titleIcon.setImageResource(R.drawable.black_left_ico);

                }
            }
        });
    }

    @Override
    public void initListener() {

        // Each card, the collect-all button and the entry row share the activity's onClick, which
        // dispatches on view id; the back button and rule link use their own listeners.
        for (LinearLayout slot : slotLayouts) {
            slot.setOnClickListener(this);
        }
        collectAllButton.setOnClickListener(this);
        myMBeansEntry.setOnClickListener(this);

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ruleLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the configured task-rule page in the in-app web view, passing its address
                // under the "url" extra.
                Intent intent = new Intent(TaskListActivity.this, WebViewActivity.class);
                intent.putExtra("url", AppConfig.taskUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        // Records an analytics event every time the screen's views are set up.
        AnalyticsUtil.trackEvent("clickActivityCenter");

        // The three cards and their text views are gathered into arrays so code can address a card
        // by index 0 to 2 rather than by id.
        slotLayouts = new LinearLayout[]{
                (LinearLayout) findViewById(R.id.slot_1),
                (LinearLayout) findViewById(R.id.slot_2),
                (LinearLayout) findViewById(R.id.slot_3)
        };
        slotPointsViews = new TextView[]{
                (TextView) findViewById(R.id.task_slot_1_points),
                (TextView) findViewById(R.id.task_slot_2_points),
                (TextView) findViewById(R.id.task_slot_3_points)
        };
        slotNameViews = new TextView[]{
                (TextView) findViewById(R.id.task_slot_1_name),
                (TextView) findViewById(R.id.task_slot_2_name),
                (TextView) findViewById(R.id.task_slot_3_name)
        };
        slotExpiryViews = new TextView[]{
                (TextView) findViewById(R.id.task_slot_1_expiry),
                (TextView) findViewById(R.id.task_slot_2_expiry),
                (TextView) findViewById(R.id.task_slot_3_expiry)
        };

        titleIcon = (ImageView) findViewById(R.id.title_iamge);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleBar = (LinearLayout) findViewById(R.id.ll_title);
        scrollView = (MyScrollView) findViewById(R.id.s_watch);
        myMBeansEntry = findViewById(R.id.ll_my_mbeans_entry);

        collectHintIcon = (ImageView) findViewById(R.id.iv_collect_hint);
        collectAllButton = (TextView) findViewById(R.id.tv_collect_all1);
        pointsCounter = (CountNumberView) findViewById(R.id.task_slot_points_counter);

        backButton = (LinearLayout) findViewById(R.id.iv_back);
        ruleLink = (TextView) findViewById(R.id.tv_skillkey);
        taskListView = (MyListView) findViewById(R.id.lv_watch);

        // The title bar starts fully transparent; the scroll listener in initData raises its alpha
        // as the content scrolls.
        titleBar.setBackgroundResource(R.color.yellow_line);
        titleBar.getBackground().setAlpha(0);

    }

    /**
     * Hides the hint and collect-all button before the request goes out, so they stay hidden
     * whatever the outcome; on code 200 it reloads the total so the counter animates to the new
     * value. Any other code, a null result or an error is ignored.
     */
    public final void collectAllPoints() {
        AnalyticsUtil.trackEvent("clickCollectAllTaskPoint");
        collectHintIcon.setVisibility(View.GONE);
        collectAllButton.setVisibility(View.GONE);

        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                switch (result.getCode()) {
                    case 200:
                        loadPointsDetail();
                        break;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        }, this, true, "ssss"), RetrofitClient
                .createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .CollectAllUserTaskPoints());
    }


    /**
     * Claims a task by id; on code 200 it shows a toast and reloads the whole task list so the
     * row's status and button label refresh. Task rows call it when their status is 2.
     */
    public void collectTask(int taskId) {
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                switch (result.getCode()) {
                    case 200:
                        ToastUtil.showMsg2(TaskListActivity.this,"领取任务成功");
                        loadTaskList();
                        break;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        }, this, true, "ssss"), RetrofitClient
                .createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .CollectTask(taskId));
    }

    /**
     * Collects the points of one pending entry, whose id comes from slotTaskIds; on code 200 it
     * refreshes the total through loadPointsDetail, and other outcomes are ignored.
     */
    public final void collectTaskPoints(int taskId) {
        AnalyticsUtil.trackEvent("clickCollectTaskPoints");
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult result) {
                switch (result.getCode()) {
                    case 200:
                        loadPointsDetail();
                        break;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        }, this, true, "ssss"), RetrofitClient
                .createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .CollectUserTaskPoints(taskId));
    }

    /**
     * Fetches the task groups and, on code 200, replaces taskList and installs a brand-new
     * TaskGroupAdapter rather than notifying the old one.
     */
    public final void loadTaskList() {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseListResult<TaskListData>>() {
            @Override
            public void onSuccess(BaseListResult<TaskListData> result) {
                switch (result.getCode()) {
                    case 200:

                        taskList = result.getData();
                        groupAdapter = new TaskGroupAdapter(TaskListActivity.this, taskList);
                        taskListView.setAdapter(groupAdapter);
                        break;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        }, this, true, "ssss"), RetrofitClient
                .createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .getTaskList());
    }

    /**
     * Counts calendar-day boundaries between now and futureTime in local time: both instants are
     * shifted by the zone's raw offset, divided by 86,400,000 ms to get day indices, and
     * subtracted. With an offset of +8 h, now at local 23:00 and a target at 01:00 the next day
     * give 1, though only two hours apart. The raw offset excludes daylight-saving shifts, and
     * past targets give negative values.
     */
    public int daysUntil(Date futureTime) {
        Calendar cal = Calendar.getInstance();
        TimeZone zone = cal.getTimeZone();
        int currentOffset = zone.getRawOffset();
        long todayStart = (System.currentTimeMillis() + currentOffset) / (1000 * 60 * 60 * 24);
        long futureData = (futureTime.getTime() + currentOffset) / (1000 * 60 * 60 * 24);
        return (int) (futureData - todayStart);
    }

    /**
     * On code 200, animates the counter to the returned points; the format "%1$01.0f" prints the
     * value with no decimals, so 125 shows as "125".
     */
    public final void loadPointsDetail() {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult<UserPointsDetailData>>() {
            @Override
            public void onSuccess(BaseResult<UserPointsDetailData> result) {
                switch (result.getCode()) {
                    case 200:
                        pointsCounter.showNumberWithAnimation(result.getData().getPoints(), "%1$01.0f");
                        break;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        }, this, true, "ssss"), RetrofitClient
                .createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .getUserPointsDetail());
    }

    /**
     * Fills up to three cards from the pending entries and leaves the rest queued in
     * userTaskPoints for refilling after collection.
     */
    public final void loadUserTaskPoints() {
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseListResult<UserTaskPointsData>>() {
            @Override
            public void onSuccess(BaseListResult<UserTaskPointsData> result) {
                switch (result.getCode()) {
                    case 200:
                        userTaskPoints = result.getData();
                        // The collect-all hint and button are only ever made visible here; an
                        // empty list leaves whatever visibility they already had.
                        if (userTaskPoints.size() > 0) {
                            collectHintIcon.setVisibility(View.VISIBLE);
                            collectAllButton.setVisibility(View.VISIBLE);
                        }

                        // Bounded by both the list size and 3, so with two entries only cards 0
                        // and 1 are filled and card 2 keeps its previous visibility.
                        for (int i = 0; i < userTaskPoints.size() && i < 3; i++) {
                            slotLayouts[i].setVisibility(View.VISIBLE);
                            slotPointsViews[i].setText(userTaskPoints.get(i).getPoints() + "");
                            slotNameViews[i].setText(userTaskPoints.get(i).getTask().getName());
                            // Remembers the entry id so a later click on card i collects exactly
                            // this entry.
                            slotTaskIds[i] = userTaskPoints.get(i).getId();
                            // Expiry times are treated as seconds and multiplied by 1000 for Date,
                            // so 1,700 s becomes 1,700,000 ms; the formatted day is followed by
                            // the expiry suffix.
                            slotExpiryViews[i].setText(DatePattern.ZM_DAY_PATTERN.format(
                                    new Date(new Long(userTaskPoints.get(i).getExpired_time()) * 1000)) + "过期");

                            // The expiry label shows only when daysUntil is 3 or less, which
                            // includes expiry days already past since the result can be negative.
                            if (daysUntil(new Date(new Long(userTaskPoints.get(i).getExpired_time()) * 1000)) <= 3) {
                                slotExpiryViews[i].setVisibility(View.VISIBLE);
                            } else {
                                slotExpiryViews[i].setVisibility(View.GONE);
                            }
                        }

                        // 前三条已显示在卡片上，其余留作补位
                        if (userTaskPoints.size() <= 3) {
                            userTaskPoints.clear();
                        } else {
                            // With five entries, removing index 0 three times drops the three now
                            // on cards and leaves entries four and five as the queue, with entry
                            // four at its head.
                            userTaskPoints.remove(0);
                            userTaskPoints.remove(0);
                            userTaskPoints.remove(0);
                        }
                        break;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        }, this, true, "ssss"), RetrofitClient
                .createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .getUserTaskPoints());
    }

    // 动画，点击后卡片飞向积分数字处
    public final void playSlotExit(final int position) {
        // The offset from card to counter is measured in screen coordinates so the two views
        // compare directly even though they sit in different parents.
        final View slotView = slotLayouts[position];
        int[] slotLocation = new int[2];
        int[] pointsLocation = new int[2];
        slotView.getLocationOnScreen(slotLocation);
        pointsCounter.getLocationOnScreen(pointsLocation);
        // Example: a card at (100, 800) and the counter at (300, 200) give deltaX = -200 and
        // deltaY = 600, so the translation below moves the card +200 px horizontally and -600 px
        // vertically, onto the counter's top-left corner.
        int deltaX = slotLocation[0] - pointsLocation[0];
        int deltaY = slotLocation[1] - pointsLocation[1];

        // The set shares one interpolator across its children, and all three run together for 350
        // ms.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -deltaX,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -deltaY);
        translate.setDuration(350);
        // This constructor pivots at the view's top-left corner, so the card shrinks toward that
        // corner while it travels.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f);
        scale.setDuration(350);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.3f);
        alpha.setDuration(350);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.addAnimation(translate);
        slotView.startAnimation(set);

        // The set does not fill after, so when it ends the card snaps back to its original place
        // at full size, which lets the same view be refilled and grown in again.
        set.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // If entries remain queued, the head is moved onto this card and removed from the
                // queue; otherwise the card is marked empty with id 0 and hidden.
                if (userTaskPoints.size() > 0) {
                    playSlotEntry(slotView);
                    slotPointsViews[position].setText(userTaskPoints.get(0).getPoints() + "");
                    slotNameViews[position].setText(userTaskPoints.get(0).getTask().getName());
                    slotExpiryViews[position].setText(DatePattern.ZM_DAY_PATTERN.format(
                            new Date(new Long(userTaskPoints.get(0).getExpired_time()) * 1000)) + "过期");
                    if (daysUntil(new Date(new Long(userTaskPoints.get(0).getExpired_time()) * 1000)) <= 3) {
                        slotExpiryViews[position].setVisibility(View.VISIBLE);
                    } else {
                        slotExpiryViews[position].setVisibility(View.GONE);
                    }

                    slotTaskIds[position] = userTaskPoints.get(0).getId();
                    userTaskPoints.remove(0);
                } else {
                    slotTaskIds[position] = 0;
                    slotView.setVisibility(View.GONE);
                    // Once every card is empty the collect-all controls are hidden as well.
                    if (slotTaskIds[0] == 0 && slotTaskIds[1] == 0 && slotTaskIds[2] == 0) {
                        collectHintIcon.setVisibility(View.GONE);
                        collectAllButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }

    /**
     * Grows the card back from one tenth size while fading in, pivoting at its centre given in
     * pixels: a 300 by 120 card pivots at (150, 60).
     */
    public final void playSlotEntry(final View slotView) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
                slotView.getWidth() / 2, slotView.getHeight() / 2);
        scale.setDuration(350);
        AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
        alpha.setDuration(350);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        slotView.startAnimation(set);

        set.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Detaches the finished set from the view.
                slotView.clearAnimation();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
    }

    @Override
    public void onResume() {
        // Refetches on every resume, so coming back from another screen shows fresh data. Points
        // and cards are requested only when the stored login flag is true; the task list is
        // requested either way.
        super.onResume();
        if (PrefsStore.getBoolean2(TaskListActivity.this, PrefsStore.logInStatusKey)) {
            loadPointsDetail();
            loadUserTaskPoints();
        }
        loadTaskList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the title bar background fully opaque after teardown; the scroll listener changed
        // its alpha in place, and drawables loaded from the same resource can share that state.
        titleBar.getBackground().setAlpha(255);
    }

    @Override
    public void onClick(View view) {
        // Each card click starts the exit animation and then sends the collect request with
        // slotTaskIds read at once, before the animation listener can replace the id with the next
        // queued entry.
        switch (view.getId()) {
            //移动动画
            case R.id.slot_1:
                playSlotExit(0);
                collectTaskPoints(slotTaskIds[0]);
                break;
            case R.id.slot_2:
                playSlotExit(1);
                collectTaskPoints(slotTaskIds[1]);
                break;
            case R.id.slot_3:
                playSlotExit(2);
                collectTaskPoints(slotTaskIds[2]);
                break;
            case R.id.tv_collect_all1:
                // The queue is emptied first so each of the three exit animations ends by hiding
                // its card instead of refilling it.
                userTaskPoints.clear();
                collectAllPoints();
                for (int i = 0; i < 3; i++) {
                    playSlotExit(i);
                }
                break;
            case R.id.ll_my_mbeans_entry:
                // The entry row opens the personal centre when the login flag is set and the login
                // screen otherwise.
                if (PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)) {
                    startActivity(new Intent(this, MyMBeansCentreActivity.class));
                } else {
                    startActivity(new Intent(this, LogInGyActivity.class));
                }
                break;
        }
    }

    /**
     * Binds one group's tasks into rows with icon, title, description, reward, optional progress
     * and an action button whose label and click behaviour depend on the task key and status.
     */
    public class TaskItemAdapter extends BaseAdapter {
        public Context context;
        public List<TaskListData.DataBean> tasks = new ArrayList<>();

        public TaskItemAdapter(Context context, List<TaskListData.DataBean> tasks) {
            this.context = context;
            this.tasks = tasks;
        }

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int i) {
            return tasks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            TaskItemHolder holder = null;
            // Rows are recycled: a new view and holder are inflated only when none is passed in;
            // otherwise the holder comes from the view's tag.
            if (view == null) {
                holder = new TaskItemHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.offline_task_list_item, viewGroup, false);
                holder.iconView = (ImageView) view.findViewById(R.id.iv_task_icon);
                holder.titleText = (TextView) view.findViewById(R.id.tv_group_title);
                holder.descriptionText = (TextView) view.findViewById(R.id.tv_task_description);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_task_progress);
                holder.currentStepText = (TextView) view.findViewById(R.id.tv_current_step);
                holder.totalStepText = (TextView) view.findViewById(R.id.tv_total_step);
                holder.actionButton = (TextView) view.findViewById(R.id.tv_task_action);
                holder.pointsText = (TextView) view.findViewById(R.id.task_slot_points_counter);
                view.setTag(holder);
            } else {
                holder = (TaskItemHolder) view.getTag();
            }

            holder.titleText.setText(tasks.get(position).getName());
            holder.descriptionText.setText(tasks.get(position).getDescription());
            // Shows the reward with a leading plus, so 20 becomes "+20".
            holder.pointsText.setText("+" + tasks.get(position).getPoints());

            // Picks the button label from the task key; only week_order also looks at the status,
            // switching to the claim label when it is 2, and unknown keys get the generic label.
            switch (tasks.get(position).getKey()){
                case "share_story":
                    holder.actionButton.setText("去分享");
                    break;
                case "invite_user":
                    holder.actionButton.setText("去邀请");
                    break;
                case "week_order":
                    if (tasks.get(position).getTask_status() == 2) {
                        holder.actionButton.setText("领任务");
                    } else {
                        holder.actionButton.setText("去下单");
                    }
                    break;
                case "complete_user_info":
                    holder.actionButton.setText("去设置");
                    break;
                default:
                    holder.actionButton.setText("去完成");
                    break;
            }

            // Tasks with a positive step count show a progress bar: with step 5, current step 2
            // and process step 1, progress is 2, the secondary bar reaches 3, and the texts read
            // "2" and "/5".
            if (tasks.get(position).getStep() > 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.currentStepText.setVisibility(View.VISIBLE);
                holder.totalStepText.setVisibility(View.VISIBLE);
                holder.progressBar.setMax(tasks.get(position).getStep());
                holder.progressBar.setProgress(tasks.get(position).getUser_task().getCurrent_step());
                holder.progressBar.setSecondaryProgress(tasks.get(position).getUser_task().getProcess_step() +
                        tasks.get(position).getUser_task().getCurrent_step());
                holder.currentStepText.setText(String.valueOf(tasks.get(position).getUser_task().getCurrent_step()));
                holder.totalStepText.setText("/" + tasks.get(position).getStep());
                // Reaching or passing the step count greys the button and overrides the key-based
                // label with the completed text.
                if (tasks.get(position).getUser_task().getCurrent_step() >= tasks.get(position).getStep()) {
                    holder.actionButton.setBackground(ShapeDrawables.createRoundRect(
                            (int) DensityUtil.dpToPx(context, 16),
                            Color.parseColor("#FFD8D8D8"),
                            true, 1));
                    holder.actionButton.setText("已完成");
                } else {
                    holder.actionButton.setBackground(ShapeDrawables.createRoundRect(
                            (int) DensityUtil.dpToPx(context, 16),
                            Color.parseColor("#FFFE4B2B"),
                            true, 1));
                }
            } else {
                // With no steps the progress views are hidden and the button keeps the active
                // colour, since recycled rows may have shown progress before.
                holder.progressBar.setVisibility(View.GONE);
                holder.currentStepText.setVisibility(View.GONE);
                holder.totalStepText.setVisibility(View.GONE);
                holder.actionButton.setBackground(ShapeDrawables.createRoundRect(
                        (int) DensityUtil.dpToPx(context, 16),
                        Color.parseColor("#FFFE4B2B"),
                        true, 1));
            }

            // A new listener is set on every bind so a recycled button acts on the current
            // position.
            holder.actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the login flag the tap only opens the login screen and records no
                    // analytics event.
                    if (!PrefsStore.getBoolean2(context, PrefsStore.logInStatusKey)) {
                        TaskListActivity.this.startActivity(new Intent(context, LogInGyActivity.class));
                        return;
                    }
                    Bundle params = new Bundle();
                    params.putString("key", tasks.get(position).getKey());
                    params.putString("title", tasks.get(position).getName());
                    AnalyticsUtil.trackEventWithParams("clickTask", params);

                    // Status 1 does nothing beyond the analytics event, status 2 claims the task
                    // through collectTask, and any other status opens the destination mapped from
                    // the task key.
                    if (tasks.get(position).getTask_status() == 1) {
                        return;
                    } else if (tasks.get(position).getTask_status() == 2) {
                        TaskListActivity.this.collectTask(tasks.get(position).getId());
                    } else {
                        PushNavigator.openPushTarget(context, tasks.get(position).getKey(), null);
                    }
                }
            });

            // The icon is loaded on every bind with the application-wide request options.
            RequestBuilder<Drawable> glide = Glide.with(context).load(tasks.get(position).getIcon());
            glide.apply(MyApplication.imageOptions);
            glide.into(holder.iconView);
            return view;
        }

        /**
         * Caches the row's child views so recycled rows skip the findViewById lookups.
         */
        public class TaskItemHolder {
            public ImageView iconView;
            public TextView titleText;
            public TextView descriptionText;
            public ProgressBar progressBar;
            public TextView currentStepText;
            public TextView totalStepText;
            public TextView actionButton;
            public TextView pointsText;
        }
    }

    /**
     * Renders each group as a titled row that contains its own MyListView of tasks.
     */
    public class TaskGroupAdapter extends BaseAdapter {
        public Context context;
        public List<TaskListData> groups = new ArrayList<>();

        public TaskGroupAdapter(Context context, List<TaskListData> groups) {
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int i) {
            return groups.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            GroupHolder holder = null;
            if (view == null) {
                holder = new GroupHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.offline_group_list_item, viewGroup, false);
                holder.setTitleView((TextView) view.findViewById(R.id.tv_group_title));
                holder.innerList = (MyListView) view.findViewById(R.id.lv_watch);
                holder.accentBar = view.findViewById(R.id.v_title_left);
                view.setTag(holder);
            } else {
                holder = (GroupHolder) view.getTag();
            }
            // The accent bar's rounded background is rebuilt on every bind, not only when the row
            // is inflated.
            holder.accentBar.setBackground(ShapeDrawables.createRoundRect(
                    (int) DensityUtil.dpToPx(context, 2),
                    Color.parseColor("#FFFF5637"),
                    true, 1));

            holder.getTitleView().setText(groups.get(position).getTitle());
            // A fresh TaskItemAdapter is created for the group on every bind and handed the
            // group's data list directly.
            TaskItemAdapter groupItemAdapter = new TaskItemAdapter(context, groups.get(position).getData());
            holder.innerList.setAdapter(groupItemAdapter);
            return view;
        }

        public class GroupHolder {
            public TextView titleView;
            public MyListView innerList;
            public View accentBar;

            public TextView getTitleView() {
                return titleView;
            }

            /**
             * Stores the view and returns the same view it was given.
             */
            public TextView setTitleView(TextView titleView) {
                this.titleView = titleView;
                return titleView;
            }
        }
    }
}
