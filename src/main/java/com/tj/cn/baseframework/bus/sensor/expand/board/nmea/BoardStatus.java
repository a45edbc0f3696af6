/*
 * Holds the latest solution as plain fields that BoardParser writes and reads back when it builds
 * events. The main-antenna values come from GGA and the second-antenna values from BESTPOS. The
 * tracked satellite map is cleared on each GGA and refilled by GSV, and getFixLocation packs the
 * main fix into an Android Location.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import android.location.Location;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 板卡当前解：主天线（GGA，*Gps1）、副天线（BESTPOS，*Gps2）与跟踪卫星。
 */
public class BoardStatus {
    /** 由 HDOP 估算水平精度时用的单位误差（m） */
    private static final float UERE = 5f;

    private double latGps1, lngGps1, altGps1;
    private double latGps2, lngGps2, altGps2;
    private int quality1, quality2, nbSat, isOpenGps2;
    /**
     * Defaults of N and E keep the hemisphere letters set before the first GGA; diffTime starts
     * empty.
     */
    private String nsGps = "N", ewGps = "E", diffTime = "";
    private float hdop, heightAnomaly;
    private long fixTimestamp;
    /**
     * A concurrent map, so getSatellitesIter can run on another thread while GSV adds entries,
     * without ConcurrentModificationException.
     */
    private final Map<Integer, BoardSatellite> satellites = new ConcurrentHashMap<>();

    public double getLatGps1() { return latGps1; }
    public void setLatGps1(double v) { latGps1 = v; }
    public double getLngGps1() { return lngGps1; }
    public void setLngGps1(double v) { lngGps1 = v; }
    public double getAltGps1() { return altGps1; }
    public void setAltGps1(double v) { altGps1 = v; }
    public void setLatGps2(double v) { latGps2 = v; }
    public void setLngGps2(double v) { lngGps2 = v; }
    public void setAltGps2(double v) { altGps2 = v; }
    public int getQuality1() { return quality1; }
    public void setQuality1(int v) { quality1 = v; }
    public int getQuality2() { return quality2; }
    public void setQuality2(int v) { quality2 = v; }
    /** 副天线开关，DirectionGpsStateEnum.getState() */
    public void setIsOpenGps2(int state) { isOpenGps2 = state; }
    public String getNsGps() { return nsGps; }
    public void setNsGps(String v) { nsGps = v; }
    public String getEwGps() { return ewGps; }
    public void setEwGps(String v) { ewGps = v; }
    public float getHDOP() { return hdop; }
    public void setHDOP(float v) { hdop = v; }
    public int getNbSat() { return nbSat; }
    public void setNbSat(int v) { nbSat = v; }
    public float getHeightAnomaly() { return heightAnomaly; }
    public void setHeightAnomaly(float v) { heightAnomaly = v; }
    public String getDiffTime() { return diffTime; }
    public void setDiffTime(String v) { diffTime = v; }
    public long getFixTimestamp() { return fixTimestamp; }
    public void setFixTimestamp(long v) { fixTimestamp = v; }

    public void addTrackedSatellite(int key, BoardSatellite sat) {
        satellites.put(key, sat);
    }

    /**
     * Iterates the live map, not a copy; entries added or cleared during iteration may or may not
     * be seen.
     */
    public Iterator<Map.Entry<Integer, BoardSatellite>> getSatellitesIter() {
        return satellites.entrySet().iterator();
    }

    public void clearTrackedSatellites() {
        satellites.clear();
    }

    /**
     * 当前主天线解（经纬度、高程、由 HDOP 估算的精度、时刻）
     */
    public Location getFixLocation() {
        // A new Location is built on every call, with provider name gps.
        Location loc = new Location("gps");
        loc.setLatitude(latGps1);
        loc.setLongitude(lngGps1);
        loc.setAltitude(altGps1);
        // Accuracy is HDOP times UERE, so an HDOP of 0.8 gives 4 m.
        loc.setAccuracy(hdop * UERE);
        loc.setTime(fixTimestamp);
        return loc;
    }
}
