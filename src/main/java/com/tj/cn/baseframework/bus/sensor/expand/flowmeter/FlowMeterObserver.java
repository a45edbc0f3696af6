/*
 * Observer side of FlowMeterSubject, which forwards each value unchanged to the matching method.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 流量计观察者：整数段原样转发，小数段经 FlowMeterServer 的跳变过滤。
 */
public interface FlowMeterObserver extends Observer {

    void notifyFmInteger(float integerValue);

    void notifyFmSmall(float smallValue);
}
