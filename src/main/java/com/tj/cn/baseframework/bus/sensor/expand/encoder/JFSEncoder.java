/*
 * Reads two registers from address 0x0010 with function 3 and keeps ModbusEncoder's signed 32-bit
 * count.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

/**
 * JFS 编码器，Modbus RTU。
 * <p>
 * 请求：addr 03 00 10 00 02 CRC（地址 1 时 01 03 00 10 00 02 C5 CE）；
 * 应答：addr 03 04 c3 c2 c1 c0 crcLo crcHi，共 9 字节，c3..c0 为大端 32 位绝对计数。
 */
public class JFSEncoder extends ModbusEncoder {

    private static final String TAG = "JFSEncoder";

    /**
     * addr is both the request's slave byte and the expected first response byte.
     */
    public JFSEncoder(int addr, EncoderParserCallback callback) {
        super(TAG, addr, callback, 0x03, 0x0010);
    }
}
