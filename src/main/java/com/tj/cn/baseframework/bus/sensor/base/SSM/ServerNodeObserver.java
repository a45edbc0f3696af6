/*
 * Base observer that SensorNode calls with every device state from every registered server;
 * subclasses override notifyDeviceState, which does nothing here.
 */
package com.tj.cn.baseframework.bus.sensor.base.SSM;

import com.tj.cn.baseframework.bus.base.Observer;
import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDeviceState;

/**
 * 设备状态观察者：SensorNode 把所有服务的设备状态交给它。默认不处理。
 */
public class ServerNodeObserver implements Observer {
    public void notifyDeviceState(SensorDeviceState state) {
    }
}
