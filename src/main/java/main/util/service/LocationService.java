/*
 * Started service that asks the GPS provider for updates at least 5000 ms apart, with no distance
 * limit. It reports each new position against the record id from its start intent. It cannot be
 * bound, and onDestroy stops the updates.
 */
package main.util.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import asy.XCBaseObserver;
import asy.XCRetrofitUtil;

/**
 * 巡查定位服务: 每次定位变化都把位置作为巡查轨迹上报到启动时给的巡查记录(extra "id")
 */
public class LocationService extends Service implements LocationListener {
    private static final long MIN_TIME = 5000;
    private LocationManager locationManager;
    private String recordId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without an id keeps the id from an earlier start. START_REDELIVER_INTENT below
        // makes the system redeliver the last intent after a restart, so the id comes back.
        if (intent != null && intent.getStringExtra("id") != null) {
            recordId = intent.getStringExtra("id");
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, 0, this);
        } catch (SecurityException e) {
            Log.e("LocationService", "没有定位权限", e);
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Longitude comes before latitude, joined by a comma, for example 117.0,36.6.
        String route = location.getLongitude() + "," + location.getLatitude();
        XCRetrofitUtil.updateInsRoute(recordId, route).subscribe(new XCBaseObserver<String>() {
            @Override
            protected void onSuccess(String s, String msg) throws Exception {
                Log.i("LocationService", "轨迹已上报");
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                Log.e("LocationService", code + "..." + msg);
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Log.e("LocationService", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a service destroyed before onStartCommand ever ran.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }
}
