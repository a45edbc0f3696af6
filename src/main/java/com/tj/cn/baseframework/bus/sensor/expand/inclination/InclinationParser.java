/*
 * Polls three registers on slave 1, turns each into degrees, and passes X, Y and Z to the
 * callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.expand.modbus.ModbusRtuParser;

/**
 * 倾角传感器解析，Modbus RTU（主动上报时传感器直接发应答帧）。
 * <p>
 * 请求：01 03 00 00 00 03 05 CB；应答：01 03 06 xHi xLo yHi yLo zHi zLo crcLo crcHi，共 11 字节，
 * X/Y/Z 为大端有符号 16 位，单位 0.01°。
 */
public class InclinationParser extends ModbusRtuParser {

    private static final String TAG = "InclinationParser";

    public InclinationParser(String tag, InclinationParserCallback callback) {
        super(tag, 1, callback, 0x03, 0x0000, 3);
    }

    @Override
    protected void onData(byte[] frame) {
        // The short cast sign-extends: bytes FF 38 give 0xFF38, read as -200, so -2.00 degrees,
        // while 03 E8 gives 10.00.
        float x = (short) u16(frame, 3) / 100f;
        float y = (short) u16(frame, 5) / 100f;
        float z = (short) u16(frame, 7) / 100f;
        Log.d(TAG, "X:" + x + " Y:" + y + " Z:" + z);
        InclinationParserCallback callback = (InclinationParserCallback) getCallback();
        if (callback != null) {
            callback.angleNotify(x, y, z);
        }
    }
}
