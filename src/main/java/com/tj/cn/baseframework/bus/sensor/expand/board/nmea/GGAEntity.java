/*
 * Flat display record created for each GGA by BoardParser.parseGGA. Its public fields are set once
 * there, with the height already in the configured height system.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 一条 GGA 的显示数据（卫星状态界面）。经纬度为绝对值，半球见 N/S、E/W。
 */
public class GGAEntity {
    public double mLatitude;
    public double mLongitude;
    public String mNthSthHemesphere;
    public String mWstEstHemesphere;
    /** GGA 定位质量 */
    public int mGpsStatus;
    /** 可见卫星数（最近的 GSV，无则 GGA 的使用数） */
    public int mNbsat;
    /** PDOP（最近的 GSA，无则 HDOP） */
    public float mPDOP;
    public float mHDOP;
    /** 参与解算的卫星数（GGA 第 7 字段） */
    public int mCaculateSatNum;
    /** 高程（m，按高程系统） */
    public double mHeight;
    /** 差分龄期（s），无差分为空 */
    public String mDiffTime;
}
