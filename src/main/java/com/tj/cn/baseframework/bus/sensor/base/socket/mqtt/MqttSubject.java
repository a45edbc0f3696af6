/*
 * Broadcasts a message outcome to every bound MqttObserver through notifySubject. Each call is
 * wrapped in an ObserverNotify that captures the topic.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

/**
 * 把 MQTT 消息结果通知给绑定的 MqttObserver。
 */
public class MqttSubject extends Subject<MqttObserver> {
    /**
     * Every bound observer receives onSuccess with the same captured topic.
     */
    public void onSuccess(final String tag) {
        notifySubject(new ObserverNotify<MqttObserver>() {
            @Override
            public void notify(MqttObserver observer) {
                observer.onSuccess(tag);
            }
        });
    }

    public void onError(final String tag) {
        notifySubject(new ObserverNotify<MqttObserver>() {
            @Override
            public void notify(MqttObserver observer) {
                observer.onError(tag);
            }
        });
    }
}
