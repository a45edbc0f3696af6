/*
 * Lets a flow-meter parser report its two float values separately, with one method for each value.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 流量计解析回调：整数段（累计量）与小数段/瞬时值。
 */
public interface FlowMeterParserCallback extends ParserCallback {

    void notifyInMeter(float integerValue);

    void notifySmMeter(float smallValue);
}
