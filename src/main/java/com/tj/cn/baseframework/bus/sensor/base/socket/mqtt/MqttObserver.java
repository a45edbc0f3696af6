/*
 * Observer that is told only the topic of a message outcome, either success or error.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * MQTT 消息观察者：tag 为主题。
 */
public interface MqttObserver extends Observer {
    void onSuccess(String tag);

    void onError(String tag);
}
