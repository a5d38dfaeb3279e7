// Stand-in for the Baidu map SDK's Polygon: an outline overlay; its colours are not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polygon extends Overlay {
    private final List<LatLng> points;

    Polygon(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setFillColor(int color) {
    }

    public void setStroke(Stroke stroke) {
    }
}
