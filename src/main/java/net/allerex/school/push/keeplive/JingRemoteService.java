/*
 * Pairs with JingLocalService. On creation it starts the cn.jpush and io.rong push services that
 * PushUtils reports not alive. Each start command binds it to JingLocalService with
 * BIND_IMPORTANT. Its own binder answers IDaemonInterface calls and always reports itself as
 * running.
 */
package net.allerex.school.push.keeplive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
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
 * 使用AIDL与本地进程通信
 */
public class JingRemoteService extends Service {

    /**
     * Holds JingLocalService's simple name, so the log tags and getServiceName here report the
     * same string as the local side.
     */
    private static String SERVICE_NAME = JingLocalService.class.getSimpleName();
    private MyBinder myBinder;
    private ServiceConnection mySericeConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.d(SERVICE_NAME,"Start JingRemoteService....");
        if (myBinder == null)
            myBinder = new MyBinder();
        // onCreate always runs before onStartCommand, so the connection exists by the time the
        // bind call uses it.
        mySericeConnection = new MyConnection();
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
        // This bind runs on every start command with the same connection. BIND_AUTO_CREATE is not
        // set, so the bind does not create JingLocalService: onServiceConnected fires only once
        // that service is running.
        bindService(new Intent(this, JingLocalService.class), mySericeConnection, Context.BIND_IMPORTANT);
        // After a kill the system recreates this service and calls onStartCommand again, with a
        // null intent, which binds again.
        return START_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    private class MyBinder extends IDaemonInterface.Stub {
        @Override
        public void stopService() throws RemoteException {
        }

        @Override
        public void startService() throws RemoteException {

        }

        @Override
        public boolean isServiceRunning() throws RemoteException {
            // Returns true unconditionally for any caller.
            return true;
        }

        @Override
        public String getServiceName() throws RemoteException {
            return SERVICE_NAME;
        }
    }
    //与服务端连接链接
    private class MyConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //这种方法是进程接连创建成功之后的回调，你可以在这里验证他模块是否运行
            try {
                // The proxy is discarded. Only the log line follows a successful conversion.
                IDaemonInterface.Stub.asInterface(service);
                AppLog.i(SERVICE_NAME, "建立连接成功！");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Fires when JingLocalService's process dies. The binding stays registered and
            // reconnects if that service runs again.
            AppLog.i(SERVICE_NAME, "服务被干掉了");

        }
    }
}
