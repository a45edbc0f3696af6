/*
 * Fans values out to observers: each method wraps a call on Hall2EncoderObserver in an
 * ObserverNotify and hands it to the inherited notifySubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall2;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

/**
 * 编码器主题
 */
public class Hall2EncoderSubject extends Subject<Hall2EncoderObserver> {
    /**
     * The parameter is final so that the anonymous ObserverNotify can capture it; the same holds
     * for the other two methods.
     */
    public void notifyEncoder(final int encoder) {
        notifySubject(new ObserverNotify<Hall2EncoderObserver>() {
            @Override
            public void notify(Hall2EncoderObserver encoderObserver) {
                encoderObserver.notifyEncoder(encoder);
            }
        });
    }

    /**
     * Carries the length that the server's encoderNotify computes: step times the count's distance
     * from base.
     */
    public void notifyLength(final float length) {
        notifySubject(new ObserverNotify<Hall2EncoderObserver>() {
            @Override
            public void notify(Hall2EncoderObserver encoderObserver) {
                encoderObserver.notifyLength(length);
            }
        });
    }

    /**
     * quality is forwarded as the second argument of the observer's NotifyHight.
     */
    public void NotifyHight(final double height, final int quality) {
        notifySubject(new ObserverNotify<Hall2EncoderObserver>() {
            @Override
            public void notify(Hall2EncoderObserver encoderObserver) {
                encoderObserver.NotifyHight(height, quality);
            }
        });
    }
}
