/*
 * Runs the push keep-alive parts under Robolectric without the app's user base. The job service
 * schedules a repeating job and restarts push services when the job runs. The local and remote
 * services start push services and bind to each other over an AIDL interface, and the broadcast
 * receiver starts a push service. Each case reads which services were started from the shadow
 * application's queue.
 */
package net.allerex.school.push;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import net.allerex.school.push.keeplive.JingJobService;
import net.allerex.school.push.keeplive.JingLocalService;
import net.allerex.school.push.keeplive.JingReceiver;
import net.allerex.school.push.keeplive.JingRemoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive job, services and receiver restart dead push services. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains the queue of started service intents into class names, so each call sees only the
     * services started since the previous call.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** The job runs every 30 min and restarts JPush's and Rong's push services. */
    @Test
    public void jobSchedulesAndRestartsPushServices() {
        JingJobService service = Robolectric.setupService(JingJobService.class);
        // Starting the service schedules the job. The first pending job must have id 10 and an
        // interval of 30 × 60 × 1000 = 1,800,000 ms, and must be kept across reboots.
        service.onStartCommand(new Intent(), 0, 1);
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(10, job.getId());
        assertEquals(30 * 60 * 1000, job.getIntervalMillis());
        assertTrue(job.isPersisted());

        // The job is started with no parameters and must return true, meaning its work goes on
        // after the call.
        assertTrue(service.onStartJob(null));
        List<String> started = startedServices();
        assertTrue(started.contains("cn.jpush.android.service.JCommonService"));
        assertTrue(started.contains("io.rong.push.rongpush.PushService"));
    }

    /** Each keep-alive service restarts both push services and answers over its binder. */
    @Test
    public void servicesRestartPushAndBindEachOther() throws Exception {
        JingLocalService local = Robolectric.setupService(JingLocalService.class);
        List<String> started = startedServices();
        assertTrue(started.contains("cn.jpush.android.service.PushService"));
        assertTrue(started.contains("io.rong.push.rongpush.PushService"));
        // The binder from onBind is wrapped as the daemon interface, which must report the service
        // as running and give its name.
        IDaemonInterface daemon = IDaemonInterface.Stub.asInterface(local.onBind(new Intent()));
        assertTrue(daemon.isServiceRunning());
        assertEquals("JingLocalService", daemon.getServiceName());

        ShadowApplication shadowApp = shadowOf(app);
        // Registering the local service's binder lets the remote service's bind succeed, leaving
        // exactly one bound connection.
        shadowApp.setComponentNameAndServiceForBindService(
                new ComponentName(app, JingLocalService.class), local.onBind(new Intent()));
        JingRemoteService remote = Robolectric.setupService(JingRemoteService.class);
        remote.onStartCommand(new Intent(), 0, 1);
        assertEquals(1, shadowApp.getBoundServiceConnections().size());
    }

    /** Any broadcast restarts JPush's service when it is down. */
    @Test
    public void receiverRestartsJPush() {
        // A user-present broadcast is sent, and the first service started must be the push
        // library's common service.
        new JingReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals("cn.jpush.android.service.JCommonService", startedServices().get(0));
    }
}
