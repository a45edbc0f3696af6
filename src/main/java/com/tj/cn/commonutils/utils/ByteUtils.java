/*
 * Decodes sensor reply bytes as big-endian integers or packed BCD.
 */
package com.tj.cn.commonutils.utils;

/**
 * 传感器报文解析：大端（Modbus 寄存器顺序）无符号整数与压缩 BCD。
 */
public class ByteUtils {
    private static final String TAG = "ByteUtils";

    /** 压缩 BCD 两字节转十进制，例如 0x12,0x34 → 1234 */
    public static int parseBcdToInt(byte hi, byte lo) {
        return bcd(hi) * 100 + bcd(lo);
    }

    private static int bcd(byte b) {
        // Each nibble is weighted 10 and 1 without checking that it is at most 9; 0x1A gives 1·10
        // + 10 = 20.
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }

    /** 4 字节大端 32 位整数（两个寄存器） */
    public static int bytesToShort4(byte[] b) {
        // Reads only b[0..3]; the result is a signed int, so bytes FF FF FF FF give −1.
        return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    /** 2 字节大端无符号 16 位（一个寄存器），0..65535 */
    public static int bytesToShort2(byte[] b) {
        // Masking each byte keeps the value unsigned: FF FE gives 65534. Bytes after b[1] are
        // ignored.
        return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
    }

    /** 同 bytesToShort2：重量、液位寄存器 */
    public static int byte2ToShort(byte[] b) {
        return bytesToShort2(b);
    }
}
