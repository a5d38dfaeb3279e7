// Stand-in for the Baidu map SDK's BaiduMap: an in-memory model of the map's overlays and status
// (centre and zoom, and the bounds and window that the map view's size gives). Nothing is drawn.
// Status changes are reported to the status listener on the main looper. The plain map view takes
// no gestures, so map and marker taps are never reported.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /** Ground metres per pixel at zoom 18; each zoom level up halves it. */
    private static final double METRES_PER_PIXEL_AT_18 = 1.0;
    /** Metres per degree of latitude on a sphere of radius 6378137 m. */
    private static final double METRES_PER_DEGREE = 111319.49;
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Overlay> overlays = new ArrayList<>();
    /** The map opens on the centre of Beijing at city zoom. */
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12f;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    /** Returns the Marker, Polygon or Text that the options describe. */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        mapView.showInfoWindow(null);
    }

    public MapStatus getMapStatus() {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        double metres = metresPerPixel(zoom);
        double dLat = height / 2.0 * metres / METRES_PER_DEGREE;
        double dLng = width / 2.0 * metres / (METRES_PER_DEGREE * Math.cos(Math.toRadians(target.latitude)));
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(target.latitude + dLat, target.longitude + dLng))
                .include(new LatLng(target.latitude - dLat, target.longitude - dLng))
                .build();
        return new MapStatus(target, zoom, bound, new WinRound(0, width, 0, height));
    }

    public void setMapStatus(MapStatusUpdate update) {
        animateMapStatus(update, 0);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        animateMapStatus(update, 0);
    }

    /** The status changes at once; the listener hears the finish after the duration. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        apply(update);
        final MapStatus status = getMapStatus();
        final OnMapStatusChangeListener listener = statusListener;
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMapStatusChangeStart(status);
                listener.onMapStatusChange(status);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onMapStatusChangeFinish(status);
            }
        }, durationMs);
    }

    private void apply(MapStatusUpdate update) {
        if (update.bounds == null) {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
            }
            return;
        }
        // Centre on the bounds and take the largest zoom at which they fit the given size, or the
        // view's size; with neither known the zoom stays.
        LatLngBounds bounds = update.bounds;
        target = bounds.getCenter();
        int width = update.width > 0 ? update.width : mapView.getWidth();
        int height = update.height > 0 ? update.height : mapView.getHeight();
        if (width > 0 && height > 0) {
            double spanX = (bounds.northeast.longitude - bounds.southwest.longitude)
                    * METRES_PER_DEGREE * Math.cos(Math.toRadians(target.latitude));
            double spanY = (bounds.northeast.latitude - bounds.southwest.latitude) * METRES_PER_DEGREE;
            double metres = Math.max(spanX / width, spanY / height);
            zoom = metres > 0 ? (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM,
                    18 - Math.log(metres / METRES_PER_PIXEL_AT_18) / Math.log(2))) : MAX_ZOOM;
        }
    }

    private static double metresPerPixel(float zoom) {
        return METRES_PER_PIXEL_AT_18 * Math.pow(2, 18 - zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The location dot is not drawn. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    /**
     * The padding is ignored, so the centre and bounds span the whole view, while Baidu's narrows
     * the map's visible area by it.
     */
    public void setViewPadding(int left, int top, int right, int bottom) {
    }

    /** Shows the window's view over the map view. */
    public void showInfoWindow(InfoWindow infoWindow) {
        mapView.showInfoWindow(infoWindow.view);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }
}
