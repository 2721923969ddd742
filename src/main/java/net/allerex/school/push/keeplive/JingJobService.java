/*
 * Keeps the app's push services running on Lollipop and later. Each start command schedules a
 * persisted periodic job that targets this same service. Each job run starts JCommonService or the
 * io.rong PushService when PushUtils reports that one is not alive. Stopping a job schedules the
 * same job again under the same ID.
 */
package net.allerex.school.push.keeplive;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.service.JCommonService;

import io.rong.push.rongpush.PushService;

import net.allerex.school.push.PushUtils;

/**
 * SDK>=21 用以保活的任务
 * <p>
 * Build.VERSION_CODES;SDK版本号
 */
@TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
public class JingJobService extends JobService {
    //定义的任务ID
    private int kJobId = 10;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The job ID is fixed, so scheduling again replaces any pending job of this service rather
        // than adding another copy.
        scheduleJob(getJobInfo()); // 开启JobScheduler
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The two checks are independent, so one run may start neither, one or both push services.
        if (!PushUtils.isPushAlive(this)) {
            Intent intent = new Intent(this, JCommonService.class);
            startService(intent);
        }
        if (!PushUtils.isRongPushAlive(this)) {
            Intent intent = new Intent(this, PushService.class);
            startService(intent);
        }
        // Returning true tells JobScheduler that the job's work is still in progress.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        //继续再调起任务
        scheduleJob(getJobInfo());
        // Rescheduling and returning true both ask the system to run the job again after it was
        // stopped early.
        return true;
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public void scheduleJob(JobInfo t) {
        JobScheduler tm = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        tm.schedule(t);
    }

    //JobInfo 不同的条件启动执行
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public JobInfo getJobInfo() {
        // All constraints must hold together: any network, charging and idle. The period is 1 * 30
        // * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
        JobInfo.Builder builder = new JobInfo.Builder(kJobId, new ComponentName(this, JingJobService.class));
        // 在网络状态符合的情况下执行
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // 设备重启后，是否可以继续执行
        builder.setPersisted(true);
        // 设备在充电状态下才可以执行
        builder.setRequiresCharging(true);
        // 设备在待机状态下才可以执行
        builder.setRequiresDeviceIdle(true);
        // 每隔30分钟执行一次
        builder.setPeriodic(1 * 30 * 60 * 1000);
        return builder.build();
    }
}
