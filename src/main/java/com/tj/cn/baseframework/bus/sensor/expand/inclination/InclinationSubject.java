/*
 * Sends one angle set by handing notifySubject an ObserverNotify that calls notifyAngle with all
 * four captured values, so X, Y, Z and verticality always arrive together.
 */
package com.tj.cn.baseframework.bus.sensor.expand.inclination;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class InclinationSubject extends Subject<InclinationObserver> {

    public void notifyAngle(final float angleX, final float angleY, final float angleZ, final float verticality) {
        notifySubject(new ObserverNotify<InclinationObserver>() {
            @Override
            public void notify(InclinationObserver observer) {
                observer.notifyAngle(angleX, angleY, angleZ, verticality);
            }
        });
    }
}
