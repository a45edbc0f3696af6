/*
 * Parser-side hook that receives each decoded water reading from WaterPressureParser.
 */
package com.tj.cn.baseframework.bus.sensor.expand.waterpressure;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface WaterPressureParserCallback extends ParserCallback {

    void waterNotify(float water);

}
