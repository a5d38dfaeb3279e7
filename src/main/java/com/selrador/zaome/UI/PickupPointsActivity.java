/*
 * Lets the user pick a meal pickup point on a map, either from points near the visible map centre
 * or from the points of a recommended route in the current city. Location fixes arrive in
 * LocationReceiver; the first fix with a city code centres the map and starts the nearby-point,
 * route and city-support requests. After that, every finished pan reloads nearby points while
 * followMap is true, and picking a route clears that flag. Route taps and pickup-point
 * confirmations reach messageHandler as messages: what 1 loads a route's points, and what 2 saves
 * the chosen point. Shared fields such as firstLocate, followMap, distributionId, routeData,
 * pickupPointsData and overlays carry state between these asynchronous callbacks. The views looked
 * up in initView are used by initListener, initData and all later callbacks.
 */
package com.selrador.zaome.UI;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galsania.sclibrary.view.ConstraintHeightListView;
import cn.galsania.sclibrary.view.HorizontalListView;
import cn.galsania.sclibrary.view.ToastUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.google.gson.Gson;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.SitePicDialog;
import com.selrador.zaome.UI.fragment.ChooseFood.ChooseFoodActivity;
import com.selrador.zaome.model.BasicsData;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.CitiesData;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.model.PickupPointsData;
import com.selrador.zaome.model.RouteData;
import com.selrador.zaome.model.ThisSiteIdData;
import com.lihang.ShadowLayout;

import common.app.core.LogUtils;
import common.app.core.ui.adapter.PickupPointAdapter;
import common.app.core.ui.adapter.RouteAdapter;
import common.app.core.ui.adapter.SiteImageAdapter;
import common.app.core.util.MapUtils;
import common.app.core.util.SpUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户所在的取餐点
 */
public class PickupPointsActivity extends BaseActivity implements  OnGetDistricSearchResultListener, SensorEventListener, View.OnClickListener{

    /**
     * Hidden together with loginLayout in onResume once the user is logged in.
     */
    public ShadowLayout shadowLayout;
    public ImageView locateButton;
    public ImageView moreImage;
    public ImageView closeButton;
    public TextView tipText;
    public FrameLayout guideLayout;                                      //引导布局
    /**
     * The three guide steps are shown in turn by onClick: tapping image N hides step N and shows
     * step N+1, and tapping the third image hides the whole guide.
     */
    public LinearLayout guideStep1Layout;
    public LinearLayout guideStep2Layout;
    public LinearLayout guideStep3Layout;
    public ImageView guideImage1;
    public ImageView guideImage2;
    public ImageView guideImage3;


