// Stand-in for the Baidu map SDK's Text overlay; the text is not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {
    public void setPosition(LatLng position) {
    }

    public void setText(String text) {
    }
}
