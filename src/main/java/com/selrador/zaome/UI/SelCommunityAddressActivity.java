/*
 * Lets the user choose a delivery address inside one community on a Baidu map and submits it with
 * the receiver name and mobile number. initData reads the starting community, building, unit and
 * address from the Intent and then calls loadCommunity. loadCommunity draws the community outline
 * and one polygon per building, then starts a location fix. A building can be chosen by tapping
 * its polygon or from BuildingDialog, and either way the same fields are updated: buildingId,
 * buildingIndex, unitId, unitIndex, units, selectedPolygon and selectedOutline. Choosing a
 * free-text address instead sets customAddress and clears the building state, and saveAddress
 * sends whichever state is current as a multipart request.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.LogUtil;

import app.activity.AppConfig;
import app.bar.ImmersiveBarListener;
import app.util.StatusBarHelper;
import app.core2.PrefsStore;
import app.dialog.BuildingDialog;
import app.dialog.InputDialog;
import app.dialog.UnitDialog;
import app.net.callback.RequestObserver;
import app.net.callback.ResultCallback;
import app.net.client.RetrofitClient;
import app.net.rx.RxHelper;

import cn.galsania.sclibrary.view.ToastUtil;
import cn.dravofen.rxjava.result.BaseResult;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;
import com.selrador.zaome.model.ApiEngine;
import com.selrador.zaome.model.CommunityData;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in plain fields that the map, dialog and location callbacks all share. Every
 * callback here is registered through the map, the views or the location client.
 */
public class SelCommunityAddressActivity extends BaseActivity {
    ImageView iv_outofrange;
    LinearLayout LinearLayout_remind;
    private Text nameLabel;


