/*
 * ElectricParser calls this once per CRC-valid frame with the unsigned register value.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 电流变送器回调，给出寄存器原始值。
 */
public interface ElectricParserCallback extends ParserCallback {

    void electricNotify(int value);
}
