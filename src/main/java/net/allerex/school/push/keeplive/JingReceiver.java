/*
 * For each broadcast that reaches this receiver, logs its action and then starts JCommonService if
 * PushUtils reports push not alive.
 */
package net.allerex.school.push.keeplive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JCommonService;

import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.push.PushUtils;

/**
 * description ：广播接收器
 */
public class JingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.d("JingReceiver",intent.getAction());
        // Only this one service is checked here. The io.rong service is not restarted by this
        // receiver.
        if(!PushUtils.isPushAlive(context)){
            Intent intent1 = new Intent(context, JCommonService.class);
            context.startService(intent1);
        }
    }
}
