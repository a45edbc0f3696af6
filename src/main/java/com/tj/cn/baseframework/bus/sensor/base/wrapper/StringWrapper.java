/*
 * Exposes one text frame read-only; neither a setter nor a constructor argument fills data in this
 * class.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * 文本数据（一行文本帧）。
 */
public class StringWrapper extends Wrapper {
    private String data;

    public String getData() {
        return data;
    }
}
