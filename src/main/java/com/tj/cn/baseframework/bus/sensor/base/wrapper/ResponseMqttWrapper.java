/*
 * Result object for an incoming MQTT message, filled through setters. It is built with the
 * no-argument Wrapper constructor, so its method code is always 0.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * MQTT 收到的消息：标签为主题，data 为原始负载。
 */
public class ResponseMqttWrapper extends Wrapper {
    private boolean success;
    private byte[] data;
    private String tag;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
