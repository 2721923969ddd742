// Stand-in for the Baidu Location SDK (com.baidu.location); see LocationClient.
package com.baidu.location;

/** Receives the fixes of a LocationClient. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
