/*
 * Delivers a computed current by handing notifySubject an ObserverNotify whose notify calls
 * notifyElectric with the captured value.
 */
package com.tj.cn.baseframework.bus.sensor.expand.electric;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class ElectricSubject extends Subject<ElectricObserver> {

    public void notifyElectric(final float electric) {
        notifySubject(new ObserverNotify<ElectricObserver>() {
            @Override
            public void notify(ElectricObserver observer) {
                observer.notifyElectric(electric);
            }
        });
    }
}
