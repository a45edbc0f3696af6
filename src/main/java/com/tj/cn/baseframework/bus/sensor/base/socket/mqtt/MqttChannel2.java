/*
 * Paho channel for MqttConnection2 parameters. It takes client id, user name and password trimmed
 * from the parameters, and the QoS from getQos.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * MqttConnection2 的通道：客户端ID、用户名、密码取自参数。
 */
public class MqttChannel2 extends PahoChannel {
    @Override
    protected String[] credentials(ConnectionParam params) {
        MqttConnection2 c = (MqttConnection2) params;
        // MqttConnection2's fields start empty and its setters store null as an empty string, so
        // trim here never sees null.
        return new String[]{c.getClientid().trim(), c.getUsername().trim(), c.getPassword().trim()};
    }

    @Override
    protected int qos(ConnectionParam params) {
        return ((MqttConnection2) params).getQos();
    }
}
