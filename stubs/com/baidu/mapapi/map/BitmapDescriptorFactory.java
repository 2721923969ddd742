// Stand-in for the Baidu Map SDK (com.baidu.mapapi); see SDKInitializer.
package com.baidu.mapapi.map;

/** Makes map icons. */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
