package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * Pass-through callback: onSuccess(data) returns the data unchanged and the other overloads do
 * nothing.
 */
public class HttpCallback implements ParserCallback {

    public String onSuccess(String data) {
        return data;
    }

    public void onSuccess(String tag, String data) {

    }

    public void onError(String msg) {

    }

    public void onError(String tag, String msg) {

    }
}
