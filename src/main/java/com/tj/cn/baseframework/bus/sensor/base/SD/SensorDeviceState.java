/*
 * Immutable value pairing a device key with an integer state code; SensorDevice creates it, and it
 * travels up through SensorServer to SensorNode's observers.
 */
package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 一次设备状态：设备键（如 "WEIGHT"）和 DeviceStateEnum 的值。
 */
public class SensorDeviceState {
    private final String deviceKey;
    private final int type;

    public SensorDeviceState(String deviceKey, int type) {
        this.deviceKey = deviceKey;
        this.type = type;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public int getType() {
        return type;
    }
}
