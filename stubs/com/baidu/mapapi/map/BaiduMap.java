// Stand-in for the Baidu Map SDK (com.baidu.mapapi); see SDKInitializer.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** The map's state: its status, type, zoom bounds, the user's location layer and the overlays. */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    /**
     * Each setter and addOverlay only stores its argument here; the real BaiduMap applies them to
     * the drawn map, and its addOverlay returns an Overlay.
     */
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatusUpdate status;
    private int mapType = MAP_TYPE_NORMAL;
    private float maxZoom = 21;
    private float minZoom = 4;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    public void setMapStatus(MapStatusUpdate update) {
        this.status = update;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
        this.maxZoom = max;
        this.minZoom = min;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }
}
