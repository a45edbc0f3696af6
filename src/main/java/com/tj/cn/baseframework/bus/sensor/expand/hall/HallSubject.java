/*
 * Wraps each hall reading in an ObserverNotify and passes it to notifySubject, which calls the
 * matching HallObserver method.
 */
package com.tj.cn.baseframework.bus.sensor.expand.hall;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class HallSubject extends Subject<HallObserver> {


    /**
     * Passes the raw count through unchanged, with type as supplied by the parser callback.
     */
    public void notifyHall(final int type, final int encoder) {
        notifySubject(new ObserverNotify<HallObserver>() {
            @Override
            public void notify(HallObserver hallObserver) {
                hallObserver.hallValue(type, encoder);
            }


        });

    }

    /**
     * Forwards the length computed in HallServer, not a raw count.
     */
    public void notifylength(final int type, final float length) {
        notifySubject(new ObserverNotify<HallObserver>() {
            @Override
            public void notify(HallObserver hallObserver) {
                hallObserver.notifyLength(type, length);
            }

        });
    }

}
