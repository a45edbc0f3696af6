/*
 * Adds no behaviour to SensorDevice; the device key, communication link and parsing strategy go
 * straight to the superclass.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 电流设备，帧处理来自 ElectricParser。
 */
public class ElectricDevice extends SensorDevice {

    private static final String TAG = "ElectricDevice";

    /**
     * ElectricServer passes its ElectricParser here as the strategy.
     */
    public ElectricDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
