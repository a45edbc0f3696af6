/*
 * One satellite from a GSV block. BoardParser stores each under a key with a per-constellation
 * offset, because prn alone repeats across systems.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * GSV 中的一颗卫星。system 为星座的 talker："GP"(GPS) "GL"(GLONASS) "GB"(北斗) "GA"(Galileo) "GQ"(QZSS)。
 */
public class SatelliteEntity {
    public String system;
    public int prn;
    /** 高度角（°） */
    public int elevation;
    /** 方位角（°） */
    public int azimuth;
    /** 信噪比（dB-Hz），未跟踪为 0 */
    public int snr;
    /** 是否参与解算（GSA） */
    public boolean used;
}
