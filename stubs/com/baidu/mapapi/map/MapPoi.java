// Stand-in for the Baidu map SDK's MapPoi (a tapped map label; taps are never reported here).
package com.baidu.mapapi.map;

public class MapPoi {
}
