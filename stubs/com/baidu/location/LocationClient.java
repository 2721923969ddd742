// Stand-in for the Baidu Location SDK (com.baidu.location), a device service that can't be had here.
// start() reports one fix on the main thread to the registered listeners. The fix is read from system
// properties, so runs and tests choose it; each defaults to a place beside the seeded school:
// school.location.latitude, .longitude, .address, .province, .city, .district, .street, .describe,
// .type (a BDLocation type: 61 satellite, 161 network, 66 offline, 62/63/167 failures).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = fix();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation fix() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return new BDLocation(time,
                Integer.parseInt(System.getProperty("school.location.type", String.valueOf(BDLocation.TypeGpsLocation))),
                Double.parseDouble(System.getProperty("school.location.latitude", "39.915120")),
                Double.parseDouble(System.getProperty("school.location.longitude", "116.403960")),
                System.getProperty("school.location.address", "中国北京市东城区东长安街1号"),
                System.getProperty("school.location.province", "北京市"),
                System.getProperty("school.location.city", "北京市"),
                System.getProperty("school.location.district", "东城区"),
                System.getProperty("school.location.street", "东长安街"),
                System.getProperty("school.location.describe", "在阳光实验学校附近"));
    }
}
