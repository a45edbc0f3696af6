/*
 * Gets the current that ElectricServer computes from each valid ElectricParser frame.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.Observer;

/**
 * 接收电流读数（安培）。
 */
public interface ElectricObserver extends Observer {

    void notifyElectric(float electric);
}
