/*
 * Sends a weight to observers by wrapping the observer call in an ObserverNotify handed to the
 * base Subject's notifySubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.weight;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class WeightSubject extends Subject<WeightObserver> {

    public void notifyWeight(final float weight) {
        notifySubject(new ObserverNotify<WeightObserver>() {
            @Override
            public void notify(WeightObserver weightObserver) {
                weightObserver.notifyWeight(weight);
            }
        });
    }
}
