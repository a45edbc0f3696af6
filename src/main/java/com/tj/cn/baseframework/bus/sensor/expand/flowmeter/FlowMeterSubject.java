/*
 * Forwards each value unchanged. Each method captures its argument and passes notifySubject an
 * ObserverNotify that calls the FlowMeterObserver method of the same name.
 */
package com.tj.cn.baseframework.bus.sensor.expand.flowmeter;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class FlowMeterSubject extends Subject<FlowMeterObserver> {

    public void notifyFmInteger(final float integerValue) {
        notifySubject(new ObserverNotify<FlowMeterObserver>() {
            @Override
            public void notify(FlowMeterObserver observer) {
                observer.notifyFmInteger(integerValue);
            }
        });
    }

    /**
     * Kept separate from notifyFmInteger, so a small-part update reaches observers without
     * resending the integer part.
     */
    public void notifyFmSmall(final float smallValue) {
        notifySubject(new ObserverNotify<FlowMeterObserver>() {
            @Override
            public void notify(FlowMeterObserver observer) {
                observer.notifyFmSmall(smallValue);
            }
        });
    }
}
