// Stand-in for the Baidu Map SDK (com.baidu.mapapi); see SDKInitializer.
package com.baidu.mapapi.map;

/** A change of the map's status: a new centre (or none, keeping it) and zoom. */
public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
