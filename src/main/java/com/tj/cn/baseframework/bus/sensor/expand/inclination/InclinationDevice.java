/*
 * Passes key, link and strategy unchanged to SensorDevice and adds no fields or overrides of its
 * own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 倾角设备，帧处理来自 InclinationParser。
 */
public class InclinationDevice extends SensorDevice {

    private static final String TAG = "InclinationDevice";

    /**
     * The strategy may be null; InclinationServer passes null when its strategy argument is not 0.
     */
    public InclinationDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
