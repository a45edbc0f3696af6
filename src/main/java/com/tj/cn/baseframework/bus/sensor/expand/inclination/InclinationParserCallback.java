/*
 * InclinationParser calls this once per valid frame with signed values already divided by 100.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

/**
 * 倾角回调，给出传感器原始角度（度，未去零点）。
 */
public interface InclinationParserCallback extends ParserCallback {

    void angleNotify(float angleX, float angleY, float angleZ);
}
