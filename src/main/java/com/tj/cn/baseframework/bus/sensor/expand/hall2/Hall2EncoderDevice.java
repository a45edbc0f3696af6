/*
 * Binds a device id, a communication channel and a parsing strategy by passing them to
 * SensorDevice. The server builds one instance and registers it.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall2;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 编码器设备
 */
public class Hall2EncoderDevice extends SensorDevice {
    private final String TAG = "EncoderDevice";

    public Hall2EncoderDevice(String deviceId, AbsCommunication communication, MultiSensorStrategy strategy) {
        super(deviceId, communication, strategy);
    }
}
