/*
 * Builds one shared Retrofit client. Its OkHttp stack has 120-second connect and read timeouts, no
 * retry on connection failure, Gson conversion and RxJava 2 call adaptation. Every request passes
 * first through LoggingInterceptor, which logs the request body, URL, timing and up to 1 MB of the
 * response and posts a ReLoginEvent on HTTP 401. It then passes through HeaderInterceptor, which
 * attaches JSON headers and the cached token. refreshToken reloads the token from shared
 * preferences and drops the cached Retrofit so the next getRetrofit call builds a new one.
 */
package net.allerex.school.compoent_basic.data.network;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.event.ReLoginEvent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.compoent_basic.utils.Utils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 通用网络操作类
 */

public class RetrofitUtil {

    private static final String TAG = "RetrofitUtil";

    /**
     * Connect and read timeout in milliseconds: 120 seconds.
     */
    private static final long DEFAULT_TIMEOUT = 1000 * 120;
    private static Retrofit retrofit;
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    //使用Rxjava, 这个要添加
    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();
    /**
     * Cached token; while it is empty, HeaderInterceptor reloads it from preferences on each
     * request.
     */
    private static String token = "";

    /**
     * 获取retrofit
     * The server every Api interface talks to is read when the client is built: the system
     * property school.server.url, else https://api.school.example.
     *
     * @return
     */
    public static Retrofit getRetrofit() {
        // Built lazily and kept until refreshToken clears it.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    .baseUrl(System.getProperty("school.server.url", "https://api.school.example"))
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
        }
        return retrofit;
    }

    public static void refreshToken() {
        retrofit = null;
        token = AppSharPre.get(Utils.getApp(), "token", "").toString();
        AppLog.d(TAG, "Token refreshed, empty: " + StringUtils.isNull(token));
    }

    private static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS); //连接超时
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);  //读取超时
        // A failed connection is reported to the caller at once instead of being retried by
        // OkHttp.
        builder.retryOnConnectionFailure(false);

        // Application interceptors run in the order added, so the logger sees and logs the request
        // before HeaderInterceptor adds its headers.
        builder.addInterceptor(new LoggingInterceptor());
        builder.addInterceptor(new HeaderInterceptor());
        return builder.build();
    }

    /**
     * 自定义OkHttp Interceptor 进行 head设值
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Reloads only when the cached value is missing, so a new token written to preferences
            // takes effect only after refreshToken.
            if (StringUtils.isNull(token)) {
                AppLog.d(TAG, "THE TOKEN IS NULL RE GOT IT");
                token = AppSharPre.get(Utils.getApp(), "token", "").toString();
            }
            Request request = chain.request()
                    .newBuilder()
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Accept", "application/json")
                    .addHeader("Authentication", token)
                    .addHeader("Connection", "close")
                    .build();

            return chain.proceed(request);
        }
    }

    /**
     * 日志拦截器
     */
    public static class LoggingInterceptor implements Interceptor {

        private final Charset UTF8 = Charset.forName("UTF-8");

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            //请求日志拦截
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                // RequestBody to String
                final Buffer buffer = new Buffer();
                // The body is written into a local buffer only to turn it into text for the log.
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Falls back to UTF-8 when the content type names no charset.
                    charset = contentType.charset(UTF8);
                }
                //这里就是请求的参数打印
                String strRequestBody = buffer.readString(charset);
                AppLog.i(TAG, "请求参数: " + strRequestBody);
            }

            //记录请求开始时间
            long t1 = System.nanoTime();
            AppLog.i(TAG,
                    String.format("URL: %s on %s%n%s", request.url(), chain.connection(), request.headers()));

            Response response = chain.proceed(request);

            //记录请求结束时间
            long t2 = System.nanoTime();

            //最多读取1MB响应内容
            String bodyStr = response.peekBody(1024 * 1024L).string();
            // The body was read with peekBody, a copy capped at 1 MB, so the response returned
            // below still has its full body for the caller. Elapsed time is nanoseconds divided by
            // 1e6, so 2,500,000 ns logs as 2.5ms.
            AppLog.i(TAG, String.format("接收响应: %s  %.1fms %n返回:%s %n%s",
                    response.request().url(),
                    (t2 - t1) / 1e6d,
                    bodyStr,
                    response.headers()
            ));

            // A 401 status broadcasts a ReLoginEvent, but the response is still returned unchanged
            // to the caller.
            if (response.code() == Code.TOKEN_TIME_OUT) {
                EventBus.getDefault().post(new ReLoginEvent());
            }

            return response;

        }
    }
}
