/*
 * Receiver for fixes and status events that only logs them and remembers the last status event.
 * status is volatile so isMockStatus sees writes made on another thread. It starts at -1, so it
 * answers false for every other event until notifyStatusChanged runs.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import android.location.Location;
import android.util.Log;

/**
 * 板卡定位的接收端：定位写日志，记录最近的 GPS 状态事件（GpsStatus.GPS_EVENT_*）。
 */
public class locationProvider {
    private static final String TAG = "locationProvider";
    private volatile int status = -1;

    public void notifyFix(Location location) {
        Log.d(TAG, "fix " + location.getLatitude() + "," + location.getLongitude() + " acc " + location.getAccuracy());
    }

    /**
     * 最近一次通知的状态是否就是该事件
     */
    public boolean isMockStatus(int gpsStatusEvent) {
        return status == gpsStatusEvent;
    }

    public void notifyStatusChanged(int gpsStatusEvent, long timestamp) {
        status = gpsStatusEvent;
        Log.d(TAG, "status " + gpsStatusEvent + " at " + timestamp);
    }
}
