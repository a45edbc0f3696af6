/*
 * Plain value holder filled field by field in BoardParser.parseGGA. Latitude and longitude carry
 * their hemisphere in the sign, with south and west negative.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 每个 GGA 历元的定位结果（每次新建，发出后不再修改）。
 */
public class BoardEntity {
    /** 参与解算的卫星数 */
    public int numSatellites;
    /** 主天线 GGA 定位质量 */
    public int GpsQuality1;
    /** 副天线（定向）解状态，GpsEnum.Gps2PositionType 序号 */
    public int GpsQuality2;
    public double latGps1;
    public double lngGps1;
    public double altGps1;
    /** UTC 毫秒 */
    public long timestamp;
    /** 航向（°）：双天线为定向，单天线为对地航向 */
    public double angle;
}
