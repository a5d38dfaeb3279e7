// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: with no map server no place is found.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public List<PoiInfo> getPoiList() {
        return new ArrayList<>();
    }
}
