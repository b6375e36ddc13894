/*
 * Builds one Retrofit client, caches it in a static field, and exposes one-line wrappers around
 * it. Each wrapper creates the CommonServer proxy, runs the request on the io scheduler and
 * delivers results on the Android main thread. getRetrofit must run before any wrapper, because
 * the wrappers read the cached field through getInstance, which never builds it. onDestroy clears
 * the field, so the next getRetrofit builds a fresh client.
 */
package asy;

import android.support.annotation.NonNull;
import android.util.Log;

import asy.bean.BaseEntity;
import asy.bean.WaterBean;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import main.top.bean.MyChannel;
import main.top.bean.NewsBean;
import main.top.bean.SubNewsBean;
import main.util.update.UpdateModel;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitNewsUtil {
    /**
     * Seconds; each limit is applied through TimeUnit.SECONDS when the OkHttp client is built.
     */
    private static final int READ_TIMEOUT = 60;
    private static final int WRITE_TIMEOUT = 60;
    private static final int CONNECT_TIMEOUT = 60;
    /**
     * Shared by every wrapper; null until getRetrofit runs, and null again after onDestroy.
     */
    private static Retrofit instance;

    private RetrofitNewsUtil() {

    }

    public static void onDestroy() {
        if (instance != null)
            instance = null;
    }

    public static Retrofit getRetrofit() {
        if (instance == null) {
            synchronized (RetrofitNewsUtil.class) {

                // Sends each log line to Logcat at error level under a fixed tag.
                HttpLoggingInterceptor hli = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.e("RetrofitUtil->", "请求->" + message);
                    }
                });
                // request bodies (login credentials) are kept out of the log
                hli.setLevel(HttpLoggingInterceptor.Level.BASIC);
                // The header interceptor is an application interceptor and the logger is a network
                // interceptor, so the logger sees each request after the Connection header has
                // been added.
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(getHeaderInterceptor())
                        .addNetworkInterceptor(hli)
                        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                        .build();
                // The base URL ends in a slash, as Retrofit requires, so relative paths such as
                // news/list are appended after appmgr/. Gson decodes each JSON body into the
                // envelope types, and the RxJava2 adapter lets CommonServer methods return
                // Observables.
                instance = new Retrofit.Builder()
                        .client(client)
                        .baseUrl("http://203.0.113.10:8085/appmgr/")
                        .addConverterFactory(GsonConverterFactory.create(new Gson()))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
        }
        return instance;
    }

    /**
     * Adds Connection: close to every request, which asks the server to close the socket after the
     * response, so the connection is not kept for reuse.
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
     * Returns the cached client without building it. It is null if getRetrofit has not run or
     * onDestroy has cleared it; in that case every wrapper below throws NullPointerException at
     * create.
     */
    public static Retrofit getInstance() {
        return instance;
    }

    /**
     * Each wrapper builds a new service proxy per call. The returned Observable is cold, so
     * nothing is sent until someone subscribes; the observer's callbacks then run on the main
     * thread.
     */
    public static Observable<BaseEntity<List<MyChannel>>> getTabData() {
        return getInstance().create(CommonServer.class)
                .getTabListData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseEntity<NewsBean>> getNewsData(String newID, int curPage,int pageSize) {
        return getInstance().create(CommonServer.class)
                .getNewsListData(newID, curPage,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseEntity<List<SubNewsBean>>> getSubList(String newID){
        return getInstance().create(CommonServer.class)
                .getSubList(newID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseEntity<String>> sendAndVerify(String path, String mobile, String num) {
        return getInstance().create(CommonServer.class)
                .sendAndVerify(path,mobile, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseEntity<UpdateModel>> getUpdateInfo(){
        return getInstance().create(CommonServer.class)
                .getUpdateInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseEntity<WaterBean>> getWaterData(){
        return getInstance().create(CommonServer.class)
                .getWaterData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<BaseEntity<String>> sendDataVerifyToken(String path, String accessToken) {
        return getInstance().create(CommonServer.class)
                .sendDataVerifyToken(path,accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The type query value is always "0"; only the token varies between calls.
     */
    public static Observable<BaseEntity<String>> sendStartRecord(String accessToken) {
        return getInstance().create(CommonServer.class)
                .sendStartRecord(accessToken,"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
