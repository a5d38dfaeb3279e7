// Stand-in for the Baidu map SDK's InfoWindow: a view shown over the map (see MapView).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;

    /**
     * The position and yOffset are ignored, while Baidu's anchors the window there.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
