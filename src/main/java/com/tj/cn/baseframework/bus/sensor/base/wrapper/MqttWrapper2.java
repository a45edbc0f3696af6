/*
 * Same shape as MqttWrapper, but the payload is a byte array held by reference, not copied. The
 * method code is fixed at construction.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * MQTT 请求，字节负载（原样发布）。
 */
public class MqttWrapper2 extends Wrapper {
    private String topic;
    private byte[] payload;

    public MqttWrapper2(int method) {
        super(method);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
