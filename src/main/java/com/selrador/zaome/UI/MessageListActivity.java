/*
 * Shows the user's message categories in a swipeable list, one row per category, and lets the user
 * open a category, mark its messages read, or turn its reminders on or off. loadCategories fetches
 * the categories from the server, replaces the shared categories list and tells MessageAdapter to
 * redraw. markAllRead and updateRemindState post a change and, on a 200 code, reload the list and
 * close the open swipe menu. The row keyed "kefu" takes its latest message and unread count from
 * Unicorn rather than the server. An Unicorn unread listener, added in onResume and removed in
 * onDestroy, redraws the list when that count changes.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.OpenOrderRemindTipsDialog;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.messages.LatestMessageData;
import com.selrador.zaome.model.messages.MessageCategoriesData;
import com.selrador.zaome.util.OpenQiYuService;
import com.selrador.zaome.view.SlideListView;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.api.msg.UnicornMessage;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.DensityUtil;
import app.core2.PrefsStore;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.util.DatePattern;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MessageListActivity extends BaseActivity {
    /**
     * The SlideListView whose swipe menus are closed after a successful read-all or remind change.
     */
    public SlideListView listView;
    /**
     * Shared by the click listener and the adapter; loadCategories swaps in a new list rather than
     * editing this one. Every reader goes through this field, so after a reload they all see the
     * new list.
     */
    public List<MessageCategoriesData> categories = new ArrayList<>();
    /**
     * Created with the activity and attached to listView in initView; it reads the categories
     * field on every call, so notifyDataSetChanged is enough to show a new list.
     */
    public MessageAdapter adapter = new MessageAdapter();
    /**
     * Maps a day offset from today (-2 to 2) to a relative-day label; getView only looks up -1, 0
     * and 1.
     */
    public static HashMap<Integer, String> DAY_LABELS;
    public TextView readAllView;
    /**
     * Rebuilds every row when Unicorn's unread count changes, so the "kefu" row re-reads the count
     * and last message in getView.
     */
    public UnreadCountChangeListener unreadListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int i) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_messages;
    }

    @Override
    public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.white);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MessageListActivity");
        statusBar.init();
        // Offers the reminder tips dialog until the "first_remind_tips" flag is stored, and only
        // when isPrivacyAccepted returns false.
        if(!PrefsStore.getBoolean2(this, "first_remind_tips") && !isPrivacyAccepted(this)) {
            showRemindTipsDialog();
        }

        Bundle params = new Bundle();
        params.putString("clickSource", "首页");
        AnalyticsUtil.trackEventWithParams("clickMessage", params);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows other than "kefu" open MessagePageActivity with the category id, name and
                // key; the "kefu" row opens the service chat instead.
                if(!categories.get(i).getKey().equals("kefu")) {
                    Intent intent = new Intent(MessageListActivity.this, MessagePageActivity.class);
                    intent.putExtra("category_id", categories.get(i).getId());
                    intent.putExtra("title", categories.get(i).getName());
                    intent.putExtra("key", categories.get(i).getKey());
                    startActivity(intent);
                } else {
                    OpenQiYuService.openServiceWithSource(MessageListActivity.this, "首页");
                }
            }
        });
        readAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header button sends an empty category id, while the per-row button in
                // getView sends that row's id.
                markAllRead("");
            }
        });
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.orders);
        readAllView = findViewById(R.id.read_all);
        // The adapter is attached before any data arrives; categories starts empty, so the list
        // shows nothing until loadCategories succeeds.
        listView.setAdapter(adapter);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageListActivity.this.finish();
            }
        });
    }

    public final void setUnreadListenerEnabled(boolean b){
        // Passing true registers unreadListener and passing false removes it; onResume and
        // onDestroy call this as a pair.
        Unicorn.addUnreadCountChangeListener(unreadListener, b);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener so Unicorn stops calling back into a finished activity.
        setUnreadListenerEnabled(false);
    }

    public final void loadCategories() {
        // Fetches the category list. Errors and empty results are ignored, so on failure the last
        // list stays on screen.
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseListResult<MessageCategoriesData>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseListResult<MessageCategoriesData> response) {
                // Only a 200 code replaces the list; any other code keeps the current rows.
                if(response.getCode() == 200) {
                    categories = response.getData();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultNull() {

            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.baseUrl).getMessageCategories());
    }

    /**
     * Logs an analytics event, then sends the category id as a multipart body. On success it
     * reloads the list so the unread badges update, and closes the open swipe menu.
     */
    public final void markAllRead(String categoryId) {
        Bundle params = new Bundle();
        params.putString("categoryId", categoryId);
        params.putString("clickSource", "消息分类");
        AnalyticsUtil.trackEventWithParams("clickReadAllMessage", params);
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult response) {
                if(response.getCode() == 200) {
                    loadCategories();
                    listView.closeMenu();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultNull() {

            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.baseUrl).ReadMessageAll(RequestBody.create(MediaType.parse("multipart/form-data"), categoryId)));
    }

    /**
     * extra is the new remind state as a string, "1" or "0", chosen by the toggle in getView. It
     * is logged together with the category id, then sent to setRemind.
     */
    public final void updateRemindState(int category_id, String extra) {
        Bundle params = new Bundle();
        params.putString("isRemind", extra);
        params.putString("categoryId", category_id + "");
        AnalyticsUtil.trackEventWithParams("clickRemindMessage", params);
        RxHelper.subscribeWithBody(this, new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult response) {
                // Reloading makes the row show its new is_remind value, and closing the menu hides
                // the toggle the user just tapped.
                if(response.getCode() == 200) {
                    loadCategories();
                    listView.closeMenu();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onResultNull() {

            }
        }, this, true, "ssss"), RetrofitClient.createService(ApiEngine.class, AppConfig.baseUrl).setRemind(category_id, RequestBody.create(MediaType.parse("multipart/form-data"), extra)));
    }

    /**
     * The dialog reports its result through position: -1 opens the system notification settings,
     * and -2 stores "first_remind_tips" so initData stops offering it.
     */
    public final void showRemindTipsDialog() {
        OpenOrderRemindTipsDialog dialog = new OpenOrderRemindTipsDialog(this, R.style.AlertDialogStyle, "消息");
        dialog.setOnItemClickListener(new OpenOrderRemindTipsDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == -1) {
                    openAppNotificationSettings();
                } else if(position == -2) {
                    PrefsStore.setBoolean(MessageListActivity.this, "first_remind_tips", true);
                }
            }
        });
    }

    static {
        // Filled once when the class loads; getView looks up keys -1, 0 and 1, so the rest stay
        // unused.
        DAY_LABELS = new HashMap<>();
        DAY_LABELS.put(-2, "前天");
        DAY_LABELS.put(-1, "昨天");
        DAY_LABELS.put(0, "今天");
        DAY_LABELS.put(1, "明天");
        DAY_LABELS.put(2, "后天");
    }

    // Number of calendar days between today and the given date, in the local time zone
    public int getDayDifference(Date date) {
        // Shifts both instants by the zone's raw offset, then divides by the length of a day, so
        // each becomes a local day index. The difference of the two indexes counts day boundaries
        // crossed, not elapsed 24-hour spans.
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        int rawOffset = timeZone.getRawOffset();
        final long millisPerDay= 24*60*60*1000L;
        long start = System.currentTimeMillis() + rawOffset;
        long end = date.getTime() + rawOffset;
        // Worked example with zero offset: now = 90,000,000 ms gives t1 = 1. A date of 80,000,000
        // ms gives t2 = 0, so the result is -1, the previous day, even though under three hours
        // passed.
        long t1 = start/millisPerDay;
        long t2 = end/millisPerDay;
        return (int) (t2 - t1);
    }

    /**
     * Binds each category to a row. The swipe-menu width depends on the row kind, and all click
     * handlers read categories at click time.
     */
    public class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int i) {
            return categories.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the item click listener uses the position, not this id.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Holder pattern: a view is inflated and its children looked up once, then reused
            // through the tag on recycled views.
            if(view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(MessageListActivity.this).inflate(R.layout.item_message_category_v2, viewGroup, false);
                viewHolder.setNameView(view.findViewById(R.id.name));
                viewHolder.setContentView(view.findViewById(R.id.content));
                viewHolder.setUnreadView(view.findViewById(R.id.unread_count));
                viewHolder.setIconView(view.findViewById(R.id.icon));
                viewHolder.setTimeView(view.findViewById(R.id.time));
                viewHolder.setContainer(view.findViewById(R.id.container));
                viewHolder.setSwitchIcon(view.findViewById(R.id.switch_icon));
                viewHolder.setReadAllLayout(view.findViewById(R.id.right_btns));
                viewHolder.setRemindToggle(view.findViewById(R.id.btn_remind_toggle));
                viewHolder.setSwipeLayout(view.findViewById(R.id.swipe_layout));
                viewHolder.setRemindText(view.findViewById(R.id.is_remind_text));
                viewHolder.setRemindIcon(view.findViewById(R.id.is_remind_icon));
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The swipe layout's width decides how far the row can slide open, so it is set for
            // every row, including recycled ones.
            ViewGroup.LayoutParams params = viewHolder.getSwipeLayout().getLayoutParams();
            // For "kefu", the unread count and last message come from Unicorn and are written into
            // the shared category object, so later redraws read them back from there.
            if(categories.get(position).getKey().equals("kefu")) {
                int unreadCount = Unicorn.getUnreadCount();
                if(unreadCount > 0) {
                    UnicornMessage unicornMessage = Unicorn.queryLastMessage();
                    if(categories.get(position).getLatest_message() == null) {
                        categories.get(position).setLatest_message(new LatestMessageData());
                    }
                    // A nonzero id keeps this row out of the empty-message branch below, which
                    // treats a missing message or id 0 as having none.
                    categories.get(position).getLatest_message().setId(1);
                    // Unicorn times are in milliseconds and add_time is in seconds, so dividing by
                    // 1000 matches the server's format read below.
                    categories.get(position).getLatest_message().setAdd_time((int) (unicornMessage.getTime() / 1000L));
                    categories.get(position).setUnread_number(unreadCount);
                    // Non-text Unicorn messages show a fixed placeholder string in place of their
                    // content.
                    if(unicornMessage.getMsgType() == MsgTypeEnum.text) {
                        categories.get(position).getLatest_message().setContent(unicornMessage.getContent());
                    } else {
                        categories.get(position).getLatest_message().setContent("一条新消息");
                    }
                }
                viewHolder.getReadAllLayout().setVisibility(View.GONE);
                viewHolder.getRemindToggle().setVisibility(View.GONE);
                // Width 0 leaves no room for the buttons, so the "kefu" row cannot be swiped open.
                params.width = 0;
            } else {
                // must_remind == 1 hides the remind toggle and leaves only the read-all button, 88
                // dp wide. Any other value shows both buttons at 88 × 2 = 176 dp.
                if(categories.get(position).getMust_remind() == 1) {
                    viewHolder.getRemindToggle().setVisibility(View.GONE);
                    params.width = (int) DensityUtil.dpToPx(MessageListActivity.this, 88);
                } else {
                    params.width = (int) DensityUtil.dpToPx(MessageListActivity.this, 88 * 2);
                    viewHolder.getReadAllLayout().setVisibility(View.VISIBLE);
                    viewHolder.getRemindToggle().setVisibility(View.VISIBLE);
                }

            }
            viewHolder.getSwipeLayout().setLayoutParams(params);

            RequestBuilder<Drawable> builder = Glide.with(MessageListActivity.this).load(categories.get(position).getIcon());
            builder.apply(MyApplication.imageOptions);
            builder.into(viewHolder.getIconView());
            viewHolder.getNameView().setText(categories.get(position).getName());
            // No latest message, or one with id 0, shows a fixed empty-state string and a blank
            // time.
            if(categories.get(position).getLatest_message() == null || categories.get(position).getLatest_message().getId() == 0) {
                viewHolder.getContentView().setText("暂无消息");
                viewHolder.getTimeView().setText("");
            } else {
                // add_time is in seconds, so it is multiplied by 1000 to build a Date.
                int day = getDayDifference(new Date(new Long(categories.get(position).getLatest_message().getAdd_time()) * 1000L));
                // Offsets beyond ±1 day show a full date and time; -1, 0 and 1 show a relative-day
                // label from DAY_LABELS plus the time.
                if(day > 1 || day < -1) {
                    viewHolder.getTimeView().setText(DatePattern.DAY_PATTERN.format(new Date(new Long(categories.get(position).getLatest_message().getAdd_time()) * 1000L)) + " " + DatePattern.TIME_PATTERN.format(new Date(new Long(categories.get(position).getLatest_message().getAdd_time()) * 1000L)));
                } else {
                    viewHolder.getTimeView().setText(DAY_LABELS.get(day) + " " + DatePattern.TIME_PATTERN.format(new Date(new Long(categories.get(position).getLatest_message().getAdd_time()) * 1000L)));
                }
                viewHolder.getContentView().setText(categories.get(position).getLatest_message().getContent());
            }
            // Badge rule: 0 or less hides it, 1–99 shows the number, and 150 shows "99+".
            if(categories.get(position).getUnread_number() <= 0) {
                viewHolder.getUnreadView().setVisibility(View.GONE);
            } else if(categories.get(position).getUnread_number() <= 99) {
                viewHolder.getUnreadView().setVisibility(View.VISIBLE);
                viewHolder.getUnreadView().setText(categories.get(position).getUnread_number() + "");
            } else {
                viewHolder.getUnreadView().setVisibility(View.VISIBLE);
                viewHolder.getUnreadView().setText("99+");
            }
            // The remind toggle's label and icon follow is_remind, and the switch icon shows only
            // when reminders are off.
            if(categories.get(position).getIs_remind() != 0) {
                viewHolder.getSwitchIcon().setVisibility(View.GONE);
                viewHolder.getRemindText().setText("不再提醒");
                viewHolder.getRemindIcon().setImageResource(R.mipmap.switch_on_solid);
            } else {
                // With reminders off, the badge is hidden whatever the unread count set above.
                viewHolder.getUnreadView().setVisibility(View.GONE);
                viewHolder.getSwitchIcon().setVisibility(View.VISIBLE);
                viewHolder.getRemindText().setText("开启提醒");
                viewHolder.getRemindIcon().setImageResource(R.mipmap.switch_off_solid);
            }

            // Listeners are reset on every bind because recycled views keep the old row's
            // handlers. The captured position is looked up again at click time.
            viewHolder.getReadAllLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    markAllRead(String.valueOf(categories.get(position).getId()));
                }
            });

            viewHolder.getRemindToggle().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the opposite of the current state: is_remind 0 sends "1", anything
                    // else sends "0".
                    updateRemindState(categories.get(position).getId(), categories.get(position).getIs_remind() == 0 ? "1" : "0");
                }
            });

            return view;
        }

        /**
         * Holds a row's child views so getView avoids repeat lookups; it has plain getters and
         * setters and no logic.
         */
        public class ViewHolder {
            public TextView nameView;
            public TextView contentView;
            public TextView unreadView;
            public TextView timeView;
            public TextView remindText;
            public ImageView iconView;
            public ImageView remindIcon;
            public ImageView switchIcon;
            /**
             * Filled in by getView but never read there.
             */
            public RelativeLayout container;
            public LinearLayout readAllLayout;
            public LinearLayout remindToggle;
            public LinearLayout swipeLayout;

            public LinearLayout getRemindToggle() {
                return remindToggle;
            }

            public void setRemindToggle(LinearLayout remindToggle) {
                this.remindToggle = remindToggle;
            }

            public LinearLayout getSwipeLayout() {
                return swipeLayout;
            }

            public void setSwipeLayout(LinearLayout swipeLayout) {
                this.swipeLayout = swipeLayout;
            }

            public TextView getRemindText() {
                return remindText;
            }

            public void setRemindText(TextView remindText) {
                this.remindText = remindText;
            }

            public ImageView getRemindIcon() {
                return remindIcon;
            }

            public void setRemindIcon(ImageView remindIcon) {
                this.remindIcon = remindIcon;
            }

            public TextView getNameView() {
                return nameView;
            }

            public void setNameView(TextView nameView) {
                this.nameView = nameView;
            }

            public TextView getContentView() {
                return contentView;
            }

            public void setContentView(TextView contentView) {
                this.contentView = contentView;
            }

            public TextView getUnreadView() {
                return unreadView;
            }

            public void setUnreadView(TextView unreadView) {
                this.unreadView = unreadView;
            }

            public ImageView getIconView() {
                return iconView;
            }

            public void setIconView(ImageView iconView) {
                this.iconView = iconView;
            }

            public TextView getTimeView() {
                return timeView;
            }

            public void setTimeView(TextView timeView) {
                this.timeView = timeView;
            }

            public RelativeLayout getContainer() {
                return container;
            }

            public void setContainer(RelativeLayout container) {
                this.container = container;
            }

            public ImageView getSwitchIcon() {
                return switchIcon;
            }

            public void setSwitchIcon(ImageView switchIcon) {
                this.switchIcon = switchIcon;
            }

            public LinearLayout getReadAllLayout() {
                return readAllLayout;
            }

            public void setReadAllLayout(LinearLayout readAllLayout) {
                this.readAllLayout = readAllLayout;
            }
        }
    }

    /**
     * Opens the app's notification settings and starts a new task. Each branch builds the intent a
     * different way, depending on the OS version.
     */
    public final void openAppNotificationSettings() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 26 the documented Settings extra names the package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", this.getApplicationInfo().uid);
        } else {
            // Below API 21 this falls back to the app's details page, addressed by a package: URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added on every resume and removed only in onDestroy.
        setUnreadListenerEnabled(true);
        Handler handler = new Handler();
        // Reloads the categories 100 ms after each resume, so counts changed on other screens show
        // when the user returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCategories();
            }
        }, 100);
    }
}
