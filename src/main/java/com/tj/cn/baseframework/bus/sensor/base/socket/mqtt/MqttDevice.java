/*
 * SensorDevice subclass that only narrows the parser argument to MqttParser. All reading, writing
 * and dispatch stay in SensorDevice.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.SensorDevice;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;

/**
 * MQTT 设备：消息交给 MqttParser，发送用 blockWrite。
 */
public class MqttDevice extends SensorDevice {
    public MqttDevice(String key, AbsCommunication client, MqttParser parser) {
        super(key, client, parser);
    }
}
