package net.allerex.school;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import net.allerex.school.compoent_basic.rong.setting.MyExtensionModule;
import net.allerex.school.compoent_basic.utils.Utils;

/**
 * Starts what the screens read: Utils (the app context, with which the ObjectBox store opens on
 * first use), the push and chat SDKs (JPush, JMessage, RongIM with the app's chat plug-ins), Umeng
 * and the X5 web core.
 */
public class SchoolApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // The keep-alive service runs in a process of its own, which needs none of the rest.
        if (!getPackageName().equals(processName())) {
            return;
        }
        JPushInterface.init(this);
        JMessageClient.init(this);
        RongIM.init(this);
        // The app's plug-ins take the place of RongIM's default ones.
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            if (module instanceof DefaultExtensionModule) {
                RongExtensionManager.getInstance().unregisterExtensionModule(module);
            }
        }
        RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // QbSdk keeps its environment, and the worker thread that writes its settings, per process:
        // it is set up once (a host that makes a new Application in the same process, as the tests
        // do, would otherwise race that thread's pending writes).
        if (!QbSdk.getIsInitX5Environment()) {
            QbSdk.initX5Environment(this, null);
        }
    }

    private String processName() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return getPackageName();
    }
}
