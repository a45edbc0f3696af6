/*
 * Fans out a water reading to observers by wrapping it in an ObserverNotify that notifySubject
 * applies, calling notifyWater with the captured value.
 */
package com.tj.cn.baseframework.bus.sensor.expand.waterpressure;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class WaterPressureSubject extends Subject<WaterPressureObserver> {

    public void notifyWater(final float water) {
        notifySubject(new ObserverNotify<WaterPressureObserver>() {
            @Override
            public void notify(WaterPressureObserver waterPressureObserver) {
                waterPressureObserver.notifyWater(water);
            }
        });
    }
}
