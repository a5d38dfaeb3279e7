package com.selrador.zaome.UI;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import cn.galsania.sclibrary.view.LoadMoreListView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.galsania.sclibrary.view.dialogs.UIHelper;
import cn.dravofen.rxjava.result.BaseResult;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.CouponActivityDialog;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CouponActivityData;
import com.selrador.zaome.model.messages.LatestMessageData;
import com.selrador.zaome.model.messages.MessageData;

import app.activity.AppConfig;
import app.core2.AnalyticsUtil;
import app.core2.DensityUtil;
import app.core2.PrefsStore;
import app.core2.PushNavigator;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.util.DatePattern;
import app.util.GpsUtil;
import app.util.LogUtil;
import app.util.ShapeDrawables;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MessagePageActivity extends BaseActivity {

    public int categoryId = 0;

    public int page = 1;
    public int pageSize = 8;
    public int total = 0;
    public LoadMoreListView listView;
    public MessageData messageData;
    public MessageAdapter adapter;
    public LinearLayout emptyView;
    public List<Integer> pendingReadIds = new ArrayList<>();
    public String  requestJson;

    public class Mod{
        @Keep
        public List<Integer> ids;
    }

    public Button refreshButton;
    public LinearLayout errorView;

    public TextView readAllButton;

    public ImageView locateButton;
    public TextView titleView;
    public String key;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_message_page;
    }

    @Override
    public void initData() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.title_bar_bg);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MessagePageActivity");
        statusBar.init();
        Intent intent = getIntent();
        categoryId = intent.getIntExtra("category_id",0);
        String title = intent.getStringExtra("title");
        key = intent.getStringExtra("key");
        titleView.setText(title);
        if (key.equals("weather")) {
            locateButton.setVisibility(View.VISIBLE);
        } else {
            locateButton.setVisibility(View.GONE);
        }
        page =1;
        loadMessages();
        initListeners();
    }

    @Override
    public void initListener() {
        readAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readAllMessages();
            }
        });

        // 定位按钮点击事件
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocating();
            }
        });
    }

    @Override
    public void initView() {
        listView = (LoadMoreListView) findViewById(R.id.message_list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        locateButton = (ImageView) findViewById(R.id.iv_locate);

        errorView = (LinearLayout) findViewById(R.id.error_view);
        refreshButton = (Button) findViewById(R.id.refresh_button);
        readAllButton = (TextView) findViewById(R.id.read_all_button);
        titleView = (TextView) findViewById(R.id.title_text);
        dayLabels.put(-2, "");
        dayLabels.put(-1, "");
        dayLabels.put(0, "");
        dayLabels.put(1, "");
        dayLabels.put(2, "");

        findViewById(R.id.navi_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void showDeleteDialog(final int position) {

        final int messageId = messageData.getMessages().get(position).getId();

        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        View view = View.inflate(this,R.layout.delete_dialog,null);
        Button cancelButton = (Button)view.findViewById(R.id.cancel_button);
        Button deleteButton = (Button)view.findViewById(R.id.delete_button);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestObserver<BaseResult> m = new RequestObserver<>(new ResultCallback<BaseResult>() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResultNull() {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(BaseResult result) {
                        if (result.getCode() == 200) {
                            messageData.getMessages().remove(position);
                            adapter.notifyDataSetChanged();
                            if (messageData.getMessages().size() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            dialog.dismiss();
                        }
                    }
                }, MessagePageActivity.this, true, "ssss");

                io.reactivex.rxjava3.core.Observable<BaseResult> o = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                        .deleteMessage(messageId);
                RxHelper.subscribeWithBody(MessagePageActivity.this, m, o);

            }
        });

        dialog.show();
    }

    public void handleMessageAction(String action, LinkedTreeMap<String, String> param){
        LogUtil.e(action);
        switch (action){
            case "coupons_received":
                showCouponDialog(new Double(String.valueOf(param.get("activity_id"))).intValue());
                break;
            default:
                PushNavigator.openPushTarget(this, action, param);
                break;
        }
    }

    public HashMap<Integer, String> dayLabels = new HashMap<>();

    public class MessageAdapter extends BaseAdapter {

        public Context context;

        public MessageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return messageData.getMessages().size();
        }

        @Override
        public Object getItem(int position) {
            return messageData.getMessages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            View viewTemp;

            if (convertView == null) {
                holder = new ViewHolder();
                viewTemp = LayoutInflater.from(this.context)
                        .inflate(R.layout.message_list_item,parent,false);
                holder.contentView = (TextView)viewTemp.findViewById(R.id.content_text);
                holder.timeView = (TextView)viewTemp.findViewById(R.id.time_text);
                holder.titleView = (TextView)viewTemp.findViewById(R.id.tv_message_title);
                holder.bannerView = (ImageView)viewTemp.findViewById(R.id.img_banner);
                holder.statusView = (TextView)viewTemp.findViewById(R.id.tv_status);
                viewTemp.setTag(holder);
            } else {
                viewTemp = convertView;
                holder = (ViewHolder) viewTemp.getTag();
            }

            holder.timeView.setText(""+messageData.getMessages().get(position).getAdd_time());
            holder.titleView.setText(""+messageData.getMessages().get(position).getTitle());
            holder.contentView.setText(""+messageData.getMessages().get(position).getContent());

            Date date = new Date(new Long(messageData.getMessages().get(position).getAdd_time()) * 1000L);
            int offset = getDayOffset(date);
            if (offset <= 1 && offset >= -1) {
                String timeStr = dayLabels.get(offset) + " " + DatePattern.TIME_PATTERN.format(new Date(new Long(messageData.getMessages().get(position).getAdd_time()) * 1000L));
                holder.timeView.setText(timeStr);
            } else {
                String timeStr = DatePattern.DAY_PATTERN.format(new Date(new Long(messageData.getMessages().get(position).getAdd_time()) * 1000L))
                        + " "
                        + DatePattern.TIME_PATTERN.format(new Date(new Long(messageData.getMessages().get(position).getAdd_time()) * 1000L));
                holder.timeView.setText(timeStr);
            }
            if (messageData.getMessages().get(position).getBanner().equals("")) {
                holder.bannerView.setVisibility(View.GONE);
            } else {
                holder.bannerView.setVisibility(View.VISIBLE);

                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.spacer_image)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                if (!messageData.getMessages().get(position).getBanner().equals(holder.bannerView.getTag())) {
                    Glide.with(this.context)
                            .load(messageData.getMessages().get(position).getBanner())
                            .apply(options)
                            .into(holder.bannerView);

                    holder.bannerView.setTag(messageData.getMessages().get(position).getBanner());
                }

            }

            if (messageData.getMessages().get(position).getStatus() == 0){

                holder.statusView.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(MessagePageActivity.this, 4),
                        getResources().getColor(R.color.message_status_unread_bg), true, 10));
                holder.statusView.setText("");
                holder.statusView.setTextColor(0xFFF54848);

                animateBounceDown(holder.statusView, 0, 0, 0, 0);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position >= messageData.getMessages().size()) {
                            return;
                        }
                        pendingReadIds.add(messageData.getMessages().get(position).getId());
                        messageData.getMessages().get(position).setStatus(1);
                    }
                }, 1000);

            } else{
                holder.statusView.setText("");
                holder.statusView.setTextColor(0xFF999999);
                holder.statusView.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(MessagePageActivity.this, 4),
                        getResources().getColor(R.color.message_status_read_bg), true, 10));
            }

            viewTemp.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDeleteDialog(position);
                    return true;
                }
            });

            viewTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (messageData.getMessages().get(position).getIs_expired() == 1) {
                        Toast.makeText(MessagePageActivity.this, "", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    LinkedTreeMap<String, String> param = (LinkedTreeMap<String, String>) messageData.getMessages().get(position).getParams();

                    if (MessagePageActivity.this.key.equals("weather")) {
                        param.put("title", messageData.getMessages().get(position).getTitle());
                        param.put("content", messageData.getMessages().get(position).getContent());
                    }

                    Bundle b = new Bundle();
                    b.putString("action", messageData.getMessages().get(position).getAction());
                    String json = new Gson().toJson(param);
                    b.putString("data", json);
                    AnalyticsUtil.trackEventWithParams("clickMessageDetail", b);

                    handleMessageAction(messageData.getMessages().get(position).getAction(), param);

                }
            });
            return viewTemp;
        }
        public class ViewHolder{
            public TextView timeView;
            public TextView titleView;
            public TextView contentView;
            public ImageView bannerView;
            public TextView statusView;
        }
    }

    public int getDayOffset(Date yourDate) {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        long bias = tz.getRawOffset();
        long now = System.currentTimeMillis() + bias;

        return (int)((yourDate.getTime() + bias) / 86400000L - now / 86400000L);
    }

    public void markMessagesRead(final int reload) {

        RequestObserver<BaseResult> m = new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                if (reload == 1) {
                    listView.setLoadCompleted();
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(BaseResult result) {

                if (result.getCode() == 200) {
                    pendingReadIds.clear();
                    if (reload == 1) {
                        loadMessages();
                    }
                } else if (reload == 1) {
                    listView.setLoadCompleted();
                    errorView.setVisibility(View.VISIBLE);
                }
            }
        }, this, false, "");

        io.reactivex.rxjava3.core.Observable<BaseResult> o = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .ReadMessage(RequestBody.create(MediaType.parse("application/json"), requestJson));

        RxHelper.subscribe(m, o);
    }

    public final void readAllMessages() {

        Bundle b = new Bundle();
        b.putString("categoryId", "0");
        b.putString("clickSource", "");
        AnalyticsUtil.trackEventWithParams("clickReadAllMessage", b);

        RequestObserver<BaseResult> m = new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(BaseResult result) {

                if (result.getCode() == 200) {
                    page = 1;
                    loadMessages();
                    Toast.makeText(MessagePageActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        }, this, true, "ssss");

        io.reactivex.rxjava3.core.Observable<BaseResult> o = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .ReadMessageAll(RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(this.categoryId)));

        RxHelper.subscribeWithBody(MessagePageActivity.this, m, o);
    }

    public final void showCouponDialog(int id) {
        MyApplication.getAppInstance().getApiEngine().getActivityData(id)
                .enqueue(new Callback<CouponActivityData>() {
                    @Override
                    public void onResponse(Call<CouponActivityData> call, final Response<CouponActivityData> response) {
                        AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                        if (response.body() == null) {
                            return;
                        }
                        if (response.body().getCode() == 200) {
                            CouponActivityDialog d = new CouponActivityDialog(MessagePageActivity.this, R.style.CustomDialog, response.body());
                            d.setOnItemClickListener(new CouponActivityDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int which) {
                                    if (which == -1) {
                                        receiveCoupon(response.body().getData().getId());
                                    } else if (which == -3) {
                                        PrefsStore.setInt(MessagePageActivity.this, "activity_id", -1);
                                        MessagePageActivity.this.overridePendingTransition(150, R.anim.out_to_bottom_style2);
                                    }
                                }
                            });
                        } else {
                            PrefsStore.setInt(MessagePageActivity.this, "activity_id", -1);
                        }
                    }

                    @Override
                    public void onFailure(Call<CouponActivityData> call, Throwable t) {

                    }
                });
    }

    public final void receiveCoupon(int activity_id) {
        if (!PrefsStore.getBoolean2(this, PrefsStore.logInStatusKey)) {
            Intent intent = new Intent(this, LogInGyActivity.class);
            startActivity(intent);
        } else {
            PrefsStore.setInt(MessagePageActivity.this, "activity_id", -1);
            MyApplication.getAppInstance().getApiEngine().getCoupon(activity_id, RequestBody.create(MediaType.parse("multipart/form-data"), "" + PrefsStore.getFloat2(this, "lon")), RequestBody.create(MediaType.parse("multipart/form-data"), "" + PrefsStore.getFloat2(this, "lat") + ""))
                    .enqueue(new Callback<BaseResult>() {
                        @Override
                        public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                            AppConfig.handleError(response.code(), new Gson().toJson(response.body()));
                            if (response.body() != null && response.body().getCode() == 200) {
                                ToastUtil.showMsg2(MessagePageActivity.this, "");
                                startActivity(new Intent(MessagePageActivity.this, CouponActivity.class));
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResult> call, Throwable t) {
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        if (pendingReadIds.size() > 0) {
            Mod v = new Mod();
            v.ids =pendingReadIds;
            requestJson = new Gson().toJson(v);
            markMessagesRead(0);
        }
        super.onPause();
    }

    public final void loadMessages() {

        if (pendingReadIds.size() > 0) {
            Mod v = new Mod();
            v.ids =pendingReadIds;
            requestJson = new Gson().toJson(v);
            markMessagesRead(1);
            return;
        }

        RequestObserver<BaseResult<MessageData>> m = new RequestObserver<>(new ResultCallback<BaseResult<MessageData>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResultNull() {
                listView.setLoadCompleted();
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(Throwable e) {
                listView.setLoadCompleted();
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(BaseResult<MessageData> result) {

                if (result.getCode() == 200) {

                    total = result.getData().getTotal();

                    errorView.setVisibility(View.GONE);
                    MessageData data = result.getData();
                    if (data.getMessages().size() <= 0) {
                        listView.setLoadCompleted();
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    emptyView.setVisibility(View.GONE);

                    if (page == 1) {
                        messageData = data;
                        if (adapter == null) {
                            adapter = new MessageAdapter(MessagePageActivity.this);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        messageData.getMessages().addAll(data.getMessages());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
                listView.setLoadCompleted();
            }
        }, this, true, "ssss");

        io.reactivex.rxjava3.core.Observable<BaseResult<MessageData>> o = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .getMessages(this.categoryId, page, pageSize);

        RxHelper.subscribeWithBody(this, m, o);
    }

    public final void initListeners() {

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                loadMessages();
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                int totalPage = total/pageSize + 1;
                if (totalPage > page) {
                    if (total%pageSize == 0 && total/pageSize <= page) {
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listView.setLoadCompleted();
                                ToastUtil.showMsg2(MessagePageActivity.this, "");
                            }
                        }, 500);
                        return;
                    } else {
                        page++;
                        loadMessages();
                    }
                } else {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.setLoadCompleted();
                        }
                    }, 500);
                }
            }
        });
    }

    public LocationClient locationClient;
    public MyLocationListener locationListener = new MyLocationListener();
    public double latitude = 0;
    public double longitude = 0;
    public boolean firstLocation = true;
    public LatLng lastLocation;
    public List<LatLng> recentLocations = new ArrayList<>();



    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) {
                return;
            }

            longitude = location.getLongitude();
            latitude = location.getLatitude();
            LogUtil.e(latitude + "-" + longitude);

            if (firstLocation) {
                LatLng loc = filterLocation(location);
                if (loc == null) {
                    return;
                }
                firstLocation = false;
            } else {

                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();
                String lat = latitude + "";
                String lon = longitude + "";
                if (lat.equals("") || lon.equals("")) {
                    return;
                }
                fetchCurrentWeather();
            }
            UIHelper.hideDialogForLoading();
        }
    }

    public void startLocating() {

        if (!checkPermissions()) {
            return;
        }

        if (!GpsUtil.isGpsEnabled(this)) {
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            return;
        }

        UIHelper.showDialogForLoading(this, "", true);
        locateButton.setEnabled(false);

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this.locationListener);

        final LocationClientOption options = new LocationClientOption();
        options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式：高精度
        options.setCoorType("");
        //设置返回的定位结果坐标系
        int span = 1000;
        options.setScanSpan(span);
        //设置发起定位请求的间隔
        options.setIsNeedAddress(true);
        //设置是否需要地址信息
        options.setIsNeedLocationDescribe(true);
        options.setNeedDeviceDirect(false);// 设置是否需要设备方向，true为需要设备方向
        options.setLocationNotify(false);
        //设置是否当GPS有效时按照1S1次频率输出GPS结果
        options.setIgnoreKillProcess(true);
        //定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程
        options.setIsNeedLocationDescribe(true);
        //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        options.setIsNeedLocationPoiList(true);
        //设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        options.SetIgnoreCacheException(false);
        //设置是否收集CRASH信息
        options.setOpenGps(true);
        //设置是否开启Gps定位
        this.locationClient.setLocOption(options);

        this.locationClient.start();
    }

    // 连续5次位置变化都不超过5米时返回当前位置，否则返回null
    public LatLng filterLocation(BDLocation location) {

        LatLng newLoc = new LatLng(location.getLatitude(), location.getLongitude());

        if (lastLocation == null) {
            lastLocation = newLoc;
            return null;
        }

        LogUtil.e(DistanceUtil.getDistance(lastLocation, newLoc) + "");

        if (DistanceUtil.getDistance(lastLocation, newLoc) > 5) {
            lastLocation = newLoc;
            recentLocations.clear();
            return null;
        }

        recentLocations.add(newLoc);
        lastLocation = newLoc;
        if (recentLocations.size() >= 5) {
            recentLocations.clear();
            return newLoc;
        }

        return null;
    }

    //查询当前地址天气
    public final void fetchCurrentWeather() {

        Bundle b = new Bundle();
        b.putString("lng", "" + longitude);
        b.putString("lat", "" + latitude);
        AnalyticsUtil.trackEventWithParams("clickCurrentWeather", b);

        RequestObserver<BaseResult> m = new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResultNull() {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessagePageActivity.this.locateButton.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(BaseResult result) {
                if (result.getCode() == 200) {
                    page = 1;
                    loadMessages();
                    MessagePageActivity.this.locateButton.setEnabled(true);
                }
            }
        }, this, true, "ssss");

        io.reactivex.rxjava3.core.Observable o = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl)
                .getCurrentWeather(longitude, latitude);

        RxHelper.subscribeWithBody(MessagePageActivity.this, m, o);
    }

    public final boolean checkPermissions() {

        // Android 6, 以下不需要动态申请权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        List<String> permissions = new ArrayList<>();
        String[] activityPermissions = {
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
        };

        for (String p: activityPermissions) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(p);
            }
        }

        if (!permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
            return false;
        }

        return true;
    }

    public static int dpToPx(float dp) {
        float density =  Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public final void animateBounceDown(final View view, final int l, final int t, final int r, final int b) {

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, dpToPx(7));
        translateAnimation.setDuration(300);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                animateBounceUp(view, 0, 0, r, b);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public final void animateBounceUp(final View view, final int l, final int t, final int r, final int b) {

        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -dpToPx(7));
        translateAnimation.setDuration(300);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                ((TextView)view).setText("");
                ((TextView)view).setText("");
                ((TextView)view).setTextColor(0xFF999999);
                ((TextView)view).setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(MessagePageActivity.this, 4),
                        getResources().getColor(R.color.message_status_read_bg), true, 10));

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }
}
