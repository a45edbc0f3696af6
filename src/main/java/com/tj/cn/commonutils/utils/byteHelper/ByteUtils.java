/*
 * Formats bytes as uppercase hex text for checksum comparison and log output.
 */
package com.tj.cn.commonutils.utils.byteHelper;

/**
 * 十六进制文本：校验和比较与报文日志。
 */
public class ByteUtils {
    private static final String TAG = "ByteUtils";

    /** 两位大写十六进制，带前导 0（与 NMEA '*' 后的校验和比较） */
    public static String byteToHex(byte b) {
        // The mask stops negative bytes from sign-extending: (byte) −1 formats as "FF", not a
        // longer string.
        return String.format("%02X", b & 0xFF);
    }

    /** 字节数组转十六进制文本，空格分隔；null 返回 "" */
    public static String bytesToHex(byte[] b) {
        if (b == null) {
            return "";
        }
        // Each byte takes two hex digits plus a separator, so three characters per byte is enough
        // capacity.
        StringBuilder sb = new StringBuilder(b.length * 3);
        for (byte one : b) {
            // A separator goes only between items, so there is no leading or trailing space; an
            // empty array gives "".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(byteToHex(one));
        }
        return sb.toString();
    }
}
