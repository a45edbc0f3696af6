/*
 * Binds a hall sensor's device key to its communication channel and MultiSensorStrategy by passing
 * all three to SensorDevice, adding no behaviour of its own.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

public class HallDevice extends SensorDevice {

    private final String TAG = HallDevice.class.getSimpleName();

    public HallDevice(String deviceKey, AbsCommunication communication, MultiSensorStrategy strategy) {
        super(deviceKey, communication, strategy);
    }

}
