/*
 * Lets the user pick a place on a map and sends it to the server. The first device location fix
 * centres the map, fills in the city and asks for a reverse geocode. After that, whenever the map
 * stops moving, its centre is reverse-geocoded and the nearby POIs fill poiList. Typing in
 * searchInput asks for city-limited suggestions, shown in suggestionList. Tapping either a POI or
 * a suggestion calls postLocation, which sends longitude, latitude, name and type, and closes the
 * screen when the reply code is 200. showingPoiList records which of the two panels is shown, and
 * the search box, the back bar and the back key all flip it.
 */
package com.selrador.zaome.UI;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.GpsUtil;
import app.util.LogUtil;

import cn.dravofen.rxjava.result.BaseResult;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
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
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;

import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;
import app.activity.AppConfig;

import com.gyf.immersionbar.ImmersionBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectionActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener {
    public Context context;
    public MapView mapView;
    public BaiduMap baiduMap;
    public LinearLayout searchLayout,poiLayout,backLayout;
    /**
     * Used as the city limit for suggestion searches. The first location fix replaces it, with any
     * trailing 市 removed.
     */
    public String city = "苏州";
    /**
     * Kept index-aligned with suggestionAdapter. Both are cleared and filled in the same loop, so
     * row i of the list is entry i here.
     */
    public ArrayList<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
    public ListView suggestionList,poiList;
    public EditText searchInput;
    public TextView cityText;
    /**
     * True while the POI panel is visible and false while the search panel is visible.
     */
    public boolean showingPoiList = true;
    public MyLocationListener locationListener = new MyLocationListener();
    public LocationClient locationClient;
    /**
     * Only the fix that arrives while this is true moves the camera and reverse-geocodes. It is
     * set again after returning from the GPS settings screen.
     */
    public boolean firstLocate = true;
    public LatLng lastLatLng;
    public SuggestionSearch suggestionSearch;
    public GeoCoder geoCoder;
    public ArrayAdapter<String> suggestionAdapter;
    public PoiAdapter poiAdapter;
    /**
     * initData overwrites this with the intent's "type" extra, or 0 if the extra is absent. It is
     * sent as the fourth form part in postLocation.
     */
    public int type = 1;
    @Override
    public int getLayoutResId() {
        return R.layout.setposition;
    }

    @Override
    public void initData() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true);
        statusBarHelper.addTag("MapColor");
        statusBarHelper.init();
        type = getIntent().getIntExtra("type",0);
        // The boolean result is not used here. The permission request goes out only on API 23 and
        // above, and only for permissions not yet granted.
        checkPermissions();
        if (GpsUtil.isGpsEnabled(this)) {
            LogUtil.e("gps is open");
        } else {
            // Offers the system location settings screen under request code 10. onActivityResult
            // uses that code to re-arm firstLocate, so the next fix centres the map again.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("请求打开Gps")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 10);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.create().show();
            LogUtil.e("gps not open");
        }
    }

    @Override
    public void initListener() {
        searchInput.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.search_input:
                // Only the first tap swaps to the search panel. Later taps find the flag already
                // false and do nothing.
                if(showingPoiList){
                    poiLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    showingPoiList = false;
                }
                break;
            case R.id.bar_back:
                // The back bar closes the screen only from the POI panel. From the search panel it
                // switches back to the POI panel.
                if(showingPoiList){
                    finish();
                }else{
                    poiLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    showingPoiList = true;
                }
                break;
                default:break;
        }

    }
    @Override
    public void initView(){
        context = this;
        mapView = findViewById(R.id.setposion_mapview);
        searchLayout = findViewById(R.id.setposion_search_layout);
        poiLayout = findViewById(R.id.setposion_poi_layout);
        suggestionList = findViewById(R.id.setposion_suggestion_list);
        poiList = findViewById(R.id.setposion_poi_list);
        searchInput = findViewById(R.id.search_input);
        cityText = findViewById(R.id.locate_city);
        backLayout= findViewById(R.id.bar_back);
        TextView barTitle = findViewById(R.id.bar_title);
        barTitle.setText("选择位置");
        baiduMap = mapView.getMap();
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        // Location starts before the map listeners are set. Fixes arrive later through
        // MyLocationListener, which needs baiduMap, cityText and geoCoder to be in place by then.
        startLocation();
        // Sets the starting zoom of 15, which stays until the first fix animates the map to zoom
        // 18.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new com.baidu.mapapi.map.MapStatus.Builder().zoom(15).build());
        baiduMap.setMapStatus(mapStatusUpdate);
        // After this, every camera stop, whether from a user drag or a programmatic move, starts a
        // reverse geocode of the new centre.
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // An empty or null result returns early, so the rows already shown stay.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                    return;
                }
                // Both collections are cleared together so their indices stay aligned for the
                // click handler.
                suggestions.clear();
                suggestionAdapter.clear();
                List<com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo > allSuggestions;
                allSuggestions = suggestionResult.getAllSuggestions();
                if (allSuggestions != null) {
                    for(com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo suggestion:allSuggestions)
                    {
                        // Entries without coordinates are skipped, because postLocation needs pt.
                        // For example, 5 results with 2 lacking pt give 3 rows.
                        if (suggestion.pt == null){
                            continue;
                        }
                        else{
                            suggestions.add(suggestion);
                            // Each row shows the district followed by the suggestion key.
                            suggestionAdapter.add(suggestion.district + suggestion.key);
                        }
                    }
                }
                suggestionAdapter.notifyDataSetChanged();
            }
        });
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        suggestionAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into suggestions because of the aligned filling above.
                SuggestionResult.SuggestionInfo suggestion = suggestions.get(i);
                // This text is built only for the log line.
                String pt = "";
                if (suggestion.pt != null){
                    pt = " "+"经度:"+suggestion.pt.longitude + " 纬度:"+suggestion.pt.latitude;
                }
                LogUtil.e(suggestion.district + suggestion.key+pt);

                postLocation(suggestion.pt.latitude,suggestion.pt.longitude,suggestion.key);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 0){
                    LogUtil.e(city+"-----");
                    // When the location fix gave no city, the fixed value "224" is used as the
                    // city limit instead.
                    if(city==null){
                        city = "224";
                    }
                    // citylimit(true) keeps results inside the given city. The answer arrives in
                    // the listener set above.
                    suggestionSearch.requestSuggestion(new SuggestionSearchOption().citylimit(true).keyword(charSequence.toString()).city(city));
                }else{
                    suggestionAdapter.clear();
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
    }
    /**
     * This is a field initializer, so it already exists when initView registers it.
     */
    public BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            LogUtil.e("onMapStatusChangeStart");
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            //地图移动的最后点
            LatLng latLng = mapStatus.target;
            LogUtil.e("最后停止点:" + latLng.latitude + "," + latLng.longitude);
            // The answer comes back in onGetReverseGeoCodeResult, which rebuilds the POI list.
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            LogUtil.e("onMapStatusChangeStart");
        }
    };
    public void startLocation(){
        // The location layer must be enabled for setMyLocationData in the listener to draw the
        // position marker.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll returns fixes in the same coordinate system the map SDK draws in, so latitude and
        // longitude can be passed straight to the map.
        option.setCoorType("bd09ll");
        // A 1000 ms scan span gives a fix about every second. Only the first moves the camera, and
        // later ones only update the marker.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        // Address output is requested here because the first-fix handler reads getCity.
        option.setIsNeedLocationPoiList(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        locationClient. setLocOption(option);
        locationClient.start();
    }
    /**
     * On API 23 and above, collects the listed permissions that are not yet granted and requests
     * them with code 1. It returns false when a request was made, and true otherwise, including on
     * older API levels.
     */
    public final boolean checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsList = new ArrayList<>();
            String[] permissions = new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_WIFI_STATE};
            for (String per : permissions) {
                if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission(per)) {
                    permissionsList.add(per);
                }
            }

            if (!permissionsList.isEmpty()) {//未授予的权限为空，表示都授予了
                this.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                return false;
            }
        }
        return true;
    }
    public class MyLocationListener implements BDLocationListener {
        //先定位一次作为默认
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that come with no location, or when there is no map view, are ignored.
            if(location == null||mapView == null){
                return;
            }
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()) // 设置方向
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(myLocationData);
            // Clearing the flag first means the repeating one-second fixes do nothing further here
            // until onActivityResult sets it again.
            if(firstLocate){
                firstLocate = false;
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom (new LatLng(location.getLatitude(),
                        location.getLongitude()),18f);
                baiduMap.animateMapStatus(update);
                lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                city = location.getCity();
                // For example, "苏州市" becomes "苏州", the same form as the default city value.
                if(city != null && city.endsWith("市")){
                    city = city.substring(0,city.length()-1);
                }
                cityText.setText(city);
                ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                option.location(lastLatLng);
                // This reverse geocode of the fix itself fills the POI list, without waiting for a
                // camera stop.
                geoCoder.reverseGeoCode(option);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Coming back from the GPS settings screen lets the next fix recentre the map,
                // because a usable fix may only arrive now.
                firstLocate = true;
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationClient is created in startLocation from initView. It is stopped before the map
        // is torn down so no more fixes reach a destroyed map.
        locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView lifecycle is forwarded from the activity, as the map SDK requires.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // pois can be null when no places were found. In that case the POI list keeps its previous
        // contents.
        final List<PoiInfo> pois = reverseGeoCodeResult.getPoiList();
        LogUtil.e("这里的值:"+pois);
        if(pois!=null){
            if(!"".equals(pois)){
                // A new adapter and click listener are built for each result. The listener
                // captures this final pois list, so a position always maps into the list that is
                // on screen.
                poiAdapter = new PoiAdapter(context,pois);
                poiList.setAdapter(poiAdapter);
                poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        PoiInfo info = pois.get(position);
                        LogUtil.e(info.address + "  " + info.name+info.location.latitude);
                        // The POI name is sent as the username argument.
                        postLocation(info.location.latitude,info.location.longitude,info.name);
                    }
                });
            }
        }
    }
    //上传自定义位置到后台
    public final void postLocation(double lat, double lon, String username) {
        // Only a reply with code 200 closes the screen. Other codes, errors and null results do
        // nothing, so the user stays on the screen.
        RequestObserver<BaseResult> requestObserver = new RequestObserver<>(new ResultCallback<BaseResult>() {

            @Override
            public void onSuccess(BaseResult data) {
                if (data.getCode() == 200){
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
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

            @Override
            public void onResultNull() {

            }
        }, AddressSelectionActivity.this, true, "ssss");
        // Sends four multipart parts to setPosition in the order longitude, latitude, name, type.
        // Each value becomes text by string concatenation; for example, type 1 becomes "1".
        RxHelper.subscribeWithBody(this, requestObserver, RetrofitClient.createService(ApiEngine.class, AppConfig.BASE_URL)
                .setPosition(RequestBody.create(
                        MediaType.parse("multipart/form-data"), lon + ""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), lat + ""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), username+""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), type+"")));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the key-down of the back key. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // From the search panel, back returns to the POI panel instead of closing the screen.
            if(!showingPoiList){
                poiLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                showingPoiList = true;
                return false;
            }
            // From the POI panel, the screen closes with RESULT_CANCELED, so the caller can tell
            // that no location was posted from here.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }
    /**
     * Shows the reverse-geocode POIs from the list reference passed in. Each row shows a name and
     * an address.
     */
    public class PoiAdapter extends BaseAdapter{

        public Context context;
        public List<PoiInfo> poiList;

        public PoiAdapter(Context context,List<PoiInfo> poiList){
            this.context = context;
            this.poiList = poiList;
        }
        @Override
        public int getCount() {
            return poiList.size();
        }

        @Override
        public Object getItem(int i) {
            return poiList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is offered. Recycled views get
            // their holder back from the tag.
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.layout_poi_item, null);
                LinearLayout layout = view.findViewById(R.id.poi_item_layout);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            // The first POI is shown in orange with the locate icon, and the others are grey. Both
            // branches set all three views, because a recycled row keeps the colours from its last
            // position.
            if(i == 0){
                viewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.locate_point_icon));
                viewHolder.nameText.setTextColor(Color.parseColor("#FF9D06"));
                viewHolder.addressText.setTextColor(Color.parseColor("#FF9D06"));
            }else{
                viewHolder.icon.setImageDrawable(getResources().getDrawable(R.drawable.locate_point_gray));
                viewHolder.nameText.setTextColor(Color.parseColor("#4A4A4A"));
                viewHolder.addressText.setTextColor(Color.parseColor("#7b7b7b"));
            }
            PoiInfo locationInfo = poiList.get(i);
            viewHolder.nameText.setText(locationInfo.name);
            viewHolder.addressText.setText(locationInfo.address);
            return view;
        }

        /**
         * Caches the three row views so getView does not repeat findViewById for recycled rows.
         */
        public class ViewHolder{
            public ImageView icon;
            public TextView nameText,addressText;
            public ViewHolder(View view){
                nameText = view.findViewById(R.id.poi_name);
                addressText = view.findViewById(R.id.poi_address);
                icon = view.findViewById(R.id.locate_point_icon);
            }
        }
    }

}
