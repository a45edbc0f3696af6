/*
 * Parser callback for MQTT messages: it receives the topic as tag and the raw payload bytes, for
 * either success or error.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * MQTT 消息结果回调：tag 为主题。
 */
public interface MqttCallback extends ParserCallback {
    void onSuccess(String tag, byte[] data);

    void onError(String tag, byte[] errorMsg);
}
