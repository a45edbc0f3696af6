/*
 * Computes a one-byte additive checksum over a whole frame.
 */
package com.tj.cn.commonutils.utils;

/**
 * 物联网帧校验和：所有字节相加取低 8 位。
 */
public class CheckSum {
    private static final String TAG = "CheckSum";

    public static byte calculateChecksum(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        // The cast keeps the low 8 bits: 0xFF + 0x02 = 257 becomes 0x01; an empty array gives 0.
        return (byte) sum;
    }
}
