/*
 * Converts between a device's working mode and its integer code; fromInt checks only for the
 * ACTIVE code.
 */
package com.tj.cn.commonutils.vo;

/**
 * 设备工作方式：PASSIVE = 0 由本机轮询，ACTIVE = 1 设备主动上报。未知值按 PASSIVE。
 */
public enum DeviceActiveEnum {
    PASSIVE(0),
    ACTIVE(1);

    private final int index;

    DeviceActiveEnum(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public static DeviceActiveEnum fromInt(int index) {
        return index == ACTIVE.index ? ACTIVE : PASSIVE;
    }
}
