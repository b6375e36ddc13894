/*
 * Holds a second Retrofit client for the patrol service and wraps two CommonServer calls on it.
 * The client comes from RetrofitUtil.build, so it has the same timeouts, header and logging, but
 * its own base URL and log tag. As in RetrofitUtil, getRetrofit must run before the wrappers,
 * because getInstance returns the field unchecked and it stays null until then.
 */
package asy;

import asy.constant.Constant;
import asy.bean.XCBaseEntity;
import asy.bean.XcBen;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * 巡查养护服务(巡查状态、巡查轨迹)的网络请求, 地址为 Constant.MAIN_XC_URL
 */
public class XCRetrofitUtil {
    private static Retrofit instance;

    private XCRetrofitUtil() {

    }

    public static Retrofit getRetrofit() {
        if (instance == null) {
            synchronized (XCRetrofitUtil.class) {
                instance = RetrofitUtil.build(Constant.MAIN_XC_URL, "XCRetrofitUtil->");
            }
        }
        return instance;
    }

    public static Retrofit getInstance() {
        return instance;
    }

    /**
     * Requests the current patrol status for userId on the io scheduler and emits the result on
     * the main thread.
     */
    public static Observable<XCBaseEntity<XcBen>> getCurrentUserXcStatus(String userId) {
        return getInstance().create(CommonServer.class)
                .getCurrentUserXcStatus(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<XCBaseEntity<String>> updateInsRoute(String recordId, String route) {
        return getInstance().create(CommonServer.class)
                .updateInsRoute(recordId, route)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
