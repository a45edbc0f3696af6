/*
 * Binds a device key, a communication client and a parsing strategy by passing them unchanged to
 * SensorDevice; it adds no behaviour of its own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.waterpressure;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class WaterPressureDevice extends SensorDevice {

    private static final String TAG = "WaterPressureDevice";

    public WaterPressureDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }

}
