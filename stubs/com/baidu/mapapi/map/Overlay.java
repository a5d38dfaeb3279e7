// Stand-in for the Baidu map SDK's Overlay: something added to a BaiduMap (nothing is drawn).
package com.baidu.mapapi.map;

public abstract class Overlay {
    /** The map holding this overlay, null once removed. */
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
