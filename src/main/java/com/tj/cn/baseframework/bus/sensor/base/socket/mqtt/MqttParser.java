/*
 * Handles only ResponseMqttWrapper frames. Each one's topic and payload go to the MqttCallback
 * given at construction, to onSuccess or onError depending on the frame's success flag.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import com.tj.cn.baseframework.bus.sensor.base.SD.MultiSensorStrategy;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseMqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;

/**
 * 把收到的 MQTT 消息交给 MqttCallback（tag 为主题）；不注册请求。
 */
public class MqttParser extends MultiSensorStrategy {
    public MqttParser(String key, MqttCallback callback) {
        super(key, callback);
    }

    @Override
    public boolean parserFrame(Wrapper wrapper) {
        if (!(wrapper instanceof ResponseMqttWrapper)) {
            // Other wrapper types return false, so they count as not handled by this parser.
            return false;
        }
        ResponseMqttWrapper r = (ResponseMqttWrapper) wrapper;
        MqttCallback cb = (MqttCallback) getCallback();
        if (r.isSuccess()) {
            cb.onSuccess(r.getTag(), r.getData());
        } else {
            cb.onError(r.getTag(), r.getData());
        }
        return true;
    }
}
