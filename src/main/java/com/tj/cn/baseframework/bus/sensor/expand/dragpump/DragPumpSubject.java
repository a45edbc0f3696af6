/*
 * Delivers a drag-pump reading by handing notifySubject an ObserverNotify whose notify passes the
 * same current and flow to an observer's notifyDragPump.
 */
package com.tj.cn.baseframework.bus.sensor.expand.dragpump;

import com.tj.cn.baseframework.bus.base.ObserverNotify;
import com.tj.cn.baseframework.bus.base.Subject;

public class DragPumpSubject extends Subject<DragPumpObserver> {

    public void notifyDragPump(final float current, final float flow) {
        notifySubject(new ObserverNotify<DragPumpObserver>() {
            @Override
            public void notify(DragPumpObserver observer) {
                observer.notifyDragPump(current, flow);
            }
        });
    }
}
