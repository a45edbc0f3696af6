/*
 * Adds no behaviour to SensorDevice. It hands over the device key, link and strategy as given;
 * PullServer passes its PullParser as the strategy.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 拉力设备，帧处理来自 PullParser。
 */
public class PullDevice extends SensorDevice {

    private static final String TAG = "PullDevice";

    public PullDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
