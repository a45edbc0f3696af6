/*
 * Thin wrapper that returns System.currentTimeMillis unchanged.
 */
package com.tj.cn.baseframework.bus.sensor.base.ntp;

/**
 * 时间源：系统时钟（毫秒，UTC 纪元）；程序中没有对时。
 */
public class NTP {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