    /**
     * The MapBean read from the tapped marker's extra Bundle under the key "info". The confirm
     * button in the marker's info window reads its id and name when the button is clicked, not
     * when the window is built.
     */
    public MapBean selectedSite;
    /**
     * Rebuilt both by LocationReceiver on every fix and by onSensorChanged on every heading change
     * large enough to count, so whichever runs last sets the location layer.
     */
    public MyLocationData myLocation;
    public SensorManager sensorManager;
    /**
     * The radius of the last location fix, kept so onSensorChanged can rebuild location data
     * without a new fix.
     */
    public float accuracy;
    /**
     * Both icons are scaled to 78 by 96 in initData. A point with is_enable == 1 gets enabledIcon,
     * and any other value gets disabledIcon.
     */
    public BitmapDescriptor enabledIcon;
    public BitmapDescriptor disabledIcon;
    /**
     * Holds the most recently built info window. The list-click path shows it only after a delay,
     * so it must still refer to that window when the delayed runnable runs.
     */
    public InfoWindow infoWindow;
    /**
     * Set in loadRoutes only when the route list is non-empty, before the adapter that posts what
     * 1 messages is created. This lets loadRoutePoints map an adapter position to a route id and
     * name.
     */
    public RouteData routeData;
    public CitiesData citiesData;
    /**
     * The points of the route most recently loaded by loadRoutePoints. pointList click positions
     * index into this list, so it must always come from the same response that was handed to
     * pointAdapter.
     */
    public PickupPointsData pickupPointsData;
    public LocationClient locationClient;
    public UiSettings uiSettings;
    /**
     * Created in initData and released in onDestroy; its results arrive in onGetDistrictResult.
     */
    public DistrictSearch districtSearch;
    public BaiduMap baiduMap;    //百度地图对象,
    public LinearLayout loginLayout;
    /**
     * Shown after a route's points load, and hidden by routePanelClose and by tapping the city
     * text.
     */
    public LinearLayout routePanel;
    public RecyclerView routeList;
    public ConstraintHeightListView pointList;
    public RouteAdapter routeAdapter;
    public PickupPointAdapter pointAdapter;
    public TextView routeTitle;
    public TextView cityText;
    public TextView emptyPointsText;
    public TextView noRouteText;
    public Button loginButton;
    public LinearLayout backLayout;
    public LinearLayout routePanelClose;
    public LinearLayout emptyHintLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pickup_points;
    }

    /**
     * Receives two kinds of messages. In what 1, arg1 is a route position from RouteAdapter. In
     * what 2, arg1 is a pickup-point id and obj its name, sent from the adapters or the
     * info-window confirm buttons. The no-argument Handler binds to the looper of the thread that
     * creates the activity, which is the main thread, so handleMessage may touch views.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Loads the tapped route's points. It then turns followMap off, so
            // onMapStatusChangeFinish stops adding nearby-point markers on top of the route's
            // markers.
            if (msg.what == 1) {
                //选择路线
                loadRoutePoints(msg.arg1);
                followMap = false;
            }
            if (msg.what == 2) {
                //设置
                if (SpUtils.getInt(PickupPointsActivity.this, "distribution_id") != msg.arg1){
                    CheckoutData.getInstance().clear();
                }
                // 保存id
                SpUtils.putInt(PickupPointsActivity.this, "distribution_id", msg.arg1);
                SpUtils.putString(PickupPointsActivity.this, "distribution_name", (String) msg.obj);

                // 未登录时只保存在本地
                if (!SpUtils.getBoolean(PickupPointsActivity.this, "log_in_status")) {
                    //从“我的”进入时，跳到选餐页
                    if (entrySource == 0) {
                        startActivity(new Intent(PickupPointsActivity.this, ChooseFoodActivity.class));
                    }
                    finish();
                } else {
                    //提交用户设置
                    saveUserDistribution(msg.arg1);
                    Bundle b = new Bundle();
                    // followMap is still true when the point was picked from the map view, and
                    // false after a route was chosen. This decides the setType value passed with
                    // "clickMyMealSet", along with the entry source and the point name.
                    if (followMap){
                        b.putString("setType", "地图定位");
                    }else {
                        b.putString("setType", "推荐路线");
                    }
                    if (entrySource == 0) {
                        b.putString("clickSource", "我的");
                    } else {
                        b.putString("clickSource", "订单确认");
                    }
                    b.putString("getPlace", (String) msg.obj);
                    d.c.b.a_2.a("clickMyMealSet", b);
                }

            }

        }


    };
    /**
     * The same instance is registered in initLocation and unregistered in onDestroy, so the two
     * calls must keep referring to this field.
     */
    public LocationReceiver locationReceiver  =  new LocationReceiver();
    /**
     * Both stay at 0.0 until the first location fix. onSensorChanged builds location data from
     * whatever values they hold at that moment.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    /**
     * While true, the next fix that carries a city code recentres the map and reloads data, and
     * onMapStatusChangeFinish skips loading. The first such fix clears it, and the locate button
     * sets it again.
     */
    public boolean firstLocate = true;
    /**
     * True means nearby points are reloaded whenever the map stops moving. A what 1 route message
     * sets it false; the locate button and a city-picker result set it true again.
     */
    public boolean followMap = true;
    /**
     * Holds only the markers of the current route, so zoomToOverlays fits the route and ignores
     * nearby-point markers. It stays null until the first successful loadRoutePoints and is
     * reused, after being cleared, on later loads.
     */
    public List<Overlay> overlays = null;
    public int entrySource =  0; //用户从哪个入口进入的取餐点选取界面，0：我的，其他：订单确认

    /**
     * 地图回调
     */
    public BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            c.b.a.a.h.c("onMapStatusChangeStart");
        }

        /**
         * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
         * @param status 地图状态改变开始时的地图状态
         */
        @Override
        public void onMapStatusChangeStart(MapStatus status) {
            c.b.a.a.h.c("onMapStatusChangeStart");
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            c.b.a.a.h.c("onMapStatusChange");
        }

        /**
         * 地图状态改变结束
         *
         * @param status 地图状态改变结束后的地图状态
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            c.b.a.a.h.c("onMapStatusChangeFinish");
            LatLng position = getMapCenter(baiduMap);
            // No load happens before the first fix, because LocationReceiver loads points itself
            // then, or while a route is selected.
            if (!firstLocate && followMap) {
                //以中心点到左上角的距离为半径加载附近取餐点
                loadNearbyPoints(position.latitude, position.longitude, MapUtils.getDistance(position, getTopLeft(baiduMap)));
            }
        }
    };

    /**
     * Starts as "224", but every fix overwrites it with the fix's city code, which may be null. It
     * is also passed to SelectCitytActivity.
     */
    public String cityCode = "224";
    public String cityName = "";
    public String districtName = "";
    /**
     * Holds the previous raw sensor reading, not the last heading applied. For example, readings
     * 10.0, 10.6 and 11.2 each differ from their predecessor by 0.6, so none of them updates the
     * heading.
     */
    public Double lastHeading = 0d;
    public int heading = 0;

    public MapView mapView = null;

    /**
     * 判断列表是否已经滚动到底部
     *
     * @param recyclerView
     * @return
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();
        // 屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.J();
        // 当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.e();
        // 当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.j();
        // 当前RecyclerView的滚动状态
        int state = recyclerView.getScrollState();

        if (visibleItemCount > 0
                && lastVisibleItemPosition == totalItemCount - 1
                && state == recyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Combines the north-east latitude with the south-west longitude to get the north-west corner.
     * For example, north-east (30.1, 120.2) and south-west (30.0, 120.0) give (30.1, 120.0).
     */
    public static LatLng getTopLeft(BaiduMap baiduMap) {
        LatLng ne = baiduMap.getMapStatus().bound.northeast;
        LatLng sw = baiduMap.getMapStatus().bound.southwest;

        //取可见范围的左上角（西北角）
        double lat = ne.latitude;
        double lng = sw.longitude;
        LatLng center = new LatLng(lat, lng);

        return center;
    }

    /**
     * Averages the two bound corners on each axis. North-east (30.1, 120.2) and south-west (30.0,
     * 120.0) give a centre of (30.05, 120.1).
     */
    public static LatLng getMapCenter(BaiduMap baiduMap) {
        LatLng ne = baiduMap.getMapStatus().bound.northeast;
        LatLng sw = baiduMap.getMapStatus().bound.southwest;
        return new LatLng((ne.latitude + sw.latitude) / 2.0, (ne.longitude + sw.longitude) / 2.0);
    }

    /**
     * 根据中心点和半径，从服务器加载附近的取餐点并显示在地图上
     *
     * @param centerLat
     * @param centerLng
     * @param radius
     */
    public final void loadNearbyPoints(double centerLat, double centerLng, double radius) {
        // The API takes longitude before latitude. The radius is divided by 1000 before sending,
        // so a computed radius of 1500 is sent as 1.5.
        MyApplication.getInstance().getApiService().distributions(centerLng, centerLat, radius / 1000).enqueue(new Callback<PickupPointsData>() {
            @Override
            public void onResponse(Call<PickupPointsData> call, Response<PickupPointsData> response) {

                LogUtils.log(new Gson().toJson(response.body()));

                // 200 表示请求成功
                if (response.body().getCode() == 200) {
                    if (response.body().getData().size() <= 0) {
                        emptyHintLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyHintLayout.setVisibility(View.GONE);
                    }


                    for (int j = 0; j < response.body().getData().size(); j++) {
                        Bundle bundle = new Bundle();
                        // The MapBean stored here (id, name, is_enable and images) is what the
                        // marker-click listener reads back under "info" to build the info window.
                        bundle.putSerializable("info", new MapBean(
                                response.body().getData().get(j).getId(),
                                response.body().getData().get(j).getName(),
                                response.body().getData().get(j).getIs_enable(),
                                response.body().getData().get(j).getImages()));
                        BitmapDescriptor bitmap = null;
                        if (response.body().getData().get(j).getIs_enable() == 1) {
                            bitmap = enabledIcon;
                        } else {
                            bitmap = disabledIcon;
                        }
                        MarkerOptions option = new MarkerOptions()
                                .position(new LatLng(
                                        response.body().getData().get(j).getLocation().getLat(),
                                        response.body().getData().get(j).getLocation().getLng()))
                                .icon(bitmap);

                        Marker pointMarker = (Marker) baiduMap.addOverlay(option);
                        pointMarker.setExtraInfo(bundle);

                        // Only enabled points get z-index 100, which keeps their markers drawn
                        // above disabled points that overlap them.
                        if (response.body().getData().get(j).getIs_enable() == 1) {
                            pointMarker.setZIndex(100);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PickupPointsData> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the recommended routes for a city code. An empty result hides the list and the
     * more-arrow and shows noRouteText. A non-empty result stores routeData and creates a new
     * RouteAdapter, which posts what 1 messages to messageHandler.
     */
    public final void loadRoutes(String cityCode) {

        MyApplication.getInstance().getApiService().getRoutes(cityCode).enqueue(new Callback<RouteData>() {
            @Override
            public void onResponse(Call<RouteData> call, Response<RouteData> response) {
                LogUtils.log(new Gson().toJson(response.body()));
                if (response.body().getCode() == 200) {
                    if (response.body().getData().size() <= 0) {
                        emptyHintLayout.setVisibility(View.GONE);
                        noRouteText.setVisibility(View.VISIBLE);
                        routeList.setVisibility(View.GONE);
                        moreImage.setVisibility(View.GONE);
                        emptyHintLayout.setVisibility(View.GONE);
                    } else {
                        noRouteText.setVisibility(View.GONE);
                        routeList.setVisibility(View.VISIBLE);
                        moreImage.setVisibility(View.VISIBLE);
                        // routeData is assigned before the adapter exists, so any what 1 message
                        // the adapter posts can already index into it.
                        routeData = response.body();
                        routeAdapter = new RouteAdapter(PickupPointsActivity.this, response.body(), messageHandler);
                        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(PickupPointsActivity.this);
                        mLinearLayoutManager.i(0);
                        routeList.setLayoutManager(mLinearLayoutManager);
                        routeList.setAdapter(routeAdapter);

                        // The bottom check waits one second so the newly attached adapter has been
                        // laid out. If every route fits on screen, the more-arrow is hidden
                        // without the user scrolling.
                        new Handler().postDelayed(() -> {
                            c.b.a.a.h.c(isSlideToBottom(routeList) + "");
                            if (isSlideToBottom(routeList)) {
                                moreImage.setVisibility(View.GONE);
                            } else {
                                moreImage.setVisibility(View.VISIBLE);
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onFailure(Call<RouteData> call, Throwable t) {

            }
        });
    }

    /**
     * 点击推荐线路里的路线按钮
     *
     * @param routePosition
     */
    public final void loadRoutePoints(final int routePosition) {
        routeTitle.setText(routeData.getData().get(routePosition).getName() + "取餐点");
        MyApplication.getInstance().getApiService().distributions(routeData.getData().get(routePosition).getId()).enqueue(new Callback<PickupPointsData>() {
            @Override
            public void onResponse(Call<PickupPointsData> call, Response<PickupPointsData> response) {
                LogUtils.log(new Gson().toJson(response.body()));
                if (response.body().getCode() == 200) {
                    // Removes every overlay, including nearby-point markers and any previous
                    // route, before this route's markers are drawn.
                    MapUtils.clearMap(baiduMap);
                    pickupPointsData = response.body();
                    //清除当前覆盖物

                    if (overlays == null) {
                        overlays = new ArrayList<>();
                    } else {
                        // The list is reused rather than replaced. After this loop it holds
                        // exactly this route's markers.
                        overlays.clear();
                    }

                    if (response.body().getData().size() <= 0) {
                        emptyHintLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyHintLayout.setVisibility(View.GONE);
                    }

                    for (int j = 0; j < response.body().getData().size(); j++) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", new MapBean(
                                response.body().getData().get(j).getId(),
                                response.body().getData().get(j).getName(),
                                response.body().getData().get(j).getIs_enable(),
                                response.body().getData().get(j).getImages()));
                        BitmapDescriptor bitmap = null;
                        if (response.body().getData().get(j).getIs_enable() == 1) {
                            bitmap = enabledIcon;
                        } else {
                            bitmap = disabledIcon;
                        }
                        MarkerOptions option = new MarkerOptions()
                                .position(new LatLng(
                                        response.body().getData().get(j).getLocation().getLat(),
                                        response.body().getData().get(j).getLocation().getLng()))
                                .icon(bitmap);

                        Marker pointMarker = (Marker) baiduMap.addOverlay(option);
                        pointMarker.setExtraInfo(bundle);

                        if (response.body().getData().get(j).getIs_enable() == 1) {
                            pointMarker.setZIndex(100);
                        }
                        // Only route markers are recorded here; zoomToOverlays fits exactly these.
                        overlays.add(pointMarker);
                    }

                    routePanel.setVisibility(View.VISIBLE);
                    // An empty route shows a toast and emptyPointsText, and there are no markers
                    // to zoom to. Otherwise the map zooms so every marker in overlays is visible.
                    if (response.body().getData().size() <= 0) {
                        ToastUtil.showMsg2(PickupPointsActivity.this,"该线路下没有取餐点");
                        pointList.setVisibility(View.GONE);
                        emptyPointsText.setVisibility(View.VISIBLE);
                    } else {
                        pointList.setVisibility(View.VISIBLE);
                        emptyPointsText.setVisibility(View.GONE);
                        zoomToOverlays();
                    }

                    // The adapter is reused across routes through setData. Both paths pass
                    // distributionId so the adapter receives the currently saved point.
                    if (pointAdapter != null) {
                        pointAdapter.setData(response.body(), distributionId);
                    } else {
                        pointAdapter = new PickupPointAdapter(PickupPointsActivity.this, response.body(), messageHandler, distributionId);
                    }

                    pointList.setAdapter(pointAdapter);
                }
            }

            @Override
            public void onFailure(Call<PickupPointsData> call, Throwable t) {

            }
        });
    }



    /**
     * 缩放地图，使全部取餐点都在可见范围内
     */
    public void zoomToOverlays() {
        if (baiduMap == null) {
            return;
        }

        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (Overlay temp : overlays) {
                if (temp instanceof Marker) {
                    builder.include(((Marker) temp).getPosition());
                }
            }

            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus != null) {

                int width = mapStatus.winRound.right - baiduMap.getMapStatus().winRound.left - 400;
                int height = mapStatus.winRound.bottom - baiduMap.getMapStatus().winRound.top - 400;

                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));
            }
        }
    }

    /**
     * Starts location updates with the receiver in locationReceiver. The bd09ll coordinate type
     * matches the LatLng values used on the map. A scan span of 1000 delivers a fix roughly every
     * second, which is why firstLocate gates the one-time work.
     */
    public void initLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationReceiver);
        new LocationClientOption();
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        // Address details are requested because LocationReceiver reads the city, district and city
        // code from each fix.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }


    /**
     * On API 23 and above, this collects every listed permission that is not yet granted and
     * requests them all at once with request code 1. It returns false only when a request was
     * made; otherwise, and on older versions, it returns true. The request is asynchronous, and
     * initData calls this after initLocation has already started.
     */
    public final boolean checkPermissions()
    {
        if(Build.VERSION.SDK_INT >= 23)
        {
            List<String> mPermissionList = new ArrayList<>();

            for (String str : new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
            }) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(str);
                }
            }

            if(!mPermissionList.isEmpty())
            {//有未授予的权限，发起申请
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1);
                return false;
            }
        }
        return true;
    }


    /**
     * Wires the guide images to onClick and sets up the marker, locate, close, list, login, back,
     * panel-close, city and route-scroll listeners. Every listener here uses views assigned in
     * initView and baiduMap from initData.
     */
    @Override
    public void initListener() {
        guideLayout.setOnClickListener(this);
        guideImage1.setOnClickListener(this);
        guideImage2.setOnClickListener(this);
        guideImage3.setOnClickListener(this);
        // Tapping a marker that carries an "info" bundle opens an info window built from its
        // MapBean. Every tap, with or without a bundle, animates the map to the marker over 500
        // ms. Returning true marks the click as handled.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(final Marker marker) {
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.icon_mark);

                LatLng covertLatLng = marker.getPosition();
                Bundle bundle = marker.getExtraInfo();
                if (bundle != null) {
                    selectedSite = (MapBean) bundle.getSerializable("info");
                    c.b.a.a.h.c(new Gson().toJson(selectedSite));
                    View infoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_map_site_info, null);
                    final TextView name = (TextView) infoView.findViewById(R.id.txt_info);

                    LinearLayout infoLayout = (LinearLayout) infoView.findViewById(R.id.ll_site_info);
                    LinearLayout siteImagesLayout = (LinearLayout) infoView.findViewById(R.id.ll_site_images);
                    HorizontalListView siteImages = (HorizontalListView) infoView.findViewById(R.id.hlv_site_images);
                    // The image row is hidden when the point has no images, while the adapter is
                    // still set with the empty list.
                    if (selectedSite.getImages().size() <= 0) {
                        siteImagesLayout.setVisibility(View.GONE);
                    } else {
                        siteImagesLayout.setVisibility(View.VISIBLE);
                    }
                    siteImages.setAdapter(new SiteImageAdapter(PickupPointsActivity.this, selectedSite.getImages()));
                    Button cancelButton = (Button) infoView.findViewById(R.id.btn_cancel);
                    // Tapping an image opens SitePicDialog at that index. Of the dialog's options,
                    // only 0 does anything: it overrides the pending transition with R.anim.none
                    // as the exit animation.
                    siteImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            d.c.b.r.a_2.a(parent, view, position, id);
                            new SitePicDialog(PickupPointsActivity.this, R.style.money_dialog, selectedSite.getImages(), position).setOnItemClickListener(new SitePicDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    if (position == 1) {

                                    } else if (position == 2) {

                                    } else if (position == 0) {
                                        PickupPointsActivity.this.overridePendingTransition(0, R.anim.none);
                                    }
                                }
                            });
                        }
                    });
                    // A point with is_enable 0 gets no confirm button and the alternate
                    // background, so it cannot be chosen from this window.
                    if (selectedSite.is_enable == 0) {
                        cancelButton.setVisibility(View.GONE);
                        infoLayout.setBackgroundResource(R.drawable.icon_mark2);
                    } else {
                        cancelButton.setVisibility(View.VISIBLE);
                        infoLayout.setBackgroundResource(R.drawable.icon_mark);
                    }

                    name.setText(selectedSite.name);
                    // The confirm button posts a what 2 message carrying the point's id and name,
                    // and messageHandler performs the save.
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.c.b.r.a_2.a(v);
                            Message msg = messageHandler.obtainMessage();
                            msg.what = 2;
                            msg.arg1 = selectedSite.id;
                            msg.obj = selectedSite.name;
                            messageHandler.sendMessage(msg);
                        }
                    });

                    infoWindow = new InfoWindow(infoView, covertLatLng, -140);
                    baiduMap.showInfoWindow(infoWindow);
                }
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(covertLatLng);
                baiduMap.animateMapStatus(mapStatusUpdate, 500);
                return true;

            }


        });

        // Resets both flags, so the next location fix, within about a second, recentres the map
        // and reloads the nearby points, routes and city check.
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.c.b.r.a_2.a(v);
                firstLocate = true;
                followMap = true;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.c.b.r.a_2.a(v);
                emptyHintLayout.setVisibility(View.GONE);
            }
        });



        // A tap animates the map to the point at zoom 19 over 500 ms and builds an info window
        // like the marker path does. The position indexes pickupPointsData, which must match the
        // list shown. A disabled point also triggers a toast.
        pointList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                d.c.b.r.a_2.a(parent, view, position, id);
                final LatLng newll = new LatLng(
                        pickupPointsData.getData().get(position).getLocation().getLat(),
                        pickupPointsData.getData().get(position).getLocation().getLng());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(newll).zoom(19.0f);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                baiduMap.animateMapStatus(mapStatusUpdate, 500);
                View infoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_map_site_info, null);
                TextView nameText = (TextView) infoView.findViewById(R.id.txt_info);


                LinearLayout infoLayout = (LinearLayout) infoView.findViewById(R.id.ll_site_info);
                Button cancelBtn = (Button) infoView.findViewById(R.id.btn_cancel);

                LinearLayout imageLayout = (LinearLayout) infoView.findViewById(R.id.ll_site_images);
                HorizontalListView imagesListView = (HorizontalListView) infoView.findViewById(R.id.hlv_site_images);


                if (pickupPointsData.getData().get(position).getImages().size() <= 0) {
                    imageLayout.setVisibility(View.GONE);
                } else {
                    imageLayout.setVisibility(View.VISIBLE);
                }
                imagesListView.setAdapter(new SiteImageAdapter(PickupPointsActivity.this, pickupPointsData.getData().get(position).getImages()));
                nameText.setText(pickupPointsData.getData().get(position).getName()); //地址
                imagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int hlvPosition, long id) {
                        d.c.b.r.a_2.a(parent, view, hlvPosition, id);
                        new SitePicDialog(PickupPointsActivity.this, R.style.money_dialog, pickupPointsData.getData().get(position).getImages(), hlvPosition).setOnItemClickListener(new SitePicDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (position == 1) {

                                } else if (position == 2) {

                                } else if (position == 0) {
                                    PickupPointsActivity.this.overridePendingTransition(0, R.anim.none);
                                }
                            }
                        });
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.c.b.r.a_2.a(v);
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 2;
                        // The id and name are read from pickupPointsData when the button is
                        // clicked, using the captured position. If another route loads in the
                        // meantime, the same position indexes the new list.
                        msg.arg1 = pickupPointsData.getData().get(position).getId();
                        msg.obj = pickupPointsData.getData().get(position).getName();
                        messageHandler.sendMessage(msg);
                    }
                });
                if (pickupPointsData.getData().get(position).getIs_enable() == 0) {
                    cancelBtn.setVisibility(View.GONE);
                    infoLayout.setBackgroundResource(R.drawable.icon_mark2);
                    ToastUtil.showMsg2(PickupPointsActivity.this,"该取餐点暂未开启服务");
                } else {
                    cancelBtn.setVisibility(View.VISIBLE);
                    infoLayout.setBackgroundResource(R.drawable.icon_mark);
                }

                //创建InfoWindow，等地图动画结束后再显示
                infoWindow = new InfoWindow(infoView, newll, -100);
                Handler dismissHandler = new Handler();
                // The 600 ms delay is longer than the 500 ms animation, so the window appears
                // after the map has settled on the point.
                dismissHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        baiduMap.showInfoWindow(infoWindow);
                    }
                }, 600);
            }
        });
        // Opens LogInActivity. When the user returns, onResume hides the login prompt if the
        // stored login flag is now true.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.c.b.r.a_2.a(v);
                startActivity(new Intent(PickupPointsActivity.this, LogInActivity.class));
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.c.b.r.a_2.a(v);
                finish();
            }
        });
        routePanelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.c.b.r.a_2.a(v);
                routePanel.setVisibility(View.GONE);
            }
        });
        // Closes the route panel and opens the city picker with the current code, city and
        // district. The result comes back with request code 12354, which onActivityResult checks.
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.c.b.r.a_2.a(v);
                routePanel.setVisibility(View.GONE);
                Intent intent = new Intent(PickupPointsActivity.this, SelectCitytActivity.class);
                intent.putExtra("city", cityCode);
                intent.putExtra("city_name", cityName);
                intent.putExtra("district_name", districtName);
                startActivityForResult(intent, 12354);
            }
        });
        // Each time scrolling stops, the more-arrow is re-evaluated, so it disappears once the
        // last route is visible and returns when the user scrolls back up.
        routeList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager mLayoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isSlideToBottom(routeList)) {
                        moreImage.setVisibility(View.GONE);
                    } else {
                        moreImage.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Handles only request 12354 with non-null extras. It reads city, district and code, starts a
     * district search that outlines the area, and loads routes for the code. followMap is reset so
     * nearby points load again on the next pan. cityCode, cityName and districtName are left as
     * they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12354 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String city = bundle.getString("city");
            String district = bundle.getString("district");
            String code = bundle.getString("code");

            //根据城市和地区搜索
            districtSearch.searchDistrict(new DistrictSearchOption().cityName(city).districtName(district));
            cityText.setText(district + "·" + city);
            loadRoutes(code);

            followMap = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up every view used by the listeners and callbacks, and sets the screen title.
     */
    @Override
    public void initView() {
        guideLayout= findViewById(R.id.rl_guide);
        guideStep1Layout= findViewById(R.id.ll_guide_step1);
        guideStep2Layout= findViewById(R.id.ll_guide_step2);
        guideStep3Layout= findViewById(R.id.ll_guide_step3);
        guideImage1= findViewById(R.id.img_guide_1);
        guideImage2= findViewById(R.id.img_guide_2);
        guideImage3= findViewById(R.id.img_guide_3);
        tipText = findViewById(R.id.txt_tip);
        closeButton = findViewById(R.id.img_close);
        locateButton = findViewById(R.id.img_locate);
        moreImage = findViewById(R.id.img_more);
        noRouteText = findViewById(R.id.txt_empty_route);
        emptyHintLayout = findViewById(R.id.ll_empty_hint);
        shadowLayout = findViewById(R.id.sl_shadow);

        mapView = (MapView) findViewById(R.id.mv_pickup);
        loginLayout = findViewById(R.id.ll_login);
        routePanel = findViewById(R.id.ll_route);
        routeList = findViewById(R.id.rv_routes);
        pointList = findViewById(R.id.lv_points);
        routeTitle = findViewById(R.id.txt_route);
        loginButton = findViewById(R.id.btn_login);
        backLayout = findViewById(R.id.ll_back);
        routePanelClose = findViewById(R.id.ll_panel_close);
        cityText = findViewById(R.id.txt_city);
        emptyPointsText = findViewById(R.id.txt_empty_points);

        ((TextView) findViewById(R.id.titles_tv_pickup_points)).setText("取餐点设置");
    }

    //    ———————————————————————————————————地图初始化-——————————————————————————————————
    @Override
    public void initData() {
        d.c.b.a_2.a("clickMyMealSet");
        SpannableStringBuilder mapSpan = new SpannableStringBuilder("您可根据您乘坐的公共交通线路，选择最便捷的取餐点");
        // Colours characters 15 through 23 (the end index 24 is exclusive) with the app's green.
        mapSpan.setSpan( new ForegroundColorSpan(getResources().getColor(R.color.appGreen)), 15, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(mapSpan);



        // Both icons are decoded once here and reused for every marker, so they must exist before
        // any load method runs.
        enabledIcon = BitmapDescriptorFactory.fromBitmap(MapUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon_available), 78, 96));
        disabledIcon = BitmapDescriptorFactory.fromBitmap(MapUtils.zoomImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon_unavailable), 78, 96));
        // entrySource comes from the "type" extra and defaults to 0. A non-zero source with goods
        // already in the checkout shows the change-tip dialog, and source 2 shows it regardless of
        // the checkout.
        entrySource = getIntent().getIntExtra("type", 0);
        if (entrySource != 0  && CheckoutData.getInstance().getGoods().size() > 0) {
            showChangeTipDialog();
        }
        if (entrySource == 2){
            showChangeTipDialog();
        }
        //创建DistrictSearch实例
        districtSearch = DistrictSearch.newInstance();
        //设置请求地址信息的查询监听者(回调)
        districtSearch.setOnDistrictSearchListener(this);

        d.f.a.e_2 instance = d.f.a.e_2.a(this);
        instance.b(true);
        instance.a("MapColor");
        instance.b();

        //获取地图对象
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false); //隐藏地图放大缩小按钮


        //创建传感器服务对象,检测设备朝向
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        //确定当前定位状态
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Registers for the orientation sensor at UI rate. onSensorChanged turns its first value
        // into the heading of the location marker.
        sensorManager.registerListener(this, sensorManager.
                getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

        //开始定位
        initLocation();

        //触控手势设置 UI
        uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false); //是否允许旋转
        uiSettings.setOverlookingGesturesEnabled(false);    //设置俯视
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        // Permission requests are sent after location has already started, and the result is not
        // used.
        checkPermissions();

        // A stored id of 0 is treated as "no point chosen yet" and shows the first guide step.
        // onResume later overwrites the id from the server.
        distributionId = SpUtils.getInt(this, "distribution_id");
        //——————————————————————————用户没选过取餐点，显示加载地图时的教程——————————————————
        if (distributionId == 0){
            guideStep1Layout.setVisibility(View.VISIBLE);
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 找到目标位置
     *
     * @param districtResult
     */
    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        //清除地图原来的覆盖物
        baiduMap.clear();
        if (districtResult == null) {
            return;
        }
        SearchResult.ERRORNO error = districtResult.error;
        if (error == SearchResult.ERRORNO.NO_ERROR) { //检索结果正常返回
            List<List<LatLng>> polyLines = districtResult.getPolylines();
            if (polyLines == null) {
                return;
            }

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (List<LatLng> polyline : polyLines) {
                PolygonOptions ooPolygon = new PolygonOptions()
                        .points(polyline)
                        .stroke(new Stroke(1, 0xFF84ADF2))
                        .fillColor(0x1E84ADF2);

                baiduMap.addOverlay(ooPolygon);

                //扩大边界，可见区域缩放至指定范围
                for (LatLng latLng : polyline) {
                    builder.include(latLng);
                }

            }
            //根据指定的显示范围重新设置地图的显示区域
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }


    }

    /**
     * The id of the user's current pickup point. It comes from preferences in initData, from the
     * server in onResume, and from a successful save. It is passed to PickupPointAdapter to mark
     * that point.
     */
    public int distributionId = 0;

    /**
     * 根据方向传感器的值更新定位图层的朝向
     *
     * @param sensorEvent
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        //判断，大于1的进行更新避免震动
        if (Math.abs(x - lastHeading) > 1.0) {
            //获取方向
            heading = (int) x;
            //配置定位图层显示方式
            myLocation = new MyLocationData.Builder().accuracy(accuracy).direction(heading).latitude(latitude).longitude(longitude).build();
            //将实时方向设定为定位数据
            baiduMap.setMyLocationData(myLocation);
        }

        // Stored on every event, including ones below the threshold, so the next comparison is
        // against this reading.
        lastHeading = x;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    //    ———————————————————————————————————地图初始化 end-——————————————————————————————————

    //    ———————————————————————————————————定位相关-——————————————————————————————————
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //如果地图控件没加载出来，直接返回
            if (bdLocation == null || mapView == null) {
                return;
            }

            //更新当前经纬度
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            // Every fix overwrites cityCode, and a null value blocks the first-fix branch below
            // until a fix arrives with a code.
            cityCode = bdLocation.getCityCode();
            accuracy = bdLocation.getRadius();

            // 配置定位数据
            myLocation = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(heading)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            //设置定位数据
            baiduMap.setMyLocationData(myLocation);

            //如果是第一次定位，则跳转到当前位置，避免数据更新
            if (firstLocate && cityCode != null) {
                c.b.a.a.h.c(latitude + "-" + longitude);
                firstLocate = false;
                //获取城市和区
                cityText.setText(bdLocation.getDistrict() + "·" + bdLocation.getCity());
                districtName = bdLocation.getDistrict(); //区
                cityName = bdLocation.getCity(); //市
                //跳转到当前位置
                LatLng mapCenter = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(mapCenter).zoom(18.0f);

                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                //查询附近取餐点和routes
                loadNearbyPoints(latitude, longitude, MapUtils.getDistance(mapCenter, getTopLeft(baiduMap)));
                loadRoutes(cityCode);
                //检查当前城市是否已开通
                checkCitySupported();
            }

        }
    }

//    ———————————————————————————————————定位相关 end-——————————————————————————————————

    public final void checkCitySupported() {
        final String checkedCityCode = cityCode;
        MyApplication.getInstance().getApiService().getCities().enqueue(new Callback<CitiesData>() {
            @Override
            public void onResponse(Call<CitiesData> call, Response<CitiesData> response) {
                LogUtils.log(new Gson().toJson(response.body()));
                if (response.body().getCode() == 200) {
                    citiesData = response.body();
                    boolean status = false;
                    for (int i = 0; i < citiesData.getData().size(); i++) {
                        if (checkedCityCode != null && checkedCityCode.equals(citiesData.getData().get(i).getCity_code() + "")) {
                            status = true;
                        }
                    }
                    if (status) {
                        c.b.a.a.h.c("支持");
                    } else {
                        ToastUtil.showMsg2(MyApplication.getInstance(), "暂不支持此城市");
                    }
                }
            }

            @Override
            public void onFailure(Call<CitiesData> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the id as a decimal-string form part together with a second, empty part. On a 200
     * response, the local id and the adapter's selection are updated (only when the adapter
     * exists), a toast is shown, the food chooser opens for entrySource 0, and the activity
     * finishes. Any other code shows a toast with that code.
     */
    public final void saveUserDistribution(final int distributionId) {

        MyApplication.getInstance().getApiService().setUserDistribution(RequestBody.create(MediaType.parse("multipart/form-data"), distributionId + ""), RequestBody.create(MediaType.parse("multipart/form-data"), "")).enqueue(new Callback<BasicsData>() {
            @Override
            public void onResponse(Call<BasicsData> call, Response<BasicsData> response) {
                LogUtils.log(new Gson().toJson(response.body()));
                if (response.body().getCode() == 200) {
                    if (pointAdapter != null){
                        PickupPointsActivity.this.distributionId = distributionId;
                        pointAdapter.setSelectedId(distributionId);
                        pointAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showMsg2(PickupPointsActivity.this, "设置成功");
                    // 从“我的”进入时，设置完就进选餐页
                    if (entrySource == 0) {
                        startActivity(new Intent(PickupPointsActivity.this, ChooseFoodActivity.class));
                    }
                    finish();
                } else {
                    ToastUtil.showMsg2(PickupPointsActivity.this, "设置失败" + response.body().getCode());
                }
            }

            @Override
            public void onFailure(Call<BasicsData> call, Throwable t) {

            }
        });
    }

    /**
     * 可以使用onResume() 尽可能让地图在该时刻的渲染效果呈现出来
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        //已登录时隐藏登录提示
        if (SpUtils.getBoolean(this, "log_in_status")) {
            loginLayout.setVisibility(View.GONE);
            shadowLayout.setVisibility(View.GONE);
        }
        //————————————————————————————pick up point refresh start————————————————————————————
        MyApplication.getInstance().getApiService().getUserDistribution().enqueue(new Callback<ThisSiteIdData>() {
            @Override
            public void onResponse(Call<ThisSiteIdData> call, Response<ThisSiteIdData> response) {

                if (response.body().getCode() == 200){
                    distributionId = response.body().getData().getId();
                }
            }

            @Override
            public void onFailure(Call<ThisSiteIdData> call, Throwable t) {

            }
        });
        //——————————————————————————pick up point refresh end————————————————————————————

    }

    /**
     * 暂停地图的绘制
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    /**
     * 关闭定位图层、Destroy 地图等操作
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时销毁定位
        locationClient.unRegisterLocationListener(locationReceiver);
        //停止定位
        locationClient.stop();
        sensorManager.unregisterListener(this);
        //释放检索实例
        districtSearch.destroy();
        //清空地图覆盖物
        baiduMap.clear();
        mapView.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Advances the three-step guide. Each image hides its own step and shows the next, and the
     * third image hides the guide layout as well.
     */
    @Override
    public void onClick(View v) {
        d.c.b.r.a_2.a(v);
        switch (v.getId()) {
            case R.id.img_guide_1:
                guideStep1Layout.setVisibility(View.GONE);
                guideStep2Layout.setVisibility(View.VISIBLE);

                break;
            case R.id.img_guide_2:
                guideStep2Layout.setVisibility(View.GONE);
                guideStep3Layout.setVisibility(View.VISIBLE);
                break;
            case R.id.img_guide_3:
                guideStep3Layout.setVisibility(View.GONE);
                guideLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 弹出更换取餐点的提示框
     */
    public final void showChangeTipDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PickupPointsActivity.this);
        View addressAlertView = View.inflate(this,R.layout.dialog_map_point_change,null);
        Button btnConfirm = addressAlertView.findViewById(R.id.btn_cancel) ;
        builder.setView(addressAlertView);
        AlertDialog addressAlert = builder.create();

        btnConfirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.c.b.r.a_2.a(v);
                        addressAlert.dismiss();
                    }
                });
        addressAlert.show();

    }
}
