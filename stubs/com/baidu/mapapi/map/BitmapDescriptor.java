// Stand-in for the Baidu Map SDK (com.baidu.mapapi); see SDKInitializer.
package com.baidu.mapapi.map;

/** An icon for the map, named by its resource id. */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
