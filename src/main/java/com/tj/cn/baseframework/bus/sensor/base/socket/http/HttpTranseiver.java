/*
 * Forms the base of an HTTP transport. Subclasses supply the request methods: the void ones report
 * later, and the boolean ones block. They report each outcome through onSuccess or onError, which
 * wrap the tag and text in a ResponseWrapper with the matching success flag. That wrapper goes to
 * the callback registered by setCallback, and if no callback is set, results are silently dropped.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.http;

import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseWrapper;

import java.util.Map;

public abstract class HttpTranseiver {
    private TransceiverCallback callback;

    public void setCallback(TransceiverCallback callback) {
        this.callback = callback;
    }

    public TransceiverCallback getCallback() {
        return callback;
    }

    public abstract void get(String tag, String url, Map<String, String> param);

    public abstract boolean getBlock(String tag, String url, Map<String, String> param);

    public abstract void post(String tag, String url, Map<String, String> param,int type);

    public abstract boolean postBlock(String tag, String url, Map<String, String> param);

    public abstract void postJson(String tag, String url, String json,int type);

    public abstract void postJsonBlock(String tag, String url, String json);

    public void onSuccess(String tag, String data) {
        ResponseWrapper wrapper = new ResponseWrapper();
        wrapper.setSuccess(true);
        wrapper.setData(data);
        wrapper.setTag(tag);
        TransceiverCallback callback = getCallback();
        if (callback != null) {
            callback.onSuccess(wrapper);
        }
    }

    public void onError(String tag, String errorMsg) {
        ResponseWrapper wrapper = new ResponseWrapper();
        wrapper.setSuccess(false);
        // On failure the error message takes the data slot, so receivers must check the success
        // flag before treating data as a response body.
        wrapper.setData(errorMsg);
        wrapper.setTag(tag);
        TransceiverCallback callback = getCallback();
        if (callback != null) {
            callback.onError(wrapper);
        }
    }
}
