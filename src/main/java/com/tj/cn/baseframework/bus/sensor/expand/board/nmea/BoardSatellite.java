package com.tj.cn.baseframework.bus.sensor.expand.board.nmea;

/**
 * 自上一条 GGA 以来板卡跟踪到的卫星（BoardStatus 按卫星号保存）。
 */
public class BoardSatellite extends SatelliteEntity {
}
