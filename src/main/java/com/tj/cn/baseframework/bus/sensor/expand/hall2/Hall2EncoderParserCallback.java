/*
 * Receives decoded values from a parsing strategy; both strategies here call only encoderNotify.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall2;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 编码器解析回调
 */
 public interface Hall2EncoderParserCallback extends ParserCallback {
    void encoderNotify(int encoder);

    void encoderNotifyHight(double height, int quality);


}
