/*
 * Polls two registers at 0x1B58 on slave 1 and reports the direction word and the count to a
 * HallParserCallback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.expand.modbus.ModbusRtuParser;

/**
 * 霍尔编码器解析（与 HallEncoder 同帧）。
 * <p>
 * 请求：01 03 1B 58 00 02 43 3C；应答：01 03 04 dirHi dirLo cntHi cntLo crcLo crcHi，共 9 字节，
 * 方向与计数均为大端无符号 16 位。
 */
public class HallEncoderParser extends ModbusRtuParser {

    private static final String TAG = "HallEncoderParser";

    public HallEncoderParser(String tag, HallParserCallback callback) {
        super(tag, 1, callback, 0x03, 0x1B58, 2);
    }

    @Override
    protected void onData(byte[] frame) {
        int direction = u16(frame, 3);
        // Both values are unsigned, so data bytes 00 01 00 64 give direction 1 and count 100; no
        // sign conversion is applied.
        int count = u16(frame, 5);
        Log.d(TAG, "方向:" + direction + " 数量:" + count);
        HallParserCallback callback = (HallParserCallback) getCallback();
        if (callback != null) {
            callback.hallCallback(direction, count);
        }
    }
}
