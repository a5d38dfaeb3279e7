/*
 * Shows a Baidu map on which the user finds and picks a pickup service point, either near their
 * own position or along a recommended transit route. initView binds the views; initData builds the
 * marker icons, hooks up the orientation sensor and starts location updates. The first location
 * fix centres the map, draws nearby sites with fetchNearbyPoints, and requests routes and
 * supported cities. loadRoutes turns each route into a pager tab, and changing tabs calls
 * loadPickupPoints, which redraws the markers and passes the same list to the list adapter and the
 * current tab fragment. Each way of choosing a site (marker popup, list, nearest-site popup,
 * search screen) posts message 2 to messageHandler, which stores the id and either saves it on the
 * server or closes the screen.
 */
package com.selrador.zaome.UI.fragment.PickupPoints;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.GpsUtil;
import app.util.LogUtil;

import app.net.rx.RxHelper;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;

import cn.galsania.sclibrary.view.ConstraintHeightListView;
import cn.galsania.sclibrary.view.HorizontalListView;
import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseListResult;
import cn.dravofen.rxjava.result.BaseResult;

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
import com.baidu.mapapi.utils.DistanceUtil;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.MyApplication;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.BuyFood.BuyFoodActivity;
import com.selrador.zaome.UI.Dialog.SitePicDialog;
import com.selrador.zaome.UI.SelectCitytActivity;
import com.selrador.zaome.UI.fragment.sliding.PagerSlidingTabStrip;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CheckoutData;
import com.selrador.zaome.model.CitiesData;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.model.PickupPointsData;
import com.selrador.zaome.model.RouteData;
import com.selrador.zaome.model.ThisSiteIdData;

import com.google.gson.Gson;
import app.util.StatusBarHelper;
import app.activity.AppConfig;
import app.adapter.ImageListAdapter;
import app.adapter.PickupSelectAdapter;
import app.adapter.RouteTabAdapter;
import refresh.RefreshListFragment;
import app.tab.base.BaseTabFragment;
import app.tab.base.PageListener;
import app.tab.pager.TabInfo;
import app.tab.pager.TabPagerAdapter;
import app.core2.AnalyticsUtil;
import app.core2.MapUtil;
import app.core2.PrefsStore;
import app.util.ScrollUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for pager page changes, for PageListener callbacks from the tab
 * fragments, for district boundary searches, for orientation sensor events and for the clicks
 * routed through onClick. Callbacks from all of these read and write the same fields, and all of
 * them run on the main thread.
 */
public class PickupPointsActivity extends BaseActivity  implements ViewPager.OnPageChangeListener,
        PageListener,OnGetDistricSearchResultListener,
