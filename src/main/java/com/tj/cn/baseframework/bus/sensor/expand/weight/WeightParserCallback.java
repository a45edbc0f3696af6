/*
 * Callback through which WeightParser delivers each decoded weight as an int.
 */
package com.tj.cn.baseframework.bus.sensor.expand.weight;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface WeightParserCallback extends ParserCallback{
    void weightNotify(int value);
}
