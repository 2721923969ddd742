/*
 * Sends face-check requests over two Retrofit clients. checkFace goes through a lazily built
 * private client with a configurable base URL, while getFaceInfo uses the app-wide RetrofitUtil
 * client. The private client has 120-second connect and read timeouts and no retry on connection
 * failure. Its LoggingInterceptor logs each request body, URL, headers, timing and up to 1 MiB of
 * the response. When a response's HTTP code equals Code.TOKEN_TIME_OUT, the interceptor posts a
 * ReLoginEvent on the default EventBus and still returns the response to the caller.
 */
package net.allerex.school.component_user.model;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.event.ReLoginEvent;
import net.allerex.school.compoent_basic.log.AppLog;
import net.allerex.school.component_user.data.UserApi;
import net.allerex.school.component_user.data.response.FaceResponse;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FaceModelImpl implements IFaceModel {
    private static final String TAG = FaceModelImpl.class.getSimpleName();
    /**
     * Built on the first getRetrofit call and reused after that.
     */
    private Retrofit retrofit;
    /**
     * 1000 * 120 ms = 120 s, used for both the connect and read timeouts.
     */
    private final long DEFAULT_TIMEOUT = 1000 * 120l;
    private final static String HOST = "http://203.0.113.10:8080";
    private Converter.Factory gsonConverterFactory = GsonConverterFactory.create();
    private CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();
    private Network network = new Network();
    private UserApi userApi;
    /**
     * Despite its name, this proxy is created from the shared RetrofitUtil client, not the private
     * face client.
     */
    private UserApi userFaceApi;

    public FaceModelImpl()
    {
        // Building the private client here fixes its timeouts and interceptor once per
        // FaceModelImpl instance.
        userApi = getRetrofit().create(UserApi.class);
        userFaceApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    }

    @Override
    public void checkFace(MultipartBody.Part file, RequestBody sid, RequestBody gid, RequestBody classId, RequestBody identityId, RequestBody identityType, ResultCallback<BaseBean> callback) {
        // Goes through the private client, with its 120 s timeouts and body logging; the file part
        // is sent together with the five text parts.
        network.request(userApi.checkFace(file, sid, gid, classId, identityId, identityType), "checkface", callback);
    }

    @Override
    public void getFaceInfo(int userId, ResultCallback<FaceResponse> callback) {
        // Uses the shared client, so the LoggingInterceptor and the ReLoginEvent check below don't
        // apply to this request.
        network.request(userFaceApi.getFaceInfo(userId), "getFace", callback);
    }

    private Retrofit getRetrofit()
    {
        // The null check builds the client once; later calls return the same instance.
        if(retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .client(getOkHttpClient())
                    // The system property school.face.host points it elsewhere (the stand-in server).
                    .baseUrl(System.getProperty("school.face.host", HOST))
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
        }
        return retrofit;
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // A dropped connection surfaces as an error instead of being retried silently by OkHttp.
        httpClientBuilder.retryOnConnectionFailure(false);
        // Added as an application interceptor, so it sees each request once, before OkHttp's own
        // network handling.
        httpClientBuilder.addInterceptor(new LoggingInterceptor());
        return httpClientBuilder.build();
    }

    public class LoggingInterceptor implements Interceptor {
        /**
         * Default charset when the body declares no content type or no charset.
         */
        private final Charset UTF8 = Charset.forName("UTF-8");

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            RequestBody requestBody = request.body();
            // Requests without a body, such as GETs, skip body logging.
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                // Copies the whole body, file parts included, into memory so it can be logged as
                // text.
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // charset(UTF8) returns the declared charset, or UTF-8 when the content type
                    // names none.
                    charset = contentType.charset(UTF8);
                }

                String bodyString = buffer.readString(charset);
                AppLog.i(TAG, "请求参数: " + bodyString);
            }

            long t1 = System.nanoTime();
            AppLog.i(TAG, String.format("URL: %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();
            // peekBody copies at most 1024 * 1024 = 1,048,576 bytes, leaving the real body unread
            // for the caller; longer bodies are logged only up to that length.
            ResponseBody responseBody = response.peekBody(1024 * 1024);
            AppLog.i(TAG, String.format("接收响应: %s  %.1fms %n返回:%s %n%s",
                    response.request().url(), (t2 - t1) / 1e6d, responseBody.string(), response.headers()));
            // Compares the HTTP status code, not a code inside the JSON body.
            if(response.code() ==Code.TOKEN_TIME_OUT){
                EventBus.getDefault().post(new ReLoginEvent());
            }
            // Returned even on token timeout, so the normal callback still runs alongside the
            // ReLoginEvent.
            return response;
        }
    }
}
