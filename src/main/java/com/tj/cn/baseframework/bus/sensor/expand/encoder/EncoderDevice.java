/*
 * Passes key, link and strategy unchanged to SensorDevice and adds no fields or overrides of its
 * own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 编码器设备，帧处理来自传入的解析策略（可为 null）。
 */
public class EncoderDevice extends SensorDevice {

    private static final String TAG = "EncoderDevice";

    public EncoderDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
