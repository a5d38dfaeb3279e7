// Stand-in for the Baidu map SDK's DistrictSearchOption (the city and district to outline).
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    /**
     * Both names are ignored here.
     */
    public DistrictSearchOption cityName(String cityName) {
        return this;
    }

    public DistrictSearchOption districtName(String districtName) {
        return this;
    }
}
