/*
 * Combines a device key, a communication client and a parsing strategy into a sensor device by
 * passing all three to SensorDevice. It adds no behaviour of its own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.weight;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class WeightDevice extends SensorDevice {

    private static final String TAG = "WeightDevice";

    public WeightDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
