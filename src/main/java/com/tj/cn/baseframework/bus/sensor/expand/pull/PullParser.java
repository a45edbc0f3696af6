/*
 * Sets up a Modbus RTU poll of two registers from address 0 with function 3 on unit 1. Each reply
 * frame given to onData becomes one signed count passed to the callback.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.expand.modbus.ModbusRtuParser;

/**
 * 拉力传感器解析，Modbus RTU。
 * <p>
 * 请求：01 03 00 00 00 02 C4 0B；应答：01 03 04 c3 c2 c1 c0 crcLo crcHi，共 9 字节，
 * c3..c0 为大端有符号 32 位原始计数。
 */
public class PullParser extends ModbusRtuParser {

    private static final String TAG = "PullParser";

    public PullParser(String tag, PullParserCallback callback) {
        super(tag, 1, callback, 0x03, 0x0000, 2);
    }

    @Override
    protected void onData(byte[] frame) {
        // The count starts at byte 3, after the address, function and byte-count bytes.
        int value = s32(frame, 3);
        Log.i(TAG, "----" + value);
        PullParserCallback callback = (PullParserCallback) getCallback();
        if (callback != null) {
            callback.pullNotify(value);
        }
    }
}
