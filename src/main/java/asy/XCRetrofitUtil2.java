/*
 * Creates on first use, then caches, a third Retrofit client for the news service, built through
 * RetrofitUtil.build with its own base URL and log tag; no request wrappers are defined here.
 */
package asy;

import asy.constant.Constant;

import retrofit2.Retrofit;

/**
 * 微信公众号新闻服务的网络请求, 地址为 Constant.HOWATERWX_NEWS_URL
 */
public class XCRetrofitUtil2 {
    private static Retrofit instance;

    private XCRetrofitUtil2() {

    }

    public static Retrofit getRetrofit() {
        if (instance == null) {
            synchronized (XCRetrofitUtil2.class) {
                instance = RetrofitUtil.build(Constant.HOWATERWX_NEWS_URL, "XCRetrofitUtil2->");
            }
        }
        return instance;
    }

}
