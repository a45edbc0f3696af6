/*
 * Paho channel for MqttConnection parameters. It builds the login from the product id, device name
 * and key, and always uses QoS 1.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * 物联网平台通道（MqttConnection）：客户端ID = productId + deviceName，用户名 = deviceName，密码 = devicePsk，QoS 1。
 */
public class MqttChannel extends PahoChannel {
    @Override
    protected String[] credentials(ConnectionParam params) {
        MqttConnection c = (MqttConnection) params;
        // Each part is trimmed. Example: productId "P1 " and deviceName " dev" give client id
        // "P1dev" and user name "dev".
        return new String[]{c.getProductId().trim() + c.getDeviceName().trim(), c.getDeviceName().trim(),
                c.getDevicePsk().trim()};
    }

    @Override
    protected int qos(ConnectionParam params) {
        return 1;
    }
}
