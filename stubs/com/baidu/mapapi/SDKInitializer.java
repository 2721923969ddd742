// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map renderer that can't be had here: the map
// view is a plain view that keeps what it is handed (see map.BaiduMap).
package com.baidu.mapapi;

import android.content.Context;

/** Readies the map SDK; the stand-in needs nothing readied. */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
