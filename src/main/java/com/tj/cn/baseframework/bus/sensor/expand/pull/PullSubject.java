/*
 * Fans one pull reading out by wrapping the observer call in an ObserverNotify, which
 * notifySubject applies to each bound PullObserver.
 */
package com.tj.cn.baseframework.bus.sensor.expand.pull;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class PullSubject extends Subject<PullObserver> {

    public void notifyPull(final float value) {
        notifySubject(new ObserverNotify<PullObserver>() {
            @Override
            public void notify(PullObserver observer) {
                observer.notifyPull(value);
            }
        });
    }
}
