/*
 * ModbusEncoder calls encoderNotify with each decoded count; counts from the 32-bit encoders can
 * be negative.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 编码器解析回调：计数型编码器给绝对计数，GNSS 型给天线高程与 GGA 解状态。
 */
public interface EncoderParserCallback extends ParserCallback {

    void encoderNotify(int count);

    void encoderNotifyHight(double height, int quality);
}
