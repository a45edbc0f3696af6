/*
 * Decodes the last three data bytes of a 9-byte response into one absolute count and ignores the
 * first data byte.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

/**
 * 绝对值多圈编码器（与 Hall2ATEncoder 同帧）。
 * <p>
 * 请求：01 04 00 00 00 02 71 CB（地址 1 时）；应答：01 04 04 b3 b4 b5 b6 crcLo crcHi，共 9 字节。
 * b4..b6 为 12 位多圈数 + 12 位单圈数，计数 = 4096*多圈 + 单圈。
 */
public class ATEncoder extends ModbusEncoder {

    private static final String TAG = "ATEncoder";

    public ATEncoder(int addr, EncoderParserCallback callback) {
        super(TAG, addr, callback, 0x04, 0x0000);
    }

    @Override
    protected int count(byte[] frame) {
        // Data bytes 12 34 56 give multi 0x123 = 291 and single 0x456 = 1110, so the count is 4096
        // * 291 + 1110 = 1193046.
        int multi = (frame[4] & 0xFF) << 4 | (frame[5] & 0xFF) >> 4;
        int single = (frame[5] & 0x0F) << 8 | (frame[6] & 0xFF);
        return 4096 * multi + single;
    }
}
