/*
 * Adds nothing to MqttWrapper2; only its distinct type separates it from MqttWrapper2.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * MqttChannel3 发布的请求：与 MqttWrapper2 相同，字节负载原样发布。
 */
public class MqttWrapper3 extends MqttWrapper2 {

    public MqttWrapper3(int method) {
        super(method);
    }
}
