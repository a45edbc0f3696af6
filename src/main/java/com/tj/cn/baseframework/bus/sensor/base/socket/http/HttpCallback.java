package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * Pass-through callback: onSuccess(tag) returns the tag unchanged and the other overloads do
 * nothing.
 */
public class HttpCallback implements ParserCallback {

    public String onSuccess(String tag) {
        return tag;
    }

    public void onSuccess(String ip, String tag) {

    }

    public void onError(String tag) {

    }

    public void onError(String ip, String tag) {

    }
}
