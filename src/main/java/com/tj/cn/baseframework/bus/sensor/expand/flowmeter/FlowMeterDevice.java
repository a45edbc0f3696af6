/*
 * Passes key, link and strategy straight to SensorDevice; the class adds no fields or overrides of
 * its own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import android.support.annotation.NonNull;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * 流量计设备，帧处理来自 FlowMeterParser 或 HSFlowMeterParser。
 */
public class FlowMeterDevice extends SensorDevice {

    private static final String TAG = "FlowMeterDevice";

    public FlowMeterDevice(@NonNull String deviceKey, @NonNull AbsCommunication client, MultiSensorStrategy strategy) {
        super(deviceKey, client, strategy);
    }
}
