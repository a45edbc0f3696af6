/*
 * Passes a device key, a communication client and a frame-parsing strategy straight to
 * SensorDevice and adds no behaviour, so reading and parsing come from the base class and the
 * strategy.
 */
package com.tj.cn.baseframework.bus.sensor.expand.rfid;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 设备适配，持有通信客户端和解析协议
 */

public class RfidDevice extends SensorDevice {

    private final static String TAG = "RfidDevice";

    public RfidDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }


}