//百度方位改变
        SensorEventListener, View.OnClickListener {
    public ImageView switchIcon;
    public ImageView locateIcon;
    public ImageView emptyStateIcon;
    public ImageView closeIcon;
    public ImageView helpIcon;
    public ImageView backIcon;
    public ImageView closeMaskIcon;
    public ImageView tipsCloseIcon;
    public TextView noRouteText;
    public TextView tipText;
    public TextView searchText;
    public TextView routeTitleText;
    public TextView searchEntry;
    public TextView cityView;
    public TextView helpCloseText;
    public TextView cityTitleText;
    public TextView emptyText;
    public LinearLayout emptyLayout;
    public LinearLayout tipsLayout;
    public LinearLayout helpPanel;
    public LinearLayout bottomBar;
    public LinearLayout backLayout;
    public FrameLayout headerFrame;
    public FrameLayout bottomFrame;
    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    public LinearLayout contentLayout;
    public FrameLayout sideFrame;
    public ImageView noDistributionIcon;
    public RelativeLayout sideLayout;
    public RelativeLayout cityRow;
    /**
     * Rows in this list come from pickupPoints, so the row index it reports in a click is used
     * directly as an index into that list.
     */
    public ConstraintHeightListView pickupListView;


    /**
     * Taken from mapView in initData. Almost every method draws through it, so initData has to run
     * after initView has assigned mapView.
     */
    public BaiduMap baiduMap;
    /**
     * Stays null until initView finds it in the layout. onReceiveLocation checks it for null and
     * drops fixes that arrive before then.
     */
    public MapView mapView = null;
    /**
     * initData decodes all five icons once, and fetchNearbyPoints and loadPickupPoints share them.
     * Each marker gets one icon chosen by the site's type, delivery_type and is_enable.
     */
    public BitmapDescriptor storeIcon,deliveryOnIcon,deliveryOffIcon,otherOnIcon,otherOffIcon;
    /**
     * Created and started in initLocation. onDestroy unregisters locationListener from it and then
     * stops it.
     */
    public LocationClient locationClient;
    /**
     * Created with the activity, so initLocation can register this same instance and onDestroy can
     * unregister it.
     */
    public MyLocationListener locationListener = new MyLocationListener();
    /**
     * Rebuilt both by onReceiveLocation and by onSensorChanged, so the blue location dot always
     * combines the newest position with the newest heading.
     */
    public MyLocationData myLocationData;
    public SensorManager sensorManager;
    //记录经纬度
    public double latitude = 0;
    /**
     * Together with latitude, this stays at 0 until the first fix arrives. loadRoutes and
     * loadPickupPoints send these fields as they stand, so a call made before any fix sends 0,0.
     */
    public double longitude = 0;
    //记录经纬度精度
    public float accuracy;
    //记录初次定位
    public boolean firstLocation = true;
    /**
     * shouldFetch is true after a nearby load (page 0), a locate tap or a city change, and false
     * after a route tab is picked through message 1. Message 2 reads it only to label the
     * analytics event. Just above it, firstLocation lets the one-time centring and loading in
     * onReceiveLocation run again when it is set back to true.
     */
    public boolean shouldFetch = true;
    /**
     * Holds the sites from the last successful loadPickupPoints and is null before that. Positions
     * passed to showSiteInfo, showSitePics and the list click handler are indexes into this list.
     */
    public List<PickupPointsData> pickupPoints;
    /**
     * Collects the markers that loadPickupPoints adds, so zoomToOverlays can fit the camera to
     * them. It is created lazily on the first successful load.
     */
    public List<Overlay> overlays = null;
    public RouteTabAdapter routeAdapter;
    /**
     * Created on the first loadPickupPoints success and reused after that. saveDistribution
     * changes its highlighted id only when it already exists.
     */
    public PickupSelectAdapter pickupAdapter;
    /**
     * nearestLatLng is set together with nearestSite by fetchNearbyPoints, and
     * showSelectedSiteInfo places and pans to its popup with it.
     */
    public LatLng nearestLatLng;
    public RecyclerView routeRecycler;
    //入口
    public int entryType = 0;
    public UiSettings uiSettings;
    /**
     * Read from preferences in initData and sent only with the route request. The site requests
     * send AppConfig.modeType instead.
     */
    public int modeType =0;
    /**
     * selectedSite is the site whose popup is open; its select button posts it in message 2.
     * nearestSite is the closest site found so far by fetchNearbyPoints.
     */
    public MapBean selectedSite,nearestSite;
    /**
     * Set from the size of the nearby-site result, and only when a site has already been chosen.
     */
    public boolean noSites;
    /**
     * Only one popup is kept. Each new popup replaces it before showInfoWindow is called, and the
     * delayed shows read the field when they run, not when they were posted.
     */
    public InfoWindow infoWindow;
    /**
     * 0 means no site has been chosen yet. It comes from preferences in initData, from the server
     * in loadDistribution on each resume while logged in, and from saveDistribution after a
     * successful save.
     */
    public int distributionId = 0;

    //记录地图状态信息及监听，记录地图边界
    public BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        // Of these callbacks, only onMapStatusChangeFinish does more than log. Registered in
        // initData.
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            LogUtil.e("onMapStatusChangeStart");
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

            LogUtil.e("onMapStatusChange");
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LogUtil.e("onMapStatusChangeFinish");
            // Called when every pan, zoom or animation finishes; it takes the centre from the
            // bounds of the new view.
            getMapCenter(baiduMap);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            LogUtil.e("onMapStatusChangeStart");
        }
    };
    //记录城市代码及名字，与地区名字
    public String cityCode = "224";
    /**
     * cityName and districtName are defaults. The first location fix replaces them and the city
     * and search screens receive them. cityCode, just above, is replaced by the fix's code on
     * every update.
     */
    public String cityName = "苏州市";
    public String districtName = "工业园区";
    /**
     * Kept from the last successful loadCities. Only that method reads it, to check that the
     * current city is supported.
     */
    public CitiesData citiesData;
    //记录地图方向
    public Double lastHeading = 0.0;
    /**
     * The device heading in whole degrees, taken from the orientation sensor. onReceiveLocation
     * reuses it so that a new fix keeps the current direction.
     */
    public int heading = 0;

    /**
     * The index of the last selected pager page, which is also the index into routes.
     */
    public int selectedTab = 0;
    /**
     * Set by onPageSelected. onScroll2 clears it on the next event, and skips that one event when
     * the header offset is 0.
     */
    public boolean pageChanging = false;
    /**
     * The header offset last reported by onStateChanged. computeScrollY adds it when the first
     * list row is visible.
     */
    public int scrollOffset = 0;
    /**
     * Starts at 1 and is replaced by initScrollLimits. getPageType falls back to the dimension
     * resource only when it is 0.
     */
    public int headerHeight = 1;
    /**
     * The negative header-bar height, set in initScrollLimits, used as the lower bound for the
     * header translation.
     */
    public int minTranslation = 1;
    /**
     * hasNearest becomes true once any nearby site has been measured. onClick checks it before
     * opening the nearest-site popup.
     */
    public boolean hasNearest = false;
    /**
     * Starts at 99999 metres and only shrinks. It is never reset, so the nearest site is the
     * closest one from all fetchNearbyPoints calls so far, not only the last one.
     */
    public double nearestDistance = 99999;
    public DistrictSearch districtSearch;
    /**
     * One entry per pager tab, in order, so pager position i is routes.get(i). Position 0 also
     * asks for nearby points instead of this route's points.
     */
    public List<RouteData> routes = new ArrayList<>();
    /**
     * The key the tabs were last built for. The tabs are rebuilt only when loadRoutes returns data
     * for a different key.
     */
    public String lastRouteKey = "";
    public TabPagerAdapter tabAdapter;
    /**
     * When true, loadPickupPoints fits the camera to the new markers. When false, it skips the fit
     * once and sets the flag back to true.
     */
    public boolean fitBounds = true;

    /**
     * i4 is the page index the scroll belongs to. Events from pages that are not showing are
     * ignored, so hidden tabs cannot move the shared header.
     */
    @Override
    public void onScroll2(AbsListView absListView, int i, int i2, int i3, int i4) {
        if (viewPager.getCurrentItem() != i4) {
            return;
        }

        // The first scroll event after a page switch, with the header at rest, is swallowed so the
        // new page does not jump the header.
        if (this.scrollOffset == 0 && this.pageChanging) {
            this.pageChanging = false;
            return;
        }
        this.pageChanging = false;
        Math.max(-computeScrollY(absListView), this.minTranslation);
    }
    /**
     * Gives the fragments the header height to leave space for.
     */
    @Override
    public int getPageType() {
        int i = this.headerHeight;
        // A 0 here falls back to the header_top_space dimension. With the initial value 1 and
        // initScrollLimits setting it from the same dimension, the fallback is used only if that
        // dimension resolves to 0.
        if (i == 0) {
            i = getResources().getDimensionPixelSize(R.dimen.header_top_space);
        }

        return i;
    }
    /**
     * Only the current page may move the header. i is the offset in pixels, and the header is
     * moved up by that amount, so i = 40 gives translationY = -40.
     */
    @Override
    public void onStateChanged(boolean z, int i, int i2) {
        if (viewPager.getCurrentItem() != i2) {
            return;
        }
        // Kept so computeScrollY can add it when the list is scrolled to the top.
        this.scrollOffset = i;
        ScrollUtil.setTranslationY(headerFrame, -i);
    }
    //记录被选中的地址
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        // Message codes: 1 selects pager page arg1, 2 picks site id arg1 with its MapBean in obj,
        // and 10 opens the popup for list position arg1. The handler was created on the activity's
        // thread, so these run on the main thread.
        @Override
        public void handleMessage(Message message) {
            //记录被选中tab的下标
            if (message.what == 1) {
                // A choice made through a route tab counts as a route recommendation, not a map
                // location, in the analytics below.
                shouldFetch = false;
                // ViewPager does not call onPageSelected when the page asked for is already the
                // current one, so page 0 (nearby sites) is reloaded here directly.
                if (message.arg1 == 0 && fitBounds) {
                    loadPickupPoints(0);
                }
                // For any other page, this triggers onPageSelected, which loads that route's
                // points.
                viewPager.setCurrentItem(message.arg1);
            }
            //记录被选中的地址并设定界面显示，并保存地址
            if (message.what == 2) {
                // Changing to a different site empties the checkout cart. Choosing the same id
                // again keeps it.
                if (PrefsStore.getInt2(PickupPointsActivity.this, "distribution_id") != message.arg1) {
                    CheckoutData.getInstance().clear();
                }
                // The id and the whole MapBean are stored locally first, so the choice survives
                // even when the server save below fails.
                PrefsStore.setInt(PickupPointsActivity.this, "distribution_id", message.arg1);
                PrefsStore.setObject(PickupPointsActivity.this,"distribution",message.obj);
                // Logged-in users also get a server save, and saveDistribution's success handler
                // takes care of navigation. Guests are sent to BuyFoodActivity (entry type 0) or
                // simply returned to the caller.
                if (PrefsStore.getBoolean2(PickupPointsActivity.this,PrefsStore.logInStatusKey)) {

                    // The analytics event below is sent straight away and does not wait for the
                    // save to finish.
                    PickupPointsActivity.this.saveDistribution(message.arg1);
                    Bundle mapset = new Bundle();
                    // shouldFetch tells apart a site picked from the nearby map (true) from one
                    // picked along a route (false).
                    if (shouldFetch) {
                        mapset.putString("setType", "地图定位");
                    } else {
                        mapset.putString("setType", "推荐路线");
                    }
                    // entryType 0 is the entry from the user's own area; any other value is the
                    // entry from order confirmation.
                    if (entryType == 0) {
                        mapset.putString("clickSource", "我的");
                    } else {
                        mapset.putString("clickSource", "订单确认");
                    }
                    // obj has to be a MapBean here. Each sender in this class builds one, and the
                    // search result passes its "bbb" extra.
                    mapset.putString("getPlace", ((MapBean)message.obj).getName());
                    AnalyticsUtil.trackEventWithParams("clickMyMealSet",mapset);
                } else {
                    // Guests leave the screen at once, because nothing has to wait for a server
                    // reply.
                    if (entryType == 0) {
                        startActivity(new Intent(PickupPointsActivity.this, BuyFoodActivity.class));
                    }
                    finish();
                }
            }
            //点击地标
            if (message.what == 10) {
                // arg1 is an index into pickupPoints, so this message has to come after a load has
                // filled it.
                showSiteInfo(message.arg1);
            }
        }
    };

    /**
     * i selects the site in pickupPoints whose images are used. i2 is the image the dialog opens
     * on.
     */
    private void showSitePics(int i, AdapterView<?> adapterView, View view, int i2, long j) {
        //dialog显示的是，图片列表与，被选中的图片位置
        SitePicDialog sitePicDialog = new SitePicDialog(this, R.style.CommonDialogStyle, pickupPoints.get(i).getImages(), i2);
        // The dialog reports a code. Only 0 does anything: it sets the scale_to_big exit
        // transition.
        sitePicDialog.setOnItemClickListener(new SitePicDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (i == 1) {
                } else if (i == 2) {
                } else if (i == 0) {
                    PickupPointsActivity.this.overridePendingTransition(0, R.anim.scale_to_big);
                }
            }
        });
    }

    //加载相关城市
    public final void loadCities() {
        // The code is copied at call time, because location fixes keep rewriting cityCode while
        // the request is in flight.
        final String askedCode = cityCode;
        ApiEngine apiEngine = MyApplication.getAppInstance().getApiEngine();
        // Uses Retrofit's Callback API directly, unlike the other requests here, which go through
        // RxHelper.
        apiEngine.getCities().enqueue(new Callback<CitiesData>() {
            @Override
            public void onResponse(Call<CitiesData> call, Response<CitiesData> response) {
                // The status code and the body as JSON are passed to the app's shared error
                // handler before the body is checked.
                AppConfig.handleError(response.code(), new Gson().toJson(response.body()));

                // A null body or a code other than 200 leaves citiesData as it was and shows
                // nothing.
                if (response.body() != null && response.body().getCode() == 200) {
                    citiesData = response.body();
                    boolean getCode = false;

                    // The loop checks every city, with no early exit. The result only decides
                    // between a log line and a toast.
                    for (int i = 0; i < citiesData.getData().size(); i++) {
                        // The numeric city_code is turned into a string by concatenation so it can
                        // be compared with the string code, so 224 matches "224".
                        if ((""+citiesData.getData().get(i).getCity_code()).equals(askedCode)) {
                            getCode = true;
                        }
                    }
                    if (getCode) {
                        LogUtil.e("支持");
                    } else ToastUtil.showMsg2(MyApplication.getAppInstance(), "暂不支持此城市");
                }
            }

            // Network failures are ignored, and the user is not told whether the city is
            // supported.
            @Override
            public void onFailure(Call<CitiesData> call, Throwable t) {
            }
        });
    }

    //加载附近的服务点（需要传入中心点与半径）
    public final void fetchNearbyPoints(double lat,double lng,double radius) {
        // The centre stays fixed for the whole request, so all distances in the response are
        // measured from the position this call was made with.
        LatLng center = new LatLng(lat,lng);
        // On success, each returned site gets a marker and the nearest-site fields are updated. No
        // other callback does anything.
        RequestObserver requestObserver = new RequestObserver<>(new ResultCallback<BaseListResult<PickupPointsData>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseListResult<PickupPointsData> t) {
                // Only a 200 result draws anything. Other codes leave the map as it was.
                if(t.getCode()==200){
                    // With no site chosen, the "no distribution" prompt is shown whatever came
                    // back. Otherwise the empty-state icon follows the result count.
                    if(distributionId==0){
                        noDistributionIcon.setVisibility(View.VISIBLE);
                    }
                    else if(t.getData().size()>0){
                        noSites = false;
                        emptyStateIcon.setVisibility(View.GONE);
                    }
                    else {
                        emptyStateIcon.setVisibility(View.VISIBLE);
                        noSites = true;
                    }
                    // Each site gets a marker. Its "info" extra holds a MapBean that onMarkerClick
                    // reads back to build the popup.
                    for (int i = 0; i < t.getData().size(); i++) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info",new MapBean(t.getData().get(i).getId(),
                                t.getData().get(i).getName(),
                                t.getData().get(i).getIs_enable(),
                                t.getData().get(i).getImages(),
                                t.getData().get(i).getType(),
                                t.getData().get(i).getTags()                        ));
                        // Icon choice: type 2 always gets the store icon. Otherwise delivery_type
                        // 1 picks the delivery icon and any other value the group icon, and
                        // is_enable 1 gives the "on" version of either, anything else the "off"
                        // version.
                        BitmapDescriptor site = deliveryOffIcon;
                        if (t.getData().get(i).getType()== 2) {
                            site = storeIcon;
                        } else if(t.getData().get(i).getDelivery_type()==1) {
                            if (t.getData().get(i).getIs_enable()==1) {
                                site = deliveryOnIcon;
                            } else {
                                site = deliveryOffIcon;
                            }
                        } else {
                            if (t.getData().get(i).getIs_enable()==1) {
                                site = otherOnIcon;
                            } else {
                                site = otherOffIcon;
                            }
                        }
                        // Straight-line distance in metres from the request centre to the site.
                        double siteDistance = DistanceUtil.getDistance(center,new LatLng(t.getData().get(i).getLocation().getLat(),t.getData().get(i).getLocation().getLng()));
                        // Only a strictly shorter distance replaces the current nearest, so when
                        // two sites tie, the one met first stays.
                        if (siteDistance < nearestDistance) {
                            nearestDistance = DistanceUtil.getDistance(center,new LatLng(t.getData().get(i).getLocation().getLat(),t.getData().get(i).getLocation().getLng()));
                            hasNearest = true;
                            // The MapBean is built with the same fields as the marker's extra, so
                            // the nearest-site popup and the marker popup show the same data.
                            nearestSite = new MapBean(t.getData().get(i).getId(),
                                    t.getData().get(i).getName(),
                                    t.getData().get(i).getIs_enable(),
                                    t.getData().get(i).getImages(),
                                    t.getData().get(i).getType(),
                                    t.getData().get(i).getTags());
                            nearestLatLng = new LatLng(t.getData().get(i).getLocation().getLat(),t.getData().get(i).getLocation().getLng());
                        }
                        // These markers are not added to overlays, so zoomToOverlays does not fit
                        // them.
                        MarkerOptions markerOptions = new MarkerOptions()
                                .position(new LatLng(t.getData().get(i).getLocation().getLat(),t.getData().get(i).getLocation().getLng()))
                                .icon(site);
                        Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                        marker.setExtraInfo(bundle);
                        // Enabled sites are drawn above disabled ones where markers overlap.
                        if(t.getData().get(i).getIs_enable()==1)marker.setZIndex(100);
                    }
                }
            }

        },PickupPointsActivity.this,false,"ssss");
        // radius arrives in metres and is sent divided by 1000, in kilometres: a 1500 m radius
        // goes out as 1.5. This endpoint takes longitude before latitude.
        RxHelper.subscribeWithBody(PickupPointsActivity.this,requestObserver,RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).distributions1(lng,lat,radius/1000,AppConfig.modeType));
    }
    /**
     * Runs the one-time setup. It dereferences the views found by initView, so initView has to
     * come first.
     */
    @Override
    public void initData() {
        // modeType is read here once and is not refreshed while the screen is open.
        modeType = PrefsStore.getInt2(PickupPointsActivity.this, "mode_type");
        AnalyticsUtil.trackEvent("clickMyMealSet");
        // The tip sentence is 24 characters long. The span below colours from index 15 to the end,
        // which is the clause after the comma.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("您可根据您乘坐的公共交通线路，选择最便捷的服务点");
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge would not take the
        // colour.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bright_red)), 15, 24, 33);
        tipText.setText(spannableStringBuilder);
        // The group-order icons are used at their natural size. The three icons below are scaled
        // to fixed pixel sizes, so the store and delivery markers keep the same size on every
        // screen density.
        otherOnIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.map_group_order));
        otherOffIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.map_group_order_off));
        deliveryOnIcon = BitmapDescriptorFactory.fromBitmap(MapUtil.scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.vip_order), 114, 129));
        deliveryOffIcon = BitmapDescriptorFactory.fromBitmap(MapUtil.scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.vip_order_off), 102, 114));
        storeIcon = BitmapDescriptorFactory.fromBitmap(MapUtil.scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_default_store), 99, 132));
        // entryType comes from the "type" extra and defaults to 0. Later it decides where the
        // screen goes after a site is chosen and which analytics source is reported.
        entryType = getIntent().getIntExtra("type", 0);
        // Any non-zero entry type with goods in the cart shows the distribution notice.
        if (entryType != 0 && CheckoutData.getInstance().getGoods().size() > 0) {
            showDistributionDialog();
        }
        // This check is separate from the one above, so entry type 2 shows the notice even with an
        // empty cart.
        if (entryType == 2) {
            showDistributionDialog();
        }
        // Boundary results come back through onGetDistrictResult. onActivityResult starts a search
        // after a city has been picked.
        districtSearch = DistrictSearch.newInstance();
        districtSearch.setOnDistrictSearchListener(this);

        StatusBarHelper statusBarHelper = StatusBarHelper.with(PickupPointsActivity.this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("MapColor");
        statusBarHelper.init();

        //加载地图
        baiduMap = this.mapView.getMap();
        this.mapView.showZoomControls(false);
        // Above, baiduMap comes from the MapView that initView bound.
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        //传感器监听
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        //开启定位
        initLocation();
        // The UiSettings are kept in a field, although only these two gestures are changed.
        uiSettings = baiduMap.getUiSettings();
        // With rotate and tilt gestures off, the map stays flat and north-up. Headings are shown
        // only through the location dot's direction.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        // From here on, every finished camera change runs the listener's centre calculation.
        baiduMap.setOnMapStatusChangeListener(this.mapStatusListener);
        // Requests any permissions that are missing; the result is not waited for. Before this,
        // the sensor listener was registered and initLocation started location updates.
        this.checkPermissions();
        //判断是否显示选择按钮
        distributionId = PrefsStore.getInt2(PickupPointsActivity.this, "distribution_id");
        // Without a chosen site, the bottom bar and panel are shown. Tapping either of them leads
        // to the nearest-site popup in onClick.
        if (distributionId == 0) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomFrame.setVisibility(View.VISIBLE);
        }
        // 弹出gps打开提示框
        if (GpsUtil.isGpsEnabled(PickupPointsActivity.this)) {
            // With GPS on, only a log line is written. With GPS off, a dialog offers the system
            // location settings.
            LogUtil.e("gps is open");
        } else {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(PickupPointsActivity.this);
            builder2.setTitle("请求打开Gps").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen is opened for a result with request code 10.
                    PickupPointsActivity.this.startActivityForResult(intent, 10);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder2.create().show();
            LogUtil.e("gps not open");
        }

        // This has to run before any fragment asks getPageType for the header height.
        this.initScrollLimits();
        try {
            // 600 pixels at the bottom are excluded from the map's usable area, which moves the
            // camera's centre and bounds fitting up by that amount.
            baiduMap.setViewPadding(0, 0, 0, 600);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入正确padding值", Toast.LENGTH_SHORT).show();
        }

        // A single fixed marker with no "info" extra. Tapping it only centres and zooms the map,
        // because onMarkerClick shows a popup only for markers that have one.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(31.265558,120.737775))
                .icon(deliveryOnIcon);
        // loadPickupPoints clears the map before redrawing, so this marker lasts only until the
        // first list load succeeds.
        baiduMap.addOverlay(markerOptions);
    }

    /**
     * Reads the header sizes from dimension resources.
     */
    public final void initScrollLimits() {
        getResources().getDimensionPixelSize(R.dimen.action_bar_height);
        // The full header height, returned by getPageType and added in computeScrollY once the
        // list has scrolled past its first two rows.
        this.headerHeight = getResources().getDimensionPixelSize(R.dimen.header_top_space);
        // Stored as a negative number, so with a 48 px header bar the header may move up to -48.
        this.minTranslation = -getResources().getDimensionPixelSize(R.dimen.header_bar_height);
    }
    /**
     * Most clickable views are routed to the onClick switch. The locate button, tips close, list,
     * back row and city label have their own listeners below.
     */
    @Override
    public void initListener(){
        //初始化监听事件
        helpPanel.setOnClickListener(this);
        // Clicks on cityRow go to onClick.
        cityRow.setOnClickListener(this);
        helpCloseText.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        bottomFrame.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        sideLayout.setOnClickListener(this);
        closeMaskIcon.setOnClickListener(this);
        searchText.setOnClickListener(this);
        searchEntry.setOnClickListener(this);

        // Marker taps are all handled here. Markers with an "info" extra get a popup; every tapped
        // marker is centred and zoomed.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Sends whatever selectedSite holds when the button is tapped, which is the site of
            // the last tapped marker or the nearest-site popup.
            private void selectSite(View view) {
                Message message = messageHandler.obtainMessage();
                message.what = 2;
                MapBean site = selectedSite;
                // arg1 carries the id so the handler can compare it with the stored one without
                // casting obj.
                message.arg1 = site.id;
                message.obj = site;
                messageHandler.sendMessage(message);
            }

            // Returning true consumes the tap, so the map does not run its own default marker
            // handling.
            @Override
            public boolean onMarkerClick(Marker marker) {
                // This button is configured but never added to a view; the popup uses the inflated
                // layout below.
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.popup);
                LatLng ll = marker.getPosition();
                // Only markers from fetchNearbyPoints or loadPickupPoints have this bundle. Any
                // other marker skips straight to the camera move.
                Bundle myinfo = marker.getExtraInfo();
                if (myinfo != null) {
                    // The tapped site becomes the current selection for the popup's buttons and
                    // its image dialog.
                    selectedSite = (MapBean)myinfo.getSerializable("info");
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_up_maker_info_window, null);
                    TextView name = (TextView) view.findViewById(R.id.site_title);
                    LinearLayout title = (LinearLayout) view.findViewById(R.id.site_tag);
                    LinearLayout picScrollView = (LinearLayout) view.findViewById(R.id.scroll_view);
                    HorizontalListView horizontalListView = (HorizontalListView) view.findViewById(R.id.picList);
                    // The image strip is hidden when the site has no images.
                    if (selectedSite.getImages().size() > 0) {
                        picScrollView.setVisibility(View.VISIBLE);
                    } else {
                        picScrollView.setVisibility(View.GONE);
                    }
                    // The adapter shows this site's image list, and a tap opens a picture dialog
                    // at that index.
                    horizontalListView.setAdapter(new ImageListAdapter(PickupPointsActivity.this,selectedSite.getImages()));
                    Button selectButton = (Button) view.findViewById(R.id.select_button);
                    // The image dialog is built from selectedSite at tap time, so it shows the
                    // images of the site whose popup is open.
                    horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            SitePicDialog sitePicDialog = new SitePicDialog(PickupPointsActivity.this, R.style.CommonDialogStyle, selectedSite.getImages(), i);
                            sitePicDialog.setOnItemClickListener(new SitePicDialog.OnItemClickListener() {
                                @Override
                                public void onItemClick(int i) {
                                    if (i == -1) {
                                    } else if (i == -2) {
                                    } else if (i == -3) {
                                        PickupPointsActivity.this.overridePendingTransition(0, R.anim.scale_to_big);
                                    }
                                }
                            });
                        }
                    });

                    // Disabled sites (is_enable 0) get no select button and the "off" title
                    // background. The popup sits 100 px above the point instead of 130.
                    if (selectedSite.is_enable == 0) {
                        selectButton.setVisibility(View.GONE);
                        title.setBackgroundResource(R.drawable.popup_off);
                        infoWindow = new InfoWindow(view, ll, -100);
                    } else {
                        selectButton.setVisibility(View.VISIBLE);
                        title.setBackgroundResource(R.drawable.popup);
                        infoWindow = new InfoWindow(view, ll, -130);
                    }
                    name.setText(selectedSite.name);
                    // The lambda ignores the view it is given; selectSite only reads selectedSite.
                    selectButton.setOnClickListener(v -> {
                        selectSite(v);
                    });
                    // Marker popups are shown at once, unlike the list and message 10 paths, which
                    // wait 600 ms.
                    baiduMap.showInfoWindow(infoWindow);
                }
                // The camera moves for every tapped marker, with or without a popup.
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll);
                // Zoom is only raised to 19, never lowered, so a user who is zoomed in further
                // stays zoomed in.
                if(baiduMap.getMapStatus().zoom <19) builder.zoom(19);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                // The 500 ms animation; the list path waits 600 ms before showing its popup so
                // that this animation is over first.
                baiduMap.animateMapStatus(mapStatusUpdate,500);
                return true;
            }
        });
        // Tapping locate resets the flags, so the next location fix centres the map again and
        // reloads nearby sites, routes and cities.
        locateIcon.setOnClickListener(v -> {
            firstLocation = true;
            shouldFetch = true;
        });
        // Hides the route tip banner. Nothing brings it back while the screen is open.
        tipsCloseIcon.setOnClickListener(v -> {
            tipsLayout.setVisibility(View.GONE);
        });
        // Row i is the same index in pickupPoints. This builds the same popup as showSiteInfo, but
        // inline.
        pickupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The camera is moved before the popup is built, and the popup is shown after a
                // delay below.
                LatLng ll = new LatLng(pickupPoints.get(i).getLocation().getLat(), pickupPoints.get(i).getLocation().getLng());
                MapStatusUpdate mapStatusUpdate;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll);
                if(baiduMap.getMapStatus().zoom <19) builder.zoom(19);
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                baiduMap.animateMapStatus(mapStatusUpdate, 500);
                // A new popup view is inflated for each click, so old popups keep no listeners
                // that point to earlier rows.
                View view1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_up_maker_info_window,null);
                TextView name = (TextView)view1.findViewById(R.id.site_title);
                LinearLayout title = (LinearLayout)view1.findViewById(R.id.site_tag);
                Button selectButton = (Button)view1.findViewById(R.id.select_button);
                LinearLayout picScrollView = (LinearLayout) view1.findViewById(R.id.scroll_view);
                HorizontalListView horizontalListView = (HorizontalListView) view1.findViewById(R.id.picList);
                if (pickupPoints.get(i).getImages().size() > 0) {
                    picScrollView.setVisibility(View.VISIBLE);
                } else {
                    picScrollView.setVisibility(View.GONE);
                }
                horizontalListView.setAdapter(new ImageListAdapter(PickupPointsActivity.this,pickupPoints.get(i).getImages()));
                name.setText(pickupPoints.get(i).getName());
                // An image tap passes both the row index and the image index to showSitePics.
                horizontalListView.setOnItemClickListener((view2,view3,j,l2)->{
                    showSitePics(i, (AdapterView<?>) view2,view3,j,l2);
                });
                // The MapBean is built from the current pickupPoints row when the button is
                // tapped. If the list was reloaded in between, index i refers to the new list.
                selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = messageHandler.obtainMessage();
                        message.what = 2;
                        // arg1 carries the site id, which is not the same as the row index i.
                        message.arg1 = pickupPoints.get(i).getId();
                        message.obj = new MapBean(pickupPoints.get(i).getId(),
                                pickupPoints.get(i).getName(),
                                pickupPoints.get(i).getIs_enable(),
                                pickupPoints.get(i).getImages(),
                                pickupPoints.get(i).getType(),
                                pickupPoints.get(i).getTags());
                        messageHandler.sendMessage(message);
                    }
                });
                // A disabled site shows a toast as well as the greyed popup without a select
                // button.
                if (pickupPoints.get(i).getIs_enable() == 0) {
                    selectButton.setVisibility(View.GONE);
                    title.setBackgroundResource(R.drawable.popup_off);
                    infoWindow = new InfoWindow(view1, ll, -100);
                    // The toast appears for list taps and message 10; a marker tap on a disabled
                    // site shows no toast.
                    ToastUtil.showMsg2(PickupPointsActivity.this, "该取餐点暂未开启服务");
                } else {
                    selectButton.setVisibility(View.VISIBLE);
                    title.setBackgroundResource(R.drawable.popup);
                    infoWindow = new InfoWindow(view1, ll, -130);
                }
                // 600 ms is longer than the 500 ms camera animation started above, so the popup
                // appears once the map has stopped moving.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 在baiduMap上展示InfoWindow
                        baiduMap.showInfoWindow(infoWindow);
                    }
                }, 600);

            }
        });
        // The back row closes the screen; nothing is saved.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the city label opens the city picker. Its answer comes back to onActivityResult
        // under request code 12354.
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is given the current city code and names so it can show the current
                // selection.
                Intent mapIntent = new Intent(PickupPointsActivity.this, SelectCitytActivity.class);
                mapIntent.putExtra("city", cityCode);
                mapIntent.putExtra("city_name", cityName);
                mapIntent.putExtra("district_name", districtName);
                // onActivityResult looks for this request code to run the district search and load
                // that city's routes.
                startActivityForResult(mapIntent, 12354);
            }
        });
    }

    /**
     * Binds every view field. initData and initListener use these fields, so this has to run
     * before both.
     */
    @Override
    public void initView() {
        // Most of the views used later are looked up here once and then kept in fields.
        searchEntry = (TextView) findViewById(R.id.top_searchView);
        emptyLayout = (LinearLayout) findViewById(R.id.no_bottom_view);
        searchText = (TextView) findViewById(R.id.searchText2);
        routeTitleText = (TextView) findViewById(R.id.tip_title);
        closeMaskIcon = (ImageView) findViewById(R.id.btn_clear);
        cityTitleText = (TextView) findViewById(R.id.maps_title);
        headerFrame = (FrameLayout) findViewById(R.id.distribution_header_container);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        contentLayout = (LinearLayout) findViewById(R.id.distribution_main_body);
        sideFrame = (FrameLayout) findViewById(R.id.distribution_pickup_mask);
        sideLayout = (RelativeLayout) findViewById(R.id.layout);
        noDistributionIcon = (ImageView) findViewById(R.id.distribution_mode_button);
        switchIcon = (ImageView) findViewById(R.id.qiehuan);
        helpPanel = (LinearLayout) findViewById(R.id.bottom_tips);
        cityRow = (RelativeLayout) findViewById(R.id.top_search);
        helpCloseText = (TextView) findViewById(R.id.bottom_close_text);
        helpIcon = (ImageView) findViewById(R.id.bottom_ying);
        backIcon = (ImageView) findViewById(R.id.btn_back);
        bottomFrame = (FrameLayout) findViewById(R.id.distribution_bottom_fragment);
        bottomBar = (LinearLayout) findViewById(R.id.drawer_areas_linear);
        closeIcon = (ImageView) findViewById(R.id.bottom_detail);
        tipText = (TextView) findViewById(R.id.tip_text);
        tipsCloseIcon = (ImageView) findViewById(R.id.img_delete);
        locateIcon = (ImageView) findViewById(R.id.show_me_location);
        noRouteText = (TextView) findViewById(R.id.no_route_text);
        tipsLayout = (LinearLayout) findViewById(R.id.tiptips);
        emptyStateIcon = (ImageView) findViewById(R.id.empty_state);
        // initData takes the map from this view.
        mapView = (MapView) findViewById(R.id.map_view);
        LinearLayout tipsHeader = (LinearLayout) findViewById(R.id.tips_header);
        routeRecycler = (RecyclerView) findViewById(R.id.distribution_route_list);
        pickupListView = (ConstraintHeightListView) findViewById(R.id.distribution_pickup_list);
        backLayout = (LinearLayout) findViewById(R.id.entity_click_marker_back);
        cityView = (TextView) findViewById(R.id.top_cityText);
        emptyText = (TextView) findViewById(R.id.empty_text);
        TextView centerTitle = (TextView) findViewById(R.id.center_title);
        // Sets the fixed screen title.
        centerTitle.setText("服务点设置");
    }

    // 发出推荐路线请求
    public final void loadRoutes(String key) {
        // On a 200 result with routes, this replaces routes, loads nearby points, rebuilds the
        // tabs when the key changed and recreates the route strip adapter.
        RequestObserver requestObserver = new RequestObserver<>(new ResultCallback<BaseListResult<RouteData>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseListResult<RouteData> t) {
                 // Results with a code other than 200 are dropped, and the route views keep their
                 // previous state.
                 if(t.getCode()==200){
                   // No routes means the "no route" text is shown and the empty-state icon and
                   // route strip are hidden. Existing tabs and routes are left untouched.
                   if (t.getData().size() <= 0) {
                       emptyStateIcon.setVisibility(View.GONE);
                       noRouteText.setVisibility(View.VISIBLE);
                       routeRecycler.setVisibility(View.GONE);
                   } else {
                       noRouteText.setVisibility(View.GONE);
                       routeRecycler.setVisibility(View.VISIBLE);
                       // routes has to be replaced before the pager is rebuilt, because tabs and
                       // onPageSelected index into it.
                       routes = t.getData();
                       // Nearby points (page 0) are loaded first, whichever tab the pager shows.
                       loadPickupPoints(0);
                       // The title uses the first route's name.
                       routeTitleText.setText(routes.get(0).getName() + "服务点");
                       // The tabs are rebuilt only for a new key. Another result for the same city
                       // reuses the existing pager, and only the strip adapter below is recreated.
                       if (!lastRouteKey.equals(key)) {
                           lastRouteKey = key;
                           // One RefreshListFragment tab per route, titled with the route name, in
                           // the same order as routes.
                           List<TabInfo> tabs = new ArrayList<>();
                           for (int i = 0; i < routes.size(); i++) {

                               tabs.add(new TabInfo(i, RefreshListFragment.class, routes.get(i).getName()));
                           }
                           // The tab list is handed over statically. setupViewPager then builds or
                           // refreshes the pager adapter from it.
                           TabInfo.setTabs(tabs);
                           // The pager is set up before the tab strip, because setupTabStrip reads
                           // the pager's adapter.
                           PickupPointsActivity.this.setupViewPager();
                           PickupPointsActivity.this.setupTabStrip();
                       }
                       // The route strip is given messageHandler. A message 1 with a tab index
                       // then moves the pager to that tab.
                       routeAdapter = new RouteTabAdapter(PickupPointsActivity.this, routes, messageHandler);
                       LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PickupPointsActivity.this);
                       linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                       routeRecycler.setLayoutManager(linearLayoutManager);
                       routeRecycler.setAdapter(routeAdapter);
                   }
               }
            }

        },PickupPointsActivity.this,true,"ssss");
        // The key is sent with the current coordinates, which are 0,0 before a fix, and modeType
        // from preferences.
        RxHelper.subscribeWithBody(PickupPointsActivity.this,requestObserver,RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getRoutes(key,longitude,latitude,modeType));
    }

    /**
     * Estimates how far a list has scrolled in pixels. An empty list gives 0.
     */
    public int computeScrollY(AbsListView absListView) {
        View view = absListView.getChildAt(0);
        if (view == null) {
            return 0;
        }
        int top = view.getTop();
        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        // On the first row, the header's own offset is added, because that row sits under the
        // header.
        if (firstVisiblePosition == 0) {
            return -top + scrollOffset;
        }
        // On the second row, the scroll is just how far that row has moved above the top.
        if (firstVisiblePosition == 1) {
            return -top;
        }
        // Further down, the skipped rows are assumed to be as tall as the visible one. With
        // position 3, top -20, height 100 and headerHeight 300, the result is 20 + 1*100 + 300 =
        // 420.
        return ((-top) + ((firstVisiblePosition - 2) * view.getHeight())) + (this.headerHeight);
    }

    /**
     * Shows the distribution notice dialog from initData.
     */
    public final void showDistributionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = View.inflate(this, R.layout.alert_distribution, null);
        Button button = (Button) dialogView.findViewById(R.id.select_button);

        builder.setView(dialogView);
        // The dialog has to exist before the button listener is set, because the listener
        // dismisses it.
        final AlertDialog dialog = builder.create();

        // The button only closes the dialog; nothing else happens.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 获取用户已选择
    public final void loadDistribution() {
        // Only distributionId changes, and no view is refreshed. Adapters pick up the new value on
        // the next loadPickupPoints.
        RequestObserver requestObserver = new RequestObserver<>(new ResultCallback<BaseResult<ThisSiteIdData>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult<ThisSiteIdData> t) {
                // Results with a code other than 200, and errors, keep the id that was read from
                // preferences.
                if(t.getCode()==200){
                    // The server's choice overrides the locally stored id, although preferences
                    // are not updated.
                    distributionId = t.getData().getId();
                }
            }

        },PickupPointsActivity.this,true,"ssss");
        // Called from onResume while logged in, so the id is refreshed each time the screen comes
        // back.
        RxHelper.subscribeWithBody(PickupPointsActivity.this,requestObserver,RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getUserDistribution(AppConfig.modeType));
    }

    /**
     * Accuracy changes of the orientation sensor are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
    //记录手机方向
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For the orientation sensor, values[0] is the azimuth in degrees.
        double x = sensorEvent.values[SensorManager.DATA_X];

        // Only changes of more than one degree redraw the dot. lastHeading is updated on every
        // event, so slow drift of 0.6 degrees per event is never redrawn.
        if (Math.abs(x - lastHeading) > 1.0) {
            // The heading is cut to whole degrees, so 123.8 becomes 123.
            heading = (int) x;
            // Uses the last known position and accuracy; before a fix, that is 0,0 with accuracy
            // 0.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(heading)  // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(latitude)
                    .longitude(longitude)
                    .build();
            // Redraws the location dot only; the camera does not move.
            baiduMap.setMyLocationData(myLocationData);
        }
        // Comparing with the previous event, not the last drawn heading, keeps small jitter from
        // redrawing the dot.
        lastHeading = x;
    }

    //定位监听类
    public class MyLocationListener implements BDLocationListener {
        /**
         * Runs on every fix from the location client, about once per second.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that arrive before initView has bound the MapView are dropped.
            if (bdLocation == null || PickupPointsActivity.this.mapView == null) {
                return;
            }
            // Every fix overwrites the coordinates that later route and site requests send.
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            // The position is also written to AppConfig's static fields for code outside this
            // screen.
            AppConfig.latitude = latitude;
            AppConfig.longitude = longitude;
            // The code can be null, for example when the fix has no address.
            String getCityCode = bdLocation.getCityCode();
            // cityCode is overwritten on every fix, including with null. A later city pick does
            // not keep it for long.
            cityCode = getCityCode;
            // BigDecimal rounds the longitude to 6 decimal places for logging; the stored value
            // keeps full precision.
            BigDecimal bg = new BigDecimal(longitude);
            LogUtil.e(latitude + "-" + bg.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue());
            // The fix radius is kept so that sensor-driven redraws keep the same accuracy circle.
            accuracy = bdLocation.getRadius();
            // The dot uses the fix and the latest sensor heading.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(heading)  // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();

            // The dot is updated on every fix, but the camera moves only in the first-fix block
            // below.
            baiduMap.setMyLocationData(myLocationData);
            // The first-fix setup waits for a fix with a city code. Fixes without one update the
            // dot but leave firstLocation set.
            if (firstLocation && cityCode != null) {
                LogUtil.e(latitude + "-" + longitude);
                // Cleared first, so the setup below runs once per locate request.
                firstLocation = false;
                cityView.setText(bdLocation.getCity());
                cityTitleText.setText(bdLocation.getCity());
                districtName = bdLocation.getDistrict();
                cityName = bdLocation.getCity();
                // The map is centred on the fix at zoom 18.
                LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // The search radius is the distance from the fix to the top-left corner of the
                // map's current bounds, so it roughly covers what is on screen.
                fetchNearbyPoints(latitude, longitude, MapUtil.getDistance(latLng,getMapTopLeft(baiduMap)));
                // Routes are loaded for the fix's city, and supported cities are checked against
                // the same code.
                loadRoutes(cityCode);
                loadCities();
            }
        }
    }

    /**
     * On API 23 and later, collects the permissions that are not yet granted and asks for them
     * with request code 1.
     */
    public final boolean checkPermissions() {
        // Earlier versions grant permissions at install time, so true is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            String[] permissionArray = {
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE
            };

            // Each permission is checked on its own, so only the missing ones are requested.
            for (String permission : permissionArray) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
            // false means a request was started; the user's answer arrives later, through the
            // permission result callback.
            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
                return false;
            }
        }
        // true means all were already granted, or the device is older than API 23.
        return true;
    }

    //加载服务点
    public final void loadPickupPoints(int position) {
        // Position 0 asks for nearby sites and any other position for the sites of
        // routes.get(position). A 200 result replaces the map markers, the list and the current
        // tab's data.
        RequestObserver requestObserver = new RequestObserver<>(new ResultCallback<BaseListResult<PickupPointsData>>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {
                // Route tabs hide the "no distribution" prompt as soon as their request starts.
                if(position!=0){
                    noDistributionIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(BaseListResult<PickupPointsData> t) {
                // Results with a code other than 200 leave the old markers and list in place.
                if(t.getCode()==200){
                        // The whole map is cleared first, which also removes the markers from
                        // fetchNearbyPoints and the district polygon.
                        MapUtil.clearMap(baiduMap);
                        // The list reference is replaced, so any row index taken earlier now
                        // points into the new data.
                        pickupPoints = t.getData();
                        // overlays is reused and cleared, not replaced, so zoomToOverlays sees
                        // only this load's markers.
                        if (overlays == null) {
                            overlays = new ArrayList<Overlay>();
                        } else {
                            overlays.clear();
                        }
                        // The empty-state icon is changed only when a site is already chosen and
                        // the camera will be fitted.
                        if (distributionId != 0 && fitBounds) {
                            if (pickupPoints.size() > 0) {
                                emptyStateIcon.setVisibility(View.GONE);
                            } else {
                                emptyStateIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        // Markers are built the same way as in fetchNearbyPoints, and each is also
                        // added to overlays.
                        for (int k = 0; k <  pickupPoints.size(); k++) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info",new MapBean(pickupPoints.get(k).getId(),
                                    pickupPoints.get(k).getName(),
                                    pickupPoints.get(k).getIs_enable(),
                                    pickupPoints.get(k).getImages(),
                                    pickupPoints.get(k).getType(),
                                    pickupPoints.get(k).getTags()                        ));
                            // Same icon rule as in fetchNearbyPoints: type 2 gets the store icon,
                            // delivery_type 1 the delivery icon, anything else the group icon,
                            // each on or off by is_enable.
                            BitmapDescriptor site = deliveryOffIcon;
                            if (pickupPoints.get(k).getType()== 2){
                                site = storeIcon;
                            } else if ( pickupPoints.get(k).getDelivery_type()==1) {
                                if ( pickupPoints.get(k).getIs_enable()==1) {
                                    site = deliveryOnIcon;
                                } else {
                                    site = deliveryOffIcon;
                                }
                            } else {
                                if ( pickupPoints.get(k).getIs_enable()==1) {
                                    site = otherOnIcon;
                                } else {
                                    site = otherOffIcon;
                                }
                            }
                            // The position comes straight from the site's location, with no
                            // coordinate conversion.
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(new LatLng( pickupPoints.get(k).getLocation().getLat(),  pickupPoints.get(k).getLocation().getLng()))
                                    .icon(site);
                            Marker marker = (Marker) baiduMap.addOverlay(markerOptions);
                            marker.setExtraInfo(bundle);
                            // Enabled sites are drawn above disabled ones where markers overlap.
                            if( pickupPoints.get(k).getIs_enable()==1)marker.setZIndex(100);
                            // Only markers go into overlays. zoomToOverlays reads their positions
                            // back by type check.
                            overlays.add(marker);
                        }
                        // A non-empty result hides the empty views and normally fits the camera to
                        // the new markers.
                        if( pickupPoints.size() > 0) {
                            emptyText.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            // fitBounds false skips the fit only once; it is set back to true in
                            // the else branch.
                            if (fitBounds) {
                                zoomToOverlays();
                            } else {
                                fitBounds = true;
                            }
                        } else {
                            // An empty result shows a toast and the empty views, and the camera
                            // stays where it was.
                            ToastUtil.showMsg2(PickupPointsActivity.this,"该线路下没有服务点");
                            emptyText.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        // The adapter is created on the first load. Later loads give it the new
                        // list and the chosen id so the right row is highlighted.
                        if (pickupAdapter != null) {
                            pickupAdapter.setPoints( pickupPoints, distributionId);
                            pickupAdapter.notifyDataSetChanged();
                        } else {
                            pickupAdapter = new PickupSelectAdapter(PickupPointsActivity.this,pickupPoints, messageHandler, distributionId);
                            pickupListView.setAdapter(pickupAdapter);
                        }
                        // Before loadRoutes has built the pager, tabAdapter is null. The exception
                        // is caught and printed, and only the map and list are updated.
                        try {
                            // The current tab's fragment gets the same list, the handler and the
                            // chosen id, then the header offset is sent to all fragments.
                            tabAdapter.getFragmentCache().get(viewPager.getCurrentItem()).loadData(pickupPoints, messageHandler, distributionId, 1);
                            PickupPointsActivity.this.dispatchHeaderOffset(1);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                }
            }

        },PickupPointsActivity.this,true,"ssss");
        //周边点
        if (position == 0) {
            // The nearby endpoint takes longitude before latitude.
            RxHelper.subscribeWithBody(PickupPointsActivity.this,requestObserver,RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).distributions3(longitude, latitude, AppConfig.modeType));
            // Set when the request is sent, not when it succeeds.
            shouldFetch = true;
        }
        //推荐路线点
        else {
            // position has to be a valid index into routes; this branch does not check it.
            RxHelper.subscribeWithBody(PickupPointsActivity.this,requestObserver,RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).distributions4(routes.get(position).getId(), longitude, latitude, AppConfig.modeType));
        }
    }

    //保存服务点
    public final void saveDistribution(int siteId) {
        // Saves the choice on the server. On 200 it updates the list highlight, shows a toast and
        // closes the screen.
        RequestObserver requestObserver = new RequestObserver<>(new ResultCallback<BaseResult>() {
            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult t) {
                // Any other code only shows a failure toast with the code. The id already written
                // to preferences stays.
                if (t.getCode()==200)  {
                    // distributionId is updated only when the list adapter exists, because both
                    // change together.
                    if (pickupAdapter != null) {
                        distributionId = siteId;
                        pickupAdapter.setSelectedId(siteId);
                        pickupAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showMsg2(PickupPointsActivity.this,"设置成功");
                    // Entry type 0 continues to BuyFoodActivity; other entry types just return to
                    // the screen that opened this one.
                    if (entryType == 0) {
                        PickupPointsActivity.this.startActivity(new Intent(PickupPointsActivity.this, BuyFoodActivity.class));
                    }
                    // The screen closes after every successful save.
                    finish();
                } else {
                    // The numeric code is added to the failure text.
                    ToastUtil.showMsg2(PickupPointsActivity.this,"设置失败"+""+t.getCode());
                }
            }

        },PickupPointsActivity.this,true,"ssss");

        // Sent as two multipart text parts: the site id as a decimal string, and an empty second
        // part.
        RxHelper.subscribeWithBody(PickupPointsActivity.this,requestObserver,RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).setUserDistribution(RequestBody.create(MediaType.parse("multipart/form-data"), ""+siteId),RequestBody.create(MediaType.parse("multipart/form-data"), "")));
    }

    /**
     * Builds the pager adapter once and refreshes it on later calls, so the same pager and
     * listener are reused when tabs change.
     */
    public final void setupViewPager() {
        // An existing adapter is told the tab list changed instead of being replaced.
        if (this.viewPager.getAdapter() != null) {
            this.tabAdapter.notifyDataSetChanged();
        } else {
            this.tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, this.viewPager);
            this.tabAdapter.setListener(this);
            this.viewPager.setAdapter(this.tabAdapter);
        }
        // The offscreen limit equals the tab count, so every tab's fragment stays alive and
        // dispatchHeaderOffset reaches all of them.
        this.viewPager.setOffscreenPageLimit(this.tabAdapter.getTabCount());
        // Page changes come back to this activity, which passes them on to the tab strip.
        this.viewPager.setOnPageChangeListener(this);
    }

    /**
     * Connects the tab strip to the pager. setupViewPager has to have set the adapter before this.
     */
    public final void setupTabStrip() {
        this.tabStrip.setShouldExpand(true);
        this.tabStrip.setIndicatorColorResource(R.color.green);
        this.tabStrip.setUnderlineColorResource(R.color.bg_color);
        this.tabStrip.setViewPager(this.viewPager);
    }

    /**
     * Draws the boundary of the district picked in the city picker and fits the camera to it.
     */
    @Override
    public void onGetDistrictResult(DistrictResult districtResult) {
        // The map is cleared before the checks, so a null or failed result also leaves an empty
        // map.
        baiduMap.clear();
        if (districtResult == null) {
            return;
        }
        // Error results leave the map empty and the camera where it was.
        if (districtResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<List<LatLng>> polyList = districtResult.getPolylines();
            if (polyList == null) {
                return;
            }
            // Every boundary point goes into one bounds builder, so districts made of several
            // parts are fitted as a whole.
            LatLngBounds.Builder latBuilder = new LatLngBounds.Builder();
            for (List<LatLng> lat : polyList) {
                // Each ring is outlined 1 px wide. The fill has alpha 0x1E, about 12% opacity, in
                // the same colour.
                baiduMap.addOverlay(new PolygonOptions().points(lat).stroke(new Stroke(1, 0xFF84ADF2)).fillColor(0x1E84ADF2));
                for (LatLng latLng : lat) {
                    latBuilder.include(latLng);
                }
            }
            // The camera jumps to the bounds without animation.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(latBuilder.build()));
        }
    }

    /**
     * Tab selection is handled in onPageSelected instead.
     */
    @Override
    public void onPageSelected2(int i) {
    }

    /**
     * Opens the popup for the nearest site found by fetchNearbyPoints. Callers have to check
     * hasNearest first, because the site and its position are null until then.
     */
    public final void showSelectedSiteInfo() {
        Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.popup);
        // The nearest site becomes the selection, so its select button posts it in message 2.
        selectedSite = nearestSite;
        // A layout variant with a back image, which is made visible below.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_up_maker_info_window_no_back, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.back_img);
        TextView name = (TextView) view.findViewById(R.id.site_title);
        LinearLayout title = (LinearLayout) view.findViewById(R.id.site_tag);
        LinearLayout picScrollView = (LinearLayout) view.findViewById(R.id.scroll_view);
        HorizontalListView horizontalListView = (HorizontalListView) view.findViewById(R.id.picList);
        imageView.setVisibility(View.VISIBLE);
        if (selectedSite.getImages().size() > 0) {
            picScrollView.setVisibility(View.VISIBLE);
        } else {
            picScrollView.setVisibility(View.GONE);
        }
        horizontalListView.setAdapter(new ImageListAdapter(PickupPointsActivity.this,selectedSite.getImages()));
        Button selectButton = (Button) view.findViewById(R.id.select_button);

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                SitePicDialog sitePicDialog = new SitePicDialog(PickupPointsActivity.this, R.style.CommonDialogStyle, selectedSite.getImages(), i);
                sitePicDialog.setOnItemClickListener(new SitePicDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        if (i == -1) {
                        } else if (i == -2) {
                        } else if (i == -3) {
                            PickupPointsActivity.this.overridePendingTransition(0, R.anim.scale_to_big);
                        }
                    }
                });
            }
        });
        // The same disabled and enabled rules as the marker popup: the button is hidden and the
        // offset is -100 for disabled sites, -130 otherwise.
        if (selectedSite.is_enable == 0) {
            selectButton.setVisibility(View.GONE);
            title.setBackgroundResource(R.drawable.popup_off);
            infoWindow = new InfoWindow(view, nearestLatLng, -100);
        } else {
            selectButton.setVisibility(View.VISIBLE);
            title.setBackgroundResource(R.drawable.popup);
            infoWindow = new InfoWindow(view, nearestLatLng, -130);
        }
        name.setText(selectedSite.name);

        // Posts whatever selectedSite holds when the button is tapped.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = messageHandler.obtainMessage();
                message.what = 2;
                message.arg1 = selectedSite.id;
                message.obj = selectedSite;
                messageHandler.sendMessage(message);
            }
        });

        // The popup is shown right away, and the camera then pans to it.
        baiduMap.showInfoWindow(infoWindow);

        MapStatusUpdate mapStatusUpdate;
        // Only the centre changes; the zoom level is kept.
        mapStatusUpdate = MapStatusUpdateFactory.newLatLng(nearestLatLng);
        baiduMap.animateMapStatus(mapStatusUpdate,500);
    }

    //显示地址弹出框
    public void showSiteInfo(int position) {
        // position has to be a valid index into the current pickupPoints.
        LatLng ll = new LatLng(pickupPoints.get(position).getLocation().getLat(), pickupPoints.get(position).getLocation().getLng());

        MapStatusUpdate mapStatusUpdate;
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll);
        // Zoom is only raised to 19, never lowered.
        if(baiduMap.getMapStatus().zoom <19) builder.zoom(19);
        mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
        baiduMap.animateMapStatus(mapStatusUpdate, 500);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_up_maker_info_window, null);
        TextView name = (TextView) view.findViewById(R.id.site_title);
        LinearLayout title = (LinearLayout) view.findViewById(R.id.site_tag);
        Button selectButton = (Button) view.findViewById(R.id.select_button);
        LinearLayout picScrollView = (LinearLayout) view.findViewById(R.id.scroll_view);
        HorizontalListView horizontalListView = (HorizontalListView) view.findViewById(R.id.picList);
        if (pickupPoints.get(position).getImages().size() > 0) {
            picScrollView.setVisibility(View.VISIBLE);
        } else {
            picScrollView.setVisibility(View.GONE);
        }
        horizontalListView.setAdapter(new ImageListAdapter(PickupPointsActivity.this,pickupPoints.get(position).getImages()));
        name.setText(pickupPoints.get(position).getName());
        // An image tap passes this site's position and the image index to showSitePics.
        horizontalListView.setOnItemClickListener((AdapterView.OnItemClickListener) (view1,view2,i,l)->{
            showSitePics(position, (AdapterView<?>) view1,view2,i,l);
        });
        // The MapBean is built from the current list when the button is tapped, as in the list
        // click handler.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = messageHandler.obtainMessage();
                message.what = 2;
                message.arg1 = pickupPoints.get(position).getId();
                message.obj = new MapBean(pickupPoints.get(position).getId(),
                        pickupPoints.get(position).getName(),
                        pickupPoints.get(position).getIs_enable(),
                        pickupPoints.get(position).getImages(),
                        pickupPoints.get(position).getType(),
                        pickupPoints.get(position).getTags());
                messageHandler.sendMessage(message);
            }
        });
        // Disabled sites show a toast as well as a popup without the select button.
        if (pickupPoints.get(position).getIs_enable() == 0) {
            selectButton.setVisibility(View.GONE);
            title.setBackgroundResource(R.drawable.popup_off);
            infoWindow = new InfoWindow(view, ll, -100);
            ToastUtil.showMsg2(PickupPointsActivity.this, "该服务点暂未开启服务");
        } else {
            selectButton.setVisibility(View.VISIBLE);
            title.setBackgroundResource(R.drawable.popup);
            infoWindow = new InfoWindow(view, ll, -130);
        }
        // Shown after 600 ms so the 500 ms camera animation is over first. infoWindow is read when
        // the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 在baiduMap上展示InfoWindow
                baiduMap.showInfoWindow(infoWindow);
            }
        }, 600);
    }

    //获得地图中心
    public static LatLng getMapCenter(BaiduMap baiduMap) {
        // Uses the bounds of the current map view.
        LatLngBounds bound = baiduMap.getMapStatus().bound;
        // The centre is the average of the corner coordinates. Latitudes 31.0 and 31.2 give 31.1.
        return new LatLng((bound.northeast.latitude + bound.southwest.latitude) / 2,(bound.northeast.longitude + bound.southwest.longitude) / 2);
    }

    //获得地图某个角落的经纬度信息
    public static LatLng getMapTopLeft(BaiduMap baiduMap) {
        // Uses the bounds of the current map view.
        LatLngBounds bound = baiduMap.getMapStatus().bound;
        // Top-left is the northern latitude combined with the western longitude.
        return new LatLng(bound.northeast.latitude,bound.southwest.longitude );
    }

    //缩放地图到合适的大小
    public void zoomToOverlays() {
        // Returns early when the map has not been created yet.
        if(baiduMap==null){
            return;
        }
        // overlays has to be non-null here; loadPickupPoints sets it before calling this.
        if (overlays.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Only markers count towards the bounds.
            for (Overlay overlay : overlays) {
                if(overlay instanceof Marker) {
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            // The window size comes from the current map status.
            MapStatus lastMapStatus = baiduMap.getMapStatus();

            if (lastMapStatus != null) {
                // 400 px are taken off the window width and height, leaving margin around the
                // markers. A 1080 px wide window fits them into 680 px.
                int width = lastMapStatus.winRound.right - baiduMap.getMapStatus().winRound.left - 400;
                int height = lastMapStatus.winRound.bottom - baiduMap.getMapStatus().winRound.top - 400;
                // The camera jumps without animation to fit the markers into that smaller area.
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));
            }
        }
    }

    /**
     * Passes every touch straight to the base class.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Scroll progress is passed on so the tab indicator moves with the swipe.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        tabStrip.onPageScrolled(i, v, i1);
    }

    /**
     * Scroll state changes are passed on to the tab strip as well.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        tabStrip.onPageScrollStateChanged(i);
    }

    /**
     * Runs when the user swipes or a message 1 changes the page. Page i stands for routes.get(i).
     */
    @Override
    public void onPageSelected(int i) {
        tabStrip.onPageSelected(i);
        // Marks the change so onScroll2 skips the next event.
        pageChanging = true;
        selectedTab = i;
        // Page 0 loads nearby sites and other pages load that route's sites.
        loadPickupPoints(i);
        // The title, the route strip highlight and the strip scroll follow the new page.
        routeTitleText.setText(routes.get(i).getName() + "服务点");
        routeAdapter.selectItem(i);
        routeRecycler.smoothScrollToPosition(i);
        // The fragment is fetched from the cache, but nothing is done with it here.
        PageListener page = tabAdapter.getFragmentCache().get(i);
    }

    /**
     * Sends i to every created tab fragment. Without a pager adapter nothing happens, and
     * fragments not yet created are skipped.
     */
    public final void dispatchHeaderOffset(int i) {
        if (this.viewPager.getAdapter() == null) {
            return;
        }
        // The fragment array can be null or have empty slots, so both cases are checked.
        BaseTabFragment[] fragments = this.tabAdapter.getFragments();
        if (fragments != null) {
            for (int i2 = 0; i2 < fragments.length; i2++) {
                BaseTabFragment fragment = fragments[i2];
                if (fragment != null) {
                    fragment.onIndexChanged(i);
                }
            }
        }
    }

    /**
     * Handles the views registered with this in initListener.
     */
    @Override
    public void onClick(View view) {
        // Cases use resource ids, so each view's id has to match one of the cases below.
        switch (view.getId()) {
            // Opens the search screen with the city context. Its pick comes back to
            // onActivityResult under request code 2345.
            case R.id.top_searchView:
                Intent intent = new Intent(this,MapSearchActivity.class);
                intent.putExtra("city",cityCode);
                intent.putExtra("city_name",cityName);
                intent.putExtra("district_name",districtName);
                startActivityForResult(intent,2345);
                break;
            case R.id.btn_back:
                finish();
                break;
            // Shows the header, reloads the current tab's sites and sends state 2 to the
            // fragments.
            case R.id.searchText2:
                headerFrame.setVisibility(View.VISIBLE);
                loadPickupPoints(viewPager.getCurrentItem());
                this.updateViewsForState(2);
                break;
            // Both the close icon and the bottom bar close the bottom panel.
            case R.id.bottom_detail:
            case R.id.drawer_areas_linear:
                bottomBar.setVisibility(View.GONE);
                bottomFrame.setVisibility(View.GONE);
                // With a nearest site, its popup opens. Without one, only the "no distribution"
                // prompt is shown.
                if (hasNearest) {
                    showSelectedSiteInfo();
                } else {
                    // The empty-state and switch icons are hidden so they do not show together
                    // with the prompt.
                    noDistributionIcon.setVisibility(View.VISIBLE);
                    emptyStateIcon.setVisibility(View.GONE);
                    switchIcon.setVisibility(View.GONE);
                }
                break;
            // Tapping the help panel or its close text hides the panel.
            case R.id.bottom_tips:
            case R.id.bottom_close_text:
                helpPanel.setVisibility(View.GONE);
                break;
            // The help icon shows the panel again.
            case R.id.bottom_ying:
                helpPanel.setVisibility(View.VISIBLE);
                break;
            // The clear button and the side layout hide the header. INVISIBLE keeps its space in
            // the layout.
            case R.id.btn_clear:
            case R.id.layout:
                headerFrame.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * State 1 shows the side panel and hides the content. State 2 changes no views. Both then send
     * the state to the fragments.
     */
    public final void updateViewsForState(int i) {
        this.viewPager.getLayoutParams();
        // The viewPager layout parameters are fetched above but not used.
        if (i == 1) {
            this.sideLayout.setVisibility(View.VISIBLE);
            this.sideFrame.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.INVISIBLE);
        } else if (i != 2) {
            // Any other state shows the content, hides the side panel and returns without
            // informing the fragments.
            this.sideLayout.setVisibility(View.INVISIBLE);
            this.sideFrame.setVisibility(View.INVISIBLE);
            this.contentLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Reached only for states 1 and 2.
        this.dispatchHeaderOffset(i);
    }

    /**
     * Handles the city picker (12354) and the search screen (2345); other request codes only reach
     * the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker with no data does nothing.
        if (requestCode == 12354 && data != null) {
            Bundle b = data.getExtras();
            if (b == null) {
                return;
            }
            String city = b.getString("city");
            String district = b.getString("district");
            String geocode = b.getString("code");
            // A missing code falls back to the same default as cityCode.
            if (geocode == null) {
                geocode = "224";
            }
            // The district search result arrives in onGetDistrictResult, which clears the map and
            // draws the boundary.
            districtSearch.searchDistrict(new DistrictSearchOption().cityName(city).districtName(district));
            cityView.setText(city);
            cityTitleText.setText(city);
            // Routes are loaded for the picked city, not the located one. cityCode itself is not
            // changed, so the next fix replaces nothing here.
            loadRoutes(geocode);
            shouldFetch = true;
        }
        // The search screen returns the site id under "id" and its MapBean under "bbb".
        if (requestCode == 2345 && data != null) {
            Bundle b = data.getExtras();
            if (b == null) {
                return;
            }
            // The search pick goes through the same message 2 path as a tap on the map or the
            // list.
            Message message = messageHandler.obtainMessage();
            message.what = 2;
            message.arg1 = b.getInt("id");
            message.obj = b.getSerializable("bbb");
            messageHandler.sendMessage(message);
        }
        // When an extras bundle is missing, the early returns above skip this call to the base
        // class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The PageListener data callback is not used by the activity.
     */
    @Override
    public void loadData(List data,Handler handler,int selected,int type) {

    }

    /**
     * The layout that initView searches for its views.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_pickup_selection;
    }

    /**
     * Releases the location client, district search, map and sensor listener, after the base class
     * has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the client is stopped, so no fix reaches the
        // destroyed views.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        districtSearch.destroy();
        baiduMap.clear();
        mapView.onDestroy();
        // Stops the sensor listener registered in initData.
        sensorManager.unregisterListener(this);
    }

    /**
     * The Baidu MapView has to be told about pause and resume to stop and restart its rendering.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pauses map rendering.
        mapView.onPause();
    }

    /**
     * Also refreshes the chosen site from the server on each return to the screen, for logged-in
     * users only.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // Guests keep the id read from preferences.
        if (PrefsStore.getBoolean2(PickupPointsActivity.this,PrefsStore.logInStatusKey)) {
            loadDistribution();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Turns on the location layer and starts continuous fixes that go to locationListener.
     */
    public void initLocation() {
        // The layer has to be on for setMyLocationData to draw the dot.
        baiduMap.setMyLocationEnabled(true);
        // A new client is created on each call, with the listener registered before start.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        new LocationClientOption();
        // Fixes are in bd09ll so they match the map's coordinates without conversion.
        LocationClientOption locationOption = new LocationClientOption();
        // High-accuracy mode uses GPS together with network positioning.
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式
        // bd09ll means fixes arrive in the coordinate system Baidu maps use, so they can go
        // straight into LatLng.
        locationOption.setCoorType("bd09ll"); //设置坐标类型
        //设置定位间隔，单位ms
        locationOption.setScanSpan(1000);
        // Address data is needed because the listener reads the city code, city and district from
        // each fix.
        locationOption.setIsNeedAddress(true); //设置是否需要地址信息
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setNeedDeviceDirect(true); //设置是否需要设备方向结果
        locationOption.setLocationNotify(false); //设置是否开启当Gps有效且是否实时回调
        // Ignore-kill-process is set to true.
        locationOption.setIgnoreKillProcess(true);
        locationOption.setIsNeedLocationDescribe(true); //设置是否需要位置描述信息
        locationOption.setIsNeedLocationPoiList(true); //设置是否需要POI信息
        locationOption.SetIgnoreCacheException(false);
        // GPS is allowed, in line with the dialog in initData that offers to enable it.
        locationOption.setOpenGps(true); //设置是否开启Gps
        locationClient.setLocOption(locationOption);
        // Fixes start arriving at onReceiveLocation after this.
        locationClient.start();

    }
}
