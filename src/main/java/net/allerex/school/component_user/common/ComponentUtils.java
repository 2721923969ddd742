/*
 * Provides a shared call_id key and a helper that asks the CC component named ComponentApp to run
 * its to_login_action action, then logs the jump.
 */
package net.allerex.school.component_user.common;

import com.billy.cc.core.component.CC;

import net.allerex.school.compoent_basic.log.AppLog;

/**
 * 组件跳转工具
 */
public class ComponentUtils {
    private static final String TAG = ComponentUtils.class.getSimpleName();
    //调用ID
    public static final String CALL_ID = "call_id";

    public static void toMainActivity() {

        CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        AppLog.i(TAG, "跳转到主界面");
    }
}
