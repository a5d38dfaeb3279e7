/*
 * Lists the user's ordering reminders and lets them add, edit and switch each one on or off.
 * loadReminders fetches an OrderRemindListData into remindData, and ReminderAdapter turns each
 * reminder's time, notice type, repeat days and status into a row. Adding or editing fills the
 * shared editingReminder and opens SettingOrderToRemindDialog; its positive button calls
 * saveReminder, which posts editingReminder as JSON and reloads, while its negative button only
 * reloads. Toggling a row's switch sends the new status at once and flips it back if the server
 * answers with a code other than 200.
 */
package com.selrador.zaome.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.util.LogUtil;

import cn.dravofen.rxjava.result.BaseResult;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.OpenOrderRemindTipsDialog;
import com.selrador.zaome.UI.Dialog.SettingOrderToRemindDialog;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.OrderRemindData;
import com.selrador.zaome.model.OrderRemindListData;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.PrefsStore;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderToRemindActivity extends BaseActivity{
    public LinearLayout emptyView;
    public ListView reminderList;
    public OrderRemindListData remindData;
    public ReminderAdapter reminderAdapter;
    /**
     * One object reused for every add and edit: callers set its time, type and detail before
     * opening the dialog, and saveReminder serializes it as the request body.
     */
    public OrderRemindData editingReminder;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_to_remind;
    }

    @Override
    public void initData() {
        // The tips dialog appears only while the first_remind_tips flag is unset and
        // isPrivacyAccepted returns false; its negative button sets that flag.
        if (!PrefsStore.getBoolean2(this, "first_remind_tips")&&!isPrivacyAccepted(this)){
            showNotifyTipsDialog();
        }
        ImmersionBar helper=ImmersionBar.with(this);
        helper.statusBarDarkFont(true);
        helper.addTag(OrderToRemindActivity.class.getSimpleName());
        helper.init();
        // Must be assigned before the add button or any row is clicked, since both write into it.
        editingReminder=OrderRemindData.getInstance();
        loadReminders();
        AnalyticsUtil.trackEvent("clickOrderReminder");
    }

    @Override
    public void initView() {
        emptyView=findViewById(R.id.emptyRemindView);
        reminderList= findViewById(R.id.listView_remind);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout linearLayout = findViewById(R.id.title_layout_include);
        linearLayout.setBackgroundResource(R.color.MyAndColor);
        TextView title = findViewById(R.id.title);
        title.setText("点餐提醒");
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new reminder starts at 7:30 with type 2, which the list shows as 工作日, and with
                // no repeat days; the dialog gets id 0 here, while edits pass the reminder's own
                // id.
                editingReminder.setTime("7:30");
                editingReminder.setType(2);
                ArrayList<Integer> integers=new ArrayList<>();
                editingReminder.setDetail(integers);
                new SettingOrderToRemindDialog(OrderToRemindActivity.this,R.style.style_dialog_MMFragment,0).setOnItemClickListener(new SettingOrderToRemindDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int id) {
                        // Positive saves editingReminder; negative refetches the list instead of
                        // saving.
                        if (id==DialogInterface.BUTTON_POSITIVE){
                            saveReminder();
                        }else if (id==DialogInterface.BUTTON_NEGATIVE){
                            loadReminders();
                        }

                    }
                });
            }
        });
    }

    @Override
    public void initListener() {

    }



    /**
     * Renders remindData.getData(), read at call time, so remindData must be set before this
     * adapter exists; loadReminders assigns it before creating the adapter.
     */
    public class ReminderAdapter extends BaseAdapter {
        public Context context;
        /**
         * Indexed by day number, 1 to 7 for Monday to Sunday; formatRepeatDays only reads nonzero
         * values and day 0 is rewritten to 7 beforehand, so it never looks up index 0.
         */
        public String [] weekdayNames={"周0日","周一","周二","周三","周四","周五","周六","周日"};
        public ReminderAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            return remindData.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return remindData.getData().get(position);
        }

        @Override
        public long getItemId(int position) {
            return remindData.getData().get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_reminder, parent, false);
                ImageView icon = convertView.findViewById(R.id.remind_icon);
                holder.timeText=convertView.findViewById(R.id.time);
                holder.repeatText=convertView.findViewById(R.id.repeat);
                holder.noticeTypeText=convertView.findViewById(R.id.notify_type);
                holder.statusSwitch=convertView.findViewById(R.id.on_off);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.timeText.setText(remindData.getData().get(position).getTime());
            // Notice type 1 shows the push label, and any other value shows the SMS label.
            if (remindData.getData().get(position).getNotice_type()==1){
                holder.noticeTypeText.setText("(消息推送)");
            }else{
                holder.noticeTypeText.setText("(短信)");
            }
            // Type 3 keeps explicit weekdays in detail: for example [1,2,3,5] groups into rows
            // [1,2,3,0] and [5,0,0,0] plus zero rows, and formats as 周一至周三,周五. Type 2 needs no
            // detail.
            if (remindData.getData().get(position).getType()==3){
                List<Integer>reminderDayNumber=remindData.getData().get(position).getDetail();
                int [] array=new int[reminderDayNumber.size()];
                // Day 0 (Sunday) is stored as 7
                for (int i = 0; i < reminderDayNumber.size(); i++) {
                    if (reminderDayNumber.get(i)!=0){
                        array[i]=reminderDayNumber.get(i);
                    }else{
                        array[i]=7;
                    }
                }
                int [][] timeArray=groupConsecutiveDays(array);
                holder.repeatText.setText(formatRepeatDays(timeArray));
            }else if (remindData.getData().get(position).getType()==2){
                holder.repeatText.setText("工作日");
            }

            // Only status 1 counts as on.
            if (remindData.getData().get(position).getStatus()==1){
                holder.statusSwitch.setChecked(true);
            }else{
                holder.statusSwitch.setChecked(false);
            }
            // A Switch toggles itself before its click listener runs, so isChecked already holds
            // the new state, which is sent as 1 for on or 0 for off.
            holder.statusSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestObserver<BaseResult> observer = new RequestObserver<>(new ResultCallback<BaseResult>() {
                        @Override
                        public void onCancel() {
                            super.onCancel();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(BaseResult result) {
                               // Undo the toggle when the server rejects the change
                               if (result.getCode()!=200){
                                   holder.statusSwitch.setChecked(!holder.statusSwitch.isChecked());
                               }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onResultNull() {

                        }

                        @Override
                        public void onStart() {

                        }
                    },OrderToRemindActivity.this,true,"ssss");
                    io.reactivex.rxjava3.core.Observable<BaseResult> observable=RetrofitClient.createService(ApiEngine.class,AppConfig.BASE_URL).setOrderRemindStatus(remindData.getData().get(position).getId(),holder.statusSwitch.isChecked()?1:0);
                    RxHelper.subscribeWithBody(OrderToRemindActivity.this,observer,observable);
                }
            });
            // Tapping a row copies the reminder's time, type and detail into editingReminder and
            // opens the dialog with the reminder's id, cast from the long item id.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editingReminder.setTime(remindData.getData().get(position).getTime());
                    editingReminder.setType(remindData.getData().get(position).getType());
                    editingReminder.setDetail(remindData.getData().get(position).getDetail());
                    new SettingOrderToRemindDialog(ReminderAdapter.this.getOuter(), R.style.style_dialog_MMFragment,(int)getItemId(position)).setOnItemClickListener(new SettingOrderToRemindDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int id) {
                            if (id== DialogInterface.BUTTON_POSITIVE){
                                saveReminder();
                            }else if (id==DialogInterface.BUTTON_NEGATIVE){
                                loadReminders();
                            }

                        }
                    });
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView timeText;
            public TextView noticeTypeText;
            public TextView repeatText;
            public Switch  statusSwitch;

        }
        // Runs of three or more days are shown as a range, shorter runs day by day
        public final String formatRepeatDays(int[][] mDays) {
            StringBuffer stringBuffer = new StringBuffer();
            int day_count=0;
            for (int i = 0; i < mDays.length; i++) {
                LogUtil.e(Arrays.toString(mDays[i]));
                day_count=0;
                // Counts the leading nonzero entries of a row. The zero padding left by
                // groupConsecutiveDays marks where a run ends, and all-zero rows give 0 and add
                // nothing.
                for (int j=0;j<mDays[i].length;j++){
                    if (mDays[i][j]!=0){
                        day_count++;
                    }else{
                        break;
                    }
                }
                // Seven in one run can only be 1 through 7 in order, which returns at once and
                // discards anything already appended.
                if(day_count==7){
                    return "每天";
                }
                // For example, run [1,2,3] gives 周一至周三 while run [1,2] gives 周一,周二; every piece
                // ends with a comma.
                if (day_count >= 3) {

                    stringBuffer.append(weekdayNames[mDays[i][0]]);
                    stringBuffer.append("至");
                    stringBuffer.append(weekdayNames[mDays[i][day_count-1]]);
                    stringBuffer.append(",");
                } else {
                    if (day_count>0) {
                        LogUtil.e(day_count + "");
                        for (int j=0;j<day_count;j++){
                            stringBuffer.append(weekdayNames[mDays[i][j]]);
                            stringBuffer.append(",");
                        }
                    }
                }
            }
            // Drops the comma that follows the last piece.
            stringBuffer.deleteCharAt(stringBuffer.length()-1);
            return stringBuffer.toString();
        }


        // Splits the days into runs of consecutive values, one row per run
        public int[][] groupConsecutiveDays(int[] days) {
            // Rows are n by n and zero-filled: there can be at most n runs, each at most n long,
            // so the indexes stay in range, and cells that are never written stay 0 as
            // terminators.
            int[][] result = new int[days.length][days.length];
            int count = 0;
            int index = 0;
            // Starting one below the first day keeps the first value from opening a new run, so it
            // lands in row 0.
            int lastDay = days[0] - 1;
            for (int day : days) {
                // A run continues only when a value is exactly one more than the previous one in
                // list order. An unsorted list therefore splits into more runs, and Sunday, stored
                // as 7, joins a run only when it follows Saturday (6).
                if (day != lastDay + 1) {
                    count++;
                    index = 0;
                }
                result[count][index] = day;

                lastDay = day;
                index++;
            }

            return result;
        }
        /**
         * Gives code inside nested listeners the activity, since this there names the listener.
         */
        final OrderToRemindActivity getOuter() {
            return OrderToRemindActivity.this;
        }
    }
    /**
     * Positive opens the notification settings without setting the flag, so the dialog can appear
     * again on a later visit; negative records first_remind_tips.
     */
    public final void showNotifyTipsDialog() {
        new OpenOrderRemindTipsDialog(this, R.style.style_dialog_MMFragment,"点餐提醒").setOnItemClickListener(new OpenOrderRemindTipsDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int item) {
                if (item==DialogInterface.BUTTON_POSITIVE){
                    openNotificationSettings();
                }else if (item==DialogInterface.BUTTON_NEGATIVE){
                    PrefsStore.setBoolean(OrderToRemindActivity.this,"first_remind_tips",true);
                }
            }
        });
    }
    /**
     * Posts editingReminder as a JSON body to addOrderReminders and reloads the list after any
     * successful response, whatever its code; errors leave the list as it is.
     */
    public final void saveReminder(){
        RequestObserver<BaseResult> requestObserver=new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResult result) {
                loadReminders();

            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }
        },this,true,"ssss");
        Gson jsonParser = new Gson();
        String param = jsonParser.toJson(editingReminder);
        LogUtil.e(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param);
        io.reactivex.rxjava3.core.Observable<BaseResult> observable=RetrofitClient.createService(ApiEngine.class,AppConfig.BASE_URL).addOrderReminders(body);
        RxHelper.subscribeWithBody(this,requestObserver, observable);
    }

    /**
     * Fetches all reminders, stores the list wrapper in remindData and toggles the empty view. The
     * adapter is created on the first 200 response even when it is empty, and is only notified
     * after that.
     */
    public final void loadReminders(){

        RequestObserver<BaseResult<OrderRemindListData>> requestObserver=new RequestObserver<BaseResult<OrderRemindListData>>(new ResultCallback<BaseResult<OrderRemindListData>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(BaseResult<OrderRemindListData> result) {
                if (result.getCode()==200){
                    remindData=result.getData();
                    if (result.getData().getData().size()<=0) {
                        emptyView.setVisibility(View.VISIBLE);

                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    if (reminderAdapter!=null){
                        reminderAdapter.notifyDataSetChanged();
                    }else{
                        reminderAdapter=new ReminderAdapter(OrderToRemindActivity.this);
                        reminderList.setAdapter(reminderAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }
        },this,true,"ssss");
        io.reactivex.rxjava3.core.Observable<BaseResult<OrderRemindListData>> observable=RetrofitClient.createService(ApiEngine.class,AppConfig.BASE_URL).getOrderReminders();
        RxHelper.subscribeWithBody(this,requestObserver, observable);
    }
    /**
     * Opens this app's notification settings. API 26 and up pass the package through
     * EXTRA_APP_PACKAGE; API 21 to 25 use the same action with app_package and app_uid extras;
     * older versions open the app details page instead.
     */
    public final void openNotificationSettings() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
