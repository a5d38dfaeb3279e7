/*
 * Small static helpers that clear a map's overlays, measure the distance between two coordinates
 * through the map SDK, and resize a bitmap.
 */
package app.core2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class MapUtil {
    /**
     * 清除地图上覆盖物
     */
    public static void clearMap(BaiduMap baiduMap) {
        baiduMap.clear();//一次性清除
    }

    /**
     * 求两个点之间的距离
     */
    public static double getDistance(LatLng pointA, LatLng pointB) {
        return DistanceUtil.getDistance(pointA, pointB);
    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap mBitmap, int w, int h) {
        // 得到图片的宽，高
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // 计算缩放比例
        float sx = (float) w / width;
        float sy = (float) h / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        // 得到新的图片
        Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, width,
                height, matrix, true);
        return bitmap;

    }

}
