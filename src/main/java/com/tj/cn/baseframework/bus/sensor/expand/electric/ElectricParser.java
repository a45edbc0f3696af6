/*
 * Polls one register at slave 1 with function 3 and hands its raw value to an
 * ElectricParserCallback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.expand.modbus.ModbusRtuParser;

/**
 * 电流变送器解析，Modbus RTU。
 * <p>
 * 请求：01 03 00 00 00 01 84 0A；应答：01 03 02 vHi vLo crcLo crcHi，共 7 字节，
 * v 为大端无符号 16 位：额定量程的千分数（0–1000 对应 0–电流A数）。
 */
public class ElectricParser extends ModbusRtuParser {

    private static final String TAG = "ElectricParser";

    public ElectricParser(String tag, ElectricParserCallback callback) {
        super(tag, 1, callback, 0x03, 0x0000, 1);
    }

    @Override
    protected void onData(byte[] frame) {
        // Passed on unscaled, so a register value of 500 stays 500 here; any scaling is left to
        // the callback.
        int value = u16(frame, 3);
        Log.i(TAG, "----" + value);
        ElectricParserCallback callback = (ElectricParserCallback) getCallback();
        if (callback != null) {
            callback.electricNotify(value);
        }
    }
}
