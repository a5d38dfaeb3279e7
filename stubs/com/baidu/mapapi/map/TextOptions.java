// Stand-in for the Baidu map SDK's TextOptions; the text is not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions fontColor(int color) {
        return this;
    }

    public TextOptions text(String text) {
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        return this;
    }

    public TextOptions position(LatLng position) {
        return this;
    }

    @Override
    Overlay create() {
        // The Text gets none of the options here, whereas Baidu's Text keeps its text and
        // position.
        return new Text();
    }
}
