/*
 * Result callback for an HTTP transceiver: success and error each carry the ResponseWrapper, and
 * onDisconnect reports a lost link.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;

/**
 * HTTP 收发器的结果回调。
 */
public interface TransceiverCallback {
    void onSuccess(ResponseWrapper data);

    void onError(ResponseWrapper data);

    void onDisconnect();
}
