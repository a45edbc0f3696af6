/*
 * Turns a weight into an ObserverNotify action that calls notifyWeight on an observer, and hands
 * that action to the inherited notifySubject.
 */
package com.tj.cn.baseframework.bus.sensor.expand.rfid;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

/**
 * 接收服务端数据
 * RFID采集器
 */

public class RfidSubject extends Subject<RfidObserver> {

    public void notifyWeight(final float weight) {
        notifySubject(new ObserverNotify<RfidObserver>() {
            @Override
            public void notify(RfidObserver observer) {
                observer.notifyWeight(weight);
            }
        });
    }
}
