// Stand-in for the Baidu map SDK's MapStatusUpdate: a move of the map, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    /** Null keeps the centre. */
    final LatLng target;
    /** NaN keeps the zoom. */
    final float zoom;
    /** Set when the move fits these bounds into width x height pixels (0: the view's size). */
    final LatLngBounds bounds;
    final int width;
    final int height;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }
}
