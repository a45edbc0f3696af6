/*
 * Observer contract through which listeners receive each water pressure reading as a float.
 */
package com.tj.cn.baseframework.bus.sensor.expand.waterpressure;

import com.tj.cn.baseframework.bus.base.Observer;

public interface WaterPressureObserver extends Observer {

    void notifyWater(float water);
}
