/*
 * Lets the user pick a pickup point on a Baidu map, either by tapping a marker or by choosing an
 * entry from a list, and returns the chosen point to the caller with RESULT_OK. initView binds the
 * views, starts the location client and creates the suggestion search and geocoder; initData and
 * initListener use those views and the map, so initView has to run before them. The first location
 * fix centers the map, asks for the address around it and loads the nearby delivery list. Every
 * finished map move reverse-geocodes the new center, and each result calls
 * fetchNearbyPickupPoints, which draws markers and rebuilds the point list. The browsing flag
 * switches between map mode and search mode (history or suggestions), and the text watcher and the
 * back handlers read it.
 */
package com.selrador.zaome.UI.fragment.PickupPoints;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.AppConfig;
import app.adapter.ImageListAdapter;
import app.adapter.TextListAdapter;
import app.core2.DensityUtil;
import app.core2.MapUtil;
import app.core2.PrefsStore;
import app.core2.RoundedCornersTransform;
import app.util.StatusBarHelper;

import cn.galsania.sclibrary.view.HorizontalListView;
import cn.dravofen.rxjava.result.BaseListResult;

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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.UI.Dialog.SitePicDialog;
import com.selrador.zaome.UI.SelectCitytActivity;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.MapBean;
import com.selrador.zaome.model.PickupPointsData;

import app.util.GpsUtil;
import app.util.LogUtil;
import app.util.ShapeDrawables;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图搜索页，支持定位、搜索、地图点击 Marker 选点，并展示选中网点信息。
 */
public class MapSearchActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {
    public ListView pickupListView;
    public PickupPointListAdapter pickupListAdapter;
    public BaiduMap baiduMap;
    public LocationClient locationClient;
    public MapView mapView;
    public EditText searchEdit;
    public ListView suggestListView;
    public LinearLayout suggestLayout;
    public LinearLayout detailLayout;
    public TextView cityView;
    public TextView cityNameView;
    public RecyclerView pickupRecycler;
    public ArrayAdapter<String> suggestionAdapter;
    public String cityName = "苏州";
    public ArrayList<SuggestionResult.SuggestionInfo> suggestionInfos = new ArrayList<>();
    /**
     * True while the map and detail panel are showing, false while the search history or
     * suggestions are showing. The text watcher does nothing while this is true, so code that sets
     * the search text in map mode does not start a suggestion request.
     */
    public boolean browsing = true;
    public MyLocationListener locationListener = new MyLocationListener();
    /**
     * When true, the next location fix recenters the map, reverse-geocodes the fix and loads the
     * delivery list, then sets this back to false. The locate button sets it to true again.
     */
    public boolean firstLocation = true;
    /**
     * When true, the next location fix replaces cityCode, cityName and districtName with the
     * values from the fix. It is cleared after one use.
     */
    public boolean needCityLocate = false;
    public GeoCoder geoCoder;
    public SuggestionSearch suggestionSearch;
    public LatLng targetLatLng;

    /**
     * Recent search keywords with the newest first. They are loaded from and saved to PrefsStore
     * under "search_records", and the history adapter binds this list directly.
     */
    public List<String> searchHistory = new ArrayList<>();
    public FrameLayout historyContainer;
    public RecyclerView historyRecycler;
    public TextListAdapter historyAdapter;
    public ScrollView historyScroll;
    public ImageView clearHistoryButton;
    public TextView cancelView;
    /**
     * Latest position from the location client. PickupPointListAdapter measures each row's
     * distance from it.
     */
    public LatLng myLocation;
    /**
     * Set when a history keyword is re-searched. The next suggestion result that has a coordinate
     * moves the map there and clears the flag.
     */
    public boolean pendingMoveToSuggestion = false;

    public Context context;
    public ImageView locateButton;

    /**
     * Defaults that hold only until initData reads the intent extras. Missing extras leave these
     * fields null.
     */
    public String districtName = "工业园区";
    public String cityCode = "224";
    /**
     * Points from the last successful nearby fetch, followed by the reverse-geocode POIs appended
     * after them. It backs the ListView adapter.
     */
    public List<PickupPointsData> pickupPoints = new ArrayList<>();
    /**
     * Longitude of every marker added so far. A point gets a marker only if its longitude is not
     * already in this list, and the list is never cleared, so repeated fetches over the same area
     * do not stack markers.
     */
    public List<Double> markerLongitudes = new ArrayList<>();

    /**
     * POIs from the latest reverse-geocode result. fetchNearbyPickupPoints appends them to its
     * list when its request succeeds.
     */
    public List<PoiInfo> poiList;
    public InfoWindow infoWindow;

    /**
     * Result of fetchDeliveryPoints. PickupPointsAdapter reads this field directly instead of
     * keeping its own copy.
     */
    public List<PickupPointsData> nearbyPoints = new ArrayList<>();
    public boolean fromListSelection;
    /**
     * MapBean from the most recently tapped marker. The info window's confirm button and image
     * dialog read it when they are clicked.
     */
    public MapBean selectedSite;
    /**
     * Marker icons built once in initData. fetchNearbyPickupPoints picks one per point from its
     * type, delivery type and enabled state.
     */
    public BitmapDescriptor iconOtherOff;
    public BitmapDescriptor iconOtherOn;
    public BitmapDescriptor iconStore;
    public BitmapDescriptor iconDeliveryOff;
    public BitmapDescriptor iconDeliveryOn;

