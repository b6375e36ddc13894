// Stand-in for com.amap.api.location.AMapLocationClient (AMap location SDK), which no registry serves.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates through Android's LocationManager: the newest last-known fix of the mode's providers,
 * else the next update they report. Results reach the listener on the main thread. Without a
 * location permission, or with none of the providers enabled, the listener gets an error location.
 */
public class AMapLocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) return;
            if (option.onceLocation) stopLocation();
            deliver(fix(location));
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
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    @SuppressWarnings("MissingPermission")
    public void startLocation() {
        stopLocation();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限"));
            return;
        }
        List<String> providers = new ArrayList<>();
        if (option.mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) providers.add(LocationManager.GPS_PROVIDER);
        if (option.mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) providers.add(LocationManager.NETWORK_PROVIDER);
        Location best = null;
        List<String> enabled = new ArrayList<>();
        for (String provider : providers) {
            if (!manager.isProviderEnabled(provider)) continue;
            enabled.add(provider);
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
        }
        if (enabled.isEmpty()) {
            // No enabled provider is reported here as code 14, which the SDK uses for a GPS fix
            // that failed for lack of satellites.
            deliver(new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "没有可用的定位来源"));
            return;
        }
        // A last-known fix, however old, is delivered at once, and with onceLocation it ends the
        // locating, so setOnceLocationLatest does not wait for a fresh fix as the SDK does.
        if (best != null) {
            deliver(fix(best));
            if (option.onceLocation) return;
        }
        started = true;
        for (String provider : enabled) {
            manager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The address comes from Android's Geocoder rather than the SDK's own lookup, and it stays
     * empty when nothing is found or the geocoder throws.
     */
    private AMapLocation fix(Location location) {
        AMapLocation result = new AMapLocation(location);
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                result.setAddress(found.get(0).getAddressLine(0));
            }
        } catch (Exception ignored) {
            // no geocoder on this device: the fix has no address
        }
        return result;
    }

    private void deliver(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }
}