    ImageView iv_back;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_address;
    }

    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    LinearLayout container_location;
    MyLocationData myLocationData;

    /**
     * Ids of the current community, building and unit. A buildingId or unitId of 0 means nothing
     * is selected, and saveAddress sends 0 in that case.
     */
    int communityId = 0;
    int unitId = 0;
    int buildingId = 0;
    /**
     * Positions inside community.getBuildings() and units. A unitIndex of -1 marks a building with
     * no units, and the unit check in saveAddress is skipped for it.
     */
    int unitIndex = 0;
    int buildingIndex = 0;

    TextView tv_add;
    EditText edt_mobile;
    EditText edt_receiver;
    EditText edt_address;

    TextView tv_address;
    LinearLayout layout_building_details;

    TextView tv_unit;

    LinearLayout ll_address;

    LinearLayout ll_unit;

    /**
     * Unit list of the selected building. It is replaced, not edited, each time a building is
     * chosen, and showUnitDialog reads it.
     */
    List<CommunityData.BuildingsBean.UnitsBean> units = new ArrayList<>();

    @Override
    public void initData() {
        // The reminder overlay stays visible until it is tapped once. Its click listener then
        // stores the flag checked here.
        if (!PrefsStore.getBoolean2(this , "first_remind2")){
            LinearLayout_remind.setVisibility(View.VISIBLE);
        }

        StatusBarHelper instance = StatusBarHelper.with(this);

        instance.statusBarColor(R.color.white);
        instance.statusBarDarkFont(true);
        instance.addTag("ScanResultActivity");
        instance.setListenerEnabled(true);
        instance.setImmersiveBarListener(new ImmersiveBarListener() {
            @Override
            public void onImmersiveChanged(boolean isStatusBarDark, int result) {
              LogUtil.e("");
            }
        });
        instance.init();

        Intent intent = getIntent();
        communityId = intent.getIntExtra("community_id", 0);
        unitId = intent.getIntExtra("choose_unit_id", 0);
        buildingId = intent.getIntExtra("choose_building_id", 0);

        String addressString = intent.getStringExtra("address");
        address = addressString;
        // A community with no building means a free-text address. The text goes into tv_address
        // and the building detail block is hidden. Otherwise the text fills the detail field
        // edt_address.
        if (communityId != 0 && buildingId == 0) {
            //只有小区没有楼时，按自定义地址处理
            customAddress = true;
            tv_address.setText(addressString);
            layout_building_details.setVisibility(View.GONE);

        } else {
            customAddress = false;
            edt_address.setText(addressString);


        }
        edt_receiver.setText(intent.getStringExtra("receiver"));
        // The mobile number from the Intent is used only if it is longer than 5 characters. For
        // example, "12345" falls back to the stored phone value.
        if (intent.getStringExtra("mobile") != null&& intent.getStringExtra("mobile").length()>5){
            edt_mobile.setText(intent.getStringExtra("mobile"));
        }else {
            edt_mobile.setText(PrefsStore.getString2(this, "phone"));

        }
        // This must run after buildingId and unitId are read, because loadCommunity matches them
        // to choose and highlight the starting building.
        loadCommunity();
    }

    UiSettings uiSettings;

    @Override
    public void initListener() {
        // The relocate button sets isLocation so that the next fix moves the camera. It also sets
        // isCenter so that LocationReceiver takes its branch that centers on the user and shows
        // the out-of-range icon.
        container_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新定位
                isLocation = true;
                isCenter = true;
                startLocating();
            }
        });

        findViewById(R.id.container_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showMsg2(SelCommunityAddressActivity.this, "功能内测中，暂未开放");
            }
        });

        LinearLayout_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout_remind.setVisibility(View.GONE);
                PrefsStore.setBoolean(SelCommunityAddressActivity.this, "first_remind2", true);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelCommunityAddressActivity.this.finishAfterTransition();
            }
        });
        // Until a location fix or a building choice moves the camera, the map starts at a fixed
        // point at zoom 18.
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);

        LatLng latLng = new LatLng(31.271483, 120.740491);  //纬度  经度
        MapStatusUpdate mapstatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build());
        baiduMap.setMapStatus(mapstatus);

           // Rotation and tilt gestures are turned off, so the map stays north-up and seen from
           // straight above.
           uiSettings = baiduMap.getUiSettings();
        //不可以旋转
        uiSettings.setRotateGesturesEnabled(false);
        //关闭屏幕倾斜效果
        uiSettings.setOverlookingGesturesEnabled(false);


        // Tapping inside a building polygon selects that building. Taps outside every polygon
        // change nothing.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                    //在哪个楼
                    for (int i = 0; i < polygonsByIndex.size(); i++) {
                        if (
                                SpatialRelationUtil.isPolygonContainsPoint(polygonsByIndex.get(i).getPoints(), latLng)
                        ) {
                            //更新楼数据
                            customAddress = false;
                            layout_building_details.setVisibility(View.VISIBLE);

                            //恢复上一个选中的楼，高亮点击到的楼
                            if (selectedPolygon != null) {
                                selectedPolygon.setFillColor(0x3D007AFF);
                                selectedPolygon.setStroke(new Stroke(1, 0xFF007AFF));
                            }
                            selectedPolygon = polygonsByIndex.get(i);

                            polygonsByIndex.get(i).setFillColor(0xFF007AFF);
                            polygonsByIndex.get(i).setStroke(new Stroke(0, 0xFF007AFF));


                            buildingId = community.getBuildings().get(i).getId();
                            buildingIndex = i;
                            tv_address.setText(community.getBuildings().get(i).getName());
                            // selectedOutline holds a copy of the points, not the live polygon.
                            // LocationReceiver uses it to frame the selected building.
                            selectedOutline.clear();
                            selectedOutline.addAll(selectedPolygon.getPoints());
                            // The first unit is chosen automatically. A building with no units
                            // gets unitIndex -1 and unitId 0, so saveAddress does not ask for a
                            // unit.
                            if (community.getBuildings().get(buildingIndex).getUnits().size() > 0) {
                                ll_unit.setVisibility(View.VISIBLE);
                                List<CommunityData.BuildingsBean.UnitsBean> unitsBeanList = units;

                                units = community.getBuildings().get(buildingIndex).getUnits();
                                unitIndex = 0;
                                unitId = units.get(0).getId();
                                tv_unit.setText(units.get(unitIndex).getName());
                            } else {
                                ll_unit.setVisibility(View.GONE);
                                unitIndex = -1;
                                unitId = 0;
                            }


                            // The selected name changed, so the on-map label is refreshed. It
                            // shows only above zoom 20.
                            updateBuildingLabel();
                            break;
                        }
                    }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });

        // In custom-address mode this row opens the free-text dialog; otherwise it opens the
        // building list.
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customAddress) {
                    showAddressDialog(); //展示地址dialog
                } else {
                    showBuildingDialog(); //展示楼dialog
                }
            }
        });

        ll_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitDialog(); //展示单元dialog
            }
        });


        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });

        baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);

    }

    /**
     * Does nothing until loadCommunity has filled community. The dialog returns -1 or -3 to do
     * nothing, -2 to switch to a free-text address, or a building index. Unlike a map tap,
     * choosing here also frames the camera on the building and opens the unit dialog straight away
     * when the building has units.
     */
    private void showBuildingDialog() {
        if (community == null) {
            return;
        }
        if (community.getBuildings().size() > 0) {
            new BuildingDialog(SelCommunityAddressActivity.this, R.style.dialog_center_in, community.getBuildings(), buildingIndex).setOnItemClickListener(new BuildingDialog.BuildingItemListener() {

                @Override
                public void onItemClick(int which) {

                    if (which == -1) {
                        return;
                    }

//                    选择了自定义地址
                    if (which == -2) {
                        showAddressDialog();
                        return;

                    }



                    if (which == -3) {

                        return;

                    }
                    layout_building_details.setVisibility(View.VISIBLE);
                    customAddress = false;
                    tv_address.setText(community.getBuildings().get(which).getName());
                    buildingId = community.getBuildings().get(which).getId();
                    buildingIndex = which;

                    if (selectedPolygon != null) {
                        selectedPolygon.setFillColor(0x3D007AFF);
                        selectedPolygon.setStroke(new Stroke(1, 0xFF007AFF));
                    }
                    selectedPolygon = polygonsByIndex.get(which);

                    polygonsByIndex.get(which).setFillColor(0xFF007AFF);
                    polygonsByIndex.get(which).setStroke(new Stroke(0, 0xFF007AFF));
                    // The camera is fitted to the chosen building so the user can see it on the
                    // map.
                    updateBoundsToFit(selectedPolygon.getPoints());
                    selectedOutline.clear();
                    selectedOutline.addAll(selectedPolygon.getPoints());

                    if (community.getBuildings().get(which).getUnits().size() > 0) {
                        ll_unit.setVisibility(View.VISIBLE);
                        List<CommunityData.BuildingsBean.UnitsBean> unitsBeanList = units;

                        units = community.getBuildings().get(which).getUnits();
                        unitIndex = 0;
                        unitId = units.get(0).getId();
                        tv_unit.setText(units.get(0).getName());

                        // The unit dialog opens right after the building is chosen, with the first
                        // unit preselected.
                        showUnitDialog();

                    } else {
                        ll_unit.setVisibility(View.GONE);
                        unitIndex = -1;
                        unitId = 0;
                    }


                    updateBuildingLabel();

                }
            });
        }
    }

    /**
     * Opens only when the current building has units. The negative codes -1, -2 and -3 all leave
     * the unit choice unchanged.
     */
    private void showUnitDialog() {
        if (units != null && units.size() > 0) {
            new UnitDialog(SelCommunityAddressActivity.this, R.style.dialog_center_in, units, unitIndex).setOnItemClickListener(new UnitDialog.UnitItemListener() {

                @Override
                public void onItemClick(int which) {
                    if (which == -1) {
                        return;
                    }

                    if (which == -2) {
                        return;

                    }



                    if (which == -3) {

                        return;

                    }

                    tv_unit.setText(
                            units.get(which).getName()
                    );
                    unitIndex = which;
                    unitId = units.get(which).getId();
                }
            });
        }
    }


    Polygon selectedPolygon;

    /**
     * The address text comes from the detail field when a building is set, and from tv_address
     * (the free text) when it is not. Validation follows, and the request is sent only if every
     * check passes.
     */
    private void saveAddress() {

        if (
                buildingId != 0
        ) {
            address = edt_address.getText().toString().trim();
        } else {
            address = tv_address.getText().toString().trim();
        }
        // The mobile number is required in both modes. In custom-address mode it is the only field
        // checked.
        if (
                edt_mobile.getText().toString().length() <= 0
        ) {
            ToastUtil.showMsg2(this, "完善信息");

            return;
        }
        if (!customAddress) {
            if (
                    buildingId == 0
            ) {
                ToastUtil.showMsg2(this, "完善信息");

                return;
            }
            // A unit is required only when the building has units, that is, when unitIndex is not
            // -1.
            if (unitIndex != -1 && units != null && units.size() > 0 && unitId == 0) {
                ToastUtil.showMsg2(this, "完善信息");

                return;
            }
            if ( edt_address.getText().toString().length() <= 0) {
                ToastUtil.showMsg2(this, "完善信息");

                return;
            }

        }


        // Each value is sent as a text part of type multipart/form-data, with ids written as
        // decimal strings. The community id comes from the loaded data when it is present and from
        // the Intent otherwise.
        RxHelper.subscribeWithBody(SelCommunityAddressActivity.this,
                new RequestObserver<BaseResult>(new ResultCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult login) {
                        // The screen closes only on code 200. Any other code, and the error
                        // callbacks (which are empty), leave it open so the user can try again.
                        if (login.getCode()!=200){

                            return;
                        }
                        finishAfterTransition();

                    }

                    @Override
                    public void onError(Throwable error) {

                    }


                    @Override
                    public void onResultNull() {

                    }

                    @Override
                    public void onCancel() {
                        super.onCancel();

                    }

                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                }, SelCommunityAddressActivity.this, true, "ssss"),
                RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).CommunityAddress(
                        RequestBody.create(MediaType.parse("multipart/form-data"), PrefsStore.getInt2(this, "distribution_id") + ""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), (community != null ? community.getId() : communityId) + ""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), buildingId + ""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), unitId + ""),
                        RequestBody.create(MediaType.parse("multipart/form-data"), address),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edt_receiver.getText().toString().trim()),
                        RequestBody.create(MediaType.parse("multipart/form-data"), edt_mobile.getText().toString().trim())
                ));


    }


    /**
     * true means the address is free text with no building. It decides which dialog ll_address
     * opens and which checks saveAddress runs.
     */
    boolean customAddress = false;

    /**
     * Filled by loadCommunity, keyed by building index. Map taps and the building dialog look up
     * polygons here by that index.
     */
    private Map<Integer, Polygon> polygonsByIndex = new HashMap<>();

    /**
     * The input is prefilled with the current address only when no building is selected; otherwise
     * it starts empty. Returning -2 goes back to the building list.
     */
    private void showAddressDialog() {


        new InputDialog(SelCommunityAddressActivity.this, R.style.dialog_center_in, buildingId == 0 ? this.address : "").setOnItemClickListener(new InputDialog.InputDialogListener() {

            @Override
            public void onItemClick(int which) {
                if (which == -1) {
                    return;
                }

                if (which == -2) {
                    showBuildingDialog();
                    return;

                }
            }

            @Override
            public void onInputConfirmed(String text) {
                // Confirming text switches fully to custom mode. Building and unit ids are
                // cleared, the highlighted polygon returns to normal style and is unselected, and
                // selectedOutline is emptied so that later location fixes stop framing it.
                selectedOutline.clear();
                customAddress = true;
                address = text;
                buildingId = 0;
                unitId = 0;
                tv_address.setText(text);
                ll_unit.setVisibility(View.GONE);
                layout_building_details.setVisibility(View.GONE);
                if (selectedPolygon != null) {
                    selectedPolygon.setFillColor(0x3D007AFF);
                    selectedPolygon.setStroke(new Stroke(1, 0xFF007AFF));
                    selectedPolygon = null;
                }

                updateBuildingLabel();
            }
        });


    }

    /**
     * null until the first successful loadCommunity response. Dialogs and saveAddress check it or
     * fall back to communityId.
     */
    CommunityData community;

    //获取云端的小区数据，创建小区和楼的位置
    private void loadCommunity() {

        // Any non-200 code leaves the map empty and community null.
        RxHelper.subscribeWithBody(SelCommunityAddressActivity.this, new RequestObserver<BaseResult<CommunityData>>(new ResultCallback<BaseResult<CommunityData>>() {
            @Override
            public void onSuccess(BaseResult<CommunityData> login) {
                if (login.getCode()!=200){
                    return;
                }
                community = login.getData();


                // The community outline is rebuilt from the response. Later it is used for the
                // inside-the-community test and for framing the community.
                if (communityOutline == null) {
                    communityOutline = new ArrayList<>();
                } else {
                    communityOutline.clear();
                }
                for (int i = 0; i < login.getData().getLocations().size(); i++) {
                    communityOutline.add(new LatLng(login.getData().getLocations().get(i).getLat(), login.getData().getLocations().get(i).getLng()));
                }
                // Each building's points become one polygon overlay, stored under its index i.
                for (int i = 0; i < login.getData().getBuildings().size(); i++) {

                    //动态生成所有楼的数据
                    List<LatLng> polygon = new ArrayList<>();
                    for (int i1 = 0; i1 < login.getData().getBuildings().get(i).getLocations().size(); i1++) {
                        polygon.add(
                                new LatLng(login.getData().getBuildings()
                                        .get(i)
                                        .getLocations()
                                        .get(i1)
                                        .getLat(),
                                        login.getData().getBuildings()
                                                .get(i)
                                                .getLocations()
                                                .get(i1)
                                                .getLng()
                                )
                        );
                    }

                    //最开始进入的楼
                    if (login.getData().getBuildings().get(i).getId() == buildingId) {

                        // The building whose id matches the Intent's buildingId becomes the
                        // selection. Its unit index is found by id: for example, with unit ids [7,
                        // 9] and unitId 9, unitIndex becomes 1. If no unit id matches, unitIndex
                        // keeps its current value, which is 0 on first entry.
                        buildingIndex = i;
                        tv_address.setText(community.getBuildings().get(buildingIndex).getName());

                        if (community.getBuildings().get(buildingIndex).getUnits().size() > 0) {

                            for (int k = 0; k < login.getData().getBuildings().get(buildingIndex).getUnits().size(); k++) {
                                if (login.getData().getBuildings().get(buildingIndex).getUnits().get(k).getId() == unitId) {
                                    unitIndex = k;
                                    break;
                                }
                            }

                            ll_unit.setVisibility(View.VISIBLE);
                            List<CommunityData.BuildingsBean.UnitsBean> unitsBeanList = units;

                            units = community.getBuildings().get(buildingIndex).getUnits();
                            tv_unit.setText(units.get(unitIndex).getName());
                        } else {
                            ll_unit.setVisibility(View.GONE);
                            unitIndex = -1;
                            unitId = 0;
                        }

                        // The starting building is drawn in the selected style, and its outline is
                        // copied so the first location fix frames it.
                        PolygonOptions ooPolygon = new PolygonOptions().points(polygon).stroke(new Stroke(0, 0xFF007AFF)).fillColor(0xFF007AFF);
                        selectedPolygon = (Polygon) baiduMap.addOverlay(ooPolygon);
                        polygonsByIndex.put(i, selectedPolygon);
                        selectedOutline.clear();
                        selectedOutline.addAll(polygon);

                    } else {
                        // Every other building is drawn translucent with a 1 px stroke.
                        PolygonOptions ooPolygon = new PolygonOptions().points(polygon).stroke(new Stroke(1, 0xFF007AFF)).fillColor(0x3D007AFF);
                        polygonsByIndex
                                .put(i, (Polygon) baiduMap.addOverlay(ooPolygon));
                    }

                    // This call sits inside the building loop. The first pass starts the client,
                    // and later passes ask an already-started client for a new fix. A community
                    // with no buildings requests no location here.
                    startLocating();
                }

            }

            @Override
            public void onError(Throwable error) {


            }

            @Override
            public void onResultNull() {

            }

            @Override
            public void onCancel() {
                super.onCancel();

            }

            @Override
            public void onStart() {


            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        }, SelCommunityAddressActivity.this, true, "ssss"

        ), RetrofitClient.createService(ApiEngine.class, AppConfig.apiBaseUrl).getCommunity(
                PrefsStore.getInt2(this, "distribution_id")
        ));
    }

    /**
     * Binds the views. It must run before initData and initListener, which use these fields.
     */
    @Override
    public void initView() {
        iv_outofrange = (ImageView) findViewById(R.id.iv_outofrange);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mapView = (MapView) findViewById(R.id.mapView);
        container_location = (LinearLayout) findViewById(R.id.container_location);
        LinearLayout_remind = (LinearLayout) findViewById(R.id.LinearLayout_remind);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        layout_building_details = (LinearLayout) findViewById(R.id.layout_building_details);
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_add = (TextView) findViewById(R.id.tv_add);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_receiver = (EditText) findViewById(R.id.edt_receiver);
    }


    /**
     * communityOutline is the community boundary. selectedOutline holds the points of the selected
     * building, and is empty in custom mode.
     */
    List<LatLng> communityOutline = new ArrayList<>();
    List<LatLng> selectedOutline = new ArrayList<>();


    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override

        public void onMapStatusChangeStart(MapStatus mapStatus) {

            LogUtil.e("onMapStatusChangeStart");
        }

        @Override

        public void onMapStatusChangeStart(MapStatus mapStatus, int reson) {

            LogUtil.e("onMapStatusChangeStart");
        }

        // Runs after every pan or zoom ends, so the building label appears or disappears as the
        // zoom crosses 20.
        @Override

        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng mCenterLatLng = mapStatus.target;
          LogUtil.e("最后停止点:" + mCenterLatLng.latitude + "," + mCenterLatLng.longitude);
            updateBuildingLabel();
        }

        @Override

        public void onMapStatusChange(MapStatus mapStatus) {

        }
    };

    /**
     * The name label exists only while the zoom is above 20 and a building is selected. It is
     * created once, then moved and renamed, and removed otherwise. A camera centered at exactly
     * zoom 20.0 therefore shows no label, because 20.0 > 20 is false.
     */
    private void updateBuildingLabel() {
        if (baiduMap.getMapStatus().zoom > 20 && selectedPolygon!=null) {
            if (nameLabel == null) { //最初状态
                TextOptions nameOptions = new TextOptions()
                        .fontSize(36)
                        .fontColor(Color.WHITE)
                        .text(tv_address.getText().toString())
                        .zIndex(100)
                        .position(computeCenter(selectedPolygon.getPoints()));
                nameLabel = (Text) baiduMap.addOverlay(nameOptions);

            } else {
//状态更改
                LogUtil.e("dayu2");
                nameLabel.setPosition(computeCenter(selectedPolygon.getPoints()));
                nameLabel.setText(tv_address.getText().toString());
            }
        } else {
            if (nameLabel != null) {
                nameLabel.remove();
                nameLabel = null;
            }
        }
    }

    /**
     * Returns the center of the bounding box, not the mean of the points. For example, the points
     * (0,0), (0,2) and (2,0) give (1,1), whereas their average is about (0.67, 0.67).
     */
    private static LatLng computeCenter(List<LatLng> polygon) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : polygon) {
            builder.include(point);
        }
        return builder.build().getCenter();
    }

    /**
     * One listener instance, registered once when the client is created and unregistered in
     * onDestroy.
     */
    LocationReceiver locationReceiver = new LocationReceiver();

    /**
     * Requests one high-accuracy fix (scan span 0) in bd09ll coordinates, the coordinate type the
     * Baidu map uses. The options are reset on each call. A running client is asked for a fresh
     * fix rather than started again.
     */
    public void startLocating() {
        //初始化定位
        baiduMap.setMyLocationEnabled(true);
        if (locationClient == null) {
            locationClient = new LocationClient(this);

            //注册监听器
            locationClient.registerLocationListener(locationReceiver);
        }
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0); //只定位一次
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(true);
//定位描述
        option.setIsNeedLocationDescribe(true);
