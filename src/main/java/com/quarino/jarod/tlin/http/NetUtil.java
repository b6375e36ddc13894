/*
 * Keeps process-wide singletons for the HTTP stack: a cookie jar persisted in shared preferences,
 * an OkHttpClient that uses it, a Retrofit built on that client, and the NetService proxy created
 * from it. getService builds them lazily in that order. init drops the client, Retrofit and
 * service so that the next getService rebuilds them, but keeps an existing cookie jar.
 */
package com.quarino.jarod.tlin.http;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.quarino.jarod.tlin.utils.Constant;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 获取retrofit和Service
 * */
public class NetUtil {

    private static Retrofit retrofit = null;
    /**
     * getService reads this outside the lock, and volatile ensures that a thread seeing it
     * non-null sees the fully built proxy.
     */
    private static volatile NetService netService;
    private static PersistentCookieJar cookieJar = null;
    private static OkHttpClient okHttpClient = null;

    private NetUtil() {

    }

    public static void init(Context context) {
        // Clearing these three makes the next getService call rebuild the whole chain with a fresh
        // client.
        netService = null;
        okHttpClient = null;
        retrofit = null;
        if(cookieJar == null){
            cookieJar =
                    new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context.getApplicationContext()));
            // clear() wipes cookies restored from shared preferences, so a newly created jar
            // starts each process without saved session cookies.
            cookieJar.clear();
        }
    }

    /**
     * Double-checked lazy creation under the class lock. The field is volatile, and getRetrofitCall
     * and getOkhttpClient take the same lock, so each is built once.
     */
    public static NetService getService(Context context) {
        if (netService == null) {//支持多线程
            synchronized (NetUtil.class) {
                if (netService == null) {
                    // The second call returns the instance cached by the first. If building
                    // failed, both return null and getService returns null.
                    if(getRetrofitCall(context) != null){
                        netService = getRetrofitCall(context).create(NetService.class);
                    }

                }
            }
        }
        return netService;
    }

    public static synchronized Retrofit getRetrofitCall(Context context) {
        if (retrofit == null) {
                try{
                    retrofit = new Retrofit.Builder()
                        .baseUrl(Constant.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(getOkhttpClient(context))
                        .build();
                    }catch (Exception e){
                        // Reached, for example, when Retrofit rejects an invalid base URL.
                        // Retrofit stays null, so this method returns null.
                        init(context);
                    }
        }
        return retrofit;
    }

    public static synchronized OkHttpClient getOkhttpClient(Context context) {
        if (okHttpClient == null) {
            //创建一个OkHttpClient
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // NONE makes the interceptor pass requests through without logging anything.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // The jar is created the same way as in init, so the client still gets cookies if init
            // was never called.
            if(cookieJar == null){
                cookieJar =
                        new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context.getApplicationContext()));
                cookieJar.clear();
            }


            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .cookieJar(cookieJar)
                    .build();
        }

        return okHttpClient;
    }

    /**
     * Builds nothing. Returns null until getOkhttpClient has run, and again after init.
     */
    public static OkHttpClient getClient(){
        return okHttpClient;
    }

}