    /**
     * Only the finish callback does real work. Each time the user stops panning or zooming, the
     * new center is reverse-geocoded, and the result triggers a new nearby fetch.
     */
    public BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            LogUtil.e("onMapStatusChangeStart");
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            LogUtil.e("onMapStatusChangeStart" + i);
        }

        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng ptCenter = mapStatus.target;
            LogUtil.e("最后停止点:" + ptCenter.latitude + "," + ptCenter.longitude);
            // Stored before the reverse-geocode request is sent, because onGetReverseGeoCodeResult
            // reads this field as the center of the nearby query.
            lastCenter = mapStatus.target;

            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
            if (!firstLocation && lastCenter != null) {
                double distance = DistanceUtil.getDistance(ptCenter, lastCenter);
            }
        }
    };

    /**
     * Re-runs a keyword that was tapped in the history list. While the screen is in search mode,
     * setting the text also fires the text watcher. The flag set here makes the next suggestion
     * result that has a coordinate move the map there and switch back to map mode.
     */
    private void searchHistoryItem(int position) {
        searchEdit.setText(searchHistory.get(position));
        if (cityName == null) {
            // With no city name, the city-limited suggestion query falls back to the fixed literal
            // "224" so the request still has a city.
            cityName = "224";
        }
        pendingMoveToSuggestion = true;
        suggestionSearch.requestSuggestion(new SuggestionSearchOption().citylimit(true).keyword(searchHistory.get(position)).city(cityName));

        historyScroll.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * 取可视区域西边界上、纬度居中的点
     */
    public static LatLng getMapCenter(BaiduMap mMapView) {
        LatLng lb = mMapView.getMapStatus().bound.northeast;
        LatLng rt = mMapView.getMapStatus().bound.southwest;
        double lat = (lb.latitude + rt.latitude) / 2;
        double lng = rt.longitude;
        return new LatLng(lat, lng);
    }

    /**
     * Map center recorded when the last map move finished. It stays null until the first move
     * finishes, and until then reverse-geocode results do not start a nearby fetch.
     */
    public LatLng lastCenter = null;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_map_search;
    }

    @Override
    public void initData() {
        StatusBarHelper statusBar = StatusBarHelper.with(this);
        statusBar.statusBarDarkFont(true);
        statusBar.addTag("MapColor");
        statusBar.init();
        // Persisted history may be missing, in which case this is null. The branch below replaces
        // a null or empty list with a new empty list so later add calls work.
        List<String> mStrings = (List) PrefsStore.getObject(this, "search_records");
        searchHistory = mStrings;
        // Flexbox wraps the history keywords into rows. Vertical scrolling is turned off, so the
        // enclosing ScrollView does the scrolling.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        historyRecycler.setLayoutManager(layoutManager);
        if (searchHistory != null && searchHistory.size() > 0) {
            historyContainer.setVisibility(View.VISIBLE);
            historyRecycler.setVisibility(View.VISIBLE);
            // Tapping a history chip re-runs that keyword through searchHistoryItem.
            historyAdapter = new TextListAdapter(context, searchHistory, position -> searchHistoryItem(position));
            historyRecycler.setAdapter(historyAdapter);
        } else {
            searchHistory = new ArrayList<>();
            historyContainer.setVisibility(View.GONE);
            historyRecycler.setVisibility(View.GONE);
        }

        // The caller passes city code, city name and district. getStringExtra returns null for any
        // extra that is absent, and the suggestion calls then use their "224" fallback for the
        // city.
        Intent intent = getIntent();
        cityCode = intent.getStringExtra("city");
        cityName = intent.getStringExtra("city_name");
        districtName = intent.getStringExtra("district_name");
        cityNameView.setText(cityName);

        // The "on" and "off" icons show enabled and disabled points. The delivery and store
        // bitmaps go through MapUtil.scaleBitmap with fixed sizes before they become descriptors.
        iconOtherOn = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.marker_other_on));
        iconOtherOff = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.marker_other_off));
        iconDeliveryOn = BitmapDescriptorFactory.fromBitmap(MapUtil.scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.marker_delivery_on),114,129));
        iconDeliveryOff = BitmapDescriptorFactory.fromBitmap(MapUtil.scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.marker_delivery_off),102,114));
        iconStore = BitmapDescriptorFactory.fromBitmap(MapUtil.scaleBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.marker_store),99,132));

        // The permission request runs asynchronously and its return value is not used here. The
        // GPS check below runs right away.
        requestLocationPermissions();

        if (GpsUtil.isGpsEnabled(MapSearchActivity.this)) {
            //判断GPS模块是否开启，如果没有则开启
            LogUtil.e("gps is open");
        } else {
            new AlertDialog.Builder(MapSearchActivity.this).setTitle("请求打开Gps")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Opens the system location settings with request code 10.
                            // onActivityResult only handles 12354, so returning from settings just
                            // reaches the superclass.
                            startActivityForResult(intent, 10); //设置完成后返回到原来的界面
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
            LogUtil.e("gps not open");
        }
    }

    @Override
    public void initListener() {
        // Opens the city picker with the current city, name and district. Its result comes back to
        // onActivityResult under request code 12354.
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapSearchActivity.this, SelectCitytActivity.class);
                intent.putExtra("city", cityCode);
                intent.putExtra("city_name", cityName);
                intent.putExtra("district_name", districtName);
                startActivityForResult(intent, 12354);
            }
        });
        searchEdit.setOnClickListener(this);
        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing moves right away. Setting both flags makes the next fix from the
                // location client (which reports about once per second) refresh the city label and
                // recenter the map on the user.
                needCityLocate = true;
                firstLocation = true;
            }
        });
        cancelView.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        pickupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fromListSelection = false;
            }
        });
        // A marker created by fetchNearbyPickupPoints carries a MapBean under "info". For those
        // markers an info window is built with the name, an image gallery and a confirm button.
        // Every tapped marker, with or without that data, is then centered on the map.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.bg_map_top_bottom_corner8);
                fromListSelection = false;
                LatLng ll = marker.getPosition();
                Bundle arg0 = marker.getExtraInfo();
                if (arg0 != null) {
                    selectedSite = (MapBean) arg0.getSerializable("info");
                    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.map_site_info_window, null);
                    TextView name = (TextView) view.findViewById(R.id.tv_map_site_name);
                    LinearLayout bg = (LinearLayout) view.findViewById(R.id.ll_info_bg);
                    LinearLayout llGallery = (LinearLayout) view.findViewById(R.id.ll_gallery);
                    HorizontalListView horizontalListD = (HorizontalListView) view.findViewById(R.id.scLibGall);
                    // The gallery row is hidden when the site has no images. The adapter is still
                    // set so the list view never lacks one.
                    if (selectedSite.getImages().size() <= 0) {
                        llGallery.setVisibility(View.GONE);
                    } else {
                        llGallery.setVisibility(View.VISIBLE);
                    }
                    horizontalListD.setAdapter(new ImageListAdapter(MapSearchActivity.this,
                            selectedSite.getImages()));
                    Button confirm2 = (Button) view.findViewById(R.id.bt_map_site_confirm);
                    horizontalListD.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, final long arg3) {
                            // Opens a full-screen picture dialog at the tapped image's index. Of
                            // the codes it reports, only -3 does anything here: it applies the
                            // bottom-out transition.
                            new SitePicDialog(MapSearchActivity.this,
                                    R.style.Translucent, selectedSite.getImages(), arg2)
                                    .setOnItemClickListener(new SitePicDialog.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int selectItem) {
                                            if (selectItem == -1 || selectItem == -2) {

                                            } else if (selectItem == -3) {
                                                MapSearchActivity.this.overridePendingTransition(0,
                                                        R.anim.activity_btm_out);
                                            } else {

                                            }
                                        }
                                    });
                        }
                    });

                    // A disabled site (is_enable 0) hides the confirm button and uses the fully
                    // rounded background with a y offset of -100. An enabled site shows the button
                    // with offset -130, so the taller window sits higher above the marker.
                    if (selectedSite.is_enable == 0) {
                        confirm2.setVisibility(View.GONE);
                        bg.setBackgroundResource(R.drawable.bg_map_corner8);
                        infoWindow = new InfoWindow(view, ll, -100);
                    } else {
                        confirm2.setVisibility(View.VISIBLE);
                        bg.setBackgroundResource(R.drawable.bg_map_top_bottom_corner8);
                        infoWindow = new InfoWindow(view, ll, -130);
                    }
                    name.setText(selectedSite.name);
                    // Returns the site to the caller under "id" and "bbb" and closes the screen.
                    // The list adapter's select button uses the same keys, so the caller gets the
                    // same result either way.
                    confirm2.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putInt("id", selectedSite.id);
                        b.putSerializable("bbb", selectedSite);
                        intent.putExtras(b);
                        MapSearchActivity.this.setResult(RESULT_OK, intent);
                        MapSearchActivity.this.finish();
                    });
                    baiduMap.showInfoWindow(infoWindow);
                }
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll);
                // Zoom is raised to 19 only when it is lower, so a deeper zoom is kept. For
                // example, 17 becomes 19 and 20 stays 20. The move animates over 500 ms, and
                // returning true marks the marker click as handled.
                if (baiduMap.getMapStatus().zoom < 19) {
                    builder.zoom(19f);
                }
                MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder.build());
                baiduMap.animateMapStatus(update, 500);
                return true;
            }

        });
    }

    @Override
    public void initView() {
        context = this;
        locateButton = findViewById(R.id.iv_locate);
        cityView = findViewById(R.id.tv_city);
        pickupRecycler = findViewById(R.id.rv_pickup_points);
        historyContainer = findViewById(R.id.fl_history_container);
        clearHistoryButton = findViewById(R.id.iv_clear_history);
        mapView = findViewById(R.id.mv_main_map);
        historyRecycler = findViewById(R.id.rv_search_history);
        suggestLayout = findViewById(R.id.ll_suggest_layout);
        detailLayout = findViewById(R.id.ll_detail_layout);
        suggestListView = findViewById(R.id.lv_suggestion_list);
        pickupListView = findViewById(R.id.lv_pickup_list);
        searchEdit = findViewById(R.id.et_search_input);
        cityNameView = findViewById(R.id.tv_city_name);
        historyScroll = findViewById(R.id.sv_history);
        cancelView = findViewById(R.id.tv_cancel);

        baiduMap = mapView.getMap();
        // Zoom buttons are hidden, and rotation and tilt gestures are turned off below, so the map
        // stays flat and north-up.
        mapView.showZoomControls(false);//去掉地图上的放大 缩小
        UiSettings uiSettings = baiduMap.getUiSettings();//获取UiSettings


        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // Location starts before the initial zoom of 15 is applied. The first fix later animates
        // to zoom 18 around the user.
        startLocation();
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(15).build());
        baiduMap.setMapStatus(statusUpdate);

        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        suggestionSearch = SuggestionSearch.newInstance();
        // Suggestion results arrive asynchronously and replace both the suggestion info list and
        // the adapter's strings together. A result that is null or has no suggestion list leaves
        // the previous entries as they are.
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult res) {
                if (res == null || res.getAllSuggestions() == null) {
                } else {
                    suggestionInfos.clear();
                    suggestionAdapter.clear();
                    List<SuggestionResult.SuggestionInfo> allSuggestions = res.getAllSuggestions();
                    if (allSuggestions != null) {
                        for (SuggestionResult.SuggestionInfo info : allSuggestions) {
                            // Entries without a coordinate are skipped in both lists, so position
                            // n in the adapter is always suggestionInfos.get(n). The item click
                            // handler depends on this to find the tapped coordinate.
                            if (info.pt == null) {
                            } else {
                                suggestionInfos.add(info);
                                suggestionAdapter.add(info.district + info.key);
                                // Only the first suggestion with a coordinate moves the map,
                                // because the flag is cleared right away. That suggestion's
                                // district and key were added to the list just above.
                                if (pendingMoveToSuggestion) {
                                    LatLng ptCenter = new LatLng(info.pt.latitude, info.pt.longitude);
                                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                                            .newLatLngZoom(ptCenter, 18f);
                                    baiduMap.animateMapStatus(statusUpdate);
                                    detailLayout.setVisibility(View.VISIBLE);
                                    suggestLayout.setVisibility(View.GONE);
                                    browsing = true;
                                    pendingMoveToSuggestion = false;
                                }
                            }
                        }
                    }
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
        });
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // ArrayAdapter with the platform one-line dropdown row. The suggestion callback fills it
        // through add, and it holds the display text "district + key".
        suggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line);
        suggestListView.setAdapter(suggestionAdapter);
        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the map to the tapped suggestion and returns to map mode. browsing is set
                // to true before the text is replaced, so the text watcher returns early and does
                // not start another request.
                fromListSelection = true;
                SuggestionResult.SuggestionInfo suggestionInfo = suggestionInfos.get(position);
                String value = "";
                if (suggestionInfo.pt != null) {
                    value = " 经度:" + suggestionInfo.pt.longitude +
                            " 纬度:" + suggestionInfo.pt.latitude;
                }
                LogUtil.e(suggestionInfo.district + "---" + suggestionInfo.key + value);

                LatLng ptCenter = new LatLng(suggestionInfo.pt.latitude, suggestionInfo.pt.longitude);
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                        .newLatLngZoom(ptCenter, 18f);
                baiduMap.animateMapStatus(statusUpdate);
                detailLayout.setVisibility(View.VISIBLE);
                suggestLayout.setVisibility(View.GONE);
                browsing = true;
                searchEdit.setText(suggestionInfo.key);
                // A new keyword goes to the front of the history. If a history adapter exists it
                // is notified; otherwise one is created and the history views are shown. A keyword
                // already in the list is moved to the front instead.
                if (!searchHistory.contains(suggestionInfo.key)) {
                    searchHistory.add(0, suggestionInfo.key);
                    if (historyAdapter != null) {
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        historyContainer.setVisibility(View.VISIBLE);
                        historyRecycler.setVisibility(View.VISIBLE);
                        historyAdapter = new TextListAdapter(context, searchHistory, position1 -> selectHistoryItem(position1));
                        historyRecycler.setAdapter(historyAdapter);
                    }
                    // At most the first 10 keywords are saved, while the in-memory list keeps them
                    // all. For example, with 12 entries, positions 0–9 are written to PrefsStore.
                    if (searchHistory.size() >= 10) {
                        List<String> subHistory = new ArrayList<>();
                        for (int i = 0; i < 10; i++) {
                            subHistory.add(searchHistory.get(i));
                        }
                        PrefsStore.setObject(MapSearchActivity.this, "search_records", subHistory);
                    } else {
                        PrefsStore.setObject(MapSearchActivity.this, "search_records", searchHistory);
                    }
                } else {
                    searchHistory.remove(suggestionInfo.key);
                    searchHistory.add(0, suggestionInfo.key);
                }
                hideKeyboard();
            }

            // Same steps as searchHistoryItem. It is used by a history adapter created from this
            // click handler.
            private void selectHistoryItem(int position) {
                searchEdit.setText(searchHistory.get(position));
                if (cityName == null) {
                    cityName = "224";
                }
                pendingMoveToSuggestion = true;
                suggestionSearch.requestSuggestion(new SuggestionSearchOption().citylimit(true).keyword(searchHistory.get(position)).city(cityName));

                historyScroll.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignored in map mode, so text set while browsing does not open the suggestion
                // panel.
                if (browsing) {
                    return;
                }
                // Clearing the field switches from suggestions back to history. Any other text
                // sends a city-limited suggestion request on each change, and results update the
                // list asynchronously.
                if (s.length() <= 0) {
                    suggestionAdapter.clear();
                    suggestionAdapter.notifyDataSetChanged();
                    historyScroll.setVisibility(View.VISIBLE);
                    suggestLayout.setVisibility(View.GONE);
                } else {
                    historyScroll.setVisibility(View.GONE);
                    suggestLayout.setVisibility(View.VISIBLE);
                    LogUtil.e(cityName + "-----");
                    if (cityName == null) {
                        cityName = "224";
                    }
                    suggestionSearch.requestSuggestion(new SuggestionSearchOption().citylimit(true).keyword(s.toString()).city(cityName));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Loads pickup points around a coordinate and adds a marker for each new one. Longitude is
     * passed before latitude, and the radius is divided by 1000 before it is sent, so 1500 becomes
     * 1.5. The error, start and null-result callbacks are empty, so a failed request leaves the
     * map and list unchanged.
     */
    public final void fetchNearbyPickupPoints(final double latitude, final double longitude, double radius) {
        ResultCallback<BaseListResult<PickupPointsData>> callBack = new ResultCallback<BaseListResult<PickupPointsData>>() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResultNull() {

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
            public void onSuccess(BaseListResult<PickupPointsData> result) {
                // Only response code 200 is handled. The server list replaces pickupPoints as a
                // whole.
                if (result.getCode() == 200) {
                    pickupPoints = result.getData();
                    for (int i = 0; i < pickupPoints.size(); i++) {
                        Bundle arg = new Bundle();
                        arg.putSerializable("info", new MapBean(pickupPoints.get(i).getId(), pickupPoints.get(i).getName(), pickupPoints.get(i).getIs_enable(), pickupPoints.get(i).getImages(), pickupPoints.get(i).getType(),pickupPoints.get(i).getTags()));

                        BitmapDescriptor markerIcon;
                        // Icon choice: type 2 gets the store icon. Other types with delivery_type
                        // 1 get the delivery icon, and the rest get the "other" icon, each in its
                        // on or off form depending on whether is_enable is 1.
                        if (pickupPoints.get(i).getType() != 2) {
                            if (pickupPoints.get(i).getDelivery_type() == 1) {
                                //开启配送开启
                                if (pickupPoints.get(i).getIs_enable() == 1) {
                                    markerIcon = iconDeliveryOn;
                                } else {
                                    // 配送关闭
                                    markerIcon = iconDeliveryOff;

                                }
                            } else {
                                if (pickupPoints.get(i).getIs_enable() == 1) {
                                    markerIcon = iconOtherOn;
                                } else {
                                    markerIcon = iconOtherOff;
                                }
                            }
                        } else {
                            markerIcon = iconStore;
                        }


                        LatLng markerPoint = new LatLng(pickupPoints.get(i).getLocation().getLat(),
                                pickupPoints.get(i).getLocation().getLng());
                        if (!markerLongitudes.contains(markerPoint.longitude)) {
                            markerLongitudes.add(markerPoint.longitude);
                            MarkerOptions option = new MarkerOptions().position(markerPoint)
                                    .icon(markerIcon);
                            Marker marker = (Marker) baiduMap.addOverlay(option);
                            marker.setExtraInfo(arg);
                            // Enabled points get zIndex 100 so their markers are drawn above
                            // disabled ones where they overlap.
                            if (pickupPoints.get(i).getIs_enable() == 1) {
                                marker.setZIndex(100);
                            }
                        }
                    }
                    // The reverse-geocode POIs are appended after the server points as extra list
                    // entries (name, one-element address list, location). They get no marker.
                    // poiList has to be set before this runs; onGetReverseGeoCodeResult only
                    // starts the request when it is non-null.
                    for (int i = 0; i < poiList.size(); i++) {
                        List<String> address1 = new ArrayList<>();
                        address1.add(poiList.get(i).getAddress());
                        pickupPoints.add(new PickupPointsData(poiList.get(i).getName(), address1, new PickupPointsData.LocationBean(poiList.get(i).getLocation().longitude, poiList.get(i).getLocation().latitude)));
                    }
                    // A new adapter is created on each success instead of updating the old one.
                    pickupListAdapter = new PickupPointListAdapter(context, pickupPoints);
                    pickupListView.setAdapter(pickupListAdapter);
                }
            }
        };
        ApiEngine apiService = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseListResult<PickupPointsData>>(callBack, this, false, "ssss"),
                apiService.distributions2(longitude, latitude, radius / 1000, 1, AppConfig.modeType));
    }

    /**
     * Loads the delivery-point list shown in the RecyclerView for the given fix, sending longitude
     * before latitude. It is called once per recentering location fix, and failures are ignored.
     */
    public final void fetchDeliveryPoints(double lat, double lng) {
        ResultCallback<BaseListResult<PickupPointsData>> callBack = new ResultCallback<BaseListResult<PickupPointsData>>() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResultNull() {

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
            public void onSuccess(BaseListResult<PickupPointsData> result) {
                if (result.getCode() == 200) {
                    // The field is assigned before the adapter is attached because
                    // PickupPointsAdapter reads nearbyPoints for its count and rows.
                    nearbyPoints = result.getData();
                    // Vertical scrolling is turned off so the list scrolls with its parent layout
                    // and does not scroll inside it.
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    pickupRecycler.setLayoutManager(layoutManager);
                    PickupPointsAdapter deliveryAdapter = new PickupPointsAdapter();
                    pickupRecycler.setAdapter(deliveryAdapter);
                }
            }
        };
        ApiEngine apiService = RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl);
        RxHelper.subscribeWithBody(this, new RequestObserver<BaseListResult<PickupPointsData>>(callBack, this, false, "ssss"),
                apiService.distributions5(lng, lat, AppConfig.modeType));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The POI list is stored for fetchNearbyPickupPoints to append when it succeeds. A fetch
        // starts only when POIs came back and a finished map move has recorded lastCenter.
        poiList = result.getPoiList();
        LogUtil.e("这里的值:" + poiList);
        if (poiList != null && !"".equals(poiList) && lastCenter != null) {
            //直线距离
            double distance = MapUtil.getDistance(lastCenter, getMapCenter(baiduMap));
            fetchNearbyPickupPoints(lastCenter.latitude, lastCenter.longitude, distance);
        }
    }

    /**
     * Sets the window's soft input mode to always hidden, then also hides any keyboard already
     * shown, using the decor view's window token.
     */
    public void hideKeyboard() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Requests bd09ll coordinates, the coordinate type the Baidu map uses, about every 1000 ms, in
     * high-accuracy mode. Address, description and POI lookups are turned on; MyLocationListener
     * reads the city, code and district from the address.
     */
    public void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the city picker, which returns "city", "district" and "code". A null bundle
        // changes nothing, and a missing code falls back to "224".
        if (requestCode == 12354 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            cityName = bundle.getString("city");
            districtName = bundle.getString("district");
            cityCode = bundle.getString("code");
            if (cityCode == null) {
                cityCode = "224";
            }
            cityNameView.setText(cityName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
            // In search mode this shows the detail panel and switches back to map mode; in map
            // mode it closes the screen.
            case R.id.iv_back_icon:
                if (!browsing) {
                    detailLayout.setVisibility(View.VISIBLE);
                    browsing = true;
                } else {
                    finish();
                }
                break;
            case R.id.iv_clear_history:
                // Clears both the stored and the in-memory history. The adapter is set to null
                // because it is bound to the old list, so the next new keyword creates a fresh
                // adapter for the new list.
                PrefsStore.setObject(MapSearchActivity.this, "search_records", new ArrayList<>());
                historyContainer.setVisibility(View.GONE);
                historyRecycler.setVisibility(View.GONE);
                searchHistory = new ArrayList<>();
                historyAdapter = null;
                break;
            // A tap on the field enters search mode. An empty field shows the history; text
            // already present immediately requests suggestions for it.
            case R.id.et_search_input:
                if (browsing) {
                    detailLayout.setVisibility(View.GONE);
                    browsing = false;
                }


                if (searchEdit.getText().toString().length() <= 0) {
                    historyScroll.setVisibility(View.VISIBLE);
                    suggestLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.GONE);
                } else {
                    detailLayout.setVisibility(View.GONE);
                    historyScroll.setVisibility(View.GONE);
                    suggestLayout.setVisibility(View.VISIBLE);
                    LogUtil.e(cityName + "-----");
                    if (cityName == null) {
                        cityName = "224";
                    }
                    suggestionSearch.requestSuggestion(new SuggestionSearchOption().citylimit(true).keyword(searchEdit.getText().toString()).city(cityName));

                }

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView follows the activity lifecycle.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the periodic fixes and turns off the location layer before the MapView is
        // destroyed.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }

    //定位的监听器
    public class MyLocationListener implements BDLocationListener {
        /**
         * Runs for every fix. It always updates the location marker and myLocation, and does the
         * city and recentering work only when the matching flags are set.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive after mapView is gone, or null fixes, are dropped.
            if (location == null || mapView == null) {
                return;
            }
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            baiduMap.setMyLocationData(data);
            if (needCityLocate) {
                cityCode = location.getCityCode();
                cityName = location.getCity();
                districtName = location.getDistrict();
                needCityLocate = false;
                // A trailing "市" is removed so the label matches the short form used by the
                // default, for example "苏州市" becomes "苏州". A null city is written to the label
                // unchanged.
                if (cityName != null && cityName.endsWith("市")) {
                    cityName = cityName.substring(0, cityName.length() - 1);
                }
                cityNameView.setText(cityName);
            }
            // The first fix after start or after the locate button recenters at zoom 18,
            // reverse-geocodes the fix (which leads to a nearby fetch) and loads the delivery
            // list.
            if (firstLocation) {
                firstLocation = false;
                LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
                // 设置地图中心点以及缩放级别
                //newLatLngZoom设置地图中心点
                MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                        .newLatLngZoom(ptCenter, 18f);
                baiduMap.animateMapStatus(statusUpdate);

                targetLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(targetLatLng);
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                fetchDeliveryPoints(location.getLatitude(), location.getLongitude());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back in search mode returns to map mode and hides the history and suggestions, without
        // closing. Back in map mode closes the screen with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!browsing) {
                detailLayout.setVisibility(View.VISIBLE);
                suggestLayout.setVisibility(View.GONE);
                historyScroll.setVisibility(View.GONE);
                browsing = true;
                return false;
            } else {
                setResult(RESULT_CANCELED);
                finish();
                return true;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On API 23 and above, collects the permissions not yet granted and requests them with request
     * code 1, returning false when it does. It returns true when all are granted or when running
     * below API 23, where permissions are granted at install.
     */
    public final boolean requestLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE,
            };

            List<String> mPermissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permission);
                }
            }

            if (!mPermissionList.isEmpty()) {
                requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), 1);
                return false;
            }
        }
        return true;
    }

    /**
     * RecyclerView adapter for the delivery list. It reads nearbyPoints from the activity instead
     * of keeping its own copy, so that field must be replaced before the adapter is attached.
     */
    public class PickupPointsAdapter extends RecyclerView.Adapter<PickupPointsAdapter.PickupPointViewHolder> {
        @Override
        public PickupPointViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.delivery_item_layout, viewGroup, false);
            return new PickupPointViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PickupPointViewHolder holder, final int position) {
            // Images are center-cropped with 6-unit rounded corners and a placeholder, skip the
            // memory cache and are kept on disk. Only the first image is loaded, and points with
            // no images keep the placeholder.
            RequestOptions face = new RequestOptions().placeholder(R.drawable.photo_skeleton).skipMemoryCache(true).centerCrop().transform(new RoundedCornersTransform(context, 6)).diskCacheStrategy(DiskCacheStrategy.ALL);
            //GLIDE加载图片
            try {
                if (nearbyPoints.get(position).getImages().size() > 0) {
                    RequestBuilder<Drawable> builder = Glide.with(context).load(nearbyPoints.get(position).getImages().get(0));
                    builder.apply(face);
                    builder.into(holder.photoView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.nameView.setText(nearbyPoints.get(position).getName());
            holder.distanceView.setText(nearbyPoints.get(position).getDistance_string());

            // Tags are joined with single spaces, so ["a", "b", "c"] shows as "a b c". An empty
            // tag list clears the text so a recycled row does not show stale tags.
            if (nearbyPoints.get(position).getTags().size() > 0) {
                StringBuffer tags = new StringBuffer(nearbyPoints.get(position).getTags().get(0));
                for (int i = 1; i < nearbyPoints.get(position).getTags().size(); i++) {
                    tags.append(" ");
                    tags.append(nearbyPoints.get(position).getTags().get(i));
                }
                holder.tagsView.setText(tags.toString());
            } else {
                holder.tagsView.setText("");
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping a row closes any search panel, shows the detail panel and moves the
                    // map to that point at zoom 18.
                    historyScroll.setVisibility(View.GONE);
                    suggestLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                            .newLatLngZoom(new LatLng(nearbyPoints.get(position).getLocation().getLat(), nearbyPoints.get(position).getLocation().getLng()), 18f);
                    baiduMap.animateMapStatus(statusUpdate);
                }
            });
        }

        @Override
        public int getItemCount() {
            return nearbyPoints.size();
        }

        public class PickupPointViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout itemLayout;
            public ImageView photoView;
            public TextView nameView;
            public TextView distanceView;
            public TextView tagsView;

            public PickupPointViewHolder(View view) {
                super(view);
                this.itemLayout = view.findViewById(R.id.ll_item_content);
                this.photoView = view.findViewById(R.id.distribution_view);
                this.nameView = view.findViewById(R.id.distribution_name);
                this.distanceView = view.findViewById(R.id.tv_distance);
                this.tagsView = view.findViewById(R.id.distribution_tags);
            }
        }
    }

    /**
     * ListView adapter over the nearby points plus the appended POIs. Each row shows name, tags,
     * an icon for the kind and state, the distance from myLocation, and a select button that
     * returns the point.
     */
    public class PickupPointListAdapter extends BaseAdapter {
        public List<PickupPointsData> items;
        public Context context;

        public class ListItemViewHolder {
            public TextView nameView;
            public TextView tagsView;
            public TextView distanceView;
            public TextView actionButton;
            public ImageView iconView;

            public ListItemViewHolder(View view) {
                this.nameView = view.findViewById(R.id.tv_point_name);
                this.tagsView = view.findViewById(R.id.tv_address_tags);
                this.distanceView = view.findViewById(R.id.tv_distance);
                this.actionButton = view.findViewById(R.id.tv_select_action);
                this.iconView = view.findViewById(R.id.iv_logo);
            }
        }

        public PickupPointListAdapter(Context context, List<PickupPointsData> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ListItemViewHolder holder;
            // Standard view recycling: a new row stores its holder as a tag, and a recycled row
            // reuses that holder. Every field is set again below so nothing from the previous row
            // remains.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.list_item_layout, null);
                LinearLayout parentLayout = view.findViewById(R.id.ll_item_parent);
                holder = new ListItemViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ListItemViewHolder) view.getTag();
            }

            final PickupPointsData point = this.items.get(position);
            holder.nameView.setText(point.getName());
            if (point.getTags().size() > 0) {
                StringBuffer buffer = new StringBuffer(point.getTags().get(0));
                for (int i = 1; i < point.getTags().size(); i++) {
                    buffer.append(" ");
                    buffer.append(point.getTags().get(i));
                }
                holder.tagsView.setText(buffer.toString());
            } else {
                holder.tagsView.setText("");
            }

            // Types under 10 get an icon: circle icons for type 2, oval for the others, each in an
            // enabled or off form. The button reads "选取" in orange when is_enable is 1, otherwise
            // "暂未开启" in gray. Types 10 and above get "暂无服务", no button background and a hidden
            // icon.
            if (point.getType() < 10) {
                holder.iconView.setVisibility(View.VISIBLE);
                if (point.getType() != 2) {
                    if (point.getIs_enable() == 1) {
                        holder.iconView.setImageDrawable(MapSearchActivity.this.getResources().getDrawable(R.drawable.oval_icon));
                        holder.actionButton.setText("选取");
                        holder.actionButton.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(this.context, 16.0f), Color.parseColor("#FFFF8503"), false, 1));
                        holder.actionButton.setTextColor(Color.parseColor("#FFFF8503"));
                    } else {
                        holder.iconView.setImageDrawable(MapSearchActivity.this.getResources().getDrawable(R.drawable.oval_off_icon));
                        holder.actionButton.setText("暂未开启");
                        holder.actionButton.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(this.context, 16.0f), Color.parseColor("#FF999999"), false, 1));
                        holder.actionButton.setTextColor(MapSearchActivity.this.context.getResources().getColor(R.color.font53));
                    }
                } else {
                    if (point.getIs_enable() == 1) {
                        holder.iconView.setImageDrawable(MapSearchActivity.this.getResources().getDrawable(R.drawable.circle_icon));
                        holder.actionButton.setText("选取");
                        holder.actionButton.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(this.context, 16.0f), Color.parseColor("#FFFF8503"), false, 1));
                        holder.actionButton.setTextColor(Color.parseColor("#FFFF8503"));
                    } else {
                        holder.iconView.setImageDrawable(MapSearchActivity.this.getResources().getDrawable(R.drawable.circle_off_icon));
                        holder.actionButton.setText("暂未开启");
                        holder.actionButton.setBackground(ShapeDrawables.createRoundRect((int) DensityUtil.dpToPx(this.context, 16.0f), Color.parseColor("#FF999999"), false, 1));
                        holder.actionButton.setTextColor(MapSearchActivity.this.context.getResources().getColor(R.color.font53));
                    }
                }

            } else {

                holder.actionButton.setText("暂无服务");
                holder.actionButton.setBackground(null);
                holder.iconView.setVisibility(View.GONE);
                holder.actionButton.setTextColor(MapSearchActivity.this.context.getResources().getColor(R.color.font53));
            }


            // Under 1000 the distance is shown as whole meters, truncated: 856.7 shows as "856m".
            // Otherwise it is shown in kilometers with one decimal: 2360 shows as "2.4km".
            double dis = MapUtil.getDistance(myLocation, new LatLng(point.getLocation().getLat(), point.getLocation().getLng()));
            if (dis < 1000) {
                String s = String.valueOf((int) dis);
                holder.distanceView.setText(s + "m");
            } else {
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
                holder.distanceView.setText(decimalFormat.format(dis / 1000) + "km");//format 返回的是字符串
            }

            // Selection returns a result only for types under 10 that are enabled, using the same
            // "id" and "bbb" keys as the marker confirm button. Any other row does nothing on tap.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (point.getType() < 10) {
                        if (point.getIs_enable() == 1) {
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putInt("id", point.getId());
                            b.putSerializable("bbb", new MapBean(point.getId(), point.getName(), point.getIs_enable(), point.getImages(), point.getType(), point.getTags()));
                            intent.putExtras(b);
                            MapSearchActivity.this.setResult(RESULT_OK, intent);
                            MapSearchActivity.this.finish();
                        }
                    }

                }
            });

            // Tapping the icon moves the map to the point at zoom 18 and leaves the screen open.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapStatusUpdate statusUpdate = MapStatusUpdateFactory
                            .newLatLngZoom(new LatLng(point.getLocation().getLat(), point.getLocation().getLng()), 18f);
                    baiduMap.animateMapStatus(statusUpdate);
                    fromListSelection = true;
                }
            });

            return view;
        }
    }
}
