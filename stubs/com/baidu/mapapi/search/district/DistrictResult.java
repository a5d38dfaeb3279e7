// Stand-in for the Baidu map SDK's DistrictResult: with no map server no outline is found.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DistrictResult extends SearchResult {
    public List<List<LatLng>> getPolylines() {
        return new ArrayList<>();
    }
}
