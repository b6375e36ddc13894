// Stand-in for com.amap.api.location.AMapLocationClientOption (AMap location SDK), which no registry serves.
package com.amap.api.location;

/** How the client locates: which sources, one fix or repeated fixes, and how often. */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    /** Waits for the newest fix and stops after it, as one-shot locating does. */
    public AMapLocationClientOption setOnceLocationLatest(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
