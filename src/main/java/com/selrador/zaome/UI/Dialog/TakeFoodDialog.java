/*
 * Shows a full-screen order detail dialog for one order number. On creation it requests the order
 * from the API. On a 200 result it fills in the layout for the delivery type, the timestamps, the
 * secret tag, the status label, the goods list and a map marker with an info window. The
 * constructor shows the dialog at once and publishes its handler as MyApplication.mainHandler, so
 * a message with what 1 reloads the details; hideDialog clears that reference. Closing by button,
 * back key or outside touch reports -3 to the listener, and tapping a site image in the map info
 * window opens SitePicDialog at that image.
 */
package com.selrador.zaome.UI.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.rx.RxHelper;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.activity.AppConfig;
import app.adapter.ImageListAdapter;
import app.adapter.OrderDetailsAdapter;
import app.core2.DensityUtil;
import app.core2.MapUtil;

import app.util.DatePattern;
import app.util.ShapeDrawables;

import cn.galsania.sclibrary.view.HorizontalListView;
import cn.dravofen.rxjava.result.BaseResult;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.OrderDetailsData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class TakeFoodDialog extends Dialog implements View.OnClickListener {


    private Context mContext;

    /**
     * Receives -3 on every close path and is called directly there, so it must be set before the
     * user can close the dialog.
     */
    public OnItemClickListener mListener;

    public TextView tv_end_time, tv_predict_delivery_time, tv_predict_delivery_time1,
            tv_predict_delivery_date, tv_predict_delivery_date1,
            tv_date, tv_date1, tv_distribution_name, tv_distribution_name1, tv_order_status,
            tv_secret;
    /**
     * Latest order from getOrderDetails; it stays null until the first 200 response, and the share
     * click and showOrderDetails both read it.
     */
    public OrderDetailsData orderDetailsData;
    /**
     * Order number sent with the details request; the second constructor sets it before the dialog
     * is shown.
     */
    public String order_on = "";
    /**
     * Labels for day offsets -2 to 2, filled in initView; showOrderDetails uses them for predicted
     * delivery dates close to today.
     */
    public HashMap<Integer, String> days = new HashMap<>();
    /**
     * Status labels indexed by order status when the distribution's delivery type is 1, with
     * orderStatus1 used for other delivery types; each holds six entries, so status must be 0 to
     * 5.
     */
    public String[] orderStatus = {"", "", "", "",
            "", ""};
    public String[] orderStatus1 = {"", "", "", "",
            "", ""};
    public RecyclerView hlv_goods;
    private ImageView bt_close;
    public ImageView haoypou_share, iv_secret;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    getOrderDetails();
                }
                break;
            }
        }
    };

    /**
     * Builds the ApiEngine service for AppConfig.apiBaseUrl and subscribes through RxHelper. Only
     * a 200 code stores the data and redraws; errors and null results leave the screen as it is.
     */
    private void getOrderDetails() {
        RxHelper.subscribe(new RequestObserver<BaseResult<OrderDetailsData>>(new ResultCallback<BaseResult<OrderDetailsData>>() {

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess(BaseResult<OrderDetailsData> dataBaseResult) {
                if (dataBaseResult.getCode() == 200) {
                    orderDetailsData = dataBaseResult.getData();
                    showOrderDetails();
                }
            }

            @Override
            public void onResultNull() {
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
        }, mContext, true, ""), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getOrderDetails(order_on));
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public TakeFoodDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public TakeFoodDialog(Context context, int theme, String order_on) {
        super(context, theme);
        this.mContext = context;
        this.order_on = order_on;
        // order_on is set before initDialog because show() runs onCreate, which sends the details
        // request with it.
        initDialog();
        // Published so any code holding MyApplication.mainHandler can send what 1 to refresh this
        // dialog; hideDialog sets it back to null.
        MyApplication.mainHandler = mHandler;
    }

    public void initDialog() {
        Window window = this.getWindow();
        // No padding plus full width and height makes the dialog cover the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.RELATIVE_LAYOUT_DIRECTION);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Outside touches do not cancel the dialog on their own; onTouchEvent closes it and
        // reports -3 instead.
        this.setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void onClick(View view) {
        // Close clears the shared handler, dismisses the dialog and reports -3.
        if (view.getId() == R.id.bt_close2) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        if (view.getId() == R.id.haoypou_share) {
            // Builds ShareDialog from the order's share title, description and URL plus the code
            // 9, so it needs orderDetailsData to be loaded.
            new ShareDialog(mContext, R.style.FullHeightDialog, orderDetailsData.getShare().getTitle(), orderDetailsData.getShare().getDescription(), orderDetailsData.getShare().getUrl(), 9).setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int i) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views and listeners are set up before the request so that showOrderDetails finds them
        // when the response arrives.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_take_food);
        initView();
        initListener();
        getOrderDetails();
    }

    public LinearLayout ll_type1, ll_type2, ll_main;
    public RelativeLayout rl_secret;

    private void initListener() {
        // ll_main gets this listener, but onClick has no branch for its id, so its taps lead to no
        // action.
        ll_main.setOnClickListener(this);
        bt_close.setOnClickListener(this);
        haoypou_share.setOnClickListener(this);

        // Returns false so the default back handling still runs; only ACTION_UP closes, so one
        // press reports -3 once.
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideDialog();
                    mListener.onItemClick(-3);
                }
                return false;
            }
        });
    }

    private void hideDialog() {
        // Cleared first, so refresh messages sent through MyApplication.mainHandler no longer
        // reach this dialog once it closes.
        MyApplication.mainHandler = null;
        this.cancel();
        this.dismiss();
    }

    public BaiduMap mBaiduMap;
    private UiSettings mUiSettings;

    private MapView mMapView = null;

    private void initView() {
        ll_type1 = findViewById(R.id.ll_type1);
        ll_type2 = findViewById(R.id.ll_type2);
        ll_main = findViewById(R.id.ll_main);

        haoypou_share = findViewById(R.id.haoypou_share);
        bt_close = findViewById(R.id.bt_close2);

        tv_end_time = findViewById(R.id.tv_end_time);
        tv_predict_delivery_time = findViewById(R.id.tv_predict_delivery_time);
        tv_predict_delivery_time1 = findViewById(R.id.tv_predict_delivery_time1);
        tv_predict_delivery_date = findViewById(R.id.tv_predict_delivery_date);
        tv_predict_delivery_date1 = findViewById(R.id.tv_predict_delivery_date1);
        tv_date = findViewById(R.id.tv_date);
        tv_date1 = findViewById(R.id.tv_date1);

        tv_distribution_name = findViewById(R.id.tv_distribution_name);
        tv_distribution_name1 = findViewById(R.id.tv_distribution_name1);

        tv_order_status = findViewById(R.id.tv_order_status);
        hlv_goods = findViewById(R.id.hlv_goods);
        tv_secret = findViewById(R.id.tv_secret);
        iv_secret = findViewById(R.id.iv_secret);
        rl_secret = findViewById(R.id.rl_secret);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        // Rotate and overlook gestures are turned off for this map.
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setOverlookingGesturesEnabled(false);

        // Keys -2 to 2 match the range test applied to getDayString's result in showOrderDetails.
        days.put(-2, "");
        days.put(-1, "");
        days.put(0, "");
        days.put(1, "");
        days.put(2, "");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The decor-view bounds plus slop decide "outside"; a hit closes the dialog and reports
        // -3.
        if (isOutOfBounds(getContext(), event)) {
            hideDialog();
            mListener.onItemClick(-3);
        }
        return super.onTouchEvent(event);
    }

    // True when the touch lies outside the dialog's decor view, allowing for the touch slop
    private boolean isOutOfBounds(Context context, MotionEvent event) {

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();

        final View decorView = getWindow().getDecorView();

        return (x < 0 - slop) || (y < 0 - slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    private void showOrderDetails() {
        // Distribution type picks the layout. Type 1 with delivery type 1 shows ll_type1 and the
        // share button. Type 1 with any other delivery type, and types 2 and 3, show ll_type2 with
        // a name or address. Any other type calls hideDialog.
        if (orderDetailsData.getDistribution().getType() == 1) {
            if (orderDetailsData.getDelivery_type() == 1) {
                ll_type1.setVisibility(View.VISIBLE);
                haoypou_share.setVisibility(View.VISIBLE);
                ll_type2.setVisibility(View.GONE);
            } else {
                ll_type2.setVisibility(View.VISIBLE);
                ll_type1.setVisibility(View.GONE);
                haoypou_share.setVisibility(View.GONE);

                tv_distribution_name1.setText(orderDetailsData.getDistribution().getName());
            }
        } else if (orderDetailsData.getDistribution().getType() == 2) {
            ll_type2.setVisibility(View.VISIBLE);
            ll_type1.setVisibility(View.GONE);
            haoypou_share.setVisibility(View.GONE);

            // Community, building, unit name and street address are joined with no separator.
            tv_distribution_name1.setText("" + orderDetailsData.getCommunity_address().getCommunity().getName() + orderDetailsData.getCommunity_address().getBuilding().getName() + orderDetailsData.getCommunity_address().getUnit().getName() + orderDetailsData.getCommunity_address().getAddress());
        } else if (orderDetailsData.getDistribution().getType() == 3) {
            ll_type2.setVisibility(View.VISIBLE);
            ll_type1.setVisibility(View.GONE);
            haoypou_share.setVisibility(View.GONE);

            // Distribution name, hotel building name and room name are joined the same way.
            tv_distribution_name1.setText("" + orderDetailsData.getDistribution().getName() + orderDetailsData.getHotel_room().getBuilding_name() + orderDetailsData.getHotel_room().getRoom_name());
        } else {
            hideDialog();
        }

        // Server times are in seconds and are multiplied by 1000 for Date; for example, an
        // add_time of 1,500 becomes 1,500,000 ms. Both layouts get the same date and time text.
        tv_date.setText(DatePattern.ZN_DATE_PATTERN.format(new Date(new Long(orderDetailsData.getAdd_time()) * 1000)) + " " + DatePattern.TIME_PATTERN.format(new Date(new Long(orderDetailsData.getAdd_time()) * 1000)));
        tv_date1.setText(DatePattern.ZN_DATE_PATTERN.format(new Date(new Long(orderDetailsData.getAdd_time()) * 1000)) + " " + DatePattern.TIME_PATTERN.format(new Date(new Long(orderDetailsData.getAdd_time()) * 1000)));

        tv_end_time.setText(DatePattern.TIME_PATTERN.format(new Date(new Long(orderDetailsData.getDelivery_end_time()) * 1000)));
        // A nonzero user start time means the user chose a window, shown as start-end. Otherwise
        // the text runs from the predicted time to the delivery end time.
        if (orderDetailsData.getUser_delivery_start_time() != 0)
            tv_predict_delivery_time.setText(DatePattern.TIME_PATTERN.format(new Date(new Long(orderDetailsData.getUser_delivery_start_time()) * 1000)) + "-" + DatePattern.TIME_PATTERN.format(new Date(new Long(orderDetailsData.getUser_delivery_end_time()) * 1000)));
        else
            tv_predict_delivery_time.setText(DatePattern.TIME_PATTERN.format(new Date(new Long(orderDetailsData.getPredict_delivery_time()) * 1000)) + "-" + DatePattern.TIME_PATTERN.format(new Date(new Long(orderDetailsData.getDelivery_end_time()) * 1000)));
        // Copied so both layouts show the same window.
        tv_predict_delivery_time1.setText(tv_predict_delivery_time.getText());

        // For example, a predicted delivery on the local day after today gives 1 and uses
        // days.get(1); 3 or more days away falls back to ZM_DAY_PATTERN.
        int day = getDayString(new Date(new Long(orderDetailsData.getPredict_delivery_time()) * 1000));
        if (day <= 2 && day >= -2)
            tv_predict_delivery_date.setText("" + days.get(day));
        else
            tv_predict_delivery_date.setText(DatePattern.ZM_DAY_PATTERN.format(new Date(new Long(orderDetailsData.getPredict_delivery_time()) * 1000)));
        tv_predict_delivery_date1.setText(tv_predict_delivery_date.getText());

        // The secret block appears only for distribution type 1 with a nonzero secret id. Its
        // color string must be a form Color.parseColor accepts, such as #RRGGBB, or parseColor
        // throws IllegalArgumentException.
        if (orderDetailsData.getDistribution().getType() == 1 && orderDetailsData.getSecret_id() != 0) {
            rl_secret.setVisibility(View.VISIBLE);
            tv_secret.setText("" + orderDetailsData.getSecret().getName());
            // Center crop with full disk caching, built here rather than taken from
            // MyApplication.imageOptions.
            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(orderDetailsData.getSecret().getImage());
            requestBuilder.apply(options);
            requestBuilder.into(iv_secret);

            // The background is built from 4 dp converted to pixels and the secret's color.
            tv_secret.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(mContext, 4f), Color.parseColor(orderDetailsData.getSecret().getColor()), true, 10));
        } else
            rl_secret.setVisibility(View.GONE);

        // The status label array depends on the distribution's delivery type; the status value is
        // the index.
        if (orderDetailsData.getDistribution().getDelivery_type() == 1) {
            tv_order_status.setText("" + orderStatus[orderDetailsData.getStatus()]);
        } else {
            tv_order_status.setText("" + orderStatus1[orderDetailsData.getStatus()]);
        }

        // Goods scroll horizontally in hlv_goods; each render sets a new adapter and layout
        // manager.
        OrderDetailsAdapter hlvAdapter = new OrderDetailsAdapter(mContext, orderDetailsData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hlv_goods.setLayoutManager(layoutManager);
        hlv_goods.setAdapter(hlvAdapter);

        // Centers the map on the distribution location at zoom 18 with an animation.
        LatLng point = new LatLng(new Double(orderDetailsData.getDistribution().getLocation().getLat()), new Double(orderDetailsData.getDistribution().getLocation().getLng()));
        // 定义地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The marker icon defaults to normal_mark scaled by MapUtil.scaleBitmap with 114 and 129.
        // Type 2 uses selected_mark scaled with 99 and 132. Type 1 keeps the default when its
        // delivery type is 1 and uses canteen_mark unscaled otherwise. Type 3 keeps the default.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.normal_mark);
        Bitmap defaultBitmap2 = MapUtil.scaleBitmap(defaultBitmap, 114, 129);
        bitmap = BitmapDescriptorFactory.fromBitmap(defaultBitmap2);
        Bitmap normalBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.selected_mark);
        Bitmap normalBitmap2 = MapUtil.scaleBitmap(normalBitmap, 99, 132);
        Bitmap selectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.canteen_mark);
        //构建Marker图标
        if (orderDetailsData.getDistribution().getType() == 2) {
            bitmap = BitmapDescriptorFactory
                    .fromBitmap(normalBitmap2);
        } else if (orderDetailsData.getDistribution().getType() == 1) {
            if (orderDetailsData.getDelivery_type() == 1)
                bitmap = BitmapDescriptorFactory
                        .fromBitmap(defaultBitmap2);
            else
                bitmap = BitmapDescriptorFactory
                        .fromBitmap(selectedBitmap);
        }
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        // The info window content is inflated with the application context and shows the
        // distribution name, the site images and a navigation button that is hidden below.
        View contentView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.viewpager_map, null);
        //展示信息的控件
        TextView textView = (TextView) contentView.findViewById(R.id.tv_msg);
        Button btNavigation = (Button) contentView.findViewById(R.id.bt_navigation);
        textView.setText(orderDetailsData.getDistribution().getName());
        LinearLayout ll_image = (LinearLayout) contentView.findViewById(R.id.ll_image);
        // An empty image list hides the image strip.
        if (orderDetailsData.getDistribution().getImages().size() <= 0)
            ll_image.setVisibility(View.GONE);
        else
            ll_image.setVisibility(View.VISIBLE);
        // This local hlv_goods is the image strip inside the info window, not the goods
        // RecyclerView field of the same name.
        HorizontalListView hlv_goods = (HorizontalListView) contentView.findViewById(R.id.hlv_images);
        ImageListAdapter mImageListAdapter = new ImageListAdapter(mContext, orderDetailsData.getDistribution().getImages());
        hlv_goods.setAdapter(mImageListAdapter);
        btNavigation.setVisibility(View.GONE);
        hlv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens SitePicDialog on the tapped image; that dialog's constructor already shows
                // it.
                final SitePicDialog picDialog = new SitePicDialog(mContext, R.style.FullHeightDialog, orderDetailsData.getDistribution().getImages(), position);
                picDialog.setOnItemClickListener(new SitePicDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {

                    }
                });
            }
        });
        // The info window is anchored at the marker point with a y offset of -120.
        InfoWindow mInfoWindow = new InfoWindow(contentView, point, -120);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }

    /**
     * Multiplies a seconds timestamp by 1000 and formats it with the pattern below in the default
     * time zone, as year, month, day, hour and minute.
     */
    public String stampToTime(long time) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        long lcc_time = new Long(time) * 1000;
        Date date = new Date(lcc_time);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Counts whole local days from today to date. The zone's raw offset is added to both instants,
     * each is divided by 86,400,000 ms per day, and the day numbers are subtracted. For example,
     * with a +8 h offset, now at local 23:00 and a date at local 01:00 the next day fall in
     * consecutive day numbers, giving 1. The raw offset excludes daylight saving.
     */
    public int getDayString(Date date) {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        long time = System.currentTimeMillis();
        int offset = timeZone.getRawOffset();
        long currentDay = (time + offset) / (1000 * 60 * 60 * 24);
        long day = (date.getTime() + offset) / (1000 * 60 * 60 * 24);
        return (int) (day - currentDay);
    }

    /**
     * Marker icon chosen in showOrderDetails and handed to MarkerOptions.
     */
    private BitmapDescriptor bitmap;
}
