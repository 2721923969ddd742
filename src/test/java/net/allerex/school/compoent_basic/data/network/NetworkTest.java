/*
 * One test starts SchoolServer and logs in with a hashed password. It stores the returned token
 * and checks that RetrofitUtil sends it and that a 401 posts a ReLoginEvent. The other test runs a
 * local HttpServer with ok, expired and slow paths. It checks that Network delivers success and
 * error on the main looper and drops the answer of a request whose tag was cancelled. The server
 * URL goes through the school.server.url system property, and each change of URL or token is
 * followed by RetrofitUtil.refreshToken before a new Retrofit is taken.
 */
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

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.school.compoent_basic.event.ReLoginEvent;
import net.allerex.school.compoent_basic.utils.MD5;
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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Against the app's stand-in server: RetrofitUtil sends the stored token, a 401 asks for a
 * new login. Against a small server on 127.0.0.1 that can hold an answer back: Network
 * answers on the main thread and cancels by tag.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Bound to a free port in startServer and stopped in stopServer.
     */
    private HttpServer server;
    /**
     * Opened when the slow handler receives its request, so the test knows the request reached the
     * server before cancelling.
     */
    private final CountDownLatch slowAsked = new CountDownLatch(1);
    /**
     * Holds the slow answer until the test counts it down, or for five seconds; stopServer also
     * counts it down, so no handler thread is left waiting.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    interface SchoolApi {
        @POST("auth/app/login")
        Observable<LoginResponse> login(@Body JsonObject body);

        @GET("auth/identity/list")
        Observable<BaseBean> identities();
    }

    /**
     * Gson fills data with the logged-in user, from which the token is taken.
     */
    static class LoginResponse extends BaseBean {
        LoginUserEntity data;
    }

    interface Api {
        @GET("ok")
        Observable<BaseBean> ok();

        @GET("expired")
        Observable<BaseBean> expired();

        @GET("slow")
        Observable<BaseBean> slow();
    }

    /**
     * Its latch drops to zero on the first ReLoginEvent, so a count of 1 means none was posted.
     */
    public static class ReLogin {
        final CountDownLatch latch = new CountDownLatch(1);

        @Subscribe
        public void onReLogin(ReLoginEvent event) {
            latch.countDown();
        }
    }

    /**
     * Records which callback ran, with what value, and whether it ran on the main looper; called
     * lets idleUntil stop polling.
     */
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

    /**
     * Sends the status with the exact byte length of the UTF-8 body, then closes the stream, which
     * ends the exchange.
     */
    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets ok and expired be answered while slow is still held.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/ok", exchange -> answer(exchange, 200, "{\"code\":0,\"message\":\"ok\"}"));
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
        // The trailing slash lets Retrofit resolve the relative paths in Api under this base.
        System.setProperty("school.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Utils.init(RuntimeEnvironment.getApplication());
        // Called after setting the URL, as each change of URL or token in this class is.
        RetrofitUtil.refreshToken();
    }

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
        // Cleared so a later test does not reach this stopped server.
        System.clearProperty("school.server.url");
    }

    private static Api api() {
        return RetrofitUtil.getRetrofit().create(Api.class);
    }

    /**
     * Runs the main looper's queued work every 10 ms until the callback has run or five seconds
     * pass. It does not fail by itself, so a timeout shows up in the asserts that follow.
     */
    private static void idleUntil(Answer answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!answer.called && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void requestsCarryTheStoredTokenAndA401AsksForLogin() throws Exception {
        SchoolServer school = SchoolServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        ReLogin reLogin = new ReLogin();
        EventBus.getDefault().register(reLogin);
        try {
            // Switches from the local server to SchoolServer's URL.
            System.setProperty("school.server.url", school.url());
            RetrofitUtil.refreshToken();
            SchoolApi api = RetrofitUtil.getRetrofit().create(SchoolApi.class);
            JsonObject body = new JsonObject();
            body.addProperty("userName", "13800000001");
            // The password is sent as MD5.getMD5Str of the plain text.
            body.addProperty("password", MD5.getMD5Str("123456"));
            // blockingFirst waits on this thread for the login response.
            String token = api.login(body).blockingFirst().data.getToken();

            AppSharPre.put(app, "token", token);
            RetrofitUtil.refreshToken();
            // With a valid token, identities answers code 0 and no ReLoginEvent is posted, so the
            // latch still counts 1.
            assertEquals(0, RetrofitUtil.getRetrofit().create(SchoolApi.class).identities().blockingFirst().getCode());
            assertEquals(1, reLogin.latch.getCount());

            // With a token the server does not accept, the call fails with 401.
            AppSharPre.put(app, "token", "expired");
            RetrofitUtil.refreshToken();
            try {
                RetrofitUtil.getRetrofit().create(SchoolApi.class).identities().blockingFirst();
            } catch (RuntimeException expected) {
                // Retrofit reports the 401 as an HttpException.
            }
            // The latch reached zero, so the 401 posted a ReLoginEvent.
            assertEquals(0, reLogin.latch.getCount());
        } finally {
            EventBus.getDefault().unregister(reLogin);
            school.stop();
        }
    }

    @Test
    public void taggedRequestsAnswerOnTheMainThreadUntilTheTagIsCancelled() throws Exception {
        Network network = new Network();
        Answer ok = new Answer();
        // All three requests share the tag screen, which is cancelled at the end.
        network.request(api().ok(), "screen", ok);
        idleUntil(ok);
        assertEquals(0, ok.result.getCode());
        assertTrue(ok.onMain);

        Answer failed = new Answer();
        network.request(api().expired(), "screen", failed);
        idleUntil(failed);
        // The error message carries the 401 status.
        assertTrue(failed.error.contains("401"));
        assertTrue(failed.onMain);

        Answer cancelled = new Answer();
        network.request(api().slow(), "screen", cancelled);
        // Waits until the slow request has reached the server, so the cancel hits a request in
        // flight.
        assertTrue(slowAsked.await(5, TimeUnit.SECONDS));
        network.unSubscribe("screen");
        // The answer is let through only after the tag is cancelled.
        release.countDown();
        // Gives the answer time to arrive and be queued before the main looper runs, so a callback
        // that slipped through would be seen.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // Neither callback ran for the cancelled request.
        assertNull(cancelled.result);
        assertNull(cancelled.error);
    }
}
