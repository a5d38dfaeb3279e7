// Stand-in for the Baidu map SDK's WinRound: the map window in pixels (MapStatus.winRound).
package com.baidu.mapapi.map;

public class WinRound {
    public int left;
    public int right;
    public int top;
    public int bottom;

    WinRound(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