//定位的位置信息
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
//打开GPS
        option.setOpenGps(true);
        locationClient.setLocOption(option);


        //开启定位
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }

    }

    /**
     * isLocation starts true, so the first fix after loading moves the camera. isCenter is set
     * only by the relocate button.
     */
    double latitude = 0;
    double longitude = 0;boolean isLocation = true;
    boolean isCenter = false;
    /**
     * The address string. It starts as the Intent value and is replaced by free text or by the
     * field read in saveAddress.
     */
    String address ="";
     /**
      * Handles each fix. The blue dot is always updated, but the camera moves only on the first
      * fix after isLocation is set.
      */
     public class LocationReceiver implements BDLocationListener {


        //获取定位结果
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Fixes that arrive with no result, or with no map view, are ignored.
            if (bdLocation == null || mapView == null) return;
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();

            myLocationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    //定位精度
                    .latitude(bdLocation.getLatitude())
                    //纬度
                    .longitude(bdLocation.getLongitude())
                    //经度
                    .build();
            baiduMap.setMyLocationData(myLocationData);

            // isLocation is cleared here, so repeated fixes do not keep dragging the camera away
            // from where the user panned.
            if (isLocation) {
                LogUtil.e(latitude+"-"+longitude);
                isLocation = false;
                LatLng cenpt = new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude());
                LogUtil.e(communityOutline.size()+"");
                // Relocate case. If the user is inside the community boundary, the camera centers
                // on the user at zoom 20 and the out-of-range icon is hidden. If not, the camera
                // frames the whole community and the icon is shown.
                if (isCenter){
                    if (SpatialRelationUtil.isPolygonContainsPoint(communityOutline,cenpt)) {

                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(cenpt).zoom(20.0f);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                        //在小区之内


                        iv_outofrange.setVisibility(View.GONE);

                    }else {

                        //在小区之外
                        updateBoundsToFit(communityOutline);
                        iv_outofrange.setVisibility(View.VISIBLE);


                    }


                    // Reset so the next fix, unless the button is pressed again, follows the
                    // default rule.
                    isCenter = false;
                }else {
                    // Default case. A selected building outline (3 or more points, enough for a
                    // polygon) takes priority. Otherwise the camera centers on the user at zoom 20
                    // if inside the community, or frames the community, without changing the icon.
                    if (selectedOutline.size() >= 3) {
                        updateBoundsToFit(selectedOutline);
                    } else {

                        //判断是不是在小区内部
                        if (
                                SpatialRelationUtil.isPolygonContainsPoint(communityOutline, cenpt)
                        ) {//在小区内部
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(cenpt).zoom(20.0f);
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                        } else {
                            updateBoundsToFit(communityOutline);
                        }

                    }
                }





            }


        }

    }

    /**
     * Fits the camera to the bounding box of the points, and does nothing for an empty list.
     */
    public void updateBoundsToFit(List<LatLng> latLngs) {
        if (baiduMap == null) return;
        if (latLngs.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (LatLng point : latLngs) {
                builder.include(point);
            }




            MapStatus mapStatus = baiduMap.getMapStatus();
            if (mapStatus == null) {
                return;
            }
            // The fitted box is 400 px smaller than the map window in each direction, leaving a
            // margin around the shape. For example, a 1080×1920 window is fitted into 680×1520.
            int width = mapStatus.winRound.right - baiduMap.getMapStatus().winRound.left - 400;
            int height = mapStatus.winRound.bottom - baiduMap.getMapStatus().winRound.top - 400;

            //缩放到可视区域，四周留出边距
            baiduMap.setMapStatus(
                    MapStatusUpdateFactory.newLatLngBounds(builder.build(), width, height));



        }
    }


    /**
     * 销毁地图
     */

    @Override

    public void onDestroy() {

        // Location updates are unregistered and stopped before the overlays are cleared and the
        // map view destroyed, so no late fix can touch a destroyed map.
        super.onDestroy();
        if (locationClient != null) {
            //卸载
            locationClient.unRegisterLocationListener(locationReceiver);
            //停止定位服务
            locationClient.stop();
        }
        baiduMap.clear();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理

        mapView.onDestroy();

    }

    /**
     * 页面暂停
     */

    @Override

    public void onPause() {


        super.onPause();
//在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理

        mapView.onPause();




    }

    @Override

    public void onResume() {

        // The map view resumes before the activity's own onResume, and is paused after
        // super.onPause in onPause.
        mapView.onResume();

        super.onResume();
//在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理

    }


    @Override

    public boolean onNavigateUp() {

        // Up navigation behaves like the back key.
        onBackPressed();

        return true;
    }
}
