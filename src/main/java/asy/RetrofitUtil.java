/*
 * Builds and caches the Retrofit client for the unified workflow service and wraps three of its
 * CommonServer calls as Observables. getRetrofit creates the client once through build, which the
 * other two Retrofit holders in this package also use, each with its own base URL and log tag.
 * getInstance only returns the cached field, and every wrapper goes through it, so getRetrofit
 * must have run first or the wrappers fail on a null instance. Each wrapper does its network work
 * on the io scheduler and delivers results on the Android main thread.
 */
package asy;

import android.support.annotation.NonNull;
import android.util.Log;

import asy.bean.BaseEntity;
import asy.bean.DeptBean;
import asy.bean.LoginBean;
import asy.constant.Constant;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 统一工作流服务(登录、菜单、退出、扫码登录)的网络请求, 地址为 Constant.MAIN_URL
 */
public class RetrofitUtil {
    /**
     * Read, write and connect timeouts in seconds; build applies all three to every client it
     * makes, including the clients of the other holders.
     */
    private static final int READ_TIMEOUT = 60;
    private static final int WRITE_TIMEOUT = 60;
    private static final int CONNECT_TIMEOUT = 60;
    private static Retrofit instance;

    private RetrofitUtil() {

    }

    /**
     * Creates the client on the first call and returns the cached one after that; this is the only
     * place the field is assigned.
     */
    public static Retrofit getRetrofit() {
        if (instance == null) {
            synchronized (RetrofitUtil.class) {
                instance = build(Constant.MAIN_URL, "RetrofitUtil->");
            }
        }
        return instance;
    }

    /** A client like RetrofitNewsUtil's (60 s timeouts, "Connection: close", BASIC logging) on the given base. */
    static Retrofit build(String baseUrl, final String tag) {
        // Each log line goes to Android's error log under the caller's tag, so the three clients
        // can be told apart in logcat.
        HttpLoggingInterceptor hli = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e(tag, "请求->" + message);
            }
        });
        // request bodies (login credentials) are kept out of the log
        hli.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The header interceptor is an application interceptor and the logger a network one, so
        // the request that gets logged already carries the Connection header.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(getHeaderInterceptor())
                .addNetworkInterceptor(hli)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Adds Connection: close to every request, which asks the server to end the connection after
     * the response rather than keep it open for reuse.
     */
    private static Interceptor getHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Connection", "close");
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
    }

    /**
     * Returns the cached client without creating it, so it is null until getRetrofit has been
     * called.
     */
    public static Retrofit getInstance() {
        return instance;
    }

    /**
     * Retrofit's create makes a fresh CommonServer proxy on each call, here and in the two
     * wrappers below.
     */
    public static Observable<BaseEntity<LoginBean>> getNetData(RequestBody requestBody) {
        return getInstance().create(CommonServer.class)
                .getLoginData(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the caller's path and body straight through to CommonServer.sendData; the entity's
     * payload is a plain string.
     */
    public static Observable<BaseEntity<String>> sendData(String path, RequestBody requestBody) {
        return getInstance().create(CommonServer.class)
                .sendData(path, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseEntity<List<DeptBean>>> getDeptData(RequestBody requestBody) {
        return getInstance().create(CommonServer.class)
                .getDeptData(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
