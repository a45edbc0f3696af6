/*
 * Parser callback contract adding one method that receives a decoded weight as a float.
 */
package com.tj.cn.baseframework.bus.sensor.expand.rfid;

import com.tj.cn.baseframework.bus.sensor.base.SD.ParserCallback;

public interface RfidParserCallback extends ParserCallback {

    /**
     * 解析数据后回调
     */
    void weightNotify(float weight);


}
