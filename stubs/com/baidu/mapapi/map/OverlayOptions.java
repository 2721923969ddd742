// Stand-in for the Baidu Map SDK (com.baidu.mapapi); see SDKInitializer.
package com.baidu.mapapi.map;

/** Something drawn over the map. */
public abstract class OverlayOptions {
}
