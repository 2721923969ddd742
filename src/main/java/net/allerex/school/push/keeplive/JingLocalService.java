/*
 * Hosts a sticky service. On creation it starts the cn.jpush PushService and the io.rong
 * PushService when PushUtils reports either one not alive. Its binder answers IDaemonInterface
 * calls from JingRemoteService, which binds here: it reports the service as running under its
 * name, and its start and stop calls do nothing. MyConnection only logs connects and disconnects.
 */
package net.allerex.school.push.keeplive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import cn.jpush.android.service.PushService;

import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.push.IDaemonInterface;
import net.allerex.school.push.PushUtils;

/**
 * 使用AIDL与远程进程通信
 */
public class JingLocalService extends Service {
    /**
     * Used as the log tag and as the name getServiceName returns over the binder.
     */
    private static String SERVICE_NAME = "JingLocalService";
    private MyBinder myBinder;
    private ServiceConnection mySericeConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.d(SERVICE_NAME, "Start " + SERVICE_NAME + "....");
        // Keeps one binder per service instance. A recreated instance runs onCreate again and
        // builds a new binder.
        if (myBinder == null)
            myBinder = new MyBinder();
        mySericeConnection = new MyConnection();

        // The liveness checks run only when the service is created, not on each start command.
        if(!PushUtils.isPushAlive(this)){
            Intent intent = new Intent(this, PushService.class);
            startService(intent);
        }
        if(!PushUtils.isRongPushAlive(this)){
            Intent intent = new Intent(this, io.rong.push.rongpush.PushService.class);
            startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY has the system recreate the service after it is killed, which re-runs
        // onCreate and its push checks.
        return START_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds receives the same binder instance, whatever intent it used.
        return myBinder;
    }

    /**
     * 自定义binder
     *
     */
    private class MyBinder extends IDaemonInterface.Stub {

        @Override
        public void stopService() throws RemoteException {

        }

        @Override
        public void startService() throws RemoteException {

        }

        @Override
        public boolean isServiceRunning() throws RemoteException {
            // Returns true unconditionally: a call that reaches this binder means the hosting
            // process is up.
            return true;
        }

        @Override
        public String getServiceName() throws RemoteException {
            return SERVICE_NAME;
        }
    }

    /**
     * 与服务端连接链接
     *
     */
    private class MyConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //这种方法是进程接连创建成功之后的回调，你可以在这里验证他模块是否运行
            try {
                // The converted proxy is not kept. The call only wraps the binder before the
                // connection is logged.
                IDaemonInterface.Stub.asInterface(service);
                AppLog.i(SERVICE_NAME, SERVICE_NAME + "建立链接");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the process hosting the bound service dies. Only a log entry is written
            // here.
            AppLog.i(SERVICE_NAME, SERVICE_NAME + "服务被干掉了");
        }
    }
}
