package net.allerex.school.compoent_basic.data.network;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.event.ReLoginEvent;
import net.allerex.school.compoent_basic.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * NET-1 and NET-2 against a small server on 127.0.0.1: RetrofitUtil's headers and 401 handling,
 * Network's main-thread answers and cancelling by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private HttpServer server;
    private volatile String authentication;
    private final CountDownLatch slowAsked = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);

    interface Api {
        @GET("ok")
        Observable<BaseBean> ok();

        @GET("expired")
        Observable<BaseBean> expired();

        @GET("slow")
        Observable<BaseBean> slow();
    }

    public static class ReLogin {
        final CountDownLatch latch = new CountDownLatch(1);

        @Subscribe
        public void onReLogin(ReLoginEvent event) {
            latch.countDown();
        }
    }

    static class Answer implements ResultCallback<BaseBean> {
        BaseBean result;
        String error;
        boolean onMain;
        boolean called;

        @Override
        public void onSuccess(BaseBean baseBean) {
            result = baseBean;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            called = true;
        }

        @Override
        public void onError(String msg) {
            error = msg;
            onMain = Looper.myLooper() == Looper.getMainLooper();
            called = true;
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/ok", exchange -> {
            authentication = exchange.getRequestHeaders().getFirst("Authentication");
            answer(exchange, 200, "{\"code\":0,\"message\":\"ok\"}");
        });
        server.createContext("/expired", exchange -> answer(exchange, 401, "{\"code\":401}"));
        server.createContext("/slow", exchange -> {
            slowAsked.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            answer(exchange, 200, "{\"code\":0}");
        });
        server.start();
        System.setProperty("school.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        AppSharPre.put(app, "token", "tok-1");
        RetrofitUtil.refreshToken();
    }

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
        System.clearProperty("school.server.url");
    }

    private static Api api() {
        return RetrofitUtil.getRetrofit().create(Api.class);
    }

    private static void idleUntil(Answer answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!answer.called && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void requestsCarryTheStoredTokenAndA401AsksForLogin() throws Exception {
        assertEquals("ok", api().ok().blockingFirst().getMessage());
        assertEquals("tok-1", authentication);

        AppSharPre.put(RuntimeEnvironment.getApplication(), "token", "tok-2");
        RetrofitUtil.refreshToken();
        api().ok().blockingFirst();
        assertEquals("tok-2", authentication);

        ReLogin reLogin = new ReLogin();
        EventBus.getDefault().register(reLogin);
        try {
            api().expired().blockingFirst();
        } catch (RuntimeException expected) {
            // Retrofit reports the 401 as an HttpException.
        } finally {
            EventBus.getDefault().unregister(reLogin);
        }
        assertEquals(0, reLogin.latch.getCount());
    }

    @Test
    public void taggedRequestsAnswerOnTheMainThreadUntilTheTagIsCancelled() throws Exception {
        Network network = new Network();
        Answer ok = new Answer();
        network.request(api().ok(), "screen", ok);
        idleUntil(ok);
        assertEquals(0, ok.result.getCode());
        assertTrue(ok.onMain);

        Answer failed = new Answer();
        network.request(api().expired(), "screen", failed);
        idleUntil(failed);
        assertTrue(failed.error.contains("401"));
        assertTrue(failed.onMain);

        Answer cancelled = new Answer();
        network.request(api().slow(), "screen", cancelled);
        assertTrue(slowAsked.await(5, TimeUnit.SECONDS));
        network.unSubscribe("screen");
        release.countDown();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(cancelled.result);
        assertNull(cancelled.error);
    }
}
