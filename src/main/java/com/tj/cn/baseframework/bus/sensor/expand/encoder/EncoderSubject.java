/*
 * Offers one method per EncoderObserver callback. Each method captures its arguments and hands
 * notifySubject an ObserverNotify that calls the observer method of the same name.
 */
package com.tj.cn.baseframework.bus.sensor.expand.encoder;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class EncoderSubject extends Subject<EncoderObserver> {

    public void notifyEncoder(final int encoder) {
        notifySubject(new ObserverNotify<EncoderObserver>() {
            @Override
            public void notify(EncoderObserver observer) {
                observer.notifyEncoder(encoder);
            }
        });
    }

    public void notifyLength(final float length) {
        notifySubject(new ObserverNotify<EncoderObserver>() {
            @Override
            public void notify(EncoderObserver observer) {
                observer.notifyLength(length);
            }
        });
    }

    /**
     * Carries height and quality in one call, so an observer always receives a height together
     * with the solution state it came from.
     */
    public void NotifyHight(final double height, final int quality) {
        notifySubject(new ObserverNotify<EncoderObserver>() {
            @Override
            public void notify(EncoderObserver observer) {
                observer.NotifyHight(height, quality);
            }
        });
    }
}
