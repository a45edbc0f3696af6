/*
 * Stores the given map by reference, along with its size at construction; mSeenSatNum does not
 * follow later changes to the map.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

import java.util.HashMap;

/**
 * 一组 GSV 结束后的可见卫星表（每次新建，键 = 星座偏移 + 卫星号）。
 */
public class GSVMapEvent {
    public HashMap<Integer, SatelliteEntity> mMap;
    public int mSeenSatNum;

    public GSVMapEvent(HashMap<Integer, SatelliteEntity> map) {
        mMap = map;
        mSeenSatNum = map.size();
    }
}
