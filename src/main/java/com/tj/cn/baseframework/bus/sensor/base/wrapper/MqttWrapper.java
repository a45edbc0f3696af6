/*
 * Pairs an MQTT topic with a text payload. The method code, set once in the constructor, selects
 * publish, subscribe or unsubscribe as listed in Wrapper.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * MQTT 请求，文本负载（按 UTF-8 发布）；订阅与取消订阅时负载为空。
 */
public class MqttWrapper extends Wrapper {
    private String topic;
    private String payload;

    public MqttWrapper(int method) {
        super(method);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
