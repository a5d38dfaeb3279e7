// Stand-in for the Baidu map SDK's MyLocationConfiguration; only its location modes are named.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING
    }
}
