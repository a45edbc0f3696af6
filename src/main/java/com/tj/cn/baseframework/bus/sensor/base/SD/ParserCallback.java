package com.tj.cn.baseframework.bus.sensor.base.SD;

/**
 * 解析回调的标记接口；各传感器的回调接口在其上声明自己的方法。
 */
public interface ParserCallback {
}
