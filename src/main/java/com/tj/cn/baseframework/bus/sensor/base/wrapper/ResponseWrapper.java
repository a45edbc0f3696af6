/*
 * Result object for an HTTP call, filled through setters. success tells whether data holds a body
 * or an error text. The method code is always 0 because only the no-argument constructor exists.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * HTTP 应答：标签为请求的标签，data 为应答体（失败时为错误信息）。
 */
public class ResponseWrapper extends Wrapper {
    private boolean success;
    private String data;
    private String tag;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
