/*
 * Supplies the serial card type labels, index first, as a fresh copy on each call.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 控制卡类型列表；保存的是序号，0 为系统串口（默认）。
 */
public class SerialTypeDeviceUtil {
    private static final String[] TYPES = {"系统串口", "USB转串口"};

    public static String[] getSerialTypes() {
        return TYPES.clone();
    }
}
