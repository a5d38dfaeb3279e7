// Stand-in for the Baidu map SDK's GeoCoder. There is no map server: a reverse lookup answers, on
// the main looper, with the places that the setting "zaome.places" names ("name,lat,lng[,address];...",
// the address being the name when not given) within 1000 m of the point, nearest first; with the
// setting unset nothing is found.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener target = listener;
        if (target == null) {
            return false;
        }
        // The answer holds only nearby places, whereas Baidu's reverse geocoding also gives the
        // point's own address.
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        final LatLng point = option.location;
        if (point != null) {
            for (PoiInfo info : places()) {
                if (DistanceUtil.getDistance(point, info.location) <= 1000) {
                    result.poiList.add(info);
                }
            }
            result.poiList.sort((a, b) -> Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location)));
            if (!result.poiList.isEmpty()) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** The places of the setting "zaome.places", in its order; none when it is unset. */
    public static List<PoiInfo> places() {
        List<PoiInfo> list = new ArrayList<>();
        String places = System.getProperty("zaome.places");
        if (places != null) {
            for (String place : places.split(";")) {
                String[] parts = place.split(",");
                PoiInfo info = new PoiInfo();
                info.name = parts[0].trim();
                info.location = new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
                info.address = parts.length > 3 ? parts[3].trim() : info.name;
                list.add(info);
            }
        }
        return list;
    }
}
