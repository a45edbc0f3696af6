/*
 * HallEncoderParser calls this once per valid frame with two unsigned 16-bit values, each 0 to
 * 65535.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 霍尔计数回调：type 为方向字，encoderdata 为原始计数。
 */
public interface HallParserCallback extends ParserCallback {

    void hallCallback(int type, int encoderdata);
}
