/*
 * Maps the integer state codes carried by SensorDeviceState to named constants;
 * SensorDevice.report converts the other way with getValue.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 设备状态：连接 3，接收 4，断开 5，其余为失败。
 */
public enum DeviceStateEnum {
    CONNECT(3), RECV(4), DISCONNECT(5), FAIL(6);

    private final int value;

    DeviceStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 未知的值按失败处理。
     */
    public static DeviceStateEnum int2map(int value) {
        // Linear scan over the four constants: int2map(4) gives RECV, int2map(0) gives FAIL.
        for (DeviceStateEnum e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return FAIL;
    }
}
