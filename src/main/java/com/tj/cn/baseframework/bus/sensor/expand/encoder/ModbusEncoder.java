/*
 * Fixes the register count at 2, so every response is 9 bytes long. Each response is decoded with
 * count, and the result is passed to the callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.expand.modbus.ModbusRtuParser;

/**
 * Modbus RTU 编码器的共同部分：读 2 个寄存器，应答 9 字节，取出计数交给 EncoderParserCallback。
 * 默认计数为数据区的大端 32 位值；日志标签即构造时的 tag（Vender()）。
 */
abstract class ModbusEncoder extends ModbusRtuParser {

    ModbusEncoder(String tag, int addr, EncoderParserCallback callback, int function, int register) {
        super(tag, addr, callback, function, register, 2);
    }

    /**
     * 由应答帧得出计数。
     */
    protected int count(byte[] frame) {
        // Signed, so data bytes FF FF FF FE give -2.
        return s32(frame, 3);
    }

    @Override
    protected void onData(byte[] frame) {
        // ATEncoder overrides count; the other encoders use the default.
        int count = count(frame);
        Log.d(Vender(), "当前编码数:" + count);
        EncoderParserCallback callback = (EncoderParserCallback) getCallback();
        if (callback != null) {
            callback.encoderNotify(count);
        }
    }
}
