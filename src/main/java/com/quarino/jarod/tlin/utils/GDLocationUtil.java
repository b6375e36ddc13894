/*
 * Obtains a device position through the AMap location client, converts the coordinates through a
 * remote service reached via NetService.getBaidu, and hands the converted location to a single
 * registered callback. One process-wide instance holds the application Context, the current client
 * and the callback. Callers must call setLocationCallBack before startLocation, since the callback
 * is invoked from the network response without a null check. After a successful conversion the
 * client is stopped and destroyed, and the next startLocation builds a new one through init.
 */
package com.quarino.jarod.tlin.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quarino.jarod.tlin.bean.Baidu;
import com.quarino.jarod.tlin.http.NetService;
import com.quarino.jarod.tlin.http.NetUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


public class GDLocationUtil {
    private static GDLocationUtil gdLocationUtil;
    private Context context;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Only error code 0 counts as a fix. The coordinates go out as longitude,latitude. On status 0
     * with at least one result, the first result's x and y overwrite longitude and latitude on the
     * same AMapLocation before it reaches the callback. On any other status, an empty result, an
     * error HTTP status (no body) or a network failure, the callback is not called and the client
     * is not stopped here.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            System.out.println("aMapLocation" + (aMapLocation != null ? aMapLocation.getErrorInfo() : null));
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    double lat = aMapLocation.getLatitude();
                    double lng = aMapLocation.getLongitude();
                    System.out.println("lat:" + lat + "   lng:" + lng + aMapLocation.getAddress());

                    // Convert the AMap coordinates through the Baidu service before reporting them
                    NetService netService = NetUtil.getService(context);
                    Call<Baidu> baiduCall = netService.getBaidu(lng + "," + lat, "3", "5", "json", "YOUR_BAIDU_AK", "YOUR_BAIDU_MCODE");

                    baiduCall.enqueue(new Callback<Baidu>() {
                        @Override
                        public void onResponse(Call<Baidu> call, Response<Baidu> response) {
                            if (response.body() != null && response.body().getStatus() == 0) {
                                List<Baidu.ResultBean> results = response.body().getResult();
                                if (results.size() > 0) {
                                    Baidu.ResultBean first = results.get(0);
                                    double bx = first.getX();
                                    double by = first.getY();
                                    Log.w("net11", String.valueOf(bx));
                                    Log.w("net11", String.valueOf(by));
                                    aMapLocation.setLongitude(bx);
                                    aMapLocation.setLatitude(by);
                                    locationCallBack.onLocationChanged(aMapLocation);
                                    mLocationClient.stopLocation();
                                    mLocationClient.onDestroy();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Baidu> call, Throwable t) {
                            Log.w("net", t.getMessage());

                        }
                    });

                }
            }

        }
    };
    private LocationCallBack locationCallBack;

    /**
     * Double-checked locking creates the instance once. Storing the application Context rather
     * than the caller's keeps a passed-in Activity from being held by the singleton.
     */
    public static GDLocationUtil getInstance(Context context) {
        if (gdLocationUtil == null) {
            synchronized (GDLocationUtil.class) {
                if (gdLocationUtil == null) {
                    gdLocationUtil = new GDLocationUtil(context.getApplicationContext());
                }
            }
        }
        return gdLocationUtil;
    }

    private GDLocationUtil(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh client and option set on every call: high-accuracy mode, the latest fix from
     * a single request, and a 2000 ms interval.
     */
    private void init() {
        mLocationClient = new AMapLocationClient(context);

        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);


        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setInterval(2000);

        mLocationClient.setLocationOption(mLocationOption);

    }

    /**
     * init runs first so the client and its listener exist before locating starts; each call
     * therefore starts a new client.
     */
    public void startLocation() {
        init();
        mLocationClient.startLocation();
    }

    public void setLocationCallBack(LocationCallBack locationCallBack) {
        this.locationCallBack = locationCallBack;
    }

    /**
     * Receives the location after its coordinates have been replaced by the converted values.
     */
    public interface LocationCallBack {
        void onLocationChanged(AMapLocation aMapLocation);
    }

}
