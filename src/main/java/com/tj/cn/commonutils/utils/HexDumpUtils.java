/*
 * Reads a big-endian 4-byte float at any offset in a register buffer.
 */
package com.tj.cn.commonutils.utils;

/**
 * 寄存器字节转 IEEE-754 浮点（大端 ABCD）。
 */
public class HexDumpUtils {
    private static final String TAG = "HexDumpUtils";

    public static float getFloat(byte[] b, int offset) {
        // Needs offset + 3 within the array, or an index exception is thrown; bytes 3F 80 00 00
        // decode to 1.0f.
        int bits = ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16)
                | ((b[offset + 2] & 0xFF) << 8) | (b[offset + 3] & 0xFF);
        return Float.intBitsToFloat(bits);
    }
}
