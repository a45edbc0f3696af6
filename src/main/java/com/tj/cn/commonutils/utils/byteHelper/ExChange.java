/*
 * Builds an outgoing byte frame by appending raw bytes and fixed-width numbers, in call order, to
 * one growing buffer, then hands the whole frame out as a copy. The buffer is never cleared, so
 * one instance is meant for one frame.
 */
package com.tj.cn.commonutils.utils.byteHelper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 字节帧拼装：按顺序追加字节，数值按构造时的字节序写入（false = 大端/网络序）。
 */
public class ExChange {
    private static final String TAG = "ExChange";

    /**
     * Grows as needed and is only ever appended to.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteOrder order;

    /** @param littleEndian 数值是否按小端写入；调用者均传 false（大端） */
    public ExChange(boolean littleEndian) {
        // Fixed per instance, so every number in one frame uses the same byte order.
        order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
    }

    /** 追加字节数组；reverse 为 true 时倒序追加 */
    public void AddBytes(byte[] b, boolean reverse) {
        if (b == null) {
            return;
        }
        if (!reverse) {
            out.write(b, 0, b.length);
            return;
        }
        for (int i = b.length - 1; i >= 0; i--) {
            out.write(b[i]);
        }
    }

    public void AddByte(byte b) {
        out.write(b);
    }

    /** 4 字节整数 */
    public void AddIntAsBytes(int v) {
        // In big-endian order, 1 is appended as 00 00 00 01.
        AddBytes(ByteBuffer.allocate(4).order(order).putInt(v).array(), false);
    }

    /** 8 字节 IEEE-754 双精度 */
    public void AddDoubleAsBytes(double v) {
        AddBytes(ByteBuffer.allocate(8).order(order).putDouble(v).array(), false);
    }

    /** 已追加内容的副本；未追加时为空数组 */
    public byte[] GetAllBytes() {
        // Returns a copy and does not reset the buffer, so later appends extend the same frame and
        // calling this again returns a longer array.
        return out.toByteArray();
    }
}
