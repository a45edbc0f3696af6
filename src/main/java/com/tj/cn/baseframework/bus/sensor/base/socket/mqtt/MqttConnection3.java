/*
 * Subclass with no fields or behaviour of its own; it only provides a distinct parameter type.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

/**
 * MqttChannel3 的连接参数：字段与 MqttConnection2 相同（客户端ID、用户名、密码；服务质量固定为 1）。
 */
public class MqttConnection3 extends MqttConnection2 {

    public MqttConnection3(String key) {
        super(key);
    }
}
