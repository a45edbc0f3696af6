/*
 * Carries one byte array by reference, without copying, and always has method code 0 through the
 * no-argument Wrapper constructor.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

/**
 * 字节数据：串口、TCP 收到的数据块或切出的帧，以及要写出的请求帧。
 */
public class ByteWrapper extends Wrapper {
    private byte[] bytes;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
