// Stand-in for JPush (cn.jpush.android), which can't be had here: its push service, which does
// nothing since no push cloud can be reached.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
